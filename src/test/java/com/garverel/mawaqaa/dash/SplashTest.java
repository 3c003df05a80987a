/*
 * Robolectric tests of the Splash launch screen. Each test builds Splash and runs it through
 * startSplash until it either finishes or shows a dialog. It then checks which activity Splash
 * started, which host URLs it chose, or which error dialog it showed. The server's answers are set
 * for each test beforehand through admin requests.
 */
package com.garverel.mawaqaa.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garverel.mawaqaa.dash.ui.Activities.LanguageActivity;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {

    /**
     * Runs Splash's lifecycle and waits until it finishes or shows a dialog. It then skips started
     * intents that have no component and returns the first one that has a component. It returns
     * null when no activity was started.
     */
    private Intent startSplash(ActivityController<Splash> splash) throws InterruptedException {
        splash.setup();
        // Waiting for a finish alone would never end on the error path, because there Splash stays
        // open and shows a dialog.
        idleUntil(() -> splash.get().isFinishing() || ShadowDialog.getLatestDialog() != null);
        Intent next;
        do {
            next = shadowOf(splash.get()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null); // the location permission request
        return next;
    }

    @Test
    public void freshInstallAsksTheServerWhichHostAndOpensLanguageChoice() throws Exception {
        Intent next = startSplash(Robolectric.buildActivity(Splash.class));
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // With no admin flag set, Splash's static host fields hold the production API and image
        // base URLs once startup is done.
        assertEquals("https://mobileapp.example/api/", Splash.WHICH_URL);
        assertEquals("https://mobileapp.example/assets/images/Uploads/", Splash.WHICH_IMAGES);
    }

    @Test
    public void underTestWithCompanyStoreSelectsStagingHost() throws Exception {
        // Setting this flag on the server before launch makes Splash pick the staging API host
        // instead.
        admin("set?key=isUnderTestWithCompanyStore&value=true");
        Intent next = startSplash(Robolectric.buildActivity(Splash.class));
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://staging.example/api/", Splash.WHICH_URL);
    }

    @Test
    public void serverErrorShowsNoInternetAndStays() throws Exception {
        // A 500 from the version-info call must leave Splash open, with no activity started and
        // the no-internet dialog shown.
        admin("fail?path=APISettings/GetVersionInfo&status=500");
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);
        Intent next = startSplash(splash);
        assertNull(next);
        assertFalse(splash.get().isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(splash.get().getString(R.string.no_internet_connection), message.getText().toString());
    }

    @Test
    public void returningLoggedOutUserGoesToMain() throws Exception {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);
        // Marking the app as installed before setup makes Splash skip the language choice and open
        // MainActivity.
        SharedPrefsUtils.setBooleanPreference(splash.get(), "Isinstalled", true);
        Intent next = startSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
