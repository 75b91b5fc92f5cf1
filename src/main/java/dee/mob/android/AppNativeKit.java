/*
 * Exposes values and a signature check implemented in a native library, which the static block
 * loads the first time the class is used. The remaining Java helpers route debug text to the error
 * logger and return the application held by AppContext.
 */
package dee.mob.android;

import android.content.Context;

import app.log.Logger;

public class AppNativeKit {
    static {
        System.loadLibrary("Proguard");
    }

    /**
     * Has an empty body, but calling it still initializes the class and so loads the native
     * library.
     */
    public static void start() {
    }

    public static native String getCloudApiUrl();

    public static native String getCloudApiKey();

    public static native String getCloudVisionKey();

    public static native String getTranslateUrl();

    public static native String getCert1();

    public static native String getCert2();

    public static native String getPackageKey1();

    public static native String getPackageKey2();

    public static native String getPackageKey3();

    public static native boolean checkSignature(Object context);

    public static native String getClientPassword();

    public static native String getProductSecret();

    public static native String getHost1();

    public static void debug(String text) {
            Logger.e("debug:" + text);
    }

    /**
     * Returns null if AppContext.onCreate has not run yet.
     */
    public static Context getAppContext() {
        return AppContext.getInstance();
    }

    public static native String getSignSecret();

}
