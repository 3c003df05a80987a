/*
 * Shows the stored patient's pharmacy orders as a vertical list inside the host screen. Once the
 * view exists, defineView binds the list and its empty-state label, then posts the patient ID to
 * the orders endpoint through the app-wide Volley queue. onResume posts the same request again, so
 * coming back to the screen reloads the list. The success callback parses the JSON with Gson,
 * copies each order into a PharmacyOrderDetailsInnerModel and installs a new adapter, while the
 * failure callback shows a connection dialog. A progress spinner starts before each request and
 * every callback path stops it.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.PharmacyRequestsListAdapter;
import com.garverel.mawaqaa.dash.models.GetPatientPharmacyOrders;
import com.garverel.mawaqaa.dash.models.PharmacyOrderDetailsInnerModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyRequestsList extends Fragment {
    public static final String TAG = "PharmacyRequestsList";
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Orders list from the latest successful response; it bounds the copy loop and decides whether
     * the empty-state label is shown after the adapter is set.
     */
    List<PharmacyOrderDetailsInnerModel> arraylist;
    private RecyclerView recyclerViewPharmacyRequests;
    /**
     * Replaced with a new instance on every successful load rather than updated in place.
     */
    private PharmacyRequestsListAdapter pharmacyRequestsListAdapter;
    /**
     * Empty-state label: hidden at the start of each successful parse, shown again when the server
     * flags an error or returns zero orders.
     */
    private TextView textNoRequests;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PharmacyRequestsList.
     */
    // TODO: Rename and change types and number of parameters
    public static PharmacyRequestsList newInstance(String param1, String param2) {
        // Values go into the arguments Bundle so they survive the system recreating the fragment;
        // onCreate reads them back under the same keys.
        PharmacyRequestsList fragment = new PharmacyRequestsList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.pharmacy_requests));
        // The title above goes through MainActivity's static view, so MainActivity must have
        // created it before this fragment inflates; attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_pharmacy_requests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are bound before the first request goes out because both callbacks write into
        // these fields and would fail if a response came back first.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View _view) {
        recyclerViewPharmacyRequests = _view.findViewById(R.id.recyclerViewPharmacyRequests);
        recyclerViewPharmacyRequests.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPharmacyRequests.setHasFixedSize(true);
        textNoRequests = _view.findViewById(R.id.textNoRequests);
        // First load, fired as soon as the views are bound.
        GetPatientPharmacyOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so on first display this sends a second request right
        // after the one from defineView, and whichever response arrives last supplies the adapter;
        // on return from another screen it is the only refresh.
        GetPatientPharmacyOrders();
    }

    /**
     * Builds a JSON POST with the patient ID, attaches bearer-token headers and a retry policy,
     * and queues it; the anonymous listeners below fill the list or report the failure.
     */
    private void GetPatientPharmacyOrders() {
        String getPatientPharmacyOrdersUrl = "https://pharmacyapi.hospital.example/api/Orders/GetPatientOrders";
        Log.d("PharmacyRequestsList_getPatientPharmacyOrdersUrl", getPatientPharmacyOrdersUrl);

        JSONObject getPatientPharmacyOrdersBody = new JSONObject();
        try {
            // The stored integer ID is sent as a JSON string, so a stored 57 produces the body
            // {"patientID":"57"}.
            getPatientPharmacyOrdersBody.put("patientID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),"PatientID",0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("PharmacyRequestsList_getPatientPharmacyOrdersBody", getPatientPharmacyOrdersBody.toString());

        // Started before queuing; the success, exception and error paths below each stop it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest postDataFromServer = new JsonObjectRequest(Request.Method.POST,
                getPatientPharmacyOrdersUrl, getPatientPharmacyOrdersBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("PharmacyRequestsList_getPatientPharmacyOrdersResponse", response.toString());

                            // Gson maps the response's string form onto the model; an error flag
                            // of false marks a usable result.
                            GetPatientPharmacyOrders getPatientPharmacyOrders = new Gson().fromJson(String.valueOf(response), GetPatientPharmacyOrders.class);
                            if (!getPatientPharmacyOrders.isError()) {
                                // Hidden up front and shown again below if the list turns out
                                // empty.
                                textNoRequests.setVisibility(View.GONE);
                                arraylist = getPatientPharmacyOrders.getResult().getOrders();

                                List<PharmacyOrderDetailsInnerModel> pharmacyOrderDetailsInnerModelList = new ArrayList<>();
                                // Each order is copied field by field into a new model; the
                                // constructor arguments are positional, so reordering a getter
                                // here or a parameter in the constructor silently swaps values of
                                // the same type.
                                for (int i = 0; i < arraylist.size(); i++) {
                                    PharmacyOrderDetailsInnerModel pharmacyOrderDetailsInnerModel = new PharmacyOrderDetailsInnerModel(getPatientPharmacyOrders.getResult().getOrders().get(i).getPatientID(), getPatientPharmacyOrders.getResult().getOrders().get(i).getPatientName(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getMobile(), getPatientPharmacyOrders.getResult().getOrders().get(i).getCivilID(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getDeviceToken(), getPatientPharmacyOrders.getResult().getOrders().get(i).getOrderStatusName(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getDeliveryPeriod(), getPatientPharmacyOrders.getResult().getOrders().get(i).getDeliverDate(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getGovernorateID(), getPatientPharmacyOrders.getResult().getOrders().get(i).getArea(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getBlock(), getPatientPharmacyOrders.getResult().getOrders().get(i).getAvenue(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getStreet(), getPatientPharmacyOrders.getResult().getOrders().get(i).getHouse(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getApartmentNumber(), getPatientPharmacyOrders.getResult().getOrders().get(i).getFromMobile(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getHouseNumber(), getPatientPharmacyOrders.getResult().getOrders().get(i).getFloorNumber(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getCivilIdImage(), getPatientPharmacyOrders.getResult().getOrders().get(i).getPrescriptionImage(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getInsuranceCardImage(), getPatientPharmacyOrders.getResult().getOrders().get(i).getAdditionalImage(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getAdditionalDirections(), getPatientPharmacyOrders.getResult().getOrders().get(i).getSpecialConsiderations(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getLatitude(), getPatientPharmacyOrders.getResult().getOrders().get(i).getLongitude(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getOrderType(), getPatientPharmacyOrders.getResult().getOrders().get(i).getChronicalDetails(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getPaymentMethodID(), getPatientPharmacyOrders.getResult().getOrders().get(i).getPaymentMethod(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getInvoiceNumber(), getPatientPharmacyOrders.getResult().getOrders().get(i).getInvoiceFileName(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getSignedFile(), getPatientPharmacyOrders.getResult().getOrders().get(i).getOrderStatus(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getDriverID(), getPatientPharmacyOrders.getResult().getOrders().get(i).getDriverName(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getComment(), getPatientPharmacyOrders.getResult().getOrders().get(i).getAdminName(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getLastActionDate(), getPatientPharmacyOrders.getResult().getOrders().get(i).getGovernorate(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getLstMedications(), getPatientPharmacyOrders.getResult().getOrders().get(i).getId(),
                                            getPatientPharmacyOrders.getResult().getOrders().get(i).getLanguageID(), getPatientPharmacyOrders.getResult().getOrders().get(i).getCreationDate());
                                    pharmacyOrderDetailsInnerModelList.add(pharmacyOrderDetailsInnerModel);
                                }

                                // A fresh adapter over the copied list replaces whatever the
                                // previous load installed.
                                pharmacyRequestsListAdapter = new PharmacyRequestsListAdapter(getContext(), pharmacyOrderDetailsInnerModelList);
                                recyclerViewPharmacyRequests.setAdapter(pharmacyRequestsListAdapter);
                                // Zero orders still installs an empty adapter, then shows the
                                // label.
                                if (arraylist.size() == 0)
                                    textNoRequests.setVisibility(View.VISIBLE);

                            } else {
                                // On a server error flag the label is shown but the adapter from
                                // any earlier load stays in place.
                                textNoRequests.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Parsing failures and a null result or orders list (the
                            // NullPointerException from size()) land here; only the spinner is
                            // stopped, so list and label keep their previous state. String.valueOf
                            // turns a null message into "null".
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("PharmacyRequestsList_getPatientPharmacyOrdersException", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley failure, including timeouts and HTTP error statuses, shows the same
                // no-connection dialog; the string comes from the application context so it
                // resolves even if the fragment is detached.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // When the server sent a body, it is decoded with the platform default charset
                    // for the log.
                    String jsonError = new String(response.data);
                    Log.d("PharmacyRequestsList_getPatientPharmacyOrdersJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request, so the token is read from
                // preferences at send time, not when the request is built.
                HashMap<String, String> params = new HashMap<>();
                String Pharmacytoken = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Pharmacytoken);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With T = appTimeOut, 2 retries and backoff multiplier 2, the timeouts grow T, 3T, 9T;
        // after at most three attempts the error listener runs.
        postDataFromServer.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(postDataFromServer);
    }

    private void messagePopUp(String s) {
        try {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the error arrives; the catch below then skips the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes it.
            builder.setMessage(s).setCancelable(false)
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
}
