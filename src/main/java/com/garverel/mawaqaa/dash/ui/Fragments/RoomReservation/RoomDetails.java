/*
 * Loads one room by the id passed in the arguments and shows its name, description and picture
 * slider, then lets the user go on to reserve it. onViewCreated reads the arguments, wires the
 * reserve button and starts the POST. The success callback fills the views and stores the room
 * name that the button later passes on. The page title first shows the room-list title and is
 * replaced by the room name once it arrives.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.RoomReservation;

import android.content.DialogInterface;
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
import com.garverel.mawaqaa.dash.Adapters.RoomsSliderAdapter;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.RoomdetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One room from GetRoomById: its pictures, name and description; reserving opens the room request form.
 */
public class RoomDetails extends Fragment {

    /**
     * room_id comes from the arguments; room_name stays null until a successful response sets it.
     */
    private String room_id, room_name;
    private SliderView imageSlider_room;
    private TextView tv_room_name, tv_room_desc;
    private Button btn_reserve;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public RoomDetails() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments returns null when no Bundle was given, so this screen must be opened with
        // one that holds Room_ID.
        room_id = getArguments().getString("Room_ID");
        // Copies shareRoom into the app-wide AppConstants.share, where other screens can read it;
        // an absent key stores null.
        AppConstants.share = getArguments().getString("shareRoom");
        MainActivity.tv_page_title.setText(R.string.room_list_title);
        imageSlider_room = view.findViewById(R.id.imageSlider_room);
        tv_room_name = view.findViewById(R.id.tv_room_name);
        tv_room_desc = view.findViewById(R.id.tv_room_desc);
        btn_reserve = view.findViewById(R.id.btn_reserve);
        btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // room_name is read when the button is tapped, so a tap before the response
                // arrives passes null as the name.
                Bundle bundle = new Bundle();
                bundle.putString("Room_ID", room_id);
                bundle.putString("room_name", room_name);
                Navigation.findNavController(v).navigate(R.id.roomReservation, bundle);
            }
        });
        callGetRoomById();
    }

    private void callGetRoomById() {
        String url = UrlClass.GetRoomById;
        Log.d("GetRoomById", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
            // The id is sent as the string it was received as, under the key iD.
            jsonBody.put("iD", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Everything sits inside the try, so a parse failure or a missing room object is
                // only logged and closes the spinner instead of crashing the callback.
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetRoomById", response.toString());
                    RoomdetailsModel roomdetailsModel = new Gson().fromJson(String.valueOf(response), RoomdetailsModel.class);
                    if (roomdetailsModel.getStatusCode() == 1) {
                        // Kept in the field so the reserve button can pass it on.
                        room_name = roomdetailsModel.getRoom().getName();
                        tv_room_name.setText(room_name);
                        tv_room_desc.setText(roomdetailsModel.getRoom().getDescription());
                        MainActivity.tv_page_title.setText(room_name);
                        imageSlider_room.setSliderAdapter(new RoomsSliderAdapter(getContext(), roomdetailsModel.getRoom().getRoomImages()));
                    } else {
                        messagePopUp(roomdetailsModel.getStatusMessage());
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    // Stopping twice does no harm, because stopSpinWheel returns early once its
                    // dialog reference has been cleared.
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every transport or HTTP error shows the same no-connection message; the response
                // body, when there is one, goes only to the log.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The int backoff 2 widens to the float 2.0, which gives timeouts of 30, 90 and 270
        // seconds over the first try and two retries with the initial appTimeOut.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(request);
    }

    private void messagePopUp(String message) {
        try {
            // requireContext throws when the fragment is detached; the catch absorbs that so a
            // late callback does not crash.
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
