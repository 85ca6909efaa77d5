/*
 * Exercises the search screen opened from home: hot words, a search whose results come in four
 * tabs, the saved history and its clearing, tag suggestions on an empty result, and company
 * scoping of the CourseSearch2 servlet. Each new search adds another SearchRelativeFragmentN that
 * holds the tabs as child fragments. result therefore reads only the last one, and shows moves its
 * pager to the wanted tab before waiting for texts. Both UI tests type by calling requestFocus,
 * setting the shadow's current focus, then calling setText.
 */
package com.example.foxconniqdemo.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.quarevex.SearchCommentFragment;
import com.quarevex.SearchCourseNFragment;
import com.quarevex.SearchNewsFragment;
import com.quarevex.SearchRelativeFragmentN;
import com.quarevex.SearchSubjectFragment;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Search: hot words, the four result tabs, the history kept and cleared. */
public class SearchTest extends FromLauncher {

    private static SearchActivity open(Launcher app, Public_user_test1 home) throws InterruptedException {
        home.findViewById(R.id.first_li2_theme).performClick();
        return app.until(SearchActivity.class, 10000);
    }

    /** The tab's view in the newest search's results (each search adds its results over the last). */
    private static View result(SearchActivity search, Class<? extends Fragment> tab) {
        View found = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchRelativeFragmentN) {
                // Cleared at each results fragment, so an older search's view is not returned when
                // the newest one has not yet made the wanted tab's view.
                found = null;
                for (Fragment t : f.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(t) && t.getView() != null) {
                        found = t.getView();
                    }
                }
            }
        }
        return found;
    }

    private static void shows(Launcher app, SearchActivity search, int page, Class<? extends Fragment> tab, String... texts)
            throws InterruptedException {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchRelativeFragmentN) {
                ((ViewPager) f.getView().findViewById(R.id.vp_content)).setCurrentItem(page);
            }
        }
        // The lambda calls result afresh on each check, so a tab view created after the page
        // switch is still found.
        app.untilTop(a -> result(search, tab) != null && Launcher.texts(result(search, tab)).containsAll(Arrays.asList(texts)),
                10000, tab.getSimpleName() + " " + Arrays.toString(texts));
    }

    @Test
    public void aSearchFindsCoursesArticlesTopicsAndZonesAndIsKeptUntilCleared() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Public_user_test1 home = Walk.home(app);
        SearchActivity search = open(app, home);
        app.untilTop(a -> Launcher.texts(search.findViewById(R.id.fl_hot_search)).containsAll(Arrays.asList("Excel", "效率")),
                10000, "the hot words");

        AutoCompleteTextView box = search.findViewById(R.id.first_02);
        box.requestFocus(); // the user taps the box and types
        shadowOf(search).setCurrentFocus(box); // the host's part: the focused view of the window
        box.setText("管理");
        // With the box focused and filled, the tv_search tap runs the search for 管理.
        search.findViewById(R.id.tv_search).performClick();
        shows(app, search, 0, SearchCourseNFragment.class, "团队管理实务", "项目管理基础", "时间管理");
        RecyclerView courses = result(search, SearchCourseNFragment.class).findViewById(R.id.rv_list);
        // Taps the row whose texts include 时间管理; the player opens and AppState.selectedCourse is
        // left at that course, 106.
        for (int i = 0; i < courses.getChildCount(); i++) {
            if (Launcher.texts(courses.getChildAt(i)).contains("时间管理")) {
                courses.getChildAt(i).performClick();
            }
        }
        app.until(Kecheng_playcontent.class, 10000).finish();
        assertEquals(106, AppState.selectedCourse.getCourseId());
        app.untilTop(a -> a == search, 10000, "the search");
        // Tab pages 1, 2 and 3 hold articles, topics and zones. The second zone row opens company
        // 1's zone, which lists course 106.
        shows(app, search, 1, SearchNewsFragment.class, "平台上线新课程");
        shows(app, search, 2, SearchSubjectFragment.class, "管理者成长");
        shows(app, search, 3, SearchCommentFragment.class, "管理者专区");
        ((RecyclerView) result(search, SearchCommentFragment.class).findViewById(R.id.rv_list)).getChildAt(1).performClick();
        Theme_kechenglist_project zone = app.until(Theme_kechenglist_project.class, 10000);
        assertEquals("1", AppState.companyId);
        app.untilTop(a -> a == zone && Walk.courses(zone).equals(Arrays.asList(106)), 10000, "the zone's courses");
        zone.finish();
        search.finish();

        // the history is kept: shown on the next search, until it is cleared
        app.untilTop(a -> a == app.find(com.example.foxconniqdemo.Aty_action.class), 10000, "the shell");
        SearchActivity again = open(app, home);
        // The next search screen lists 管理 in its history. Confirming the clear dialog hides the
        // history and empties search_data in the config preferences.
        assertTrue(Launcher.texts(again.findViewById(R.id.fl_search)).contains("管理"));
        again.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_answer_but1).performClick();
        assertFalse(again.findViewById(R.id.fl_search).isShown());
        assertEquals("", context().getSharedPreferences("config", Context.MODE_PRIVATE).getString("search_data", ""));
    }

    @Test
    public void aTagOfAFruitlessSearchSearchesItsWordOnTheSameScreen() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        SearchActivity search = open(app, Walk.home(app));
        AutoCompleteTextView box = search.findViewById(R.id.first_02);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("无此课程");
        search.findViewById(R.id.tv_search).performClick();
        // A search with no courses shows tag words in the course tab instead. Tapping the Excel
        // tag stays on this screen, writes the word into the box and shows Excel数据透视表入门.
        app.untilTop(a -> result(search, SearchCourseNFragment.class) != null
                && Launcher.withText(result(search, SearchCourseNFragment.class), "Excel") != null, 10000, "the tags");
        Launcher.withText(result(search, SearchCourseNFragment.class), "Excel").performClick();
        app.run(300);
        assertEquals(search, app.top());
        assertEquals("Excel", box.getText().toString());
        shows(app, search, 0, SearchCourseNFragment.class, "Excel数据透视表入门");
    }

    @Test
    public void aCompanysCoursesAreFoundOnlyByItsUsers() throws Exception {
        // The DeviceUserId header sets the scope. For 安全, user 1001 finds the company course
        // 消防安全知识 while 1002 gets an empty array. For 管理, 仓储管理入门 appears only for 1001, and page 1
        // of 1002's results is empty.
        String key = "type=C&page=0&key=" + URLEncoder.encode("安全", "UTF-8");
        assertTrue(search(key, "1001").contains("消防安全知识"));
        assertEquals("[]", search(key, "1002"));
        String manage = "type=C&key=" + URLEncoder.encode("管理", "UTF-8") + "&page=";
        assertTrue(search(manage + "0", "1001").contains("仓储管理入门"));
        assertFalse(search(manage + "0", "1002").contains("仓储管理入门"));
        assertEquals("[]", search(manage + "1", "1002"));
    }

    private static String search(String form, String userId) throws Exception {
        // The same raw UTF-8 POST as the list filter helper, plus the DeviceUserId header that the
        // results above depend on.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/myservlet4/CourseSearch2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("DeviceUserId", userId);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
