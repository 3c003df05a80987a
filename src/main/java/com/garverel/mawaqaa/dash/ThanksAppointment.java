/*
 * Shows the result of an appointment payment and fills the screen from two backend calls started
 * when the view is created. One call fetches the texts for screen 33, and the other fetches the
 * payment status for the order and reference passed in the fragment arguments. A successful status
 * fills the booking and transaction ids, the chosen date and time and the doctor name from static
 * AppConstants values. A failed status blanks those views and asks for the failure text, setting
 * paymentFailed so that late success texts are dropped; when AppConstants.isnotification is set
 * the detail fields are blanked on either path. Every request uses the shared Volley queue,
 * bearer-token headers, the same retry policy and the shared spin wheel.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.GetPaymentStatusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the payment result screen. It is driven only by its arguments bundle and by static
 * values in AppConstants, which the booking flow is expected to have set before navigating here.
 */
public class ThanksAppointment extends Fragment {

    /**
     * Argument keys written by newInstance. They are read back in onCreate into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Button btn_thanks, btn_invoice;
    /**
     * Text views filled by the payment-status and screen-content answers. textView2, textView27
     * and the web view below receive content-key texts; the others receive booking details.
     */
    TextView tv_order_number, tv_dr_name, tv_date_time, textView27, textView2;
    /**
     * Despite its name this is a WebView. It shows the HTML text of content key 140 and is emptied
     * on a failed payment.
     */
    WebView tv_order_number0;
    /**
     * Read from the "patientId" argument and sent as patient_ID in the invoice request; a missing
     * key gives 0.
     */
    private int patientId;
    /**
     * Copied from the arguments and sent to the payment-status endpoint.
     */
    String order_no, reference_number;
    /**
     * Holds the content list of the most recent screen-content answer; both content callbacks
     * overwrite it.
     */
    List<Contents> arraylist;
    // Set once the failure texts are asked for; the success texts are not shown after that.
    boolean paymentFailed;

    /**
     * onViewCreated also reads patientId, order_no and reference_number from the same arguments,
     * and this factory does not write those keys. A caller that needs them must supply a bundle
     * carrying them.
     */
    public static ThanksAppointment newInstance(String param1, String param2) {
        ThanksAppointment fragment = new ThanksAppointment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments can be absent here, so the null check leaves mParam1 and mParam2 null in that
        // case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The MainActivity cancel buttons are static fields, hidden here so they do not appear
        // over the result screen.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_thanks_appointment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced without a check, so this fragment must be created with
        // arguments.
        patientId = getArguments().getInt("patientId");
        defineView(view);
    }

    /**
     * Binds the views and starts both network calls. The listeners must be attached here, after
     * inflation, because every callback writes to these fields.
     */
    private void defineView(View view) {
        tv_order_number = view.findViewById(R.id.tv_order_number);
        tv_dr_name = view.findViewById(R.id.tv_dr_name);
        tv_date_time = view.findViewById(R.id.tv_date_time);
        tv_order_number0 = view.findViewById(R.id.tv_order_number0);
        textView27 = view.findViewById(R.id.textView27);
        textView2 = view.findViewById(R.id.textView2);
        btn_invoice = view.findViewById(R.id.btn_invoice);
        // This screen-content request starts before the payment-status request below, and both run
        // at once. Volley does not order their answers; on a failed payment a late answer to this
        // one is dropped (paymentFailed), so it cannot refill the failure views.
        contentByScreenID();
        // The invoice button starts hidden, and each result branch below hides it again.
        btn_invoice.setVisibility(View.GONE);
        btn_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postViewInvoice(v);
            }
        });
        // A missing key gives null. org.json's put then removes the key, so the status request is
        // sent without that field.
        order_no = getArguments().getString("order_no");
        reference_number = getArguments().getString("reference_number");
        callGetPaymentStatus(reference_number, order_no);

        btn_thanks = view.findViewById(R.id.btn_thanks);
        btn_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh MainActivity and finishes the host activity, so Back cannot
                // return to this result screen.
                startActivity(new Intent(requireActivity(), MainActivity.class));
                requireActivity().finish();
            }
        });
    }

    /**
     * Asks the backend for an invoice document for the current appointment and opens the returned
     * URL in the in-app web view. The View argument is the clicked button, and it is used to find
     * the NavController.
     */
    private void postViewInvoice(View v) {
        String mUrl = UrlClass.ViewInvoice;
        Log.d("ViewInvoice", mUrl);
        JSONObject jo = new JSONObject();
        try {
            // request_ID is sent as 0 and paymentMethod as 1, both fixed. The appointment id comes
            // from the static AppConstants.App_Appointment_ID and not from this fragment's
            // arguments.
            jo.put("request_ID", 0);
            jo.put("appointmentID", AppConstants.App_Appointment_ID);
            jo.put("patient_ID", patientId);
            jo.put("emailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            jo.put("paymentMethod", 1);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jo", jo.toString());
        // requireContext throws if the fragment is detached when the button is tapped; the spinner
        // is stopped in both listeners.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetFeedbackTypes", response.toString());
                            if (response != null) {
                                // getString throws JSONException when "URL" is absent. The outer
                                // catch handles it, so a missing link only logs and stops the
                                // spinner.
                                String docLink = response.getString("URL");
                                // An empty link means no document, and the screen stays as it is
                                // without a message.
                                if (!docLink.equalsIgnoreCase("")) {
                                    try {
                                        Bundle bundle_inv = new Bundle();
                                        bundle_inv.putString("mUrl", docLink);
                                        // Navigation can throw, for example if the current
                                        // destination has no such action. The exception is caught
                                        // so that a tap after leaving the screen does not crash.
                                        Navigation.findNavController(v).navigate(R.id.action_thanksAppointment_to_webAppViewFragment, bundle_inv);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry.
        // With a base timeout T and multiplier 2.0, the two retries wait 3T and then 9T, giving at
        // most three attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        // isnotification is a static flag. Clearing it here means the next instance shows full
        // booking details unless the flag is set again.
        super.onDestroy();
        AppConstants.isnotification = false;
    }

    @SuppressLint("DefaultLocale")
    private void callGetPaymentStatus(String reference_number, String order_no) {
        String mUrl = UrlClass.GetPaymentStatus;
        Log.d("GetPaymentStatus", mUrl);
        JSONObject jo = new JSONObject();
        try {
            jo.put("reference_number", reference_number);
            jo.put("order_no", order_no);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, jo,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetTutorialsContent", response.toString());
                            if (response != null) {
                                // Gson maps the whole JSON answer onto GetPaymentStatusModel. A
                                // missing payment object makes getPayment() null, and the
                                // NullPointerException is caught below without any dialog.
                                GetPaymentStatusModel getPaymentStatusModel = new Gson().fromJson(String.valueOf(response), GetPaymentStatusModel.class);
                                if (getPaymentStatusModel.getStatusCode() == 1) {
                                    // Any processed payment status resets the pending offer and
                                    // price in AppConstants, so a new booking does not reuse them.
                                    AppConstants.offerID = 0;
                                    AppConstants.finalPrice = 0.0;
                                    // contains is a case-sensitive substring test. "success" and
                                    // "successful" both pass, but "Success" does not.
                                    if (getPaymentStatusModel.getPayment().getResult().contains("success")) {
                                        String new_bookingID;
                                        // In the notification case the screen content is requested
                                        // again, the doctor line is blanked, and the booking id is
                                        // shown without its label.
                                        if (AppConstants.isnotification) {
                                            contentByScreenID();
                                            tv_dr_name.setText("");
                                            btn_invoice.setVisibility(View.GONE);
                                            // For example, appointment id 57 and transaction id T9
                                            // give "57", a newline, then the trans_is text and
                                            // "T9".
                                            new_bookingID = AppConstants.App_Appointment_ID + "\n" + getString(R.string.trans_is) + " " + getPaymentStatusModel.getPayment().getTranId();
                                            // A null transaction id is concatenated as the text
                                            // "null". Any "null" in the result therefore blanks
                                            // the whole line instead of showing a partial id.
                                            if (new_bookingID.contains("null"))
                                                new_bookingID = "";
                                        } else {
                                            new_bookingID = getString(R.string.booking_id) + " " + AppConstants.App_Appointment_ID + "\n" + getString(R.string.trans_is) + " " + getPaymentStatusModel.getPayment().getTranId();
                                            if (new_bookingID.contains("null"))
                                                new_bookingID = "";
                                        }
                                        tv_order_number.setText(new_bookingID);

                                        try {
                                            // Both stored values use the same full timestamp
                                            // pattern. The date is taken from App_SlelectedDate
                                            // and the clock time from App_SlelectedTime, so
                                            // 14:30:00 in the time value becomes "2:30 PM".
                                            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH);
                                            SimpleDateFormat output = new SimpleDateFormat("h:mm a", java.util.Locale.ENGLISH);
                                            SimpleDateFormat finalDateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
                                            // If either value fails to parse, the ParseException
                                            // is caught and the date/time view keeps its earlier
                                            // text. A null value is not a ParseException and falls
                                            // through to the outer catch.
                                            Date _date = input.parse(AppConstants.App_SlelectedDate);
                                            Date time = input.parse(AppConstants.App_SlelectedTime);
                                            String dateTime = finalDateFormat.format(_date) + " \n" + output.format(time);
                                            tv_date_time.setText(dateTime);
                                            if (AppConstants.isnotification) {
                                                contentByScreenID();
                                                tv_dr_name.setText("");
                                                tv_date_time.setText("");
                                                btn_invoice.setVisibility(View.GONE);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The mdr string is joined directly to the doctor name, so
                                        // any separating space must be part of the string
                                        // resource.
                                        String drName = getString(R.string.mdr) + AppConstants.App_doctorname;
                                        tv_dr_name.setText(drName);
                                        // This check runs after the name is set, so in the
                                        // notification case the doctor line and the booking line
                                        // end up empty even though they were filled above.
                                        if (AppConstants.isnotification) {
                                            contentByScreenID();
                                            tv_dr_name.setText("");
                                            tv_order_number.setText("");
                                            btn_invoice.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_order_number.setText("");
                                        tv_date_time.setText("");
                                        // On a failed payment, key 141 replaces textView2, while
                                        // textView27 and the web view are emptied. The request
                                        // from defineView may still answer afterwards; its texts
                                        // are then dropped.
                                        contentByScreenIDOnFailed();
                                        textView27.setText("");
                                        // Loading null data clears whatever screen content the web
                                        // view already showed.
                                        tv_order_number0.loadDataWithBaseURL(null, null, null, null, null);

                                        // The same "null" rule as on the success path applies: a
                                        // missing transaction id leaves the order-number line
                                        // empty.
                                        String trans_id = getString(R.string.trans_is) + " " + getPaymentStatusModel.getPayment().getTranId();
                                        if (trans_id.contains("null"))
                                            trans_id = "";
                                        tv_order_number.setText(trans_id);

                                        // The failure content is asked for a second time here.
                                        // paymentFailed is already set, so the outcome for late
                                        // success texts is the same.
                                        if (AppConstants.isnotification) {
                                            contentByScreenIDOnFailed();
                                            textView27.setText("");
                                            tv_dr_name.setText("");
                                            tv_order_number0.loadDataWithBaseURL(null, null, null, null, null);
                                            tv_order_number.setText("");
                                        }
                                        btn_invoice.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A statusCode other than 1 blanks the details. The failure
                                    // text is only requested in the notification case, so
                                    // otherwise textView2, textView27 and the web view keep the
                                    // screen-content texts.
                                    tv_order_number.setText("");
                                    tv_date_time.setText("");
                                    tv_dr_name.setText("");
                                    if (AppConstants.isnotification) {
                                        contentByScreenIDOnFailed();
                                        textView27.setText("");
                                        tv_dr_name.setText("");
                                        tv_order_number0.loadDataWithBaseURL(null, null, null, null, null);
                                        tv_order_number.setText("");
                                    }
                                    btn_invoice.setVisibility(View.GONE);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the texts for screen 33 in the current language and fills the views by content key.
     * It is called from defineView and again in the notification branches of a successful payment,
     * and each call is a separate request whose answer rewrites the same views.
     */
    private void contentByScreenID() {
        String mUrl = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", mUrl);
        JSONObject jo = new JSONObject();
        try {
            jo.put("screenID", 33);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetContentByScreenID", response.toString());
                            if (paymentFailed) return;
                            if (response != null) {
                                ContactusModel contactusModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                                // Only statusCode 1 is applied; any other code shows the server's
                                // status message in a dialog.
                                if (contactusModel.getStatusCode() == 1) {
                                    arraylist = new ArrayList<>();
                                    arraylist = contactusModel.getContent();
                                    // Keys 138, 139 and 140 go to textView2, textView27 and the
                                    // web view. Any other key is skipped, and a repeated key lets
                                    // the later entry win.
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        switch (arraylist.get(i).getKeyID()) {
                                            case 138:
                                                // Html.fromHtml followed by toString strips the
                                                // markup, so the text view shows only the plain text
                                                // of the HTML value.
                                                textView2.setText(Html.fromHtml(contactusModel.getContent().get(i).getKeyValue()).toString());
                                                break;
                                            case 139:
                                                textView27.setText(Html.fromHtml(contactusModel.getContent().get(i).getKeyValue()).toString());
                                                break;
                                            case 140:
                                                // Transparent, so the layout's background shows
                                                // through the web view.
                                                tv_order_number0.setBackgroundColor(Color.TRANSPARENT);
                                                // LangId is compared as a string. "2" selects the
                                                // right-to-left wrapper with lang=ar, where the
                                                // value is placed straight into the body; any other
                                                // id wraps the value in a paragraph with black text.
                                                if (AppConstants.LangId.equals("2")) {
                                                    // The asset base URL lets relative references in the
                                                    // HTML resolve against the app's bundled assets.
                                                    tv_order_number0.loadDataWithBaseURL("file:///android_asset/",
                                                            "<html dir=rtl lang=ar><style>p *{ color:#2E3192;}</style><body>" + contactusModel.getContent().get(i).getKeyValue() +
                                                                    "</body></html>",
                                                            "text/html; charset=UTF-8", null, null);
                                                } else {
                                                    tv_order_number0.loadDataWithBaseURL("file:///android_asset/",
                                                            "<html><style>p *{ color:#000000;}</style><body><p>" + contactusModel.getContent().get(i).getKeyValue() +
                                                                    "</p></body></html>",
                                                            "text/html; charset=UTF-8", null, null);
                                                }
                                                break;
                                        }
                                    }
                                } else {
                                    // A non-1 status shows the server's own message.
                                    messagePopUp(contactusModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests the same screen content but applies only key 141, which replaces textView2.
     * paymentFailed is set before the request is queued, so a success-content answer that arrives
     * at any point after this call is ignored.
     */
    private void contentByScreenIDOnFailed() {
        paymentFailed = true;
        String mUrl = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", mUrl);
        JSONObject jo = new JSONObject();
        try {
            jo.put("screenID", 33);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, jo,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetContentByScreenID", response.toString());
                            if (response != null) {
                                ContactusModel contactusModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                                // Unlike contentByScreenID, there is no paymentFailed check here.
                                // Each call made for a failure writes key 141 again.
                                if (contactusModel.getStatusCode() == 1) {
                                    arraylist = new ArrayList<>();
                                    arraylist = contactusModel.getContent();
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        // Other keys, including 138 to 140, are ignored, so
                                        // textView27 and the web view keep the blank state the
                                        // caller gave them.
                                        if (arraylist.get(i).getKeyID() == 141)
                                            textView2.setText(Html.fromHtml(contactusModel.getContent().get(i).getKeyValue()).toString());
                                    }
                                } else {
                                    messagePopUp(contactusModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a modal dialog that cannot be cancelled and has a single OK button that dismisses it.
     */
    private void messagePopUp(String message) {
        try {
            // requireContext throws when a late network answer arrives after the fragment is
            // detached. The catch below turns that into a log entry instead of a crash.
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

    /**
     * Reapplies the layout direction each time the screen returns to the foreground, based on the
     * saved language code.
     */
    @Override
    public void onResume() {
        super.onResume();
        String language_code = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        // Only "ar" and "en", in any case, change the direction. Any other code leaves the
        // window's current direction as it is.
        if (language_code.equalsIgnoreCase("ar")) {
            (getActivity()).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language_code.equalsIgnoreCase("en")) {
            (getActivity()).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
