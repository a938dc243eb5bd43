/*
 * Binds the acitivty_result layout: a completion screen with back and completion images, a free-up
 * label, a scrolling info area, a suggestion list, and banner and native ad placeholders. inflate
 * creates the tree and passes it to bind. bind checks twelve required ids in order, casts the root
 * to RelativeLayout partway through, and binds the two included ad layouts through their classes.
 * The root RelativeLayout is stored in two fields. The first missing id ends binding with an
 * exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

public final class ResultBinding {
    /**
     * Field names differ from the ids: btnBack is ivBack, layoutAds is linear_ad, layoutSuggest is
     * llBottomResult, layoutResult is ll_infor, rvSuggest is rvFuntionSuggest, layoutBanner is
     * shimmer_banner_view and layoutNative is shimmer_native_view.
     */
    public final ImageView btnBack;
    public final ImageView ivComplete;
    public final LinearLayout layoutAds;
    public final LinearLayout layoutSuggest;
    public final NestedScrollView layoutResult;
    public final RelativeLayout rootContainer;
    public final RelativeLayout rootLayout;
    public final LinearLayout llToolbar;
    public final RelativeLayout rlBanner;
    public final RecyclerView rvSuggest;
    public final ShimmerBanner165Binding layoutBanner;
    public final ShimmerNativeTopInstallBinding layoutNative;
    public final TextView tvComplete;
    public final TextView tvFreeUp;

    public ResultBinding(RelativeLayout rootLayout, ImageView ivBack, ImageView ivComplete, LinearLayout linearAd, LinearLayout llBottomResult, NestedScrollView llInfo, RelativeLayout rootContainer, LinearLayout llToolbar, RelativeLayout rlBanner, RecyclerView rvFunctionSuggest, ShimmerBanner165Binding shimmerBanner, ShimmerNativeTopInstallBinding shimmerNative, TextView tvComplete, TextView tvFreeUp) {
        this.rootLayout = rootLayout;
        this.btnBack = ivBack;
        this.ivComplete = ivComplete;
        this.layoutAds = linearAd;
        this.layoutSuggest = llBottomResult;
        this.layoutResult = llInfo;
        this.rootContainer = rootContainer;
        this.llToolbar = llToolbar;
        this.rlBanner = rlBanner;
        this.rvSuggest = rvFunctionSuggest;
        this.layoutBanner = shimmerBanner;
        this.layoutNative = shimmerNative;
        this.tvComplete = tvComplete;
        this.tvFreeUp = tvFreeUp;
    }

    /**
     * Unlike the other screens here, the root type is RelativeLayout, so the inflated layout's
     * root must be a RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    public static ResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attaching, when asked,
        // happens afterwards via addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.acitivty_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ResultBinding bind(View rootView) {
        // Order: ivBack, ivComplete, linear_ad, llBottomResult, ll_infor, llToolbar, rl_banner,
        // rvFuntionSuggest, shimmer_banner_view, shimmer_native_view, tvComplete, tvFreeUp. id
        // always holds the id currently being looked up.
        int id = R.id.ivBack;
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        if (ivBack != null) {
            id = R.id.ivComplete;
            ImageView ivComplete = rootView.findViewById(R.id.ivComplete);
            if (ivComplete != null) {
                id = R.id.linear_ad;
                LinearLayout linearAd = rootView.findViewById(R.id.linear_ad);
                if (linearAd != null) {
                    id = R.id.llBottomResult;
                    LinearLayout llBottomResult = rootView.findViewById(R.id.llBottomResult);
                    if (llBottomResult != null) {
                        id = R.id.ll_infor;
                        NestedScrollView llInfo = rootView.findViewById(R.id.ll_infor);
                        // Once ll_infor is found, the root is cast before the remaining lookups. A
                        // wrong root type therefore throws ClassCastException even if a later view
                        // such as llToolbar is also missing.
                        if (llInfo != null) {
                            // The root view is also exposed as the container field
                            RelativeLayout rootContainer = (RelativeLayout) rootView;
                            id = R.id.llToolbar;
                            LinearLayout llToolbar = rootView.findViewById(R.id.llToolbar);
                            if (llToolbar != null) {
                                id = R.id.rl_banner;
                                RelativeLayout rlBanner = rootView.findViewById(R.id.rl_banner);
                                if (rlBanner != null) {
                                    id = R.id.rvFuntionSuggest;
                                    RecyclerView rvFunctionSuggest = rootView.findViewById(R.id.rvFuntionSuggest);
                                    if (rvFunctionSuggest != null) {
                                        id = R.id.shimmer_banner_view;
                                        View shimmerBanner = rootView.findViewById(R.id.shimmer_banner_view);
                                        if (shimmerBanner != null) {
                                            ShimmerBanner165Binding binding_shimmerBanner = ShimmerBanner165Binding.bind(shimmerBanner);
                                            id = R.id.shimmer_native_view;
                                            View shimmerNative = rootView.findViewById(R.id.shimmer_native_view);
                                            if (shimmerNative != null) {
                                                // The same shimmer_native_view id is bound here with
                                                // ShimmerNativeTopInstallBinding rather than
                                                // ShimmerLayoutBinding, so this screen's included
                                                // native placeholder is a different layout.
                                                ShimmerNativeTopInstallBinding binding_shimmerNative = ShimmerNativeTopInstallBinding.bind(shimmerNative);
                                                id = R.id.tvComplete;
                                                TextView tvComplete = rootView.findViewById(R.id.tvComplete);
                                                if (tvComplete != null) {
                                                    id = R.id.tvFreeUp;
                                                    TextView tvFreeUp = rootView.findViewById(R.id.tvFreeUp);
                                                    if (tvFreeUp != null) {
                                                        // rootContainer fills both the root and the
                                                        // container parameters, so getRoot() and the
                                                        // rootContainer field return the same object.
                                                        return new ResultBinding(rootContainer, ivBack, ivComplete, linearAd, llBottomResult, llInfo, rootContainer, llToolbar, rlBanner, rvFunctionSuggest, binding_shimmerBanner, binding_shimmerNative, tvComplete, tvFreeUp);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after some lookup returned null. The message carries the full resource name
        // of that id, e.g. tvFreeUp when only the last lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
