// Account endpoints of the replacement server, answered as the account web service does: the account
// as XML, or "<string>Code:Message</string>". Login (with the lock after failed tries and the
// device check), login by a linked third-party id, registration, reset info and reset
// of the password (ID card check), phone change, activation, linking and forced binding,
// unlock, device authorisation (an account with a Devices list logs in with
// isAllowDeivce only from those devices), the OAuth password grant and the scan
// confirm of a web login. The company sign-on is a plain stand-in for that sign-in
// service: its authorize page takes an account and password of the data set and sends the browser
// to redirect_uri with a code, which the token endpoint trades for a token of users/me.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Account {
    static final int TRIES = 5;

    private Account() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/webservice/account/loginGet.do", request -> {
            String account = request.param("account");
            String password = request.param("password");
            JsonObject user = account == null ? null : store.users.get(account);
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            synchronized (store.triesLeft) {
                int left = store.triesLeft.getOrDefault(account, TRIES);
                if (left <= 0) {
                    return message("TrydoLogin", "密码错误次数过多，请验证身份后登录");
                }
                if (!user.get("Password").getAsString().equals(password)) {
                    store.triesLeft.put(account, left - 1);
                    return message("PasswordError", "密码错误，还可尝试" + (left - 1) + "次");
                }
                store.triesLeft.remove(account);
            }
            if (user.has("Inactive") && user.get("Inactive").getAsBoolean()) {
                return message("AccountInactive", "账号未激活，请验证手机");
            }
            String device = request.param("device");
            boolean allowed = !user.has("Devices") || user.getAsJsonArray("Devices").contains(new JsonPrimitive(String.valueOf(device)));
            return Reply.xml(accountXml(user, "LoginSuccess", null).replace("isAllowDeivce=\"true\"",
                    "isAllowDeivce=\"" + allowed + "\""));
        });
        server.on("/webservice/account/getAThird.do", request -> {
            JsonObject user = linked(store, request.param("type") + ":" + request.param("uid"));
            return user == null ? message("AccountError", "该账号尚未绑定") : Reply.xml(accountXml(user, "LoginSuccess", null));
        });
        server.on("/webservice/account/registerMobile.do", request -> {
            String phone = String.valueOf(request.param("account"));
            if (!phone.matches("1\\d{10}")) {
                return message("RegisterMobileError", "手机号码不正确");
            }
            synchronized (store.users) {
                if (store.users.containsKey(phone) || byMobile(store, phone) != null) {
                    return message("RegisterAccountRepeat", "该手机号已注册");
                }
                JsonObject user = new JsonObject();
                user.addProperty("_Id", String.valueOf(2000 + store.users.size()));
                user.addProperty("UserName", phone);
                user.addProperty("Password", String.valueOf(request.param("password")));
                for (String field : new String[] {"NiceName", "Sex", "companyIds", "icon", "signature", "auth"}) {
                    user.addProperty(field, "");
                }
                user.addProperty("MobileNumber", phone);
                user.addProperty("actCompanyId", "1");
                store.users.put(phone, user);
            }
            return message("RegisterSuccess", "注册成功");
        });
        server.on("/webservice/account/getResetInfo.do", request -> {
            JsonObject user = byAccount(store, request.param("account"));
            return user == null ? message("AccountError", "账号不存在") : Reply.xml(accountXml(user, "Success", ""));
        });
        server.on("/webservice/account/getIDCMatch.do", request -> {
            JsonObject user = byAccount(store, request.param("account"));
            if (user == null || !user.has("IdCard")
                    || !user.get("IdCard").getAsString().equalsIgnoreCase(String.valueOf(request.param("idCard")))) {
                return message("IDCardError", "身份证号与账号不符");
            }
            String key = UUID.randomUUID().toString();
            store.resetKeys.put(user.get("_Id").getAsString(), key);
            return Reply.xml(accountXml(user, "Success", key));
        });
        server.on("/webservice/account/resetPwd.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            String key = request.param("key");
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            String id = user.get("_Id").getAsString();
            if (key != null && !key.isEmpty() && !key.equals(store.resetKeys.get(id))) {
                return message("KeyError", "验证已失效，请重新验证");
            }
            synchronized (store.users) {
                user.addProperty("Password", String.valueOf(request.param("password")));
            }
            store.resetKeys.remove(id);
            synchronized (store.triesLeft) {
                store.triesLeft.remove(user.get("UserName").getAsString());
            }
            return message("ModifyPasswordSuccess", "密码重置成功");
        });
        server.on("/webservice/account/modifyMobile.do", request -> {
            JsonObject user = store.users.get(String.valueOf(request.param("account")));
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            return setMobile(store, user, request.param("mobile"), false)
                    ? message("ModifyMobileSuccess", "手机绑定成功") : message("MobileExists", "该手机号已被绑定");
        });
        server.on("/webservice/account/active.do", request -> {
            JsonObject user = store.users.get(String.valueOf(request.param("account")));
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            if (!setMobile(store, user, request.param("mobile"), false)) {
                return message("ActiveMobileExists", "该手机号已被绑定");
            }
            synchronized (store.users) {
                user.remove("Inactive");
            }
            return message("ActiveSuccess", "账号已激活");
        });
        server.on("/webservice/account/correlated.do", request -> {
            String link = request.param("type") + ":" + request.param("uid");
            synchronized (store.users) {
                JsonObject user = byMobile(store, String.valueOf(request.param("mobile")));
                if (user == null || linked(store, link) != null) {
                    return message("MobileExists", user == null ? "该手机号尚无账号" : "该账号已绑定");
                }
                if (!user.has("Thirds")) {
                    user.add("Thirds", new JsonArray());
                }
                user.getAsJsonArray("Thirds").add(link);
            }
            return message("CorrelateSuccess", "绑定成功");
        });
        server.on("/webservice/account/compelMobile.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            setMobile(store, user, request.param("mobile"), true);
            return message("CompelSuccess", "手机绑定成功");
        });
        server.on("/webservice/account/toUnlock.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            if (user == null) {
                return message("AccountError", "账号不存在");
            }
            synchronized (store.triesLeft) {
                store.triesLeft.remove(user.get("UserName").getAsString());
            }
            return message("UnLockSuccess", "解锁成功");
        });
        // The key is the one the app sends after a code checked by the SMS service's own SDK.
        server.on("/webservice/account/modifyADev.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            String device = request.param("device");
            if (user == null || device == null || device.isEmpty() || !("GAT=" + request.param("uid")).equals(request.param("key"))) {
                return message("ModifyDevFail", "授权失败");
            }
            synchronized (store.users) {
                if (!user.has("Devices")) {
                    user.add("Devices", new JsonArray());
                }
                user.getAsJsonArray("Devices").add(device);
            }
            return message("ModifyDevSuccess", "授权成功");
        });
        server.on("/oauth/token", request -> {
            JsonObject user = store.users.get(String.valueOf(request.param("username")));
            if (!"password".equals(request.param("grant_type")) || request.headers.get("Authorization") == null
                    || user == null || !user.get("Password").getAsString().equals(request.param("password"))) {
                return oauthError(400, "invalid_grant");
            }
            return Reply.json(token(store, user).toString());
        });
        server.on("/v1/scan/confirm", request -> {
            String account = store.tokens.get(String.valueOf(request.param("access_token")));
            if (account == null) {
                return oauthError(401, "invalid_token");
            }
            JsonObject answer = new JsonObject();
            synchronized (store.webLogins) {
                String key = String.valueOf(request.param("key"));
                boolean open = "".equals(store.webLogins.get(key));
                if (open) {
                    store.webLogins.put(key, account);
                }
                answer.addProperty("code", open ? 2000 : 4004);
                answer.addProperty("msg", open ? "登录成功" : "二维码已失效，请刷新网页");
            }
            return Reply.json(answer.toString());
        });
        server.on("/oauth/authorize", request -> {
            if ("POST".equals(request.method)) {
                JsonObject user = store.users.get(String.valueOf(request.param("username")));
                if (user != null && user.get("Password").getAsString().equals(request.param("password"))) {
                    String code = UUID.randomUUID().toString();
                    store.ssoCodes.put(code, user.get("UserName").getAsString());
                    return Reply.redirect(request.query.get("redirect_uri") + "?code=" + code);
                }
            }
            return Reply.bytes("text/html; charset=utf-8", ("<html><body><form method=\"post\" action=\"/oauth/authorize?"
                    + query(request) + "\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                    + "<button>登录</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        server.on("/api/oauth/token", request -> {
            String account = "authorization_code".equals(request.param("grant_type"))
                    ? store.ssoCodes.remove(String.valueOf(request.param("code"))) : null;
            return account == null ? oauthError(400, "invalid_grant") : Reply.json(token(store, store.users.get(account)).toString());
        });
        server.on("/api/users/me", request -> {
            String bearer = String.valueOf(request.headers.get("Authorization")).replaceFirst("^Bearer ", "");
            JsonObject user = store.users.get(String.valueOf(store.tokens.get(bearer)));
            if (user == null || !user.has("Uuid")) {
                return oauthError(401, "invalid_token");
            }
            JsonObject me = new JsonObject();
            me.addProperty("uuid", user.get("Uuid").getAsString());
            me.addProperty("name", user.get("NiceName").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("status_code", 200);
            answer.add("user", me);
            return Reply.json(answer.toString());
        });
    }

    private static JsonObject token(Store store, JsonObject user) {
        JsonObject token = new JsonObject();
        String access = UUID.randomUUID().toString();
        store.tokens.put(access, user.get("UserName").getAsString());
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", 7200);
        return token;
    }

    private static Reply oauthError(int status, String error) {
        return new Reply(status, "application/json; charset=utf-8",
                ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static String query(Request request) throws Exception {
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<String, String> field : request.query.entrySet()) {
            text.append(text.length() == 0 ? "" : "&amp;").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    /** Gives the user the number; another account holding it keeps it unless forced, then loses it. */
    private static boolean setMobile(Store store, JsonObject user, String mobile, boolean force) {
        synchronized (store.users) {
            JsonObject holder = byMobile(store, String.valueOf(mobile));
            if (holder != null && holder != user) {
                if (!force) {
                    return false;
                }
                holder.addProperty("MobileNumber", "");
            }
            user.addProperty("MobileNumber", mobile);
            return true;
        }
    }

    private static JsonObject linked(Store store, String link) {
        synchronized (store.users) {
            for (JsonObject user : store.users.values()) {
                if (user.has("Thirds") && user.getAsJsonArray("Thirds").contains(new JsonPrimitive(link))) {
                    return user;
                }
            }
        }
        return null;
    }

    private static JsonObject byMobile(Store store, String mobile) {
        return find(store, "MobileNumber", mobile);
    }

    private static JsonObject byId(Store store, String id) {
        return find(store, "_Id", id);
    }

    /** An account by its name or its phone number. */
    private static JsonObject byAccount(Store store, String account) {
        JsonObject user = store.users.get(String.valueOf(account));
        return user != null ? user : byMobile(store, String.valueOf(account));
    }

    private static JsonObject find(Store store, String field, String value) {
        synchronized (store.users) {
            for (JsonObject user : store.users.values()) {
                if (value != null && !value.isEmpty() && value.equals(user.get(field).getAsString())) {
                    return user;
                }
            }
        }
        return null;
    }

    static Reply message(String code, String text) {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string>" + code + ":" + text + "</string>");
    }

    /** The account as XML; auth, when given, stands in for the account's own (a reset key, or "" for none). */
    static String accountXml(JsonObject user, String result, String auth) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Account Result=\"")
                .append(result).append('"');
        for (String field : new String[] {"_Id", "UserName", "NiceName", "Sex", "MobileNumber", "actCompanyId",
                "companyIds", "icon", "signature", "auth"}) {
            String value = field.equals("auth") && auth != null ? auth : user.get(field).getAsString();
            xml.append(' ').append(field).append("=\"").append(escape(value)).append('"');
        }
        return xml.append(" isAllowDeivce=\"true\"/>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
