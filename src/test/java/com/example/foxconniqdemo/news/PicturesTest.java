package com.example.foxconniqdemo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.SelectPicActivity;
import com.example.foxconniqdemo.testing.Launcher;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pictures pager from a tapped picture of an article page: following its QR code, saving it, paging. */
public class PicturesTest extends FromNewsTab {

    private static Object getField(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tappedPictureOpensThePagerWhichPagesAndSavesOnALongPress() throws Exception {
        returning();
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "学习积分规则调整");
        String page = loadPage(app, detail);
        tapPicture(detail, page, 0);
        SelectPicActivity pictures = app.until(SelectPicActivity.class, 10000);
        app.untilTop(a -> pictures.findViewById(R.id.vp_pic).findViewWithTag(0) != null, 10000, "the first page");
        // the picture view answers a long press only once it has drawn its tiles, which the test host
        // does not: hand the press to the listener the app set on it
        View picture = pictures.findViewById(R.id.vp_pic).findViewWithTag(0).findViewById(R.id.imageView);
        Field listener = SubsamplingScaleImageView.class.getDeclaredField("onLongClickListener");
        listener.setAccessible(true);
        // the app looks for a QR code in the picture once it has it (its own map of the pages read)
        Field read = SelectPicActivity.class.getDeclaredField("mHashMap");
        read.setAccessible(true);
        app.untilTop(a -> ((Map<?, ?>) getField(read, pictures)).containsKey(0), 10000, "the picture read");
        ((View.OnLongClickListener) listener.get(picture)).onLongClick(picture);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(3, items.getAdapter().getCount());
        // the QR code is followed: the link it holds is opened
        items.performItemClick(null, 0, 0);
        app.run(300);
        assertEquals("http://learn.example/Html/news/2002.html", app.external.get(app.external.size() - 1).getDataString());

        ((View.OnLongClickListener) listener.get(picture)).onLongClick(picture);
        items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        items.performItemClick(null, 1, 1);
        app.untilTop(a -> pictures.getString(R.string.down_finish).equals(ShadowToast.getTextOfLatestToast()), 10000, "the saved picture");
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qr.png").length() > 0);

        TextView count = (TextView) pictures.findViewById(R.id.tv_pic_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPager) pictures.findViewById(R.id.vp_pic)).setCurrentItem(1);
        app.run(300);
        assertEquals("2/2", count.getText().toString());

        // opened at its second picture, the long press saves that picture
        pictures.finish();
        app.untilTop(a -> a == detail, 10000, "the article");
        tapPicture(detail, page, 1);
        SelectPicActivity second = app.until(SelectPicActivity.class, 10000);
        assertEquals("2/2", ((TextView) second.findViewById(R.id.tv_pic_count)).getText().toString());
        app.untilTop(a -> second.findViewById(R.id.vp_pic).findViewWithTag(1) != null, 10000, "the second page");
        View shown = second.findViewById(R.id.vp_pic).findViewWithTag(1).findViewById(R.id.imageView);
        ((View.OnLongClickListener) listener.get(shown)).onLongClick(shown);
        items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        items.performItemClick(null, items.getAdapter().getCount() - 2, 0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "2002_1.jpg");
        app.untilTop(a -> saved.length() > 0, 10000, "the second picture saved");
    }
}
