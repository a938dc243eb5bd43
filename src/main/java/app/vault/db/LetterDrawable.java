/*
 * Draws an oval in the given colour through ShapeDrawable, then a white letter centred in it and
 * sized from the current bounds; instances come only from Builder.build.
 */
package app.vault.db;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with one letter in its centre: the contact list's avatar.
 */
public class LetterDrawable extends ShapeDrawable {
    private final String letter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LetterDrawable(String letter, int color) {
        super(new OvalShape());
        this.letter = letter;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text size is half the shorter side; for example, bounds of 120 by 80 give a size of
        // 40.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their half-sum centres the
        // glyphs vertically; for example, ascent -30 and descent 8 put the baseline 11 below
        // centerY.
        canvas.drawText(letter, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        public LetterDrawable build(String letter, int color) {
            return new LetterDrawable(letter, color);
        }
    }
}
