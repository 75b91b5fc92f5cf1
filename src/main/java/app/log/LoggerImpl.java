/*
 * Formats each message, attaches any throwable's stack trace, and then offers the result to every
 * registered tree in the order the trees were added. Each public level method funnels into log,
 * which takes the pending tag and formats the message, and then into println, which dispatches it.
 * Both log and println lock this object, so adding trees and dispatching never overlap.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class LoggerImpl implements LoggerApi {
    /**
     * Per-thread tag. popTag reads it and clears it, so a tag applies to only one message on that
     * thread.
     */
    private final ThreadLocal<String> tags = new ThreadLocal<>();
    private final List<LogTree> trees = new ArrayList<>();

    @Override
    public void d(@Nullable Object message) {
        log(Log.DEBUG, null, LogUtils.toString(message));
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void e(@Nullable Throwable t, @NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, t, message, args);
    }


    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        log(Log.WARN, null, message, args);
    }

    /**
     * Builds the final text before dispatching. A message "x" with a throwable becomes "x : "
     * followed by the stack trace, a null message becomes the stack trace alone, and an empty
     * result becomes a fixed placeholder. Trees whose isLoggable returns false are skipped.
     */
    public synchronized void println(int level, @Nullable String tag, @Nullable String message,
                              @Nullable Throwable t) {
        if (t != null && message != null) {
            message += " : " + LogUtils.getStackTraceString(t);
        }
        if (t != null && message == null) {
            message = LogUtils.getStackTraceString(t);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (LogTree tree : trees) {
            if (tree.isLoggable(level, tag)) {
                tree.log(level, tag, message);
            }
        }
    }

    @Override
    public synchronized void addTree(@NonNull LogTree tree) {
        this.trees.add(LogUtils.checkNotNull(tree));
    }

    private synchronized void log(int priority, Throwable t, @NonNull String message,
                                  @Nullable Object... args) {
        LogUtils.checkNotNull(message);

        // Consume tag even when message is not loggable so that next message is correctly tagged.
        String tag = popTag();

        message = formatMessage(message, args);
        println(priority, tag, message, t);
    }

    @NonNull
    private String formatMessage(@NonNull String message, @Nullable Object... args) {
        // Formatting happens only when arguments are given, so a message containing "%" with no
        // arguments is passed through unchanged instead of being run through String.format.
        if (args != null && args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

    @Nullable
    private String popTag() {
        // Returns null when no tag is set, and in that case there is nothing to remove.
        String tag = tags.get();
        if (tag != null) {
            tags.remove();
        }
        return tag;
    }


}
