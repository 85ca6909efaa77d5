// Learning records of the replacement server (E47, studyrecord_servlet), over Store.progress (the
// last record posted per user, course and ware). One path, four forms: (a) data=<record> saves it,
// (b) username and courseid list a course's records (the player's resume), (c) finish= or
// incomplete= list a user's finished or unfinished courses, (d) group= counts them.
package stubserver;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Records {
    private Records() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/myservlet5/studyrecord_servlet", request -> {
            if (request.param("data") != null) {
                return save(store, request);
            }
            if (request.param("group") != null) {
                return groups(store, request);
            }
            if (request.param("finish") != null || request.param("incomplete") != null) {
                return courses(store, request);
            }
            return ofCourse(store, request);
        });
    }

    /** (a) one ware's record → "Success". */
    static Reply save(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }

    /** (b) a course's records of one user, or "Fail". */
    static Reply ofCourse(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }

    /** (c) the user's finished or unfinished courses, a page at a time. */
    static Reply courses(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }

    /** (d) the user's counts of finished and unfinished courses. */
    static Reply groups(Store store, Request request) {
        return Reply.status(404, "no such endpoint");
    }
}
