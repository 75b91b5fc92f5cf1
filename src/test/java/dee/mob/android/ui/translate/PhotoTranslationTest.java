/*
 * Tests the capture-to-translation path: a CameraActivity shutter click should open
 * PhotoTranslationActivity, whose text is read from the picture, translated and counted once in
 * PrefsStore. It also covers the photo limit and a Cloud Vision failure. The camera.picture system
 * property points at a test image before each test and is cleared afterwards. The vision key is
 * set back and the SDK initialized again, so the failing key from one test does not carry into the
 * next.
 */
package dee.mob.android.ui.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.translator.voice.android.R;

import app.util.PrefsStore;

import dee.mob.android.AppContext;
import dee.mob.android.AppTestBase;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.ui.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The camera, as DialogueActivity and HomeActivity open it, and the photo translation behind it. */
public class PhotoTranslationTest extends AppTestBase {
    /**
     * The test image holds two lines of text, "GOOD MORNING" and "HELLO WORLD", which the
     * assertions below expect.
     */
    private static final File PICTURE = new File("src/test/resources/two_lines.jpg");

    @Before
    public void camera() {
        System.setProperty("camera.picture", PICTURE.getAbsolutePath());
        waitForConfig();
    }

    @After
    public void restore() {
        System.clearProperty("camera.picture");
        System.setProperty("getCloudVisionKey", "stand-in-vision-key");
        // The SDK is initialized again so it picks up the key restored on the line above.
        AppContext.initSdk(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCaptureIsReadTranslatedAndCountedAsOnePhoto() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        pauseBetweenClicks();
        camera.findViewById(R.id.shutter_btn).performClick();
        // The next screen starts only after the capture is handled; peeking lets the test wait
        // without taking the intent it reads on the following line.
        waitFor("the photo translation screen", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoTranslationActivity.class.getName(), next.getComponent().getClassName());

        PhotoTranslationActivity photo = Robolectric.buildActivity(PhotoTranslationActivity.class, next).setup().get();
        TextView target = photo.findViewById(R.id.target_text_view);
        waitFor("the translation", () -> target.getText().length() > 0);
        // Both lines of the picture are read into the source field in order; the trim drops any
        // surrounding whitespace the recognized text carries.
        assertEquals("GOOD MORNING\nHELLO WORLD", ((EditText) photo.findViewById(R.id.source_edit_view)).getText().toString().trim());
        assertEquals("좋은 아침 안녕하세요 세계", target.getText().toString().trim());
        assertEquals(1, PrefsStore.getInt("key_photo_detect_used"));
    }

    @Test
    public void pastTheFreePhotosTheShutterOpensTheLimitDialog() {
        // At 3 used photos the shutter opens the limit dialog and no activity is started.
        PrefsStore.put("key_photo_detect_used", 3);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        pauseBetweenClicks();
        camera.findViewById(R.id.shutter_btn).performClick();
        assertEquals(camera.getString(R.string.limit_title_photo_detect), limitDialogTitle(camera));
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void aVisionFailureShowsTheErrorAndAnEmptyTranslateAsksForText() throws Exception {
        System.setProperty("getCloudVisionKey", "refused");
        AppContext.initSdk(RuntimeEnvironment.getApplication());
        // The activity is built here without the camera, so the picture is copied to the photo
        // file the activity reads.
        Files.copy(PICTURE.toPath(), FileUtils.getPhotoFile().toPath(), StandardCopyOption.REPLACE_EXISTING);

        PhotoTranslationActivity photo = Robolectric.buildActivity(PhotoTranslationActivity.class).setup().get();
        TextView hint = photo.findViewById(R.id.hint);
        waitFor("the error", () -> hint.getText().toString().equals(photo.getString(R.string.hint_vision_error)));

        // With nothing read from the picture, translating only shows the valid-text hint.
        photo.findViewById(R.id.btn_translate).performClick();
        assertEquals(photo.getString(R.string.hint_please_enter_valid_text), snackbar(photo));
    }
}
