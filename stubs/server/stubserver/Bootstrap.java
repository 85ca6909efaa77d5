// Start-up endpoints of the replacement server: the server list, the version info, the
// intro pages, the server time, the login record, the push registration, the
// personal centre menu, the photos (one placeholder image for every photo path), the update
// package (an archive that is not signed with the app's key) and the analytics sink.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import stubserver.StubServer.Reply;

final class Bootstrap {
    private Bootstrap() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet4/ApiUrlList", request ->
                Reply.json(store.isServerListEmpty(request.host) ? "[]" : store.servers.toString()));
        server.on("/myservlet4/APPVersionUpdate", request -> {
            synchronized (store.version) {
                return "ANDROID".equalsIgnoreCase(request.param("Type")) ? Reply.json(store.version.toString()) : Reply.json("{}");
            }
        });
        server.on("/myservlet4/IntroPageList", request -> Reply.json(store.intro.toString()));
        server.on("/myservlet4/PersonalCenter", request -> Reply.json(store.personalMenu.toString()));
        server.on("/webservice/swap/registerDevice.do", request -> {
            String alias = request.param("alias");
            if (alias == null || request.param("regId") == null) {
                return Reply.json("{}");
            }
            store.devices.put(alias, request.param("regId") + " " + request.param("tags"));
            return Reply.json("{\"code\":200}");
        });
        server.on("/(photo|PIC)/.+", request -> Reply.bytes("image/png", store.photo));
        server.on("/Libs/app.apk", request -> Reply.bytes("application/vnd.android.package-archive", store.apk));
        server.on("/platform/V4/data", request -> {
            JsonArray events = new JsonParser().parse(request.body).getAsJsonArray();
            events.forEach(store.analytics::add);
            return Reply.text("ok");
        });
        server.on("/myservlet5/TimeStamp_servlet", request -> Reply.text(String.valueOf(System.currentTimeMillis())));
        server.on("/myservlet5/LoginRecord_servlet", request -> {
            String record = request.param("result");
            if (record == null) {
                return Reply.text("Fail");
            }
            store.loginRecords.add(record);
            return Reply.text("Success");
        });
    }
}
