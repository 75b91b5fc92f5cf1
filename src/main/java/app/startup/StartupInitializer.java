package app.startup;

import android.content.Context;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;

/**
 * The start-up work of the application, run at the end of AppContext.onCreate.
 */
public class StartupInitializer {

    public static void init(Context context) {
        ConfigStore.initDefaultSourceLocale();
        AppContext.initSdk(context);
    }
}
