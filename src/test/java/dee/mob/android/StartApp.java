/*
 * Opens the activity the package manager reports as the app's launcher, after waitForConfig, just
 * as a device would start it. It then lays the decor view out at 720 by 1280 pixels, draws it into
 * a bitmap and writes it as a PNG. The asserts fail first if the application is not AppContext or
 * if the manifest yields no launch intent.
 */
package dee.mob.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: Robolectric creates AppContext from the manifest, then this opens the
 * manifest's launcher as a device would and saves the screen to target/screen.png. Run with
 * `mvn -q test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // The launcher is read from the manifest through the package manager, not named here, so
        // the test follows whatever activity the manifest marks.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        waitForConfig();
        // The class named in the intent is loaded and narrowed to Activity. asSubclass throws
        // ClassCastException if the class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        waitFor("the first screen", () -> true);

        View screen = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp of the qualifiers at the xhdpi factor of 2, so
        // the drawn view matches the configured screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }
}
