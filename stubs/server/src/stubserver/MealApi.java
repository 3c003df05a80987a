// Part of the server stand-in for the hospital's servers: the Meal area's endpoints (the meal API and the Dash diet
// package prices and payment links).
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class MealApi {
    private static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private MealApi() {
    }

    static void register(Routes r) {
        r.add("generateToken", req -> {
            String user = req.str("userName");
            Map<String, Object> m = new LinkedHashMap<>();
            if (user == null || user.isBlank()) {
                m.put("statusCode", 0);
                m.put("message", "userName is required");
                return Reply.json(m);
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("token", UUID.randomUUID().toString());
            t.put("userName", user);
            Store.list("meal_tokens").add(t);
            m.put("statusCode", 1);
            m.put("accessToken", t.get("token"));
            return Reply.json(m);
        });
        r.add("users/checkUser", req -> {
            if (!authorized(req)) return unauthorized();
            return answer(1, "hasPackage", subscriptions(req).isEmpty() ? 0 : 1);
        });
        r.add("package/subscriptionDetails", req -> {
            if (!authorized(req)) return unauthorized();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : subscriptions(req)) rows.add(subscription(s));
            return answer(1, "subscriptions", rows);
        });
        r.add("package/subscriptionDetailsByOrder", req -> {
            if (!authorized(req)) return unauthorized();
            Map<String, Object> s = order(req);
            if (s == null) return answer(0, "message", "No such order.");
            Map<String, Object> d = subscription(s);
            LocalDate end = end(s);
            d.put("isExpired", end != null && end.isBefore(LocalDate.now()) ? 1 : 0);
            d.put("centerId", 1);
            d.put("offDays", s.get("offDays"));
            List<Map<String, Object>> meals = new ArrayList<>();
            for (Map<String, Object> t : mealTypes(s)) {
                meals.add(map("mealId", t.get("mealId"), "subMealId", t.get("categoryId"), "mealAr", t.get("titleAr"), "mealEn", t.get("titleEn")));
            }
            d.put("mealDetails", meals);
            return answer(1, "subscriptionDetails", d);
        });
        r.add("package/calenderDetails", req -> {
            if (!authorized(req)) return unauthorized();
            Map<String, Object> s = order(req);
            if (s == null || start(s) == null) return answer(0, "errorCode", 1, "errorMessage", "The package has not started.");
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate d : dates(s)) days.add(day(s, d));
            return answer(1, "packageDates", days);
        });
        r.add("meal/getMealsListByDate", req -> {
            if (!authorized(req)) return unauthorized();
            LocalDate date = LocalDate.parse(String.valueOf(req.str("vdate")));
            Map<String, Object> s = orderOn(req, date);
            if (s == null) return answer(0, "errorCode", 1, "errorMessage", "No meals on this day.");
            Map<String, Object> day = day(s, date);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : mealTypes(s)) {
                Map<String, Object> chosen = choice(s, date, t.get("mealId"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : items(t)) {
                    Map<String, Object> i = new LinkedHashMap<>(item);
                    i.put("id", item.get("itemId"));
                    i.put("weekId", day.get("weekId"));
                    i.put("dayId", day.get("dayId"));
                    i.put("date", date.toString());
                    i.put("menuId", s.get("menueId"));
                    i.put("mealId", t.get("mealId"));
                    i.put("categoryId", t.get("categoryId"));
                    i.put("snackType", 0);
                    i.put("mealSelected", chosen != null && String.valueOf(chosen.get("itemId")).equals(String.valueOf(item.get("itemId"))));
                    items.add(i);
                }
                list.add(map("menuId", s.get("menueId"), "mealId", t.get("mealId"), "categoryId", t.get("categoryId"),
                        "titleAr", t.get("titleAr"), "titleEn", t.get("titleEn"), "status", chosen == null ? 0 : 1, "portion", 1,
                        "sortId", t.get("sortId"), "category", List.of(map("snackTypeName", t.get("titleEn"), "snackTypeId", 0,
                                "titleAr", t.get("titleAr"), "titleEn", t.get("titleEn"), "mealListItems", items, "snackSort", 1))));
            }
            return answer(1, "mealsList", list);
        });
        r.add("meal/setMeals", req -> {
            if (!authorized(req)) return unauthorized();
            Object meals = req.json().get("meals");
            if (!(meals instanceof List) || ((List<?>) meals).isEmpty()) return answer(0, "message", "No meal chosen.");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (Object o : (List<?>) meals) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                LocalDate date = LocalDate.parse(String.valueOf(m.get("date")));
                Map<String, Object> s = orderOn(req, date);
                if (s == null) return answer(0, "message", "The package has no meals on " + date + ".");
                Map<String, Object> type = null;
                for (Map<String, Object> t : mealTypes(s)) {
                    if (String.valueOf(t.get("mealId")).equals(String.valueOf(m.get("mealId")))) type = t;
                }
                boolean known = false;
                for (Map<String, Object> item : type == null ? List.<Map<String, Object>>of() : items(type)) {
                    known |= String.valueOf(item.get("itemId")).equals(String.valueOf(m.get("itemId")));
                }
                if (!known) return answer(0, "message", "This meal is not on the menu.");
                chosen.add(map("patientId", req.str("patientId"), "orderId", s.get("orderId"), "date", date.toString(),
                        "mealId", m.get("mealId"), "subMealId", m.get("subMealId"), "itemId", m.get("itemId"),
                        "portionValue", m.get("portionValue"), "snackType", m.get("snackType")));
            }
            for (Map<String, Object> c : chosen) {
                Store.list("meal_choices").removeIf(o -> o.get("orderId").equals(c.get("orderId")) && o.get("date").equals(c.get("date"))
                        && String.valueOf(o.get("mealId")).equals(String.valueOf(c.get("mealId"))));
                Store.list("meal_choices").add(c);
            }
            return answer(1, "message", "Saved.");
        });
        r.add("package/addCustomerPackage", req -> {
            if (!authorized(req)) return unauthorized();
            Map<String, Object> s = order(req);
            if (s == null || !paid(s) || start(s) != null) return answer(0, "message", "This package cannot be started.");
            LocalDate start;
            try {
                start = LocalDate.parse(String.valueOf(req.str("startSubscription")));
            } catch (RuntimeException e) {
                return answer(0, "message", "The start date is not valid.");
            }
            List<String> off = new ArrayList<>();
            Object days = req.json().get("offDays");
            for (Object d : days instanceof List ? (List<?>) days : List.of()) {
                if (weekday(String.valueOf(d)) == null) return answer(0, "message", "Unknown day " + d + ".");
                off.add(String.valueOf(d));
            }
            if (off.size() >= 7) return answer(0, "message", "At least one day must have meals.");
            s.put("startDate", start.toString());
            s.put("offDays", off);
            return answer(1, "message", "The package starts on " + start + ".");
        });
        r.add("package/updatePaymentRequest", req -> {
            if (!authorized(req)) return unauthorized();
            Map<String, Object> s = order(req);
            if (s == null) return answer(0, "message", "No such order.");
            boolean paid = "1".equals(req.str("paymentStatus"));
            if (paid) {
                boolean received = false;
                for (Map<String, Object> p : Store.list("payments")) {
                    received |= "Diet".equals(p.get("what")) && String.valueOf(s.get("orderId")).equals(String.valueOf(p.get("request")))
                            && Payments.isPaid(String.valueOf(p.get("id")));
                }
                if (!received) return answer(0, "message", "No payment was received for this order.");
                s.put("isPaid", 1);
            }
            return answer(1, "message", paid ? "Payment recorded." : "Payment not completed.");
        });
        r.add("Dash/GetDietPackagePrices", req -> {
            if (Dash.patient(req) == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> p = Store.find("meal_packages", "menueId", req.str("NuibaPackageID"));
            if (p == null) return Dash.refuse(req, 0, "No price for this package.");
            return Dash.ok(req, "NuibaPackageID", String.valueOf(p.get("menueId")), "SAPPackageID", p.get("SAPPackageID"),
                    "PackageUnitPrice", p.get("PackageUnitPrice"), "DiscountPrice", p.get("DiscountPrice"),
                    "PackagePriceAfterDiscount", p.get("PackagePriceAfterDiscount"));
        });
        r.add("Dash/GeneratPaymentLinkOfDietPackage", req -> {
            Map<String, Object> patient = Dash.patient(req);
            if (patient == null) return Dash.refuse(req, 0, "Please sign in.");
            Map<String, Object> s = Store.find("meal_subscriptions", "orderId", req.str("RequestID"));
            if (s == null || !String.valueOf(s.get("patientId")).equals(String.valueOf(patient.get("PatientID")))) {
                return Dash.refuse(req, 0, "No such diet order.");
            }
            if (paid(s)) return Dash.refuse(req, 0, "This package is already paid.");
            Map<String, Object> p = Payments.create("Diet", pack(s).get("PackagePriceAfterDiscount"));
            p.put("patient", patient.get("PatientID"));
            p.put("request", s.get("orderId"));
            return Dash.ok(req, "PaymentURL", p.get("url"), "RequestID", s.get("orderId"), "PaymentMethod", req.json().get("PaymentMethod"));
        });
    }

    private static boolean authorized(Req req) {
        return req.bearer() != null && Store.find("meal_tokens", "token", req.bearer()) != null;
    }

    private static Reply unauthorized() {
        return Reply.json(401, map("statusCode", 0, "message", "A valid access token is required."));
    }

    private static Reply answer(int status, Object... fields) {
        Map<String, Object> m = map(fields);
        m.put("statusCode", status);
        return Reply.json(m);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Map<String, Object>> subscriptions(Req req) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> s : Store.list("meal_subscriptions")) {
            if (String.valueOf(s.get("patientId")).equals(req.str("patientId"))) mine.add(s);
        }
        return mine;
    }

    private static Map<String, Object> order(Req req) {
        for (Map<String, Object> s : subscriptions(req)) {
            if (String.valueOf(s.get("orderId")).equals(req.str("orderId"))) return s;
        }
        return null;
    }

    /** The patient's started package whose calendar holds the date. */
    private static Map<String, Object> orderOn(Req req, LocalDate date) {
        for (Map<String, Object> s : subscriptions(req)) {
            if (start(s) != null && dates(s).contains(date)) return s;
        }
        return null;
    }

    private static Map<String, Object> pack(Map<String, Object> s) {
        return Store.find("meal_packages", "menueId", s.get("menueId"));
    }

    private static boolean paid(Map<String, Object> s) {
        return String.valueOf(s.get("isPaid")).equals("1");
    }

    /** The start day: set when the package is started, or seeded as days before today (fixed the first time it is read). */
    private static LocalDate start(Map<String, Object> s) {
        if (s.get("startDate") == null && s.get("startedDaysAgo") != null) {
            s.put("startDate", LocalDate.now().minusDays(((Number) s.get("startedDaysAgo")).longValue()).toString());
        }
        return s.get("startDate") == null ? null : LocalDate.parse(String.valueOf(s.get("startDate")));
    }

    /** The delivery days: subscriptionDays days from the start, skipping the off days. */
    private static List<LocalDate> dates(Map<String, Object> s) {
        List<LocalDate> days = new ArrayList<>();
        List<DayOfWeek> off = new ArrayList<>();
        for (Object d : (List<?>) s.getOrDefault("offDays", List.of())) off.add(weekday(String.valueOf(d)));
        int total = ((Number) pack(s).get("subscriptionDays")).intValue();
        for (LocalDate d = start(s); days.size() < total; d = d.plusDays(1)) {
            if (!off.contains(d.getDayOfWeek())) days.add(d);
        }
        return days;
    }

    private static LocalDate end(Map<String, Object> s) {
        return start(s) == null ? null : dates(s).get(dates(s).size() - 1);
    }

    private static DayOfWeek weekday(String name) {
        for (DayOfWeek d : DayOfWeek.values()) {
            if (d.getDisplayName(TextStyle.FULL, Locale.ENGLISH).equalsIgnoreCase(name.trim())) return d;
        }
        return null;
    }

    private static Map<String, Object> day(Map<String, Object> s, LocalDate d) {
        boolean chosen = false;
        for (Map<String, Object> c : Store.list("meal_choices")) {
            chosen |= c.get("orderId").equals(s.get("orderId")) && c.get("date").equals(d.toString());
        }
        return map("vdate", d.toString(), "oId", s.get("orderId"), "weekId", ChronoUnit.DAYS.between(start(s), d) / 7 + 1,
                "menuId", s.get("menueId"), "dayId", d.getDayOfWeek().getValue(), "status", chosen ? 1 : 0);
    }

    private static Map<String, Object> choice(Map<String, Object> s, LocalDate d, Object mealId) {
        for (Map<String, Object> c : Store.list("meal_choices")) {
            if (c.get("orderId").equals(s.get("orderId")) && c.get("date").equals(d.toString())
                    && String.valueOf(c.get("mealId")).equals(String.valueOf(mealId))) return c;
        }
        return null;
    }

    private static List<Map<String, Object>> mealTypes(Map<String, Object> s) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Object id : (List<?>) pack(s).get("mealIds")) types.add(Store.find("meal_types", "mealId", id));
        return types;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> type) {
        return (List<Map<String, Object>>) type.get("items");
    }

    /** A subscription row as the package list reads it. */
    private static Map<String, Object> subscription(Map<String, Object> s) {
        Map<String, Object> p = pack(s);
        LocalDate start = start(s);
        LocalDate end = end(s);
        long remaining = start == null ? ((Number) p.get("subscriptionDays")).longValue()
                : dates(s).stream().filter(d -> !d.isBefore(LocalDate.now())).count();
        return map("isActive", start != null && !end.isBefore(LocalDate.now()) ? 1 : 0, "isPaid", paid(s) ? 1 : 0,
                "isSubscriptionCreated", start == null ? 0 : 1, "orderStatus", s.get("orderStatus"), "orderId", s.get("orderId"),
                "menueAvailable", 1, "packagePrice", p.get("packagePrice"), "subscriptionName", p.get("subscriptionName"),
                "subscriptionDescription", p.get("subscriptionDescription"), "subscriptionPrice", p.get("PackagePriceAfterDiscount"),
                "caloriesAmount", p.get("caloriesAmount"), "subscriptionStartDate", start == null ? null : start.format(SLASHED),
                "subscriptionEndDate", end == null ? null : end.format(SLASHED), "remainingDays", remaining, "menueId", p.get("menueId"),
                "subscriptionDays", p.get("subscriptionDays"), "noOfMeals", p.get("noOfMeals"), "noOfSnacks", p.get("noOfSnacks"),
                "noBreakfast", p.get("noBreakfast"), "menuImage", p.get("menuImage"));
    }
}
