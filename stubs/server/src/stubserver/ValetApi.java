// Part of the server stand-in for the hospital's servers: the Valet area's endpoints (gates, parked cars by ticket,
// car requests with their payment, the car's track).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ValetApi {
    private ValetApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetGatewaies", req -> {
            boolean ar = "2".equals(req.str("language_ID"));
            List<Map<String, Object>> gates = Store.list("valetGates").stream()
                    .map(g -> Map.of("GatewayCode", g.get("GatewayCode"), "GatewayName", g.get(ar ? "GatewayNameAr" : "GatewayName")))
                    .toList();
            return Dash.ok(req, "Gatewaies", gates);
        });
        r.add("Dash/FindRequestByTicketNumber", req -> {
            Map<String, Object> car = car(req.str("ticketNumber"));
            if (car == null) return Dash.refuse(req, 0, "No car is parked with this ticket number.");
            return Dash.ok(req, "TicketNumber", req.str("ticketNumber"), "RequestDetails", details(car));
        });
        r.add("Dash/RequestVehicle", req -> {
            Map<String, Object> car = Store.find("valetCars", "VCReqId", req.str("requestID"));
            if (car == null) return Dash.refuse(req, 0, "No such car request.");
            Map<String, Object> gate = Store.find("valetGates", "GatewayCode", req.str("location"));
            if (gate == null) return Dash.refuse(req, 0, "Please choose a gate.");
            Map<String, Object> payment = Payments.create("Valet", req.str("totalAmount"));
            payment.put("patient", req.json().get("patientId"));
            payment.put("request", car.get("VCReqId"));
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("VCReqId", car.get("VCReqId"));
            request.put("location", gate.get("GatewayCode"));
            request.put("paymentId", payment.get("id"));
            request.put("paymentMethod", req.json().get("paymentMethod"));
            Store.list("valetRequests").add(request);
            return Dash.ok(req, "RequestID", car.get("VCReqId"), "Location", gate.get("GatewayCode"), "PaymentURL", payment.get("url"),
                    "TotalAmount", req.str("totalAmount"), "EmailAddress", req.str("emailAddress"), "PatientId", req.json().get("patientId"),
                    "RequestDetails", details(car));
        });
        r.add("Dash/TrackingByTicketNumber", req -> {
            Map<String, Object> car = car(req.str("ticketNumber"));
            if (car == null) return Dash.refuse(req, 0, "No car is parked with this ticket number.");
            return Dash.ok(req, "TicketNumber", req.str("ticketNumber"), "LatLongs", car.get("track"));
        });
    }

    private static Map<String, Object> car(String ticket) {
        return ticket == null ? null : Store.find("valetCars", "tktnumber", ticket.trim());
    }

    /** The car's request details; its status follows its latest request and that request's payment. */
    private static Map<String, Object> details(Map<String, Object> car) {
        Map<String, Object> latest = null;
        for (Map<String, Object> request : Store.list("valetRequests")) {
            if (request.get("VCReqId").equals(car.get("VCReqId"))) latest = request;
        }
        boolean paid = latest != null && Payments.isPaid(latest.get("paymentId").toString());
        Map<String, Object> gate = latest == null ? null : Store.find("valetGates", "GatewayCode", latest.get("location"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("VCReqId", car.get("VCReqId"));
        d.put("tktnumber", car.get("tktnumber"));
        d.put("parkSlot", car.get("parkSlot"));
        d.put("parkDate", car.get("parkDate"));
        d.put("mobile", car.get("mobile"));
        d.put("recLocation", latest == null ? null : latest.get("location"));
        d.put("payStatus", paid ? 1 : 0);
        d.put("statusEng", latest == null ? "Parked" : paid ? "On its way to the " + gate.get("GatewayName") : "Waiting for payment");
        d.put("statusAr", latest == null ? "مركونة" : paid ? "في الطريق إلى " + gate.get("GatewayNameAr") : "بانتظار الدفع");
        return d;
    }
}
