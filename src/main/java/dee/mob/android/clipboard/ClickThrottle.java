package dee.mob.android.clipboard;

/**
 * Drops a click that comes within half a second of the last one accepted.
 */
public class ClickThrottle {
    private static final long INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
