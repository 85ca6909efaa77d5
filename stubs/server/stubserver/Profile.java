// Profile endpoints of the replacement server, over the accounts of the data set: the linked
// third-party accounts, the password change, the profile edits (gender, nickname,
// signature), the avatar upload (kept as the account's icon), the profile read and the
// about page named by the version info's AboutUrl.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer.Reply;

final class Profile {
    private Profile() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/webservice/account/getThirds4Json.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            JsonObject reply = new JsonObject();
            int total = 0;
            if (user != null && user.has("Thirds")) {
                for (JsonElement link : user.getAsJsonArray("Thirds")) {
                    String[] typeUid = link.getAsString().split(":", 2);
                    JsonObject names = user.has("ThirdNames") ? user.getAsJsonObject("ThirdNames") : new JsonObject();
                    JsonObject account = new JsonObject();
                    account.addProperty("type", typeUid[0]);
                    account.addProperty("nickname", names.has(typeUid[0]) ? names.get(typeUid[0]).getAsString() : typeUid[1]);
                    reply.add("Account" + (++total), account);
                }
            }
            reply.addProperty("total", total);
            return Reply.json(reply.toString());
        });
        server.on("/webservice/account/modifyPassword.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            if (user == null) {
                return Account.message("AccountError", "账号不存在");
            }
            String password = request.param("password");
            synchronized (user) {
                if (!user.get("Password").getAsString().equals(request.param("oldPassword"))) {
                    return Account.message("PasswordError", "原密码错误");
                }
                if (password == null || password.isEmpty()) {
                    return Account.message("PasswordError", "新密码不能为空");
                }
                user.addProperty("Password", password);
            }
            return Account.message("UpdateSuccess", "密码修改成功");
        });
        server.on("/webservice/account/modifyAInfo.do", request -> {
            JsonObject user = byId(store, request.param("uid"));
            String gender = request.param("gender");
            String nickName = request.param("nickName");
            String data = request.param("data");
            if (user == null) {
                return Account.message("UpdateFail", "账号不存在");
            }
            synchronized (user) {
                if ("M".equals(gender) || "F".equals(gender)) {
                    user.addProperty("Sex", gender);
                } else if (nickName != null && !nickName.trim().isEmpty()) {
                    user.addProperty("NiceName", nickName.trim());
                } else if (data != null) {
                    // the signature comes as Base64 of its GBK bytes
                    user.addProperty("signature",
                            new String(Base64.getMimeDecoder().decode(data.trim()), Charset.forName("GBK")));
                } else {
                    return Account.message("UpdateFail", "没有可修改的资料");
                }
            }
            return Account.message("UpdateSuccess", "修改成功");
        });
        server.on("/webservice/account/uploadIcon.do", request -> {
            // the body is raw, not form-encoded: uid=<uid>&data=<Base64 PNG with line breaks>
            int at = request.body.indexOf("&data=");
            JsonObject user = at < 0 || !request.body.startsWith("uid=") ? null
                    : byId(store, request.body.substring(4, at));
            if (user == null) {
                return Account.message("UpdateFail", "账号不存在");
            }
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(request.body.substring(at + 6).trim());
            } catch (IllegalArgumentException e) {
                png = new byte[0];
            }
            if (png.length < 8 || (png[1] != 'P' || png[2] != 'N' || png[3] != 'G')) {
                return Account.message("UpdateFail", "头像不是图片");
            }
            synchronized (user) {
                user.addProperty("icon", Base64.getEncoder().encodeToString(png));
            }
            return Account.message("UpdateSuccess", "头像修改成功");
        });
        server.on("/myservlet5/PersonInfo", request -> {
            String[] info = String.valueOf(request.param("Info")).split(",");
            JsonObject user = store.users.get(info[0]);
            if (user == null || info.length < 2 || !"Read".equals(info[1])) {
                return Reply.json("[]");
            }
            JsonObject person = new JsonObject();
            synchronized (user) {
                person.addProperty("UserName", user.get("UserName").getAsString());
                person.addProperty("NickName", user.get("NiceName").getAsString());
                person.addProperty("Sex", user.get("Sex").getAsString());
                person.addProperty("Signature", user.get("signature").getAsString());
                person.addProperty("Email", user.has("Email") ? user.get("Email").getAsString() : "");
                person.addProperty("MobileNumber", user.get("MobileNumber").getAsString());
                person.addProperty("Icon", user.get("icon").getAsString());
            }
            JsonArray reply = new JsonArray();
            reply.add(person);
            return Reply.json(reply.toString());
        });
        server.on("/Html/about.html", request -> Reply.bytes("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h3>关于我们</h3>"
                        + "<p>版本 " + store.version.get("TitleVersion").getAsString() + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    /** The account with the id (_Id), or null. */
    static JsonObject byId(Store store, String uid) {
        for (JsonObject user : store.users.values()) {
            if (user.get("_Id").getAsString().equals(uid)) {
                return user;
            }
        }
        return null;
    }
}
