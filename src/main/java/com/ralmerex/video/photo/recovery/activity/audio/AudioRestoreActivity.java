/*
 * Lets the user pick audio files from one album, then either delete them or copy them into the
 * restore directory. onCreate reads the album's paths and name from AudioAlbumActivity's static
 * lists at the intent's "position" index and wraps each path in an unselected MediaItem, shown in
 * a three-column grid. Thumbnail taps and the select-all box keep selectedPaths and
 * selectedPositions in step with each item's selected flag, and show the action bar while anything
 * is selected. Delete removes files at once on the UI thread, while restore runs RestoreFilesTask
 * to copy them in the background. Leaving the screen hands an intent with the deleted paths and
 * folder name to a helper before finishing.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.ralmerex.video.photo.recovery.adapter.ItemViewHolder;
import com.ralmerex.video.photo.recovery.model.MediaItem;
import com.ralmerex.video.photo.recovery.utils.DisplayUtils;
import com.ralmerex.video.photo.recovery.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AudioRestoreActivity extends BaseActivity {
    /**
     * Built over mediaItems itself, so adapter.items and mediaItems are the same list and share
     * indexes.
     */
    public AudioItemAdapter adapter;
    private RecyclerView recyclerView;
    public CheckBox selectAllBox;
    private int thumbSize;
    /**
     * Set to true after a delete and back to false by any thumbnail tap; while it is false,
     * leaving the screen clears selectedPaths.
     */
    public boolean isDeleted = false;
    /**
     * restoredCount, failedCount and progress describe a single restore run and are reset to zero
     * in onPostExecute.
     */
    public int restoredCount = 0;
    public int failedCount = 0;
    /**
     * Replaced in onCreate by the album's path list; thumbnail taps index it by adapter position,
     * so it must stay aligned with mediaItems.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public int totalCount = 0;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public NumberProgressBar progressBar;
    public int progress = 0;
    /**
     * Collects every path removed by delete across repeated deletes, and is sent along when the
     * screen is left.
     */
    public ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * selectedPaths and selectedPositions grow and shrink together on each tap, and the delete
     * handler pairs their entries by order.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public LinearLayout actionLayout;
    private LinearLayout deleteButton;
    private LinearLayout restoreButton;
    private String folderName;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is set only once a restore has
     * started.
     */
    ProgressDialog progressDialog;
    boolean restoreRequested;

    @Override
    public void onResume() {
        super.onResume();
    }

    public AudioRestoreActivity() {
        new Handler();
    }

    /**
     * Unless the last action was a delete, the selection is dropped. An intent named "Deleted
     * Paths", carrying deletedPaths and folderName, is then passed to the helper before the screen
     * closes. onOptionsItemSelected repeats the same steps for the Up arrow.
     */
    @Override
    public void onBackPressed() {
        if (!this.isDeleted) {
            this.selectedPaths.clear();
        }
        Intent intent = new Intent("Deleted Paths");
        intent.putExtra("Deleted List", this.deletedPaths);
        intent.putExtra("folder_name", this.folderName);
        a.n.a.a_2.a(this).a(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_restore);
        this.thumbSize = DisplayUtils.getThumbSize(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_show);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_show_title);
        setSupportActionBar(toolbar);
        toolbarText.setText(getResources().getString(R.string.restore_audio));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Index into AudioAlbumActivity's albumPaths and albumNames; defaults to 0 when the extra
        // is missing.
        int position = getIntent().getIntExtra("position", 0);
        this.deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
        this.restoreButton = (LinearLayout) findViewById(R.id.restore_btn);
        this.actionLayout = (LinearLayout) findViewById(R.id.btn_layout);
        this.actionLayout.setVisibility(View.GONE);
        this.progressBar = (NumberProgressBar) findViewById(R.id.loading_view);
        LinearLayout backButton = (LinearLayout) findViewById(R.id.back_btn);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_show);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(1048576);
        // The adapter is attached while mediaItems is still empty; the items added below appear
        // after the notifyDataSetChanged at the end of onCreate.
        this.adapter = new AudioItemAdapter(this, this.mediaItems);
        this.recyclerView.setAdapter(this.adapter);
        this.filePaths = AudioAlbumActivity.albumPaths.get(position);
        Iterator<String> it = this.filePaths.iterator();
        while (it.hasNext()) {
            this.mediaItems.add(new MediaItem(it.next(), false));
        }
        this.folderName = AudioAlbumActivity.albumNames.get(position);
        this.totalCount = this.mediaItems.size();
        // An empty album only produces a toast; the grid stays empty and the screen stays open.
        if (this.mediaItems.size() == 0) {
            Toast.makeText(this, R.string.no_image, 1).show();
        }
        this.selectAllBox = (CheckBox) findViewById(R.id.select_all_btn);
        // Checking the box selects every item and rebuilds both selection lists from scratch in
        // index order; for example, 4 items give positions 0, 1, 2, 3 and all four paths.
        // Unchecking clears both lists and every item's flag. In either case the grid is redrawn
        // and the action bar follows the new state.
        this.selectAllBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AudioRestoreActivity.this.selectAllBox.isChecked()) {
                    AudioRestoreActivity activity = AudioRestoreActivity.this;
                    activity.selectAllBox.setText(activity.getString(R.string.deselect_all));
                    AudioRestoreActivity.this.selectedPaths.clear();
                    AudioRestoreActivity.this.selectedPositions.clear();
                    for (int i = 0; i < AudioRestoreActivity.this.mediaItems.size(); i++) {
                        AudioRestoreActivity.this.adapter.items.get(i).setSelected(true);
                        AudioRestoreActivity.this.selectedPaths.add(AudioRestoreActivity.this.mediaItems.get(i).getPath());
                        AudioRestoreActivity.this.selectedPositions.add(Integer.valueOf(i));
                    }
                    AudioRestoreActivity.this.adapter.notifyDataSetChanged();
                    AudioRestoreActivity.this.actionLayout.setVisibility(View.VISIBLE);
                    return;
                }
                AudioRestoreActivity activity = AudioRestoreActivity.this;
                activity.selectAllBox.setText(activity.getString(R.string.select_all));
                AudioRestoreActivity.this.selectedPaths.clear();
                AudioRestoreActivity.this.selectedPositions.clear();
                for (int i = 0; i < AudioRestoreActivity.this.mediaItems.size(); i++) {
                    AudioRestoreActivity.this.adapter.items.get(i).setSelected(false);
                }
                AudioRestoreActivity.this.adapter.notifyDataSetChanged();
                AudioRestoreActivity.this.actionLayout.setVisibility(View.GONE);
            }
        });
        // Deletes each selected file from storage, drops it from filePaths and mediaItems, and
        // records it in deletedPaths; the toast shows how many paths were processed. Afterwards
        // the selection is empty and the action bar hidden, and isDeleted stops the back handler
        // from clearing anything.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int count = 0;
                AudioRestoreActivity.this.selectAllBox.setChecked(false);
                // Sorted ascending so items are removed from lowest index to highest; for example,
                // a selection of 5 then 2 becomes 2, 5 and removes index 2, then index 5 - 1 = 4.
                Collections.sort(AudioRestoreActivity.this.selectedPositions);
                Iterator<String> it = AudioRestoreActivity.this.selectedPaths.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    new File(path).delete();
                    AudioRestoreActivity.this.filePaths.remove(path);
                    // each earlier removal shifts the remaining positions one to the left
                    AudioRestoreActivity.this.mediaItems.remove(AudioRestoreActivity.this.selectedPositions.get(count).intValue() - count);
                    AudioRestoreActivity.this.deletedPaths.add(path);
                    count++;
                }
                AudioRestoreActivity.this.isDeleted = true;
                AudioRestoreActivity.this.adapter.notifyDataSetChanged();
                Toast.makeText(AudioRestoreActivity.this, count + " " + AudioRestoreActivity.this.getResources().getString(R.string.delete_toast), 0).show();
                AudioRestoreActivity.this.selectedPositions.clear();
                AudioRestoreActivity.this.selectedPaths.clear();
                AudioRestoreActivity.this.actionLayout.setVisibility(View.GONE);
            }
        });
        this.restoreButton.setOnClickListener(new View.OnClickListener() {
            // The copying itself happens in RestoreFilesTask.
            public void onClick(View v) {
                AudioRestoreActivity.this.restoreRequested = true;
                new RestoreFilesTask().execute(new Void[0]);
            }
        });
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (!this.isDeleted) {
            this.selectedPaths.clear();
        }
        Intent intent = new Intent("Deleted Paths");
        intent.putExtra("Deleted List", this.deletedPaths);
        intent.putExtra("folder_name", this.folderName);
        a.n.a.a_2.a(this).a(intent);
        finish();
        return true;
    }

    /**
     * Grid adapter over the activity's item list. Selection state lives in each MediaItem, and
     * taps also update the activity's selection lists and action bar.
     */
    public class AudioItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public List<MediaItem> items;

        public AudioItemAdapter(Context context, List<MediaItem> list) {
            new TypedValue();
            this.items = list;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restore, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            holder.thumbFrame.getLayoutParams().width = AudioRestoreActivity.this.thumbSize;
            holder.thumbFrame.getLayoutParams().height = AudioRestoreActivity.this.thumbSize;
            if (AudioRestoreActivity.this.mediaItems.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
                holder.itemCard.setScaleX(0.9f);
                holder.itemCard.setScaleY(0.9f);
            } else {
                holder.checkBox.setChecked(false);
                holder.itemCard.setScaleX(1.0f);
                holder.itemCard.setScaleY(1.0f);
            }
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.ic_audio);
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The captured position indexes both items and filePaths, so both lists must
                    // hold the same files in the same order.
                    if (AudioItemAdapter.this.items.get(position).isSelected()) {
                        AudioItemAdapter.this.items.get(position).setSelected(false);
                        holder.checkBox.setChecked(false);
                        holder.itemCard.setScaleX(1.0f);
                        holder.itemCard.setScaleY(1.0f);
                        AudioRestoreActivity.this.selectedPaths.remove(AudioRestoreActivity.this.filePaths.get(position));
                        // Integer.valueOf makes this remove the value position rather than the
                        // element at that index.
                        AudioRestoreActivity.this.selectedPositions.remove(Integer.valueOf(position));
                        if (AudioRestoreActivity.this.selectedPaths.size() == 0) {
                            AudioRestoreActivity.this.actionLayout.setVisibility(View.GONE);
                        } else {
                            AudioRestoreActivity.this.actionLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AudioItemAdapter.this.items.get(position).setSelected(true);
                        holder.checkBox.setChecked(true);
                        holder.itemCard.setScaleX(0.9f);
                        holder.itemCard.setScaleY(0.9f);
                        AudioRestoreActivity.this.selectedPaths.add(AudioRestoreActivity.this.filePaths.get(position));
                        AudioRestoreActivity.this.selectedPositions.add(Integer.valueOf(position));
                        if (AudioRestoreActivity.this.selectedPaths.size() == 0) {
                            AudioRestoreActivity.this.actionLayout.setVisibility(View.GONE);
                        } else {
                            AudioRestoreActivity.this.actionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Any tap clears isDeleted, so leaving after a tap drops whatever selection
                    // remains.
                    AudioRestoreActivity.this.isDeleted = false;
                }
            });
            ((l) ((l) ((b.b.a.e) null).e(holder.thumbView.getContext()).a(this.items.get(position).getPath()).a(AudioRestoreActivity.this.getResources().getDrawable(R.drawable.thumb))).c()).a(holder.thumbView);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }


    /**
     * Copies each selected path into the restore directory off the UI thread. onPreExecute shows a
     * progress dialog and doInBackground does the copying and publishes progress. onProgressUpdate
     * moves the bar on the UI thread. onPostExecute reports the counts and resets the selection
     * and counters. The task reads the activity's selectedPaths, which stay intact until
     * onPostExecute clears them.
     */
    public class RestoreFilesTask extends AsyncTask<Void, Void, Void> {
        private RestoreFilesTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            try {
                Iterator<String> it = AudioRestoreActivity.this.selectedPaths.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    String[] splitStr = path.split("/");
                    File file = new File(path);
                    String Ext = "";
                    if (!splitStr[splitStr.length - 1].contains(".")) {
                        Ext = ".mp3";
                    }
                    String restorePath = PathUtils.getRestoreDir((Context) AudioRestoreActivity.this);
                    String fileName = splitStr[splitStr.length - 1];
                    // The name is appended straight to the restore directory string, so that
                    // string must end with a separator for the copy to land inside it.
                    File des = new File(restorePath + fileName + Ext);
                    try {
                        AudioRestoreActivity.this.copyFile(file, des);
                        intent.setData(Uri.fromFile(des));
                        AudioRestoreActivity.this.sendBroadcast(intent);
                        AudioRestoreActivity.this.restoredCount = AudioRestoreActivity.this.restoredCount + 1;
                        AudioRestoreActivity.this.progress = (AudioRestoreActivity.this.restoredCount * 100) / AudioRestoreActivity.this.selectedPaths.size();
                        publishProgress(new Void[0]);
                    } catch (Exception e) {
                        AudioRestoreActivity.this.failedCount = AudioRestoreActivity.this.failedCount + 1;
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AudioRestoreActivity.this.selectAllBox.setChecked(false);
            AudioRestoreActivity activity = AudioRestoreActivity.this;
            // The failed count here is recomputed against the selection, so each selected file
            // that was not copied counts once.
            activity.failedCount = activity.selectedPaths.size() - activity.restoredCount;
            String string = activity.getResources().getString(R.string.restore_toast);
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(AudioRestoreActivity.this.restoredCount);
            StringBuilder sb = new StringBuilder();
            sb.append(PathUtils.getRestoreDir((Context) AudioRestoreActivity.this));
            sb.append("\n    ");
            sb.append(AudioRestoreActivity.this.failedCount);
            objArr[1] = sb.toString();
            Toast.makeText(activity, String.format(string, objArr), 1).show();
            // With 5 selected and 5 copied, failedCount is 0, so the extra success toast is shown;
            // with 3 copied it would be 2 and no extra toast appears.
            if (activity.failedCount == 0) {
                Toast.makeText(AudioRestoreActivity.this, "Restore File Successfully...", Toast.LENGTH_LONG).show();
            }
            // Cleared only here, after the failed count above has read its size.
            AudioRestoreActivity.this.selectedPaths.clear();
            AudioRestoreActivity.this.progress = 0;
            AudioRestoreActivity.this.restoredCount = 0;
            AudioRestoreActivity.this.failedCount = 0;
            AudioRestoreActivity.this.actionLayout.setVisibility(View.GONE);
            for (int i = 0; i < AudioRestoreActivity.this.mediaItems.size(); i++) {
                AudioRestoreActivity.this.adapter.items.get(i).setSelected(false);
            }
            AudioRestoreActivity.this.adapter.notifyDataSetChanged();
            AudioRestoreActivity.this.progressDialog.dismiss();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            AudioRestoreActivity.this.progressBar.setProgress(AudioRestoreActivity.this.progress);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AudioRestoreActivity.this.progressDialog = new ProgressDialog(AudioRestoreActivity.this);
            AudioRestoreActivity.this.progressDialog.setMessage("Please wait until file Will Restore");
            AudioRestoreActivity.this.progressDialog.show();
        }
    }
}
