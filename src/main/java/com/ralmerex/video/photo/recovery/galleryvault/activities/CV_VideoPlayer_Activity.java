/*
 * Runs a full-screen video player screen that plays one file from a list of media entries and
 * steps to neighbouring entries by restarting itself with a new index. initPlayer reads the path,
 * list and position from the launching intent and hands the path to the video view. Once the view
 * reports its audio and subtitle tracks through onTracksLoaded, the screen sizes the video, picks
 * an audio track and starts a one-second progress loop. Touch gestures on an overlay drive
 * seeking, volume and brightness, while static fields carry the mute state and audio language
 * between instances. Back navigation may show an interstitial first and then tears playback down.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.galleryvault.videoplayer.SubtitleView;
import com.ralmerex.video.photo.recovery.galleryvault.videoplayer.UniversalVideoView;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ads.util.Logger;
import ads.config.AdConfig;
import app.vault.adapter.LanguageAdapter;
import app.ui.tracks.TrackListener;
import app.ui.track.AudioTrack;
import app.ui.video.TrackWrapper;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.ralmerex.video.photo.recovery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CV_VideoPlayer_Activity extends AppCompatActivity implements MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnTimedTextListener, TrackListener, NumberPicker.OnValueChangeListener, LanguageAdapter.LanguageListener {

    /**
     * Static, so these values survive when playAdjacentVideo finishes this instance and starts a
     * new one for the next or previous file.
     */
    public static boolean isMuted, adOverlayEnabled;
    /**
     * Also static and shared across instances. An empty string means no language has been chosen
     * yet, so onTracksLoaded falls back to the first track's language; "disable" marks audio as
     * turned off.
     */
    public static String audioLanguage = "";
    public TextView speedText;
    public ImageView closeAdButton;
    /**
     * Posted on controlsHandler with a delay after each interaction so the controls fade out;
     * callers remove it first when they need to restart the countdown.
     */
    public Runnable hideControlsRunnable = () -> hideControls();
    /**
     * One of "defaultRatio", "fitToScreen", "sixteenToNine" or "fourToThree"; it stays null until
     * onTracksLoaded sets it to "defaultRatio", and changeRatio cycles it in that order.
     */
    public String ratioMode;
    public NumberPicker sleepTimerPicker;
    public Button cancelSleepButton;
    public TextView headerText;
    public Dialog audioDialog, timerDialog, resumeDialog, speedDialog;
    public RecyclerView audioLanguageRecycler;
    public LanguageAdapter languageAdapter;
    public HomeKeyWatcher homeKeyWatcher;
    public RecyclerView playListRecycler;
    public String playbackSpeed = "1.0";
    public ImageView lockButton, unlockButton, playPauseButton, nextVideoButton, previousVideoButton, muteButton, subtitleButton, audioChangeButton, nightModeButton, screenShotButton, playListButton, timerButton, speedControlButton, changeOrientationButton, ratioButton, popupVideoButton;
    public BottomSheetBehavior<View> playListSheet;
    public ConstraintLayout bottomLayout, playListSheetLayout, parentConstraint;
    /**
     * Brightness that the current vertical swipe adds to. resetGesture sets it to -1 so the next
     * swipe re-reads the window value.
     */
    public float savedBrightness = 0.5F;
    public LinearLayout brightnessContainer;
    public TextView brightnessPercentText;
    /**
     * savedVolume uses -1 the same way: adjustVolume reloads the stream volume when it sees -1.
     * sleepTimerMinutes mirrors the picker value.
     */
    public int savedVolume = -1, sleepTimerMinutes = 0;
    public ArrayList<AudioTrack> audioTracks;
    public TextView currentDurationText;
    public TextView totalDurationText;
    public View header, touchDetector, nightModeView;
    /**
     * The two maps arrive together from onTracksLoaded; audioTracks is the list form of the audio
     * map that the dialog adapter and mute logic walk.
     */
    public HashMap<String, AudioTrack> audioTrackMap;
    public HashMap<String, TrackWrapper> subtitleTracks;
    public MediaMetadataRetriever metadataRetriever;
    public SeekBar videoSeekBar;
    public TextView volumePercentText;
    public UniversalVideoView videoView;
    public TextView subtitleText;
    public ImageView forwardIcon, backwardIcon;
    public SubtitleView subtitleView;
    public Handler progressHandler, controlsHandler;
    /**
     * volumeBeforeMute is the level toggleMute restores; adjustVolume keeps it equal to the last
     * swiped level.
     */
    public int volumeBeforeMute, maxVolume;
    /**
     * Last brightness written to the window. onTracksLoaded treats the starting value 0.5 as no
     * swipe made yet.
     */
    public float appliedBrightness = 0.5F;
    public LinearLayout volumeContainer, loadingLayout, adMainLayout;
    public AudioManager audioManager;
    public Runnable progressRunnable;
    /**
     * Null means this instance has not yet read its intent extras; initPlayer only reads them in
     * that case.
     */
    public String videoPath = null;
    public boolean isPlaying = true;
    public int currentVolume = 20;
    public long duration = 0;
    public boolean isLocked = false, wasPlaying = true, controlsVisible = true;
    public int currentIndex = 0;
    /**
     * Start position in milliseconds that onTracksLoaded and resumeVideo seek to.
     */
    public int seekPosition = 0;
    public boolean reverseTime = false, portrait = true, sleepTimerActive = false;
    /**
     * -2 is the value every reset path in this class writes back to resumePosition; onPause copies
     * it into pausedPosition. controlsDelay is added to the 2000 ms auto-hide delay in playPause
     * and changeRatio.
     */
    public int resumePosition = -2, pausedPosition = -2, controlsDelay = 0;
    /**
     * autoOrientation lets onTracksLoaded rotate to match the video shape until onPause clears it.
     * defaultLanguageApplied records whether a track language has been explicitly applied, so
     * toggleMute knows whether to pick the first track.
     */
    public boolean restartFlag = false, hasError = false, autoOrientation = true, defaultLanguageApplied = false;
    public Context context;
    public Activity activity;
    /**
     * Entries build their file path as getNewPath() + "/" + getNewFileName(); the same form is
     * used to find the current index and to pick neighbours.
     */
    public ArrayList<MMedia> videoList = new ArrayList<>();
    /**
     * Filled by initPlayer with every file path in the app's private "Locked Videos" folder.
     */
    public ArrayList<String> lockedVideoPaths;
    public LinearLayout adRecommendedLayout;
    public ShimmerFrameLayout shimmerLayout;


    /**
     * Touch listener for the overlay view. Events the detector consumes return right away;
     * otherwise ACTION_UP ends the swipe through resetGesture, and any touch collapses an expanded
     * playlist sheet. Returning false lets the view's own touch handling run as well.
     */
    private boolean handleTouch(GestureDetector detector, View view, MotionEvent event) {
        if (detector.onTouchEvent(event)) {
            return false;
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            resetGesture();
        }
        if (playListSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            playListSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        return false;
    }

    /**
     * On completion the position is rewound and the play icon restored before moving on, so when
     * playAdjacentVideo refuses because this was the last entry, the player is left paused at the
     * start.
     */
    private void onPlaybackCompleted(MediaPlayer player) {
        videoView.seekTo(0);
        playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        isPlaying = false;
        playAdjacentVideo(true);
    }

    /**
     * Hides the pause-time ad overlay and its close button together.
     */
    private void hideAdOverlay(View view) {
        adMainLayout.setVisibility(View.GONE);
        closeAdButton.setVisibility(View.GONE);
    }

    /**
     * isMuted is cleared first so that if the mute button's click reaches toggleMute, that call
     * takes its muting branch and drops the stream volume to zero.
     */
    private void onDisableAudioClicked(View view) {
        audioDialog.dismiss();
        audioLanguage = "disable";
        isMuted = false;
        muteButton.performClick();
    }

    /**
     * Sets up ads, reads the intent, starts the video and wires gestures, completion and home-key
     * handling. It relies on every view field having been bound by onCreate first.
     */
    private void initPlayer() {
        adRecommendedLayout = findViewById(R.id.layoutAdRecommended);
        shimmerLayout = findViewById(R.id.shimmer_native_300);

        AdConfig.loadAllAdConfig(CV_VideoPlayer_Activity.this, false);

        // Native ads load only for non-premium users who are online and only for the one network
        // name checked below; in every other case the shimmer placeholder is hidden.
        boolean isPremium = PrefsHelper.getBoolean(PrefKeys.premiumKey, false);
        boolean hasInternet = NetworkUtils.isNetworkAvailable(CV_VideoPlayer_Activity.this);
        if (!isPremium && hasInternet) {
            if (AdConfig.nativeAdNetwork.equals("Google")) {
                shimmerLayout.setVisibility(View.VISIBLE);
                AdManager.loadNativeAd(
                        CV_VideoPlayer_Activity.this,
                        adRecommendedLayout,
                        shimmerLayout,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeAdNetwork,
                        R.layout.top_on_300dp,
                        null
                );
            } else {
                shimmerLayout.setVisibility(View.GONE);
            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
        }


        // Speed changes go through MediaPlayer playback params, which need API 23, so the speed
        // controls are hidden below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            speedControlButton.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
        }

        playListSheet = BottomSheetBehavior.from(playListSheetLayout);
        playListRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
        controlsHandler = new Handler();
        // Extras are read only on the first call for this instance. The intent position is the
        // fallback index, and it is overridden below by any list entry whose built path equals
        // videoPath.
        if (videoPath == null) {
            videoPath = getIntent().getStringExtra("videoPath");
            videoList = (ArrayList<MMedia>) getIntent().getSerializableExtra("videoDataList");
            currentIndex = getIntent().getIntExtra("position", 0);
            lockedVideoPaths = new ArrayList<>();
            // Builds the path of the private folder inside getFilesDir(); listFiles can return
            // null, which is checked before the loop.
            File lockedFolder = new File(context.getFilesDir().getAbsolutePath() + "/Locked Videos");
            if (lockedFolder.exists()) {
                File[] files = lockedFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        lockedVideoPaths.add(file.getPath());
                    }
                }
            }
            // Every entry is compared, so if two entries share a path the last one wins. An empty
            // videoPath skips matching and keeps the intent position.
            if (videoList != null && videoList.size() > 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    String entryPath = videoList.get(i).getNewPath() + "/" + videoList.get(i).getNewFileName();
                    if (!videoPath.isEmpty() && entryPath.equals(videoPath)) {
                        currentIndex = i;
                    }
                }
            }
        }

        File mediaInfo = new File(videoPath);
        videoView.setVideoPath(videoPath);
        headerText.setText(mediaInfo.getName());
        // This activity is the video view's error handler and, as a TrackListener, the receiver of
        // onTracksLoaded once the tracks are known.
        videoView.setOnErrorListener(this);
        videoView.setVideoViewPreparedListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Gestures, seek bar handling and completion listening are only wired when the audio
        // service is available, because the volume gesture needs maxVolume and the audio manager.
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            videoSeekBar.setOnSeekBarChangeListener(this);
            GestureDetector detector = new GestureDetector(context, new VideoGestureListener());
            touchDetector.setOnTouchListener((view, event) -> handleTouch(detector, view, event));
            // The loading layout stays visible until onTracksLoaded hides it.
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            NetworkUtils.isFirstPlay = false;
            videoView.setOnCompletionListener(player -> onPlaybackCompleted(player));
        }

        closeAdButton.setOnClickListener(view -> hideAdOverlay(view));
        homeKeyWatcher = new HomeKeyWatcher(this);
        // Both home-key callbacks act only while the "setlauncher" preference is true, which is
        // its default. A short press removes the app's first task; a long press removes it and
        // also ends the process.
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    finishAppTaskAndExit();
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTask();
                }
            }
        });

        homeKeyWatcher.start();
    }

    /**
     * The menu handlers below dismiss the menu dialog and then reuse an on-screen control by
     * calling performClick, so each follows whatever click handler that control has.
     */
    private void onScreenshotClicked(Dialog dialog, View view) {
        dialog.dismiss();
        screenShotButton.performClick();
    }

    private void onHelpClicked(Dialog dialog, View view) {
        closeMenu();
        dialog.dismiss();
        showHelpDialog();
    }

    private void onFavouriteClicked(Dialog dialog, View view) {
        closeMenu();
        dialog.dismiss();
    }

    private void onVideoListClicked(Dialog dialog, View view) {
        closeMenu();
        dialog.dismiss();
        playListButton.performClick();
    }

    /**
     * Clicks both the speed button and the speed label, so both their click handlers run in turn.
     */
    private void onSpeedMenuClicked(Dialog dialog, View view) {
        closeMenu();
        dialog.dismiss();
        speedControlButton.performClick();
        speedText.performClick();
    }

    private void onSleepTimerClicked(Dialog dialog, View view) {
        closeMenu();
        dialog.dismiss();
        timerButton.performClick();
    }

    /**
     * Sticky immersive flags hide the status and navigation bars and let the layout extend under
     * them. onWindowFocusChanged calls this again each time focus returns.
     */
    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * Builds a new audio dialog on every call, so its radio state and list reflect the current
     * audioLanguage and track list. A zero stream volume is treated as audio disabled before the
     * radio button is set.
     */
    public final void setupAudioDialog() {
        audioDialog = new Dialog(context);
        audioDialog.setContentView(R.layout.audio_selection_dialog_2_0);
        audioDialog.setCancelable(true);
        audioDialog.setCanceledOnTouchOutside(true);
        RadioButton disableButton = audioDialog.findViewById(R.id.disableAudio);
        ConstraintLayout disableLayout = audioDialog.findViewById(R.id.disable);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            audioLanguage = "disable";
        }
        disableButton.setChecked(audioLanguage.equals("disable"));
        // Checking the radio button routes through the row's click handler, so both paths end in
        // onDisableAudioClicked.
        disableButton.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> disableLayout.performClick());
        disableLayout.setOnClickListener(view -> onDisableAudioClicked(view));
        audioLanguageRecycler = audioDialog.findViewById(R.id.audioLanguageRecycler);
        // The language list gets an adapter only when tracks exist; otherwise only the disable row
        // has content.
        if (audioTracks != null && audioTracks.size() > 0) {
            languageAdapter = new LanguageAdapter(context, audioTracks, audioLanguage, this);
            audioLanguageRecycler.setAdapter(languageAdapter);
            audioLanguageRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
        }
    }

    /**
     * The picker allows 1 to 60 minutes. sleepTimerMinutes starts at 1 to match the picker's
     * minimum, since onValueChange only fires when the user moves it.
     */
    public final void setupTimerDialog() {
        timerDialog = new Dialog(context);
        timerDialog.setContentView(R.layout.timer_dialog);
        sleepTimerPicker = timerDialog.findViewById(R.id.sleepTimerPicker);
        cancelSleepButton = timerDialog.findViewById(R.id.cancelSleepTimer);
        sleepTimerPicker.setMaxValue(60);
        sleepTimerPicker.setMinValue(1);
        sleepTimerPicker.setOnValueChangedListener(this);
        sleepTimerMinutes = 1;
    }

    /**
     * getAppTasks exists from API 21, so below that nothing happens; with no tasks listed nothing
     * is removed either.
     */
    public final void finishAppTask() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
            if (appTasks.size() > 0) {
                appTasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Same as finishAppTask, but System.exit(0) ends the process right after the task is removed,
     * and only when a task was found.
     */
    public final void finishAppTaskAndExit() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
            if (appTasks.size() > 0) {
                appTasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    /**
     * Works as a toggle: with subtitles off it opens a picker for any file type under request code
     * 102, which onActivityResult handles; with subtitles on it turns them off and shows the off
     * icon.
     */
    public void addSubtitle(View view) {
        if (!subtitleView.enabled) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 102);
        } else {
            subtitleView.setEnabledSubtitles(false);
            subtitleButton.setImageResource(R.drawable.baseline_subtitles_off_white_36dp);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * swipeFraction is added to the brightness saved at the start of the swipe. For example, a
     * saved 0.5 plus a swipe of 0.3 gives 0.8, which shows as 80. The result is clamped to 0.01
     * through 1.0.
     */
    public final void adjustBrightness(float swipeFraction) {
        brightnessContainer.setVisibility(View.VISIBLE);
        // A negative saved value means a new swipe has started, so the window's current value is
        // read. A window value at or below zero, such as the -1 that means no override, falls back
        // to 0.5.
        if (savedBrightness < 0) {
            savedBrightness = getWindow().getAttributes().screenBrightness;
            if (savedBrightness <= 0.00f) {
                savedBrightness = 0.5f;
            } else if (savedBrightness < 0.01f) {
                savedBrightness = 0.01f;
            }
        }
        Log.d("PlayVideoActivity2_0", "brightness:" + savedBrightness + ",percent:" + swipeFraction);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = savedBrightness + swipeFraction;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        appliedBrightness = attributes.screenBrightness;

        Logger.debug("PlayVideoActivity2_0", "init:  == >> Brightness But SB " + attributes.screenBrightness);

        int currentBrightness = (int) (attributes.screenBrightness * 100);
        brightnessPercentText.setText(String.valueOf(currentBrightness));
        getWindow().setAttributes(attributes);
    }

    public void backs(View view) {
        onBackPressed();
    }

    /**
     * Converts a fraction of the view width into milliseconds at 3000 ms per full width, relative
     * to the current position. A factor of 0.5 moves forward 1500 ms.
     */
    public final void seekByGesture(float horizontalScrollFactor) {
        int seekTime = (int) (horizontalScrollFactor * 3000);
        long newPosition = videoView.getCurrentPosition() + seekTime;
        videoView.seekTo((int) newPosition);
    }

    /**
     * Cancels the timer kept in NetworkUtils, clears the local flag and closes the dialog if it is
     * open.
     */
    public void cancelSleepTimer(View view) {
        NetworkUtils.cancelSleepTimer();
        sleepTimerActive = false;
        if (timerDialog.isShowing()) {
            timerDialog.dismiss();
        }
    }

    /**
     * The dialog is inflated once and reused. Each option's tag holds its speed as text; every
     * label is reset to white and the one whose tag equals playbackSpeed exactly is turned orange.
     */
    public void changePlaySpeed(View view) {
        if (speedDialog == null) {
            speedDialog = new Dialog(context);
            speedDialog.setContentView(R.layout.speed_control_dialog);
        }
        TextView text2_0 = speedDialog.findViewById(R.id.text2_0);
        TextView text1_5 = speedDialog.findViewById(R.id.text1_5);
        TextView text1_25 = speedDialog.findViewById(R.id.text1_25);
        TextView text1_0 = speedDialog.findViewById(R.id.text1_0);
        TextView text0_75 = speedDialog.findViewById(R.id.text0_75);
        TextView text0_5 = speedDialog.findViewById(R.id.text0_5);
        TextView text0_25 = speedDialog.findViewById(R.id.text0_25);

        text2_0.setTextColor(getResources().getColor(R.color.white));
        text1_5.setTextColor(getResources().getColor(R.color.white));
        text1_25.setTextColor(getResources().getColor(R.color.white));
        text1_0.setTextColor(getResources().getColor(R.color.white));
        text0_75.setTextColor(getResources().getColor(R.color.white));
        text0_5.setTextColor(getResources().getColor(R.color.white));
        text0_25.setTextColor(getResources().getColor(R.color.white));

        // The match is a string comparison, so playbackSpeed must hold the same text as a tag
        // (setSpeed stores the tag itself); with no match, all labels stay white.
        if (text1_0.getTag().toString().equals(playbackSpeed)) {
            text1_0.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text2_0.getTag().toString().equals(playbackSpeed)) {
            text2_0.setTextColor(getResources().getColor(R.color.orange));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text1_5.getTag().toString().equals(playbackSpeed)) {
            text1_5.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text1_25.getTag().toString().equals(playbackSpeed)) {
            text1_25.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text0_75.getTag().toString().equals(playbackSpeed)) {
            text0_75.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text0_5.getTag().toString().equals(playbackSpeed)) {
            text0_5.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_25.setTextColor(getResources().getColor(R.color.white));
        } else if (text0_25.getTag().toString().equals(playbackSpeed)) {
            text0_25.setTextColor(getResources().getColor(R.color.orange));
            text2_0.setTextColor(getResources().getColor(R.color.white));
            text1_5.setTextColor(getResources().getColor(R.color.white));
            text1_25.setTextColor(getResources().getColor(R.color.white));
            text1_0.setTextColor(getResources().getColor(R.color.white));
            text0_75.setTextColor(getResources().getColor(R.color.white));
            text0_5.setTextColor(getResources().getColor(R.color.white));
        }
        // Window flags are applied after show(), once the dialog's window exists.
        speedDialog.show();
        speedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDialogFlags(speedDialog);


    }

    /**
     * Restarts the auto-hide countdown and moves the ratio one step through default, fit to
     * screen, 16:9, 4:3 and back to default.
     */
    public void changeRatio(View view) {
        controlsHandler.removeCallbacks(hideControlsRunnable);
        controlsHandler.postDelayed(hideControlsRunnable, controlsDelay + 2000);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (ratioMode.equals("defaultRatio")) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ratioMode = "fitToScreen";
            ratioButton.setImageResource(R.drawable.ic_fittosrc);
        } else if (ratioMode.equals("fitToScreen")) {
            // Integer maths on the current view size. In landscape with a height of 1080, the
            // width becomes 1080 / 9 * 16 = 1920. In portrait with a width of 1080, the height
            // becomes 1080 / 16 * 9 = 67 * 9 = 603, since the division truncates first.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int heightPixels = videoView.getHeight();
                params.width = heightPixels / 9 * 16;
                params.height = heightPixels;
            } else {
                int widthPixels = videoView.getWidth();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = widthPixels / 16 * 9;
            }
            ratioMode = "sixteenToNine";
            ratioButton.setImageResource(R.drawable.ic_16_9);
        } else if (ratioMode.equals("sixteenToNine")) {
            // With the same 1080 landscape height, 4:3 gives 1080 / 3 * 4 = 1440 wide; a 1080
            // portrait width gives 1080 / 4 * 3 = 810 high.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int heightPixels = videoView.getHeight();
                params.width = heightPixels / 3 * 4;
                params.height = heightPixels;
            } else {
                int widthPixels = videoView.getWidth();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = widthPixels / 4 * 3;
            }
            ratioMode = "fourToThree";
            ratioButton.setImageResource(R.drawable.ic_4_3);
        } else if (ratioMode.equals("fourToThree")) {
            updateVideoSize(getResources().getConfiguration());
            ratioMode = "defaultRatio";
            ratioButton.setImageResource(R.drawable.ic_origin);
            return;
        }
        videoView.setLayoutParams(params);
    }

    /**
     * The swipe fraction is scaled by the stream's maximum and added to the volume saved at the
     * start of the swipe. With a maximum of 15, a saved 7 and a fraction of 0.2, the result is 3 +
     * 7 = 10. It is clamped to 0..max, and the mute icon follows whether it is zero.
     */
    public void adjustVolume(float swipeFraction) {
        volumeContainer.setVisibility(View.VISIBLE);
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0) {
                savedVolume = 0;
            }
        }

        int newVolume = (int) (swipeFraction * maxVolume) + savedVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        currentVolume = newVolume;
        // Keeping volumeBeforeMute in step means a later unmute restores the last swiped level.
        volumeBeforeMute = newVolume;
        Logger.debug("PlayVideoActivity2_0", "onVolumeSlide: " + newVolume);
        if (currentVolume != 0) {
            muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
        } else {
            muteButton.setImageResource(R.drawable.ic_baseline_volume_off_24);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        volumePercentText.setText(String.valueOf(newVolume));
        refreshWindow();
    }

    /**
     * Both help rows only dismiss the dialog. The window sits at the top right with the background
     * dim flag cleared, and the dialog's system bars are hidden through setDialogFlags.
     */
    public final void showHelpDialog() {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(R.layout.layout_dialogue_help);
        LinearLayout menuAbout = alertDialog.findViewById(R.id.menuAbout);
        LinearLayout menuPrivacyPolicy = alertDialog.findViewById(R.id.menuPrivacyPolicy);
        menuPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        menuAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        Window window = alertDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window2 = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window2.getAttributes();
        setDialogFlags(alertDialog);
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.flags = wlp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window2.setAttributes(wlp);
    }

    public void pausePlayback() {
        isPlaying = false;
        videoView.pause();
        playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
    }

    /**
     * Shows the subtitle view, starts playback and installs a new handler and progress runnable.
     * The runnable reposts itself every 1000 ms for as long as it is not removed.
     */
    public void startPlayback() {
        subtitleView.setVisibility(View.VISIBLE);
        isPlaying = true;
        videoView.start();
        playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);

        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            public void run() {
                // The seek bar's maximum is the duration in milliseconds, so the current position
                // is used directly as progress. In remaining-time mode the total label shows, for
                // example, -1:00 when 60 seconds are left.
                if (videoView.mediaPlayer != null) {
                    long currentPos = videoView.getCurrentPosition();
                    if (reverseTime) {
                        long remaining = duration - currentPos;
                        totalDurationText.setText("-" + NetworkUtils.formatTime(remaining));
                    }
                    currentDurationText.setText(NetworkUtils.formatTime(currentPos));
                    videoSeekBar.setProgress((int) currentPos);
                }
                progressHandler.postDelayed(progressRunnable, 1000);
            }
        };
        runOnUiThread(progressRunnable);
    }

    /**
     * Writes the unchanged attributes back so the window re-applies them after overlay or volume
     * changes.
     */
    public void refreshWindow() {
        getWindow().setAttributes(getWindow().getAttributes());
    }

    /**
     * Maps each ratio mode to its icon; any other string leaves the icon as it is.
     */
    public final void updateRatioIcon(String ratio) {
        switch (ratio) {
            case "defaultRatio":
                ratioButton.setImageResource(R.drawable.ic_origin);
                break;
            case "fitToScreen":
                ratioButton.setImageResource(R.drawable.ic_fittosrc);
                break;
            case "sixteenToNine":
                ratioButton.setImageResource(R.drawable.ic_16_9);
                break;
            case "fourToThree":
                ratioButton.setImageResource(R.drawable.ic_4_3);
                break;
        }
    }

    /**
     * Shows every control and marks them visible, then queues the auto-hide after 2000 ms.
     */
    public final void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        popupVideoButton.setVisibility(View.VISIBLE);
        timerButton.setVisibility(View.VISIBLE);
        speedControlButton.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.VISIBLE);
        changeOrientationButton.setVisibility(View.VISIBLE);
        screenShotButton.setVisibility(View.VISIBLE);
        playListButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        videoSeekBar.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);
        nightModeButton.setVisibility(View.VISIBLE);
        subtitleButton.setVisibility(View.VISIBLE);
        controlsVisible = true;
        controlsHandler.postDelayed(hideControlsRunnable, 2000);
    }

    @Override
    public void onTracksLoaded(HashMap<String, TrackWrapper> subtitleTrack, HashMap<String, AudioTrack> audioTrack) {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        controlsHandler.postDelayed(hideControlsRunnable, 2000);
        duration = videoView.getDuration();
        videoSeekBar.setMax((int) duration);
        videoView.seekTo(seekPosition);
        subtitleView.setVisibility(View.GONE);
        subtitleView.setPlayer(videoView.mediaPlayer);
        totalDurationText.setText(NetworkUtils.formatTime(duration));
        // Reads the window brightness so the first swipe starts from it.
        savedBrightness = getWindow().getAttributes().screenBrightness;

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // While appliedBrightness still holds its starting value 0.5 the window is forced to 0.5;
        // otherwise the existing window value is clamped to 0.01..1.0.
        if (appliedBrightness == 0.5f) {
            wmlp.screenBrightness = 0.5f;
        } else {
            if (wmlp.screenBrightness > 1.0f) {
                wmlp.screenBrightness = 1.0f;
            } else if (wmlp.screenBrightness < 0.01f) {
                wmlp.screenBrightness = 0.01f;
            }
        }
        getWindow().setAttributes(wmlp);
        appliedBrightness = wmlp.screenBrightness;

        ratioMode = "defaultRatio";
        // autoOrientation is cleared by onPause, so rotating to fit the video only happens for a
        // fresh instance. A video narrower than it is tall locks to sensor portrait; anything
        // else, including a square video, locks to sensor landscape and clears portrait.
        if (autoOrientation) {
            if ("defaultRatio".equals("defaultRatio")) {
                if (videoView.mediaPlayer.getVideoWidth() < videoView.mediaPlayer.getVideoHeight()) {
                    Logger.debug("PlayVideoActivity2_0", "onPrepared: Portrait");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    updateVideoSize(getResources().getConfiguration());
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    portrait = false;
                    updateVideoSize(getResources().getConfiguration());
                }
            } else {
                applyRatio();
            }
        } else {
            applyRatio();
        }
        updateRatioIcon(ratioMode);

        audioTrackMap = audioTrack;
        subtitleTracks = subtitleTrack;
        audioTracks = new ArrayList<>(audioTrack.values());
        // The language switch button is shown only when more than one audio track exists.
        if (audioTracks.size() > 1) {
            audioChangeButton.setVisibility(View.VISIBLE);
        }
        // A language carried over in the static field is re-applied by selecting every track with
        // that language, so the last match ends up selected. With no language yet, the first
        // track's language is used; with no tracks at all, audio is marked as disabled.
        if (!audioLanguage.equals("")) {
            if (audioTracks != null && audioTracks.size() > 0) {
                for (int i = 0; i < audioTracks.size(); i++) {
                    if (audioLanguage.equals(audioTracks.get(i).getTrack().getLanguage())) {
                        videoView.mediaPlayer.selectTrack(audioTracks.get(i).getIndex());
                    }
                }
            }
        } else {
            if (audioTracks.size() == 0) {
                audioLanguage = "disable";
            } else {
                audioLanguage = audioTracks.get(0).getTrack().getLanguage();
                for (int i = 0; i < audioTracks.size(); i++) {
                    if (audioLanguage.equals(audioTracks.get(i).getTrack().getLanguage())) {
                        videoView.mediaPlayer.selectTrack(audioTracks.get(i).getIndex());
                    }
                }
            }
        }
        // A silent stream overrides the choice above: the language becomes "disable" and the mute
        // icon is shown.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            audioLanguage = "disable";
            defaultLanguageApplied = false;
            muteButton.setImageResource(R.drawable.ic_baseline_volume_off_24);
        } else {
            muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }

        // Playback starts one second later on the main looper, after the seek and layout changes
        // above.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::startPlayback, 1000);
    }

    /**
     * Handles the subtitle picker launched by addSubtitle. Only a result whose URI string ends in
     * ".srt" is loaded, as SubRip, and then subtitles are switched on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (resultIntent != null) {
                String dataString = resultIntent.getDataString();
                if (dataString != null && dataString.endsWith(".srt")) {
                    subtitleView.setSubtitleSource(Uri.parse(dataString), "application/x-subrip");
                    subtitleView.setEnabledSubtitles(true);
                    subtitleButton.setImageResource(R.drawable.baseline_subtitles_white_36dp);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        homeKeyWatcher.stop();
        pausePlayback();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        boolean isPremium = PrefsHelper.getBoolean(PrefKeys.premiumKey, false);
        boolean hasInternet = NetworkUtils.isNetworkAvailable(CV_VideoPlayer_Activity.this);

        if (!isPremium && hasInternet) {
            AdManager.showInterstitialWithFallback(
                    CV_VideoPlayer_Activity.this,
                    AdConfig.interstitialVideoPlayAd,
                    PrefsHelper.getBoolean(PrefKeys.dialogAdEnabledKey, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.dialogAdCountKey, 0),
                    true,
                    new AdFallbackCallback()
            );
        } else {
            // While the loader is visible nothing is reset. Otherwise an expanded sheet is
            // collapsed, a locked screen only shows a toast, and the normal case stops the
            // progress loop, resets the shared state and stops playback. finish() follows
            // whichever branch ran.
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                if (playListSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    playListSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (isLocked) {
                    Toast.makeText(context, "Please Unlock First And Try Again", Toast.LENGTH_SHORT).show();
                } else {
                    if (progressHandler != null) {
                        progressHandler.removeCallbacks(progressRunnable);
                    }
                    portrait = true;
                    audioLanguage = "";
                    defaultLanguageApplied = false;
                    autoOrientation = true;
                    restartFlag = false;
                    resumePosition = -2;

                    videoView.stopPlayback();
                }
            }
            finish();
        }
    }

    /**
     * The video size is updated at once. The ratio is applied again 100 ms later, because
     * applyRatio reads the view's width and height, which are only updated once the new layout
     * pass has run.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVideoSize(getResources().getConfiguration());
        Handler handler = new Handler();
        handler.postDelayed(this::applyRatio, 100);
        if (ratioMode != null && !ratioMode.equals("")) {
            updateRatioIcon(ratioMode);
        }
    }

    /**
     * The fullscreen flag is set before the layout is inflated. Every view is bound before
     * initPlayer runs, because initPlayer and the listeners it installs use these fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        context = this;
        activity = this;
        new FileUtils(context);
        loadingLayout = findViewById(R.id.loadingLayout);
        popupVideoButton = findViewById(R.id.popupVideoButton);
        bottomLayout = findViewById(R.id.layoutBottom);
        timerButton = findViewById(R.id.timerButton);
        subtitleText = findViewById(R.id.subtitleTextView);
        playListButton = findViewById(R.id.playListButton);
        playListSheetLayout = findViewById(R.id.playListBottomSheet);
        screenShotButton = findViewById(R.id.screenShotButton);
        parentConstraint = findViewById(R.id.parentConstraint);
        lockButton = findViewById(R.id.lockButton);
        unlockButton = findViewById(R.id.unlockButton);
        videoView = findViewById(R.id.universalVideoView);
        header = findViewById(R.id.header);
        playPauseButton = findViewById(R.id.playPause);
        nextVideoButton = findViewById(R.id.nextVideo);
        previousVideoButton = findViewById(R.id.previousVideo);
        videoSeekBar = findViewById(R.id.videoSeekbar);
        volumeContainer = findViewById(R.id.volumePercentContainer);
        brightnessContainer = findViewById(R.id.brightnessPercentContainer);
        volumePercentText = findViewById(R.id.volumePercentText);
        brightnessPercentText = findViewById(R.id.brightnessPercentText);
        speedText = findViewById(R.id.textSpeed);
        currentDurationText = findViewById(R.id.currentDurationText);
        totalDurationText = findViewById(R.id.totalDurationText);
        muteButton = findViewById(R.id.muteButton);
        nightModeView = findViewById(R.id.nightModeView);
        nightModeButton = findViewById(R.id.nightModeButton);
        playListRecycler = findViewById(R.id.playListRecyclerView);
        changeOrientationButton = findViewById(R.id.changeOrientationButton);
        headerText = findViewById(R.id.headerText);
        audioChangeButton = findViewById(R.id.audioChangeButton);
        subtitleView = findViewById(R.id.subtitleView);
        subtitleButton = findViewById(R.id.addSubtitle);
        speedControlButton = findViewById(R.id.speedControlButton);
        touchDetector = findViewById(R.id.touchDetector);
        ratioButton = findViewById(R.id.ratioButton);
        adMainLayout = findViewById(R.id.layoutAdMain);
        forwardIcon = findViewById(R.id.imageForward);
        backwardIcon = findViewById(R.id.imageBackward);
        closeAdButton = findViewById(R.id.imgCloseAd);
        touchDetector.setClickable(true);
        playListSheetLayout.setVisibility(View.GONE);
        initPlayer();
    }

    /**
     * On any playback error, marks hasError so onResume finishes this screen when the user
     * returns. It then offers the same file to other apps through a content URI from this
     * package's ".provider" FileProvider authority.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        hasError = true;
        Uri uri;
        File file = new File(videoPath);
        uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        startActivity(Intent.createChooser(intent, "Select Application"));
        return false;
    }

    @Override
    public void onPause() {
        // Clearing autoOrientation stops a later onTracksLoaded from rotating the screen after the
        // user has left and come back.
        pausedPosition = resumePosition;
        autoOrientation = false;
        super.onPause();
    }

    /**
     * During a user drag, auto-hide is cancelled and only the time label follows the thumb; the
     * actual seek happens in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            controlsHandler.removeCallbacks(hideControlsRunnable);
            currentDurationText.setText(NetworkUtils.formatTime(progress));
        }
    }

    /**
     * After an error, returning here closes the screen; otherwise playback is paused, so it never
     * resumes by itself on return.
     */
    public void onResume() {
        super.onResume();
        if (hasError) {
            finish();
        } else {
            pausePlayback();
        }
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Seeks to where the thumb was released and re-arms the auto-hide. Exceptions from seeking are
     * caught and ignored.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            videoView.seekTo(seekBar.getProgress());
        } catch (Exception exception) {
            exception.getLocalizedMessage();
        }
        controlsHandler.postDelayed(hideControlsRunnable, 2000);
    }

    /**
     * Timed text from the media player is shown as it arrives; a null event leaves the last text
     * in place.
     */
    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
        if (timedText != null) {
            subtitleText.setText(timedText.getText());
            Logger.debug("PlayVideoActivity2_0", "onTimedText: " + timedText.getText());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        sleepTimerMinutes = newValue;
    }

    /**
     * Rebuilds the audio dialog on each open, then makes it full width with a transparent
     * background, centred and without dimming.
     */
    public void openAvailableAudio(View view) {
        setupAudioDialog();
        audioDialog.show();
        if (audioDialog.getWindow() != null) {
            audioDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            audioDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window win = audioDialog.getWindow();
        WindowManager.LayoutParams wlp = win.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags = wlp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setAttributes(wlp);
    }

    public void closeMenu() {

    }

    /**
     * Hides the controls and collapses the playlist sheet before showing the menu. The night mode
     * switch starts from the overlay's current visibility, and toggling it shows or hides that
     * overlay.
     */
    public void openMenuDialog(View view) {
        closeMenu();
        hideControls();
        if (playListSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            playListSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_dialogue_videoplayer);
        LinearLayout menuMarkAsFavourite = dialog.findViewById(R.id.menuMarkAsFavourite);
        LinearLayout menuVideoList = dialog.findViewById(R.id.menuVideoList);
        LinearLayout menuSpeed = dialog.findViewById(R.id.menuSpeed);
        LinearLayout menuSleepTimer = dialog.findViewById(R.id.menuSleepTime);
        LinearLayout menuScreenshot = dialog.findViewById(R.id.menuScreenshot);
        LinearLayout menuHelp = dialog.findViewById(R.id.menuHelp);
        Switch nightModeSwitch = dialog.findViewById(R.id.switchNightMode);
        if (nightModeView.getVisibility() == View.VISIBLE) {
            nightModeSwitch.setChecked(true);
        } else {
            nightModeSwitch.setChecked(false);
        }
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (nightModeView.getVisibility() == View.GONE) {
                        nightModeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightModeView.getVisibility() == View.VISIBLE) {
                        nightModeView.setVisibility(View.GONE);
                    }
                }
                refreshWindow();
            }
        });
        TextView markFav = dialog.findViewById(R.id.textMarkFav);
        menuMarkAsFavourite.setOnClickListener(v -> onFavouriteClicked(dialog, v));
        menuVideoList.setOnClickListener(v -> onVideoListClicked(dialog, v));
        menuSpeed.setOnClickListener(v -> onSpeedMenuClicked(dialog, v));
        menuSleepTimer.setOnClickListener(v -> onSleepTimerClicked(dialog, v));
        menuScreenshot.setOnClickListener(v -> onScreenshotClicked(dialog, v));
        menuHelp.setOnClickListener(v -> onHelpClicked(dialog, v));
        dialog.show();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window2 = dialog.getWindow();
        WindowManager.LayoutParams wlp = window2.getAttributes();
        setDialogFlags(dialog);
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.flags = wlp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window2.setAttributes(wlp);
    }

    /**
     * The timer dialog is built once and then reused.
     */
    public void openTimerDialog(View view) {
        if (timerDialog == null) {
            setupTimerDialog();
        }
        timerDialog.show();
        timerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDialogFlags(timerDialog);
    }

    public void playNextVideo(View view) {
        playAdjacentVideo(true);
    }

    /**
     * Every tap restarts the auto-hide countdown. Pausing shows the ad overlay and its close
     * button only when adOverlayEnabled is set; resuming reloads the native ad under the same
     * premium, network and name checks as initPlayer, hides the overlay and starts playback.
     */
    public void playPause(View view) {
        controlsHandler.removeCallbacks(hideControlsRunnable);
        controlsHandler.postDelayed(hideControlsRunnable, controlsDelay + 2000);
        if (isPlaying) {
            if (adOverlayEnabled) {
                adMainLayout.setVisibility(View.VISIBLE);
                closeAdButton.setVisibility(View.VISIBLE);
                Logger.info("PlayVideoActivity2_0", "playPause: true");
            } else {
                closeAdButton.setVisibility(View.GONE);
                Logger.info("PlayVideoActivity2_0", "playPause: false");
            }

            pausePlayback();
        } else {
            boolean isPremium = PrefsHelper.getBoolean(PrefKeys.premiumKey, false);
            boolean hasInternet = NetworkUtils.isNetworkAvailable(CV_VideoPlayer_Activity.this);
            if (!isPremium && hasInternet) {
                if (AdConfig.nativeAdNetwork.equals("Google")) {
                    shimmerLayout.setVisibility(View.VISIBLE);
                    AdManager.loadNativeAd(
                            CV_VideoPlayer_Activity.this,
                            adRecommendedLayout,
                            shimmerLayout,
                            AdConfig.nativeGoogleId1,
                            AdConfig.nativeGoogleId2,
                            AdConfig.nativeGoogleId3,
                            AdConfig.nativeAdNetwork,
                            R.layout.top_on_300dp,
                            null
                    );
                } else {
                    shimmerLayout.setVisibility(View.GONE);
                }
            } else {
                shimmerLayout.setVisibility(View.GONE);
            }
            adMainLayout.setVisibility(View.GONE);
            closeAdButton.setVisibility(View.GONE);
            startPlayback();
        }
    }

    public void playPreviousVideo(View view) {
        playAdjacentVideo(false);
    }

    /**
     * Seeks to seekPosition before showing the controls and starting, so playback continues from
     * the saved point.
     */
    public void resumeVideo(View view) {
        resumeDialog.dismiss();
        videoView.seekTo(seekPosition);
        closeMenu();
        showControls();
        startPlayback();
    }

    /**
     * Jumps back 10 seconds from the current position and flashes the rewind icon for 150 ms.
     */
    public final void seekBackward() {
        videoView.seekTo(videoView.getCurrentPosition() - 10000);
        backwardIcon.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                backwardIcon.setVisibility(View.INVISIBLE);
            }
        }, 150);
    }

    /**
     * Grabs the frame at the current position; getFrameAtTime expects microseconds, so 12,345 ms
     * becomes 12,345,000. The JPEG is written at quality 100 into the screenshot folder as video
     * name + "_" + current millis + ".jpeg", and then handed to the media scanner.
     */
    public void saveScreenShot(View view) {
        metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(videoPath);
        Bitmap bitmap = metadataRetriever.getFrameAtTime(videoView.getCurrentPosition() * 1000);
        File video = new File(videoPath);
        // Nothing is saved when the video file no longer exists. Any failure inside the try block,
        // including compress on a null frame, ends in the failure toast.
        if (video.exists()) {
            File screenShotFile = new File(FileUtils.getScreenShotFolder() + video.getName() + "_" + System.currentTimeMillis() + ".jpeg");
            try {
                FileOutputStream fos = new FileOutputStream(screenShotFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                MediaScannerConnection.scanFile(
                        context,
                        new String[]{screenShotFile.getAbsolutePath()},
                        new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                Toast.makeText(context, getString(R.string.scrrenshot_saved_to_location) + screenShotFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(context, "Sorry " +
                        ", Failed to save screenshot! Please try again", Toast.LENGTH_SHORT).show();
                Logger.info("PlayVideoActivity2_0", "takeScreenShot: " + e);
            }
        }
    }

    /**
     * Only on API 23 and above. The tapped option's tag gives both the float speed and the string
     * kept in playbackSpeed, which changePlaySpeed uses to highlight the option.
     */
    public void setSpeed(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float speed = Float.parseFloat(view.getTag().toString());
            Toast.makeText(context, "Now Speed is " + speed, Toast.LENGTH_SHORT).show();
            playbackSpeed = view.getTag().toString();
            speedText.setText(playbackSpeed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(speed));
            speedDialog.dismiss();
        }
    }

    /**
     * Reads the picker, cancels any running timer, then starts a new one for that many minutes.
     */
    public void setTimer(View view) {
        sleepTimerMinutes = sleepTimerPicker.getValue();
        NetworkUtils.cancelSleepTimer();
        NetworkUtils.startSleepTimer(sleepTimerMinutes, this);
        sleepTimerActive = true;
        Toast.makeText(context, "Sleep Timer set for " + sleepTimerMinutes + " minutes", Toast.LENGTH_SHORT).show();
        if (timerDialog.isShowing()) {
            timerDialog.dismiss();
        }
    }

    /**
     * Same as resumeVideo but starts from position 0 and does not show the controls.
     */
    public void startOverVideo(View view) {
        resumeDialog.dismiss();
        videoView.seekTo(0);
        closeMenu();
        startPlayback();
    }

    /**
     * Landscape passes false and portrait true to the video view's sizing; any other orientation
     * value changes nothing.
     */
    public final void updateVideoSize(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setVideoSize(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.setVideoSize(true);
        }
    }

    public void toggleBottomSheet(View view) {

    }

    /**
     * While locked, the unlock button is shown and the controls are hidden; hideControls leaves
     * the lock button in place because isLocked is already true.
     */
    public void toggleLock(View view) {
        isLocked = !isLocked;
        if (!isLocked) {
            lockButton.setImageResource(R.drawable.ic_baseline_lock_open_24);
            if (unlockButton.getVisibility() == View.VISIBLE) {
                unlockButton.setVisibility(View.GONE);
            }
        } else {
            lockButton.setImageResource(R.drawable.ic_baseline_lock_24);
            if (unlockButton.getVisibility() == View.GONE) {
                unlockButton.setVisibility(View.VISIBLE);
            }
            hideControls();
        }
    }

    /**
     * Muting saves currentVolume and sets the stream to zero. Unmuting first settles the audio
     * language and then restores volumeBeforeMute, or currentVolume when that is zero.
     */
    public void toggleMute(View view) {
        if (!isMuted) {
            muteButton.setImageResource(R.drawable.ic_baseline_volume_off_24);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            volumeBeforeMute = currentVolume;
            isMuted = true;
        } else {
            try {
                // Before any language has been applied, the first track's language is taken and
                // every track with it is selected. After that, the language is read back from the
                // player's selected audio track, which needs API 21.
                if (!defaultLanguageApplied) {
                    audioLanguage = audioTracks.get(0).getTrack().getLanguage();
                    if (audioTracks != null && audioTracks.size() > 0) {
                        for (int i = 0; i < audioTracks.size(); i++) {
                            if (audioLanguage.equals(audioTracks.get(i).getTrack().getLanguage())) {
                                videoView.mediaPlayer.selectTrack(audioTracks.get(i).getIndex());
                            }
                        }
                    }
                    defaultLanguageApplied = true;
                } else {
                    int currentSelectedAudioTrack = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        currentSelectedAudioTrack = videoView.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                    }
                    if (audioTracks != null && audioTracks.size() > 0) {
                        for (int i = 0; i < audioTracks.size(); i++) {
                            if (currentSelectedAudioTrack == audioTracks.get(i).getIndex()) {
                                audioLanguage = audioTracks.get(i).getTrack().getLanguage();
                            }
                        }
                    }
                }
                if (volumeBeforeMute != 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeMute, 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
                muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
                isMuted = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the night overlay and tints the button orange while it is on.
     */
    public void toggleNightMode(View view) {
        if (nightModeView.getVisibility() == View.VISIBLE) {
            nightModeView.setVisibility(View.GONE);
            nightModeButton.setColorFilter(null);
        } else {
            nightModeView.setVisibility(View.VISIBLE);
            nightModeButton.setColorFilter(getResources().getColor(R.color.orange));
        }
        refreshWindow();
    }

    /**
     * Flips the stored orientation and locks to plain portrait or landscape, with no sensor
     * rotation.
     */
    public void toggleOrientation(View view) {
        portrait = !portrait;
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
        }
    }

    /**
     * When turned off, the total duration label is restored at once; when on, the progress
     * runnable rewrites it as remaining time on each tick.
     */
    public void toggleReverseTime(View view) {
        reverseTime = !reverseTime;
        if (!reverseTime) {
            totalDurationText.setText(NetworkUtils.formatTime(duration));
        }
    }

    /**
     * Re-applies the current ratio mode to the new layout without moving to the next mode. A null
     * mode only re-sets the existing params.
     */
    public void applyRatio() {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (ratioMode != null) {
            if (ratioMode.equals("defaultRatio")) {
                updateVideoSize(getResources().getConfiguration());
            } else if (ratioMode.equals("fitToScreen")) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (ratioMode.equals("sixteenToNine")) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int heightPixels = videoView.getHeight();
                    params.width = heightPixels / 9 * 16;
                    params.height = heightPixels;
                } else {
                    int widthPixels = videoView.getWidth();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = widthPixels / 16 * 9;
                }
            } else if (ratioMode.equals("fourToThree")) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int heightPixels = videoView.getHeight();
                    params.width = heightPixels / 3 * 4;
                    params.height = heightPixels;
                } else {
                    int widthPixels = videoView.getWidth();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = widthPixels / 4 * 3;
                }
                return;
            }
        }
        videoView.setLayoutParams(params);
    }

    /**
     * Moves to the neighbouring entry by starting a new instance of this activity with the new
     * path, index and list, then finishing this one. The static audio language is cleared so the
     * new video picks its own default.
     */
    public void playAdjacentVideo(boolean next) {
        portrait = true;
        if (next) {
            audioLanguage = "";
            defaultLanguageApplied = false;
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
            currentIndex++;
            // Past the end of the list, the last-video toast is shown and the index is put back; a
            // null list takes this path too.
            if (videoList != null && currentIndex < videoList.size()) {
                autoOrientation = true;
                restartFlag = false;
                resumePosition = -2;
                videoPath = videoList.get(currentIndex).getNewPath() + "/" + videoList.get(currentIndex).getNewFileName();
                videoView.stopPlayback();
                Intent intent = new Intent(context, CV_VideoPlayer_Activity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("position", currentIndex);
                intent.putExtra("videoDataList", videoList);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                Toast.makeText(context, R.string.this_is_last_video, Toast.LENGTH_SHORT).show();
                currentIndex--;
            }
        } else {
            // Going back from index 0 gives -1, which is put back to 0 with no message.
            currentIndex--;
            if (currentIndex >= 0) {
                audioLanguage = "";
                restartFlag = false;
                resumePosition = -2;
                autoOrientation = true;
                defaultLanguageApplied = false;
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                if (videoList != null && videoList.size() > 0) {
                    videoPath = videoList.get(currentIndex).getNewPath() + "/" + videoList.get(currentIndex).getNewFileName();
                }
                videoView.stopPlayback();
                Intent intent = new Intent(context, CV_VideoPlayer_Activity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("position", currentIndex);
                intent.putExtra("videoDataList", videoList);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else {
                currentIndex++;
            }
        }
    }

    /**
     * Hides the navigation bar on a dialog's own window, since dialogs do not inherit the
     * activity's immersive flags.
     */
    public final void setDialogFlags(Dialog dialog) {
        Window win = dialog.getWindow();
        Objects.requireNonNull(win).getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Runs on ACTION_UP. The -1 values make the next swipe re-read the system volume and
     * brightness, and both percent overlays are hidden.
     */
    public final void resetGesture() {
        savedVolume = -1;
        savedBrightness = -1;
        volumeContainer.setVisibility(View.GONE);
        brightnessContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLanguageSelected(AudioTrack audioTrack, String name) {
        defaultLanguageApplied = true;
        audioDialog.dismiss();
        if (audioLanguage.equals("disable")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }
        audioLanguage = name;
        videoView.mediaPlayer.selectTrack(audioTrack.getIndex());
        isMuted = false;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Jumps forward 10 seconds and flashes the forward icon for 150 ms.
     */
    public final void seekForward() {
        videoView.seekTo(videoView.getCurrentPosition() + 10000);
        forwardIcon.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                forwardIcon.setVisibility(View.INVISIBLE);
            }
        }, 150);
    }

    /**
     * The lock button stays visible while locked so the user can unlock; the auto-hide runnable
     * calls this too.
     */
    public final void hideControls() {
        if (!isLocked) {
            lockButton.setVisibility(View.GONE);
        }
        popupVideoButton.setVisibility(View.GONE);
        speedControlButton.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        timerButton.setVisibility(View.GONE);
        changeOrientationButton.setVisibility(View.GONE);
        screenShotButton.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        videoSeekBar.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        nightModeButton.setVisibility(View.GONE);
        playListButton.setVisibility(View.GONE);
        subtitleButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        controlsVisible = false;
    }

    /**
     * Turns overlay gestures into seeking, volume and brightness changes. The first scroll after
     * each down event fixes the direction and screen side for the rest of that gesture.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean gestureStarted;
        public boolean volumeGesture;
        public boolean horizontalGesture;

        /**
         * A gesture is only armed while the screen is unlocked, so scrolls on a locked screen
         * never set a direction.
         */
        public boolean onDown(MotionEvent motionEvent) {
            if (!isLocked) {
                gestureStarted = true;
            }
            return super.onDown(motionEvent);
        }

        /**
         * Taps left of the midpoint seek back 10 seconds, others forward. The midpoint is half of
         * NetworkUtils.screenWidth in portrait and half of screenHeight otherwise.
         */
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (isLocked) return true;
            if (motionEvent.getX() < ((portrait) ? (NetworkUtils.screenWidth / 2) : (NetworkUtils.screenHeight / 2))) {
                Logger.debug("PlayVideoActivity2_0", "onDoubleTap: == >> Backward ");
                seekBackward();
            } else {
                seekForward();
            }
            return true;
        }

        /**
         * Offsets are measured from the down event, not from the previous callback. Dragging from
         * x=100 to x=640 on a 1080-wide view gives -(100-640)/1080 = 0.5, so this callback seeks
         * 1500 ms ahead of the current position.
         */
        public boolean onScroll(MotionEvent event, MotionEvent motionEvent2, float distanceX, float distanceY) {
            if (isLocked) {
                return false;
            }
            float x1 = event.getX();
            float y1 = event.getY();
            float y = y1 - motionEvent2.getY();
            float horizontalSeekFactor = x1 - motionEvent2.getX();
            if (gestureStarted) {
                // The axis with the larger movement in this first step wins; a tie counts as
                // horizontal.
                horizontalGesture = Math.abs(distanceX) >= Math.abs(distanceY);
                if (horizontalGesture)
                    wasPlaying = isPlaying;

                // Vertical swipes on the right half change volume, on the left half brightness
                if (portrait) {
                    volumeGesture = x1 > NetworkUtils.screenWidth * 0.5F;
                } else {
                    volumeGesture = x1 > NetworkUtils.screenHeight * 0.5F;
                }
                gestureStarted = false;
            }
            if (horizontalGesture) {
                seekByGesture(-horizontalSeekFactor / videoView.getWidth());
            } else {
                // Upward movement is positive. Moving from y=800 to y=584 on a 1080-high view
                // gives 216/1080 = 0.2, which raises volume or brightness by that fraction. Volume
                // swipes are ignored while muted.
                float percent = y / videoView.getHeight();
                if (volumeGesture) {
                    if (!isMuted) {
                        Logger.debug("PlayVideoActivity2_0", "onScroll: == >> volume Slide ");
                        adjustVolume(percent);
                    }
                } else {
                    adjustBrightness(percent);
                }
            }
            return false;
        }

        /**
         * Cancels any pending auto-hide and toggles the controls; when locked, only a toast is
         * shown.
         */
        public boolean onSingleTapUp(MotionEvent event) {
            controlsHandler.removeCallbacks(hideControlsRunnable);
            if (!isLocked) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
            } else {
                Toast.makeText(context, "Screen is locked", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Passed to the interstitial call in onBackPressed. onShown does nothing, while onSkip
     * finishes the exit that onBackPressed would otherwise have done itself.
     */
    public class AdFallbackCallback implements AdManager.FallbackCallback {
        public AdFallbackCallback() {
        }

        @Override
        public void onShown() {
        }

        /**
         * For non-premium users the next interstitial is loaded, then the same loader, sheet and
         * lock checks and state reset as onBackPressed run before finish().
         */
        @Override
        public void onSkip() {
            if (!PrefsHelper.getBoolean(PrefKeys.premiumKey, false)) {
                AdManager.loadInterstitial(
                        CV_VideoPlayer_Activity.this,
                        AdConfig.interstitialGoogleId1,
                        AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3,
                        AdConfig.interstitialTimer
                );
            }
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                if (playListSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    playListSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (isLocked) {
                    Toast.makeText(context, "Please Unlock First And Try Again", Toast.LENGTH_SHORT).show();
                } else {
                    if (progressHandler != null) {
                        progressHandler.removeCallbacks(progressRunnable);
                    }
                    portrait = true;
                    audioLanguage = "";
                    defaultLanguageApplied = false;
                    autoOrientation = true;
                    restartFlag = false;
                    resumePosition = -2;

                    videoView.stopPlayback();
                }
            }
            finish();
        }
    }
}
