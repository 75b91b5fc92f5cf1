package app.files.util;

public class TextUtils {

    /**
     * Upper-cases the first character, e.g. "français" gives "Français". Null and "" are returned
     * as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
