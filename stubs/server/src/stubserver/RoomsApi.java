// Part of the server stand-in for the hospital's servers: the Rooms area's endpoints (rooms, room requests, admission).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomsApi {
    static final String PDF_HOST = "https://files-a.example/Admission/";

    private RoomsApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetAllRooms", req -> Dash.ok(req, "Rooms", Store.list("rooms")));
        r.add("Dash/GetRoomById", req -> {
            Map<String, Object> room = Store.find("rooms", "Id", req.str("iD"));
            if (room == null) return Dash.refuse(req, 0, "The room was not found.");
            return Dash.ok(req, "ID", room.get("Id"), "Room", room);
        });
        r.add("Dash/RoomRequest", req -> {
            for (String k : List.of("name", "mobileNumber", "email", "desiredDateTime")) {
                if (req.str(k) == null || req.str(k).isBlank()) return Dash.refuse(req, 0, "Please enter the required fields.");
            }
            if (!req.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Dash.refuse(req, 0, "Please enter a valid e-mail.");
            if (Store.find("rooms", "Id", req.str("categoryID")) == null) return Dash.refuse(req, 0, "The room was not found.");
            Map<String, Object> row = new LinkedHashMap<>(req.json());
            row.put("ID", Store.nextId());
            Store.list("roomRequests").add(row);
            return Dash.ok(req, "ID", row.get("ID"));
        });

        r.add("Dash/GetAdmissionRequestsByPatientNo", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : Store.list("admissionRequests")) {
                if (String.valueOf(a.get("PatientID")).equals(String.valueOf(p.get("PatientID")))) mine.add(view(a));
            }
            return Dash.ok(req, "PatientNo", p.get("PatientID"), "lstPatientAdmissionRequests", mine);
        });
        r.add("Dash/GetAdmissionRequestsByRequestID", req -> {
            Map<String, Object> a = admission(req);
            if (a == null) return Dash.refuse(req, 0, "The admission request was not found.");
            List<Object> fields = new ArrayList<>();
            view(a).forEach((k, v) -> {
                fields.add(k);
                fields.add(v);
            });
            return Dash.ok(req, fields.toArray());
        });
        r.add("Dash/GetRoomBySAPID", req -> {
            Map<String, Object> c = Store.find("admissionRoomCategories", "Id", req.str("iD"));
            if (c == null) return Dash.refuse(req, 0, "The room category was not found.");
            return Dash.ok(req, "ID", c.get("Id"), "Room", c);
        });
        r.add("Dash/GetAvailableRooms", req -> {
            if (Dash.patient(req) == null) return Dash.refuse(req, 0, "Please sign in.");
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> room : Store.list("admissionRooms")) {
                if (String.valueOf(room.get("RoomCategory")).equals(req.str("RoomCategory")) && room.get("TakenBy") == null) {
                    free.add(Map.of("RoomNumber", room.get("RoomNumber"), "RoomCategory", room.get("RoomCategory")));
                }
            }
            return Dash.ok(req, "PatientID", req.str("PatientID"), "RoomCategory", req.str("RoomCategory"), "AvailableRooms_SAP", free);
        });
        r.add("Dash/SelfCheckInAdmissionRequest", req -> {
            Map<String, Object> a = admission(req);
            if (a == null) return Dash.refuse(req, 0, "The admission request was not found.");
            if (!Boolean.TRUE.equals(a.get("CanCheckInNow"))) return Dash.refuse(req, 0, "Self check-in is not open for this request.");
            if (((Number) a.get("SelfCheckInStatus")).intValue() == 1) return Dash.refuse(req, 2, "You are already checked in.");
            Map<String, Object> room = Store.find("admissionRooms", "RoomNumber", req.str("RoomNumber"));
            if (room == null || (room.get("TakenBy") != null && !String.valueOf(room.get("TakenBy")).equals(String.valueOf(a.get("RequestID"))))
                    || !String.valueOf(room.get("RoomCategory")).equals(a.get("RoomCategory"))) {
                return Dash.refuse(req, -2, "The room is no longer available, please choose another room.");
            }
            release(a);
            room.put("TakenBy", a.get("RequestID"));
            a.put("RoomNumber", room.get("RoomNumber"));
            a.put("WardNumber", room.get("WardNumber"));
            a.put("EmailAddress", req.str("EmailAddress"));
            a.put("PaymentMethod", req.json().getOrDefault("PaymentMethod", 0));
            if (!paid(a)) {
                Map<String, Object> pay = Payments.create("Admission", a.get("Price"));
                pay.put("patient", a.get("PatientID"));
                pay.put("request", a.get("RequestID"));
                a.put("PaymentID", pay.get("id"));
                a.put("PaymentURL", pay.get("url"));
                a.put("AdmissionStatus", "Awaiting payment");
                return Dash.ok(req, "RequestID", a.get("RequestID"), "PaymentURL", pay.get("url"));
            }
            a.put("SelfCheckInStatus", 1);
            a.put("SelfCheckInStatusName", "Checked in");
            a.put("CheckedInFromHospitalOrPhone", 2);
            a.put("AdmissionStatus", "Checked in");
            return Dash.ok(req, "RequestID", a.get("RequestID"));
        });
        r.add("Dash/RequestUpgrade", req -> {
            Map<String, Object> a = admission(req);
            if (a == null) return Dash.refuse(req, 0, "The admission request was not found.");
            if (Boolean.TRUE.equals(a.get("RequestUpgrade"))) return Dash.refuse(req, 0, "An upgrade was already requested.");
            if (paid(a)) return Dash.refuse(req, 0, "A paid request cannot be upgraded.");
            a.put("RequestUpgrade", true);
            return Dash.ok(req, "RequestID", a.get("RequestID"));
        });
        r.add("Dash/CancelAdmissionRequests", req -> {
            Map<String, Object> a = admission(req);
            if (a == null) return Dash.refuse(req, 0, "The admission request was not found.");
            if (paid(a)) return Dash.refuse(req, 0, "A paid request cannot be cancelled.");
            release(a);
            a.put("RoomNumber", "");
            a.put("WardNumber", "");
            a.put("PaymentURL", "");
            a.remove("PaymentID");
            a.put("CanCheckInNow", false);
            a.put("AdmissionStatus", "Cancelled");
            return Dash.ok(req, "RequestID", a.get("RequestID"));
        });
        r.add("Dash/GetAdmissionServices", req -> {
            Map<String, Object> a = Store.find("admissionRequests", "AdmissionSapID", req.str("AdmissionSapID"));
            if (a == null) return Dash.refuse(req, 0, "The admission was not found.");
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> s : Store.list("admissionServices")) {
                if (String.valueOf(s.get("AdmissionSapID")).equals(req.str("AdmissionSapID"))) services.add(s);
            }
            return Dash.ok(req, "AdmissionSapID", a.get("AdmissionSapID"), "ServicesList_SAP", services);
        });
        r.add("Dash/GetAdmissionPDF", req -> {
            Map<String, Object> a = Store.find("admissionRequests", "FinancialFileName", req.str("FileName"));
            if (a == null || req.str("FileName").isEmpty()) return Dash.refuse(req, 0, "PDF Not Available");
            return Dash.ok(req, "FileName", a.get("FinancialFileName"), "DownloadURl", PDF_HOST + a.get("FinancialFileName"));
        });
        r.add("Admission/*", req -> {
            Map<String, Object> a = Store.find("admissionRequests", "FinancialFileName", req.path.substring("Admission/".length()));
            if (a == null) return Reply.json(404, Map.of("error", "no such file"));
            return Reply.pdf("Admission " + a.get("RequestID") + ": " + a.get("SurgeryName") + ", " + a.get("Price") + " KD");
        });
    }

    /** The signed-in patient's admission request named by RequestID, or null. */
    private static Map<String, Object> admission(Req req) {
        Map<String, Object> p = Dash.patient(req);
        Map<String, Object> a = Store.find("admissionRequests", "RequestID", req.str("RequestID"));
        if (p == null || a == null || !String.valueOf(a.get("PatientID")).equals(String.valueOf(p.get("PatientID")))) return null;
        return a;
    }

    private static boolean paid(Map<String, Object> a) {
        return Boolean.TRUE.equals(a.get("IsPaid")) || (a.get("PaymentID") != null && Payments.isPaid(a.get("PaymentID").toString()));
    }

    /** The request as the app reads it: payment state taken from the billing service. */
    private static Map<String, Object> view(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.remove("PaymentID");
        if (paid(a)) {
            m.put("IsPaid", true);
            if (a.get("PaymentID") != null) m.put("PaidFromHospitalOrPhone", 2);
        }
        return m;
    }

    private static void release(Map<String, Object> a) {
        for (Map<String, Object> room : Store.list("admissionRooms")) {
            if (String.valueOf(room.get("TakenBy")).equals(String.valueOf(a.get("RequestID")))) room.put("TakenBy", null);
        }
    }
}
