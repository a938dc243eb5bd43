package ads.config;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;

/**
 * Holds one ad row: the real ad container and the shimmer placeholder, each found once when the
 * row is created.
 */
public class AdShimmerHolder extends RecyclerView.ViewHolder {
    public LinearLayout adContainer;   // màn hình Quảng cáo thật
    public ShimmerFrameLayout shimmerLayout; // màn hình Shimmer
    // Other names the adapters use for the same two views.
    public LinearLayout adFrame;
    public ShimmerFrameLayout shimmerView, shimmerContainer, adView;

    public AdShimmerHolder(View itemView) {
        super(itemView);
        adContainer = adFrame = itemView.findViewById(R.id.linearAd);
        shimmerLayout = shimmerView = shimmerContainer = adView = itemView.findViewById(R.id.shimmerFrameLayout);

    }
}
