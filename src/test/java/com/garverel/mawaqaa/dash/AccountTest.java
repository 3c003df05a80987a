/*
 * Drives the sign-in, sign-up and password-recovery screens under Robolectric. Each step taps
 * views and then builds the activity named by the intent the screen started. It relies on
 * inherited helpers to pass the splash, tap views, read the next started intent, wait on
 * conditions and query admin state such as sessions, patients and the outbox of sent codes. The
 * local helpers chain those calls, find pop-ups among all the dialogs shown, and pick the latest
 * code sent to an address. Assertions cover what the screens show and what ends up in preferences
 * or admin state.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.garverel.mawaqaa.dash.Driver.Driver;
import com.garverel.mawaqaa.dash.ui.Activities.IDScannerActivity;
import com.garverel.mawaqaa.dash.ui.Activities.IntroSlider;
import com.garverel.mawaqaa.dash.ui.Activities.LanguageActivity;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.ui.Activities.OTP;
import com.garverel.mawaqaa.dash.ui.Activities.OtpRegister;
import com.garverel.mawaqaa.dash.ui.Activities.Register;
import com.garverel.mawaqaa.dash.ui.Activities.ResetPassword;
import com.garverel.mawaqaa.dash.ui.Activities.ShowUser;
import com.garverel.mawaqaa.dash.ui.Activities.SignSehaty;
import com.garverel.mawaqaa.dash.ui.Activities.SignUp;
import com.garverel.mawaqaa.dash.ui.Activities.SignUpWithScanOption;
import com.garverel.mawaqaa.dash.ui.Activities.TermsAc;
import com.garverel.mawaqaa.dash.ui.Activities.WelcomeScreen;
import com.garverel.mawaqaa.dash.ui.Activities.forgotPassword;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AccountTest extends AppTest {

    /**
     * Checks that the intent really targets the expected activity before building it, then runs it
     * through setup so it is created, started and resumed with its views ready.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps a button on one screen and returns the activity its started intent opens, failing if a
     * different screen was started.
     */
    private static <T extends Activity> T click(Activity from, int button, Class<T> type) {
        tap(from.findViewById(button));
        return open(type, nextScreen(from));
    }

    /** Idles until the screen starts another activity (skipping permission requests); returns it. */
    private static Intent waitNext(Activity from) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it found, because a lambda cannot
        // assign a captured local.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextScreen(from)) != null);
        return next[0];
    }

    /**
     * The fingerprint question is recognised by its buttonYes view rather than its text, so it is
     * found in either language; returns null when none is showing.
     */
    private static Dialog bioQuestion() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.buttonYes) != null) return d;
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads any TextView, buttons included, as a plain string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A showing pop-up whose message holds the text, even when a spinner was shown after it. */
    private static AlertDialog showing(String text) {
        // Walks every dialog shown so far rather than only the latest, and keeps only AlertDialogs
        // still showing whose message view contains the text; returns null if none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.isShowing() && d instanceof AlertDialog ? d.findViewById(android.R.id.message) : null;
            if (m != null && m.getText().toString().contains(text)) return (AlertDialog) d;
        }
        return null;
    }

    /** The last code the stand-in "sent" to this e-mail address. */
    private static String lastCode(String email) throws Exception {
        JSONArray out = new JSONArray(admin("outbox"));
        String code = null;
        // Later entries overwrite earlier ones, so when several codes went to one address the most
        // recent wins; returns null when none was sent.
        for (int i = 0; i < out.length(); i++) {
            if (out.getJSONObject(i).getString("to").equals(email)) code = out.getJSONObject(i).getString("code");
        }
        return code;
    }

    /** Fresh install: Splash, English, the intro skipped; returns the welcome screen. */
    private static WelcomeScreen welcome() throws Exception {
        LanguageActivity language = open(LanguageActivity.class, throughSplash());
        IntroSlider intro = click(language, R.id.btn_english, IntroSlider.class);
        return click(intro, R.id.btn_skip, WelcomeScreen.class);
    }

    private static void swipeLeft(View v) {
        // The events go straight to the view's touch listener: a 300-pixel drag from x 400 to x
        // 100 at the same height over 100 ms, which must move the slider to its next page.
        long t = SystemClock.uptimeMillis();
        View.OnTouchListener l = shadowOf(v).getOnTouchListener();
        l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        l.onTouch(v, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
        l.onTouch(v, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * First launch picks English, pages through the slides by swipe and by the next button, checks
     * the install flag and the three welcome exits, and finally checks that a later start goes
     * straight to MainActivity.
     */
    @Test
    public void firstRunChoosesLanguageShowsIntroThenWelcomeAndNextStartGoesHome() throws Exception {
        LanguageActivity language = open(LanguageActivity.class, throughSplash());
        IntroSlider intro = click(language, R.id.btn_english, IntroSlider.class);
        idleUntil(() -> text(intro, R.id.tv_title).equals("Book your doctor"));
        swipeLeft(intro.findViewById(R.id.sliderviewtoutch));
        assertEquals("Services at your door", text(intro, R.id.tv_title));
        tap(intro.findViewById(R.id.btn_next));
        assertEquals("Your records", text(intro, R.id.tv_title));
        // The install flag is already stored while the intro is still showing, before skip is
        // pressed.
        assertTrue(SharedPrefsUtils.getBooleanPreference(intro, "Isinstalled", false));
        WelcomeScreen welcome = click(intro, R.id.btn_skip, WelcomeScreen.class);
        assertEquals(LoginActivity.class.getName(), clickTarget(welcome, R.id.btn_login));
        assertEquals(SignUp.class.getName(), clickTarget(welcome, R.id.btn_sign_up));
        assertEquals(SignUpWithScanOption.class.getName(), clickTarget(welcome, R.id.btn_sign_up_scan));
        // A second pass through the splash now targets MainActivity, which shows that the stored
        // flag changes the start route.
        assertEquals(MainActivity.class.getName(), throughSplash().getComponent().getClassName());
    }

    /**
     * Choosing Arabic must switch the app's own strings: the slide title, the welcome button, the
     * validation pop-up for an empty login, and the bottom tab titles after the fingerprint offer
     * is declined.
     */
    @Test
    public void arabicChosenAtTheStartShowsTheAppsOwnTextsInArabic() throws Exception {
        IntroSlider intro = click(open(LanguageActivity.class, throughSplash()), R.id.btn_arabic, IntroSlider.class);
        idleUntil(() -> text(intro, R.id.tv_title).equals("احجز موعدك مع طبيبك"));
        WelcomeScreen welcome = click(intro, R.id.btn_skip, WelcomeScreen.class);
        assertEquals("تسجيل الدخول", text(welcome, R.id.btn_login));
        LoginActivity login = click(welcome, R.id.btn_login, LoginActivity.class);
        // Submitting empty fields shows the e-mail format pop-up, which must be dismissed before
        // the next attempt is checked.
        tap(login.findViewById(R.id.btn_login));
        idleUntil(() -> showing("يرجى إدخال البريد الإلكتروني بصيغة صحيحة") != null);
        showing("يرجى إدخال البريد الإلكتروني بصيغة صحيحة").dismiss();
        type(login, R.id.et_email, "sara@example.com");
        type(login, R.id.et_password, "password1");
        tap(login.findViewById(R.id.btn_login));
        idleUntil(() -> bioQuestion() != null); // the fingerprint question, declined
        tap(bioQuestion().findViewById(R.id.buttonNo));
        // waitNext is used because the next screen starts only after the login response and the
        // answer to the fingerprint question.
        MainActivity main = open(MainActivity.class, waitNext(login));
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals("الرئيسية", tabs.getItem(0).getTitle().toString());
        assertEquals("الخدمات", tabs.getItem(1).getTitle().toString());
    }

    /**
     * Taps a button and returns only the class name of the screen it started, without opening that
     * screen.
     */
    private static String clickTarget(Activity a, int button) {
        tap(a.findViewById(button));
        return nextScreen(a).getComponent().getClassName();
    }

    /**
     * After a successful login, the stored profile values are read from a plain Activity context,
     * since the default preferences are shared across the app; the stored token must also appear
     * among the admin sessions.
     */
    @Test
    public void logInStoresTheProfileAndOpensMain() throws Exception {
        Intent main = logIn("sara@example.com", "password1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity any = Robolectric.buildActivity(Activity.class).get();
        assertEquals(5001, SharedPrefsUtils.getIntegerPreference(any, "PatientID", 0));
        assertEquals("Sara", SharedPrefsUtils.getStringPreference(any, "FirstName"));
        String token = SharedPrefsUtils.getStringPreference(any, "APIToken");
        assertTrue(admin("state?key=sessions").contains(token));
        // A second account with different credentials is routed to the Driver screen instead of
        // MainActivity.
        assertEquals(Driver.class.getName(), logIn("driver@example.com", "driverpass").getComponent().getClassName());
    }

    /**
     * A wrong password must keep the login screen open and show the returned message; an account
     * not yet verified must open OtpRegister at its e-mail step, with the code entry hidden.
     */
    @Test
    public void wrongPasswordShowsTheServersMessageAndUnverifiedAccountGoesToCodeEntry() throws Exception {
        WelcomeScreen welcome = welcome();
        LoginActivity login = click(welcome, R.id.btn_login, LoginActivity.class);
        type(login, R.id.et_email, "sara@example.com");
        type(login, R.id.et_password, "password9");
        tap(login.findViewById(R.id.btn_login));
        idleUntil(() -> showing("The e-mail or the password is wrong.") != null);
        assertFalse(login.isFinishing());

        showing("The e-mail or the password is wrong.").dismiss();
        type(login, R.id.et_email, "omar@example.com");
        type(login, R.id.et_password, "password2");
        tap(login.findViewById(R.id.btn_login));
        OtpRegister otp = open(OtpRegister.class, waitNext(login));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.emailTextView).getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.otp_view).getVisibility());
    }

    /**
     * Each of the four skip or guest buttons, on the welcome, login, scan-option and register
     * screens, must open MainActivity without setting IsLoggedIn.
     */
    @Test
    public void guestExitsOpenMainNotLoggedIn() throws Exception {
        WelcomeScreen welcome = welcome();
        assertEquals(MainActivity.class.getName(), clickTarget(welcome, R.id.btn_guest));
        LoginActivity login = click(welcome, R.id.btn_login, LoginActivity.class);
        assertEquals(MainActivity.class.getName(), clickTarget(login, R.id.btn_gest));
        SignUpWithScanOption scan = click(welcome, R.id.btn_sign_up_scan, SignUpWithScanOption.class);
        assertEquals(MainActivity.class.getName(), clickTarget(scan, R.id.btn_skip_register));
        Register register = click(scan, R.id.btn_register_by_filling_data, Register.class);
        assertEquals(MainActivity.class.getName(), clickTarget(register, R.id.btn_skip));
        assertFalse(SharedPrefsUtils.getBooleanPreference(welcome, "IsLoggedIn", false));
    }

    /**
     * Accepting the fingerprint offer must set IsApporved; a fresh LoginActivity then completes a
     * login from a biometric success alone.
     */
    @Test
    public void acceptedFingerprintLogsInAgainWithTheStoredCredentials() throws Exception {
        WelcomeScreen welcome = welcome();
        LoginActivity login = click(welcome, R.id.btn_login, LoginActivity.class);
        type(login, R.id.et_email, "sara@example.com");
        type(login, R.id.et_password, "password1");
        tap(login.findViewById(R.id.btn_login));
        idleUntil(() -> bioQuestion() != null);
        tap(bioQuestion().findViewById(R.id.buttonYes));
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(SharedPrefsUtils.getBooleanPreference(login, "IsApporved", false));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The model's client callback and the result constructor are not public, so reflection
        // reaches them; calling onAuthenticationSucceeded plays the part of a real sensor match.
        BiometricViewModel model = new ViewModelProvider(again).get(BiometricViewModel.class);
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(model)).onAuthenticationSucceeded(
                result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        idleUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
        // Two sessions now exist: one from the typed login and one from the fingerprint login.
        assertEquals(2, new JSONArray(admin("state?key=sessions")).length());
    }

    /**
     * Sign-up by hospital file must reject a pair that does not match and show a server error. On
     * a match it must show a confirmation naming the patient with a masked phone, and after that
     * is accepted it must prefill Register from the file.
     */
    @Test
    public void signUpWithHospitalFileFillsRegister() throws Exception {
        SignUp signUp = click(welcome(), R.id.btn_sign_up, SignUp.class);
        type(signUp, R.id.et_file_number, "700123");
        type(signUp, R.id.et_civil_id, "295030312344");
        tap(signUp.findViewById(R.id.btn_submit));
        idleUntil(() -> showing("No hospital file matches the file number and civil ID.") != null);

        type(signUp, R.id.et_file_number, "295030312345"); // the civil ID in both: the file is found, but the number is no file number
        type(signUp, R.id.et_civil_id, "295030312345");
        tap(signUp.findViewById(R.id.btn_submit));
        idleUntil(() -> showing("Server error, please try again later") != null);

        type(signUp, R.id.et_file_number, "700123");
        tap(signUp.findViewById(R.id.btn_submit));
        AlertDialog[] confirm = new AlertDialog[1];
        idleUntil(() -> (confirm[0] = showing("Huda")) != null);
        // The confirmation must show the phone only in masked form, and the same masked value is
        // carried into Register.
        assertTrue(((TextView) confirm[0].findViewById(android.R.id.message)).getText().toString().contains("***77777"));
        tap(confirm[0].getButton(DialogInterface.BUTTON_POSITIVE));
        Register register = open(Register.class, waitNext(signUp));
        idleUntil(() -> text(register, R.id.et_first_name).equals("Huda"));
        assertEquals("***77777", text(register, R.id.et_phone_a));
        assertEquals("Civil ID", text(register, R.id.et_doc_type));
        // The civil ID ends up in Register's et_email field.
        assertEquals("295030312345", text(register, R.id.et_email));
    }

    /**
     * In the SignSehaty flow, the form the WebView would show is posted directly, and the page's
     * redirect URL is handed to the WebViewClient to finish sign-up.
     */
    @Test
    public void signUpThroughSehatyOnlineFillsRegister() throws Exception {
        SignUp signUp = click(welcome(), R.id.btn_sign_up, SignUp.class);
        SignSehaty sehaty = click(signUp, R.id.sign_btn_sign_sehaty, SignSehaty.class);
        WebView web = sehaty.findViewById(R.id.wbign);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's WebView does not load pages, so the loaded URL is fetched here with a real
        // HTTP POST of the form fields.
        String page = post(shadowOf(web).getLastLoadedUrl(), "username=fahad.n&password=sehaty123");
        // Cuts the URL out of the returned script: 18 is the length of location.replace(' and the
        // URL ends at the first closing quote and parenthesis.
        String back = page.substring(page.indexOf("location.replace('") + 18, page.indexOf("')"));
        // Reporting the redirect as a page start must make SignSehaty finish, which the next line
        // waits for.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        idleUntil(sehaty::isFinishing);
        Register register = open(Register.class, nextScreen(sehaty));
        idleUntil(() -> text(register, R.id.et_first_name).equals("Fahad"));
        assertEquals("1991-06-06", text(register, R.id.et_date));
        assertEquals("291060612345", text(register, R.id.et_email));
    }

    /**
     * Sends the form as a UTF-8 body and returns the response body; an HTTP error status makes
     * getInputStream throw, which fails the test.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Feeds a QR result holding a civil ID straight into the scanner's handler, without the
     * camera, and expects Register to be filled from it.
     */
    @Test
    public void signUpByScanningCivilIdFillsRegister() throws Exception {
        SignUpWithScanOption scan = click(welcome(), R.id.btn_sign_up_scan, SignUpWithScanOption.class);
        IDScannerActivity scanner = click(scan, R.id.btn_kuwait_civil_id, IDScannerActivity.class);
        scanner.handleResult(new Result("295030312345", null, null, BarcodeFormat.QR_CODE));
        Register register = open(Register.class, nextScreen(scanner));
        idleUntil(() -> text(register, R.id.et_first_name).equals("Huda"));
        assertEquals("Saleh", text(register, R.id.et_last_name));
    }

    /**
     * Opens Register by the full-data path and fills every field with valid values, leaving only
     * the e-mail and the two password entries to the caller.
     */
    private static Register filledRegister(String email, String password, String repeat) throws Exception {
        SignUp signUp = click(welcome(), R.id.btn_sign_up, SignUp.class);
        Register register = click(signUp, R.id.btn_sign_with_full_data, Register.class);
        // Waits until all three dropdowns have adapters, since there is nothing to pick before
        // that.
        idleUntil(() -> ((AutoCompleteTextView) register.findViewById(R.id.et_nationality)).getAdapter() != null
                && ((AutoCompleteTextView) register.findViewById(R.id.et_doc_type)).getAdapter() != null
                && ((AutoCompleteTextView) register.findViewById(R.id.et_gender)).getAdapter() != null);
        // Calls each item listener directly with position 1 and id 1, passing a null parent and
        // view, so the listeners must not need them.
        for (int id : new int[]{R.id.et_nationality, R.id.et_doc_type, R.id.et_gender}) {
            ((AutoCompleteTextView) register.findViewById(id)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        }
        type(register, R.id.et_first_name, "Laila");
        type(register, R.id.et_last_name, "Hamad");
        type(register, R.id.et_email, "298070712345");
        type(register, R.id.et_phone_a, "55588888");
        type(register, R.id.et_emaila, email);
        // Sets the birth date through the picker's callback without showing the dialog.
        register.onDateSet(null, 1998, 6, 7);
        type(register, R.id.et_password, password);
        type(register, R.id.et_password1, repeat);
        return register;
    }

    /**
     * Covers registration through to login: the terms page loads, the account is created
     * unverified, a wrong code is rejected, a code is resent, and the right code leads to
     * LoginActivity and a working login.
     */
    @Test
    public void registerVerifyCodeThenLogIn() throws Exception {
        Register register = filledRegister("laila@example.com", "secret123", "secret123");
        TermsAc terms = click(register, R.id.textView261, TermsAc.class);
        WebView web = terms.findViewById(R.id.web_view_terms);
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        tap(register.findViewById(R.id.btn_register));
        // The confirmation pop-up is the latest dialog and must be showing before its OK button is
        // tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        OtpRegister otp = open(OtpRegister.class, waitNext(register));
        String patients = admin("state?key=patients");
        assertTrue(patients.contains("\"EmaillAddress\":\"laila@example.com\"") && patients.contains("\"AccountState\":-3"));

        EditText pin = (EditText) ((android.view.ViewGroup) otp.findViewById(R.id.otp_view)).getChildAt(0);
        // Picks a code that is sure to differ from the one sent: 99998 if the real code is 99999,
        // and 99999 otherwise.
        pin.setText("99999".equals(lastCode("laila@example.com")) ? "99998" : "99999");
        tap(otp.findViewById(R.id.btn_verification));
        idleUntil(() -> showing("The verification code is wrong.") != null);
        int toasts = ShadowToast.shownToastCount();
        tap(otp.findViewById(R.id.btn_resend));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts); // OtpRegister's own answer: the code was sent
        // Two outbox entries: the code sent at registration and the resent one.
        assertEquals(2, new JSONArray(admin("outbox")).length());
        pin.setText(lastCode("laila@example.com"));
        tap(otp.findViewById(R.id.btn_verification));
        assertEquals(LoginActivity.class.getName(), waitNext(otp).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), logIn("laila@example.com", "secret123").getComponent().getClassName());
    }

    /**
     * Three refusals on one form: mismatched passwords, checked locally so no wait is needed; an
     * e-mail already in use, which needs a wait for the response; and an empty first name, which
     * marks the field and opens neither a pop-up nor a screen.
     */
    @Test
    public void registerRefusesEmptyFieldsDifferentPasswordsAndKnownEmail() throws Exception {
        Register register = filledRegister("sara@example.com", "secret123", "secret124");
        tap(register.findViewById(R.id.btn_register));
        assertEquals(register.getString(R.string.pass_not_valid), popUpMessage());

        showing(register.getString(R.string.pass_not_valid)).dismiss();
        type(register, R.id.et_password1, "secret123");
        tap(register.findViewById(R.id.btn_register));
        idleUntil(() -> showing("This e-mail is already registered.") != null);

        showing("This e-mail is already registered.").dismiss();
        type(register, R.id.et_first_name, "");
        tap(register.findViewById(R.id.btn_register));
        assertEquals(register.getString(R.string.required), ((EditText) register.findViewById(R.id.et_first_name)).getError().toString());
        assertNull(popUpMessage());
        assertNull(nextScreen(register));
    }

    /**
     * Password reset by e-mailed code: entries that differ only in letter case are refused,
     * matching entries return to login, and then the old password fails while the new one works.
     */
    @Test
    public void forgotPasswordResetsWithTheMailedCode() throws Exception {
        LoginActivity login = click(welcome(), R.id.btn_login, LoginActivity.class);
        forgotPassword forgot = click(login, R.id.btn_forgot_pass, forgotPassword.class);
        // Selecting rb_password makes the next step a password reset rather than the civil-ID
        // lookup used in the last test.
        tap(forgot.findViewById(R.id.rb_password));
        type(forgot, R.id.et_email, "sara@example.com");
        tap(forgot.findViewById(R.id.btn_next_pass));
        OTP otp = open(OTP.class, waitNext(forgot));
        type(otp, R.id.et_code, lastCode("sara@example.com"));
        tap(otp.findViewById(R.id.btn_verification));
        ResetPassword reset = open(ResetPassword.class, waitNext(otp));
        type(reset, R.id.et_pass, "Newpass99");
        type(reset, R.id.et_re_pass, "newpass99");
        tap(reset.findViewById(R.id.btn_reset));
        showing(reset.getString(R.string.pass_not_match)).dismiss(); // the two entries differ in case
        type(reset, R.id.et_pass, "newpass99");
        tap(reset.findViewById(R.id.btn_reset));
        assertEquals(LoginActivity.class.getName(), waitNext(reset).getComponent().getClassName());

        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.et_email, "sara@example.com");
        type(old, R.id.et_password, "password1");
        tap(old.findViewById(R.id.btn_login));
        idleUntil(() -> showing("The e-mail or the password is wrong.") != null);
        assertEquals(MainActivity.class.getName(), logIn("sara@example.com", "newpass99").getComponent().getClassName());
    }

    /**
     * Refusals during recovery: an unregistered e-mail, then on OTP a resend confirmed by the
     * activation_code toast, followed by a wrong code that shows the error and starts no screen.
     */
    @Test
    public void forgotPasswordRefusesUnknownEmailAndWrongCode() throws Exception {
        throughSplash();
        // The screens are built directly here instead of being reached through welcome and login.
        forgotPassword forgot = Robolectric.buildActivity(forgotPassword.class).setup().get();
        tap(forgot.findViewById(R.id.rb_password));
        type(forgot, R.id.et_email, "nobody@example.com");
        tap(forgot.findViewById(R.id.btn_next_pass));
        idleUntil(() -> showing("This e-mail is not registered.") != null);

        // OTP reads the address from the Phone extra, which holds an e-mail here.
        OTP otp = Robolectric.buildActivity(OTP.class, new Intent().putExtra("Phone", "sara@example.com")).setup().get();
        int toasts = ShadowToast.shownToastCount();
        tap(otp.findViewById(R.id.btn_resend));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts); // OTP's own answer: the code was sent
        assertEquals(otp.getString(R.string.activation_code), ShadowToast.getTextOfLatestToast());
        type(otp, R.id.et_code, "99999".equals(lastCode("sara@example.com")) ? "99998" : "99999");
        tap(otp.findViewById(R.id.btn_verification));
        idleUntil(() -> showing("The verification code is wrong.") != null);
        assertNull(nextScreen(otp));
    }

    /**
     * Without the password option tapped, the entry is treated as a civil ID: an unknown one gets
     * a message, and a known one opens ShowUser with the account's e-mail as the user name.
     */
    @Test
    public void forgotUserNameShowsTheAccountForTheCivilId() throws Exception {
        LoginActivity login = click(welcome(), R.id.btn_login, LoginActivity.class);
        forgotPassword forgot = click(login, R.id.btn_forgot_pass, forgotPassword.class);
        type(forgot, R.id.et_email, "290010112399");
        tap(forgot.findViewById(R.id.btn_next_pass));
        idleUntil(() -> showing("No account is registered with this civil ID.") != null);

        type(forgot, R.id.et_email, "290010112345");
        tap(forgot.findViewById(R.id.btn_next_pass));
        ShowUser show = open(ShowUser.class, waitNext(forgot));
        idleUntil(() -> text(show, R.id.tv_user_show_name).equals("sara@example.com"));
    }
}
