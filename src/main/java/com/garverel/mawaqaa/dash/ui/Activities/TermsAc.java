/*
 * Shows HTML content from the server in a WebView. The screen ID from the "screen_number" extra is
 * posted with the current LangId, and Gson parses the reply into ContactusModel. The first content
 * item's text is then wrapped in a styled HTML page; failures go to a modal dialog, and the close
 * button just finishes the activity.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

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

public class TermsAc extends AppCompatActivity {
    /**
     * Filled once per load by contentByScreenID; nothing else writes to it.
     */
    private WebView web_view_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).hide();
        // Window direction follows the saved language preference, while the HTML wrapper below
        // follows AppConstants.LangId. The two agree when both were set from the same choice, as
        // LanguageActivity does.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_terms_ac);

        web_view_terms = findViewById(R.id.web_view_terms);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing "screen_number" extra falls back to 0, which is still sent to the server as
        // screenID.
        contentByScreenID(getIntent().getIntExtra("screen_number", 0));
    }

    /**
     * Posts screenID and language_ID with a bearer token read at send time. Volley's listeners
     * then render or report the reply on the main thread.
     */
    private void contentByScreenID(int screenNumber) {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenID", screenNumber);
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
                        // The reply is turned back into text for Gson. When getStatusCode() is not
                        // 1, the message from getStatusMessage() is shown instead of content.
                        ContactusModel contactusModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        if (contactusModel.getStatusCode() == 1) {
                            // Only the first content item is used; an empty or null content list
                            // throws here, and the catch shows the data_empty popup.
                            String mData = contactusModel.getContent().get(0).getKeyValue();
                            // LangId "2" selects a right-to-left Arabic wrapper that right-aligns
                            // the body and replaces every "left" in the content with "right", so
                            // "text-align:left" becomes "text-align:right". Any other value gets a
                            // left-to-right wrapper with the same font, size and line height.
                            if (AppConstants.LangId.equals("2")) {
                                // The asset base URL lets relative links and images in the content
                                // resolve against the app's assets folder.
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html dir=rtl lang=ar><style>p *{" +
                                        "line-height:22px; color:#000000;}</style><body style='text-align:right; font-size:15px;font-family:Arial;background-color:transparent;" +
                                        " color:#000; '><p>" + mData.replace("left", "right") + "</p></body></html>", "text/html; charset=UTF-8", null, null);
                            } else {
                                web_view_terms.loadDataWithBaseURL("file:///android_asset/", "<html><style>p *{" +
                                        "line-height:22px; color:#000000;}</style><body style=' font-size:15px;font-family:Arial;background-color:transparent;" +
                                        " color:#000; '><p>" + mData + "</p></body></html>", "text/html; charset=UTF-8", null, null);
                            }
                        } else {
                            messagePopUp(contactusModel.getStatusMessage());
                        }
                    } else {
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.data_empty));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Any Volley failure, including HTTP error statuses and timeouts, shows the
                // no-connection message and only logs the response body.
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
                String token = SharedPrefsUtils.getStringPreference(TermsAc.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With appTimeOut t and a multiplier of 2, Volley waits t, then 3t, then 9t across the
        // first try and its two retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows a dialog that cannot be cancelled, with a single button that dismisses it; exceptions
     * while showing it are printed, not thrown.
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
