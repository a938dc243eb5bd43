/*
 * Fills the small grid inside an audio folder card with at most three preview tiles from that
 * folder's AudioModel list. Each tile loads its file through Glide with an audio placeholder.
 * Tapping a tile opens AudioActivity with the folder's row position as the "value" extra. Premium
 * users go straight to the activity. Other users go through AdManager's interstitial flow, where
 * the onShown callback starts the activity and onSkip requests a new interstitial.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.audio.AudioActivity;
import com.ralmerex.video.photo.recovery.model.photos.AudioModel;

import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import ads.config.AdConfig;

import java.util.ArrayList;

public class AudioAlbumAdapter extends RecyclerView.Adapter<AudioAlbumAdapter.AudioViewHolder> {

    /**
     * Row index of the owning folder in the outer list, not the index of a tile; every tile sends
     * this same value.
     */
    public int position;
    public final ArrayList<AudioModel> audios;
    public Context context;

    /**
     * Fixed at construction: five audios give 3, two give 2, an empty list gives 0. Later changes
     * to the list do not change the count.
     */
    public int itemCount;

    public AudioAlbumAdapter(Context context, ArrayList<AudioModel> audios, int position) {
        this.audios = audios;
        this.context = context;
        this.position = position;
        if (audios.size() >= 3) {
            itemCount = 3;
        } else {
            itemCount = audios.size();
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_album, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder audioViewHolder, int i) {
        AudioModel audioModel = this.audios.get(i);
        com.bumptech.glide.Glide.with(this.context).load("file://" + audioModel.getPathPhoto()).placeholder(R.drawable.ic_audio_tham).into(audioViewHolder.thumbnail);

        audioViewHolder.thumbnail.setOnClickListener(view -> openAudio(view));
    }

    private void openAudio(View v) {

        // The premium flag defaults to false, so a missing preference leads to the ad path.
        if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {

            try {
                // Any exception from startActivity is caught and ignored, and the tap then has no
                // visible effect.
                context.startActivity(new Intent(context, AudioActivity.class).putExtra("value", position));
            } catch (Exception e) {
            }
        } else
            AdManager.showInterstitialWithFallback((Activity) context, AdConfig.interstitialVideoAlbumAd, PrefsHelper.getBoolean(PrefKeys.SHOW_INTERSTITIAL_AD,false),R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_DELAY_MS,1000), true,new AdManager.FallbackCallback() {
                @Override
                public void onSkip() {
                    // When the ad is skipped, this callback opens no screen; it only loads another
                    // interstitial with the configured ids and timer.
                    AdManager.loadInterstitial((Activity) context, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                }

                @Override
                public void onShown() {
                    try {
                        context.startActivity(new Intent(context, AudioActivity.class).putExtra("value", position));
                    } catch (Exception e) {

                    }
                }
            });

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public AudioViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivImage);
        }
    }
}
