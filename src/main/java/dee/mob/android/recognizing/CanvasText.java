/*
 * Overlays recognized text lines on a bitmap laid out as CanvasImage lays it out, writing each
 * line in white inside its box at the largest size that fits, and reports which line a tap lands
 * on. onMeasure sizes the view and calls layoutRects, which fills rects in the same order as
 * items. onDraw and onTouchEvent index both lists together, so a measure pass must come before
 * drawing and touches. The DoneCallback is told after each draw, and each finished tap goes to the
 * ResultCallback set through setOnViewTouchedListener.
 */
package dee.mob.android.recognizing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import dee.mob.android.recognizing.callback.DoneCallback;
import dee.mob.android.recognizing.callback.ResultCallback;
import dee.mob.android.recognizing.model.RecognizedLine;

import java.util.ArrayList;
import java.util.List;

public class CanvasText extends View {
    private String textKey;
    private int measuredWidth;
    private int measuredHeight;
    private Paint paint;
    private Bitmap _bitmap;
    private List<RecognizedLine> items = new ArrayList<>();
    private String recognizedText;
    private ArrayList<RectF> rects = new ArrayList<>();
    private DoneCallback onViewDrawnListener;
    private ResultCallback touchListener;
    /**
     * Set once any line is drawn flat and never cleared, so it affects later lines in this pass
     * and in every later pass.
     */
    private boolean horizontal = false;

    public CanvasText(Context context, Bitmap bitmap, List<RecognizedLine> list, DoneCallback listener) {
        super(context);
        this.items = list;
        this.onViewDrawnListener = listener;
        this._bitmap = bitmap;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public CanvasText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Grows the text size in 0.5 steps until the text no longer fits into the given box
    private float fitTextSize(String text, Paint paint, float reqWidth, float reqHeight) {
        // Blank text has no bounds to grow, so it gets no size.
        if (text == null || paint == null || text.trim().isEmpty())
            return 0.0f;

        // Example: if size 12.5 still fits but 13 reaches either limit, the loop stops at 13 and
        // 12.5 is returned. Text that is already too big at size 1 gets 0.5.
        float minTextSize = 1.0f;
        Rect bounds = new Rect();

        paint.setTextSize(minTextSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        while ((bounds.width() < reqWidth) && (bounds.height() < reqHeight)) {
            minTextSize += 0.5f;
            paint.setTextSize(minTextSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        return minTextSize - 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            RecognizedLine item = items.get(i);
            RectF rct = rects.get(i);
            float boundsWidth = (rct.right  - rct.left);
            float boundsHeight = (rct.bottom - rct.top);

            boolean flat = false;

            // A box is flat when it is wider than tall. A taller box is also treated as flat if a
            // flat line has already been drawn and the box is less than 30 px taller than wide.
            if (boundsWidth > boundsHeight || (horizontal && (boundsHeight - boundsWidth) < 30)) {
                flat = true;
            }

            // For vertical boxes the text runs along the height after rotation, so the width and
            // height limits swap.
            float reqWidth = flat ? boundsWidth : boundsHeight;
            float reqHeight = flat ? boundsHeight : boundsWidth;

            final float textSize = fitTextSize(item.getText(), paint, reqWidth, reqHeight);

            paint.setTextSize(textSize);
            // This is the distance from the text's vertical center to its baseline, so drawing at
            // a center line plus this value centers the glyphs on that line.
            float baseLine = -0.5f * (paint.descent() + paint.ascent());

            if (flat) {
                horizontal = true;
                final float y = -0.5f * reqHeight + baseLine;
                canvas.drawText(item.getText(), rct.left, rct.bottom + y, paint);
            }else {
                final float x = rct.left;
                final float y = rct.top - 0.5f * reqHeight + baseLine;
                // Rotating 90 degrees clockwise about the top-left corner makes the text run
                // downward. The drawing y of top minus half the box width lands on the box's
                // horizontal center. Save and restore keep the rotation from reaching later lines.
                canvas.save();
                canvas.rotate(90, rct.left, rct.top);
                canvas.drawText(item.getText(), x, y, paint);
                canvas.restore();
            }
        }

        // Tell the listener that the drawing is done for this view.
        onViewDrawnListener.onDone();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the same sizing as CanvasImage.onMeasure, so the rects computed here line up
        // with where that view draws the bitmap.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        Resources resources = getResources();
        if (NavBarHelper.isNavBarShown(resources)) {
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                measuredHeight += resources.getDimensionPixelSize(resourceId);
                Log.e("heightNav", "" + resources.getDimensionPixelSize(resourceId));
            }
        }

        // Rects are rebuilt on every measure pass, so they follow the current view size.
        layoutRects();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled. Returning true for every event keeps the view receiving
        // the gesture through to ACTION_UP.
        if (event.getAction() == (MotionEvent.ACTION_UP)) {
            boolean containsTouch = false;
            RectF rectangle;
            // All rects are scanned without stopping, so when boxes overlap the last match wins.
            // With no match, the key and text from the previous hit are passed on again with
            // containsTouch false.
            for (int i = 0; i < rects.size(); i++) {
                float topRect = rects.get(i).top;
                float bottomRect = rects.get(i).bottom;
                float leftRect = rects.get(i).left;
                float rightRect = rects.get(i).right;
                // Enlarge very thin rectangles so they are easier to hit
                if (rects.get(i).height() < 20){
                    // Boxes under 20 px tall get 5 px added above and below for the hit test only.
                    rectangle = new RectF(leftRect, topRect - 5, rightRect, bottomRect + 5);
                    if (rectangle.contains(event.getX(), event.getY())){
                        containsTouch = true;
                        textKey = items.get(i).getKey();
                        recognizedText = items.get(i).getText();
                        Log.e("heightChange: ", "" + rectangle.height());
                    }
                }else {
                    if (rects.get(i).contains(event.getX(), event.getY())){
                        containsTouch = true;
                        textKey = items.get(i).getKey();
                        recognizedText = items.get(i).getText();
                        Log.e("height: ", ""+ rects.get(i).height());
                    }
                }
            }
            touchListener.onResult(textKey, recognizedText, containsTouch);
        }
        return true;
    }


    public void setOnViewTouchedListener(ResultCallback listener) {
        this.touchListener = listener;
    }

    // Maps the bitmap coordinates of the recognized lines to view coordinates
    private void layoutRects() {
        // The bitmap is scaled to the view width and centered vertically, as CanvasImage draws
        // it, a picture taller than the view included. Example: a 1000x1000 bitmap in a
        // 1080x1920 view gives s 1.08 and ry 420, half of the 840 spare pixels.
        float viewRatio = measuredWidth / (float) measuredHeight;
        float s = measuredWidth / (float) _bitmap.getWidth();
        // Worked through, this equals (viewHeight - s * bitmapHeight) / 2, the same offset
        // CanvasImage uses as dHeight.
        float ry = s * (((float)_bitmap.getWidth()) / viewRatio - _bitmap.getHeight()) / 2.f;

        rects.clear();
        for (RecognizedLine txt : items) {
            rects.add(new RectF(txt.getLeft() * s,
                    ry + txt.getTop() * s,
                    txt.getRight() * s,
                    ry + txt.getBottom() * s));
        }
    }
}
