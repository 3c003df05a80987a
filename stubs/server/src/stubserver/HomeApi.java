// Part of the server stand-in for the hospital's servers: the Home area's endpoints (offers, services,
// request categories, notifications, device id) and the file hosts' uploaded pictures.
package stubserver;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Routes r) {
        Handler picture = req -> {
            String name = req.path.replaceFirst("^(assets/images/Uploads|icons)/", "");
            if (!Json.write(Store.data).contains(name)) return Reply.json(404, Map.of("error", "no such picture"));
            return new Reply(200, "image/png", Files.readAllBytes(Store.dir().resolve("placeholder.png")));
        };
        r.add("assets/images/Uploads/*", picture);
        r.add("icons/*", picture);
        r.add("Dash/GetAllOffers", req -> {
            List<Map<String, Object>> offers = new ArrayList<>();
            List<Map<String, Object>> banners = new ArrayList<>();
            String patient = String.valueOf(req.json().getOrDefault("patientID", 0));
            for (Map<String, Object> o : Store.list("home_offers")) {
                if (!Boolean.TRUE.equals(o.get("AllPatients")) && !patient.equals(String.valueOf(o.get("Patient_ID")))) continue;
                (Boolean.TRUE.equals(o.get("IsOffer")) ? offers : banners).add(o);
            }
            return Dash.ok(req, "PatientID", patient, "Offers", offers, "Banners", banners);
        });
        r.add("Dash/GetAllServices", req -> Dash.ok(req, "Services", Store.list("home_services")));
        r.add("Dash/GetRequestsCategories", req -> Dash.ok(req, "lstRequestsCategories", Store.list("home_request_categories")));
        r.add("Dash/UpdateDeviceID", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            p.put("DeviceID", req.str("device_ID"));
            return Dash.ok(req);
        });
        r.add("Dash/GetMyNotifications", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            List<Map<String, Object>> mine = mine(p);
            long notSeen = mine.stream().filter(n -> !Boolean.TRUE.equals(n.get("Seen"))).count();
            return Dash.ok(req, "NotSeen", notSeen, "IsPatient", true, "Patient_ID", p.get("PatientID"), "Notifications", mine);
        });
        r.add("Dash/SetNotificationSeen", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            for (Map<String, Object> n : mine(p)) {
                if (String.valueOf(n.get("Notification_ID")).equals(req.str("Notification_ID"))) {
                    n.put("Seen", true);
                    return Dash.ok(req);
                }
            }
            return Dash.refuse(req, 0, "No such notification.");
        });
        r.add("Dash/DeleteMyNotifications", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Object ids = req.json().get("lstNotificationIDs");
            List<String> chosen = new ArrayList<>();
            if (ids instanceof List<?> l) l.forEach(id -> chosen.add(String.valueOf(((Number) id).longValue())));
            Store.list("home_notifications").removeIf(n -> String.valueOf(n.get("Patient_ID")).equals(String.valueOf(p.get("PatientID")))
                    && (ids == null || chosen.contains(String.valueOf(n.get("Notification_ID")))));
            return Dash.ok(req);
        });
    }

    private static List<Map<String, Object>> mine(Map<String, Object> p) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : Store.list("home_notifications")) {
            if (String.valueOf(n.get("Patient_ID")).equals(String.valueOf(p.get("PatientID")))) mine.add(n);
        }
        return mine;
    }
}
