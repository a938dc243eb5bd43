/*
 * Binds the dialog_delete_loading layout: a Lottie loader, a scanning container, and banner and
 * native ad placeholders, with no toolbar. inflate builds the tree and delegates to bind. bind
 * checks each required id in order and wraps the two included ad placeholders in their binding
 * classes. The first id not found aborts with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ralmerex.video.photo.recovery.R;

public final class DeleteLoadingBinding {
    public final LinearLayout root;
    public final ShimmerBanner165Binding ads165;
    public final ShimmerNative200Binding ads200;
    public final LottieAnimationView lavLoader;
    public final LinearLayout linearAd;
    public final LinearLayout llScanning;

    public DeleteLoadingBinding(LinearLayout root, ShimmerBanner165Binding ads165, ShimmerNative200Binding ads200, LottieAnimationView lavLoader, LinearLayout linearAd, LinearLayout llScanning) {
        this.root = root;
        this.ads165 = ads165;
        this.ads200 = ads200;
        this.lavLoader = lavLoader;
        this.linearAd = linearAd;
        this.llScanning = llScanning;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static DeleteLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeleteLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params and is never attached during inflation.
        // addView runs afterwards when attachToParent is true, and a null parent then fails.
        View root = inflater.inflate(R.layout.dialog_delete_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeleteLoadingBinding bind(View rootView) {
        // The chain order is ads165, ads200, lavLoader, linear_ad, llScanning. id always holds the
        // last attempted id, so when lavLoader is missing, the message names lavLoader.
        int id = R.id.ads165;
        View ads165 = rootView.findViewById(R.id.ads165);
        if (ads165 != null) {
            ShimmerBanner165Binding binding_ads165 = ShimmerBanner165Binding.bind(ads165);
            id = R.id.ads200;
            View ads200 = rootView.findViewById(R.id.ads200);
            if (ads200 != null) {
                ShimmerNative200Binding binding_ads200 = ShimmerNative200Binding.bind(ads200);
                id = R.id.lavLoader;
                LottieAnimationView lavLoader = rootView.findViewById(R.id.lavLoader);
                if (lavLoader != null) {
                    id = R.id.linear_ad;
                    LinearLayout linearAd = rootView.findViewById(R.id.linear_ad);
                    if (linearAd != null) {
                        id = R.id.llScanning;
                        LinearLayout llScanning = rootView.findViewById(R.id.llScanning);
                        if (llScanning != null) {
                            // The root must be a LinearLayout. A different root type throws
                            // ClassCastException here, after all five lookups have succeeded.
                            return new DeleteLoadingBinding((LinearLayout) rootView, binding_ads165, binding_ads200, lavLoader, linearAd, llScanning);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a failed lookup, so id is never stale.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
