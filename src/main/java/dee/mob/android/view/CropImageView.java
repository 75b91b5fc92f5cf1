/*
 * Lets the user frame part of a displayed bitmap for cropping. The frame is kept in view
 * coordinates and starts empty; the first draw or touch after a bitmap is set fits it to where the
 * image matrix places the bitmap. ACTION_DOWN picks edge flags or a whole-frame move, and each
 * ACTION_MOVE hands its step to drag, which keeps the frame inside the picture. getCroppedBitmap
 * maps the frame back through the inverse image matrix into bitmap pixels.
 */
package dee.mob.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture with a crop frame over it, at first around the whole picture. Dragging near an
 * edge moves that edge; dragging inside moves the frame. getCroppedBitmap gives the part of the
 * picture inside the frame.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Bit flags: the four edges can combine, so a touch near a corner sets two of them, while MOVE
     * is only used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    private final Paint border = new Paint();
    private final RectF frame = new RectF();
    /**
     * Touch tolerance around each edge, and also the smallest gap drag keeps between opposite
     * edges; 24 dp is 48 px at density 2.
     */
    private final float grip;
    private Bitmap bitmap;
    private int dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        grip = 24 * getResources().getDisplayMetrics().density;
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        // Emptying the frame makes the next draw or touch fit it to the new picture instead of
        // keeping the old picture's frame.
        frame.setEmpty();
    }

    /** Where the picture is shown in this view. */
    private RectF pictureBounds() {
        // Maps the bitmap's full pixel rectangle through the image matrix; with FIT_CENTER this is
        // the letterboxed area. It needs a non-null bitmap, which each caller checks first.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (frame.isEmpty()) {
            frame.set(pictureBounds());
        }
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (frame.isEmpty()) {
            frame.set(pictureBounds());
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A frame narrower than twice grip can pick LEFT and RIGHT at once, and both edges
                // then follow the finger.
                dragging = (Math.abs(x - frame.left) < grip ? LEFT : 0) | (Math.abs(y - frame.top) < grip ? TOP : 0)
                        | (Math.abs(x - frame.right) < grip ? RIGHT : 0) | (Math.abs(y - frame.bottom) < grip ? BOTTOM : 0);
                // Only a touch inside the frame and away from every edge moves it whole; anywhere
                // else dragging stays 0 and the touch is declined.
                if (dragging == 0 && frame.contains(x, y)) {
                    dragging = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                invalidate();
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and every other action end the drag.
                dragging = 0;
                break;
        }
        // Stored on every event, so each ACTION_MOVE uses the step since the previous event, not
        // since the touch began.
        lastX = x;
        lastY = y;
        // Returning false on ACTION_DOWN when nothing was picked means the rest of that gesture is
        // not delivered to this view.
        return dragging != 0;
    }

    private void drag(float dx, float dy) {
        RectF bounds = pictureBounds();
        if (dragging == MOVE) {
            // Each step is clamped so the frame stops at the picture's edges: with bounds.left
            // 100, frame.left 110 and dx -30 the frame moves only -10, and its size stays the
            // same.
            frame.offset(Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx)),
                    Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy)));
            return;
        }
        if ((dragging & LEFT) != 0) {
            // Moving edges are clamped to the picture and kept at least grip from the opposite
            // edge, so the frame cannot collapse or turn inside out.
            frame.left = Math.max(bounds.left, Math.min(frame.right - grip, frame.left + dx));
        }
        if ((dragging & RIGHT) != 0) {
            frame.right = Math.min(bounds.right, Math.max(frame.left + grip, frame.right + dx));
        }
        if ((dragging & TOP) != 0) {
            frame.top = Math.max(bounds.top, Math.min(frame.bottom - grip, frame.top + dy));
        }
        if ((dragging & BOTTOM) != 0) {
            frame.bottom = Math.min(bounds.bottom, Math.max(frame.top + grip, frame.bottom + dy));
        }
    }

    /** The part of the picture inside the frame; the whole picture while the frame is untouched. */
    public Bitmap getCroppedBitmap() {
        // Before the first draw or touch after setImageBitmap this returns the bitmap itself, and
        // null if no bitmap was set.
        if (frame.isEmpty()) {
            return bitmap;
        }
        Matrix toPicture = new Matrix();
        // The inverse turns view coordinates into bitmap pixels; under a uniform scale of 2 with
        // no translation, a frame edge at view x 300 becomes pixel 150.
        getImageMatrix().invert(toPicture);
        RectF crop = new RectF(frame);
        toPicture.mapRect(crop);
        // Rounded values are clipped to the bitmap so createBitmap gets a region inside it.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int right = Math.min(bitmap.getWidth(), Math.round(crop.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(crop.bottom));
        // A width and height of at least 1 keep createBitmap from getting a zero size.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
