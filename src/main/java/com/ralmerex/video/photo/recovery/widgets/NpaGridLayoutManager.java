package com.ralmerex.video.photo.recovery.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose only change from its base class is the
 * supportsPredictiveItemAnimations override; every constructor passes its arguments through
 * unchanged.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Always answers false here, whatever the base GridLayoutManager would return.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
