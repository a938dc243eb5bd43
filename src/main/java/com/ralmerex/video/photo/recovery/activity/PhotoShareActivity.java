/*
 * Shows one recovered photo, video or audio file described by intent extras, and lets the user
 * recover, delete, preview, play or share it. onCreate calls readIntentExtras, initViews,
 * populateInfo and setClickListeners in that order, because each later step reads fields the
 * earlier ones fill. The fileType extra picks the photo, video or audio branch in the click,
 * preview, recover and delete handlers. Deletion edits the static album lists of the scanner
 * activities and may reopen an album screen. Audio playback runs in a dialog that shares the
 * mediaPlayer, progressHandler and seek bar fields, and a connectivity receiver drives a
 * no-internet dialog.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.audio.AudioActivity;
import com.ralmerex.video.photo.recovery.activity.audio.AudioAlbumActivity;
import com.ralmerex.video.photo.recovery.activity.audio.AudioScannerActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotoAlbumActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotoScannerActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotosActivity;
import com.ralmerex.video.photo.recovery.activity.video.VideoActivity;
import com.ralmerex.video.photo.recovery.activity.video.VideoAlbumActivity;
import com.ralmerex.video.photo.recovery.activity.video.VideoScannerActivity;
import com.ralmerex.video.photo.recovery.model.photos.AudioModel;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.vault.db.NetworkUtils;
import app.rating.RateAppDialog;
import app.network.monitor.ConnectivityReceiver;
import recovery.task.FileTransferTask;
import recovery.task.PhotoRecoverTask;
import recovery.task.VideoRecoveryTask;
import app.ui.PermissionActivity;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.ContextHolder;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Also acts as the click listener whose onClick switch handles preview and share views by id, and
 * as the NetworkListener passed to the ConnectivityReceiver built in initViews.
 */
public class PhotoShareActivity extends PermissionActivity implements View.OnClickListener, ConnectivityReceiver.NetworkListener {
    /**
     * Registered for connectivity broadcasts in initViews and unregistered in onDestroy, so each
     * created activity holds one registration.
     */
    private BroadcastReceiver mNetworkReceiver;

    public Context context;
    /**
     * Replaced wholesale by the serialized lists in readIntentExtras. Each can become null there
     * when its extra is absent, which the delete fallback checks before using photoList or
     * videoList.
     */
    public ArrayList<PhotoModel> photoList = new ArrayList<>();
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public ArrayList<AudioModel> audioList = new ArrayList<>();
    /**
     * These three lists are static and shared across instances. The delete callbacks reassign each
     * one to every remaining album's list in turn while summing counts, so afterwards it refers to
     * the last album's list.
     */
    public static ArrayList<PhotoModel> photoAlbumList = new ArrayList<>();
    public static ArrayList<VideoModel> videoAlbumList = new ArrayList<>();
    public static ArrayList<AudioModel> audioAlbumList = new ArrayList<>();
    public Activity activity;
    public ImageView homeButton;
    public LinearLayout recoverLayout;
    public TextView photoNameText, dateText, sizeText, tvPath;
    public TextView tvPathTop;
    public ImageView imagePreview, ivPreview, imageOpen, ivView, playButton;
    public VideoView videoView;
    public ImageView playIcon;
    public File file;
    public RelativeLayout viewClickLayout;
    public View viewTool, viewPreview;
    public LinearLayout shareOneLayout;
    public RelativeLayout fullViewLayout;
    public ScrollView scrollView;
    public int position;
    /**
     * Index into the scanner activity's static album list for the current media type; the delete
     * callbacks use it to find, and possibly remove, the album holding this file.
     */
    public int scanPosition;
    public String fileName;
    /**
     * True opens the screen in delete mode (full view, delete button tagged "Delete"); false opens
     * home mode with the share layout and a delayed rate prompt.
     */
    public boolean shareVisible;
    public int duration;
    /**
     * Compared case-insensitively with "photo" and "video"; any other value takes the audio
     * branches.
     */
    public String fileType;
    public ShimmerFrameLayout shimmerNativeTop, shimmerBanner;
    public View shimmerNativeView, shimmerBannerView;
    public LinearLayout adLayout;
    public PhotoModel photoModel;
    public RelativeLayout toolLayout;
    public VideoModel videoModel;
    public AudioModel audioModel;
    /**
     * fileSize, lastModified and fileName come from whichever model extra readIntentExtras checks
     * last among those present.
     */
    public long fileSize;
    public long lastModified;
    /**
     * Path taken from the model extra; recovery, deletion and three of the preview clicks use it,
     * whereas filePath comes from the separate "path" extra.
     */
    public String filePathString;
    public Dialog noInternetDialog;
    public ContextHolder adManager;
    public boolean playbackStopped = false;
    /**
     * Drives the once-per-second progress ticks of the audio dialog; startProgressUpdates replaces
     * it, and stopAndDismiss and onDestroy cancel and null it.
     */
    public Handler progressHandler;
    public Runnable progressRunnable;
    public ImageView pauseButton, prevButton, nextButton, closeButton;
    public TextView currentTimeText, totalTimeText, audioNameText;
    public SeekBar seekBar;
    /**
     * Playback position in milliseconds, shared by the seek bar listener and the progress
     * runnable.
     */
    public int currentPosition;
    /**
     * Created anew by each showAudioPlayerDialog call, replacing any earlier player reference.
     */
    public MediaPlayer mediaPlayer;
    public Uri fileUri;
    /**
     * Path from the "path" extra, used for the path labels, the Glide previews, audio playback and
     * the File held in file.
     */
    public String filePath;

    /**
     * Closes the audio dialog from its close button. It pauses the player rather than stopping it,
     * then cancels pending ticks and nulls the handler so the runnable's repost check fails. The
     * dialog is dismissed last, only if it is showing.
     */
    private void stopAndDismiss(Dialog dialog, View v) {
        playbackStopped = false;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Completion target: stops the player once the track ends and closes the dialog.
     */
    private void onAudioCompleted(Dialog dialog, MediaPlayer mp) {
        mediaPlayer.stop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Attaches the context returned by AppSetup.wrapContext instead of the raw base context.
        super.attachBaseContext(AppSetup.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        this.context = PhotoShareActivity.this;
        this.activity = PhotoShareActivity.this;
        // Clears the selection mode flags of the three list screens, as onBackPressed and
        // onBackClick also do.
        PhotosActivity.selectionMode = false;
        AudioActivity.selectionMode = false;
        VideoActivity.selectionMode = false;
        // Order matters: initViews reads fileType and shareVisible, and populateInfo reads
        // fileName, fileSize and lastModified, all of which readIntentExtras sets.
        readIntentExtras();
        initViews();
        populateInfo();
        setClickListeners();
    }

    public final void setClickListeners() {
        // Only the file on this screen is recovered, so each recover call passes a count of 1.
        recoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type that is not photo or video is recovered as audio.
                if (fileType.equalsIgnoreCase("photo")) {
                    recoverPhotos(1);
                } else if (fileType.equalsIgnoreCase("video")) {
                    recoverVideos(1);
                } else {
                    recoverAudios(1);
                }
            }
        });
        // imagePreview and playButton open ViewActivity with filePath, while ivPreview,
        // viewPreview and ivView pass filePathString. For audio, every one of these opens the
        // player dialog instead.
        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("photo")) {
                    Intent viewIntent = new Intent(PhotoShareActivity.this, ViewActivity.class);
                    viewIntent.putExtra("path", filePath);
                    startActivity(viewIntent);
                } else {
                    showAudioPlayerDialog();
                }
            }
        });
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("photo")) {
                    Intent viewIntent = new Intent(PhotoShareActivity.this, ViewActivity.class);
                    viewIntent.putExtra("path", filePathString);
                    startActivity(viewIntent);
                } else {
                    showAudioPlayerDialog();
                }
            }
        });
        viewPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("photo")) {
                    Intent viewIntent = new Intent(PhotoShareActivity.this, ViewActivity.class);
                    viewIntent.putExtra("path", filePathString);
                    startActivity(viewIntent);
                } else {
                    showAudioPlayerDialog();
                }
            }
        });

        ivView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("photo")) {
                    Intent viewIntent = new Intent(PhotoShareActivity.this, ViewActivity.class);
                    viewIntent.putExtra("path", filePathString);
                    startActivity(viewIntent);
                } else {
                    showAudioPlayerDialog();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("photo")) {
                    Intent viewIntent = new Intent(PhotoShareActivity.this, ViewActivity.class);
                    viewIntent.putExtra("path", filePath);
                    startActivity(viewIntent);
                } else {
                    showAudioPlayerDialog();
                }
            }
        });
        // The toolbar back arrow goes through onBackClick, which may show an interstitial first.
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackClick(v));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in initViews selects the action: "Home" navigates home, and any
                // other tag opens the delete confirmation.
                if (homeButton.getTag().toString().equalsIgnoreCase("Home")) {
                    PhotosActivity.selectionMode = false;
                    AudioActivity.selectionMode = false;
                    VideoActivity.selectionMode = false;
                    // Premium users go home at once. Others get an interstitial, and home
                    // navigation happens only in onShown, so a skipped ad leaves the user on this
                    // screen and only reloads the next interstitial.
                    if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                        Intent homeIntent = new Intent(PhotoShareActivity.this, HomeActivity.class);
                        startActivity(homeIntent);
                        finish();
                    } else {
                        AdManager.showInterstitialWithFallback(PhotoShareActivity.this,
                                AdConfig.interstitialPhotoShareAd,
                                PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                                R.layout.ad_loader_dialog,
                                PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                                true,
                                new AdManager.FallbackCallback() {
                                    @Override
                                    public void onShown() {
                                        Intent homeIntent = new Intent(PhotoShareActivity.this, HomeActivity.class);
                                        startActivity(homeIntent);
                                        finish();
                                    }

                                    @Override
                                    public void onSkip() {
                                        AdManager.loadInterstitial(PhotoShareActivity.this,
                                                AdConfig.interstitialGoogleId1,
                                                AdConfig.interstitialGoogleId2,
                                                AdConfig.interstitialGoogleId3,
                                                AdConfig.interstitialTimer);
                                    }
                                });
                    }
                } else {
                    showDeleteDialog();
                }
            }
        });
    }

    /**
     * Fills name, size and date from the fields readIntentExtras set, formatting size and date
     * through AppUtils.
     */
    public final void populateInfo() {
        photoNameText.setText(fileName);
        sizeText.setText(AppUtils.formatSizeLabel(fileSize));
        dateText.setText(AppUtils.formatDate(lastModified));
    }

    /**
     * Binds the views, sets up ads, then applies delete or home layout mode and the preview for
     * the file type; readIntentExtras must have run first because fileType and shareVisible are
     * read here.
     */
    public final void initViews() {
        adManager = new ContextHolder(this);
        AppSetup.wrapContext(this);
        // Registered on every create and matched by the unregister in onDestroy.
        mNetworkReceiver = new ConnectivityReceiver(this);
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        shimmerNativeTop = findViewById(R.id.shimmer_native_165_top_install);
        shimmerBanner = findViewById(R.id.shimmer_banner_165);
        shimmerNativeView = findViewById(R.id.shimmer_native_view);
        shimmerBannerView = findViewById(R.id.shimmer_banner_view);
        adLayout = findViewById(R.id.linear_ad);
        toolLayout = findViewById(R.id.rlTool);
        tvPathTop = findViewById(R.id.tv_Path);
        playIcon = findViewById(R.id.ivPlay);
        recoverLayout = findViewById(R.id.llRecover);
        tvPath = findViewById(R.id.tvPath);
        photoNameText = findViewById(R.id.tvPhotoName);
        dateText = findViewById(R.id.tvPhotoDate);
        sizeText = findViewById(R.id.tvPhotoSize);
        imagePreview = findViewById(R.id.image_view_preview);
        ivPreview = findViewById(R.id.ivPreview);
        viewPreview = findViewById(R.id.viewPreview);
        videoView = findViewById(R.id.videoView);
        imageOpen = findViewById(R.id.image_view_open);
        ivView = findViewById(R.id.ivView);
        playButton = findViewById(R.id.play);
        viewClickLayout = findViewById(R.id.viewClick);
        shareOneLayout = findViewById(R.id.linearLayoutShareOne);
        fullViewLayout = findViewById(R.id.rlFullView);
        viewTool = findViewById(R.id.viewTool);
        scrollView = findViewById(R.id.svView);
        homeButton = findViewById(R.id.imageViewHome);
        // Ads load only for non-premium users with a connection; otherwise both shimmer
        // placeholders are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isConnected(this)) {
            // The placement values compared below are read after this config load.
            AdConfig.loadAllAdConfig(this, false);
            // A native ad is tried first when its placement is "Google". If the native ad fails, a
            // large banner is tried only when the banner placement is also "Google". For example,
            // a "Google" native placement with any other banner placement shows nothing after a
            // native failure.
            if (AdConfig.nativePhotoShareAd.equals("Google")) {
                shimmerNativeView.setVisibility(View.VISIBLE);
                shimmerBannerView.setVisibility(View.GONE);
                AdManager.loadNativeAd(
                        this,
                        adLayout,
                        shimmerNativeTop,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativePhotoShareAd,
                        R.layout.top_on_165dp_share,
                        new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerPhotoShareAd.equals("Google")) {
                                    shimmerBannerView.setVisibility(View.VISIBLE);
                                    shimmerNativeView.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(
                                            PhotoShareActivity.this,
                                            adLayout,
                                            shimmerBanner,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId2,
                                            AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerPhotoShareAd, null);
                                }
                            }
                        }
                );
            } else if (AdConfig.bannerPhotoShareAd.equals("Google")) {
                // Reached when the native placement is not "Google": the banner loads directly
                // when its placement is "Google".
                shimmerBannerView.setVisibility(View.VISIBLE);
                shimmerNativeView.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(
                        PhotoShareActivity.this,
                        adLayout,
                        shimmerBanner,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2,
                        AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerPhotoShareAd, null);
            } else {
                // Neither placement is "Google", so neither placeholder stays visible.
                shimmerNativeView.setVisibility(View.GONE);
                shimmerBannerView.setVisibility(View.GONE);
            }
        } else {
            shimmerNativeView.setVisibility(View.GONE);
            shimmerBannerView.setVisibility(View.GONE);
        }
        // Delete mode: the home button shows the delete icon and carries the "Delete" tag that its
        // click handler checks, and the full-size preview replaces the scroll view.
        if (shareVisible) {
            homeButton.setImageResource(R.drawable.btn_delete_new2);
            homeButton.setTag("Delete");
            scrollView.setVisibility(View.GONE);
            fullViewLayout.setVisibility(View.VISIBLE);
            viewTool.setVisibility(View.VISIBLE);
            AppUtils.setGreyStatusBar(activity);
        } else {
            // Home mode: the rate prompt is scheduled 2 seconds later, the share layout is shown
            // and the button gets the "Home" tag.
            scheduleRateDialog();
            shareOneLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            fullViewLayout.setVisibility(View.GONE);
            viewTool.setVisibility(View.GONE);
            toolLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            homeButton.setImageResource(R.drawable.ic_round_home_new);
            homeButton.setTag("Home");
            AppUtils.setWhiteStatusBar(activity);
        }
        // filePath is read here, after the ad and layout setup, and file is created only for a
        // non-empty path.
        if (getIntent().getExtras() != null) {
            filePath = getIntent().getExtras().getString("path");
        }
        if (filePath != null && !filePath.isEmpty()) {
            file = new File(filePath);
        }
        tvPathTop.setText(filePath);
        tvPath.setText("Path: " + filePath);
        fileUri = Uri.fromFile(new File(filePath));
        // Photos and videos load the file into both previews with Glide, and videos also show the
        // play button. Audio shows a music icon and hides the open icon.
        if (fileType.equalsIgnoreCase("photo")) {
            imagePreview.setVisibility(View.VISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            imageOpen.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            Glide.with(getApplicationContext()).load(filePath).into(imagePreview);
            Glide.with(getApplicationContext()).load(filePath).into(ivPreview);
        } else if (fileType.equalsIgnoreCase("video")) {
            imagePreview.setVisibility(View.VISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            imageOpen.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(filePath).into(imagePreview);
            Glide.with(getApplicationContext()).load(filePath).into(ivPreview);
        } else {
            imagePreview.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_ic));
            ivPreview.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_ic));
            imageOpen.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        // The small play overlay appears only for videos.
        if (fileType.equalsIgnoreCase("video")) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the extras into fields; with no extras every field keeps its default and the lists
     * stay empty. The models are checked in photo, video, audio order, so when more than one is
     * present the last non-null model sets size, date, name and path.
     */
    public final void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            fileType = getIntent().getExtras().getString("type");
            shareVisible = getIntent().getExtras().getBoolean("share_visible");
            position = getIntent().getExtras().getInt("position");
            scanPosition = getIntent().getExtras().getInt("scanPosition");
            // getSerializable returns null for an absent key, so any of these lists can become
            // null here.
            photoList = (ArrayList<PhotoModel>) getIntent().getExtras().getSerializable("arrayListPhoto");
            videoList = (ArrayList<VideoModel>) getIntent().getExtras().getSerializable("arrayListVideo");
            audioList = (ArrayList<AudioModel>) getIntent().getExtras().getSerializable("arrayListAudio");
            photoModel = (PhotoModel) getIntent().getExtras().getSerializable("modelPhoto");
            videoModel = (VideoModel) getIntent().getExtras().getSerializable("modelVideo");
            audioModel = (AudioModel) getIntent().getExtras().getSerializable("modelAudio");
            if (photoModel != null) {
                fileSize = photoModel.getSizePhoto();
                lastModified = photoModel.getLastModified();
                fileName = photoModel.getPhotoName();
                filePathString = photoModel.getPathPhoto();
            }
            if (videoModel != null) {
                fileSize = videoModel.getSizePhoto();
                lastModified = videoModel.getLastModified();
                fileName = videoModel.getVideoName();
                filePathString = videoModel.getPathPhoto();
            }
            if (audioModel != null) {
                fileSize = audioModel.getSizePhoto();
                lastModified = audioModel.getLastModified();
                fileName = audioModel.getAudioName();
                filePathString = audioModel.getPathPhoto();
            }
        }
    }

    /**
     * Builds a non-cancelable player dialog that closes only through its close button or on
     * completion. Each call creates a new dialog and a new MediaPlayer in the shared fields.
     */
    public final void showAudioPlayerDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.audio_view);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        currentTimeText = dialog.findViewById(R.id.current);
        totalTimeText = dialog.findViewById(R.id.total);
        audioNameText = dialog.findViewById(R.id.audio_name);
        prevButton = dialog.findViewById(R.id.prev);
        nextButton = dialog.findViewById(R.id.next);
        pauseButton = dialog.findViewById(R.id.pause);
        seekBar = dialog.findViewById(R.id.seekbar);
        closeButton = dialog.findViewById(R.id.img_close);
        mediaPlayer = new MediaPlayer();
        closeButton.setOnClickListener(v -> stopAndDismiss(dialog, v));
        // Seeking happens only when the user releases the thumb. Progress is in milliseconds
        // because startProgressUpdates sets the seek bar max to the duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentPosition = seekBar.getProgress();
                mediaPlayer.seekTo(currentPosition);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> onAudioCompleted(dialog, mp));
        // The title comes from file, which initViews built from filePath.
        audioNameText.setText(file.getName());
        audioNameText.setSelected(true);
        // Playback starts before the dialog is shown, so the labels and seek bar are already
        // filled when it appears.
        startAudioPlayback();
        dialog.show();
    }


    /**
     * Each call builds a new dialog into noInternetDialog, replacing the previous reference;
     * onNetworkChanged avoids stacking dialogs by checking isShowing first.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // FLAG_NOT_FOCUSABLE is set before show and cleared right after it, so the window
            // appears without taking focus at first and becomes focusable afterwards.
            noInternetDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            noInternetDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
            // Non-cancelable: the dialog goes away only through retry with a working connection or
            // through onNetworkChanged.
            noInternetDialog.setCancelable(false);
        }
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow()
                    .getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }

        final TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this, retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry waits 1500 ms before checking. If a network is then available it dismisses
                // the dialog and hides the button; otherwise the button stays visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConnectivityReceiver.isNetworkAvailable(context)) {
                            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();
                            }
                            retryButton.setVisibility(View.GONE);
                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);
            }
        });

        noInternetDialog.show();
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Resets the shared player, sets media attributes and the data source from filePath, and
     * prepares synchronously before starting playback.
     */
    public final void startAudioPlayback() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
            );
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            pauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause));
        } catch (Exception e) {
            // On any failure the error is only printed and the player stays unstarted, so no ticks
            // start, though the pause button below still gets its listener.
            e.printStackTrace();
        }
        // Ticks start only when playback really began.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            startProgressUpdates();
        }

        // Toggles playback. Pausing lets the tick loop stop on its next run, and resuming calls
        // startProgressUpdates to begin a fresh loop.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play));
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    startProgressUpdates();
                    pauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause));
                }
            }
        });
    }

    /**
     * Posts the rate prompt 2000 ms later on a new Handler; only home mode calls this.
     */
    public final void scheduleRateDialog() {
        Handler handler = new Handler();
        handler.postDelayed(() -> showRateDialog(), 2000);
    }

    private void showRateDialog() {
        // The prompt shows only while the "rate" preference is 0, which is also its default when
        // the preference is unset.
        int show = PrefsHelper.getInt("rate", 0);
        if (show == 0) {
            new RateAppDialog().showRateDialog(PhotoShareActivity.this);

        }
    }

    /**
     * Syncs the labels and seek bar max with the player, then starts one ticking loop. Any earlier
     * handler and runnable are cancelled first, so two loops never update the views together.
     */
    public void startProgressUpdates() {
        currentPosition = mediaPlayer.getCurrentPosition();
        duration = mediaPlayer.getDuration();
        totalTimeText.setText(formatTime(duration));
        currentTimeText.setText(formatTime(currentPosition));
        seekBar.setMax(duration);
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop ends when the last read position equals the duration, or when the
                // player is no longer playing, because in both cases the runnable is not reposted.
                if (duration == currentPosition) {
                    progressHandler.removeCallbacks(progressRunnable);
                } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    currentTimeText.setText(formatTime(currentPosition));
                    seekBar.setProgress(currentPosition);
                    if (progressHandler != null) {
                        // Reposts every 1000 ms only while the handler still exists;
                        // stopAndDismiss and onDestroy null it to end the loop.
                        progressHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        progressHandler.postDelayed(progressRunnable, 1000);
    }

    /**
     * On Android 11 and later this means all-files access; earlier versions check
     * WRITE_EXTERNAL_STORAGE.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            // For Android 10 and below
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The VideoView follows the activity lifecycle, pausing here and starting again in
        // onResume.
        videoView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();

    }

    /**
     * Deletes the file on this screen according to its type. With storage permission, a task
     * deletes it by path. Without permission, the file's MediaStore Uri is found through the media
     * scanner and deleted through the ContentResolver, which may need a system confirmation.
     */
    public void deleteCurrentFile() {
        if (fileType.equalsIgnoreCase("photo")) {
            // Both delete paths end here: the task's result, and a delete through the resolver.
            PhotoRecoverTask.PhotoResultListener photoDeleted = new PhotoRecoverTask.PhotoResultListener() {
                @Override
                public void onResult(String errorCode) {
                    // Removes the first album entry whose path matches case-insensitively. The
                    // break ends the for-each right after the removal, so the loop does not
                    // continue over the changed list.
                    PhotoModel deletedPhoto = photoModel;
                    for (PhotoModel albumPhoto : PhotoScannerActivity.albums.get(scanPosition).getListPhoto()) {
                        Log.e("asdadss", "mAlbumPhoto: " + albumPhoto.getPathPhoto());
                        if (albumPhoto.getPathPhoto().equalsIgnoreCase(deletedPhoto.getPathPhoto())) {
                            Log.e("asdadss", "onComplete: ");
                            PhotoScannerActivity.albums.get(scanPosition).getListPhoto().remove(albumPhoto);
                            break;
                        }
                    }
                    // When the album becomes empty it is removed and the remaining items are
                    // counted. For example, remaining albums of 3 and 2 photos give total_count 5
                    // to PhotoAlbumActivity.
                    if (PhotoScannerActivity.albums.get(scanPosition).getListPhoto().size() == 0) {
                        PhotoScannerActivity.albums.remove(scanPosition);
                        int totalCount = 0;
                        for (int i = 0; i < PhotoScannerActivity.albums.size(); i++) {
                            PhotoShareActivity.photoAlbumList = PhotoScannerActivity.albums.get(i).getListPhoto();
                            totalCount += PhotoShareActivity.photoAlbumList.size();
                        }
                        Intent intent = new Intent(context, PhotoAlbumActivity.class);
                        intent.putExtra("total_count", totalCount);
                        // CLEAR_TOP removes activities above an existing album screen, so that
                        // screen comes forward with the new count.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }


                    // An empty error code means success and opens the result screen with delete
                    // set. If the album was emptied, this starts right after the album screen
                    // launch.
                    if (errorCode.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), RestoreCountActivity.class);
                        intent.putExtra("recovered_size", 1);
                        intent.putExtra("photos", getResources().getString(R.string.photos));
                        intent.putExtra("delete", true);
                        intent.putExtra("recover", 2);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            // With access, the same task that recoverPhotos uses runs with an extra true argument
            // and reports to photoDeleted.
            if (hasStoragePermission()) {
                new PhotoRecoverTask(this, filePathString, 1, true, photoDeleted).execute();
            } else {
                // This path is used when hasStoragePermission() is false, so the file cannot be
                // removed directly. The file is scanned to get its MediaStore Uri, and the delete
                // goes through the ContentResolver instead.
                if (photoList != null && photoList.size() > 0) {
                    // Runs only when a photo list came with the extras.
                    File srcFile = new File(filePathString);
                    // The file is scanned twice; the Uri from the outer scan is ignored, and the
                    // inner scan's Uri is the one deleted.
                    MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String scannedPath, Uri uri) {
                            MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    ContentResolver resolver = getContentResolver();
                                    PendingIntent pendingIntent = null;
                                    try {
                                        // A positive row count means the delete took effect. The
                                        // listener runs on the main thread because it starts
                                        // activities and edits shared lists. Zero rows triggers
                                        // nothing.
                                        if (resolver.delete(uri, null, null) > 0) {
                                            runOnUiThread(() -> photoDeleted.onResult(""));
                                        }
                                    } catch (SecurityException e) {
                                        // Without direct access, ask the user to confirm the delete
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            // Android 11 and later build a delete request for this
                                            // Uri, and Android 10 uses the action carried by a
                                            // RecoverableSecurityException. Older versions get no
                                            // PendingIntent, and nothing more happens.
                                            ArrayList<Uri> uriList = new ArrayList<>();
                                            uriList.add(uri);
                                            pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            if (e instanceof RecoverableSecurityException) {
                                                RecoverableSecurityException exception = (RecoverableSecurityException) e;
                                                pendingIntent = exception.getUserAction().getActionIntent();
                                            }
                                        }
                                        if (pendingIntent != null) {
                                            IntentSender sender = pendingIntent.getIntentSender();
                                            try {
                                                // Starts the system confirmation with request code
                                                // 123; this callback ends here without calling the
                                                // listener.
                                                startIntentSenderForResult(sender, 123, null, 0, 0, 0, null);
                                            } catch (IntentSender.SendIntentException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }


        } else if (fileType.equalsIgnoreCase("video")) {
            // Both delete paths end here: the task's result, and a delete through the resolver.
            VideoRecoveryTask.VideoTaskCallback videoDeleted = new VideoRecoveryTask.VideoTaskCallback() {
                @Override
                public void onResult(String errorCode) {
                    // Unlike the photo and audio branches, the album update and result screen run
                    // only when videoModel is present.
                    VideoModel deletedVideo = videoModel;
                    if (deletedVideo != null) {
                        for (VideoModel albumVideo : VideoScannerActivity.albums.get(scanPosition).getListPhoto()) {
                            if (albumVideo.getPathPhoto().equalsIgnoreCase(deletedVideo.getPathPhoto())) {
                                VideoScannerActivity.albums.get(scanPosition).getListPhoto().remove(albumVideo);
                                break;
                            }
                        }
                        if (VideoScannerActivity.albums.get(scanPosition).getListPhoto().size() == 0) {
                            VideoScannerActivity.albums.remove(scanPosition);
                            int totalCount = 0;
                            for (int i = 0; i < VideoScannerActivity.albums.size(); i++) {
                                PhotoShareActivity.videoAlbumList = VideoScannerActivity.albums.get(i).getListPhoto();
                                totalCount += PhotoShareActivity.videoAlbumList.size();
                            }
                            Intent intent = new Intent(context, VideoAlbumActivity.class);
                            intent.putExtra("total_count", totalCount);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (errorCode.isEmpty()) {
                            Intent intent = new Intent(getApplicationContext(), RestoreCountActivity.class);
                            intent.putExtra("recovered_size", 1);
                            intent.putExtra("photos", getResources().getString(R.string.videos));
                            intent.putExtra("delete", true);
                            intent.putExtra("recover", 2);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            };
            if (hasStoragePermission()) {
                // The same task as recoverVideos, with true in place of false for this delete
                // call.
                new VideoRecoveryTask(this, filePathString, 1, true, videoDeleted).execute();
            } else {
                // Runs only when a video list came with the extras.
                if (videoList != null && videoList.size() > 0) {
                    File srcFile = new File(filePathString);
                    MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String scannedPath, Uri uri) {
                            MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    ContentResolver resolver = getContentResolver();
                                    PendingIntent pendingIntent = null;
                                    try {
                                        if (resolver.delete(uri, null, null) > 0) {
                                            runOnUiThread(() -> videoDeleted.onResult(""));
                                        }
                                    } catch (SecurityException e) {
                                        // The same confirmation rules as the photo branch: a
                                        // delete request from Android 11, the recoverable action
                                        // on Android 10, and none before that.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            ArrayList<Uri> uriList = new ArrayList<>();
                                            uriList.add(uri);
                                            pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            if (e instanceof RecoverableSecurityException) {
                                                RecoverableSecurityException exception = (RecoverableSecurityException) e;
                                                pendingIntent = exception.getUserAction().getActionIntent();
                                            }
                                        }
                                        if (pendingIntent != null) {
                                            IntentSender sender = pendingIntent.getIntentSender();
                                            try {
                                                startIntentSenderForResult(sender, 123, null, 0, 0, 0, null);
                                            } catch (IntentSender.SendIntentException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // Both delete paths end here: the task's result, and a delete through the resolver.
            FileTransferTask.ResultCallback audioDeleted = new FileTransferTask.ResultCallback() {
                @Override
                public void onResult(String errorCode) {
                    AudioModel deletedAudio = audioModel;
                    for (AudioModel albumAudio : AudioScannerActivity.scannedAlbums.get(scanPosition).getListPhoto()) {
                        if (albumAudio.getPathPhoto().equalsIgnoreCase(deletedAudio.getPathPhoto())) {
                            AudioScannerActivity.scannedAlbums.get(scanPosition).getListPhoto().remove(albumAudio);
                            break;
                        }
                    }
                    if (AudioScannerActivity.scannedAlbums.get(scanPosition).getListPhoto().size() == 0) {
                        AudioScannerActivity.scannedAlbums.remove(scanPosition);
                        int totalCount = 0;
                        for (int i = 0; i < AudioScannerActivity.scannedAlbums.size(); i++) {
                            PhotoShareActivity.audioAlbumList = AudioScannerActivity.scannedAlbums.get(i).getListPhoto();
                            totalCount += PhotoShareActivity.audioAlbumList.size();
                        }
                        Intent intent = new Intent(context, AudioAlbumActivity.class);
                        intent.putExtra("total_count", totalCount);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    if (errorCode.isEmpty()) {
                        Intent intent = new Intent(context, RestoreCountActivity.class);
                        intent.putExtra("recovered_size", 1);
                        intent.putExtra("photos", getResources().getString(R.string.audio));
                        intent.putExtra("delete", true);
                        intent.putExtra("recover", 2);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            if (hasStoragePermission()) {
                // The audio model goes to FileTransferTask as a one-item list, with a true
                // argument that recoverAudios does not pass.
                new FileTransferTask(this, new ArrayList<>(Collections.singletonList(audioModel)), true, audioDeleted).execute();
            } else {
                // Unlike the photo and video branches, this fallback does not require a list from
                // the extras.
                File srcFile = new File(filePathString);
                MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        MediaScannerConnection.scanFile(context, new String[]{srcFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ContentResolver resolver = getContentResolver();
                                PendingIntent pendingIntent = null;
                                try {
                                    if (resolver.delete(uri, null, null) > 0) {
                                        runOnUiThread(() -> audioDeleted.onResult(""));
                                    }
                                } catch (SecurityException e) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        ArrayList<Uri> uriList = new ArrayList<>();
                                        uriList.add(uri);
                                        pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        if (e instanceof RecoverableSecurityException) {
                                            RecoverableSecurityException exception = (RecoverableSecurityException) e;
                                            pendingIntent = exception.getUserAction().getActionIntent();
                                        }
                                    }
                                    if (pendingIntent != null) {
                                        IntentSender sender = pendingIntent.getIntentSender();
                                        try {
                                            startIntentSenderForResult(sender, 123, null, 0, 0, 0, null);
                                        } catch (IntentSender.SendIntentException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Recovers the single audio model through FileTransferTask as a one-item list. Success opens
     * the result screen with type and pos 2 but keeps this activity open. "Er1" shows a toast and
     * reopens the audio scanner with Scaltype 2, and other codes do nothing.
     */
    public final void recoverAudios(int recoveredCount) {
        new FileTransferTask(this, new ArrayList<>(Collections.singletonList(audioModel)), new FileTransferTask.ResultCallback() {

            @Override
            public void onResult(String errorCode) {
                if (errorCode.isEmpty()) {
                    Intent intent = new Intent(context, RestoreCountActivity.class);
                    intent.putExtra("value", recoveredCount);
                    intent.putExtra("recovered_size", recoveredCount);
                    intent.putExtra("photos", getResources().getString(R.string.audio));
                    intent.putExtra("type", 2);
                    intent.putExtra("pos", 2);
                    intent.putExtra("recover", 2);
                    startActivity(intent);
                } else if (errorCode.equals("Er1")) {
                    Toast.makeText(context, context.getString(R.string.FileDeletedBeforeScan), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, AudioScannerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Scaltype", 2);
                    startActivity(intent);
                }
            }
        }).execute();
    }

    /**
     * Success opens the result screen with type and pos 1 and finishes this activity. "Er1"
     * reopens the video scanner with Scaltype 1 and keeps this activity open.
     */
    public void recoverVideos(int recoveredCount) {
        // The count passed to the task is always 1, while the result extras carry recoveredCount.
        new VideoRecoveryTask(this, filePathString, 1, false, new VideoRecoveryTask.VideoTaskCallback() {
            @Override
            public void onResult(String errorCode) {
                if (errorCode.isEmpty()) {
                    Intent intent = new Intent(context, RestoreCountActivity.class);
                    intent.putExtra("value", recoveredCount);
                    intent.putExtra("recovered_size", recoveredCount);
                    intent.putExtra("photos", getResources().getString(R.string.videos));
                    intent.putExtra("type", 1);
                    intent.putExtra("pos", 1);
                    intent.putExtra("recover", 2);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("Er1")) {
                    Toast.makeText(context, context.getString(R.string.FileDeletedBeforeScan), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), VideoScannerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Scaltype", 1);
                    startActivity(intent);
                }
            }
        }).execute();
    }

    /**
     * Success opens the result screen with type and pos 0. "Er1" reopens the photo scanner without
     * a Scaltype extra. This activity finishes in both cases.
     */
    public void recoverPhotos(int recoveredCount) {
        new PhotoRecoverTask(this, filePathString, 1, new PhotoRecoverTask.PhotoResultListener() {
            @Override
            public void onResult(String errorCode) {
                if (errorCode.isEmpty()) {
                    Intent intent = new Intent(context, RestoreCountActivity.class);
                    intent.putExtra("value", recoveredCount);
                    intent.putExtra("recovered_size", recoveredCount);
                    intent.putExtra("photos", getResources().getString(R.string.photos));
                    intent.putExtra("type", 0);
                    intent.putExtra("pos", 0);
                    intent.putExtra("recover", 2);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("Er1")) {
                    Toast.makeText(context, context.getString(R.string.FileDeletedBeforeScan), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, PhotoScannerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }).execute();
    }

    /**
     * Starts the package's launcher activity; a package without one yields null, and nothing
     * happens.
     */
    public final void launchApp(String packageName) {
        PackageManager manager = getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) startActivity(launchIntent);
    }

    /**
     * A missing package throws NameNotFoundException and counts as not enabled.
     */
    public static boolean isAppEnabled(String packageName, PackageManager pm) {
        try {
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the target app's launcher screen if it is installed and enabled, without attaching the
     * file; otherwise shows a toast.
     */
    public void shareToApp(String packageName, String appName) {
        if (isAppEnabled(packageName, getPackageManager())) {
            launchApp(packageName);
        } else {
            Toast.makeText(this, "App Is Not Install.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            // Views whose ids are not listed here are ignored.
            switch (v.getId()) {
                case R.id.image_view_preview:
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // The FileProvider authority is the package name plus ".provider", so it must
                    // match the provider declared for this app. The read grant lets the viewer
                    // open the content Uri.
                    viewIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file), "*/*");
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(viewIntent);
                    break;
                case R.id.linear_layout_facebook:
                    shareToApp("com.facebook.katana", "Facebook");

                    break;
                case R.id.linear_layout_messenger:
                    shareToApp("com.facebook.orca", "Messenger");
                    break;
                case R.id.linear_layout_whatsapp:
                    shareToApp(PrefKeys.WHATSAPP_PACKAGE, "whatsApp");
                    break;
                // The share row container itself does nothing when clicked.
                case R.id.linearLayoutShareOne:
                    break;
                case R.id.linear_layout_instagram:
                    shareToApp("com.instagram.android", "Instagram");
                    break;
                case R.id.linear_layout_twitter:
                    shareToApp(PrefKeys.TWITTER_PACKAGE, "Twitter");
                    break;
                case R.id.linear_layout_share_more:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    break;
            }
        }
    }


    /**
     * Confirmation before deleting: done calls deleteCurrentFile and then dismisses the dialog
     * unless the activity is finishing, with dismiss errors only printed.
     */
    public void showDeleteDialog() {
        Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_item);
        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView doneButton = deleteDialog.findViewById(R.id.done);
        View cancelButton = deleteDialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The delete runs first, and its callbacks may start activities and finish this
                // one, so the dismiss below is skipped while finishing.
                deleteCurrentFile();
                if (!isFinishing()) {
                    try {
                        if (deleteDialog != null && deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }


    @Override
    public void onBackPressed() {
        // The selection flags are reset after the default back handling runs.
        super.onBackPressed();
        PhotosActivity.selectionMode = false;
        AudioActivity.selectionMode = false;
        VideoActivity.selectionMode = false;
    }

    /**
     * Non-premium users see an interstitial whose BackAdCallback goes back only on skip. Premium
     * users go back at once, and any open rate dialog is closed.
     */
    private void onBackClick(View v) {
        PhotosActivity.selectionMode = false;
        AudioActivity.selectionMode = false;
        VideoActivity.selectionMode = false;
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            AdManager.showInterstitialWithFallback(PhotoShareActivity.this,
                    AdConfig.interstitialSharePhotoBackAd,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                    true,
                    new BackAdCallback(this)
                    );
        } else {
            onBackPressed();
            if (RateAppDialog.rateDialog != null && RateAppDialog.rateDialog.isShowing()) {
                RateAppDialog.rateDialog.dismiss();
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero. For
     * example, 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05".
     */
    public String formatTime(long milliseconds) {
        int millis = (int) milliseconds;
        int hrs = millis / 3600000;
        int mins = (millis / 60000) % 60;
        int secs = ((millis % 60000) / 1000);
        String time;
        if (hrs > 0) {
            time = String.format("%02d:%02d:%02d", hrs, mins, secs);
        } else {
            time = String.format("%02d:%02d", mins, secs);
        }
        return time;
    }

    /**
     * When disconnected, shows the dialog unless one is already showing. When connected, dismisses
     * a showing dialog unless the activity is finishing. Any exception is printed and ignored.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        try {
            if (!isConnected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();

                    }
                } else {
                    showNoInternetDialog();

                }
            } else {

                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                    if (PhotoShareActivity.this.isFinishing()) {
                        return;
                    } else {
                        noInternetDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // pauseButton is bound only when the player dialog is built, which is also when
        // mediaPlayer first becomes non-null.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play));
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViews.
        unregisterReceiver(mNetworkReceiver);
        // The player is released only while it is still playing, while pending progress ticks are
        // cancelled in either case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

}
