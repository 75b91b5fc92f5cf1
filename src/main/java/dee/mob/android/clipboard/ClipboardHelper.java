package dee.mob.android.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import dee.mob.android.AppContext;

import java.util.Locale;

public class ClipboardHelper {

    /** Puts the text on the clipboard as plain text. */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Starts the system speech recognizer in the language; its result comes back with the code. */
    public static void startRecognition(Activity activity, Locale locale, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
        activity.startActivityForResult(intent, requestCode);
    }
}
