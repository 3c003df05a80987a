/*
 * Sets the window direction from the saved language and picks a message from the launching
 * intent's extras. Its one button returns to MainActivity as a fresh task.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

/**
 * Thank-you page shown after a request is submitted. The message is the "statuts" extra when the
 * sender passed one, the home care text for the "Home_Care" extra, and the general text otherwise.
 */
public class Thanks_Screen extends AppCompatActivity {

    TextView tv_thanks_message;
    Button btn_back_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is hidden only when the theme provides one, so a theme without it does
        // not throw here.
        if (actionBar != null) {
            actionBar.hide();
        }
        String lang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_thanks_screen);

        tv_thanks_message = findViewById(R.id.tv_thanks_message);
        btn_back_home = findViewById(R.id.btn_back_home);

        String message = getString(R.string.thanks_request_received);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String statuts = extras.getString("statuts");
            // An empty "statuts" counts as missing, so the Home_Care check still runs; when both
            // are set, "statuts" wins.
            if (statuts != null && !statuts.isEmpty()) {
                message = statuts;
            } else if ("2".equals(extras.getString("Home_Care"))) {
                message = getString(R.string.thanks_home_care);
            }
        }
        tv_thanks_message.setText(message);

        btn_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Thanks_Screen.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the whole task before MainActivity starts, so
                // back cannot return to this screen or to the request flow before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
