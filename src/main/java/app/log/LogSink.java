/*
 * Receives a log level, an optional tag and a message for output.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * dispatcher
 *
 */
public interface LogSink {
    void log(int level, @Nullable String tag, @NonNull String message);

}
