// News endpoints of the replacement server (the news API on api.example, /v2/news): the feed's
// categories (E76), one category's articles a page at a time (E77, over stubdata/news.json), one
// article by id (E78), the comments of a news item or course (E79) and posting a comment or a reply
// (E80). The user is the access_token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class News {
    /** Articles per feed page (E77). */
    static final int PAGE = 4;

    private News() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Map<String, List<JsonObject>> comments = new HashMap<>();
        AtomicInteger ids = new AtomicInteger();
        JsonObject feed = Store.read("news.json").getAsJsonObject();

        server.on("/v2/news/feed", request -> {
            JsonArray categories = feed.getAsJsonArray("categories");
            JsonObject first = categories.get(0).getAsJsonObject();
            JsonObject reply = page(store, feed, comments, first.get("id").getAsString(), 0);
            reply.add("current_category", first);
            reply.add("categories", categories);
            return Reply.json(reply.toString());
        });

        server.on("/v2/news/feed/([^/]+)", request -> {
            String category = request.match.group(1);
            boolean known = false;
            for (JsonElement c : feed.getAsJsonArray("categories")) {
                known |= c.getAsJsonObject().get("id").getAsString().equals(category);
            }
            Integer from = Catalogue.number(request.query.getOrDefault("cursor", "0"));
            if (!known || from == null || from < 0) {
                return Reply.status(404, "no such category or cursor");
            }
            return Reply.json(page(store, feed, comments, category, from).toString());
        });

        server.on("/v2/news/([^/]+)/comments", request -> {
            String newsId = request.match.group(1);
            if (request.method.equals("GET")) {
                JsonArray data = new JsonArray();
                synchronized (comments) {
                    for (JsonObject comment : comments.getOrDefault(newsId, new ArrayList<>())) {
                        data.add(comment);
                    }
                }
                JsonObject page = new JsonObject();
                page.addProperty("previous_cursor", "");
                page.addProperty("next_cursor", "");
                page.add("data", data);
                return Reply.json(page.toString());
            }
            JsonObject user = user(store, request);
            String content = content(request);
            if (user == null || content == null) {
                return Reply.status(user == null ? 401 : 400, user == null ? "unknown access_token" : "no content");
            }
            JsonObject comment = entry(user, content, "c" + ids.incrementAndGet());
            comment.addProperty("news_id", newsId);
            comment.add("reply", new JsonArray());
            comment.addProperty("reply_count", 0);
            synchronized (comments) {
                comments.computeIfAbsent(newsId, k -> new ArrayList<>()).add(0, comment);
            }
            return Reply.json(comment.toString());
        });

        server.on("/v2/news/([^/]+)/([^/]+)/reply", request -> {
            String newsId = request.match.group(1);
            String commentId = request.match.group(2);
            JsonObject user = user(store, request);
            String content = content(request);
            if (user == null || content == null) {
                return Reply.status(user == null ? 401 : 400, user == null ? "unknown access_token" : "no content");
            }
            synchronized (comments) {
                for (JsonObject comment : comments.getOrDefault(newsId, new ArrayList<>())) {
                    if (comment.get("id").getAsString().equals(commentId)) {
                        JsonObject reply = entry(user, content, "r" + ids.incrementAndGet());
                        reply.addProperty("source_id", commentId);
                        reply.addProperty("reply_to_id", commentId);
                        reply.addProperty("reply_to_name", comment.get("username").getAsString());
                        JsonArray replies = comment.getAsJsonArray("reply");
                        JsonArray newest = new JsonArray();
                        newest.add(reply);
                        newest.addAll(replies);
                        comment.add("reply", newest);
                        comment.addProperty("reply_count", newest.size());
                        return Reply.json(reply.toString());
                    }
                }
            }
            return Reply.status(404, "no such comment");
        });

        server.on("/v2/news/([^/]+)", request -> {
            for (JsonElement e : feed.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(request.match.group(1))) {
                    return Reply.json(item(e.getAsJsonObject(), comments).toString());
                }
            }
            return Reply.status(404, "no such article");
        });
    }

    /**
     * The articles of a category, newest first, from the cursor on: {data, previous_cursor,
     * next_cursor}; a cursor is the URL of its page ("" at either end).
     */
    private static JsonObject page(Store store, JsonObject feed, Map<String, List<JsonObject>> comments,
            String category, int from) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : feed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(category)) {
                articles.add(e.getAsJsonObject());
            }
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("timestamp").getAsLong()).reversed());
        int to = Math.min(from + PAGE, articles.size());
        JsonArray data = new JsonArray();
        for (JsonObject article : articles.subList(Math.min(from, to), to)) {
            data.add(item(article, comments));
        }
        String cursor = "";
        for (JsonElement entry : store.servers) {
            if (entry.getAsJsonObject().get("Name").getAsString().equals("newsRoot")) {
                cursor = entry.getAsJsonObject().get("Url").getAsString() + "/feed/" + category + "?cursor=";
            }
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("previous_cursor", from > 0 ? cursor + Math.max(0, from - PAGE) : "");
        page.addProperty("next_cursor", to < articles.size() ? cursor + to : "");
        return page;
    }

    /** An article as the app's news bean reads it, with its comment count. */
    private static JsonObject item(JsonObject article, Map<String, List<JsonObject>> comments) {
        JsonObject item = article.deepCopy();
        item.remove("category");
        synchronized (comments) {
            List<JsonObject> posted = comments.get(item.get("id").getAsString());
            item.addProperty("comment_count", posted == null ? 0 : posted.size());
        }
        item.addProperty("likes_status", false);
        item.addProperty("favorite_status", false);
        return item;
    }

    private static JsonObject user(Store store, Request request) {
        String token = request.query.get("access_token");
        return token == null ? null : store.users.get(token);
    }

    private static String content(Request request) {
        try {
            JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
            String content = body.has("content") ? body.get("content").getAsString().trim() : "";
            return content.isEmpty() ? null : content;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject entry(JsonObject user, String content, String id) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("content", content);
        entry.addProperty("username", user.get("UserName").getAsString());
        entry.addProperty("nickname", user.get("NiceName").getAsString());
        entry.addProperty("uid", user.get("_Id").getAsString());
        entry.addProperty("avatar_url", "");
        entry.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        entry.addProperty("likes_count", 0);
        entry.addProperty("likes_status", false);
        return entry;
    }
}
