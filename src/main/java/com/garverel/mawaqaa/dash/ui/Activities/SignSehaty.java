/*
 * Runs a web sign-in flow and hands its result to registration. onCreate applies the language held
 * in the shared static LangId, then asks the backend for a page URL and loads it into the WebView.
 * mWebViewClient inspects each page start; when the URL carries both "PatientID=" and "Pers=", it
 * extracts the Pers value and callGetUserData fetches that person's details, which open Register
 * and close this screen. Every request goes through the app-wide Volley queue with a Bearer token
 * from preferences, and start, resume and destroy re-apply the stored language through
 * setLanguage.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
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
import com.garverel.mawaqaa.dash.models.GetSehatyOnlineInformationModel;
import com.garverel.mawaqaa.dash.models.LoginUsingSehatyOnlineModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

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

public class SignSehaty extends AppCompatActivity {

    /**
     * Bound in onCreate and used by the page callbacks, which show or hide it while redirects run.
     */
    WebView wbign;
    int Tag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_RTL);

        } else {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_LTR);

        }
        setContentView(R.layout.activity_sign_sehaty);

        wbign = findViewById(R.id.wbign);
        // JavaScript is enabled because the loaded sign-in pages run inside this WebView; the
        // WebChromeClient set below lets the view handle browser events such as JavaScript
        // dialogs.
        wbign.getSettings().setLoadWithOverviewMode(true);
        wbign.setScrollBarStyle(WebView. SCROLLBARS_OUTSIDE_OVERLAY);
        wbign.setScrollbarFadingEnabled(false);
        wbign.getSettings().setBuiltInZoomControls(true);
        wbign.getSettings().setSupportZoom(true);
        wbign.getSettings().setJavaScriptEnabled(true);

        // mWebViewClient is a field initialized during construction, so it is already non-null
        // here even though it is declared further down.
        wbign.setWebViewClient(mWebViewClient);
        wbign.setWebChromeClient(new WebChromeClient());


        // Runs before the request so the language_ID sent matches the applied locale; a LangId
        // other than "1" or "2" is sent unchanged.
        if(LangId.equalsIgnoreCase("1")){

            setLanguage("en");
        }else if(LangId.equalsIgnoreCase("2")){
            setLanguage("ar");

        }

        callLoginUsingSehatyOnline();
    }
    /**
     * Sends only language_ID. Success here is status code 0, unlike callGetUserData, and it loads
     * the returned page URL into the WebView; any other code shows the status message.
     */
    private void callLoginUsingSehatyOnline() {
        String url = UrlClass.LoginUsingSehatyOnline;
        Log.d("GetTutorialsContent", url);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("language_ID", LangId);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        startSpinwheel(SignSehaty.this, false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,

                paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(@Nullable JSONObject response) {
                try {

                    stopSpinWheel();
                    Log.e("resp_GetContent", response.toString());
                    if (response != null) {
                        // Gson maps the JSON text of the reply onto the response model.
                        LoginUsingSehatyOnlineModel model = new Gson().fromJson(String.valueOf(response), LoginUsingSehatyOnlineModel.class);

                        if (model.getStatusCode() == 0) {


                            wbign.loadUrl(model.getPageURL());
                        } else {
                            messagePopUp((String) model.getStatusMessage());

                        }

                    } else {
                        stopSpinWheel();
                        messagePopUp("data is empty!");

                    }

                } catch (Exception error) {


                    // Any exception while parsing or handling the reply ends with the generic
                    // "data is empty!" dialog and a log line.
                    stopSpinWheel();
                    messagePopUp("data is empty!");
                    String message = String.valueOf(error.getLocalizedMessage());
                    Log.e("Exception", message);
                    stopSpinWheel();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSpinWheel();
                // Any Volley failure, including an HTTP error status, is reported as no
                // connection; the error body is only logged.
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
                String stoken = SharedPrefsUtils.getStringPreference(SignSehaty.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + stoken);
                return params;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Up to two retries, each waiting the previous timeout plus twice that amount.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2.0f));
        queue.add(jsObjRequest);
    }
    /**
     * onPageStarted fires for each navigation, including redirects, so the checks below run again
     * on every hop.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e("URL in start", url);
            // Opened for every page. It is closed in the else branch below; when an id is found,
            // callGetUserData opens its own spinner and its callbacks close it.
            startSpinwheel(SignSehaty.this, false, true);
            // Hide the page while the provider redirects, except on its login screens
            if(url.contains("cernerhealth.com") && !url.contains("cernerhealth.com/login") && !url.contains("cernerhealth.com/oauth/authenticate?")  ){
                wbign.setVisibility(View.GONE);
            } else {
                wbign.setVisibility(View.VISIBLE);
            }

            // Example: "...?PatientID=9&Pers=123&lang=en" gives "Pers=123&lang=en" from the
            // marker, "123&lang=en" once the key is removed, and "123" after cutting at the first
            // '&'. With no '&' the rest of the URL is kept. Only the Pers value is sent; the
            // PatientID value is not read.
            if(url.contains("PatientID=") && url.contains("Pers=")){
                String patientID = url.substring(url.indexOf("Pers="));
                patientID = patientID.replace("Pers=","");
                int end = patientID.indexOf("&");
                if (end >= 0) {
                    patientID = patientID.substring(0, end);
                }
                Log.e("EMPaymentID", patientID );

                callGetUserData(patientID);
            }else{
                Log.e("KNET Payment", "Payment Failed");
                // A page without both markers only closes the spinner, and the WebView stays on
                // that page.
                stopSpinWheel();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only logs; visibility and spinner are decided in onPageStarted.
            Log.e("URL in finish", url);

        }

    };

    /**
     * Posts the extracted value as "pers" together with language_ID; here status code 1 means
     * success.
     */
    private void callGetUserData(String patientID) {
        String url = UrlClass.GetSehatyOnlineInformation;
        Log.d("GetTutorialsContent", url);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("pers", patientID);
            paramObject.put("language_ID", LangId);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        startSpinwheel(SignSehaty.this, false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,

                paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(@Nullable JSONObject response) {
                try {

                    stopSpinWheel();
                    Log.e("resp_GetTutorialsContent", response.toString());
                    if (response != null) {
                         GetSehatyOnlineInformationModel model=new Gson().fromJson(String.valueOf(response), GetSehatyOnlineInformationModel.class);
                         if(model.getStatusCode()==1){

                             // Reads the first person entry and takes the id from the alias at
                             // index 1. An empty person list or fewer than two aliases throws, and
                             // the catch below turns that into the "data is empty!" dialog.
                             String firstName = model.getCernerPerson().get(0).getFirstName();
                             String lastName = model.getCernerPerson().get(0).getLastName();
                             String dob = model.getCernerPerson().get(0).getBirthday();
                             String civilID = model.getCernerPerson().get(0).getAliases().get(1).getAlias();

                             Bundle bundle = new Bundle();
                             // Keys are passed exactly as written here, so renaming one changes
                             // what Register receives; DarClinent is always 1 on this path.
                             bundle.putInt("DarClinent",1);
                             bundle.putString("FirstName",firstName);
                             bundle.putString("LastName",lastName);
                             bundle.putString("BOD",dob);
                             bundle.putString("pID",civilID);
                             Intent intent = new Intent(SignSehaty.this,Register.class);
                             intent.putExtras(bundle);
                             startActivity(intent);
                             // finish removes this screen, so Back from Register does not return
                             // to the web flow.
                             finish();
                         }else{
                             // Any code other than 1 shows the server message, and the WebView
                             // stays on its current page.
                             messagePopUp(model.getStatusMessage());

                         }

                    } else {
                        stopSpinWheel();
                        messagePopUp("data is empty!");

                    }

                } catch (Exception error) {


                    // Parsing or indexing failures, as well as handler errors, all end in the same
                    // generic dialog.
                    stopSpinWheel();
                    messagePopUp("data is empty!");
                    String message = String.valueOf(error.getLocalizedMessage());
                    Log.e("Exception", message);
                    stopSpinWheel();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                String stoken = SharedPrefsUtils.getStringPreference(SignSehaty.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + stoken);
                return params;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue();
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2.0f));
        queue.add(jsObjRequest);
    }

    /**
     * The dialog closes only through its OK button; exceptions while building or showing it are
     * printed and dropped.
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
     * Re-applies the stored language while the activity is torn down, which rewrites the static
     * LangId and LANGUAGE_CONSTANT that other screens read, such as ShowUser's onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_RTL);
            setLanguage("ar");

        }

        if (myLang.equalsIgnoreCase("en")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_LTR);
            setLanguage("en");

        }
    }

    /**
     * Unlike onCreate, which follows LangId, resume and start follow the stored preference; a
     * value other than "ar" or "en" changes nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_RTL);
                setLanguage("ar");

            }

        if (myLang.equalsIgnoreCase("en")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_LTR);
            setLanguage("en");

        }

    }

    /**
     * Same steps as onResume; both run when the screen comes back to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_RTL);
            setLanguage("ar");

        }

        if (myLang.equalsIgnoreCase("en")) {
            this.getWindow().getDecorView().setLayoutDirection(View. LAYOUT_DIRECTION_LTR);
            setLanguage("en");

        }

    }
    /**
     * Same steps as in ShowUser: anything other than "en" is treated as Arabic, the statics
     * LANGUAGE_CONSTANT and LangId ("1" or "2") are set, the locale is pushed into Resources,
     * "langio" is saved in "Lang", and exceptions are swallowed.
     */
    private void setLanguage(String INTENT_LANG) {
        try {
            SharedPreferences.Editor editor =getSharedPreferences("Lang", MODE_PRIVATE).edit();
            if (INTENT_LANG.equalsIgnoreCase("en")) {
                LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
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

            // The key is LANGUAGE_CONSTANT's new value ("en" or "ar") set above, and the stored
            // value is INTENT_LANG as passed.
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, INTENT_LANG);
        } catch (Exception ignored) {

        }

    }

 }
