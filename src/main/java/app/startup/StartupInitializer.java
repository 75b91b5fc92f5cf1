package app.startup;

import android.content.Context;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;
import dee.mob.android.manager.lang.SupportLangManager;

/**
 * The start-up work of the application, run at the end of AppContext.onCreate.
 */
public class StartupInitializer {

    public static void init(Context context) {
        SupportLangManager.instance().init();
        ConfigStore.initDefaultSourceLocale();
        AppContext.initSdk(context);
    }
}
