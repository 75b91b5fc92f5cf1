/*
 * A ReplacementSpan that draws its characters as a chip with its own text size. getSize and draw
 * measure the text the same way, on a copy of the line's paint set to textSize, plus padding of
 * half the text size on each side, so the width reserved in the line matches the width painted.
 */
package dee.mob.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws its word as a rounded chip: the text in textColor at textSizePx on a backgroundColor
 * rounded rectangle.
 */
public class HighlightSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final float textSize;

    public HighlightSpan(int backgroundColor, int textColor, float textSizePx) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSizePx;
    }

    /**
     * Half the text size serves both as the side padding and as the corner radius.
     */
    private float padding() {
        return textSize / 2;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The copy keeps the size change off the paint the layout passes in; fm is left unchanged,
        // so the line's height comes from the surrounding text.
        Paint chip = new Paint(paint);
        chip.setTextSize(textSize);
        // textSize 40 gives padding 20, so a word measuring 100 px reserves 140 px.
        return Math.round(chip.measureText(text, start, end) + 2 * padding());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Paint chip = new Paint(paint);
        chip.setTextSize(textSize);
        float width = chip.measureText(text, start, end) + 2 * padding();
        chip.setColor(backgroundColor);
        // The background spans the whole line, from top to bottom.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding(), padding(), chip);
        chip.setColor(textColor);
        // The text starts after the left padding and sits on the line's baseline y.
        canvas.drawText(text, start, end, x + padding(), y, chip);
    }
}
