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
import java.util.UUID;

public final class Store {
    public static final Gson GSON = new Gson();

    final JsonArray servers;
    final JsonObject version;
    final JsonArray intro;
    final JsonArray personalMenu;
    /** The WeChat accounts that the WeChat sign-in stand-in knows (wechat.json). */
    final JsonArray weChatAccounts;
    final byte[] photo;
    final byte[] apk;
    final Map<String, JsonObject> users = new HashMap<>();

    /** Password tries left per account before it must be validated again. */
    final Map<String, Integer> triesLeft = new HashMap<>();
    final List<String> loginRecords = Collections.synchronizedList(new ArrayList<>());
    /** Push registrations: alias to "regId tags". */
    final Map<String, String> devices = Collections.synchronizedMap(new HashMap<>());
    final List<JsonElement> analytics = Collections.synchronizedList(new ArrayList<>());
    /** Passed papers, "user|courseId": written when a paper is scored, read by the lottery. */
    final Set<String> passes = Collections.synchronizedSet(new HashSet<>());
    /** The exam endpoints, whose scored papers the course's exam records show. */
    Exams exams;
    /** Bought courses, "user|courseId": only a test's own call (buy) adds one. */
    final Set<String> purchases = Collections.synchronizedSet(new HashSet<>());
    /** Orders of bought courses, "user|courseId" → {trade_no, gmt_payment, PayType}: written by buy. */
    final Map<String, JsonObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Cart, "user|courseId" in the order added. */
    final Set<String> cart = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Notes per user in the order written, each with its _id.$oid; noteIds numbers them. */
    final Map<String, List<JsonObject>> notes = new HashMap<>();
    long noteIds;
    /** Favourites, "Course|user|id" and "Project|user|id". */
    final Set<String> favourites = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Learning records: the last record posted per "user|courseId|wareId". */
    final Map<String, JsonObject> progress = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Submitted questionnaire answers per user, each {id, option, answer}. */
    final Map<String, List<JsonObject>> answers = new HashMap<>();
    /** Access tokens of the OAuth grant and of the sign-in service, to the account. */
    final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
    /** Codes of the sign-in service's authorize page, to the account. */
    final Map<String, String> ssoCodes = Collections.synchronizedMap(new HashMap<>());
    /** Codes that the WeChat sign-in stand-in issued (weChatCode), to the WeChat account's openid. */
    final Map<String, String> weChatCodes = Collections.synchronizedMap(new HashMap<>());
    /** Access tokens of the WeChat sign-in stand-in, to the openid. */
    final Map<String, String> weChatTokens = Collections.synchronizedMap(new HashMap<>());
    /** Reset keys of the ID card check, account id to key. */
    final Map<String, String> resetKeys = Collections.synchronizedMap(new HashMap<>());
    /** Web logins waiting for a scan: key to the account that confirmed it, "" while open. */
    final Map<String, String> webLogins = Collections.synchronizedMap(new HashMap<>());
    /** The Me data (me.json): balances, trade logs, feedback and messages per user; feedback and read state as posted. */
    final JsonObject me;
    /** Feedback pictures by the path they are served at. */
    final Map<String, byte[]> pictures = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> downHosts = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> emptyListHosts = Collections.synchronizedSet(new HashSet<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private Store() {
        servers = read("servers.json").getAsJsonArray();
        version = read("version.json").getAsJsonObject();
        intro = read("intro.json").getAsJsonArray();
        personalMenu = read("personal_center.json").getAsJsonArray();
        weChatAccounts = read("wechat.json").getAsJsonArray();
        photo = bytes("photo.png");
        apk = bytes("app.apk");
        me = read("me.json").getAsJsonObject();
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

    /** Sets a field of the version info, e.g. a newer VersionNumber or IsStartAD "YES". */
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

    /** A web page asks for a login by QR code: the key its code carries (scanresult?key=). */
    public String openWebLogin() {
        String key = "web-" + UUID.randomUUID();
        webLogins.put(key, "");
        return key;
    }

    /**
     * The WeChat app signs in one of the data set's WeChat accounts for the app: the code it hands
     * the app, or null for an openid that WeChat does not know.
     */
    public String weChatCode(String openid) {
        if (WeChat.account(this, openid) == null) {
            return null;
        }
        String code = "wx-code-" + UUID.randomUUID();
        weChatCodes.put(code, openid);
        return code;
    }

    /** The account that confirmed the web login, "" while it waits, null for an unknown key. */
    public String webLoginUser(String key) {
        return webLogins.get(key);
    }

    /** A field of an account as the server keeps it (Password, MobileNumber, ...), or null. */
    public String userField(String account, String field) {
        synchronized (users) {
            JsonElement value = users.containsKey(account) ? users.get(account).get(field) : null;
            return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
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

    /** The push registrations so far: alias to "regId tags". */
    public Map<String, String> devices() {
        synchronized (devices) {
            return new HashMap<>(devices);
        }
    }

    /** The analytics events uploaded so far. */
    public List<JsonElement> analytics() {
        synchronized (analytics) {
            return new ArrayList<>(analytics);
        }
    }

    /** The login records posted so far, as their JSON text. */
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
        JsonObject order = new JsonObject();
        order.addProperty("trade_no", String.format("T%08d", orders.size() + 1));
        order.addProperty("gmt_payment", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.addProperty("PayType", "BALANCE");
        orders.put(user + "|" + courseId, order);
    }

    /** The learning record last posted for the user's ware of the course, as its JSON text, or null. */
    public String progress(String user, int courseId, int wareId) {
        JsonObject record = progress.get(user + "|" + courseId + "|" + wareId);
        return record == null ? null : record.toString();
    }

    /** A learning record of one ware, as the player posts it (data=); completeStatus "Y" when the ware is finished. */
    public void record(String user, int courseId, int wareId, String completeStatus) {
        JsonObject record = new JsonObject();
        record.addProperty("username", user);
        record.addProperty("courseid", courseId);
        record.addProperty("wareid", wareId);
        record.addProperty("completestatus", completeStatus);
        progress.put(user + "|" + courseId + "|" + wareId, record);
    }

    /** The questionnaire answers the user submitted so far, as their JSON text. */
    public List<String> answers(String user) {
        List<String> texts = new ArrayList<>();
        synchronized (answers) {
            for (JsonObject answer : answers.getOrDefault(user, new ArrayList<>())) {
                texts.add(answer.toString());
            }
        }
        return texts;
    }

    /** The user's messages as the server holds them now, as JSON text. */
    public String messages(String user) {
        synchronized (me) {
            JsonObject all = me.getAsJsonObject("messages");
            return all.has(user) ? all.get(user).toString() : "[]";
        }
    }
}
