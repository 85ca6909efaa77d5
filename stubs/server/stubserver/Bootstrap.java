// Start-up endpoints of the replacement server: the server list (E01), the version info (E02), the
// server time (E05) and the login record (E06).
package stubserver;

import stubserver.StubServer.Reply;

final class Bootstrap {
    private Bootstrap() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet4/ApiUrlList", request ->
                Reply.json(store.isServerListEmpty(request.host) ? "[]" : store.servers.toString()));
        server.on("/myservlet4/APPVersionUpdate", request ->
                "ANDROID".equalsIgnoreCase(request.param("Type")) ? Reply.json(store.version.toString()) : Reply.json("{}"));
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
