/*
 * Shows a short Snackbar anchored to the given view, using either a string resource id or text
 * that is already built.
 */
package dee.mob.android.clipboard;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static void showSnackbar(View view, int messageId) {
        Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
