// Notes of the replacement server (notebook_servlet), over Store.notes (each user's notes in
// the order written, each with its _id.$oid). One path, five forms: data=<note> writes a note,
// username and courseid list a course's notes, username alone lists all the user's notes,
// del=<$oid> deletes one and update=<URL-encoded note> replaces its text.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Notes {
    private Notes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet5/notebook_servlet", request -> {
            synchronized (store.notes) {
                if (request.param("data") != null) {
                    return write(store, request.param("data"));
                }
                if (request.param("del") != null) {
                    JsonObject note = find(store, request.param("del"));
                    return Reply.text(note != null && store.notes.get(note.get("username").getAsString()).remove(note)
                            ? "Success" : "Fail");
                }
                if (request.param("update") != null) {
                    return update(store, request.param("update"));
                }
                return list(store, request.param("username"), request.param("courseid"));
            }
        });
    }

    /** A new note of its user → "Success"; "Fail" without a user or a course. */
    private static Reply write(Store store, String data) {
        JsonObject note = new JsonParser().parse(data).getAsJsonObject();
        if (!note.has("username") || !note.has("courseid")) {
            return Reply.text("Fail");
        }
        JsonObject id = new JsonObject();
        id.addProperty("$oid", String.format("%024x", ++store.noteIds));
        note.add("_id", id);
        JsonObject date = new JsonObject();
        date.addProperty("$date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        note.add("createdate", date);
        note.addProperty("isdelete", "N");
        store.notes.computeIfAbsent(note.get("username").getAsString(), u -> new ArrayList<>()).add(note);
        return Reply.text("Success");
    }

    /** The edited note (its _id is the bare $oid) gives its text to the stored one. */
    private static Reply update(Store store, String encoded) throws Exception {
        JsonObject edit = new JsonParser().parse(URLDecoder.decode(encoded, "UTF-8")).getAsJsonObject();
        JsonObject note = edit.has("_id") ? find(store, edit.get("_id").getAsString()) : null;
        if (note == null || !edit.has("text")) {
            return Reply.text("Fail");
        }
        note.add("text", edit.get("text"));
        return Reply.text("Success");
    }

    /** The user's notes, of one course when courseid is given; "[]" when there are none. */
    private static Reply list(Store store, String user, String course) {
        JsonArray out = new JsonArray();
        for (JsonObject note : store.notes.getOrDefault(user, new ArrayList<>())) {
            if (course == null || course.equals(note.get("courseid").getAsString())) {
                out.add(note);
            }
        }
        return Reply.json(out.toString());
    }

    private static JsonObject find(Store store, String oid) {
        for (List<JsonObject> notes : store.notes.values()) {
            for (JsonObject note : notes) {
                if (note.getAsJsonObject("_id").get("$oid").getAsString().equals(oid)) {
                    return note;
                }
            }
        }
        return null;
    }
}
