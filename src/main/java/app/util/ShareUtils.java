/*
 * Sends text to another app by wrapping a plain-text ACTION_SEND intent in the system chooser,
 * with no chooser title given.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享文本
 */
public class ShareUtils {

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
