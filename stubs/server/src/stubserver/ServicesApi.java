// Part of the server stand-in for the hospital's servers: the Services area's endpoints (home care,
// document tracking, service forms, sick leave, radiology).
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServicesApi {
    static final String PDF_HOST = "https://files-a.example/SickLeave/";
    static final String VIEWER = "https://dic.hospital.example:4433/Viewer?patient_id=";

    private ServicesApi() {
    }

    @SuppressWarnings("unchecked")
    static void register(Routes r) {
        r.add("Dash/GetHomeCareTimeInterval", req -> Dash.ok(req, "HomeCareTimeIntervalItems", Store.list("homeCareTimeIntervals")));
        r.add("Dash/HomeCareRequest", req -> {
            for (String k : List.of("name", "mobileNumber", "email", "area", "block", "street", "building_House", "age", "desiredDate")) {
                if (blank(req.str(k))) return Dash.refuse(req, 0, "Please fill in " + k + ".");
            }
            if (Store.find("homeCareTimeIntervals", "HomeCareTimeInterval_ID", req.str("timeInterval_ID")) == null) {
                return Dash.refuse(req, 0, "Please choose a time interval.");
            }
            Map<String, Object> row = new LinkedHashMap<>(req.json());
            row.put("ID", Store.nextId());
            row.put("patnr", Dash.patient(req) == null ? 0 : Dash.patient(req).get("PatientID"));
            Store.list("homeCareRequests").add(row);
            return Dash.ok(req, "ID", row.get("ID"));
        });

        r.add("Dash/DocumentTracker", req -> {
            LocalDate from = date(req.str("dateFrom"));
            LocalDate to = date(req.str("dateTo"));
            List<Map<String, Object>> docs = new ArrayList<>();
            for (Map<String, Object> d : Store.list("trackedDocuments")) {
                LocalDate on = LocalDate.parse(d.get("Docdate").toString(), DateTimeFormatter.ofPattern("dd.MM.yyyy"));
                if (String.valueOf(d.get("PatientID")).equals(req.str("patientID")) && d.get("Doctype").equals(req.str("documentType"))
                        && !on.isBefore(from) && !on.isAfter(to)) {
                    Map<String, Object> m = new LinkedHashMap<>(d);
                    m.remove("PatientID");
                    docs.add(m);
                }
            }
            if (docs.isEmpty()) return Dash.refuse(req, 2, "No documents in this period.");
            return Dash.ok(req, "PatientID", req.str("patientID"), "DateFrom", req.str("dateFrom"), "DateTo", req.str("dateTo"),
                    "DocumentType", req.str("documentType"), "Documents", docs);
        });

        r.add("Dash/GetFormDetails", req -> {
            Map<String, Object> form = Store.find("serviceForms", "Form_ID", req.str("form_ID"));
            if (form == null) return Dash.refuse(req, 0, "This form is not available.");
            return Dash.ok(req, "Form_ID", form.get("Form_ID"), "ServiceName", form.get("ServiceName"), "Items", form.get("Items"));
        });
        r.add("Dash/SubmitForm", req -> {
            Map<String, Object> form = Store.find("serviceForms", "Form_ID", req.str("form_ID"));
            if (form == null) return Dash.refuse(req, 0, "This form is not available.");
            List<Object> answers = req.json().get("answers") instanceof List ? (List<Object>) req.json().get("answers") : List.of();
            for (Map<String, Object> item : (List<Map<String, Object>>) form.get("Items")) {
                if (!Boolean.TRUE.equals(item.get("Required"))) continue;
                boolean answered = false;
                for (Object a : answers) {
                    Map<String, Object> m = (Map<String, Object>) a;
                    if (String.valueOf(m.get("formDetail_ID")).equals(String.valueOf(item.get("FormDetail_ID"))) && !blank(String.valueOf(m.get("answer")))) answered = true;
                }
                if (!answered) return Dash.refuse(req, 0, "Please answer every required field.");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", Store.nextId());
            row.put("Form_ID", form.get("Form_ID"));
            row.put("patient_ID", req.json().get("patient_ID"));
            row.put("patient_Email", req.str("patient_Email"));
            row.put("answers", answers);
            Store.list("formSubmissions").add(row);
            return Dash.ok(req, "ID", row.get("ID"));
        });

        r.add("Dash/GetLastSevenDaysVisits", req -> {
            List<Map<String, Object>> visits = new ArrayList<>();
            for (Map<String, Object> v : Store.list("sapVisits")) {
                int ago = ((Number) v.get("DaysAgo")).intValue();
                if (String.valueOf(v.get("PatientID")).equals(req.str("PatientID")) && ago <= 7) {
                    Map<String, Object> m = new LinkedHashMap<>(v);
                    m.remove("PatientID");
                    m.remove("DaysAgo");
                    m.put("MovementDate", LocalDate.now().minusDays(ago) + "T09:30:00");
                    visits.add(m);
                }
            }
            if (visits.isEmpty()) return Dash.refuse(req, 2, "You have no visits in the last seven days.");
            return Dash.ok(req, "PatientID", req.str("PatientID"), "Sap_Visits", visits);
        });
        r.add("Dash/GetSickLeaveTypeByTreatmentID", req -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : Store.list("sickLeaveTypes")) {
                if (String.valueOf(t.get("TreatmentType")).equals(req.str("TreatmentType"))) types.add(Map.of("ID", t.get("ID"), "Name", t.get("Name")));
            }
            return Dash.ok(req, "TreatmentType", req.json().get("TreatmentType"), "SickLeaveTypes", types);
        });
        r.add("Dash/GetAllSickLeaveWorkPlaces", req -> Dash.ok(req, "SickLeaveWorkPlaces", Store.list("sickLeaveWorkPlaces")));
        r.add("Dash/SubmiteSickLeaveRequest", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null || !String.valueOf(p.get("PatientID")).equals(req.str("PatientNo"))) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> type = Store.find("sickLeaveTypes", "ID", req.str("SickLeaveType"));
            Map<String, Object> place = Store.find("sickLeaveWorkPlaces", "ID", req.str("PlaceOFWork"));
            int days = req.str("NumberOfDays") == null ? 0 : Integer.parseInt(req.str("NumberOfDays"));
            if (type == null || place == null || days < 1) return Dash.refuse(req, 0, "Please fill in every field.");
            for (Map<String, Object> s : Store.list("sickLeaveRequests")) {
                if (s.get("AppointmentID").equals(req.str("AppointmentID"))) return Dash.refuse(req, 0, "A sick leave was already requested for this visit.");
            }
            // SameAfterBeforeDay: 1 the visit's day, 2 the day after, 3 the day before.
            int shift = switch (String.valueOf(req.json().get("SameAfterBeforeDay"))) {
                case "2" -> 1;
                case "3" -> -1;
                default -> 0;
            };
            LocalDate start = LocalDate.parse(req.str("AppointmentDate").substring(0, 10)).plusDays(shift);
            Map<String, Object> visit = Store.find("sapVisits", "CaseNumber", req.str("AppointmentID"));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("RequestID", String.valueOf(Store.nextId()));
            s.put("PatientNo", p.get("PatientID"));
            s.put("AppointmentID", req.str("AppointmentID"));
            s.put("CreatedOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            s.put("IsPaid", false);
            s.put("Status", 1);
            s.put("StatusName", "Under review");
            s.put("NumberOfDays", days);
            s.put("SameAfterBeforeDay", req.json().get("SameAfterBeforeDay"));
            s.put("WithMOHStamp", false);
            s.put("TotalAmount", Store.get("sickLeaveFee"));
            s.put("PaymentURL", "");
            s.put("PaymentMethod", 0);
            s.put("DoctorName", req.str("doctorName"));
            s.put("DoctorID", req.str("DoctorID"));
            s.put("From", start.atStartOfDay().toString() + ":00");
            s.put("To", start.plusDays(days - 1).atStartOfDay().toString() + ":00");
            s.put("PlaceOFWork", place.get("ID"));
            s.put("TreatmentType", req.json().get("TreatmentType"));
            s.put("SickLeaveType", type.get("ID"));
            s.put("PlaceOFWorkName", place.get("Name"));
            s.put("TreatmentTypeName", String.valueOf(req.json().get("TreatmentType")).equals("1") ? "Inpatient" : "Outpatient");
            s.put("SickLeaveTypeName", type.get("Name"));
            s.put("Institution", req.str("Institution"));
            s.put("SequenceMovementNumber", req.json().get("SequenceMovementNumber"));
            s.put("AppointmentDate", req.str("AppointmentDate"));
            s.put("PDFLink", "");
            s.put("DepartmentName", visit == null ? "" : visit.get("DepartmentName"));
            Store.list("sickLeaveRequests").add(s);
            return Dash.ok(req, "RequestID", s.get("RequestID"));
        });
        r.add("Dash/GetSickLeaveRequestsByPatientNo", req -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> s : Store.list("sickLeaveRequests")) {
                if (String.valueOf(s.get("PatientNo")).equals(req.str("PatientNo"))) mine.add(settle(s));
            }
            return Dash.ok(req, "PatientNo", req.json().get("PatientNo"), "lstPatientRequests", mine);
        });
        r.add("Dash/GetSickLeaveDetails", req -> {
            Map<String, Object> s = Store.find("sickLeaveRequests", "RequestID", req.str("RequestID"));
            if (s == null || !String.valueOf(s.get("PatientNo")).equals(req.str("PatientNo"))) return Dash.refuse(req, 0, "No such request.");
            Map<String, Object> m = new LinkedHashMap<>(settle(s));
            m.putAll(Map.of("Status_Code", 1, "Status_Message", "Success"));
            return Reply.json(m);
        });
        r.add("Dash/GeneratPaymentLinkOfSickLeaveRequest", req -> {
            Map<String, Object> s = Store.find("sickLeaveRequests", "RequestID", req.str("RequestID"));
            if (s == null || !String.valueOf(s.get("PatientNo")).equals(req.str("PatientNo"))) return Dash.refuse(req, 0, "No such request.");
            settle(s);
            if (!"2".equals(String.valueOf(s.get("Status"))) || Boolean.TRUE.equals(s.get("IsPaid"))) {
                return Dash.refuse(req, 0, "This request cannot be paid now.");
            }
            Map<String, Object> pay = Payments.create("SickLeave", s.get("TotalAmount"));
            pay.put("patient", s.get("PatientNo"));
            pay.put("request", s.get("RequestID"));
            s.put("PaymentID", pay.get("id"));
            s.put("PaymentURL", pay.get("url"));
            s.put("PaymentMethod", req.json().get("PaymentMethod"));
            Map<String, Object> m = new LinkedHashMap<>(s);
            m.remove("PaymentID");
            m.put("RequestID", Integer.valueOf(s.get("RequestID").toString()));
            m.putAll(Map.of("Status_Code", 1, "Status_Message", "Success"));
            return Reply.json(m);
        });
        r.add("Dash/GetSickLeavePDF", req -> {
            Map<String, Object> s = Store.find("sickLeaveRequests", "PDFLink", req.str("FileName"));
            if (blank(req.str("FileName")) || s == null) return Dash.refuse(req, 0, "No such file.");
            return Dash.ok(req, "FileName", req.str("FileName"), "DownloadURl", PDF_HOST + req.str("FileName"));
        });
        r.add("SickLeave/*", req -> {
            Map<String, Object> s = Store.find("sickLeaveRequests", "PDFLink", req.path.substring("SickLeave/".length()));
            if (s == null) return Reply.json(404, Map.of("error", "no such file"));
            String text = "Sick leave " + s.get("RequestID") + ": " + s.get("NumberOfDays") + " days";
            return Reply.pdf(text);
        });

        r.add("DASH_API/ValidateData", req -> Reply.json(Map.of("status",
                Store.find("radiologyStudies", "PatientID", req.query.get("patient_id")) != null)));
        r.add("Dash/GetPhilipsURL", req -> {
            Map<String, Object> study = Store.find("radiologyStudies", "PatientID", req.str("PatientID"));
            if (study == null) return Dash.refuse(req, 0, "No radiology images for this patient.");
            return Dash.ok(req, "PatientID", req.str("PatientID"), "URL", VIEWER + req.str("PatientID"));
        });
        r.add("Viewer", req -> {
            StringBuilder page = new StringBuilder("<html><body><h1>Radiology</h1><ul>");
            for (Map<String, Object> s : Store.list("radiologyStudies")) {
                if (String.valueOf(s.get("PatientID")).equals(req.query.get("patient_id"))) page.append("<li>").append(s.get("Study")).append("</li>");
            }
            return Reply.html(page.append("</ul></body></html>").toString());
        });
    }

    /** A request turns paid, issued and downloadable once its payment is marked paid. */
    private static Map<String, Object> settle(Map<String, Object> s) {
        if (!Boolean.TRUE.equals(s.get("IsPaid")) && s.get("PaymentID") != null && Payments.isPaid(s.get("PaymentID").toString())) {
            s.put("IsPaid", true);
            s.put("Status", 3);
            s.put("StatusName", "Issued");
            s.put("PDFLink", "SickLeave_" + s.get("RequestID") + ".pdf");
        }
        return s;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank() || s.equals("null");
    }

    /** A date the app sends as yyyy.M.d or yyyy-MM-dd. */
    private static LocalDate date(String s) {
        String[] p = s.split("[.-]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
