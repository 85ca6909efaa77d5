// Questionnaire endpoints of the replacement server (myservlet5 on learn.example:8998): the questions
// of every questionnaire for a user (over stubdata/surveys.json: projects, their courses and
// the courses' questions) and a user's submitted answers ("<user>-[{id, option, answer}, ...]",
// answered "ok" when each answer names a known question).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;

final class Survey {
    /** Option fields of a question: select1 to select20, "NULL" where there is none. */
    static final int SELECTS = 20;

    private Survey() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        JsonArray questions = questions(Store.read("surveys.json").getAsJsonArray());

        server.on("/myservlet5/sendquestion_servlet", request -> {
            if (!store.users.containsKey(String.valueOf(request.param("User")))) {
                return Reply.status(404, "unknown user");
            }
            return Reply.json(questions.toString());
        });

        server.on("/myservlet5/receiveanswer_servlet", request -> {
            String answer = String.valueOf(request.param("answer"));
            int dash = answer.indexOf("-[");
            String user = dash < 0 ? null : answer.substring(0, dash);
            if (user == null || !store.users.containsKey(user)) {
                return Reply.status(400, "unknown user");
            }
            List<JsonObject> answers = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(answer.substring(dash + 1)).getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject();
                    if (!known(questions, a.get("id").getAsString()) || !a.has("answer") || !a.has("option")) {
                        return Reply.status(400, "no such question or no answer");
                    }
                    answers.add(a);
                }
            } catch (RuntimeException e) {
                return Reply.status(400, "not an answer list");
            }
            if (answers.isEmpty()) {
                return Reply.status(400, "no answers");
            }
            synchronized (store.answers) {
                store.answers.computeIfAbsent(user, k -> new ArrayList<>()).addAll(answers);
            }
            return Reply.text("ok");
        });
    }

    /** Every question as the app reads it, with its project, course and foreword. */
    private static JsonArray questions(JsonArray projects) {
        JsonArray all = new JsonArray();
        for (JsonElement p : projects) {
            JsonObject project = p.getAsJsonObject();
            for (JsonElement c : project.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                for (JsonElement q : course.getAsJsonArray("questions")) {
                    JsonObject given = q.getAsJsonObject();
                    JsonObject question = new JsonObject();
                    question.addProperty("ids", given.get("ids").getAsString());
                    question.addProperty("question", given.get("question").getAsString());
                    JsonArray selects = given.getAsJsonArray("selects");
                    for (int i = 0; i < SELECTS; i++) {
                        question.addProperty("select" + (i + 1), i < selects.size() ? selects.get(i).getAsString() : "NULL");
                    }
                    question.addProperty("styles", given.get("styles").getAsString());
                    question.addProperty("foreword", project.get("foreword").getAsString());
                    question.addProperty("Project_Name", project.get("Project_Name").getAsString());
                    question.addProperty("Kecheng_Name", course.get("Kecheng_Name").getAsString());
                    all.add(question);
                }
            }
        }
        return all;
    }

    private static boolean known(JsonArray questions, String id) {
        for (JsonElement q : questions) {
            if (q.getAsJsonObject().get("ids").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
