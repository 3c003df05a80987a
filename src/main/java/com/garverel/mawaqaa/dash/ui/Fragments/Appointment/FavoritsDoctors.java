/*
 * Fetches the signed-in patient's favourite doctors and shows them in a two-column grid.
 * onViewCreated sets up the grid and starts the request. The Volley callbacks then either install
 * the adapter chosen by adapterFor or show a pop-up. The patient id and API token come from shared
 * preferences and the language from AppConstants. The shared spinner covers the screen while the
 * request runs.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.FavDoctorsListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Doctor;
import com.garverel.mawaqaa.dash.models.FavoritsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The patient's favourite doctors (Dash/GetMyFavourites); a row opens the doctor's details.
 */
public class FavoritsDoctors extends Fragment {

    /**
     * Assigned in onViewCreated before the request starts, so the response callback finds it set.
     */
    private RecyclerView rv_fav_doctors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title view is a static field on MainActivity, so this screen must be hosted where
        // that view already exists.
        MainActivity.tv_page_title.setText(R.string.favourite_doctors);
        return inflater.inflate(R.layout.fragment_favorits_doctors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_fav_doctors = view.findViewById(R.id.rv_fav_doctors);
        // The two columns here must match the span count given to the spacing decoration on the
        // next line, or the gaps come out uneven.
        rv_fav_doctors.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_fav_doctors.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        callGetMyFavourites();
    }

    /**
     * Overridable hook: FavInner returns its own adapter, and this default uses
     * FavDoctorsListAdapters.
     */
    protected RecyclerView.Adapter<?> adapterFor(List<Doctor> doctors) {
        return new FavDoctorsListAdapters(getContext(), doctors);
    }

    private void callGetMyFavourites() {
        JSONObject jsonBody = new JSONObject();
        try {
            // A missing PatientID reads as 0, and 0 is sent as it is.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued, and both callbacks stop it, so every finished
        // request clears it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlClass.GetMyFavourites, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppConstants.stopSpinWheel();
                FavoritsModel model = new Gson().fromJson(String.valueOf(response), FavoritsModel.class);
                // Status 1 means success; any other code shows the message returned with it.
                if (model.getStatusCode() == 1) {
                    rv_fav_doctors.setAdapter(adapterFor(model.getDoctors()));
                } else {
                    messagePopUp(model.getStatusMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                // Volley asks for headers when it sends, so the token is read again on each
                // attempt; a missing token gives an empty string after "Bearer ".
                headers.put("Authorization", "Bearer " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                return headers;
            }
        };
        // With appTimeOut at its initial 30000 ms, two retries and backoff 2.0, the attempts time
        // out at 30 s, 90 s and 270 s, because Volley adds the current timeout times the
        // multiplier after each failure.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        MyApplication.getRequestQueue().add(request);
    }

    private void messagePopUp(String message) {
        try {
            // requireContext throws once the fragment is detached, for example when a response
            // arrives after the user has left the screen, and the catch keeps that from crashing.
            // Back presses and outside taps cannot close the dialog; only OK does.
            new AlertDialog.Builder(requireContext()).setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss()).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
