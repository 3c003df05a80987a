package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

public class HomeTest extends AppTest {

    private static MainActivity patientMain(Intent intent) throws Exception {
        Intent next = logIn("sara@example.com", "password1");
        if (intent != null) next.setAction(intent.getAction()).setData(intent.getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> MainActivity.lblNotificationCount.getVisibility() == View.VISIBLE);
        return main;
    }

    private static MainActivity guestMain() throws Exception {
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

    private static RecyclerView grid(MainActivity main, int id, int count) throws InterruptedException {
        idleUntil(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    private static void tapCard(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.service_card).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String popUpText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void patientMainGetsMealTokenSendsDeviceIdAndShowsUnreadBadge() throws Exception {
        MainActivity main = patientMain(null);
        assertEquals("2", MainActivity.lblNotificationCount.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.btn_notification.getVisibility());
        assertEquals("Sara Ahmed", MainActivity.tv_page_title.getText().toString());
        idleUntil(() -> !SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN").isEmpty());
        assertTrue(admin("state?key=meal_tokens").contains(SharedPrefsUtils.getStringPreference(main, "MEALAPITOKEN")));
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
        RecyclerView rv = grid(main, R.id.rc_home, 5);
        assertEquals("Rooms", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_service1)).getText().toString());
        SliderView offers = main.findViewById(R.id.imageSlider_offers);
        idleUntil(() -> ((ViewPager) offers.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) offers.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) ((SliderView) main.findViewById(R.id.imageSlider_rooms)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void offerTapOpensDetailsThenTheOffersDoctor() throws Exception {
        MainActivity main = patientMain(null);
        SliderView offers = main.findViewById(R.id.imageSlider_offers);
        idleUntil(() -> ((ViewPager) offers.getChildAt(0)).getAdapter() != null);
        ViewPager pager = (ViewPager) offers.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        pager.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.offersDetails, at(main));
        assertEquals("Dental check-up offer", ((TextView) main.findViewById(R.id.tv_offer_title)).getText().toString());
        assertEquals("Valid until 2099-12-31", ((TextView) main.findViewById(R.id.tv_offer_validity)).getText().toString());
        assertEquals("30.000 KD", ((TextView) main.findViewById(R.id.tv_offer_price)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.layout_offer_pictures)).getChildCount());
        main.findViewById(R.id.btn_offer_go).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.doctorDetails, at(main));
        assertEquals(21, nav(main).getBackStackEntry(R.id.doctorDetails).getArguments().getInt("doctor_id"));
    }

    @Test
    public void servicesTabRoutesEachServiceById() throws Exception {
        MainActivity main = patientMain(null);
        main.findViewById(R.id.dashServices).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.dashServices, at(main));
        int[] expected = {R.id.roomList, R.id.appointments, R.id.request_car, R.id.homeCare, R.id.docTrakingChooser,
                R.id.requestAmbulance, R.id.navigation_sehaty, R.id.SickLeaveRequestsList, R.id.MealPackageList,
                R.id.RadiologyWebView, R.id.pharmacyServicesList, R.id.formBuilder};
        for (int i = 0; i < expected.length; i++) {
            RecyclerView rv = grid(main, R.id.rc_services, 12);
            tapCard(rv, i);
            assertEquals("service " + i, expected[i], at(main));
            nav(main).popBackStack(R.id.dashServices, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
