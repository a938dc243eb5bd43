/*
 * Shows up to three thumbnails from a video list as an album preview. Every thumbnail opens
 * VideoActivity for the album index given at construction. Each bind loads a centre-cropped image
 * from the video's file path at high priority. When ads are not removed, a tap first goes through
 * an interstitial and opens the screen only once the ad is shown.
 */
package app.video.thumbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.video.VideoActivity;
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class VideoThumbAdapter extends RecyclerView.Adapter<VideoThumbAdapter.ThumbViewHolder> {
    public Context context;
    /**
     * Album index sent as the "value" extra; it is the same for every thumbnail, not the row
     * position.
     */
    public int position;
    public ArrayList<VideoModel> videos;
    /**
     * Fixed at construction as the smaller of the list size and 3: 5 videos give 3, 2 give 2 and
     * an empty list gives 0. Later changes to the list don't update it.
     */
    public int count;

    public VideoThumbAdapter(Context context, ArrayList<VideoModel> videos, int position) {
        this.videos = videos;
        this.context = context;
        this.position = position;
        // show at most three thumbnails
        if (videos.size() >= 3) {
            this.count = 3;
        } else {
            this.count = videos.size();
        }
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the XML root view are not
        // applied.
        return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_video, null));
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        final VideoModel video = videos.get(position);
        // A failure while setting up the image request is shown in a toast with the exception
        // message instead of ending the bind.
        try {
            RequestBuilder request = Glide.with(context).load("file://" + video.getPathPhoto()).priority(Priority.HIGH).centerCrop();
            request.into(holder.thumb);

        } catch (Exception e) {
            Toast.makeText(context, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        holder.thumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                    try {
                        Intent intent = new Intent(context, VideoActivity.class);
                        // Refers to the outer field because the bind parameter of the same name
                        // shadows it; any failure to start the screen is ignored silently.
                        intent.putExtra("value", VideoThumbAdapter.this.position);
                        context.startActivity(intent);
                    } catch (Exception unused) {
                    }
                } else {
                    // This path casts the context to Activity, so when ads are shown the adapter
                    // must have been created with an Activity.
                    AdManager.showInterstitialWithFallback(
                            (Activity) context,
                            AdConfig.interstitialVideoAlbumAd,
                            PrefsHelper.getBoolean(PrefKeys.SHOW_AD_LOADER, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_LOADER_DELAY, 1000),
                            true,
                            new AdManager.FallbackCallback() {

                                // On skip it only reloads an interstitial; on this path
                                // VideoActivity opens only from onShown.
                                @Override
                                public void onSkip() {
                                    AdManager.loadInterstitial(
                                            (Activity) context,
                                            AdConfig.interstitialGoogleId1,
                                            AdConfig.interstitialGoogleId2,
                                            AdConfig.interstitialGoogleId3,
                                            AdConfig.interstitialTimer
                                    );
                                }

                                @Override
                                public void onShown() {
                                    try {
                                        Intent intent = new Intent(context, VideoActivity.class);
                                        intent.putExtra("value", VideoThumbAdapter.this.position);
                                        context.startActivity(intent);
                                    } catch (Exception unused) {
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows come from count, not from videos.size().
        return count;
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ThumbViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivImage);
        }
    }
}
