// Part of the server stand-in for the hospital's servers: HTTPS on 127.0.0.1:443 and :4433, routing by path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final String KEYSTORE_PASSWORD = "standin";
    static final int[] PORTS = {443, 4433};

    /** Endpoint modules; adding one is one entry here. */
    static final List<Consumer<Routes>> MODULES = List.of(
            AdminApi::register,
            AccountApi::register,
            Payments::register,
            SettingsApi::register,
            HomeApi::register,
            ProfileApi::register,
            DoctorsApi::register,
            WalkInApi::register,
            RoomsApi::register,
            AmbulanceApi::register,
            ValetApi::register,
            ServicesApi::register,
            PharmacyApi::register,
            MealApi::register);

    private static final Routes routes = new Routes();
    private static boolean started;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once; returns at once when it already runs (in this or another classloader). */
    public static synchronized void start() throws Exception {
        if (started) return;
        Store.reset();
        MODULES.forEach(m -> m.accept(routes));
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = java.nio.file.Files.newInputStream(Store.dir().resolve("standin.p12"))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (int port : PORTS) {
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), port), 0);
            } catch (BindException e) {
                started = true;
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StandInServer::handle);
            server.setExecutor(executor);
            server.start();
        }
        started = true;
    }

    /** The route key: the path after "company/api/v1/", else after the last "/api/", else the path itself. */
    static String routeKey(String path) {
        path = path.replaceAll("/+", "/");
        int meal = path.indexOf("company/api/v1/");
        if (meal >= 0) return path.substring(meal + "company/api/v1/".length());
        int api = path.lastIndexOf("/api/");
        if (api >= 0) return path.substring(api + "/api/".length());
        return path.substring(1);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String key = routeKey(ex.getRequestURI().getPath());
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Req req = new Req(ex.getRequestMethod(), key, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), raw);
            Integer failure = Store.failures.get(key);
            Handler h = routes.find(key);
            if (failure != null) {
                reply = Reply.json(failure, Map.of("Status_Code", 0, "Status_Message", "Stand-in failure"));
            } else if (h == null) {
                reply = Reply.json(404, Map.of("Status_Code", 0, "Status_Message", "No route " + key));
            } else {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Map.of("Status_Code", 0, "Status_Message", String.valueOf(e)));
        }
        System.out.println("stand-in: " + ex.getRequestMethod() + " " + key + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
