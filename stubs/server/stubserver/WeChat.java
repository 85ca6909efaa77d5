// Plain stand-in for WeChat's sign-in service (api.weixin.qq.com), not WeChat itself: the WeChat
// app, which this machine lacks, gets a code for one of the WeChat accounts of stubdata/wechat.json
// (Store.weChatCode, the test's part); /sns/oauth2/access_token trades that code, once, for an
// access token and the account's openid, and /sns/userinfo answers that token with the openid and a
// nickname. Any other code or token gets WeChat's error answer (errcode and errmsg).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubserver.StubServer.Reply;

final class WeChat {
    private WeChat() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/sns/oauth2/access_token", request -> {
            String openid = store.weChatCodes.remove(String.valueOf(request.param("code")));
            if (openid == null || !"authorization_code".equals(request.param("grant_type"))) {
                return error(40029, "invalid code");
            }
            String token = UUID.randomUUID().toString();
            store.weChatTokens.put(token, openid);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            answer.addProperty("openid", openid);
            answer.addProperty("scope", "snsapi_userinfo");
            return Reply.json(answer.toString());
        });
        server.on("/sns/userinfo", request -> {
            String openid = store.weChatTokens.get(String.valueOf(request.param("access_token")));
            JsonObject account = openid == null || !openid.equals(request.param("openid")) ? null : account(store, openid);
            return account == null ? error(40001, "invalid credential, access_token is invalid or not latest")
                    : Reply.json(account.toString());
        });
    }

    /** The WeChat account of the data set with this openid, or null. */
    static JsonObject account(Store store, String openid) {
        for (JsonElement account : store.weChatAccounts) {
            if (openid.equals(account.getAsJsonObject().get("openid").getAsString())) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", message);
        return Reply.json(answer.toString());
    }
}
