package com.example.foxconniqdemo.PDF;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Opens a PDF file with PDFBox and draws its pages. PDFBoxResourceLoader.init(context) must have run
 * before a page is drawn (MuPDFPageAdapter does it).
 */
public class PdfCore {
    private PDDocument document;
    private PDFRenderer renderer;
    private final PointF[] pageSizes;

    public PdfCore(String filename) throws IOException {
        document = PDDocument.load(new File(filename));
        pageSizes = new PointF[document.getNumberOfPages()];
        int i = 0;
        for (PDPage page : document.getPages()) {
            PDRectangle box = page.getCropBox();
            // Pages turned by 90 or 270 degrees are drawn turned, so width and height swap.
            if (page.getRotation() % 180 != 0)
                pageSizes[i] = new PointF(box.getHeight(), box.getWidth());
            else
                pageSizes[i] = new PointF(box.getWidth(), box.getHeight());
            i++;
        }
        renderer = new PDFRenderer(document);
    }

    public int countPages() {
        return pageSizes.length;
    }

    /** Page size in points, as drawn. */
    public PointF getPageSize(int page) {
        return pageSizes[page];
    }

    /**
     * The bookmarks in reading order, nested ones after their parent; page is zero-based. Bookmarks
     * that lead to no page of this document are left out.
     */
    public synchronized ArrayList<OutlineActivity.Item> getOutline() {
        ArrayList<OutlineActivity.Item> items = new ArrayList<OutlineActivity.Item>();
        if (document != null && document.getDocumentCatalog().getDocumentOutline() != null)
            flattenOutline(document.getDocumentCatalog().getDocumentOutline(), items);
        return items;
    }

    private void flattenOutline(PDOutlineNode node, ArrayList<OutlineActivity.Item> items) {
        for (PDOutlineItem item : node.children()) {
            int page = -1;
            try {
                PDPage p = item.findDestinationPage(document);
                if (p != null)
                    page = document.getPages().indexOf(p);
            } catch (IOException e) {
                Log.e("PdfCore", "outline: " + e);
            }
            if (page >= 0)
                items.add(new OutlineActivity.Item(item.getTitle(), page));
            flattenOutline(item, items);
        }
    }

    /**
     * Draws the part (patchX, patchY, patchW, patchH) of the page scaled to pageW x pageH into a
     * patchW x patchH bitmap. Returns null once the document is closed.
     */
    public synchronized Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        if (document == null)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-patchX, -patchY);
        // PDFBox fills the page with this paint before drawing on it.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        try {
            renderer.renderPageToGraphics(page, paint, canvas, pageW / pageSizes[page].x, pageH / pageSizes[page].y);
        } catch (IOException e) {
            Log.e("PdfCore", "page " + page + ": " + e);
        }
        return bitmap;
    }

    public synchronized void close() {
        if (document == null)
            return;
        try {
            document.close();
        } catch (IOException e) {
            Log.e("PdfCore", "close: " + e);
        }
        document = null;
        renderer = null;
    }
}
