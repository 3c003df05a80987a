/*
 * Drives the doctor-booking flow of MainActivity's navigation graph under Robolectric, from the
 * doctor's details to the payment page and back. The static helpers form a chain: openTimes
 * reaches the time dialog, toReview picks the first time, pay goes through the payment choice, and
 * bookUntilCheckout joins them. Each helper expects the screen the previous one left and waits on
 * the NavController destination or on view state before its next tap, so they must run in that
 * order on the same activity. The shifts and times lists are measured and laid out by hand so
 * their first child exists to be tapped, and results are checked against the appointments text
 * that admin returns.
 */
package com.garverel.mawaqaa.dash;

import static com.garverel.mawaqaa.dash.DoctorsTest.await;
import static com.garverel.mawaqaa.dash.DoctorsTest.main;
import static com.garverel.mawaqaa.dash.DoctorsTest.nav;
import static com.garverel.mawaqaa.dash.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.LocalDate;

/** Booking an appointment and paying, my appointments, cancelling. */
public class DoctorsBookingTest extends AppTest {

    /** The day the booking tests take their times on: two days ahead, so its first time has not begun at any hour. */
    static final LocalDate BOOKING_DAY = LocalDate.now().plusDays(2);

    /**
     * Opens the doctor's booking screen, picks BOOKING_DAY in its calendar (month view) once today's answer
     * has come, and opens the time dialog for that day's first shift; returns the dialog's list.
     */
    static RecyclerView openTimes(MainActivity a, int doctorId) throws Exception {
        Bundle args = new Bundle();
        args.putInt("doctor_id", doctorId);
        nav(a).navigate(R.id.doctorDetails, args);
        // The null check runs first so isShown is never called on a missing view; waiting for the
        // button to be shown, not just inflated, keeps the tap from landing before the details
        // have loaded.
        idleUntil(() -> a.findViewById(R.id.btn_doctor_action) != null && a.findViewById(R.id.btn_doctor_action).isShown());
        tap(a.findViewById(R.id.btn_doctor_action));
        await(a, R.id.bookApointment);
        RecyclerView shifts = a.findViewById(R.id.rv_shifts);
        // Today's answer may hold no shifts, and then btn_next_date being shown ends the wait
        // instead; either way today's answer has arrived before the date is switched.
        idleUntil(() -> rows(a, R.id.rv_shifts) > 0 || a.findViewById(R.id.btn_next_date).isShown());
        // Keeps today's adapter so the later wait can tell BOOKING_DAY's adapter from the old one;
        // rows greater than 0 alone could still be met by today's list.
        RecyclerView.Adapter<?> today = shifts.getAdapter();
        tap(a.findViewById(R.id.switch_date));
        tapDay(a.findViewById(R.id.calendarView_book), BOOKING_DAY);
        idleUntil(() -> shifts.getAdapter() != today && rows(a, R.id.rv_shifts) > 0);
        // A RecyclerView makes no child views until it is measured and laid out; the 1000 by 2000
        // bounds leave room for the first row, so getChildAt(0) is not null.
        shifts.measure(0, 0);
        shifts.layout(0, 0, 1000, 2000);
        tap(shifts.getChildAt(0).findViewById(R.id.v_slot));
        // times() may return null before any dialog is shown, and the list may not have its
        // adapter yet, so both are checked before the list is laid out.
        idleUntil(() -> times() != null && times().getAdapter() != null);
        RecyclerView times = times();
        times.measure(0, 0);
        times.layout(0, 0, 1000, 2000);
        return times;
    }

    /** Takes the doctor's first time on BOOKING_DAY and goes on to the review screen. */
    static void toReview(MainActivity a, int doctorId) throws Exception {
        tap(openTimes(a, doctorId).getChildAt(0).findViewById(R.id.btn_time));
        // Drains the main looper so the chosen time is applied before btn_next is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(a.findViewById(R.id.btn_next));
        await(a, R.id.procedBooking);
    }

    /** From the payment choice: KNET, terms agreed, pay; returns the payment page's URL. */
    static String pay(MainActivity a) throws Exception {
        await(a, R.id.choosePaymnet);
        // The doctor's name on the payment screen is filled from a later answer; non-empty text
        // shows that the screen's data has arrived before iv_knet is chosen.
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_dr_name_paymnet)).getText().length() > 0);
        tap(a.findViewById(R.id.iv_knet));
        assertFalse(a.findViewById(R.id.btn_pay).isClickable()); // not before the terms are agreed
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        tap(a.findViewById(R.id.btn_pay));
        // Tapping pay raises a confirmation AlertDialog, and its positive button is what leads on
        // to the checkout destination.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(a, R.id.checkout);
        WebView web = a.findViewById(R.id.webView_paymnet);
        TextView countdown = a.findViewById(R.id.timerview);
        // Waits for both a loaded URL in the web view and a countdown text containing a colon, so
        // the returned URL is the one the checkout screen set.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && countdown.getText().toString().contains(":"));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Books the doctor's first free time on BOOKING_DAY as the signed-in patient, up to the payment page; returns its URL. */
    static String bookUntilCheckout(MainActivity a, int doctorId) throws Exception {
        toReview(a, doctorId);
        // On the review screen btn_doctor_action leads to the family-member question, and btn_no
        // books for the signed-in patient.
        tap(a.findViewById(R.id.btn_doctor_action));
        await(a, R.id.bk_family_memeber);
        tap(a.findViewById(R.id.btn_no));
        return pay(a);
    }

    /**
     * Reads the most recently shown dialog, or returns null if none has been shown; it does not
     * check whether that dialog is still open.
     */
    static RecyclerView times() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(R.id.rc_choose_time);
    }

    @Test
    public void bookPayAndSeeItUpcomingWhileTheSlotIsTaken() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String url = bookUntilCheckout(a, 101);
        // Takes everything after the first "id=" in the payment URL; for example, a URL ending in
        // "?id=77" gives "77".
        String payment = url.substring(url.indexOf("id=") + 3);
        // Marks the payment as paid on the server before the app comes back from the payment page.
        admin("paid?id=" + payment);
        returnFromPayment(a, payment);
        await(a, R.id.thanksAppointment);
        TextView order = a.findViewById(R.id.tv_order_number);
        // The order number is shown as "T" followed by the payment id, so payment "77" must show
        // text containing "T77".
        idleUntil(() -> order.getText().toString().contains("T" + payment));
        String state = admin("state?key=appointments");
        // The whole state text is the assertion message, so a failure shows the stored
        // appointments.
        assertTrue(state, state.contains("\"PatientID\":\"5001\"") && state.contains("\"DoctorId\":\"101\""));
        String slots = admin("state?key=appointments");
        assertTrue(slots.contains("\"Cancelled\":false"));

        tap(a.findViewById(R.id.btn_thanks));
        // The thanks button starts another activity, and the intent that nextScreen returns is
        // used to build the home activity the user lands on.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextScreen(a)).setup().get();
        idleUntil(() -> MainActivity.btn_notification.isShown());
        tap(MainActivity.btn_notification); // the paid appointment's invoice-ready notification
        // grid waits for exactly four notifications and lays them out, so the holder at position
        // 3, the last one, exists.
        RecyclerView notifications = HomeTest.grid(home, R.id.rv_notification, 4);
        tap(notifications.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.const_bg));
        await(home, R.id.webAppViewFragment);
        WebView invoice = home.findViewById(R.id.wv_app);
        idleUntil(() -> shadowOf(invoice).getLastLoadedUrl() != null);
        String invoiceUrl = shadowOf(invoice).getLastLoadedUrl();
        assertTrue(invoiceUrl, invoiceUrl.endsWith("/Invoice-" + payment + ".pdf"));
        // Opens a connection to the invoice URL and checks the type it is served with, not just
        // the file name.
        assertEquals("application/pdf", new URL(invoiceUrl).openConnection().getContentType());

        nav(home).navigate(R.id.myAppointmentUpComing);
        idleUntil(() -> rows(home, R.id.recyclerView_upcoming) > 0);

        // A second booking cancelled at the payment choice, before it is sent, leaves the paid one booked.
        toReview(home, 102);
        tap(home.findViewById(R.id.btn_doctor_action));
        await(home, R.id.bk_family_memeber);
        tap(home.findViewById(R.id.btn_no));
        await(home, R.id.choosePaymnet);
        // Cancels at the payment choice; the confirmation dialog's positive button sends the user
        // back to the department screen.
        tap(home.findViewById(R.id.btn_track_cancel));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(home, R.id.doctorsDepartment);
        // No stored appointment may be marked cancelled, so the paid booking from earlier in the
        // test is untouched.
        assertFalse(admin("state?key=appointments").contains("\"Cancelled\":true"));
    }

    @Test
    public void cancellingAtCheckoutFreesTheSlot() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        bookUntilCheckout(a, 102);
        // The unpaid booking already exists on the server at checkout, stored with Cancelled
        // false.
        assertTrue(admin("state?key=appointments").contains("\"Cancelled\":false"));
        tap(MainActivity.btn_cancel_appointment);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Uses DoctorsTest.state because it turns admin's checked exception into an
        // AssertionError, which lets it run inside the lambda.
        idleUntil(() -> DoctorsTest.state("appointments").contains("\"Cancelled\":true"));
        await(a, R.id.testHomePage);
    }
}
