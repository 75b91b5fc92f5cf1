/*
 * Tells a listener when the soft keyboard opens or closes by checking the decor view after every
 * global layout. Each registration keeps its own shown flag, which starts false. Only a change in
 * that state is reported, so repeated layouts with the keyboard still open call nothing.
 */
package dee.mob.android.clipboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells an activity when the soft keyboard opens or closes: the keyboard is open while it covers
 * more than a sixth of the window.
 */
public class KeyboardVisibilityListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden(int keyboardSize);
    }

    public static void register(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // The covered height is the part of the window below the visible frame. For
                // example, a 1920-pixel window with its visible bottom at 1100 gives 820, which is
                // above 320 (a sixth), so the keyboard counts as shown.
                int covered = root.getHeight() - visible.bottom;
                boolean nowShown = covered > root.getHeight() / 6;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShown(covered);
                    } else {
                        // The hidden call still passes the covered height that remains, which can
                        // be above zero.
                        listener.onKeyboardHidden(covered);
                    }
                }
            }
        });
    }
}
