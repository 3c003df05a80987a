// Part of the server stand-in for the hospital's servers: the Profile area's endpoints (profile editing,
// notification setting, content screens, social links, FAQ, feedback, complaints and their uploads).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetContentByScreenID", req -> {
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> row : Store.list("profileContent")) {
                if (String.valueOf(row.get("ScreenID")).equals(req.str("screenID"))) {
                    Map<String, Object> c = localized(req, row);
                    c.remove("ScreenID");
                    content.add(c);
                }
            }
            if (content.isEmpty()) return Dash.refuse(req, 0, "No content for this screen.");
            return Dash.ok(req, "ScreenID", Long.valueOf(req.str("screenID")), "Content", content);
        });
        r.add("Dash/GetDocumentTypes", req -> Dash.ok(req, "DocumentTypes", localizedList(req, "profileDocumentTypes")));
        r.add("Dash/GetAllNationalities", req -> Dash.ok(req, "Nationalities", localizedList(req, "profileNationalities")));
        r.add("Dash/GetFeedbackTypes", req -> Dash.ok(req, "FeedbackType", localizedList(req, "profileFeedbackTypes")));
        r.add("Dash/GetSocialMediaLinks", req -> Dash.ok(req, "SocialMediaItems", Store.list("profileSocialMedia")));
        r.add("Dash/GetFAQ", req -> Dash.ok(req, "FAQItems", localizedList(req, "profileFAQ")));

        r.add("Dash/SetNotification", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null || !String.valueOf(p.get("PatientID")).equals(req.str("patient_ID"))) return Dash.refuse(req, 0, "Please sign in.");
            p.put("Notification", req.json().get("notification"));
            return Dash.ok(req);
        });
        r.add("Dash/GetPatientProfile", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> doc = Store.find("profileDocumentTypes", "DocID", p.get("DocumentType"));
            Map<String, Object> nat = Store.find("profileNationalities", "Code", p.get("NationalityID"));
            return Dash.ok(req, "Patient_ID", p.get("PatientID"), "PatientProfile", AccountApi.profile(p),
                    "DocumentTypeName", doc == null ? null : doc.get("DocName"), "Nationality", nat == null ? null : nat.get("Text"));
        });
        r.add("Dash/UpdateProfile", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            copy(req, p, "firstName", "FirstName");
            copy(req, p, "lastName", "LastName");
            copy(req, p, "civilID", "CivilID");
            copy(req, p, "documentType", "DocumentType");
            copy(req, p, "documentValue", "DocumentValue");
            copy(req, p, "mobileNumber", "MobileNumber");
            copy(req, p, "gender", "Gender");
            copy(req, p, "nationalityID", "NationalityID");
            String dob = req.str("dob");
            if (dob != null && !dob.isEmpty()) p.put("DOB", dob.contains("T") ? dob : dob + "T00:00:00");
            return Dash.refuse(req, 1, "Your profile has been updated.", "PatientProfile", AccountApi.profile(p));
        });
        r.add("Dash/EditPassword", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null || !String.valueOf(p.get("ID")).equals(req.str("iD"))) return Dash.refuse(req, 0, "Please sign in.");
            if (!p.get("Password").equals(req.str("oldPassword"))) return Dash.refuse(req, 0, "The old password is wrong.");
            String password = req.str("password");
            if (password == null || password.length() < 8) return Dash.refuse(req, 0, "The password must have at least 8 characters.");
            p.put("Password", password);
            return Dash.refuse(req, 1, "Your password has been changed. Please log in again.", "ID", p.get("ID"));
        });
        r.add("Dash/EditEmail", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null || !String.valueOf(p.get("ID")).equals(req.str("iD"))) return Dash.refuse(req, 0, "Please sign in.");
            String email = String.valueOf(req.str("emailAddress")).trim();
            Map<String, Object> other = AccountApi.findByEmail("patients", "EmaillAddress", email);
            if (other != null && other != p) return Dash.refuse(req, 0, "This e-mail is already used by another account.");
            p.put("EmaillAddress", email);
            return Dash.refuse(req, 1, "Your e-mail has been changed. Please log in again.", "ID", p.get("ID"), "EmailAddress", email);
        });

        r.add("Dash/Inquiry", req -> {
            if (Store.find("profileFeedbackTypes", "FeedbackType_ID", req.str("feedBackTypeID")) == null) {
                return Dash.refuse(req, 0, "Please choose the feedback type.");
            }
            String email = req.str("email");
            String message = req.str("message");
            if (email == null || !email.contains("@") || message == null || message.isBlank()) {
                return Dash.refuse(req, 0, "Please enter your e-mail and message.");
            }
            Map<String, Object> p = Dash.patient(req);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", Store.nextId());
            row.put("PatientID", p == null ? null : p.get("PatientID"));
            row.put("FeedBackTypeID", Long.valueOf(req.str("feedBackTypeID")));
            row.put("Email", email);
            row.put("PhoneNumber", req.str("PhoneNumber"));
            row.put("Message", message);
            Store.list("profileInquiries").add(row);
            return Dash.refuse(req, 1, "Thank you, your feedback has been sent.", "ID", row.get("ID"),
                    "FeedBackTypeID", row.get("FeedBackTypeID"), "Email", email, "Message", message);
        });
        r.add("Dash/UploadFile", req -> {
            Req.Part file = req.parts.get("file");
            if (file == null || file.data.length == 0) return Dash.refuse(req, 0, "No file was uploaded.");
            String name = Store.nextId() + "_" + (file.filename == null ? "file" : file.filename);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("FileName", name);
            row.put("ContentType", file.contentType);
            row.put("Size", file.data.length);
            Store.list("profileUploads").add(row);
            return Dash.ok(req, "FilesNames", List.of(name));
        });
        r.add("Dash/SendPatientComplain", req -> {
            for (String k : List.of("Image1", "Image2", "Image3", "Audio")) {
                String name = req.str(k);
                if (name != null && !name.isEmpty() && Store.find("profileUploads", "FileName", name) == null) {
                    return Dash.refuse(req, 0, "The attachment " + name + " was not uploaded.");
                }
            }
            if (req.str("Message") == null || req.str("Message").isBlank()) return Dash.refuse(req, 0, "Please enter your complaint.");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", Store.nextId());
            for (String k : List.of("Name", "Email", "Phone", "Message", "Image1", "Image2", "Image3", "Audio", "HospitalOrClinic")) {
                row.put(k, req.json().get(k));
            }
            row.put("IsClosed", false);
            Store.list("profileComplaints").add(row);
            Map<String, Object> answer = new LinkedHashMap<>(row);
            answer.remove("ID");
            List<Object> fields = new ArrayList<>();
            answer.forEach((k, v) -> {
                fields.add(k);
                fields.add(v);
            });
            return Dash.ok(req, fields.toArray());
        });
    }

    private static void copy(Req req, Map<String, Object> p, String from, String to) {
        String v = req.str(from);
        if (v != null && !v.isEmpty()) p.put(to, v);
    }

    /** The rows of a seeded list; for language 2 each Arabic text (field + "_ar") replaces its field. */
    static List<Map<String, Object>> localizedList(Req req, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Store.list(key)) out.add(localized(req, row));
        return out;
    }

    private static Map<String, Object> localized(Req req, Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().endsWith("_ar")) m.put(e.getKey(), e.getValue());
        }
        if ("2".equals(req.str("language_ID"))) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (e.getKey().endsWith("_ar")) m.put(e.getKey().substring(0, e.getKey().length() - 3), e.getValue());
            }
        }
        return m;
    }
}
