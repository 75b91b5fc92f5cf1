/*
 * Process-wide wrapper around the private SharedPreferences file "scanner_sp", reading strings and
 * writing several boxed value types.
 */
package dee.mob.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import dee.mob.android.AppContext;

/**
 * 扫描首选项操作类
 */

public class ScannerPreferences {
    private final SharedPreferences preferences;
    private static ScannerPreferences instance;

    private ScannerPreferences(final Context context) {
        // A null context falls back to AppContext.getInstance(), so getInstance(null) still works.
        this.preferences = (context == null ? AppContext.getInstance() : context)
                .getSharedPreferences("scanner_sp", Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the instance under a class lock, and the context passed to later
     * calls is ignored.
     */
    public static ScannerPreferences getInstance(Context context) {
        synchronized (ScannerPreferences.class) {
            if (instance == null) {
                instance = new ScannerPreferences(context);
            }
        }
        return instance;
    }

    public String getString(String key, String defvalue) {
        return preferences.getString(key, defvalue);
    }

    /**
     * Picks the typed put from the value's runtime class, and each value gets its own editor and
     * apply(), which writes asynchronously. A null value or any other type, such as Double, is
     * skipped without error.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            preferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (Long) value).apply();
        }
    }

}
