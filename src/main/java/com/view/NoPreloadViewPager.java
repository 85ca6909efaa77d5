/*
 * Wraps the adapter that is set in a LazyAdapter, which is what ViewPager actually uses, while
 * getAdapter still returns the set one. LazyAdapter gives ViewPager a Page slot for each position:
 * the current position gets the real page at once, the others get an empty placeholder View. A
 * placeholder is swapped for the real page when ViewPager makes that position primary. Change
 * notices from the set adapter are passed on, and the other adapter calls are forwarded using the
 * slot's real object when it has one.
 */
package com.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that builds a page only when it becomes the current one. ViewPager keeps at least one
 * page on each side ready; here those neighbours are empty stand-in views until the user turns to
 * them, so a page that loads its data when built does not load it before it is shown.
 */
public class NoPreloadViewPager extends ViewPager {

    public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
    }

    private PagerAdapter adapter;
    private LazyAdapter lazyAdapter;

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The old wrapper stops listening to its adapter before a new one is made, so an adapter
        // that is no longer shown stops sending change notices to this pager.
        if (lazyAdapter != null) {
            lazyAdapter.release();
        }
        this.adapter = adapter;
        lazyAdapter = adapter == null ? null : new LazyAdapter(adapter);
        super.setAdapter(lazyAdapter);
    }

    /** The adapter that was set, not the one that holds back its pages. */
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** A page slot: the adapter's page once built, a stand-in view until then. */
    private static class Page {
        Object object;
        View standIn;
    }

    private class LazyAdapter extends PagerAdapter {

        private final PagerAdapter pages;
        /**
         * Relays the wrapped adapter's change notices to ViewPager through this wrapper.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LazyAdapter(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(observer);
        }

        void release() {
            pages.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return pages.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page page = new Page();
            // getCurrentItem is the pager's current item; only that position is built now.
            if (position == getCurrentItem()) {
                page.object = pages.instantiateItem(container, position);
            } else {
                page.standIn = new View(getContext());
                container.addView(page.standIn);
            }
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            // A slot that still holds a placeholder is built here, the first time ViewPager makes
            // it primary, and the placeholder leaves the container; later calls find page.object
            // set and only forward.
            if (page.object == null) {
                page.object = pages.instantiateItem(container, position);
                container.removeView(page.standIn);
                page.standIn = null;
            }
            pages.setPrimaryItem(container, position, page.object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A slot that was never built has only its placeholder view to remove; the wrapped
            // adapter never created anything for it.
            Page page = (Page) object;
            if (page.object != null) {
                pages.destroyItem(container, position, page.object);
            } else {
                container.removeView(page.standIn);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Page page = (Page) object;
            // ViewPager uses this to match its child views to slots; until a slot is built, only
            // its placeholder counts as its view.
            return page.object == null ? view == page.standIn : pages.isViewFromObject(view, page.object);
        }

        @Override
        public int getItemPosition(Object object) {
            Page page = (Page) object;
            // An unbuilt slot answers POSITION_NONE, so after a data change ViewPager drops it and
            // asks for that position again.
            return page.object == null ? POSITION_NONE : pages.getItemPosition(page.object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return pages.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }
    }
}
