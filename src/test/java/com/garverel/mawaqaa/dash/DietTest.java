package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class DietTest extends AppTest {

    /**
     * Id of the navigation graph's current destination, which the tests compare with screen ids to
     * know where the flow has reached.
     */
    private static int at(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /**
     * One pass over the main looper's queued tasks; unlike idleUntil, it does not wait for network
     * answers still on their way.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets checks inside lambdas wait without declaring InterruptedException; an interrupt becomes
     * an AssertionError, so the test fails instead of carrying on.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        try {
            idleUntil(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The list with its rows bound once it holds count rows (wide enough to bind every row). */
    private static RecyclerView list(MainActivity main, int id, int count) {
        // Loops until the adapter holds exactly count rows, so a list that is still loading or
        // only partly filled keeps the wait going.
        await(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        RecyclerView rv = main.findViewById(id);
        // Only rows inside the list's bounds get bound, so the list is laid out far larger than
        // the phone along its scroll direction: a horizontal list gets 20000 x 2000 px and a
        // vertical one 1080 x 20000 px.
        boolean wide = rv.getLayoutManager().canScrollHorizontally();
        int w = wide ? 20000 : 1080, h = wide ? 2000 : 20000;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, h);
        return rv;
    }

    /** The row at the position once it stays bound across an idle, as tap() idles before it clicks (a list bound again lets a held row go). */
    private static View row(MainActivity main, int id, int count, int position) {
        // A one-element array, because the lambda cannot assign a local variable.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        await(() -> {
            // The holder is read before and after an extra idle and accepted only if it is the
            // same object. A rebind during tap()'s own idle would otherwise leave the test
            // clicking a row that has been let go.
            RecyclerView.ViewHolder before = list(main, id, count).findViewHolderForAdapterPosition(position);
            idle();
            holder[0] = list(main, id, count).findViewHolderForAdapterPosition(position);
            return before != null && holder[0] == before;
        });
        return holder[0].itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Scans every shown dialog, not only the newest, so a message still showing under a later
     * dialog is found. Only showing AppCompat AlertDialogs count, and the text must match exactly.
     */
    private static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d instanceof AlertDialog && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().equals(message)) return true;
        }
        return false;
    }

    private static JSONObject order(int id) throws Exception {
        JSONArray subs = new JSONArray(admin("state?key=meal_subscriptions"));
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getInt("orderId") == id) return subs.getJSONObject(i);
        }
        return null;
    }

    /** Opens the diet service from the services tab, as sara when logged in, else as a guest. */
    private static MainActivity packages(boolean loggedIn) throws Exception {
        // A guest only passes Splash, whose next-screen intent starts MainActivity; sara goes
        // through the full log-in.
        Intent start = loggedIn ? logIn("sara@example.com", "password1") : throughSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Waits until the meal token preference is filled or an error pop-up appears, so the flow
        // cannot continue before either one.
        idleUntil(() -> !SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN").isEmpty() || popUpMessage() != null);
        // Dismissing the error pop-up keeps the services tab tappable, and popUpMessage() no
        // longer reports it because it checks only showing dialogs.
        if (popUpMessage() != null) ShadowDialog.getLatestDialog().dismiss();
        tap(main.findViewById(R.id.dashServices));
        idle();
        // Row 8 of the 12 service rows is the one that leads to MealPackageList, which the
        // assertion below checks.
        tap(row(main, R.id.rc_services, 12, 8).findViewById(R.id.service_card));
        idle();
        assertEquals(R.id.MealPackageList, at(main));
        return main;
    }

    /** Pays for the unpaid package (row 0) on the payment page, paid or not; waits for the thank-you screen. */
    private static void pay(MainActivity main, boolean paid) throws Exception {
        payAndReturn(main, paid);
        // The thank-you text arrives later than the navigation, so both are waited for before
        // callers read the message.
        idleUntil(() -> at(main) == R.id.DietThanksPayment && text(main.getWindow().getDecorView(), R.id.thank_message).length() > 0);
    }

    /** The same, up to the payment page's return, which opens the thank-you screen. */
    private static void payAndReturn(MainActivity main, boolean paid) throws Exception {
        // Row 0 is the unpaid package; its button opens the payment dialog that is read next.
        tap(row(main, R.id.recyclerView_diet_package, 2, 0).findViewById(R.id.pay_off_days_button));
        Dialog d = ShadowDialog.getLatestDialog();
        idleUntil(() -> text(d.getWindow().getDecorView(), R.id.total_amount_topay).equals("55.000"));
        tap(d.findViewById(R.id.iv_knet));
        tap(d.findViewById(R.id.btn_pay));
        // Checkout must have its countdown running, which returnFromPayment also waits for before
        // it plays the return.
        idleUntil(() -> at(main) == R.id.checkout && ((TextView) main.findViewById(R.id.timerview)).length() > 0);
        // The first recorded payment is the one just created; its amount must match the dialog,
        // and its id drives the return URL.
        JSONObject payment = new JSONArray(admin("state?key=payments")).getJSONObject(0);
        assertEquals("55.000", payment.getString("amount"));
        String id = payment.getString("id");
        if (paid) admin("paid?id=" + id);
        returnFromPayment(main, id);
    }

    /** From the package list: the package's details, then its calendar. */
    private static MainActivity calendar(MainActivity main, int position, String name) throws Exception {
        // Tapping the row's progress bar opens the details. Waiting for the title to equal name
        // keeps a stale details screen from passing.
        tap(row(main, R.id.recyclerView_diet_package, 2, position).findViewById(R.id.progress_bar));
        idleUntil(() -> at(main) == R.id.MealPackageDetails && text(main.getWindow().getDecorView(), R.id.title_subscription).equals(name));
        tap(main.findViewById(R.id.btn_select_ur_meal));
        idle();
        assertEquals(R.id.MealWithCalendar, at(main));
        return main;
    }

    @Test
    public void packageListShowsEachSubscription() throws Exception {
        MainActivity main = packages(true);
        View unpaid = row(main, R.id.recyclerView_diet_package, 2, 0);
        View running = row(main, R.id.recyclerView_diet_package, 2, 1);
        assertEquals("Balanced 1200", text(unpaid, R.id.tv_name));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_off_days_button).getVisibility());
        assertEquals("Keto 1500", text(running, R.id.tv_name));
        assertEquals("20", text(running, R.id.progress_text));
        assertEquals(View.GONE, running.findViewById(R.id.pay_off_days_button).getVisibility());
        assertTrue(text(running, R.id.start_date).endsWith(LocalDate.parse(order(7002).getString("startDate")).format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH))));
        assertEquals(View.GONE, main.findViewById(R.id.contact_us_button).getVisibility());
    }

    @Test
    public void guestWithoutPackageGetsEmptyStateWithCallButton() throws Exception {
        MainActivity guest = packages(false);
        idleUntil(() -> guest.findViewById(R.id.contact_us_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.image_no_diet).getVisibility());
        tap(guest.findViewById(R.id.contact_us_button));
        Intent call = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
    }

    /**
     * After Continue the list loads again, and row 0's button changes from Pay to "Off days" once
     * the paid flag is recorded.
     */
    @Test
    public void payingForAPackageMarksItPaidAndTheListOffersOffDays() throws Exception {
        MainActivity main = packages(true);
        pay(main, true);
        assertEquals("Payment completed successfully", text(main.getWindow().getDecorView(), R.id.thank_message));
        idleUntil(() -> {
            try {
                return order(7001).getInt("isPaid") == 1; // the app's paid update, sent after the message
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        tap(main.findViewById(R.id.btn_continue));
        idle();
        assertEquals(R.id.MealPackageList, at(main));
        idleUntil(() -> "Off days".equals(text(row(main, R.id.recyclerView_diet_package, 2, 0), R.id.pay_off_days_button)));
    }

    /**
     * executePendingTransactions creates the thank-you fragment, which sends the status request.
     * Popping back before the answer is handled checks that isPaid is still stored as 1.
     */
    @Test
    public void leavingTheThankYouScreenBeforeTheStatusComesStillRecordsThePayment() throws Exception {
        MainActivity main = packages(true);
        payAndReturn(main, true);
        androidx.fragment.app.FragmentManager screens = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        screens.executePendingTransactions(); // the thank-you screen asks for the status
        assertEquals(R.id.DietThanksPayment, at(main));
        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack(); // back, before the answer is handled
        screens.executePendingTransactions();
        idleUntil(() -> {
            try {
                return order(7001).getInt("isPaid") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * With updatePaymentRequest failing with 500, the test expects the network message and a
     * Continue button that cannot be clicked, because the payment was not recorded.
     */
    @Test
    public void continueWaitsUntilThePaymentIsRecorded() throws Exception {
        MainActivity main = packages(true);
        admin("fail?path=package/updatePaymentRequest&status=500");
        pay(main, true);
        idleUntil(() -> "No internet connection, please check your network and try again".equals(popUpMessage()));
        assertFalse(main.findViewById(R.id.btn_continue).isClickable());
    }

    /**
     * With no paid flag, order 7001 stays at isPaid 0, and the list still offers Pay after
     * Continue.
     */
    @Test
    public void unpaidPaymentLeavesThePackageUnpaid() throws Exception {
        MainActivity main = packages(true);
        pay(main, false);
        assertEquals("Payment failed", text(main.getWindow().getDecorView(), R.id.thank_message));
        assertEquals(0, order(7001).getInt("isPaid"));
        tap(main.findViewById(R.id.btn_continue));
        idle();
        View unpaid = row(main, R.id.recyclerView_diet_package, 2, 0);
        assertEquals("Pay", text(unpaid, R.id.pay_off_days_button));
    }

    @Test
    public void startingAPaidPackageWithOffDaysSkipsThemInTheCalendar() throws Exception {
        MainActivity main = packages(true);
        pay(main, true);
        tap(main.findViewById(R.id.btn_continue));
        idleUntil(() -> "Off days".equals(text(row(main, R.id.recyclerView_diet_package, 2, 0), R.id.pay_off_days_button)));
        tap(row(main, R.id.recyclerView_diet_package, 2, 0).findViewById(R.id.pay_off_days_button));
        AlertDialog offDays = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView days = offDays.getListView();
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 6, 6);
        tap(offDays.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> {
            try {
                return order(7001).has("startDate");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("[\"Saturday\",\"Friday\"]", order(7001).getJSONArray("offDays").toString());
        calendar(main, 0, "Balanced 1200");
        // None of the calendar's 12 day rows may fall on Friday or Saturday.
        for (int i = 0; i < 12; i++) {
            String day = text(row(main, R.id.recyclerView_diet_calendar_list, 12, i), R.id.day_txt);
            assertFalse(day, day.equals("Fri") || day.equals("Sat"));
        }
        LocalDate first = LocalDate.parse(order(7001).getString("startDate")); // the first delivery: the start day, or the next day that is not off
        while (first.getDayOfWeek() == DayOfWeek.FRIDAY || first.getDayOfWeek() == DayOfWeek.SATURDAY) first = first.plusDays(1);
        // For example, a Friday startDate moves on to Sunday. Then the first two characters of row
        // 0's date must be that day of the month, which assumes a two-digit day.
        assertEquals(first.getDayOfMonth(),
                Integer.parseInt(text(row(main, R.id.recyclerView_diet_calendar_list, 12, 0), R.id.date_txt).substring(0, 2)));
    }

    /**
     * Row 1 is the running Keto package. Its calendar has 20 days and two meal types, shows the
     * "Please select a meal" prompt, and lists two meals with their names and calories.
     */
    @Test
    public void packageDetailsThenCalendarShowsTheDaysMealTypesAndMeals() throws Exception {
        MainActivity main = calendar(packages(true), 1, "Keto 1500");
        idle();
        row(main, R.id.recyclerView_diet_calendar_list, 20, 0);
        assertEquals("Breakfast", text(row(main, R.id.recyclerView_diet_meal_type_list, 2, 0), R.id.txt_meal_type));
        assertEquals("Lunch", text(row(main, R.id.recyclerView_diet_meal_type_list, 2, 1), R.id.txt_meal_type));
        assertTrue(shown("Please select a meal"));
        assertEquals("Oat bowl", text(row(main, R.id.recyclerView_diet_meal_images_list, 2, 0), R.id.item_name));
        assertEquals("280", text(row(main, R.id.recyclerView_diet_meal_images_list, 2, 1), R.id.text_calories));
    }

    @Test
    public void choosingAMealStoresItAndTheDayShowsItSelected() throws Exception {
        MainActivity main = calendar(packages(true), 1, "Keto 1500");
        idle();
        row(main, R.id.recyclerView_diet_calendar_list, 20, 0);
        row(main, R.id.recyclerView_diet_meal_type_list, 2, 0);
        // The adapter is kept so that a later list rebuilt with a new adapter can be told apart
        // from the old one.
        RecyclerView.Adapter<?> before = list(main, R.id.recyclerView_diet_meal_images_list, 2).getAdapter();
        tap(row(main, R.id.recyclerView_diet_meal_images_list, 2, 1).findViewById(R.id.meal_item_image_view));
        idleUntil(() -> shown("Your meals have been saved successfully"));
        JSONObject choice = new JSONArray(admin("state?key=meal_choices")).getJSONObject(0);
        assertEquals(502, choice.getInt("itemId"));
        idleUntil(() -> list(main, R.id.recyclerView_diet_meal_images_list, 2).getAdapter() != before
                && row(main, R.id.recyclerView_diet_meal_images_list, 2, 1).findViewById(R.id.image_meal_checked).getVisibility() == View.VISIBLE);
    }

    /**
     * When generateToken fails, no token is stored, the network message shows, the package list
     * never gets an adapter and the call button stays hidden.
     */
    @Test
    public void mealApiRefusesCallsWithoutAToken() throws Exception {
        admin("fail?path=generateToken&status=500");
        MainActivity main = packages(true);
        assertEquals("", SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN"));
        idleUntil(() -> "No internet connection, please check your network and try again".equals(popUpMessage()));
        assertEquals(null, ((RecyclerView) main.findViewById(R.id.recyclerView_diet_package)).getAdapter());
        assertEquals(View.GONE, main.findViewById(R.id.contact_us_button).getVisibility());
    }
}
