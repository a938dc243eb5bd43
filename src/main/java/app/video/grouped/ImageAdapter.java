/*
 * Fills the preview grid of a photo album card with up to three thumbnails from that album's
 * PhotoModel list. Each thumbnail is loaded through Glide at high priority and center-cropped. A
 * tap opens PhotosActivity with the album's row position as "value". Premium users skip ads, while
 * everyone else goes through AdManager's interstitial flow, where onShown opens the activity and
 * onSkip only preloads another interstitial. An exception while starting the Glide request shows a
 * short toast instead of propagating.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.photo.PhotosActivity;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import ads.config.AdConfig;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {


    public final ArrayList<PhotoModel> photos;
    public Context context;

    /**
     * Index of the owning album in the outer list; every tile in this grid sends the same value.
     */
    public int position;
    /**
     * Capped once at construction: eight photos give 3, one gives 1, none gives 0. The list size
     * at that moment fixes how many tiles exist.
     */
    public int itemCount;

    public ImageAdapter(Context context, ArrayList<PhotoModel> photos, int position) {
        this.photos = photos;
        this.context = context;
        this.position = position;
        if (photos.size() >= 3)
            itemCount = 3;
        else
            itemCount = photos.size();
    }

    @androidx.annotation.NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ImageViewHolder imageViewHolder, int i) {
        PhotoModel photoModel = this.photos.get(i);
        try {

            // HIGH priority asks Glide to start these requests before normal-priority ones;
            // centerCrop scales the image to fill the view's bounds and trims what overflows.
            Glide.with(this.context).load("file://" + photoModel.getPathPhoto()).priority(Priority.HIGH).centerCrop().into(imageViewHolder.thumbnail);

        } catch (Exception e) {

            // Only exceptions thrown while the request is being built reach this catch; failures
            // during the later asynchronous load are handled inside Glide.
            Toast.makeText(context, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        imageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The premium flag defaults to false, so an unset preference leads to the ad path.
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
                    Intent intent = new Intent(context, PhotosActivity.class);
                    intent.putExtra("value", position);
                    context.startActivity(intent);
                } else
                    AdManager.showInterstitialWithFallback((Activity) context, AdConfig.interstitialAlbumAdapterAd, PrefsHelper.getBoolean(PrefKeys.SHOW_INTERSTITIAL_AD,false),R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_DELAY_MS,1000), true, new AdManager.FallbackCallback() {
                        @Override
                        public void onSkip() {
                            // No activity starts on this path; skipping only triggers a fresh
                            // interstitial load with the configured ids and timer.
                            AdManager.loadInterstitial((Activity) context, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                        }

                        @Override
                        public void onShown() {

                            Intent intent = new Intent(context, PhotosActivity.class);
                            intent.putExtra("value", position);
                            context.startActivity(intent);
                        }
                    });
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivImage);
        }
    }
}
