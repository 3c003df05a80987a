/*
 * Confirms a paid walk-in visit by chaining three network calls and filling a ticket screen from
 * their results. Once the view is created, the arguments supply the patient, order and display
 * details, the views are bound, and a payment-status POST runs. Only a payment result containing
 * "success" leads to fetching a secret key, and only a status code of 1 there leads to reserving a
 * ticket. The reserved queue, ticket number, waiting count and estimated time are stored in shared
 * preferences along with the boolean WalkIn_Exists. That flag is set true only after a reservation
 * is stored and set false on several failure paths.
 */
package com.garverel.mawaqaa.dash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetPaymentStatusModel;
import com.garverel.mawaqaa.dash.models.GetWalkInSecretKeyResponseModel;
import com.garverel.mawaqaa.dash.models.ReserveTicketResponseModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThanksWalkIn extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ThanksWalkIn";
    /**
     * These views are bound in defineView and written later from the network callbacks, so they
     * must be bound before any request starts.
     */
    TextView tv_order_number, text_payment_status, value_queue, value_estimated_time,
            text_patient_name, text_patient_id, text_dr_name, text_department_name, text_ticket_nb, value_ticket_nb;
    /**
     * order_no and reference_number come from the arguments and form the body of the
     * payment-status request.
     */
    String order_no;
    String reference_number;
    private String mParam1;
    private String mParam2;
    LinearLayout queue_linear_layout, estimated_time_linear_layout;
    View firstView, secondView, thirdView;
    /**
     * Read from the arguments with Bundle.getInt, which yields 0 when the key is absent; it is
     * converted to a String for the reservation body.
     */
    private int patientId;
    private Button btn_continue;
    /**
     * Overwritten with the key from the secret-key response before the reservation call. The other
     * public strings are filled from the arguments in onViewCreated and shown once a ticket is
     * reserved.
     */
    public String secretKey = "";
    public String fullName = "";
    public String departmentId = "";
    public String departmentName = "";
    public String drName = "";
    public String departmentIdSmall = "";

    /**
     * Packs the two strings into the arguments Bundle under param1 and param2; onCreate reads them
     * back under the same keys.
     */
    public static ThanksWalkIn newInstance(String param1, String param2) {
        ThanksWalkIn fragment = new ThanksWalkIn();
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
        // Hides the activity's static cancel buttons before inflating, so they are not shown with
        // the confirmation; they stay hidden until other code changes them.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_thanks_walk_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is read without a null check, so this fragment must be started with
        // arguments. Absent keys read as 0 for patientId and as null for the strings.
        patientId = getArguments().getInt("patientId");
        order_no = getArguments().getString("order_no");
        reference_number = getArguments().getString("reference_number");
        fullName = getArguments().getString("fullName");
        drName = getArguments().getString("drName");
        departmentName = getArguments().getString("departmentName");
        departmentId = getArguments().getString("departmentId");
        departmentIdSmall = getArguments().getString("departmentIdSmall");
        // Runs after the fields above are set, because defineView immediately starts the payment
        // request that uses reference_number and order_no.
        defineView(view);
    }

    private void defineView(View view) {
        text_payment_status = view.findViewById(R.id.text_payment_status);
        tv_order_number = view.findViewById(R.id.tv_order_number);
        value_ticket_nb = view.findViewById(R.id.value_ticket_nb);
        value_queue = view.findViewById(R.id.value_queue);
        value_estimated_time = view.findViewById(R.id.value_estimated_time);
        text_patient_name = view.findViewById(R.id.text_patient_name);
        text_patient_id = view.findViewById(R.id.text_patient_id);
        text_dr_name = view.findViewById(R.id.text_dr_name);
        text_department_name = view.findViewById(R.id.text_department_name);
        text_ticket_nb = view.findViewById(R.id.text_ticket_nb);
        queue_linear_layout = view.findViewById(R.id.queue_linear_layout);
        estimated_time_linear_layout = view.findViewById(R.id.estimated_time_linear_layout);
        firstView = view.findViewById(R.id.firstView);
        secondView = view.findViewById(R.id.secondView);
        thirdView = view.findViewById(R.id.thirdView);

        // The request starts only after every result view is bound, because its callbacks and the
        // chained calls after it write to these views.
        callGetPaymentStatus(reference_number, order_no);
        btn_continue = view.findViewById(R.id.btn_continue);
        // Starts a fresh MainActivity and finishes the hosting activity, so Back does not return
        // to this confirmation screen.
        btn_continue.setOnClickListener(v -> {
            startActivity(new Intent(requireActivity(), MainActivity.class));
            requireActivity().finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static notification flag in AppConstants when this fragment is destroyed.
        AppConstants.isnotification = false;
    }

    /**
     * First step of the chain: posts the reference and order numbers with the app's language id
     * and, on a successful payment, starts the secret-key request. A JSONException while building
     * the body is only printed, so the request is still sent with whatever fields were added.
     */
    private void callGetPaymentStatus(String reference_number, String order_no) {
        String url = UrlClass.GetPaymentStatus;
        Log.d(TAG + "_getPaymentStatusUrl", url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("reference_number", reference_number);
            obj.put("order_no", order_no);
            obj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG + "_getPaymentStatusBody", obj.toString());
        // Shows the shared progress wheel; the success listener, the error listener and the catch
        // block below each call stopSpinWheel.
        AppConstants.startSpinwheel(getContext(), false, true);

        // send request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, response -> {
            try {
                AppConstants.stopSpinWheel();
                Log.e(TAG + "_getPaymentStatusResponse", response.toString());
                if (response != null) {
                    String model = response.toString();
                    // Gson maps the response JSON onto the model. Any exception while reading it,
                    // such as from a missing nested object, ends in the catch below, which only
                    // logs and stops the wheel without touching the screen.
                    GetPaymentStatusModel getPaymentStatusModel = new Gson().fromJson(model,
                            GetPaymentStatusModel.class);
                    // Status code 1 marks a usable answer. Any other code shows the failure text
                    // but, unlike a failed payment, leaves the detail views visible and does not
                    // change WalkIn_Exists.
                    if (getPaymentStatusModel.getStatusCode() == 1) {
                        // The test is a case-sensitive substring match, so a result such as
                        // "captured_success" passes while "SUCCESS" does not.
                        if (getPaymentStatusModel.getPayment().getResult().contains("success")) {
                            text_payment_status.setText(getString(R.string.payment_status) + ": " + "Successful");
                            tv_order_number.setText(getString(R.string.trans_is) + " " +
                                    getPaymentStatusModel.getPayment().getTranId());
                            // Only this branch continues the chain, after the status text and
                            // transaction id have been written.
                            callGetWalkInSecretKey();
                        } else {
                            // On a failed payment, every ticket, queue, patient, doctor,
                            // department and divider view is hidden, and WalkIn_Exists is stored
                            // as false.
                            text_payment_status.setText(getString(R.string.paymnet_fail));
                            tv_order_number.setText("");
                            text_ticket_nb.setVisibility(View.GONE);
                            value_ticket_nb.setVisibility(View.GONE);
                            queue_linear_layout.setVisibility(View.GONE);
                            estimated_time_linear_layout.setVisibility(View.GONE);
                            text_patient_name.setVisibility(View.GONE);
                            text_patient_id.setVisibility(View.GONE);
                            text_dr_name.setVisibility(View.GONE);
                            text_department_name.setVisibility(View.GONE);
                            firstView.setVisibility(View.GONE);
                            secondView.setVisibility(View.GONE);
                            thirdView.setVisibility(View.GONE);
                            SharedPrefsUtils.setBooleanPreference(getContext(), "WalkIn_Exists", false);
                        }
                    } else {
                        text_payment_status.setText(getString(R.string.paymnet_fail));
                        tv_order_number.setText("");
                    }
                } else {
                    AppConstants.stopSpinWheel();
                    String message = getString(R.string.data_empty);
                    messagePopUp(message);
                }
            } catch (Exception e) {
                String message = String.valueOf(e.getLocalizedMessage());
                Log.e(TAG + "_getPaymentStatusException", message);
                AppConstants.stopSpinWheel();
            }
        }, error -> {
            // Every Volley error, including an HTTP error status, shows the no-connection message;
            // an error response body, when present, is only logged. The string comes from the
            // application context, so looking it up does not need the fragment attached.
            AppConstants.stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                String jsonError = new String(networkResponse.data);
                Log.d(TAG + "_getPaymentStatusJsonError", jsonError);
            }
        }) {
            // Volley builds the headers when it sends the request, so the bearer token is read
            // from preferences at that moment rather than when the request object was created.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String acessToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                String userCredentials = "Bearer " + acessToken;
                headers.put("content-type", "application/json");
                headers.put("Authorization", userCredentials);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The retry policy allows two retries with backoff multiplier 2. Each retry's timeout
        // grows by twice its current value, so with appTimeOut T the three attempts wait T, 3T and
        // 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Second step: fetches a walk-in secret key with a GET and an empty JSON body. Status code 1
     * stores the key and the small department id, then starts the reservation.
     */
    private void callGetWalkInSecretKey() {
        // serviceUrl
        String url = UrlClass.GetWalkInSecretKey;
        Log.d(TAG + "_getWalkInSecretKeyUrl", url);
        JSONObject obj = new JSONObject();
        Log.d(TAG + "_getWalkInSecretKeyBody", obj.toString());
        AppConstants.startSpinwheel(getContext(), false, true);

        // send request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, obj, response -> {
            try {
                AppConstants.stopSpinWheel();
                Log.e(TAG + "_getWalkInSecretKeyResponse", response.toString());
                if (response != null) {
                    String model = response.toString();
                    GetWalkInSecretKeyResponseModel getWalkInSecretKeyResponseModel =
                            new Gson().fromJson(model, GetWalkInSecretKeyResponseModel.class);
                    // The key and departmentIdSmall are written to preferences before
                    // callReserveTicket runs, so they stay stored even if the reservation later
                    // fails.
                    if (getWalkInSecretKeyResponseModel.getStatus_Code() == 1) {
                        // get and Save Secret Key
                        secretKey = getWalkInSecretKeyResponseModel.getSecretKey();
                        SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Secret_Key",
                                secretKey);

                        // get and Save Small Department Id
                        SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Department_Id_Small",
                                departmentIdSmall);
                        Log.e(TAG + "_App_WalkIn_Department_Id_Small",
                                SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Department_Id_Small"));
                        // ReserveTicket
                        callReserveTicket(departmentIdSmall, String.valueOf(patientId), secretKey);
                    } else {
                        // Any other status records that no walk-in exists and shows the server's
                        // own status message in the dialog.
                        AppConstants.stopSpinWheel();
                        SharedPrefsUtils.setBooleanPreference(getContext(), "WalkIn_Exists", false);
                        messagePopUp(getWalkInSecretKeyResponseModel.getStatus_Message());
                    }
                } else {
                    AppConstants.stopSpinWheel();
                    String message = getString(R.string.data_empty);
                    messagePopUp(message);
                }
            } catch (Exception e) {
                String message = String.valueOf(e.getLocalizedMessage());
                Log.e(TAG + "_getWalkInSecretKeyException", message);
                AppConstants.stopSpinWheel();
            }
        }, error -> {
            AppConstants.stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                String jsonError = new String(networkResponse.data);
                Log.d(TAG + "_getWalkInSecretKeyJsonError", jsonError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String acessToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                String userCredentials = "Bearer " + acessToken;
                headers.put("content-type", "application/json");
                headers.put("Authorization", userCredentials);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Third step: posts the reservation to a fixed walk-in address rather than one from UrlClass,
     * then stores and displays the returned ticket. The patientId parameter is a String that
     * shadows the int field, so setText below receives text rather than a resource id.
     */
    private void callReserveTicket(String departmentId, String patientId, String secretKey) {
        // serviceUrl
        String url = "https://walkin.clinic.example/api/" + "ReserveTicket";
        Log.d(TAG + "_reserveTicketWalkInUrl", url);
        JSONObject obj = new JSONObject();
        try {
            // DepartmentWallin Id -- Small one
            obj.put("DEPARTMENTID", departmentId);
            obj.put("PATIENTID", patientId);
            // The doctor id is read from preferences, with 0 sent when none was stored.
            obj.put("DOCTORID", SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_Doctor_ID", 0));
            obj.put("TIME", "15:00");
            obj.put("SECRETKEY", secretKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the secret key is masked in the logged body
        Log.d(TAG + "_reserveTicketWalkInBody", secretKey == null || secretKey.isEmpty()
                ? obj.toString() : obj.toString().replace(secretKey, "***"));
        AppConstants.startSpinwheel(getContext(), false, true);

        // send request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, response -> {
            try {
                AppConstants.stopSpinWheel();
                Log.e(TAG + "_reserveTicketWalkInResponse", response.toString());
                if (response != null) {
                    String model = response.toString();
                    ReserveTicketResponseModel reserveTicketResponseModel =
                            new Gson().fromJson(model, ReserveTicketResponseModel.class);
                    // save Qmatic Id in shared prefrense.
                    SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Qmatic_ID",
                            reserveTicketResponseModel.getQUEUEID().toString());
                    Log.e(TAG + "_App_WalkIn_Qmatic_ID",
                            SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Qmatic_ID"));
                    // save his Ticket Number in shared prefrense.
                    SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Ticket_Number",
                            reserveTicketResponseModel.getTICKETNUMBER());
                    Log.e(TAG + "_App_WalkIn_Ticket_Number",
                            SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Ticket_Number"));
                    // save Waiting Patients in shared prefrense.
                    SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Waiting_Patients",
                            reserveTicketResponseModel.getWAITINGPATIENTS().toString());
                    Log.e(TAG + "_App_WalkIn_Waiting_Patients",
                            SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Waiting_Patients"));
                    // save Estimated Waiting Time in shared prefrense.
                    SharedPrefsUtils.setStringPreference(getContext(), "App_WalkIn_Waiting_Time",
                            reserveTicketResponseModel.getESTIMATEDWT().toString());
                    Log.e(TAG + "_App_WalkIn_Waiting_Time",
                            SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Waiting_Time"));

                    // Set true only after all four ticket values are stored; if a later view
                    // update throws, the catch below resets it to false.
                    SharedPrefsUtils.setBooleanPreference(getContext(), "WalkIn_Exists", true);
                    Log.e(TAG + "_WalkIn_Exists",
                            String.valueOf(SharedPrefsUtils.getBooleanPreference(getContext(),
                            "WalkIn_Exists", false)));
                    Log.d(TAG + "_ticketNb", reserveTicketResponseModel.getTICKETNUMBER());
                    // The ticket, queue, time, patient, doctor and department views are written
                    // only here, after a reservation has been parsed and stored.
                    value_ticket_nb.setText(reserveTicketResponseModel.getTICKETNUMBER());
                    Log.d(TAG + "_queue", String.valueOf(reserveTicketResponseModel.getQUEUEID()));
                    value_queue.setText(String.valueOf(reserveTicketResponseModel.getQUEUEID()));
                    Log.d(TAG + "_estimatedTime", String.valueOf(reserveTicketResponseModel.getESTIMATEDWT()));
                    value_estimated_time.setText(String.valueOf(reserveTicketResponseModel.getESTIMATEDWT()));
                    Log.d(TAG + "_patientName", fullName);
                    text_patient_name.setText(fullName);
                    Log.d(TAG + "_patientId", patientId);
                    text_patient_id.setText(patientId);
                    Log.d(TAG + "_drName", drName);
                    text_dr_name.setText(drName);
                    Log.d(TAG + "_departmentName", departmentName);
                    text_department_name.setText(departmentName);
                } else {
                    AppConstants.stopSpinWheel();
                    // A null response records that no walk-in exists and shows the empty-data
                    // message.
                    SharedPrefsUtils.setBooleanPreference(getContext(), "WalkIn_Exists", false);
                    String message = getString(R.string.data_empty);
                    messagePopUp(message);
                }
            } catch (Exception e) {
                String message = String.valueOf(e.getLocalizedMessage());
                Log.e(TAG + "_reserveTicketWalkInException", message);
                // Besides the null branch, this catch is the only place here that clears
                // WalkIn_Exists; the error listener below leaves the flag unchanged.
                SharedPrefsUtils.setBooleanPreference(getContext(), "WalkIn_Exists", false);
                AppConstants.stopSpinWheel();
            }
        }, error -> {
            AppConstants.stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                String jsonError = new String(networkResponse.data);
                Log.d(TAG + "_reserveTicketWalkInJsonError", jsonError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String acessToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                String userCredentials = "Bearer " + acessToken;
                headers.put("content-type", "application/json");
                headers.put("Authorization", userCredentials);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable dialog with a single OK button. requireContext throws once the
     * fragment is detached, and the catch then only prints the stack trace, so a late callback
     * shows nothing.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> {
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
        // Uses the same mapping as the radiology screen: right-to-left for "ar" and
        // left-to-right for "en". Any other value keeps the current direction.
        String lang = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
