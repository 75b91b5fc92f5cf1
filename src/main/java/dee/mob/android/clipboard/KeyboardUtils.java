package dee.mob.android.clipboard;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class KeyboardUtils {

    /** True when the screen has more room than the app's window: a navigation bar takes it. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.x != usable.x || real.y != usable.y;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
