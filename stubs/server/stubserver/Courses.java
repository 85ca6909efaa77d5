// Course player endpoints of the replacement server, over stubdata/wares.json and courses.json:
// a course's wares (the flat list of an "A" course, the units of a "B" course, each ware in
// the unit its "Unit" names), similar courses, the learned mark, study time, the
// course's questionnaire, exam records and credit, the purchase check (from
// Store.purchases only), the payment orders (WeChat, Alipay; the app's SDKs answer unpaid
// here), the balance purchase (its data is encrypted with a key this server does not hold, so
// it fails), the media files (every video ware is served the one small video file, every PDF
// ware the one small PDF), the PDF plug-in download (a placeholder the app only stores) and
// the share page. The app names no user when it asks for wares, so a ware's "finish" mark is part
// of the data set.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Courses {
    /** Studied time and learned marks as posted, their JSON text. */
    final List<String> studyTimes = Collections.synchronizedList(new ArrayList<>());
    final List<String> learned = Collections.synchronizedList(new ArrayList<>());

    private final Store store;
    private final JsonArray wares = Store.read("wares.json").getAsJsonArray();
    private final byte[] video = Store.bytes("ware.mp4");
    private final byte[] pdf = Store.bytes("ware.pdf");

    private Courses(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        Courses c = new Courses(server.store);
        server.on("/myservlet4/CourseWareList", c::wares);
        server.on("/myservlet4/SimilarCourse", c::similar);
        server.on("/myservlet5/studyrecordcount_servlet", request -> c.keep(c.learned, request.param("study")));
        server.on("/myservlet5/studytime_servlet", request -> c.keep(c.studyTimes, request.param("study")));
        server.on("/v1/survey", c::survey);
        server.on("/myservlet5/TestScoreList", c::scores);
        server.on("/alipay/FindPurchursed", request -> {
            String user = request.param("UserName");
            Integer course = Catalogue.number(request.param("CourseId"));
            if (user == null || course == null) {
                return Reply.text("error");
            }
            return Reply.text(c.store.purchases.contains(user + "|" + course) ? "true" : "false");
        });
        server.on("/alipay/WeiXinAppPay", request -> c.order(request, true));
        server.on("/alipay/alipay", request -> c.order(request, false));
        server.on("/myservlet5/PurchaseCourse", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("ResultCode", 1);
            result.addProperty("ResultMsg", "购买失败");
            return Reply.json(result.toString());
        });
        server.on("/video/.+\\.mp4", request -> Reply.bytes("video/mp4", c.video));
        server.on("/files/[^/]+\\.pdf", request -> Reply.bytes("application/pdf", c.pdf));
        server.on("/Libs/.+", request -> Reply.bytes("application/octet-stream",
                "placeholder of the PDF plug-in: the app reads PDFs with pdfbox".getBytes(StandardCharsets.UTF_8)));
        server.on("/h5/.+\\.html", request -> Reply.bytes("text/html; charset=utf-8",
                ("<html><body><h1>" + request.path.substring(request.path.lastIndexOf('/') + 1) + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private Reply keep(List<String> list, String posted) {
        if (posted == null) {
            return Reply.text("Fail");
        }
        list.add(posted);
        return Reply.text("Success");
    }

    /** CourseId (and UnitChapter): "A" a flat list, "B" [{"unit": [wares]}, ...]; "Fail" without wares. */
    private Reply wares(Request request) {
        Integer course = Catalogue.number(request.param("CourseId"));
        Map<String, JsonArray> units = new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        for (JsonElement e : wares) {
            JsonObject ware = e.getAsJsonObject();
            if (course != null && ware.get("CourseId").getAsInt() == course) {
                String unit = ware.has("Unit") ? ware.get("Unit").getAsString() : "";
                units.computeIfAbsent(unit, u -> new JsonArray()).add(ware);
                list.add(ware);
            }
        }
        if (list.size() == 0) {
            return Reply.text("Fail");
        }
        if (!"B".equals(request.param("UnitChapter"))) {
            return Reply.json(list.toString());
        }
        JsonArray grouped = new JsonArray();
        for (Map.Entry<String, JsonArray> unit : units.entrySet()) {
            JsonObject group = new JsonObject();
            group.add(unit.getKey(), unit.getValue());
            grouped.add(group);
        }
        return Reply.json(grouped.toString());
    }

    /** The other courses of the same first category that the company (or the public catalogue) lists. */
    private Reply similar(Request request) {
        Integer id = Catalogue.number(request.param("CourseId"));
        Integer company = Catalogue.number(request.param("CompanyId"));
        JsonObject course = Catalogue.course(id);
        if (course == null) {
            return Reply.text("Fail");
        }
        JsonArray out = new JsonArray();
        for (JsonObject other : Catalogue.COURSES) {
            boolean listed = Catalogue.visible(other, 1) || (company != null && Catalogue.visible(other, company));
            if (other != course && listed && other.get("CategoryName1").equals(course.get("CategoryName1"))) {
                JsonObject copy = other.deepCopy();
                copy.remove("Prefer");
                copy.remove("Recommend");
                out.add(copy);
            }
        }
        return Reply.json(out.toString());
    }

    /** The questionnaire of a course that has one ("Survey" in its data) for a signed-in user. */
    private Reply survey(Request request) {
        JsonObject course = Catalogue.course(Catalogue.number(request.param("CourseId")));
        JsonObject reply = new JsonObject();
        if (course == null || !course.has("Survey") || request.param("UserName") == null) {
            reply.addProperty("code", 4004);
            reply.addProperty("msg", "no survey");
            return Reply.json(reply.toString());
        }
        reply.addProperty("code", 2000);
        reply.addProperty("msg", "ok");
        reply.add("data", course.get("Survey"));
        return Reply.json(reply.toString());
    }

    /** The course's credit (granted once its paper is passed) and the user's scored papers of it. */
    private Reply scores(Request request) {
        String user = request.param("UserName");
        JsonObject course = Catalogue.course(Catalogue.number(request.param("CourseId")));
        if (user == null || course == null) {
            return Reply.text("[]");
        }
        JsonObject credit = new JsonObject();
        credit.addProperty("date", "");
        JsonArray records = new JsonArray();
        if (store.passes.contains(user + "|" + course.get("CourseId").getAsInt())) {
            JsonObject record = new JsonObject();
            record.addProperty("score", course.get("CreditValue").getAsDouble());
            record.addProperty("status", course.get("CreditTypeCode").getAsString());
            records.add(record);
        }
        credit.add("records", records);
        JsonObject reply = new JsonObject();
        reply.add("courseCredit", credit);
        reply.add("examRecords", store.exams.courseRecords(user, course.get("CourseId").getAsInt()));
        return Reply.json(reply.toString());
    }

    /** A payment order for the user's courses, as the pay SDK takes it; "Error" without user or course. */
    private Reply order(Request request, boolean weChat) {
        String user = request.param("UserName");
        List<Integer> ids = Catalogue.ids(request.param("CourseIds") == null ? "" : request.param("CourseIds"));
        double total = 0;
        for (Integer id : ids) {
            JsonObject course = Catalogue.course(id);
            if (course == null) {
                return Reply.text("Error");
            }
            total += course.get("Price").getAsDouble() * course.get("DisCount").getAsDouble();
        }
        if (user == null || user.equals("null") || ids.isEmpty()) {
            return Reply.text("Error");
        }
        String number = "O" + System.nanoTime();
        if (!weChat) {
            return Reply.text("out_trade_no=" + number + "&total_amount=" + String.format("%.2f", total)
                    + "&subject=courses " + ids + "&buyer=" + user);
        }
        JsonObject order = new JsonObject();
        order.addProperty("appid", "wx-replacement");
        order.addProperty("partnerid", "replacement");
        order.addProperty("prepayid", number);
        order.addProperty("package", "Sign=WXPay");
        order.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("sign", Integer.toHexString((number + total).hashCode()));
        return Reply.json(order.toString());
    }
}
