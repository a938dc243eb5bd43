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

/**
 * Copies audio files into RestoredAudios, or deletes them when deleting is set. A progress dialog
 * is shown and the result goes to the callback after a delay.
 */
public class FileTransferTask extends AsyncTask<String, Integer, String> {
    public Activity activity;
    public ArrayList<AudioModel> audioFiles;
    public TextView abcd;
    public TextView tvNumber;
    public TextView tv_total_num;
    public TextView tv_photos;
    public ConstraintLayout cl_main;
    public AlertDialog progressDialog;
    public TextView tv_recovery;

    public Handler handler;
    public int progress = 0;
    public ResultCallback callback;
    /**
     * The three-argument constructor leaves this false, so that task copies.
     */
    public boolean deleting = false;
    public LinearLayout adLayout;
    public View nativeView;
    public View bannerView;
    public ShimmerFrameLayout shimmerBanner165;
    public ShimmerFrameLayout shimmerbanner200;

    public interface ResultCallback {
        void onResult(String str);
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
     * Dismiss errors are ignored. The callback gets "" instead of null.
     */
    private void finishWithResult(String str) {
        try {
            AlertDialog alertDialog = this.progressDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
        }
        if (this.callback != null) {
            String str2 = "";
            if (str == null) {
                this.callback.onResult(str2);
            } else {
                this.callback.onResult(str);
            }
        }
    }

    /**
     * The destination is truncated and overwritten if it already exists.
     */
    public void copyFile(File file, File file2) throws IOException {
        FileChannel newChannel = new FileInputStream(file).getChannel();
        FileChannel newChannel2 = new FileOutputStream(file2).getChannel();
        newChannel.transferTo(0, newChannel.size(), newChannel2);
        newChannel.close();
        if (newChannel2 != null) {
            newChannel2.close();
        }
    }


    @Override
    public String doInBackground(String... strArr) {
        // Missing files are skipped. Progress is set to index + 1, not to a count, so if the file
        // at index 1 is missing the value jumps from 1 to 3.
        if (deleting) {
            for (int i2 = 0; i2 < this.audioFiles.size(); i2++) {
                File file = new File(this.audioFiles.get(i2).getPathPhoto());
                if (file.exists()) {
                    // overwrite the content twice before deleting the file
                    for (int i3 = 0; i3 < 2; i3++) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                            fileOutputStream.write("0".getBytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception unused) {
                        }
                    }
                    // The result of delete is ignored; the media scan is requested for the path
                    // either way.
                    file.delete();
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        this.activity.sendBroadcast(intent);
                    }
                    new MediaScanner(this.activity, file);
                    this.progress = i2 + 1;
                    publishProgress(new Integer[]{Integer.valueOf(this.progress)});
                }
            }
        } else {
            // The first missing source or failed copy ends the task with "Er1". Files after it are
            // not copied and earlier copies stay.
            for (int i4 = 0; i4 < this.audioFiles.size(); i4++) {
                File file2 = new File(this.audioFiles.get(i4).getPathPhoto());
                Activity activity = this.activity;
                File file3 = new File(AppUtils.getDownloadPath(activity, "RestoredAudios"));
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getDownloadPath(this.activity, "RestoredAudios"));
                sb.append(File.separator);
                if (!file2.exists()) {
                    return "Er1";
                }
                // The copy keeps only the source file name, so files with the same name from
                // different folders overwrite one another.
                sb.append(getFileName(this.audioFiles.get(i4).getPathPhoto()));
                File file4 = new File(sb.toString());
                try {
                    if (!file4.exists()) {
                        file3.mkdirs();
                    }
                    copyFile(file2, file4);
                    if (Build.VERSION.SDK_INT >= 19) {

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(file4));
                        this.activity.sendBroadcast(mediaScanIntent);
                    }
                    new MediaScanner(this.activity, file4);
                    this.progress = i4 + 1;
                    publishProgress(Integer.valueOf(this.progress));
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Er1";
                }
            }
        }
        try {
            // Adds a 2 s pause before onPostExecute in both branches. The "Er1" return skips it.
            Thread.sleep(2000);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a non-cancelable dialog: red with delete text, or blue with recover text. Ads appear
     * only for non-premium users with a network. Native is tried first, and the banner is a
     * fallback only when its own key is "Google".
     */
    public void showDialog(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        this.abcd = (TextView) inflate.findViewById(R.id.abcd);
        this.tvNumber = (TextView) inflate.findViewById(R.id.tvNumber);
        this.tv_total_num = (TextView) inflate.findViewById(R.id.tv_total_num);
        this.tv_photos = (TextView) inflate.findViewById(R.id.tvPhotos);
        this.cl_main = (ConstraintLayout) inflate.findViewById(R.id.cv_main);
        this.tv_recovery = (TextView) inflate.findViewById(R.id.tv_recovery);
        this.shimmerbanner200 = inflate.findViewById(R.id.shimmer_native_200);
        this.shimmerBanner165 =  inflate.findViewById(R.id.shimmer_banner_165);

        nativeView =  inflate.findViewById(R.id.shimmer_native_view);
        bannerView =  inflate.findViewById(R.id.shimmer_banner_view);
        adLayout = inflate.findViewById(R.id.linear_ad);

        builder.setView(inflate);
        AlertDialog dialog = builder.create();
        AppUtils.setFullScreen(dialog);

        progressDialog = dialog;
        if (this.deleting) {
            this.abcd.setText("It may take a few seconds to Delete the file(s), please wait...");
            this.cl_main.setBackgroundColor(activity.getResources().getColor(R.color.red));
            this.tv_recovery.setText(activity.getResources().getString(R.string.deleting));

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(67108864);
                window.setStatusBarColor(activity.getResources().getColor(R.color.red));
            }
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                if(NetworkUtils.isNetworkAvailable(this.activity)) {
                    // The AdConfig fields are read right after this call.
                    AdConfig.loadAllAdConfig(activity, false);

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
            this.abcd.setText("It may take a few seconds to Recover the file(s), please wait...");
            this.tv_recovery.setText(activity.getResources().getString(R.string.recovering));
            this.cl_main.setBackgroundColor(activity.getResources().getColor(R.color.blue_new));
            if (Build.VERSION.SDK_INT >= 21) {
                Window window2 = activity.getWindow();
                window2.addFlags(Integer.MIN_VALUE);
                window2.clearFlags(67108864);
                window2.setStatusBarColor(activity.getResources().getColor(R.color.blue_new));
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

        // Shows the total as "/N"; tvNumber supplies the running count in front of it.
        this.tv_total_num.setText("/" + this.audioFiles.size());
        this.tv_photos.setText(activity.getResources().getString(R.string.audio));
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Returns the text after the last "/", for example "/a/b/x.mp3" gives "x.mp3". With no "/",
     * lastIndexOf is -1 and the whole string is returned.
     */
    public String getFileName(String str) {
        return str.substring(str.lastIndexOf("/") + 1);
    }

    /**
     * handler is set only by onProgressUpdate. A run that published no progress (an empty list, or
     * every file missing) dismisses the dialog and calls the callback at once; otherwise both happen
     * 5 s after the work ends.
     */
    @Override
    public void onPostExecute(final String str) {
        super.onPostExecute(str);
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileTransferTask.this.finishWithResult(str);
                }
            }, 5000);
        } else {
            finishWithResult(str);
        }
    }


    @Override
    public void onProgressUpdate(Integer... numArr) {
        super.onProgressUpdate(numArr);
        // Runs on the UI thread, so this handler is bound to the main looper. Each update replaces
        // it.
        this.handler = new Handler();
        if (deleting) {
            TextView textView = this.tvNumber;
            if (textView != null && numArr != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(numArr[0]);
                sb.append("");
                textView.setText(sb.toString());
            }
        } else {
            TextView textView2 = this.tvNumber;
            if (textView2 != null && numArr != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(numArr[0]);
                sb2.append("");
                textView2.setText(sb2.toString());
            }
        }
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // When the activity is finishing, no dialog is built. tvNumber and progressDialog then
        // stay null, and the null checks skip them.
        if (!this.activity.isFinishing()) {
            showDialog(this.activity);
        }
    }
}
