/*
 * Robolectric tests of the valet car-request flow inside MainActivity. Each test logs in,
 * navigates to the request-car screen and picks the first listed gate. It then requests a car by
 * ticket number and pays, fails to pay, or tracks the car on a map. The main and nav fields are
 * set by openValetAndPickMainGate and read by every helper, so that method must run first in each
 * test. Payment is completed by passing a return URL straight to the payment WebView's client, and
 * the server state is read and set through admin requests.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Dialogs.QrScanner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ValetTest extends AppTest {

    /**
     * Activity under test. It is rebuilt by openValetAndPickMainGate in every test.
     */
    private MainActivity main;
    /**
     * Navigation controller of main's nav host. Helpers compare its current destination to wait
     * for screen changes.
     */
    private NavController nav;

    /**
     * Returns the first child fragment of the navigation host, which is the fragment now shown.
     * The call throws if no fragment is attached.
     */
    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits until some shown dialog is still showing with exactly the expected message, then
     * dismisses every shown dialog. Dismissed dialogs fail the isShowing check, so a later call
     * cannot match this one again.
     */
    private void assertPopUp(String expected) throws Exception {
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().equals(expected)));
        ShadowDialog.getShownDialogs().forEach(d -> d.dismiss());
    }

    /** Opens the valet screen from the home page's valet service tile and picks the main gate. */
    private void openValetAndPickMainGate() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, logIn("sara@example.com", "password1")).setup().get();
        nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        nav.navigate(R.id.action_testHomePage_to_request_car);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gates = main.findViewById(R.id.rv_gates);
        // The gate list must hold exactly two items before the first one is read and tapped, so
        // the test never taps an empty list.
        idleUntil(() -> gates.getAdapter() != null && gates.getAdapter().getItemCount() == 2);
        assertEquals("Main gate", ((TextView) AmbulanceTest.laidOut(gates).getChildAt(0).findViewById(R.id.tv_gate_name)).getText().toString());
        tap(AmbulanceTest.laidOut(gates).getChildAt(0));
    }

    /**
     * Types the ticket, taps request and waits for the payment screen. It checks nothing on the
     * server.
     */
    private void requestCar(String ticket) throws Exception {
        ((EditText) main.findViewById(R.id.ticket_number)).setText(ticket);
        tap(main.findViewById(R.id.btn_Request_car));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.valet_paymnet);
    }

    private String paymentId() throws Exception {
        // The (?s) flag lets .* cross line breaks, and the greedy leading .* makes the match the
        // last paymentId digits in the state. If nothing matches, the whole state string is
        // returned unchanged.
        return admin("state?key=valetRequests").replaceAll("(?s).*\"paymentId\":\"(\\d+)\".*", "$1");
    }

    /**
     * Chooses KNET and pays. Once the WebView screen opens, it calls onPageStarted with a return
     * URL that carries the payment id as both reference and order number, and that call moves the
     * app on to the thanks screen.
     */
    private void payOnThePage(String payment) throws Exception {
        tap(main.findViewById(R.id.iv_knet));
        tap(main.findViewById(R.id.btn_pay));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.paymnet_webview);
        WebView page = main.findViewById(R.id.wv_pay);
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://mobileapp.example/Payment/Return?reference_number=" + payment + "&order_no=" + payment, null);
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.carPaymnetThanks);
    }

    @Test
    public void requestTheCarWithAScannedTicketAndPay() throws Exception {
        openValetAndPickMainGate();
        tap(main.findViewById(R.id.button_scan));
        idleUntil(() -> current().getParentFragmentManager().findFragmentByTag("ImageSliderTwo") != null);
        QrScanner scanner = (QrScanner) current().getParentFragmentManager().findFragmentByTag("ImageSliderTwo");
        // Gives the scanner dialog a decoded QR result directly, in place of a camera scan. The
        // value must then appear in the ticket field.
        scanner.handleResult(new Result("240512", null, null, BarcodeFormat.QR_CODE));
        assertEquals("240512", text(R.id.ticket_number));
        tap(main.findViewById(R.id.btn_Request_car));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.valet_paymnet);
        assertEquals("240512", text(R.id.tv_ticket_number));
        assertEquals(main.getString(R.string.m_gate), text(R.id.tv_gatename));
        // The server state must record this request with request id 3101 and location code MG.
        assertTrue(admin("state?key=valetRequests").contains("\"VCReqId\":\"3101\",\"location\":\"MG\""));

        String payment = paymentId();
        // Marks the payment as paid on the server before the return URL arrives. Without this call
        // the next test shows that the app reports a failed transaction.
        admin("paid?id=" + payment);
        payOnThePage(payment);
        assertTrue(text(R.id.tv_details).endsWith("T" + payment));
        assertTrue(admin("state?key=payments").contains("\"id\":\"" + payment + "\",\"what\":\"Valet\",\"amount\":\"1\",\"paid\":true"));
        tap(main.findViewById(R.id.btn_park_thanks));
        // Back on the payment screen after the thanks page, the pay button must no longer be
        // clickable for this request.
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.valet_paymnet);
        assertFalse(main.findViewById(R.id.btn_pay).isClickable());
    }

    @Test
    public void emptyOrUnknownTicketIsRefusedAndAnUnpaidPaymentFails() throws Exception {
        openValetAndPickMainGate();
        tap(main.findViewById(R.id.btn_Request_car));
        // An empty ticket brings up the app's own string. The unknown ticket 999999 then brings up
        // the server's message, and the screen stays on request_car.
        assertPopUp(main.getString(R.string.please_enter_valid_ticket));
        ((EditText) main.findViewById(R.id.ticket_number)).setText("999999");
        tap(main.findViewById(R.id.btn_Request_car));
        assertPopUp("No car is parked with this ticket number.");
        assertEquals(R.id.request_car, nav.getCurrentDestination().getId());

        requestCar("240513");
        // No admin paid call is made here, so the return URL leads to the failed-transaction text.
        payOnThePage(paymentId());
        assertEquals(main.getString(R.string.transaction_failed), text(R.id.textView3));
        Thread.sleep(1000); // the screen texts' answer comes
        shadowOf(Looper.getMainLooper()).idle();
        // Both detail texts must end up empty once the late answer has been applied.
        assertEquals("", text(R.id.textView2) + text(R.id.thank_you_content));
    }

    @Test
    public void trackTheRequestedCar() throws Exception {
        openValetAndPickMainGate();
        requestCar("240512");
        tap(main.findViewById(R.id.btn_track_car));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.carTraking);
        // A one-element array lets the callback store the map, because a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) current().getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Waits for the status text and for exactly one marker at the car's coordinates.
        idleUntil(() -> map[0] != null && text(R.id.status_value).equals("Waiting for payment")
                && map[0].getMarkers().size() == 1 && map[0].getMarkers().get(0).getPosition().equals(new LatLng(29.3365, 48.0711)));
        tap(MainActivity.btn_language); // home in the other language; the map waits on the back stack
        shadowOf(Looper.getMainLooper()).idle();
        nav.popBackStack(); // back on the map, which polls again
        // Waits until the tracking fragment has a view again, which shows it was recreated from
        // the back stack.
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.carTraking && current().getView() != null);
        nav.popBackStack(); // the user leaves the map, which stops its 5-second polling
        shadowOf(Looper.getMainLooper()).idle();
    }
}
