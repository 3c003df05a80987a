/*
 * Shows the account name linked to an identifier passed in the starting Intent. onCreate sets the
 * layout direction from the stored language and wires a button back to LoginActivity.
 * callShowUserName then posts the identifier and language id through the app-wide Volley queue and
 * writes the reply into a TextView, masking the middle of e-mail names. Each start and resume
 * re-applies the language held in the shared static LangId through setLanguage, then sets the
 * direction again from the stored preference. Failures surface as a dialog built by messagePopUp
 * that only its OK button closes.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.garverel.mawaqaa.dash.utils.AppConstants.LANGUAGE_CONSTANT;
import static com.garverel.mawaqaa.dash.utils.AppConstants.LangId;
import static com.garverel.mawaqaa.dash.utils.AppConstants.appTimeOut;
import static com.garverel.mawaqaa.dash.utils.AppConstants.startSpinwheel;
import static com.garverel.mawaqaa.dash.utils.AppConstants.stopSpinWheel;
import static java.util.Objects.requireNonNull;

public class ShowUser extends AppCompatActivity {
    /**
     * Written by the response callbacks, so it must be bound in onCreate before callShowUserName
     * queues the request.
     */
    TextView tv_user_show_name;
    Button btn_back_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar=getSupportActionBar();
        // Throws NullPointerException when the theme supplies no action bar, so the screen fails
        // at this line instead of inside hide().
        requireNonNull(actionBar);
        actionBar.hide();
        String myLang= SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);

        // Direction is set on the decor view before setContentView so the inflated layout starts
        // mirrored correctly; any stored value other than "ar" gives left-to-right.
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_show_user);
        btn_back_login = findViewById(R.id.btn_back_login);
        tv_user_show_name = findViewById(R.id.tv_user_show_name);
        btn_back_login.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // LoginActivity is started on top and this activity is not finished, so
                        // Back returns here.
                        startActivity(new Intent(ShowUser.this, LoginActivity.class));


                    }
                });
        // Runs last because its callbacks write to tv_user_show_name, which must already be found.
        callShowUserName();
    }

    private void callShowUserName() {
        String url = UrlClass.ShowUserName;
        Log.d("UrlClass.ShowUserName",url);
        // The value comes from the "Phone" extra; with no extras it stays empty and the request is
        // still sent with an empty identifier.
        String civilId = "";
        Bundle b = getIntent().getExtras();
        if (b != null) {
            civilId = b.getString("Phone");

        }
        JSONObject paramObject = new JSONObject();
        try {

            paramObject.put("civilid", civilId);
            paramObject.put("language_ID", LangId);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        // The spinner opened here is closed on every callback path: success, null reply, exception
        // and network error.
        startSpinwheel(ShowUser.this, false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,

                paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(@Nullable JSONObject response) {
                try {

                    stopSpinWheel();
                    if (response != null) {
                        // getInt and getString throw JSONException for a missing key; the catch
                        // below only logs, so the text view keeps whatever the layout gave it.
                        int status_code = response.getInt("Status_Code");
                        if (status_code == 1) {
                            String UserName = response.getString("UserName");
                            // Mask the middle of the part before '@'
                            if (isEmailValid(UserName) && UserName.indexOf("@") - 2 >= 2) {
                                String stringToReplace = UserName.substring(2,UserName.indexOf("@")-2);
                                String replace="";
                                for(int i=0; i<=stringToReplace.length()-1;i++)replace=replace+"*";
                                UserName= UserName.substring(0,2) + replace + UserName.substring(UserName.indexOf("@")-2);
                                tv_user_show_name.setText(UserName);
                            }
                            tv_user_show_name.setText(UserName);


                        } else {
                            // Any status code other than 1 shows the server's message in place of
                            // the name.
                            String Status_Message = response.getString("Status_Message");
                            tv_user_show_name.setText(Status_Message);
                        }

                    } else {
                        stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }

                } catch (Exception error) {


                    String message = String.valueOf(error.getLocalizedMessage());
                    Log.e("Exception", message);
                    stopSpinWheel();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including an HTTP error status or a timeout after the
                // retries, gets the same no-internet dialog; the error body, if any, is only
                // logged.
                stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String stoken = SharedPrefsUtils.getStringPreference(ShowUser.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + stoken);
                return params;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // The first attempt waits appTimeOut ms and up to two retries follow; Volley adds current
        // timeout × 2.0 on each retry, so each retry waits three times as long as the attempt
        // before it.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2.0f));
        queue.add(jsObjRequest);
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        if (email != null && email.length() > 5) {

            int atIndex = email.indexOf("@" );
            int dotIndex = email.lastIndexOf("." );
            if (atIndex > 2 && dotIndex > atIndex && dotIndex < email.length() - 1) {
                isValid = true;
            }
        }

        return isValid;
    }
    /**
     * The dialog ignores Back and outside touches and closes only through its OK button; any
     * exception while building or showing it is printed and dropped.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(message).setCancelable(
                            false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Any code other than "en" (case-insensitive) is treated as Arabic. Each branch sets the
     * static LANGUAGE_CONSTANT and LangId ("1" English, "2" Arabic), pushes the locale into
     * Resources and records the code under "langio" in the "Lang" preferences; all exceptions are
     * swallowed.
     */
    private void setLanguage(String INTENT_LANG) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
            if (INTENT_LANG.equalsIgnoreCase("en")) {
                LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                // Strings looked up from these resources after this call use the new locale.
                resources.updateConfiguration(configuration, metrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
                LangId = "1";
            } else {
                LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, metrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");
                LangId = "2";
            }
            editor.apply();

            // The key is read from LANGUAGE_CONSTANT after the branch above reassigned it, so the
            // key equals the new code ("en" or "ar") and the value stored is INTENT_LANG as
            // passed.
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, INTENT_LANG);
        } catch (Exception ignored) {

        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // The static LangId decides the language here, and only then is the direction read back
        // from preferences; a LangId other than "1" or "2" skips setLanguage.
        if (LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        // Two separate checks rather than else: a stored value that is neither "ar" nor "en"
        // leaves the direction set in onCreate unchanged.
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }

        if (myLang.equalsIgnoreCase("en")) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onStart steps, so a return to the foreground applies the language on both
        // callbacks.
        if (LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }

        if (myLang.equalsIgnoreCase("en")) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
