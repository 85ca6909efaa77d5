// Lottery endpoints of the replacement server, over stubdata/lottery.json (the prizes and the
// users' chances). The chances (myservlet5/LotteryServlet on learn.example:8998): with a CourseId, a new
// chance's serial when the user passed that course's paper and has no chance for it yet, else
// "Fail"; with the UserName only, the user's chances and won prizes as the app's LottoryBean list.
// The lottery page (portal.example/lottery/index.html?SerialNumber=) draws a prize for an
// unused, unexpired chance and shows it; a used, expired or unknown serial draws nothing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Lottery {
    static final String PAGE = "http://portal.example/lottery/index.html?SerialNumber=";

    private final Store store;
    private final List<JsonObject> prizes = new ArrayList<>();
    private final int validDays;
    /** Every chance, drawn or not: UserName, SerialNumber, CourseId, Actived, PrizeId once drawn. */
    private final List<JsonObject> chances = new ArrayList<>();
    private final Random random = new Random();

    private Lottery(Store store) {
        this.store = store;
        JsonObject data = Store.read("lottery.json").getAsJsonObject();
        for (JsonElement prize : data.getAsJsonArray("prizes")) {
            prizes.add(prize.getAsJsonObject());
        }
        validDays = data.get("validDays").getAsInt();
        for (JsonElement chance : data.getAsJsonArray("chances")) {
            chances.add(chance.getAsJsonObject());
        }
    }

    static void register(StubServer server) {
        Lottery lottery = new Lottery(server.store);
        server.on("/myservlet5/LotteryServlet", lottery::servlet);
        server.on("/lottery/index.html", lottery::page);
    }

    private Reply servlet(Request request) {
        String user = String.valueOf(request.param("UserName"));
        String courseId = request.param("CourseId");
        synchronized (chances) {
            if (courseId == null) {
                JsonArray list = new JsonArray();
                for (JsonObject chance : chances) {
                    if (chance.get("UserName").getAsString().equals(user)) {
                        list.add(bean(chance));
                    }
                }
                return Reply.json(list.toString());
            }
            Integer course = Catalogue.number(courseId);
            if (course == null || !store.users.containsKey(user) || !store.passes.contains(user + "|" + courseId)) {
                return Reply.text("Fail");
            }
            for (JsonObject chance : chances) {
                if (chance.get("UserName").getAsString().equals(user) && chance.get("CourseId").getAsInt() == course) {
                    return Reply.text("Fail");
                }
            }
            String serial;
            do {
                serial = "LT" + (10000000 + random.nextInt(90000000));
            } while (find(serial) != null);
            JsonObject chance = new JsonObject();
            chance.addProperty("UserName", user);
            chance.addProperty("SerialNumber", serial);
            chance.addProperty("CourseId", course);
            chance.addProperty("Actived", 0);
            chance.addProperty("ExpiryDate", format(new Date(System.currentTimeMillis() + validDays * 86400000L)));
            chances.add(chance);
            return Reply.text(serial);
        }
    }

    private Reply page(Request request) {
        String serial = request.param("SerialNumber");
        String text;
        synchronized (chances) {
            JsonObject chance = serial == null ? null : find(serial);
            if (chance == null) {
                text = "没有这个抽奖码，无法抽奖。";
            } else if (chance.get("Actived").getAsInt() == 1) {
                text = "该抽奖码已抽过奖：" + prize(chance).get("WinAward").getAsString();
            } else if (expired(chance)) {
                text = "该抽奖码已过期，无法抽奖。";
            } else {
                JsonObject prize = prizes.get(random.nextInt(prizes.size()));
                chance.addProperty("PrizeId", prize.get("PrizeId").getAsInt());
                chance.addProperty("Actived", 1);
                chance.addProperty("LotterDate", format(new Date()));
                text = "恭喜您抽中：" + prize.get("WinAward").getAsString();
            }
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>抽奖</title></head>\n<body><p id=\"result\">"
                + text + "</p></body></html>\n";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A chance as the app's LottoryBean: Name is the course it was won in; a drawn one (Actived 1)
     * carries its prize's award and can be exchanged, an undrawn one the highest award it can win.
     */
    private JsonObject bean(JsonObject chance) {
        JsonObject bean = new JsonObject();
        int courseId = chance.get("CourseId").getAsInt();
        boolean drawn = chance.get("Actived").getAsInt() == 1;
        bean.addProperty("SerialNumber", chance.get("SerialNumber").getAsString());
        bean.addProperty("CourseId", courseId);
        JsonObject course = Catalogue.course(courseId);
        bean.addProperty("Name", course == null ? "" : course.get("Name").getAsString());
        bean.addProperty("Actived", drawn ? 1 : 0);
        bean.addProperty("IsExchange", drawn ? 1 : 0);
        bean.addProperty("IsExpired", expired(chance) ? 1 : 0);
        bean.addProperty("ExpiryDate", chance.get("ExpiryDate").getAsString());
        bean.addProperty("Url", PAGE + chance.get("SerialNumber").getAsString());
        if (drawn) {
            JsonObject prize = prize(chance);
            bean.addProperty("PrizeId", prize.get("PrizeId").getAsInt());
            bean.addProperty("WinAward", prize.get("WinAward").getAsString());
            bean.addProperty("LotterDate", chance.get("LotterDate").getAsString());
        } else {
            int top = 0;
            for (JsonObject prize : prizes) {
                top = Math.max(top, Integer.parseInt(prize.get("WinAward").getAsString().replaceAll("[^0-9]", "")));
            }
            bean.addProperty("WinAward", "最高" + top + "元现金券");
        }
        return bean;
    }

    private JsonObject find(String serial) {
        for (JsonObject chance : chances) {
            if (chance.get("SerialNumber").getAsString().equals(serial)) {
                return chance;
            }
        }
        return null;
    }

    private JsonObject prize(JsonObject chance) {
        for (JsonObject prize : prizes) {
            if (prize.get("PrizeId").getAsInt() == chance.get("PrizeId").getAsInt()) {
                return prize;
            }
        }
        throw new IllegalStateException("no prize " + chance.get("PrizeId"));
    }

    private static boolean expired(JsonObject chance) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(chance.get("ExpiryDate").getAsString()).before(new Date());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
