/*
 * Static front door that hands each call to one shared LoggerApi instance, a LoggerImpl created
 * when the class loads. Trees must be added before messages can reach any output.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Logger {
    @NonNull
    private static LoggerApi instance = new LoggerImpl();

    private Logger() {
    }

    public static void addTree(@NonNull LogTree tree) {
        instance.addTree(LogUtils.checkNotNull(tree));
    }

    public static void i(@NonNull String message, @Nullable Object... args) {
        instance.i(message, args);
    }

    public static void w(@NonNull String message, @Nullable Object... args) {
        instance.w(message, args);
    }

    public static void d(@Nullable Object message) {
        instance.d(message);
    }

    /**
     * A null throwable is always passed here, so errors logged through this method carry no stack
     * trace.
     */
    public static void e(@NonNull String message, @Nullable Object... args) {
        instance.e(null,message,args);
    }

}
