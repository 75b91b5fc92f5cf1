/*
 * Logging operations at debug, info, warn and error levels. Error is the only one that takes a
 * throwable, and addTree registers where messages go.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LoggerApi {

    void d(@Nullable Object o);

    void i(@NonNull String s, @Nullable Object... o);

    void e(@Nullable Throwable throwable, @NonNull String s, @Nullable Object... o);

    void w(@NonNull String s, @Nullable Object... o);


    void addTree(@NonNull LogTree tree);


}
