/*
 * Drives the admission flow under Robolectric, from the requests list through terms, room choice,
 * checkout, upgrade, services and PDF. Each test acts only through taps on views found in laid-out
 * RecyclerView rows. It then checks both the screen reached and the backend state read back
 * through admin queries. list, details and chooseRoom build on one another: chooseRoom leaves
 * request 301's details screen with a room reserved and the pay button ready. pay then opens
 * checkout and returns the payment id taken from the WebView's URL. post sends requests straight
 * to the API, sharing the app's stored token, to set up a competing booking.
 */
package com.garverel.mawaqaa.dash;

import static com.garverel.mawaqaa.dash.RoomsTest.await;
import static com.garverel.mawaqaa.dash.RoomsTest.main;
import static com.garverel.mawaqaa.dash.RoomsTest.nav;
import static com.garverel.mawaqaa.dash.RoomsTest.row;
import static com.garverel.mawaqaa.dash.RoomsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Admission: requests list, terms, room choice, self check-in with payment, upgrade, services, PDF, cancel. */
public class RoomsAdmissionTest extends AppTest {

    /**
     * Signs in and navigates straight to the requests list, returning only once it is the current
     * destination, so callers can look up rows at once.
     */
    private static MainActivity list() throws Exception {
        MainActivity a = main(logIn("sara@example.com", "password1"));
        nav(a).navigate(R.id.AdmissionRequestsList);
        await(a, R.id.AdmissionRequestsList);
        return a;
    }

    /**
     * Opens a request by tapping the list row whose number matches. The final wait compares the
     * shown number, so the screen is not read while still empty or bound to older data;
     * details(301) waits until real_request_number reads "301".
     */
    private static MainActivity details(int request) throws Exception {
        MainActivity a = list();
        tap(row(a, R.id.recyclerView_admission_list, R.id.real_request_nb, String.valueOf(request)));
        await(a, R.id.DetailedAdmissionRequest);
        idleUntil(() -> text(a, R.id.real_request_number).equals(String.valueOf(request)));
        return a;
    }

    /** From the list: check in, agree to the terms, pick the room and confirm it. */
    private static MainActivity chooseRoom(String room) throws Exception {
        MainActivity a = list();
        View r = row(a, R.id.recyclerView_admission_list, R.id.real_request_nb, "301");
        // The same button serves two requests differently: on request 301 it must read check-in,
        // while on 302 it reads PDF and opens the viewer instead.
        assertEquals(a.getString(R.string.check_in), ((android.widget.Button) r.findViewById(R.id.pdf_check_btn)).getText().toString());
        tap(r.findViewById(R.id.pdf_check_btn));
        await(a, R.id.AdmissionTermsAndCondition);
        tap(a.findViewById(R.id.cb_agree));
        tap(a.findViewById(R.id.btn_select_room));
        await(a, R.id.AdmissionSelectRoom);
        // Waiting for the category name and then for room 101's row makes sure the room list is
        // bound before the requested room's row is looked up.
        idleUntil(() -> text(a, R.id.tv_room_name).equals("Standard room"));
        row(a, R.id.recyclerView_room_nb, R.id.btn_room_nb, "101");
        tap(row(a, R.id.recyclerView_room_nb, R.id.btn_room_nb, room).findViewById(R.id.btn_room_nb));
        // Reserving opens a confirmation dialog; its positive button confirms, and the app goes
        // back to the details screen.
        tap(a.findViewById(R.id.btn_reservation));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(a, R.id.DetailedAdmissionRequest);
        // The pay button must be shown and also have its click listener attached before pay() taps
        // it, so waiting on visibility alone is not enough.
        idleUntil(() -> a.findViewById(R.id.btn_pay).isShown() && a.findViewById(R.id.btn_pay).hasOnClickListeners());
        assertEquals(room, text(a, R.id.real_room_nb));
        return a;
    }

    private static String pay(MainActivity a) throws Exception {
        // The iv_knet option is chosen before paying; both this test and the refusal test tap it
        // first.
        tap(a.findViewById(R.id.iv_knet));
        tap(a.findViewById(R.id.btn_pay));
        await(a, R.id.checkout);
        WebView web = a.findViewById(R.id.webView_paymnet);
        // Checkout counts as started once the WebView has loaded a URL and the timer text contains
        // a colon.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && text(a, R.id.timerview).contains(":"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The id is everything after the first "id=" in the loaded URL, so a URL ending in
        // "?id=77" yields "77".
        return url.substring(url.indexOf("id=") + 3);
    }

    @Test
    public void checkInWithAChosenRoomPayThenFinishCheckIn() throws Exception {
        MainActivity a = chooseRoom("103");
        String payment = pay(a);
        String state = admin("state?key=admissionRooms");
        // The room is already recorded as taken by request 301 while the payment is still unpaid.
        assertTrue(state, state.contains("\"RoomNumber\":\"103\",\"RoomCategory\":\"SC\",\"WardNumber\":\"W1\",\"TakenBy\":301"));
        // The payment is marked paid on the backend before the app is brought back from it, so the
        // app finds it paid when it checks.
        admin("paid?id=" + payment);
        returnFromPayment(a, payment);
        await(a, R.id.thanksAdmission);
        // The order number shown ends in "T" followed by the payment id.
        idleUntil(() -> text(a, R.id.tv_order_number).endsWith("T" + payment));
        assertEquals(a.getString(R.string.thank_you_for_the_request), text(a, R.id.text_thank_you));

        // A fresh activity reopens request 301 to check that the paid state and room were kept,
        // then submits the check-in.
        MainActivity b = details(301);
        assertEquals(b.getString(R.string.paid_status), text(b, R.id.real_down_payment));
        assertEquals("103", text(b, R.id.real_room_nb));
        tap(b.findViewById(R.id.btn_submit));
        await(b, R.id.testHomePage);
        assertTrue(admin("state?key=admissionRequests").contains("\"SelfCheckInStatus\":1,\"SelfCheckInStatusName\":\"Checked in\""));
    }

    @Test
    public void aRoomTakenMeanwhileIsRefusedAndNoLongerOffered() throws Exception {
        MainActivity a = chooseRoom("103");
        // The token the app stored at sign-in lets the competing booking below go out as the same
        // user.
        String token = com.garverel.mawaqaa.dash.utils.SharedPrefsUtils.getStringPreference(a, "APIToken");
        // Request 304 takes room 103 through the API while request 301 still holds it on screen,
        // so the app's payment attempt meets a taken room.
        post("Dash/SelfCheckInAdmissionRequest", token, "{\"PatientID\":5001,\"RequestID\":304,\"RoomNumber\":\"103\",\"PaymentMethod\":1}");
        tap(a.findViewById(R.id.iv_knet));
        tap(a.findViewById(R.id.btn_pay));
        // The failed payment sends the app back to the requests list with the refusal message, and
        // the rooms state now names request 304 as holder.
        await(a, R.id.AdmissionRequestsList);
        assertEquals("The room is no longer available, please choose another room.", popUpMessage());
        assertTrue(admin("state?key=admissionRooms").contains("\"RoomNumber\":\"103\",\"RoomCategory\":\"SC\",\"WardNumber\":\"W1\",\"TakenBy\":304"));

        // Reopening the picker for request 301 must list room 101 but neither 103 nor 102.
        nav(a).navigate(R.id.AdmissionSelectRoom, roomArgs(301));
        row(a, R.id.recyclerView_room_nb, R.id.btn_room_nb, "101");
        assertFalse(RoomsTest.shows(a.findViewById(R.id.recyclerView_room_nb), "103"));
        assertFalse(RoomsTest.shows(a.findViewById(R.id.recyclerView_room_nb), "102"));
    }

    /**
     * Rethrows any failure of the admin query as an unchecked AssertionError, so callers need no
     * throws clause.
     */
    private static String storedRequests() {
        try {
            return admin("state?key=admissionRequests");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Arguments the room picker expects: the request id and room category "SC", the same category
     * stored for the rooms asserted above.
     */
    private static Bundle roomArgs(int request) {
        Bundle b = new Bundle();
        b.putInt("RequestID", request);
        b.putString("RoomCategory", "SC");
        return b;
    }

    @Test
    public void requestAnUpgradeOnce() throws Exception {
        MainActivity a = details(301);
        assertTrue(a.findViewById(R.id.btn_upgrade).isShown());
        tap(a.findViewById(R.id.btn_upgrade));
        // the details screen loads twice, so a late first answer may show the button again: go by the stored request
        idleUntil(() -> storedRequests().matches("(?s).*\"RequestID\":301,[^}]*\"RequestUpgrade\":true.*"));
        // A newly opened details screen must hide the upgrade button once the upgrade is stored.
        MainActivity b = details(301);
        assertFalse(b.findViewById(R.id.btn_upgrade).isShown());
    }

    @Test
    public void servicesOfTheAdmission() throws Exception {
        MainActivity a = details(301);
        tap(a.findViewById(R.id.btn_services));
        await(a, R.id.AdmissionServicesList);
        // The services list must show the Knee X-ray row with a total price of 40.
        View xray = row(a, R.id.recyclerView_admission_service_list, R.id.real_service_name, "Knee X-ray");
        assertEquals("40", ((android.widget.TextView) xray.findViewById(R.id.real_total_price)).getText().toString());
    }

    @Test
    public void admissionPdfIsDownloadedAndShown() throws Exception {
        MainActivity a = list();
        View r = row(a, R.id.recyclerView_admission_list, R.id.real_request_nb, "302");
        // On request 302 the row's button reads PDF, so tapping it opens the PDF viewer rather
        // than check-in.
        assertEquals(a.getString(R.string.pdf), ((android.widget.Button) r.findViewById(R.id.pdf_check_btn)).getText().toString());
        tap(r.findViewById(R.id.pdf_check_btn));
        await(a, R.id.test_pdf);
        com.github.barteksc.pdfviewer.PDFView pdf = a.findViewById(R.id.idPDFView);
        // A page count of 1 shows that the downloaded file was parsed and rendered.
        idleUntil(() -> pdf.getPageCount() == 1);
    }

    @Test
    public void cancellingAtCheckoutReleasesTheRoom() throws Exception {
        MainActivity a = chooseRoom("101");
        pay(a);
        // The cancel button is reached through MainActivity's static field, then the confirmation
        // dialog's positive button is tapped.
        tap(MainActivity.btn_cancel_appointment);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Polls until the cancellation is stored, because the room is checked only after it; the
        // wrapped query turns checked failures into RuntimeException.
        idleUntil(() -> {
            try {
                return admin("state?key=admissionRequests").contains("\"AdmissionStatus\":\"Cancelled\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The released room must have TakenBy null again.
        assertTrue(admin("state?key=admissionRooms").contains("\"RoomNumber\":\"101\",\"RoomCategory\":\"SC\",\"WardNumber\":\"W1\",\"TakenBy\":null"));
        await(a, R.id.testHomePage);
    }

    /**
     * Sends a JSON body as a UTF-8 POST to the given API path and returns the response body as
     * text. The body is written and its stream closed before the response is read.
     * HttpURLConnection throws an IOException from getInputStream for error statuses, so a refused
     * call fails the test.
     */
    static String post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://mobileapp.example/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // With a null token no Authorization header is sent.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
