/*
 * Loads a web page given in the "mUrl" argument into a WebView, hides MainActivity's bottom
 * navigation and notification controls while shown, and watches each page load for a payment
 * return URL. When a starting page's URL holds both reference_number and order_no, the two values
 * are pulled from its query and posted to the payment status endpoint. The answer becomes a
 * success or failure message that goes with the transaction id to the thanks screen through the
 * navigation graph. paymentStatusRequested links the WebView callback and the request listeners,
 * so a status request is sent once unless a network error clears it. onResume and onDestroy keep
 * the shared MainActivity controls, layout direction and language state in step with this screen.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetPaymentStatusModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WebAppViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebAppViewFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private WebView wv_app;
    /**
     * Set by the first matching onPageStarted and cleared only by the network error listener.
     * After any server answer, even a failed one, this fragment instance sends no further status
     * request.
     */
    private boolean paymentStatusRequested = false;
    public WebAppViewFragment() {
        // Required empty public constructor
    }

    public static WebAppViewFragment newInstance(String param1, String param2) {
        WebAppViewFragment fragment = new WebAppViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MainActivity's controls are reached through static fields, so they must already be set when
     * this fragment is created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        MainActivity.btn_delete_notification.setVisibility(View.GONE);
    }

    /**
     * Hides the bottom navigation, count label and notification button; onResume hides them again
     * on a return to this screen, and onDestroy brings them back.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.navView.setVisibility(View.GONE);
        MainActivity.lblNotificationCount.setVisibility(View.GONE);
        MainActivity.btn_notification.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_web_app_view, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * The page address comes from the "mUrl" argument, which newInstance does not set, so callers
     * must put it in the bundle themselves. Without it an empty string is loaded; without any
     * arguments getArguments() is null and this throws.
     */
    private void defineView(View view) {
        wv_app=view.findViewById(R.id.wv_app);
        String mUrl = getArguments().getString("mUrl", ""); // 2nd parameter is a default value if the parameter is missing
        Log.e("mUrl",mUrl);
        // Overview mode with a wide viewport lays a page out at its own viewport width and scales
        // it down to fit, and the zoom settings let the user zoom back in.
        wv_app.getSettings().setLoadWithOverviewMode(true);
        wv_app.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_app.setScrollbarFadingEnabled(false);

        wv_app.getSettings().setBuiltInZoomControls(true);
        wv_app.getSettings().setSupportZoom(true);
        wv_app.getSettings().setUseWideViewPort(true);

        wv_app.getSettings().setJavaScriptEnabled(true);
        // Installing a WebViewClient keeps navigation inside this WebView instead of handing links
        // to another app, and gives onPageStarted a look at each URL the WebView starts loading.
        wv_app.setWebViewClient(mWebViewClient);
        wv_app.setWebChromeClient(new WebChromeClient());
        wv_app.loadUrl(mUrl);
        // The static AppConstants.bookAppointment flag is set on each view creation, after the
        // load has been requested.
        AppConstants.bookAppointment = true;
    }
    private WebViewClient mWebViewClient = new WebViewClient() {
        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("URL in start",url);
            // Matches when both names appear anywhere in the URL; the query must follow a '?' and
            // hold at least two '&'-separated parameters. For example,
            // ...?reference_number=1234&order_no=4321 gives First "reference_number=1234" and
            // Second "order_no=4321". With the order reversed, the else branches still give
            // EMPaymentID1 = 1234 and EMPaymentID2 = 4321. Parameters beyond the second are
            // ignored.
            if (url.contains("reference_number")&&url.contains("order_no")){
                String[] url_n = url.split(Pattern.quote("?")); //split the url into path and query
                String LastHalf = url_n[1]; //keep the tail
                String[] queryParams= LastHalf.split("&"); //make tail into array
                String First= queryParams[0]; //reference_number=1234
                String Second= queryParams[1]; //order_no=4321

                // Both start empty and each of the two parameters fills one of them, chosen by its
                // name, so a value that neither parameter supplies is posted as an empty string.
                String EMPaymentID1="";
                String EMPaymentID2="";
                if (First.contains("reference_number")){
                    EMPaymentID1= First.replace("reference_number=","");
                }
                else {
                    EMPaymentID2= First.replace("order_no=","");
                }
                if (Second.contains("order_no")){
                    EMPaymentID2= Second.replace("order_no=","");
                }
                else {
                    EMPaymentID1= Second.replace("reference_number=","");
                }

                Log.e("EMPaymentID1",EMPaymentID2);
                Log.e("EMPaymentID2",EMPaymentID1);
                // onPageStarted can fire for each load of a matching URL; only the first firing
                // sends a status request.
                if (!paymentStatusRequested) {
                    paymentStatusRequested = true;
                    callGetPaymentStatus(EMPaymentID1,EMPaymentID2);
                }
            }
            else {
                // Every page start whose URL lacks either name comes here, including the first
                // load of mUrl; the branch only logs.
                Log.e("KNET Payment","Payment Failed");
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("URL in finish",url);
        }
    };
    /**
     * Posts the two ids with the current language and, once a status answer with a payment object
     * arrives, leaves for the thanks destination. The spinner started here is stopped on every
     * path of both listeners.
     */
    private void callGetPaymentStatus(String EMPaymentID1,String EMPaymentID2) {
        final String url = UrlClass.GetPaymentStatus;
        Log.d("GetPaymentStatus",url);
        JSONObject params = new JSONObject();
        try {
            params.put("reference_number",EMPaymentID1);
            params.put("order_no",EMPaymentID2);
            params.put("language_ID",AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(),false,true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetTutorialsContent", response.toString());
                    // if incoming response is in JSON Object...
                    if (response != null) {
                        Gson gson = new Gson();
                        GetPaymentStatusModel getPaymentStatusModel = gson.fromJson(String.valueOf(response), GetPaymentStatusModel.class);
                        String payment;
                        if (getPaymentStatusModel.getStatusCode() == 1) {
                            // Success needs status code 1 and a result string containing neither
                            // "failed" nor "canceled", matched case-sensitively. A result of
                            // "CAPTURED" with status 1 gives payment_success, and "failed" gives
                            // transaction_failed. Status 0 gives transaction_failed whatever the
                            // result.
                            if (!getPaymentStatusModel.getPayment().getResult().contains("failed")&&!getPaymentStatusModel.getPayment().getResult().contains("canceled")){
                                payment=getString(R.string.payment_success);
                            }
                            else {
                                payment=getString(R.string.transaction_failed);
                            }
                        }
                        else {
                            payment=getString(R.string.transaction_failed);
                        }
                        // The transaction id is read for both outcomes. A null payment object
                        // throws into the catch below, which stops the spinner and shows a
                        // failure message.
                        String Transaction_id=getPaymentStatusModel.getPayment().getTranId();
                        Bundle bundle = new Bundle();
                        bundle.putString("payment",payment);
                        bundle.putString("Transaction_id_2",Transaction_id);
                        // The thanks screen receives the message under "payment" and the id under
                        // "Transaction_id_2". requireView throws if the view is already gone,
                        // which sends control to the catch below.
                        Navigation.findNavController(requireView()).navigate(R.id.action_webAppViewFragment_to_carPaymnetThanks, bundle);
                    } else {
                        AppConstants.stopSpinWheel();
                        String data_empty = getString(R.string.data_empty);
                        messagePopUp(data_empty);
                    }
                } catch (Exception e) {
                    String exception = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", exception);
                    AppConstants.stopSpinWheel();
                    // With the view destroyed no dialog is attempted; with it present, any parsing
                    // or navigation failure is reported as a failed transaction.
                    if (getView() != null) {
                        messagePopUp(getString(R.string.transaction_failed));
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Clearing the flag lets the next page start with the return URL post again; a
                // reply from the server, successful or not, never clears it.
                paymentStatusRequested = false;
                String serverError = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                // Every Volley error, including an HTTP error answer, is shown as the no-internet
                // message, and the raw body is only logged when one arrived.
                messagePopUp(serverError);
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Read when Volley sends the request, so the token is whatever is stored at that
                // moment.
                String APIToken =  SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };
        RequestQueue paymentStatusQueue = MyApplication.getRequestQueue();
        // Two retries with backoff multiplier 2: for an appTimeOut of, say, 10000 ms the attempts
        // wait 10, 30 and 90 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        paymentStatusQueue.add(jsonObjectRequest);
    }

    /**
     * Non-cancelable dialog with one OK button that only dismisses it. If the fragment is
     * detached, requireContext throws and the catch leaves it at a printed stack trace.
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

    @Override
    public void onResume() {
        super.onResume();
        String lang = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        MainActivity.navView.setVisibility(View.GONE);
        MainActivity.lblNotificationCount.setVisibility(View.GONE);
        MainActivity.btn_notification.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // LangId is mapped to the same language, so it keeps its value while the locale and the
        // stored preferences are rewritten.
        super.onDestroy();
        if (AppConstants.LangId.equalsIgnoreCase("1")){
            setLanguage("en");
        }
        else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }
        // A logged-out user gets neither the notification button nor the count label. A logged-in
        // user gets the button back while the label keeps whatever visibility it had, and the
        // bottom navigation returns in both cases.
        if(!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
            MainActivity.btn_notification.setVisibility(View.GONE);
        }
        else {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
        }
        MainActivity.navView.setVisibility(View.VISIBLE);
    }
    /**
     * "en" in any case selects English, and anything else selects Arabic. The locale goes into the
     * shared Resources, LANGUAGE_CONSTANT and LangId are set, and "langio" is written to the
     * "Lang" preferences. The language is also stored under the key LANGUAGE_CONSTANT now holds.
     * Exceptions are swallowed; getResources throws for a detached fragment after
     * LANGUAGE_CONSTANT has already changed.
     */
    private void setLanguage(String language) {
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
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(),AppConstants.LANGUAGE_CONSTANT,language);
        } catch (Exception ignore) {
        }
    }
    /**
     * Posts the stored PatientID, 0 when none is stored, as a patient request and shows the unseen
     * count on MainActivity's badge. A count of 0 hides the label and keeps the button; 3 shows
     * the label with the text "3". A status code other than 1 changes nothing, and requireContext
     * throws at once if the fragment is detached.
     */
    private void UpdateNotificationCount() {

        final String url = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications",url);
        JSONObject params = new JSONObject();
        try {
            params.put("patient_ID",SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            params.put("isPatient",true);
            params.put("language_ID",AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(),false,true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    // A null response would throw on toString here before the check below, and the
                    // catch then only stops the spinner.
                    Log.e("resp_GetAllNationalities", response.toString());
                    // if incoming response is in JSON Object...
                    if (response != null) {
                        Gson gson = new Gson();
                        NotificationModel notificationModel = gson.fromJson(String.valueOf(response), NotificationModel.class);
                        if (notificationModel.getStatusCode() == 1) {
                            int No = notificationModel.getNotSeenCount();
                            if (No == 0) {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(No));
                            }
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        String data_empty = getString(R.string.data_empty);
                        messagePopUp(data_empty);
                    }
                } catch (Exception e) {
                    String exception = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", exception);
                    // Parse failures only stop the spinner; no dialog is shown for this request.
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                String serverError = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                // Network and HTTP errors alike are shown as the no-internet message, with the raw
                // body logged when present.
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
                String APIToken =  SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);

    }

}
