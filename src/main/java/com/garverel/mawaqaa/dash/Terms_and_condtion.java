/*
 * Fragment that fetches terms-and-conditions content from the server and renders it in a WebView.
 * onViewCreated binds the WebView and then calls callGetContentByScreenID, which posts a fixed
 * screen ID together with AppConstants.LangId. The success listener wraps the first content item
 * in a styled HTML page, laid out right to left when LangId is "2", while server status failures,
 * parse errors and network errors surface through messagePopUp. The view must be bound before the
 * request goes out, because the response writes straight into web_view_terms.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Terms_and_condtion extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys used by newInstance; onCreate copies their values into mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";


    /**
     * Bound in onViewCreated; the response listener writes into it, so it has to be set before the
     * request is sent.
     */
    private WebView web_view_terms;
    private String mParam1;
    private String mParam2;


    /**
     * The framework needs a public no-argument constructor to recreate fragments; arguments go
     * through newInstance instead.
     */
    public Terms_and_condtion() {
    }


    /**
     * Puts the values in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, rather than in fields.
     */
    public static Terms_and_condtion newInstance(String param1, String param2) {
        Terms_and_condtion fragment = new Terms_and_condtion();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms_and_condtion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        web_view_terms = view.findViewById(R.id.web_view_terms);
        web_view_terms.getSettings().setJavaScriptEnabled(true);


        callGetContentByScreenID();

    }

    /**
     * Builds the POST body, starts the spinner and queues the request. Every listener path,
     * success, caught exception and network error alike, stops the spinner again.
     */
    private void callGetContentByScreenID() {
        String GetContentByScreenID_Url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", GetContentByScreenID_Url);
        JSONObject GetContentByScreenID_json = new JSONObject();
        try {
            GetContentByScreenID_json.put("screenID", 7);
            // LangId is "1" or "2" as set by Splash.setLanguage, so the content comes back in the
            // app's current language.
            GetContentByScreenID_json.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        // Request the terms and conditions content
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                GetContentByScreenID_Url, GetContentByScreenID_json, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetContentByScreenID", response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        ContactusModel contactusModel = gson.fromJson(String.valueOf(response), ContactusModel.class);
                        // A status code of 1 is the success case, and only the first content item
                        // is shown. An empty content list throws into the catch below, which stops
                        // the spinner and shows the no-data message.
                        if (contactusModel.getStatusCode() == 1) {
                            String mData = contactusModel.getContent().get(0).getKeyValue();
                            if (AppConstants.LangId.equals("2")) {
                                // Replaces every occurrence of "left" with "right", so an inline
                                // "text-align:left" becomes "text-align:right"; it is a plain text
                                // match, so the word is replaced anywhere in the content.
                                String replaceed = mData.replace("left", "right");
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html dir=rtl lang=ar><style>p *{" +
                                        "line-height:22px; color:#000000;}</style><body style='text-align:right; font-size:15px;font-family:Arial;background-color:transparent;" +
                                        " color:#000; '><p>" + replaceed + "</p></body></html>", "text/html; charset=UTF-8", null, null);
                            } else {
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html><style>p *{" +
                                        "line-height:22px; color:#000000;}</style><body style=' font-size:15px;font-family:Arial;background-color:transparent;" +
                                        " color:#000; '><p>" + mData + "</p></body></html>", "text/html; charset=UTF-8", null, null);
                            }
                        } else {
                            // Any status other than 1 shows the server's own status message in the
                            // dialog.
                            messagePopUp(contactusModel.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                    // Uses the application context because getString on a detached fragment
                    // throws; a throw from requireContext inside messagePopUp is caught there.
                    messagePopUp(MyApplication.getAppContext().getString(R.string.data_empty));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Network failure or timeout after all retries: the spinner stops and a
                // no-connection dialog appears, leaving the WebView empty.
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
                String auth_token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + auth_token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();

        // Same policy as the splash screen: 2 retries, each adding twice the current timeout, so
        // with appTimeOut T the attempts wait T, 3T and 9T.
        RetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2);
        jsonObjReq.setRetryPolicy(policy);
        // Adding JsonObject request to request queue
        requestQueue.add(jsonObjReq);

    }

    /**
     * Shows a modal dialog with one dismiss button; setCancelable(false) stops the back key
     * closing it, and exceptions while building or showing it are caught and printed.
     */
    private void messagePopUp(String mess) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(mess).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
