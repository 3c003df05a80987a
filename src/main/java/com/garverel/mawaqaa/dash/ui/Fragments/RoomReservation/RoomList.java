/*
 * Fetches every room in the current language and lists them vertically. onViewCreated sets the
 * title and layout manager and then posts the request. The success callback installs
 * RoomListAdapters, and any failure ends in a pop-up. Both callbacks stop the shared spinner,
 * which is started just before the request is queued.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.RoomReservation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garverel.mawaqaa.dash.Adapters.RoomListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.RoomsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the hospital's rooms from GetAllRooms; tapping a room's image opens its details.
 */
public class RoomList extends Fragment {

    /**
     * Assigned before the request is sent, so the callbacks can install the adapter.
     */
    private RecyclerView rv_rooms;

    /**
     * The required no-argument constructor, through which the system re-creates the fragment after
     * a configuration change or process death.
     */
    public RoomList() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.tv_page_title.setText(R.string.room_list_title);
        rv_rooms = view.findViewById(R.id.rv_rooms);
        // No adapter is set until the response arrives, so the list stays empty until then.
        rv_rooms.setLayoutManager(new LinearLayoutManager(getContext()));
        callGetAllRooms();
    }

    private void callGetAllRooms() {
        String url = UrlClass.GetAllRooms;
        Log.d("GetAllRooms", url);
        JSONObject jsonBody = new JSONObject();
        try {
            // The body holds only the language; no patient id is sent.
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For an attached fragment, getContext is the hosting Activity, so the spinner shows. It
        // starts before queuing so the callbacks always have something to stop.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllRooms", response.toString());
                    RoomsModel roomsModel = new Gson().fromJson(String.valueOf(response), RoomsModel.class);
                    // A null rooms list with status 1 falls to the pop-up branch, so the adapter
                    // never receives null.
                    if (roomsModel.getStatusCode() == 1 && roomsModel.getRooms() != null) {
                        rv_rooms.setAdapter(new RoomListAdapters(getContext(), roomsModel.getRooms()));
                    } else {
                        messagePopUp(roomsModel.getStatusMessage());
                    }
                } catch (Exception e) {
                    // Parse errors or a null model end up here: they are only logged, no pop-up
                    // appears, and the spinner is closed.
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                // error.networkResponse is null for timeouts and connection failures, so a body is
                // logged only for HTTP error replies.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Read on each send, so retries also pick up a token stored after the first
                // attempt; a missing token sends just the "Bearer " prefix.
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to three attempts with the initial appTimeOut: 30 s, then 90 s, then 270 s, since
        // each retry adds the current timeout times two.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(request);
    }

    private void messagePopUp(String message) {
        try {
            // Needs an attached fragment; otherwise requireContext throws and the exception is
            // printed instead of a dialog being shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
