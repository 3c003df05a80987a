// Part of the server stand-in for the hospital's servers: the Meal area's endpoints.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class MealApi {
    private MealApi() {
    }

    static void register(Routes r) {
        r.add("generateToken", req -> {
            String user = req.str("userName");
            Map<String, Object> m = new LinkedHashMap<>();
            if (user == null || user.isBlank()) {
                m.put("statusCode", 0);
                m.put("message", "userName is required");
                return Reply.json(m);
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("token", UUID.randomUUID().toString());
            t.put("userName", user);
            Store.list("meal_tokens").add(t);
            m.put("statusCode", 1);
            m.put("accessToken", t.get("token"));
            return Reply.json(m);
        });
    }
}
