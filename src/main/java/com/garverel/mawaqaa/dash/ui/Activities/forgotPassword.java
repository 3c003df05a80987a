/*
 * Lets a user recover an account by civil ID or by email, chosen with a radio group, and posts the
 * entered value to the matching endpoint through the shared Volley queue. The radio listener and
 * the next button share selected_rg and et_email: the listener sets the mode and clears the field,
 * and the button checks the input and picks callCivilIdcheck or callEmailService. Both calls show
 * a spin wheel and send a bearer token read from preferences. On Status_Code 1 they open a
 * follow-up screen with the entered text under the "Phone" extra; any other outcome ends in
 * messagePopUp. Layout direction follows the stored language in onCreate, onStart and onResume.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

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
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class forgotPassword extends AppCompatActivity {
    private Button btn_next_pass;
    EditText et_email;
    RadioGroup rges;
    /**
     * Lookup mode shared by the radio listener and the button: 0 is civil ID, the starting mode
     * that matches the hint set in onCreate, and 1 is email.
     */
    int selected_rg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws NullPointerException if the theme provides no action bar, so this screen needs
        // one to start.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Any stored value other than "ar" (case ignored) gives left-to-right; direction is set
        // before setContentView inflates the layout.
        String lang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        setContentView(R.layout.activity_forgot_password);


        et_email = findViewById(R.id.et_email);
        // Starts in civil ID mode so the hint agrees with selected_rg = 0.
        et_email.setHint(R.string.enter_civil);


        rges = findViewById(R.id.radioGroup);

        rges.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_password:
                        et_email.setHint(R.string.email_enter);
                        et_email.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Clearing the text on every switch keeps a value typed for one mode from
                        // being sent as the other.
                        et_email.setText("");
                        selected_rg = 1;
                        break;

                    case R.id.rb_user_name:
                        et_email.setHint(R.string.enter_civil);
                        et_email.setInputType(InputType.TYPE_CLASS_TEXT);
                        et_email.setText("");
                        selected_rg = 0;
                        break;
                }
            }


        });

        btn_next_pass = findViewById(R.id.btn_next_pass);
        btn_next_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Only a truly empty field is rejected here; whitespace-only text passes this
                // check.
                if (!et_email.getText().toString().equalsIgnoreCase("")) {

                    if (selected_rg == 0) {

                        // Civil IDs get no local format check; only the server's Status_Code
                        // decides.
                        callCivilIdcheck();
                        et_email.setError(null);
                    }

                    if (selected_rg == 1) {

                        // Email mode runs no request until isEmailValid passes; on failure the
                        // field error and a long snackbar show the same message.
                        if (isEmailValid(et_email.getText().toString())) {
                            callEmailService();
                            et_email.setError(null);
                        } else {
                            et_email.setError(getString(R.string.please_enter_registered_email));

                            Snackbar snackbar = Snackbar
                                    .make(v, R.string.please_enter_registered_email, Snackbar.LENGTH_LONG);
                            snackbar.getView()
                                    .setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                            // The empty listener exists only to show an X button; tapping a
                            // Snackbar action dismisses it.
                            snackbar.setAction("X", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            snackbar.show();
                        }
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(v, R.string.please_enter_requ, Snackbar.LENGTH_LONG);
                    snackbar.getView()
                            .setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackbar.show();


                }
            }
        });
    }

    /**
     * Posts email, language ID and type 1 to the forgot-password URL. On Status_Code 1 it opens
     * OTP and passes the email under the "Phone" key. Other codes show the server's
     * Status_Message; a null response or any exception while reading it shows server_error.
     */
    private void callEmailService() {
        String URL = UrlClass.ForgotPassword;
        Log.d("UrlClass.ForgotPassword", URL);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", et_email.getText().toString());
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spin wheel is stopped on every path below: success, non-success code, null response,
        // exception and network error.
        AppConstants.startSpinwheel(this, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    if (response != null) {

                        // getInt throws JSONException when Status_Code is missing, which reaches
                        // the catch and shows server_error.
                        if (response.getInt("Status_Code") == 1) {
                            Bundle b = new Bundle();
                            b.putString("Phone", et_email.getText().toString());
                            Intent intent = new Intent(forgotPassword.this, OTP.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {

                            messagePopUp(response.getString("Status_Message"));

                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }


                } catch (Exception e) {
                    String error = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", error);
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley failure, including an HTTP error status, is reported as no internet
                // connection; any response body is only logged.
                messagePopUp(getString(R.string.no_internet_connection));

                NetworkResponse localError = error.networkResponse;
                if (localError != null && localError.data != null) {
                    Log.d("jsonError", new String(localError.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(forgotPassword.this, "APIToken");

                headers.put("content-type", "application/json");
                // The token is read from preferences each time Volley asks for headers, not when
                // the request is built.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley retry policy: the first timeout is AppConstants.appTimeOut ms, with up to 2
        // retries, and each retry adds twice the current timeout (a 10 s start gives 10, 30, then
        // 90 s).
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same flow as callEmailService, but it sends civilId with no type field to the user-name
     * endpoint, and on Status_Code 1 it opens ShowUser with the civil ID under the "Phone" key.
     */
    private void callCivilIdcheck() {
        String URL = UrlClass.ShowUserName;
        Log.d("", UrlClass.ShowUserName);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("civilId", et_email.getText().toString());
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(this, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    if (response != null) {

                        if (response.getInt("Status_Code") == 1) {
                            Bundle b = new Bundle();
                            b.putString("Phone", et_email.getText().toString());
                            Intent intent = new Intent(forgotPassword.this, ShowUser.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {

                            messagePopUp(response.getString("Status_Message"));

                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }


                } catch (Exception e) {
                    String error = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", error);
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));

                NetworkResponse localError = error.networkResponse;
                if (localError != null && localError.data != null) {
                    Log.d("jsonError", new String(localError.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(forgotPassword.this, "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Modal dialog that closes only through its OK button; any exception while building or showing
     * it is printed and swallowed.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(forgotPassword.this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });



            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        if (email != null && email.length() > 5) {
            int indexAroba = email.indexOf("@");
            int lastIndexPoint = email.lastIndexOf(".");
            if (indexAroba > 0 && lastIndexPoint > indexAroba && lastIndexPoint < (email.length() - 1)) {
                isValid = true;
            }
        }

        return isValid;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Unlike onCreate, only "ar" and "en" change direction here; any other value keeps the
        // direction already set. Running on start reapplies a language that was changed while this
        // screen was hidden.
        String language = SharedPrefsUtils.getStringPreference(forgotPassword.this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same language check as onStart, run again on every resume.
        String language = SharedPrefsUtils.getStringPreference(forgotPassword.this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


}
