/*
 * Shows one ambulance request to the signed-in patient and lets them pay for it or cancel it. When
 * its view is created it POSTs the request ID and stored patient ID, fills the text views from the
 * parsed reply, and decides from the request status and desired date which payment and cancel
 * controls to show. The map and the details reply arrive asynchronously in either order;
 * mGoogleMap and requestPosition are shared so whichever callback runs second places the marker. A
 * payment choice is held in the static AppConstants.mAppointmentPaymnet until the pay button POSTs
 * it and navigates to checkout with the returned URL. Cancelling asks for confirmation, then POSTs
 * and navigates to the requests list.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.models.CancelAmbulanceRequestByUser;
import com.garverel.mawaqaa.dash.models.GeneratePaymentAmbulanceRequest;
import com.garverel.mawaqaa.dash.models.GetAmbulanceRequestDetailsByPatient;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the child map fragment can hand back its GoogleMap once it has
 * loaded.
 */
public class AmbulanceRequestPatientTracking extends Fragment implements OnMapReadyCallback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Read from the arguments in onViewCreated and sent as "RequestID" in the details,
     * payment-link and cancel bodies.
     */
    private int order_number;
    /**
     * Text views written only by the details response handler; they keep their layout text until a
     * successful reply arrives.
     */
    private TextView real_request_number, title_patient_name, title_request_date, title_request_time;
    private TextView title_request_status, title_request_address, total_amount_topay;
    private SupportMapFragment fragment_ambulance_map;
    /**
     * Null until onMapReady runs; the details handler checks it to decide whether it can place the
     * marker itself.
     */
    private GoogleMap mGoogleMap;
    /**
     * Null until a successful details reply; onMapReady checks it to decide whether the marker can
     * be placed yet.
     */
    private LatLng requestPosition;
    /**
     * Both layouts are shown or hidden by the status rules in the details handler.
     */
    private ConstraintLayout layout_totalamount;
    private LinearLayout layout_cards;
    /**
     * iv_knet and iv_master are the tappable choices; image_knet and image_master show the method
     * already used once the request is past the unpaid stage.
     */
    private ImageView iv_knet, iv_master, image_knet, image_master;
    /**
     * button_cancel gets its click listener only from the details handler, and only when the
     * status still allows cancelling.
     */
    private Button btn_pay, button_cancel;
    /**
     * A recreated fragment is rebuilt through this constructor and gets back only its arguments
     * bundle, so newInstance passes all input through the bundle rather than through fields.
     */
    public AmbulanceRequestPatientTracking() {
        // Required empty public constructor
    }


    /**
     * Parses param1 as an int, so "42" is stored as 42; a non-numeric param1 makes
     * Integer.parseInt throw NumberFormatException before any fragment is returned.
     */
    public static AmbulanceRequestPatientTracking newInstance(String param1, String param2) {
        AmbulanceRequestPatientTracking fragment = new AmbulanceRequestPatientTracking();
        Bundle args = new Bundle();
        // Stored under "order_number", which is the key onViewCreated reads back.
        args.putInt("order_number", Integer.parseInt(param1));
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction is set on the activity's
        // decor view, so it affects the whole window and not just this fragment. Any stored value
        // other than "ar" or "en" leaves the direction as it was.
        if(SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")){
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else if (SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // btn_delete_notification is a static view on MainActivity that the activity shares with
        // its screens; it is hidden while this one is shown.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets MainActivity's shared page title before the layout is inflated.
        MainActivity.tv_page_title.setText(R.string.ambulance_request_details);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ambulance_request_patient_tracking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is absent, so a fragment not built through newInstance
        // would ask the server for request 0.
        order_number = getArguments().getInt("order_number");
        // Binds the views before the details request starts, because the response handler writes
        // into them.
        DefineView(view);
    }

    private void DefineView(View view) {
        real_request_number = view.findViewById(R.id.real_request_number);
        title_patient_name = view.findViewById(R.id.title_patient_name);
        title_request_date = view.findViewById(R.id.title_request_date);
        title_request_time = view.findViewById(R.id.title_request_time);
        title_request_status = view.findViewById(R.id.title_request_status);
        title_request_address = view.findViewById(R.id.title_request_address);
        // The map is a child fragment declared in the layout, so it is found through the child
        // fragment manager; getMapAsync later calls onMapReady on the main thread.
        fragment_ambulance_map = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.ambulance_map);
        fragment_ambulance_map.getMapAsync(this);
        layout_totalamount = view.findViewById(R.id.layout_totalamount);
        total_amount_topay = view.findViewById(R.id.total_amount_topay);
        layout_cards = view.findViewById(R.id.layout_cards);
        iv_knet = view.findViewById(R.id.iv_knet);
        image_knet = view.findViewById(R.id.image_knet);
        iv_master = view.findViewById(R.id.iv_master);
        image_master = view.findViewById(R.id.image_master);
        btn_pay = view.findViewById(R.id.btn_pay);
        // Greyed at start, before a payment method has been picked; the two selection handlers
        // turn it blue.
        btn_pay.setClickable(false);
        btn_pay.setBackgroundColor(Color.GRAY);
        button_cancel = view.findViewById(R.id.button_cancel);

        // Stores 1 in the static mAppointmentPaymnet, which is later sent as "PaymentMethod", then
        // swaps the selected and unselected images so only iv_knet looks chosen.
        iv_knet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.mAppointmentPaymnet = 1;
                btn_pay.setClickable(true);
                btn_pay.setBackgroundColor(Color.BLUE);
                // Click handlers already run on the UI thread, so runOnUiThread runs each Glide
                // load at once.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.selected_paymnet)
                                .into(iv_knet);
                    }
                });
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.unselected_paymnet)
                                .into(iv_master);
                    }
                });
            }
        });

        // Same as the iv_knet handler, with method value 2 and the two images swapped.
        iv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.mAppointmentPaymnet = 2;
                btn_pay.setClickable(true);
                btn_pay.setBackgroundColor(Color.BLUE);
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.unselected_paymnet)
                                .into(iv_knet);
                    }
                });
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.selected_paymnet)
                                .into(iv_master);
                    }
                });
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of 0 or less means no method has been picked yet; 0 is also what
                // onDestroy resets the static to.
                if(AppConstants.mAppointmentPaymnet <= 0){
                    Toast.makeText(getContext(), R.string.please_choose_payment_method
                            , Toast.LENGTH_SHORT).show();
                }else {
                    //do pay
                    callGeneratPaymentLinkOfAmbulanceRequest(view);
                }
            }
        });
        // Started last, once every view and listener exists, because the handler sets text,
        // toggles visibility and attaches the cancel listener.
        GetRequestDetails();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAppointmentPaymnet is static and outlives this fragment; resetting it to 0 makes the
        // next instance ask for a fresh choice instead of reusing the last one.
        AppConstants.mAppointmentPaymnet = 0;
    }

    /**
     * POSTs the request ID and stored patient ID, then on Status_Code 1 fills the views, works out
     * whether the desired date is today or later, sets the marker and chooses which controls to
     * show from the status number.
     */
    private void GetRequestDetails() {

        String URL = UrlClass.GetAmbulanceRequestDetails;
        Log.d("GetAmbulanceRequestDetails", URL);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("RequestID", order_number);
            // getIntegerPreference falls back to 0 when no patient ID has been stored.
            jsonBody.put("PATNR", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is stopped on every path out: success, non-success reply, exception and
        // Volley error.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stopped before any parsing so that an exception further down does
                            // not leave the spinner running.
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetAmbulanceRequestDetails", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                // Gson fills the model from the JSON text by field name;
                                // String.valueOf on a JSONObject gives that text.
                                GetAmbulanceRequestDetailsByPatient resp = gson.fromJson(String.valueOf(response), GetAmbulanceRequestDetailsByPatient.class);
                                // Status_Code 1 is success; any other code shows the server's
                                // Status_Message in a popup and leaves the views unchanged.
                                if (resp.getStatus_Code() == 1) {
                                    real_request_number.setText(String.valueOf(resp.getRequestID()));
                                    title_patient_name.setText(resp.getName());
                                    title_request_time.setText(resp.getDesiredTime());
                                    title_request_status.setText(resp.getRequestStatus());
                                    // Parts are joined with ", " in the fixed order area, avenue,
                                    // street, block, building.
                                    String address = resp.getArea() + ", " + resp.getAvenue() + ", "
                                            +resp.getStreet() + ", " + resp.getBlock()+", " + resp.getBuilding_House();
                                    title_request_address.setText(address);
                                    total_amount_topay.setText(resp.getTotalAmount().toString());

                                    Date currentDate = new Date();
                                    String amRequestDate = resp.getDesiredDate();
                                    String amCurrentDate = null;
                                    String newAmbulaceDate = null;
                                    try {
                                        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                        // year-first so that the strings compare in date order
                                        SimpleDateFormat sortableFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        Date editedDateFormat = inputFormat.parse(amRequestDate);
                                        // Both dates are cut to day precision before comparing, so
                                        // a request for today compares equal and still counts as
                                        // valid whatever the time of day.
                                        amCurrentDate = sortableFormat.format(currentDate);
                                        newAmbulaceDate = sortableFormat.format(editedDateFormat);
                                        // LangId "1" gives English day names and "2" Arabic ones;
                                        // any other value leaves title_request_date as it was in
                                        // the layout.
                                        if(AppConstants.LangId.equalsIgnoreCase("1")){
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(editedDateFormat);
                                            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                            String dayName = dayFormat.format(editedDateFormat);
                                            // The day name is followed by two spaces and then the
                                            // day-first date from outputFormat.
                                            title_request_date.setText(dayName+"  "+ outputFormat.format(editedDateFormat));
                                        }else if(AppConstants.LangId.equalsIgnoreCase("2")){
                                            Locale mLocale = new Locale("ar");
                                            // Locale.setDefault is process-wide, so every later
                                            // default-locale formatting in the app uses Arabic
                                            // after this screen shows an Arabic date.
                                            Locale.setDefault(mLocale);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(editedDateFormat);
                                            // Only the day name uses the Arabic locale;
                                            // outputFormat stays on Locale.ENGLISH, so the date's
                                            // digits stay Western.
                                            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", mLocale);
                                            String dayName = dayFormat.format(editedDateFormat);
                                            title_request_date.setText(dayName+"  "+ outputFormat.format(editedDateFormat));
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Boolean isAmbulanceValid;
                                    // Because both strings are year-first with fixed-width fields,
                                    // compareTo of at least 0 means the desired date is today or
                                    // later.
                                    if(newAmbulaceDate.compareTo(amCurrentDate) >= 0){
                                        isAmbulanceValid = true;
                                    }else {
                                        isAmbulanceValid = false;
                                    }
                                    Log.e("current_date",amCurrentDate);
                                    Log.e("ambulace_date",newAmbulaceDate);
                                    Log.e("isAmbulanceValid",String.valueOf(isAmbulanceValid));
                                    // Coordinates are stored first, so that if the map is not
                                    // ready yet onMapReady can place the marker later.
                                    double latMeditech = resp.getLatitude();
                                    double lngMeditech = resp.getLongitude();
                                    requestPosition = new LatLng(latMeditech, lngMeditech);
                                    // Only places the marker if the map is ready; otherwise
                                    // onMapReady does it once the map loads.
                                    if (mGoogleMap != null) {
                                        showRequestMarker();
                                    }
                                    Log.e("StatusNumber", resp.getRequestStatusNumber());
                                    // RequestStatusNumber arrives as a string; a non-numeric value
                                    // makes Integer.valueOf throw, which the outer catch handles
                                    // after the text views above were already filled.
                                    Integer StatusNumber = Integer.valueOf(resp.getRequestStatusNumber());
                                    Boolean isPaid = resp.getIsPaid();
                                    // For a current or future date: status 1 or 8 hides amount,
                                    // cards and pay; 2 unpaid shows all three; 3 to 7, 2 paid, or
                                    // 9 show the amount with the used method's icon and hide pay.
                                    // Other values, such as 0 or 10, change nothing, and a past
                                    // date hides all three.
                                    if(isAmbulanceValid){
                                        if(StatusNumber == 1 || StatusNumber == 8){
                                            layout_totalamount.setVisibility(View.GONE);
                                            layout_cards.setVisibility(View.GONE);
                                            btn_pay.setVisibility(View.GONE);
                                        }else if(StatusNumber == 2 && isPaid == false ){
                                            layout_totalamount.setVisibility(View.VISIBLE);
                                            layout_cards.setVisibility(View.VISIBLE);
                                            btn_pay.setVisibility(View.VISIBLE);
                                        }else if((StatusNumber > 2 && StatusNumber < 8)
                                                ||(StatusNumber == 2 && isPaid == true) ||(StatusNumber == 9)){
                                            layout_totalamount.setVisibility(View.VISIBLE);
                                            btn_pay.setVisibility(View.GONE);
                                            // 1 and 2 are the same values the two selection
                                            // handlers store; any other value leaves the four
                                            // payment icons as the layout set them.
                                            if(resp.getPaymentMethod() == 1){
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            }else if(resp.getPaymentMethod() == 2){
                                                image_master.setVisibility(View.VISIBLE);
                                                iv_master.setVisibility(View.GONE);
                                                iv_knet.setVisibility(View.GONE);
                                                image_knet.setVisibility(View.GONE);
                                            }
                                        }
                                    }else {
                                        layout_totalamount.setVisibility(View.GONE);
                                        layout_cards.setVisibility(View.GONE);
                                        btn_pay.setVisibility(View.GONE);
                                    }
                                    // Cancelling is offered only while the status is 3 or lower;
                                    // for example status 4 greys the button and attaches no
                                    // listener, so tapping it opens no dialog.
                                    if(StatusNumber>3){
                                        button_cancel.setBackgroundColor(Color.GRAY);
                                        button_cancel.setClickable(false);
                                    }else{
                                        button_cancel.setBackgroundColor(Color.BLUE);
                                        button_cancel.setClickable(true);
                                        // The listener is set on each successful reply, replacing
                                        // any earlier one, so a reload never stacks dialogs.
                                        button_cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                                    builder.setTitle(R.string.cancel_request);
                                                    builder.setMessage(R.string.are_u_sure_cancel);
                                                    // Not cancelable, so the dialog closes only through
                                                    // the no or yes buttons.
                                                    builder.setCancelable(false);
                                                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The cancel request is sent only after the user
                                                            // confirms with yes; AlertDialog closes itself after
                                                            // a button click.
                                                            callCancelAmbulanceRequest();
                                                        }
                                                    });
                                                    AlertDialog dialog = builder.create();
                                                    dialog.show();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // A non-success reply shows the server's own message.
                                    messagePopUp(resp.getStatus_Message());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                // Shown only when Volley delivers a null JSON object.
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Some exceptions have no message, so the exception's own text is
                            // logged instead.
                            String msg = e.getLocalizedMessage();
                            if (msg == null) msg = String.valueOf(e);
                            Log.e("Exception", msg);
                            // Failures while filling views are only logged; views already set keep
                            // their values and no popup is shown.
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        AppConstants.stopSpinWheel();
                        // Every Volley error, including timeouts and HTTP error codes from the
                        // server, shows the no-internet message; the error body is logged only
                        // when one came back.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            NetworkResponse response = error.networkResponse;
                            String json = new String(response.data);
                            Log.d("jsonError", json);

                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built each time Volley sends the request, so the token is read from
                // the "APIToken" preference at send time rather than when the request was created.
                Map<String, String> headers = new HashMap<>();
                String authToken = SharedPrefsUtils.getStringPreference(getContext(),
                        "APIToken");
                headers.put("content-type", "application/json");
                // Sent as a Bearer token in the Authorization header.
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // appTimeOut is the first timeout, with 2 retries and backoff multiplier 2, so each
        // retry's timeout grows by twice the current one: a 10000 ms start gives 10000, then
        // 30000, then 90000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0F));
        queue.add(postRequest);

    }

    /**
     * POSTs the request ID, patient ID, LangId and chosen method; on success it navigates to
     * checkout, using the clicked view passed in to find the NavController.
     */
    private void callGeneratPaymentLinkOfAmbulanceRequest(View view) {

        String URL = UrlClass.GeneratPaymentLinkOfAmbulanceRequest;
        Log.d("GeneratPaymentLinkOfAmbulanceRequest", URL);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("RequestID", order_number);
            jsonBody.put("PATNR", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0));
            jsonBody.put("Language_ID", AppConstants.LangId);
            // Always 1 or 2 here, since the pay handler calls this method only when the value is
            // above 0.
            jsonBody.put("PaymentMethod", AppConstants.mAppointmentPaymnet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_SubmitAppointment", response.toString());

                            if (response != null) {
                                // Reapplies the language given by LangId to the app resources
                                // before leaving for checkout; any other LangId value skips this
                                // step.
                                if(AppConstants.LangId.equalsIgnoreCase("1")){
                                    setLanguage("en");
                                }else if (AppConstants.LangId.equalsIgnoreCase("2")){
                                    setLanguage("ar");
                                }
                                Gson gson = new Gson();
                                GeneratePaymentAmbulanceRequest resp = gson.fromJson(String.valueOf(response),
                                        GeneratePaymentAmbulanceRequest.class);
                                if (resp.getStatus_Code() == 1) {
                                    // The checkout destination receives the patient ID, the
                                    // payment URL and "Coming_From" set to "Ambulance" under
                                    // exactly these keys.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("patientId",
                                            SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                                                    "PatientID", 0));
                                    bundle.putString("PaymnetUrl",resp.getPaymentURL().toString());
                                    bundle.putString("Coming_From","Ambulance");
                                    Navigation.findNavController(view).
                                            navigate(R.id.action_ambulanceRequestPatientTracking_to_checkout,bundle);
                                } else {
                                    // A non-success reply keeps the user on this screen with the
                                    // server's message.
                                    messagePopUp(resp.getStatus_Message());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String msg = e.getLocalizedMessage();
                            if (msg == null) msg = String.valueOf(e);
                            Log.e("Exception", msg);
                            // An exception while parsing or navigating is only logged, so the user
                            // stays on this screen with no message.
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        AppConstants.stopSpinWheel();
                        // As in the details request, any Volley error shows the no-internet
                        // message.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            NetworkResponse response = error.networkResponse;
                            String json = new String(response.data);
                            Log.d("jsonError", json);

                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String authToken = SharedPrefsUtils.getStringPreference(getContext(),
                        "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // No retries: this POST creates a payment link, so a timed-out send is not repeated.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                0, 2.0F));
        queue.add(postRequest);

    }

    /**
     * Called from the yes button of the cancel dialog; sends the request ID, LangId and patient
     * ID, and on Status_Code 1 navigates to the requests list.
     */
    public void callCancelAmbulanceRequest() {

        String URL = UrlClass.CancelAmbulanceRequestByUser;
        Log.d("CancelAmbulanceRequestByUser", URL);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("RequestID", order_number);
            jsonBody.put("Language_ID", AppConstants.LangId);
            jsonBody.put("PATNR", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_CancelAmbulanceRequestByUser", response.toString());

                            if (response != null) {
                                Gson gson = new Gson();
                                CancelAmbulanceRequestByUser resp = gson.fromJson(String.valueOf(response),
                                        CancelAmbulanceRequestByUser.class);

                                if (resp.getStatus_Code() == 1) {
                                    // The dialog callback gets no view, so the fragment's root
                                    // view is used to find the NavController.
                                    Navigation.findNavController(getView()).
                                            navigate(R.id.action_ambulanceRequestPatientTracking_to_myRequestsUserProfile);
                                } else {
                                    // A refused cancellation leaves the screen as it is and shows
                                    // the server's reason.
                                    messagePopUp(resp.getStatus_Message());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String msg = e.getLocalizedMessage();
                            if (msg == null) msg = String.valueOf(e);
                            Log.e("Exception", msg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            NetworkResponse response = error.networkResponse;
                            String json = new String(response.data);
                            Log.d("jsonError", json);

                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String authToken = SharedPrefsUtils.getStringPreference(getContext(),
                        "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Same retry policy as the details request: appTimeOut first, 2 retries, backoff
        // multiplier 2.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0F));
        queue.add(postRequest);

    }


    /**
     * Shows msg with a single OK button and no outside dismissal; requireContext throws once the
     * fragment is detached, for example when a reply arrives after the user has left, and the
     * catch keeps that from crashing.
     */
    private void messagePopUp(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(msg).setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any lan other than "en" is treated as Arabic. It updates the two static language values, the
     * resource locale and two stored preferences, and ignores any exception silently.
     */
    private void setLanguage(String lan) {
        try {
            SharedPreferences.Editor editor = MyApplication.getAppContext().
                    getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (lan.equalsIgnoreCase("en")) {
                // LANGUAGE_CONSTANT is both the current language code and, in the store call
                // below, the preference key, so after this it names the key "en".
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                // Only text loaded from resources after this uses the new locale; views already on
                // screen keep their current text.
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                // "langio" in the "Lang" preferences file records the chosen code alongside LangId
                // "1".
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                // The Arabic branch stores "ar" under "langio" and sets LangId to "2".
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the "Lang" preferences in the background and does not report failure.
            editor.apply();
            // The key is the new LANGUAGE_CONSTANT value and the value is lan, so onCreate's
            // lookup under the same constant gets back the code just chosen.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(),
                    AppConstants.LANGUAGE_CONSTANT, lan);


        } catch (Exception e) {
        }
    }
    /**
     * Stores the map and places the request marker if the details response has already arrived.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Kept for the details handler, which places the marker itself if it runs after this.
        mGoogleMap = googleMap;
        if (requestPosition != null) {
            showRequestMarker();
        }
    }

    /**
     * Callers check first that both mGoogleMap and requestPosition are non-null. Each call adds a
     * new marker titled with the my_location string, then animates the camera to zoom 18 over 5000
     * ms.
     */
    private void showRequestMarker() {
        mGoogleMap.addMarker(new MarkerOptions().position(requestPosition).title(getString(R.string.my_location)));
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(requestPosition, 18), 5000, null);
    }
}
