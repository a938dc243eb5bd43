/*
 * Binds the activity_duplicate layout: the duplicate-list RecyclerView, a delete action, the
 * toolbar, and banner and native ad placeholders. inflate creates the views and calls bind. bind
 * walks eight required ids in order and binds the three included layouts through their own classes
 * as it reaches them. It returns a complete instance or throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

public final class DuplicateBinding {
    public final LinearLayout linearAd;
    public final LinearLayout llDelete;
    public final RelativeLayout rlBanner;
    public final RecyclerView rvDuplicateHeader;
    public final ShimmerBanner165Binding shimmerBanner;
    /**
     * Built by ShimmerLayoutBinding.bind, which requires the included view to be a RelativeLayout
     * containing a shimmer_70 ShimmerFrameLayout.
     */
    public final ShimmerLayoutBinding shimmerNative;
    public final DuplicateToolbarBinding tool;
    public final TextView tvDelete;
    public final LinearLayout root;

    public DuplicateBinding(LinearLayout root, LinearLayout linearAd, LinearLayout llDelete, RelativeLayout rlBanner, RecyclerView rvDuplicateHeader, ShimmerBanner165Binding shimmerBanner, ShimmerLayoutBinding shimmerNative, DuplicateToolbarBinding toolBar, TextView tvDelete) {
        this.root = root;
        this.linearAd = linearAd;
        this.llDelete = llDelete;
        this.rlBanner = rlBanner;
        this.rvDuplicateHeader = rvDuplicateHeader;
        this.shimmerBanner = shimmerBanner;
        this.shimmerNative = shimmerNative;
        this.tool = toolBar;
        this.tvDelete = tvDelete;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static DuplicateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DuplicateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets a supplied parent provide layout params without attaching.
        // Attachment is done explicitly below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_duplicate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DuplicateBinding bind(View rootView) {
        // Order: linear_ad, llDelete, rl_banner, rvDuplicateHeader, shimmer_banner_view,
        // shimmer_native_view, tool, tvDelete. id tracks the current step, so the exception names
        // the first absent view.
        int id = R.id.linear_ad;
        LinearLayout linearAd = rootView.findViewById(R.id.linear_ad);
        if (linearAd != null) {
            id = R.id.llDelete;
            LinearLayout llDelete = rootView.findViewById(R.id.llDelete);
            if (llDelete != null) {
                id = R.id.rl_banner;
                RelativeLayout rlBanner = rootView.findViewById(R.id.rl_banner);
                if (rlBanner != null) {
                    id = R.id.rvDuplicateHeader;
                    RecyclerView rvDuplicateHeader = rootView.findViewById(R.id.rvDuplicateHeader);
                    if (rvDuplicateHeader != null) {
                        id = R.id.shimmer_banner_view;
                        View shimmerBanner = rootView.findViewById(R.id.shimmer_banner_view);
                        if (shimmerBanner != null) {
                            // Each nested bind runs as soon as its view is found, before later
                            // siblings are checked. A failure inside a nested binding therefore
                            // surfaces ahead of a missing sibling further down.
                            ShimmerBanner165Binding binding_shimmerBanner = ShimmerBanner165Binding.bind(shimmerBanner);
                            id = R.id.shimmer_native_view;
                            View shimmerNative = rootView.findViewById(R.id.shimmer_native_view);
                            if (shimmerNative != null) {
                                // Can throw by itself: a NullPointerException naming shimmer_70 if
                                // that child is missing, or a ClassCastException if the included
                                // root is not a RelativeLayout.
                                ShimmerLayoutBinding binding_shimmerNative = ShimmerLayoutBinding.bind(shimmerNative);
                                id = R.id.tool;
                                View tool = rootView.findViewById(R.id.tool);
                                if (tool != null) {
                                    DuplicateToolbarBinding binding_tool = DuplicateToolbarBinding.bind(tool);
                                    id = R.id.tvDelete;
                                    TextView tvDelete = rootView.findViewById(R.id.tvDelete);
                                    if (tvDelete != null) {
                                        // The root must be a LinearLayout for this cast. The
                                        // toolbar binding lands in the field named tool.
                                        return new DuplicateBinding((LinearLayout) rootView, linearAd, llDelete, rlBanner, rvDuplicateHeader, binding_shimmerBanner, binding_shimmerNative, binding_tool, tvDelete);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message uses the full resource name, e.g. a package:id/tvDelete form when tvDelete
        // was the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
