/*
 * Static wrapper around one private SharedPreferences file named "default". init must run before
 * any get or put, because until then the prefs field is null and every access throws.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多组件共享数据
 */
public class PrefsStore {
    private static SharedPreferences prefs;

    public static void init(Context tContext){
        prefs=tContext.getSharedPreferences("default",Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as zero, 0L, an empty string or false, depending on the getter.
     */
    public static int getInt(String key){
        return prefs.getInt(key,0);
    }
    public static Long getLong(String key){
        return prefs.getLong(key,0L);
    }
    public static String getString(String key){
        return prefs.getString(key,"");
    }
    public static boolean getBoolean(String key){
        return prefs.getBoolean(key,false);
    }
    /**
     * Each supported type is written through its own editor and applied in the background. Values
     * of any other type, such as Double or null, are silently ignored.
     */
    public static void put(String key,Object value){
        if (value instanceof String){
            prefs.edit().putString(key,(String)value).apply();
        }else if (value instanceof Integer){
            prefs.edit().putInt(key,(Integer)value).apply();
        }else if (value instanceof Boolean){
            prefs.edit().putBoolean(key,(Boolean)value).apply();
        }else if (value instanceof Float){
            prefs.edit().putFloat(key,(Float)value).apply();
        }else if (value instanceof Long){
            prefs.edit().putLong(key,(Long)value).apply();
        }
    }
}
