/*
 * Fragment that shows a two-column grid of services loaded from the server, and keeps the
 * notification badge in MainActivity up to date. Once the view exists, it sets up the grid and
 * posts a language-keyed request. The JSON reply is parsed with Gson, copied into a new list and
 * handed to a fresh adapter; a non-success status shows a one-button dialog instead. On resume and
 * on destroy, when the login preference is set, a second request fetches the unseen-notification
 * count and writes it into static views owned by MainActivity. Both requests send a bearer token
 * from shared preferences and use the same retry policy and error dialog.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garverel.mawaqaa.dash.Adapters.ServicesPageListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DashServicesModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.models.Service;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DashServices extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView servicesGridView;
    private ServicesPageListAdapters adapter;
    /**
     * Holds the services list from the last successful response; each successful reply replaces
     * it.
     */
    private List<Service> arrayList;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout layout_container;
    private TextView tv_service1,tv_service2,tv_service3,tv_service4;
    private ImageView iv_service_icon1,iv_service_icon2,iv_service_icon3,iv_service_icon4;

    /**
     * Puts both strings in the argument bundle rather than in fields, so they survive when the
     * framework re-creates the fragment.
     */
    public static DashServices newInstance(String param1, String param2) {
        DashServices fragment = new DashServices();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance; the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Writes to a static TextView held by MainActivity, so it relies on that activity having
        // set the field before this view is built.
        MainActivity.tv_page_title.setText(getString(R.string.service));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dash_services, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here, not in onCreateView, so the inflated hierarchy is complete when the
        // child views are looked up.
        deefine_view(view);
    }

    private void deefine_view(View view) {
        layout_container = view.findViewById(R.id.layout_container);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        servicesGridView = view.findViewById(R.id.rc_services);

        // Two columns; the spacing decoration below is given the same span count of 2 so its gaps
        // line up with the grid.
        servicesGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        servicesGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        // The fetch runs each time the view is created, for example on return from the back stack,
        // so the grid is reloaded every time.
        callGetAllServices();
    }

    /**
     * Posts the current language ID and fills the grid from the reply. Success fills the grid, a
     * non-1 status shows the server's message, and a network failure shows the no-connection text.
     */
    private void callGetAllServices() {
        String url = UrlClass.GetAllServices;
        Log.d("GetAllServices", url);
        JSONObject send_object = new JSONObject();
        try {
            send_object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, send_object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    Log.e("resp_GetAllServices", result.toString());
                    if (result != null) {
                        // Gson maps the reply's JSON fields onto DashServicesModel by name.
                        DashServicesModel responce_model =
                                new Gson().fromJson(String.valueOf(result), DashServicesModel.class);

                        // Status code 1 is the only value treated as success; any other value
                        // shows the server's status message in a dialog.
                        if (responce_model.getStatusCode() == 1) {
                            arrayList = responce_model.getServices();
                            List<Service> data = new ArrayList<>();
                            // Copies each entry field by field into a new Service with the same
                            // seven values, so a reply with 5 services yields a 5-cell grid. A
                            // null services list throws here and ends up in the catch below.
                            for (int i = 0; i<arrayList.size(); i++) {
                                Service service = new Service(
                                        arrayList.get(i).getID(),
                                        arrayList.get(i).getTitle(),
                                        arrayList.get(i).getImages(),
                                        arrayList.get(i).getOrder(),
                                        arrayList.get(i).getAllowInHomeScreen(),
                                        arrayList.get(i).getFormID(),
                                        arrayList.get(i).getFormDescription());
                                data.add(service);
                            }
                            // A new adapter is built on every success, replacing whatever the grid
                            // showed before.
                            adapter = new ServicesPageListAdapters(getContext(), data);
                            servicesGridView.setAdapter(adapter);

                        } else {
                            messagePopUp(responce_model.getStatusMessage());
                        }

                    } else {
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Any parsing or runtime failure is only logged and the spinner stopped; the
                    // user sees no dialog in this case.
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, including timeouts and HTTP error statuses, shows
                        // the same no-connection message; the response body is logged only when
                        // the server sent one.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            // Decodes the body with the platform default charset.
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                }) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this while sending, so the token is read from preferences at send
                // time and reflects the most recently stored value.
                Map<String, String> headers = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + Token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();

        // Timeout is AppConstants.appTimeOut in milliseconds with up to 2 retries. Volley grows
        // the timeout by timeout × 2.0 on each retry, so a timeout of T becomes 3T and then 9T
        // across the three attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(request);

    }

    /**
     * Shows msg in a dialog with a single OK button. requireContext throws if the fragment is no
     * longer attached, such as when a reply arrives after the user has left; the catch then drops
     * the dialog.
     */
    private void messagePopUp(String msg) {
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireContext());
            // Not cancelable, so back presses and outside taps leave it open; only the OK button
            // dismisses it.
            builder.setMessage(msg)
                    .setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored login flag defaults to false, so the badge is refreshed only after a login
        // has been recorded.
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);

        if(isLoggedIn) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same refresh as onResume, so MainActivity's badge is updated again as this
        // fragment is torn down.
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);

        if(isLoggedIn) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }

    }
    /**
     * Posts the patient ID, language ID and a patient flag, then shows or hides MainActivity's
     * unseen-count label based on the reply. It shows a spinner for the duration of the call.
     */
    private void UpdateNotificationCount() {

        String url = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", url);

        JSONObject send_object = new JSONObject();
        try {
            // PatientID falls back to 0 when nothing is stored.
            send_object.put("patient_ID", SharedPrefsUtils.getIntegerPreference(requireContext(),"PatientID",0));
            send_object.put("isPatient", true);
            send_object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner started here is stopped on each callback path below.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, send_object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Stopped before anything else so that a later exception in this handler
                    // cannot leave it running.
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllNationalities", result.toString());
                    if (result != null) {
                        NotificationModel responce_model =
                                new Gson().fromJson(String.valueOf(result), NotificationModel.class);

                        // A non-1 status leaves the badge untouched and shows no message.
                        if (responce_model.getStatusCode() == 1) {
                            int unseen=responce_model.getNotSeenCount();
                            // A count of 0 hides the label; any other count shows it as text, so 3
                            // becomes "3". The notification button is made visible in both cases.
                            if(unseen==0)
                            {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            }
                            else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(unseen));
                            }
                        }
                    }
                    else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));

                    AppConstants.stopSpinWheel();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Matches the services request's error handling: every failure shows the
                        // no-connection dialog and logs any returned body.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                }) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() {
                // Sends the same JSON content type and bearer token as the services request.
                Map<String, String> headers = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + Token);
                return headers;
            }
        };

        // Uses the same shared queue and the same timeout and retry growth as the services
        // request.
        RequestQueue requestQueue = MyApplication.getRequestQueue();

        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(request);

    }
}
