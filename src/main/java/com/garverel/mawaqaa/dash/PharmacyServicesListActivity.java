/*
 * Shows the pharmacy services available in the app language as a two-column grid. defineView binds
 * the grid and its empty-state label, then posts the language ID to the services endpoint through
 * the shared Volley queue. On success the parsed result is copied into new PharmacyServiceModel
 * objects and a new adapter is installed; failures show a dialog. The request goes out only when
 * the view is created, because onResume does nothing beyond the superclass, so coming back without
 * recreating the view keeps the old grid.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.PharmacyServicesListAdapter;
import com.garverel.mawaqaa.dash.models.GetAvailablePharmacyServicesModel;
import com.garverel.mawaqaa.dash.models.PharmacyServiceModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyServicesListActivity extends Fragment {
    private static final String TAG = "PharmacyServicesListActivity";
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private RecyclerView pharmacyServicesListRecycleView;
    private PharmacyServicesListAdapter pharmacyServicesListAdapter;
    /**
     * Result list from the latest successful response; it bounds the copy loop and the empty
     * check.
     */
    List<PharmacyServiceModel> pharmacyServiceModelArrayList;
    /**
     * Empty-state label shown on a server error flag or an empty result; nothing here hides it, so
     * its starting visibility comes from the layout.
     */
    private TextView text_v;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PharmacyServicesListActivity.
     */
    // TODO: Rename and change types and number of parameters
    public static PharmacyServicesListActivity newInstance(String param1, String param2) {
        PharmacyServicesListActivity fragment = new PharmacyServicesListActivity();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance; both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.pharmacy_services));
        // The title goes through MainActivity's static view, which must already exist when this
        // inflates.
        return inflater.inflate(R.layout.fragment_pharmacy_services_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are bound before the request is sent because the callbacks write into these
        // fields.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View _view) {
        pharmacyServicesListRecycleView = _view.findViewById(R.id.recyclerView_pharmacy_services_list);
        pharmacyServicesListRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The spacing decoration is added once per created view, next to the two-column grid
        // manager.
        pharmacyServicesListRecycleView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        text_v = _view.findViewById(R.id.text_v);
        // The only place the grid is loaded.
        callGetAvailablePharmacyServices();
    }

    @Override
    public void onResume() {
        // No reload here, unlike the orders list, so the grid reflects the load made when the view
        // was created.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void callGetAvailablePharmacyServices() {
        String getAvailablePharmacyServicesUrl = "https://pharmacyapi.hospital.example/api/PharmacyServices/GetAvailablePharmacyServices";
        Log.i("PharmacyServicesListActivity_getAvailablePharmacyServicesUrl", getAvailablePharmacyServicesUrl);

        JSONObject callGetAvailablePharmacyServicesBody = new JSONObject();
        try {
            // The language ID is read from the shared AppConstants value when the request is
            // built, so a language change shows up only on the next created view.
            callGetAvailablePharmacyServicesBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("PharmacyServicesListActivity_getAvailablePharmacyServicesBody", String.valueOf(callGetAvailablePharmacyServicesBody));
        // Started before queuing; the success, empty, exception and error paths each stop it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest postDataFromServer = new JsonObjectRequest(Request.Method.POST, getAvailablePharmacyServicesUrl, callGetAvailablePharmacyServicesBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When response is Successful
                    AppConstants.stopSpinWheel();
                    Log.e("PharmacyServicesListActivity_getAvailablePharmacyServicesResponse", response.toString());

                    // A null response skips parsing and shows the data-empty dialog instead.
                    if (response != null) {
                        GetAvailablePharmacyServicesModel getAvailablePharmacyServicesModel = new Gson().fromJson(String.valueOf(response), GetAvailablePharmacyServicesModel.class);
                        // An error flag of false marks a usable result; otherwise only the label
                        // is shown and any earlier adapter stays.
                        if (!getAvailablePharmacyServicesModel.getError()) {

                            pharmacyServiceModelArrayList = getAvailablePharmacyServicesModel.getResult();
                            List<PharmacyServiceModel> servicesList = new ArrayList<>();

                            // Each service is copied into a new model through a positional
                            // six-argument constructor, so the order of the getters must match its
                            // parameters.
                            for (int i = 0; i < pharmacyServiceModelArrayList.size(); i++) {
                                PharmacyServiceModel pharmacyServiceModel = new PharmacyServiceModel(getAvailablePharmacyServicesModel.getResult().get(i).getPharmacyServiceName(), getAvailablePharmacyServicesModel.getResult().get(i).getIcon(),
                                        getAvailablePharmacyServicesModel.getResult().get(i).getServiceNum(), getAvailablePharmacyServicesModel.getResult().get(i).getLanguageID(), getAvailablePharmacyServicesModel.getResult().get(i).getId(), getAvailablePharmacyServicesModel.getResult().get(i).getCreationDate());

                                servicesList.add(pharmacyServiceModel);
                            }

                            // A fresh adapter over the copied list replaces any earlier one.
                            pharmacyServicesListAdapter = new PharmacyServicesListAdapter(getContext(), servicesList);
                            pharmacyServicesListRecycleView.setAdapter(pharmacyServicesListAdapter);

                            // Zero services still installs an empty adapter, then shows the label.
                            if (pharmacyServiceModelArrayList.size() == 0)
                                text_v.setVisibility(View.VISIBLE);
                        } else {
                            text_v.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Empty response
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // Parsing failures and a null result list end here; only the spinner is
                    // stopped and the grid keeps its previous state.
                    String exception = String.valueOf(e.getLocalizedMessage());
                    Log.e("PharmacyServicesListActivity_getAvailablePharmacyServicesException", exception);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley failure shows the same no-connection dialog, and the server body is
                // logged when one came back.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e("PharmacyServicesListActivity_getAvailablePharmacyServicesJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Read when Volley sends the request, so the current stored token is used for the
                // bearer header.
                String pharmacyTokenCheckUser = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + pharmacyTokenCheckUser);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same policy as the orders request: timeouts T, 3T, 9T over at most three attempts.
        postDataFromServer.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(postDataFromServer);
    }

    private void messagePopUp(String s) {
        try {
            // requireContext throws if the fragment is detached; the catch then skips the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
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
