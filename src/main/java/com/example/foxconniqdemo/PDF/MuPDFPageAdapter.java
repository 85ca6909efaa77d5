/*
 * Serves ReaderView its page views: the count comes from the core, and each view, new or recycled,
 * is pointed at its page and that page's drawn size. release() closes the core that every view
 * built here shares.
 */
package com.example.foxconniqdemo.PDF;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

/**
 * One MuPDFPageView per page of the PdfCore, sized to fit the parent.
 */
public class MuPDFPageAdapter extends BaseAdapter {
    private final Context mContext;
    private final PdfCore mCore;

    public MuPDFPageAdapter(Context c, PdfCore core) {
        mContext = c;
        mCore = core;
        // PDFBox reads its fonts and cmaps from the app's assets.
        PDFBoxResourceLoader.init(c);
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MuPDFPageView pageView;
        // A new view takes the parent's current size as its fit box; a recycled one keeps the box
        // it was made with.
        if (convertView == null) {
            pageView = new MuPDFPageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()));
        } else {
            pageView = (MuPDFPageView) convertView;
        }
        pageView.setPage(position, mCore.getPageSize(position));
        return pageView;
    }

    /**
     * After this, PdfCore.drawPage returns null for every view.
     */
    public void release() {
        mCore.close();
    }
}
