/*
 * Shows a policy text page, fetched from the server, inside a WebView. When the view is created,
 * the fragment first reapplies the app language from the shared AppConstants.LangId. It then binds
 * the WebView and posts a content request. The Volley callback wraps the returned text in a small
 * HTML page whose direction and alignment follow LangId. The same language step runs again in
 * onDestroy, and each callback stops the spinner that is started just before the request is
 * queued.
 */
package com.garverel.mawaqaa.dash;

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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Policy#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Policy extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Assigned in onViewCreated before the request is queued; the response callback writes the
     * page into it, so it must be bound before callGetContentByScreenID runs.
     */
    private WebView web_view_terms;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * The fragment framework recreates fragments through this no-argument constructor, so any
     * input has to come from the arguments Bundle instead of constructor parameters.
     */
    public Policy() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Policy.
     */
    // TODO: Rename and change types and number of parameters
    public static Policy newInstance(String param1, String param2) {
        // Values go into the arguments Bundle so they survive recreation; onCreate reads them back
        // under the same two keys.
        Policy fragment = new Policy();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without newInstance, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reapplies the language that LangId names once more as the fragment goes away; any LangId
        // other than "1" or "2" leaves the configuration untouched.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

    }

    /**
     * Switches the resource locale to English for "en" and to Arabic for any other value. It
     * records the choice in the "Lang" preferences under "langio" and updates the shared
     * LANGUAGE_CONSTANT and LangId globals ("en" gives "1", anything else "2"). Example:
     * setLanguage("ar") leaves LangId at "2", so the request sends language_ID "2" and the page is
     * built right to left.
     */
    private void setLanguage(String lang) {
        try {
            SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            if (lang.equalsIgnoreCase("en")) {

                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // The Resources object's own Configuration is changed in place and pushed back
                // with updateConfiguration, so strings resolved after this call come from the
                // chosen locale; onConfigurationChanged then hands the changed configuration to
                // this fragment.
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
            // apply() writes "langio" asynchronously. An exception anywhere above skips this save
            // and the one below, but globals assigned before the throw keep their new values.
            editor.apply();
            // The key is the new LANGUAGE_CONSTANT value itself, so "en" is stored under "en" and
            // "ar" under "ar"; a lookup with the same constant returns the language just set.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);

        } catch (Exception ignored) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the request is built, so strings the callbacks resolve, such as the error
        // messages, come from the language LangId names.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

        web_view_terms = view.findViewById(R.id.web_view_terms_policy);
        // Enabled before any page is loaded, so scripts inside the returned content run when the
        // page renders.
        web_view_terms.getSettings().setJavaScriptEnabled(true);

        // Called last because the response writes into web_view_terms, which is bound just above.
        callGetContentByScreenID();
    }

    /**
     * Posts a JSON request to GetContentByScreenID. On status code 1, it renders the first content
     * item's text in the WebView. Another status code shows the server's status message, and any
     * exception thrown inside the handler shows the no-data message.
     */
    private void callGetContentByScreenID() {
        final String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("screenID", 8);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued. If the server never answers, it stays visible until
        // the retry policy gives up and the error listener stops it.
        AppConstants.startSpinwheel(getContext(), false, true);
        // The JSON body carries screen 8 and the current LangId.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetContentByScreenID", response.toString());
                    if (response != null) {
                        // The JSONObject is turned back into text and mapped onto ContactusModel
                        // with Gson, so the model's field mapping must match the response keys.
                        ContactusModel responseMdl = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        if (responseMdl.getStatusCode() == 1) {
                            // Only the first content item is shown. An empty list throws here and
                            // lands in the catch below, which stops the spinner and shows the
                            // no-data message.
                            String policyText = responseMdl.getContent().get(0).getKeyValue();

                            // LangId "2" selects a right-to-left, right-aligned Arabic page, and
                            // every other value gets the left-to-right layout. Both pages use the
                            // app's asset folder as base URL, so relative links and resources in
                            // the text resolve there.
                            if (AppConstants.LangId.equals("2")) {
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html dir=rtl lang=ar><style>p *{line-height:18px; color:#000000;}</style><body style='text-align:right; font-size:15px;font-family:Arial;background-color:transparent; color:#000; '>" + "<p>" + policyText + "</p>" + "</body></html>", "text/html; charset=UTF-8", null, null);

                            } else {
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html><style>p *{line-height:18px; color:#000000;}</style><body style='font-size:15px;font-family:Arial;background-color:transparent; color:#000000;'>" + "<p>" + policyText + "</p>" + "</body></html>", "text/html; charset=UTF-8", null, null);
                            }
                        } else {
                            messagePopUp(responseMdl.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // String.valueOf turns a missing exception message into the text "null" for
                    // the log call.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                    // The string comes from the application context so it resolves even after
                    // detachment, but messagePopUp still needs the fragment to be attached.
                    messagePopUp(MyApplication.getAppContext().getString(R.string.data_empty));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including timeouts and HTTP error statuses, is reported as
                // a missing connection; the raw error body, when present, is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + auth);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Allows up to two retries, and each retry adds twice the current timeout. With a timeout
        // of 10000 ms, the three attempts wait 10, 30 and 90 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsonObjReq);
    }

    private void messagePopUp(String message) {
        try {
            // requireContext() throws when the fragment is no longer attached, for instance when a
            // late network callback arrives; the catch then drops the message instead of crashing.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(requireContext());
            builder1.setMessage(message);
            // Back presses and outside taps cannot close it, so the OK button, which only
            // dismisses, is the single way out.
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    R.string.mok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
