/*
 * Shows one room category for an admission request: an image slider, the room name and an HTML
 * description, and a three-column grid of available room numbers. onCreate reads "RoomCategory"
 * and "RequestID" from the arguments, and both POST requests use them. defineView binds the views
 * and fires both requests at once, so they may finish in either order. While the fragment is
 * resumed, the room list is fetched again every ten seconds, and each response builds a new
 * adapter. The reservation button reads the chosen number from the current adapter, asks for
 * confirmation and then navigates on with the request number and room number.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.AdmissionRoomsSliderAdapter;
import com.garverel.mawaqaa.dash.Adapters.RoomDataListAdapter;
import com.garverel.mawaqaa.dash.models.GetAvailableRoomsModel;
import com.garverel.mawaqaa.dash.models.RoomDataItemModel;
import com.garverel.mawaqaa.dash.models.RoomdetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionSelectRoom extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Rooms from the last successful availability response; its size decides whether the
     * empty-state text stays visible.
     */
    List<RoomDataItemModel> arraylist_room_data;
    /**
     * Holds the repeating poll task so onPause can remove the same instance that onResume posted.
     */
    Runnable runnable;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * posted polls run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Milliseconds: 10000 means each poll runs 10 s after the previous one, and the first runs 10
     * s after resume.
     */
    int delay = 10000;
    private String mParam1;
    private String mParam2;
    private String passed_room_category;
    private Integer request_nb;
    private SliderView sliderView;
    private List<String> arraylist_room_images;
    private RecyclerView recyclerView;
    private LinearLayout imageSlider_rooms_container;
    private SliderView imageSlider_rooms_popup;
    private TextView tv_room_name;
    private TextView tv_room_details;
    private Button btn_hide;
    private Button btn_reservation;
    private RoomDataListAdapter roomDataListAdapter;
    /**
     * Copied at click time so the confirm handler sends the same number the dialog message showed.
     */
    private String room_nb;
    /**
     * Empty-state view, shown when no rooms come back or the status is not 1.
     */
    private TextView text_v;

    public AdmissionSelectRoom() {
        // Required empty public constructor
    }

    /**
     * Only param1 and param2 are set here. A fragment built only through this factory has no
     * "RoomCategory" (getString gives null) and no "RequestID" (getInt gives 0).
     */
    public static AdmissionSelectRoom newInstance(String param1, String param2) {
        AdmissionSelectRoom fragment = new AdmissionSelectRoom();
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
        // Read outside the null check above; a missing "RequestID" key yields 0.
        passed_room_category = getArguments().getString("RoomCategory");
        request_nb = getArguments().getInt("RequestID");

        Log.e("passed_RoomCategory", passed_room_category);
        Log.e("passed_RequestID", String.valueOf(request_nb));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, so the shared title is set again when this fragment comes
        // back from the back stack.
        MainActivity.tv_page_title.setText(getString(R.string.my_requests));

        return inflater.inflate(R.layout.fragment_admission_select_room, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // defineView also starts both network calls, so they are sent again whenever the view is
        // recreated.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {

        imageSlider_rooms_container = view.findViewById(R.id.imageSlider_rooms_container);
        sliderView = view.findViewById(R.id.imageSlider_rooms);
        tv_room_name = view.findViewById(R.id.tv_room_name);
        tv_room_details = view.findViewById(R.id.tv_room_details);
        btn_hide = view.findViewById(R.id.btn_hide);

        // toggles the room details; the button is flipped vertically while they are shown
        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scaleY doubles as the toggle state. Only the exact values 1 and -1 cause a
                // change, so another starting scale from the layout would make clicks do nothing.
                if (btn_hide.getScaleY() == -1) {
                    tv_room_details.setVisibility(View.GONE);
                    btn_hide.setScaleY(1);
                } else if (btn_hide.getScaleY() == 1) {
                    tv_room_details.setVisibility(View.VISIBLE);
                    btn_hide.setScaleY(-1);
                }
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView_room_nb);
        // Three room numbers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        recyclerView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        recyclerView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 15, 25));

        text_v = view.findViewById(R.id.text_v);

        btn_reservation = view.findViewById(R.id.btn_reservation);
        btn_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // roomDataListAdapter is the adapter built by the most recent GetAvailableRooms
                // response.
                room_nb = roomDataListAdapter.room_nb;

                Log.e("Selected room", room_nb);

                try {

                    // requireContext throws when the fragment is detached; the catch below then
                    // skips the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());

                    // Not cancelable, so only the two buttons close the dialog.
                    alert.setMessage(getString(R.string.confirm_room_nb) + " " +  room_nb)
                            .setCancelable(false)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    // The destination receives the request number, the fixed
                                    // origin tag "SelectRoom" and the confirmed room number.
                                    Bundle b = new Bundle();
                                    b.putInt("request_number", request_nb);
                                    b.putString("Coming_From", "SelectRoom");
                                    b.putString("room_nb", room_nb);
                                    // The controller is found from the clicked button, which sits
                                    // inside this fragment's navigation host.
                                    Navigation.findNavController(v).navigate(R.id.action_AdmissionSelectRoom_to_DetailedAdmissionRequest, b);
                                }
                            });
                    final AlertDialog mAlertDialog = alert.create();
                    mAlertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Both calls start here and each starts the spinner. The first response to arrive stops
        // it.
        callGetRoomImageAndDetails(passed_room_category);

        GetAvailableRooms();

    }

    @Override
    public void onResume() {
        // refresh the available rooms periodically while the fragment is visible
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Log.e("updating_available_rooms", "onResume");
                GetAvailableRooms();
                handler.postDelayed(runnable, delay);
            }
        }, delay);
        super.onResume();
    }
    @Override
    public void onPause() {
        Log.e("stop handler", "onPause");
        // Only removes the pending post. A request already queued with Volley can still deliver
        // its response after pause.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Sends {language_ID, iD = category}. On status 1 it fills the slider, the name and the
     * rendered description; any other status shows the server message.
     */
    private void callGetRoomImageAndDetails(String passed_room_category) {

        String GetRoomBySAPID = UrlClass.GetRoomBySAPID;
        Log.d("GetRoomById", GetRoomBySAPID);

        JSONObject root = new JSONObject();
        try {
            root.put("language_ID", AppConstants.LangId);
            root.put("iD", passed_room_category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Constructing the request body & making the api call
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, GetRoomBySAPID, root, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetRoomById", response.toString());

                    if (response != null ) {

                        // Gson maps the response's string form onto the model. A status code of 1
                        // is treated as success.
                        RoomdetailsModel roomdetailsModel = new Gson().fromJson(String.valueOf(response), RoomdetailsModel.class);

                        if (roomdetailsModel.getStatusCode() == 1) {

                            arraylist_room_images = roomdetailsModel.getRoom().getRoomImages();

                            sliderView.setSliderAdapter(new AdmissionRoomsSliderAdapter(getContext(), arraylist_room_images));

                            tv_room_name.setText(roomdetailsModel.getRoom().getName());

                            // Literal, case-sensitive removal of fixed English and Arabic prompt
                            // phrases before the HTML is rendered. Text that differs even slightly
                            // stays in place.
                            String description = roomdetailsModel.getRoom().getDescription()
                                    .replace("click here", "")
                                    .replace("To learn more about the service, please", "")
                                    .replace("اضغط هنا", "")
                                    .replace("لمعرفة المزيد عنها، الرجاء", "");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The two-argument form is available from API 24 (N).
                                tv_room_details.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                // The single-argument form is deprecated but is the only one
                                // available below API 24.
                                tv_room_details.setText(Html.fromHtml(description));
                            }
                        } else {
                            messagePopUp(roomdetailsModel.getStatusMessage());
                        }
                    } else {
                        // error in fetching json data
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // Any exception in parsing or view updates, such as a missing room object, is
                    // logged and the spinner is stopped. No message is shown to the user.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including HTTP error statuses, shows the same no-internet
                // message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The error body is decoded with the platform default charset, for logging
                    // only.
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from preferences each time Volley asks for headers, so a token
                // saved later is picked up.
                Map<String, String> headers = new HashMap<>();
                String bearertoken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + bearertoken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff 2.0 allow three attempts. With timeout T, the waits grow as T,
        // then T+2T=3T, then 3T+6T=9T.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonReq);
    }

    /**
     * Posts the patient ID (0 when none is stored) and the room category, then rebuilds the room
     * grid from the response. Called once from defineView and then on every poll.
     */
    private void GetAvailableRooms() {

        String GetAvailableRooms_api = UrlClass.GetAvailableRooms;
        Log.d("GetAvailableRooms", GetAvailableRooms_api);

        JSONObject root = new JSONObject();
        try {
            // Read from preferences on every call, so each poll uses the current stored patient.
            root.put("PatientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            root.put("RoomCategory", passed_room_category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Constructing the request body & making the api call
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, GetAvailableRooms_api, root, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAvailableRooms", response.toString());

                    if (response != null ) {

                        GetAvailableRoomsModel model = new Gson().fromJson(String.valueOf(response), GetAvailableRoomsModel.class);

                        if (model.getStatus_Code() == 1) {

                            // Hidden first, then shown again below if the successful list turns
                            // out to be empty.
                            text_v.setVisibility(View.GONE);

                            arraylist_room_data = model.getAvailableRooms_SAP();

                            // Copies only the room number and category into fresh items. The new
                            // adapter replaces the previous one along with any selection it held.
                            List<RoomDataItemModel> list = new ArrayList<>();
                            for (int i=0; i<arraylist_room_data.size(); i++){
                                list.add( new RoomDataItemModel(model.getAvailableRooms_SAP().get(i).getRoomNumber(),
                                                                model.getAvailableRooms_SAP().get(i).getRoomCategory()) );
                            }

                            roomDataListAdapter = new RoomDataListAdapter(getContext(), list);
                            recyclerView.setAdapter(roomDataListAdapter);

                            if (arraylist_room_data.size() == 0) text_v.setVisibility(View.VISIBLE);

                        } else {
                            // A non-success status on a poll shows another dialog, once every ten
                            // seconds while it persists.
                            text_v.setVisibility(View.VISIBLE);
                            messagePopUp(model.getStatus_Message());
                        }
                    } else {
                        // error in fetching json data
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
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
                String bearertoken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + bearertoken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonReq);
    }

    /**
     * Shows a non-cancelable dialog with a single OK button. When the fragment is detached,
     * requireContext throws; the exception is printed, so a late response produces no dialog
     * instead of a crash.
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
