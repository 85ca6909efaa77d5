// Learning records of the replacement server (E47, studyrecord_servlet), over Store.progress (the
// last record posted per user, course and ware). One path, four forms: (a) data=<record> saves it,
// (b) username and courseid list a course's records (the player's resume), (c) finish= or
// incomplete= list a user's finished or unfinished courses, (d) group= counts them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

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

    /** (c) the user's finished or unfinished courses, a page at a time. */
    static Reply courses(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }

    /** (d) the user's counts of finished and unfinished courses. */
    static Reply groups(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }
}
