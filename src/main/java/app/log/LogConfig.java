/*
 * Filters and writes log messages. A LogConfigBuilder collects the minimum level and the stack
 * flag, and build copies both into a LogConfig whose fields then never change. Each log call drops
 * any message below that level, can append a stack trace, and then writes the message to
 * android.util.Log.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Log output settings, and the sink that writes to android.util.Log at or above the minimum level.
 */
public class LogConfig implements LogSink {
    private final boolean showStack;
    private final int minLevel;

    private LogConfig(LogConfigBuilder builder) {
        this.showStack = builder.showStack;
        this.minLevel = builder.minLevel;
    }

    public static LogConfigBuilder builder() {
        return new LogConfigBuilder();
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        // Levels are android.util.Log priorities, so the default VERBOSE minimum lets every
        // message through; with a WARN (5) minimum, a DEBUG (3) message is dropped.
        if (level < minLevel) {
            return;
        }
        if (showStack) {
            // The trace is of a new Throwable, so it shows the call path into this method, log
            // itself included.
            message += "\n" + LogUtils.getStackTraceString(new Throwable());
        }
        Log.println(level, tag == null ? "Logger" : tag, message);
    }

    public static class LogConfigBuilder {
        private boolean showStack;
        private int minLevel = Log.VERBOSE;

        public void setShowStack(boolean showStack) {
            this.showStack = showStack;
        }

        public void setMinLevel(int minLevel) {
            this.minLevel = minLevel;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
