/*
 * Sets the driver home screen's layout direction from the saved language before inflating its
 * layout, so the whole view tree is laid out right-to-left for Arabic and left-to-right for
 * English.
 */
package com.garverel.mawaqaa.dash.Driver;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Objects;

/**
 * Home of a logged-in driver. The layout's NavHostFragment shows DriverOrderUp first, and the two
 * list fragments switch between themselves through driver_navigation.
 */
public class Driver extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Any value other than ar or en, in any letter case, leaves the decor view's direction
        // untouched.
        String language = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        setContentView(R.layout.activity_driver);
    }
}
