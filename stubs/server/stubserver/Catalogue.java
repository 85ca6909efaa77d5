// Catalogue endpoints of the replacement server (myservlet4 on learn.example and api.example): the
// start ads and home banners, the category tree, the genre tree, the category
// tiles, featured courses, topics, recommended courses, courses by id,
// companies, a category's or genre's courses filtered by price and paged, search over
// courses, articles, topics and genres and hot words, over stubdata/companies,
// categories, genres, courses, projects, ads and news.json. Company 1 is the public catalogue; a
// company's lists hold the courses it owns (CompanyId) or that are shared with it (BelongCompanyIds).
// A search shows the public catalogue and the companies of the user the request names (DeviceUserId).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Catalogue {
    /** Recommended courses per page, and rows per page of the other paged lists. */
    static final int PAGE = 4;
    /** The name of the "all" entry the app puts at each level of a tree. */
    static final String ALL = "全部";
    static final List<JsonObject> COURSES = list(Store.read("courses.json").getAsJsonArray());
    static final List<JsonObject> PROJECTS = list(Store.read("projects.json").getAsJsonArray());

    private final List<JsonObject> companies = list(Store.read("companies.json").getAsJsonArray());
    private final JsonObject categoryData = Store.read("categories.json").getAsJsonObject();
    private final List<JsonObject> categories = list(categoryData.getAsJsonArray("online"));
    private final List<JsonObject> offline = list(categoryData.getAsJsonArray("offline"));
    private final List<JsonObject> genres = list(Store.read("genres.json").getAsJsonArray());
    private final List<JsonObject> courses = COURSES;
    private final List<JsonObject> projects = PROJECTS;
    private final JsonObject ads = Store.read("ads.json").getAsJsonObject();
    private final List<JsonObject> news = list(Store.read("news.json").getAsJsonObject().getAsJsonArray("news"));
    private final Store store;

    private Catalogue(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        Catalogue c = new Catalogue(server.store);
        server.on("/myservlet4/AdvertisList", c::advertisList);
        server.on("/myservlet4/coursecategory", request -> c.tree(c.categories, "CategoryId", request));
        server.on("/myservlet4/CourseGenre", request -> c.tree(c.genres, "Id", request));
        server.on("/myservlet4/CourseCategoryPrefer2", c::categoryTiles);
        server.on("/myservlet4/CoursePrefer", c::featured);
        server.on("/myservlet4/CourseProject", c::project);
        server.on("/myservlet4/RecommendCourse", c::recommended);
        server.on("/myservlet4/CourseList", c::courseList);
        server.on("/myservlet4/CompanyList", c::companyList);
        server.on("/myservlet4/CourseFilterList", request -> c.filter("CategoryName", 3, request));
        server.on("/myservlet4/CourseFilterGenreList", request -> c.filter("GenreName", 5, request));
        server.on("/myservlet4/CourseSearch2", c::search);
        server.on("/myservlet5/SendSearchKD_servlet", c::hotWords);
    }

    /**
     * A page of the company's courses under a path of names (CategoryName1..3 or GenreName1..5; the
     * "all" entry or a name left out matches every course), Pay=free only the free ones, Pay=buy only
     * the paid ones.
     */
    private Reply filter(String nameKey, int levels, Request request) {
        Integer company = number(request.param("CompanyId"));
        String pay = request.param("Pay");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses) {
            boolean match = company != null && visible(course, company)
                    && !("free".equals(pay) && price(course) > 0) && !("buy".equals(pay) && price(course) == 0);
            for (int level = 1; level <= levels && match; level++) {
                String name = request.param(nameKey + level);
                match = name == null || ALL.equals(name)
                        || course.has(nameKey + level) && name.equals(course.get(nameKey + level).getAsString());
            }
            if (match) {
                list.add(course);
            }
        }
        return Reply.json(courses(page(list, request.param("page"))).toString());
    }

    /** type C courses, N articles, P topics, G genres whose words hold the key; a page at a time. */
    private Reply search(Request request) {
        String key = request.param("key") == null ? "" : request.param("key").trim().toLowerCase();
        List<Integer> companies = userCompanies(request.headers.get("Deviceuserid"));
        String type = String.valueOf(request.param("type"));
        JsonArray out = new JsonArray();
        if (key.isEmpty()) {
            return Reply.json("[]");
        }
        if (type.equals("C")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject course : courses) {
                if (holds(course, key, "Name", "Tags", "Summary") && companies.stream().anyMatch(id -> visible(course, id))) {
                    list.add(course);
                }
            }
            return Reply.json(courses(page(list, request.param("page"))).toString());
        }
        List<JsonObject> list = new ArrayList<>();
        if (type.equals("N")) {
            for (JsonObject article : news) {
                if (holds(article, key, "headline", "description")) {
                    list.add(article);
                }
            }
        } else if (type.equals("P")) {
            for (JsonObject project : sorted(projects, "SortId")) {
                if (holds(project, key, "Name", "Summary") && companies.contains(project.get("CompanyId").getAsInt())) {
                    JsonObject copy = project.deepCopy();
                    copy.remove("Courses");
                    list.add(copy);
                }
            }
        } else if (type.equals("G")) {
            for (JsonObject genre : sorted(genres, "SortId")) {
                if (holds(genre, key, "Name") && companies.contains(genre.get("CompanyId").getAsInt())) {
                    JsonObject copy = genre.deepCopy();
                    copy.add("GenreId", genre.get("Id"));
                    int level = 1;
                    for (JsonObject node = genre; node.get("ParentId").getAsInt() != 0; level++) {
                        node = find(genres, "Id", node.get("ParentId").getAsInt());
                    }
                    copy.addProperty("Level", level);
                    list.add(copy);
                }
            }
        }
        for (JsonObject o : page(list, request.param("page"))) {
            out.add(o);
        }
        return Reply.json(out.toString());
    }

    /** The tags of the company's and the public courses, the most studied first, as "word,word". */
    private Reply hotWords(Request request) {
        Integer company = number(request.param("CompanyId"));
        List<String> words = new ArrayList<>();
        List<JsonObject> byStudy = new ArrayList<>(courses);
        byStudy.sort(Comparator.comparingInt(o -> -o.get("study").getAsInt()));
        for (JsonObject course : byStudy) {
            if (visible(course, 1) || company != null && visible(course, company)) {
                for (String tag : course.get("Tags").getAsString().split(",")) {
                    if (!tag.isEmpty() && !words.contains(tag)) {
                        words.add(tag);
                    }
                }
            }
        }
        return Reply.text(String.join(",", words.subList(0, Math.min(8, words.size()))));
    }

    /** The public catalogue and the companies of the user with this id. */
    private List<Integer> userCompanies(String userId) {
        List<Integer> out = new ArrayList<>();
        out.add(1);
        for (JsonObject user : store.users.values()) {
            if (user.get("_Id").getAsString().equals(userId)) {
                out.addAll(ids(user.get("companyIds").getAsString()));
            }
        }
        return out;
    }

    private static boolean holds(JsonObject o, String key, String... fields) {
        for (String field : fields) {
            if (o.has(field) && o.get(field).getAsString().toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static double price(JsonObject course) {
        return course.get("Price").getAsDouble();
    }

    /** Page n (from 0) of PAGE rows; empty past the end or for no page number. */
    static <T> List<T> page(List<T> list, String page) {
        Integer n = number(page);
        if (n == null || n < 0 || n * PAGE >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(n * PAGE, Math.min(list.size(), (n + 1) * PAGE));
    }

    static JsonObject course(Integer id) {
        return find(COURSES, "CourseId", id);
    }

    static JsonObject project(int id) {
        return find(PROJECTS, "ProjectId", id);
    }

    /** Without CompanyId the start ads; with a comma list of ids the home banners of those companies. */
    private Reply advertisList(Request request) {
        String ids = request.param("CompanyId");
        if (ids == null) {
            return Reply.json(ads.getAsJsonArray("start").toString());
        }
        List<Integer> wanted = ids(ids);
        JsonArray out = new JsonArray();
        for (JsonElement ad : ads.getAsJsonArray("banners")) {
            if (wanted.contains(ad.getAsJsonObject().get("CompanyId").getAsInt())) {
                out.add(ad);
            }
        }
        return Reply.json(out.toString());
    }

    /** A company's tree of nodes {Id, Name, Photo[, PhotoType, Caption], Next[...]}, built from ParentId. */
    private Reply tree(List<JsonObject> nodes, String idKey, Request request) {
        Integer company = number(request.param("CompanyId"));
        return Reply.json(children(nodes, idKey, company == null ? -1 : company, 0).toString());
    }

    private JsonArray children(List<JsonObject> nodes, String idKey, int company, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject node : sorted(nodes, "SortId")) {
            if (node.get("CompanyId").getAsInt() == company && node.get("ParentId").getAsInt() == parent) {
                JsonObject item = new JsonObject();
                item.add("Id", node.get(idKey));
                for (String key : new String[] {"Name", "Photo", "PhotoType", "Caption"}) {
                    if (node.has(key)) {
                        item.add(key, node.get(key));
                    }
                }
                item.add("Next", children(nodes, idKey, company, node.get(idKey).getAsInt()));
                out.add(item);
            }
        }
        return out;
    }

    /** The online tiles (categories marked Tile) and offline tiles of a company; "ERROR" for no such company. */
    private Reply categoryTiles(Request request) {
        Integer company = number(request.param("CompanyId"));
        if (company == null || find(companies, "CompanyId", company) == null) {
            return Reply.text("ERROR");
        }
        JsonArray online = new JsonArray();
        for (JsonObject category : sorted(categories, "SortId")) {
            if (category.get("CompanyId").getAsInt() == company && category.has("Tile")) {
                JsonObject tile = category.deepCopy();
                tile.remove("Tile");
                online.add(tile);
            }
        }
        JsonArray offlineTiles = new JsonArray();
        for (JsonObject category : sorted(offline, "SortId")) {
            if (category.get("CompanyId").getAsInt() == company) {
                offlineTiles.add(category);
            }
        }
        JsonObject out = new JsonObject();
        out.add("online", online);
        out.add("offline", offlineTiles);
        return Reply.json(out.toString());
    }

    /** The company's featured courses, in their Prefer order. */
    private Reply featured(Request request) {
        return Reply.json(courses(ranked("Prefer", number(request.param("CompanyId")))).toString());
    }

    /** One page of the company's recommended courses; "[]" past the end. */
    private Reply recommended(Request request) {
        Integer page = number(request.param("page") == null ? "0" : request.param("page"));
        List<JsonObject> all = ranked("Recommend", number(request.param("CompanyId")));
        if (page == null || page < 0 || page * PAGE >= all.size()) {
            return Reply.json("[]");
        }
        return Reply.json(courses(all.subList(page * PAGE, Math.min(all.size(), (page + 1) * PAGE))).toString());
    }

    /** Prefer=company: its topics; ProjectId=id: the topic's courses; ProjectDetail=id: the topic itself. */
    private Reply project(Request request) {
        List<JsonObject> out = new ArrayList<>();
        Integer company = number(request.param("Prefer"));
        JsonObject topic = find(projects, "ProjectId", number(request.param("ProjectId")));
        JsonObject detail = find(projects, "ProjectId", number(request.param("ProjectDetail")));
        if (company != null) {
            for (JsonObject project : sorted(projects, "SortId")) {
                if (project.get("CompanyId").getAsInt() == company) {
                    out.add(project);
                }
            }
        } else if (topic != null) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : topic.getAsJsonArray("Courses")) {
                JsonObject course = find(courses, "CourseId", id.getAsInt());
                if (course != null && visible(course, topic.get("CompanyId").getAsInt())) {
                    list.add(course);
                }
            }
            return Reply.json(courses(list).toString());
        } else if (detail != null) {
            out.add(detail);
        }
        JsonArray reply = new JsonArray();
        for (JsonObject project : out) {
            JsonObject copy = project.deepCopy();
            copy.remove("Courses");
            reply.add(copy);
        }
        return Reply.json(reply.toString());
    }

    /**
     * The courses of a comma list of ids, in that order; with CompanyId only those that company or
     * the public catalogue lists.
     */
    private Reply courseList(Request request) {
        String ids = request.param("CourseId");
        Integer company = number(request.param("CompanyId"));
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids(ids == null ? "" : ids)) {
            JsonObject course = find(courses, "CourseId", id);
            if (course != null && (company == null || visible(course, company) || visible(course, 1))) {
                list.add(course);
            }
        }
        return Reply.json(courses(list).toString());
    }

    /** The companies of a comma list of ids, in their SortId order; "ERROR" without ids. */
    private Reply companyList(Request request) {
        List<Integer> wanted = ids(request.param("CompanyId") == null ? "" : request.param("CompanyId"));
        if (wanted.isEmpty()) {
            return Reply.text("ERROR");
        }
        JsonArray out = new JsonArray();
        for (JsonObject company : sorted(companies, "SortId")) {
            if (wanted.contains(company.get("CompanyId").getAsInt())) {
                out.add(company);
            }
        }
        return Reply.json(out.toString());
    }

    /** The courses a company lists that carry the rank key, by rank. */
    private List<JsonObject> ranked(String rankKey, Integer company) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject course : sorted(courses, rankKey)) {
            if (company != null && course.has(rankKey) && visible(course, company)) {
                out.add(course);
            }
        }
        return out;
    }

    static boolean visible(JsonObject course, int company) {
        return course.get("CompanyId").getAsInt() == company
                || ids(course.get("BelongCompanyIds").getAsString()).contains(company);
    }

    /** Courses as the app's beans read them, without the server's own rank keys. */
    static JsonArray courses(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject course : list) {
            JsonObject copy = course.deepCopy();
            copy.remove("Prefer");
            copy.remove("Recommend");
            out.add(copy);
        }
        return out;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt(o -> o.has(key) ? o.get(key).getAsInt() : Integer.MAX_VALUE));
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, Integer id) {
        for (JsonObject o : list) {
            if (id != null && o.get(key).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** The numbers of a comma list, blanks and other words left out. */
    static List<Integer> ids(String text) {
        List<Integer> out = new ArrayList<>();
        for (String part : text.split(",")) {
            Integer id = number(part);
            if (id != null) {
                out.add(id);
            }
        }
        return out;
    }

    static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
