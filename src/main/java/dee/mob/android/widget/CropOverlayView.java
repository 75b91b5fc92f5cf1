/*
 * Draws a movable crop frame over the views behind it, shading everything outside the frame, and
 * cuts the matching region out of a bitmap. Each size change resets the frame to a fixed share of
 * the view. A touch that starts inside the frame drags it, with each step clamped to the view.
 * cropBitmap converts the frame to bitmap pixels with a scale the caller supplies.
 */
package dee.mob.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the camera preview outside a crop frame, which a drag inside it moves. cropBitmap gives the
 * part of a picture under the frame.
 */
public class CropOverlayView extends View {
    private final Paint mask = new Paint();
    private final Paint border = new Paint();
    private final RectF frame = new RectF();
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resets the frame to the middle 80% of the width and 40% of the height, so a 1000 by 2000
        // view gets (100, 600, 900, 1400); any earlier drag is lost.
        frame.set(w * 0.1f, h * 0.3f, w * 0.9f, h * 0.7f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four rectangles cover everything outside the frame without overlapping: full-width bands
        // above and below, then left and right pieces level with the frame, so the shading is
        // even.
        canvas.drawRect(0, 0, getWidth(), frame.top, mask);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mask);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mask);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Declining a touch that starts outside the frame means the rest of that gesture
                // is not delivered here and cannot move the frame.
                if (!frame.contains(event.getX(), event.getY())) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The step is clamped so the frame stays inside the view: with frame.left 20, a
                // step of -50 becomes -20.
                float dx = Math.max(-frame.left, Math.min(getWidth() - frame.right, event.getX() - lastX));
                float dy = Math.max(-frame.top, Math.min(getHeight() - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                invalidate();
                break;
            default:
                break;
        }
        // Recorded on every event, so each move uses the step since the previous one.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * viewToBitmapScale is this view's pixels per picture pixel; the frame is clipped to the picture.
     */
    public Bitmap cropBitmap(Bitmap bitmap, float viewToBitmapScale) {
        // Frame coordinates are divided by the scale, taking the bitmap's top-left as the view's
        // origin; with scale 2, frame.left 100 becomes pixel 50. left and top stop one below the
        // size so the region starts inside the bitmap.
        int left = clamp(frame.left / viewToBitmapScale, bitmap.getWidth() - 1);
        int top = clamp(frame.top / viewToBitmapScale, bitmap.getHeight() - 1);
        int right = clamp(frame.right / viewToBitmapScale, bitmap.getWidth());
        int bottom = clamp(frame.bottom / viewToBitmapScale, bitmap.getHeight());
        // At least 1 pixel per side keeps the region non-empty, and since left is at most width -
        // 1, the one-pixel case still fits.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /**
     * Rounds first, then limits the result to the range 0 to max.
     */
    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }
}
