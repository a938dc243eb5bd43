package app.duplicate.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.model.DuplicateFile
import app.ui.binding.DuplicateRowBinding
import app.update.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralmerex.video.photo.recovery.R
import kotlin.math.abs

/**
 * duplicateList supplies the rows. duplicateFileList is only counted and handed to the listener,
 * so the header state follows that second list rather than the rows shown. cbDuplicate and
 * cbDuplicateOne belong to the hosting screen; this adapter changes only their visibility and
 * checked state.
 */
class DuplicateAdapter(
    private val activity: Activity,
    private val duplicateList: ArrayList<DuplicateFile>,
    private var cbDuplicate: CheckBox,
    private var cbDuplicateOne: CheckBox,
    private var duplicateFileList: ArrayList<DuplicateFile>,
    private val listener: DuplicateListener?
) : RecyclerView.Adapter<DuplicateAdapter.DuplicateViewHolder>() {

    /**
     * The row count comes from duplicateList alone; duplicateFileList can differ in size without
     * affecting how many rows appear.
     */
    override fun getItemCount(): Int = duplicateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DuplicateViewHolder {
        // attachToParent is false because RecyclerView adds the inflated row to itself when the
        // holder is used.
        val binding = DuplicateRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DuplicateViewHolder(binding)
    }

    /**
     * Holders are recycled, so every view property that varies between rows is set again here on
     * each bind; leaving one out would show a stale value from an earlier row.
     */
    override fun onBindViewHolder(holder: DuplicateViewHolder, position: Int) {
        val duplicateModel = duplicateList[position]
        val file = duplicateModel.file

        // The displayed name is the part of the path after the last slash, taken from getFileName
        // below; file and its path must be non-null here.
        holder.binding.nameText.text = getFileName(file?.path!!)
        // File.length() returns 0 for a file that no longer exists, so a deleted file shows
        // whatever formatBytesOrZero produces for zero.
        holder.binding.sizeText.text = AppUtils.formatBytesOrZero(file?.length()!!)
        holder.binding.pathText.text = file?.path
        holder.binding.checkBox.isChecked = duplicateModel.isSelected
        // The tag records the bind-time position on the checkbox view itself.
        holder.binding.checkBox.tag = position

        // The two backgrounds are swapped so exactly one of them carries a drawable: the gradient
        // for selected rows, the tuna background for unselected ones.
        if (duplicateModel.isSelected) {
            holder.binding.selectLayout.background = null
            holder.binding.selectBackground.background =
                ContextCompat.getDrawable(activity, R.drawable.gradient_blue_bg)
        } else {
            holder.binding.selectLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.tuna_bg)
            holder.binding.selectBackground.background = null
        }

        // Hidden by default because only code 2 turns it back on, and a recycled holder may still
        // show it from an earlier video row.
        holder.binding.playIcon.visibility = View.GONE
        // Codes 0 and 2 load the file itself into image and hide thumbnail. Every other code hides
        // image and loads a fixed drawable into thumbnail, so the two views never both show.
        when (duplicateModel.fileType()) {
            0 -> {
                holder.binding.image.visibility = View.VISIBLE
                holder.binding.thumbnail.visibility = View.GONE
                try {
                    Glide.with(activity)
                        .load("file://" + file?.path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.image)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            1 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_deep_audio)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            2 -> {
                // Same loading as code 0, with the play icon turned on over the preview to mark
                // the row.
                holder.binding.playIcon.visibility = View.VISIBLE
                holder.binding.image.visibility = View.VISIBLE
                holder.binding.thumbnail.visibility = View.GONE
                try {
                    Glide.with(activity)
                        .load("file://" + file?.path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.image)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_document)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            4 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(R.drawable.ic_android)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .error(R.drawable.ic_error)
                    .into(holder.binding.thumbnail)
            }

            5 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_vcf)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            6 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_zip)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            7 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_pdf)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            8 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_rar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            9 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_html)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            10 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_txt)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            11 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_xml)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            12 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_xlsx)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            13 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_js)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            14 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_css)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            15 -> {
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_dat)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // Any code other than 0 through 15 falls here and gets the ic_unknown drawable.
                holder.binding.image.visibility = View.GONE
                holder.binding.thumbnail.visibility = View.VISIBLE
                try {
                    Glide.with(activity)
                        .load(R.drawable.ic_unknown)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .error(R.drawable.ic_error)
                        .into(holder.binding.thumbnail)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Exception: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Setting a new listener on each bind replaces the one from the previous row. The lambda
        // captures the position and model from this bind.
        holder.binding.checkBox.setOnClickListener { view ->
            onItemCheckClick(position, holder, duplicateModel, view)
        }

        // A tap anywhere on the row outside the checkbox opens the file; all failures are absorbed
        // inside onItemClick and openFile.
        holder.itemView.setOnClickListener { view ->
            onItemClick(duplicateModel, view)
        }
    }

    /**
     * Runs in three steps: notify the listener, flip the model's selection, then recount
     * duplicateFileList to choose between the two header checkboxes.
     */
    private fun onItemCheckClick(
        adapterPosition: Int,
        viewHolder: DuplicateViewHolder,
        duplicateModel: DuplicateFile,
        view: View
    ) {
        // Without a listener the method stops here, so the CheckBox view toggles on its own but
        // the model flag and header checkboxes are left unchanged.
        val listener = listener ?: return

        // A CheckBox toggles its checked state before its click listener runs, so isChecked here
        // is already the new state. duplicateModel.isSelected still holds the old value because it
        // is flipped only below.
        listener.onItemToggled(
            position = adapterPosition,
            isChecked = viewHolder.binding.checkBox.isChecked,
            selectedItems = duplicateFileList,
            duplicateModel = duplicateModel
        )

        // The flip is based on the model, and the checkbox is then set to match, so view and model
        // agree afterwards even if they disagreed before the click.
        val selectedState = duplicateModel.isSelected
        if (selectedState) {
            viewHolder.binding.checkBox.isChecked = false
            duplicateModel.isSelected = false
        } else {
            viewHolder.binding.checkBox.isChecked = true
            duplicateModel.isSelected = true
        }

        // The count covers duplicateFileList, so the toggled model affects the result only if that
        // same object is in this list.
        val totalCount = duplicateFileList.size
        // A list size is never negative, so limitCount equals totalCount here.
        val limitCount = absoluteValue(totalCount)
        var checkedCount = 0

        // Net count: +1 for each selected file, -1 for each unselected one
        for (i in 0 until totalCount) {
            if (duplicateFileList[i].isSelected) {
                checkedCount++
            } else {
                checkedCount--
            }
        }

        when {
            // Zero means as many selected as unselected, e.g. 4 files with 2 selected gives 2 - 2
            // = 0; an empty list also gives 0 and lands here.
            checkedCount == 0 -> {
                cbDuplicate.visibility = View.GONE
                cbDuplicateOne.visibility = View.VISIBLE
            }

            // Only reached when every file is selected, e.g. 4 of 4 gives 4, so the all-selected
            // box is shown and checked.
            checkedCount == totalCount -> {
                cbDuplicate.visibility = View.VISIBLE
                cbDuplicateOne.visibility = View.GONE
                cbDuplicate.isChecked = true
            }

            // Counts between the extremes land here: with 4 files, 1 selected gives -2 and 3
            // selected gives 2, both below 4, so cbDuplicateOne is shown unchecked.
            checkedCount < limitCount -> {
                cbDuplicate.visibility = View.GONE
                cbDuplicateOne.visibility = View.VISIBLE
                cbDuplicateOne.isChecked = false
            }

            checkedCount < totalCount -> {
                cbDuplicate.visibility = View.GONE
                cbDuplicateOne.visibility = View.VISIBLE
            }

            else -> {
                cbDuplicate.visibility = View.GONE
                cbDuplicateOne.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Any exception thrown by openFile is absorbed here, so a failed open leaves the screen
     * unchanged with no message.
     */
    private fun onItemClick(duplicateFile: DuplicateFile, view: View) {
        try {
            openFile(duplicateFile)
        } catch (e: Exception) {
        }
    }

    /**
     * Works on plain strings only, so a path ending in a slash yields an empty name.
     */
    fun getFileName(wholePath: String): String {
        // lastIndexOf returns -1 when there is no slash, so startIndex becomes 0 and the whole string
        // is returned. Otherwise everything after the last slash is kept, e.g. "/sdcard/a.jpg"
        // gives "a.jpg".
        val startIndex = wholePath.lastIndexOf("/") + 1
        return wholePath.substring(startIndex)
    }

    /**
     * kotlin.math.abs leaves Int.MIN_VALUE unchanged, since its positive value does not fit in an
     * Int.
     */
    fun absoluteValue(value: Int): Int {
        return abs(value)
    }

    /**
     * Builds and starts an ACTION_VIEW intent in one of three ways: audio (code 1), video (code 2)
     * or anything else. Each way splits on Android N, and every exception, including a null file,
     * is absorbed by the outer catch.
     */
    fun openFile(duplicateFile: DuplicateFile) {
        try {
            val file = duplicateFile.file
            if (duplicateFile.fileType() == 1) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                }
                // If the file is missing, no intent is launched.
                if (file?.exists()!!) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(file), "audio/*")
                    } else {
                        // The authority must match a provider declared as packageName +
                        // ".provider". getUriForFile throws IllegalArgumentException for files
                        // outside its configured paths, and that exception ends in the outer
                        // catch.
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.provider",
                            file
                        )
                        activity.grantUriPermission(
                            activity.packageName,
                            contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        intent.setDataAndType(contentUri, "audio/*")
                        // This flag passes read access for the content URI to the activity the
                        // user picks; assigning flags replaces any set earlier on this intent.
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    // A chooser is shown on every open rather than going straight to a default
                    // handler.
                    val chooserIntent = Intent.createChooser(intent, "Complete action using")
                    activity.startActivity(chooserIntent)
                }
            } else {
                val intent: Intent
                val sdkVersion = Build.VERSION.SDK_INT
                // The video branch returns early below N, so only the N-and-above intent reaches
                // the shared startActivity at the end.
                if (duplicateFile.fileType() == 2) {
                    if (sdkVersion < Build.VERSION_CODES.N) {
                        intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(Uri.fromFile(duplicateFile.file), "video/*")
                        }
                        activity.startActivity(Intent.createChooser(intent, "Complete action using"))
                        return
                    } else {
                        intent = Intent(Intent.ACTION_VIEW)
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.provider",
                            file!!
                        )
                        activity.grantUriPermission(
                            activity.packageName,
                            contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        intent.type = "*/*"
                        // This branch runs only when sdkVersion is at least N, so contentUri is
                        // the value chosen.
                        intent.data = if (sdkVersion < Build.VERSION_CODES.N) Uri.fromFile(file) else contentUri
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                } else {
                    // For all other codes, the MIME type comes from the file extension below N;
                    // from N onward a content URI is built the same way as for video.
                    if (sdkVersion < Build.VERSION_CODES.N) {
                        val fileUri = Uri.fromFile(file)
                        val viewIntent = Intent(Intent.ACTION_VIEW)
                        viewIntent.setDataAndType(
                            fileUri,
                            if (MimeTypeMap.getSingleton().hasExtension(
                                    MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
                                )
                            ) {
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                    MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
                                ).toString()
                            } else {
                                "*/*"
                            }
                        )
                        // Below N this intent starts directly without a chooser, then returns so
                        // the shared launch below is skipped.
                        activity.startActivity(viewIntent)
                        return
                    } else {
                        intent = Intent(Intent.ACTION_VIEW)
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.provider",
                            file!!
                        )
                        activity.grantUriPermission(
                            activity.packageName,
                            contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        intent.type = "*/*"
                        intent.data = if (sdkVersion < Build.VERSION_CODES.N) Uri.fromFile(file) else contentUri
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                }
                // The shared launch for N-and-above video and for the N-and-above path of all
                // other codes.
                activity.startActivity(Intent.createChooser(intent, "Complete action using"))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Holds the generated binding so onBindViewHolder reaches the row's views without looking them
     * up.
     */
    class DuplicateViewHolder(val binding: DuplicateRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Implemented by the host to react to checkbox taps. It is called before the adapter flips
     * duplicateModel.isSelected, so the model still shows the previous state while isChecked shows
     * the new one.
     */
    interface DuplicateListener {
        fun onItemToggled(
            position: Int,
            isChecked: Boolean,
            selectedItems: ArrayList<DuplicateFile>,
            duplicateModel: DuplicateFile
        )
    }
}
