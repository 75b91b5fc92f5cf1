package dee.mob.android.recognizing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of a lens result, whose content is a picture a screen high.
 */
public class ZoomableScrollView extends ScrollView {

    public ZoomableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
