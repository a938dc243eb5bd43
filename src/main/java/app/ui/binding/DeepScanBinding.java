/*
 * Binds the activity_deep_scan layout, a scanning screen with a Lottie progress animation, banner
 * and native ad placeholders, and a toolbar. inflate creates the tree, and bind resolves every
 * required id in sequence. Included layouts are wrapped by their own binding classes as soon as
 * they are found. The first missing id aborts binding with an exception that carries that id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ralmerex.video.photo.recovery.R;

public final class DeepScanBinding {
    public final LinearLayout root;
    /**
     * Field names differ from the layout ids. bannerAdLayout wraps ads165, nativeAdLayout wraps
     * ads200, and adContainer is the view with id linear_ad.
     */
    public final ShimmerBanner165Binding bannerAdLayout;
    public final ShimmerNative200Binding nativeAdLayout;
    public final LottieAnimationView avProgress;
    public final LinearLayout adContainer;
    public final LinearLayout llScanning;
    public final DuplicateToolbarBinding toolBar;

    public DeepScanBinding(LinearLayout root, ShimmerBanner165Binding ads165, ShimmerNative200Binding ads200, LottieAnimationView avProgress, LinearLayout linearAd, LinearLayout llScanning, DuplicateToolbarBinding toolBar) {
        this.root = root;
        this.bannerAdLayout = ads165;
        this.nativeAdLayout = ads200;
        this.avProgress = avProgress;
        this.adContainer = linearAd;
        this.llScanning = llScanning;
        this.toolBar = toolBar;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static DeepScanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeepScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate is called with false so that a given parent only shapes the root's layout
        // params. Attaching happens here only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_deep_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeepScanBinding bind(View rootView) {
        // Lookups run in this order: ads165, ads200, avProgress, linear_ad, llScanning, tool. The
        // first null ends the chain, and the throw below reports that id even if later views are
        // missing too.
        int id = R.id.ads165;
        View ads165 = rootView.findViewById(R.id.ads165);
        if (ads165 != null) {
            ShimmerBanner165Binding binding_ads165 = ShimmerBanner165Binding.bind(ads165);
            id = R.id.ads200;
            View ads200 = rootView.findViewById(R.id.ads200);
            if (ads200 != null) {
                ShimmerNative200Binding binding_ads200 = ShimmerNative200Binding.bind(ads200);
                id = R.id.avProgress;
                LottieAnimationView avProgress = rootView.findViewById(R.id.avProgress);
                if (avProgress != null) {
                    id = R.id.linear_ad;
                    LinearLayout linearAd = rootView.findViewById(R.id.linear_ad);
                    if (linearAd != null) {
                        id = R.id.llScanning;
                        LinearLayout llScanning = rootView.findViewById(R.id.llScanning);
                        if (llScanning != null) {
                            id = R.id.tool;
                            View tool = rootView.findViewById(R.id.tool);
                            if (tool != null) {
                                DuplicateToolbarBinding binding_tool = DuplicateToolbarBinding.bind(tool);
                                return new DeepScanBinding((LinearLayout) rootView, binding_ads165, binding_ads200, avProgress, linearAd, llScanning, binding_tool);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message holds the full
        // package:type/entry name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
