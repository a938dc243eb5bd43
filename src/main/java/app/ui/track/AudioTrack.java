/*
 * Pairs a MediaPlayer track description with its index. The no-argument constructor leaves the
 * track null and the index 0.
 */
package app.ui.track;

import android.media.MediaPlayer;

public class AudioTrack {
    public MediaPlayer.TrackInfo track;
    public int index;

    public AudioTrack() {
    }

    public int getIndex() {
        return index;
    }

    public MediaPlayer.TrackInfo getTrack() {
        return track;
    }
    public AudioTrack(MediaPlayer.TrackInfo track, int index) {
        this.track = track;
        this.index = index;
    }
}
