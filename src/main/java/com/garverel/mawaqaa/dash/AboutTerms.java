/*
 * Shows a block of server-provided HTML text inside a WebView. Once the view exists, onViewCreated
 * reapplies the current app language through setLanguage, enables JavaScript on the WebView and
 * calls callGetContentByScreenID, which POSTs a screen and language request through the app's
 * shared Volley queue. The reply is parsed with Gson. On success its first content entry is
 * wrapped in a styled HTML page and loaded, and any other outcome is reported with messagePopUp.
 * The global AppConstants.LangId and LANGUAGE_CONSTANT values are both read and rewritten here, so
 * the language applied also affects the rest of the app.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutTerms extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Assigned in onViewCreated before the request is queued, because the response listener writes
     * the page into it.
     */
    private WebView web_view_terms;

    /**
     * Puts both strings into the arguments bundle, so they survive the framework recreating the
     * fragment and are read back in onCreate.
     */
    public static AboutTerms newInstance(String param1, String param2) {
        AboutTerms fragment = new AboutTerms();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view ;
        view = inflater.inflate(R.layout.fragment_about_terms, container, false);



        return view ;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // LangId "1" maps to English and "2" to Arabic, and any other value leaves the resource
        // locale untouched. Doing this first means later getString calls in this fragment, such as
        // the no-data text, use the matching locale.
        if (AppConstants.LangId.equalsIgnoreCase("1")){
            setLanguage("en");
        } else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }

        web_view_terms = (WebView)  view.findViewById(R.id.iweb_view_terms);
        // JavaScript is switched on before any content is loaded, so scripts inside the returned
        // HTML can run.
        web_view_terms.getSettings().setJavaScriptEnabled(true);
        callGetContentByScreenID();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reapplies the same mapping as onViewCreated. setLanguage writes LangId back unchanged,
        // so only the locale and the stored preferences are refreshed.
        if (AppConstants.LangId.equalsIgnoreCase("1")){
            setLanguage("en");
        } else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }
    }

    /**
     * Sends one POST per call. The spinner started here is stopped on every listener path:
     * success, server status, null reply, exception and network error.
     */
    private void callGetContentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("screenID", 20);
            // language_ID carries the current LangId, which onViewCreated has just reapplied.
            jsonObject.put("language_ID", AppConstants.LangId);
            jsonObject.put("language_ID", AppConstants.LangId);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetContentByScreenID", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                // Gson maps the JSON text onto ContactusModel, and fields absent
                                // from the reply keep their default values.
                                ContactusModel result = gson.fromJson(String.valueOf(response), ContactusModel.class);

                                // Status code 1 is the only success value. Any other code shows
                                // the server's own status message instead of content.
                                if (result.getStatusCode() == 1) {

                                    // Only the first content entry's KeyValue is rendered. If the
                                    // list is empty, get(0) throws and the catch below shows the
                                    // no-data message. The asset base URL lets relative links in the
                                    // HTML resolve against the app's assets.
                                    web_view_terms.loadDataWithBaseURL("file:///android_asset/",
                                            "<html><style>p *{line-height:18px; color:#000000;}</style><body style='font-size:15px;font-family:Arial;background-color:transparent; color:#000000;'>"+"<p>"+
                                                    result.getContent().get(0).getKeyValue()+"</p>"+
                                                    "</body></html>"
                                            , "text/html; charset=UTF-8", null, null);
                            
                                } else {
                                    messagePopUp(result.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any exception in parsing or rendering lands here and shows the
                            // generic no-data text. The application context is used for that
                            // string lookup, so it does not go through the fragment.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                            messagePopUp(MyApplication.getAppContext().getString(R.string.data_empty));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, whether timeout, HTTP error or no connection,
                        // shows the same no-internet message. The server's error body, if any, is
                        // only logged.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            Log.d("jsonError", new String(response.data));
                        }
                    }
                }
        ) {
            // Volley calls this when it sends the request, so the token is read at send time, not
            // when the request object is built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                // The stored API token is sent as a bearer credential with the content request.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // The queue is shared app-wide through MyApplication, not created per fragment.
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The timeout is AppConstants.appTimeOut milliseconds, with up to two retries and a
        // backoff multiplier of 2. Volley adds timeout times multiplier on each retry, so a
        // timeout T becomes 3T and then 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a dialog that cannot be cancelled and that only its OK button closes. requireContext
     * throws when the fragment is detached, and the catch swallows that, so no dialog appears.
     */
    private void messagePopUp(String msg_alert) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(requireContext());
            builder1.setMessage(msg_alert)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(@SuppressLint("RTLHardcoded")final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps "en" to English and every other code to Arabic, then updates the shared AppConstants
     * fields, the resource locale and two stored preferences.
     */
    @SuppressLint("ApplySharedPref")
    private void setLanguage(String lCode) {
        try {
            // The preferences file "Lang" holds the chosen code under the key "langio".
            SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (lCode.equalsIgnoreCase("en")) {
                // LANGUAGE_CONSTANT is set first. If getResources throws because the fragment is
                // detached, the catch ends the method with this field changed but LangId and the
                // preferences not yet written.
                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                // Changes the locale of this context's Resources in place, and
                // onConfigurationChanged then hands the new configuration to the fragment.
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
            // apply commits the edit in memory at once and writes it to disk in the background.
            editor.apply();

            // The key is the language code itself, so "en" is stored under key "en" and "ar" under
            // key "ar".
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lCode);

        } catch (Exception ignore) {
        }
    }
}
