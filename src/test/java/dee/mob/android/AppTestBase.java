package dee.mob.android;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Robolectric starts AppContext from the manifest before each test, as a device starts the app; the
 * stand-in server of stubs/server runs beside the tests (pom.xml).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /** Runs the main looper until the condition holds, as the app's own thread would. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The text of the snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The config keys arrive once the start's request to the stand-in server has answered. */
    public static void waitForConfig() {
        waitFor("the config keys", () -> !ConfigStore.getCoreConfigMap().isEmpty());
    }
}
