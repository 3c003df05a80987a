// Part of the server stand-in for the hospital's servers: the Pharmacy area's endpoints (pharmacy API and its signed files).
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PharmacyApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private PharmacyApi() {
    }

    static void register(Routes r) {
        r.add("APIUsersControl/Login", req -> {
            for (Map<String, Object> u : Store.list("pharmacyApiUsers")) {
                if (u.get("userName").equals(req.str("userName")) && u.get("password").equals(req.str("password"))) {
                    String token = UUID.randomUUID().toString();
                    Store.list("pharmacyTokens").add(new LinkedHashMap<>(Map.of("token", token, "userName", u.get("userName"))));
                    return answer(false, "Success", Map.of("jwtToken", token));
                }
            }
            return answer(true, "Invalid user name or password.", null);
        });
        add(r, "PharmacyServices/GetAvailablePharmacyServices", req -> answer(false, "Success", inLanguage(req, "pharmacyServices")));
        add(r, "Orders/GetAvailableGovernments", req -> answer(false, "Success", inLanguage(req, "pharmacyGovernorates")));
        add(r, "Orders/GetAreasByGovernments", req -> {
            List<Map<String, Object>> areas = new ArrayList<>();
            for (Map<String, Object> a : inLanguage(req, "pharmacyAreas")) {
                if (String.valueOf(a.get("govID")).equals(req.str("govID"))) areas.add(a);
            }
            return areas.isEmpty() ? answer(true, "Please choose a governorate.", null) : answer(false, "Success", areas);
        });
        add(r, "Orders/GetAvailableDeliveryPeriod", req -> answer(false, "Success", inLanguage(req, "pharmacyDeliveryPeriods")));
        add(r, "Orders/GetAvailablePaymentMethods", req -> answer(false, "Success", inLanguage(req, "pharmacyPaymentMethods")));
        add(r, "Orders/UploadImage", req -> {
            Req.Part file = req.parts.get("file");
            if (file == null || file.data.length == 0) return answer(true, "No file was uploaded.", null);
            String name = "PharmacyUploads/" + Store.nextId() + "-" + file.filename;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", name);
            row.put("contentType", file.contentType);
            row.put("size", file.data.length);
            Store.list("pharmacyFiles").add(row);
            return answer(false, "Success", name);
        });
        add(r, "Orders/SubmitOrder", PharmacyApi::submit);
        add(r, "Orders/GetPatientOrders", req -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : Store.list("pharmacyOrders")) {
                if (String.valueOf(o.get("patientID")).equals(req.str("patientID"))) orders.add(0, view(o));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("patientID", req.str("patientID"));
            result.put("orders", orders);
            return answer(false, "Success", result);
        });
        add(r, "Orders/GetOrderDetails", req -> {
            Map<String, Object> o = Store.find("pharmacyOrders", "id", req.str("orderID"));
            return o == null ? answer(true, "Order not found.", null) : answer(false, "Success", view(o));
        });
        add(r, "Orders/GetOrderLocation", req -> {
            Map<String, Object> o = Store.find("pharmacyOrders", "id", req.str("orderID"));
            if (o == null) return answer(true, "Order not found.", null);
            if (o.get("driverLatitude") == null) return answer(true, "No driver has taken this order yet.", null);
            return answer(false, "Success", Map.of("latitude", o.get("driverLatitude"), "longitude", o.get("driverLongitude")));
        });
        r.add("PharmacySigned/*", req -> {
            for (Map<String, Object> o : Store.list("pharmacyOrders")) {
                if (req.path.equals(o.get("signedFile"))) {
                    return signedPdf(o);
                }
            }
            return Reply.json(404, Map.of("error", "no such file"));
        });
    }

    /** Registers an endpoint that answers 401 without a token issued by APIUsersControl/Login. */
    private static void add(Routes r, String key, Handler h) {
        r.add(key, req -> Store.find("pharmacyTokens", "token", req.bearer()) == null
                ? Reply.json(401, answerBody(true, "Unauthorized.", null)) : h.handle(req));
    }

    private static Reply submit(Req req) {
        Map<String, Object> b = req.json();
        String type = String.valueOf(b.get("orderType"));
        Map<String, Object> gov = Store.find("pharmacyGovernorates", "id", b.get("governorateID"));
        Map<String, Object> area = null;
        for (Map<String, Object> a : Store.list("pharmacyAreas")) {
            if (String.valueOf(a.get("id")).equals(String.valueOf(b.get("areaID")))
                    && String.valueOf(a.get("govID")).equals(String.valueOf(b.get("governorateID"))) && area == null) area = a;
        }
        Map<String, Object> period = Store.find("pharmacyDeliveryPeriods", "id", b.get("deliveryPeriod"));
        Map<String, Object> method = Store.find("pharmacyPaymentMethods", "id", b.get("paymentMethodID"));
        String date = String.valueOf(b.get("deliverDate"));
        if (!type.equals("1") && !type.equals("2")) return answer(true, "Unknown order type.", null);
        if (blank(b.get("patientName")) || blank(b.get("mobile"))) return answer(true, "Please enter the name and mobile number.", null);
        if (gov == null) return answer(true, "Please choose a governorate.", null);
        if (area == null) return answer(true, "Please choose an area.", null);
        if (period == null) return answer(true, "Please choose a delivery time.", null);
        if (method == null) return answer(true, "Please choose a payment method.", null);
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return answer(true, "Please choose a delivery date.", null);
        if (type.equals("2") && (!uploaded(b.get("civilIdImage")) || !uploaded(b.get("prescriptionImage")))) {
            return answer(true, "Please upload the civil ID and the prescription.", null);
        }
        Map<String, Object> o = new LinkedHashMap<>(b);
        o.remove("OrderSourceID");
        o.remove("FromMobile");
        o.put("id", Store.nextId());
        o.put("languageID", 1);
        o.put("creationDate", LocalDateTime.now().format(STAMP));
        o.put("fromMobile", b.get("FromMobile"));
        o.put("deliverDate", date + "T00:00:00");
        o.put("orderType", Integer.valueOf(type));
        o.put("orderStatus", 1);
        o.put("orderStatusName", Store.find("pharmacyStatuses", "id", 1).get("name"));
        o.put("governorate", gov.get("governorateName"));
        o.put("area", area.get("areaName"));
        o.put("paymentMethod", method.get("paymnetMethodName"));
        o.put("lstMedications", new ArrayList<>());
        o.put("lastActionDate", o.get("creationDate"));
        Store.list("pharmacyOrders").add(o);
        return answer(false, "Your order has been submitted.", null);
    }

    private static boolean blank(Object v) {
        return v == null || v.toString().isBlank();
    }

    private static boolean uploaded(Object name) {
        return name != null && Store.find("pharmacyFiles", "name", name) != null;
    }

    /** Seeded rows in the request's languageID (English when it names none). */
    private static List<Map<String, Object>> inLanguage(Req req, String key) {
        String lang = req.str("languageID") == null ? "1" : req.str("languageID");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : Store.list(key)) {
            if (String.valueOf(row.get("languageID")).equals(lang)) rows.add(row);
        }
        return rows;
    }

    /** An order as the API returns it: without the driver's live position. */
    private static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("driverLatitude");
        m.remove("driverLongitude");
        return m;
    }

    private static Reply answer(boolean error, String description, Object result) {
        return Reply.json(answerBody(error, description, result));
    }

    private static Map<String, Object> answerBody(boolean error, String description, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("description", description);
        m.put("result", result);
        return m;
    }

    /** A one-page PDF naming the order, its medications and the signature. */

    private static Reply signedPdf(Map<String, Object> o) {
        List<String> lines = new ArrayList<>(List.of("Pharmacy order " + o.get("id")));
        Object meds = o.get("lstMedications");
        if (meds instanceof List<?> list) {
            for (Object m : list) {
                Map<?, ?> med = (Map<?, ?>) m;
                lines.add(med.get("medicationName") + " x " + med.get("quantity"));
            }
        }
        lines.add("Received by " + o.get("patientName") + ", signed " + o.get("lastActionDate"));
        return Reply.pdf(lines.toArray(new String[0]));
    }
}
