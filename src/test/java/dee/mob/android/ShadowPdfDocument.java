/*
 * Replaces PdfDocument's methods under Robolectric. startPage hands back a Page whose canvas is a
 * RecordingCanvas, and finishPage appends that canvas to the page list. writeTo then replays each
 * recorded text into a PDFBox document, one PDF page per finished page, in finish order. A page
 * that is started but never finished is not written. close does nothing, so the list lasts as long
 * as the shadowed document.
 */
package dee.mob.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's PDF writer, which Robolectric lacks (PdfDocument's native side is not there): the
 * text drawn on each page's canvas is written, where it was drawn, into a real PDF with PDFBox.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Canvases of finished pages, in the order finishPage received them. writeTo reads this list
     * but does not clear it, so a second writeTo writes the same pages again.
     */
    private final List<RecordingCanvas> pages = new ArrayList<>();

    /** A page's canvas, keeping each text it is asked to draw with the place it lands on. */
    public static class RecordingCanvas extends Canvas {
        /**
         * Each entry is {text, x, y, text size}: a String, two Floats in canvas pixels taken after
         * the canvas matrix, and a Float size. writeTo casts the entries back in that order.
         */
        final List<Object[]> texts = new ArrayList<>();
        final int width;
        final int height;

        /**
         * The bitmap gives the Canvas a target for drawing that is not text. Width and height are
         * kept as the PDF page size.
         */
        RecordingCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            this.width = width;
            this.height = height;
        }

        private void record(CharSequence text, float x, float y, Paint paint) {
            float[] at = {x, y};
            // Maps the point through the canvas's current matrix, so text drawn after a translate
            // or scale is kept where it lands on the page. For example, drawText at (10, 20) after
            // translate(100, 50) records (110, 70).
            getMatrix().mapPoints(at);
            texts.add(new Object[]{text.toString(), at[0], at[1], paint.getTextSize()});
        }

        /**
         * Every drawText and drawTextRun overload cuts out the drawn range and passes it to
         * record. The context range and direction of a text run are dropped.
         */
        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            record(new String(text, index, count), x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            record(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            record(text.substring(start, end), x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            record(text.subSequence(start, end), x, y, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x,
                                float y, boolean isRtl, Paint paint) {
            record(new String(text, index, count), x, y, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x,
                                float y, boolean isRtl, Paint paint) {
            record(text.subSequence(start, end), x, y, paint);
        }
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        RecordingCanvas canvas = new RecordingCanvas(info.getPageWidth(), info.getPageHeight());
        // The Page is built through ReflectionHelpers, which reaches its constructor whatever its
        // access. The canvas is sized in pixels from the PageInfo, and writeTo then uses the same
        // numbers as PDF points.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class, ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Only finished pages are written. The cast holds because every Page here comes from
        // startPage with a RecordingCanvas.
        pages.add((RecordingCanvas) page.getCanvas());
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (RecordingCanvas page : pages) {
                PDPage pdfPage = new PDPage(new PDRectangle(page.width, page.height));
                pdf.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
                    for (Object[] text : page.texts) {
                        content.beginText();
                        content.setFont(PDType1Font.HELVETICA, (Float) text[3]);
                        // PDF measures y up from the bottom and Android measures it down from the
                        // top, so y is flipped. On a page 842 high, text recorded at y 100 starts
                        // at 742.
                        content.newLineAtOffset((Float) text[1], page.height - (Float) text[2]);
                        // Any character outside printable ASCII becomes '?', so 'é' is written as
                        // '?'. Helvetica's encoding does not cover every character, and showText
                        // throws on one it lacks.
                        content.showText(((String) text[0]).replaceAll("[^\\x20-\\x7E]", "?"));
                        content.endText();
                    }
                }
            }
            pdf.save(out);
        }
    }

    /**
     * Nothing is released, so pages stays filled after close.
     */
    @Implementation
    protected void close() {
    }
}
