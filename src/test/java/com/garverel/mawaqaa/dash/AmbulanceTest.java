/*
 * Robolectric tests that drive the ambulance flows end to end, checking both the screens and the
 * stored state that the inherited admin helper returns for the ambulanceRequests key. A patient
 * builds a MainActivity through mainAs and then navigates; openForm and openMap reach the
 * reservation form and its map dialog, and map waits for a GoogleMap that arrives asynchronously.
 * The paused main looper runs no frames, so laidOut and settledRow force layout before any row is
 * read. The tests rely on seeded data: Sara has two requests, request 7001 starts out Approved,
 * and a driver account lists one upcoming and one past request. The driver test reports positions
 * through deviceAt and expects the patient's tracking map to follow them.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Dialogs.MapLocatorDialog;
import com.garverel.mawaqaa.dash.Driver.Driver;
import com.garverel.mawaqaa.dash.Driver.DriverTraking;
import com.garverel.mawaqaa.dash.ui.Activities.TermsAc;
import com.garverel.mawaqaa.dash.ui.Activities.Thanks_Screen;
import com.garverel.mawaqaa.dash.ui.Fragments.AmbulanceReservation.ambulance_reservation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.Autocomplete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Inherits logIn, tap, idleUntil, nextScreen, admin and returnFromPayment from AppTest; logIn
 * returns the Intent that each activity here is built from.
 */
public class AmbulanceTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so its views and nav host exist
     * before the caller navigates.
     */
    private static MainActivity mainAs(String email, String password) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, logIn(email, password)).setup().get();
    }

    /** Lays the list out as a frame would (the paused looper runs no frames). */
    static RecyclerView laidOut(RecyclerView list) {
        // The exact 1080x4000 specs make the list tall enough to bind its first rows; getChildAt
        // counts laid-out children, so index 0 is the top visible row of an unscrolled list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The laid-out row at the position once it stays bound across an idle, as tap() idles first (these screens load their list twice). */
    static View settledRow(RecyclerView list, int position) throws InterruptedException {
        // A one-element array lets the lambda hand the row out, because captured locals must be
        // effectively final.
        View[] row = new View[1];
        idleUntil(() -> {
            View before = laidOut(list).getChildAt(position);
            shadowOf(Looper.getMainLooper()).idle();
            row[0] = laidOut(list).getChildAt(position);
            // Done only when the same View instance survives an idle: if the second load rebinds
            // and row A becomes row B, the check fails and the next pass compares B with B.
            return before != null && row[0] == before;
        });
        return row[0];
    }

    private static Fragment current(MainActivity main) {
        // The nav host's child fragment manager is expected to hold the current destination at
        // index 0; get(0) throws if it holds none.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    private static GoogleMap map(Fragment host, int id) throws Exception {
        // getMapAsync delivers the map through a callback posted to the main looper, so the method
        // idles until it fires; the cast fails if the id is not a SupportMapFragment.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) host.getChildFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static String text(Activity a, int id) {
        // toString turns the CharSequence, which may be an Editable for EditTexts, into a String
        // so equals compares text.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ambulance_reservation openForm(MainActivity main, NavController nav) throws Exception {
        nav.navigate(R.id.action_testHomePage_to_requestAmbulance); // the home page's ambulance service tile
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the request button on the requestAmbulance page leads to the reservation form,
        // and once navigation lands there the current fragment is that form.
        tap(main.findViewById(R.id.btn_request_abulance));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.ambulance_reservation);
        return (ambulance_reservation) current(main);
    }

    private static MapLocatorDialog openMap(MainActivity main, ambulance_reservation form) throws Exception {
        tap(main.findViewById(R.id.imageView11));
        // The map dialog is added to the form's parent fragment manager under the tag
        // "ImageSliderTwo", and it appears only after the tap is processed.
        idleUntil(() -> form.getParentFragmentManager().findFragmentByTag("ImageSliderTwo") != null);
        return (MapLocatorDialog) form.getParentFragmentManager().findFragmentByTag("ImageSliderTwo");
    }

    private static int requestsOfSara() throws Exception {
        // Counts occurrences of "PATNR":5001 by splitting on it: two matches give three pieces, so
        // the method returns 2.
        return admin("state?key=ambulanceRequests").split("\"PATNR\":5001").length - 1;
    }

    @Test
    public void requestAnAmbulanceWithAPlaceFromAutocomplete() throws Exception {
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        ambulance_reservation form = openForm(main, nav);
        ((EditText) main.findViewById(R.id.et_full_name)).setText("Sara Ahmed");
        ((EditText) main.findViewById(R.id.et_phone_number)).setText("55512345");
        ((EditText) main.findViewById(R.id.et_email)).setText("sara@example.com");
        ((EditText) main.findViewById(R.id.et_age)).setText("35");
        ((EditText) main.findViewById(R.id.et_ihouse)).setText("12");
        AutoCompleteTextView gender = main.findViewById(R.id.et_gender);
        idleUntil(() -> gender.getAdapter() != null);
        // Passing false as filter sets the text without opening the dropdown's filtering; the
        // label comes from adapter item 2.
        gender.setText(gender.getAdapter().getItem(2).toString(), false);
        // setText does not select an item, so the click listener is called directly with position
        // 2 and id 2, which is stored as Gender "2".
        gender.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // The month is zero-based as in DatePickerDialog, so 5 is June and the request stores
        // "06/01/2030"; the time is stored unpadded as "9:30:0".
        form.onDateSet(null, 2030, 5, 1);
        form.onTimeSet(null, 9, 30, 0);

        MapLocatorDialog dialog = openMap(main, form);
        GoogleMap map = map(dialog, R.id.map_dialog);
        tap(dialog.getDialog().findViewById(R.id.select_place));
        // The place result goes straight to onActivityResult with request code 1, carrying the
        // Places Autocomplete name and LatLng extras.
        dialog.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_PLACE_NAME, "Kuwait Towers")
                .putExtra(Autocomplete.EXTRA_PLACE_LAT_LNG, new LatLng(29.3759, 47.9774)));
        // The dialog's marker moves to the chosen place.
        assertEquals(new LatLng(29.3759, 47.9774), map.getMarkers().get(0).getPosition());
        // Confirming the pin fills area, street and avenue in the form; the area arrives
        // asynchronously, hence the wait before the other fields are read.
        tap(dialog.getDialog().findViewById(R.id.select_pin_btn));
        idleUntil(() -> text(main, R.id.et_iarea).equals("Sharq"));
        assertEquals("Arabian Gulf Street", text(main, R.id.et_istreet));
        assertEquals("Kuwait Towers", text(main, R.id.et_iavenue));

        tap(main.findViewById(R.id.terms_condition_text));
        // The terms link opens TermsAc with screen_number 40.
        Intent terms = nextScreen(main);
        assertEquals(TermsAc.class.getName(), terms.getComponent().getClassName());
        assertEquals(40, terms.getIntExtra("screen_number", 0));
        // The terms checkbox is ticked before submitting.
        tap(main.findViewById(R.id.checkbox_terms_and_condition));
        tap(main.findViewById(R.id.btn_submit_homecare));
        Intent[] thanks = new Intent[1];
        // Each poll stores the next started activity, so the wait ends once submission has opened
        // Thanks_Screen.
        idleUntil(() -> (thanks[0] = nextScreen(main)) != null);
        assertEquals(Thanks_Screen.class.getName(), thanks[0].getComponent().getClassName());
        String stored = admin("state?key=ambulanceRequests");
        // Sara's two seeded requests plus this one give 3, stored with the picked place, block,
        // date, time, gender and coordinates.
        assertEquals(3, requestsOfSara());
        assertTrue(stored.contains("\"Area\":\"Sharq\",\"Block\":\"Block 5\",\"Street\":\"Arabian Gulf Street\""));
        assertTrue(stored.contains("\"DesiredDate\":\"06/01/2030\",\"DesiredTime\":\"9:30:0\",\"Gender\":\"2\""));
        assertTrue(stored.contains("\"Latitude\":29.3759,\"Longitude\":47.9774"));
    }

    @Test
    public void formRefusesEmptyFieldsUnacceptedTermsAndAnUnknownPlace() throws Exception {
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        ambulance_reservation form = openForm(main, nav);
        ((EditText) main.findViewById(R.id.et_full_name)).setText("");
        // With the name cleared, the submit button reports itself unclickable; the tap below still
        // reaches validation, which marks each empty required field.
        assertFalse(main.findViewById(R.id.btn_submit_homecare).isClickable());
        tap(main.findViewById(R.id.checkbox_terms_and_condition));
        tap(main.findViewById(R.id.btn_submit_homecare));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.required), ((EditText) main.findViewById(R.id.et_full_name)).getError().toString());
        assertEquals(main.getString(R.string.required), ((EditText) main.findViewById(R.id.et_iarea)).getError().toString());

        MapLocatorDialog dialog = openMap(main, form);
        // A click at 10,10 puts the pin on a point whose address the form cannot fill.
        map(dialog, R.id.map_dialog).click(new LatLng(10.0, 10.0));
        tap(dialog.getDialog().findViewById(R.id.select_pin_btn));
        String expected = main.getString(R.string.err_input_data);
        // Every shown dialog is scanned for one showing err_input_data as its message, because the
        // latest dialog need not be that one.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().equals(expected)));
        assertEquals("", text(main, R.id.et_iarea));
        // Nothing was stored, so Sara still has exactly 2 requests.
        assertEquals(2, requestsOfSara());

        // Every text field, the date and the time filled, but no gender chosen: still refused.
        for (int id : new int[]{R.id.et_full_name, R.id.et_iarea, R.id.et_iblock, R.id.et_istreet, R.id.et_ihouse, R.id.et_age}) {
            ((EditText) main.findViewById(id)).setText("12");
        }
        ((EditText) main.findViewById(R.id.et_phone_number)).setText("55512345");
        ((EditText) main.findViewById(R.id.et_email)).setText("sara@example.com");
        form.onDateSet(null, 2030, 5, 1);
        form.onTimeSet(null, 9, 30, 0);
        tap(main.findViewById(R.id.btn_submit_homecare));
        shadowOf(Looper.getMainLooper()).idle();
        // Gender is checked like the text fields, so leaving it unchosen still blocks the request.
        assertEquals(main.getString(R.string.required), ((EditText) main.findViewById(R.id.et_gender)).getError().toString());
        assertEquals(2, requestsOfSara());
    }

    @Test
    public void myRequestsShowDetailsOnTheMapAndPay() throws Exception {
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        nav.navigate(R.id.userProfile);
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.btn_my_requests));
        idleUntil(() -> main.findViewById(R.id.recyclerView_myrequests) != null);
        RecyclerView list = main.findViewById(R.id.recyclerView_myrequests);
        // Sara's two seeded requests must load before a row is tapped.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // settledRow is used because this list loads twice, and a tap on a row from the first load
        // would be lost.
        tap(settledRow(list, 0));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.ambulanceRequestPatientTracking
                && text(main, R.id.title_request_status).equals("Approved"));
        Fragment details = current(main);
        // The details page places its marker at the request's stored position and shows Pay for an
        // approved request.
        assertEquals(new LatLng(29.3339, 48.0761), map(details, R.id.ambulance_map).getMarkers().get(0).getPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_pay).getVisibility());

        // KNET is chosen as the payment method before Pay is tapped.
        tap(main.findViewById(R.id.iv_knet));
        tap(main.findViewById(R.id.btn_pay));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.checkout);
        // back in the payment page leads back to the request, with no cancel to ask
        View web = main.findViewById(R.id.webView_paymnet); // its key listener, which the shadow web view does not call
        // getListenerInfo is a hidden View method whose mOnKeyListener field holds the listener
        // set on the web view.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        // The back key is sent as ACTION_UP, the event the page listens for, before the
        // dispatcher's back press.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        main.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.ambulanceRequestPatientTracking
                && text(main, R.id.title_request_status).equals("Approved"));
        tap(main.findViewById(R.id.iv_knet));
        tap(main.findViewById(R.id.btn_pay));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.checkout);
        // The greedy leading (?s).* makes the capture the last PaymentID in the dump, the payment
        // just created, and keeps only its digits.
        String payment = admin("state?key=ambulanceRequests").replaceAll("(?s).*\"PaymentID\":\"(\\d+)\".*", "$1");
        admin("paid?id=" + payment);
        // The payment is marked paid before the app is returned from the payment page, so the app
        // finds it paid and opens Thanks_Screen.
        returnFromPayment(main, payment);
        Intent[] thanks = new Intent[1];
        idleUntil(() -> (thanks[0] = nextScreen(main)) != null);
        assertEquals(Thanks_Screen.class.getName(), thanks[0].getComponent().getClassName());

        // Reopening the list shows the paid request's status as Confirmed in the first row.
        nav.navigate(R.id.myRequestsUserProfile);

        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = main.findViewById(R.id.recyclerView_myrequests);
        idleUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2
                && ((TextView) laidOut(again).getChildAt(0).findViewById(R.id.real_request_status)).getText().toString().equals("Confirmed"));
    }

    @Test
    public void cancelARequestFromItsDetails() throws Exception {
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("order_number", 7001);
        nav.navigate(R.id.myRequestsUserProfile);
        shadowOf(Looper.getMainLooper()).idle();
        // Navigating to the list first puts it on the back stack, so cancelling can return there;
        // order_number picks request 7001.
        nav.navigate(R.id.action_myRequestsUserProfile_to_ambulanceRequestPatientTracking, args);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> text(main, R.id.title_request_status).equals("Approved"));
        tap(main.findViewById(R.id.button_cancel));
        // The cancel tap opens a confirmation, and its positive button confirms it.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(sure.getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.myRequestsUserProfile);
        // The lazy .*? finds the first Status after RequestID 7001, which must be 8 once
        // cancelled.
        assertTrue(admin("state?key=ambulanceRequests").matches("(?s).*\"RequestID\":7001,.*?\"Status\":8,.*"));
    }

    @Test
    public void driverHomeListsUpcomingAndPastRequests() throws Exception {
        // The driver's login lands on the Driver activity, not on MainActivity.
        Intent home = logIn("driver@example.com", "driverpass");
        assertEquals(Driver.class.getName(), home.getComponent().getClassName());
        Driver driver = Robolectric.buildActivity(Driver.class, home).setup().get();
        RecyclerView up = driver.findViewById(R.id.recyclerView_upcoming);
        idleUntil(() -> up.getAdapter() != null && up.getAdapter().getItemCount() == 1);
        assertEquals("Sara Ahmed", ((TextView) laidOut(up).getChildAt(0).findViewById(R.id.tv_dr_name_paymnet)).getText().toString());
        // The upcoming row shows Sara's name with its button labelled approved; the past tab's row
        // reads delivered.
        assertEquals(driver.getString(R.string.approved), ((TextView) laidOut(up).getChildAt(0).findViewById(R.id.btn_start)).getText().toString());
        tap(driver.findViewById(R.id.btn_order_past));
        idleUntil(() -> driver.findViewById(R.id.recyclerView_poupcoming) != null);
        RecyclerView past = driver.findViewById(R.id.recyclerView_poupcoming);
        idleUntil(() -> past.getAdapter() != null && past.getAdapter().getItemCount() == 1);
        assertEquals(driver.getString(R.string.delivered), ((TextView) laidOut(past).getChildAt(0).findViewById(R.id.btn_start)).getText().toString());
    }

    /** The driver's phone reports this position, location permission granted. */
    private static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted first, so the app's location requests are not refused before
        // the shadow LocationManager delivers the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void driverRideStepsAreFollowedLiveByThePatient() throws Exception {
        Driver driver = Robolectric.buildActivity(Driver.class, logIn("driver@example.com", "driverpass")).setup().get();
        RecyclerView up = driver.findViewById(R.id.recyclerView_upcoming);
        idleUntil(() -> up.getAdapter() != null && up.getAdapter().getItemCount() == 1);
        tap(settledRow(up, 0).findViewById(R.id.btn_start));
        // Tapping start on the upcoming row starts DriverTraking, which is built from that started
        // intent.
        DriverTraking ride = Robolectric.buildActivity(DriverTraking.class, shadowOf(driver).getNextStartedActivity()).setup().get();
        idleUntil(() -> ride.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        // A position is reported before the ride starts, after which the pick-up button is shown.
        deviceAt(29.3500, 48.0100);
        tap(ride.findViewById(R.id.btn_start));
        idleUntil(() -> ride.findViewById(R.id.btn_pick_up).getVisibility() == View.VISIBLE);
        deviceAt(29.3400, 48.0400);
        // Five seconds of looper time let the delayed location work run, so the new position
        // reaches the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> {
            try {
                // The stored coordinates appear as 29.34 and 48.04; an exception from admin counts
                // as not yet there.
                return admin("state?key=ambulanceRequests").contains("\"CurrentLatitude\":29.34,\"CurrentLongitude\":48.04");
            } catch (Exception e) {
                return false;
            }
        });

        tap(ride.findViewById(R.id.btn_pick_up));
        idleUntil(() -> ride.findViewById(R.id.btn_deliver).getVisibility() == View.VISIBLE);

        // Sara now logs in on her own MainActivity and opens tracking while the ride is in
        // progress.
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        nav.navigate(R.id.action_testHomePage_to_requestAmbulance);
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.btn_track_ambulance));
        idleUntil(() -> nav.getCurrentDestination().getId() == R.id.ambulanceTraking);
        GoogleMap map = map(current(main), R.id.mapView);
        idleUntil(() -> !map.getMarkers().isEmpty());
        // The patient's map shows the driver's last reported position.
        assertEquals(new LatLng(29.34, 48.04), map.getMarkers().get(0).getPosition());
        nav.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        // While a ride is on its way, requesting again only shows a toast and stays on
        // requestAmbulance.
        tap(main.findViewById(R.id.btn_request_abulance));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Your ambulance is already on its way.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.requestAmbulance, nav.getCurrentDestination().getId());

        // The returned intent is ignored; logIn is called only to make the driver the logged-in
        // user again.
        logIn("driver@example.com", "driverpass"); // the driver's own phone again
        tap(ride.findViewById(R.id.btn_deliver));
        // Delivering finishes the ride activity, and the record for 7001 then carries Status 7.
        idleUntil(ride::isFinishing);
        assertTrue(admin("state?key=ambulanceRequests").matches("(?s).*\"RequestID\":7001,.*?\"Status\":7,.*"));
    }

    @Test
    public void trackingWithoutARideOnItsWaySaysSo() throws Exception {
        MainActivity main = mainAs("sara@example.com", "password1");
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        nav.navigate(R.id.action_testHomePage_to_requestAmbulance);
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        // With no ride on its way, tracking shows the no_ride toast and does not leave
        // requestAmbulance.
        tap(main.findViewById(R.id.btn_track_ambulance));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(main.getString(R.string.no_ride), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.requestAmbulance, nav.getCurrentDestination().getId());
    }
}
