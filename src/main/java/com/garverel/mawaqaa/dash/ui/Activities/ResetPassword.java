/*
 * An Android screen for choosing a new password. On creation it loads display text for screen 14
 * into a label. The reset button checks the two password fields and, if they pass, posts the new
 * password with the identifier the launching Intent passed as its "Phone" extra; success opens the
 * login screen. Every request goes through the shared Volley queue, carries a bearer token from
 * the "APIToken" preference, and starts a spinner that each callback stops. Language and layout
 * direction come from the mutable statics in AppConstants and from stored preferences, and are
 * applied again on every start and resume.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.EditPasswordModel;
import com.garverel.mawaqaa.dash.models.LoginModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are assigned in onCreate or by network callbacks and then read by the click listeners
 * and response handlers, all on the main thread.
 */
public class ResetPassword extends AppCompatActivity {
    Button btn_show_repass, btn_show_Cu_password,btn_reset;
    EditText et_pass,et_re_pass;
    /**
     * Content entries from the last successful screen-content response; null until that response
     * arrives.
     */
    List<Contents> arraylist;
    TextView textView12;
    /**
     * Holds the text of the content entry with key ID 43 once it has loaded, and stays empty
     * otherwise.
     */
    String validation="";
    /**
     * Builds the screen and wires every button. Layout direction is set before setContentView so
     * the inflated views follow it: RTL for a stored "ar", LTR for anything else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_reset_password);
        textView12=findViewById(R.id.textView12);
        // Runs after textView12 is found because the response handler writes into that view.
        contentByScreenID();

        btn_reset=findViewById(R.id.btn_reset);
        btn_show_Cu_password=(Button)findViewById(R.id.btn_r_show_Cu_password);
        // Toggles between masked and plain text, using the button's own label as the state. A
        // label equal to R.string.show means the text is currently masked.
        btn_show_Cu_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn_show_Cu_password.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_Cu_password.setText(getString(R.string.hide));
                    // Moves the caret to the end of the text after the transformation changes.
                    int pos = et_pass.getText().length();
                    et_pass.setSelection(pos);
                }
                else {
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_Cu_password.setText(getString(R.string.show));
                    int pos = et_pass.getText().length();
                    et_pass.setSelection(pos);
                }
            }
        });
        // Works the same way as the first toggle, but for the confirmation field.
        btn_show_repass=(Button)findViewById(R.id.btn_r_show_repass);
        btn_show_repass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn_show_repass.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    et_re_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_repass.setText(getString(R.string.hide));
                    int pos = et_re_pass.getText().length();
                    et_re_pass.setSelection(pos);
                }
                else {
                    et_re_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_repass.setText(getString(R.string.show));
                    int pos = et_re_pass.getText().length();
                    et_re_pass.setSelection(pos);
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // The edit texts are looked up after the toggle listeners are registered. This works
         // because the listeners read them only when clicked, which is after onCreate returns.
         et_pass=findViewById(R.id.et_pass);
         et_re_pass=findViewById(R.id.et_re_pass);
         btn_reset.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Checks run in this order. An empty first field, an empty confirmation or a
                 // length under 8 shows pass_constrain_msg. Unequal fields (compared
                 // case-sensitively) show pass_not_match. Only then is isValidPassword consulted.
                 // For example, "secret12" twice passes, and "secret1" twice stops at the length
                 // check.
                 if(!et_pass.getText().toString().equalsIgnoreCase("")){
                     if(!et_re_pass.getText().toString().equalsIgnoreCase("")&&!et_re_pass.getText().toString().equalsIgnoreCase("")){
                         if(et_pass.getText().toString().equals(et_re_pass.getText().toString())){
                             if(et_pass.getText().toString().length()<8){
                                 messagePopUp(getString(R.string.pass_constrain_msg));
                             }else if(isValidPassword(et_pass.getText().toString())) {
                                                  System.out.println("Valid");
                                                  callSetNewPassword();

                                              }
                             else {
                                 messagePopUp(getString(R.string.pass_constrain_msg));
                             }
                         }else {
                             messagePopUp(getString(R.string.pass_not_match));
                         }
                     }else {
                         messagePopUp(getString(R.string.pass_constrain_msg));
                     }
                 }else {
                     messagePopUp(getString(R.string.pass_constrain_msg));
                 }
             }
         });
    }
    /**
     * Posts the identifier, the new password and the language ID to the set-password endpoint. The
     * response decides whether the user moves on to login or sees the server's message.
     */
    private void callSetNewPassword() {
        String url = UrlClass.SetNewPassword;
        Log.d("UrlClass.SetNewPassword", url);

         String email;
        // The value sent as "email" is read from the "Phone" extra. With no extras at all, an
        // empty string is sent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
             email = extras.getString("Phone");

        }else  email="";
        //JSON Parameters
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            // The confirmation text is sent; the click handler has already required it to equal
            // the first field.
            jsonObject.put("password", et_re_pass.getText().toString());
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner is started on the application context, not on this activity.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        EditPasswordModel edditPasswordModel = new Gson().fromJson(String.valueOf(response), EditPasswordModel.class);

                        // A status code of 1 with a non-null password opens LoginActivity and
                        // shows the server message here; this activity is not finished. A status
                        // of 1 with a null password shows nothing. Any other code shows the
                        // server's status message.
                        if (edditPasswordModel.getStatusCode() == 1) {
                            if (edditPasswordModel.getPassword() != null) {
                                startActivity(new Intent(ResetPassword.this, LoginActivity.class));

                                messagePopUp(edditPasswordModel.getStatusMessage());

                            }
                        }
                        else
                        {
                            messagePopUp(edditPasswordModel.getStatusMessage());
                        }
                    }
                    else
                    {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling is logged and the spinner stopped,
                    // and no message is shown.
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including HTTP error statuses, shows the no-connection
                // message. The raw response body is logged when one exists.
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
                // The header map is rebuilt on each call, so the token is read from preferences at
                // send time.
                Map<String, String> params = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(ResetPassword.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the new password is sent once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Posts only a password and the language ID to the login endpoint. A status of 1 with a
     * patient profile stores the password under "Pass" and opens MainActivity; any other status
     * shows err_input_data.
     */
    private void callLoginServicewth(String passwordTxt ) {
        String url = UrlClass.LOGIN;
        Log.d("UrlClass.LOGIN", url);
        //JSON Parameters
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", passwordTxt);
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        LoginModel loginModel = new Gson().fromJson(String.valueOf(response), LoginModel.class);

                        if (loginModel.getStatusCode() == 1) {
                            if (loginModel.getPatientProfile() != null) {
                                SharedPrefsUtils.setStringPreference(ResetPassword.this,"Pass",passwordTxt);
                                Intent in = new Intent(ResetPassword.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK makes MainActivity the root of
                                // a fresh task, so Back cannot return to this screen. finish()
                                // then closes this instance as well.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                finish();
                            }
                        }else messagePopUp(getString(R.string.err_input_data));
                    }else
                    {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    String exceptionMsg = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", exceptionMsg);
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
                Map<String, String> params = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(ResetPassword.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley allows up to 2 retries here. With a backoff multiplier of 2, each retry's timeout
        // is the previous timeout plus twice that, so a timeout of T gives attempts of T, 3T and
        // 9T.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }


    /**
     * Shows a dialog that cannot be dismissed by Back or an outside tap; only the OK button closes
     * it. Any exception while building or showing it is printed and swallowed, so callers never
     * see it.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog messageBox = builder.create();
            messageBox.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Validation Password
    public static boolean isValidPassword(final String password) {
        // Returns true exactly when the length is at least 8: "abcdefgh" gives true and "abc"
        // gives false. A null argument throws NullPointerException.
        if(password.length()>=8) {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Switches the resource locale and records the choice in three places. The "Lang" preferences
     * get "langio". The AppConstants statics get LANGUAGE_CONSTANT and LangId ("1" for "en", "2"
     * for anything else). SharedPrefsUtils stores the language under a key.
     */
    private void setLanguage(String lang) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // Resources.updateConfiguration changes the locale for resources fetched
                // afterwards; views already inflated keep their text.
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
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
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            // By this point LANGUAGE_CONSTANT has just been reassigned to "en" or "ar". The value
            // is therefore stored under a key equal to the language code itself, and onStart and
            // onResume read that same key back.
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception exception) {
        }
    }
    /**
     * Fetches the display content for screen 14 in the current language. It puts the value whose
     * key ID is 43 into textView12 and into validation.
     */
    private void contentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenID", 14);
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    // The response is logged before the null check below, so a null response
                    // throws here and ends in the catch block.
                    Log.e("GetContentByScreenID", response.toString());
                    if (response != null) {
                        ContactusModel contactusModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);

                        if (contactusModel.getStatusCode() == 1) {

                            // The new list is replaced immediately by the model's content list, so
                            // arraylist ends up holding that list.
                            arraylist = new ArrayList<>();
                            arraylist = contactusModel.getContent();
                            // Every matching entry is applied in order. If several have key ID 43,
                            // the last one wins.
                            for(int i = 0 ; i<arraylist.size(); i++){

                                if(arraylist.get(i).getKeyID() == 43){
                                    validation = contactusModel.getContent().get(i).getKeyValue();
                                    textView12.setText(validation);
                                }

                            }
                            // A successful load also resets the shared offerID and finalPrice in
                            // AppConstants. Other screens that read those values see 0 after this
                            // screen opens.
                            AppConstants.offerID=0;
                            AppConstants.finalPrice=0.0;
                        }
                    } else {
                        // Despite the earlier log call, this branch still handles a null response
                        // by showing data_empty.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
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
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String token=SharedPrefsUtils.getStringPreference(ResetPassword.this,"APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Uses the same two-retry schedule as the login request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }


    /**
     * Reapplies the language whenever the screen becomes visible. LangId "1" selects English and
     * "2" selects Arabic; any other value leaves the locale as it is. The direction is then set
     * from the stored language.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        // This key is LANGUAGE_CONSTANT's current value, which setLanguage may have just changed.
        // If the stored value is neither "ar" nor "en", the direction is left unchanged.
        String AppLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (AppLang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (AppLang.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    /**
     * Repeats the onStart work, so a screen returning from the background also picks up a language
     * change made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String AppLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (AppLang.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (AppLang.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
