/*
 * Callback that receives the loaded video and audio tracks, each as a string-keyed map.
 */
package app.ui.tracks;

import app.ui.video.TrackWrapper;
import app.ui.track.AudioTrack;

import java.util.HashMap;

public interface TrackListener {
    void onTracksLoaded(HashMap<String, TrackWrapper> videoTracks, HashMap<String, AudioTrack> audioTracks);
}
