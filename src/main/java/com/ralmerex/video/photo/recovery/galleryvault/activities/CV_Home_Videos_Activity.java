/*
 * Shows the videos kept in one vault folder as a list, and lets the user add, unhide and delete
 * them. The folder is PrefKeys.VAULT_VIDEO_PATH joined with the "folderPath" intent extra.
 * onCreate wires the toolbar, menu and banner ad, then initViews, which calls loadVideos to read
 * the folder into mediaList; setupAdapter turns that list into adapter rows with ad slots. A video
 * picked from the gallery gets a Model_Hide record (its new name and original path) in
 * hiddenVideoStore before moveFile carries it into the folder, and unhide finds that record by
 * name to send the file back. Selection state, the floating menu, the button bar and the menu
 * items are static fields, so every screen state change edits them as a group.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ads.config.AdConfig;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.adapter.HomeVideoAdapter;
import app.vault.db.ActivityHelper;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.UriPathResolver;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Hide;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A single onClick handles the two floating buttons and the unhide and delete bars;
 * setClickListeners registers this instance on each of them.
 */
public class CV_Home_Videos_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Joins the shared Videos folder to a file name during unhide; it is reset to "/" for each
     * selected file.
     */
    public String relativePath;
    /**
     * Started in initViews and stopped only when the back press actually closes the screen.
     */
    public HomeKeyWatcher homeKeyHandler;
    /**
     * Replaced by each setupAdapter call that finds videos, and null until the first such call,
     * which is why the selection handlers check it for null.
     */
    public HomeVideoAdapter videoAdapter;
    public LinearLayout noVideoLayout;
    public FloatingActionButton galleryFab, folderFab;
    public RecyclerView recyclerView;
    public LinearLayout unhideLayout, deleteLayout;
    /**
     * Its visibility doubles as the selection-mode flag: onBackPressed treats VISIBLE as "in
     * selection mode".
     */
    public static LinearLayout videoButtonLayout;
    /**
     * Name of the vault subfolder this screen lists, taken from the intent extra and also used as
     * the title.
     */
    public String folderPath;
    /**
     * True while "select all" is active; static, so onDestroy resets it so it does not leak into
     * the next instance.
     */
    public static boolean selectionEnabled;
    /**
     * Static list of the items chosen for unhide or delete; every path that leaves selection mode
     * clears it.
     */
    public static ArrayList<Model_Media> selectedVideos = new ArrayList<>();
    /**
     * Snapshot of the store's hidden records, refilled at the start of each unhide.
     */
    public ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    /**
     * One entry per file found by loadVideos, in the reverse of the directory listing order, and
     * the list that sorting reorders.
     */
    public ArrayList<Model_Media> mediaList = new ArrayList<>();
    public static FloatingActionsMenu floatingMenu;
    /**
     * Assigned in onCreateOptionsMenu and toggled together to switch the toolbar between normal
     * and selection modes.
     */
    public static MenuItem backMenuItem, selectMenuItem, moveMenuItem, sortSizeMenuItem, sortNameMenuItem, sortDateMenuItem, deleteSweepMenuItem,shareMenuItem;

    /**
     * Holds hidden-file records keyed by file name; delete and unhide look them up by the
     * Model_Media name.
     */
    public ActivityHelper hiddenVideoStore;
    /**
     * Destination of the most recent unhide that matched a hidden record.
     */
    public File targetFile;
    /**
     * Per file during unhide: set once a name matched a record, so the fallback move to the Videos
     * folder is skipped.
     */
    public Boolean hiddenFlag = false;
    public Activity activity;
    /**
     * Number of directory entries seen by the last loadVideos; onResume reloads when the folder
     * count differs.
     */
    public int fileCount = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Formats milliseconds as HH:MM:SS by removing the whole hours and minutes already counted.
     * Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so
     * "01:02:05". Hours are not capped, so 100 hours or more prints three digits.
     */
    public static String formatDuration(long millis) {

        String duration = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return duration;
    }

    /**
     * Runs a two-step guided tour that highlights the unhide button, then the delete button.
     * continueOnCancel(true) moves on to the next target when one is dismissed instead of ending
     * the tour, and considerOuterCircleCanceled(false) keeps taps on the outer circle from
     * counting as a dismissal.
     */
    public void showUnhideTutorial() {
        new TapTargetSequence(this)
                .continueOnCancel(true)
                .targets(
                        TapTarget.forView(findViewById(R.id.video_unhide), "Unhide Videos", "You can Unhide Selected Videos")
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black),
                        TapTarget.forView(findViewById(R.id.video_delete), "Delete Videos", "Delete Selected Videos")
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black)
                        )
                .considerOuterCircleCanceled(false)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceCanceled(TapTarget target) {
                    }

                    @Override
                    public void onSequenceStep(TapTarget target, boolean userInitiated) {

                    }

                    @Override
                    public void onSequenceFinish() {
                        // Writing false here makes the check in onOptionsItemSelected, which
                        // defaults to true, skip the tour from now on; only a finished tour sets
                        // it.
                        PrefsHelper.putBoolean("showed", false);
                    }
                }).start();
    }

    /**
     * Moves a file and keeps the media index up to date. The parent folder is created first, then
     * a rename is tried. If the rename fails, the bytes are copied through file channels and the
     * source is deleted. Either way the target path is then handed to the media scanner. Any
     * Throwable is wrapped in an IOException, so callers catch a single type.
     */
    public void moveFile(File sourceFile, File targetFile) throws IOException {
        if (!targetFile.getParentFile().exists())
            targetFile.getParentFile().mkdirs();
        try {
            if (sourceFile.renameTo(targetFile)) {
                // A successful rename drops the old path's MediaStore video row. The path sits
                // inside single quotes in the selection string, so a path that itself contains a
                // quote skips this step and keeps its old row.
                if (!sourceFile.getPath().contains("'"))
                    getContentResolver().delete(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + sourceFile.getPath() + "'", null);
            } else {
                // Rename failed, so copy the content and remove the source
                if (!targetFile.exists())
                    targetFile.createNewFile();
                // The copy branch runs when the rename fails, for example when source and target
                // are on different file systems.
                FileChannel src = new FileInputStream(sourceFile).getChannel();
                FileChannel dst = new FileOutputStream(targetFile).getChannel();
                try {
                    // Copies src.size() bytes into the target starting at position 0, in a single
                    // call.
                    dst.transferFrom(src, 0, src.size());
                    // The source channel is closed before the delete so no open handle remains;
                    // the second close in finally then has no effect.
                    src.close();
                    // The source is deleted only when the transfer returns without an exception;
                    // the result of delete is not checked.
                    sourceFile.delete();

                } finally {
                    if (src != null)
                        src.close();
                    if (dst != null)
                        dst.close();

                }
            }
            // Asks the media scanner to index the new path; the completion listener only logs.
            MediaScannerConnection.scanFile(this, new String[]
                    {
                            targetFile.getPath()
                    }, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Logger.debug("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Shows a confirm dialog for the selected items, or a toast when nothing is selected.
     * Confirming deletes each file, removes its records, rebuilds the list and returns the toolbar
     * and buttons to normal mode.
     */
    public void deleteSelectedVideos() {
        if (selectedVideos == null || selectedVideos.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_delete);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button permanently = dialog.findViewById(R.id.permanently_delete);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both store lookups use the item's file name, so the hidden row and the other
                    // record go in one step; mediaList.remove relies on Model_Media equality.
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        File del = new File(selectedVideos.get(i).getPath());
                        del.delete();
                        hiddenVideoStore.deleteHidden(selectedVideos.get(i).getName());
                        hiddenVideoStore.deleteRecord(selectedVideos.get(i).getName());
                        mediaList.remove(selectedVideos.get(i));
                    }

                    // Sets the MEDIA_CHANGED preference to 1, as onResume and unhide do after the
                    // folder's contents change.
                    PrefsHelper.putInt(PrefKeys.MEDIA_CHANGED, 1);
                    selectedVideos.clear();
                    // When mediaList is now empty, setupAdapter creates no new adapter, so the
                    // next line resets the flag on the previous one.
                    setupAdapter();
                    videoAdapter.selectionMode = false;
                    selectionEnabled = false;
                    floatingMenu.setVisibility(View.VISIBLE);
                    videoButtonLayout.setVisibility(View.GONE);
                    selectMenuItem.setVisible(false);
                    sortNameMenuItem.setVisible(true);
                    sortSizeMenuItem.setVisible(true);
                    sortDateMenuItem.setVisible(true);
                    deleteSweepMenuItem.setVisible(true);
                    shareMenuItem.setVisible(false);
                    moveMenuItem.setVisible(false);
                    backMenuItem.setVisible(false);
                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    // With no videos left, the sort and sweep items are hidden too, since there is
                    // nothing to sort or select.
                    if(mediaList.size()>0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noVideoLayout.setVisibility(View.GONE);
                    }else {
                        sortNameMenuItem.setVisible(false);
                        sortSizeMenuItem.setVisible(false);
                        sortDateMenuItem.setVisible(false);
                        deleteSweepMenuItem.setVisible(false);
                        recyclerView.setVisibility(View.GONE);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    /**
     * Handles the chooser started with request code 101 by the gallery button. The picked URI is
     * turned into a file path, and a null path ends the handling. The file is then named inside
     * this folder, recorded and moved in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {
                String path = UriPathResolver.getPath(this, data.getData());
                if (path == null) {
                    return;
                }
                File source = new File(path);
                // The destination keeps the source file name inside this activity's folder, with a
                // number in front when a hidden file already has that name.
                String destinationPath = PrefKeys.VAULT_VIDEO_PATH + "/" + this.folderPath + "/" + source.getName();
                File dest = new File(destinationPath);
                // Only the prefix changes, because each try is built from the source name.
                // Example: if "clip.mp4" exists, "1_clip.mp4" is tried, then "2_clip.mp4", and so
                // on until a free name is found.
                for (int n = 1; dest.exists(); n++) {
                    dest = new File(dest.getParent(), n + "_" + source.getName());
                }
                try {
                    // The record pairs the final name in the vault with the original source path,
                    // which is where unhide later sends the file. It is inserted before the move,
                    // so a failed move still leaves the record.
                    Model_Hide hideModel = new Model_Hide();
                    hideModel.setName(dest.getName());
                    hideModel.setPath(source.getPath());
                    this.hiddenVideoStore.insertHidden(hideModel);
                    // The list is not refreshed here; onResume runs after this result and reloads,
                    // because the folder count has changed.
                    moveFile(source, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Watching of the home key stops only on the back press that closes the screen.

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (videoButtonLayout.getVisibility() == View.GONE) {
            homeKeyHandler.stopWatch();
            super.onBackPressed();
        } else {
            // Leaving selection mode clears the selection and restores the normal toolbar items
            // without closing the screen.
            selectionEnabled = false;
            videoAdapter.selectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            videoButtonLayout.setVisibility(View.GONE);
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            selectedVideos.clear();
            selectMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            moveMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(true);
            videoAdapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fab_folder:
                startActivity(new Intent(this, CV_AllVideoHideActivity.class).putExtra("videofolderornot", true).putExtra("videoimagefoldername", this.folderPath));
                floatingMenu.collapse();
                return;
            case R.id.fab_gallery:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 101);
                floatingMenu.collapse();
                return;
            case R.id.video_delete:
                deleteSelectedVideos();
                return;
            case R.id.video_unhide:
                unhideSelectedVideos();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the menu fields and folderPath must be set before initViews, which loads
        // the list and reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        activity = this;
        folderPath = getIntent().getStringExtra("folderPath");
        setTitle(folderPath);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called directly on the toolbar menu so the static MenuItem fields are set before any
        // code below uses them.
        onCreateOptionsMenu(toolbar.getMenu());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdConfig.loadAllAdConfig(this, false);
        final LinearLayout adContainer = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_50);

        // No banner when ads have been removed or there is no network; the shimmer placeholder is
        // hidden instead.
        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) || !NetworkUtils.isNetworkAvailable(this))
        {
            shimmerBanner.setVisibility(View.GONE);
        }
        else
        {
            // A banner loads only when the config names "Google"; any other value hides the
            // placeholder.
            if (AdConfig.bannerVideoListAd.equals("Google"))
            {
                shimmerBanner.setVisibility(View.VISIBLE);
                AdManager.loadBanner(this, adContainer,shimmerBanner,AdConfig.bannerGoogleId1, AdConfig.bannerGoogleId2, AdConfig.bannerGoogleId3,  AdConfig.bannerVideoListAd,null);
            }
            else{shimmerBanner.setVisibility(View.GONE); }
        }

        // initViews must come first, because setClickListeners uses the views it looks up.
        initViews();
        setClickListeners();
    }



    /**
     * Stores the menu items in static fields and hides the selection-mode items, so at first only
     * the sort and sweep items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectMenuItem = menu.findItem(R.id.select);
        moveMenuItem = menu.findItem(R.id.move);
        deleteSweepMenuItem = menu.findItem(R.id.delete_sweep);
        backMenuItem = menu.findItem(R.id.back);
        shareMenuItem = menu.findItem(R.id.share);
        sortDateMenuItem = menu.findItem(R.id.sort_adate);
        sortNameMenuItem = menu.findItem(R.id.sort_name);
        sortSizeMenuItem = menu.findItem(R.id.sort_size);
        backMenuItem.setVisible(false);
        moveMenuItem.setVisible(false);
        shareMenuItem.setVisible(false);
        selectMenuItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // selectionEnabled is static and outlives this instance, so it is reset here.
        selectionEnabled = false;
    }


    /**
     * The select item toggles "select all": it fills selectedVideos with every entry in mediaList,
     * or clears it. Home acts like back. All other items act only when the list is not empty.
     * Every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.select) {
            if (videoAdapter != null) {
                if (!selectionEnabled) {
                    selectionEnabled = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select_new));
                    selectedVideos.clear();
                    selectedVideos.addAll(mediaList);
                } else {
                    selectionEnabled = false;
                    item.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    selectedVideos.clear();
                }
                videoAdapter.notifyDataSetChanged();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            if (mediaList.size() != 0) {
                switch (id) {
                    case R.id.back:
                        onBackPressed();
                        break;
                    // Sorts by name, ascending and ignoring case. setupAdapter then rebuilds the
                    // rows, so ad slots are placed again for the new order.
                    case R.id.sort_name:
                        Collections.sort(mediaList, new Comparator<Model_Media>() {
                            public int compare(Model_Media obj1, Model_Media obj2) {
                                return obj1.getName().compareToIgnoreCase(obj2.getName());
                            }
                        });
                        setupAdapter();
                        break;
                    // Parses back the Date.toString text that loadVideos stored, oldest first. The
                    // sign of the difference is returned rather than casting it to int, which
                    // could overflow. The text keeps whole seconds only, so files changed within
                    // the same second compare equal.
                    case R.id.sort_adate:
                        Collections.sort(mediaList, new Comparator<Model_Media>() {
                            public int compare(Model_Media obj1, Model_Media obj2) {
                                long date1 = Date.parse(obj1.getAddeddate());
                                long date2 = Date.parse(obj2.getAddeddate());
                                long diff = date1 - date2;
                                if (diff > 0) {
                                    return 1;
                                }
                                return diff == 0 ? 0 : -1;
                            }
                        });
                        setupAdapter();
                        break;
                    // Parses the byte length that loadVideos stored, smallest first. The sign is
                    // used because a difference of two longs may not fit in an int.
                    case R.id.sort_size:
                        Collections.sort(mediaList, new Comparator<Model_Media>() {
                            public int compare(Model_Media obj1, Model_Media obj2) {
                                long size1 = Long.parseLong(obj1.getLength());
                                long size2 = Long.parseLong(obj2.getLength());
                                long diff = size1 - size2;
                                if (diff > 0) {
                                    return 1;
                                }
                                return diff == 0 ? 0 : -1;
                            }
                        });
                        setupAdapter();
                        break;
                    case R.id.share:
                        unhideSelectedVideos();
                        break;
                    // Toggles selection mode after clearing the selection. With an adapter
                    // present, the branch below switches modes and breaks. Only when no adapter
                    // exists does control reach deleteSelectedVideos, which, with the selection
                    // just cleared, shows the "please select" toast.
                    case R.id.delete_sweep:
                        selectedVideos.clear();
                        selectionEnabled = false;
                        selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect_new));
                        if (videoAdapter != null) {
                            if (videoAdapter.selectionMode) {

                                floatingMenu.setVisibility(View.VISIBLE);
                                videoButtonLayout.setVisibility(View.GONE);
                                selectedVideos.clear();
                                selectMenuItem.setVisible(false);
                                backMenuItem.setVisible(false);
                                deleteSweepMenuItem.setVisible(true);
                                moveMenuItem.setVisible(false);
                                shareMenuItem.setVisible(false);

                                sortNameMenuItem.setVisible(true);
                                sortSizeMenuItem.setVisible(true);
                                sortDateMenuItem.setVisible(true);

                                videoAdapter.selectionMode = false;
                            } else {
                                videoAdapter.selectionMode = true;
                                selectMenuItem.setVisible(true);
                                backMenuItem.setVisible(true);
                                moveMenuItem.setVisible(true);
                                deleteSweepMenuItem.setVisible(false);
                                shareMenuItem.setVisible(true);

                                sortNameMenuItem.setVisible(false);
                                sortSizeMenuItem.setVisible(false);
                                sortDateMenuItem.setVisible(false);

                                floatingMenu.setVisibility(View.GONE);
                                videoButtonLayout.setVisibility(View.VISIBLE);
                                // The layout was made visible on the line above, so in practice
                                // only the preference decides whether the tour runs.
                                if (videoButtonLayout.getVisibility() == View.VISIBLE) {

                                    // "showed" defaults to true, so the tour appears on each entry
                                    // to selection mode until it has been finished once.
                                    if (PrefsHelper.getBoolean("showed", true)) {
                                        showUnhideTutorial();
                                    }

                                }
                            }
                            videoAdapter.notifyDataSetChanged();
                            break;
                        }
                        deleteSelectedVideos();
                        break;
                    default:
                        break;
                    case R.id.move:
                        deleteSelectedVideos();
                        break;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares the folder's current entry count with the count from the last load. Example:
        // adding one video turns 3 into 4, so the list reloads and MEDIA_CHANGED is set. A change
        // that leaves the count equal does not trigger a reload.
        File directory = new File(PrefKeys.VAULT_VIDEO_PATH + "/" + this.folderPath);
        int size = directory.listFiles().length;
        if (fileCount != size) {
            loadVideos();
            PrefsHelper.putInt(PrefKeys.MEDIA_CHANGED, 1);

        }

    }

    /**
     * Rebuilds mediaList from the folder listing. Each file gets its name, path, folder, duration,
     * byte length and dates, then the list is reversed and handed to setupAdapter. If the path is
     * not a directory, the list stays empty and fileCount keeps its old value.
     */
    public final void loadVideos() {
        this.mediaList.clear();
        File directory = new File(PrefKeys.VAULT_VIDEO_PATH + "/" + this.folderPath);
        if (directory.isDirectory()) {
            File[] videos = directory.listFiles();
            fileCount = videos.length;
            for (File f : videos) {
                Model_Media media = new Model_Media();
                media.setName(f.getName());
                media.setPath(f.getAbsolutePath());
                media.setFolder(f.getParent());
                File file = new File(f.getAbsolutePath());

                try {
                    File folder = new File(directory.getPath());
                    if (folder.exists()) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        FileInputStream inputStream = new FileInputStream(f.getPath());
                        try {
                            // The retriever reads through the open stream's file descriptor.
                            mediaMetadataRetriever.setDataSource(inputStream.getFD());
                            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // A file without a duration makes extractMetadata return null.
                            // Long.parseLong then throws NumberFormatException, which the
                            // RuntimeException catch handles, so the duration is simply left
                            // unset.
                            media.setDuration(formatDuration(Long.parseLong(duration)));

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on success and on failure; an IOException from close is caught
                            // by the outer handler.
                            mediaMetadataRetriever.release();
                            inputStream.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stored as a decimal string of bytes, which the size sort parses back.
                media.setLength(String.valueOf(file.length()));
                // Both dates come from lastModified and are stored as Date.toString text, which
                // the date sort reads with Date.parse.
                media.setModifieddate(String.valueOf(new Date(file.lastModified())));
                media.setAddeddate(String.valueOf(new Date(file.lastModified())));
                this.mediaList.add(media);
            }
            Collections.reverse(this.mediaList);
        }
        setupAdapter();
    }

    /**
     * Builds the adapter's mixed list of placeholder objects and videos, and creates a new adapter
     * and layout manager on every call. The adapter also gets mediaList itself. With an empty list
     * only the views are swapped and the old adapter stays attached.
     */
    public final void setupAdapter() {

        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);

            // A placeholder object marks a native ad slot: before the first video and after every fifth
            ArrayList<Object> videoDataList = new ArrayList<>();
            // counter ends up equal to k. Example with ads on and 12 videos: ad, v0–v4, ad, v5–v9,
            // ad, v10, v11, which is 15 rows.
            int counter = -1;
            for (int k = 0; k < mediaList.size(); k++)
            {
                counter++;
                if (k == 0)
                {
                    // Slots are added only when the native-ad config is "Google", ads have not
                    // been removed and the network is available; otherwise the rows are videos
                    // alone.
                    switch (AdConfig.nativeVideoListAd)
                    {
                        case "Google":
                            if (!(PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) && NetworkUtils.isNetworkAvailable(this))
                            {
                                videoDataList.add(new Object());
                            }
                            break;
                    }
                    counter = 0;
                }
                if (counter % 5 == 0 && counter != 0)
                {
                    switch (AdConfig.nativeVideoListAd)
                    {
                        case "Google":
                            if (!(PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) && NetworkUtils.isNetworkAvailable(this))
                            {
                                videoDataList.add(new Object());
                            }
                            break;
                    }
                }
                videoDataList.add(mediaList.get(k));
            }

            videoAdapter = new HomeVideoAdapter(this, videoDataList, mediaList);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            recyclerView.setAdapter(videoAdapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Must run after initViews, because the four views are looked up there.
     */
    public final void setClickListeners() {
        this.galleryFab.setOnClickListener(this);
        this.folderFab.setOnClickListener(this);
        this.unhideLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);

    }

    /**
     * Looks up the views, opens the store, loads the list and starts a home-key watcher. The
     * unhide flow calls it again through reinitViewsFromActivity, which repeats every step,
     * including creating a new store and watcher.
     */
    public final void initViews() {
        floatingMenu = findViewById(R.id.floating_btn_video);
        galleryFab = findViewById(R.id.fab_gallery);
        folderFab = findViewById(R.id.fab_folder);
        recyclerView = findViewById(R.id.video_recyclerView);
        videoButtonLayout = findViewById(R.id.video_btn_lay);
        unhideLayout = findViewById(R.id.video_unhide);
        deleteLayout = findViewById(R.id.video_delete);
        noVideoLayout = findViewById(R.id.no_video);
        this.hiddenVideoStore = new ActivityHelper(this);
        // Must follow the view lookups, because setupAdapter uses recyclerView and noVideoLayout.
        loadVideos();
        homeKeyHandler = new HomeKeyWatcher(this);
        homeKeyHandler.setOnHomePressedListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                // "setlauncher" defaults to true. A long press on home ends the process, while a
                // short press only removes the task.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    exitApp();
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    removeAppTask();
                }
            }
        });
        homeKeyHandler.startWatch();

    }


    /**
     * On Lollipop or later, finishes and removes the first app task if one exists; on older
     * versions it does nothing.
     */
    public final void removeAppTask() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Like removeAppTask, but then ends the process with System.exit(0); both steps run only when
     * a task was found on Lollipop or later.
     */
    public final void exitApp() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    /**
     * Confirms, then moves each selected file out of the vault: to its recorded original path when
     * a hidden record has the same name, or else to a Videos folder under DCIM. Afterwards the
     * screen is reloaded and returned to normal mode.
     */
    public void unhideSelectedVideos() {
        if (selectedVideos == null || selectedVideos.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_unhide_dialog);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button cancel = dialog.findViewById(R.id.cancel);
            Button unhide = dialog.findViewById(R.id.un_hide);
            TextView unhidePathText = dialog.findViewById(R.id.unhide_path);
            unhidePathText.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/clock Vault/Videos");
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            unhide.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hiddenList.clear();
                    hiddenList.addAll(hiddenVideoStore.getAllHidden());
                    // mkdir creates only the last folder level.
                    File videosFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/clock Vault/", "/Videos");
                    if (!videosFolder.exists()) {
                        videosFolder.mkdir();
                    }

                    // The hidden record with the same name is looked up; a match sends the file to
                    // its stored original path, else to the shared Videos folder.
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        File source = new File(selectedVideos.get(i).getPath());
                        hiddenFlag = false;
                        relativePath = "/";
                        int match = -1;
                        for (int j = 0; j < hiddenList.size(); j++) {
                            if (source.getName().equals(hiddenList.get(j).getName())) {
                                match = j;
                                break;
                            }
                        }
                        if (match >= 0) {
                            String originalPath = hiddenList.get(match).getPath();
                            if (originalPath != null) {
                                // A matched record with a path sends the file back to where it was
                                // hidden from.
                                targetFile = new File(originalPath);
                            } else {

                                // A matched record without a path uses the Videos folder plus the
                                // file name instead.
                                targetFile = new File(String.valueOf(videosFolder) + relativePath + source.getName());
                            }
                            try {

                                moveFile(source, targetFile);
                                // After a successful move only the hidden row is removed; the list
                                // entry goes as well.
                                hiddenVideoStore.deleteHidden(hiddenList.get(match).getName());
                                mediaList.remove(selectedVideos.get(i));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Set even when the move above failed, so a matched file is never
                            // retried into the Videos folder.
                            hiddenFlag = true;
                        }

                        if (!hiddenFlag) {
                            // Files with no matching record go to the Videos folder under their
                            // current vault name.
                            File targetFile = new File(videosFolder + relativePath + source.getName());
                            try {
                                moveFile(source, targetFile);
                                mediaList.remove(selectedVideos.get(i));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reruns initViews, which reloads mediaList from disk and builds a new
                    // adapter, so the list now reflects the files that actually moved.
                    reinitViewsFromActivity(CV_Home_Videos_Activity.this);
                    PrefsHelper.putInt(PrefKeys.MEDIA_CHANGED, 1);
                    dialog.dismiss();
                    selectedVideos.clear();
                    videoAdapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    videoButtonLayout.setVisibility(View.GONE);
                    videoAdapter.selectionMode = false;
                    selectionEnabled = false;
                    selectMenuItem.setVisible(false);
                    backMenuItem.setVisible(false);
                    shareMenuItem.setVisible(false);
                    moveMenuItem.setVisible(false);
                    deleteSweepMenuItem.setVisible(true);
                    sortNameMenuItem.setVisible(true);
                    sortSizeMenuItem.setVisible(true);
                    sortDateMenuItem.setVisible(true);
                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    if(mediaList.size()>0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noVideoLayout.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
            dialog.show();

        }
    }



    /**
     * Runs initViews on the given instance, rebuilding its views, store, watcher and list.
     */
    public static void reinitViewsFromActivity(CV_Home_Videos_Activity activity) {
        activity.initViews();
    }

    /**
     * Forwards to removeAppTask on the given instance.
     */
    public static void finishTaskFromActivity(CV_Home_Videos_Activity activity) {
        activity.removeAppTask();
    }

    /**
     * Forwards to exitApp on the given instance.
     */
    public static void exitAppFromActivity(CV_Home_Videos_Activity activity) {
        activity.exitApp();
    }
}
