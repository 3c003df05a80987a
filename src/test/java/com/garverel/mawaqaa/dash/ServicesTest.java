/*
 * Drives the service screens after a login: home care, document tracking, form-built services,
 * sick leave, payment and PDF, and the radiology viewer. Each screen's fragment is reached through
 * the nav host's child fragment manager, taking the last one added. Fields are filled directly:
 * text is set on EditTexts, and drop-downs are chosen through pick, which calls the field's item
 * click listener. Dates are tapped in dialogs found under the tag "ImageSliderTwo". Each test ends
 * by checking the Intent started next, the nav destination or the stored backend state, and
 * refusal tests check that nothing was stored.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Dialogs.ChooseDateDialog;
import com.garverel.mawaqaa.dash.Dialogs.ChooseMultiDateDialog;
import com.garverel.mawaqaa.dash.ui.Activities.Thanks_Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class ServicesTest extends AppTest {

    /** MainActivity after logging in as Sara, on its start destination. */
    private MainActivity signedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("sara@example.com", "password1")).setup().get();
        // Waiting for a current destination keeps the navigate calls that follow from running
        // before the graph is set.
        idleUntil(() -> nav(main).getCurrentDestination() != null);
        return main;
    }

    private static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /** The screen the nav host shows, once its view is up. */
    private static Fragment shown(MainActivity main) throws InterruptedException {
        // Polls until the nav host holds a fragment with a created view, then returns it.
        idleUntil(() -> top(main) != null && top(main).getView() != null);
        return top(main);
    }

    private static Fragment top(MainActivity main) {
        List<Fragment> f = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments();
        // The last fragment in the child manager's list is taken as the shown one; null while none
        // has been added.
        return f.isEmpty() ? null : f.get(f.size() - 1);
    }

    /** Picks a row of a drop-down field as a tap on it would. */
    private static void pick(View field, int position) {
        AutoCompleteTextView v = (AutoCompleteTextView) field;
        // setText with filtering off writes the row's text without opening the drop-down. The
        // listener then gets null parent and view and the position as both position and id, so
        // only listeners that read position or id are served.
        v.setText(v.getAdapter().getItem(position).toString(), false);
        v.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private static Intent screenAfter(MainActivity main) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls until nextScreen reports a started Intent and returns that Intent.
        idleUntil(() -> (next[0] = nextScreen(main)) != null);
        return next[0];
    }

    private static int rows(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        // Counts the adapter's items, not the laid-out children, and gives 0 while no adapter is
        // set.
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void homeCareRequestIsStoredAndThanksShown() throws Exception {
        MainActivity main = signedIn();
        nav(main).navigate(R.id.action_testHomePage_to_homeCare);
        HomeCare care = (HomeCare) shown(main);
        View v = care.requireView();
        AutoCompleteTextView interval = v.findViewById(R.id.et_time_interval);
        // Both drop-downs fill their adapters later, so picking waits for both.
        idleUntil(() -> interval.getAdapter() != null && ((AutoCompleteTextView) v.findViewById(R.id.et_gender)).getAdapter() != null);
        // Interval position 1 is stored as timeInterval_ID 2, and gender position 2 as gender 2.
        pick(interval, 1);
        pick(v.findViewById(R.id.et_gender), 2);
        tap(v.findViewById(R.id.btn_select_date));
        idleUntil(() -> care.getParentFragmentManager().findFragmentByTag("ImageSliderTwo") != null);
        ChooseDateDialog dates = (ChooseDateDialog) care.getParentFragmentManager().findFragmentByTag("ImageSliderTwo");
        // The date is two days ahead and must be stored unpadded as year-month-day.
        LocalDate day = LocalDate.now().plusDays(2);
        tapDay(dates.requireView().findViewById(R.id.calendarView), day);
        // The second argument comes back as the stored latitude 29.37.
        care.onAddressSelected(47.98, 29.37);
        for (int id : new int[]{R.id.et_area, R.id.et_block, R.id.et_street, R.id.et_house, R.id.et_age}) {
            ((EditText) v.findViewById(id)).setText("12");
        }
        ((EditText) v.findViewById(R.id.et_phone_number)).setText("55512345");
        tap(v.findViewById(R.id.btn_submit_homecare));
        Intent thanks = screenAfter(main);
        assertEquals(Thanks_Screen.class.getName(), thanks.getComponent().getClassName());
        // The thank-you intent carries the Home_Care extra "2".
        assertEquals("2", thanks.getStringExtra("Home_Care"));
        String stored = admin("state?key=homeCareRequests");
        assertTrue(stored, stored.contains("\"patnr\":5001") && stored.contains("\"desiredDate\":\"" + day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + "\"")
                && stored.contains("\"timeInterval_ID\":2") && stored.contains("\"gender\":2") && stored.contains("\"latitude\":29.37"));
    }

    @Test
    public void homeCareWithEmptyRequiredFieldsIsNotSent() throws Exception {
        MainActivity main = signedIn();
        nav(main).navigate(R.id.action_testHomePage_to_homeCare);
        View v = shown(main).requireView();
        tap(v.findViewById(R.id.btn_submit_homecare));
        idleUntil(() -> true);
        // An empty submit marks the area field with an error.
        assertNotNull(((EditText) v.findViewById(R.id.et_area)).getError());
        ((EditText) v.findViewById(R.id.et_phone_number)).setText("5551234");
        for (int id : new int[]{R.id.et_area, R.id.et_block, R.id.et_street, R.id.et_house, R.id.et_age}) {
            ((EditText) v.findViewById(id)).setText("12");
        }
        tap(v.findViewById(R.id.btn_submit_homecare));
        idleUntil(() -> true);
        assertNull(nextScreen(main));
        assertEquals("[]", admin("state?key=homeCareRequests"));

        // Every text field filled, but no gender, time interval or date chosen: the form marks them.
        EditText gender = v.findViewById(R.id.et_gender);
        // The gender error is cleared first, so the assertion below sees an error set by this
        // submit.
        gender.setError(null);
        ((EditText) v.findViewById(R.id.et_phone_number)).setText("55512345");
        tap(v.findViewById(R.id.btn_submit_homecare));
        idleUntil(() -> true);
        assertEquals(main.getString(R.string.required), gender.getError().toString());
        assertNull(nextScreen(main));
    }

    @Test
    public void documentTrackingListsThePatientsDocumentsOfTheChosenRange() throws Exception {
        MainActivity main = signedIn();
        nav(main).navigate(R.id.action_testHomePage_to_docTrakingChooser);
        // The chooser's first card opens the document list, whose first answer is empty: the
        // empty-state text shows and the list is hidden.
        tap(shown(main).requireView().findViewById(R.id.cardView1));
        DocTrack_list docs = (DocTrack_list) shown(main);
        View v = docs.requireView();
        idleUntil(() -> v.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE); // the 7-day list's answer
        assertEquals(View.GONE, v.findViewById(R.id.recyclerView_traker).getVisibility());
        tap(v.findViewById(R.id.btn_cal));
        // The range dialog is the multi-date kind; the two taps set the range's first and last
        // day.
        idleUntil(() -> docs.getParentFragmentManager().findFragmentByTag("ImageSliderTwo") instanceof ChooseMultiDateDialog);
        View calendar = ((ChooseMultiDateDialog) docs.getParentFragmentManager().findFragmentByTag("ImageSliderTwo")).requireView().findViewById(R.id.calendarView);
        tapDay(calendar, LocalDate.of(2025, 2, 1));
        tapDay(calendar, LocalDate.of(2025, 2, 28));
        idleUntil(() -> v.findViewById(R.id.recyclerView_traker).getVisibility() == View.VISIBLE && rows(v.findViewById(R.id.recyclerView_traker)) > 0);
        assertEquals(4, rows(v.findViewById(R.id.recyclerView_traker))); // two dates, newest first: a header and a row each
        tap(v.findViewById(R.id.btn_family_doc));
        // The family doctor button must lead to the dcosFamilySign destination.
        idleUntil(() -> nav(main).getCurrentDestination().getId() == R.id.dcosFamilySign);
    }

    /** The services tab's last tile, Blood donation, opens its form. */
    private FormBuilder openForm(MainActivity main) throws Exception {
        // The services grid is awaited with 12 tiles and index 11, the last, is tapped. const6
        // becoming visible marks the form as built from its items.
        tap(main.findViewById(R.id.dashServices));
        HomeTest.tapCard(HomeTest.grid(main, R.id.rc_services, 12), 11);
        FormBuilder form = (FormBuilder) shown(main);
        idleUntil(() -> form.requireView().findViewById(R.id.const6).getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void serviceFormIsBuiltFromItsItemsAndTheAnswersStored() throws Exception {
        MainActivity main = signedIn();
        View v = openForm(main).requireView();
        // For this form the second field's hint is Age, innerconst5 is shown and const7 hidden.
        assertEquals("Age", ((TextView) v.findViewById(R.id.et2)).getHint().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.innerconst5).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.const7).getVisibility());
        ((EditText) v.findViewById(R.id.et1)).setText("Sara Ali");
        ((EditText) v.findViewById(R.id.et2)).setText("3");
        pick(v.findViewById(R.id.et3), 1);
        tap(v.findViewById(R.id.btn_Request_car));
        assertEquals(Thanks_Screen.class.getName(), screenAfter(main).getComponent().getClassName());
        String stored = admin("state?key=formSubmissions");
        // The stored submission must belong to form 31, with the answers matched exactly as
        // written here, including the name's trailing space.
        assertTrue(stored, stored.contains("\"Form_ID\":31") && stored.contains("\"answer\":\"Sara Ali \"") && stored.contains("\"answer\":\"3132\""));
    }

    @Test
    public void serviceFormWithARequiredFieldEmptyIsNotSent() throws Exception {
        MainActivity main = signedIn();
        View v = openForm(main).requireView();
        ((EditText) v.findViewById(R.id.et1)).setText("Sara Ali");
        // With the age field left empty, submitting marks et2 with an error and nothing is sent or
        // stored.
        pick(v.findViewById(R.id.et3), 0);
        tap(v.findViewById(R.id.btn_Request_car));
        idleUntil(() -> true);
        assertNotNull(((EditText) v.findViewById(R.id.et2)).getError());
        assertNull(nextScreen(main));
        assertEquals("[]", admin("state?key=formSubmissions"));
    }

    @Test
    public void sickLeaveIsRequestedForARecentVisitAndListed() throws Exception {
        MainActivity main = signedIn();
        nav(main).navigate(R.id.action_testHomePage_to_SickLeaveRequestsList);
        View list = shown(main).requireView().findViewById(R.id.recyclerView_myrequests);
        idleUntil(() -> rows(list) == 1);
        // The single visit row is laid out by hand so child 0 exists to be tapped.
        RecyclerView rv = (RecyclerView) list;
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        tap(rv.getChildAt(0));
        idleUntil(() -> nav(main).getCurrentDestination().getId() == R.id.SickLeaveRequestSubmitForm);
        View f = shown(main).requireView();
        idleUntil(() -> ((AutoCompleteTextView) f.findViewById(R.id.select_company_name)).getAdapter() != null);
        String shownVisit = ((TextView) f.findViewById(R.id.real_visit_date)).getText().toString(); // "Tuesday  15-12-2026"
        // The date is the last 10 characters of the shown text, parsed as day-month-year.
        LocalDate visit = LocalDate.parse(shownVisit.substring(shownVisit.length() - 10), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Days position 1 is stored as NumberOfDays 2, and start position 1 as From = visit date +
        // 1 at midnight.
        pick(f.findViewById(R.id.select_nb_days), 1);
        pick(f.findViewById(R.id.select_start_day), 1); // the day after the visit
        AutoCompleteTextView types = f.findViewById(R.id.select_sick_leave_type);
        pick(f.findViewById(R.id.select_treatment_type), 0); // inpatient
        // Inpatient offers only Hospital stay leave; switching to outpatient offers two types, and
        // position 1 gives Companion leave.
        idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 1);
        assertEquals("Hospital stay leave", types.getAdapter().getItem(0).toString());
        pick(f.findViewById(R.id.select_treatment_type), 1); // outpatient
        idleUntil(() -> types.getAdapter().getCount() == 2);
        pick(types, 1);
        pick(f.findViewById(R.id.select_company_name), 1);
        tap(f.findViewById(R.id.btn_submit));
        assertEquals(Thanks_Screen.class.getName(), screenAfter(main).getComponent().getClassName());
        String stored = admin("state?key=sickLeaveRequests");
        assertTrue(stored, stored.contains("\"AppointmentID\":\"40021\"") && stored.contains("\"NumberOfDays\":2")
                && stored.contains("\"SickLeaveTypeName\":\"Companion leave\"") && stored.contains("\"PlaceOFWorkName\":\"Private sector\"")
                && stored.contains("\"From\":\"" + visit.plusDays(1) + "T00:00:00\"") && stored.contains("\"TreatmentTypeName\":\"Outpatient\"")
                && stored.contains("\"DepartmentName\":\"Cardiology\""));

        nav(main).navigate(R.id.MySubmittedSickLeaveList);
        View mine = shown(main).requireView().findViewById(R.id.recyclerView_myrequests);
        // After the new request, the user's submitted list shows 2 rows.
        idleUntil(() -> rows(mine) == 2);
    }

    @Test
    public void approvedSickLeaveIsPaidThenItsPdfOpens() throws Exception {
        MainActivity main = signedIn();
        Bundle b = new Bundle();
        // Opens the submitted request numbered 900 directly, with its pay button shown.
        b.putString("order_number", "900");
        nav(main).navigate(R.id.DetailedSubmittedSickLeaveRequest, b);
        View d = shown(main).requireView();
        idleUntil(() -> "900".contentEquals(((TextView) d.findViewById(R.id.real_request_number)).getText()));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_pay).getVisibility());
        tap(d.findViewById(R.id.iv_knet));
        tap(d.findViewById(R.id.btn_pay));
        idleUntil(() -> nav(main).getCurrentDestination().getId() == R.id.checkout);
        String payments = admin("state?key=payments");
        // The greedy leading .* makes the regex capture the digits of the last "id" field, so
        // [{"id":"5"},{"id":"7"}] gives "7"; with no match, replaceAll returns the text unchanged.
        String id = payments.replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        admin("paid?id=" + id);
        returnFromPayment(main, id);
        assertEquals(Thanks_Screen.class.getName(), screenAfter(main).getComponent().getClassName());

        // Reopened after paying, the request must show its PDF button and hide pay; the PDF then
        // opens in the viewer.
        nav(main).navigate(R.id.DetailedSubmittedSickLeaveRequest, b);
        View paid = shown(main).requireView();
        idleUntil(() -> paid.findViewById(R.id.button_pdf).getVisibility() == View.VISIBLE
                && paid.findViewById(R.id.btn_pay).getVisibility() == View.GONE);
        tap(paid.findViewById(R.id.button_pdf));
        idleUntil(() -> nav(main).getCurrentDestination().getId() == R.id.test_pdf);
    }

    @Test
    public void radiologyViewerLoadsThePatientsPage() throws Exception {
        MainActivity main = signedIn();
        nav(main).navigate(R.id.action_testHomePage_to_RadiologyWebView);
        WebView page = shown(main).requireView().findViewById(R.id.radiology_webView);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The viewer must load its page for patient 5001.
        assertEquals("https://dic.hospital.example:4433/Viewer?patient_id=5001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void radiologyHostDownShowsTheMessageAndStays() throws Exception {
        MainActivity main = signedIn();
        // The admin call is made to fail ValidateData with status 500 before navigating. The
        // viewer then shows the no-internet message and stays on its own destination.
        admin("fail?path=DASH_API/ValidateData&status=500");
        nav(main).navigate(R.id.action_testHomePage_to_RadiologyWebView);
        shown(main);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals(main.getString(R.string.no_internet_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.id.RadiologyWebView, nav(main).getCurrentDestination().getId());
    }
}
