// Account endpoints of the replacement server: the login (E09) and the login by a linked third-party
// id (E10), answered as the account web service does: the account as XML, or
// "<string>Code:Message</string>"; and the OAuth password grant (E08).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.StubServer.Reply;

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
            return Reply.xml(accountXml(user, "LoginSuccess"));
        });
        server.on("/webservice/account/getAThird.do", request -> {
            String link = request.param("type") + ":" + request.param("uid");
            for (JsonObject user : store.users.values()) {
                if (user.has("Thirds") && user.getAsJsonArray("Thirds").contains(new JsonPrimitive(link))) {
                    return Reply.xml(accountXml(user, "LoginSuccess"));
                }
            }
            return message("AccountError", "该账号尚未绑定");
        });
        server.on("/oauth/token", request -> {
            JsonObject user = store.users.get(String.valueOf(request.param("username")));
            if (!"password".equals(request.param("grant_type")) || request.headers.get("Authorization") == null
                    || user == null || !user.get("Password").getAsString().equals(request.param("password"))) {
                return new Reply(400, "application/json; charset=utf-8",
                        "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString());
            token.addProperty("refresh_token", UUID.randomUUID().toString());
            token.addProperty("token_type", "bearer");
            token.addProperty("expires_in", 7200);
            return Reply.json(token.toString());
        });
    }

    static Reply message(String code, String text) {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string>" + code + ":" + text + "</string>");
    }

    static String accountXml(JsonObject user, String result) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Account Result=\"")
                .append(result).append('"');
        for (String field : new String[] {"_Id", "UserName", "NiceName", "Sex", "MobileNumber", "actCompanyId",
                "companyIds", "icon", "signature", "auth"}) {
            xml.append(' ').append(field).append("=\"").append(escape(user.get(field).getAsString())).append('"');
        }
        return xml.append(" isAllowDeivce=\"true\"/>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
