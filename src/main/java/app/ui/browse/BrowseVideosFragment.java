/*
 * Lets the user pick a video with ACTION_PICK and moves the resolved file into the vault's video
 * directory, or into a folderPath sub-folder in folder mode. The move runs directly inside
 * onActivityResult, so it runs on the main thread rather than a worker. As for audio, the moved
 * file is renamed to a random 35-character name and a record keeping both locations is inserted.
 * The "videoRefresh" preference is then set, and the activity is finished. A move failure shows a
 * toast and also finishes the activity.
 */
package app.ui.browse;

import android.app.Activity;
import android.content.Context;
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
import app.update.AppSetup;
import app.update.PrefsHelper;

import java.io.File;

public class BrowseVideosFragment extends MediaBaseFragment {

    public TextView browseView;
    public ActivityHelper fileHelper;

    // check, is work from folder or not,
    public boolean isFolder;
    public String folderPath;
    public String folderShowName;

    public long lastClickTime = 0L;

    /**
     * Both failure helpers show the toast and then close the host activity, so a failed hide also
     * leaves this screen.
     */
    private void showHideFailedAndFinish() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }
    private void showHideFailedAndFinishOnError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_browse, container, false);

        AppSetup.init(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // These argument keys carry a "video" prefix, unlike the audio screen's keys. A
            // missing boolean key leaves folder mode off.
            isFolder = bundle.getBoolean("videofolderornot");

            if (bundle.getString("videofolderpath") != null) {
                folderPath = bundle.getString("videofolderpath");
            }
            if (bundle.getString("videofoldershowname") != null) {
                folderShowName = bundle.getString("videofoldershowname");
            }
        }

        fileHelper = new ActivityHelper(requireContext());
        browseView = view.findViewById(R.id.tv_browse_video);

        browseView.setOnClickListener(v -> {
            openVideoPicker(v);
        });


        return view;
    }


    private void openVideoPicker(final View view) {
        // Mis-clicking prevention, using threshold of 2000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
            return;
        }
        // The timestamp is updated only for a tap that gets through. Any tap within 2000 ms of the
        // last accepted one is ignored.
        lastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, "Select Video"), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==Activity.RESULT_OK && requestCode==101 && data!=null){

            try {
                // The path is resolved twice. A null result throws here and is swallowed by the
                // empty catch below, so the pick is silently dropped; an empty path is also
                // skipped.
                if (!UriPathResolver.getPath(getActivity(), data.getData()).isEmpty()) {
                    String videoPath = UriPathResolver.getPath(getActivity(), data.getData());

                    if (videoPath.equals("Select Video Only")) {
                        Toast.makeText(getActivity(), "You can't hide drive file", Toast.LENGTH_SHORT).show();

                    } else {

                        if (!videoPath.isEmpty()) {
                            hideVideoFile(videoPath);
                        }
                    }
                }

            } catch (Exception ignored) { }

        }
    }

    /**
     * Runs on the caller's thread; from onActivityResult that is the main thread.
     */
    public final void hideVideoFile(String path) {
        File movedFile = null;
        File file = null;
        File destFolder = null;

        // In folder mode the destination is the video directory plus "/" plus folderPath.
        if (isFolder) {

            try {
                // folder path,
                destFolder = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
                file = new File(path);
                movedFile = NetworkUtils.moveFile(getContext(), file, destFolder, false);

            } catch (Exception e) {
                String error = e.getLocalizedMessage();

                if (getActivity() != null) {
                    // show failed toast,
                    getActivity().runOnUiThread(() -> {
                        // When called on the main thread, runOnUiThread runs the helper at once,
                        // before the return below.
                        showHideFailedAndFinish();

                    });
                }

                return;
            }

        } else {

            try {
                // destFolder is set here too, so the record's new path is filled in root mode.
                destFolder = FileUtils.VIDEO_FILE;
                file = new File(path);
                movedFile = NetworkUtils.moveFile(getContext(), file, FileUtils.VIDEO_FILE, false);

            } catch (Exception e) {
                String error = e.getLocalizedMessage();

                if (getActivity() != null) {
                    // show failed toast,
                    getActivity().runOnUiThread(() -> {
                        showHideFailedAndFinishOnError();

                    });
                }

                return;
            }

        }



        // The moved file normally gets a random 35-character name. Its original name is kept only
        // in the record.
        String newName = NetworkUtils.randomString(35);
        // The random name is placed in the moved file's parent directory. If the rename fails, the
        // fallback below keeps the current name.
        File finalFile = new File(movedFile.getParentFile().getAbsolutePath() + "/" + newName);
        boolean res = movedFile.renameTo(finalFile);
        if (!res) {
            // keep the moved file under its current name so it is still recorded
            newName = movedFile.getName();
            res = true;
        }



        // Because res was forced to true above, the record is written whenever the move returned.
        if (res) {

            MMedia media = new MMedia();
            media.setContentType(MMedia.VIDEO_CONTENT);
            media.setIsDirectory(MMedia.DIR_FILE);
            // The old directory and name come from the picked path, split at its last separator.
            media.setOldPath(file.getParentFile().getAbsolutePath());
            media.setOldFileName(file.getName());
            media.setNewPath(destFolder.getAbsolutePath());
            media.setNewFileName(newName);

            if (isFolder) {
                media.setChildFolderEncryptName(folderPath);
                media.setChildFolderShowName(folderShowName);
            }

            vaultHelper.insertMedia(media);

            // videoRefresh is 1 after a child-folder hide and 0 after a root hide.
            if (isFolder) {
                PrefsHelper.putInt("videoRefresh", 1);

            } else {
                PrefsHelper.putInt("videoRefresh", 0);
            }
        }

        // hide video done here,
        if (getActivity() != null) {
            // finish is called directly here, with no runOnUiThread, unlike the failure paths.
            getActivity().finish();
        }
    }
}
