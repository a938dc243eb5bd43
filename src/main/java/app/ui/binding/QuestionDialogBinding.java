/*
 * Binds the dialog_question layout: a title, a message and the no and yes buttons. inflate builds
 * the tree and calls bind. bind resolves the four required ids in order and returns them together,
 * or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralmerex.video.photo.recovery.R;

public final class QuestionDialogBinding {
    public final LinearLayout root;
    public final TextView tvDialogTitle;
    /**
     * Although named like text views, tvNo and tvYes are AppCompatButton. The implicit casts from
     * findViewById throw ClassCastException if the found views are not of these types.
     */
    public final AppCompatTextView tvMsg;
    public final AppCompatButton tvNo;
    public final AppCompatButton tvYes;

    public QuestionDialogBinding(LinearLayout root, TextView tvDialogTitle, AppCompatTextView tvMsg, AppCompatButton tvNo, AppCompatButton tvYes) {
        this.root = root;
        this.tvDialogTitle = tvDialogTitle;
        this.tvMsg = tvMsg;
        this.tvNo = tvNo;
        this.tvYes = tvYes;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static QuestionDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuestionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so a given parent only shapes layout params.
        // attachToParent true then adds the root and requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuestionDialogBinding bind(View rootView) {
        // Order: tvDialogTitle, tvMsg, tvNo, tvYes. id names whichever was being looked up when a
        // null came back.
        int id = R.id.tvDialogTitle;
        TextView tvDialogTitle = rootView.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            id = R.id.tvMsg;
            AppCompatTextView tvMsg = rootView.findViewById(R.id.tvMsg);
            if (tvMsg != null) {
                id = R.id.tvNo;
                AppCompatButton tvNo = rootView.findViewById(R.id.tvNo);
                if (tvNo != null) {
                    id = R.id.tvYes;
                    AppCompatButton tvYes = rootView.findViewById(R.id.tvYes);
                    if (tvYes != null) {
                        // The dialog root must be a LinearLayout for this cast.
                        return new QuestionDialogBinding((LinearLayout) rootView, tvDialogTitle, tvMsg, tvNo, tvYes);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
