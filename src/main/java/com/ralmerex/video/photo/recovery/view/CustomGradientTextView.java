/*
 * Paints its text with a horizontal gradient: the constructor calls initGradient, which posts
 * applyGradient to run after layout, where a LinearGradient sized to the view width becomes the
 * text paint's shader.
 */
package com.ralmerex.video.photo.recovery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomGradientTextView extends AppCompatTextView {

    public CustomGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGradient();
    }

    private void applyGradient(int[] colors) {
        double angleRadians = Math.toRadians(90);
        float textSize = getTextSize();

        // At 90 degrees sin is 1 and cos is about 6e-17, so a view 300 px wide gives an end point
        // of (300, 0), a left-to-right gradient.
        double x = Math.sin(angleRadians) * (getWidth());
        double y;
        y = Math.cos(angleRadians) * (getMeasuredWidth());

        // The colors and stop positions must both have four entries, or LinearGradient rejects
        // them.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                (((int) x)),
                (((int) y)),
                colors,
                new float[]{0.25f, 0.5f, 0.75f, 0.9f},
                Shader.TileMode.CLAMP
        );

        TextPaint paint = getPaint();
        paint.setShader(linearGradient);
        invalidate();
    }

    public void initGradient() {
        int[] colors = {
                Color.parseColor("#014CBD"),
                Color.parseColor("#014CBD"),
                Color.parseColor("#019AF7"),
                Color.parseColor("#019AF7")
        };

        // Deferred until after layout so the view width is known.
        post(() -> applyGradient(colors));
    }
}
