// Catalogue endpoints of the replacement server (myservlet4 on learn.example and api.example): the
// start ads and home banners (E04), the category tree (E32), the genre tree (E33), the category
// tiles (E34), featured courses (E35), topics (E36), recommended courses (E37), courses by id (E38)
// and companies (E41), over stubdata/companies, categories, genres, courses, projects and ads.json.
// Company 1 is the public catalogue; a company's lists hold the courses it owns (CompanyId) or that
// are shared with it (BelongCompanyIds).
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
    /** Recommended courses per page (E37). */
    static final int PAGE = 4;

    private final List<JsonObject> companies = list(Store.read("companies.json").getAsJsonArray());
    private final JsonObject categoryData = Store.read("categories.json").getAsJsonObject();
    private final List<JsonObject> categories = list(categoryData.getAsJsonArray("online"));
    private final List<JsonObject> offline = list(categoryData.getAsJsonArray("offline"));
    private final List<JsonObject> genres = list(Store.read("genres.json").getAsJsonArray());
    private final List<JsonObject> courses = list(Store.read("courses.json").getAsJsonArray());
    private final List<JsonObject> projects = list(Store.read("projects.json").getAsJsonArray());
    private final JsonObject ads = Store.read("ads.json").getAsJsonObject();

    private Catalogue() {
    }

    static void register(StubServer server) {
        Catalogue c = new Catalogue();
        server.on("/myservlet4/AdvertisList", c::advertisList);
        server.on("/myservlet4/coursecategory", request -> c.tree(c.categories, "CategoryId", request));
        server.on("/myservlet4/CourseGenre", request -> c.tree(c.genres, "Id", request));
        server.on("/myservlet4/CourseCategoryPrefer2", c::categoryTiles);
        server.on("/myservlet4/CoursePrefer", c::featured);
        server.on("/myservlet4/CourseProject", c::project);
        server.on("/myservlet4/RecommendCourse", c::recommended);
        server.on("/myservlet4/CourseList", c::courseList);
        server.on("/myservlet4/CompanyList", c::companyList);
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
    private static JsonArray courses(List<JsonObject> list) {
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
