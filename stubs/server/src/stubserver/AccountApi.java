// Part of the server stand-in for the hospital's servers: Dash sign-in, sign-out, the signed-in e-mail, onboarding
// content, sign-up (hospital records, Sehaty Online persons, register), verification and reset codes, user name.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountApi {
    /** The profile fields the app reads from PatientProfile. */
    static final List<String> PROFILE = List.of("ID", "PatientID", "PatientFileNumber", "CivilID", "FirstName", "LastName",
            "EmaillAddress", "MobileNumber", "DOB", "Gender", "DocumentType", "DocumentValue", "NationalityID");

    private static final Random RANDOM = new Random();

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
        r.add("Dash/GetTutorialsContent", req -> Dash.ok(req, "Content", ProfileApi.localizedList(req, "tutorials")));
        r.add("Dash/GetPatientInformationByDash", req -> {
            Map<String, Object> rec = hospitalRecord(field(req, "patient_File_Number"), field(req, "civilID"));
            if (rec == null) return Dash.refuse(req, 0, "No hospital file matches the file number and civil ID.");
            Map<String, Object> profile = new LinkedHashMap<>();
            for (String k : List.of("FirstName", "LastName", "Birthdate", "Gender", "Email", "Mobile", "Nationality", "DocType", "DocId")) {
                profile.put(k, rec.get(k));
            }
            return Dash.ok(req, "Patient_File_Number", rec.get("Patient_File_Number"), "CivilID", rec.get("CivilID"),
                    "PatientProfile", profile, "NationalityCode", rec.get("NationalityCode"), "DocumentTypeName", rec.get("DocumentTypeName"));
        });
        r.add("Dash/LoginUsingSehatyOnline", req -> Dash.refuse(req, 0, "Sign in with Sehaty Online.", "PageURL", "https://mobileapp.example/SehatyOnline/Login"));
        r.add("SehatyOnline/Login", req -> {
            Map<String, String> form = form(req);
            Map<String, Object> person = Store.find("sehatyPersons", "UserName", form.get("username"));
            if (person != null && person.get("Password").equals(form.get("password"))) {
                String back = "https://mobileapp.example/SehatyOnline/Return?PatientID=" + person.get("Pers") + "&Pers=" + person.get("Pers");
                return Reply.html("<html><head><script>location.replace('" + back + "');</script></head><body></body></html>");
            }
            return Reply.html("<html><body><form method='post'>" + (req.method.equals("POST") ? "<p>Wrong user name or password.</p>" : "")
                    + "<input name='username'><input name='password' type='password'><button>Sign in</button></form></body></html>");
        });
        r.add("Dash/GetSehatyOnlineInformation", req -> {
            Map<String, Object> person = Store.find("sehatyPersons", "Pers", req.str("pers"));
            if (person == null) return Dash.refuse(req, 0, "Sehaty Online does not know this person.");
            Map<String, Object> p = new LinkedHashMap<>();
            for (String k : List.of("FirstName", "LastName", "Birthday", "Aliases")) p.put(k, person.get(k));
            return Dash.ok(req, "Pers", person.get("Pers"), "CernerPerson", List.of(p));
        });
        r.add("Dash/Register", req -> {
            String email = String.valueOf(req.str("emaillAddress")).trim();
            if (findByEmail("patients", "EmaillAddress", email) != null) return Dash.refuse(req, 0, "This e-mail is already registered.");
            Map<String, Object> rec = hospitalRecord("", String.valueOf(req.str("civilID")));
            boolean already = Boolean.parseBoolean(req.str("alreadyRegistered"));
            if (rec != null && !already) {
                return Dash.refuse(req, 2, "You already have a file at the hospital. Is this you?", "PatientProfile",
                        Map.of("FirstName", rec.get("FirstName"), "LastName", rec.get("LastName"), "Email", rec.get("Email"),
                                "Mobile", rec.get("Mobile"), "Patient", rec.get("Patient_File_Number")));
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("ID", Store.nextId());
            p.put("PatientID", Store.nextId());
            String file = req.str("patientFileNumber");
            p.put("PatientFileNumber", rec != null ? rec.get("Patient_File_Number") : file == null || file.isEmpty() ? String.valueOf(Store.nextId()) : file);
            p.put("CivilID", req.str("civilID"));
            p.put("FirstName", req.str("firstName"));
            p.put("LastName", req.str("lastName"));
            p.put("EmaillAddress", email);
            p.put("Password", req.str("password"));
            p.put("MobileNumber", req.str("mobileNumber"));
            p.put("DOB", req.str("dob"));
            p.put("Gender", req.str("gender"));
            p.put("DocumentType", req.str("documentType"));
            p.put("DocumentValue", req.str("documentValue"));
            p.put("NationalityID", req.str("nationalityID"));
            p.put("Notification", true);
            p.put("AccountState", -3);
            Store.list("patients").add(p);
            issueCode(email, 2);
            return Dash.ok(req, "Status_Message", "<p>Your account is made. Enter the code we sent to <b>" + email + "</b> to activate it.</p>");
        });
        r.add("Dash/ForgotPassword", req -> {
            String email = String.valueOf(req.str("email")).trim();
            if (findByEmail("patients", "EmaillAddress", email) == null) return Dash.refuse(req, 0, "This e-mail is not registered.");
            issueCode(email, Integer.parseInt(String.valueOf(req.str("type"))));
            return Dash.ok(req);
        });
        r.add("Dash/VerifyVerificationCode", req -> {
            String email = String.valueOf(req.str("email")).trim();
            Map<String, Object> code = lastCode(email);
            if (code == null || code.get("Used") != null || !code.get("Code").equals(req.str("verificationCode"))) {
                return Dash.refuse(req, 0, "The verification code is wrong.");
            }
            code.put("Used", true);
            Map<String, Object> p = findByEmail("patients", "EmaillAddress", email);
            if (((Number) code.get("Type")).intValue() == 2) p.put("AccountState", 1);
            return Dash.ok(req);
        });
        r.add("Dash/SetNewPassword", req -> {
            String email = String.valueOf(req.str("email")).trim();
            Map<String, Object> code = lastCode(email);
            if (code == null || code.get("Used") == null || ((Number) code.get("Type")).intValue() != 1 || code.get("Reset") != null) {
                return Dash.refuse(req, 0, "Verify the code sent to your e-mail first.");
            }
            code.put("Reset", true);
            Map<String, Object> p = findByEmail("patients", "EmaillAddress", email);
            p.put("Password", req.str("password"));
            return Dash.ok(req, "ID", p.get("ID"), "Password", "", "Status_Message", "Your password is changed.");
        });
        r.add("Dash/ShowUserName", req -> {
            Map<String, Object> p = Store.find("patients", "CivilID", field(req, "civilid"));
            if (p == null) return Dash.refuse(req, 0, "No account is registered with this civil ID.");
            return Dash.ok(req, "UserName", p.get("EmaillAddress"), "MobileNumber", p.get("MobileNumber"));
        });
    }

    /** A body field by name, ignoring case (callers spell the same field differently); "" when absent. */
    static String field(Req req, String name) {
        for (Map.Entry<String, Object> e : req.json().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue() != null) return e.getValue().toString().trim();
        }
        return "";
    }

    /** The hospital file matching a file number (or civil ID given in its place) and a civil ID; either may be empty, not both. */
    static Map<String, Object> hospitalRecord(String file, String civil) {
        if (file.isEmpty() && civil.isEmpty()) return null;
        for (Map<String, Object> rec : Store.list("hospitalRecords")) {
            boolean fileOk = file.isEmpty() || file.equals(rec.get("Patient_File_Number")) || file.equals(rec.get("CivilID"));
            if (fileOk && (civil.isEmpty() || civil.equals(rec.get("CivilID")))) return rec;
        }
        return null;
    }

    /** Issues a new code for the e-mail (type 1 password reset, 2 account activation) and "sends" it. */
    static void issueCode(String email, int type) {
        String code = String.format("%05d", RANDOM.nextInt(100000));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Email", email);
        c.put("Code", code);
        c.put("Type", type);
        Store.list("verificationCodes").add(c);
        Store.send("email", email, code);
    }

    static Map<String, Object> lastCode(String email) {
        Map<String, Object> last = null;
        for (Map<String, Object> c : Store.list("verificationCodes")) {
            if (String.valueOf(c.get("Email")).equalsIgnoreCase(email)) last = c;
        }
        return last;
    }

    static Map<String, String> form(Req req) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : new String(req.raw, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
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
