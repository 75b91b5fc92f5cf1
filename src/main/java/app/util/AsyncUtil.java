/*
 * Runs tasks on a shared pool of seven threads, or posts them to the main thread after a delay.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步操作
 */
public class AsyncUtil {
    private static ExecutorService executor = Executors.newFixedThreadPool(7);

    public static void execute(Runnable tRunnable) {
        executor.execute(tRunnable);
    }

    private static Handler mainHandler;

    /**
     * The main-thread Handler is created on first use. The delay is in milliseconds, as
     * Handler.postDelayed expects.
     */
    public static void executeDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delay);
    }
}
