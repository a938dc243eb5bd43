/*
 * Loads music tracks from the MediaStore on a plain worker thread, reads each track's embedded
 * cover art and duration, and lists them in a linear RecyclerView. The hide button hands the
 * static selectedMedia list to hideAudioRecursively on another worker thread. That method moves
 * each file into the audio vault, renames it and writes an MMedia record for it. After the last
 * item it stores the audioRefresh flag, clears the list and finishes the activity on the main
 * thread. vaultHelper comes from MediaBaseFragment.onViewCreated, so hiding depends on that having
 * run.
 */
package app.ui.browse;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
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
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.update.AppSetup;
import app.update.PrefsHelper;
import app.util.MainThreadRunner;
import app.vault.adapter.AudioListAdapter;
import app.vault.db.ActivityHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryState extends MediaBaseFragment {

    // Views
    public LinearLayout noFolderLayout;
    public static Button hideButton;
    public RecyclerView recyclerView;

    // State
   public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    public ArrayList<Model_Media> audioList;
    public ArrayList<String> folderNames = new ArrayList<>();
    public AudioListAdapter adapter;
    /**
     * Set from the folderornot argument. When true, files go to folderPath under the audio vault,
     * and records carry both folder names.
     */
    public boolean inFolder;
    public String folderPath;
    public String folderShowName;
    /**
     * Reset to false in onDestroy.
     */
    public static boolean isActive;
    public ProgressDialog progressDialog;
    public ActivityHelper activityHelper;

    public GalleryState() {

        this.audioList = new ArrayList<>();
    }

    // start hiding the selected items
    private void startHiding() {

        // Only the first item is passed in; hideAudioRecursively walks the rest of the list in a
        // loop.
        if (selectedMedia != null && selectedMedia.size() != 0) {
            hideAudioRecursively(selectedMedia, selectedMedia.get(0));
        }
    }

    // create a click listener for hiding files
    private void onHideClicked(View view) {
        // An empty selection only shows a toast. Otherwise the dialog is shown if it is not
        // already visible, and hiding runs off the main thread.
        if (selectedMedia.isEmpty()) {
            Toast.makeText(getContext(), getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            new Thread(() -> {
                startHiding();
            }).start();
        }
    }

    // close progress and finish activity
    private void dismissAndFinish() {
        // The null check covers a call made before initViews created the dialog. finish is skipped
        // when the fragment is detached.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // close progress and finish if error occurs
    private void dismissAndFinishOnError() {
        // Posted when the last item fails to move or its record step throws; the steps match
        // dismissAndFinish.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // create a function to load music
    public void loadAudioFiles() {
        // Runs on the thread started in initViews. The selection is_music != 0 keeps only rows
        // flagged as music, in the provider's default order. Columns are read by position in the
        // order _data, title, date_modified, date_added.
        audioList.clear();
        folderNames.clear();
        folderNames.add("All Audio");
        Cursor cursor = requireActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "date_modified", "date_added"}, "is_music != 0 ", null, null);
        if (cursor != null) {
            File file = null;
            while (cursor.moveToNext()) {
                int duration = 0;
                String path = cursor.getString(0);
                String title = cursor.getString(1);
                // A null title becomes an empty name.
                String name = title == null ? "" : title;
                String modifiedDate = cursor.getString(2);
                String addedDate = cursor.getString(3);
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                // A track without embedded art leaves bitmap null. Only an exception from the
                // retriever falls back to the music drawable, and only while the fragment is
                // attached to an activity.
                try {
                    android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(path);
                    byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                    // Released before decoding, since only the byte array is needed from here on.
                    mediaMetadataRetriever.release();
                    if (embeddedPicture != null) {
                        bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.music);
                    }
                }
                // A second retriever reads the duration as text in milliseconds. A missing value
                // or any failure leaves duration at 0.
                try {
                    Uri uri = Uri.parse(path);
                    android.media.MediaMetadataRetriever mediaMetadataRetriever2 = new android.media.MediaMetadataRetriever();
                    mediaMetadataRetriever2.setDataSource(requireActivity(), uri);
                    String durationText = mediaMetadataRetriever2.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mediaMetadataRetriever2.release();
                    duration = durationText != null ? Integer.parseInt(durationText) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows whose file is missing are dropped, though the metadata reads for them have
                // already run.
                if (file != null && file.exists()) {
                    Model_Media mediaModel = new Model_Media();
                    mediaModel.setThumb(bitmap);
                    mediaModel.setName(name);
                    mediaModel.setPath(path);
                    // Length holds the duration in milliseconds as a string, e.g. a three-minute
                    // track gives 180000.
                    mediaModel.setLength(String.valueOf(duration));
                    mediaModel.setAddeddate(addedDate);
                    mediaModel.setModifieddate(modifiedDate);
                    audioList.add(mediaModel);
                }
            }
            cursor.close();
            // View work must happen on the main thread, so the result is handed over after the
            // cursor closes. A null cursor posts nothing, and the dialog shown in initViews stays
            // up.
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    updateViewState();
                }
            });
        }
    }

    // runs when all data is loaded
    public void updateViewState() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Shows the empty-state layout when the list is null or empty, and hides it otherwise.
        if (audioList != null && audioList.size() > 0)
            noFolderLayout.setVisibility(View.GONE);
        else
            noFolderLayout.setVisibility(View.VISIBLE);

        populateRecycler(audioList);
    }

    public void populateRecycler(ArrayList<Model_Media> arrayList) {
        if (getActivity() != null) {
            // Makes a new adapter and layout manager on each call. The view cache is sized to the
            // list, so up to that many off-screen rows stay cached.
            adapter = new AudioListAdapter(getActivity(), arrayList);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemViewCacheSize(arrayList.size());
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }
    }


    public final void setupClickListeners() {
        hideButton.setOnClickListener(view -> onHideClicked(view));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cvallaudio, container, false);
        AppSetup.setup(getActivity());
        if (getArguments() != null) {
            // Argument keys here are folderornot, folderpath and audiofoldershowname. Without
            // arguments inFolder stays false.
            inFolder = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                folderPath = getArguments().getString("folderpath");
            }
            if (getArguments().getString("audiofoldershowname") != null) {
                folderShowName = getArguments().getString("audiofoldershowname");
            }
        }
        initViews(rootView);
        setupClickListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it only clears the static flag.
        isActive = false;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts with an empty selection instead of one left in the static field by
        // an earlier instance. super runs first, which creates vaultHelper.
        if (selectedMedia != null) {
            selectedMedia = new ArrayList<>();
        }
    }

    public final void initViews(View view) {
        activityHelper = new ActivityHelper(getActivity());
        progressDialog = new ProgressDialog(requireActivity(), R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));
        recyclerView = view.findViewById(R.id.local_audio_recyclerView);
        noFolderLayout = view.findViewById(R.id.no_audio_folder);
        hideButton = view.findViewById(R.id.btn_audio_hide);
        // Shown before loading starts and dismissed by updateViewState once the results are
        // posted.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Loading uses a raw thread with no pre or post hooks, so loadAudioFiles posts its own
        // result to the main thread.
        new Thread(this::loadAudioFiles).start();
    }


    /**
     * Finds the index of item by path, using 0 when it is not found. It moves and renames that
     * file, then loops on to index + 1. When index is the last
     * index, it stores the refresh flag, clears the list and finishes the activity on the main
     * thread.
     */
    public final void hideAudioRecursively(ArrayList<Model_Media> items, Model_Media item) {
        int index = 0;
        // The search runs only on a non-empty list. For items [a, b, c] and item c it stops at 2.
        if (items != null && items.size() > 0) {
            index = 0;
            while (index < items.size()) {
                if (items.get(index).getPath().equals(item.getPath())) {
                    break;
                }
                index++;
            }
            // not found: start from the first item
            if (index >= items.size()) {
                index = 0;
            }
        }

        // One pass per item. A pass that does not return at the last index sets item to the next
        // entry; index + 1 is in range for every earlier index.
        while (item != null) {
            String path = item.getPath();
            File moveFile;
            File mainDir = null;

            // Any exception from the move, not only IOException, counts as a failed move and sends
            // the item down the skip branch.
            try {
                if (inFolder) {
                    mainDir = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderPath);
                    moveFile = NetworkUtils.moveFile(getContext(), new File(path), mainDir, false);
                } else {
                    mainDir = FileUtils.AUDIO_FILE;
                    moveFile = NetworkUtils.moveFile(getContext(), new File(path), mainDir, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                moveFile = null;
            } catch (Exception e) {
                e.getLocalizedMessage();
                moveFile = null;
            }

            if (moveFile != null && mainDir != null) {
                try {
                    // The moved file normally gets a random 35-character name in its new directory.
                    // The record keeps the original directory and name so the file can be mapped back.
                    String randomName = NetworkUtils.randomName(35);
                    String renamedPath;
                    if (moveFile.getParentFile() != null) {
                        renamedPath = moveFile.getParentFile().getAbsolutePath() + "/" + randomName;
                    } else {
                        renamedPath = null;
                    }
                    // With no parent or a failed rename, the record keeps the moved file's current
                    // name, and the walk still continues.
                    boolean renamed = renamedPath != null ? moveFile.renameTo(new File(renamedPath)) : false;
                    if (!renamed && moveFile.exists()) {
                        randomName = moveFile.getName();
                        renamed = true;
                    }
                    // After the fallback, renamed is false only when a failed rename leaves no
                    // file at the moved path; then no record is written.
                    if (renamed) {
                        MMedia mMedia = new MMedia();
                        mMedia.setContentType(MMedia.AUDIO_CONTENT);
                        mMedia.setIsDirectory(MMedia.DIR_FILE);
                        // The old parent can be null for a bare file name. The record then has no
                        // old path but still keeps the old name.
                        File oldParent = new File(item.getPath()).getParentFile();
                        if (oldParent != null) {
                            mMedia.setOldPath(oldParent.getAbsolutePath());
                        }
                        mMedia.setOldFileName(new File(item.getPath()).getName());
                        mMedia.setNewPath(mainDir.getAbsolutePath());
                        mMedia.setNewFileName(randomName);
                        if (inFolder) {
                            mMedia.setChildFolderEncryptName(folderPath);
                            mMedia.setChildFolderShowName(folderShowName);
                        }
                        vaultHelper.insertMedia(mMedia);
                    }
                    // At the last index the flag is 1 inside a folder and 0 at the vault root.
                    // Clearing items also clears selectedMedia when called from startHiding.
                    if (items != null && items.size() - 1 == index) {
                        if (inFolder) {
                            PrefsHelper.putInt("audioRefresh", 1);
                        } else {
                            PrefsHelper.putInt("audioRefresh", 0);
                        }
                        items.clear();
                        MainThreadRunner.post(() -> dismissAndFinish());
                        return;
                    }
                } catch (Exception e) {
                    // An exception while renaming or writing the record skips that item. At the
                    // last index it still stores the flag and finishes through the error path.
                    e.getLocalizedMessage();
                    if (items != null && items.size() - 1 == index) {
                        PrefsHelper.putInt("audioRefresh", inFolder ? 1 : 0);
                        items.clear();
                        MainThreadRunner.post(() -> dismissAndFinishOnError());
                        return;
                    }
                }
                item = null;
                try {
                    // The loop moves on to the next item.
                    if (items != null && items.size() > 0) {
                        int nextIndex = index + 1;
                        if (nextIndex < items.size()) {
                            index = nextIndex;
                            item = items.get(nextIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed move writes no record. At the last index the flag is still stored and
                // the activity finished; otherwise the walk moves on. For [a, b] with a failing, b
                // is still moved and the screen closes after b.
                if (items != null && items.size() - 1 == index) {
                    if (inFolder) {
                        PrefsHelper.putInt("audioRefresh", 1);
                    } else {
                        PrefsHelper.putInt("audioRefresh", 0);
                    }
                    items.clear();
                    MainThreadRunner.post(() -> dismissAndFinishOnError());
                    return;
                }
                item = null;
                try {
                    if (items != null && items.size() > 0) {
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
    }

}
