/*
 * Checks the filtering and paging rules of the class-notice and plan endpoints by calling them
 * with the query strings the screens use. get reads a whole reply as UTF-8, day formats a date
 * relative to today, and classes pulls the IID of each row from the reply's data array. An empty
 * result comes back as the bare text "[]" rather than as an object.
 */
package com.example.foxconniqdemo.college;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.foxconniqdemo.testing.FromLauncher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the college's lists rest on, asked of the server as the screens ask it. */
public class CollegeRulesTest extends FromLauncher {

    /**
     * Reads the reply in 4096-byte chunks until read returns -1.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Shifts today by the given number of days. For example, -1 gives yesterday as yyyy-MM-dd, and
     * Calendar carries the change across month and year ends.
     */
    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** The class ids of a classes reply, "[]" as none. */
    private static List<Integer> classes(String query) throws Exception {
        String reply = get("https://api.example/iescore/classNoticeList2" + query);
        List<Integer> ids = new ArrayList<>();
        // The bare "[]" reply is not an object, so it is skipped before parsing as an object.
        if (!reply.equals("[]")) {
            for (JsonElement row : new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("data")) {
                ids.add(row.getAsJsonObject().get("IID").getAsInt());
            }
        }
        return ids;
    }

    @Test
    public void classesBySiteInclusiveDatesAndKeywordPageByFour() throws Exception {
        String today = day(0);
        // Date bounds are inclusive: a start and end of today return today's classes.
        assertEquals(asList(802, 803), classes("?factoryid=1&startdate=" + today + "&enddate=" + today + "&page=1"));
        assertEquals(asList(802, 803, 804), classes("?factoryid=1&startdate=" + today + "&enddate=" + day(1) + "&page=1"));
        assertEquals(asList(801), classes("?factoryid=1&startdate=" + day(-3) + "&enddate=" + day(-1) + "&page=1"));
        // A start date after the end date returns nothing.
        assertEquals(asList(), classes("?factoryid=1&startdate=" + day(1) + "&enddate=" + today + "&page=1"));
        String fire = URLEncoder.encode("消防", "UTF-8");
        assertEquals(asList(801, 804), classes("?key=" + fire));
        // A keyword combined with a site narrows the keyword's results to that site.
        assertEquals(asList(), classes("?key=" + fire + "&factoryid=2"));
        // a teacher's name finds the teacher's classes
        assertEquals(asList(802, 803), classes("?key=" + URLEncoder.encode("李晓梅", "UTF-8")));

        // With no parameters the reply is page 1: four rows plus a list of three sites.
        JsonObject first = new JsonParser().parse(get("https://api.example/iescore/classNoticeList2")).getAsJsonObject();
        assertEquals(4, first.getAsJsonArray("data").size());
        assertEquals(3, first.getAsJsonArray("factory").size());
        JsonObject second = new JsonParser().parse(get("https://api.example/iescore/classNoticeList2?page=2")).getAsJsonObject();
        assertEquals(4, second.getAsJsonArray("data").size());
        // Only the first page carries the site list.
        assertFalse(second.has("factory"));
        // Two full pages of four followed by an empty page 3 means the data set holds exactly
        // eight classes.
        assertEquals("[]", get("https://api.example/iescore/classNoticeList2?page=3"));
    }

    @Test
    public void thePlanIsNid3OfAMonthFromPage0() throws Exception {
        // Plan pages start at 0, not 1.
        String plan = "https://api.example/iescore/ImportNoticeList?nid=3&page=";
        assertEquals(3, new JsonParser().parse(get(plan + "0")).getAsJsonArray().size());
        // Five plans split as 3 on page 0 and 2 on page 1, so plan pages hold three rows.
        assertEquals(2, new JsonParser().parse(get(plan + "1")).getAsJsonArray().size());
        assertEquals("[]", get(plan + "2"));
        // The months parameter keeps only the plans whose Months list includes that month.
        JsonArray september = new JsonParser().parse(get(plan + "0&months=9")).getAsJsonArray();
        assertEquals(2, september.size());
        for (JsonElement p : september) {
            assertTrue(p.getAsJsonObject().getAsJsonArray("Months").toString().contains("9"));
        }
        assertEquals("[]", get(plan + "0&months=12"));
        // Only nid 3 returns plans; nid 4 gives "[]".
        assertEquals("[]", get("https://api.example/iescore/ImportNoticeList?nid=4&page=0"));
        // without nid the important notices, by their sort order
        JsonArray notices = new JsonParser().parse(get("https://api.example/iescore/ImportNoticeList")).getAsJsonArray();
        // The first important notice has Nid 2.
        assertEquals(2, notices.get(0).getAsJsonObject().get("Nid").getAsInt());
    }
}
