/*
 * The application class, whose onCreate sets up multidex, the static application reference, a
 * native signature check, the database, logging, preferences, the remote core config, billing and
 * the daily usage reset, in that order. fetchConfig is static and can be called again later, as
 * ConfigStore does when no config is stored. The initializing flag keeps a second request from
 * starting while one is in flight. Other classes reach the Application through getInstance, which
 * returns null before onCreate has run.
 */
package dee.mob.android;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.files.callback.TranslationListener;
import app.log.ForwardingLogTree;
import app.log.LogConfig;
import app.log.Logger;
import app.startup.StartupInitializer;
import app.translate.client.TranslatorClient;
import app.translate.model.TranslationRequester;
import app.util.PrefsStore;

import dee.mob.android.core.BillingManager;
import dee.mob.android.keys.ApiKeyManager;

import org.litepal.LitePal;

/**
 * APP 信息通达
 */
public class AppContext extends Application {
    private static Application app;
    private static boolean initializing;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that secondary dex files are available before onCreate
        // touches any classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because checkSignature receives it and getInstance callers depend on it.
        app=this;
        AppNativeKit.checkSignature(app);
        initLibraries();
        StartupInitializer.init(this);
    }

    private void initLibraries() {
        LitePal.initialize(this);
        LogConfig.LogConfigBuilder tLogConfigBuilder = LogConfig.builder();
        tLogConfigBuilder.setShowStack(false);
        tLogConfigBuilder.setMinLevel(android.util.Log.VERBOSE);
        LogConfig tLogConfig = tLogConfigBuilder.build();
        // This tree's isLoggable returns false for every level and tag, so LoggerImpl.println
        // never forwards any message to the LogConfig sink.
        Logger.addTree(new ForwardingLogTree(tLogConfig) {
            @Override
            public boolean isLoggable(int level, @Nullable String tag) {
                return false;
            }
        });
        // Must come before fetchConfig and resetDailyCountsIfNeeded, because both of those read or
        // write through PrefsStore.
        PrefsStore.init(this);
        fetchConfig();

        BillingManager.getInstance().init(this);
        ConfigStore.resetDailyCountsIfNeeded();
    }

    public static boolean isPremium() {
        return BillingManager.getInstance().isSubscribed();
    }


    /**
     * Returns at once if a request is already pending. The flag is cleared on both failure and
     * success, and on success the response text is stored as the core config before the flag is
     * cleared.
     */
    public static void fetchConfig() {
        if (initializing) {
            return;
        }
        initializing = true;
        TranslatorClient.getInstance().configure(AppNativeKit.getHost1(), AppNativeKit.getClientPassword());
        new TranslationRequester().translate(new TranslationListener() {

            @Override
            public void onFailure() {
                initializing = false;
            }

            @Override
            public void onSuccess(String response) {
                ConfigStore.setCoreConfig(response);
                initializing = false;
            }
        });
    }

    public static Application getInstance() {
        return app;
    }

    /**
     * Configures ApiKeyManager with the native values before initializing it.
     */
    public static void initSdk(Context context) {
        ApiKeyManager.getInstance().configure(AppNativeKit.getPackageKey3(), AppNativeKit.getHost1(),
                AppNativeKit.getPackageKey2(), AppNativeKit.getCert1(), AppNativeKit.getCert2(),
                AppNativeKit.getCloudVisionKey(), AppNativeKit.getClientPassword());
        ApiKeyManager.getInstance().initialize(context);
    }

}
