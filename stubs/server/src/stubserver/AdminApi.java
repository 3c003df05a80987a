// Part of the server stand-in for the hospital's servers: the control paths only tests call.
package stubserver;

import java.util.Map;

final class AdminApi {
    private AdminApi() {
    }

    static void register(Routes r) {
        r.add("__test/reset", req -> {
            Store.reset();
            return ok();
        });
        r.add("__test/state", req -> Reply.json(Store.get(req.query.get("key"))));
        r.add("__test/paid", req -> Payments.markPaid(req.query.get("id")) ? ok()
                : Reply.json(404, Map.of("error", "no such payment")));
        r.add("__test/outbox", req -> Reply.json(Store.list("outbox")));
        r.add("__test/set", req -> {
            Object value;
            try {
                value = Json.parse(req.query.get("value"));
            } catch (IllegalArgumentException e) {
                value = req.query.get("value");
            }
            Store.set(req.query.get("key"), value);
            return ok();
        });
        r.add("__test/fail", req -> {
            Store.failures.put(req.query.get("path"), Integer.parseInt(req.query.get("status")));
            return ok();
        });
    }

    private static Reply ok() {
        return Reply.json(Map.of("ok", true));
    }
}
