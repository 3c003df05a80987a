/*
 * Exercises the profile tab and the screens behind it in Robolectric, both as a logged-in patient
 * and as a guest. Most tests log in, select the profile item on the bottom bar, then move through
 * the nav graph with open, which waits for the destination and its fragment view. The checks cover
 * views, the intents the app starts, pop-up and toast texts, and the server records read through
 * admin. uncheckedState wraps admin for use inside idleUntil lambdas. Some tests call a fragment's
 * onActivityResult or a drop-down's item click listener directly in place of the camera, gallery
 * and list taps.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Relies on AppTest for logIn, throughSplash, tap, idleUntil, popUpMessage, nextScreen and admin.
 */
public class ProfileTest extends AppTest {

    /**
     * Builds MainActivity from the intent that logIn returns, so it starts logged in, then
     * switches the bottom bar to the profile item. The later calls to open assume they start from
     * this destination.
     */
    private static MainActivity profileTab(String email, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(email, password)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.userProfile);
        idleUntil(() -> destination(main) == R.id.userProfile);
        return main;
    }

    private static int destination(Activity a) {
        return Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static Fragment screen(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Waits for the fragment's view as well as the destination, because the destination can change
     * before the new screen's view exists, and findViewById would then miss its views.
     */
    private static void open(MainActivity a, int button, int dest) throws Exception {
        tap(a.findViewById(button));
        idleUntil(() -> destination(a) == dest && screen(a).getView() != null);
    }

    /** Lays a list out on a tall screen, so all its rows are bound. */
    private static void fullSize(View v) {
        // Without a layout pass the RecyclerViews have no children. 1000 by 2000 pixels is tall
        // enough for the two rows the tests then count with getChildCount.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    /**
     * Takes started intents in order and skips those with another action, returning the first
     * match or null when none is left. Skipped intents are consumed, so a later call cannot see
     * them.
     */
    private static Intent started(Activity a, String action) {
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && !action.equals(next.getAction()));
        return next;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Logged in, the profile tab hides the login button and shows the account name, and the
     * details screen shows the account's email.
     */
    @Test
    public void profileTabShowsThePatientAndOpensItsScreens() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        assertEquals("Sara Ahmed", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        open(main, R.id.btn_profile_details, R.id.user_profile_details);
        assertEquals("sara@example.com", ((TextView) main.findViewById(R.id.tv_update_user_profile)).getText().toString());
    }

    /**
     * The switch starts checked for this patient. After the tap, the stored record with PatientID
     * 5001 must read Notification false. A second log-in then shows the switch unchecked, so the
     * value comes from the stored account and not from the old screen.
     */
    @Test
    public void notificationSwitchIsStoredAndReadBackAtTheNextLogIn() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        Switch notifications = main.findViewById(R.id.switch_notification);
        assertTrue(notifications.isChecked());
        tap(notifications);
        // (?s) lets .* cross line breaks, and [^}]* keeps the match inside the one record that
        // holds PatientID 5001.
        idleUntil(() -> uncheckedState("patients").matches("(?s).*\"PatientID\":5001,[^}]*\"Notification\":false.*"));
        assertFalse(notifications.isChecked());
        assertFalse(((Switch) profileTab("sara@example.com", "password1").findViewById(R.id.switch_notification)).isChecked());
    }

    /**
     * throughSplash runs first, and the activity gets no log-in intent, so MainActivity starts as
     * a guest. The logged-in layout is gone, and login leads to LoginActivity.
     */
    @Test
    public void guestProfileTabOffersLogin() throws Exception {
        throughSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.userProfile);
        idleUntil(() -> destination(main) == R.id.userProfile);
        assertEquals(View.GONE, main.findViewById(R.id.layout_logged_in).getVisibility());
        tap(main.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /**
     * Logout must empty the stored sessions and start another screen. Building MainActivity from
     * that same intent shows the guest state with the login button back.
     */
    @Test
    public void logoutEndsTheSessionAndReturnsAsGuest() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        tap(main.findViewById(R.id.btn_logout));
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda, and the assignment inside the condition
        // keeps polling until nextScreen returns one.
        idleUntil(() -> (next[0] = nextScreen(main)) != null);
        assertEquals("[]", admin("state?key=sessions"));
        MainActivity guest = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idleUntil(() -> destination(guest) == R.id.userProfile);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_login).getVisibility());
    }

    /**
     * Covers two forced logouts: an IsLogout_fromFirebase flag of 1, then a TokenExpireDate in the
     * past. In each case MainActivity's setup must clear IsLoggedIn at once, while the stored
     * sessions empty later. The second build reuses the first log-in intent; the second logIn call
     * only logs in again before the past date is set.
     */
    @Test
    public void forcedLogoutsFromPushAndExpiredToken() throws Exception {
        Intent afterLogin = logIn("sara@example.com", "password1");
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "IsLogout_fromFirebase", "1");
        Robolectric.buildActivity(MainActivity.class, afterLogin).setup();
        assertFalse(SharedPrefsUtils.getBooleanPreference(RuntimeEnvironment.getApplication(), "IsLoggedIn", false));
        idleUntil(() -> "[]".equals(uncheckedState("sessions")));

        logIn("sara@example.com", "password1");
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "TokenExpireDate", "2020-01-01T00:00:00");
        Robolectric.buildActivity(MainActivity.class, afterLogin).setup();
        assertFalse(SharedPrefsUtils.getBooleanPreference(RuntimeEnvironment.getApplication(), "IsLoggedIn", false));
        idleUntil(() -> "[]".equals(uncheckedState("sessions")));
    }

    /**
     * Rethrows any exception from admin as an unchecked IllegalStateException, so the lambdas in
     * this file can call it without a throws clause.
     */
    private static String uncheckedState(String key) {
        try {
            return admin("state?key=" + key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form shows stored values as hints, so the first-name hint marks it loaded, and the
     * document type hint is checked as well. The name Sara 2 is refused with invalid_name. Two
     * saves then show that blank fields keep the stored values while filled ones replace them.
     */
    @Test
    public void editProfileStoresTheChangesAndChecksNames() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_profile_details, R.id.user_profile_details);
        open(main, R.id.cl_update_others, R.id.updateOthers);
        EditText first = main.findViewById(R.id.et_first_name_update);
        idleUntil(() -> "Sara".equals(String.valueOf(first.getHint())));
        assertEquals("Civil ID", String.valueOf(((TextView) main.findViewById(R.id.et_doctyp_update)).getHint()));

        set(main, R.id.et_first_name_update, "Sara 2");
        tap(main.findViewById(R.id.btn_send_request_update));
        assertEquals(text(R.string.invalid_name), popUpMessage());
        ShadowDialog.getLatestDialog().dismiss();

        set(main, R.id.et_first_name_update, ""); // left blank, it keeps the stored name
        set(main, R.id.et_last_name_update, "Hamad");
        set(main, R.id.et_phone_update, "55598764");
        tap(main.findViewById(R.id.btn_send_request_update));
        idleUntil(() -> uncheckedState("patients").contains("\"MobileNumber\":\"55598764\""));
        assertTrue(admin("state?key=patients").contains("\"FirstName\":\"Sara\""));

        set(main, R.id.et_first_name_update, "Sarah");
        set(main, R.id.et_phone_update, "55598765");
        tap(main.findViewById(R.id.btn_send_request_update));
        idleUntil(() -> uncheckedState("patients").contains("\"FirstName\":\"Sarah\""));
        String stored = admin("state?key=patients");
        assertTrue(stored.contains("\"LastName\":\"Hamad\"") && stored.contains("\"MobileNumber\":\"55598765\""));

        // With the document types request now answering 500, going back and reopening reloads the
        // form, and the phone hint must still show the saved number.
        admin("fail?path=Dash/GetDocumentTypes&status=500"); // the profile still fills the form without the document types
        main.onBackPressed();
        idleUntil(() -> destination(main) == R.id.user_profile_details);
        open(main, R.id.cl_update_others, R.id.updateOthers);
        EditText phone = main.findViewById(R.id.et_phone_update);
        idleUntil(() -> "55598765".equals(String.valueOf(phone.getHint())));
    }

    /**
     * validation_text must have text before typing starts. The checks run in order: a wrong
     * current password gives incorrect_pass, a new password that differs from the repeat gives
     * pass_not_valid, and a matching pair changes it. Confirming the success dialog finishes
     * MainActivity and opens LoginActivity, and the new password then logs in.
     */
    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_profile_details, R.id.user_profile_details);
        open(main, R.id.cl_update_password, R.id.updatePassword);
        TextView rule = main.findViewById(R.id.validation_text);
        idleUntil(() -> rule.getText().length() > 0);

        set(main, R.id.et_pass, "wrongpass");
        tap(main.findViewById(R.id.btn_save_pass));
        assertEquals(text(R.string.incorrect_pass), popUpMessage());
        // Each refusal's dialog is dismissed so it does not stay open over the next attempt.
        ShadowDialog.getLatestDialog().dismiss();

        set(main, R.id.et_pass, "password1");
        set(main, R.id.et_new_pass, "newsecret1");
        set(main, R.id.et_re_pass, "newsecret2");
        tap(main.findViewById(R.id.btn_save_pass));
        assertEquals(text(R.string.pass_not_valid), popUpMessage());
        ShadowDialog.getLatestDialog().dismiss();

        set(main, R.id.et_re_pass, "newsecret1");
        tap(main.findViewById(R.id.btn_save_pass));
        // popUpMessage is checked for null first, since no pop-up may be showing before the reply
        // arrives.
        idleUntil(() -> popUpMessage() != null && popUpMessage().contains("password has been changed"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        idleUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), logIn("sara@example.com", "newsecret1").getComponent().getClassName());
    }

    /**
     * Mismatched entries are refused with email_not_match. A matching pair changes the email, and
     * confirming the success dialog finishes MainActivity and opens LoginActivity. The new email
     * then logs in with the old password.
     */
    @Test
    public void changeEmailThenTheNewOneLogsIn() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_profile_details, R.id.user_profile_details);
        open(main, R.id.cl_update_email, R.id.updateEmail);
        set(main, R.id.et_email, "sara.new@example.com");
        set(main, R.id.et_email_confirm, "sara.other@example.com");
        tap(main.findViewById(R.id.btn_save_email));
        assertEquals(text(R.string.email_not_match), popUpMessage());
        ShadowDialog.getLatestDialog().dismiss();

        set(main, R.id.et_email_confirm, "sara.new@example.com");
        tap(main.findViewById(R.id.btn_save_email));
        idleUntil(() -> popUpMessage() != null && popUpMessage().contains("e-mail has been changed"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        idleUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), logIn("sara.new@example.com", "password1").getComponent().getClassName());
    }

    /**
     * Each row holds a button, its destination and its WebView; a page passes once the WebView's
     * last loadDataWithBaseURL data contains the phrase at the same index. The about and vision
     * screens use the same WebView id. The back press returns to the profile tab before the next
     * round.
     */
    @Test
    public void contentPagesShowTheirScreensText() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        int[][] pages = {{R.id.btn_about, R.id.aboutTerms, R.id.iweb_view_terms}, {R.id.btn_policy, R.id.policy, R.id.web_view_terms_policy},
                {R.id.btn_terms, R.id.terms_and_condtion, R.id.web_view_terms}, {R.id.btn_vision, R.id.vision_Mission_CoreValues, R.id.iweb_view_terms}};
        String[] expected = {"since 1963", "kept private", "24 hours", "trusted care"};
        for (int i = 0; i < pages.length; i++) {
            open(main, pages[i][0], pages[i][1]);
            WebView web = main.findViewById(pages[i][2]);
            // Copied to a local so the lambda captures an effectively final value, since i changes
            // each round.
            String want = expected[i];
            idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(want));
            main.onBackPressed();
            idleUntil(() -> destination(main) == R.id.userProfile);
        }
    }

    /**
     * Both lists need fullSize before their children are counted. The first link must start
     * ACTION_VIEW with its URI and the first contact an ACTION_DIAL with a tel: URI. The second
     * contact must start a chooser whose EXTRA_INTENT holds a mail intent, with the address as the
     * first EXTRA_EMAIL entry.
     */
    @Test
    public void socialMediaOpensALinkAndContactsDialOrMail() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_social_media, R.id.socialMedia);
        RecyclerView links = main.findViewById(R.id.gv_departments);
        RecyclerView contacts = main.findViewById(R.id.rv_contact);
        idleUntil(() -> links.getAdapter() != null && contacts.getAdapter() != null);
        fullSize(links);
        fullSize(contacts);
        assertEquals(2, links.getChildCount());
        assertEquals(2, contacts.getChildCount());
        assertEquals("Follow us and get in touch.", ((TextView) main.findViewById(R.id.tv_desc)).getText().toString());

        tap(links.getChildAt(0).findViewById(R.id.cv_departments));
        assertEquals(Uri.parse("https://instagram.example/hospital"), started(main, Intent.ACTION_VIEW).getData());

        tap(contacts.getChildAt(0));
        assertEquals("tel:+965 1800 555", started(main, Intent.ACTION_DIAL).getData().toString());
        tap(contacts.getChildAt(1));
        Intent chooser = started(main, Intent.ACTION_CHOOSER);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("care@hospital.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * The FAQ list sits on the profile tab itself; two children means its rows are bound. Tapping
     * the header background expands the first row's answer in place.
     */
    @Test
    public void faqAnswersOpenOnTheProfileTab() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        RecyclerView faq = main.findViewById(R.id.rv_faq);
        idleUntil(() -> faq.getChildCount() == 2);
        View first = faq.getChildAt(0);
        assertEquals("How do I book an appointment?", ((TextView) first.findViewById(R.id.text_header)).getText().toString());
        tap(first.findViewById(R.id.faq_header_bg));
        TextView answer = first.findViewById(R.id.faq_child);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Open Appointments, choose a doctor and a free time.", answer.getText().toString().trim());
    }

    /**
     * An empty message is refused with enter_feedback, and sara-at-example is refused with
     * valid_email. The type is chosen at position and id 2, and the stored inquiry must then have
     * FeedBackTypeID 2.
     */
    @Test
    public void feedbackIsStoredAndChecked() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_feedback, R.id.sendFeedBack);
        AutoCompleteTextView type = main.findViewById(R.id.et_choose_feeds);
        idleUntil(() -> type.getAdapter() != null && type.getOnItemClickListener() != null);

        tap(main.findViewById(R.id.btn_submit_feed));
        assertEquals(text(R.string.enter_feedback), popUpMessage());
        ShadowDialog.getLatestDialog().dismiss();
        set(main, R.id.et_mesg, "The waiting room was clean.");
        set(main, R.id.et_email_send_feeds, "sara-at-example");
        tap(main.findViewById(R.id.btn_submit_feed));
        assertEquals(text(R.string.valid_email), popUpMessage());
        ShadowDialog.getLatestDialog().dismiss();

        set(main, R.id.et_email_send_feeds, "sara@example.com");
        // The listener gets a throwaway ListView backed by the field's own adapter, so a listener
        // that reads the item through its parent finds it.
        ListView list = new ListView(main);
        list.setAdapter(type.getAdapter());
        type.getOnItemClickListener().onItemClick(list, null, 2, 2);
        tap(main.findViewById(R.id.btn_submit_feed));
        idleUntil(() -> uncheckedState("profileInquiries").contains("The waiting room was clean."));
        assertTrue(admin("state?key=profileInquiries").contains("\"FeedBackTypeID\":2"));
    }

    /**
     * Calls the fragment's onActivityResult with request code 1 and a bitmap in the data extra,
     * then with code 2 and a URI to a PNG in the cache dir. It also writes a four-byte record.wav.
     * After the upload tap, profileUploads must hold three files: splitting on FileName gives 4
     * pieces for 3 matches. The toast then reports the record uploaded, and both image buttons
     * read change_image.
     */
    @Test
    public void complaintUploadsImagesAndVoiceThenSends() throws Exception {
        MainActivity main = profileTab("sara@example.com", "password1");
        open(main, R.id.btn_complaint, R.id.sendComplaint);
        Fragment complaint = screen(main);

        Intent camera = new Intent();
        camera.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        complaint.onActivityResult(1, Activity.RESULT_OK, camera);
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        complaint.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The file is written before the upload tap, and the stored complaint must later refer to
        // a .wav file.
        File voice = new File(main.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "record.wav");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        tap(main.findViewById(R.id.btnUpload));
        idleUntil(() -> uncheckedState("profileUploads").split("FileName").length == 4);
        Button upload2 = main.findViewById(R.id.buttonUpload2);
        idleUntil(() -> text(R.string.record_uploaded).equals(ShadowToast.getTextOfLatestToast())
                && upload2.getText().toString().equals(text(R.string.change_image))
                && ((Button) main.findViewById(R.id.buttonUpload1)).getText().toString().equals(text(R.string.change_image)));

        // The place is chosen the same way as the feedback type, at position 1. The stored
        // complaint must have HospitalOrClinic 2, the message text and a non-empty Image2.
        AutoCompleteTextView place = main.findViewById(R.id.chooseComplaint);
        ListView list = new ListView(main);
        list.setAdapter(place.getAdapter());
        place.getOnItemClickListener().onItemClick(list, null, 1, 1);
        set(main, R.id.et_message, "The parking gate was closed.");
        tap(main.findViewById(R.id.btn_submit_complaint));
        idleUntil(() -> uncheckedState("profileComplaints").contains("The parking gate was closed."));
        String stored = admin("state?key=profileComplaints");
        assertTrue(stored, stored.contains(".wav\"") && stored.contains("\"HospitalOrClinic\":2") && !stored.contains("\"Image2\":\"\""));
    }
}
