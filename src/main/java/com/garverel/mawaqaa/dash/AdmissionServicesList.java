/*
 * Lists the service lines of one admission: each line shows the service, its text, quantity, unit
 * price, total price and type. The admission ID comes from the "admissionSapId" argument and is
 * sent in a POST body. Each response builds a new vertical list adapter. The empty-state text
 * appears when the list is empty or the status is not 1. The request runs from both defineView and
 * onResume, so the first display sends it twice.
 */
package com.garverel.mawaqaa.dash;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.garverel.mawaqaa.dash.Adapters.AdmissionServicesListAdapter;
import com.garverel.mawaqaa.dash.models.AdmissionServiceListInfoModel;
import com.garverel.mawaqaa.dash.models.GetAdmissionServicesModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AdmissionServicesList extends Fragment {

    private static final String TAG = "AdmissionServicesActivity";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Service lines from the last successful response; its size controls the empty-state text.
     */
    List<AdmissionServiceListInfoModel> arraylist;
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private AdmissionServicesListAdapter admissionListAdapter;
    /**
     * Stays null without arguments. JSONObject.put with a null value removes the key, so the body
     * is then sent as {}.
     */
    private Integer admissionSapId;
    private TextView text_v;

    public AdmissionServicesList() {
        // Required empty public constructor
    }

    public static AdmissionServicesList newInstance(String param1, String param2) {
        AdmissionServicesList fragment = new AdmissionServicesList();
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
            // getInt returns 0 when the bundle lacks this key.
            admissionSapId = getArguments().getInt("admissionSapId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set on each view creation, so returning to this screen restores the title.
        MainActivity.tv_page_title.setText(getString(R.string.admission_services));

        return inflater.inflate(R.layout.fragment_admission_services, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView_admission_service_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView's own size does not change when items change, so item updates skip that
        // measurement.
        recyclerView.setHasFixedSize(true);

        text_v = view.findViewById(R.id.text_v);

        // The first load, followed right away by a second one from onResume on first display.
        GetAllAdmissionServices(admissionSapId);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from another screen, so the list
        // reflects current server data.
        GetAllAdmissionServices(admissionSapId);
    }

    /**
     * Posts {AdmissionSapID} with JSON and bearer headers. On status 1 it replaces the adapter;
     * otherwise it shows the server message and the empty text.
     */
    private void GetAllAdmissionServices(Integer admissionSapId) {

        String GetAdmissionServicesUrl = UrlClass.GetAdmissionServices;
        Log.d(TAG, "GetAdmissionServicesUrl:" + GetAdmissionServicesUrl);

        JSONObject root = new JSONObject();
        try {
            root.put("AdmissionSapID", admissionSapId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
       // Logs the exact body sent, at error level.
       Log.e(TAG, "GetAdmissionServicesRequestBody:" + root.toString());

        //Constructing the request body & making the api call
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, GetAdmissionServicesUrl, root, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG, "GetAdmissionServicesResponse:" + response.toString());

                    if (response != null ) {

                        GetAdmissionServicesModel model = new Gson().fromJson(String.valueOf(response), GetAdmissionServicesModel.class);

                        // A status code of 1 is success; any other value is treated as a
                        // server-side refusal.
                        if (model.getStatusCode() == 1) {

                            text_v.setVisibility(View.GONE);

                            arraylist = model.getAdmissionServiceListInfoModels();

                            // Rebuilds each line from its six fields, so the adapter receives a
                            // separate list.
                            List<AdmissionServiceListInfoModel> list = new ArrayList<>();
                            for (int i=0; i<arraylist.size(); i++){
                                list.add( new AdmissionServiceListInfoModel( model.getAdmissionServiceListInfoModels().get(i).getService(),
                                                                             model.getAdmissionServiceListInfoModels().get(i).getText(),
                                                                             model.getAdmissionServiceListInfoModels().get(i).getQuantity(),
                                                                             model.getAdmissionServiceListInfoModels().get(i).getUnitPrice(),
                                                                             model.getAdmissionServiceListInfoModels().get(i).getTotalPrice(),
                                                                             model.getAdmissionServiceListInfoModels().get(i).getType() ));
                            }

                            admissionListAdapter = new AdmissionServicesListAdapter(getContext(), list);
                            recyclerView.setAdapter(admissionListAdapter);

                            // Hidden first, then shown again if the successful list is empty.
                            if (arraylist.size() == 0) text_v.setVisibility(View.VISIBLE);

                        } else {
                            text_v.setVisibility(View.VISIBLE);
                            messagePopUp(model.getStatusMessage());
                        }
                    } else {
                        // error in fetching json data
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // Parse or view exceptions are logged and the spinner is stopped; the user
                    // gets no message.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG, "GetAdmissionServicesException" + message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including HTTP error statuses, is reported with the
                // no-internet text.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences when Volley requests the headers.
                String bearertoken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + bearertoken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With timeout T, the three attempts wait T, 3T and 9T.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonReq);
    }

    /**
     * Shows a non-cancelable dialog with only an OK button. When detached, requireContext throws
     * and the exception is printed, so no dialog appears.
     */
    private void messagePopUp(String message) {

        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
            alert.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());
            final AlertDialog mAlertDialog = alert.create();
            mAlertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
