// Part of the server stand-in for the hospital's servers: the WalkIn area's endpoints (walk-in fee and payment,
// the walk-in queue's secret key, tickets and arrival, walk-in details and the invoice file).
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalkInApi {
    static final String INVOICES = "https://files-b.example/assets/images/Uploads/WalkInInvoices/";

    private WalkInApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetDoctorFees", req -> {
            Map<String, Object> d = walkInDoctor(req.str("Physicianid"));
            if (d == null) return Dash.refuse(req, 0, "The doctor does not accept walk-in visits.");
            Map<String, Object> p = Dash.patient(req);
            return Dash.ok(req, "Physicianid", Integer.valueOf((String) d.get("DoctorId")),
                    "Patientid", p == null ? null : p.get("PatientID"),
                    "DepartmentID", queue(d).get("DEPARTMENTID"), "Fee", ((Number) d.get("Fee")).doubleValue());
        });
        r.add("Dash/GeneratPaymentLinkForWalkIn", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> d = walkInDoctor(req.str("DoctorId"));
            if (d == null) return Dash.refuse(req, 0, "The doctor does not accept walk-in visits.");
            long id = Store.nextId();
            Map<String, Object> pay = Payments.create("WalkIn", ((Number) d.get("Fee")).doubleValue());
            pay.put("patient", req.json().get("BookingPatientId"));
            pay.put("request", id);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("WalkInID", id);
            w.put("CreationDate", LocalDateTime.now().withNano(0).toString());
            w.put("DepartmentId", req.str("DepartmentId"));
            w.put("DoctorId", Integer.valueOf((String) d.get("DoctorId")));
            w.put("PatientId", p.get("PatientID"));
            w.put("BookingPatientId", req.json().get("BookingPatientId"));
            w.put("FirstName", req.str("FirstName"));
            w.put("LastName", req.str("LastName"));
            w.put("TelNo", req.str("TelNo"));
            w.put("EmailAddress", req.str("EmailAddress"));
            w.put("DoctorFee", pay.get("amount"));
            w.put("PaymentMethod", req.json().get("paymentMethod"));
            w.put("FromWebsite", req.json().get("FromWebsite"));
            w.put("PaymentLink", pay.get("url"));
            w.put("Payment", pay.get("id"));
            w.put("QmatickWalkInID", null);
            w.put("TicketNum", null);
            w.put("InvoiceFileLink", null);
            Store.list("walkIns").add(w);
            return Dash.ok(req, "WalkInID", id, "PaymentLink", pay.get("url"), "DoctorFee", pay.get("amount"),
                    "IsPaid", false, "DoctorId", w.get("DoctorId"), "BookingPatientId", w.get("BookingPatientId"));
        });
        r.add("Dash/GetWalkInSecretKey", req -> {
            if (Dash.patient(req) == null) return Dash.refuse(req, 0, "Please sign in.");
            return Dash.ok(req, "SecretKey", Store.get("walkInQueueKey"));
        });
        r.add("Dash/GetWalkInDetails", req -> {
            Map<String, Object> p = Dash.patient(req);
            Map<String, Object> w = Store.find("walkIns", "WalkInID", req.str("WalkInID"));
            if (p == null || w == null || !String.valueOf(w.get("PatientId")).equals(String.valueOf(p.get("PatientID")))
                    || !Payments.isPaid(String.valueOf(w.get("Payment")))) {
                return Dash.refuse(req, 0, "No such walk-in visit.");
            }
            Map<String, Object> t = Store.find("walkInTickets", "QUEUEID", req.str("QmatickWalkInID"));
            if (w.get("TicketNum") == null && t != null && t.get("TICKETNUMBER").equals(req.str("TicketNum"))
                    && String.valueOf(t.get("PATIENTID")).equals(String.valueOf(w.get("BookingPatientId")))) {
                w.put("QmatickWalkInID", String.valueOf(t.get("QUEUEID")));
                w.put("TicketNum", t.get("TICKETNUMBER"));
                w.put("InvoiceFileLink", INVOICES + "WalkIn-" + w.get("WalkInID") + ".pdf");
            }
            if (w.get("TicketNum") == null) return Dash.refuse(req, 0, "The walk-in visit has no ticket.");
            List<Object> fields = new ArrayList<>();
            for (Map.Entry<String, Object> e : w.entrySet()) {
                if (!e.getKey().equals("Payment")) fields.addAll(Arrays.asList(e.getKey(), e.getValue()));
            }
            fields.addAll(List.of("IsPaid", true));
            return Dash.ok(req, fields.toArray());
        });
        r.add("ReserveTicket", req -> {
            if (!String.valueOf(Store.get("walkInQueueKey")).equals(req.str("SECRETKEY"))) return Reply.json(401, Map.of("ERROR", "Invalid secret key"));
            Map<String, Object> q = Store.find("walkInQueues", "DEPARTMENTID", req.str("DEPARTMENTID"));
            if (q == null) return Reply.json(400, Map.of("ERROR", "Unknown department"));
            int number = ((Number) q.get("Issued")).intValue() + 1;
            q.put("Issued", number);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("QUEUEID", Store.nextId());
            t.put("DEPARTMENTID", q.get("DEPARTMENTID"));
            t.put("TICKETNUMBER", q.get("Prefix") + String.format("%03d", number));
            t.put("PATIENTID", req.str("PATIENTID"));
            t.put("DOCTORID", req.str("DOCTORID"));
            t.put("TIME", req.str("TIME"));
            t.put("ARRIVED", false);
            Store.list("walkInTickets").add(t);
            return Reply.json(ticket(t));
        });
        r.add("OnArrival", req -> {
            if (!String.valueOf(Store.get("walkInQueueKey")).equals(req.str("SECRETKEY"))) return Reply.json(401, Map.of("ERROR", "Invalid secret key"));
            Map<String, Object> t = Store.find("walkInTickets", "QUEUEID", req.str("QUEUEREFID"));
            if (t == null || !t.get("DOCTORID").equals(req.str("DOCTORID"))) return Reply.json(404, Map.of("ERROR", "No such ticket"));
            t.put("ARRIVED", true);
            return Reply.json(ticket(t));
        });
        r.add("assets/images/Uploads/WalkInInvoices/*", req -> {
            Map<String, Object> w = Store.find("walkIns", "InvoiceFileLink", INVOICES + req.path.substring(req.path.lastIndexOf('/') + 1));
            if (w == null) return Reply.json(404, Map.of("error", "no such file"));
            return Reply.pdf("Walk-in invoice " + w.get("WalkInID") + ": ticket " + w.get("TicketNum")
                    + ", " + w.get("FirstName") + " " + w.get("LastName") + ", " + w.get("DoctorFee") + " KD");
        });
    }

    /** The doctor with this DoctorId when the doctor accepts walk-in visits, else null. */
    private static Map<String, Object> walkInDoctor(String doctorId) {
        Map<String, Object> d = Store.find("doctors", "DoctorId", doctorId);
        return d == null || !Boolean.TRUE.equals(d.get("AcceptWalkIn")) ? null : d;
    }

    private static Map<String, Object> queue(Map<String, Object> doctor) {
        return Store.find("walkInQueues", "SapDept", doctor.get("SapDept"));
    }

    /** The ticket as the queue answers it: the patients of its department waiting before it (tickets taken earlier) and their time. */
    private static Map<String, Object> ticket(Map<String, Object> t) {
        Map<String, Object> q = Store.find("walkInQueues", "DEPARTMENTID", t.get("DEPARTMENTID"));
        int waiting = 0;
        for (Map<String, Object> o : Store.list("walkInTickets")) {
            if (o.get("DEPARTMENTID").equals(t.get("DEPARTMENTID")) && ((Number) o.get("QUEUEID")).longValue() < ((Number) t.get("QUEUEID")).longValue()) waiting++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("QUEUEID", t.get("QUEUEID"));
        m.put("TICKETNUMBER", t.get("TICKETNUMBER"));
        m.put("WAITINGPATIENTS", waiting);
        m.put("ESTIMATEDWT", waiting * ((Number) q.get("MinutesPerPatient")).intValue());
        return m;
    }
}
