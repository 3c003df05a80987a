/*
 * Presents three registration choices: scanning a civil ID card, filling in the registration form,
 * or going straight to the main screen. Creation hides the action bar, sets the layout direction
 * from the stored language before inflating, binds the views and wires each button to start its
 * activity while this one stays on the back stack. Language handling matches the sign-up screen:
 * on every start and resume the locale is reapplied from AppConstants.LangId and the direction
 * from the stored preference.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Locale;
import java.util.Objects;

public class SignUpWithScanOption extends AppCompatActivity {

    ImageView icon_civil_id, image_view_or;
    TextView text_fill_in_required_data, text_or;
    Button btn_kuwait_civil_id, btn_register_by_filling_data, btn_skip_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        // Throws if the theme provides no action bar, since requireNonNull rejects null.
        Objects.requireNonNull(bar).hide();
        // Runs before setContentView so the inflated layout mirrors for Arabic; any other stored
        // value gives left-to-right.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_sign_up_with_scan_option);


        icon_civil_id = (ImageView) findViewById(R.id.icon_civil_id);
        image_view_or = (ImageView) findViewById(R.id.image_view_or);
        text_fill_in_required_data = (TextView) findViewById(R.id.text_fill_in_required_data);
        text_or = (TextView) findViewById(R.id.text_or);
        btn_kuwait_civil_id = (Button) findViewById(R.id.btn_kuwait_civil_id);
        btn_register_by_filling_data = (Button) findViewById(R.id.btn_register_by_filling_data);
        btn_skip_register = (Button) findViewById(R.id.btn_skip_register);

        // Each button only starts a new activity; none finishes this one, so back returns here.
        btn_kuwait_civil_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context, unlike the other two buttons, which use
                // the activity.
                Intent intent = new Intent(getApplicationContext(), IDScannerActivity.class);
                startActivity(intent);
            }
        });
        btn_register_by_filling_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpWithScanOption.this, Register.class));
            }
        });
        btn_skip_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpWithScanOption.this, MainActivity.class));
            }
        });
    }


    /**
     * True only when the CAMERA permission is already granted to the app.
     */
    private boolean checkCameraPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The platform delivers the user's answer, tagged with requestCode, to the activity's
     * permission-result callback.
     */
    private void requestCameraPermissions(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    // Setting Up Localization
    private void setLanguage(String lang) {
        try {
            SharedPreferences.Editor prefs = getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            // Any value other than "en" is treated as Arabic; exceptions in this method are
            // silently ignored.
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                // Called directly so the activity's configuration handling sees the locale updated
                // in place.
                onConfigurationChanged(configuration);
                prefs.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                prefs.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            prefs.apply();
            // The key is the value just put in AppConstants.LANGUAGE_CONSTANT, which equals lang
            // for "en" and "ar".
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If LangId is neither "1" nor "2", the locale is left as it is and only the stored
        // preference sets the direction.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String pref_lang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (pref_lang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (pref_lang.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats onStart's steps, so both run when the activity comes to the front after being
        // started.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String pref_lang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (pref_lang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (pref_lang.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
