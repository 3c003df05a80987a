/*
 * Shows the signed-in patient's notifications and deletes them from the server by left swipe, by
 * the adapter's selection, or all at once. onCreateView reconfigures header views held in static
 * fields of MainActivity, and onDestroy restores them. After the views are bound,
 * GetAllNotificationList loads the list into arraylist and a new adapter. Each delete call posts
 * IDs to DeleteMyNotifications and, on status 1, reloads through GetAllNotificationList instead of
 * editing the list locally. On destroy, UpdateNotificationCount fetches the same list again only
 * to refresh the unseen-count badge.
 */
package com.garverel.mawaqaa.dash.ui.Fragments;

import static com.garverel.mawaqaa.dash.MainActivity.btn_delete_notification;
import static com.garverel.mawaqaa.dash.MainActivity.btn_notification;
import static com.garverel.mawaqaa.dash.MainActivity.lblNotificationCount;
import static com.garverel.mawaqaa.dash.MainActivity.tv_page_title;
import static com.garverel.mawaqaa.dash.utils.AppConstants.LANGUAGE_CONSTANT;
import static com.garverel.mawaqaa.dash.utils.AppConstants.appTimeOut;
import static com.garverel.mawaqaa.dash.utils.UrlClass.DeleteMyNotifications;
import static com.garverel.mawaqaa.dash.utils.UrlClass.GetMyNotifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.NotificationListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Notification;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.ui.Fragments.RoomReservation.RoomList;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public Boolean clear_all_clicked = false;
    RecyclerView notificationsRecyclerView;
    NotificationListAdapters adapter;
    ConstraintLayout layout_clearnv;
    /**
     * Notifications from the last status-1 load, and the same list the adapter was built from, so
     * swipe positions index straight into it; null until the first such load.
     */
    List<Notification> arraylist;
    public List<Integer> list_selected_notifications_2 = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    /**
     * Placeholder shown when the server returns no notifications or a status other than 1.
     */
    private TextView text_v;

    /**
     * Puts the two strings under ARG_PARAM1 and ARG_PARAM2 in the created fragment's argument
     * bundle; onCreate reads them back under the same keys.
     */
    public static RoomList newInstance(String param1, String param2) {
        RoomList fragment = new RoomList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference key is the current value of AppConstants.LANGUAGE_CONSTANT, which
        // setLanguage reassigns to "en" or "ar", so the key read here depends on the last language
        // applied.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), LANGUAGE_CONSTANT);

        // Only "ar" or "en", in any case, change the window's layout direction; any other stored
        // value leaves the direction as it was.
        if (lang.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (lang.equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Without arguments both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LangId "1" selects English and "2" selects Arabic; any other value skips setLanguage.
        // This runs before inflation so the layout's strings resolve in the chosen locale.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

        // These header views are static fields shared with MainActivity and its other screens.
        // While this fragment is shown, the badge and bell are hidden and the delete button is
        // visible; onDestroy reverses this.
        tv_page_title.setText(R.string.notification);
        lblNotificationCount.setVisibility(View.INVISIBLE);
        btn_notification.setVisibility(View.INVISIBLE);
        btn_delete_notification.setVisibility(View.VISIBLE);

        btn_delete_notification.setText(R.string.delete);


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineview(view);
    }

    private void defineview(View view) {
        notificationsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_notification);
        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayout of itself.
        notificationsRecyclerView.setHasFixedSize(true);
        layout_clearnv = (ConstraintLayout) view.findViewById(R.id.layout_clearnv);
        text_v = (TextView) view.findViewById(R.id.text_v);

        // Drag flags 0 and swipe flag LEFT: rows cannot be dragged and can only be swiped toward
        // the left.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT) {
            @Override
            public void onChildDraw(@NonNull @NotNull Canvas c, @NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Paints a red background with the "remove" label behind the row while it is being
                // swiped. super then moves the row by dX.
                new RecyclerViewSwipeDecorator.Builder(getContext(), c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        .addBackgroundColor(ContextCompat.getColor(getContext(), R.color.red
                        ))
                        .addSwipeLeftLabel(getString( R.string.remove))
                        .create()
                        .decorate();
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean onMove(@NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder, @NonNull @NotNull RecyclerView.ViewHolder target) {
                // No drag directions are enabled, so no move is ever accepted.
                return false;
            }

            @Override
            public void onSwiped(@NonNull @NotNull RecyclerView.ViewHolder viewHolder, int direction) {

                // The adapter position is used as an index into arraylist by
                // deleteoneNotification. The adapter is not told of any removal here; the list
                // changes on screen only when a successful delete reloads it. Example: swiping the
                // third row gives position 2, and arraylist.get(2) supplies the ID to send.
                int deleted_postion = viewHolder.getAdapterPosition();
                Log.e("deleted_postion", String.valueOf(deleted_postion));
                deleteoneNotification(deleted_postion);
            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(notificationsRecyclerView);

        // Sends the adapter's current selection list, unchanged, as the IDs to delete. The guard
        // in onClick covers a click that comes before the first load has built an adapter.
        btn_delete_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection, or no list loaded yet, shows a toast and sends no request.
                if (adapter == null || adapter.list_selected_notifications.size() == 0) {
                    Toast.makeText(getContext(), "Please Select Notifications To Delete", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("listinfragemet", String.valueOf(adapter.list_selected_notifications));
                    deleteselectedNotification(adapter.list_selected_notifications);
                }

            }
        });

        // The first load starts only after the views and the swipe handler are bound, because the
        // response writes to text_v, layout_clearnv and notificationsRecyclerView.
        GetAllNotificationList();

    }


    /**
     * Posts the patient's ID and language to GetMyNotifications behind a spinner. On status 1 it
     * builds a fresh adapter from the returned list; on any other status it shows only the
     * placeholder. A null response shows a popup, and a network or HTTP error shows the
     * no-internet popup. Every path stops the spinner. Each delete method calls this again after
     * success, so each reload replaces arraylist and adapter.
     */
    private void GetAllNotificationList() {

        String serviceName = GetMyNotifications;
        Log.d("GetMyNotifications", serviceName);
        JSONObject object = new JSONObject();
        try {
            // Falls back to patient ID 0 when no PatientID is stored.
            object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            object.put("isPatient", true);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each exit path below (success, null body, exception, Volley error) calls stopSpinWheel,
        // so any new branch must stop it too.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, serviceName, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject reponse) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetMyNotifications", reponse.toString());

                            if (reponse != null) {
                                Gson gson = new Gson();
                                // The JSONObject is turned back into text so that Gson can map it
                                // onto NotificationModel.
                                NotificationModel response = gson.fromJson(String.valueOf(reponse), NotificationModel.class);
                                if (response.getStatusCode() == 1) {
                                    text_v.setVisibility(View.GONE);
                                    layout_clearnv.setVisibility(View.VISIBLE);
                                    btn_delete_notification.setVisibility(View.VISIBLE);
                                    // Set again on every status-1 load, replacing the previous
                                    // listener, so "clear all" works only once a load has
                                    // succeeded.
                                    layout_clearnv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clearAllNotification();
                                        }
                                    });

                                    // Reapplies the locale from LangId before the new adapter
                                    // binds its rows.
                                    if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                        setLanguage("en");
                                    } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                        setLanguage("ar");
                                    }
                                    arraylist = response.getNotifications();
                                    // Creating a new adapter drops the selection held by the old
                                    // one, so any selection made before a reload is lost.
                                    adapter = new NotificationListAdapters(getContext(), arraylist);
                                    // The adapter is given the RecyclerView it is attached to.
                                    adapter.notificationsRecyclerView = notificationsRecyclerView;
                                    notificationsRecyclerView.setAdapter(adapter);

                                    // Status 1 with an empty list still attaches the empty
                                    // adapter, but shows the placeholder and hides "clear all" and
                                    // the delete button.
                                    if (arraylist.size() == 0) {
                                        text_v.setVisibility(View.VISIBLE);
                                        layout_clearnv.setVisibility(View.GONE);
                                        btn_delete_notification.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Unlike the empty-list case, this branch also hides the
                                    // RecyclerView itself.
                                    text_v.setVisibility(View.VISIBLE);
                                    layout_clearnv.setVisibility(View.GONE);
                                    btn_delete_notification.setVisibility(View.GONE);
                                    notificationsRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Every Volley error, including HTTP error statuses, shows the no-internet
                        // message. The response body, if any, is only logged.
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
                Map<String, String> params = new HashMap<String, String>();

                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The timeout starts at appTimeOut ms, with up to 2 retries and backoff multiplier 2.
        // Volley adds timeout × 2 on each retry; with 10000 ms the attempts would wait 10000,
        // 30000 and 90000 ms.
        request_json.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2));
        requestQueue.add(request_json);


    }

    /**
     * Sends the same request as GetAllNotificationList but reads only the unseen count, to restore
     * the header badge after this screen closes. requireContext succeeds when called from
     * onDestroy because a fragment is destroyed before it detaches.
     */
    private void UpdateNotificationCount() {

        String serviceName = GetMyNotifications;
        Log.d("GetMyNotifications", serviceName);
        JSONObject object = new JSONObject();
        try {
            object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(requireContext(), "PatientID", 0));
            object.put("isPatient", true);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, serviceName, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject reponse) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetMyNotifications", reponse.toString());

                            if (reponse != null) {
                                Gson gson = new Gson();
                                NotificationModel response = gson.fromJson(String.valueOf(reponse), NotificationModel.class);
                                if (response.getStatusCode() == 1) {
                                    // A count of 0 hides the badge; any other count, for example
                                    // 3, shows "3". Both cases show the bell. A status other than
                                    // 1 leaves the header as onDestroy left it.
                                    int notSeen =response.getNotSeenCount();
                                    if (notSeen==0){
                                        lblNotificationCount.setVisibility(View.INVISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);}
                                    else {
                                        lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);

                                        lblNotificationCount.setText(Integer.toString(notSeen));
                                    }

                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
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
                Map<String, String> params = new HashMap<String, String>();

                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request_json.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2));
        requestQueue.add(request_json);


    }

    /**
     * Deletes the single notification at a swiped adapter position. deleted_postion must be a
     * valid index into arraylist, because get throws before any request is built if it is not.
     */
    public void deleteoneNotification(int deleted_postion) {

        // The single ID goes into a one-element list so the request body has the same
        // lstNotificationIDs array shape as deleteselectedNotification; an ID of 57 is sent as
        // [57].
        List<Integer> listNotifications = new ArrayList<>();
        listNotifications.add(arraylist.get(deleted_postion).getNotificationID());

        final JSONArray list_notifications = new JSONArray();
        for (int i = 0; i < listNotifications.size(); i++) {
            list_notifications.put(listNotifications.get(i));
        }
        Log.e("deleted notification", String.valueOf(list_notifications));

        String serviceName = DeleteMyNotifications;
        Log.d("DeleteMyNotifications", serviceName);
        JSONObject object = new JSONObject();
        try {
            object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            object.put("lstNotificationIDs", list_notifications);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body request", String.valueOf(object));

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, serviceName, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject reponse) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_DeleteMyNotifications", reponse.toString());

                            if (reponse != null) {
                                Gson gson = new Gson();
                                NotificationModel response = gson.fromJson(String.valueOf(reponse), NotificationModel.class);
                                if (response.getStatusCode() == 1) {
                                    // This logs before the reload, so arraylist is still the list
                                    // the swiped position came from.
                                    Log.e("deleted item Id", String.valueOf(arraylist.get(deleted_postion).getNotificationID()));
                                    // On success the whole list is fetched again, and the reload
                                    // then redraws every row, the swiped one included.
                                    GetAllNotificationList();

                                } else {
                                    // For a status other than 1, the server's own status message
                                    // is shown.
                                    messagePopUp(response.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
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
                Map<String, String> params = new HashMap<String, String>();

                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request_json.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2));
        requestQueue.add(request_json);


    }

    /**
     * Copies the given IDs into the JSON array in order, keeping any duplicates; for example, a
     * selection of 4 and 9 is sent as "lstNotificationIDs":[4,9]. An empty list would send an
     * empty array, which the delete button's guard prevents.
     */
    public void deleteselectedNotification(List<Integer> list) {


        final JSONArray list_notifications = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            list_notifications.put(list.get(i));
        }
        Log.e("deleted notification", String.valueOf(list_notifications));

        String serviceName = DeleteMyNotifications;
        Log.d("DeleteMyNotifications", serviceName);
        JSONObject object = new JSONObject();
        try {
            object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            object.put("lstNotificationIDs", list_notifications);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body request", String.valueOf(object));

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, serviceName, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject reponse) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_DeleteMyNotifications", reponse.toString());

                            if (reponse != null) {
                                Gson gson = new Gson();
                                NotificationModel response = gson.fromJson(String.valueOf(reponse), NotificationModel.class);
                                if (response.getStatusCode() == 1) {
                                    // The reload builds a new adapter, which also clears the
                                    // selection that was just deleted.
                                    GetAllNotificationList();

                                } else {
                                    messagePopUp(response.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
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
                Map<String, String> params = new HashMap<String, String>();

                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request_json.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2));
        requestQueue.add(request_json);


    }

    /**
     * Asks the server to delete all of the patient's notifications, then reloads on status 1. Only
     * the layout_clearnv listener set during a successful load calls it.
     */
    public void clearAllNotification() {

        String serviceName = DeleteMyNotifications;
        Log.d("DeleteMyNotifications", serviceName);
        JSONObject object = new JSONObject();
        try {
            object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            // Putting null into an org.json JSONObject removes the key, so the body carries only
            // patient_ID and language_ID, with no lstNotificationIDs field at all.
            object.put("lstNotificationIDs", null);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, serviceName, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject reponse) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_DeleteMyNotifications", reponse.toString());

                            if (reponse != null) {
                                Gson gson = new Gson();
                                NotificationModel response = gson.fromJson(String.valueOf(reponse), NotificationModel.class);
                                if (response.getStatusCode() == 1) {
                                    response.setNotifications(null);
                                    GetAllNotificationList();

                                } else {
                                    messagePopUp(response.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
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
                Map<String, String> params = new HashMap<String, String>();

                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request_json.setRetryPolicy(new DefaultRetryPolicy(appTimeOut, 2, 2));
        requestQueue.add(request_json);


    }

    /**
     * Shows a dialog with one OK button that cannot be dismissed any other way. requireContext
     * throws once the fragment is detached; the catch only prints it, so a response that arrives
     * after the screen closes shows nothing.
     */
    private void messagePopUp(String msg) {
        try {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.mok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    }
            );
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set language with pass value based on language code
     * Ex: en, ar
     *
     * @param str
     **/

    private void setLanguage(String str) {

        // Any value other than "en", in any case, applies Arabic. The method updates the resource
        // locale, calls onConfigurationChanged, and stores "langio" in the "Lang" preferences. It
        // also sets LangId to "1" or "2", which the request bodies send as language_ID. The last
        // call stores str under the key LANGUAGE_CONSTANT after it has been reassigned, so
        // setLanguage("en") stores "en" under the key "en". Any exception is swallowed, which can
        // leave some steps done and others not.
        try {
            SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (str.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, dm);
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");

                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, dm);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");

                AppConstants.LangId = "2";
            }

            // apply writes the "Lang" preferences in the background; a read straight after it in
            // the same process still sees the new value.
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), LANGUAGE_CONSTANT, str);
        } catch (Exception e) {

        }
    }
    @Override
    public void onDestroy() {
        // Restores the shared header for the next screen: the bell is shown, and the delete
        // button's text is reset and the button is hidden. The unseen-count request then sets the
        // badge.
        super.onDestroy();

        MainActivity.btn_notification.setVisibility(View.VISIBLE);
        MainActivity.btn_delete_notification.setText(R.string.delete);
        MainActivity.btn_delete_notification.setVisibility(View.GONE);

        UpdateNotificationCount();
    }

    @Override
    public void onResume() {
        // The bell and badge are hidden again on every resume, because onCreateView hides them
        // only when the view is created, and other code that shares these static views may have
        // shown them.
        super.onResume();
        lblNotificationCount.setVisibility(View.INVISIBLE);
        btn_notification.setVisibility(View.INVISIBLE);
    }
}
