package dee.mob.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.translator.voice.android.R;

/**
 * An image button that writes its content description under its image, so that a button whose art
 * is a plain placeholder has a word. The word hides, shows and takes clicks with the button, which
 * a word beside it in the layout would not where the code hides or shows the button. The layout's
 * android:textColor colours the word (grey by default).
 */
public class WordImageButton extends AppCompatImageButton {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        paint.setColor(a.getColor(0, ContextCompat.getColor(context, R.color.grey)));
        a.recycle();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(paint.descent() - paint.ascent()));
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wordWidth = (int) Math.ceil(paint.measureText(word())) + getPaddingLeft() + getPaddingRight();
        if (getMeasuredWidth() < wordWidth) {
            setMeasuredDimension(resolveSize(wordWidth, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(word(), getWidth() / 2f, getHeight() - getPaddingBottom() - paint.ascent(), paint);
    }
}
