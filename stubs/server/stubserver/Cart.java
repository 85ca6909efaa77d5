// Cart and bought courses of the replacement server (alipay/...). ShoppingCart over Store.cart
// ("user|courseId" in the order added): UserName alone lists the ids ("Error" for an empty cart;
// bought courses leave it), with CourseIds (a comma list) adds them, with Del removes one.
// PurchursedList: the user's orders from Store.orders, which only a test's own Store.buy writes,
// each priced from stubdata/courses.json (price times its discount).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class Cart {
    private Cart() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("/alipay/ShoppingCart", request -> cart(store, request));
        server.on("/alipay/PurchursedList", request -> {
            String user = request.param("UserName");
            JsonArray out = new JsonArray();
            synchronized (store.orders) {
                for (Map.Entry<String, JsonObject> order : store.orders.entrySet()) {
                    String[] key = order.getKey().split("\\|");
                    if (key[0].equals(user)) {
                        JsonObject row = order.getValue().deepCopy();
                        row.addProperty("CourseId", Integer.parseInt(key[1]));
                        row.addProperty("Price", price(Integer.parseInt(key[1])));
                        out.add(row);
                    }
                }
            }
            return Reply.json(out.toString());
        });
    }

    private static Reply cart(Store store, Request request) {
        String user = request.param("UserName");
        if (user == null) {
            return Reply.text("Error");
        }
        if (request.param("Del") != null) {
            store.cart.remove(user + "|" + request.param("Del"));
            return Reply.text("Success");
        }
        if (request.param("CourseIds") != null) {
            for (Integer id : Catalogue.ids(request.param("CourseIds"))) {
                store.cart.add(user + "|" + id);
            }
            return Reply.text("Success");
        }
        List<String> ids = new ArrayList<>();
        synchronized (store.cart) {
            for (String entry : store.cart) {
                if (entry.startsWith(user + "|") && !store.purchases.contains(entry)) {
                    ids.add(entry.substring(user.length() + 1));
                }
            }
        }
        return Reply.text(ids.isEmpty() ? "Error" : String.join(",", ids));
    }

    /** What the course costs: its price times its discount, to the cent. */
    private static double price(int id) {
        JsonObject course = Catalogue.course(id);
        if (course == null) {
            return 0;
        }
        return BigDecimal.valueOf(course.get("Price").getAsDouble() * course.get("DisCount").getAsDouble())
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
