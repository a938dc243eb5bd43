/** Small stand-in for the repackaged DuoNavigationDrawer's DuoMenuView (not served by Maven): the adapter's rows in a column. */
package com.ralmerex.video.photo.recovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DuoMenuView extends LinearLayout {
    private OnMenuClickListener listener;

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuClick(position, adapter.getItem(position));
                }
            });
            addView(row);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(int position, Object extras);

        void onAdShown();

        void onAdClosed();
    }
}
