/*
 * Builds a three-page Letter PDF with PDFBox, each page labelled with its number and given a
 * two-level outline, and saves it to a temporary folder. It then opens the file through PdfCore
 * and checks the page count, the outline as a flat list and the size of one rendered bitmap. A
 * second test writes an HTML body under a .pdf name and expects PdfCore's constructor to throw
 * IOException.
 */
package com.example.foxconniqdemo.PDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** The reader's core on a PDF made here: pages, the outline as OutlineActivity shows it, drawing. */
@RunWith(RobolectricTestRunner.class)
public class PdfCoreTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the files
     * made here last only as long as the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensCountsOutlinesAndDrawsAPage() throws Exception {
        // PDFBox on Android loads its resources from an application context before fonts such as
        // Helvetica are used, and Robolectric supplies that application.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = tmp.newFile("book.pdf");
        PDDocument doc = new PDDocument();
        for (int i = 0; i < 3; i++) {
            // Letter is 612 by 792 points, which is why the half-size drawing below asks for 306
            // by 396.
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            // Each page gets its own content stream, closed before the next page is made, so its
            // text lands in that page's contents.
            PDPageContentStream text = new PDPageContentStream(doc, page);
            text.beginText();
            text.setFont(PDType1Font.HELVETICA, 24);
            // The text starts 72 points from the left and 700 from the bottom, near the top of a
            // 792-point page.
            text.newLineAtOffset(72, 700);
            text.showText("Page " + (i + 1));
            text.endText();
            text.close();
        }
        PDDocumentOutline outline = new PDDocumentOutline();
        PDOutlineItem chapter = new PDOutlineItem();
        chapter.setTitle("第一章");
        chapter.setDestination(doc.getPage(0));
        outline.addLast(chapter);
        PDOutlineItem section = new PDOutlineItem();
        section.setTitle("第二节");
        section.setDestination(doc.getPage(2));
        // The section is a child of the chapter, yet the assertions below expect it as the second
        // entry right after its parent, with pages counted from 0.
        chapter.addLast(section);
        doc.getDocumentCatalog().setDocumentOutline(outline);
        // The document is saved and closed before PdfCore opens the path, so the reader sees the
        // finished file.
        doc.save(file);
        doc.close();

        PdfCore core = new PdfCore(file.getPath());
        assertEquals(3, core.countPages());
        ArrayList<OutlineActivity.Item> items = core.getOutline();
        assertEquals(2, items.size());
        assertEquals("第一章", items.get(0).title);
        assertEquals(0, items.get(0).page);
        assertEquals("第二节", items.get(1).title);
        assertEquals(2, items.get(1).page);

        // The whole first page at half size, as PageView asks for it.
        Bitmap bitmap = core.drawPage(0, 306, 396, 0, 0, 306, 396);
        assertEquals(306, bitmap.getWidth());
        assertEquals(396, bitmap.getHeight());
        core.close();
    }

    @Test
    public void aFileThatIsNoPdfFailsToOpen() throws Exception {
        File file = tmp.newFile("broken.pdf");
        FileOutputStream out = new FileOutputStream(file);
        // An HTML error page, as a failed download might leave, stored under a .pdf name.
        out.write("<html>404 Not Found</html>".getBytes("UTF-8"));
        out.close();
        try {
            // The constructor must throw IOException, and reaching fail means it accepted the
            // file.
            new PdfCore(file.getPath());
            fail("a broken download must not open");
        } catch (IOException expected) {
        }
    }
}
