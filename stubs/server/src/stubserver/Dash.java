// Part of the server stand-in for the hospital's servers: the Dash API's answer envelope and signed-in caller.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Dash {
    private Dash() {
    }

    /** A success answer: Status_Code 1 with the given fields. */
    public static Reply ok(Req req, Object... fields) {
        return Reply.json(answer(req, 1, "Success", fields));
    }

    /** A refusal the app branches on: HTTP 200 with the given Status_Code and message. */
    public static Reply refuse(Req req, int code, String message, Object... fields) {
        return Reply.json(answer(req, code, message, fields));
    }

    private static Map<String, Object> answer(Req req, int code, String message, Object... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status_Code", code);
        m.put("Status_Message", message);
        m.put("Language_ID", req.str("language_ID") == null ? "1" : req.str("language_ID"));
        for (int i = 0; i + 1 < fields.length; i += 2) m.put((String) fields[i], fields[i + 1]);
        return m;
    }

    /** The patient row whose API token the request carries, or null for a guest or an unknown token. */
    public static Map<String, Object> patient(Req req) {
        Map<String, Object> session = Store.find("sessions", "token", req.bearer());
        return session == null ? null : Store.find("patients", "PatientID", session.get("PatientID"));
    }
}
