// Study tasks of the replacement server, over stubdata/studytasks.json: the tasks of the user's
// companies with their state and each course's progress, and a task's courses with the wares
// the user finished. Progress comes from the learning records (Store.progress). Task dates
// in the data are days from the server's start. State: 1 not started, 2 in progress, 3 all courses
// finished, after the end 5 finished or 6 not finished.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Tasks {
    static final long DAY = 24L * 3600 * 1000;

    private final Store store;
    private final long start = System.currentTimeMillis();
    private final List<JsonObject> tasks = new ArrayList<>();

    private Tasks(Store store) {
        this.store = store;
        for (JsonElement task : Store.read("studytasks.json").getAsJsonArray()) {
            tasks.add(task.getAsJsonObject());
        }
    }

    static void register(StubServer server) {
        Tasks t = new Tasks(server.store);
        server.on("/myservlet5/StudyTaskList2", t::list);
        server.on("/myservlet5/StudyTaskList", t::courses);
    }

    /** UserName, CompanyId (comma list): the tasks of those companies. */
    private Reply list(Request request) {
        String user = request.param("UserName");
        List<Integer> companies = Catalogue.ids(request.param("CompanyId") == null ? "" : request.param("CompanyId"));
        JsonArray out = new JsonArray();
        for (JsonObject task : tasks) {
            if (companies.contains(task.get("CompanyId").getAsInt())) {
                out.add(taskFor(user, task));
            }
        }
        return Reply.json(out.toString());
    }

    /** UserName, TaskId: the task's courses, each with the wares the user finished. */
    private Reply courses(Request request) {
        String user = request.param("UserName");
        Integer id = Catalogue.number(request.param("TaskId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : tasks) {
            if (id != null && task.get("TaskId").getAsInt() == id) {
                for (JsonElement course : task.getAsJsonArray("Courses")) {
                    list.add(Records.withProgress(store, user, Catalogue.course(course.getAsInt())));
                }
            }
        }
        return Reply.json(Catalogue.courses(list).toString());
    }

    private JsonObject taskFor(String user, JsonObject task) {
        JsonArray records = new JsonArray();
        boolean all = true;
        for (JsonElement id : task.getAsJsonArray("Courses")) {
            JsonObject course = Records.withProgress(store, user, Catalogue.course(id.getAsInt()));
            JsonObject record = new JsonObject();
            record.addProperty("CourseId", id.getAsString());
            record.add("Name", course.get("Name"));
            record.addProperty("StudyProgress", Math.min(1.0,
                    course.getAsJsonArray("finish").size() / (double) Math.max(1, course.get("wares").getAsInt())));
            records.add(record);
            all &= Records.finished(course);
        }
        long now = System.currentTimeMillis();
        long from = at(start, task, "StartDays");
        long to = at(start, task, "EndDays");
        int status = now < from ? 1 : now > to ? (all ? 5 : 6) : all ? 3 : 2;

        JsonObject out = header(task, start, status);
        out.add("StudyRecord", records);
        return out;
    }

    /** The time a task's day field names: its days counted from the server's start. */
    static long at(long start, JsonObject task, String days) {
        return start + task.get(days).getAsLong() * DAY;
    }

    /** A task's own fields, its state and its times, as the study and exam task lists give them. */
    static JsonObject header(JsonObject task, long start, int status) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"TaskId", "Name", "CompanyId", "Photo", "ReleaseUnit", "Summary"}) {
            out.add(key, task.get(key));
        }
        out.addProperty("CompletionStatus", status);
        out.addProperty("PublishTime", time(at(start, task, "PublishDays")));
        out.addProperty("StartTime", time(at(start, task, "StartDays")));
        out.addProperty("CompletionTime", time(at(start, task, "EndDays")));
        return out;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
