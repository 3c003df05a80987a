/*
 * Lets a user start registration either from scratch or by looking up an existing patient record
 * by file number and civil ID. On creation it sets the layout direction from the stored language,
 * binds the views and posts a content request whose keyed strings fill the three option labels and
 * the confirmation text kept in popMessage. Submitting both fields posts a patient lookup. When
 * the returned numbers match the entered ones, a dialog shows the name, a partly masked e-mail and
 * mobile, and popMessage; Yes opens Register with the lookup values and No opens it empty. Both
 * requests share the application's request queue, bearer-token headers and retry policy, and the
 * language is reapplied on every start and resume.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.GetPatientInformationByDashModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {

    EditText et_file_number, et_civil_id;
    TextView signup_with_file_number, signup_with_sehaty, signup_with_form;
    /**
     * Copies of the two inputs taken at submit time; inside callGetPatientInformationByDash the
     * parameters of the same names shadow them with the same values.
     */
    String st_file_number, st_civil_id;
    /**
     * Set only from content key 171 of the screen-content response and appended to the
     * confirmation dialog, so that text appears there only once the content request has answered.
     */
    String popMessage;
    /**
     * Items of the latest successful content response, replaced on each load.
     */
    List<Contents> arraylist;
    /**
     * E-mail as shown in the confirmation dialog: masked when isEmailValid accepts it, otherwise
     * exactly as received.
     */
    String addressEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).hide();
        // Direction is set before setContentView so the inflated layout mirrors for Arabic; any
        // stored value other than "ar" gives left-to-right.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_sign_up);

        et_file_number = findViewById(R.id.et_file_number);
        et_civil_id = findViewById(R.id.et_civil_id);
        signup_with_file_number = findViewById(R.id.signup_with_file_number);
        signup_with_sehaty = findViewById(R.id.signup_with_sehaty);
        signup_with_form = findViewById(R.id.signup_with_form);
        // Fired once per creation; until it answers, the three labels keep their layout text and
        // popMessage stays unset.
        contentByScreenID();

        findViewById(R.id.sign_btn_sign_sehaty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUp.this, SignSehaty.class));
            }
        });
        findViewById(R.id.sign_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUp.this, MainActivity.class));
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st_file_number = et_file_number.getText().toString();
                st_civil_id = et_civil_id.getText().toString();
                // Only emptiness is checked here; a value such as " " or "12a" still reaches the
                // server, and a non-numeric one later fails parsing in the callback.
                if (!st_file_number.equalsIgnoreCase("") && !st_civil_id.equalsIgnoreCase("")) {
                    callGetPatientInformationByDash(st_file_number, st_civil_id);
                } else {
                    messagePopUp(getString(R.string.please_enter_requ));
                }
            }
        });
        findViewById(R.id.btn_sign_with_full_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUp.this, Register.class));

            }
        });
    }


    /**
     * Posts file number, civil ID and language to the lookup endpoint and drives the rest of the
     * flow from the reply: a matching record leads to the confirmation dialog, a non-matching one
     * to LoginActivity, and a non-success status to the server's own message.
     */
    private void callGetPatientInformationByDash(String st_file_number, String st_civil_id) {
        String url = UrlClass.GetPatientInformationByDash;
        Log.d("GetInformationByDash", url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Patient_File_Number", st_file_number);
            jsonBody.put("CivilID", st_civil_id);
            // LangId is "1" for English and "2" for Arabic, as setLanguage assigns them.
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every path through both callbacks stops this spinner, including the catch.
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("GetPatInformationDash", response.toString());
                    // Any exception thrown below, such as from a non-numeric number, a short
                    // mobile or a missing profile, lands in the catch at the end, which logs it and
                    // shows the server error message.
                    if (response != null) {
                        GetPatientInformationByDashModel jsonModel = new Gson().fromJson(String.valueOf(response), GetPatientInformationByDashModel.class);
                        // Status code 1 is success; any other code shows the server's
                        // Status_Message instead.
                        if (jsonModel.getStatusCode() == 1) {
                            String pref_civil_id = SharedPrefsUtils.getStringPreference(getApplicationContext(), AppConstants.CivilID);
                            String pref_file_num = SharedPrefsUtils.getStringPreference(getApplicationContext(), "PatientFileNumber");

                            String civilID = jsonModel.getCivilID();
                            String patientNumber = jsonModel.getPatientFileNumber();
                            // The comparison is numeric, so leading zeros are ignored: "00123"
                            // matches "123". A file number beyond int range or a civil ID beyond
                            // long range throws and ends in the catch.
                            if (Integer.parseInt(patientNumber) == Integer.parseInt(st_file_number) && Long.parseLong(civilID) == Long.parseLong(st_civil_id)) {
                                String patientMobile = jsonModel.getPatientProfile().getMobile();
                                // Hides the first three characters: "98765432" becomes "***65432".
                                // A mobile shorter than three characters throws.
                                String hiddenMobile = "***" + patientMobile.substring(3);

                                String patientFirstName = jsonModel.getPatientProfile().getFirstName();
                                String patientLastName = jsonModel.getPatientProfile().getLastName();
                                String patientEmail = jsonModel.getPatientProfile().getEmail();
                                if (!isEmailValid(patientEmail)) {
                                    addressEmail = patientEmail;
                                } else {
                                    // Mask the middle of the local part of the e-mail address
                                    int firstAterIndex = Math.max(2, patientEmail.indexOf("@") - 2);
                                    String subString = patientEmail.substring(2, firstAterIndex);
                                    String replaceValue = "";
                                    for (int j = 0; j <= subString.length() - 1; j++) {
                                        replaceValue = replaceValue + "*";
                                    }
                                    addressEmail = patientEmail.replace(subString, replaceValue);
                                }

                                // popMessage comes last and is filled only by the content request.
                                String message = getString(R.string.first_name) + " : " + patientFirstName + "\n" + getString(R.string.last_name) + " : " + patientLastName + "\n" + getString(R.string.email) + " : " + addressEmail + "\n\n" + getString(R.string.mobile_number) + " : " + hiddenMobile + "\n" + popMessage + "\n";

                                // The dialog cannot be cancelled, so the user must choose Yes or
                                // No to leave it.
                                new AlertDialog.Builder(SignUp.this).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("fileNumber", st_file_number);
                                        bundle.putString("st_civil_id", st_civil_id);
                                        // A fixed value 2 is passed under the key DarClinent, next
                                        // to the two entered values.
                                        bundle.putInt("DarClinent", 2);
                                        Intent intent = new Intent(SignUp.this, Register.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Same destination as the full-data button: Register with
                                        // no extras.
                                        startActivity(new Intent(SignUp.this, Register.class));

                                    }
                                }).show();

                            } else {
                                // Reached when the server returns a record whose numbers differ
                                // from the entered ones.
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                            }
                        } else {
                            // Read from the raw JSON rather than the model; a missing key throws
                            // JSONException and falls to the catch, which shows the generic server
                            // error.
                            String popupMessage = response.getString("Status_Message");
                            messagePopUp(popupMessage);

                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception ex) {
                    String errorMessage = String.valueOf(ex.getLocalizedMessage());
                    Log.e("Exception", errorMessage);
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including timeouts and HTTP error codes, shows the same
                // no-internet message; the response body is logged only when one exists.
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences each time headers are built, not when the
                // request is created.
                String APIToken = SharedPrefsUtils.getStringPreference(SignUp.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy allows 2 retries and grows the timeout by timeout times 2
        // each time, so with an initial timeout T the attempts wait T, 3T and 9T.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        queue.add(jsonObjReq);
    }

    /**
     * Shows a non-cancellable dialog whose single button only dismisses it; any exception while
     * building or showing it is printed and dropped.
     */
    private void messagePopUp(String popupMessage) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(popupMessage).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Setting Up Localization
    private void setLanguage(String lang) {
        try {
            // Writes "langio" to the separate "Lang" preferences file, alongside the
            // SharedPrefsUtils value written at the end.
            SharedPreferences.Editor prefs = getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            // Any value other than "en", including null-free unknown codes, is treated as Arabic.
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                // Called directly so the activity's configuration handling runs after the locale
                // is updated in place.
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
            // The key is the value just assigned to AppConstants.LANGUAGE_CONSTANT, which here
            // equals lang for "en" and "ar"; onStart and onResume read it back with that same key.
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, lang);

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the locale from the global LangId; if LangId is neither "1" nor "2",
        // setLanguage is skipped and the stored preference alone sets the direction.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String pref_lang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (pref_lang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // A stored value other than "ar" or "en" leaves the current direction untouched.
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

    private void contentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);

        JSONObject jsonBody = new JSONObject();
        try {
            // Screen 11 supplies the keys handled below: 25, 26, 41 and 171.
            jsonBody.put("screenID", 11);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner is started with the application context, unlike callGetPatientInformationByDash, which uses
        // the activity.
        AppConstants.startSpinwheel(getApplicationContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("GetContentByScreenID", response.toString());
                    if (response != null) {
                        ContactusModel jsonModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        if (jsonModel.getStatusCode() == 1) {
                            // The new list is replaced at once by the model's list; a null content
                            // list throws in the loop and ends in the catch.
                            arraylist = new ArrayList<>();
                            arraylist = jsonModel.getContent();
                            for (int i = 0; i < arraylist.size(); i++) {
                                // Each key sets only its own text
                                switch (arraylist.get(i).getKeyID()) {
                                    case 25: {
                                        String message_1 = jsonModel.getContent().get(i).getKeyValue();
                                        signup_with_sehaty.setText(message_1);
                                        break;

                                    }
                                    case 26: {
                                        String message_1 = jsonModel.getContent().get(i).getKeyValue();
                                        signup_with_file_number.setText(message_1);
                                        break;

                                    }
                                    case 41: {
                                        String message_1 = jsonModel.getContent().get(i).getKeyValue();
                                        signup_with_form.setText(message_1);
                                        break;

                                    }
                                    case 171: {
                                        popMessage = jsonModel.getContent().get(i).getKeyValue();
                                        break;

                                    }
                                }
                            }
                            // Resets global offer state whenever this screen's content loads
                            // successfully.
                            AppConstants.offerID = 0;
                            AppConstants.finalPrice = 0.0;

                        } else {
                            // Unlike the lookup, this reads the status message through the model.
                            String popupMessage = jsonModel.getStatusMessage();
                            messagePopUp(popupMessage);
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        // This branch shows "data empty" rather than a server error, unlike the
                        // same branch in callGetPatientInformationByDash.
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Failures here are only logged and no popup appears; the labels keep their
                    // layout text.
                    String errorMessage = String.valueOf(ex.getLocalizedMessage());
                    Log.e("Exception", errorMessage);
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Shows the same message for every Volley error, as the lookup request does.
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(SignUp.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        queue.add(jsonObjReq);
    }

    /**
     * Accepts an address longer than 5 characters whose '@' is at index 3 or later and whose last
     * '.' follows the '@' but is not the final character; null returns false.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        if (email != null && email.length() > 5) {
            int isAter = email.indexOf("@");
            int isDot = email.lastIndexOf(".");
            if (isAter > 2 && (isDot > isAter && isDot < (email.length() - 1))) {
                isValid = true;
            }
        }
        return isValid;
    }

}
