// Part of the server stand-in for the hospital's servers: the Doctors area's endpoints (departments, doctors,
// favourites, time slots worked out from each doctor's shifts, appointments and their payment, the family
// members Sehaty Online lists with a person).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DoctorsApi {
    /** The fields the app reads from Doctor. */
    static final List<String> DOCTOR = List.of("Id", "Description", "Name", "Image", "AcceptsAppointment", "Category",
            "CategoryName", "Department", "DoctorId", "Title", "DepartmentName", "AcademicCertifications",
            "ClinicalInformation", "AcceptWalkIn", "StartTimeWalkIn", "EndTimeWalkIn", "DBID", "Designation");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter BOOKED = DateTimeFormatter.ofPattern("yyyy-MM-dd h:mm a", Locale.ENGLISH);

    private DoctorsApi() {
    }

    static void register(Routes r) {
        r.add("Dash/GetAllDepartments", req -> Dash.ok(req, "Departments", Store.list("departments"), "Sap_Departments", List.of()));
        r.add("Dash/GetAllDoctors", req -> Dash.ok(req, "Patient_ID", req.str("patient_ID"),
                "Doctors", doctors(null, req.str("patient_ID"))));
        r.add("Dash/GetAllDoctorsByDepartment", req -> Dash.ok(req, "Patient_ID", req.str("patient_ID"),
                "Doctors", doctors(req.str("departmentID"), req.str("patient_ID"))));
        r.add("Dash/GetDoctorByDoctorID", req -> doctorAnswer(req, Store.find("doctors", "DoctorId", req.str("iD"))));
        r.add("Dash/GetDoctorByID", req -> doctorAnswer(req, Store.find("doctors", "Id", req.str("iD"))));
        r.add("Dash/AddToFavourite", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> d = Store.find("doctors", "DoctorId", req.str("doctor_ID"));
            if (d == null) return Dash.refuse(req, 0, "No such doctor.");
            if (favourite(p.get("PatientID"), d) != null) return Dash.refuse(req, 0, "The doctor is already in your favourites.");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("ID", Store.nextId());
            f.put("PatientID", p.get("PatientID"));
            f.put("DoctorId", d.get("DoctorId"));
            Store.list("doctorFavourites").add(f);
            return Dash.ok(req, "Status_Message", "Added to your favourites.");
        });
        r.add("Dash/RemoveFromFavourite", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> f = favourite(p.get("PatientID"), Store.find("doctors", "DoctorId", req.str("doctor_ID")));
            if (f == null) return Dash.refuse(req, 0, "The doctor is not in your favourites.");
            Store.list("doctorFavourites").remove(f);
            return Dash.ok(req, "Status_Message", "Removed from your favourites.");
        });
        r.add("Dash/GetMyFavourites", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : doctors(null, String.valueOf(p.get("PatientID")))) {
                if (Boolean.TRUE.equals(row.get("IsFavourite"))) list.add(row);
            }
            return Dash.ok(req, "Patient_ID", p.get("PatientID"), "Doctors", list);
        });
        r.add("Dash/GetGeneralSettings", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) Store.get("generalSettings"));
            s.put("AppointmentTimeout", String.valueOf(timeoutMinutes()));
            s.put("CalendarView", !Boolean.FALSE.equals(Store.setting("CalendarView")));
            return Dash.ok(req, "GeneralSettings", s);
        });
        r.add("Dash/GetDoctorTimeslot", req -> {
            Map<String, Object> d = Store.find("doctors", "DoctorId", req.str("Doctor_ID"));
            if (d == null) return Dash.refuse(req, 0, "No such doctor.");
            LocalDate from = LocalDate.parse(req.str("Date_From").substring(0, 10));
            LocalDate to = LocalDate.parse(req.str("Date_To").substring(0, 10));
            List<Map<String, Object>> shifts = new ArrayList<>();
            List<Map<String, Object>> slots = new ArrayList<>();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                List<Map<String, Object>> daySlots = slots(d, day);
                for (Map<String, Object> s : shifts(d)) {
                    if (daySlots.stream().noneMatch(slot -> s.get("Tgper").equals(slot.get("Shift")))) continue;
                    Map<String, Object> shift = new LinkedHashMap<>();
                    shift.put("Date", day.atStartOfDay().format(STAMP));
                    shift.put("Begti", day.atTime(LocalTime.parse((String) s.get("Begin"))).format(STAMP));
                    shift.put("Endti", day.atTime(LocalTime.parse((String) s.get("End"))).format(STAMP));
                    shift.put("Tgper", s.get("Tgper"));
                    shifts.add(shift);
                }
                slots.addAll(daySlots);
            }
            if (shifts.isEmpty()) return Dash.refuse(req, 0, "The doctor has no shifts on these days.");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("DocShiftItems", shifts);
            t.put("TimeSlotItems", slots);
            return Dash.ok(req, "Doctor_ID", req.str("Doctor_ID"), "Date_From", req.str("Date_From"),
                    "Date_To", req.str("Date_To"), "DoctorTimeSlot", t);
        });
        r.add("Dash/GetNextAvailableDate", req -> {
            Map<String, Object> d = Store.find("doctors", "DoctorId", req.str("iD"));
            if (d == null) return Dash.refuse(req, 0, "No such doctor.");
            LocalDate from = LocalDate.parse(req.str("FromDate").substring(0, 10));
            String available = null;
            for (LocalDate day = from.plusDays(1); available == null && day.isBefore(from.plusDays(60)); day = day.plusDays(1)) {
                for (Map<String, Object> slot : slots(d, day)) {
                    if ("FREE".equals(slot.get("Status"))) available = day.atStartOfDay().format(STAMP);
                }
            }
            return Dash.ok(req, "ID", req.str("iD"), "FromDate", req.str("FromDate"), "AvailableDate", available);
        });
        r.add("Dash/SubmitAppointment", req -> {
            Map<String, Object> p = Dash.patient(req);
            if (p == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> d = Store.find("doctors", "DoctorId", req.str("doctorId"));
            if (d == null) return Dash.refuse(req, 0, "No such doctor.");
            LocalDateTime at;
            try {
                at = LocalDateTime.parse(String.valueOf(req.str("date")).toUpperCase(Locale.ENGLISH), BOOKED);
            } catch (RuntimeException e) {
                return Dash.refuse(req, 0, "Please choose a date and time.");
            }
            Map<String, Object> slot = null;
            for (Map<String, Object> s : slots(d, at.toLocalDate())) {
                if (s.get("Time").equals(at.format(STAMP))) slot = s;
            }
            if (slot == null) return Dash.refuse(req, 0, "The doctor has no appointment at this time.");
            if (!"FREE".equals(slot.get("Status"))) return Dash.refuse(req, 0, "This time has just been booked. Please choose another time.");
            Map<String, Object> a = new LinkedHashMap<>();
            long id = Store.nextId();
            Map<String, Object> pay = Payments.create("Appointment", slot.get("Amount"));
            pay.put("patient", req.json().get("patientId"));
            pay.put("request", id);
            a.put("AppId", String.valueOf(id));
            a.put("DoctorId", d.get("DoctorId"));
            a.put("Time", at.format(STAMP));
            a.put("Duration", slot.get("Duration"));
            a.put("Amount", slot.get("Amount"));
            a.put("PatientID", String.valueOf(req.json().get("patientId")));
            a.put("UserPatientID", String.valueOf(p.get("PatientID")));
            a.put("FirstName", req.str("firstName"));
            a.put("LastName", req.str("lastName"));
            a.put("Payment", pay.get("id"));
            a.put("Created", System.currentTimeMillis());
            a.put("Cancelled", false);
            Store.list("appointments").add(a);
            return Dash.ok(req, "Appointment_ID", id, "Date", a.get("Time"), "DepartmentId", d.get("SapDept"),
                    "DoctorId", Integer.valueOf((String) d.get("DoctorId")), "Duration", String.valueOf(slot.get("Duration")),
                    "EmailAddress", req.str("emailAddress"), "FirstName", req.str("firstName"), "LastName", req.str("lastName"),
                    "MobileNo", req.str("mobileNo"), "PatientId", req.json().get("patientId"), "PaymentURL", pay.get("url"),
                    "TotalAmount", String.valueOf(slot.get("Amount")), "UserPatientId", p.get("PatientID"));
        });
        r.add("Dash/CancelAppointment", req -> {
            Map<String, Object> a = Store.find("appointments", "AppId", req.str("appointment_ID"));
            if (a == null || Boolean.TRUE.equals(a.get("Cancelled"))) return Dash.refuse(req, 0, "No such appointment.");
            a.put("Cancelled", true);
            return Dash.ok(req, "Status_Message", "The appointment is cancelled.");
        });
        Handler sehaty = r.find("Dash/GetSehatyOnlineInformation");
        r.add("Dash/GetSehatyOnlineInformation", req -> {
            Reply a = sehaty.handle(req);
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) Json.parse(new String(a.body, StandardCharsets.UTF_8));
            @SuppressWarnings("unchecked")
            List<Object> persons = (List<Object>) m.get("CernerPerson");
            for (Map<String, Object> rel : Store.list("relatives")) {
                if (persons != null && rel.get("Pers").equals(req.str("pers"))) {
                    persons.add(Map.of("FirstName", rel.get("FirstName"), "LastName", rel.get("LastName"), "Aliases",
                            List.of(Map.of("Alias", rel.get("CivilID")), Map.of("Alias", String.valueOf(((Number) rel.get("PatientID")).longValue())))));
                }
            }
            return Reply.json(m);
        });
        r.add("Dash/GetPatientAppointments", req -> appointments(req, false));
        r.add("Dash/GetRelativeAppointments", req -> appointments(req, true));
        r.add("Dash/GetPatientAppointmentDetails", req -> {
            Map<String, Object> a = Store.find("appointments", "AppId", req.str("appointment_ID"));
            if (a == null || !a.get("PatientID").equals(req.str("patient_ID"))) return Dash.refuse(req, 0, "No such appointment.");
            return Dash.ok(req, "Patient_ID", a.get("PatientID"), "Appointment_ID", a.get("AppId"),
                    "PatientName", a.get("FirstName") + " " + a.get("LastName"), "Appointment", item(a));
        });
        r.add("Dash/GetAppointmentsWebLink", req -> {
            Map<String, Object> a = Store.find("appointments", "AppId", req.str("appointment_ID"));
            if (a == null || !"X".equals(item(a).get("TeleInd"))) return Dash.refuse(req, 0, "This appointment has no online consultation.");
            return Dash.ok(req, "WebLink", item(a).get("WebLink"));
        });
    }

    static List<Map<String, Object>> doctors(String department, String patientId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : Store.list("doctors")) {
            if (department == null || department.equals(d.get("Department"))) list.add(view(d, patientId));
        }
        return list;
    }

    static Map<String, Object> view(Map<String, Object> d, Object patientId) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : DOCTOR) m.put(k, d.get(k));
        Map<String, Object> f = favourite(patientId, d);
        m.put("IsFavourite", f != null);
        m.put("FavouriteID", f == null ? null : f.get("ID"));
        return m;
    }

    static Reply doctorAnswer(Req req, Map<String, Object> d) {
        if (d == null) return Dash.refuse(req, 0, "No such doctor.");
        return Dash.ok(req, "Patient_ID", req.json().get("patient_ID"), "ID", req.str("iD"),
                "Doctor", view(d, req.str("patient_ID")), "AvailableDate", null);
    }

    static Map<String, Object> favourite(Object patientId, Map<String, Object> d) {
        if (d == null) return null;
        for (Map<String, Object> f : Store.list("doctorFavourites")) {
            if (String.valueOf(f.get("PatientID")).equals(String.valueOf(patientId)) && f.get("DoctorId").equals(d.get("DoctorId"))) return f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shifts(Map<String, Object> d) {
        return (List<Map<String, Object>>) d.getOrDefault("Shifts", List.of());
    }

    static int timeoutMinutes() {
        Object t = Store.setting("AppointmentTimeout");
        return t == null ? 10 : Integer.parseInt(String.valueOf(t));
    }

    /** A booking holds its slot unless it was cancelled, or left unpaid past the payment timeout. */
    static boolean holds(Map<String, Object> a) {
        if (Boolean.TRUE.equals(a.get("Cancelled"))) return false;
        return Payments.isPaid(String.valueOf(a.get("Payment")))
                || System.currentTimeMillis() - ((Number) a.get("Created")).longValue() < timeoutMinutes() * 60000L;
    }

    /** The doctor's slots on a day that have not begun yet, each FREE or BUSY. */
    static List<Map<String, Object>> slots(Map<String, Object> d, LocalDate day) {
        List<Map<String, Object>> list = new ArrayList<>();
        int minutes = ((Number) d.get("SlotMinutes")).intValue();
        for (Map<String, Object> s : shifts(d)) {
            LocalDateTime end = day.atTime(LocalTime.parse((String) s.get("End")));
            for (LocalDateTime t = day.atTime(LocalTime.parse((String) s.get("Begin"))); t.isBefore(end); t = t.plusMinutes(minutes)) {
                if (t.isBefore(LocalDateTime.now())) continue;
                String time = t.format(STAMP);
                boolean busy = false;
                for (Map<String, Object> a : Store.list("appointments")) {
                    if (a.get("DoctorId").equals(d.get("DoctorId")) && a.get("Time").equals(time) && holds(a)) busy = true;
                }
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("Date", day.atStartOfDay().format(STAMP));
                slot.put("Time", time);
                slot.put("Status", busy ? "BUSY" : "FREE");
                slot.put("Shift", s.get("Tgper"));
                slot.put("Dept", d.get("SapDept"));
                slot.put("Duration", minutes);
                slot.put("Amount", d.get("Fee"));
                list.add(slot);
            }
        }
        return list;
    }

    static Reply appointments(Req req, boolean relatives) {
        String patient = req.str("patient_ID");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : Store.list("appointments")) {
            boolean own = a.get("PatientID").equals(patient);
            boolean forRelative = a.get("UserPatientID").equals(patient) && !own;
            if ((relatives ? forRelative : own) && holds(a)) list.add(item(a));
        }
        return Dash.ok(req, "Patient_ID", patient, "PatientAppmntItems", list, "patientPadmisItems", List.of(),
                "DateFrom", null, "DateTo", null);
    }

    static Map<String, Object> item(Map<String, Object> a) {
        Map<String, Object> d = Store.find("doctors", "DoctorId", a.get("DoctorId"));
        LocalDateTime at = LocalDateTime.parse((String) a.get("Time"), STAMP);
        boolean paid = Payments.isPaid(String.valueOf(a.get("Payment")));
        boolean tele = Boolean.TRUE.equals(d.get("Tele"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Pernr", d.get("DoctorId"));
        m.put("ReservationDate", at.toLocalDate().toString());
        m.put("StartTime", at.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        m.put("Duration", String.valueOf(a.get("Duration")));
        m.put("Status", paid ? "C" : "P");
        m.put("Casetyp", "OP");
        m.put("Department", d.get("SapDept"));
        m.put("DepartmentText", d.get("DepartmentName"));
        m.put("StatusText", paid ? "Confirmed" : "Waiting for payment");
        m.put("DoctorName", d.get("Title") + "" + d.get("Name"));
        m.put("TeleInd", tele ? "X" : "");
        m.put("AppId", a.get("AppId"));
        m.put("Amount", ((Number) a.get("Amount")).doubleValue());
        m.put("PaymentStatus", paid ? "Paid" : "Unpaid");
        m.put("Patient_ID", a.get("PatientID"));
        m.put("WebLink", tele ? "https://mobileapp.example/Tele/Join/" + a.get("AppId") : "");
        return m;
    }
}
