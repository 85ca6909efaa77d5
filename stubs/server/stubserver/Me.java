// The rest of "Me" on the replacement server, over me.json: the balance and the trade log,
// the feedback chat (send a text, list) with its pictures (the upload is kept and
// served back), the push messages per user with their read state and delete of several,
// and the learning report page of the Me menu.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Me {
    private static final String PICTURES = "/myservlet5/feedbackPic/";

    private Me() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        JsonObject me = store.me;
        server.on("/+myservlet5/IOSVerify", request -> {
            JsonObject reply = new JsonObject();
            JsonObject balances = me.getAsJsonObject("balances");
            String user = request.param("UserName");
            reply.addProperty("balance", user != null && balances.has(user) ? balances.get(user).getAsString() : "0");
            return Reply.json(reply.toString());
        });
        server.on("/+myservlet5/TradeLog", request -> Reply.json(list(me, "trades", request.param("UserName")).toString()));
        // the server list (servers.json) points userMessageUrl at the older path of the same servlet
        server.on("(?i)/+myservlet[5s]/usermessage_servlet", request -> {
            String sent = request.param("result");
            if (sent == null) {
                synchronized (me) {
                    return Reply.json(list(me, "feedback", request.param("username")).toString());
                }
            }
            JsonObject message = new JsonParser().parse(sent).getAsJsonObject();
            String user = message.has("username") ? message.get("username").getAsString() : "";
            if (!store.users.containsKey(user) || !message.has("message")) {
                return Reply.status(400, "no such user or no message");
            }
            addFeedback(me, user, message.get("message").getAsString(), "");
            return Reply.text("success");
        });
        server.on("/+myservlet5/userMessagePicServlet", request -> {
            String user = request.query.get("User");
            byte[] file = filePart(request);
            if (user == null || !store.users.containsKey(user) || file == null || file.length == 0) {
                return Reply.text("upLoadFail");
            }
            String path = PICTURES + user + "-" + store.pictures.size() + ".jpg";
            store.pictures.put(path, file);
            addFeedback(me, user, "", "https://learn.example:8998" + path);
            return Reply.text("upLoadSuccess");
        });
        server.on(PICTURES + ".+", request -> {
            byte[] picture = store.pictures.get(request.path);
            return picture == null ? Reply.status(404, "no such picture")
                    : Reply.bytes(picture.length > 3 && picture[1] == 'P' ? "image/png" : "image/jpeg", picture);
        });
        server.on("/webservice/msg/getMsg.do", request -> {
            JsonObject reply = new JsonObject();
            synchronized (me) {
                JsonArray data = list(me, "messages", request.param("alias"));
                int notRead = 0;
                for (JsonElement m : data) {
                    notRead += m.getAsJsonObject().get("isRead").getAsBoolean() ? 0 : 1;
                }
                reply.addProperty("code", 200);
                reply.addProperty("total", data.size());
                reply.addProperty("notRead", notRead);
                reply.add("data", data);
            }
            return Reply.json(reply.toString());
        });
        server.on("/webservice/msg/finishRead.do", request -> {
            Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(request.param("msgId")).split(",")));
            int found = 0;
            synchronized (me) {
                for (JsonElement m : allMessages(me)) {
                    if (ids.contains(m.getAsJsonObject().get("msgId").getAsString())) {
                        m.getAsJsonObject().addProperty("isRead", true);
                        found++;
                    }
                }
            }
            return code(found > 0);
        });
        server.on("/webservice/msg/removeMsg.do", request -> {
            Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(request.param("msgId")).split(",")));
            int found = 0;
            synchronized (me) {
                for (JsonArray box : perUser(me, "messages")) {
                    for (Iterator<JsonElement> it = box.iterator(); it.hasNext(); ) {
                        if (ids.contains(it.next().getAsJsonObject().get("msgId").getAsString())) {
                            it.remove();
                            found++;
                        }
                    }
                }
            }
            return code(found > 0);
        });
        server.on("/Html/report.html", request -> Reply.bytes("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>学习报告</title></head><body><h1>学习报告</h1>"
                        + "<p>学习记录、考试成绩与学分的汇总。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** The user's rows of one part of me.json (a copy for the reply). */
    private static JsonArray list(JsonObject me, String part, String user) {
        JsonObject all = me.getAsJsonObject(part);
        return user != null && all.has(user) ? all.getAsJsonArray(user).deepCopy() : new JsonArray();
    }

    private static Iterable<JsonArray> perUser(JsonObject me, String part) {
        java.util.List<JsonArray> boxes = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : me.getAsJsonObject(part).entrySet()) {
            boxes.add(e.getValue().getAsJsonArray());
        }
        return boxes;
    }

    private static JsonArray allMessages(JsonObject me) {
        JsonArray all = new JsonArray();
        for (JsonArray box : perUser(me, "messages")) {
            all.addAll(box);
        }
        return all;
    }

    private static void addFeedback(JsonObject me, String user, String message, String picture) {
        JsonObject row = new JsonObject();
        row.addProperty("username", user);
        row.addProperty("message", message);
        row.addProperty("picture", picture);
        row.addProperty("isadmin", "N");
        row.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (me) {
            JsonObject all = me.getAsJsonObject("feedback");
            if (!all.has(user)) {
                all.add(user, new JsonArray());
            }
            all.getAsJsonArray(user).add(row);
        }
    }

    private static Reply code(boolean done) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", done ? 200 : 404);
        return Reply.json(reply.toString());
    }

    /** The bytes of the multipart form's "file" part, or null. */
    private static byte[] filePart(Request request) {
        String type = request.headers.getOrDefault("Content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = request.raw;
        for (int start = indexOf(raw, boundary, 0); start >= 0; ) {
            int next = indexOf(raw, boundary, start + boundary.length);
            if (next < 0) {
                return null;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(raw, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            if (headEnd > 0 && headEnd < next && head.contains("name=\"file\"")) {
                return Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
