/*
 * Shows a dialog pinned to the bottom of the screen, where the user picks a date range, a size
 * range and a grid column count; OK saves the column count and notifies the caller. show builds
 * the views, marks the current column count from the stored "SpanCount" preference, and wires
 * every listener. Tapping the date, size or layout header hides the main button panel and slides
 * that section in. The column handlers write spanCount and animateInLayout sets layoutChanged, and
 * onApply reads both, so the count is saved only after the layout section has been opened. Date
 * and size choices only change checkmarks and text colors inside the dialog.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralmerex.video.photo.recovery.R;

import app.update.PrefsHelper;

public class SortDialog {
    /**
     * Column count picked in the dialog. show sets it from preferences and the select*Columns
     * helpers overwrite it; onApply reads it.
     */
    public int spanCount=3;
    public Intent intent;
    /**
     * Set by animateInLayout and never set back to false in this class, so it stays true for later
     * show calls on the same instance.
     */
    public boolean layoutChanged;

    /**
     * Each call builds and shows a new Dialog. The callback runs only from OK; Cancel, back and
     * outside taps (setCancelable(true)) close the dialog without it.
     */
    public final void show(Activity context, Callback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.shorting_dialog);
        if (dialog.getWindow() != null) {
            // The dialog spans the full width and takes only the height its content needs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background means only the layout's own drawing is visible, with
            // no default dialog frame around it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Applies the window animation style that the dialog uses when it is shown and
            // dismissed.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationExitDialog;
            // Gravity.BOTTOM pins the dialog to the bottom edge of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // No findViewById result is checked for null, so every id must exist in
        // R.layout.shorting_dialog or the listener setup below throws NullPointerException.
        Button cancel = dialog. findViewById(R.id.btn_cancel);
        Button ok = dialog.  findViewById(R.id.btn_ok);
        ConstraintLayout action_button = dialog.findViewById(R.id.cl_action_button);

        ConstraintLayout action_date = dialog.findViewById(R.id.cl_action_Date);
        ConstraintLayout action_size = dialog.findViewById(R.id.cl_action_Size);
        ConstraintLayout action_layout = dialog.findViewById(R.id.cl_action_layout);


        TextView date = dialog.  findViewById(R.id.tv_date);
        TextView size = dialog.  findViewById(R.id.tv_size);
        TextView layout = dialog. findViewById(R.id.tv_layout);

        TextView all = dialog. findViewById(R.id.tv_all);

        TextView _1_month = dialog.   findViewById(R.id.tv_1_month);
        TextView _6_month = dialog.   findViewById(R.id.tv_6_month);
        TextView _24_month = dialog.   findViewById(R.id.tv_24_month);


        ImageView iv_all = dialog.   findViewById(R.id.iv_all);
        ImageView iv_1_month = dialog.   findViewById(R.id.iv_1_month);
        ImageView iv_6_month = dialog.   findViewById(R.id.iv_6_month);
        ImageView iv_24_month = dialog.   findViewById(R.id.iv_24_month);


        TextView tv_size_All = dialog.   findViewById(R.id.tv_size_all);
        TextView tv_size_0_to_1= dialog.   findViewById(R.id.tv_0_to_1);
        TextView tv_size_1_to_5 = dialog.   findViewById(R.id.tv_1_to_5);
        TextView tv_size_5_to_up = dialog.  findViewById(R.id.tv_5_to_up);

        ImageView iv_size_All = dialog.   findViewById(R.id.iv_size_all);
        ImageView iv_size_0_to_1 = dialog.   findViewById(R.id.iv_0_to_1);
        ImageView iv_size_1_to_5 = dialog.   findViewById(R.id.iv_1_to_5);
        ImageView iv_size_5_to_up = dialog.   findViewById(R.id.iv_5_to_up);


        TextView _2_Columns = dialog.   findViewById(R.id.tv_2_columns);
        TextView _3_Columns = dialog.   findViewById(R.id.tv_3_columns);
        TextView _4_Columns = dialog.   findViewById(R.id.tv_4_columns);


        ImageView iv_2_Columns = dialog.   findViewById(R.id.iv_2_columns);
        ImageView iv_3_Columns = dialog.   findViewById(R.id.iv_3_columns);
        ImageView iv_4_Columns = dialog.   findViewById(R.id.iv_4_columns);

        intent = new Intent();
        // The preference is read up to three times and only 2, 3 and 4 are matched. For example, a
        // stored 4 fails the first two tests and then shows iv_4_Columns in blue. Any other stored
        // value highlights no row and leaves spanCount unchanged, which is 3 on a new instance.
        if (PrefsHelper.getInt("SpanCount",3) == 3){
          spanCount=3;
            iv_3_Columns.setVisibility(View.VISIBLE);
            _3_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));
        }
        else if (PrefsHelper.getInt("SpanCount",3) == 2){
            spanCount=2;
            iv_2_Columns.setVisibility(View.VISIBLE);
            _2_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));

        }
        else if (PrefsHelper.getInt("SpanCount",3) == 4){
            spanCount=4;
            iv_4_Columns.setVisibility(View.VISIBLE);
            _4_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));

        }



        // OK goes through onApply, which saves if needed, calls the callback, then dismisses.
        ok.setOnClickListener(view -> onApply(callback, dialog, view));

        // Cancel saves nothing, but spanCount on this instance still holds the last tapped column
        // value.
        cancel.setOnClickListener(view -> dialog.dismiss());

        date.setOnClickListener(v -> {

            // The animation is attached before the section becomes VISIBLE, so the slide plays as
            // it appears. Nothing in this dialog brings action_button back.
            Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            action_date.setAnimation(animationIn);
            action_button.setVisibility(View.GONE);
            action_date.setVisibility(View.VISIBLE);

        });

        size. setOnClickListener (v -> {

            // Same slide-in pattern as the date section, applied to the size section.
            Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            action_size.setAnimation(animationIn);
            action_button.setVisibility(View.GONE);
            action_size.setVisibility(View.VISIBLE);            });

        // Of the three section headers, only layout goes through animateInLayout, so it alone sets
        // layoutChanged and allows onApply to save.
        layout. setOnClickListener (v -> animateInLayout(context, action_layout, action_button, v));

        // The four date options act as a single-choice group built by hand. Each handler shows its
        // own checkmark with blue text and sets the other three to GONE and black, so a new option
        // needs changes in every handler.
        all.setOnClickListener(v -> {

            iv_all.setVisibility(View.VISIBLE);
            iv_1_month.setVisibility(View.GONE);
            iv_6_month.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.GONE);

            all.setTextColor(context.getResources().getColor(R.color.blue_new));
            _1_month.setTextColor(context.getResources().getColor(R.color.black));
            _6_month.setTextColor(context.getResources().getColor(R.color.black));
            _24_month.setTextColor(context.getResources().getColor(R.color.black));

        });

        _1_month.setOnClickListener (v -> {


            iv_1_month.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.GONE);
            iv_6_month.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.GONE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month.setTextColor(context.getResources().getColor(R.color.blue_new));
            _6_month.setTextColor(context.getResources().getColor(R.color.black));
            _24_month.setTextColor(context.getResources().getColor(R.color.black));

        });

        _6_month.setOnClickListener (v -> {


            iv_6_month.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.GONE);
            iv_1_month.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.GONE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month.setTextColor(context.getResources().getColor(R.color.black));
            _6_month.setTextColor(context.getResources().getColor(R.color.blue_new));
            _24_month.setTextColor(context.getResources().getColor(R.color.black));

        });

        _24_month.setOnClickListener(v -> {


            // The 24-month handler sets the same four icons, only in a different order; the end
            // state is still one visible checkmark.
            iv_6_month.setVisibility(View.GONE);
            iv_all.setVisibility(View.GONE);
            iv_1_month.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.VISIBLE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month.setTextColor(context.getResources().getColor(R.color.black));
            _6_month.setTextColor(context.getResources().getColor(R.color.black));
            _24_month.setTextColor(context.getResources().getColor(R.color.blue_new));

        });

        // The size options use the same single-choice pattern as the date options, with their own
        // set of icons and labels.
        tv_size_All. setOnClickListener (v -> {

            iv_size_All.setVisibility(View.VISIBLE);
            iv_size_0_to_1.setVisibility(View.GONE);
            iv_size_1_to_5.setVisibility(View.GONE);
            iv_size_5_to_up.setVisibility(View.GONE);

            tv_size_All.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_0_to_1.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_0_to_1.setOnClickListener (v -> {

            iv_size_All.setVisibility(View.GONE);
            iv_size_0_to_1.setVisibility(View.VISIBLE);
            iv_size_1_to_5.setVisibility(View.GONE);
            iv_size_5_to_up.setVisibility(View.GONE);

            tv_size_All.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_1_to_5.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_1_to_5.setOnClickListener (v -> {

            iv_size_All.setVisibility(View.GONE);
            iv_size_0_to_1.setVisibility(View.GONE);
            iv_size_1_to_5.setVisibility(View.VISIBLE);
            iv_size_5_to_up.setVisibility(View.GONE);

            tv_size_All.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_5_to_up.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_5_to_up.setOnClickListener (v -> {

            iv_size_All.setVisibility(View.GONE);
            iv_size_0_to_1.setVisibility(View.GONE);
            iv_size_1_to_5.setVisibility(View.GONE);
            iv_size_5_to_up.setVisibility(View.VISIBLE);

            tv_size_All.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up.setTextColor(context.getResources().getColor(R.color.blue_new));

        });

        // All three column options pass the same views to helpers that differ only in which row
        // they highlight and which spanCount they store.
        View.OnClickListener twoColumnsListener =v  -> selectTwoColumns(iv_2_Columns, iv_3_Columns, iv_4_Columns, _2_Columns, context, _3_Columns, _4_Columns, v);
        _2_Columns.setOnClickListener (twoColumnsListener);

        _3_Columns.setOnClickListener (v -> selectThreeColumns(iv_2_Columns, iv_3_Columns, iv_4_Columns, _2_Columns, context, _3_Columns, _4_Columns, v));

        _4_Columns. setOnClickListener (v -> selectFourColumns(iv_2_Columns, iv_3_Columns, iv_4_Columns, _2_Columns, context, _3_Columns, _4_Columns, v));

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Saving before onSortApplied means a callback that reads "SpanCount" from PrefsHelper sees
     * the new value. Dismiss comes last. For example, opening layout, tapping 4 columns and
     * pressing OK stores 4.
     */
    private void onApply(Callback callback, Dialog dialog, View v) {
        // The column count is only stored when the layout section was opened
        if (layoutChanged) {
            PrefsHelper.putInt("SpanCount", spanCount);
        }
        callback.onSortApplied();
        dialog.dismiss();
    }

    private void selectTwoColumns(ImageView iv_2_Columns,ImageView iv_3_Columns,ImageView iv_4_Columns, TextView _2_Columns, Activity context, TextView _3_Columns, TextView _4_Columns, View v) {
         // Stores 2, then shows only the 2-column checkmark and blue label.
         spanCount=2;        iv_2_Columns.setVisibility(View.VISIBLE);
        iv_3_Columns.setVisibility(View.GONE);
        iv_4_Columns.setVisibility(View.GONE);



        _2_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));
        _3_Columns.setTextColor(context.getResources().getColor(R.color.black));
        _4_Columns.setTextColor(context.getResources().getColor(R.color.black));
    }

    private void selectThreeColumns( ImageView iv_2_Columns,ImageView iv_3_Columns, ImageView iv_4_Columns, TextView _2_Columns, Activity context, TextView _3_Columns, TextView _4_Columns, View v) {
        // Stores 3 and highlights only the 3-column row.
        spanCount=3;        iv_2_Columns.setVisibility(View.GONE);
        iv_3_Columns.setVisibility(View.VISIBLE);
        iv_4_Columns.setVisibility(View.GONE);



        _2_Columns.setTextColor(context.getResources().getColor(R.color.black));
        _3_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));
        _4_Columns.setTextColor(context.getResources().getColor(R.color.black));
    }

    private void selectFourColumns( ImageView iv_2_Columns, ImageView iv_3_Columns,ImageView iv_4_Columns, TextView _2_Columns, Activity context, TextView _3_Columns,TextView _4_Columns, View v) {
        // Stores 4 and highlights only the 4-column row.
        spanCount=4;        iv_2_Columns.setVisibility(View.GONE);
        iv_3_Columns.setVisibility(View.GONE);
        iv_4_Columns.setVisibility(View.VISIBLE);



        _2_Columns.setTextColor(context.getResources().getColor(R.color.black));
        _3_Columns.setTextColor(context.getResources().getColor(R.color.black));
        _4_Columns.setTextColor(context.getResources().getColor(R.color.blue_new));
    }

    private void animateInLayout(Activity context, ConstraintLayout action_layout, ConstraintLayout action_button, View v) {
        // The flag is set before the animation, so opening the section is enough for onApply to
        // save, even if no column option is tapped.
        layoutChanged=true;
        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        action_layout.setAnimation(animationIn);
        action_button.setVisibility(View.GONE);
        action_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Called once per OK press, after the optional save and before the dialog is dismissed.
     */
    public interface Callback {
        void onSortApplied();
    }

}
