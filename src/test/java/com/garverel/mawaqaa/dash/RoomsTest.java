/*
 * Tests the rooms screens and holds helpers that RoomsAdmissionTest imports statically: main
 * builds MainActivity, nav and await follow the Navigation controller, text reads a TextView and
 * row finds a clickable list row. laidOutRow forces the RecyclerView into a fixed layout so its
 * rows exist without a real screen. row also requires the found row to survive a main-looper idle.
 * Tests reach the room request form through the rooms list and room details. They check validation
 * messages, what the backend stored and the thank-you screen, and open room details from a shared
 * link.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Dialogs.ChooseDateDialog;
import com.garverel.mawaqaa.dash.ui.Activities.Thanks_Screen;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Rooms: list, details (also by shared link), the room request form and the thank-you screen. */
public class RoomsTest extends AppTest {

    static MainActivity main(Intent intent) {
        // setup() takes the activity built with this intent through create, start, resume and
        // visible before it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static NavController nav(MainActivity a) {
        return Navigation.findNavController(a, R.id.nav_host_fragment);
    }

    static void await(MainActivity a, int destination) throws InterruptedException {
        // Polls until the nav controller's current destination has the given id.
        idleUntil(() -> nav(a).getCurrentDestination().getId() == destination);
    }

    static String text(MainActivity a, int id) {
        TextView v = a.findViewById(id);
        // A missing view gives "" rather than an exception, so waits such as text(a, id).equals(x)
        // keep polling until the view appears.
        return v == null ? "" : v.getText().toString();
    }

    /** The row of a list whose text view shows the given text, laid out so it can be clicked. */
    static View row(MainActivity a, int list, int textId, String text) throws InterruptedException {
        // A one-element array lets the lambda hand back the row it found.
        View[] found = new View[1];
        idleUntil(() -> {
            View before = laidOutRow(a, list, textId, text);
            if (before == null) return false;
            shadowOf(Looper.getMainLooper()).idle(); // as tap() does: a list bound again meanwhile lets this row go
            found[0] = laidOutRow(a, list, textId, text);
            // The row counts only if the same View object is found again after idling; if the list
            // was rebound, the second lookup gives another view or null and the poll runs again.
            return found[0] == before;
        });
        return found[0];
    }

    /**
     * measure(0, 0) passes unspecified zero-size specs, and layout at 1000 by 4000 pixels then
     * makes the RecyclerView create children for the rows it can fit. The loop does not stop at a
     * match, so the last matching child is returned, or null if the list or a match is absent.
     */
    private static View laidOutRow(MainActivity a, int list, int textId, String text) {
        RecyclerView rv = a.findViewById(list);
        if (rv == null) return null;
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View found = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) found = rv.getChildAt(i);
        }
        return found;
    }

    /** Opens the suite from the rooms list and reaches its request form. */
    private MainActivity toReservation(Intent start) throws Exception {
        MainActivity a = main(start);
        nav(a).navigate(R.id.action_testHomePage_to_roomList);
        idleUntil(() -> { // the room's picture has come
            View room = laidOutRow(a, R.id.rv_rooms, R.id.tv_title, "Royal Suite");
            return room != null && ((ImageView) room.findViewById(R.id.iv_room)).getDrawable() != null;
        });
        // The row is looked up again through row(), so the tapped picture belongs to a row that
        // stays bound.
        tap(row(a, R.id.rv_rooms, R.id.tv_title, "Royal Suite").findViewById(R.id.iv_room));
        await(a, R.id.roomDetails);
        idleUntil(() -> text(a, R.id.tv_room_name).equals("Royal Suite"));
        tap(a.findViewById(R.id.btn_reserve));
        await(a, R.id.roomReservation);
        return a;
    }

    /**
     * Opens the date dialog and finds it under the tag "ImageSliderTwo" in the nav host's child
     * fragment manager. It taps today and returns the date with no zero padding, so month 3, day 5
     * gives year-3-5, which the form and the stored request are expected to match.
     */
    private static String pickDate(MainActivity a) {
        tap(a.findViewById(R.id.btn_select_date));
        // Idling lets the dialog fragment be committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseDateDialog dialog = (ChooseDateDialog) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("ImageSliderTwo");
        LocalDate day = LocalDate.now();
        tapDay(dialog.requireView().findViewById(R.id.calendarView), day);
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    @Test
    public void requestARoomFromTheListThenThanksAndHome() throws Exception {
        MainActivity a = toReservation(logIn("sara@example.com", "password1"));
        assertEquals("Royal Suite", text(a, R.id.tv_room_name));
        // The signed-in user's full name is already filled into the form.
        assertEquals("Sara Ahmed", text(a, R.id.et_full_name));
        String date = pickDate(a);
        assertEquals(date, text(a, R.id.et_dateRoom));
        tap(a.findViewById(R.id.btn_reserve));
        // The array captures the Intent from inside the lambda while it is polled for.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextScreen(a)) != null);
        assertEquals(Thanks_Screen.class.getName(), next[0].getComponent().getClassName());
        // The stored request must carry category id "2", patient id 5001, the chosen date and the
        // user's email.
        String stored = admin("state?key=roomRequests");
        assertTrue(stored, stored.contains("\"categoryID\":\"2\"") && stored.contains("\"patientid\":5001")
                && stored.contains("\"desiredDateTime\":\"" + date + "\"") && stored.contains("\"email\":\"sara@example.com\""));

        // The thank-you screen is built from the captured Intent. Its back button must start
        // MainActivity and finish the thank-you screen.
        Thanks_Screen thanks = Robolectric.buildActivity(Thanks_Screen.class, next[0]).setup().get();
        assertEquals(thanks.getString(R.string.thanks_request_received),
                ((TextView) thanks.findViewById(R.id.tv_thanks_message)).getText().toString());
        tap(thanks.findViewById(R.id.btn_back_home));
        assertEquals(MainActivity.class.getName(), nextScreen(thanks).getComponent().getClassName());
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void sharedRoomLinkOpensItsDetailsAndAnUnknownRoomIsRefused() throws Exception {
        // A VIEW intent keeps the login extras and carries the room's link as data; the app is
        // expected to open that room's details.
        Intent link = logIn("sara@example.com", "password1").setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://mobileapp.example/en/Room/Index/1"));
        MainActivity a = main(link);
        await(a, R.id.roomDetails);
        idleUntil(() -> text(a, R.id.tv_room_name).equals("Standard Room"));
        assertTrue(text(a, R.id.tv_room_desc).startsWith("A quiet single room"));

        // A copy of the same intent differs only in the room id at the end of the path; the
        // details screen opens, then shows the not-found message.
        MainActivity b = main(new Intent(link).setData(Uri.parse("https://mobileapp.example/en/Room/Index/99")));
        await(b, R.id.roomDetails);
        idleUntil(() -> "The room was not found.".equals(popUpMessage()));
    }

    @Test
    public void emptyOrInvalidFieldsAreRefusedAndNothingIsStored() throws Exception {
        // A guest reaches the form through the splash screen. Submitting it empty shows the
        // required message both as a popup and as the name field's error.
        MainActivity a = toReservation(throughSplashAsGuest());
        tap(a.findViewById(R.id.btn_reserve));
        assertEquals(a.getString(R.string.please_enter_requ), popUpMessage());
        assertEquals(a.getString(R.string.please_enter_requ), ((EditText) a.findViewById(R.id.et_full_name)).getError().toString());

        ((EditText) a.findViewById(R.id.et_full_name)).setText("Nora Ali");
        ((EditText) a.findViewById(R.id.et_phone)).setText("5551234");
        ((EditText) a.findViewById(R.id.et_email)).setText("nora@example.com");
        // Clearing earlier dialogs lets the later assertNull prove that no popup came for the
        // short phone number.
        ShadowDialog.reset();
        tap(a.findViewById(R.id.btn_reserve));
        shadowOf(Looper.getMainLooper()).idle();
        // A 7-digit phone is refused with an inline message somewhere in the window rather than a
        // popup.
        assertTrue(shows(a.getWindow().getDecorView(), a.getString(R.string.phone_number_digits)));
        assertNull(popUpMessage());

        ((EditText) a.findViewById(R.id.et_phone)).setText("55512345");
        ((EditText) a.findViewById(R.id.et_email)).setText("nora@example");
        tap(a.findViewById(R.id.btn_reserve));
        assertEquals(a.getString(R.string.Please_enter_valid_email_format), popUpMessage());

        ((EditText) a.findViewById(R.id.et_email)).setText("nora@example.com");
        // With every field valid but no date chosen, the required popup comes back, and the stored
        // room requests stay an empty list.
        ShadowDialog.reset();
        tap(a.findViewById(R.id.btn_reserve));
        assertEquals(a.getString(R.string.please_enter_requ), popUpMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", admin("state?key=roomRequests"));

        pickDate(a);
        tap(a.findViewById(R.id.btn_reserve));
        idleUntil(() -> nextScreen(a) != null);
        String stored = admin("state?key=roomRequests");
        // A guest's request is stored with the entered name and no patient id.
        assertTrue(stored, stored.contains("\"name\":\"Nora Ali\"") && !stored.contains("patientid"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; buttons and edit texts match too, as they extend TextView.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Passes through the splash screen without logging in, then starts MainActivity with a plain
     * intent.
     */
    private static Intent throughSplashAsGuest() throws Exception {
        throughSplash();
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
