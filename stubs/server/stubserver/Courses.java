// Course player endpoints of the replacement server, so far only what the player's test button needs:
// a course's ware list (E43, the flat list of "A" courses) over stubdata/wares.json; "Fail" for a
// course without wares there. The app names no user in this request, so a ware's "finish" mark is
// part of the data set.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import stubserver.StubServer.Reply;

final class Courses {
    private Courses() {
    }

    static void register(StubServer server) {
        JsonArray wares = Store.read("wares.json").getAsJsonArray();
        server.on("/myservlet4/CourseWareList", request -> {
            Integer course = Catalogue.number(request.param("CourseId"));
            JsonArray list = new JsonArray();
            for (JsonElement ware : wares) {
                if (course != null && ware.getAsJsonObject().get("CourseId").getAsInt() == course) {
                    list.add(ware);
                }
            }
            return list.size() == 0 ? Reply.text("Fail") : Reply.json(list.toString());
        });
    }
}
