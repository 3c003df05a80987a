/*
 * Tests browsing doctors and departments, doctor details and the favourites heart, and holds the
 * helpers that DoctorsBookingTest imports statically. main builds a MainActivity from a guest or a
 * logged-in intent, nav and await read and wait on its NavController destination, rows counts a
 * list's items, and row with has finds a shown row by its text. state reads a stored collection
 * through admin. Tests drive the screens with taps and typed text, then check shown texts, list
 * sizes or the stored state.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Browsing doctors and departments, doctor details and favourites. */
public class DoctorsTest extends AppTest {

    /**
     * A null email takes the guest path through the splash; the password is only used when an
     * email is given.
     */
    static MainActivity main(String email, String password) throws Exception {
        Intent intent = email == null ? throughSplash() : logIn(email, password);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    static void await(MainActivity activity, int destination) throws Exception {
        idleUntil(() -> nav(activity).getCurrentDestination().getId() == destination);
    }

    /** The shown list row holding the text, or null. */
    static View row(RecyclerView list, String text) {
        // Measures and lays out the list on every call so newly bound rows exist as children; only
        // laid-out children are searched, so a row beyond the 4000-pixel height is not found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The doctor's photo in the row, once the file host's picture has come (the user taps the photo). */
    static View photo(RecyclerView list, String name) throws Exception {
        // The row is looked up afresh on each poll because rebinding can replace its view; the
        // picture counts as come once the ImageView holds a drawable.
        idleUntil(() -> ((ImageView) row(list, name).findViewById(R.id.iv_dr_item)).getDrawable() != null);
        return row(list, name).findViewById(R.id.iv_dr_item);
    }

    /**
     * Depth-first over the view tree: a TextView matches when its text contains the string, so
     * "Layla" matches a longer name; any other view matches only through a matching descendant.
     */
    static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The item count of the list with this id on the current screen, -1 while it has none. */
    /** A stored collection of the stand-in as JSON text. */
    static String state(String key) {
        // Turns admin's checked exception into an AssertionError so state can be called inside the
        // lambdas handed to idleUntil.
        try {
            return admin("state?key=" + key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int rows(MainActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Gives 0 for an adapter with no items, so callers can tell an empty answer from a list
        // that is missing or not yet given an adapter.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void browseSearchAndDepartmentsLeadToDoctorDetails() throws Exception {
        MainActivity a = main(null, null);
        nav(a).navigate(R.id.appointments);
        // Four doctors show unfiltered; the lower-case search text then narrows them to one whose
        // shown name starts with a capital, so the filter ignores case.
        idleUntil(() -> rows(a, R.id.gv_doctors) == 4);
        ((EditText) a.findViewById(R.id.et_search)).setText("layla");
        idleUntil(() -> rows(a, R.id.gv_doctors) == 1);
        assertTrue(row(a.findViewById(R.id.gv_doctors), "Layla Hamad") != null);

        tap(a.findViewById(R.id.btn_departments_list));
        await(a, R.id.doctorsDepartment);
        idleUntil(() -> rows(a, R.id.gv_departments) == 3);
        ((EditText) a.findViewById(R.id.et_textsearch)).setText("bader"); // then a department within the second
        tap(row(a.findViewById(R.id.gv_departments), "Cardiology").findViewById(R.id.cv_departments));
        await(a, R.id.doctorsFromDepartment);
        // Idles two more seconds and checks the destination again, so the department's doctor list
        // does not move on by itself after loading.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.id.doctorsFromDepartment, nav(a).getCurrentDestination().getId());
        idleUntil(() -> rows(a, R.id.gv_doctors_dep) == 2);
        tap(photo(a.findViewById(R.id.gv_doctors_dep), "Bader Nasser"));
        await(a, R.id.doctorDetails);
        TextView name = a.findViewById(R.id.tv_doctor_name);
        // The name is matched exactly, including the "Dr." prefix and its two spaces.
        idleUntil(() -> name.getText().toString().equals("Dr.  Bader Nasser"));
        assertEquals("Cardiology", ((TextView) a.findViewById(R.id.tv_doctor_department)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_doctor_walk_in).getVisibility());
    }

    @Test
    public void heartAddsAFavouriteWhenTheDoctorCouldNotLoad() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        // Makes the doctor-by-id call answer with status 500, so the details screen shows the
        // no-connection pop-up instead of the doctor.
        admin("fail?path=Dash/GetDoctorByDoctorID&status=500");
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("doctor_id", 201);
        nav(a).navigate(R.id.doctorDetails, args);
        idleUntil(() -> a.getString(R.string.no_internet_connection).equals(popUpMessage()));
        // The pop-up is dismissed first so the tap reaches btn_like; the heart must still add the
        // favourite though the doctor never loaded.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.btn_like));
        // The favourite is stored with the doctor id as a quoted string, "201".
        idleUntil(() -> DoctorsTest.state("doctorFavourites").contains("\"201\""));
    }

    @Test
    public void heartAddsAndRemovesAFavouriteListedOnTheFavouritesScreen() throws Exception {
        MainActivity a = main("sara@example.com", "password1");
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("doctor_id", 201);
        nav(a).navigate(R.id.doctorDetails, args);
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_doctor_name)).getText().toString().contains("Layla"));
        tap(a.findViewById(R.id.btn_like));
        idleUntil(() -> DoctorsTest.state("doctorFavourites").contains("\"201\""));

        nav(a).navigate(R.id.favoritsDoctors);
        // The favourites screen lists exactly the one doctor just added.
        idleUntil(() -> rows(a, R.id.rv_fav_doctors) == 1);
        tap(photo(a.findViewById(R.id.rv_fav_doctors), "Layla Hamad"));
        await(a, R.id.doctorDetails);
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_doctor_name)).getText().toString().contains("Layla"));
        // Tapping the heart again removes the favourite, leaving the stored list as the empty JSON
        // array "[]".
        tap(a.findViewById(R.id.btn_like));
        idleUntil(() -> DoctorsTest.state("doctorFavourites").equals("[]"));
    }
}
