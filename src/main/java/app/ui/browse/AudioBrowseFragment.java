/*
 * Lets the user pick an audio file through the system content chooser, resolves the returned Uri
 * to a file path, and moves that file into the vault's audio directory on a new background thread.
 * In folder mode the file goes into a sub-folder named by folderPath instead. Once moved, the file
 * is renamed to a random 35-character name, and a media record is inserted that keeps the old and
 * new locations. The code then sets the "audioRefresh" preference to 1 and finishes the host
 * activity. isFolder, folderPath and folderShowName come from the fragment arguments read in
 * onCreateView. If any move step fails, the code shows a toast on the UI thread and returns
 * without writing a record.
 */
package app.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.ActivityHelper;
import app.vault.db.NetworkUtils;
import app.vault.db.UriPathResolver;
import app.update.PrefsHelper;

import java.io.File;

public class AudioBrowseFragment extends MediaBaseFragment {

    public TextView browseView;
    public ActivityHelper fileHelper;
    // check, is work from folder or not,
    public boolean isFolder;
    /**
     * Relative sub-path appended under the audio vault directory in folder mode. The same value is
     * stored as the record's child folder encrypt name.
     */
    public String folderPath;
    public String folderShowName;

    /**
     * elapsedRealtime of the last picker tap that got through. Starting at 0 lets the first tap
     * pass once the device has been up for 2000 ms.
     */
    public long lastClickTime = 0L;

    /*===============================*/
    // UI callbacks, run from the background thread,
    private void showHideFailedToast() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
    }
    private void showHideFailedToastOnError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
    }
    private void showHideFailedToastOnFolderError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
    }
    private void showHideFailedToastOnFileError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
    }
    private void finishActivity() {
        getActivity().finish();
    }
    /*===============================*/

    private void moveAudioToVault(String path) {

        // Runs on the worker thread started by hideAudioInBackground. The vault directory path
        // must be non-empty before anything is moved; an exception while reading it also aborts,
        // with a toast.
        try {
            if (FileUtils.AUDIO_FILE.getAbsolutePath() == null ||
                    FileUtils.AUDIO_FILE.getAbsolutePath().equals("")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // toast error,
                        showHideFailedToast();

                    });
                }
                return;
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                // show failed toast,
                getActivity().runOnUiThread(() -> {
                    showHideFailedToastOnError();

                });
            }

            String log = e.getLocalizedMessage();

            return;
        }


        File movedFile = null;
        File file = null;
        File destFolder = null;

        // In folder mode the destination is the audio directory plus "/" plus folderPath. For
        // example, folderPath "x1" gives "<audio dir>/x1".
        if (isFolder) {
            try {
                // folder path,
                destFolder = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderPath);
                file = new File(path);
                // The file returned here is the one the rename and record steps below work on.
                movedFile = NetworkUtils.moveFile(getContext(), file, destFolder, false);

            } catch (Exception e) {
                String error = e.getLocalizedMessage();

                if (getActivity() != null) {
                    // show failed toast,
                    getActivity().runOnUiThread(() -> {
                        showHideFailedToastOnFolderError();

                    });
                }

                return;
            }

        } else {

            try {
                // destFolder is set here as well, so the record's new path is filled in both
                // modes.
                destFolder = FileUtils.AUDIO_FILE;
                file = new File(path);
                movedFile = NetworkUtils.moveFile(getContext(), file, FileUtils.AUDIO_FILE, false);

            } catch (Exception e) {
                String error = e.getLocalizedMessage();

                if (getActivity() != null) {
                    // show failed toast,
                    getActivity().runOnUiThread(() -> {
                        showHideFailedToastOnFileError();

                    });
                }

                return;
            }

        }



        // The moved file normally gets a random 35-character name in the same directory. Its
        // original name survives only in the database record.
        String newName = NetworkUtils.randomString(35);
        File finalFile = new File(movedFile.getParentFile().getAbsolutePath() + "/" + newName);
        boolean res = movedFile.renameTo(finalFile);

        // If renameTo returns false, the record is inserted under the file's current name.
        if (!res) {
            newName = movedFile.getName();
            res = true;
        }
        // The branch above forces res to true, so this block runs whenever the move step returned
        // without throwing.
        if (res) {
            MMedia media = new MMedia();
            media.setContentType(MMedia.AUDIO_CONTENT);
            media.setIsDirectory(MMedia.DIR_FILE);
            // The old location is split into the parent directory and the name. For example,
            // "/storage/Music/a.mp3" becomes "/storage/Music" and "a.mp3".
            media.setOldPath(file.getParentFile().getAbsolutePath());
            media.setOldFileName(file.getName());
            // The new path is destFolder itself, while the new name is the random name or the
            // fallback name.
            media.setNewPath(destFolder.getAbsolutePath());
            media.setNewFileName(newName);

            if (isFolder) {
                media.setChildFolderEncryptName(folderPath);
                media.setChildFolderShowName(folderShowName);
            }
            vaultHelper.insertMedia(media);


            // Set to 1 after every inserted record, in both folder and root mode.
            PrefsHelper.putInt("audioRefresh", 1);

        }

        // hide audio done here,
        if (getActivity() != null) {
            // Finishing is posted to the UI thread because this method runs on the worker thread.
            getActivity().runOnUiThread(() -> {
                finishActivity();
            });
        }
    }

    private void openAudioPicker(final View view) {
        // Mis-clicking prevention, using threshold of 2000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
            return;
        }
        // The timestamp is updated only for a tap that passes. For example, after a tap accepted
        // at 10000 ms, a tap at 11500 is ignored and one at 12000 passes.
        lastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Audio "), 101 );


    }

    public final void hideAudioInBackground(String path) {
        // A new thread is started for every call, so two quick picks would be moved at the same
        // time.
        Thread thread = new Thread(() -> {
            moveAudioToVault(path);


        });
        thread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==Activity.RESULT_OK && requestCode==101 && data!=null){

            String audioPath = null;
            // If the resolver throws, audioPath stays null and the pick is dropped after the stack
            // trace is printed.
            try {
                audioPath = UriPathResolver.getPath(requireContext(), data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (audioPath!=null) {
                // The resolver may return this literal marker instead of a path. In that case only
                // a toast is shown and nothing is moved.
                if (audioPath.equals("Select Video Only")) {
                    Toast.makeText(getActivity(), "You can't hide drive file", Toast.LENGTH_SHORT).show();

                } else {
                    hideAudioInBackground(audioPath);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cv_audio_browser, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean defaults to false when the key is absent. The null checks keep folderPath
            // and folderShowName at their previous values (null at first) when those keys are
            // missing.
            isFolder = bundle.getBoolean("folderornot");
            if (bundle.getString("folderpath") != null) {
                folderPath = bundle.getString("folderpath");
            }
            if (bundle.getString("audiofoldershowname") != null) {
                folderShowName = bundle.getString("audiofoldershowname");
            }
        }

        fileHelper = new ActivityHelper(getActivity());
        browseView = view.findViewById(R.id.tv_browse_video);

        browseView.setOnClickListener(v -> {
            openAudioPicker(v);
        });





        return view;
    }
}
