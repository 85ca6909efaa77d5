// The replacement server's data set (stubdata/*.json, read once at start) and what the app posts
// while it runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    public static final Gson GSON = new Gson();

    final JsonArray servers;
    final JsonObject version;
    final JsonArray intro;
    final JsonArray personalMenu;
    final byte[] photo;
    final byte[] apk;
    final Map<String, JsonObject> users = new HashMap<>();

    /** Password tries left per account before it must be validated again. */
    final Map<String, Integer> triesLeft = new HashMap<>();
    final List<String> loginRecords = Collections.synchronizedList(new ArrayList<>());
    /** Push registrations (E07): alias to "regId tags". */
    final Map<String, String> devices = Collections.synchronizedMap(new HashMap<>());
    final List<JsonElement> analytics = Collections.synchronizedList(new ArrayList<>());
    /** Passed papers, "user|courseId": written when a paper is scored, read by the lottery (E63). */
    final Set<String> passes = Collections.synchronizedSet(new HashSet<>());
    /** Bought courses, "user|courseId": only a test's own call (buy) adds one. */
    final Set<String> purchases = Collections.synchronizedSet(new HashSet<>());
    /** Favourites (E52), "Course|user|id" and "Project|user|id". */
    final Set<String> favourites = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Learning records (E47): the last record posted per "user|courseId|wareId". */
    final Map<String, JsonObject> progress = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Submitted questionnaire answers (E66) per user, each {id, option, answer}. */
    final Map<String, List<JsonObject>> answers = new HashMap<>();
    private final Set<String> downHosts = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> emptyListHosts = Collections.synchronizedSet(new HashSet<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private Store() {
        servers = read("servers.json").getAsJsonArray();
        version = read("version.json").getAsJsonObject();
        intro = read("intro.json").getAsJsonArray();
        personalMenu = read("personal_center.json").getAsJsonArray();
        photo = bytes("photo.png");
        apk = bytes("app.apk");
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.put(user.getAsJsonObject().get("UserName").getAsString(), user.getAsJsonObject());
        }
    }

    static Store load() {
        return new Store();
    }

    static JsonElement read(String name) {
        return new JsonParser().parse(new InputStreamReader(open(name), StandardCharsets.UTF_8));
    }

    static byte[] bytes(String name) {
        try (InputStream in = open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream open(String name) {
        InputStream in = Store.class.getResourceAsStream("/stubdata/" + name);
        if (in == null) {
            throw new IllegalStateException("stubdata/" + name + " is not on the class path");
        }
        return in;
    }

    // State a test (or the start command's user) sets through the server itself.

    /** Sets a field of the version info (E02), e.g. a newer VersionNumber or IsStartAD "YES". */
    public void setVersion(String field, String value) {
        synchronized (version) {
            version.addProperty(field, value);
        }
    }

    /** The host answers every request with 503 until set back. */
    public void setDown(String host, boolean down) {
        if (down) {
            downHosts.add(host);
        } else {
            downHosts.remove(host);
        }
    }

    boolean isDown(String host) {
        return host != null && downHosts.contains(host);
    }

    /** The host's server list answers "[]" until set back. */
    public void setServerListEmpty(String host, boolean empty) {
        if (empty) {
            emptyListHosts.add(host);
        } else {
            emptyListHosts.remove(host);
        }
    }

    boolean isServerListEmpty(String host) {
        return host != null && emptyListHosts.contains(host);
    }

    void log(String line) {
        requests.add(line);
    }

    /** Every request so far, as "METHOD scheme://host/path -> status". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The push registrations (E07) so far: alias to "regId tags". */
    public Map<String, String> devices() {
        synchronized (devices) {
            return new HashMap<>(devices);
        }
    }

    /** The analytics events (E113) uploaded so far. */
    public List<JsonElement> analytics() {
        synchronized (analytics) {
            return new ArrayList<>(analytics);
        }
    }

    /** The login records (E06) posted so far, as their JSON text. */
    public List<String> loginRecords() {
        synchronized (loginRecords) {
            return new ArrayList<>(loginRecords);
        }
    }

    /** The user passed the course's paper (as when a paper is scored). */
    public void setPassed(String user, String courseId) {
        passes.add(user + "|" + courseId);
    }

    /** The user bought the course (a test's own call: the app's payments all answer unpaid here). */
    public void buy(String user, String courseId) {
        purchases.add(user + "|" + courseId);
    }

    /** A learning record of one ware, as the player posts it (E47 data=); completeStatus "Y" when the ware is finished. */
    public void record(String user, int courseId, int wareId, String completeStatus) {
        JsonObject record = new JsonObject();
        record.addProperty("username", user);
        record.addProperty("courseid", courseId);
        record.addProperty("wareid", wareId);
        record.addProperty("completestatus", completeStatus);
        progress.put(user + "|" + courseId + "|" + wareId, record);
    }

    /** The questionnaire answers (E66) the user submitted so far, as their JSON text. */
    public List<String> answers(String user) {
        List<String> texts = new ArrayList<>();
        synchronized (answers) {
            for (JsonObject answer : answers.getOrDefault(user, new ArrayList<>())) {
                texts.add(answer.toString());
            }
        }
        return texts;
    }
}
