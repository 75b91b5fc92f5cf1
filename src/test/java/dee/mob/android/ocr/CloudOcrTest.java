/*
 * Drives the cloud OCR flow through its screens. ScanTextActivity's camera button or a picked file
 * leads to AICloudActivity. Its Go button leads either to AICloudResultActivity with the text that
 * was read, or to a toast when nothing is read. openOn passes a picture in through
 * AICloudActivity's static imagePath, and the tests move between screens by taking the next
 * started intent from the shadow and building its activity. ShadowPdfDocument is active, so the
 * PDF save writes real text that PDFTextStripper can read back.
 */
package dee.mob.android.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.translator.voice.android.R;

import dee.mob.android.AppTestBase;
import dee.mob.android.ShadowPdfDocument;
import dee.mob.android.ui.ocr.ScanTextActivity;
import dee.mob.android.view.CropImageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

@Config(shadows = ShadowPdfDocument.class)
public class CloudOcrTest extends AppTestBase {

    @After
    public void restore() {
        // Both properties are reset after every test, since single tests change them and the
        // change would otherwise carry into the next test.
        System.clearProperty("camera.picture");
        System.setProperty("getCloudApiKey", "stand-in-cloud-ocr-key");
    }

    /** AICloudActivity on a copy of the picture, as ScanTextActivity and PDFActivity open it. */
    private static AICloudActivity openOn(File picture) throws Exception {
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        // Every call copies to the same name, image.png, so REPLACE_EXISTING is needed. The flow
        // works on the copy, not on the file in test resources.
        Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The static field is set before the activity is built, so the activity starts with this
        // picture.
        AICloudActivity.imagePath = copy.getAbsolutePath();
        return Robolectric.buildActivity(AICloudActivity.class).setup().get();
    }

    /** Go, and the result screen it opens; null when it opens none. */
    private static AICloudResultActivity go(AICloudActivity cloud) {
        cloud.findViewById(R.id.btn_go).performClick();
        // The wait ends on either outcome, a started screen or a toast. The no-result test depends
        // on the toast to end it.
        waitFor("the recognition", () -> shadowOf(cloud).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(cloud).getNextStartedActivity();
        // A null intent means a toast ended the wait, so no result screen is built.
        return next == null ? null : Robolectric.buildActivity(AICloudResultActivity.class, next).setup().get();
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aCaptureIsReadInEnglishAndShownOnTheResultScreen() {
        System.setProperty("camera.picture", new File("src/test/resources/two_lines.jpg").getAbsolutePath());
        ScanTextActivity scan = Robolectric.buildActivity(ScanTextActivity.class).setup().get();
        scan.findViewById(R.id.iv_camera).performClick();
        waitFor("the OCR screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(AICloudActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // AICloudActivity is built here without openOn, so its picture comes from the capture
        // started on the scan screen.
        AICloudResultActivity result = go(Robolectric.buildActivity(AICloudActivity.class).setup().get());
        // The picture's two lines come back joined by a newline, top line first.
        assertEquals("GOOD MORNING\nHELLO WORLD", text(result));
    }

    @Test
    public void aPickedItemThatIsNoPictureOpensNothing() throws Exception {
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        ScanTextActivity scan = Robolectric.buildActivity(ScanTextActivity.class).setup().get();
        // The request code is fed back as if the picker had answered it with a text file. No
        // screen may start.
        scan.onActivityResult(666, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void theLanguageRowTappedIsTheOneRead() throws Exception {
        AICloudActivity cloud = openOn(new File("src/test/resources/french.jpg"));
        RecyclerView rows = cloud.findViewById(R.id.rv);
        // Rows are bound only after layout, so the wait keeps the click off a null holder. Row 1
        // is expected to save the code fra.
        waitFor("the languages", () -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("fra", ((LangChoiceAdapter) rows.getAdapter()).getSavedLanguageCode());
        String read = text(go(cloud));
        // The accented words are read correctly only if the tapped language, not the default one,
        // was used.
        assertTrue(read, read.contains("Où est la gare") && read.contains("à côté"));
    }

    @Test
    public void aCropIsAllThatIsRead() throws Exception {
        AICloudActivity cloud = openOn(new File("src/test/resources/two_lines.jpg"));
        cloud.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult cropIntent = shadowOf(cloud).getNextStartedActivityForResult();
        // startActivityForResult is recorded in both the for-result queue and the started queue.
        // This call empties the started queue, so go() does not take the crop intent for the
        // result screen.
        shadowOf(cloud).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent.intent).setup().get();
        CropImageView view = crop.findViewById(R.id.iv_crop);
        // A width above 0 means layout has run, so the image matrix used next is in place.
        waitFor("the picture", () -> view.getWidth() > 0);
        // the bottom edge of the frame, dragged up to between the two lines
        float[] points = {320, 960, 320, 485};
        // The points are in picture pixels. The image matrix turns them into the view coordinates
        // that the touch events need, whatever the picture's scale.
        view.getImageMatrix().mapPoints(points);
        long time = SystemClock.uptimeMillis();
        // Down, move and up, 50 ms apart, make one drag of the frame's bottom edge.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, points[2], points[3], 0));
        crop.findViewById(R.id.btn_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The two activities are built separately, so the crop's result is handed back by hand to
        // AICloudActivity's onActivityResult.
        shadowOf(cloud).receiveResult(cropIntent.intent, Activity.RESULT_OK, null);

        // Only the top line is left after the crop.
        assertEquals("GOOD MORNING", text(go(cloud)));
    }

    @Test
    public void theTextIsSavedAsTxtAndPdfWhereThePickerSaysAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AICloudResultActivity.imagePath = new File("src/test/resources/two_lines.jpg").getAbsolutePath();
        AICloudResultActivity.resultText = "GOOD MORNING\nHELLO WORLD";
        ActivityController<AICloudResultActivity> controller = Robolectric.buildActivity(AICloudResultActivity.class).setup();
        // recreate rebuilds the activity as a configuration change would. The checks that follow
        // run on the rebuilt screen, which must still show the static imagePath and resultText.
        controller.recreate();
        AICloudResultActivity result = controller.get();
        // The picture must be decoded and shown, not just its path kept.
        assertNotNull(((BitmapDrawable) ((ImageView) result.findViewById(R.id.img)).getDrawable()).getBitmap());

        File txt = save(result, false);
        assertEquals("GOOD MORNING\nHELLO WORLD", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        File pdf = save(result, true);
        // PDFTextStripper reads back what ShadowPdfDocument wrote, so the text must have gone
        // through the app's PdfDocument drawing.
        try (PDDocument document = PDDocument.load(pdf)) {
            String written = new PDFTextStripper().getText(document);
            assertTrue(written, written.contains("GOOD MORNING") && written.contains("HELLO WORLD"));
        }

        result.findViewById(R.id.share).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("GOOD MORNING\nHELLO WORLD", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Save, in the format chosen, answered as the document picker would; the file written. */
    private File save(AICloudResultActivity result, boolean pdf) throws Exception {
        result.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The format's radio button is picked before the dialog's save button, which then starts
        // the document picker.
        dialog.findViewById(pdf ? R.id.radioButtonPdf : R.id.radioButtonTxt).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals(pdf ? "application/pdf" : "text/plain", picker.intent.getType());
        // A temp file plays the document the picker would create, and its uri goes back as the
        // picker's answer.
        File file = File.createTempFile("saved", pdf ? ".pdf" : ".txt");
        // The toast is cleared first, so the wait ends on this save's toast and not on an earlier
        // one.
        ShadowToast.reset();
        shadowOf(result).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the save", () -> result.getString(R.string.save).equals(ShadowToast.getTextOfLatestToast()));
        return file;
    }

    @Test
    public void aPictureWithNoTextOrARefusedKeyGivesNoResult() throws Exception {
        File blank = File.createTempFile("blank", ".jpg");
        // A new BufferedImage is black, and its Graphics paints in white by default, so fillRect
        // leaves a blank white 320 by 240 picture.
        BufferedImage white = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        white.getGraphics().fillRect(0, 0, 320, 240);
        ImageIO.write(white, "jpg", blank);
        AICloudActivity cloud = openOn(blank);
        assertNull(go(cloud));
        assertEquals("No Result.", ShadowToast.getTextOfLatestToast());
        // The OCR screen stays open when nothing is read.
        assertFalse(cloud.isFinishing());

        ShadowToast.reset();
        // With the key set to refused, a picture that has text must also end in the toast.
        System.setProperty("getCloudApiKey", "refused");
        AICloudActivity refused = openOn(new File("src/test/resources/two_lines.jpg"));
        assertNull(go(refused));
        assertEquals("No Result.", ShadowToast.getTextOfLatestToast());
    }
}
