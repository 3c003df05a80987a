/*
 * Shows an English button and an Arabic button, both handled by one onClick. That handler sets the
 * app-wide language values, switches the resources locale, saves the choice and moves on to
 * IntroSlider.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Locale;
import java.util.Objects;

/**
 * First-run language choice. Stores the choice the way Splash reads it back ("langio" in the
 * "Lang" preferences, the language preference and AppConstants), then shows the intro slides.
 */
public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).hide();
        setContentView(R.layout.activity_language);
        Button btn_english = findViewById(R.id.btn_english);
        Button btn_arabic = findViewById(R.id.btn_arabic);
        btn_english.setOnClickListener(this);
        btn_arabic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the Arabic button gives "ar"; any other clicked view falls back to "en". LangId is
        // then "2" for Arabic and "1" otherwise, and OTP and TermsAc send that value as
        // language_ID.
        String language = view.getId() == R.id.btn_arabic ? "ar" : "en";
        AppConstants.LANGUAGE_CONSTANT = language;
        AppConstants.LangId = language.equals("ar") ? "2" : "1";
        // Updating the resources configuration here makes strings and layouts loaded after this
        // point resolve in the chosen locale.
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(language);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, language);
        // apply() writes the "Lang" preference in the background, so the call returns before the
        // write reaches disk. Finishing afterwards removes this screen, so back does not return to
        // the choice.
        SharedPreferences.Editor pref_lang_edit = getSharedPreferences("Lang", MODE_PRIVATE).edit();
        pref_lang_edit.putString("langio", language);
        pref_lang_edit.apply();
        startActivity(new Intent(this, IntroSlider.class));
        finish();
    }
}
