/*
 * Stand-in for BlurringView (com.fivehundredpx.android.blur), which is not served: the members
 * the app calls. It draws a blurred copy of the view given to setBlurredView, made by drawing that
 * view at an eighth of its size and scaling it back up with filtering, under a light veil.
 */
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private final Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private boolean drawingCopy;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingCopy || blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWNSAMPLE),
                Math.max(1, blurredView.getHeight() / DOWNSAMPLE), Bitmap.Config.ARGB_8888);
        Canvas copy = new Canvas(small);
        copy.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        drawingCopy = true;
        try {
            blurredView.draw(copy);
        } finally {
            drawingCopy = false;
        }
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), filter);
        canvas.drawColor(0x66FFFFFF);
        small.recycle();
    }
}
