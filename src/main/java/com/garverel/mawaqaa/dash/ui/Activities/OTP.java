/*
 * Checks a verification code for the identifier passed in the "Phone" extra and opens
 * ResetPassword when the server accepts it; a resend button asks the server for a new code. Both
 * calls post JSON through the shared Volley queue with a bearer token and show a spinner while
 * waiting. Failures are reported in a modal dialog, and the layout direction follows the saved
 * language.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OTP extends AppCompatActivity {
    /**
     * Read on each verify call, and cleared after a rejected code or a successful resend.
     */
    EditText et_code;
    /**
     * Holds the "Phone" extra and is sent under the JSON key "email" in both requests; it stays
     * empty when the activity starts with no extras.
     */
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).hide();
        // Direction comes from the saved language preference: "ar" in any letter case mirrors the
        // layout right to left, and every other value uses left to right.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_otp);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("Phone");
        }

        et_code = findViewById(R.id.et_code);

        findViewById(R.id.btn_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a code made of spaces still goes to the
                // server.
                if (!et_code.getText().toString().equalsIgnoreCase("")) {
                    callVerifyCode();
                } else {
                    messagePopUp(getString(R.string.please_enter_otp));
                }
            }
        });
        findViewById(R.id.btn_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending does not look at the field and reuses the same identifier.
                callEmailService();
            }
        });
    }

    /**
     * Posts the identifier, the typed code and the current LangId to the verification endpoint. A
     * Status_Code of 1 opens ResetPassword with the same identifier under "Phone", and this screen
     * stays on the back stack. Any other code clears the field and shows the server's
     * Status_Message.
     */
    private void callVerifyCode() {
        String url = UrlClass.VerifyVerificationCode;
        Log.d("VerifyVerificationCode", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("verificationCode", et_code.getText().toString());
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each listener path below stops the spinner before showing anything, so the spinner ends
        // on success, on a server rejection, on a parse failure and on a network error alike.
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        // getInt throws when Status_Code is missing or not numeric, and the catch
                        // below turns that into the server error popup.
                        if (response.getInt("Status_Code") == 1) {
                            Bundle b = new Bundle();
                            b.putString("Phone", email);
                            Intent intent = new Intent(OTP.this, ResetPassword.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            et_code.setText("");
                            messagePopUp(response.getString("Status_Message"));
                        }
                    } else {
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                // Every Volley failure, including HTTP error statuses and timeouts, shows the
                // no-connection message; the response body, when there is one, is only logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(OTP.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // DefaultRetryPolicy(timeout, 2, 2) allows two retries and grows the timeout by the
        // multiplier each time. With appTimeOut t, the attempts wait t, 3t and 9t before the error
        // listener runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Posts the identifier, LangId and a type of 1 to the ForgotPassword endpoint to have a new
     * code sent. On a Status_Code of 1 it clears the field and shows a long toast; otherwise the
     * server's Status_Message goes to a popup.
     */
    private void callEmailService() {
        String url = UrlClass.ForgotPassword;
        Log.d("UrlClass.ForgotPassword", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        if (response.getInt("Status_Code") == 1) {
                            et_code.setText("");
                            Toast.makeText(OTP.this, getString(R.string.activation_code), Toast.LENGTH_LONG).show();
                        } else {
                            messagePopUp(response.getString("Status_Message"));
                        }
                    } else {
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(OTP.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows a dialog that cannot be cancelled and whose only button dismisses it. Any exception
     * while building or showing it is printed instead of thrown, so a failing popup does not crash
     * the listener that called it.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
