/**
 * Stands in for the repackaged library's subtitle view: a TextView that shows the timed text of a
 * subtitle file added to the platform MediaPlayer while subtitles are enabled.
 */
package com.ralmerex.video.photo.recovery.galleryvault.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubtitleView extends TextView implements MediaPlayer.OnTimedTextListener {
    public boolean enabled;
    private MediaPlayer player;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
        player.setOnTimedTextListener(this);
    }

    public void setSubtitleSource(Uri uri, String mimeType) {
        try {
            player.addTimedTextSource(getContext(), uri, mimeType);
            MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
            for (int i = tracks.length - 1; i >= 0; i--) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    player.selectTrack(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabledSubtitles(boolean enabled) {
        this.enabled = enabled;
        setText("");
    }

    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText text) {
        setText(enabled && text != null ? text.getText() : "");
    }
}
