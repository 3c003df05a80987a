// Part of the server stand-in for the hospital's servers: the endpoint registry, keyed by route path.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class Routes {
    private final Map<String, Handler> handlers = new HashMap<>();

    /** Registers a handler; a key ending in "/*" also answers every path below it. */
    public void add(String key, Handler h) {
        handlers.put(key, h);
    }

    Handler find(String key) {
        Handler h = handlers.get(key);
        for (int cut = key.lastIndexOf('/'); h == null && cut > 0; cut = key.lastIndexOf('/', cut - 1)) {
            h = handlers.get(key.substring(0, cut) + "/*");
        }
        return h;
    }
}
