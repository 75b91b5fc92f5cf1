/*
 * Static helpers for the logging package: a null check that throws, a string form of any value
 * with arrays spelled out, a throwable's stack trace as text, and an emptiness test.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * Helpers for the logger.
 */
final class LogUtils {

    private LogUtils() {
    }

    @NonNull
    static <T> T checkNotNull(@Nullable T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Object arrays are written element by element, nested ones included.
     */
    static String toString(@Nullable Object object) {
        // Primitive arrays are not Object[], so they go to String.valueOf and print as a
        // type-and-hash form instead of their elements.
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }

    static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    static boolean isEmpty(@Nullable CharSequence text) {
        // Null and "" both count as empty.
        return text == null || text.length() == 0;
    }
}
