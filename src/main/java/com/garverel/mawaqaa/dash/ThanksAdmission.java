/*
 * Shows the outcome of an admission payment by asking the server for its status and filling in the
 * thank-you screen. When the view is created, the order number and reference number from the
 * arguments bundle are posted with the language id to the payment-status endpoint while a spinner
 * runs. Both listeners stop the spinner, and the response decides between a success message with
 * the transaction id and a failure message. The button reopens MainActivity and closes the current
 * activity. onResume sets the layout direction from the saved language.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.GetPaymentStatusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ThanksAdmission extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button btn_thanks;
    List<Contents> arraylist;
    String order_no, reference_number;
    TextView tv_order_number, text_thank_you;
    private String mParam1;
    private String mParam2;
    private int patientId;

    public ThanksAdmission() {
    }

    /**
     * Puts only param1 and param2 into the arguments, but onViewCreated and defineView also read
     * "patientId", "order_no" and "reference_number" from the same bundle, so callers must add
     * those keys for the status request to carry real values.
     */
    public static ThanksAdmission newInstance(String param1, String param2) {
        ThanksAdmission fragment = new ThanksAdmission();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cancel buttons are static views on MainActivity, so they are hidden here before this
        // screen's layout is inflated.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_thanks_admission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        patientId = getArguments().getInt("patientId");
        defineView(view);
    }

    private void defineView(View view) {
        tv_order_number = view.findViewById(R.id.tv_order_number);
        text_thank_you = view.findViewById(R.id.text_thank_you);
        order_no = getArguments().getString("order_no");
        reference_number = getArguments().getString("reference_number");
        callGetPaymentStatus(reference_number, order_no);
        btn_thanks = view.findViewById(R.id.btn_thanks);
        btn_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity again and finishes the current activity, so pressing back
                // does not return to this receipt screen.
                startActivity(new Intent(requireActivity(), MainActivity.class));
                requireActivity().finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared notification flag when this fragment is destroyed, whether it was
        // reached from a notification or not.
        AppConstants.isnotification = false;
    }

    private void callGetPaymentStatus(String reference_number, String order_no) {
        String paymentURL = UrlClass.GetPaymentStatus;
        Log.d("GetPaymentStatus", paymentURL);
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("reference_number", reference_number);
            requestBody.put("order_no", order_no);
            requestBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is started before the request is queued, and every path through both
        // listeners below calls stopSpinWheel.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest instReq = new JsonObjectRequest(Request.Method.POST, paymentURL, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetPaymentStatus", resp.toString());
                    if (resp != null) {
                        // Gson maps the response JSON onto GetPaymentStatusModel, which provides
                        // the status code and the nested payment result and transaction id.
                        GetPaymentStatusModel getPaymentStatusModel = new Gson().fromJson(String.valueOf(resp), GetPaymentStatusModel.class);
                        if (getPaymentStatusModel.getStatusCode() == 1) {
                            // A case-sensitive substring test, so a result of "success" or
                            // "successful" counts as paid, while "SUCCESS" or any other text shows
                            // the failure message.
                            if (getPaymentStatusModel.getPayment().getResult().contains("success")) {
                                text_thank_you.setText(getString(R.string.thank_you_for_the_request));
                                tv_order_number.setText(getString(R.string.trans_is) + " " + getPaymentStatusModel.getPayment().getTranId());
                            } else {
                                text_thank_you.setText(getString(R.string.paymnet_fail));
                                tv_order_number.setText("");
                            }
                        } else {
                            text_thank_you.setText(getString(R.string.paymnet_fail));
                            tv_order_number.setText("");
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String error = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", error);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Any Volley error shows the no-internet message, including HTTP error responses
                // whose body is only logged below. The text comes from the application context
                // instead of the fragment.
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
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy with 2 retries and backoff multiplier 2 raises the timeout
        // by twice its current value per retry. With timeout T the attempts wait T, 3T and 9T, so
        // at most three attempts are made.
        instReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(instReq);
    }

    private void messagePopUp(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes the dialog.
            builder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.mok, (dialog, id) -> {
                dialog.dismiss();
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String lang= SharedPrefsUtils.getStringPreference(getContext(),AppConstants.LANGUAGE_CONSTANT);
        // Only "ar" and "en" change the direction; any other stored value leaves the current
        // layout direction as it is.
        if(lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
