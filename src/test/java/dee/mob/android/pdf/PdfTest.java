/*
 * Runs the PDF viewer on a three-page PDF that PDFBox writes before each test. open() answers
 * PickActivity's document picker with that file, builds PDFActivity from the next started intent,
 * and waits for one thumbnail per page. From there the tests send a chosen page to the cloud OCR
 * or the lens screen, check the theme switch, and drive printing by calling the captured
 * PrintDocumentAdapter as the print system would. ShadowPrintManager keeps the adapter from the
 * latest print call in a static field for the test to read.
 */
package dee.mob.android.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.translator.voice.android.R;

import app.util.PrefsStore;

import dee.mob.android.AppTestBase;
import dee.mob.android.ocr.AICloudActivity;
import dee.mob.android.ocr.AICloudResultActivity;
import dee.mob.android.pdf.view.PDFActivity;
import dee.mob.android.ui.lens.LensResultActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@Config(shadows = PdfTest.ShadowPrintManager.class)
public class PdfTest extends AppTestBase {
    /**
     * One large bold line per page, so the text read from each page names that page.
     */
    private static final String[] PAGES = {"PAGE ONE", "PAGE TWO", "PAGE THREE"};
    private File pdf;

    /** The print system's part: it takes the adapter the app hands over. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Static, so the test can read it without a handle on the shadow instance. Each print call
         * overwrites it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected Object print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            ShadowPrintManager.adapter = adapter;
            // Returns null for the PrintJob, since the test only needs the adapter.
            return null;
        }
    }

    @Before
    public void threePages() throws Exception {
        // Each test gets a fresh temp file with the same three pages.
        pdf = File.createTempFile("three-pages", ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (String text : PAGES) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA_BOLD, 40);
                    content.newLineAtOffset(100, 500);
                    content.showText(text);
                    content.endText();
                }
            }
            document.save(pdf);
        }
    }

    /** The PDF screen, opened as the home screen's PDF button opens it, through PickActivity. */
    private PDFActivity open() {
        PickActivity pick = Robolectric.buildActivity(PickActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        // The picker intent also sits in the started queue. It is taken out here so the next
        // intent read is the viewer's.
        shadowOf(pick).getNextStartedActivity();
        shadowOf(pick).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent viewer = shadowOf(pick).getNextStartedActivity();
        PDFActivity pdfActivity = Robolectric.buildActivity(PDFActivity.class, viewer).setup().get();
        ViewGroup thumbnails = thumbnails(pdfActivity);
        // Pages render in the background, and the wait ends when all three thumbnails are children
        // of the row.
        waitFor("the rendered pages", () -> thumbnails.getChildCount() == PAGES.length);
        return pdfActivity;
    }

    private static ViewGroup thumbnails(PDFActivity pdfActivity) {
        ViewGroup gallery = pdfActivity.findViewById(R.id.scroll_gallery_view);
        // The thumbnail row is the first child of the gallery's second child, so this depends on
        // how the layout nests.
        return (ViewGroup) ((ViewGroup) gallery.getChildAt(1)).getChildAt(0);
    }

    private static void turnTo(PDFActivity pdfActivity, int page) {
        thumbnails(pdfActivity).getChildAt(page).performClick();
        // page_index counts from 1, so tapping thumbnail 1 shows 2.
        assertEquals(String.valueOf(page + 1), ((TextView) pdfActivity.findViewById(R.id.page_index)).getText().toString());
    }

    @Test
    public void theChosenPageGoesToTheCloudOcrAndToTheLens() {
        PDFActivity pdfActivity = open();
        turnTo(pdfActivity, 1);
        pdfActivity.findViewById(R.id.select_page_ocr).performClick();
        waitFor("the OCR screen", () -> shadowOf(pdfActivity).peekNextStartedActivity() != null);
        assertEquals(AICloudActivity.class.getName(), shadowOf(pdfActivity).getNextStartedActivity().getComponent().getClassName());
        // The started intent is not passed, so the page must reach this screen by something other
        // than that intent's extras.
        AICloudActivity cloud = Robolectric.buildActivity(AICloudActivity.class).setup().get();
        cloud.findViewById(R.id.btn_go).performClick();
        waitFor("the recognition", () -> shadowOf(cloud).peekNextStartedActivity() != null);
        AICloudResultActivity read = Robolectric.buildActivity(AICloudResultActivity.class, shadowOf(cloud).getNextStartedActivity()).setup().get();
        // Index 1 is the second page, so PAGE TWO is read.
        assertEquals("PAGE TWO", ((TextView) read.findViewById(R.id.text)).getText().toString());
        // Sending the page to OCR also finishes the PDF screen.
        assertTrue(pdfActivity.isFinishing());

        PDFActivity again = open();
        turnTo(again, 2);
        again.findViewById(R.id.select_page_image).performClick();
        waitFor("the lens screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent lens = shadowOf(again).getNextStartedActivity();
        assertEquals(LensResultActivity.class.getName(), lens.getComponent().getClassName());
        LensResultActivity result = Robolectric.buildActivity(LensResultActivity.class, lens).setup().get();
        // The lens screen's blocks fill in later. The page's single line gives one block.
        waitFor("the lines", () -> result.resultBlocks.size() == 1);
        assertEquals("PAGE THREE", result.resultBlocks.get(0).getOriginalText());
    }

    @Test
    public void aSecondTapWhileThePageOpensOpensNothingMore() throws Exception {
        PDFActivity pdfActivity = open();
        pdfActivity.findViewById(R.id.select_page_image).performClick();
        // The second tap comes before the first page has rendered, yet only one lens screen may
        // start.
        pdfActivity.findViewById(R.id.select_page_image).performClick();
        // long enough for both renderings, with the main thread held as a busy one is
        Thread.sleep(4000);
        waitFor("the lens screen", () -> shadowOf(pdfActivity).peekNextStartedActivity() != null);
        // Pending main-thread tasks are run, so a second start, if one had been queued, would show
        // up in the next assert.
        ShadowLooper.idleMainLooper();
        assertEquals(LensResultActivity.class.getName(), shadowOf(pdfActivity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pdfActivity).getNextStartedActivity());
    }

    @Test
    public void theThemeSwitchIsKeptAndSetsTheBackground() {
        PDFActivity pdfActivity = open();
        pdfActivity.findViewById(R.id.sw_theme).performClick();
        // The dark choice is stored under pdf_theme_dark and paints root_pdf black. A second tap
        // goes back to white.
        assertTrue(PrefsStore.getBoolean("pdf_theme_dark"));
        assertEquals(Color.BLACK, ((ColorDrawable) pdfActivity.findViewById(R.id.root_pdf).getBackground()).getColor());
        pdfActivity.findViewById(R.id.sw_theme).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) pdfActivity.findViewById(R.id.root_pdf).getBackground()).getColor());
    }

    @Test
    public void printingWritesTheWholeFile() throws Exception {
        PDFActivity pdfActivity = open();
        pdfActivity.findViewById(R.id.pdf_print).performClick();
        PrintDocumentAdapter adapter = ShadowPrintManager.adapter;
        PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // Null old attributes, as for a first layout. The layout is done when onLayoutFinished
        // hands over its PrintDocumentInfo.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        laidOut[0] = info;
                    }
                }, null);
        waitFor("the layout", () -> laidOut[0] != null);

        File printed = File.createTempFile("printed", ".pdf");
        PageRange[][] written = new PageRange[1][];
        // The descriptor must stay open until the write finishes, so the wait is inside the try.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // Only page 1 is asked for (PageRange counts from 0, so the second page). Even so, the
            // callback must report ALL_PAGES and the file must equal the source byte for byte, so
            // the whole PDF is copied.
            adapter.onWrite(new PageRange[]{new PageRange(1, 1)}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = pages;
                        }
                    });
            waitFor("the written file", () -> written[0] != null);
        }
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, written[0]);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
    }
}
