/*
 * Shows the outcome of a diet package payment and records it with the meal service. When the view
 * is created, it reads order_no, reference_number and diet_order_id from the fragment arguments
 * and posts them to the payment status endpoint. If the result contains "success", it stores the
 * post date, shows the transaction id and reports paymentStatus 1; any other result reports 0. The
 * continue button starts grey and unclickable, and only the update callback turns it blue and
 * clickable. So the user can reach the meal package list only after that second request returns a
 * parsed response.
 */
package com.garverel.mawaqaa.dash.Meal;

import android.content.DialogInterface;
import android.graphics.Color;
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
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.DietUpdatePaymentRequest;
import com.garverel.mawaqaa.dash.models.GetPaymentStatusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DietThanksPayment extends Fragment {

    //Initial
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    List<Contents> arraylist;
    TextView thank_message;
    TextView transaction_id;
    private Button btn_continue;
    /**
     * Filled in defineView from the arguments; diet_order_id becomes 0 when its key is absent,
     * because Bundle.getInt defaults to 0.
     */
    String order_no;
    String reference_number;
    Integer diet_order_id;

    public DietThanksPayment() {
    }

    /**
     * Stores param1 and param2 under ARG_PARAM1 and ARG_PARAM2, which onCreate copies into mParam1
     * and mParam2. It does not set the payment keys that defineView reads, so a caller must put
     * order_no, reference_number and diet_order_id into the arguments itself.
     */
    public static DietThanksPayment newInstance(String param1, String param2) {
        DietThanksPayment fragment = new DietThanksPayment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the activity-wide cancel buttons, held as static fields on MainActivity, while
        // this screen is shown.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_thanks_meal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);
    }

    //Define xml
    private void defineView(View view) {

        thank_message = view.findViewById(R.id.thank_message);
        transaction_id = view.findViewById(R.id.transaction_id);

        // getArguments() must be non-null here; a missing string key yields null, and
        // JSONObject.put with a null value leaves that field out of the request body.
        order_no = getArguments().getString("order_no");
        reference_number = getArguments().getString("reference_number");
        diet_order_id = getArguments().getInt("diet_order_id");

        // The request starts before btn_continue is assigned below, but Volley delivers its
        // callbacks on the main thread after defineView returns, so the field is set by the time
        // the callbacks touch it.
        callGetPaymentStatus(reference_number, order_no);

        //Initial button
        btn_continue = view.findViewById(R.id.btn_continue);
        // Grey marks the waiting state; the update callback switches the button to blue when it
        // enables it.
        btn_continue.setBackgroundColor(Color.GRAY);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // MealPackageList receives Coming_From set to ThankPayment in its arguments.
                bundle.putString("Coming_From", "ThankPayment");
                Navigation.findNavController(requireView()).navigate(R.id.action_DietThanksPayment_to_MealPackageList, bundle);
            }
        });
        // After the listener, which makes the button clickable: it waits for the payment update.
        btn_continue.setClickable(false);
    }

    //Fragment Destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //---------------------------------------------------------------------------------------- > Api
    private void callGetPaymentStatus(String reference_number, String order_no) {

        String url = UrlClass.GetPaymentStatus;
        Log.d("GetPaymentStatus", url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("reference_number", reference_number);
            jsonBody.put("order_no", order_no);
            // language_ID comes from the app-wide AppConstants.LangId.
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner opens before the request is queued, and every callback path below calls
        // stopSpinWheel so it does not stay on screen.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonPostRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetPaymentStatus", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                // Any exception thrown while parsing or reading the model lands in
                                // the catch below, which only logs and closes the spinner, leaving
                                // the button grey and unclickable.
                                GetPaymentStatusModel getPaymentStatusModel = gson.fromJson(String.valueOf(response), GetPaymentStatusModel.class);
                                // A status code other than 1 shows the server's statusMessage and
                                // sends no update request, so the continue button stays disabled.
                                if (getPaymentStatusModel.getStatusCode() == 1) {

                                    // This is a case-sensitive substring test, so a result of
                                    // "Success" with a capital S falls into the failure branch.
                                    if (getPaymentStatusModel.getPayment().getResult().contains("success")) {

                                        // Persists the payment's post date in shared preferences
                                        // under DietPostDate.
                                        SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), "DietPostDate", getPaymentStatusModel.getPayment().getPostDate());
                                        thank_message.setText(MyApplication.getAppContext().getString(R.string.payment_success));
                                        // The localized trans_is text is followed directly by the
                                        // transaction id, with no separator added here.
                                        transaction_id.setText(MyApplication.getAppContext().getString(R.string.trans_is) + getPaymentStatusModel.getPayment().getTranId());
                                        // Both branches send the update request, which is the only
                                        // path that enables the continue button; this branch sends
                                        // paymentStatus 1 and the other sends 0.
                                        UpdatePaymentRequest(diet_order_id, 1);

                                    } else {
                                        thank_message.setText(MyApplication.getAppContext().getString(R.string.paymnet_fail));
                                        UpdatePaymentRequest(diet_order_id, 0);
                                    }

                                } else
                                    messagePopUp(getPaymentStatusModel.getStatusMessage());
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // String.valueOf turns a null message into the text "null", so the log
                            // call always gets a string.
                            String exceptionMessage = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exceptionMessage);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Every Volley error shows the no-internet message, including HTTP error
                        // statuses; the raw body is logged only when the server sent one.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            // Decodes the error bytes with the platform default charset.
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                // The token is read each time Volley asks for headers, so the value saved at send
                // time is used.
                String API_TOKEN = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + API_TOKEN);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // With timeout T, 2 retries and a backoff of 2.0, Volley waits T on the first try, then
        // T+2T=3T, then 3T+6T=9T, for at most three attempts.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.00f));
        queue.add(jsonPostRequest);
    }

    /**
     * Reports the payment outcome for the diet order (paid is 1 for success, 0 otherwise), along
     * with the stored PatientID, passing 0 as the fallback when none is saved.
     */
    private void UpdatePaymentRequest(Integer diet_order_id, Integer paid) {
        String url = "https://diet-api.example/company/api/v1/package/updatePaymentRequest";
        Log.d("UpdatePaymentRequest", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("orderId", diet_order_id);
            jsonBody.put("paymentStatus", paid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonPostRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_UpdatePaymentRequest", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                // As in the status request, any parsing or null-access exception
                                // falls to the catch, which leaves the button disabled.
                                DietUpdatePaymentRequest updatePaymentRequest = gson.fromJson(String.valueOf(response), DietUpdatePaymentRequest.class);
                                // A status code of 1 enables the button; any other code shows the
                                // data_empty popup.
                                if (updatePaymentRequest.getstatusCode() == 1)
                                {
                                    btn_continue.setClickable(true);
                                    btn_continue.setBackgroundColor(Color.BLUE);
                                } else {
                                    AppConstants.stopSpinWheel();
                                    messagePopUp(getString(R.string.data_empty));
                                }

                                // This runs for every parsed response, so the button becomes blue
                                // and clickable whether or not the status code was 1.
                                btn_continue.setClickable(true);
                                btn_continue.setBackgroundColor(Color.BLUE);

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            String exceptionMessage = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exceptionMessage);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Same handling as the status request: the spinner is closed, the
                        // no-internet popup is shown and the body is logged when present, while
                        // the button stays disabled.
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

                // This request is authorized with the MEALAPITOKEN preference, not the APIToken
                // used for the payment status call.
                String API_TOKEN = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MEALAPITOKEN");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + API_TOKEN);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Uses the same retry policy as the status request.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.00f));
        queue.add(jsonPostRequest);
    }

    //Message Pop Up
    private void messagePopUp(String s) {
        // requireContext throws if the fragment is no longer attached; the catch then prints the
        // trace and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(s)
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

    //check language
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a language change takes effect when the user returns to this
        // screen.
        String language = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        // "ar" sets right-to-left layout and "en" sets left-to-right; any other value leaves the
        // current direction as it is.
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
