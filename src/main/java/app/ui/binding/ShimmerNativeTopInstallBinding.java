/*
 * Stores the shimmer placeholder found under a RelativeLayout root. There is only one child to
 * check, so a failed lookup always reports that single ID, shimmer_native_165_top_install. The
 * class has no inflate, so callers must bind a view they already hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;

public final class ShimmerNativeTopInstallBinding {
   public final ShimmerFrameLayout adContainer;

   public final RelativeLayout root;

   public ShimmerNativeTopInstallBinding(RelativeLayout root,
       ShimmerFrameLayout adContainer) {
      this.root = root;
      this.adContainer = adContainer;
   }

   public static ShimmerNativeTopInstallBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = R.id.shimmer_native_165_top_install;
         ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
         if (shimmerLayout == null) {
            break missingId;
         }

        // The placeholder is non-null at this point; the root cast throws ClassCastException
        // unless the root is a RelativeLayout.
        return new ShimmerNativeTopInstallBinding((RelativeLayout) rootView, shimmerLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
