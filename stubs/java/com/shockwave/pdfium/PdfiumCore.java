/*
 * Stand-in for PdfiumAndroid (com.shockwave.pdfium), whose native PDF renderer cannot load here and
 * is not rebuilt: the members the app calls, handing the work on to Apache PDFBox.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return new PdfDocument(PDDocument.load(new FileInputStream(fd.getFileDescriptor())));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PDFBox opens a page when it draws it; the page's index stands for it. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int pageIndex) {
        return Math.round(box(doc, pageIndex).getWidth());
    }

    public int getPageHeightPoint(PdfDocument doc, int pageIndex) {
        return Math.round(box(doc, pageIndex).getHeight());
    }

    private static PDRectangle box(PdfDocument doc, int pageIndex) {
        return doc.document.getPage(pageIndex).getCropBox();
    }

    /** Draws the page, scaled to drawSizeX wide, on a white ground into the bitmap at startX, startY. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        try {
            float scale = drawSizeX / box(doc, pageIndex).getWidth();
            BufferedImage page = doc.renderer.renderImage(pageIndex, scale, ImageType.RGB);
            int width = Math.min(Math.min(page.getWidth(), drawSizeX), bitmap.getWidth() - startX);
            int height = Math.min(Math.min(page.getHeight(), drawSizeY), bitmap.getHeight() - startY);
            int[] pixels = page.getRGB(0, 0, width, height, null, 0, width);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] |= Color.BLACK;
            }
            bitmap.setPixels(pixels, 0, width, startX, startY, width, height);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
