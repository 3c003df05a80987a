/*
 * Fetches one block of server-side HTML for a fixed screen and shows it in a WebView.
 * onViewCreated first reapplies the locale that matches the shared AppConstants.LangId. It then
 * enables JavaScript on the WebView and calls callGetData, whose Volley POST either loads the
 * content or reports a problem through messagePopUp. setLanguage changes process-wide state: the
 * app Resources locale, the static AppConstants language fields and two preference stores, so its
 * effect outlives this fragment. onDestroy repeats the same locale step when the fragment goes
 * away.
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Vision_Mission_CoreValues extends Fragment {
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private WebView web_view_terms;

    public Vision_Mission_CoreValues() {
        // Required empty public constructor
    }

    /**
     * Keeps both strings in the arguments bundle rather than in fields, because the framework
     * re-creates fragments through the empty constructor and only the bundle survives that.
     */
    public static Vision_Mission_CoreValues newInstance(String param1, String param2) {
        Vision_Mission_CoreValues fragment = new Vision_Mission_CoreValues();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vision_mission, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // LangId "1" selects English and "2" Arabic; any other value skips setLanguage and leaves
        // the current locale in place. Running this before callGetData means the dialogs raised by
        // the request resolve their strings in that locale.
        if (AppConstants.LangId.equalsIgnoreCase("1")){
            setLanguage("en");
        }
        else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }

        web_view_terms = view.findViewById(R.id.iweb_view_terms);
        // JavaScript is on, so scripts inside the HTML returned by the server can run.
        web_view_terms.getSettings().setJavaScriptEnabled(true);
        // The request is sent each time the view is created, so coming back to this fragment from
        // the back stack fetches the content again.
        callGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setLanguage maps "en" back to LangId "1" and "ar" to "2", so this leaves LangId as it
        // was and only rewrites the locale and the stored preferences.
        if (AppConstants.LangId.equalsIgnoreCase("1")){
            setLanguage("en");
        }
        else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }
    }

    private void callGetData() {
        final String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID",url);
        JSONObject params = new JSONObject();
        try {
            // The screen identifier is a fixed value; language_ID carries the current LangId
            // string so the server answers in the active language.
            params.put("screenID",42);
            params.put("language_ID",AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every path in both listeners below calls stopSpinWheel, so the spinner started here is
        // closed whichever way the request ends.
        AppConstants.startSpinwheel(getContext(),false,true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
           public void onResponse(JSONObject response) {
               try {
                   AppConstants.stopSpinWheel();
                   Log.e("resp_GetContentByScreenID", response.toString());
                   // if incoming response is in JSON Object...
                   if (response != null) {
                       Gson gson = new Gson();
                       // Gson maps the JSON text onto ContactusModel by field name; anything the
                       // JSON lacks stays at the model's defaults.
                       ContactusModel contactusModel = gson.fromJson(String.valueOf(response), ContactusModel.class);
                       // Status code 1 is the only success value; any other code shows the
                       // server's own status message instead of content.
                       if (contactusModel.getStatusCode() == 1) {
                           // Only the first content entry is shown, and its KeyValue goes into the
                           // HTML unescaped, so server markup renders as is. The assets base URL
                           // makes relative references resolve against the app's assets. An empty
                           // content list throws and lands in the catch below, which stops the
                           // spinner and shows the no-data message.
                           web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html><style>p *{line-height:18px; color:#000000;}</style><body style='font-size:15px;font-family:Arial;background-color:transparent; color:#000000;'><p>" + contactusModel.getContent().get(0).getKeyValue() + "</p></body></html>", "text/html; charset=UTF-8", null, null);
                       } else {
                           messagePopUp(contactusModel.getStatusMessage());
                       }
                   } else {
                       AppConstants.stopSpinWheel();
                       String data_empty = getString(R.string.data_empty);
                       messagePopUp(data_empty);
                   }
               } catch (Exception e) {
                   String exception = String.valueOf(e.getLocalizedMessage());
                   Log.e("Exception", exception);
                   AppConstants.stopSpinWheel();
                   // The text is read through the application context, and messagePopUp catches
                   // its own failures, so a fragment that is no longer attached gets no dialog
                   // rather than a crash.
                   messagePopUp(MyApplication.getAppContext().getString(R.string.data_empty));
               }
           }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including an HTTP error answer from the server, is reported
                // as the no-internet message; the raw response body is only logged when one
                // arrived.
                String serverError = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(serverError);
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // getHeaders runs when Volley sends the request, so the token is read from
                // preferences at that moment, not when the request was built.
                String APIToken =  SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with a backoff multiplier of 2. Volley grows the timeout by timeout times
        // multiplier on each retry, so an appTimeOut of, for example, 10000 ms gives attempts of
        // 10, 30 and 90 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Shows a dialog that can only be closed by its single OK button, which just dismisses it.
     * requireContext throws once the fragment is detached; the catch turns that into a logged
     * stack trace and no dialog.
     */
    private void messagePopUp(String pop) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(pop)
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

    /**
     * "en" in any case selects English; every other string selects Arabic. The preference written
     * at the end uses the value just assigned to LANGUAGE_CONSTANT as its key, so for the "en" and
     * "ar" passed here English is stored as "en" under the key "en" and Arabic as "ar" under "ar".
     */
    private void setLanguage(String language) {
        // Any exception is swallowed. getResources throws for a detached fragment, and that
        // happens after LANGUAGE_CONSTANT is set but before LangId and the preferences are, in
        // which case only LANGUAGE_CONSTANT has changed.
        try {
            SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if(language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                // updateConfiguration pushes the new locale into the shared Resources, so later
                // getString calls through them return text in that language; the fragment's
                // onConfigurationChanged is then invoked by hand with the same configuration.
                resources.updateConfiguration(configuration, dm);
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            }
            else{
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, dm);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the "Lang" file in the background, while the in-memory preferences see
            // "langio" at once.
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(),AppConstants.LANGUAGE_CONSTANT,language);
        } catch (Exception ignore) {
        }
    }


}
