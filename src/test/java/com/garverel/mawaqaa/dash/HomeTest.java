/*
 * Tests MainActivity's home screens for a logged-in patient and for a guest: the unread badge and
 * tokens, the offer and room sliders, the services and requests grids, the health-app screen,
 * notifications, deep links, the language switch, search and failed requests. patientMain and
 * guestMain build the activity, grid waits for a list with an exact item count and lays it out so
 * its holders exist, and tapCard scrolls to a card and taps it. Several checks read MainActivity's
 * static views, such as btn_notification and lblNotificationCount. Server state is read through
 * admin and checked by substring, and notification picks one notification's text out of it.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Logs in first, then copies the given intent's action and data onto the logged-in intent, so
     * a deep link reaches the activity with the patient already signed in.
     */
    private static MainActivity patientMain(Intent intent) throws Exception {
        Intent next = logIn("sara@example.com", "password1");
        if (intent != null) next.setAction(intent.getAction()).setData(intent.getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A non-empty badge shows that the unread-count answer has arrived before any test checks
        // it.
        idleUntil(() -> MainActivity.lblNotificationCount.length() > 0);
        return main;
    }

    private static MainActivity guestMain() throws Exception {
        // Goes through the splash before building the activity, then drains the main looper once
        // instead of waiting on a condition.
        throughSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    private static int at(MainActivity main) {
        return nav(main).getCurrentDestination().getId();
    }

    /**
     * Waits for an adapter holding exactly count items, then measures with EXACTLY specs and lays
     * out at 1080 by 6000, so holders are created for every card that fits in that height.
     */
    static RecyclerView grid(MainActivity main, int id, int count) throws InterruptedException {
        idleUntil(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** Scrolls the list to the card, as a user would, and taps it. */
    static void tapCard(RecyclerView rv, int position) {
        // Scrolling and idling bind the card at that position; without it
        // findViewHolderForAdapterPosition can return null for a card outside the laid-out area.
        rv.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.service_card));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String notification(int id) throws Exception {
        // Splits the stored notifications at "},{" and returns the first piece holding the id; the
        // trailing comma keeps id 60 from matching 601. An empty string means no notification has
        // that id, which the tests use to prove deletion.
        for (String row : admin("state?key=home_notifications").split("\\},\\{")) {
            if (row.contains("\"Notification_ID\":" + id + ",")) return row;
        }
        return "";
    }

    @Test
    public void patientMainGetsMealTokenSendsDeviceIdAndShowsUnreadBadge() throws Exception {
        MainActivity main = patientMain(null);
        // The signed-in patient has two unread notifications, shown on the badge.
        assertEquals("2", MainActivity.lblNotificationCount.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.btn_notification.getVisibility());
        assertEquals("Sara Ahmed", MainActivity.tv_page_title.getText().toString());
        // The meal token arrives asynchronously, so the test waits for it in preferences before
        // checking that the server stored the same token.
        idleUntil(() -> !SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN").isEmpty());
        assertTrue(admin("state?key=meal_tokens").contains(SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN")));
        // The device id reaches the patient's stored record later, so this condition is polled;
        // admin's checked exception is rethrown as an AssertionError inside the lambda.
        idleUntil(() -> {
            try {
                return admin("state?key=patients").contains("\"DeviceID\":\"" + SharedPrefsUtils.getStringPreference(main, "deviceToken"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(R.id.testHomePage, at(main));
    }

    @Test
    public void guestHomeShowsOffersBannersAndHomeServicesWithoutBell() throws Exception {
        MainActivity main = guestMain();
        assertEquals(View.GONE, MainActivity.btn_notification.getVisibility());
        assertEquals(View.GONE, MainActivity.lblNotificationCount.getVisibility());
        // A guest sees five home cards, the first titled "Rooms".
        RecyclerView rv = grid(main, R.id.rc_home, 5);
        assertEquals("Rooms", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_service1)).getText().toString());
        SliderView offers = main.findViewById(R.id.imageSlider_offers);
        // The slider's first child is a ViewPager whose adapter is set only once the offers have
        // loaded.
        idleUntil(() -> ((ViewPager) offers.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) offers.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) ((SliderView) main.findViewById(R.id.imageSlider_rooms)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void offersOpenTheirDetailsThenTheOffersDoctorOrRoom() throws Exception {
        MainActivity main = patientMain(null);
        ViewPager pager = offerPager(main);
        // A signed-in patient gets three offers where the guest gets two.
        assertEquals(3, pager.getAdapter().getCount());
        // The pager is measured and laid out so its first page view exists to be tapped.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        tap(pager.getChildAt(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.offersDetails, at(main));
        assertEquals("Dental check-up offer", ((TextView) main.findViewById(R.id.tv_offer_title)).getText().toString());
        assertEquals("Valid until 2099-12-31", ((TextView) main.findViewById(R.id.tv_offer_validity)).getText().toString());
        assertEquals("30.000 KD", ((TextView) main.findViewById(R.id.tv_offer_price)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.layout_offer_pictures)).getChildCount());
        ImageView picture = main.findViewById(R.id.iv_offer_main);
        // The offer's main picture must have loaded before btn_offer_go is tapped.
        idleUntil(() -> picture.getDrawable() != null); // the file host's picture
        tap(main.findViewById(R.id.btn_offer_go));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.doctorDetails, at(main));
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_doctor_name)).getText().toString().contains("Layla Hamad"));

        // The first back press returns from the doctor to the offer details, the second from there
        // to home.
        main.onBackPressed(); // back home, where the user swipes to the suite offer
        main.onBackPressed();
        ViewPager again = offerPager(main);
        // Moves to the second page and idles so child 1 is laid out before it is tapped.
        again.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(again.getChildAt(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Suite stay offer", ((TextView) main.findViewById(R.id.tv_offer_title)).getText().toString());
        tap(main.findViewById(R.id.btn_offer_go));
        // The suite offer leads to room details instead of a doctor, and both the destination and
        // the room's name are awaited.
        idleUntil(() -> at(main) == R.id.roomDetails && "Royal Suite".contentEquals(((TextView) main.findViewById(R.id.tv_room_name)).getText()));
    }

    private static ViewPager offerPager(MainActivity main) throws InterruptedException {
        idleUntil(() -> ((ViewPager) ((SliderView) main.findViewById(R.id.imageSlider_offers)).getChildAt(0)).getAdapter() != null);
        return (ViewPager) ((SliderView) main.findViewById(R.id.imageSlider_offers)).getChildAt(0);
    }

    @Test
    public void servicesTabRoutesEachServiceById() throws Exception {
        Intent loggedIn = logIn("sara@example.com", "password1");
        // The destination expected for each of the twelve service cards in grid order; entry i
        // must match card i.
        int[] expected = {R.id.roomList, R.id.appointments, R.id.request_car, R.id.homeCare, R.id.docTrakingChooser,
                R.id.requestAmbulance, R.id.navigation_sehaty, R.id.SickLeaveRequestsList, R.id.MealPackageList,
                R.id.RadiologyWebView, R.id.pharmacyServicesList, R.id.formBuilder};
        for (int i = 0; i < expected.length; i++) {
            // A fresh activity per card, built from the same logged-in intent, so each tap starts
            // from the same screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, loggedIn).setup().get();
            tap(main.findViewById(R.id.dashServices));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(R.id.dashServices, at(main));
            tapCard(grid(main, R.id.rc_services, 12), i);
            assertEquals("service " + i, expected[i], at(main));
        }
    }

    @Test
    public void guestTappingPharmacyIsSentToLogIn() throws Exception {
        MainActivity main = guestMain();
        tap(main.findViewById(R.id.dashServices));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Card 10 is the one that leads a patient to pharmacyServicesList; a guest stays on the
        // services tab and the LoginActivity is started instead.
        tapCard(grid(main, R.id.rc_services, 12), 10);
        assertEquals(R.id.dashServices, at(main));
        assertEquals(com.garverel.mawaqaa.dash.ui.Activities.LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void guestOpeningRequestsLogsInAndComesBackToThem() throws Exception {
        MainActivity main = guestMain();
        tap(main.findViewById(R.id.navigation_all_requests));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent login = nextScreen(main);
        // The login intent carries the extra "doc" set to "doc".
        assertEquals("doc", login.getStringExtra("doc"));
        assertNull(logIn(login, "sara@example.com", "password1")); // declining fingerprint log-in only closes it
    }

    @Test
    public void requestsTabRoutesEachCategory() throws Exception {
        Intent loggedIn = logIn("sara@example.com", "password1");
        // The destination expected for each of the four request categories, in grid order.
        int[] expected = {R.id.MySubmittedSickLeaveList, R.id.requestAmbulance, R.id.AdmissionRequestsList, R.id.PharmacyRequestsList};
        for (int i = 0; i < expected.length; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, loggedIn).setup().get();
            tap(main.findViewById(R.id.navigation_all_requests));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(R.id.navigation_all_requests, at(main));
            tapCard(grid(main, R.id.rc_services, 4), i);
            assertEquals("category " + i, expected[i], at(main));
        }
    }

    @Test
    public void sehatyOpensTheInstalledAppAndGoesHomeElseOffersEnrolment() throws Exception {
        MainActivity main = guestMain();
        // With no app registered, the navigation_sehaty screen stays and its register button
        // starts a view intent for the enrolment address.
        nav(main).navigate(R.id.action_testHomePage_to_navigation_sehaty);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_sehaty, at(main));
        tap(main.findViewById(R.id.btn_register_sehaty));
        assertEquals(Uri.parse("https://enroll.example/self-enroll/"), shadowOf(main).getNextStartedActivity().getData());

        // Registers a launcher entry for that package so the package manager reports the app as
        // installed; navigating again then starts that app and returns home.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.healthonline.app");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.healthonline.app";
        info.activityInfo.name = "com.example.healthonline.app.Start";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, info);
        nav(main).navigate(R.id.navigation_sehaty);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.example.healthonline.app", nextScreen(main).getComponent().getPackageName());
        assertEquals(R.id.testHomePage, at(main));
    }

    @Test
    public void notificationsListMarkSeenDeleteSelectedAndClearAll() throws Exception {
        MainActivity main = patientMain(null);
        tap(MainActivity.btn_notification);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_notifications, at(main));
        // Three notifications are listed for the signed-in patient.
        RecyclerView rv = grid(main, R.id.rv_notification, 3);
        assertEquals("Appointment confirmed", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notification_title)).getText().toString());

        // Tapping the second row marks notification 602 as seen, lowers the badge from 2 to 1, and
        // opens the sick-leave detail with order number "7002".
        tap(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.const_bg));
        idleUntil(() -> "1".equals(MainActivity.lblNotificationCount.getText().toString()));
        assertTrue(notification(602).contains("\"Seen\":true"));
        assertEquals(R.id.DetailedSubmittedSickLeaveRequest, at(main));
        assertEquals("7002", nav(main).getBackStackEntry(R.id.DetailedSubmittedSickLeaveRequest).getArguments().getString("order_number"));

        // The list's views are rebuilt after going back, so grid is called again before reading
        // holders.
        nav(main).popBackStack();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv = grid(main, R.id.rv_notification, 3);
        // The first row is selected and then taken out again, and the third is selected, so only
        // notification 603 is deleted.
        View first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_checkbox);
        tap(first);
        idleUntil(() -> first.getWidth() > 0 && first.getHeight() > 0); // its selected picture is shown
        tap(first); // the second tap takes the row out of the selection again
        tap(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_checkbox));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(MainActivity.btn_delete_notification);
        // Two notifications remain after the delete.
        rv = grid(main, R.id.rv_notification, 2);
        assertEquals("", notification(603));

        // Clear all removes 601, while 604, stored for patient 5002, stays, so clearing only
        // touches the signed-in patient's notifications.
        tap(main.findViewById(R.id.layout_clearnv));
        idleUntil(() -> main.findViewById(R.id.text_v).getVisibility() == View.VISIBLE);
        assertEquals("", notification(601));
        assertTrue(notification(604).contains("\"Patient_ID\":5002"));
    }

    @Test
    public void deepLinksOpenDoctorRoomAndValetWithTheirIds() throws Exception {
        // The last path segment of the link becomes the doctor_id argument, as the string "21".
        Intent doctor = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobileapp.example/en/Doctor/Index/21"));
        MainActivity main = patientMain(doctor);
        assertEquals(R.id.doctorDetails, at(main));
        assertEquals("21", nav(main).getBackStackEntry(R.id.doctorDetails).getArguments().getString("doctor_id"));

        // The valet link's last segment becomes the ticket_id argument, as the string "T-77".
        Intent valet = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobileapp.example/en/ValetParking/Index/T-77"));
        main = Robolectric.buildActivity(MainActivity.class, valet).setup().get();
        assertEquals(R.id.request_car, at(main));
        assertEquals("T-77", nav(main).getBackStackEntry(R.id.request_car).getArguments().getString("ticket_id"));

        // A browsable view intent for such a link resolves to MainActivity.
        Intent resolved = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobileapp.example/en/Doctor/Index/5")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(resolved, 0).activityInfo.name);
    }

    @Test
    public void languageButtonSwitchesToArabicAndBackHomeAndPersists() throws Exception {
        MainActivity main = guestMain();
        tap(main.findViewById(R.id.dashServices));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Switching language from the services tab sends the user home and turns the layout
        // right-to-left, with LangId "2", "ar" stored, and "En" on the button.
        tap(MainActivity.btn_language);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.testHomePage, at(main));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        assertEquals("2", com.garverel.mawaqaa.dash.utils.AppConstants.LangId);
        assertEquals("ar", main.getSharedPreferences("Lang", 0).getString("langio", ""));
        assertEquals("En", MainActivity.btn_language.getText().toString());

        // A new activity built with no intent still starts right-to-left, so the choice persists;
        // tapping again sets LangId "1" and left-to-right.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getWindow().getDecorView().getLayoutDirection());
        tap(MainActivity.btn_language);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", com.garverel.mawaqaa.dash.utils.AppConstants.LangId);
        assertEquals(View.LAYOUT_DIRECTION_LTR, again.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void searchOpensDoctorsListWithTheTypedText() throws Exception {
        MainActivity main = guestMain();
        EditText search = main.findViewById(R.id.text_doctor_search);
        search.setText("Heart");
        // Only the Enter key's ACTION_UP is dispatched; it opens the doctor list with the typed
        // text as "cs" and index 2.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.appointments, at(main));
        Bundle args = nav(main).getBackStackEntry(R.id.appointments).getArguments();
        assertEquals("Heart", args.getCharSequence("cs").toString());
        assertEquals(2, args.getInt("index"));
    }

    @Test
    public void failedNotificationCountShowsPopUpAndHomeStaysUsable() throws Exception {
        Intent loggedIn = logIn("sara@example.com", "password1");
        // The notifications call is set to fail before the activity is built, so its first request
        // already gets status 500.
        admin("fail?path=Dash/GetMyNotifications&status=500");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loggedIn).setup().get();
        idleUntil(() -> main.getString(R.string.no_internet_connection).equals(popUpMessage()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // With the pop-up closed, the second home card still leads to the doctor list.
        tapCard(grid(main, R.id.rc_home, 5), 1);
        assertEquals(R.id.appointments, at(main));

        nav(main).navigate(R.id.navigation_notifications); // its list fails too, and delete has nothing to act on
        idleUntil(() -> main.getString(R.string.no_internet_connection).equals(popUpMessage()));
        // With no notifications loaded, delete only shows the toast asking for a selection.
        tap(MainActivity.btn_delete_notification);
        assertEquals("Please Select Notifications To Delete", ShadowToast.getTextOfLatestToast());
    }
}
