/*
 * Offers four buttons that open LoginActivity, SignUp, SignUpWithScanOption or MainActivity as a
 * guest. None of them finishes this activity, so back returns here. Layout direction follows the
 * saved language and is set before the layout is inflated.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Objects;

public class WelcomeScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).hide();
        // "ar" in any letter case mirrors the layout right to left; every other saved value uses
        // left to right.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_welcome_screen);

        // The login button and both sign-up buttons leave IsLoggedIn untouched; only the guest
        // button writes it.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeScreen.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeScreen.this, SignUp.class));
            }
        });
        findViewById(R.id.btn_sign_up_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeScreen.this, SignUpWithScanOption.class));
            }
        });
        findViewById(R.id.btn_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode writes IsLoggedIn as false before opening MainActivity, so a true
                // value left by an earlier login is overwritten.
                SharedPrefsUtils.setBooleanPreference(WelcomeScreen.this, "IsLoggedIn", false);
                startActivity(new Intent(WelcomeScreen.this, MainActivity.class));
            }
        });
    }
}
