/*
 * Hosts a payment page in a WebView and turns the gateway's return address into a payment-status
 * lookup. onCreateView hides the main activity's bottom navigation and notification controls, and
 * shows the cancel-appointment button. onViewCreated reads the address from the "PaymnetUrl"
 * argument, and DefineView loads it with mWebViewClient attached. Each page start is checked for
 * the reference_number and order_no parameters, which are then posted to the status endpoint. The
 * reply picks the status text that is passed, with the transaction id, to the thanks screen.
 * setLanguage, onStart and onResume keep the locale, the stored language and the layout direction
 * in step with AppConstants.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment screen reached through navigation; it shares state with MainActivity only through that
 * activity's static views and AppConstants.
 */
public class Paymnet_webview extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Bound and configured in DefineView, so it is null until onViewCreated has run.
     */
    private WebView webView_paymnet;
    /**
     * Set from the "PaymnetUrl" argument in onViewCreated; inside onPageStarted the parameter of
     * the same name hides this field.
     */
    private String url;

    public Paymnet_webview() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under param1/param2 only, while onViewCreated reads the payment
     * address under "PaymnetUrl", so a caller must also put that key in the arguments.
     */
    public static Paymnet_webview newInstance(String param1, String param2) {
        Paymnet_webview fragment = new Paymnet_webview();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // These are static views on MainActivity, so they must exist before this fragment's view
        // is created; onDestroy restores the navigation bar and hides the cancel button again.
        MainActivity.navView.setVisibility(View.GONE);
        MainActivity.lblNotificationCount.setVisibility(View.GONE);
        MainActivity.btn_notification.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.VISIBLE);

        return inflater.inflate(R.layout.fragment_paymnet_webview ,container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-applies the locale that matches LangId; setLanguage writes the same LangId back, so
        // "1" stays "1" and any other value leaves the locale untouched.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {

            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

            setLanguage("ar");
        }

        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        MainActivity.navView.setVisibility(View.VISIBLE);

        // This method never shows the notification button or count again; for a signed-out user,
        // or when the flag is absent (default false), it only keeps them gone.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, and String.valueOf turns a missing address into
        // the text "null" for the log line.
        url =  getArguments().getString("PaymnetUrl");
        String checkurl = String.valueOf(url);
        Log.e("emz", checkurl);

        // The locale is set before the view is defined; DefineView repeats the same choice.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {

            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

            setLanguage("ar");
        }

        DefineView(view);

    }

    /**
     * Configures the WebView, attaches the client before loadUrl so the very first page start is
     * also inspected, then starts loading and marks AppConstants.bookAppointment as true.
     */
    private void DefineView(View view) {

        if (AppConstants.LangId.equalsIgnoreCase("1")) {

            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

            setLanguage("ar");
        }

        webView_paymnet =  view.findViewById(R.id.wv_pay);

        // Overview mode zooms out so the page fits the view width, and the scrollbars sit over the
        // content without fading.
        webView_paymnet.getSettings().setLoadWithOverviewMode(true);
        webView_paymnet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_paymnet.setScrollbarFadingEnabled(false);
        webView_paymnet.getSettings().setBuiltInZoomControls(true);
        webView_paymnet.getSettings().setSupportZoom(true);

        // JavaScript is turned on, so scripts on the loaded pages run; WebChromeClient adds
        // default handling for dialogs and progress.
        webView_paymnet.getSettings().setJavaScriptEnabled(true);
        webView_paymnet.setWebViewClient(mWebViewClient);
        webView_paymnet.setWebChromeClient(new WebChromeClient());
        webView_paymnet.loadUrl(url);
        AppConstants.bookAppointment = true;
    }

    // Watches the payment pages for the return URL carrying reference_number and order_no
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Runs for each page start, including redirects, so the status lookup begins as soon as
        // the return address starts loading rather than after it finishes.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("URL in start", url);

            // Both names are searched anywhere in the address, not only in the query part.
            if (url.contains("reference_number") && url.contains("order_no")) {

                // The address needs a '?' and at least two '&'-separated parameters, with the two
                // names being the first two; e.g. "pay/return?reference_number=123&order_no=456"
                // gives PayFortID "123" and EMPaymentID "456".
                String[] urlDetailes = url.split(Pattern.quote("?"));
                urlDetailes[0].toString();
                String[] urlSplittedParameters = urlDetailes[1].split("&");
                String paymentIDCeck1 = urlSplittedParameters[0];
                String paymentIDCeck2 = urlSplittedParameters[1];
                String EMPaymentID = "";
                String PayFortID = "";

                // Either order works: for "order_no=456&reference_number=123" the first parameter
                // goes to EMPaymentID "456" and the second, lacking order_no, gives PayFortID
                // "123".
                if (paymentIDCeck1.contains("reference_number")) {
                    PayFortID = paymentIDCeck1.replace("reference_number=", "");
                } else {
                    EMPaymentID = paymentIDCeck1.replace("order_no=", "");
                }

                if (paymentIDCeck2.contains("order_no")) {
                    EMPaymentID = paymentIDCeck2.replace("order_no=", "");
                } else {
                    PayFortID = paymentIDCeck2.replace("reference_number=", "");
                }

                Log.e("EMPaymentID1", EMPaymentID);
                Log.e("EMPaymentID2", PayFortID);

                // Values are passed exactly as they appear in the address, without any URL
                // decoding.
                callGetPaymentStatus(PayFortID,EMPaymentID);

                      }  else {
                // Reached for every other page start, including the first payment page, and it
                // only logs.
                Log.e("KNET Payment","Payment Failed");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("URL in finish", url);
        }

        // Returns the default answer, so the WebView itself loads every link the payment pages
        // follow.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    /**
     * Posts both ids and the language to the status endpoint; a parsed reply leads to the thanks
     * screen, while a network error shows the no-connection popup and leaves the user on the
     * WebView.
     */
    private void callGetPaymentStatus(String PayFortID,String EMPaymentID) {
        String paymentStatusUrl = UrlClass.GetPaymentStatus;
        Log.d("GetPaymentStatus", paymentStatusUrl);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put( "reference_number",PayFortID);
            jsonBody.put( "order_no",EMPaymentID);
            // language_ID goes out as the string in LangId ("1" or "2"), not as a number.
            jsonBody.put( "language_ID",AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner is stopped in each outcome below: success, exception and Volley error.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, paymentStatusUrl, jsonBody,
                response -> {

                    try {
                        AppConstants.stopSpinWheel();
                        Log.e("resp_GetTutorialsContent", response.toString());
                        if (response != null) {

                            GetPaymentStatusModel getPaymentStatusModel;
                            Gson gson = new Gson();
                            getPaymentStatusModel = gson.fromJson(String.valueOf(response), GetPaymentStatusModel.class);

                            String PayStatut = "";
                            // Status code 1 with a result lacking "failed" and "canceled" gives
                            // payment_success, e.g. "captured"; code 1 with "failed", or any other
                            // code, gives transaction_failed. String.contains matches case
                            // exactly.
                            if (getPaymentStatusModel.getStatusCode() == 1) {

                                // A null payment object with code 1 throws here; the catch below
                                // then only logs and stops the spinner, so no navigation happens.
                                if (getPaymentStatusModel.getPayment().getResult().contains("failed") || getPaymentStatusModel.getPayment().getResult().contains("canceled")) {
                                    PayStatut =   getString(R.string.transaction_failed);
                                } else {
                                    PayStatut =   getString(R.string.payment_success);
                                }
                            } else {
                                PayStatut = getString(R.string.transaction_failed);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("statuts", PayStatut);
                            // The transaction id is read from the payment object whenever one
                            // came back, whatever the status code was.
                            bundle.putString("Transaction_id", getPaymentStatusModel.getPayment() != null ? getPaymentStatusModel.getPayment().getTranId() : null);

                            // requireView and getString throw once the fragment is detached; those
                            // exceptions land in the catch below.
                            Navigation.findNavController(requireView()).
                                    navigate(R.id.action_paymnet_webview_to_carPaymnetThanks, bundle);

                        } else {
                            AppConstants.stopSpinWheel();
                            messagePopUp(getString(R.string.data_empty));
                        }
                    } catch (Exception e) {
                        String message = String.valueOf(e.getLocalizedMessage());
                        Log.e("Exception", message);
                        AppConstants.stopSpinWheel();
                    }
                },
                error -> {
                    // Every Volley error, including timeouts and HTTP error statuses, shows the
                    // same no-connection text; the server's error body is only logged when one
                    // came back.
                    AppConstants.stopSpinWheel();
                    messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        Log.d("jsonError", jsonError);
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are built when Volley sends the request, so the current stored APIToken
                // is used on each attempt.
                String apiToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + apiToken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to two retries with a backoff multiplier of 2: if appTimeOut were 10000 ms, the
        // attempts would wait 10 s, 30 s and 90 s, and the POST may reach the server up to three
        // times.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Shows a non-cancelable dialog that only its OK button closes; when the fragment is detached,
     * requireContext throws and the catch skips the dialog.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
            dialogBuilder.setMessage(message)

                    .setCancelable(false)

                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());

            AlertDialog alert = dialogBuilder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than "en" (ignoring case) selects Arabic. Each call updates the shared
     * Resources configuration, LANGUAGE_CONSTANT, LangId, "langio" in the "Lang" preferences, and
     * a preference whose key is the new LANGUAGE_CONSTANT, e.g. "ar" is stored under "ar".
     */
    private void setLanguage(String language) {
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences langPref = context.getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = langPref.edit();

            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                // getResources needs the fragment to be attached; otherwise the exception is
                // swallowed below and only the steps before it stay applied.
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);

                // Passes the updated configuration through the fragment's own change hook right
                // away.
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

            // apply writes the "Lang" preferences in the background; the second store goes through
            // SharedPrefsUtils.
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);

        } catch (Exception ex) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The key is the current LANGUAGE_CONSTANT, so after setLanguage("ar") this reads key
        // "ar", gets "ar" and sets right-to-left; values other than "ar" or "en" leave the
        // direction unchanged.
        String lang = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar"))
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (lang.equalsIgnoreCase("en"))
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Same direction logic as onResume, so it is applied both when the screen starts and every
        // time it resumes.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar"))
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (lang.equalsIgnoreCase("en"))
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Fetches the unseen notification count and updates MainActivity's badge; a status code other
     * than 1 changes nothing on screen.
     */
    private void UpdateNotificationCount() {
        String notificationsUrl = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", notificationsUrl);

        JSONObject jsonBody = new JSONObject();


        try {
            // A missing PatientID is sent as 0.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, notificationsUrl, jsonBody,
                response -> {
                    try {
                        AppConstants.stopSpinWheel();
                        Log.e("resp_GetAllNationalities", response.toString());
                        if (response != null) {

                            NotificationModel notificationModel;
                            Gson gson = new Gson();
                            notificationModel = gson.fromJson(String.valueOf(response), NotificationModel.class);

                            if (notificationModel.getStatusCode() == 1) {


                                // A count of 0 hides the badge but keeps the button; a count of 3
                                // shows both, with the badge reading "3".
                                if (notificationModel.getNotSeenCount() == 0) {
                                    MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                    MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                } else {
                                    MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                    MainActivity.btn_notification.setVisibility(View.VISIBLE);

                                    MainActivity.lblNotificationCount.setText(Integer.toString(notificationModel.getNotSeenCount()));
                                }

                            }

                        } else {
                            AppConstants.stopSpinWheel();
                            messagePopUp(getString(R.string.data_empty));
                        }
                    } catch (Exception e) {
                        Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        AppConstants.stopSpinWheel();
                    }
                },
                error -> {
                    // Error handling matches callGetPaymentStatus: the same popup, with the
                    // server's body logged only when present.
                    AppConstants.stopSpinWheel();
                    messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        Log.d("jsonError", jsonError);
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String apiToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + apiToken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Uses the same timeout, retry count and backoff as the status request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
}
