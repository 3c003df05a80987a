/*
 * Shows the details of one pharmacy order. The order id comes from the fragment arguments and is
 * posted with a bearer token through the app's shared Volley queue. The Gson-parsed reply then
 * fills the text views, a medication list and two action buttons. The lifecycle order matters:
 * onCreate sets the window's layout direction and asks for a permission, onCreateView sets the
 * activity title, and onViewCreated reads the id, binds the views and sends the first request.
 * onResume sends the request again. Every UI update happens inside the response listener, so the
 * views must be bound before any reply arrives. A spinner shown before each request is stopped on
 * every outcome, and server errors and network failures both go through messagePopUp.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.PharmacyMedicationListAdapter;
import com.garverel.mawaqaa.dash.models.GetPharmacyOrderDetailsModel;
import com.garverel.mawaqaa.dash.models.PharmacyOrderDetailsInnerListMedicationsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyOrderDetails extends Fragment {

    public static final String TAG = "PharmacyOrderDetails";

    /**
     * Argument keys written by newInstance and read back in onCreate. The order id travels under a
     * separate "orderId" key, which newInstance does not set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Request code sent with the storage permission request in onCreate. Because the request is
     * made on the activity, the result is delivered to the host activity rather than to this
     * fragment.
     */
    private static int REQUEST_CODE = 1;
    private static final int PICK_PDF_FILE = 2;

    private View view;
    private TextView realPharmacyOrderNb;
    private TextView realPatientName;
    private TextView realPhoneNb;
    private TextView realAddress;
    private TextView realAdditionalDirections;
    private TextView realCreationDate;
    private TextView realOrderType;
    private TextView realDeliveryDate;
    private TextView realDeliveryTime;
    private TextView realPaymentMethod;
    private TextView realStatus;

    private ConstraintLayout constraintLayoutMedications;
    private RecyclerView medicationRecyclerView;
    private PharmacyMedicationListAdapter pharmacyMedicationListAdapter;
    /**
     * The medication list exactly as parsed from the latest response. The adapter receives a
     * rebuilt copy, not this list.
     */
    List<PharmacyOrderDetailsInnerListMedicationsModel> arrayListPharmacyOrderDetailsInnerListMedicationsModel;

    private Button buttonPdf;
    private Button buttonTrack;
    /**
     * Boxed so it can stay null when the fragment has no arguments. A null id leaves the request
     * body empty (see callGetPharmacyOrderDetails).
     */
    private Integer orderId;
    /**
     * Signed file name from the latest response. Keeping it in a field means the PDF button's
     * listener sends the value stored by the most recent response at click time, not the value
     * from when the listener was set.
     */
    private String pdfFileName;

    public PharmacyOrderDetails() {
        // Required empty public constructor
    }

    /**
     * Factory that stores two string arguments. A fragment created this way has no "orderId"
     * argument, so onViewCreated reads 0 for it.
     */
    public static PharmacyOrderDetails newInstance(String param1, String param2) {
        PharmacyOrderDetails fragment = new PharmacyOrderDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored language sets the layout direction of the whole activity window, compared
        // case-insensitively. "ar" switches to right-to-left, "en" to left-to-right, and any other
        // value leaves the current direction unchanged.
        String LanguageSetting = SharedPrefsUtils.getStringPreference(
                requireContext(),
                AppConstants.LANGUAGE_CONSTANT
        );
        if (LanguageSetting.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (LanguageSetting.equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Hides a static button that belongs to the host activity while this screen is created.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);

        // Asks for write-storage permission every time onCreate runs. The request goes through the
        // activity, so its result arrives in the activity's permission callback with request code
        // 1.
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE
        );

    // Installs a VM policy built with no detections or penalties. This replaces any VM policy set
    // earlier, for the whole process.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Sets the shared title view in the host activity. The layout is then inflated without
        // attaching it, because the fragment manager adds the returned view itself.
        MainActivity.tv_page_title.setText(R.string.pharmacy_order_details);
        return inflater.inflate(R.layout.fragment_pharmacy_order_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the arguments have no "orderId" entry, so such a fragment
            // requests order 0. With no arguments at all, orderId stays null.
            orderId = getArguments().getInt("orderId");

            Log.e("PharmacyOrderDetails_orderId", String.valueOf(orderId));
        }

        // Views are bound before the first request is sent, because the response listener writes
        // straight into these fields.
        defineView(v);
    }

    private void defineView(View v) {
        realPharmacyOrderNb = v.findViewById(R.id.realPharmacyOrderNb);
        realPatientName = v.findViewById(R.id.realPatientName);
        realPhoneNb = v.findViewById(R.id.realPhoneNb);
        realAddress = v.findViewById(R.id.realAddress);
        realAdditionalDirections = v.findViewById(R.id.realAdditionalDirections);
        realCreationDate = v.findViewById(R.id.realCreationDate);
        realOrderType = v.findViewById(R.id.realOrderType);
        realDeliveryDate = v.findViewById(R.id.realDeliveryDate);
        realDeliveryTime = v.findViewById(R.id.realDeliveryTime);
        realPaymentMethod = v.findViewById(R.id.realPaymentMethod);
        realStatus = v.findViewById(R.id.realStatus);

        constraintLayoutMedications = v.findViewById(R.id.constraintLayoutMedications);

        medicationRecyclerView = v.findViewById(R.id.medicationRecyclerView);
        // Vertical list. setHasFixedSize tells the RecyclerView that changes to its items never
        // change its own size.
        medicationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        medicationRecyclerView.setHasFixedSize(true);

        buttonPdf = v.findViewById(R.id.buttonPdf);
        buttonTrack = v.findViewById(R.id.buttonTrack);

        // First fetch for this view. onResume runs after onViewCreated, so on first display a
        // second identical request follows. Each response rewrites the same views and builds a new
        // adapter.
        callGetPharmacyOrderDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again every time the fragment returns to the foreground, for example after
        // coming back from the tracking activity. This keeps the status and the two buttons in
        // line with the server's latest reply.
        callGetPharmacyOrderDetails();
    }

    /**
     * Posts {"orderID": id} and fills the screen from the reply. Gson maps the reply into
     * GetPharmacyOrderDetailsModel. If isError is false the fields are filled; if true, its
     * description is shown in a dialog. Any exception inside the listener is logged and stops the
     * spinner, leaving the views filled up to the failing step. This includes a null result, or
     * getString being called after the fragment has detached.
     */
    private void callGetPharmacyOrderDetails() {
        String getPharmacyOrderDetailsUrl = "https://api.clinic-pharmacy.example/api/Orders/GetOrderDetails";
        Log.d("PharmacyOrderDetails_getPharmacyOrderDetailsUrl", getPharmacyOrderDetailsUrl);

        JSONObject getPharmacyOrderDetailsBody = new JSONObject();
        try {
            // orderId is an Integer, so put(String, Object) is the overload chosen. A null orderId
            // removes the key, and the request is sent as an empty object.
            getPharmacyOrderDetailsBody.put("orderID", orderId);
        } catch (JSONException err) {
            err.printStackTrace();
        }
        Log.d("PharmacyOrderDetails_getPharmacyOrderDetailsBody", String.valueOf(
                getPharmacyOrderDetailsBody));

        // The spinner started here is stopped on every path: in the success listener, in its
        // exception handler and in the error listener.
        AppConstants.startSpinwheel(getContext(),false,true);

        JsonObjectRequest getPharmacyOrderDetailsJsonObjectRequest =
                new JsonObjectRequest(
                        Request.Method.POST,
                        getPharmacyOrderDetailsUrl,
                        getPharmacyOrderDetailsBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject getPharmacyOrderDetailsJsonObject) {
                                try {
                                    // Stopped before any parsing, so an exception in parsing or in
                                    // the view updates cannot leave it running.
                                    AppConstants.stopSpinWheel();
                                    Log.e("PharmacyOrderDetails_getPharmacyOrderDetailsResponse",
                                            String.valueOf(getPharmacyOrderDetailsJsonObject));

                                    Gson getPharmacyOrderDetailsGSON = new Gson();
                                    GetPharmacyOrderDetailsModel getPharmacyOrderDetailsModel =
                                            getPharmacyOrderDetailsGSON.fromJson(
                                                    String.valueOf(getPharmacyOrderDetailsJsonObject),
                                                    GetPharmacyOrderDetailsModel.class
                                            );

                                    if (!getPharmacyOrderDetailsModel.isError()) {
                                        realPharmacyOrderNb.setText(
                                                String.valueOf(
                                                        getPharmacyOrderDetailsModel.getResult().getId()
                                                )
                                        );

                                        realPatientName.setText(
                                                getPharmacyOrderDetailsModel.getResult().getPatientName()
                                        );

                                        realPhoneNb.setText(
                                                getPharmacyOrderDetailsModel.getResult().getMobile()
                                        );

                                        realAdditionalDirections.setText(
                                                getPharmacyOrderDetailsModel.getResult().getAdditionalDirections()
                                        );

                                        realPaymentMethod.setText(
                                                getPharmacyOrderDetailsModel.getResult().getPaymentMethod()
                                        );

                                        realStatus.setText(
                                                getPharmacyOrderDetailsModel.getResult().getOrderStatusName()
                                        );

                                        // Order type 1 shows the chronic label; every other value
                                        // shows the prescription label.
                                        if (getPharmacyOrderDetailsModel.getResult().getOrderType() == 1) {
                                            realOrderType.setText(getString(R.string.chronical));
                                        } else {
                                            realOrderType.setText(getString(R.string.prescription));
                                        }

                                        // Delivery period 1 shows morning; every other value shows
                                        // evening.
                                        if (getPharmacyOrderDetailsModel.getResult().getDeliveryPeriod() == 1) {
                                            realDeliveryTime.setText(getString(R.string.morning));
                                        } else {
                                            realDeliveryTime.setText(getString(R.string.evening));
                                        }

                                        String realAddr;
                                        // The address parts are joined with single spaces. The
                                        // last part is the house number when getHouse() is true
                                        // and the floor number otherwise. For example, parts "G",
                                        // "A", "3", "5", "12" with house number "7" give "G A 3 5
                                        // 12 7". A null part is concatenated as the text "null".
                                        if (getPharmacyOrderDetailsModel.getResult().getHouse()) {
                                            realAddr =
                                                    getPharmacyOrderDetailsModel.getResult().getGovernorate() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getArea() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getBlock() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getAvenue() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getStreet() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getHouseNumber();
                                        } else {
                                            realAddr =
                                                    getPharmacyOrderDetailsModel.getResult().getGovernorate() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getArea() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getBlock() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getAvenue() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getStreet() +
                                                    " " +
                                                    getPharmacyOrderDetailsModel.getResult().getFloorNumber();
                                        }
                                        realAddress.setText(realAddr);

                                        String getPharmacyOrderCreationDate =
                                                getPharmacyOrderDetailsModel.getResult().getCreationDate();

                                        try {
                                            // The input pattern has no time zone or fraction of a
                                            // second. parse(String) reads from the start of the
                                            // text and ignores anything after the match, such as
                                            // fractional seconds. It throws ParseException only
                                            // when nothing at the start matches, and that leaves
                                            // the earlier text in the view.
                                            SimpleDateFormat creationDateFormat =
                                                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                            SimpleDateFormat finalCreationDateFormat =
                                                    new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
                                            Date creationDate = creationDateFormat.parse(getPharmacyOrderCreationDate);

                                            // LangId "1" puts the English weekday name first and
                                            // "2" the Arabic one, followed by two spaces. The date
                                            // part always uses the English formatter, so the month
                                            // abbreviation and the AM/PM marker stay English: day,
                                            // three-letter month, year, a comma, then 12-hour
                                            // time. Any other LangId leaves the view unchanged.
                                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                                Calendar c = Calendar.getInstance();
                                                c.setTime(creationDate);

                                                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                                String dayCreationDate = sdf.format(creationDate);
                                                realCreationDate.setText(dayCreationDate + "  " + finalCreationDateFormat.format(creationDate));
                                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                                Locale arLocale = new Locale("ar");
                                                // Locale.setDefault changes the default locale for
                                                // the whole process, not only for this screen. The
                                                // change stays in effect after this fragment is
                                                // gone.
                                                Locale.setDefault(arLocale);

                                                Calendar c = Calendar.getInstance();
                                                c.setTime(creationDate);

                                                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", arLocale);
                                                String dayCreationDate = sdf.format(creationDate);
                                                realCreationDate.setText(dayCreationDate + "  " + finalCreationDateFormat.format(creationDate));
                                            }
                                        } catch (ParseException err) {
                                            err.printStackTrace();
                                        }

                                        // The delivery date follows the same parsing and language
                                        // rules as the creation date above.
                                        String getPharmacyOrderDeliveryDate =
                                                getPharmacyOrderDetailsModel.getResult().getDeliverDate();
                                        try {
                                            SimpleDateFormat deliveryDateFormat =
                                                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                            SimpleDateFormat finalDeliveryDateFormat =
                                                    new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
                                            Date deliveryDate =
                                                    deliveryDateFormat.parse(getPharmacyOrderDeliveryDate);

                                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                                Calendar c = Calendar.getInstance();
                                                c.setTime(deliveryDate);

                                                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                                String dayDeliveryDate = sdf.format(deliveryDate);
                                                realDeliveryDate.setText(dayDeliveryDate + "  " + finalDeliveryDateFormat.format(deliveryDate));
                                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                                Locale arLocale = new Locale("ar");
                                                Locale.setDefault(arLocale);

                                                Calendar c = Calendar.getInstance();
                                                c.setTime(deliveryDate);

                                                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", arLocale);
                                                String dayDeliveryDate = sdf.format(deliveryDate);
                                                realDeliveryDate.setText(dayDeliveryDate + "  " + finalDeliveryDateFormat.format(deliveryDate));
                                            }
                                        } catch (ParseException err) {
                                            err.printStackTrace();
                                        }

                                        // If this list is null, the size() call below throws. The
                                        // outer handler catches it after all the text fields have
                                        // already been set.
                                        arrayListPharmacyOrderDetailsInnerListMedicationsModel =
                                                getPharmacyOrderDetailsModel.getResult().getLstMedications();

                                        List<PharmacyOrderDetailsInnerListMedicationsModel>
                                                pharmacyOrderDetailsInnerListMedicationsModelList = new ArrayList<>();
                                        // Each medication is copied field by field into a new
                                        // model, so the adapter gets its own list objects.
                                        for (int i = 0; i < arrayListPharmacyOrderDetailsInnerListMedicationsModel.size(); i++) {
                                            pharmacyOrderDetailsInnerListMedicationsModelList.add(
                                                    new PharmacyOrderDetailsInnerListMedicationsModel(
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getId(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getLanguageID(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getCreationDate(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getMedicationSKU(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getMedicationName(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getQuantity(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getPrice(),
                                                            getPharmacyOrderDetailsModel.getResult().getLstMedications().get(i).getOrderID()
                                                    )
                                            );
                                        }

                                        // An empty list hides the whole medication section.
                                        // Otherwise a new adapter replaces any adapter left by an
                                        // earlier response.
                                        if (pharmacyOrderDetailsInnerListMedicationsModelList.size() != 0) {
                                            constraintLayoutMedications.setVisibility(View.VISIBLE);

                                            pharmacyMedicationListAdapter =
                                                    new PharmacyMedicationListAdapter(
                                                            getContext(),
                                                            pharmacyOrderDetailsInnerListMedicationsModelList
                                                    );
                                            medicationRecyclerView.setAdapter(pharmacyMedicationListAdapter);
                                        } else {
                                            constraintLayoutMedications.setVisibility(View.GONE);
                                        }

                                        pdfFileName = getPharmacyOrderDetailsModel.getResult().getSignedFile();
                                        // Status 7 is the only status that shows the PDF button;
                                        // every other status hides it. A refetch after a status
                                        // change therefore updates its visibility.
                                        if (getPharmacyOrderDetailsModel.getResult().getOrderStatus() == 7) {
                                            buttonPdf.setVisibility(View.VISIBLE);
                                            buttonPdf.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Log.d("PharmacyOrderDetails", "Pdf Button Clicked!");
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("FileName", pdfFileName);
                                                    bundle.putString("Coming_From", "Pharmacy");
                                                    // Passes the file name and a source tag to the PDF
                                                    // destination. This navigation action must be
                                                    // defined from this fragment's destination in the
                                                    // navigation graph.
                                                    Navigation.findNavController(v).navigate(R.id.action_PharmacyOrderDetails_to_test_pdf,bundle);
                                                }
                                            });
                                        } else {
                                            buttonPdf.setVisibility(View.GONE);
                                        }

                                        // Every status except 6 shows the track button.
                                        if (getPharmacyOrderDetailsModel.getResult().getOrderStatus() != 6) {
                                            buttonTrack.setVisibility(View.VISIBLE);
                                            buttonTrack.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Log.d("PharmacyOrderDetails", "Track Button Clicked!");
                                                    // Opens tracking as a separate activity carrying the
                                                    // same order id, outside the navigation graph.
                                                    Intent intent = new Intent(getActivity(), PharmacyOrderTracking.class);
                                                    intent.putExtra("orderId", orderId);
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            buttonTrack.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The server reported a failure, so its description is
                                        // shown as-is. All the other views keep whatever they
                                        // showed before.
                                        messagePopUp(getPharmacyOrderDetailsModel.getDescription());
                                    }
                                } catch (Exception err) {
                                    // getLocalizedMessage can return null. String.valueOf turns
                                    // that into the text "null" for the log.
                                    String getPharmacyOrderDetailsException = String.valueOf(
                                            err.getLocalizedMessage()
                                    );
                                    Log.e("PharmacyOrderDetails_getPharmacyOrderDetailsException",
                                            getPharmacyOrderDetailsException);
                                    AppConstants.stopSpinWheel();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AppConstants.stopSpinWheel();
                                // Every Volley error shows the no-internet message, including
                                // timeouts and HTTP error statuses. The text comes from the
                                // application context, but messagePopUp still needs the fragment
                                // to be attached.
                                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                                NetworkResponse networkResponse = error.networkResponse;
                                if (networkResponse != null && networkResponse.data != null) {
                                    // The error body is decoded with the platform default charset
                                    // and is only logged.
                                    String jsonError = new String(networkResponse.data);
                                    Log.d("PharmacyOrderDetails_getPharmacyOrderDetailsJsonError", jsonError);
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        String token = SharedPrefsUtils.getStringPreference(
                                getContext(),
                                "PharmacyToken"
                        );
                        headers.put("content-type", "application/json");
                        headers.put("Authorization", "Bearer " + token);
                        return headers;
                    }
                };

        RequestQueue getPharmacyOrderDetailsRequestQueue = MyApplication.getRequestQueue();
        // The first attempt waits AppConstants.appTimeOut ms, with up to 2 retries and a
        // multiplier of 2. Each retry adds twice the current timeout: for example, 10000 ms
        // becomes 30000, then 90000 ms.
        getPharmacyOrderDetailsJsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        // The request goes onto the application-wide queue. Volley runs the listeners on the main
        // thread when the reply arrives, whether or not this fragment is still attached.
        getPharmacyOrderDetailsRequestQueue.add(getPharmacyOrderDetailsJsonObjectRequest);
    }

    /**
     * Builds a non-cancelable dialog whose single OK button dismisses it. requireContext throws
     * when the fragment is detached; that exception is caught, so no dialog appears in that case.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
