package com.garverel.mawaqaa.dash;

import static com.garverel.mawaqaa.dash.DoctorsBookingTest.bookUntilCheckout;
import static com.garverel.mawaqaa.dash.DoctorsBookingTest.openTimes;
import static com.garverel.mawaqaa.dash.DoctorsBookingTest.pay;
import static com.garverel.mawaqaa.dash.DoctorsBookingTest.toReview;
import static com.garverel.mawaqaa.dash.DoctorsTest.await;
import static com.garverel.mawaqaa.dash.DoctorsTest.main;
import static com.garverel.mawaqaa.dash.DoctorsTest.nav;
import static com.garverel.mawaqaa.dash.DoctorsTest.row;
import static com.garverel.mawaqaa.dash.DoctorsTest.rows;
import static com.garverel.mawaqaa.dash.DoctorsTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Doctor details from a shared link, booking for a relative, my appointments and their details, error paths. */
public class DoctorsAppointmentsTest extends AppTest {

    /** The next activity the screen starts with this action. */
    static Intent started(MainActivity a, String action) throws Exception {
        // Each idle pass drains the started-activity queue until an intent with the action turns
        // up. Intents with other actions are taken off the queue and dropped.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i = shadowOf(a).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void sharedLinkOpensDoctorWithShareAndCertificates() throws Exception {
        // Splash's next-screen intent is given a doctor link as its data, so MainActivity starts
        // from the link and must open doctorDetails.
        Intent link = throughSplash().setData(Uri.parse("https://app.clinic.example/en/Doctor/Index/d-201"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        await(a, R.id.doctorDetails);
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_doctor_name)).getText().toString().contains("Layla Hamad"));
        tap(a.findViewById(R.id.btn_share));
        // Sharing goes through a chooser; the wrapped intent carries the link as text, and
        // resolving that link as a browsable view must lead back to MainActivity.
        Intent share = started(a, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.clinic.example/en/Doctor/Index/d-201", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT))).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), a.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        tap(a.findViewById(R.id.btn_cert));
        // Waits until the newest dialog is showing and holds the certificate WebView, whose loaded
        // HTML must contain the certificate text.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cert_show) != null);
        WebView cert = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cert_show);
        assertTrue(shadowOf(cert).getLastLoadDataWithBaseURL().data.contains("MD, Dermatology board"));
    }

    @Test
    public void guestLogsInMidBookingAndBooksForARelativeListedUnderRelatives() throws Exception {
        MainActivity a = main(null, null);
        toReview(a, 101);
        // Used by a guest, the action button starts LoginActivity instead of going on with the
        // booking.
        tap(a.findViewById(R.id.btn_doctor_action));
        Intent toLogin = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("sara@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("password1");
        tap(login.findViewById(R.id.btn_login));
        // Declines any fingerprint question on every pass. It loops over a copy, so the
        // shown-dialog list can change while dialogs are tapped.
        idleUntil(() -> {
            for (android.app.Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (d.isShowing() && d.findViewById(R.id.buttonNo) != null) tap(d.findViewById(R.id.buttonNo));
            }
            return login.isFinishing();
        });
        // A log-in opened from the booking finishes without starting a screen, which leaves the
        // booking in MainActivity.
        assertEquals(null, nextScreen(login));

        tap(a.findViewById(R.id.btn_doctor_action));
        await(a, R.id.bk_family_memeber);
        tap(a.findViewById(R.id.btn_sign_with_sehaty));
        await(a, R.id.select_reletaive);
        WebView web = a.findViewById(R.id.wb_sign_sehaty);
        idleUntil(() -> "https://mobileapp.example/SehatyOnline/Login".equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://mobileapp.example/SehatyOnline/Return?PatientID=7001&Pers=7001", null);
        idleUntil(() -> rows(a, R.id.rv_CernerPerson) == 2);
        tap(row(a.findViewById(R.id.rv_CernerPerson), "Huda"));
        tap(a.findViewById(R.id.btn_proceed));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        pay(a);
        // The stored appointment is for the chosen relative, Huda, with PatientID 6001 under
        // UserPatientID 5001, not for the ids in the return URL.
        assertTrue(state("appointments").contains("\"PatientID\":\"6001\",\"UserPatientID\":\"5001\",\"FirstName\":\"Huda\""));

        nav(a).navigate(R.id.userProfile);
        idleUntil(() -> a.findViewById(R.id.btn_relative_appointments) != null);
        tap(a.findViewById(R.id.btn_relative_appointments));
        await(a, R.id.myAppointmentUpComing);
        idleUntil(() -> row(a.findViewById(R.id.recyclerView_upcoming), "Ahmad Salem") != null);
    }

    @Test
    public void paidAppointmentShowsUpcomingWithDetailsLinksAndOnTheHomeCard() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String url = bookUntilCheckout(a, 102);
        // The payment id is everything after "id=" in the checkout URL; it is marked paid before
        // the return is played.
        String id = url.substring(url.indexOf("id=") + 3);
        admin("paid?id=" + id);
        returnFromPayment(a, id);
        await(a, R.id.thanksAppointment);

        nav(a).navigate(R.id.userProfile);
        idleUntil(() -> a.findViewById(R.id.btn_my_appointments) != null);
        tap(a.findViewById(R.id.btn_my_appointments));
        await(a, R.id.myAppointmentUpComing);
        idleUntil(() -> rows(a, R.id.recyclerView_upcoming) == 2);
        tap(row(a.findViewById(R.id.recyclerView_upcoming), "Bader Nasser").findViewById(R.id.view_appointmnet));
        await(a, R.id.appointmentDetails);
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_dr_name_paymnet)).getText().toString().equals("Dr. Bader Nasser"));
        // With (?s) and a greedy .* at the start, this keeps the digits of the last AppId in the
        // state text.
        String appId = state("appointments").replaceAll("(?s).*\"AppId\":\"(\\d+)\".*", "$1");
        assertTrue(((TextView) a.findViewById(R.id.tv_apoinment_number)).getText().toString().endsWith(appId));
        // The find button opens the tele-consult join link for that AppId; the pay button asks for
        // confirmation and then dials.
        tap(a.findViewById(R.id.btn_find));
        assertEquals("https://mobileapp.example/Tele/Join/" + appId, started(a, Intent.ACTION_VIEW).getDataString());
        tap(a.findViewById(R.id.btn_pay));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(started(a, Intent.ACTION_DIAL).getDataString().startsWith("tel:"));

        // The home card shows the paid appointment, and tapping it opens the upcoming list on the
        // profile side.
        nav(a).navigate(R.id.testHomePage);
        idleUntil(() -> a.findViewById(R.id.doc_appointment) != null && a.findViewById(R.id.doc_appointment).isShown()
                && ((TextView) a.findViewById(R.id.text_dr_name)).getText().toString().contains("Bader Nasser"));
        tap(a.findViewById(R.id.doc_appointment));
        await(a, R.id.upComingAppointmentProfile);
        idleUntil(() -> row(a.findViewById(R.id.recyclerView_upcoming), "Bader Nasser") != null);
        tap(a.findViewById(R.id.btn_past));
        await(a, R.id.pastAppointmentProfile);
        // The past tab's find button is waited for until it has a click listener; with no past
        // appointments it must be shown and the list empty.
        idleUntil(() -> a.findViewById(R.id.find_doc).hasOnClickListeners());
        assertEquals(View.VISIBLE, a.findViewById(R.id.find_doc).getVisibility());
        assertEquals(0, rows(a, R.id.recyclerView_past));
    }

    @Test
    public void takenSlotCannotBeChosenAndUnpaidBookingShowsNoOrder() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        String url = bookUntilCheckout(a, 101);
        String id = url.substring(url.indexOf("id=") + 3);
        // Returning without a paid flag leaves "The payment was not completed." on screen, with no
        // invoice button and an empty order number.
        returnFromPayment(a, id);
        await(a, R.id.thanksAppointment);
        idleUntil(() -> ((TextView) a.findViewById(R.id.textView2)).getText().toString().equals("The payment was not completed."));
        assertEquals(View.GONE, a.findViewById(R.id.btn_invoice).getVisibility());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_order_number)).getText().toString());

        RecyclerView times = openTimes(a, 101);
        // The test expects the first time slot to be taken: its dialog is dismissed, and Next
        // keeps the flow on bookApointment.
        tap(times.getChildAt(0).findViewById(R.id.btn_time));
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.btn_next));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.bookApointment, nav(a).getCurrentDestination().getId());
    }
}
