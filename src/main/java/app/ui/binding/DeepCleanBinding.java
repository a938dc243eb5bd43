/*
 * Holds typed references to the views of the activity_deep_clean layout: a banner ad placeholder,
 * the ad containers, the list and the toolbar. inflate builds the view tree and passes it to bind.
 * bind looks up each required id in a fixed order and wraps included sub-layouts in their own
 * binding types. It either returns a fully populated instance or throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

public final class DeepCleanBinding {
    public final LinearLayout root;
    /**
     * Not the raw view: this is the result of ShimmerBanner50Binding.bind on the included view
     * with id ads50.
     */
    public final ShimmerBanner50Binding ads50;
    public final LinearLayout linearAd;
    public final RelativeLayout rlBanner;
    public final RecyclerView rvDeepClean;
    public final DuplicateToolbarBinding toolBar;

    public DeepCleanBinding(LinearLayout root, ShimmerBanner50Binding ads50, LinearLayout linearAd, RelativeLayout rlBanner, RecyclerView rvDeepClean, DuplicateToolbarBinding toolBar) {
        this.root = root;
        this.ads50 = ads50;
        this.linearAd = linearAd;
        this.rlBanner = rlBanner;
        this.rvDeepClean = rvDeepClean;
        this.toolBar = toolBar;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static DeepCleanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeepCleanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and added afterwards, so the parent only supplies
        // layout params. Passing attachToParent as true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_deep_clean, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeepCleanBinding bind(View rootView) {
        // id is set before each lookup, so when a lookup returns null it already names the missing
        // view. For example, if rl_banner is absent, id holds R.id.rl_banner and the exception
        // reports that name.
        int id = R.id.ads50;
        View ads50 = rootView.findViewById(R.id.ads50);
        if (ads50 != null) {
            ShimmerBanner50Binding binding_ads50 = ShimmerBanner50Binding.bind(ads50);
            id = R.id.linear_ad;
            LinearLayout linearAd = rootView.findViewById(R.id.linear_ad);
            if (linearAd != null) {
                id = R.id.rl_banner;
                RelativeLayout rlBanner = rootView.findViewById(R.id.rl_banner);
                if (rlBanner != null) {
                    id = R.id.rvDeepClean;
                    RecyclerView rvDeepClean = rootView.findViewById(R.id.rvDeepClean);
                    if (rvDeepClean != null) {
                        id = R.id.tool;
                        View tool = rootView.findViewById(R.id.tool);
                        if (tool != null) {
                            DuplicateToolbarBinding binding_tool = DuplicateToolbarBinding.bind(tool);
                            // The root itself must be a LinearLayout, or this cast throws
                            // ClassCastException even after every child was found.
                            return new DeepCleanBinding((LinearLayout) rootView, binding_ads50, linearAd, rlBanner, rvDeepClean, binding_tool);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
