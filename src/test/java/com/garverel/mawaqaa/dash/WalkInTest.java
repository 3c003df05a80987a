/*
 * Robolectric tests of the walk-in visit flow, with static helpers the tests share. openWalkIn,
 * pay and payUntilCheckout drive MainActivity from a doctor's details to the payment WebView.
 * withTicket completes a paid visit and returns the home activity that the thanks page starts.
 * Tests then check the shown ticket, the saved preferences and the server state, or make one
 * server call fail to check the error messages. The helpers depend on main, nav, await and state
 * from DoctorsTest, and pay leaves the shown total in the static shownAmount.
 */
package com.garverel.mawaqaa.dash;

import static com.garverel.mawaqaa.dash.DoctorsTest.await;
import static com.garverel.mawaqaa.dash.DoctorsTest.main;
import static com.garverel.mawaqaa.dash.DoctorsTest.nav;
import static com.garverel.mawaqaa.dash.DoctorsTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Walk-in visits: fee, payment, queue ticket, home card, invoice, QR check-in on arrival. */
public class WalkInTest extends AppTest {

    /** Opens the doctor's details and taps walk-in; waits for the doctor on the walk-in review. */
    static void openWalkIn(MainActivity a, int doctorId) throws Exception {
        // Passes the doctor id as the argument of the doctorDetails destination.
        Bundle args = new Bundle();
        args.putInt("doctor_id", doctorId);
        nav(a).navigate(R.id.doctorDetails, args);
        // The walk-in button must exist and be shown, not only inflated, before it is tapped.
        idleUntil(() -> a.findViewById(R.id.btn_doctor_walk_in) != null && a.findViewById(R.id.btn_doctor_walk_in).isShown());
        tap(a.findViewById(R.id.btn_doctor_walk_in));
        await(a, R.id.proceedBookingWalkIn);
        // Waits for the doctor's name so the review screen has its data before callers go on.
        idleUntil(() -> text(a, R.id.tv_doctor_name).length() > 0);
    }

    /**
     * Total text read by the most recent pay call. Each call overwrites it, and a test reads it
     * after the helper returns.
     */
    static String shownAmount;

    /** Books for oneself and pays with KNET, up to the request for the payment link. */
    static void pay(MainActivity a) throws Exception {
        tap(a.findViewById(R.id.btn_doctor_action));
        await(a, R.id.bk_family_memeber);
        // Answers no to booking for a family member, so the visit is booked for the user.
        tap(a.findViewById(R.id.btn_no));
        await(a, R.id.ChoosePaymentWalkIn);
        idleUntil(() -> text(a, R.id.tv_dr_name_paymnet).length() > 0);
        shownAmount = text(a, R.id.tv_total_amount);
        tap(a.findViewById(R.id.iv_knet));
        assertFalse(a.findViewById(R.id.btn_pay).isClickable()); // not before the terms are agreed
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        tap(a.findViewById(R.id.btn_pay));
        // Taps the positive button of the latest dialog, which confirms the payment started by
        // btn_pay.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Walks from the doctor's details to the walk-in payment page for oneself; returns the payment id. */
    static String payUntilCheckout(MainActivity a, int doctorId) throws Exception {
        openWalkIn(a, doctorId);
        idleUntil(() -> !Double.valueOf(0).equals(field(a, "doctorFees")));
        pay(a);
        await(a, R.id.checkout);
        WebView web = a.findViewById(R.id.webView_paymnet);
        // Both the loaded URL and the countdown text must be present before the id is read.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && text(a, R.id.timerview).length() > 0);
        String url = shadowOf(web).getLastLoadedUrl();
        // Takes everything after the first "id=" in the loaded URL; for example, a URL ending in
        // "?id=77" gives "77". If "id=" is missing, indexOf returns -1 and the URL is returned
        // from its third character.
        return url.substring(url.indexOf("id=") + 3);
    }

    /** Pays a walk-in visit with doctor 101 and waits for its ticket; returns the home screen the thanks page opens. */
    static MainActivity withTicket() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String payment = payUntilCheckout(a, 101);
        admin("paid?id=" + payment);
        returnFromPayment(a, payment);
        await(a, R.id.thanksWalkIn);
        // Waits for C002 in particular, the ticket number the other tests assert for this booking.
        idleUntil(() -> text(a, R.id.value_ticket_nb).equals("C002"));
        tap(a.findViewById(R.id.btn_continue));
        // Builds a new MainActivity from the intent that nextScreen returns after continue is
        // tapped.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextScreen(a)).setup().get();
        // The home screen counts as ready once the walk-in card is shown with its ticket text
        // filled in.
        idleUntil(() -> home.findViewById(R.id.walk_in_appointment) != null && home.findViewById(R.id.walk_in_appointment).isShown()
                && text(home, R.id.text_appoint_ticket_walk_in).length() > 0);
        return home;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the same preferences the app writes, through the application context.
     */
    static String pref(String key) {
        return SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), key);
    }

    static boolean walkInExists() {
        // Returns false when the flag was never saved.
        return SharedPrefsUtils.getBooleanPreference(MyApplication.getAppContext(), "WalkIn_Exists", false);
    }

    /** A field of the screen now shown (the walk-in fee arrives with no view of its own). */
    static Object field(MainActivity a, String name) {
        // Reads a field declared in the primary navigation fragment's own class, so a field
        // inherited from a superclass is not found. Any reflection failure becomes an
        // AssertionError, which fails the test.
        try {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
            java.lang.reflect.Field field = f.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void paidWalkInReservesTheNextTicketOfTheDepartment() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String payment = payUntilCheckout(a, 101);
        // The fee is shown with three decimals, followed by the currency string.
        assertEquals("15.000 " + a.getString(R.string.kd_), shownAmount);
        admin("paid?id=" + payment);
        returnFromPayment(a, payment);
        await(a, R.id.thanksWalkIn);
        idleUntil(() -> text(a, R.id.value_ticket_nb).length() > 0);
        assertEquals("C002", text(a, R.id.value_ticket_nb));
        assertEquals("15", text(a, R.id.value_estimated_time));
        assertEquals("5001", text(a, R.id.text_patient_id));
        assertTrue(text(a, R.id.tv_order_number).contains("T" + payment));
        // The ticket number, waiting count and waiting time are all saved to preferences as
        // strings.
        assertEquals("C002", pref("App_WalkIn_Ticket_Number"));
        assertEquals("1", pref("App_WalkIn_Waiting_Patients"));
        assertEquals("15", pref("App_WalkIn_Waiting_Time"));
        assertTrue(walkInExists());
        String tickets = state("walkInTickets");
        // The message argument prints the whole ticket state if the match fails.
        assertTrue(tickets, tickets.contains("\"TICKETNUMBER\":\"C002\",\"PATIENTID\":\"5001\",\"DOCTORID\":\"101\""));
    }

    @Test
    public void homeCardOpensTheTicketAndItsInvoice() throws Exception {
        MainActivity home = withTicket();
        assertEquals("C002", text(home, R.id.text_appoint_ticket_walk_in));
        // The card shows the waiting count followed by its unit string.
        assertEquals("1 " + home.getString(R.string.walk_in_persons), text(home, R.id.text_people_walk_in));
        assertEquals("Ahmad Salem", text(home, R.id.text_dr_name_walk_in));
        tap(home.findViewById(R.id.walk_in_appointment));
        await(home, R.id.UpComingWalkInAppointment);
        idleUntil(() -> text(home, R.id.value_ticket_nb).equals("C002"));
        assertEquals("1", text(home, R.id.value_queue));
        assertEquals("15", text(home, R.id.value_estimated_time));
        assertEquals("Cardiology", text(home, R.id.text_department_name));
        assertTrue(state("walkIns").contains("\"TicketNum\":\"C002\""));
        tap(home.findViewById(R.id.btn_view_invoice));
        await(home, R.id.test_pdf);
        com.github.barteksc.pdfviewer.PDFView pdf = home.findViewById(R.id.idPDFView);
        // Waits until the PDF view reports one page after the invoice has loaded.
        idleUntil(() -> pdf.getPageCount() == 1);
    }

    @Test
    public void scanningTheCheckInCodeMarksTheTicketArrived() throws Exception {
        MainActivity home = withTicket();
        tap(home.findViewById(R.id.btn_walk_in_action));
        Intent scan = nextScreen(home);
        QrCodeScanner other = Robolectric.buildActivity(QrCodeScanner.class, scan).setup().get();
        // An unrelated code gives the invalid-scan toast and closes the scanner.
        other.handleResult(new Result("https://example.com/menu", null, null, BarcodeFormat.QR_CODE));
        assertEquals(home.getString(R.string.invalid_scan), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        // A new scanner is built from the same intent, because the first one has finished.
        QrCodeScanner scanner = Robolectric.buildActivity(QrCodeScanner.class, scan).setup().get();
        // The fixed check-in text is accepted. It marks this user's ticket C002 as arrived, while
        // C001 of another patient stays not arrived.
        scanner.handleResult(new Result("selfWalkinCheckin", null, null, BarcodeFormat.QR_CODE));
        assertEquals(home.getString(R.string.scanned_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> state("walkInTickets").contains("\"TICKETNUMBER\":\"C002\",\"PATIENTID\":\"5001\",\"DOCTORID\":\"101\",\"TIME\":\"15:00\",\"ARRIVED\":true"));
        assertTrue(state("walkInTickets").contains("\"TICKETNUMBER\":\"C001\",\"PATIENTID\":\"5003\",\"DOCTORID\":\"101\",\"TIME\":\"15:00\",\"ARRIVED\":false"));

        admin("fail?path=OnArrival&status=500"); // a check-in that fails says so after the scan's message
        // A third scanner repeats the check-in while OnArrival answers 500, and the latest toast
        // must become the failed string.
        Robolectric.buildActivity(QrCodeScanner.class, scan).setup().get().handleResult(new Result("selfWalkinCheckin", null, null, BarcodeFormat.QR_CODE));
        idleUntil(() -> home.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentReturnBeforeTheCountdownStartsStillThanks() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        openWalkIn(a, 101);
        idleUntil(() -> !Double.valueOf(0).equals(field(a, "doctorFees")));
        admin("fail?path=Dash/GetGeneralSettings&status=500"); // Checkout gets no timeout, so no countdown
        pay(a);
        await(a, R.id.checkout);
        WebView web = a.findViewById(R.id.webView_paymnet);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Delivers the return URL as soon as a page has loaded, without waiting for a countdown,
        // and the thanks page must still open.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://mobileapp.example/Payment/Return?reference_number=1&order_no=1", null);
        await(a, R.id.thanksWalkIn);
    }

    @Test
    public void unpaidWalkInGetsNoTicket() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String payment = payUntilCheckout(a, 101);
        // No admin paid call is made, so the server reports the payment as unpaid.
        returnFromPayment(a, payment);
        await(a, R.id.thanksWalkIn);
        idleUntil(() -> text(a, R.id.text_payment_status).equals(a.getString(R.string.paymnet_fail)));
        assertFalse(a.findViewById(R.id.value_ticket_nb).isShown());
        assertFalse(walkInExists());
        // An unpaid visit must reserve no ticket on the server.
        assertFalse(state("walkInTickets").contains("C002"));
    }

    /** Pays with the queue step failing; the thanks page shows the app's message and no ticket is stored. */
    static void failedQueueStep(String step) throws Exception {
        // The failure is set before the flow starts, so it covers every call to that path, while
        // the payment itself succeeds.
        MainActivity a = main("sara@example.com", "password1");
        admin("fail?path=" + step + "&status=500");
        String payment = payUntilCheckout(a, 101);
        admin("paid?id=" + payment);
        returnFromPayment(a, payment);
        await(a, R.id.thanksWalkIn);
        idleUntil(() -> a.getString(R.string.no_internet_connection).equals(popUpMessage()));
        // Here the ticket view is present but its text is empty; in the unpaid case it is hidden
        // instead.
        assertEquals("", text(a, R.id.value_ticket_nb));
        assertFalse(walkInExists());
        assertFalse(state("walkInTickets").contains("C002"));
    }

    @Test
    public void secretKeyErrorReservesNoTicket() throws Exception {
        failedQueueStep("Dash/GetWalkInSecretKey");
    }

    @Test
    public void queueErrorReservesNoTicket() throws Exception {
        failedQueueStep("ReserveTicket");
    }

    @Test
    public void feeAndPaymentLinkErrorsShowTheMessage() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        // Both calls fail from the start. The fee error appears on the review for doctor 201, and
        // the payment-link error appears after pay.
        admin("fail?path=Dash/GetDoctorFees&status=500");
        admin("fail?path=Dash/GeneratPaymentLinkForWalkIn&status=500");
        openWalkIn(a, 201);
        idleUntil(() -> a.getString(R.string.no_internet_connection).equals(popUpMessage()));
        // Dismisses the fee error so that pay can go on from the same screen.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        pay(a);
        idleUntil(() -> a.getString(R.string.no_internet_connection).equals(popUpMessage()));
        // The flow stays on the payment choice, and the server records no walk-in, so its state is
        // an empty JSON list.
        assertEquals(R.id.ChoosePaymentWalkIn, nav(a).getCurrentDestination().getId());
        assertEquals("[]", state("walkIns"));
    }
}
