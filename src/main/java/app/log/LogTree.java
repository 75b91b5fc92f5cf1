/*
 * Lets a log tree decide per level and tag whether a message is accepted, then receive it.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 日志Tree
 */
public interface LogTree {
    void log(int level, @Nullable String tag, @NonNull String message);

    boolean isLoggable(int level, @Nullable String tag);


}
