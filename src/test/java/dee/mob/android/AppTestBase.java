package dee.mob.android;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.TestBilling;
import com.translator.voice.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Robolectric starts AppContext from the manifest before each test, as a device starts the app; the
 * stand-in server of stubs/server runs beside the tests (pom.xml).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /** Robolectric's MediaPlayer plays any file given to it as one second of sound. */
    @Before
    public void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Runs the main looper until the condition holds, as the app's own thread would; the app's
     * clock moves on with the time waited.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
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

    /**
     * Lets the start's config request answer before the test ends. Robolectric drops what is still
     * queued for the main thread when the next test starts, and AppContext would then wait for
     * that answer in every later start of this JVM.
     */
    @After
    public void settleStart() throws ReflectiveOperationException {
        Field initializing = AppContext.class.getDeclaredField("initializing");
        initializing.setAccessible(true);
        waitFor("the start's config request", () -> {
            try {
                return !initializing.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Takes back any purchase a test gave the billing stand-in. */
    @After
    public void unpaid() throws ReflectiveOperationException {
        TestBilling.reset();
    }

    /** Waits out the half second in which ClickThrottle drops a second click. */
    public static void pauseBetweenClicks() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The title of the free-limit dialog the activity shows, once it shows. */
    public static String limitDialogTitle(FragmentActivity activity) {
        waitFor("the limit dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        return ((TextView) dialog.getDialog().findViewById(R.id.text_title)).getText().toString();
    }

    /** The config keys arrive once the start's request to the stand-in server has answered. */
    public static void waitForConfig() {
        waitFor("the config keys", () -> !ConfigStore.getCoreConfigMap().isEmpty());
    }
}
