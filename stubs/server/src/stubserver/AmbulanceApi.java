// Part of the server stand-in for the hospital's servers: the Ambulance area's endpoints (patient requests, payment,
// the driver's ride steps and location) and the reverse geocoding the request form uses.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AmbulanceApi {
    /** Request statuses: 2 priced and waiting for payment, 3 paid, 4 ride started, 5 picked up, 6 cancelled by the
     * driver, 7 delivered, 8 cancelled by the patient. */
    static final Map<Integer, String> STATUS = Map.of(1, "New", 2, "Approved", 3, "Confirmed", 4, "On the way",
            5, "Picked up", 6, "Cancelled by the hospital", 7, "Delivered", 8, "Cancelled");
    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private AmbulanceApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetDriverRequestID", req -> {
            List<Map<String, Object>> mine = owned(req);
            Map<String, Object> current = null;
            for (Map<String, Object> row : mine) {
                if (current == null || status(row) == 4 || status(row) == 5) current = row;
            }
            if (current == null) {
                return Dash.ok(req, "Status", 0, "Driver_ID", 0, "Request_ID", 0);
            }
            boolean riding = status(current) == 4 || status(current) == 5;
            return Dash.refuse(req, riding ? -2 : 1, riding ? "Your ambulance is already on its way." : "Success",
                    "Status", status(current), "Driver_ID", current.get("DriverID"), "Request_ID", current.get("RequestID"));
        });
        r.add("Dash/AmbulanceRequest", req -> {
            for (String k : List.of("name", "mobileNumber", "email", "age", "area", "block", "street", "building_House",
                    "desiredDate", "desiredTime")) {
                if (req.str(k) == null || req.str(k).isBlank()) return Dash.refuse(req, 0, "Please fill in all the required fields.");
            }
            Map<String, Object> p = Dash.patient(req);
            Map<String, Object> row = new LinkedHashMap<>();
            long id = Store.nextId();
            row.put("ID", id);
            row.put("RequestID", id);
            row.put("PATNR", p == null ? 0 : p.get("PatientID"));
            row.put("Name", req.str("name"));
            row.put("CreatedDate", LocalDate.now().format(US_DATE));
            row.put("DesiredDate", LocalDate.parse(req.str("desiredDate")).format(US_DATE));
            row.put("DesiredTime", req.str("desiredTime"));
            row.put("Gender", req.str("gender"));
            row.put("Age", req.str("age"));
            row.put("Area", req.str("area"));
            row.put("Block", req.str("block"));
            row.put("Street", req.str("street"));
            row.put("Avenue", req.str("avenue"));
            row.put("Building_House", req.str("building_House"));
            row.put("Additional_Directions", req.str("additional_Directions"));
            row.put("SpecialConsiderations", req.str("specialConsiderations"));
            row.put("MobileNumber", req.str("mobileNumber"));
            row.put("Email", req.str("email"));
            row.put("Latitude", number(req.json().get("latitude")));
            row.put("Longitude", number(req.json().get("longitude")));
            row.put("Device_ID", req.str("device_ID"));
            row.put("Status", 2);
            row.put("TotalAmount", ((Map<?, ?>) Store.get("ambulanceTariff")).get("TotalAmount"));
            row.put("IsPaid", false);
            row.put("PaymentMethod", 0);
            row.put("DriverID", Store.list("drivers").get(0).get("ID"));
            Store.list("ambulanceRequests").add(row);
            return Dash.ok(req, "RequestID", id);
        });
        r.add("Dash/GetAmbulanceRequestsByPatientNo", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : Store.list("ambulanceRequests")) {
                if (String.valueOf(row.get("PATNR")).equals(String.valueOf(p.get("PatientID")))) list.add(patientView(row));
            }
            return Dash.ok(req, "PATNR", p.get("PatientID"), "lstPatientRequests", list);
        });
        r.add("Dash/GetAmbulanceRequestDetails", req -> {
            Map<String, Object> row = patientsRequest(req);
            if (row == null) return Dash.refuse(req, 0, "No such request.");
            return Reply.json(withStatus(req, patientView(row), 1, "Success"));
        });
        r.add("Dash/GeneratPaymentLinkOfAmbulanceRequest", req -> {
            Map<String, Object> row = patientsRequest(req);
            if (row == null) return Dash.refuse(req, 0, "No such request.");
            if (status(row) != 2 || Boolean.TRUE.equals(row.get("IsPaid"))) {
                return Dash.refuse(req, 0, "This request is not waiting for payment.");
            }
            Map<String, Object> payment = Payments.create("Ambulance", row.get("TotalAmount"));
            payment.put("patient", row.get("PATNR"));
            payment.put("request", row.get("RequestID"));
            row.put("PaymentID", payment.get("id"));
            row.put("PaymentMethod", number(req.json().get("PaymentMethod")).intValue());
            Map<String, Object> answer = patientView(row);
            answer.put("PaymentURL", payment.get("url"));
            return Reply.json(withStatus(req, answer, 1, "Success"));
        });
        r.add("Dash/CancelAmbulanceRequestByUser", req -> {
            Map<String, Object> row = patientsRequest(req);
            if (row == null) return Dash.refuse(req, 0, "No such request.");
            if (status(row) > 3) return Dash.refuse(req, 0, "This request can no longer be cancelled.");
            row.put("Status", 8);
            return Reply.json(withStatus(req, patientView(row), 1, "Your request is cancelled."));
        });
        r.add("Dash/GetLocation", req -> {
            Map<String, Object> row = Store.find("ambulanceRequests", "RequestID", req.str("request_ID"));
            if (row == null || !String.valueOf(row.get("DriverID")).equals(req.str("driver_ID"))) {
                return Dash.refuse(req, 0, "No such ride.");
            }
            Map<String, Object> ride = new LinkedHashMap<>();
            for (String k : List.of("CurrentLatitude", "CurrentLongitude", "StartedLatitude", "StartedLongitude")) {
                ride.put(k, row.getOrDefault(k, 0.0));
            }
            return Dash.ok(req, "Driver_ID", row.get("DriverID"), "Request_ID", row.get("RequestID"), "Ride", ride);
        });
        r.add("Dash/GetMyAmbulanceRequests", req -> {
            Map<String, Object> d = driver(req);
            if (d == null) return Dash.refuse(req, 0, "No such driver.");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : Store.list("ambulanceRequests")) {
                if (String.valueOf(row.get("DriverID")).equals(String.valueOf(d.get("ID")))) list.add(driverView(row));
            }
            return Dash.ok(req, "DriverID", d.get("ID"), "AmbulanceRequests", list);
        });
        r.add("Dash/StartRide", req -> step(req, 1, 3, 4));
        r.add("Dash/PickedUpRide", req -> step(req, 4, 4, 5));
        r.add("Dash/DeliverRide", req -> step(req, 5, 5, 7));
        r.add("Dash/CancelRide", req -> step(req, 1, 4, 6));
        r.add("Dash/UpdateLocation", req -> step(req, 4, 5, 0));
        r.add("Dash/GetAmbulanceDriverRequestStatus", req -> {
            Map<String, Object> row = driversRequest(req);
            if (row == null) return Dash.refuse(req, 0, "No such request.");
            return Dash.ok(req, "RequestID", row.get("RequestID"), "DriverID", row.get("DriverID"), "AmbulanceRequest", driverView(row));
        });
        r.add("reverse", req -> {
            double lat = Double.parseDouble(req.query.get("lat"));
            double lon = Double.parseDouble(req.query.get("lon"));
            Map<String, Object> best = null;
            double bestDistance = 0.02;
            for (Map<String, Object> place : Store.list("geoPlaces")) {
                double d = Math.hypot(number(place.get("lat")).doubleValue() - lat, number(place.get("lon")).doubleValue() - lon);
                if (d < bestDistance) {
                    best = place;
                    bestDistance = d;
                }
            }
            if (best == null) return Reply.json(Map.of("error", "Unable to geocode"));
            boolean ar = "ar".equals(req.query.get("accept-language"));
            Map<String, Object> properties = new LinkedHashMap<>();
            properties.put("place_id", best.get("place_id"));
            properties.put("display_name", best.get(ar ? "display_name_ar" : "display_name"));
            properties.put("address", best.get(ar ? "address_ar" : "address"));
            Map<String, Object> feature = new LinkedHashMap<>();
            feature.put("type", "Feature");
            feature.put("properties", properties);
            feature.put("geometry", Map.of("type", "Point", "coordinates", List.of(best.get("lon"), best.get("lat"))));
            return Reply.json(Map.of("type", "FeatureCollection", "features", List.of(feature)));
        });
    }

    /** One ride step by the request's driver: allowed from statuses first..last, moving to next (0: stays). */
    private static Reply step(Req req, int first, int last, int next) {
        Map<String, Object> row = driversRequest(req);
        if (row == null) return Dash.refuse(req, 0, "No such request.");
        if (status(row) < first || status(row) > last) return Dash.refuse(req, 0, "This step is not possible now.");
        Number lat = number(req.json().get("latitude"));
        Number lon = number(req.json().get("longitude"));
        if (next == 4) {
            row.put("StartedLatitude", lat.doubleValue());
            row.put("StartedLongitude", lon.doubleValue());
        } else if (next == 0) {
            row.put("CurrentLatitude", lat.doubleValue());
            row.put("CurrentLongitude", lon.doubleValue());
        }
        if (next != 0) row.put("Status", next);
        return Dash.ok(req);
    }

    /** The driver the body names: the driver's app keeps no API token, it sends its driverID. */
    private static Map<String, Object> driver(Req req) {
        return Store.find("drivers", "ID", req.str("driverID"));
    }

    private static Map<String, Object> driversRequest(Req req) {
        Map<String, Object> d = driver(req);
        Map<String, Object> row = Store.find("ambulanceRequests", "RequestID", req.str("requestID"));
        if (d == null || row == null || !String.valueOf(row.get("DriverID")).equals(String.valueOf(d.get("ID")))) return null;
        return row;
    }

    /** The signed-in patient's request named by RequestID, brought up to date with its payment. */
    private static Map<String, Object> patientsRequest(Req req) {
        Map<String, Object> p = Dash.patient(req);
        Map<String, Object> row = Store.find("ambulanceRequests", "RequestID", req.str("RequestID"));
        if (p == null || row == null || !String.valueOf(row.get("PATNR")).equals(String.valueOf(p.get("PatientID")))) return null;
        return row;
    }

    /** The caller's requests, oldest first: the signed-in patient's, or a guest's by device. */
    private static List<Map<String, Object>> owned(Req req) {
        Map<String, Object> p = Dash.patient(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : Store.list("ambulanceRequests")) {
            boolean mine = p != null ? String.valueOf(row.get("PATNR")).equals(String.valueOf(p.get("PatientID")))
                    : String.valueOf(row.get("PATNR")).equals("0") && String.valueOf(row.get("Device_ID")).equals(req.str("device_ID"));
            if (mine) list.add(row);
        }
        return list;
    }

    /** The status, after a paid payment has moved a waiting request on to confirmed. */
    private static int status(Map<String, Object> row) {
        if (number(row.get("Status")).intValue() == 2 && row.get("PaymentID") != null && Payments.isPaid(row.get("PaymentID").toString())) {
            row.put("Status", 3);
            row.put("IsPaid", true);
        }
        return number(row.get("Status")).intValue();
    }

    private static Map<String, Object> patientView(Map<String, Object> row) {
        int status = status(row);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("ID", "RequestID", "PATNR", "Name", "CreatedDate", "DesiredDate", "DesiredTime", "Gender", "Age",
                "Area", "Block", "Street", "Avenue", "Building_House", "Additional_Directions", "SpecialConsiderations",
                "MobileNumber", "Email", "Latitude", "Longitude", "Device_ID")) {
            m.put(k, row.get(k));
        }
        m.put("RequestStatus", STATUS.get(status));
        m.put("RequestStatusNumber", String.valueOf(status));
        m.put("TotalAmount", row.get("TotalAmount"));
        m.put("IsPaid", row.get("IsPaid"));
        m.put("PaymentMethod", row.get("PaymentMethod"));
        return m;
    }

    private static Map<String, Object> driverView(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", row.get("ID"));
        m.put("RequestID", row.get("RequestID"));
        m.put("PatientNo", row.get("PATNR"));
        m.put("Name", row.get("Name"));
        LocalDate date = LocalDate.parse(row.get("DesiredDate").toString(), US_DATE);
        String[] t = row.get("DesiredTime").toString().split(":");
        m.put("DesiredDateTime", LocalDateTime.of(date, java.time.LocalTime.of(Integer.parseInt(t[0]), Integer.parseInt(t[1])))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        for (String k : List.of("Gender", "Age", "Area", "Block", "Street", "Avenue", "Building_House", "Additional_Directions",
                "SpecialConsiderations", "MobileNumber", "Email", "Device_ID")) {
            m.put(k, row.get(k));
        }
        m.put("Latitude", String.valueOf(row.get("Latitude")));
        m.put("Longitude", String.valueOf(row.get("Longitude")));
        m.put("Status", String.valueOf(status(row)));
        m.put("CreatedOn", row.get("CreatedDate"));
        return m;
    }

    private static Map<String, Object> withStatus(Req req, Map<String, Object> m, int code, String message) {
        m.put("Status_Code", code);
        m.put("Status_Message", message);
        m.put("Language_ID", req.str("Language_ID") == null ? 1 : Integer.valueOf(req.str("Language_ID")));
        return m;
    }

    private static Number number(Object v) {
        if (v instanceof Number) return (Number) v;
        return v == null || v.toString().isEmpty() ? 0 : Double.valueOf(v.toString());
    }
}
