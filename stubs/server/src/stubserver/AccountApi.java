// Part of the server stand-in for the hospital's servers: Dash sign-in, sign-out and the signed-in e-mail.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {
    /** The profile fields the app reads from PatientProfile. */
    static final List<String> PROFILE = List.of("ID", "PatientID", "PatientFileNumber", "CivilID", "FirstName", "LastName",
            "EmaillAddress", "MobileNumber", "DOB", "Gender", "DocumentType", "DocumentValue", "NationalityID");

    private AccountApi() {
    }

    static void register(Routes r) {
        r.add("Dash/SignIn", req -> {
            String email = String.valueOf(req.str("email")).trim();
            String password = req.str("password");
            Map<String, Object> driver = findByEmail("drivers", "Email", email);
            if (driver != null && driver.get("Password").equals(password)) {
                Map<String, Object> d = new LinkedHashMap<>(driver);
                d.remove("Password");
                return Dash.ok(req, "Driver", d, "APIToken", session(driver.get("ID")), "TokenExpireDate", expiry());
            }
            Map<String, Object> p = findByEmail("patients", "EmaillAddress", email);
            if (p == null || !p.get("Password").equals(password)) {
                return Dash.refuse(req, 0, "The e-mail or the password is wrong.");
            }
            int state = ((Number) p.getOrDefault("AccountState", 1)).intValue();
            if (state != 1) return Dash.refuse(req, state, "The account is not activated yet.");
            p.put("DeviceID", req.str("deviceID"));
            return Dash.ok(req, "PatientProfile", profile(p),
                    "PatientSetting", Map.of("ID", p.get("ID"), "PatientID", p.get("PatientID"), "Notification", p.get("Notification")),
                    "APIToken", session(p.get("PatientID")), "TokenExpireDate", expiry());
        });
        r.add("Dash/UpdatePatientEmail", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            return Dash.ok(req);
        });
        r.add("Dash/LogOut", req -> {
            Store.list("sessions").removeIf(s -> s.get("token").equals(req.bearer()));
            return Dash.ok(req);
        });
    }

    static Map<String, Object> findByEmail(String key, String field, String email) {
        for (Map<String, Object> row : Store.list(key)) {
            if (String.valueOf(row.get(field)).equalsIgnoreCase(email)) return row;
        }
        return null;
    }

    static Map<String, Object> profile(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : PROFILE) m.put(k, p.get(k));
        return m;
    }

    /** A new API token for the signed-in patient or driver. */
    static String session(Object id) {
        String token = UUID.randomUUID().toString();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("token", token);
        s.put("PatientID", id);
        Store.list("sessions").add(s);
        return token;
    }

    static String expiry() {
        return LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
