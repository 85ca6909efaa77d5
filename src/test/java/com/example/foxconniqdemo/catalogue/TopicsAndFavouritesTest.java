/*
 * Tests the catalogue's topics and the favourites screen. The first test signs in and favours a
 * course and an article by calling the server's URLs directly. It then opens a featured course,
 * opens a topic from the all-topics list and favours it, and checks that each of the three
 * favourites tabs shows its item. The second test talks only to the bookcollect servlet and checks
 * its paging and removal rules. The tab and shows helpers find the fragment on show in the
 * favourites screen, and Walk supplies the routes between screens.
 */
package com.example.foxconniqdemo.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.app.state.AppState;
import com.example.foxconniqdemo.CollectActivity;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.Second_class.ZhuanTi_more;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.quarevex.MyCollectFragment1;
import com.quarevex.MyCollectFragment2;
import com.quarevex.MyCollectNewsFragment;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Featured courses, a topic and all topics, and the favourites from the Me menu. */
public class TopicsAndFavouritesTest extends FromLauncher {

    /**
     * Returns the view of the first fragment of the given type that has a view and is not hidden.
     * It returns null when none does, so a caller polling through shows can wait until the tab is
     * created.
     */
    private static View tab(CollectActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped, so only the tab on show can match.
            if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Gives false until the tab has a view, which lets it serve as a polling condition for
     * untilTop.
     */
    private static boolean shows(CollectActivity screen, Class<? extends Fragment> type, String text) {
        View v = tab(screen, type);
        return v != null && Launcher.texts(v).contains(text);
    }

    @Test
    public void aTopicIsFavouredAndTheFavouritesListItWithTheCourses() throws Exception {
        returning();
        // Signs in as the user F0000001, the id the two seeding URLs below use.
        signIn("1001", "F0000001", "123456", "2,3");
        // a course favoured earlier, through the server's own call
        try (InputStream in = new URL("http://learn.example/myservlet5/bookcollect_servlet?CourseId=F0000001,103,Y").openStream()) {
            // The reply is read but not checked; only the server-side effect matters here.
            in.read();
        }
        // and an article
        try (InputStream in = new URL("https://api.example/v2/news/2003/favor?access_token=F0000001").openStream()) {
            in.read();
        }
        Launcher app = toShell();
        Public_user_test1 home = Walk.home(app);
        // Waits until the topic section has loaded; the same topic title is expected later on the
        // favourite-topics tab.
        app.untilTop(a -> app.visibleTexts().contains("管理者成长"), 10000, "the topics");

        home.findViewById(R.id.public_jingpin_tj_more).performClick();
        Theme_jp_more featured = app.until(Theme_jp_more.class, 10000);
        ListView list = featured.findViewById(R.id.theme_jp_more_gridview);
        // Taps the first featured course; its play screen is only opened and closed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.until(Kecheng_playcontent.class, 10000).finish();
        featured.finish();

        // After finishing the featured list, the test waits until a different activity is on top
        // before tapping the next button on the home tab.
        app.untilTop(a -> a != featured, 10000, "the home tab");
        home.findViewById(R.id.more_true).performClick();
        ZhuanTi_more all = app.until(ZhuanTi_more.class, 10000);
        ((RecyclerView) all.findViewById(R.id.zhuanti_more_list)).getChildAt(1).performClick();
        // The second row (index 1) of the all-topics list is the topic whose courses are checked
        // in the next step.
        Kecheng_series topic = app.until(Kecheng_series.class, 10000);
        app.untilTop(a -> a == topic && app.visibleTexts().containsAll(List.of("团队管理实务", "项目管理基础")), 10000,
                "the topic's courses");
        // Favours the topic; the success toast awaited on the next line confirms it.
        topic.findViewById(R.id.kecheng_series_sdv2).performClick();
        app.untilTop(a -> topic.getString(R.string.special_col_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "favoured");
        topic.finish();
        all.finish();

        // Row 1 of the Me list opens the favourites screen.
        CollectActivity favourites = Walk.meItem(app, R.id.person_lv, 1, CollectActivity.class);
        app.untilTop(a -> shows(favourites, MyCollectFragment1.class, "高效沟通技巧"), 10000, "the favourite course");
        RecyclerView courses = tab(favourites, MyCollectFragment1.class).findViewById(R.id.rv_list);
        // Clicks every visible row that carries the seeded course's title.
        for (int i = 0; i < courses.getChildCount(); i++) {
            if (Launcher.texts(courses.getChildAt(i)).contains("高效沟通技巧")) {
                courses.getChildAt(i).performClick();
            }
        }
        app.until(Kecheng_playcontent.class, 10000).finish();
        // Course 103 is the one favoured through the servlet above, so this ties the tapped row to
        // that course.
        assertEquals(103, AppState.selectedCourse.getCourseId());
        app.untilTop(a -> a == favourites, 10000, "the favourites");
        // Switches to the topic tab; the next radio button switches to the articles tab.
        favourites.findViewById(R.id.rb_fbfeedback).performClick();
        app.untilTop(a -> shows(favourites, MyCollectFragment2.class, "管理者成长"), 10000, "the favourite topic");
        favourites.findViewById(R.id.rb_fbnew).performClick();
        app.untilTop(a -> shows(favourites, MyCollectNewsFragment.class, "优秀学员表彰"), 10000, "the favourite article");
    }

    @Test
    public void favouriteListsComeAPageAtATimeAndForgetWhatIsTakenBack() throws Exception {
        // Favours six courses for one user.
        for (String course : new String[] {"101", "102", "103", "104", "105", "106"}) {
            ask("CourseId=13900000002," + course + ",Y");
        }
        // Removes course 102, which leaves five favourites.
        ask("CourseId=13900000002,102,N");
        // Pages hold four rows: of the five favourites, page 0 has 4, page 1 has 1, and page 2 is
        // the bare "[]".
        assertEquals(4, count(ask("Course=13900000002&Page=0")));
        assertTrue(ask("Course=13900000002&Page=0").indexOf("\"CourseId\":102") < 0);
        assertEquals(1, count(ask("Course=13900000002&Page=1")));
        assertEquals("[]", ask("Course=13900000002&Page=2"));
        // Favours topic 3 through the Project form of the same call.
        ask("ProjectId=13900000002,3,Y");
        assertTrue(ask("Project=13900000002&Page=0").contains("安全生产月"));
        // An unknown user gets "[]" rather than an error.
        assertEquals("[]", ask("Project=nobody&Page=0"));
    }

    /**
     * Counts the rows by splitting on the "CourseId" key. For example, a reply with 4 rows splits
     * into 5 pieces, giving 4.
     */
    private static int count(String json) {
        return json.split("\"CourseId\"").length - 1;
    }

    /**
     * Returns the whole reply, decoded as UTF-8.
     */
    private static String ask(String query) throws Exception {
        try (InputStream in = new URL("http://learn.example/myservlet5/bookcollect_servlet?" + query).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
