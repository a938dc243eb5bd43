package com.ralmerex.video.photo.recovery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    // Measures with the width spec for both dimensions so the view stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec passed as height too, so height always equals width, even when the layout
        // supplies a different height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
