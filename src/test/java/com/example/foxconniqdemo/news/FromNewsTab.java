package com.example.foxconniqdemo.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Launcher tests of the news tab's article screens. The test plays the web view's part, which
 * Robolectric does not run: it loads the article page from the replacement server, reports it
 * loaded, and taps a picture by calling the page's AndroidJs bridge as its onclick does.
 */
public abstract class FromNewsTab extends FromLauncher {

    /** A fresh app process: no likes, favourites or comment counts remembered from an earlier test. */
    @Before
    public void freshProcess() {
        AppState.newsLiked.clear();
        AppState.newsCollected.clear();
        AppState.indexMap.clear();
    }

    /** Opens the news tab and taps the article with the headline (on the first page of the first category). */
    static ReadDetailActivity openArticle(Launcher app, String headline) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab3");
        app.untilTop(a -> app.visibleTexts().contains(headline), 20000, "the article " + headline);
        app.run(300);
        View row = withText(app.top().getWindow().getDecorView(), headline);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return app.until(ReadDetailActivity.class, 10000);
    }

    static WebView web(ReadDetailActivity detail) throws Exception {
        java.lang.reflect.Field field = ReadDetailActivity.class.getDeclaredField("aboutWeb");
        field.setAccessible(true);
        return (WebView) field.get(detail);
    }

    /** Loads the page the article's web view asked for, as the web view would, and returns it. */
    static String loadPage(Launcher app, ReadDetailActivity detail) throws Exception {
        WebView web = web(detail);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = read(page.getInputStream());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        app.step();
        return html;
    }

    /** Taps the page's picture: runs the call of its onclick on the bridge the app added. */
    static void tapPicture(ReadDetailActivity detail, String html, int picture) throws Exception {
        Matcher onclick = Pattern.compile("onclick=\"AndroidJs\\.getData\\('(\\d+)','([^']*)'\\)\"").matcher(html);
        for (int i = 0; i <= picture; i++) {
            onclick.find();
        }
        Object bridge = shadowOf(web(detail)).getJavascriptInterface("AndroidJs");
        bridge.getClass().getMethod("getData", String.class, String.class).invoke(bridge, onclick.group(1), onclick.group(2));
    }

    /** Types into the comment popup on show and sends. */
    static void send(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText(text);
        popup.getContentView().findViewById(R.id.tv_comment_send).performClick();
    }

    /** The row of the article's comment list that shows the text. */
    static View commentRow(Launcher app, ReadDetailActivity detail, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        app.untilTop(a -> withText(list, text) != null, 10000, "the comment " + text);
        View row = withText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
