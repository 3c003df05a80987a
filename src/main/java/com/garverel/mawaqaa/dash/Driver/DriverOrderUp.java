/*
 * Fetches the ambulance requests for the driver ID kept in preferences and lists each one whose
 * status is neither 6 nor 7, with a search box filtering the shown list through the adapter. The
 * request is sent from defineview when the view is created and again from onResume, so on first
 * display two run and whichever response arrives last sets the adapter. Each successful reply is
 * parsed with Gson, filtered into a new list and handed to a new adapter, while failures and
 * non-success codes open a non-cancelable dialog. A button switches to the past-orders screen
 * through the navigation graph.
 */
package com.garverel.mawaqaa.dash.Driver;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.DriverOrderListAdapters;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.AmbulanceRequest;
import com.garverel.mawaqaa.dash.models.GetMyAmbulanceRequestsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverOrderUp extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    RecyclerView requestsRecyclerView;
    EditText et_search_dep;
    /**
     * Null until the first successful response; the response callback replaces it and the text
     * watcher filters through it.
     */
    DriverOrderListAdapters adapter;
    /**
     * Last full server list, before filtering by status.
     */
    List<AmbulanceRequest> arraylist;

    /**
     * Bundles the two strings as fragment arguments so they survive recreation; onCreate copies
     * them into the fields.
     */
    public static DriverOrderUp newInstance(String param1, String param2) {
        DriverOrderUp fragment = new DriverOrderUp();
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
        // Inflated without attaching; the fragment manager places the returned view into the
        // container.
        return inflater.inflate(R.layout.fragment_driver_order_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_order_past).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Uses the root view captured from onViewCreated to find the NavController and
                // follow the action to the past-orders screen.
                Navigation.findNavController(view).navigate(R.id.action_driverOrderUp_to_driverOrderPast);

            }
        });

        defineview(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineview(View view) {
        requestsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_upcoming);
        requestsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        requestsRecyclerView.setHasFixedSize(true);
        et_search_dep = (EditText) view.findViewById(R.id.et_search_dep);
        // Only queues the request; the list stays empty until the response callback runs.
        callGetMyAmbulanceRequests();
        et_search_dep.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // When user changed the Text
                if (adapter != null) {
                    // The filter receives the full current text on each change; with no adapter
                    // yet, input is ignored.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated whenever the fragment resumes, so each time the view is created
        // two identical requests go out, and a resume without a new view sends just this one.
        callGetMyAmbulanceRequests();
    }

    /**
     * Sends driver and language IDs as a JSON POST with a bearer token and turns a success reply
     * into the upcoming list; each listener path stops the spinner started here.
     */
    private void callGetMyAmbulanceRequests() {

        String url = UrlClass.GetMyAmbulanceRequests;
        Log.d("GetMyAmbulanceRequests", url);
        JSONObject jsonBodyObj = new JSONObject();
        try {
            // Sent as driverID is the integer saved under the "PatientID" preference key, or 0 if
            // none is saved.
            jsonBodyObj.put("driverID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBodyObj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before queuing so it covers the whole round trip, including retries.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonBodyObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();


                    Log.e("resp_GetMyAmbulanceRequests", response.toString());
                    if (response != null) {

                        Gson gson = new Gson();

                        // Gson maps the reply's text onto the response model; fields missing from
                        // the JSON stay at their defaults.
                        GetMyAmbulanceRequestsModel requestsModel = gson.fromJson(String.valueOf(response), GetMyAmbulanceRequestsModel.class);

                        // Only status code 1 builds the list; other codes show the server's
                        // message in a dialog.
                        if (requestsModel.getStatusCode()==1) {
                            arraylist = requestsModel.getAmbulanceRequests();
                            List<AmbulanceRequest> arraylist2;
                            arraylist2 = new ArrayList<>();
                            for (int i = 0; i < arraylist.size(); i++) {

                                int  status;
                                // The status string must parse as an integer; otherwise
                                // NumberFormatException jumps to the outer catch, which logs it
                                // and leaves the old adapter in place.
                                status=Integer.parseInt(requestsModel.getAmbulanceRequests().get(i).getStatus());

                                // Statuses 6 and 7 are left out: for example "2" and "8" are
                                // shown, while "6" and "7" are not.
                                if (status!=6&&status!=7) {


                                    // Each kept entry becomes a new AmbulanceRequest carrying the
                                    // same field values as the parsed one.
                                    arraylist2.add(new AmbulanceRequest(
                                            requestsModel.getAmbulanceRequests().get(i).getID(),
                                            requestsModel.getAmbulanceRequests().get(i).getRequestID(),
                                            requestsModel.getAmbulanceRequests().get(i).getPatientNo(),
                                            requestsModel.getAmbulanceRequests().get(i).getName(),
                                            requestsModel.getAmbulanceRequests().get(i).getDesiredDateTime(),
                                            requestsModel.getAmbulanceRequests().get(i).getGender(),
                                            requestsModel.getAmbulanceRequests().get(i).getAge(),
                                            requestsModel.getAmbulanceRequests().get(i).getArea(),
                                            requestsModel.getAmbulanceRequests().get(i).getBlock(),
                                            requestsModel.getAmbulanceRequests().get(i).getStreet(),
                                            requestsModel.getAmbulanceRequests().get(i).getAvenue(),
                                            requestsModel.getAmbulanceRequests().get(i).getBuildingHouse(),
                                            requestsModel.getAmbulanceRequests().get(i).getAdditionalDirections(),
                                            requestsModel.getAmbulanceRequests().get(i).getSpecialConsiderations(),
                                            requestsModel.getAmbulanceRequests().get(i).getMobileNumber(),
                                            requestsModel.getAmbulanceRequests().get(i).getEmail(),
                                            requestsModel.getAmbulanceRequests().get(i).getLatitude(),
                                            requestsModel.getAmbulanceRequests().get(i).getLongitude(),
                                            requestsModel.getAmbulanceRequests().get(i).getStatus(),
                                            requestsModel.getAmbulanceRequests().get(i).getDeviceID(),
                                            requestsModel.getAmbulanceRequests().get(i).getCreatedOn()
                                    ));

                                }
                            }
                            // The adapter gets only the filtered copy, never the full list held in
                            // arraylist.
                            adapter = new DriverOrderListAdapters(getContext(), arraylist2);
                            requestsRecyclerView.setAdapter(adapter);
                        } else {
                            messagePopUp(requestsModel.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();

                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Parsing or list-building failures end here and show no dialog; only the
                    // spinner is stopped.
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();

                // Any Volley failure, whether a timeout or an error reply from the server, shows
                // the no-connection message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Decoded with the platform default charset and logged only.
                    String jsonError = new String(networkResponse.data);

                    Log.d("jsonError", jsonError);

                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when sending, so the stored API token is read at that
                // point rather than when the request object is built.
                Map<String, String> params = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        //specify the number of retries at one time
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        // The policy set above allows two retries after a timeout, each with three times the
        // previous timeout: with base T the attempts wait T, 3T and 9T.
        requestQueue.add(objectRequest);

    }


    /**
     * Non-cancelable dialog closed only by its OK button. If the fragment is detached when a late
     * response arrives, requireContext throws and the catch prints the trace, so nothing is shown.
     */
    private void messagePopUp(String messageText) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(messageText).setCancelable(false)
                    .setPositiveButton(R.string.mok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
