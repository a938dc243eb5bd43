/*
 * Shows the photos of one album as a three-column grid of square cells, where the user can select
 * photos and then restore or delete them. onCreate gets the album's paths from
 * PhotoAlbumActivity.albumPaths, using the index passed in the launching intent, wraps each path
 * in an unselected MediaItem and gives the list to PhotoAdapter. The adapter records selection in
 * three places at once: each item's selected flag, selectedPhotos and selectedPositions. The
 * select-all box, single taps and the delete button keep all three in step. Restore passes the
 * selected items to RestoreImagesTask, which copies them in the background while a progress dialog
 * shows, and delete removes files and paths at once on the UI thread.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.l;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.ralmerex.video.photo.recovery.BaseActivity;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.holder.ImageHolder;
import com.ralmerex.video.photo.recovery.media.ImageFileUtils;
import com.ralmerex.video.photo.recovery.media.MediaItem;
import com.ralmerex.video.photo.recovery.utils.PathUtils;
import com.ralmerex.video.photo.recovery.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhotoRestoreActivity extends BaseActivity {
    /**
     * Set by toggleSelectAll to match the state of the select-all box.
     */
    private boolean allSelected;
    private LinearLayout buttonLayout;
    CheckBox selectAllBox;
    LinearLayout recyclerLayout;
    /**
     * Pixel size for each grid cell, computed once in onCreate and applied to both width and
     * height on every bind, so each cell is square.
     */
    private int thumbSize;
    private LinearLayout deleteButton;
    private boolean listChanged;
    PhotoRestoreActivity.PhotoAdapter photoAdapter;
    private LinearLayout restoreButton;
    private LinearLayout loaderLayout;
    /**
     * Share of the restore batch done, updated after each successful copy.
     */
    private int progressPercent;
    private RecyclerView recyclerView;
    /**
     * When the album list exists, this is the very list object held in
     * PhotoAlbumActivity.albumPaths for this album, so removing from it changes that shared list
     * too.
     */
    private ArrayList<String> photoPaths = new ArrayList();
    /**
     * One MediaItem per path, in the same order; the adapter receives this list object itself, so
     * both see the same removals.
     */
    private ArrayList<MediaItem> photoItems = new ArrayList<>();
    /**
     * Created anew for each restore in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    public PhotoRestoreActivity() {
        new HashMap<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    class PhotoAdapter extends RecyclerView.Adapter<ImageHolder> {
        private List<MediaItem> photos = new ArrayList();
        View itemView;
        private int itemLayoutId;
        Context context;
        LinearLayout restoreBtn;
        LinearLayout deleteBtn;
        /**
         * Kept in step with each item's selected flag by taps, select-all and delete.
         */
        public ArrayList<MediaItem> selectedPhotos = new ArrayList();
        /**
         * Index of this album in PhotoAlbumActivity.albumPaths; delete uses it to drop paths from
         * that list.
         */
        int albumIndex;
        CheckBox selectAllBox;
        /**
         * Holds adapter positions; its size decides whether the button bar shows.
         */
        private ArrayList<Integer> selectedPositions = new ArrayList();

        /**
         * Stores the passed list itself rather than a copy, so removals in the adapter also shrink
         * the activity's photoItems.
         */
        PhotoAdapter(Context context, List<MediaItem> list, int i, LinearLayout linearLayout, LinearLayout linearLayout2, CheckBox checkBox, int i2, LinearLayout linearLayout3, LinearLayout linearLayout4) {
            this.photos = list;
            this.context = context;
            this.itemLayoutId = i;
            this.deleteBtn = linearLayout2;
            this.restoreBtn = linearLayout;
            this.selectAllBox = checkBox;
            this.albumIndex = i2;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutId, viewGroup, false);
            return new ImageHolder(this.itemView);
        }

        @Override
        public void onBindViewHolder(ImageHolder imageHolder, int position) {
            // Overrides the inflated layout's size with the square thumbSize.
            imageHolder.itemLayout.getLayoutParams().width = thumbSize;
            imageHolder.itemLayout.getLayoutParams().height = thumbSize;
            String photoPath = ((MediaItem) photos.get(position)).getPath();
            ((l) ((l) ((b.b.a.e) null).e(this.context).a(photoPath).b())
                    .a(getResources().getDrawable(R.drawable.thumb))).a(imageHolder.imageView);
            // The click fires after the box has toggled itself, so toggleSelectAll reads the new
            // checked state.
            selectAllBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoAdapter.this.toggleSelectAll();
                }
            });
            // Redraws the selection from the item's flag, because a recycled holder may still show
            // another item's checkbox and scale; a selected photo is drawn at 90 percent scale.
            if (photos.get(position).isSelected()) {
                imageHolder.checkBox.setChecked(true);
                imageHolder.contentView.setScaleX(0.9f);
                imageHolder.contentView.setScaleY(0.9f);
            } else {
                imageHolder.checkBox.setChecked(false);
                imageHolder.contentView.setScaleX(1.0f);
                imageHolder.contentView.setScaleY(1.0f);
            }
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap flips the selection and updates the flag, both lists and the look;
                    // position is the one captured when this holder was bound.
                    if (((MediaItem) photos.get(position)).isSelected()) {
                        ((MediaItem) photos.get(position)).setSelected(false);
                        imageHolder.checkBox.setChecked(false);
                        imageHolder.contentView.setScaleX(1.0f);
                        imageHolder.contentView.setScaleY(1.0f);
                        selectedPhotos.remove(photos.get(position));
                        // Integer.valueOf makes remove drop the matching value instead of the
                        // element at that index: for [5, 2], removing value 2 leaves [5], while
                        // remove(2) by index would throw.
                        selectedPositions.remove(Integer.valueOf(position));
                    } else {
                        ((MediaItem) photos.get(position)).setSelected(true);
                        imageHolder.checkBox.setChecked(true);
                        imageHolder.contentView.setScaleX(0.9f);
                        imageHolder.contentView.setScaleY(0.9f);
                        selectedPhotos.add(photos.get(position));
                        selectedPositions.add(position);
                    }
                    // The bar shows while at least one photo is selected.
                    buttonLayout.setVisibility(selectedPositions.size() > 0 ? View.VISIBLE : View.GONE);
                    listChanged = false;
                }
            });
            restoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks select-all and hides both buttons; onPostExecute shows the buttons
                    // again.
                    selectAllBox.setChecked(false);
                    restoreBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    // Passes the selectedPhotos list object itself to the task.
                    new RestoreImagesTask().execute(new ArrayList[]{selectedPhotos});
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pathz;
                    try {
                        Collections.sort(selectedPositions);
                        // Each selected file is deleted from storage, and its item and path are
                        // removed from the adapter list, photoPaths and the album's list in
                        // PhotoAlbumActivity. When photoPaths is that same album list, the second
                        // path removal finds nothing left to remove.
                        for (MediaItem mediaItem : selectedPhotos) {
                            pathz = mediaItem.getPath();
                            new File(pathz).delete();
                            photos.remove(mediaItem);
                            photoPaths.remove(pathz);
                            PhotoAlbumActivity.albumPaths.get(albumIndex).remove(pathz);
                        }
                    } catch (Exception e) {
                        Log.d("tg", "" + e.getMessage());
                        notifyDataSetChanged();
                    }

                    notifyDataSetChanged();
                    // The selection is reset after deleting, so the select-all box is unchecked
                    // and the button bar hides.
                    listChanged = true;
                    selectedPositions.clear();
                    selectedPhotos.clear();
                    selectAllBox.setChecked(false);
                    notifyDataSetChanged();
                    buttonLayout.setVisibility(View.GONE);
                    if (selectedPhotos.size() == 0) {
                        buttonLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Checking rebuilds the selection from scratch, so photos tapped earlier are not added
         * twice: with three photos, selectedPositions becomes [0, 1, 2]. Unchecking clears every
         * flag and both lists. The bar's visibility follows the result, so with no photos,
         * select-all leaves the bar hidden.
         */
        private void toggleSelectAll() {
            allSelected = true;
            if (selectAllBox.isChecked()) {
                selectAllBox.setText(getString(R.string.deselect_all));
                allSelected = true;
                selectedPhotos.clear();
                selectedPositions.clear();
                for (int i = 0; i < photos.size(); i++) {
                    photos.get(i).setSelected(true);
                    selectedPhotos.add(photos.get(i));
                    selectedPositions.add(i);
                }
            } else {
                selectAllBox.setText(getString(R.string.select_all));
                allSelected = false;
                for (MediaItem mediaItem : photos) {
                    mediaItem.setSelected(false);
                }
                selectedPhotos.clear();
                selectedPositions.clear();
            }
            buttonLayout.setVisibility(selectedPositions.size() > 0 ? View.VISIBLE : View.GONE);
            photoAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.photos.size();
        }
    }

    /**
     * Copies the given items into the restore folder in the background; onPreExecute and
     * onPostExecute run on the UI thread before and after the copying.
     */
    public class RestoreImagesTask extends AsyncTask<ArrayList<MediaItem>, Void, Void> {
        /**
         * Set when any copy, or the loop as a whole, throws; it decides which toast onPostExecute
         * shows.
         */
        private boolean copyFailed;

        @Override
        protected void onPostExecute(Void voidArr) {
            super.onPostExecute(voidArr);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 0 is Toast.LENGTH_SHORT. The buttons hidden by the restore click come back, and the
            // selection is left as it was.
            Toast.makeText(PhotoRestoreActivity.this, copyFailed ? "Restore photo failed" : "Restore photo successfully", 0).show();
            restoreButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            recyclerLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            photoAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Void... voidArr) {
            super.onProgressUpdate(voidArr);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoRestoreActivity.this);
            progressDialog.setMessage("Please wait Photo Will Restore");
            progressDialog.show();
        }

        @Override
        protected final Void doInBackground(ArrayList<MediaItem>... arrayListArr) {
            File destFile;
            // Only the first element of the argument array is read: the list passed from the
            // restore click.
            ArrayList photosToDelete = arrayListArr[0];
            // One media scanner intent is reused for every file, with its data replaced by each
            // copied file's Uri, so the system scans each new file.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            try {
                Log.d("TAGS", "" + photosToDelete);
                for (int i = 0; i < photosToDelete.size(); i++) {
                    // The last segment is the file name.
                    String[] absolutePath = ((MediaItem) photosToDelete.get(i)).getPath().split("/");
                    File sourceFile = new File(((MediaItem) photosToDelete.get(i)).getPath());
                    // A file name without an extension gets one guessed from the file's content
                    String extension = ".jpg";
                    // Example: /dir/abc whose bytes are PNG becomes abc.png; one that is neither
                    // JPEG nor PNG becomes abc.jpg; pic.gif keeps its name with nothing added.
                    if (!absolutePath[absolutePath.length - 1].contains(".")) {
                        if (!ImageFileUtils.isJpeg(sourceFile) && ImageFileUtils.isPng(sourceFile)) {
                            extension = ".png";
                        }
                    } else {
                        extension = "";
                    }
                    String pathDestDir = PathUtils.getRestorePath(PhotoRestoreActivity.this);
                    // The name and extension are appended straight to the restore path, with no
                    // separator added here.
                    destFile = new File(pathDestDir + absolutePath[absolutePath.length - 1] + extension);
                    try {
                        // A failed copy marks the batch as failed, but the loop goes on with the
                        // next item.
                        PhotoRestoreActivity.this.copyFile(sourceFile, destFile);
                        intent.setData(Uri.fromFile(destFile));
                        sendBroadcast(intent);
                        // Uses the index of the file just copied, so with 4 items the values are
                        // 0, 25, 50 and 75.
                        PhotoRestoreActivity.this.progressPercent = (i * 100) / photosToDelete.size();
                        restoreButton.setVisibility(View.GONE);
                        publishProgress(new Void[0]);
                    } catch (Exception e) {
                        copyFailed = true;
                        e.printStackTrace();
                    }
                }
                return null;
            } catch (Exception e2) {
                copyFailed = true;
                return null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_restore);
        this.thumbSize = ScreenUtils.getItemSize(this);
        this.recyclerLayout = (LinearLayout) findViewById(R.id.recycler_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_show);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_show_title);
        this.selectAllBox = (CheckBox) findViewById(R.id.select_all_btn);
        this.buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        this.deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
        this.restoreButton = (LinearLayout) findViewById(R.id.restore_btn);
        this.loaderLayout = (LinearLayout) findViewById(R.id.loaderlayout);
        NumberProgressBar numberProgressBar = (NumberProgressBar) this.loaderLayout.findViewById(R.id.loading_view);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.back_btn);
        a(toolbar);
        textView.setText(getResources().getString(R.string.photo_des));
        if (k() != null) {
            k().f(false);
            k().d(true);
            k().e(true);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_show);
        // positionx picks the album. When albumPaths has entries, it must be a valid index into
        // it; a null or empty albumPaths gives an empty grid.
        int intExtra = getIntent().getIntExtra("positionx", 0);
        ArrayList<ArrayList<String>> arrayList = PhotoAlbumActivity.albumPaths;
        if (arrayList == null) {
            this.photoPaths = new ArrayList();
        } else if (arrayList.size() > 0) {
            this.photoPaths = PhotoAlbumActivity.albumPaths.get(intExtra);
        } else {
            this.photoPaths = new ArrayList();
        }
        // Every photo starts unselected.
        Iterator<String> it = this.photoPaths.iterator();
        while (it.hasNext()) {
            this.photoItems.add(new MediaItem(it.next(), false));
        }
        this.photoItems.size();
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // restoreButton and deleteButton become the adapter's restoreBtn and deleteBtn, whose
        // click listeners are set on each bind.
        this.photoAdapter = new PhotoAdapter(this, this.photoItems, R.layout.item_restore, this.restoreButton, this.deleteButton, this.selectAllBox, intExtra, this.loaderLayout, this.recyclerLayout);
        this.recyclerView.setAdapter(this.photoAdapter);

    }
}
