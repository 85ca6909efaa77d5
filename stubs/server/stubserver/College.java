// Offline college endpoints of the replacement server, over stubdata/college.json (and notice.pdf,
// the one attachment file): the college's functions by group (live ones, in sort order),
// teachers, a user's attendance per class arrangement and, with ICOURSEARRANGEID, its lessons,
// a user's class records, classes by factory, date range and keyword (4 a page; the
// factory list comes with the first page), classroom maps, important notices and, with
// nid=3, the course plan (3 a page from page 0, optionally of one month), the other notice
// kinds, teaching records by flag and a record's classes (3 a page from page 1), a user's
// credits of a year grouped by category, the class announcements (the classes from today on).
// Class dates are days from today and credit dates years back from this year, so the schedule
// stays current. An empty list answers "[]".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class College {
    private final JsonObject data;
    private final byte[] pdf;

    private College() {
        data = Store.read("college.json").getAsJsonObject();
        pdf = Store.bytes("notice.pdf");
    }

    static void register(StubServer server) {
        College c = new College();
        server.on("/v1/myservlet5/offlinelearning", request -> Reply.json(c.functions().toString()));
        server.on("/iescore/TeacherInfoList", request -> c.list(c.data.getAsJsonArray("teachers")));
        server.on("/iescore/AttendanceCheckList", c::attendance);
        server.on("/iescore/ClassRecordVMList", request -> c.list(c.ofUser("classRecords", request.param("username"))));
        server.on("/iescore/classNoticeList2", c::classes);
        server.on("/iescore/ClassRoomMap", request -> c.list(c.data.getAsJsonArray("classroomMaps")));
        server.on("/iescore/ImportNoticeList", request -> request.param("nid") != null ? c.plan(request) : c.notices("important"));
        server.on("/iescore/StartNoticeList", request -> c.notices("start"));
        server.on("/iescore/ReportingNoticeList", request -> c.notices("reporting"));
        server.on("/iescore/TransationNoticeList", request -> c.notices("transaction"));
        server.on("/iescore/OtherNoticeList", request -> c.notices("other"));
        server.on("/iescore/CourseRecordList", c::teachingRecords);
        server.on("/myservlet5/Get_PersonScore_Servlet", c::credits);
        server.on("/myservlet5/classNoticeList", request -> c.list(c.announcements()));
        server.on("/files/notice/safety.pdf", request -> Reply.bytes("application/pdf", c.pdf));
    }

    private Reply list(JsonArray items) {
        return Reply.json(items.size() == 0 ? "[]" : items.toString());
    }

    private JsonArray functions() {
        List<JsonObject> groups = sorted(data.getAsJsonArray("functions"));
        JsonArray out = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject g = group.deepCopy();
            JsonArray learnings = new JsonArray();
            for (JsonObject item : sorted(group.getAsJsonArray("offlineLearnings"))) {
                JsonObject l = item.deepCopy();
                l.addProperty("categoryId", group.get("categoryId").getAsInt());
                l.addProperty("createDate", group.get("createDate").getAsString());
                l.addProperty("icon", "http://learn.example/photo/offline/" + item.get("learningId").getAsInt() + ".png");
                learnings.add(l);
            }
            g.add("offlineLearnings", learnings);
            out.add(g);
        }
        return out;
    }

    /** The live entries (status 1) in their sort order. */
    private static List<JsonObject> sorted(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("status").getAsInt() == 1) {
                list.add(item.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(o -> o.get("sortId").getAsInt()));
        return list;
    }

    private JsonArray ofUser(String set, String user) {
        JsonArray out = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(set)) {
            if (item.getAsJsonObject().get("UserName").getAsString().equals(user)) {
                out.add(item);
            }
        }
        return out;
    }

    private Reply attendance(Request request) {
        String arrangement = request.param("ICOURSEARRANGEID");
        JsonArray out = new JsonArray();
        for (JsonElement item : ofUser("attendance", request.param("username"))) {
            JsonObject check = item.getAsJsonObject();
            if (arrangement == null) {
                JsonObject row = check.deepCopy();
                row.remove("lessons");
                out.add(row);
            } else if (check.get("ICOURSEARRANGEID").getAsString().equals(arrangement)) {
                for (JsonElement lesson : check.getAsJsonArray("lessons")) {
                    JsonObject row = lesson.getAsJsonObject().deepCopy();
                    row.addProperty("ICOURSEARRANGEID", arrangement);
                    out.add(row);
                }
            }
        }
        return list(out);
    }

    /** Every class with its date (today plus its day) and factory name, by date and time. */
    private List<JsonObject> allClasses() {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("classes")) {
            JsonObject c = item.getAsJsonObject().deepCopy();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, c.remove("day").getAsInt());
            c.addProperty("CDATE", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            for (JsonElement f : data.getAsJsonArray("factories")) {
                if (f.getAsJsonObject().get("CFACTORYIID").getAsInt() == c.get("CFACTORYIID").getAsInt()) {
                    c.addProperty("CFACTORY", f.getAsJsonObject().get("CFACTORY").getAsString());
                }
            }
            classes.add(c);
        }
        classes.sort(Comparator.comparing((JsonObject c) -> c.get("CDATE").getAsString()).thenComparing(c -> c.get("CTIME").getAsString()));
        return classes;
    }

    /** Each filter applies when given; start and end dates are both inclusive. */
    private Reply classes(Request request) {
        String factory = request.param("factoryid");
        String start = request.param("startdate");
        String end = request.param("enddate");
        String key = request.param("key");
        int page = number(request.param("page"), 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : allClasses()) {
            String date = c.get("CDATE").getAsString();
            if ((factory == null || factory.equals(c.get("CFACTORYIID").getAsString()))
                    && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)
                    && (key == null || c.get("CCOURSENAME").getAsString().contains(key) || c.get("CNAME").getAsString().contains(key))) {
                found.add(c);
            }
        }
        JsonArray rows = page(found, page - 1, 4);
        if (rows.size() == 0) {
            return Reply.json("[]");
        }
        JsonObject reply = new JsonObject();
        reply.add("data", rows);
        if (page == 1) {
            reply.add("factory", data.getAsJsonArray("factories"));
        }
        return Reply.json(reply.toString());
    }

    private JsonArray announcements() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        JsonArray out = new JsonArray();
        for (JsonObject c : allClasses()) {
            if (c.get("CDATE").getAsString().compareTo(today) >= 0) {
                JsonObject a = new JsonObject();
                for (String field : new String[] {"CCOURSECODE", "CCOURSENAME", "CNAME", "CDATE", "CLASSROOM", "CFACTORY", "CTIME"}) {
                    a.add(field, c.get(field));
                }
                a.addProperty("ARRANGEDTIME", c.get("CDATE").getAsString() + " " + c.get("CTIME").getAsString().split("~")[0]);
                out.add(a);
            }
        }
        return out;
    }

    private Reply notices(String kind) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement n : data.getAsJsonObject("notices").getAsJsonArray(kind)) {
            notices.add(n.getAsJsonObject());
        }
        notices.sort(Comparator.comparingInt(n -> n.get("SortId").getAsInt()));
        return list(page(notices, 0, notices.size()));
    }

    /** With nid: the course plan (nid 3 only), of one month when months is 1 to 12. */
    private Reply plan(Request request) {
        int months = number(request.param("months"), 0);
        List<JsonObject> found = new ArrayList<>();
        if ("3".equals(request.param("nid"))) {
            for (JsonElement p : data.getAsJsonArray("plan")) {
                if (months == 0 || p.getAsJsonObject().getAsJsonArray("Months").contains(new JsonPrimitive(months))) {
                    found.add(p.getAsJsonObject());
                }
            }
        }
        return list(page(found, number(request.param("page"), 0), 3));
    }

    /** The records of a flag, or with classid the classes of that record. */
    private Reply teachingRecords(Request request) {
        String flag = request.param("flag");
        String classId = request.param("classid");
        int page = number(request.param("page"), 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("teachingRecords")) {
            JsonObject record = item.getAsJsonObject();
            if (!record.get("flag").getAsString().equals(flag)) {
                continue;
            }
            if (classId == null) {
                JsonObject row = record.deepCopy();
                row.remove("classes");
                row.remove("flag");
                found.add(row);
            } else if (record.get("CLASSID").getAsString().equals(classId)) {
                for (JsonElement c : record.getAsJsonArray("classes")) {
                    found.add(c.getAsJsonObject());
                }
            }
        }
        return list(page(found, page - 1, 3));
    }

    /** [{category: [credit, ...]}, ...], categories in the order first met. */
    private Reply credits(Request request) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        JsonObject groups = new JsonObject();
        for (JsonElement item : ofUser("credits", request.param("UserName"))) {
            JsonObject credit = item.getAsJsonObject().deepCopy();
            int of = year - credit.remove("yearsAgo").getAsInt();
            if (!String.valueOf(of).equals(request.param("Year"))) {
                continue;
            }
            credit.addProperty("CDATE", of + "-" + credit.remove("day").getAsString());
            credit.remove("UserName");
            String type = credit.get("CCLASSTYPE").getAsString();
            if (!groups.has(type)) {
                groups.add(type, new JsonArray());
            }
            groups.getAsJsonArray(type).add(credit);
        }
        JsonArray out = new JsonArray();
        for (String type : groups.keySet()) {
            JsonObject group = new JsonObject();
            group.add(type, groups.get(type));
            out.add(group);
        }
        return list(out);
    }

    private static JsonArray page(List<JsonObject> items, int index, int size) {
        JsonArray out = new JsonArray();
        for (int i = index * size; i >= 0 && i < items.size() && i < (index + 1) * size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
