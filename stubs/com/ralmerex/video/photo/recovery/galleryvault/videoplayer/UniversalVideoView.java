/**
 * Stands in for the repackaged UniversalVideoView library view: the platform VideoView, which hands
 * the prepared MediaPlayer and its audio and subtitle tracks to the TrackListener.
 */
package com.ralmerex.video.photo.recovery.galleryvault.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

import app.ui.track.AudioTrack;
import app.ui.tracks.TrackListener;
import app.ui.video.TrackWrapper;

import java.util.HashMap;

public class UniversalVideoView extends VideoView {
    public MediaPlayer mediaPlayer;
    private TrackListener trackListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this::onPrepared);
    }

    public void setVideoViewPreparedListener(TrackListener listener) {
        trackListener = listener;
    }

    private void onPrepared(MediaPlayer player) {
        mediaPlayer = player;
        HashMap<String, TrackWrapper> subtitles = new HashMap<>();
        HashMap<String, AudioTrack> audios = new HashMap<>();
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            int type = tracks[i].getTrackType();
            if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audios.put(String.valueOf(i), new AudioTrack(tracks[i], i));
            } else if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                subtitles.put(String.valueOf(i), new TrackWrapper(tracks[i], i));
            }
        }
        if (trackListener != null) {
            trackListener.onTracksLoaded(subtitles, audios);
        }
    }

    /**
     * Fits the video to the screen width in portrait and to its height in landscape, keeping its
     * aspect ratio.
     */
    public void setVideoSize(boolean portrait) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }
}
