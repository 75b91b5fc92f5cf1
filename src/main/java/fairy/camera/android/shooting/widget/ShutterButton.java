/*
 * Draws a shutter control as a ring around a filled disc, and redraws it whenever the pressed
 * state changes so the disc turns light grey under the finger.
 */
package fairy.camera.android.shooting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round shutter button: a white disc in a ring, grey while pressed.
 */
public class ShutterButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view track presses, which isPressed in onDraw depends on.
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the smaller side: an 80 by 100 view gives radius 40, a ring of radius 36
        // and width 5, and a disc of radius 28.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isPressed() ? Color.LTGRAY : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed state changes arrive here, and invalidating repaints the disc colour.
        invalidate();
    }
}
