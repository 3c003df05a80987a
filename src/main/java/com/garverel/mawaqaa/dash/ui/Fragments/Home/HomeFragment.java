/*
 * Builds the home tab: a two-column grid of the services the server allows on the home screen, a
 * banner slider, two text blocks filled from screen content, and a notification badge in the
 * hosting activity. onCreateView applies the stored language, then sends the content request and,
 * when logged in, the notification request. onViewCreated binds the views and sends the services
 * and banner requests, so up to four POST requests can be in flight at once. Each request goes
 * through the shared Volley queue with the same bearer-token headers and retry policy. Results are
 * written into this fragment's views and into static widgets and flags of MainActivity and
 * AppConstants, which are shared with the rest of the app. The language step rewrites
 * AppConstants.LangId, which every request body sends as language_ID, so it has to run before a
 * request body is built.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.garverel.mawaqaa.dash.Adapters.HomeServiceListAdapters;
import com.garverel.mawaqaa.dash.Adapters.SliderAdapter;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Banners;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.DashServicesModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.models.Service;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its layout is inflated from fragment_home with fixed content only; every dynamic part is filled
 * later by asynchronous response callbacks rather than in onCreateView.
 */
public class HomeFragment extends Fragment {


    private RecyclerView servicesGridView;
    private ImageView iv_service_icon1, iv_service_icon2, iv_service_icon3, iv_service_icon4;
    private TextView tv_service1, tv_service2, tv_service3, tv_service4;
    private TextView home_description;
    private CardView cardView1, cardView2, cardView3, cardView4;
    /**
     * Holds the full, unfiltered service list from the last successful services response; the grid
     * adapter gets a filtered copy instead, and the banner callback replaces this field with an
     * empty list.
     */
    private List<Service> arrayList;
    private HomeServiceListAdapters adapter;
    private NestedScrollView layout_container;
    private ShimmerFrameLayout shimmerFrameLayout;
    private SliderView sliderView;
    private TextView home_doctor;
    private ConstraintLayout view_find_doc;
    private LinearLayout imageSlider_rooms_container;
    /**
     * Content entries from the screen-content response; inside the services callback a local list
     * with the same name shadows this field.
     */
    List<Contents> arraylist;
    String sharing;
    /**
     * Name of the back-stack entry that marks the bottom of the current tab's stack; onTabSelected
     * pops to it inclusively and then pushes the new root under the same name.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        boolean ISLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        String LANG = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // Only "ar" and "en" change anything here; any other stored value leaves the layout
        // direction, locale and AppConstants.LangId as they were. This has to come before the
        // requests below so that their language_ID carries the chosen language.
        if (LANG.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (LANG.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
        if (ISLoggedIn) {
            // btn_notification and lblNotificationCount are static views of MainActivity, so this
            // fragment changes the activity's toolbar directly; the badge number itself is set
            // later by the callback of UpdateNotificationCount.
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
            String Fname = SharedPrefsUtils.getStringPreference(getContext(), "FirstName");
            String Sname = SharedPrefsUtils.getStringPreference(getContext(), "LastName");

            // The title is the first and last name joined by one space, e.g. "A" and "B" give "A
            // B".
            MainActivity.tv_page_title.setText(Fname + " " + Sname);
        } else {
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
            MainActivity.tv_page_title.setText(R.string.dar_shifa);
        }
        // Sent before the view exists; the callback writes into home_doctor and home_description,
        // which defineView binds in onViewCreated, so this relies on the response being delivered
        // after that point.
        getContentByScreenID();
        String e= "202042625834.jpg , 202042625840.jpg ,";
        e=e.replace(",\"","]").replace("\"","[");
        Log.e("EMvalue",e);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
    /**
     * Puts fragment over the current one in R.id.container as an unnamed back-stack entry, so Back
     * returns to the fragment it replaced. Because it sits above the root entry, a later
     * onTabSelected pop to BACK_STACK_ROOT_TAG removes it too.
     */
    public void addFragmentOnTop(@NonNull Fragment fragment) {
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
    /**
     * Resets the tab to a new root. If no entry carries the tag yet, the pop does nothing and the
     * fragment is simply pushed. The pop is only enqueued, but it still runs before the following
     * commit because both pass through the same manager in order.
     */
    public void onTabSelected(@NonNull Fragment fragment) {
        FragmentManager fm = getParentFragmentManager();

        // Pop everything from this tab's stack down to and including the root entry
        fm.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Put the target fragment at the top and remember it for back
        fm.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(BACK_STACK_ROOT_TAG)
                .commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because it also starts the services and banner requests, whose
        // callbacks need layout_container, shimmerFrameLayout and sliderView.
        defineView(view);
        // This second language pass runs after defineView has already built the services and
        // banner request bodies, so those carry the LangId set in onCreateView.
        String LANG = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (LANG.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (LANG.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
        boolean ISLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        if (ISLoggedIn) {

            // One-shot flag: it is cleared before navigating so that returning to home does not
            // jump to notifications again. For a logged-out user this branch is skipped and the
            // flag stays set.
            if (AppConstants.isOpenNotificationFragment) {
                AppConstants.isOpenNotificationFragment = false;
                Navigation.findNavController(view).navigate(R.id.action_navigation_home_to_navigation_notifications);
            }
        }
    }

    private void defineView(View view) {

        servicesGridView = view.findViewById(R.id.rc_home);
        // Two columns; the decoration below is given the same column count as its first argument.
        servicesGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int spacingInPixels = 10;
        servicesGridView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, 10));
        sliderView = view.findViewById(R.id.imageSlider_rooms);
        home_doctor = view.findViewById(R.id.home_doctor);
        home_description = view.findViewById(R.id.home_description);
        imageSlider_rooms_container = view.findViewById(R.id.imageSlider_rooms_container);
        view_find_doc = view.findViewById(R.id.view_find_doc);
        // Navigation failures, such as the current destination having no such action, are caught
        // and printed instead of crashing the tap handler.
        view_find_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                try {
                    Navigation.findNavController(view).navigate(R.id.action_navigation_home_to_appointments);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        view.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The chat page address is passed to the web view destination as the argument
                // "mUrl".
                Bundle bundle = new Bundle();
                bundle.putString("mUrl", "http://www.host.example:8/I3Root/chat.html");
                Navigation.findNavController(view).navigate(R.id.action_navigation_home_to_webAppViewFragment, bundle);

            }
        });
        // Container and shimmer must be bound before callGetAllServices, because its callback shows
        // and hides them. sliderView was bound above for the banner callback.
        deefine_view(view);
        getLatestBanners(view);
    }

    /**
     * Binds the two views that the services callback toggles and only then starts that request.
     */
    private void deefine_view(View view) {
        layout_container = view.findViewById(R.id.layout_container);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        callGetAllServices();

    }

    /**
     * Loads every service for the current LangId and fills the grid with the ones allowed on the
     * home screen. On status 1 the content container is shown and the shimmer placeholder is
     * stopped and hidden; any other status shows the server's message and leaves both views as
     * they were. An exception while handling the body is logged and stops the spinner without a
     * popup.
     */
    private void callGetAllServices() {
        String requestUrl = UrlClass.GetAllServices;
        Log.d("GetAllServices", requestUrl);

        JSONObject postData = new JSONObject();
        try {
            postData.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each request in this class starts the spinner and each callback stops it, so with
        // several requests in flight the first response to return reaches stopSpinWheel while the
        // others may still be pending.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetAllServices", response.toString());
                            if (response != null) {
                                DashServicesModel dashServicesModel = new Gson().fromJson(String.valueOf(response), DashServicesModel.class);
                                if (dashServicesModel.getStatusCode() == 1) {

                                    layout_container.setVisibility(View.VISIBLE);
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    arrayList = dashServicesModel.getServices();
                                    // Only services allowed on the home screen are shown
                                    List<Service> arraylist = new ArrayList<>();
                                    // The filter keeps server order and copies each allowed
                                    // service into a new Service object; e.g. five services with
                                    // the second and fourth not allowed give a three-item grid of
                                    // the first, third and fifth. If none are allowed, an adapter
                                    // is still installed and the grid is empty.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        if (arrayList.get(i).getAllowInHomeScreen()) {
                                            arraylist.add(new Service(arrayList.get(i).getID(), arrayList.get(i).getTitle(), arrayList.get(i).getImages(),
                                                    arrayList.get(i).getOrder(), arrayList.get(i).getAllowInHomeScreen(), arrayList.get(i).getFormID(),
                                                    arrayList.get(i).getFormDescription()));
                                        }
                                    }
                                    // A fresh adapter is installed on each successful response,
                                    // replacing any earlier one rather than updating it.
                                    adapter = new HomeServiceListAdapters(getContext(), arraylist);
                                    servicesGridView.setAdapter(adapter);
                                } else {
                                    messagePopUp(dashServicesModel.getStatusMessage());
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every failure, including timeouts and server error statuses, shows the same
                // no-connection message; the response body, when there is one, only goes to the
                // log.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff multiplier 2: with appTimeOut t, the attempts wait t, then 3t,
        // then 9t before the error listener runs. For example, t of 10000 ms gives 10000, 30000
        // and 90000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Loads the banners for the slider. A logged-out user is sent as patientID 0, a number; a
     * logged-in one is sent as the stored UID converted to a string, which is "0" when no UID is
     * stored. This method starts no spinner of its own but calls stopSpinWheel on every path, and
     * it shows no popup on any failure.
     */
    private void getLatestBanners(View view) {
        boolean ISLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false);
        JSONObject postData = new JSONObject();
        String UID = String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
        String requestUrl = UrlClass.GetAllOffers;

        try {
            if (!ISLoggedIn) {
                postData.put("patientID", 0);
                postData.put("language_ID", AppConstants.LangId);
            } else {
                postData.put("patientID", UID);
                postData.put("language_ID", AppConstants.LangId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                AppConstants.stopSpinWheel();
                                // This replaces the shared services field with an empty list; the
                                // grid is not affected because its adapter holds its own filtered
                                // list.
                                arrayList = new ArrayList<>();
                                Banners banners = new Gson().fromJson(String.valueOf(response), Banners.class);
                                // Unlike the other requests in this class, which need status 1,
                                // any non-zero status counts as success here. With status 0 this
                                // call sets no slider adapter and only hides the indicator.
                                if (banners.getStatusCode() != 0) {
                                    Log.e("EMa_Images", banners.getOffers().toString());
                                    SliderAdapter sliderAdapter = new SliderAdapter(getContext(), banners.getOffers());
                                    sliderView.setSliderAdapter(sliderAdapter);

                                } else {
                                    sliderView.setIndicatorVisibility(false);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }
                        } catch (Exception e) {
                            AppConstants.stopSpinWheel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows msg in a dialog that only its OK button closes. requireContext throws once the
     * fragment is detached, so a response that arrives after the user has left is caught here and
     * shows nothing.
     */
    private void messagePopUp(final String msg) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
            alertDialog.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches this patient's notifications and copies the unseen count onto MainActivity's badge:
     * 0 hides the badge, and any other number is shown as text, e.g. 3 shows "3". The bell button
     * is made visible in both cases. A status other than 1 changes nothing and shows no message.
     * The patient id comes from the "PatientID" preference, 0 when absent, while getLatestBanners
     * uses AppConstants.UID instead.
     */
    private void UpdateNotificationCount() {

        String requestUrl = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", requestUrl);
        JSONObject postData = new JSONObject();
        try {
            postData.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0));
            postData.put("isPatient", true);
            postData.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only called from onCreateView, where the fragment is already attached, so requireContext
        // succeeds here.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetAllNationalities", response.toString());
                            if (response != null) {
                                NotificationModel notificationModel = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                                if (notificationModel.getStatusCode() == 1) {
                                    int iNoOfNotMessage = notificationModel.getNotSeenCount();
                                    if (iNoOfNotMessage == 0) {
                                        MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                    } else {
                                        MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                        MainActivity.lblNotificationCount.setText(Integer.toString(iNoOfNotMessage));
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Reapplies the stored language as the fragment is destroyed, so the activity keeps the same
     * direction and locale afterwards, and clears the shared AppConstants.isOffer flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String LANG = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (LANG.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (LANG.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
        AppConstants.isOffer = false;

    }

    /**
     * Fetches the text content for screen 1 and fills two views by entry key. Key 44 sets
     * home_doctor, key 45 sets home_description, and other keys are ignored. If a key appears
     * twice, the later entry wins because each match overwrites the text. A status other than 1
     * shows the server's message.
     */
    private void getContentByScreenID() {
        String requestUrl = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", requestUrl);
        JSONObject postData = new JSONObject();
        try {
            postData.put("screenID", 1);
            postData.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetContentByScreenID", response.toString());
                            if (response != null) {
                                ContactusModel contentModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                                if (contentModel.getStatusCode() == 1) {
                                    arraylist = new ArrayList<>();
                                    arraylist = contentModel.getContent();
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        switch (arraylist.get(i).getKeyID()) {
                                            case 44:
                                                home_doctor.setText(contentModel.getContent().get(i).getKeyValue());
                                                break;
                                            case 45:
                                                home_description.setText(contentModel.getContent().get(i).getKeyValue());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    messagePopUp(contentModel.getStatusMessage());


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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String Token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Switches this fragment's resources to lang and stores the choice. "en" sets LangId "1";
     * every other value is treated as Arabic and sets LangId "2". LangId is the value that every
     * request body sends as language_ID.
     */
    private void setLanguage(String lang) {
        // Any exception in this block is swallowed, so a failure part-way leaves the assignments
        // made before it, such as LANGUAGE_CONSTANT, in place.
        try {

            SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            if (lang.equalsIgnoreCase("en")) {
                // LANGUAGE_CONSTANT is reassigned before the final save, so the preference key
                // written at the end is the language code itself, and later reads through
                // AppConstants.LANGUAGE_CONSTANT look under that code.
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale myLocale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                // updateConfiguration changes the Resources object in place, so strings fetched
                // afterwards come from the new locale; onConfigurationChanged is then called
                // directly to notify this fragment.
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale myLocale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply updates the in-memory "langio" value at once and writes it to disk in the
            // background.
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
