/*
 * Draws one bitmap scaled to fill the view's width, keeping its aspect ratio, and centered
 * vertically. onMeasure records the view size, adding the system navigation bar height when
 * NavBarHelper reports it shown. onDraw rebuilds the matrix from that stored size on every pass.
 */
package dee.mob.android.recognizing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CanvasImage extends View {
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;

    /**
     * Written by onMeasure and read by onDraw, so the drawing follows the most recent measure
     * pass.
     */
    private int viewWidth, viewHeight;

    public CanvasImage(Context context, Bitmap bitmap) {
        super(context);

        this.bitmap = bitmap;
        this.paint = new Paint();
        this.matrix = new Matrix();
    }

    public CanvasImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // Scale the image to the view width and center it vertically
        float rWidthTimes = ((float) viewWidth / (float) imageWidth);
        float rHeightTimes = imageHeight * rWidthTimes;
        float dHeight = (viewHeight - rHeightTimes) / 2;

        // The matrix is reused across draws, so it is reset first. Because preScale comes after
        // postTranslate, the scale is applied first and the shift second. A 1000x1000 bitmap in a
        // 1080x1920 view therefore maps (x, y) to (1.08x, 1.08y + 420).
        matrix.reset();
        matrix.postTranslate(0, dHeight);
        matrix.preScale(rWidthTimes, rWidthTimes);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        Resources resources = getResources();
        if (NavBarHelper.isNavBarShown(resources)) {
            // getIdentifier returns 0 when the platform has no such dimension, so the height only
            // grows for a positive id.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                viewHeight += resources.getDimensionPixelSize(resourceId);
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

}
