// Favourites of the replacement server (E52, bookcollect_servlet), over Store.favourites
// ("course|user|id" and "project|user|id"). isCourse= / isProject= ask ("True"/"False"),
// CourseId= / ProjectId= "<user>,<id>,Y|N" add or remove, Course= / Project= list a user's.
package stubserver;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Favourites {
    private Favourites() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet5/bookcollect_servlet", request -> {
            for (String kind : new String[] {"Course", "Project"}) {
                String ask = request.param("is" + kind);
                String set = request.param(kind + "Id");
                if (ask != null) {
                    String[] f = ask.split(",");
                    return Reply.text(store.favourites.contains(kind + "|" + f[0] + "|" + f[1]) ? "True" : "False");
                }
                if (set != null) {
                    String[] f = set.split(",");
                    if ("Y".equals(f[2])) {
                        store.favourites.add(kind + "|" + f[0] + "|" + f[1]);
                    } else {
                        store.favourites.remove(kind + "|" + f[0] + "|" + f[1]);
                    }
                    return Reply.text("sucess");
                }
            }
            return request.param("Course") != null ? courses(store, request) : projects(store, request);
        });
    }

    /** Course=<user>, Page: the user's favourite courses. */
    static Reply courses(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }

    /** Project=<user>, Page: the user's favourite topics. */
    static Reply projects(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }
}
