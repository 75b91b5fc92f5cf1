package dee.mob.android;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Robolectric starts AppContext from the manifest before each test, as a device starts the app; the
 * stand-in server of stubs/server runs beside the tests (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Retrofit delivers its callbacks on the main thread when the VM is Dalvik, as on a device;
        // the JVM under Robolectric names itself otherwise. Retrofit reads the name once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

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

    /** The config keys arrive once the start's request to the stand-in server has answered. */
    public static void waitForConfig() {
        waitFor("the config keys", () -> !ConfigStore.getCoreConfigMap().isEmpty());
    }
}
