/*
 * Callback pair that signals a translation has started and delivers its non-null result.
 */
package app.language;

import androidx.annotation.NonNull;

public interface TranslationCallback {
    void onStarted();
    void onResult(@NonNull TranslationResult2 result);
}
