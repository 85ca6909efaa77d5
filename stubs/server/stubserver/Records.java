// Learning records of the replacement server (studyrecord_servlet), over Store.progress (the
// last record posted per user, course and ware). One path, four forms: (a) data=<record> saves it,
// (b) username and courseid list a course's records (the player's resume), (c) finish= or
// incomplete= list a user's finished or unfinished courses, (d) group= counts them. A course is
// finished when the user has finished (completestatus Y) as many wares as it has.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Records {
    private Records() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet5/studyrecord_servlet", request -> {
            if (request.param("data") != null) {
                return save(store, request);
            }
            if (request.param("group") != null) {
                return groups(store, request);
            }
            if (request.param("finish") != null || request.param("incomplete") != null) {
                return courses(store, request);
            }
            return ofCourse(store, request);
        });
    }

    /** (a) one ware's record → "Success"; the newest record of each ware is kept, last posted last. */
    static Reply save(Store store, Request request) {
        JsonObject record;
        try {
            record = new JsonParser().parse(request.param("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.text("Fail");
        }
        if (!record.has("username") || !record.has("courseid") || !record.has("wareid")) {
            return Reply.text("Fail");
        }
        String key = record.get("username").getAsString() + "|" + record.get("courseid").getAsInt() + "|"
                + record.get("wareid").getAsInt();
        synchronized (store.progress) {
            store.progress.remove(key);
            store.progress.put(key, record);
        }
        return Reply.text("Success");
    }

    /** (b) a course's records of one user, the last posted first (the ware the player resumes), or "Fail". */
    static Reply ofCourse(Store store, Request request) {
        String prefix = request.param("username") + "|" + Catalogue.number(request.param("courseid")) + "|";
        JsonArray list = new JsonArray();
        synchronized (store.progress) {
            for (Map.Entry<String, JsonObject> record : store.progress.entrySet()) {
                if (record.getKey().startsWith(prefix)) {
                    list.add(record.getValue());
                }
            }
        }
        if (list.size() == 0) {
            return Reply.text("Fail");
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return Reply.json(newestFirst.toString());
    }

    /** (c) the user's finished or unfinished courses, a page at a time, each with its finished wares. */
    static Reply courses(Store store, Request request) {
        boolean done = request.param("finish") != null;
        String user = done ? request.param("finish") : request.param("incomplete");
        List<JsonObject> list = new ArrayList<>();
        for (int id : studied(store, user)) {
            JsonObject course = withProgress(store, user, Catalogue.course(id));
            if (course != null && finished(course) == done) {
                list.add(course);
            }
        }
        return Reply.json(Catalogue.courses(Catalogue.page(list, request.param("Page"))).toString());
    }

    /** (d) per course the user has records of: {courseid, count} with count the finished wares. */
    static Reply groups(Store store, Request request) {
        String user = request.param("group");
        JsonArray out = new JsonArray();
        for (int id : studied(store, user)) {
            JsonObject count = new JsonObject();
            count.addProperty("courseid", id);
            count.addProperty("count", finishedWares(store, user, id).size());
            out.add(count);
        }
        return Reply.json(out.toString());
    }

    /** The courses the user has records of, in the order first studied. */
    private static Set<Integer> studied(Store store, String user) {
        Set<Integer> ids = new LinkedHashSet<>();
        synchronized (store.progress) {
            for (String key : store.progress.keySet()) {
                String[] f = key.split("\\|");
                if (f[0].equals(user) && Catalogue.number(f[1]) != null) {
                    ids.add(Catalogue.number(f[1]));
                }
            }
        }
        return ids;
    }

    /** The wares of the course that the user finished. */
    static List<Integer> finishedWares(Store store, String user, int courseId) {
        List<Integer> wares = new ArrayList<>();
        synchronized (store.progress) {
            for (Map.Entry<String, JsonObject> e : store.progress.entrySet()) {
                String[] f = e.getKey().split("\\|");
                JsonObject record = e.getValue();
                if (f[0].equals(user) && f[1].equals(String.valueOf(courseId)) && record.has("completestatus")
                        && "Y".equals(record.get("completestatus").getAsString())) {
                    wares.add(Integer.valueOf(f[2]));
                }
            }
        }
        return wares;
    }

    /** A copy of the course with "finish", the user's finished wares; null for no such course. */
    static JsonObject withProgress(Store store, String user, JsonObject course) {
        if (course == null) {
            return null;
        }
        JsonObject copy = course.deepCopy();
        JsonArray finish = new JsonArray();
        finishedWares(store, user, course.get("CourseId").getAsInt()).forEach(finish::add);
        copy.add("finish", finish);
        return copy;
    }

    static boolean finished(JsonObject course) {
        return course.getAsJsonArray("finish").size() >= course.get("wares").getAsInt();
    }
}
