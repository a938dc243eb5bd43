/*
 * Processes each AudioModel's file on an AsyncTask, either copying it into a RestoredAudios
 * download folder or overwriting and deleting it, behind a full-screen progress dialog that cannot
 * be cancelled. onPreExecute shows the dialog unless the activity is finishing. doInBackground
 * does the file work and publishes i + 1 after each file handled. onProgressUpdate writes that
 * number next to the "/total" label and creates the handler. onPostExecute dismisses the dialog
 * and passes the result to the callback, delayed 5 s once any progress was published. The result
 * is null, reported as "", on success, and "Er1" when a copy fails.
 */
package recovery.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.AudioModel;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.AppUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileTransferTask extends AsyncTask<String, Integer, String> {
    public Activity activity;
    public ArrayList<AudioModel> audioFiles;
    public TextView messageText;
    public TextView tvNumber;
    public TextView tv_total_num;
    public TextView tv_photos;
    public ConstraintLayout cl_main;
    /**
     * Set by showDialog and cleared when finishWithResult dismisses it; it stays null if the
     * activity was finishing at start.
     */
    public AlertDialog progressDialog;
    public TextView tv_recovery;

    /**
     * Null until the first progress update; whether it is set decides if the finish is delayed.
     */
    public Handler handler;
    public int progress = 0;
    public ResultCallback callback;
    /**
     * False unless the four-argument constructor sets it, so by default the task copies files.
     */
    public boolean deleting = false;
    public LinearLayout adLayout;
    public View nativeView;
    public View bannerView;
    public ShimmerFrameLayout shimmerBanner165;
    public ShimmerFrameLayout shimmerbanner200;

    public interface ResultCallback {
        void onResult(String result);
    }

    public FileTransferTask(Activity activity, ArrayList<AudioModel> audioFiles, boolean deleting, ResultCallback callback) {
        this.deleting = deleting;
        this.activity = activity;
        this.audioFiles = audioFiles;
        this.callback = callback;
    }

    public FileTransferTask(Activity activity, ArrayList<AudioModel> audioFiles, ResultCallback callback) {
        this.activity = activity;
        this.audioFiles = audioFiles;
        this.callback = callback;
    }


    /**
     * Errors while dismissing are swallowed, so the callback still runs. A null result becomes "",
     * so the callback never receives null.
     */
    private void finishWithResult(String result) {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
        }
        if (this.callback != null) {
            if (result == null) {
                this.callback.onResult("");
            } else {
                this.callback.onResult(result);
            }
        }
    }

    /**
     * Copies the whole source from offset 0 through file channels. FileOutputStream creates or
     * truncates dest, so a file with the same name is overwritten.
     */
    public void copyFile(File source, File dest) throws IOException {
        FileChannel sourceChannel = new FileInputStream(source).getChannel();
        FileChannel destChannel = new FileOutputStream(dest).getChannel();
        sourceChannel.transferTo(0, sourceChannel.size(), destChannel);
        sourceChannel.close();
        if (destChannel != null) {
            destChannel.close();
        }
    }


    @Override
    public String doInBackground(String... params) {
        // Missing files are skipped without publishing, so the shown count can jump: with files 0
        // and 2 present and 1 missing, it shows 1 and then 3.
        if (deleting) {
            for (int i = 0; i < this.audioFiles.size(); i++) {
                File file = new File(this.audioFiles.get(i).getPathPhoto());
                if (file.exists()) {
                    // overwrite the content twice before deleting the file
                    for (int pass = 0; pass < 2; pass++) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                            // Opening with append false truncates, so each pass leaves a single
                            // "0" byte. Write errors are ignored, so the delete is still
                            // attempted.
                            fileOutputStream.write("0".getBytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception unused) {
                        }
                    }
                    // The delete result is not checked. The scan broadcast and MediaScanner both
                    // run on the old path so the media store can update its entry for it.
                    file.delete();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        this.activity.sendBroadcast(intent);
                    }
                    new MediaScanner(this.activity, file);
                    this.progress = i + 1;
                    publishProgress(this.progress);
                }
            }
        } else {
            // The first missing source or failed copy ends the task with "Er1". Files after it are
            // not copied and earlier copies stay.
            for (int i = 0; i < this.audioFiles.size(); i++) {
                File sourceFile = new File(this.audioFiles.get(i).getPathPhoto());
                // Rebuilt on every iteration, but always the same RestoredAudios folder.
                File restoreDir = new File(AppUtils.getDownloadPath(this.activity, "RestoredAudios"));
                StringBuilder destPath = new StringBuilder();
                destPath.append(AppUtils.getDownloadPath(this.activity, "RestoredAudios"));
                destPath.append(File.separator);
                if (!sourceFile.exists()) {
                    return "Er1";
                }
                // Only the last path segment is kept: "/x/y/song.mp3" becomes "song.mp3" under the
                // RestoredAudios folder.
                destPath.append(getFileName(this.audioFiles.get(i).getPathPhoto()));
                File destFile = new File(destPath.toString());
                try {
                    // A missing folder can only mean a missing dest, so the folder is created only
                    // then; if dest exists, its folder already does.
                    if (!destFile.exists()) {
                        restoreDir.mkdirs();
                    }
                    copyFile(sourceFile, destFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(destFile));
                        this.activity.sendBroadcast(mediaScanIntent);
                    }
                    new MediaScanner(this.activity, destFile);
                    this.progress = i + 1;
                    publishProgress(this.progress);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Er1";
                }
            }
        }
        // Runs only when no "Er1" return happened, holding the background thread 2 s before
        // onPostExecute.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Null marks success; finishWithResult turns it into "".
        return null;
    }

    /**
     * Inflates custom_dialog and keeps its views in fields so onProgressUpdate can reach tvNumber.
     * progressDialog is assigned before show(), so finishWithResult can dismiss it later. Text,
     * colours and status bar follow the deleting flag.
     */
    public void showDialog(Activity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        this.messageText = dialogView.findViewById(R.id.abcd);
        this.tvNumber = dialogView.findViewById(R.id.tvNumber);
        this.tv_total_num = dialogView.findViewById(R.id.tv_total_num);
        this.tv_photos = dialogView.findViewById(R.id.tvPhotos);
        this.cl_main = dialogView.findViewById(R.id.cv_main);
        this.tv_recovery = dialogView.findViewById(R.id.tv_recovery);
        this.shimmerbanner200 = dialogView.findViewById(R.id.shimmer_native_200);
        this.shimmerBanner165 =  dialogView.findViewById(R.id.shimmer_banner_165);

        nativeView =  dialogView.findViewById(R.id.shimmer_native_view);
        bannerView =  dialogView.findViewById(R.id.shimmer_banner_view);
        adLayout = dialogView.findViewById(R.id.linear_ad);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        AppUtils.setFullScreen(dialog);

        progressDialog = dialog;
        if (this.deleting) {
            this.messageText.setText("It may take a few seconds to Delete the file(s), please wait...");
            this.cl_main.setBackgroundColor(activity.getResources().getColor(R.color.red));
            this.tv_recovery.setText(activity.getResources().getString(R.string.deleting));

            // The status bar colour takes effect only with system bar backgrounds drawn and
            // translucent status cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.red));
            }
            // Ads are loaded only for non-premium users with a network connection; otherwise both
            // ad containers are hidden.
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                if(NetworkUtils.isNetworkAvailable(this.activity)) {
                    // Called before any AdConfig field is read below.
                    AdConfig.loadAllAdConfig(activity, false);

                    // The native ad is preferred. If it fails and the banner setting matches the
                    // same value, a banner is loaded into the same layout instead.
                    if (AdConfig.nativeAudioDeleteScanAd.equals("Google")) {
                        this.nativeView.setVisibility(View.VISIBLE);
                        this.bannerView.setVisibility(View.GONE);
                        AdManager.loadNativeAd(activity, adLayout, shimmerbanner200, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioDeleteScanAd, R.layout.top_on_200dp_red, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onFailed() {

                                if (AdConfig.bannerAudioDeleteScanAd.equals("Google")) {
                                    bannerView.setVisibility(View.VISIBLE);
                                    nativeView.setVisibility(View.GONE);

                                    AdManager.loadBannerBiggerThan50(activity, adLayout, shimmerBanner165, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioDeleteScanAd, null);

                                }
                            }
                        });
                    } else if (AdConfig.bannerAudioDeleteScanAd.equals("Google")) {
                        this.bannerView.setVisibility(View.VISIBLE);

                        this.nativeView.setVisibility(View.GONE);
                        AdManager.loadBannerBiggerThan50(activity, adLayout, shimmerBanner165, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioDeleteScanAd, null);

                    } else {
                        this.nativeView.setVisibility(View.GONE);
                        this.bannerView.setVisibility(View.GONE);
                    }

                }else {

                    nativeView.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);

                }
            }else {

                nativeView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);

            }


        } else {
            // Mirrors the delete branch with recovery text, blue colours and the recover-scan ad
            // settings.
            this.messageText.setText("It may take a few seconds to Recover the file(s), please wait...");
            this.tv_recovery.setText(activity.getResources().getString(R.string.recovering));
            this.cl_main.setBackgroundColor(activity.getResources().getColor(R.color.blue_new));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.blue_new));
            }

            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                if(NetworkUtils.isNetworkAvailable(this.activity)){

                    AdConfig.loadAllAdConfig(activity, false);

                    if (AdConfig.nativeAudioRecoverScanAd.equals("Google")) {
                        this.nativeView.setVisibility(View.VISIBLE);

                        this.bannerView.setVisibility(View.GONE);
                        AdManager.loadNativeAd(activity, adLayout, shimmerbanner200, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioRecoverScanAd, R.layout.top_on_200dp_blue, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerAudioRecoverScanAd.equals("Google")) {
                                    bannerView.setVisibility(View.VISIBLE);
                                    nativeView.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(activity, adLayout, shimmerBanner165, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioRecoverScanAd, null);

                                }
                            }
                        });
                    } else if (AdConfig.bannerAudioRecoverScanAd.equals("Google")) {
                        this.bannerView.setVisibility(View.VISIBLE);
                        this.nativeView.setVisibility(View.GONE);

                        AdManager.loadBannerBiggerThan50(activity, adLayout, shimmerBanner165, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioRecoverScanAd, null);

                    } else {
                        this.nativeView.setVisibility(View.GONE);
                        this.bannerView.setVisibility(View.GONE);
                    }

                }else {
                    nativeView.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);

                }
            }else {
                nativeView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);

            }
        }

        // Together with tvNumber this reads as, for example, "3" and "/10".
        this.tv_total_num.setText("/" + this.audioFiles.size());
        this.tv_photos.setText(activity.getResources().getString(R.string.audio));
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Cannot be cancelled, so a back press cannot close it while files are processed.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * A path without "/" is returned whole, since lastIndexOf gives -1 and the substring starts at
     * 0.
     */
    public String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * handler is set only by onProgressUpdate. A run that published no progress (an empty list, or
     * every file missing) dismisses the dialog and calls the callback at once; otherwise both happen
     * 5 s after the work ends.
     */
    @Override
    public void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileTransferTask.this.finishWithResult(result);
                }
            }, 5000);
        } else {
            finishWithResult(result);
        }
    }


    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Created on the UI thread at every update; it serves as the marker and poster for the
        // delayed finish in onPostExecute.
        this.handler = new Handler();
        if (deleting) {
            TextView textView = this.tvNumber;
            if (textView != null && values != null) {
                StringBuilder sb = new StringBuilder();
                // values[0] is the latest i + 1 published by doInBackground; both branches write
                // it the same way.
                sb.append(values[0]);
                sb.append("");
                textView.setText(sb.toString());
            }
        } else {
            TextView textView = this.tvNumber;
            if (textView != null && values != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(values[0]);
                sb.append("");
                textView.setText(sb.toString());
            }
        }
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // When the activity is finishing no dialog is built, so tvNumber stays null and
        // finishWithResult only calls the callback.
        if (!this.activity.isFinishing()) {
            showDialog(this.activity);
        }
    }
}
