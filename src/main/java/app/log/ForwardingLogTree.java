/*
 * Wraps a LogSink so that every message handed to log goes straight to it. Subclasses still have
 * to supply isLoggable, which decides whether the message reaches log at all.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Log tree that forwards messages to a {@link LogSink}.
 */
public abstract class ForwardingLogTree implements LogTree {
    @NonNull
    private final LogSink delegate;

    public ForwardingLogTree(@NonNull LogSink delegate) {
        this.delegate = LogUtils.checkNotNull(delegate);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        delegate.log(level, tag, message);
    }
}
