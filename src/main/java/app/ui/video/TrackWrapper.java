/*
 * Immutable pairing of a MediaPlayer track description with its index, both fixed at construction.
 */
package app.ui.video;

import android.media.MediaPlayer;

public class TrackWrapper {
    public final MediaPlayer.TrackInfo track;
    public final int index;

    public TrackWrapper(MediaPlayer.TrackInfo track, int index) {
        this.track = track;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


}
