// Part of the server stand-in for the hospital's servers: one request, as handlers see it.
package stubserver;

import com.sun.net.httpserver.Headers;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    public final byte[] raw;
    /** The parsed JSON body, or null when the body is not JSON. */
    public final Object body;
    /** Multipart form parts by field name; empty unless the body is multipart/form-data. */
    public final Map<String, Part> parts;

    public static final class Part {
        public String filename;
        public String contentType;
        public byte[] data;
    }

    Req(String method, String path, Map<String, String> query, Headers headers, byte[] raw) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.raw = raw;
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            body = null;
            parts = multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") || text.startsWith("[") ? Json.parse(text) : null;
            parts = Map.of();
        }
    }

    /** The JSON body as an object, empty when there is none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> json() {
        return body instanceof Map ? (Map<String, Object>) body : new LinkedHashMap<>();
    }

    /** A JSON body field as text, or null. */
    public String str(String key) {
        Object v = json().get(key);
        return v == null ? null : v.toString();
    }

    /** The token after "Bearer " in the Authorization header, or null. */
    public String bearer() {
        String a = headers.getFirst("Authorization");
        return a != null && a.startsWith("Bearer ") ? a.substring(7) : null;
    }

    private static Map<String, Part> multipart(byte[] raw, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int at = text.indexOf(sep);
        while (at >= 0) {
            int headStart = at + sep.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + sep, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(headStart, headEnd);
            Part p = new Part();
            p.data = Arrays.copyOfRange(raw, headEnd + 4, next);
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            if (name != null) parts.put(name, p);
            at = next + 2;
        }
        return parts;
    }

    private static String attr(String line, String name) {
        int k = line.indexOf("; " + name + "=\"");
        if (k < 0) return null;
        int start = k + name.length() + 4;
        return line.substring(start, line.indexOf('"', start));
    }
}
