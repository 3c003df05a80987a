/*
 * Drives the patient's pharmacy flows end to end in Robolectric. A logged-in MainActivity is
 * built, screens are reached by tapping through the navigation graph, and results are checked both
 * on screen and in the stored records that admin returns as JSON text. The helpers wait with
 * idleUntil for asynchronous loads to settle and force RecyclerView layout so that rows exist.
 * They also hand back the results that the map, date picker and gallery picker would deliver. The
 * tests rely on two existing orders, 900 and 901. openService must come before fillAddress,
 * because fillAddress casts the screen that openService opened.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Inerfaces.AddressSelected;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Relies on AppTest for logIn, tap, idleUntil, admin, popUpMessage and nextScreen, and each test
 * builds its own MainActivity through patientMain.
 */
public class PharmacyTest extends AppTest {

    /**
     * Returns only after a non-empty PharmacyToken is in shared preferences, so that the pharmacy
     * screens opened next never start before that value exists.
     */
    private static MainActivity patientMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("sara@example.com", "password1")).setup().get();
        idleUntil(() -> !SharedPrefsUtils.getStringPreference(main, "PharmacyToken").isEmpty());
        return main;
    }

    private static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /**
     * The primary navigation fragment of the nav host's child manager is the screen now shown; the
     * tests cast it to AddressSelected or read its arguments.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Idles until the list exists, has an adapter and reports exactly count items, then lays it
     * out. A list that settles at a different count keeps idleUntil waiting instead of reaching an
     * assert.
     */
    private static RecyclerView list(MainActivity main, int id, int count) throws InterruptedException {
        idleUntil(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return laidOut(main.findViewById(id));
    }

    /**
     * An explicit measure and layout at 1080 by 6000 pixels makes the RecyclerView bind rows for
     * that whole area. This lets findViewHolderForAdapterPosition find rows far down the list,
     * such as position 10 of the services grid.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The list's row at the position once it stays bound across an idle, as tap() idles before it clicks (these lists load more than once). */
    private static View row(MainActivity main, int id, int count, int position) throws InterruptedException {
        // A one-element array lets the lambda hand the bound row back out.
        View[] row = new View[1];
        list(main, id, count);
        // A row counts as stable only when the same View is bound both before and after one more
        // idle. If a reload rebinds or recycles it, the loop tries again, so the returned view is
        // the one the following tap reaches.
        idleUntil(() -> {
            View before = boundRow(main, id, count, position);
            shadowOf(Looper.getMainLooper()).idle();
            row[0] = boundRow(main, id, count, position);
            return before != null && row[0] == before;
        });
        return row[0];
    }

    /**
     * Returns null instead of throwing while the list is missing, has no adapter or has another
     * count, so row can poll it at any moment.
     */
    private static View boundRow(MainActivity main, int id, int count, int position) {
        RecyclerView rv = main.findViewById(id);
        if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() != count) return null;
        RecyclerView.ViewHolder holder = laidOut(rv).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The pharmacy services grid, reached through the services tab's pharmacy card. */
    private static void openService(MainActivity main, int position) throws Exception {
        // Position 10 of the 12 cards on the services tab is the pharmacy card, and the assert
        // below checks that it leads to pharmacyServicesList.
        tap(main.findViewById(R.id.dashServices));
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(main, R.id.rc_services, 12, 10).findViewById(R.id.service_card));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.pharmacyServicesList, nav(main).getCurrentDestination().getId());
        // The pharmacy list has two entries. Position 0 leads to the chronic medicine request and
        // position 1 to the prescription request, as the tests assert.
        tap(row(main, R.id.recyclerView_pharmacy_services_list, 2, position).findViewById(R.id.service_card));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app opens the thank-you screen (an activity destination). */
    private static void thanks(MainActivity main) throws InterruptedException {
        // Drains every queued started intent on each poll, so the thank-you screen is found even
        // if other activities were started before it; the flag stays true once set.
        boolean[] opened = {false};
        idleUntil(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                opened[0] |= i.getComponent() != null && i.getComponent().getClassName().endsWith("Thanks_Screen");
            }
            return opened[0];
        });
    }

    /** Picks the row of a drop-down field that shows the given text, as a tap on that row does. */
    private static void pick(MainActivity main, int id, String text) throws InterruptedException {
        // The choices can load after the screen opens, so this waits until the adapter holds the
        // text.
        AutoCompleteTextView field = main.findViewById(id);
        idleUntil(() -> indexOf(field, text) >= 0);
        tap(field);
        // The index is looked up again after the tap, which idles, so that it matches the adapter
        // as it now is.
        int row = indexOf(field, text);
        // setText with filtering off puts the text in the field without opening the drop-down. The
        // item click listener is then called directly, with the row index as both position and id.
        field.setText(text, false);
        field.getOnItemClickListener().onItemClick(null, null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A linear equals search over the adapter items that returns -1 when nothing matches; an
     * adapter whose items are not equal Strings never matches.
     */
    private static int indexOf(AutoCompleteTextView field, String text) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (text.equals(field.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Fills the delivery form: Hawalli / Salmiya, a house, evening, cash; the map pick is handed back as the map does. */
    private static void fillAddress(MainActivity main, AddressSelected form) throws Exception {
        // The governorate is picked first; pick then waits for the area to show up in its own
        // adapter, which covers an area list that fills only after this choice.
        pick(main, R.id.select_governorate, "Hawalli");
        pick(main, R.id.select_area, "Salmiya");
        pick(main, R.id.select_building_house, "House");
        ((EditText) main.findViewById(R.id.building_house_nb_text)).setText("12");
        pick(main, R.id.select_desired_time, "Evening (4 pm - 9 pm)");
        pick(main, R.id.select_payment_method, "Cash on delivery");
        // Calls the form's AddressSelected callback directly with the two coordinates instead of
        // going through a map screen.
        form.onAddressSelected(48.0761, 29.3339);
        idleUntil(() -> ((EditText) main.findViewById(R.id.block_text)).length() > 0); // the map address's answer
        ((DatePickerDialog.OnDateSetListener) form).onDateSet(null, 2031, 4, 9);
        ((CheckBox) main.findViewById(R.id.checkbox_terms_and_condition)).setChecked(true);
    }

    /** Chooses "Gallery" for an image slot and hands back the picked image as the picker does. */
    private static void pickImage(MainActivity main, int slot) throws Exception {
        // Tapping the slot shows the source chooser as the latest dialog. performItemClick on row
        // 0 reaches the list's click listener just as a real tap would.
        tap(main.findViewById(slot));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The app must have started an ACTION_PICK for a result. receiveResult then returns
        // RESULT_OK with a 40 by 40 bitmap under the data extra.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Intent picked = new Intent();
        picked.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
    }

    /**
     * Runs the full prescription path: the request form with self payment, the images screen, two
     * image picks, then submit. The month argument 4 passed to onDateSet is zero-based, so the
     * stored deliverDate carries month 05. The stored order must have orderType 2 and a
     * prescriptionImage path under PharmacyUploads.
     */
    @Test
    public void prescriptionOrderUploadsImagesAndIsStored() throws Exception {
        MainActivity main = patientMain();
        openService(main, 1);
        assertEquals(R.id.pharmacyPrescriptionRequest, nav(main).getCurrentDestination().getId());
        fillAddress(main, (AddressSelected) current(main));
        pick(main, R.id.select_payment_insurance_method, "Self payment");
        tap(main.findViewById(R.id.btn_next_prescription_images));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.pharmacyPrescriptionImages, nav(main).getCurrentDestination().getId());

        pickImage(main, R.id.imageCivilId);
        // Each slot's view button shows only after its image was handled, so this wait marks the
        // first pick as done before the second starts.
        idleUntil(() -> main.findViewById(R.id.btnViewCivilId).getVisibility() == View.VISIBLE);
        pickImage(main, R.id.imagePrescription);
        idleUntil(() -> main.findViewById(R.id.btnViewPrescription).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.btnSubmit));
        thanks(main);

        String orders = admin("state?key=pharmacyOrders");
        assertTrue(orders, orders.contains("\"orderType\":2") && orders.contains("\"area\":\"Salmiya\"")
                && orders.contains("\"deliverDate\":\"2031-05-09T00:00:00\"") && orders.contains("\"prescriptionImage\":\"PharmacyUploads/")
                && orders.contains("\"houseNumber\":\"12\""));
        // Counts occurrences by splitting: n matches give n+1 pieces, so one is subtracted. For
        // example, two file entries split into three pieces and give 2, one per uploaded image.
        assertEquals(2, admin("state?key=pharmacyFiles").split("\"name\"").length - 1);
    }

    /**
     * Runs the chronic medicine path, then checks the new order in My orders. That list now has
     * three entries: the two existing orders plus this one, which sits at position 0.
     */
    @Test
    public void chronicMedicineOrderIsStoredAndListedInMyOrders() throws Exception {
        MainActivity main = patientMain();
        openService(main, 0);
        assertEquals(R.id.chronicMedicineRequest, nav(main).getCurrentDestination().getId());
        fillAddress(main, (AddressSelected) current(main));
        tap(main.findViewById(R.id.btn_submit_chronic_medicine_request));
        thanks(main);
        String orders = admin("state?key=pharmacyOrders");
        assertTrue(orders, orders.contains("\"deliverDate\":\"2031-05-09T00:00:00\"") && orders.contains("\"orderStatusName\":\"New\",\"governorate\":\"Hawalli\",\"area\":\"Salmiya\""));

        RecyclerView rv = myOrders(main, 3);
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sara Ahmed", ((TextView) newest.findViewById(R.id.realPatientName)).getText().toString());
        assertEquals("New", ((TextView) newest.findViewById(R.id.realOrderStatus)).getText().toString());
        // Runs of whitespace are collapsed before the compare, so the spacing between the address
        // parts does not matter here.
        assertEquals("Hawalli Salmiya Block 10 Salem Al Mubarak Street 12", ((TextView) newest.findViewById(R.id.realAddress)).getText().toString().trim().replaceAll("\\s+", " "));
    }

    /**
     * Opens the requests tab, where card 3 of the 4 leads to the pharmacy requests. The list must
     * reach count rows: 2 for the existing orders, 3 after a new one.
     */
    private static RecyclerView myOrders(MainActivity main, int count) throws Exception {
        tap(main.findViewById(R.id.navigation_all_requests));
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(main, R.id.rc_services, 4, 3).findViewById(R.id.service_card));
        shadowOf(Looper.getMainLooper()).idle();
        return list(main, R.id.recyclerViewPharmacyRequests, count);
    }

    /**
     * Order 901 sits at row 0 and order 900 at row 1. The delivered order 900 shows its
     * medications and offers the signed PDF, and the pdf screen receives that path in its FileName
     * argument.
     */
    @Test
    public void deliveredOrderShowsDetailsMedicationsAndOpensSignedPdf() throws Exception {
        MainActivity main = patientMain();
        RecyclerView rv = myOrders(main, 2);
        assertEquals("901", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.realOrderNb)).getText().toString());
        tap(row(main, R.id.recyclerViewPharmacyRequests, 2, 1));
        idleUntil(() -> "900".contentEquals(((TextView) main.findViewById(R.id.realPharmacyOrderNb)).getText()));
        assertEquals("Delivered", ((TextView) main.findViewById(R.id.realStatus)).getText().toString());
        // Compared untrimmed, so the double space the screen shows is part of the expected text.
        assertEquals("Hawalli Salmiya Block 10  Salem Al Mubarak St 14", ((TextView) main.findViewById(R.id.realAddress)).getText().toString());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.medicationRecyclerView)).getAdapter().getItemCount());
        tap(main.findViewById(R.id.buttonPdf));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.test_pdf, nav(main).getCurrentDestination().getId());
        assertEquals("PharmacySigned/order-900.pdf", current(main).getArguments().getString("FileName"));
    }

    /**
     * For order 901 the Track button shows and the PDF button is gone. The tracking activity is
     * built from the intent the app started. idleFor advances the main looper five seconds so
     * delayed posts run, and then the marker field is read by reflection.
     */
    @Test
    public void trackingShowsTheDriversPositionAndRefusesUnknownOrders() throws Exception {
        MainActivity main = patientMain();
        RecyclerView rv = myOrders(main, 2);
        tap(row(main, R.id.recyclerViewPharmacyRequests, 2, 0));
        idleUntil(() -> main.findViewById(R.id.buttonTrack).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.buttonPdf).getVisibility());
        tap(main.findViewById(R.id.buttonTrack));
        Intent track = nextScreen(main);
        assertEquals(901, track.getIntExtra("orderId", 0));
        PharmacyOrderTracking tracking = Robolectric.buildActivity(PharmacyOrderTracking.class, track).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        idleUntil(() -> ReflectionHelpers.getField(tracking, "currentLocationMarker") != null);
        Marker marker = ReflectionHelpers.getField(tracking, "currentLocationMarker");
        assertEquals(29.3702, marker.getPosition().latitude, 1e-9);
        assertEquals(47.9815, marker.getPosition().longitude, 1e-9);

        // No stored order has id 4242, so this second tracking screen must end with the Order not
        // found pop-up.
        PharmacyOrderTracking unknown = Robolectric.buildActivity(PharmacyOrderTracking.class, new Intent(main, PharmacyOrderTracking.class).putExtra("orderId", 4242)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        idleUntil(() -> "Order not found.".equals(popUpMessage()));
    }

    /**
     * The first try has a governorate but no area, so select_area gets the required error and the
     * form stays put. With insurance payment, one image gives one message and both images give
     * another that asks for more. The patientName count stays at 2, so none of these tries stored
     * an order.
     */
    @Test
    public void prescriptionNeedsCivilIdAndPrescriptionImagesAndAnArea() throws Exception {
        MainActivity main = patientMain();
        openService(main, 1);
        pick(main, R.id.select_governorate, "Hawalli");
        ((CheckBox) main.findViewById(R.id.checkbox_terms_and_condition)).setChecked(true);
        tap(main.findViewById(R.id.btn_next_prescription_images));
        assertEquals(main.getString(R.string.required), ((EditText) main.findViewById(R.id.select_area)).getError().toString());
        assertEquals(R.id.pharmacyPrescriptionRequest, nav(main).getCurrentDestination().getId());

        fillAddress(main, (AddressSelected) current(main));
        pick(main, R.id.select_payment_insurance_method, "Insurance");
        tap(main.findViewById(R.id.btn_next_prescription_images));
        shadowOf(Looper.getMainLooper()).idle();
        pickImage(main, R.id.imageCivilId);
        idleUntil(() -> main.findViewById(R.id.btnViewCivilId).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.btnSubmit));
        assertEquals(main.getString(R.string.upload_civil_id_and_prescription), popUpMessage());
        pickImage(main, R.id.imagePrescription);
        idleUntil(() -> main.findViewById(R.id.btnViewPrescription).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.btnSubmit));
        assertEquals(main.getString(R.string.upload_insurance_and_additional_image), popUpMessage());
        assertEquals(2, admin("state?key=pharmacyOrders").split("\"patientName\"").length - 1);
    }
}
