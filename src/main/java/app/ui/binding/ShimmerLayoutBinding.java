/*
 * Wraps an included shimmer placeholder whose root must be a RelativeLayout containing a
 * ShimmerFrameLayout with id shimmer_70. There is no inflate, so it binds a view already inflated
 * by another layout's binding, and both root fields end up holding that same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;

public final class ShimmerLayoutBinding {
    public final RelativeLayout rootContainer;
    public final RelativeLayout rootLayout;
    public final ShimmerFrameLayout nativeAdView;

    public ShimmerLayoutBinding(RelativeLayout rootLayout, RelativeLayout rootContainer, ShimmerFrameLayout shimmer70) {
        this.rootLayout = rootLayout;
        this.rootContainer = rootContainer;
        this.nativeAdView = shimmer70;
    }

    public static ShimmerLayoutBinding bind(View rootView) {
        // The cast runs before the lookup, so a wrong root type throws ClassCastException before a
        // missing shimmer_70 is detected.
        RelativeLayout rootContainer = (RelativeLayout) rootView;
        ShimmerFrameLayout shimmer70 = rootView.findViewById(R.id.shimmer_70);
        if (shimmer70 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.shimmer_70);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ShimmerLayoutBinding((RelativeLayout) rootView, rootContainer, shimmer70);
    }
}
