/*
 * Stand-in for PdfiumAndroid (com.shockwave.pdfium), whose native PDF renderer cannot load here and
 * is not rebuilt: the members the app calls, handing the work on to Apache PDFBox.
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** An open PDF. */
public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}
