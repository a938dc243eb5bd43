/*
 * Binds the activity_no_data_found layout: a no-data message, a back button area with its label,
 * and the toolbar. inflate builds the tree and hands it to bind. bind finds the four required ids
 * in order and wraps the included toolbar in its own binding. It throws with the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.video.photo.recovery.R;

public final class NoDataFoundBinding {
    public final LinearLayout root;
    public final RelativeLayout rlBack;
    public final DuplicateToolbarBinding toolBar;
    public final TextView tvBack;
    public final TextView tvNoDataFound;

    public NoDataFoundBinding(LinearLayout root, RelativeLayout rlBack, DuplicateToolbarBinding toolBar, TextView tvBack, TextView tvNoDataFound) {
        this.root = root;
        this.rlBack = rlBack;
        this.toolBar = toolBar;
        this.tvBack = tvBack;
        this.tvNoDataFound = tvNoDataFound;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static NoDataFoundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoDataFoundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params because inflation never attaches. Adding
        // happens afterwards on request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_no_data_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoDataFoundBinding bind(View rootView) {
        // Order: rlBack, tool, tvBack, tvNoDataFound. The toolbar's nested bind runs before tvBack
        // is checked, so a toolbar failure surfaces first.
        int id = R.id.rlBack;
        RelativeLayout rlBack = rootView.findViewById(R.id.rlBack);
        if (rlBack != null) {
            id = R.id.tool;
            View tool = rootView.findViewById(R.id.tool);
            if (tool != null) {
                DuplicateToolbarBinding binding_tool = DuplicateToolbarBinding.bind(tool);
                id = R.id.tvBack;
                TextView tvBack = rootView.findViewById(R.id.tvBack);
                if (tvBack != null) {
                    id = R.id.tvNoDataFound;
                    TextView tvNoDataFound = rootView.findViewById(R.id.tvNoDataFound);
                    if (tvNoDataFound != null) {
                        // A root that is not a LinearLayout throws ClassCastException here.
                        return new NoDataFoundBinding((LinearLayout) rootView, rlBack, binding_tool, tvBack, tvNoDataFound);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
