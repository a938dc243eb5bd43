/*
 * Binds one row of the row_deep_clean layout: logo, title, description, a lock image, a next
 * image, a Lottie action animation and an action area. inflate takes a parent and delegates to
 * bind. bind resolves nine required child ids in a fixed order and stores them under field names
 * that differ from the ids. A missing id stops binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralmerex.video.photo.recovery.R;

public final class ItemDeepCleanBinding {
    /**
     * Field-to-id mapping: selectPrompt is ivLock, image is ivLogo, selectedIcon is ivNext,
     * animationView is lavAction, cardFrame is llDeepClean, startButton is rlAction, description
     * is tvDescription and title is tvName. Only llJunk keeps its id name.
     */
    public final ImageView selectPrompt;
    public final ImageView image;
    public final ImageView selectedIcon;
    public final LottieAnimationView animationView;
    public final LinearLayout cardFrame;
    public final LinearLayout llJunk;
    public final LinearLayout root;
    public final RelativeLayout startButton;
    public final TextView description;
    public final TextView title;

    public ItemDeepCleanBinding(LinearLayout root, ImageView ivLock, ImageView ivLogo, ImageView ivNext, LottieAnimationView lavAction, LinearLayout llDeepClean, LinearLayout llJunk, RelativeLayout rlAction, TextView tvDescription, TextView tvName) {
        this.root = root;
        this.selectPrompt = ivLock;
        this.image = ivLogo;
        this.selectedIcon = ivNext;
        this.animationView = lavAction;
        this.cardFrame = llDeepClean;
        this.llJunk = llJunk;
        this.startButton = rlAction;
        this.description = tvDescription;
        this.title = tvName;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Only this overload exists, so callers must choose a parent. Inflating against the parent
     * with false gives the row proper layout params while leaving it detached for whoever adds it
     * later.
     */
    public static ItemDeepCleanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_deep_clean, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDeepCleanBinding bind(View rootView) {
        // Lookups go ivLock, ivLogo, ivNext, lavAction, llDeepClean, llJunk, rlAction,
        // tvDescription, tvName. If both ivNext and tvName are missing, only ivNext is reported,
        // because the chain stops at the first null.
        int id = R.id.ivLock;
        ImageView ivLock = rootView.findViewById(R.id.ivLock);
        if (ivLock != null) {
            id = R.id.ivLogo;
            ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
            if (ivLogo != null) {
                id = R.id.ivNext;
                ImageView ivNext = rootView.findViewById(R.id.ivNext);
                if (ivNext != null) {
                    id = R.id.lavAction;
                    LottieAnimationView lavAction = rootView.findViewById(R.id.lavAction);
                    if (lavAction != null) {
                        id = R.id.llDeepClean;
                        LinearLayout llDeepClean = rootView.findViewById(R.id.llDeepClean);
                        if (llDeepClean != null) {
                            id = R.id.llJunk;
                            LinearLayout llJunk = rootView.findViewById(R.id.llJunk);
                            if (llJunk != null) {
                                id = R.id.rlAction;
                                RelativeLayout rlAction = rootView.findViewById(R.id.rlAction);
                                if (rlAction != null) {
                                    id = R.id.tvDescription;
                                    TextView tvDescription = rootView.findViewById(R.id.tvDescription);
                                    if (tvDescription != null) {
                                        id = R.id.tvName;
                                        TextView tvName = rootView.findViewById(R.id.tvName);
                                        if (tvName != null) {
                                            // The row's root must be a LinearLayout. Otherwise
                                            // this cast throws ClassCastException after every
                                            // child lookup succeeded.
                                            return new ItemDeepCleanBinding((LinearLayout) rootView, ivLock, ivLogo, ivNext, lavAction, llDeepClean, llJunk, rlAction, tvDescription, tvName);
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
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
