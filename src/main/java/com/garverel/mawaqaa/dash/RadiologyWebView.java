/*
 * Shows a patient's radiology viewer in a WebView after two chained requests. onViewCreated
 * reapplies the app language from AppConstants.LangId, finds the WebView, and sends a GET that
 * checks whether the stored patient has radiology data. A true status triggers a POST that returns
 * a viewer address, while a false status navigates to a thanks destination. Only a Status_Code of
 * 1 from the second call configures the WebView and loads that address. Every other outcome ends
 * in a modal message or a logged exception. Both calls share the spinner in AppConstants and the
 * request queue in MyApplication, and onDestroy reapplies the language a second time.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetRadiologyModel;
import com.garverel.mawaqaa.dash.models.RadiologyValidateDataModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RadiologyWebView extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate. They stay null when the fragment is created
     * without newInstance.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Assigned in onViewCreated before the validation request is queued, so the later success
     * handler finds it set.
     */
    private WebView radiology_webView;

    /**
     * The framework recreates fragments through this no-argument constructor, so inputs must go
     * through the arguments bundle built in newInstance.
     */
    public RadiologyWebView() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RadiologyWebView.
     */
    public static RadiologyWebView newInstance(String param1, String param2) {
        RadiologyWebView fragment = new RadiologyWebView();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive fragment recreation and are read back in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the title into a static TextView held by MainActivity, so that field must already be
     * initialised when this fragment is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bottom Menu Bar Page Title
        MainActivity.tv_page_title.setText(getString(R.string.title_radiology));
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_radiology_webview, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the constructor was called directly, in which case both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // LangId 1 selects English and 2 selects Arabic. Any other value leaves the locale as it
        // is. The layout is already inflated here, so the change affects strings fetched later,
        // such as popup messages.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

        // Must run before the request below, because the request's success path configures this
        // WebView.
        radiology_webView = view.findViewById(R.id.radiology_webView);

        // Radiology Call
        RadiologyValidateData();
    }

    // onDestroy()
    @Override
    public void onDestroy() {
        // Reapplies the language with the same LangId mapping as onViewCreated. setLanguage writes
        // the same id back, so this step leaves LangId unchanged.
        super.onDestroy();

        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

    }

    // Radiology WebView Client
    private final WebViewClient mWebViewClient = new WebViewClient() {

        // Start and finish only log the URL. Setting any WebViewClient keeps links followed inside
        // this WebView instead of handing them to a browser.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("URL in start", url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("URL in finish", url);

        }

    };

    // Radiology Validate Data Api Call
    private void RadiologyValidateData() {
        // When no PatientID is stored the value falls back to 0, and String.valueOf turns it into
        // text such as 0 for the query parameter.
        String radiologyPatientId = String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        Log.i("radiologyPatientId", radiologyPatientId);
        String radiologyValidateDataUrl = "https://dic.hospital.example:4433/DASH_API/ValidateData?patient_id=" + radiologyPatientId;

        Log.i("RadiologyValidateData", radiologyValidateDataUrl);
        AppConstants.startSpinwheel(getContext(), false, true);

        // A GET with a null body, so the patient id travels only in the query string.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, radiologyValidateDataUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_RadiologyValidateData", response.toString());

                    if (response != null) {

                        RadiologyValidateDataModel radiologyValidateDataModel = new Gson().fromJson(String.valueOf(response), RadiologyValidateDataModel.class);
                        // getStatus returns a boolean. True chains into GetRadiologyUrl, which
                        // starts its own spinner. False follows the navigation action to the
                        // thanks screen. requireView throws if the view is gone by then, and the
                        // catch below absorbs that.
                        if (radiologyValidateDataModel.getStatus()) {
                            GetRadiologyUrl();
                        } else {
                            // Radiology_to_Thanks
                            Navigation.findNavController(requireView()).navigate(R.id.action_RadiologyWebView_to_thanksRadiology);
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server error statuses, shows the no-internet
                // message. The server body, when present, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            /*Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences when Volley builds the headers, which happens
                // after this method returns.
                String tokenPass = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + tokenPass);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The first attempt waits appTimeOut ms. Two retries with multiplier 2 give timeouts of T,
        // 3T and 9T ms, so there are at most three attempts.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    // Radiology GetPhilipsURL
    private void GetRadiologyUrl() {

        // The second step, reached only after a true validation status. It posts PatientID, which
        // is 0 if none is stored, and a Status_Code of 1 means the viewer address is in the URL
        // field.
        String getPhilipsUrl = UrlClass.GetPhilipsURL;

        Log.i("GetPhilipsURL", getPhilipsUrl);

        // Body
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("PatientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("GetPhilipsURL_Body", jsonBody.toString());

        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getPhilipsUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetPhilipsURL", response.toString());

                    if (response != null) {

                        GetRadiologyModel getRadiologyModel = new Gson().fromJson(String.valueOf(response), GetRadiologyModel.class);
                        // status code 1 means success
                        if (getRadiologyModel.getStatus_Code() == 1) {

                            // Settings are applied only on success, right before loading. Overview
                            // mode zooms out to the page width, built-in zoom is enabled, and
                            // scroll bars overlay the content without fading. JavaScript and DOM
                            // storage are switched on for the loaded page.
                            radiology_webView.getSettings().setLoadWithOverviewMode(true);
                            radiology_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                            radiology_webView.setScrollbarFadingEnabled(false);
                            radiology_webView.getSettings().setBuiltInZoomControls(true);
                            radiology_webView.getSettings().setSupportZoom(true);
                            radiology_webView.getSettings().setJavaScriptEnabled(true);
                            radiology_webView.getSettings().setDomStorageEnabled(true);
                            radiology_webView.setWebViewClient(mWebViewClient);
                            radiology_webView.setWebChromeClient(new WebChromeClient());

                            String radiologyUrl = getRadiologyModel.getURL();
                            Log.i("radiologyUrl", radiologyUrl);
                            // loadUrl returns immediately and loads asynchronously, and
                            // mWebViewClient logs progress as the page starts and finishes.
                            radiology_webView.loadUrl(radiologyUrl);

                        } else {
                            // A reply with any code other than 1 shows the server's own status
                            // message in the popup.
                            messagePopUp(getRadiologyModel.getStatus_Message());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // As in the validation call, any network or server error shows the no-internet
                // message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            /*Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String tokenPass = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + tokenPass);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Uses the same retry schedule as the validation request, with timeouts of T, 3T and 9T
        // ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    // Message Pop Up
    private void messagePopUp(String message) {

        // requireContext throws IllegalStateException once the fragment is detached. The catch
        // then prints the trace and no dialog appears. Because of setCancelable(false), only the
        // OK button closes the dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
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

    // Set Language method
    private void setLanguage(String lang) {
        // Any value other than en, compared case-insensitively, selects Arabic. Each branch sets
        // the resources' locale, calls onConfigurationChanged, stores the choice under langio in
        // the Lang preferences, and resets AppConstants.LangId to match.
        try {
            SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // The Configuration from getConfiguration is changed in place and then passed to
                // updateConfiguration, so later resource lookups use the new locale.
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {

                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";

            }
            // apply writes the Lang preferences asynchronously. The next write stores lang under a
            // key named by LANGUAGE_CONSTANT itself, so choosing Arabic stores ar under the key
            // ar.
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);

        } catch (Exception e) {

        }

    }

}
