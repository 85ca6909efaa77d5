// Test and exam endpoints of the replacement server, over stubdata/exams.json: the papers of a course
// or an exam task with their answer key, scoring a submitted paper, the attempts a user
// has used on a paper, the exam tasks of the user's companies with their state and records,
// the credit granted for a passed paper and the study map. Task dates in the data
// are days from the server's start. A paper is scored from its key: single and judge questions by
// their one answer, multiple-choice questions only when every option is right (a part scores 0),
// and short answers wait for a marker (0 until marked). A passed paper is added to Store.passes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Exams {

    /** One submitted paper. */
    static final class Attempt {
        final String user;
        final int courseId;
        final int taskId;
        final int pageId;
        final double score;
        final boolean passed;
        final long time;

        Attempt(String user, int courseId, int taskId, int pageId, double score, boolean passed, long time) {
            this.user = user;
            this.courseId = courseId;
            this.taskId = taskId;
            this.pageId = pageId;
            this.score = score;
            this.passed = passed;
            this.time = time;
        }

        boolean same(String user, int courseId, int taskId, int pageId) {
            return this.user.equals(user) && this.courseId == courseId && this.taskId == taskId && this.pageId == pageId;
        }
    }

    private final Store store;
    private final long start = System.currentTimeMillis();
    private final Map<Integer, JsonObject> papers = new LinkedHashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<Attempt> attempts = new ArrayList<>();
    /** Credits granted, as the app sends them: "user,course name,credit type,credit". */
    final List<String> credits = new ArrayList<>();
    /** Short answers waiting for a marker, "user|objectId" to the answer. */
    final Map<String, String> toMark = new HashMap<>();
    final List<String> studyMaps = new ArrayList<>();

    private Exams(Store store) {
        this.store = store;
        JsonObject data = Store.read("exams.json").getAsJsonObject();
        for (JsonElement paper : data.getAsJsonArray("papers")) {
            papers.put(paper.getAsJsonObject().get("PageId").getAsInt(), paper.getAsJsonObject());
        }
        data.getAsJsonArray("tasks").forEach(task -> tasks.add(task.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject paper = papers.get(r.get("pageid").getAsInt());
            double score = r.get("score").getAsDouble();
            attempts.add(new Attempt(r.get("username").getAsString(), 0, r.get("taskid").getAsInt(), r.get("pageid").getAsInt(),
                    score, score >= paper.get("PassValue").getAsDouble(), start + r.get("days").getAsLong() * Tasks.DAY));
        }
    }

    static void register(StubServer server) {
        Exams e = new Exams(server.store);
        server.store.exams = e;
        server.on("/myservlet4/ExamPapers", e::papers);
        server.on("/myservlet5/examResults_servlet", e::results);
        server.on("/myservlet5/examTimes_servlet", e::times);
        server.on("/myservlet5/ExamTaskList2", e::taskList);
        server.on("/myservlet5/insertScore_servlet", request -> {
            if (request.param("course") == null) {
                return Reply.text("Fail");
            }
            synchronized (e) {
                e.credits.add(request.param("course"));
            }
            return Reply.text("Success");
        });
        server.on("/myservlet5/studymap_servlet", request -> {
            synchronized (e) {
                e.studyMaps.add(request.param("map"));
            }
            return Reply.text("Success");
        });
    }

    /** CourseId: the course's paper; TaskId and PageId: that paper of the task. Each question as QuestionBean reads it. */
    private Reply papers(Request request) {
        Integer courseId = Catalogue.number(request.param("CourseId"));
        JsonObject paper = null;
        if (courseId != null) {
            for (JsonObject p : papers.values()) {
                if (p.has("CourseId") && p.get("CourseId").getAsInt() == courseId) {
                    paper = p;
                }
            }
        } else {
            JsonObject task = task(Catalogue.number(request.param("TaskId")));
            Integer pageId = Catalogue.number(request.param("PageId"));
            if (task != null && pageId != null && task.get("PageId").getAsInt() == pageId) {
                paper = papers.get(pageId);
            }
        }
        JsonArray out = new JsonArray();
        if (paper == null) {
            return Reply.json(out.toString());
        }
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (String key : new String[] {"PageId", "PassValue", "ExamTime", "LimitCount", "Track"}) {
                q.add(key, paper.get(key));
            }
            q.addProperty("CourseId", courseId == null ? 0 : courseId);
            q.addProperty("TotalScore", total(paper));
            JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                JsonObject option = options.get(i).getAsJsonObject();
                option.addProperty("ObjectId", q.get("ObjectId").getAsLong() * 10 + i);
                option.add("PageId", paper.get("PageId"));
            }
            q.add("options", options);
            q.addProperty("Count", options.size());
            out.add(q);
        }
        return Reply.json(out.toString());
    }

    /**
     * Scores result={username, courseid or taskid, pageid, subject[{objectid, type, answer}],
     * questions[{objectid, key}], ...} from the paper's key; answers {"objectId": score, ..., "ranking": n}.
     */
    private synchronized Reply results(Request request) throws Exception {
        JsonObject result = new JsonParser().parse(request.param("result")).getAsJsonObject();
        JsonObject paper = papers.get(result.get("pageid").getAsInt());
        String user = result.get("username").getAsString();
        int courseId = result.has("courseid") ? result.get("courseid").getAsInt() : 0;
        int taskId = result.has("taskid") ? result.get("taskid").getAsInt() : 0;
        Map<Long, String> given = new HashMap<>();
        for (JsonElement e : result.getAsJsonArray("subject")) {
            JsonObject a = e.getAsJsonObject();
            given.put(a.get("objectid").getAsLong(), a.get("answer").getAsString());
        }
        for (JsonElement e : result.getAsJsonArray("questions")) {
            JsonObject a = e.getAsJsonObject();
            String key = URLDecoder.decode(a.get("key").getAsString(), "UTF-8");
            if (!key.isEmpty()) {
                toMark.put(user + "|" + a.get("objectid").getAsLong(), key);
            }
        }
        JsonObject reply = new JsonObject();
        double score = 0;
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            double s = "Q".equals(q.get("Type").getAsString()) ? 0
                    : right(q.get("Answer").getAsString(), given.get(q.get("ObjectId").getAsLong())) ? q.get("Score").getAsDouble() : 0;
            reply.addProperty(q.get("ObjectId").getAsString(), s);
            score += s;
        }
        boolean passed = score >= paper.get("PassValue").getAsDouble();
        attempts.add(new Attempt(user, courseId, taskId, paper.get("PageId").getAsInt(), score, passed, System.currentTimeMillis()));
        if (passed) {
            store.passes.add(user + "|" + (taskId != 0 ? taskId : courseId));
        }
        reply.addProperty("ranking", ranking(user, courseId, taskId, paper.get("PageId").getAsInt(), score));
        return Reply.json(reply.toString());
    }

    /** The given answer equals the key, letters in any order; none given is wrong. */
    private static boolean right(String key, String answer) {
        if (answer == null) {
            return false;
        }
        char[] letters = answer.toCharArray();
        Arrays.sort(letters);
        return new String(letters).equals(key);
    }

    /** The user's place among the best scores of everyone who took the paper. */
    private int ranking(String user, int courseId, int taskId, int pageId, double score) {
        Map<String, Double> best = new HashMap<>();
        for (Attempt a : attempts) {
            if (a.courseId == courseId && a.taskId == taskId && a.pageId == pageId) {
                best.merge(a.user, a.score, Math::max);
            }
        }
        int place = 1;
        for (Map.Entry<String, Double> b : best.entrySet()) {
            if (!b.getKey().equals(user) && b.getValue() > score) {
                place++;
            }
        }
        return place;
    }

    /** UserName, CourseId or TaskId, PageId: the attempts used as a plain number; "error" without a user or paper. */
    private synchronized Reply times(Request request) {
        String user = request.param("UserName");
        Integer pageId = Catalogue.number(request.param("PageId"));
        if (user == null || pageId == null) {
            return Reply.text("error");
        }
        return Reply.text(String.valueOf(used(user, id(request, "CourseId"), id(request, "TaskId"), pageId).size()));
    }

    /**
     * UserName and CompanyId (a comma list): the tasks of those companies with this user's state,
     * records and range; UserName and TaskId: that task's range alone.
     */
    private synchronized Reply taskList(Request request) {
        String user = request.param("UserName");
        JsonArray out = new JsonArray();
        if (user == null) {
            return Reply.json(out.toString());
        }
        if (request.param("TaskId") != null) {
            JsonObject task = task(Catalogue.number(request.param("TaskId")));
            return Reply.json(task == null ? "[]" : range(user, task).toString());
        }
        List<Integer> companies = Catalogue.ids(request.param("CompanyId") == null ? "" : request.param("CompanyId"));
        for (JsonObject task : tasks) {
            if (companies.contains(task.get("CompanyId").getAsInt())) {
                out.add(taskFor(user, task));
            }
        }
        return Reply.json(out.toString());
    }

    private JsonObject taskFor(String user, JsonObject task) {
        JsonObject paper = papers.get(task.get("PageId").getAsInt());
        List<Attempt> used = used(user, 0, task.get("TaskId").getAsInt(), paper.get("PageId").getAsInt());
        boolean passed = used.stream().anyMatch(a -> a.passed);
        long now = System.currentTimeMillis();
        long from = Tasks.at(start, task, "StartDays");
        long to = Tasks.at(start, task, "EndDays");
        int limit = paper.get("LimitCount").getAsInt();
        int status = now < from ? 1 : now > to ? (passed ? 5 : 6) : passed ? 3 : limit != 0 && used.size() >= limit ? 4 : 2;

        JsonObject out = Tasks.header(task, start, status);
        JsonObject exam = new JsonObject();
        exam.add("PageId", paper.get("PageId"));
        exam.add("Name", task.get("Name"));
        exam.add("LimitCount", paper.get("LimitCount"));
        exam.add("PassScore", paper.get("PassValue"));
        exam.addProperty("TotalScore", total(paper));
        exam.addProperty("ExamCount", paper.getAsJsonArray("questions").size());
        exam.add("Credit", task.get("Credit"));
        exam.add("CreditTypeCode", task.get("CreditTypeCode"));
        exam.addProperty("SortId", 1);
        JsonArray exams = new JsonArray();
        exams.add(exam);
        out.add("Exam", exams);
        out.add("Range", range(user, task));
        out.add("Records", byDay(used));
        return out;
    }

    /** The user's scored papers of a course (exam records), as byDay gives them. */
    synchronized JsonArray courseRecords(String user, int courseId) {
        List<Attempt> used = new ArrayList<>();
        for (Attempt a : attempts) {
            if (a.user.equals(user) && a.courseId == courseId && a.taskId == 0) {
                used.add(a);
            }
        }
        return byDay(used);
    }

    /** Records grouped by day, newest first: [{date, records: [{score, status}]}]. */
    private static JsonArray byDay(List<Attempt> used) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (int i = used.size() - 1; i >= 0; i--) {
            JsonObject record = new JsonObject();
            record.addProperty("score", used.get(i).score);
            record.addProperty("status", String.valueOf(used.get(i).passed));
            days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date(used.get(i).time)), d -> new JsonArray()).add(record);
        }
        JsonArray records = new JsonArray();
        days.forEach((day, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("date", day);
            group.add("records", list);
            records.add(group);
        });
        return records;
    }

    /** [{pageid, count, max, ranking}]: attempts used, best score and its place (-1 before the first attempt). */
    private JsonArray range(String user, JsonObject task) {
        int taskId = task.get("TaskId").getAsInt();
        int pageId = task.get("PageId").getAsInt();
        List<Attempt> used = used(user, 0, taskId, pageId);
        double max = used.stream().mapToDouble(a -> a.score).max().orElse(-1);
        JsonObject range = new JsonObject();
        range.addProperty("pageid", pageId);
        range.addProperty("count", used.size());
        range.addProperty("max", max);
        range.addProperty("ranking", used.isEmpty() ? -1 : ranking(user, 0, taskId, pageId, max));
        JsonArray out = new JsonArray();
        out.add(range);
        return out;
    }

    private List<Attempt> used(String user, int courseId, int taskId, int pageId) {
        List<Attempt> out = new ArrayList<>();
        for (Attempt a : attempts) {
            if (a.same(user, courseId, taskId, pageId)) {
                out.add(a);
            }
        }
        return out;
    }

    private JsonObject task(Integer taskId) {
        for (JsonObject task : tasks) {
            if (taskId != null && task.get("TaskId").getAsInt() == taskId) {
                return task;
            }
        }
        return null;
    }

    private static int id(Request request, String name) {
        Integer id = Catalogue.number(request.param(name));
        return id == null || id < 0 ? 0 : id;
    }

    private static double total(JsonObject paper) {
        double total = 0;
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            total += q.getAsJsonObject().get("Score").getAsDouble();
        }
        return total;
    }
}
