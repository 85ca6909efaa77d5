// News endpoints of the replacement server (the news API on api.example, /v2/news): the feed's
// categories, one category's articles a page at a time (over stubdata/news.json), one
// article by id, the comments of a news item or course a page at a time, posting a
// comment or a reply, liking an article or a comment (each POST toggles the user's
// like), one comment, who liked it, a comment's replies a page at a time, the
// favourite toggle and the user's favourites; and the article pages with their picture
// (/Html/news/ on learn.example). The user is the access_token. An article with
// comment_count -1 in the data has its comments closed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class News {
    /** Articles per feed page. */
    static final int PAGE = 4;
    /** Comments and replies per page. */
    static final int COMMENT_PAGE = 3;
    /** Newest replies a comment carries in the comment list. */
    static final int INLINE_REPLIES = 2;
    static final String PICTURE = "http://learn.example/Html/news/qr.png";

    private final Store store;
    private final JsonObject feed = Store.read("news.json").getAsJsonObject();
    private final byte[] picture = Store.bytes("news_qr.png");
    /** Comments per news id, newest first; each keeps all its replies, newest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Who liked what: "newsId" or "newsId/commentId" to user names. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Favourite article ids per user, in the order they were added. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    private News(Store store) {
        this.store = store;
        JsonObject seeded = feed.getAsJsonObject("comments");
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                String id = comment.get("id").getAsString();
                comment.addProperty("news_id", e.getKey());
                for (JsonElement user : comment.remove("likes").getAsJsonArray()) {
                    liked(e.getKey() + "/" + id).add(user.getAsString());
                }
                for (JsonElement r : comment.getAsJsonArray("reply")) {
                    r.getAsJsonObject().addProperty("source_id", id);
                    r.getAsJsonObject().addProperty("reply_to_id", id);
                    r.getAsJsonObject().addProperty("reply_to_name", comment.get("username").getAsString());
                }
                list.add(comment);
            }
            comments.put(e.getKey(), list);
        }
    }

    static void register(StubServer server) {
        News n = new News(server.store);
        on(server, n, "/v2/news/feed", n::categories);
        on(server, n, "/v2/news/feed/([^/]+)", n::category);
        on(server, n, "/v2/news/favorites", n::favourites);
        on(server, n, "/v2/news/([^/]+)/comments", n::comments);
        on(server, n, "/v2/news/(.+)/likes", n::likes);
        on(server, n, "/v2/news/([^/]+)/favor", n::favor);
        on(server, n, "/v2/news/([^/]+)/([^/]+)/reply", n::replies);
        on(server, n, "/v2/news/([^/]+)/([^/]+)", n::oneComment);
        on(server, n, "/v2/news/([^/]+)", request -> {
            JsonObject article = n.article(request.match.group(1));
            return article == null ? Reply.status(404, "no such article")
                    : Reply.json(n.item(article, n.user(request)).toString());
        });
        on(server, n, "/Html/news/qr.png", request -> Reply.bytes("image/png", n.picture));
        on(server, n, "/Html/news/([^/]+)\\.html", n::articlePage);
    }

    /** One lock for the whole news state. */
    private static void on(StubServer server, News n, String path, StubServer.Route route) {
        server.on(path, request -> {
            synchronized (n) {
                return route.handle(request);
            }
        });
    }

    private Reply categories(Request request) {
        JsonArray categories = feed.getAsJsonArray("categories");
        JsonObject first = categories.get(0).getAsJsonObject();
        JsonObject reply = page(articles(first.get("id").getAsString()), 0, "/feed/" + first.get("id").getAsString(), user(request));
        reply.add("current_category", first);
        reply.add("categories", categories);
        return Reply.json(reply.toString());
    }

    private Reply category(Request request) {
        String category = request.match.group(1);
        boolean known = false;
        for (JsonElement c : feed.getAsJsonArray("categories")) {
            known |= c.getAsJsonObject().get("id").getAsString().equals(category);
        }
        Integer from = cursor(request);
        if (!known || from == null) {
            return Reply.status(404, "no such category or cursor");
        }
        return Reply.json(page(articles(category), from, "/feed/" + category, user(request)).toString());
    }

    private Reply favourites(Request request) {
        String user = user(request);
        Integer from = cursor(request);
        if (user == null || from == null) {
            return Reply.status(user == null ? 401 : 404, user == null ? "unknown access_token" : "no such cursor");
        }
        List<JsonObject> articles = new ArrayList<>();
        for (String id : favourites.getOrDefault(user, new LinkedHashSet<>())) {
            articles.add(0, article(id));
        }
        return Reply.json(page(articles, from, "/favorites", user).toString());
    }

    private Reply comments(Request request) {
        String newsId = request.match.group(1);
        String user = user(request);
        List<JsonObject> list = comments.computeIfAbsent(newsId, k -> new ArrayList<>());
        if (request.method.equals("GET")) {
            Integer from = cursor(request);
            if (from == null) {
                return Reply.status(404, "no such cursor");
            }
            JsonArray data = new JsonArray();
            int to = Math.min(from + COMMENT_PAGE, list.size());
            for (JsonObject comment : list.subList(Math.min(from, to), to)) {
                data.add(comment(comment, user));
            }
            return Reply.json(cursors(data, "data", from, COMMENT_PAGE, list.size(), "/" + newsId + "/comments").toString());
        }
        Reply refused = refuse(newsId, user, request);
        if (refused != null) {
            return refused;
        }
        JsonObject comment = entry(user, content(request), "c" + ids.incrementAndGet());
        comment.addProperty("news_id", newsId);
        comment.add("reply", new JsonArray());
        list.add(0, comment);
        return Reply.json(comment(comment, user).toString());
    }

    private Reply replies(Request request) {
        String newsId = request.match.group(1);
        JsonObject comment = find(newsId, request.match.group(2));
        String user = user(request);
        if (comment == null) {
            return Reply.status(404, "no such comment");
        }
        JsonArray all = comment.getAsJsonArray("reply");
        if (request.method.equals("GET")) {
            Integer from = cursor(request);
            if (from == null) {
                return Reply.status(404, "no such cursor");
            }
            JsonArray page = new JsonArray();
            int to = Math.min(from + COMMENT_PAGE, all.size());
            for (int i = Math.min(from, to); i < to; i++) {
                page.add(reply(all.get(i).getAsJsonObject(), user));
            }
            return Reply.json(cursors(page, "reply", from, COMMENT_PAGE, all.size(),
                    "/" + newsId + "/" + comment.get("id").getAsString() + "/reply").toString());
        }
        Reply refused = refuse(newsId, user, request);
        if (refused != null) {
            return refused;
        }
        JsonObject reply = entry(user, content(request), "r" + ids.incrementAndGet());
        reply.addProperty("source_id", comment.get("id").getAsString());
        reply.addProperty("reply_to_id", comment.get("id").getAsString());
        reply.addProperty("reply_to_name", comment.get("username").getAsString());
        JsonArray newest = new JsonArray();
        newest.add(reply);
        newest.addAll(all);
        comment.add("reply", newest);
        return Reply.json(reply(reply, user).toString());
    }

    /** POST toggles the user's like of an article or a comment; GET lists who liked it. */
    private Reply likes(Request request) {
        String key = request.match.group(1);
        Set<String> users = liked(key);
        if (request.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (String name : users) {
                JsonObject liker = new JsonObject();
                liker.addProperty("username", name);
                liker.addProperty("avatar_url", "");
                liker.addProperty("source_id", key.substring(key.indexOf('/') + 1));
                list.add(liker);
            }
            return Reply.json(list.toString());
        }
        String user = user(request);
        if (user == null) {
            return Reply.status(401, "unknown access_token");
        }
        if (!users.remove(user)) {
            users.add(user);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("likes_status", users.contains(user));
        reply.addProperty("likes_count", count(key));
        return Reply.json(reply.toString());
    }

    private Reply favor(Request request) {
        String user = user(request);
        String id = request.match.group(1);
        if (user == null || article(id) == null) {
            return Reply.status(user == null ? 401 : 404, user == null ? "unknown access_token" : "no such article");
        }
        Set<String> mine = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if (!mine.remove(id)) {
            mine.add(id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("favorite_status", mine.contains(id));
        return Reply.json(reply.toString());
    }

    private Reply oneComment(Request request) {
        JsonObject comment = find(request.match.group(1), request.match.group(2));
        if (comment == null) {
            return Reply.status(404, "no such comment");
        }
        JsonObject one = comment(comment, user(request));
        one.remove("reply");
        return Reply.json(one.toString());
    }

    /** The article as its page: headline, text and pictures; a tapped picture goes to the app's AndroidJs bridge. */
    private Reply articlePage(Request request) {
        JsonObject article = article(request.match.group(1));
        if (article == null) {
            return Reply.status(404, "no such article");
        }
        List<String> pictures = new ArrayList<>();
        pictures.add(PICTURE);
        for (JsonElement image : article.getAsJsonArray("images")) {
            pictures.add(image.getAsString());
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(article.get("headline").getAsString()).append("</title></head><body>\n<h1>")
                .append(article.get("headline").getAsString()).append("</h1>\n<p>")
                .append(article.get("author").getAsString()).append("</p>\n<p>")
                .append(article.get("description").getAsString()).append("</p>\n");
        for (int i = 0; i < pictures.size(); i++) {
            html.append("<img src=\"").append(pictures.get(i)).append("\" width=\"100%\" onclick=\"AndroidJs.getData('")
                    .append(i).append("','").append(String.join(",", pictures)).append("')\">\n");
        }
        html.append("</body></html>\n");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A comment or reply may not be posted by an unknown user, without text, or where comments are closed. */
    private Reply refuse(String newsId, String user, Request request) {
        JsonObject article = article(newsId);
        if (user == null) {
            return Reply.status(401, "unknown access_token");
        }
        if (article != null && article.has("comment_count") && article.get("comment_count").getAsInt() == -1) {
            return Reply.status(403, "comments closed");
        }
        return content(request) == null ? Reply.status(400, "no content") : null;
    }

    private List<JsonObject> articles(String category) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : feed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(category)) {
                articles.add(e.getAsJsonObject());
            }
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("timestamp").getAsLong()).reversed());
        return articles;
    }

    private JsonObject article(String id) {
        for (JsonElement e : feed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Articles from the cursor on: {data, previous_cursor, next_cursor}; a cursor is the URL of its page. */
    private JsonObject page(List<JsonObject> articles, int from, String path, String user) {
        int to = Math.min(from + PAGE, articles.size());
        JsonArray data = new JsonArray();
        for (JsonObject article : articles.subList(Math.min(from, to), to)) {
            data.add(item(article, user));
        }
        return cursors(data, "data", from, PAGE, articles.size(), path);
    }

    private JsonObject cursors(JsonArray items, String field, int from, int pageSize, int size, String path) {
        String cursor = root() + path + "?cursor=";
        int to = Math.min(from + pageSize, size);
        JsonObject page = new JsonObject();
        page.add(field, items);
        page.addProperty("previous_cursor", from > 0 ? cursor + Math.max(0, from - pageSize) : "");
        page.addProperty("next_cursor", to < size ? cursor + to : "");
        return page;
    }

    private String root() {
        for (JsonElement entry : store.servers) {
            if (entry.getAsJsonObject().get("Name").getAsString().equals("newsRoot")) {
                return entry.getAsJsonObject().get("Url").getAsString();
            }
        }
        return "";
    }

    /** An article as the app's news bean reads it, with its comment count and the user's like and favourite. */
    private JsonObject item(JsonObject article, String user) {
        JsonObject item = article.deepCopy();
        String id = item.get("id").getAsString();
        item.remove("category");
        if (!article.has("comment_count")) {
            item.addProperty("comment_count", comments.getOrDefault(id, new ArrayList<>()).size());
        }
        item.addProperty("likes_count", article.get("likes_count").getAsInt() + liked(id).size());
        item.addProperty("likes_status", liked(id).contains(user));
        item.addProperty("favorite_status", user != null && favourites.getOrDefault(user, new LinkedHashSet<>()).contains(id));
        return item;
    }

    private JsonObject comment(JsonObject stored, String user) {
        JsonObject comment = stored.deepCopy();
        JsonArray all = stored.getAsJsonArray("reply");
        JsonArray shown = new JsonArray();
        for (int i = 0; i < Math.min(INLINE_REPLIES, all.size()); i++) {
            shown.add(reply(all.get(i).getAsJsonObject(), user));
        }
        comment.add("reply", shown);
        comment.addProperty("reply_count", all.size());
        String key = stored.get("news_id").getAsString() + "/" + stored.get("id").getAsString();
        comment.addProperty("likes_count", count(key));
        comment.addProperty("likes_status", liked(key).contains(user));
        return comment;
    }

    private JsonObject reply(JsonObject stored, String user) {
        JsonObject reply = stored.deepCopy();
        String key = stored.get("source_id").getAsString() + "/" + stored.get("id").getAsString();
        reply.addProperty("likes_count", count(key));
        reply.addProperty("likes_status", liked(key).contains(user));
        return reply;
    }

    private JsonObject find(String newsId, String commentId) {
        for (JsonObject comment : comments.getOrDefault(newsId, new ArrayList<>())) {
            if (comment.get("id").getAsString().equals(commentId)) {
                return comment;
            }
        }
        return null;
    }

    private Set<String> liked(String key) {
        return likes.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Likes of an article (its earlier likes in the data and the users') or of a comment. */
    private int count(String key) {
        JsonObject article = key.contains("/") ? null : article(key);
        return (article == null ? 0 : article.get("likes_count").getAsInt()) + liked(key).size();
    }

    private static Integer cursor(Request request) {
        Integer from = Catalogue.number(request.query.getOrDefault("cursor", "0"));
        return from == null || from < 0 ? null : from;
    }

    /** The user name of a known access_token, or null. */
    private String user(Request request) {
        String token = request.query.get("access_token");
        return token != null && store.users.containsKey(token) ? token : null;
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

    private JsonObject entry(String userName, String content, String id) {
        JsonObject user = store.users.get(userName);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("content", content);
        entry.addProperty("username", userName);
        entry.addProperty("nickname", user.get("NiceName").getAsString());
        entry.addProperty("uid", user.get("_Id").getAsString());
        entry.addProperty("avatar_url", "");
        entry.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        return entry;
    }
}
