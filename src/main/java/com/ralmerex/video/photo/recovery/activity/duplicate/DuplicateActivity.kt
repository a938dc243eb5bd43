/*
 * Lists the duplicate files from a deep scan, lets the user tick which ones to remove, and deletes
 * them from internal storage or from an SD card. Scan groups come from
 * DeepScanActivity.getResults(); setupAdapter copies every group's file objects into one flat
 * list, so ticks made through that list show up when the groups are read later. Delete runs a
 * fixed sequence: confirm dialog, pull ticked files out of their groups, ask for SD-card tree
 * access if it is needed, delete in the background, then show a count and open the result screen.
 * The SD-card path turns a java.io.File into a DocumentFile by walking the tree URI that is saved
 * in default preferences under "sdCardUri".
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.attrs.BaseActivity
import com.ralmerex.video.photo.recovery.R
import app.duplicate.adapter.DuplicateAdapter
import app.duplicate.adapter.DuplicateGroupAdapter
import ads.config.AdConfig
import app.ui.binding.DuplicateBinding
import app.ui.binding.QuestionDialogBinding
import app.rating.AdDialog
import app.helpers.LayoutType
import app.data.model.DuplicateFile
import app.data.model.DuplicateGroup
import app.vault.db.NetworkUtils
import app.update.AppSetup
import app.update.AppUtils
import app.update.PrefKeys
import app.update.PrefsHelper

import app.ads.AdManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.security.AccessController

/**
 * Screen for reviewing and deleting duplicates; it also takes tick and untick events from the row
 * adapter and keeps a running byte total for the delete button.
 */
class DuplicateActivity : BaseActivity(), DuplicateAdapter.DuplicateListener {
    private var binding: DuplicateBinding? = null
    private var adapter: DuplicateGroupAdapter? = null
    private var layoutType: LayoutType? = null
    private var prefs: SharedPreferences? = null
    var activity: Activity? = null
    /**
     * Sum in bytes of the ticked files' lengths. Every select, deselect or toggle path writes it,
     * and AppUtils.setDeleteSize then shows it on tvDelete.
     */
    private var totalSize = 0L
    private var deepCleanItem: PrefKeys.DeepCleanItem? = null
    var dialog: Dialog? = null
    /**
     * Files taken out of the scan groups by removeSelectedFiles and waiting for deleteFiles. The
     * list is kept on the activity so the SD-card permission round trip in onActivityResult can
     * still delete them.
     */
    private val deletedFiles = ArrayList<File>()
    /**
     * Holds the same DuplicateFile objects as the groups, not copies, so a selected flag set here
     * is the one removeSelectedFiles reads from the groups.
     */
    private var fileItems: ArrayList<DuplicateFile>? = ArrayList()   // flat file list
    /**
     * Title passed in by the caller. It is shown in the toolbar and compared with string resources
     * after deletion to decide which category flag to set.
     */
    private var headerTitle: String? = ""
    private val tag = DuplicateActivity::class.java.name
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.applyLanguage(newBase))
    }

    /**
     * Registers an enabled back callback, so system back and the toolbar back icon both end up
     * here and never use the default finish directly.
     */
    private fun setupBackPressHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Premium users leave at once. Everyone else goes through the interstitial helper,
                // and the screen finishes in onSkip.
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                    finish()
                } else {
                    AdManager.showInterstitialWithFallback(
                        DeepCleanActivity.activity,
                        AdConfig.interstitialDuplicateBackAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                        true,
                        object : AdManager.FallbackCallback {
                            // Closes the screen first and then asks AdManager to load the next
                            // interstitial with the configured ids and timer. onShown does
                            // nothing, so this is the only place that finishes the activity on
                            // this path.
                            override fun onSkip() {
                                finish()
                                AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                                )
                            }

                            override fun onShown() {

                            }

                        })
                }
            }
        })
    }

    /**
     * Order matters here: the binding must exist before any step touches binding!!, and
     * readIntentExtras must run before setupHeader because the header shows headerTitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every later method reaches views through binding!!, so this must happen before them.
        binding = DuplicateBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        activity = this@DuplicateActivity
        AppSetup.applyLanguage(this)
        setupBackPressHandler()
        // deepCleanItem and headerTitle are read here once and reused by the header, the delete
        // flow and the result screen.
        readIntentExtras()
        setupHeader()
        initializeViews()
        setupClickListeners()
        updateAds()
    }

    @Suppress("DEPRECATION")
    private fun readIntentExtras() {
        // The serializable extra may be missing, in which case deepCleanItem stays null and is
        // later passed to openResultScreen as null.
        deepCleanItem = intent.getSerializableExtra(PrefKeys.DEEP_ARRAY) as PrefKeys.DeepCleanItem?
        headerTitle = intent.getStringExtra(PrefKeys.DUPLICATE_TITLE)
        Log.e("fdgfgersg", "get: $headerTitle")
    }

    /**
     * The single select-all checkbox starts visible. cbDuplicate appears only after it is ticked;
     * see setupClickListeners.
     */
    private fun setupHeader() {
        binding!!.tool.cbDuplicateOne.visibility = View.VISIBLE
        binding!!.tool.titleText.text = headerTitle
        binding!!.tool.backIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Any exception from preferences, the recycler or the adapter is swallowed, so the list can
     * end up empty while the total below is still computed.
     */
    private fun initializeViews() {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this)
            layoutType = LayoutType.LINEAR_VERTICAL
            setupRecyclerView()
            setupAdapter()
        } catch (_: Exception) {
        }
        // Runs outside the try so the delete button shows the size of files that were already
        // ticked in the scan results, even if adapter setup failed.
        updateTotalSize(DeepScanActivity.getResults())
    }

    /**
     * Builds fileItems by appending every group's file list in order. With groups of 2 and 3
     * files, fileItems holds 5 entries, with the first two coming from group 0.
     */
    private fun setupAdapter() {
        // Flatten all files from all groups

        for (i in 0 until DeepScanActivity.getResults().size) {
            // Throws if a group's files list is null. The exception is caught by initializeViews,
            // which leaves fileItems only partly filled.
            val files = DeepScanActivity.getResults().get(i).files
            fileItems!!.addAll(files!!)
        }

        // The adapter gets both the grouped results and the flat list, plus both toolbar
        // checkboxes and this activity as the toggle listener.
        adapter = DuplicateGroupAdapter(
            activity!!,
            layoutType!!,
            DeepScanActivity.getResults(),
            fileItems!!,
            binding!!.tool.cbDuplicate, binding!!.tool.cbDuplicateOne, this
        )
        binding!!.rvDuplicateHeader.adapter = adapter
    }


    /**
     * Called by the adapter when one row is ticked or unticked; only the file's size matters here.
     * Example: ticking 3,000,000 and 2,000,000 byte files gives 5,000,000, and unticking the
     * second leaves 3,000,000.
     */
    override fun onItemToggled(
        position: Int,
        isChecked: Boolean,
        files: ArrayList<DuplicateFile>,
        file: DuplicateFile
    ) {
        // File.length() returns 0 for a file that no longer exists, so a vanished file does not
        // change the total.
        val fileSize = file.file!!.length()
        if (isChecked) {
            totalSize += fileSize
        } else {
            totalSize -= fileSize
        }
        AppUtils.setDeleteSize(totalSize, binding!!.tvDelete)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds a fresh confirmation dialog every time. An older one that is still showing is
     * dismissed first, so two never stack.
     */
    private fun showDeleteDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }

        // The dialog fills the screen with a translucent background, and the window is marked not
        // focusable.
        dialog = Dialog(activity!!)
        val view = QuestionDialogBinding.inflate(LayoutInflater.from(activity))
        dialog!!.setContentView(view.root)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawableResource(R.color.colorBlackTrans)
            dialog!!.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog!!.window!!.setGravity(Gravity.CENTER)
            // Back and outside taps cannot close it, so only the Yes and No buttons do. This is
            // set only when the window is not null.
            dialog!!.setCancelable(false)
        }

        view.tvDialogTitle.text = activity!!.resources.getString(R.string.delete_title)
        view.tvMsg.text = activity!!.resources.getString(R.string.delete_content)
        view.tvNo.setOnClickListener { v: View? ->
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        // Yes removes the ticked files from the list at once, before any permission is asked for
        // or any file is deleted.
        view.tvYes.setOnClickListener { v: View? ->
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            removeSelectedFiles()
            // An empty string means no SD-card tree URI has been saved yet.
            val sdCardUri = prefs!!.getString("sdCardUri", "")
            // Deletes right away if a tree URI is already saved or no file to delete lies under an
            // SD-card root. Otherwise it opens the tree picker with request code 100.
            if (sdCardUri != "" || deletedFiles.none { isFileOnSdCard(it, activity!!) }) {
                deleteFiles()
            } else {
                // Files on the SD card need tree access first; onActivityResult deletes once it is granted.
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 100)
            }
        }

        dialog!!.show()
    }

    /**
     * Moves every ticked file out of its scan group and into deletedFiles, after clearing what the
     * last run left there.
     */
    fun removeSelectedFiles() {
        deletedFiles.clear()
        DeepScanActivity.getResults()?.let { results ->

            // iterate groups
            for (i in results.indices) {
                // Throws if any group's files list is null.
                val groupFiles = results[i].files!!

                // iterate files backwards so we can safely remove while iterating
                var index = groupFiles.size - 1
                // Walks each group from its last index down to 0, so removing the current item
                // does not shift the items still to be visited. Example: [a*, b, c*] with * ticked
                // gives group [b] and deletedFiles [c, a].
                while (index >= 0) {
                    if (groupFiles[index].selected) {
                        groupFiles[index].file?.let { deletedFiles.add(it) }
                        // Removes by element, which takes out the first equal entry. A ticked
                        // entry with a null file is still removed but adds nothing to
                        // deletedFiles.
                        groupFiles.remove(groupFiles[index])
                        index--
                        continue
                    }
                    index--
                }

            }
        }

    }

    private fun setupClickListeners() {
        // Delete opens the confirmation only if at least one file is ticked. Otherwise it shows a
        // toast and deletes nothing.
        binding!!.llDelete.setOnClickListener { v: View? ->
            if (getSelectedItems().size != 0) {

                showDeleteDialog()
            } else {
                Toast.makeText(
                    activity,
                    R.string.cannot_delete_all_items_are_unchecked,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Setting isChecked to the value it already has does not fire the listener again, so these
        // assignments do not loop.
        binding!!.tool.cbDuplicate.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding!!.tool.cbDuplicate.isChecked = true
                selectAll()
            } else {
                binding!!.tool.cbDuplicate.isChecked = false
                deselectAll()
            }
        }

        // Unticking this checkbox does nothing, because it is hidden as soon as it is ticked and
        // cbDuplicate takes its place.
        binding!!.tool.cbDuplicateOne.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Ticking cbDuplicate fires its own listener, which calls selectAll, and then
                // selectAll runs again below. The result is the same because selectAll resets the
                // total before summing.
                binding!!.tool.cbDuplicate.isChecked = true
                selectAll()
                binding!!.tool.cbDuplicate.visibility = View.VISIBLE
                binding!!.tool.cbDuplicateOne.visibility = View.GONE
            }
        }
    }

    /**
     * Clears every flag and sets the total to 0. Nothing happens at all when the flat list is
     * empty.
     */
    private fun deselectAll() {
        if (fileItems != null && fileItems!!.size > 0) {
            for (i in fileItems!!.indices) {
                fileItems!![i].selected = false
            }
            totalSize = 0L
            AppUtils.setDeleteSize(totalSize, binding!!.tvDelete)
            adapter?.notifyDataSetChanged()
        }


    }

    /**
     * Sets the total from scratch. With files of 1,000 and 500 bytes it ends at 1,500, however
     * many times it runs.
     */
    private fun selectAll() {
        totalSize = 0L
        if (fileItems != null && fileItems!!.size > 0) {
            for (i in fileItems!!.indices) {
                fileItems!![i].selected = true
                totalSize += fileItems!![i].file!!.length()
            }
            AppUtils.setDeleteSize(totalSize, binding!!.tvDelete)
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Gathers ticked entries from the flat list, and the contains check skips an entry already
     * collected. The caller here only tests whether the result is empty.
     */
    private fun getSelectedItems(): ArrayList<DuplicateFile> {
        val selected = ArrayList<DuplicateFile>()
        if (fileItems != null) {
            for (i in fileItems!!.indices) {
                if (fileItems!![i].selected) {
                    if (!selected.contains(fileItems!![i])) {
                        selected.add(fileItems!![i])
                    }

                }
            }
            adapter?.notifyDataSetChanged()
        }
        return selected
    }

    /**
     * Runs on the activity's lifecycle scope, so the dialog and toast steps run on the main thread
     * while file work moves to Dispatchers.IO.
     */
    private fun deleteFiles() {
        lifecycleScope.launch {
            // number of files deleted so far
            var processedCount = 0
            // A non-cancelable AdDialog is shown during deletion and cancelled once the IO work
            // ends.
            val progressDialog = AdDialog(activity)
            progressDialog.setCancelable(false)
            progressDialog.show()
            // Waits 1 second before deleting and 2 seconds after, so the dialog stays up for at
            // least 3 seconds even with nothing to delete.
            withContext(Dispatchers.IO) {

                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Files that no longer exist are skipped and do not count. processedCount rises
                // only when a delete call returns true.
                for (i in deletedFiles.indices) {
                    if (deletedFiles[i].exists()) {

                        isFileOnSdCard(deletedFiles[i], activity!!)
                        if (isFileOnSdCard(deletedFiles[i], activity!!)) {
                            try {
                                // SD-card files are deleted through their DocumentFile. A null
                                // result from getDocumentFile counts as not deleted.
                                if (getDocumentFile(deletedFiles[i], false, activity!!)?.delete() == true) processedCount++
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {

                            try {
                                if (deletedFiles[i].delete()) processedCount++
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }


                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                try {
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.cancel()
                    }
                } catch (_: Exception) {

                }
                // The list redraw is posted to the UI thread because this block runs on an IO
                // thread.
                runOnUiThread {
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }


                // The category is picked by matching the title, ignoring case, against each
                // duplicate-type string. A title that matches none sets no flag.
                if (headerTitle.equals(
                        activity!!.resources.getString(R.string.duplicate_images),
                        ignoreCase = true
                    )
                ) {
                    // Each category flag is set only once. The first deletion in a category sets
                    // the flag to true and its count to 1, and later deletions leave both as they
                    // are.
                    if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_IMAGE, false)) {
                        PrefsHelper.putBoolean(PrefKeys.ADDITION_IMAGE, true)
                        PrefsHelper.putInt(PrefKeys.IMAGE_COUNT, 1)
                    }
                } else if (headerTitle.equals(
                        activity!!.resources.getString(R.string.duplicate_videos),
                        ignoreCase = true
                    )
                ) {
                    if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_VIDEO, false)) {
                        PrefsHelper.putBoolean(PrefKeys.ADDITION_VIDEO, true)
                        PrefsHelper.putInt(PrefKeys.VIDEO_COUNT, 1)
                    }
                } else if (headerTitle.equals(
                        activity!!.resources.getString(R.string.duplicate_audios),
                        ignoreCase = true
                    )
                ) {
                    if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_AUDIO, false)) {
                        PrefsHelper.putBoolean(PrefKeys.ADDITION_AUDIO, true)
                        PrefsHelper.putInt(PrefKeys.AUDIO_COUNT, 1)
                    }
                } else if (headerTitle.equals(
                        activity!!.resources.getString(R.string.duplicate_documents),
                        ignoreCase = true
                    )
                ) {
                    if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_DOC, false)) {
                        PrefsHelper.putBoolean(PrefKeys.ADDITION_DOC, true)
                        PrefsHelper.putInt(PrefKeys.DOC_COUNT, 1)
                    }
                } else if (headerTitle.equals(
                        activity!!.resources.getString(R.string.all_other_files),
                        ignoreCase = true
                    )
                ) {
                    if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_OTHERS, false)) {
                        PrefsHelper.putBoolean(PrefKeys.ADDITION_OTHERS, true)
                        PrefsHelper.putInt(PrefKeys.OTHERS_COUNT, 1)
                    }
                }


            }


            // Runs after the IO block finishes, so the toast shows the final count of files
            // deleted.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    "$processedCount ${getString(R.string.file_removed)}",
                    Toast.LENGTH_LONG
                ).show()
                // Premium users go straight to the result screen with "0" as the third argument.
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                    openResultScreen(deepCleanItem, headerTitle, "0")
                } else {
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialDuplicateAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                        true,
                        object : AdManager.FallbackCallback {
                            // The result screen opens only from this callback, and the next
                            // interstitial is then requested.
                            override fun onSkip() {
                                openResultScreen(deepCleanItem, headerTitle, "0")
                                AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                                )
                            }

                            override fun onShown() {

                            }

                        })
                }
            }

        }

    }

    /**
     * Adds the sizes of already-ticked files to the current total without resetting it first. It
     * is called once from initializeViews, when the total is still 0.
     */
    private fun updateTotalSize(list: ArrayList<DuplicateGroup>) {
        for (group in list) {
            for (file in group.files!!) {
                if (file.selected) {
                    totalSize += file.file!!.length()
                }
            }

        }
        AppUtils.setDeleteSize(totalSize, binding!!.tvDelete)
    }

    private fun setupRecyclerView() {
        binding!!.rvDuplicateHeader.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        binding!!.rvDuplicateHeader.layoutManager = layoutManager
    }

    /**
     * Ads load only for non-premium users with a network connection. In every other case both the
     * native and banner views are hidden.
     */
    private fun updateAds() {
        if (!PrefsHelper.getBoolean(
                PrefKeys.PREMIUM_USER_KEY,
                false
            ) && NetworkUtils.isNetworkAvailable(this)
        ) {
            AdConfig.loadAllAdConfig(this, false)
            // The native ad is tried first when its config is "Google". Otherwise a large banner
            // is shown if the banner config is "Google", and if neither matches both views are
            // hidden.
            if (AdConfig.nativeDuplicateAd == "Google") {
                binding!!.shimmerNative.nativeAdView.visibility = View.VISIBLE
                binding!!.shimmerBanner.adView.visibility = View.GONE
                AdManager.loadNativeAd(
                    activity,
                    binding!!.linearAd,
                    binding!!.shimmerNative.nativeAdView,
                    AdConfig.nativeGoogleId1,
                    AdConfig.nativeGoogleId2,
                    AdConfig.nativeGoogleId3,
                    AdConfig.nativeDuplicateAd,
                    R.layout.top_on_70dp,
                    object : AdManager.NativeCallback {
                        // If the native ad fails, the banner view replaces it, but only when the
                        // banner config is "Google".
                        override fun onFailed() {
                            if (AdConfig.bannerPhotoShareAd == "Google") {
                                binding!!.shimmerBanner.adView.visibility = View.VISIBLE
                                binding!!.shimmerNative.nativeAdView.visibility = View.GONE
                                AdManager.loadBannerBiggerThan50(
                                    activity, binding!!.linearAd, binding!!.shimmerBanner.adView,
                                    AdConfig.largeBannerGoogleId1,
                                    AdConfig.largeBannerGoogleId2,
                                    AdConfig.largeBannerGoogleId3,
                                    AdConfig.bannerPhotoShareAd, null
                                )
                            }
                        }

                        override fun onAdLoaded() {}

                    })
            } else if (AdConfig.bannerPhotoShareAd == "Google") {
                binding!!.shimmerBanner.adView.visibility = View.VISIBLE
                binding!!.shimmerNative.nativeAdView.visibility = View.GONE
                AdManager.loadBannerBiggerThan50(
                    activity, binding!!.linearAd, binding!!.shimmerBanner.adView,
                    AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerPhotoShareAd, null
                )
            } else {
                binding!!.shimmerNative.nativeAdView.visibility = View.GONE
                binding!!.shimmerBanner.adView.visibility = View.GONE
            }
        } else {
            binding!!.shimmerNative.nativeAdView.visibility = View.GONE
            binding!!.shimmerBanner.adView.visibility = View.GONE
        }
    }


    /**
     * Maps a file path to a DocumentFile inside the saved SD-card tree. It returns null when the
     * file is under no known root, when the path cannot be resolved, or when no tree URI is saved.
     */
    private fun getDocumentFile(
        file: File, isDirectory: Boolean, context: Context
    ): DocumentFile? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val sdCardUri = prefs.getString("sdCardUri", "")
        // The root is the first volume path that the file's canonical path starts with, for
        // example /storage/1A2B-3C4D.
        val root = findMatchingRoot(file, context) ?: return null
        var relativePath: String? = null
        var isRoot = false
        try {
            // An IOException gives up and returns null, while any other exception treats the file
            // as the root itself.
            val fullPath = file.canonicalPath
            if (root == fullPath) {
                isRoot = true // it is root
            } else {
                isRoot = false
                // Skips the root plus its separator: /storage/1A2B-3C4D/DCIM/a.jpg becomes
                // DCIM/a.jpg.
                relativePath = fullPath.substring(root.length + 1)
            }
        } catch (e: IOException) {
            return null
        } catch (e: Exception) {
            isRoot = true
        }
        var treeUri: Uri? = null
        // The tree URI is the one saved in onActivityResult. Without it nothing can be reached.
        if (sdCardUri != null && sdCardUri != "") {
            treeUri = Uri.parse(sdCardUri)
        }

        // start with root of SD card and then parse through document tree.
        if (treeUri == null) {
            return null
        }
        var document = DocumentFile.fromTreeUri(context, treeUri)
        // A file at the root maps to the tree's own document.
        if (isRoot) return document
        // Splits on "/" and drops trailing empty parts, so DCIM/a.jpg/ still becomes [DCIM,
        // a.jpg].
        val parts = relativePath!!.split("\\/".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (i in parts.indices) {
            var nextDocument = document!!.findFile(parts[i])
            if (nextDocument == null) {
                // Each missing part is created as the walk goes: every part before the last
                // becomes a directory, and the last becomes a directory too when isDirectory is
                // true.
                if ((i < parts.size - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i])
                } else {
                    // A missing final file is created with the MIME type that matches its
                    // extension, for example jpg maps to image/jpeg.
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
                    Log.i(tag, "getDocumentFile: $fileExtension")
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                    if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                        nextDocument = document.createFile(mimeType, parts[i])
                    } else {
                        nextDocument = document.createFile(mimeType!!, parts[i])
                    }
                }
            }
            document = nextDocument
        }
        return document
    }


    /**
     * Path and URI helpers that decide whether a file lives on removable storage and whether a
     * picked tree is an SD-card root.
     */
    companion object SdCardHelper {
        /**
         * A tree qualifies only if it comes from the external storage documents provider, its tree
         * id ends with ":", and that id does not contain "primary". So "1A2B-3C4D:" passes, while
         * "primary:" and "1A2B-3C4D:DCIM" do not.
         */
        private fun isSdCardUri(treeUri: Uri?): Boolean {
            return isExternalStorageDocument(treeUri) && hasVolumeSeparator(treeUri) && !isPrimaryTree(
                treeUri
            )
        }

        /**
         * Returns the first root that is a prefix of the file's canonical path, or null. An
         * IOException while resolving the path returns null at once.
         */
        private fun findMatchingRoot(file: File, context: Context): String? {
            val roots = getExternalRoots(context)
            for (i in roots.indices) {
                val root = roots[i]
                try {
                    val filePath = file.canonicalPath
                    if (filePath.startsWith(root)) {
                        return roots[i]
                    }
                } catch (e: IOException) {
                    return null
                }
            }
            return null // path does not match any root
        }

        /**
         * Derives one root per removable volume from the app's per-volume external files
         * directories. The primary one, which equals getExternalFilesDir, is skipped.
         */
        private fun getExternalRoots(context: Context): Array<String> {
            val roots = ArrayList<String>()
            for (dir in context.getExternalFilesDirs("external")) {
                if (dir != null && dir != context.getExternalFilesDir("external")) {
                    // Everything before /Android/data is the volume root:
                    // /storage/1A2B-3C4D/Android/data/... becomes /storage/1A2B-3C4D.
                    val index = dir.absolutePath.indexOf("/Android/data")
                    if (index < 0) {
                        Log.w("log", "Unexpected external file dir: " + dir.absolutePath)
                    } else {
                        var path = dir.absolutePath.substring(0, index)
                        try {
                            path = File(path).canonicalPath
                        } catch (e: IOException) {
                            // let's hope another String.startsWith() check will work
                        }
                        roots.add(path)
                    }
                }
            }
            // Because of this fallback the list is never empty, so isFileOnSdCard still checks
            // paths against /storage/sdcard1 when no removable volume is found.
            if (roots.isEmpty()) roots.add("/storage/sdcard1") // fallback mount point
            return roots.toTypedArray()
        }


        private fun isExternalStorageDocument(uri: Uri?): Boolean {
            return "com.android.externalstorage.documents" == uri!!.getAuthority()
        }

        /**
         * Only external-storage URIs are checked, and any tree id containing "primary" counts as
         * the primary volume.
         */
        private fun isPrimaryTree(uri: Uri?): Boolean {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getTreeDocumentId(uri)
                return docId.contains("primary")
            }
            return false
        }

        /**
         * True when the file's path falls under one of the derived removable roots, including the
         * fallback root.
         */
        fun isFileOnSdCard(file: File, context: Context): Boolean {
            return findMatchingRoot(file, context) != null
        }

        /**
         * A tree id ending in ":" names the whole volume rather than a folder inside it.
         */
        private fun hasVolumeSeparator(uri: Uri?): Boolean {
            val docId = DocumentsContract.getTreeDocumentId(uri)
            return docId.endsWith(":")
        }
    }


    /**
     * Handles the result of the tree picker started with request code 100. On success it saves the
     * tree and resumes deletion, and request code 200 with an OK result closes the screen.
     */
    @SuppressLint("InlinedApi")
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // A cancelled picker has a result other than RESULT_OK, so nothing is saved and
        // deletedFiles is left as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            var treeUri: Uri? = null
            val editor = prefs!!.edit()
            var isCommit = false
            if (resultData != null) {
                treeUri = resultData.data
                // Read permission on the picked tree is made persistable, so the saved URI can be
                // used again later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AccessController.getContext() != null) {
                    if (treeUri != null) {
                        contentResolver.takePersistableUriPermission(
                            treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
                // Only a whole-volume SD-card tree is saved, together with storagePermission set
                // to true. Any other choice shows a toast and clears the saved URI.
                if (isSdCardUri(treeUri)) {
                    if (treeUri != null) {
                        editor.putString("sdCardUri", treeUri.toString())
                    }
                    editor.putBoolean("storagePermission", true)
                    isCommit = true
                } else {
                    Toast.makeText(
                        this@DuplicateActivity,
                        "Please Select Right SD Card.",
                        Toast.LENGTH_SHORT
                    ).show()
                    editor.putBoolean("storagePermission", false)
                    editor.putString("sdCardUri", "")
                }
            } else {
                Toast.makeText(
                    this@DuplicateActivity,
                    "Please Select Right SD Card.",
                    Toast.LENGTH_SHORT
                ).show()
                editor.putString("sdCardUri", "")
            }
            // Deletion resumes only when the preferences were written and an SD-card tree was
            // accepted, so getDocumentFile finds the new URI when it reads preferences.
            val isCommitSharedPreferences = editor.commit()
            if (isCommitSharedPreferences) {
                editor.apply()
                if (isCommit) {
                    deleteFiles()
                }
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            finish()
        }
    }


}
