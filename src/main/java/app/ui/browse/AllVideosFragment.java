/*
 * Lists device videos from the MediaStore on a background task, shows them in a three-column grid,
 * and moves the user's selection into the video vault on a worker thread. Loading starts in
 * initViews, and loadVideos posts back to the main thread to fill the grid. The selection lives in
 * the static selectedMedia list. The select menu item fills or empties that list, and the hide
 * button hands it to hideVideoRecursively. Each moved file is renamed where possible and gets an
 * MMedia record. After the last item the refresh flag is stored, the selection is cleared and the
 * host activity is finished.
 */
package app.ui.browse;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import app.update.PrefsHelper;
import app.util.MainThreadRunner;
import app.vault.adapter.SelectableMediaAdapter;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Shows device videos in a three-column grid and moves the selected ones into the video vault,
 * writing one database record per moved file.
 */
public class AllVideosFragment extends MediaBaseFragment {
    // UI Components
    public static MenuItem selectMenuItem;
    /**
     * Static, so every instance shares one button reference. Its text is rebuilt as the hide label
     * followed by the selection count in parentheses, e.g. three selected items show the label
     * plus (3).
     */
    public static Button hideButton;

    // Views
    public RecyclerView recyclerView;
    public LinearLayout noFolderLayout;

    // Data
    public ProgressDialog progressDialog;
    public SelectableMediaAdapter adapter;
    /**
     * Static and shared across instances. startHiding passes this same list to
     * hideVideoRecursively as items, so clearing it there also ends the selection. onViewCreated
     * swaps in a fresh empty list.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    public ArrayList<Model_Media> mediaList;
    public ArrayList<Model_Media> videoList;
    /**
     * Set from the videofolderornot argument. When true, files go into the folderPath subfolder of
     * the video vault, and each record also carries folderPath and folderShowName.
     */
    public boolean inFolder;
    public String folderPath;
    public String folderShowName;
    public ArrayList<String> folderNames;
    /**
     * Holds the select-all toggle used by onOptionsItemSelected. It is reset in clearSelection and
     * onDestroy, so a new screen starts unselected.
     */
    public static boolean selectAll = false;

    public AllVideosFragment() {
        this.mediaList = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.folderNames = new ArrayList<>();
    }

    /**
     * Splits milliseconds by subtracting the whole larger units. For 3723000 ms this gives 1 hour,
     * 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, printed as 01:02:03. Hours are not capped
     * at 24.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    private void updateViewState() {
        updateViewStateInternal();
    }

    // start hiding the selected items
    private void startHiding() {
        // An empty selection does nothing. Otherwise the first item starts the walk, and
        // hideVideoRecursively steps through the rest of the list itself.
        if (selectedMedia != null && selectedMedia.size() != 0) {
            hideVideoRecursively(selectedMedia, selectedMedia.get(0));
        }
    }

    // create a click listener for hiding files
    private void onHideClicked(View view) {
        if (selectedMedia.isEmpty()) {
            Toast.makeText(getContext(), getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is not cancelable, so it blocks input until hideVideoRecursively posts a
            // dismiss after the last item.
            progressDialog.show();
            // Moving files is disk work, so it runs off the main thread. The finishing view work
            // is posted back through MainThreadRunner.
            new Thread(() -> {
                startHiding();
            }).start();
        }
    }

    // closes the progress and finishes the activity
    private void dismissAndFinish() {
        // The dialog is dismissed only if it is still showing. The activity may already be gone
        // when the posted call runs, hence the null check before finish.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // closes the progress and finishes the activity after the last item was hidden
    private void dismissAndFinishAfterHiding() {
        // Posted after the last item whether or not its record was written; the steps match
        // dismissAndFinish.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void clearSelection() {
        // Does nothing when nothing is selected. Otherwise it resets the toggle and icon, empties
        // the list, sets the button count back to (0) and redraws the grid.
        if (selectedMedia.size() != 0) {
            selectAll = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            selectedMedia.clear();
            selectMenuItem.setVisible(true);
            hideButton.setText(getResources().getString(R.string.hide) + ("(" + selectedMedia.size() + ")"));
            adapter.notifyDataSetChanged();
        }
    }

    // create a function to hide videos
    public final void hideVideoRecursively(ArrayList<Model_Media> items, Model_Media item) {
        // Finds item by path; if no entry matches, index falls back to 0.
        int index = 0;
        // Linear search by path string equality. For items [a, b, c] and item b it stops at 1. An
        // item missing from the list leaves index at 0, so after that item the walk continues from
        // items.get(1).
        while (true) {
            if (index >= items.size()) {
                index = 0;
                break;
            } else if (items.get(index).getPath().equals(item.getPath())) {
                break;
            } else {
                index++;
            }
        }

        // One pass per item. The loop normally ends through one of the returns at the last index,
        // because index + 1 is in range for every earlier index.
        while (item != null) {
            String path = item.getPath();
            File moveFile = null;
            File mainDir = null;
            try {
                // Inside a folder the target is the folderPath subdirectory of the video vault;
                // otherwise it is the vault root.
                if (inFolder) {
                    mainDir = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
                    moveFile = NetworkUtils.moveFile(getContext(), new File(path), mainDir, false);
                } else {
                    mainDir = FileUtils.VIDEO_FILE;
                    moveFile = NetworkUtils.moveFile(getContext(), new File(path), mainDir, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failed move (a null result or a caught IOException) writes no record and the item
            // is skipped. If it was the last index, the refresh flag is still stored and the
            // activity is still finished.
            if (moveFile == null || mainDir == null) {
                if (items.size() - 1 == index) {
                    if (inFolder)
                        PrefsHelper.putInt("videoRefresh", 1);
                    else
                        PrefsHelper.putInt("videoRefresh", 0);
                    // Clears the static selection, which is the same list as items when reached
                    // from startHiding.
                    selectedMedia.clear();
                    MainThreadRunner.post(() -> dismissAndFinish());
                    return;
                }
                item = null;
                try {
                    if (items.size() > 0) {
                        int nextIndex = index + 1;
                        if (nextIndex < items.size()) {
                            index = nextIndex;
                            item = items.get(nextIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }

            // The moved file is renamed in its new directory to a random 35-character name.
            String randomName = NetworkUtils.randomName(35);
            File parentFile = moveFile.getParentFile();
            // The moved file must have a parent directory; requireNonNull throws a
            // NullPointerException otherwise.
            Objects.requireNonNull(parentFile);
            String absolutePath = parentFile.getAbsolutePath();
            File renamedFile = new File(absolutePath + "/" + randomName);

            boolean renamed = moveFile.renameTo(renamedFile);
            // A record is written if the rename worked, or if it failed but the moved file is
            // still there under its moved name. newFileName takes whichever of the two names the
            // file now has.
            if (renamed || moveFile.exists()) {
                final MMedia mMedia = new MMedia();
                mMedia.setContentType(MMedia.VIDEO_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FILE);
                // The old directory and old name come from the source path, so the record can map
                // the vault file back to its original place.
                mMedia.setOldPath(new File(item.getPath()).getParentFile().getAbsolutePath());
                mMedia.setOldFileName(new File(item.getPath()).getName());
                mMedia.setNewPath(mainDir.getAbsolutePath());
                mMedia.setNewFileName(renamed ? randomName : moveFile.getName());
                if (inFolder) {
                    mMedia.setChildFolderEncryptName(folderPath);
                    mMedia.setChildFolderShowName(folderShowName);
                }
                // vaultHelper is created in MediaBaseFragment.onViewCreated, so hiding relies on
                // the view having been created first.
                vaultHelper.insertMedia(mMedia);
            }

            // At the last index, videoRefresh is set to 1 inside a folder and 0 otherwise, and the
            // shared selection is emptied. Finishing is posted to the main thread because this
            // loop runs on a worker thread.
            if (items.size() - 1 == index) {
                if (inFolder)
                    PrefsHelper.putInt("videoRefresh", 1);
                else
                    PrefsHelper.putInt("videoRefresh", 0);
                selectedMedia.clear();
                MainThreadRunner.post(() -> dismissAndFinishAfterHiding());
                return;
            }
            // The loop moves on to the next item.
            item = null;
            try {
                if (items.size() > 0) {
                    int nextIndex = index + 1;
                    if (nextIndex < items.size()) {
                        index = nextIndex;
                        item = items.get(nextIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the AsyncTask worker. It queries every external video, newest DATE_TAKEN first, and
     * keeps only rows whose file exists on disk, then posts updateViewState. A null cursor returns
     * without posting, so the grid stays unfilled.
     */
    public void loadVideos() {
        videoList.clear();
        folderNames.clear();
        // This method adds only the All Videos entry to folderNames.
        folderNames.add("All Videos");

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED
        };

        Cursor cursor = requireContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC"
        );

        if (cursor != null) {
            File file = null;
            while (cursor.moveToNext()) {
                String pathColumn = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                if (name == null) {
                    name = "";
                }
                String modifiedDate = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                // Positional read: DATE_ADDED is the fifth column of the projection, which is
                // index 4.
                long addedDate = cursor.getLong(4);
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                try {
                    file = new File(pathColumn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rows whose DATA path no longer exists on disk are dropped.
                if (file != null && file.exists()) {
                    Model_Media mediaModel = new Model_Media();
                    mediaModel.setName(name);
                    mediaModel.setPath(pathColumn);
                    mediaModel.setLength(String.valueOf(addedDate));
                    mediaModel.setAddeddate(size);
                    mediaModel.setModifieddate(modifiedDate);
                    mediaModel.setDuration(formatDuration(Long.parseLong("0000")));
                    videoList.add(mediaModel);
                }
            }
            cursor.close();
            MainThreadRunner.post(() -> updateViewState());
        }
    }

    /**
     * Changes views, so it runs only through the post from loadVideos. It dismisses the dialog,
     * toggles the empty-state layout and rebuilds the grid from videoList.
     */
    public void updateViewStateInternal() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (videoList.size() > 0) {
            noFolderLayout.setVisibility(View.GONE);
        } else {
            noFolderLayout.setVisibility(View.VISIBLE);
        }

        populateGrid(videoList);
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the old ones. The
     * item view cache is sized to the list, so up to that many off-screen item views stay cached.
     * Skipped when the fragment is detached.
     */
    public void populateGrid(ArrayList<Model_Media> arrayList) {
        if (getActivity() != null) {
            adapter = new SelectableMediaAdapter(getActivity(), arrayList);
            recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemViewCacheSize(arrayList.size());
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional. Without them inFolder stays false, and files go to the vault
        // root.
        View rootView = inflater.inflate(R.layout.fragment_all_videos, container, false);
        if (getArguments() != null) {
            inFolder = getArguments().getBoolean("videofolderornot");
            if (getArguments().getString("videofolderpath") != null) {
                folderPath = getArguments().getString("videofolderpath");
            }
            if (getArguments().getString("videofoldershowname") != null) {
                folderShowName = getArguments().getString("videofoldershowname");
            }
        }
        // initViews must run first because it looks up hideButton, which setupClickListeners then
        // binds.
        initViews(rootView);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        selectAll = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home clears the selection. The select item toggles between all of videoList and nothing,
        // e.g. with 5 videos one tap shows (5) and the next shows (0). The toggle is ignored while
        // the progress dialog shows, i.e. during loading or hiding.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.select) {
                if (!progressDialog.isShowing()) {
                    if (!selectAll) {
                        selectAll = true;
                        menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select_new));
                        selectedMedia.clear();
                        selectedMedia.addAll(videoList);
                    } else {
                        selectAll = false;
                        menuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                        selectedMedia.clear();
                        selectMenuItem.setVisible(true);
                    }
                    hideButton.setText(getResources().getString(R.string.hide) + ("(" + selectedMedia.size() + ")"));
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            clearSelection();
        }
        // Returning false lets the framework go on handling the selected item.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives each new view an empty selection in place of whatever an earlier instance left in
        // the static field. super runs first, which creates vaultHelper.
        if (selectedMedia != null) {
            selectedMedia = new ArrayList<>();
        }
    }

    public final void setupClickListeners() {
        hideButton.setOnClickListener(view -> onHideClicked(view));
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.allvideo_recycler);
        noFolderLayout = view.findViewById(R.id.no_video_folder);
        hideButton = view.findViewById(R.id.video_hide);
        progressDialog = new ProgressDialog(requireContext(), R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));
        // Uses the thread pool executor, so loading does not wait behind other AsyncTasks on the
        // default serial executor.
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // create task to load videos in the background
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            loadVideos();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // loadVideos also posts a dismiss, so this check avoids dismissing a dialog that is
            // already closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog appears on the main thread before loadVideos starts, and the isShowing
            // check avoids a second show.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

}
