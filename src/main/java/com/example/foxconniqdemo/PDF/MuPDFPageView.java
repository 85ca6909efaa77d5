/*
 * PageView that renders by passing the current page number and the requested page size and patch
 * straight to core.drawPage; the rest of the page handling is inherited.
 */
package com.example.foxconniqdemo.PDF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

public class MuPDFPageView extends PageView{
    private final PdfCore core;

    public MuPDFPageView(Context context, PdfCore core, Point parentSize) {
        super(context,parentSize);
        this.core = core;
    }
    @Override
    protected Bitmap renderBitmap(int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        return core.drawPage(pageNumber,pageW, pageH, patchX, patchY, patchW, patchH);
    }
    @Override
    public void setPage(int page, PointF size) {
        super.setPage(page, size);
    }

}
