// Part of the server stand-in for the hospital's servers: the billing service's payment page and status,
// and the invoices of paid requests.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Payments {
    static final String PAGE = "https://mobileapp.example/Payment/Pay?id=";
    static final String RETURN = "https://mobileapp.example/Payment/Return";
    static final String INVOICES = "https://files-b.example/Invoices/";

    private Payments() {
    }

    static void register(Routes r) {
        r.add("Payment/Pay", req -> {
            Map<String, Object> p = Store.find("payments", "id", req.query.get("id"));
            if (p == null) return Reply.json(404, Map.of("error", "no such payment"));
            String back = RETURN + "?reference_number=" + p.get("id") + "&order_no=" + p.get("id");
            return Reply.html("<html><body><h1>Payment " + p.get("id") + "</h1><p>Amount: " + p.get("amount")
                    + "</p><p>Status: " + (isPaid(p.get("id").toString()) ? "paid" : "unpaid")
                    + "</p><a href=\"" + back + "\">Return</a></body></html>");
        });
        r.add("Payment/Return", req -> Reply.html("<html><body><p>Payment finished.</p></body></html>"));
        r.add("Dash/ViewInvoice", req -> {
            if (Dash.patient(req) == null) return Dash.refuse(req, 0, "Please sign in.");
            String appointment = req.str("appointmentID");
            String request = appointment == null || appointment.equals("0") ? req.str("request_ID") : appointment;
            for (Map<String, Object> p : Store.list("payments")) {
                if (String.valueOf(p.get("request")).equals(request) && String.valueOf(p.get("patient")).equals(req.str("patient_ID"))
                        && isPaid(p.get("id").toString())) {
                    return Dash.ok(req, "URL", INVOICES + "Invoice-" + p.get("id") + ".pdf");
                }
            }
            return Dash.refuse(req, 0, "No invoice for this request.");
        });
        r.add("Invoices/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            Map<String, Object> p = Store.find("payments", "id", name.replaceAll("^Invoice-|\\.pdf$", ""));
            if (p == null || !isPaid(p.get("id").toString())) return Reply.json(404, Map.of("error", "no such invoice"));
            return Reply.pdf("Invoice " + p.get("id") + ": " + p.get("what") + " " + p.get("request") + ", " + p.get("amount") + " KD, paid");
        });
        r.add("Dash/GetPaymentStatus", req -> {
            String id = req.str("order_no");
            Map<String, Object> p = Store.find("payments", "id", id);
            if (p == null) return Dash.refuse(req, 0, "No such payment.");
            boolean paid = isPaid(id);
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("ID", Integer.valueOf(id));
            payment.put("TotalAmount", p.get("amount"));
            payment.put("Currency_Code", "KWD");
            payment.put("Order_No", id);
            payment.put("Refrance_Number", req.str("reference_number"));
            payment.put("Result", paid ? "success" : "failed");
            payment.put("Payment_Id", id);
            payment.put("Post_Date", p.get("postDate"));
            payment.put("Tran_Id", paid ? "T" + id : null);
            payment.put("Patient_ID", p.get("patient"));
            payment.put("RequestID", p.get("request"));
            return Dash.ok(req, "Order_no", id, "Reference_number", req.str("reference_number"), "Payment", payment);
        });
    }

    /** Creates an unpaid payment for what is being paid for; the row holds "id" and the page "url". */
    public static Map<String, Object> create(String what, Object amount) {
        Map<String, Object> p = new LinkedHashMap<>();
        String id = String.valueOf(Store.nextId());
        p.put("id", id);
        p.put("what", what);
        p.put("amount", amount);
        p.put("paid", false);
        p.put("url", PAGE + id);
        Store.list("payments").add(p);
        return p;
    }

    /** The id is the payment's id, which the return URL carries as both reference_number and order_no. */
    public static boolean isPaid(String id) {
        Map<String, Object> p = Store.find("payments", "id", id);
        return p != null && Boolean.TRUE.equals(p.get("paid"));
    }

    static boolean markPaid(String id) {
        Map<String, Object> p = Store.find("payments", "id", id);
        if (p == null) return false;
        p.put("paid", true);
        p.put("postDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        if (p.get("patient") != null && p.get("request") != null) {
            // The hospital tells the patient that the paid request's invoice is ready (notification target 6).
            Map<String, Object> n = new LinkedHashMap<>();
            long notification = Store.nextId();
            n.put("ID", notification);
            n.put("Notification_ID", notification);
            n.put("Patient_ID", p.get("patient"));
            n.put("Target", 6);
            n.put("RequestID", p.get("request"));
            n.put("PaymentMethod", 1);
            n.put("Title", "Invoice ready");
            n.put("Details", "The invoice of your " + p.get("what") + " payment is ready.");
            n.put("Seen", false);
            n.put("Sent", true);
            n.put("LanguageID", 1);
            n.put("CreatedOn", p.get("postDate"));
            Store.list("home_notifications").add(n);
        }
        return true;
    }
}
