// Favourites of the replacement server (bookcollect_servlet), over Store.favourites
// ("course|user|id" and "project|user|id"). isCourse= / isProject= ask ("True"/"False"),
// CourseId= / ProjectId= "<user>,<id>,Y|N" add or remove, Course= / Project= list a user's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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

    /** Course=<user>, Page: the user's favourite courses, a page at a time in the order added. */
    static Reply courses(Store store, Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids(store, "Course", request.param("Course"))) {
            if (Catalogue.course(id) != null) {
                list.add(Catalogue.course(id));
            }
        }
        return Reply.json(Catalogue.courses(Catalogue.page(list, request.param("Page"))).toString());
    }

    /** Project=<user>, Page: the user's favourite topics, a page at a time in the order added. */
    static Reply projects(Store store, Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids(store, "Project", request.param("Project"))) {
            JsonObject project = Catalogue.project(id);
            if (project != null) {
                JsonObject copy = project.deepCopy();
                copy.remove("Courses");
                list.add(copy);
            }
        }
        JsonArray out = new JsonArray();
        Catalogue.page(list, request.param("Page")).forEach(out::add);
        return Reply.json(out.toString());
    }

    private static List<Integer> ids(Store store, String kind, String user) {
        List<Integer> ids = new ArrayList<>();
        synchronized (store.favourites) {
            for (String key : store.favourites) {
                String[] f = key.split("\\|");
                if (f[0].equals(kind) && f[1].equals(user) && Catalogue.number(f[2]) != null) {
                    ids.add(Catalogue.number(f[2]));
                }
            }
        }
        return ids;
    }
}
