/*
 * Runs the photo-translation flow: capture() points the camera at a test picture through the
 * "camera.picture" system property, clicks the shutter, and builds the LensResultActivity the
 * camera started, which reads the picture's lines, translates them, draws them as a CanvasText and
 * saves a PhotoTranslationStore record. The test class registers itself on EventBus before each
 * test and counts RecentChangedEvent in recentChanges; after each test it unregisters and clears
 * the property, so a later test starts without either. Other tests cover picking from the gallery,
 * copying and sharing, the free-result limit with its locked panel, and drawing a blank line on a
 * background thread.
 */
package dee.mob.android.ui.lens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.TestBilling;
import com.translator.voice.android.R;

import app.util.PrefsStore;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.PhotoTranslationStore;
import dee.mob.android.event.RecentChangedEvent;
import dee.mob.android.model.PhotoTranslationModel;
import dee.mob.android.recognizing.CanvasText;
import dee.mob.android.recognizing.model.RecognizedLine;
import dee.mob.android.store.StoreActivity;
import dee.mob.android.ui.cam.CamTransActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The lens, from CamTransActivity as the home screen's camera button opens it. */
public class LensTest extends AppTestBase {
    /**
     * A relative path, resolved from the directory the tests run in; the two lines in this picture
     * are what the assertions expect.
     */
    private static final File PICTURE = new File("src/test/resources/two_lines.jpg");
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 every time.
     */
    private int recentChanges;

    @Subscribe
    public void onEvent(RecentChangedEvent event) {
        recentChanges++;
    }

    @Before
    public void start() {
        // An empty source locale with a Korean target is the setting under which the expected
        // translations are checked.
        ConfigStore.setTranslationSourceLocale("");
        ConfigStore.setTranslationTargetLocale("ko");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("camera.picture");
    }

    /** The lens result screen the camera opens on a capture of the test picture. */
    private LensResultActivity capture() {
        // Set before the camera activity is built; stop() clears it after each test.
        System.setProperty("camera.picture", PICTURE.getAbsolutePath());
        CamTransActivity camera = Robolectric.buildActivity(CamTransActivity.class).setup().get();
        pauseBetweenClicks();
        camera.findViewById(R.id.shutter_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        waitFor("the lens result screen", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(LensResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(LensResultActivity.class, result).setup().get();
    }

    /**
     * Joins each original and translated text with " > " so lists of lines compare as plain
     * strings.
     */
    private static List<String> translations(List<RecognizedLine> lines) {
        List<String> texts = new ArrayList<>();
        for (RecognizedLine line : lines) {
            texts.add(line.getOriginalText() + " > " + line.getTranslatedText());
        }
        return texts;
    }

    /**
     * The result counts as drawn when fl_text is visible and its first child is a CanvasText.
     */
    private static boolean drawn(Activity lens) {
        ViewGroup text = lens.findViewById(R.id.fl_text);
        return text.getChildCount() > 0 && text.getChildAt(0) instanceof CanvasText && text.getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCaptureIsReadTranslatedLineByLineDrawnAndSaved() {
        LensResultActivity lens = capture();
        waitFor("the saved result", () -> !PhotoTranslationStore.getAllRecords().isEmpty());
        assertEquals(List.of("GOOD MORNING > 좋은 아침", "HELLO WORLD > 안녕하세요 세계"), translations(lens.resultBlocks));
        assertTrue(drawn(lens));

        PhotoTranslationModel record = PhotoTranslationStore.getAllRecords().get(0);
        assertTrue(new File(record.getImgPath()).length() > 0);
        assertTrue(FileUtils.readText(record.getResultPath()).contains("안녕하세요 세계"));
        // The record's body joins the translated lines with a newline, and one RecentChangedEvent
        // is posted for the save.
        assertEquals("좋은 아침\n안녕하세요 세계", record.getBody());
        assertEquals(1, recentChanges);
    }

    @Test
    public void aGalleryPictureOpensTheLensResultToo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CamTransActivity camera = Robolectric.buildActivity(CamTransActivity.class).setup().get();
        pauseBetweenClicks();
        camera.findViewById(R.id.btn_album).performClick();
        // Robolectric records a started-for-result intent both in its for-result list and in the
        // plain started list; the next line drops the plain copy, so the later
        // getNextStartedActivity returns the lens result intent.
        ShadowActivity.IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(camera).getNextStartedActivity();
        // Delivers a file Uri of the test picture as if it had been picked from the gallery.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));

        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(LensResultActivity.class.getName(), result.getComponent().getClassName());
        LensResultActivity lens = Robolectric.buildActivity(LensResultActivity.class, result).setup().get();
        waitFor("the drawn result", () -> drawn(lens));
        assertEquals(2, lens.resultBlocks.size());
    }

    /**
     * The edit screen copies the source lines and shares the translated lines, each joined by a
     * newline; the image share wraps a JPEG stream from a content Uri of the app's provider, and
     * the file behind it must not be empty.
     */
    @Test
    public void editShowsBothTextsToCopyAndShareAndTheImageIsSharedAsAJpeg() {
        LensResultActivity lens = capture();
        waitFor("the drawn result", () -> drawn(lens));

        lens.findViewById(R.id.btn_edit).performClick();
        Intent more = shadowOf(lens).getNextStartedActivity();
        LensMoreActivity edit = Robolectric.buildActivity(LensMoreActivity.class, more).setup().get();
        edit.findViewById(R.id.copy_source).performClick();
        ClipboardManager clipboard = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GOOD MORNING\nHELLO WORLD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        edit.findViewById(R.id.share_target).performClick();
        Intent shared = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("좋은 아침\n안녕하세요 세계", shared.getStringExtra(Intent.EXTRA_TEXT));

        lens.findViewById(R.id.btn_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_share_image).performClick();
        Intent image = shadowOf(lens).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.translator.voice.android.provider", stream.getAuthority());
        assertTrue(FileUtils.createShareFile().length() > 0);
    }

    /**
     * The first capture saves one record; once 3 is stored as the free vision count, the next
     * capture shows only the locked panel, saves nothing and draws no lines, and its button opens
     * the store.
     */
    @Test
    public void pastTheFreeResultsOnlyTheLockedPanelShowsAndAPurchaseOpensTheHistory() {
        LensResultActivity first = capture();
        waitFor("the saved result", () -> !PhotoTranslationStore.getAllRecords().isEmpty());
        PrefsStore.put("key_vision_free_used", 3);
        LensResultActivity locked = capture();
        waitFor("the locked panel", () -> locked.findViewById(R.id.container_result_look).getVisibility() == View.VISIBLE);
        assertEquals(1, PhotoTranslationStore.getAllRecords().size());
        assertEquals(0, ((ViewGroup) locked.findViewById(R.id.fl_text)).getChildCount());
        locked.findViewById(R.id.btn_look_now).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        // the saved result, opened as the recent list opens it
        PhotoTranslationModel record = PhotoTranslationStore.getAllRecords().get(0);
        Intent history = new Intent(RuntimeEnvironment.getApplication(), LensHistoryActivity.class)
                .putExtra("image_extra_source", record.getImgPath())
                .putExtra("image_extra_result", FileUtils.readText(record.getResultPath()));
        LensHistoryActivity unpaid = Robolectric.buildActivity(LensHistoryActivity.class, history).setup().get();
        waitFor("the locked panel", () -> unpaid.findViewById(R.id.container_result_look).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) unpaid.findViewById(R.id.fl_text)).getChildCount());

        // After the quarterly purchase is owned, a new history screen on the same record draws the
        // same lines as the first capture and shows its edit button, where the unpaid one showed
        // only the locked panel.
        TestBilling.own(BillingManager.SKU_QUARTER);
        LensHistoryActivity paid = Robolectric.buildActivity(LensHistoryActivity.class, history).setup().get();
        waitFor("the drawn lines", () -> drawn(paid));
        assertEquals(translations(first.resultBlocks), translations(paid.results));
        assertNotNull(paid.findViewById(R.id.btn_edit));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_edit).getVisibility());
    }

    /**
     * Native graphics mode makes the Canvas really render. A single 80 by 20 line whose
     * translation is one space is drawn on its own thread, joined with a five-second timeout; the
     * callback must have set done[0], showing that drawing a blank line still reaches its end. The
     * one-element array lets the lambda set the flag.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLineWithNoTextIsDrawnAndTheDrawingEnds() throws Exception {
        RecognizedLine blank = new RecognizedLine();
        blank.setRight(80);
        blank.setBottom(20);
        blank.setTranslatedText(" ");
        boolean[] done = new boolean[1];
        CanvasText text = new CanvasText(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                Collections.singletonList(blank), () -> done[0] = true);
        text.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        Thread drawing = new Thread(() -> text.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))));
        drawing.start();
        drawing.join(5000);
        assertTrue(done[0]);
    }
}
