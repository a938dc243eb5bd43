/*
 * Looks up the shimmer placeholder under a RelativeLayout root and stores both views in final
 * fields. The caller passes a view that already exists. If the placeholder ID is absent, bind
 * throws a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;

public final class ShimmerBanner50Binding {
   public final ShimmerFrameLayout adLayout;

   public final RelativeLayout root;

   public ShimmerBanner50Binding(RelativeLayout root,
       ShimmerFrameLayout adLayout) {
      this.root = root;
      this.adLayout = adLayout;
   }

   public static ShimmerBanner50Binding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = R.id.shimmer_banner_50;
         ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
         if (shimmerLayout == null) {
            break missingId;
         }

        // The placeholder found above is non-null here; the cast requires a RelativeLayout root or
        // throws ClassCastException.
        return new ShimmerBanner50Binding((RelativeLayout) rootView, shimmerLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
