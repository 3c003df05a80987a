/*
 * Runs the payment step of a booking: a WebView loads the payment page, and each page start is
 * checked for a return URL carrying order_no and reference_number, which are passed to the
 * thank-you screen chosen by the Coming_From argument. In parallel a settings request supplies a
 * timeout in minutes that drives a countdown sending the user home, and every exit path cancels
 * that shared countDownTimer. Appointments and admissions also get cancel handling from the
 * toolbar button and the back key. MainActivity's static widgets are hidden while this is shown
 * and restored on cancel, timeout or destroy.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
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
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.ui.Activities.GetGeneralSettingsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Checkout#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Checkout extends Fragment {

    /**
     * Argument keys filled only by newInstance; the rest of the fragment reads its inputs under
     * other keys such as Coming_From, PaymnetUrl, patientId, orderId and admission_requestId.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "CheckoutActivity";
    private String mParam1;
    private String mParam2;
    /**
     * Null until the general settings response arrives and starts it, so each cancel of it in this
     * class is guarded by a null check.
     */
    public CountDownTimer countDownTimer;
    private WebView webView_paymnet;
    /**
     * Payment page address from the PaymnetUrl argument; inside the WebView client the url
     * parameter of onPageStarted shadows it.
     */
    private String url;
    /**
     * Patient id from the arguments, 0 when absent because Bundle.getInt defaults to 0; it is
     * forwarded to each thank-you screen that receives a bundle.
     */
    private int patientId;
    /**
     * Stays 0 unless Coming_From is Diet, in which case it holds the orderId argument and is
     * passed on as diet_order_id.
     */
    public Integer diet_order_id = 0;
    /**
     * Timeout in minutes as text from the settings response; it is parsed to an Integer only when
     * the countdown is built.
     */
    private String AppointmentTimeout;
    /**
     * Shows the remaining time as mm:ss, set once per second by the countdown.
     */
    private TextView timerView;

    public Checkout() {

    }

    /**
     * Puts only param1 and param2 into the arguments; onCreateView, onViewCreated and the WebView
     * client also read Coming_From, PaymnetUrl and the ids, so callers must supply those keys too.
     */
    public static Checkout newInstance(String param1, String param2) {
        Checkout fragment = new Checkout();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //translate
        String language= SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // Reads the stored language before any view exists and sets the window's layout direction
        // from it; a value other than ar or en leaves the direction unchanged, and a null
        // preference would make equalsIgnoreCase throw.
        if(language.equalsIgnoreCase("ar")){
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else if(language.equalsIgnoreCase("en")){
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        //translate
        if (getArguments() != null) {
            // The two param values are kept from the factory's arguments when they are present.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the shared MainActivity bottom navigation and toolbar buttons while checkout is
        // shown; onDestroy, the timer's onFinish and both cancel responses make them visible
        // again.
        MainActivity.navView.setVisibility(View.GONE);
        MainActivity.lblNotificationCount.setVisibility(View.GONE);
        MainActivity.btn_notification.setVisibility(View.GONE);
        MainActivity.btn_language.setVisibility(View.GONE);
        // Coming_From must be present here, since each check below calls equalsIgnoreCase on it
        // and a null value would throw.
        Log.i("Coming_From", getArguments().getString("Coming_From"));
        // Only appointments and admissions can be cancelled from this screen, so only they get the
        // cancel button; any other Coming_From value leaves the button's visibility as it already
        // was.
        if (getArguments().getString("Coming_From").equalsIgnoreCase("Ambulance")
                || getArguments().getString("Coming_From").equalsIgnoreCase("SickLeave")
                || getArguments().getString("Coming_From").equalsIgnoreCase("WalkIn")
                || getArguments().getString("Coming_From").equalsIgnoreCase("Diet")) {
            MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        } else if (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")
                || getArguments().getString("Coming_From").equalsIgnoreCase("Admission")) {
            MainActivity.btn_cancel_appointment.setVisibility(View.VISIBLE);
        }
        MainActivity.tv_page_title.setText("");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_checkout, container, false);
    }

    //destroy fragment then reload the main layout
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreateView hid; the notification button returns only for a logged-in user,
        // and that user's unseen count is fetched again from the server.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        MainActivity.navView.setVisibility(View.VISIBLE);
        MainActivity.btn_language.setVisibility(View.VISIBLE);
        Boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        if (isLoggedIn) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            // Runs while the fragment is still attached, because onDestroy comes before detach, so
            // the requireContext call inside the request setup succeeds.
            UpdateNotificationCount();
        }
        Log.e("timercancelled", "true");
        // the timer only exists once the timeout settings were loaded
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    //destroy fragment then reload the main layout

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//changelanguage
        if (AppConstants.LangId.equalsIgnoreCase("1")) {

            // LangId 1 means English and 2 means Arabic throughout this class; re-applying the
            // locale here makes the view's string lookups use it before the page is wired.
            setLanguage("en");

        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

            setLanguage("ar");

        }
//changelanguage

        url = getArguments().getString("PaymnetUrl");
        // Falls back to 0 when no patientId argument was passed.
        patientId = getArguments().getInt("patientId");
        String msg = String.valueOf(url);
        Log.e("emz", msg);

        // Only a diet payment carries an order id; for every other source diet_order_id keeps its
        // 0 default.
        if (getArguments().getString("Coming_From").equalsIgnoreCase("Diet")) {

            diet_order_id = getArguments().getInt("orderId");

            Log.e("diet_order_id", String.valueOf(diet_order_id));

        }
        // Must come after the url assignment above, because DefineView ends by loading that url
        // into the WebView.
        DefineView(view);
    }

    /**
     * Wires the screen in order: the cancel button's confirm dialog, the settings request that
     * starts the countdown, back-key handling, and finally the WebView that loads the payment URL,
     * so the timer request and the page load run side by side.
     */
    private void DefineView(View view) {

        AppConstants.bookAppointment = true;
        // The timer text view must be found before the settings request returns, since the
        // countdown writes to it on every tick.
        timerView = view.findViewById(R.id.timerview);

        //cancelappointment
        MainActivity.btn_cancel_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.cancel_request);
                    builder.setMessage(R.string.are_u_sure_cancel);
                    // Not cancelable, so only the yes or no button can close the dialog; tapping
                    // outside or pressing back does nothing.
                    builder.setCancelable(false);
                    builder.setNegativeButton(
                            R.string.no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Yes sends the cancel that matches Coming_From; for the other
                                    // sources the button is hidden and no branch applies, so
                                    // nothing is sent.
                                    if (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")) {
                                        callCancelAppointment(view);
                                    } else if (getArguments().getString("Coming_From").equalsIgnoreCase("Admission")) {
                                        callCancelAdmission(view);
                                    }
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert11 = builder.create();
                    alert11.show();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is only printed, leaving the
                    // screen unchanged.
                    e.printStackTrace();
                }
            }
        });
//cancelappointment

        //calltimer
        callGetAppointmentTimeout(view);
        // Arms back-key handling on the fragment's root view; the WebView gets its own key
        // listener below because key events go to whichever view holds focus, which can be the
        // WebView once the page is used.
        onBackPress(view);

        webView_paymnet = (WebView) view.findViewById(R.id.webView_paymnet);
        // The page is scaled to fit the screen width and can be zoomed, with JavaScript enabled
        // for the payment page's scripts.
        webView_paymnet.getSettings().setLoadWithOverviewMode(true);
        webView_paymnet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_paymnet.setScrollbarFadingEnabled(false);
        webView_paymnet.getSettings().setBuiltInZoomControls(true);
        webView_paymnet.getSettings().setSupportZoom(true);
        webView_paymnet.getSettings().setJavaScriptEnabled(true);
        // 3. tells the WebView to use "mWebViewClient" to load webpages.

        //knetmod
        webView_paymnet.setWebViewClient(mWebViewClient);
        //knetmod
        webView_paymnet.setWebChromeClient(new WebChromeClient());


        // Returning false leaves the key unconsumed, so after this listener registers a callback
        // on key-up the activity's own back handling continues and reaches that newest enabled
        // callback, which shows the confirm dialog.
        webView_paymnet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(TAG, "keyCode: " + keyCode);
                // Only an appointment or an admission has a cancel for the dialog to send, as in
                // onBackPress; the other payments go back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")
                        || getArguments().getString("Coming_From").equalsIgnoreCase("Admission"))) {
                    // Registering only on key-up means one press adds one callback, not one for
                    // the down event and another for the up event.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Log.i(TAG, "onKey BackPressed listener is working!!!");

                        // Created enabled, so the dispatcher picks it ahead of older callbacks
                        // while it remains registered.
                        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
                            @Override
                            public void handleOnBackPressed() {
                                // Each back key adds a new callback, so this one goes once used.
                                remove();
                                TextView myMsg = new TextView(requireContext());
                                myMsg.setText(R.string.cancel_request);
                                int pLeft = 65;
                                int pTop = 25;
                                int pRight = 65;
                                int pBottom = 10;
                                myMsg.setPadding(pLeft, pTop, pRight, pBottom);
                                myMsg.setTextSize(20);
                                myMsg.setTextColor(Color.BLACK);
                                //translate
                                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                    setLanguage("en");
                                    myMsg.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                    myMsg.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                    setLanguage("ar");
                                    myMsg.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
                                }
                                //translate
                                try {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                                    builder.setTitle(R.string.cancel_request);
                                    builder.setMessage(R.string.are_u_sure_cancel);
                                    builder.setCancelable(false);
                                    builder.setNegativeButton(
                                            R.string.no,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.setPositiveButton(R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    if (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")) {
                                                        callCancelAppointment(view);
                                                    } else if (getArguments().getString("Coming_From").equalsIgnoreCase("Admission")) {
                                                        callCancelAdmission(view);
                                                    }
                                                }
                                            });
                                    androidx.appcompat.app.AlertDialog alert11 = builder.create();
                                    alert11.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // Bound to the view lifecycle owner, so a callback that was never used is
                        // removed when the fragment's view is destroyed.
                        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
                    }

                }
                return false;
            }
        });
        // 4. tells the WebView to load the page at "url".
        webView_paymnet.loadUrl(url);
    }


    //knetmod
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Detects the payment result at the start of each page load, including redirects, so the
        // app reacts as soon as the return URL begins loading rather than after it renders; the
        // locale is re-applied on every page start as well.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("URL in start", url);
            //changelanguage
            if (AppConstants.LangId.equalsIgnoreCase("1")) {

                setLanguage("en");
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

                setLanguage("ar");

            }
            //changelanguage
            if (url.contains("reference_number") && url.contains("order_no")) {
                // Both names must sit after a question mark; parts[1] is the text up to any second
                // question mark. For a URL ending in ?order_no=123&reference_number=456 the pairs
                // are order_no=123 and reference_number=456.
                String parts[] = url.split("\\?");
                String params[] = parts[1].split("&");
                String paymentId1 = null;
                String paymentId2 = null;
                for (int i = 0; i < params.length; i++) {
                    // A pair without exactly one equals sign is skipped: order_no= splits into one
                    // element because split drops trailing empty strings, and a=b=c splits into
                    // three. Values are taken as written, without URL decoding, and a repeated key
                    // keeps its last value.
                    String pair[] = params[i].split("=");
                    if (pair.length == 2) {
                        String key = pair[0];
                        String value = pair[1];
                        if (key.equals("order_no")) {
                            paymentId1 = value;
                        } else if (key.equals("reference_number")) {
                            paymentId2 = value;
                        }
                    }
                }
                // In the example above paymentId1 is 123 and paymentId2 is 456; if the names were
                // matched by contains but never appeared as keys, for example only in the path,
                // this falls to the failure log and the WebView stays on the page.
                if (paymentId1 != null && paymentId2 != null) {

                    Log.e("EMPaymentID1", paymentId1);
                    Log.e("EMPaymentID2", paymentId2);
                    Bundle bundle = new Bundle();
                    // This bundle is shared by the Admission, WalkIn and default branches; the
                    // WalkIn branch adds more fields to it.
                    bundle.putString("order_no", paymentId1);
                    bundle.putString("reference_number", paymentId2);
                    bundle.putInt("patientId", patientId);
                    AppConstants.isnotification = false;
                    String comingFrom = getArguments().getString("Coming_From");

                    // A null Coming_From does nothing, leaving the page loaded. Each non-null
                    // branch cancels the timer before navigating, so its onFinish cannot later
                    // send the user home from the thank-you screen while this fragment sits on the
                    // back stack.
                    if (comingFrom != null) {
                        // Any value not listed, Appointment included, takes the default branch to
                        // the appointment thank-you screen.
                        switch (comingFrom) {
                            case "Admission":
                                Log.e("timer_cancelled", "true");
                                if (countDownTimer != null) countDownTimer.cancel();
                                Navigation.findNavController(requireView()).navigate(R.id.action_checkout_to_thanksAdmission, bundle);
                                break;
                            case "Diet":
                                // Diet uses its own bundle with the same three values plus
                                // diet_order_id, read from the orderId argument in onViewCreated.
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("order_no", paymentId1);
                                bundle2.putString("reference_number", paymentId2);
                                bundle2.putInt("patientId", patientId);
                                bundle2.putInt("diet_order_id", diet_order_id);
                                if (countDownTimer != null) countDownTimer.cancel();
                                Log.e("timer_cancelled", "true");
                                Navigation.findNavController(requireView()).navigate(R.id.action_checkout_to_DietThanksPayment, bundle2);
                                break;
                            case "Ambulance":
                            case "SickLeave":// handle the cases "Ambulance" and "SickLeave" together
                                if (countDownTimer != null) countDownTimer.cancel();
                                Log.e("timer_cancelled", "true");
                                // Ambulance and SickLeave navigate without a bundle, so their
                                // thank-you screen receives neither the payment ids nor the
                                // patient id.
                                Navigation.findNavController(requireView()).navigate(R.id.action_checkout_to_thanks_Screen);
                                break;
                            case "WalkIn":
                                Log.e("timer_cancelled", "true");
                                if (countDownTimer != null) countDownTimer.cancel();
                                // Walk-in copies display fields from this fragment's own arguments
                                // into the outgoing bundle; any that are missing go on as null.
                                bundle.putString("fullName", getArguments().getString("fullName"));
                                bundle.putString("drName", getArguments().getString("drName"));
                                bundle.putString("departmentName", getArguments().getString("departmentName"));
                                bundle.putString("departmentId", getArguments().getString("departmentId"));
                                bundle.putString("departmentIdSmall", getArguments().getString("departmentIdSmall"));
                                Navigation.findNavController(requireView()).navigate(R.id.action_checkout_to_thanksWalkIn, bundle);
                                break;
                            default:
                                Log.e("timer_cancelled", "true");
                                if (countDownTimer != null) countDownTimer.cancel();
                                Navigation.findNavController(requireView()).navigate(R.id.action_checkout_to_thanksAppointment, bundle);
                                break;
                        }
                    }
                } else {
                    Log.e("KNET Payment", "Payment Failed");
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only logs the finished URL; every decision about the payment result is made in
            // onPageStarted.
            Log.e("URL in finish", url);
        }
    };
    //knetmod

    // calltimer
    private void callGetAppointmentTimeout(View _view) {
        // Posts the language id to the general settings service and, on status 1, starts the
        // countdown from the appointment timeout; any other status shows the server's message and
        // no timer runs.
        String TAG = "GetGeneralSettings";
        String url = UrlClass.GetGeneralSettings;
        Log.d(TAG, url);
        JSONObject body = new JSONObject();
        try {
            body.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner started here is stopped in the success path, the null-response path, the
        // exception path and the error listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetGeneralSettings", response.toString());
                            if (response != null) {
                                // Gson maps the raw JSON onto the settings model; a status code of
                                // 1 is the only one treated as success.
                                final GetGeneralSettingsModel model = new Gson().fromJson(String.valueOf(response), GetGeneralSettingsModel.class);
                                if (model.getStatusCode() == 1) {
                                    // The timer is created on the UI thread, so CountDownTimer
                                    // delivers its ticks there and the text view can be updated
                                    // directly.
                                    requireActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            AppointmentTimeout = model.getGeneralSettings().getAppointmentTimeout();
                                            // A timeout that is not a whole number makes valueOf
                                            // throw, and then no countdown is started for this
                                            // screen.
                                            Integer time = Integer.valueOf(AppointmentTimeout); // set time here
                                            // Minutes become milliseconds with one tick per
                                            // second: a timeout of 15 gives 900000 ms, and the
                                            // first tick shows about 15:00 before counting down.
                                            countDownTimer = new CountDownTimer((time * 60000), 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    NumberFormat f = new DecimalFormat("00");
                                                    long hour = (millisUntilFinished / 3600000) % 24;
                                                    // Example: 59000 ms left gives min 0 and sec 59,
                                                    // shown as 00:59 in red; 61000 ms gives min 1 and
                                                    // sec 1, shown as 01:01 in black, so the whole last
                                                    // minute is red.
                                                    long min = (millisUntilFinished / 60000) % 60;
                                                    long sec = (millisUntilFinished / 1000) % 60;
                                                    if (min <= 0) {
                                                        timerView.setTextColor(Color.RED);
                                                    } else {
                                                        timerView.setTextColor(Color.BLACK);
                                                    }
                                                    timerView.setText(f.format(min) + ":" + f.format(sec));
                                                }

                                                @Override
                                                public void onFinish() {
                                                    Log.e("timeEnds", "yes");
                                                    // At the end the display is pinned to 00:00, the
                                                    // user is sent to the home page through the
                                                    // NavController of the view passed from DefineView,
                                                    // and the shell widgets hidden for checkout are
                                                    // shown again with the cancel button hidden.
                                                    timerView.setText("00:00");
                                                    countDownTimer.cancel();
                                                    Navigation.findNavController(_view).navigate(R.id.action_checkout_to_testHomePage);
                                                    MainActivity.navView.setVisibility(View.VISIBLE);
                                                    MainActivity.btn_language.setVisibility(View.VISIBLE);
                                                    MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                                    MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                                    MainActivity.btn_cancel_appointment.setVisibility(View.GONE);

                                                }
                                            }.start();
                                            // The timeout text is also stored in preferences under
                                            // the AppConstants.timeoutTime key.
                                            SharedPrefsUtils.setStringPreference(requireContext(), AppConstants.timeoutTime,
                                                    model.getGeneralSettings().getAppointmentTimeout());

                                        }
                                    });

                                } else {
                                    messagePopUp(model.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Parse or model failures are only logged and stop the spinner; the
                            // page stays loaded without a countdown.
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network or HTTP failure is reported as no internet connection; a response
                // body from the server, if any, is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read when the request is sent, so each request carries the
                // currently saved APIToken as a Bearer header.
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's retry policy here starts at appTimeOut milliseconds, allows up to 2 retries,
        // and grows the timeout by twice itself each time; with 10000 ms that would be 10, 30 and
        // 90 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
    //calltimer

    //changelanguage
    private void setLanguage(String lang) {
        // Switches resources to English for en in any letter case and to Arabic for every other
        // value, and keeps the shared LANGUAGE_CONSTANT and LangId in step with the choice.
        try {
            // The Lang preferences file holds the choice under the langio key, alongside the
            // separate SharedPrefsUtils entry written at the end.
            SharedPreferences sharedPref = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                // updateConfiguration changes the locale on the shared Resources object, then this
                // fragment's onConfigurationChanged is called directly with the same
                // configuration.
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);

                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the Lang edits asynchronously; an exception anywhere above skips it and
            // is swallowed by the empty catch, so earlier locale changes stay in effect while
            // nothing is saved.
            editor.apply();
            // LANGUAGE_CONSTANT was just reassigned, so this value is stored under the key en or
            // ar, and the reads in onCreate, onStart and onResume use whatever key it holds at
            // that moment.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(),AppConstants.LANGUAGE_CONSTANT,lang);
        } catch (Exception e) {
        }
    }
    //changelanguage
    // back press
    private void onBackPress(View v) {
        // Same confirm-and-cancel handling as the WebView listener in DefineView, but attached to
        // the fragment's root view.
        if (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")
                || getArguments().getString("Coming_From").equalsIgnoreCase("Admission")
        ) {
            //handle back press
            v.setFocusableInTouchMode(true);
            // Making the root view focusable in touch mode and giving it focus lets its key
            // listener receive the back key while no child has taken focus.
            v.requestFocus();
            v.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey( View keyView, int keyCode, KeyEvent event ) {

                    Log.i("Emtag", "keyCode: " + keyCode);
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        if( event.getAction() == KeyEvent.ACTION_UP ) {
                            Log.i("Emtag", "onKey Back_pressed listener is working!!!");
                            // Enabled on creation and registered last, so it is the callback the
                            // dispatcher uses for the back press that follows.
                            OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
                                @Override
                                public void handleOnBackPressed() {
                                    // Each back key adds a new callback, so this one goes once used.
                                    remove();
                                    TextView myMsg = new TextView(requireContext() );
                                    myMsg.setText(R.string.cancel_request);
                                    int pLeft = 65;
                                    int pTop = 25;
                                    int pRight = 65;
                                    int pBottom = 10;
                                    myMsg.setPadding(pLeft, pTop, pRight, pBottom);
                                    myMsg.setTextSize(20);
                                    myMsg.setTextColor(Color.BLACK);
                                    //translate
                                    if( AppConstants.LangId.equalsIgnoreCase("1") ) {

                                        // Re-applies the stored locale so the confirm dialog's
                                        // strings resolve in the chosen language.
                                        setLanguage("en");
                                        myMsg.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                        myMsg.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                    } else if( AppConstants.LangId.equalsIgnoreCase("2") ) {

                                        setLanguage("ar");
                                        myMsg.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
                                    }
                                    //translate
                                    try {
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                                        builder.setTitle(R.string.cancel_request);
                                        builder.setMessage(R.string.are_u_sure_cancel);
                                        builder.setCancelable(false);
                                        builder.setNegativeButton(
                                                R.string.no,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.setPositiveButton(R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        if (getArguments().getString("Coming_From").equalsIgnoreCase("Appointment")) {
                                                            // v is the fragment's root view, so the cancel
                                                            // request later navigates through its NavController.
                                                            callCancelAppointment(v);
                                                        } else if (getArguments().getString("Coming_From").equalsIgnoreCase("Admission")) {
                                                            callCancelAdmission(v);
                                                        }
                                                    }
                                                });
                                        androidx.appcompat.app.AlertDialog alert11 = builder.create();
                                        alert11.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback );
                                }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Cancels the booked appointment and returns to the home page.
     */
    private void callCancelAppointment(View _view) {
        // Sends the shared App_Appointment_ID with the language id; any successful response
        // cancels the timer, goes home and restores the shell widgets without reading the
        // response's status.
        String TAG = "CancelAppointment";
        String url = UrlClass.CancelAppointment;
        Log.d(TAG, url);
        JSONObject body = new JSONObject();
        try {
            body.put("appointment_ID", AppConstants.App_Appointment_ID);
            body.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Body_" + TAG, String.valueOf(body));
        // requireContext means this request can only start while the fragment is attached, as it
        // is when the dialog button is pressed.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            // Re-applies the locale before leaving so the home page is built in
                            // the chosen language.
                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                setLanguage("en");
                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                setLanguage("ar");
                            }
                            Log.e("resp_" + TAG, response.toString());
                            Log.e("timer_cancelled", "true");
                            if (countDownTimer != null) countDownTimer.cancel();
                            // The timer is cancelled before navigating so its onFinish cannot
                            // navigate a second time.
                            Navigation.findNavController(_view).navigate(R.id.action_checkout_to_testHomePage);

                            MainActivity.navView.setVisibility(View.VISIBLE);
                            MainActivity.btn_language.setVisibility(View.VISIBLE);
                            MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                            MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops and the body is logged; the user stays on
                // checkout with the countdown still running.
                AppConstants.stopSpinWheel();

                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Admission counterpart of callCancelAppointment, with the same success handling: any response
     * cancels the timer, leaves for the home page and restores the shell widgets.
     */
    private void callCancelAdmission(View _view) {
        String TAG = "CancelAdmissionRequests";
        String url = UrlClass.CancelAdmissionRequests;
        Log.d(TAG, url);
        JSONObject body = new JSONObject();
        try {
            // The request id comes from the admission_requestId argument and the patient from the
            // saved PatientID preference, each 0 when missing.
            body.put("RequestID", getArguments().getInt("admission_requestId"));
            body.put("PatientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Body_" + TAG, String.valueOf(body));
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response_CancelAdmissionRequests) {
                        try {
                            AppConstants.stopSpinWheel();
                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                setLanguage("en");
                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                setLanguage("ar");
                            }
                            Log.e("resp_" + TAG, response_CancelAdmissionRequests.toString());
                            Log.e("timer_cancelled", "true");
                            if (countDownTimer != null) countDownTimer.cancel();
                            // Uses the NavController of the view handed in from the confirm
                            // dialog, as the appointment cancel does.
                            Navigation.findNavController(_view).navigate(R.id.action_checkout_to_testHomePage);
                            MainActivity.navView.setVisibility(View.VISIBLE);
                            MainActivity.btn_language.setVisibility(View.VISIBLE);
                            MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                            MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the appointment cancel, failure stops the spinner and leaves the user on
                // checkout.
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-applies the layout direction from the stored language each time the fragment starts;
        // values other than ar and en change nothing.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);

        if (language.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onResume(){
        super.onResume();

        // Applied again on resume, so returning to this screen from elsewhere restores the
        // direction for the stored language.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);

        if (language.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }
    //notification
    private void UpdateNotificationCount() {
        // Fetches the patient's notifications and updates the MainActivity badge from
        // getNotSeenCount: 0 hides the count label, while any other number, say 3, shows the text
        // 3; both cases keep the bell button visible.
        String TAG = "GetMyNotifications";
        String url = UrlClass.GetMyNotifications;
        Log.d(TAG, url);
        JSONObject body = new JSONObject();
        try {
            // Uses the saved PatientID, 0 when missing, with isPatient true and the current
            // language id.
            body.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("isPatient", true);
            body.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // requireContext here needs the fragment still attached, which holds when this is called
        // from onDestroy.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetAllNationalities", response.toString());
                            if (response != null) {
                                final NotificationModel model = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                                // A status other than 1 leaves the badge as it was.
                                if (model.getStatusCode() == 1) {
                                    int notSeenCount = model.getNotSeenCount();
                                    if (notSeenCount == 0) {
                                        MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                    } else {
                                        MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                        MainActivity.lblNotificationCount.setText(Integer.toString(notSeenCount));
                                    }
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Network failures show the same no-connection popup as the settings call.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Uses the same shared request queue and retry policy as the other calls in this class.
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
    //end notification

    private void messagePopUp(String message) {
        // Shows a one-button dialog; requireContext throws when the fragment is detached, as when
        // a response arrives late, and the catch keeps that from crashing.
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes the message.
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });

            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
