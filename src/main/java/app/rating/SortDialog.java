package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralmerex.video.photo.recovery.R;

import app.update.PrefsHelper;

/**
 * Bottom-sheet style dialog for choosing a date filter, a size filter and a grid column count;
 * only the column count is persisted, under the "SpanCount" preference.
 */
public class SortDialog {
    /**
     * Column count chosen in the dialog, 2, 3 or 4; it starts at 3 and is reset from the stored
     * preference each time show runs.
     */
    public int spanCount=3;
    public Intent intent;
    /**
     * Set once the layout section is opened and never cleared, so a second show on the same
     * instance still saves the column count even if that section stays closed.
     */
    public boolean layoutChanged;

    /**
     * Builds and shows a fresh dialog on every call; the date and size choices only change the
     * on-screen marks and are not saved or passed to the callback.
     */
    public final void show(Activity context, Callback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.shorting_dialog);
        if (dialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // takes only the height its content needs.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationExitDialog;
            // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge of the screen.
            dialog.getWindow().setGravity(80);
        }
        Button cancel = (Button)dialog. findViewById(R.id.btn_cancel);
        Button ok = (Button)dialog.  findViewById(R.id.btn_ok);
        ConstraintLayout action_button = (ConstraintLayout)dialog.findViewById(R.id.cl_action_button);

        ConstraintLayout action_date = (ConstraintLayout)dialog.findViewById(R.id.cl_action_Date);
        ConstraintLayout action_size = (ConstraintLayout)dialog.findViewById(R.id.cl_action_Size);
        ConstraintLayout action_layout = (ConstraintLayout)dialog.findViewById(R.id.cl_action_layout);


        TextView date = (TextView)dialog.  findViewById(R.id.tv_date);
        TextView size = (TextView)dialog.  findViewById(R.id.tv_size);
        TextView layout = (TextView)dialog. findViewById(R.id.tv_layout);

        TextView all = (TextView)dialog. findViewById(R.id.tv_all);

        TextView _1_month = (TextView)dialog.   findViewById(R.id.tv_1_month);
        TextView _6_month = (TextView)dialog.   findViewById(R.id.tv_6_month);
        TextView _24_month = (TextView)dialog.   findViewById(R.id.tv_24_month);


        ImageView iv_all = (ImageView)dialog.   findViewById(R.id.iv_all);
        ImageView iv_1_month = (ImageView)dialog.   findViewById(R.id.iv_1_month);
        ImageView iv_6_month = (ImageView)dialog.   findViewById(R.id.iv_6_month);
        ImageView iv_24_month = (ImageView)dialog.   findViewById(R.id.iv_24_month);


        TextView tv_size_All = (TextView)dialog.   findViewById(R.id.tv_size_all);
        TextView tv_size_0_to_1= (TextView)dialog.   findViewById(R.id.tv_0_to_1);
        TextView tv_size_1_to_5 = (TextView)dialog.   findViewById(R.id.tv_1_to_5);
        TextView tv_size_5_to_up = (TextView)dialog.  findViewById(R.id.tv_5_to_up);

        ImageView iv_size_All = (ImageView)dialog.   findViewById(R.id.iv_size_all);
        ImageView iv_size_0_to_1 = (ImageView)dialog.   findViewById(R.id.iv_0_to_1);
        ImageView iv_size_1_to_5 = (ImageView)dialog.   findViewById(R.id.iv_1_to_5);
        ImageView iv_size_5_to_up = (ImageView)dialog.   findViewById(R.id.iv_5_to_up);


        TextView _2_Columns = (TextView)dialog.   findViewById(R.id.tv_2_columns);
        TextView _3_Columns = (TextView)dialog.   findViewById(R.id.tv_3_columns);
        TextView _4_Columns = (TextView)dialog.   findViewById(R.id.tv_4_columns);


        ImageView iv_2_Columns = (ImageView)dialog.   findViewById(R.id.iv_2_columns);
        ImageView iv_3_Columns = (ImageView)dialog.   findViewById(R.id.iv_3_columns);
        ImageView iv_4_Columns = (ImageView)dialog.   findViewById(R.id.iv_4_columns);

        // A new empty Intent replaces the old one on every show; nothing in this class reads it.
        intent = new Intent();
        // Marks the stored column count, defaulting to 3 when nothing is stored. A stored value
        // other than 2, 3 or 4 leaves no option marked and spanCount unchanged.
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



        // The callback fires on OK even when nothing was saved, so callers must reread the
        // preference instead of assuming it changed.
        ok.setOnClickListener(view -> onApply(callback, dialog, view));

        cancel.setOnClickListener(view -> dialog.dismiss());

        ConstraintLayout action_button_copy = action_button;

        // Opening a section hides the row of action buttons; nothing in this dialog shows that row
        // again, so the user has to confirm or cancel from inside the section.
        date.setOnClickListener(v -> {

            Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            action_date.setAnimation(animationIn);
            action_button_copy.setVisibility(View.GONE);
            action_date.setVisibility(View.VISIBLE);

        });

        size. setOnClickListener (v -> {

            Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            action_size.setAnimation(animationIn);
            action_button_copy.setVisibility(View.GONE);
            action_size.setVisibility(View.VISIBLE);            });

        layout. setOnClickListener (v -> animateInLayout(context, action_layout, action_button_copy, v));

        TextView _2_Columns_copy = _2_Columns;
        TextView _3_Columns_copy = _3_Columns;
        TextView _4_Columns_copy = _4_Columns;



        // Each date option marks itself and clears the other three, so exactly one date mark is
        // visible after any tap.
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

        ImageView iv_all_copy = iv_all;
        TextView _1_month_copy = _1_month;
        _1_month.setOnClickListener (v -> {


            iv_1_month.setVisibility(View.VISIBLE);
            iv_all_copy.setVisibility(View.GONE);
            iv_6_month.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.GONE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month.setTextColor(context.getResources().getColor(R.color.blue_new));
            _6_month.setTextColor(context.getResources().getColor(R.color.black));
            _24_month.setTextColor(context.getResources().getColor(R.color.black));

        });

       ImageView iv_6_month_copy = iv_6_month;
        ImageView iv_1_month_copy = iv_1_month;
        TextView _6_month_copy = _6_month;
        _6_month.setOnClickListener (v -> {


            iv_6_month_copy.setVisibility(View.VISIBLE);
            iv_all_copy.setVisibility(View.GONE);
            iv_1_month_copy.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.GONE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month_copy.setTextColor(context.getResources().getColor(R.color.black));
            _6_month_copy.setTextColor(context.getResources().getColor(R.color.blue_new));
            _24_month.setTextColor(context.getResources().getColor(R.color.black));

        });

        _24_month.setOnClickListener(v -> {


            iv_6_month_copy.setVisibility(View.GONE);
            iv_all_copy.setVisibility(View.GONE);
            iv_1_month_copy.setVisibility(View.GONE);
            iv_24_month.setVisibility(View.VISIBLE);

            all.setTextColor(context.getResources().getColor(R.color.black));
            _1_month_copy.setTextColor(context.getResources().getColor(R.color.black));
            _6_month_copy.setTextColor(context.getResources().getColor(R.color.black));
            _24_month.setTextColor(context.getResources().getColor(R.color.blue_new));

        });

        ImageView iv_size_All_copy = iv_size_All;
        ImageView iv_size_0_to_1_copy = iv_size_0_to_1;
        ImageView iv_size_1_to_5_copy = iv_size_1_to_5;
        ImageView iv_size_5_to_up_copy = iv_size_5_to_up;

        TextView tv_size_All_copy = tv_size_All;
        TextView tv_size_0_to_1_copy = tv_size_0_to_1;
        TextView tv_size_1_to_5_copy = tv_size_1_to_5;
        TextView tv_size_5_to_up_copy = tv_size_5_to_up;

        // The size options follow the same rule, so exactly one size mark is visible after any
        // tap.
        tv_size_All. setOnClickListener (v -> {

            iv_size_All_copy.setVisibility(View.VISIBLE);
            iv_size_0_to_1_copy.setVisibility(View.GONE);
            iv_size_1_to_5_copy.setVisibility(View.GONE);
            iv_size_5_to_up_copy.setVisibility(View.GONE);

            tv_size_All_copy.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_0_to_1_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up_copy.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_0_to_1.setOnClickListener (v -> {

            iv_size_All_copy.setVisibility(View.GONE);
            iv_size_0_to_1_copy.setVisibility(View.VISIBLE);
            iv_size_1_to_5_copy.setVisibility(View.GONE);
            iv_size_5_to_up_copy.setVisibility(View.GONE);

            tv_size_All_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1_copy.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_1_to_5_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up_copy.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_1_to_5.setOnClickListener (v -> {

            iv_size_All_copy.setVisibility(View.GONE);
            iv_size_0_to_1_copy.setVisibility(View.GONE);
            iv_size_1_to_5_copy.setVisibility(View.VISIBLE);
            iv_size_5_to_up_copy.setVisibility(View.GONE);

            tv_size_All_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5_copy.setTextColor(context.getResources().getColor(R.color.blue_new));
            tv_size_5_to_up_copy.setTextColor(context.getResources().getColor(R.color.black));

        });

        tv_size_5_to_up.setOnClickListener (v -> {

            iv_size_All_copy.setVisibility(View.GONE);
            iv_size_0_to_1_copy.setVisibility(View.GONE);
            iv_size_1_to_5_copy.setVisibility(View.GONE);
            iv_size_5_to_up_copy.setVisibility(View.VISIBLE);

            tv_size_All_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_0_to_1_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_1_to_5_copy.setTextColor(context.getResources().getColor(R.color.black));
            tv_size_5_to_up_copy.setTextColor(context.getResources().getColor(R.color.blue_new));

        });

       ImageView iv_2_Columns_copy1 = iv_2_Columns;
        ImageView iv_3_Columns_copy1 = iv_3_Columns;
        Dialog dialog1 = dialog;
        TextView _3_Columns_copy1 = _3_Columns;
        TextView _4_Columns_copy1 = _4_Columns;
        // These handlers only update spanCount and the marks; nothing is stored until OK is
        // pressed, and only after the layout section has been opened.
        View.OnClickListener v =v1  -> selectTwoColumns(iv_2_Columns_copy1, iv_3_Columns_copy1, iv_4_Columns, _2_Columns_copy, context, _3_Columns_copy1, _4_Columns_copy1, v1);
        _2_Columns_copy.setOnClickListener (v);

        ImageView iv_4_Columns_copy1 = iv_4_Columns;
        TextView _2_Columns_copy2 = _2_Columns_copy;
        _3_Columns_copy.setOnClickListener (v1 -> selectThreeColumns(iv_2_Columns_copy1, iv_3_Columns_copy1, iv_4_Columns_copy1, _2_Columns_copy2, context, _3_Columns_copy, _4_Columns_copy, v1));

        _4_Columns. setOnClickListener (v1 -> selectFourColumns(iv_2_Columns_copy1, iv_3_Columns_copy1, iv_4_Columns_copy1, _2_Columns_copy2, context, _3_Columns_copy, _4_Columns_copy, v1));

        // Tapping outside the dialog or pressing back dismisses it the same way Cancel does,
        // without running the callback or saving.
        dialog1.setCancelable(true);
        dialog1.show();
    }

    /**
     * Saves the column count only if the layout section was opened in this dialog, then tells the
     * caller and closes the dialog.
     */
    private void onApply(Callback callback, Dialog dialog, View v) {
        // The column count is only stored when the layout section was opened
        if (layoutChanged) {
            PrefsHelper.putInt("SpanCount", spanCount);
        }
        callback.onSortApplied();
        dialog.dismiss();
    }

    /**
     * Selects two columns, marking it blue with its icon shown and clearing the other two options,
     * so only one column option is ever marked.
     */
    private void selectTwoColumns(ImageView iv_2_Columns_copy2,ImageView iv_3_Columns_copy2,ImageView iv_4_Columns_copy2, TextView _2_Columns_copy2, Activity context, TextView _3_Columns_copy2, TextView _4_Columns_copy2, View v) {
         spanCount=2;        iv_2_Columns_copy2.setVisibility(View.VISIBLE);
        iv_3_Columns_copy2.setVisibility(View.GONE);
        iv_4_Columns_copy2.setVisibility(View.GONE);



        _2_Columns_copy2.setTextColor(context.getResources().getColor(R.color.blue_new));
        _3_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
        _4_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
    }

    /**
     * Selects three columns, the same default the dialog starts with when no preference is stored.
     */
    private void selectThreeColumns( ImageView iv_2_Columns_copy2,ImageView iv_3_Columns_copy2, ImageView iv_4_Columns_copy2, TextView _2_Columns_copy2, Activity context, TextView _3_Columns_copy2, TextView _4_Columns_copy2, View v) {
        spanCount=3;        iv_2_Columns_copy2.setVisibility(View.GONE);
        iv_3_Columns_copy2.setVisibility(View.VISIBLE);
        iv_4_Columns_copy2.setVisibility(View.GONE);



        _2_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
        _3_Columns_copy2.setTextColor(context.getResources().getColor(R.color.blue_new));
        _4_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
    }

    /**
     * Selects four columns and clears the marks on the other two options.
     */
    private void selectFourColumns( ImageView iv_2_Columns_copy2, ImageView iv_3_Columns_copy2,ImageView iv_4_Columns_copy2, TextView _2_Columns_copy2, Activity context, TextView _3_Columns_copy2,TextView _4_Columns_copy2, View v) {
        spanCount=4;        iv_2_Columns_copy2.setVisibility(View.GONE);
        iv_3_Columns_copy2.setVisibility(View.GONE);
        iv_4_Columns_copy2.setVisibility(View.VISIBLE);



        _2_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
        _3_Columns_copy2.setTextColor(context.getResources().getColor(R.color.black));
        _4_Columns_copy2.setTextColor(context.getResources().getColor(R.color.blue_new));
    }

    /**
     * Opens the column section and sets layoutChanged, which is the only way a new span count can
     * reach the preference.
     */
    private void animateInLayout(Activity context, ConstraintLayout action_layout_copy1, ConstraintLayout action_button_copy1, View v) {
        layoutChanged=true;
        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        action_layout_copy1.setAnimation(animationIn);
        action_button_copy1.setVisibility(View.GONE);
        action_layout_copy1.setVisibility(View.VISIBLE);
    }

    public interface Callback {
        void onSortApplied();
    }

}
