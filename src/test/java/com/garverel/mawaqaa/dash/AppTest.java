package com.garverel.mawaqaa.dash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** Shared test set-up: a phone-sized screen, the server stand-in up and reset, and waiting for the app's network answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {

    @Before
    public void standIn() throws Exception {
        StandInServer.start();
        admin("reset");
    }

    /** Calls a test-control path of the stand-in, e.g. admin("set?key=k&value=v"); returns the answer. */
    protected static String admin(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://generalapis.example/__test/" + pathAndQuery).openConnection();
        c.setRequestMethod(pathAndQuery.startsWith("state") || pathAndQuery.startsWith("outbox") ? "GET" : "POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs Splash until it leaves (the version check sets the Dash host); returns the screen it starts. */
    protected static Intent throughSplash() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(splash::isFinishing);
        return nextScreen(splash);
    }

    /** The next activity the screen started, skipping permission requests. */
    protected static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Logs in through LoginActivity as a user would (declining fingerprint log-in); returns the screen it opens. */
    protected static Intent logIn(String email, String password) throws Exception {
        throughSplash();
        return logIn(null, email, password);
    }

    /** The same on the log-in screen that the given intent opens; returns the screen it opens, if any. */
    protected static Intent logIn(Intent start, String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        int before = ShadowDialog.getShownDialogs().size();
        tap(login.findViewById(R.id.btn_login));
        idleUntil(() -> login.isFinishing() || bioQuestion(before) != null);
        if (bioQuestion(before) != null) tap(bioQuestion(before).findViewById(R.id.buttonNo));
        idleUntil(login::isFinishing);
        return nextScreen(login);
    }

    /** The fingerprint question this log-in showed (dialogs shown before it are passed over). */
    private static Dialog bioQuestion(int before) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(before, shown.size())) {
            if (d.isShowing() && d.findViewById(R.id.buttonNo) != null) return d;
        }
        return null;
    }

    /**
     * Plays the browser's return from the stand-in's payment page in Checkout's WebView, once the
     * countdown that Checkout starts when its settings arrive is running.
     */
    protected static void returnFromPayment(Activity activity, String paymentId) throws Exception {
        TextView timer = activity.findViewById(R.id.timerview);
        idleUntil(() -> timer.getText().length() > 0);
        WebView page = activity.findViewById(R.id.webView_paymnet);
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://mobileapp.example/Payment/Return?reference_number=" + paymentId + "&order_no=" + paymentId, null);
    }

    /** Taps a control as a user on the phone can: enabled and laid out, it shows with a size and a word or a picture. */
    protected static void tap(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        String problem = !control.isShown() ? "is not shown" : !control.isEnabled() ? "is disabled" : control.getWidth() == 0 || control.getHeight() == 0 ? "has no size"
                : control instanceof TextView && ((TextView) control).getText().length() == 0 && ((TextView) control).getHint() == null ? "has no word"
                : control instanceof ImageView && ((ImageView) control).getDrawable() == null ? "has no picture" : null;
        if (problem != null) throw new AssertionError(name + " " + problem);
        control.performClick();
    }

    /** The message of the newest pop-up showing (a spinner shown after it is passed over), or null. */
    protected static String popUpMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (message != null) return message.getText().toString();
        }
        return null;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its own threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 20 s");
            Thread.sleep(20);
        }
    }

    /** Taps a day in a calendar view that shows this month: its arrows turn to the day's month first. */
    protected static void tapDay(View calendar, LocalDate day) {
        String title = day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
        String arrow = YearMonth.from(day).isBefore(YearMonth.now()) ? "Previous" : "Next";
        for (int i = 0; i < 600 && labelled(calendar, title).isEmpty(); i++) {
            tap(labelled(calendar, arrow).get(0));
        }
        tap(labelled(calendar, String.valueOf(day.getDayOfMonth())).get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> labelled(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> !label.contentEquals(((TextView) v).getText()) && !label.contentEquals(String.valueOf(v.getContentDescription())));
        return found;
    }
}
