/*
 * Shows one admission request for the signed-in patient and drives its self check-in. The fragment
 * posts the request ID to the server, maps the JSON reply onto an AdmissionListInfoModel and fills
 * the detail labels. It then picks which action buttons to show from the reply's check-in, status,
 * payment and room values. Those buttons either navigate to other destinations (room selection,
 * terms, services, PDF viewer) or send one of three POSTs: pay and check in, check in when already
 * paid, or request an upgrade. The card choice lives in the static
 * AppConstants.mAppointmentPaymnet: the two card images set it, the pay step reads it and
 * onDestroy resets it to 0, while room, ward and PDF name come only from a successful details
 * reply.
 */
package com.garverel.mawaqaa.dash;

import static com.garverel.mawaqaa.dash.utils.AppConstants.LANGUAGE_CONSTANT;
import static com.garverel.mawaqaa.dash.utils.AppConstants.mAppointmentPaymnet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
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
import com.garverel.mawaqaa.dash.models.AdmissionListInfoModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment reached through the navigation graph. The arguments it reads in onViewCreated and
 * GetRequestDetails are "request_number", "Coming_From" and, when "Coming_From" is "SelectRoom",
 * "room_nb".
 */
public class DetailedAdmissionRequest extends Fragment {
    //region variables used and fragment methods
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys under which newInstance stores its two strings; onCreate reads them back into mParam1
     * and mParam2 when arguments exist.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Request code sent with the storage-write permission request in onCreate.
     */
    private static int REQUEST_CODE = 1;
    private static final int PICK_PDF_FILE = 2;
    /**
     * Detail labels, all filled from a details reply whose status code is 1; other replies leave
     * their previous text in place.
     */
    private TextView real_request_number, real_patient_name, real_doctor_name, real_request_date,
            real_request_status, real_down_payment, real_room_nb, real_room_type, real_enter_date,
            total_amount_to_pay, real_reject_reason;
    /**
     * Room shown on screen and sent back as RoomNumber by both check-in POSTs. It comes from the
     * "room_nb" argument after room selection and from the server reply otherwise. The check-in
     * branches treat an empty string as "no room selected".
     */
    public String room_number;
    /**
     * Ward taken from the details reply and sent back unchanged as WardNumber by both check-in
     * POSTs.
     */
    public String ward_number;
    /**
     * File name of the financial PDF from the details reply; the PDF button passes it to the
     * viewer as "FileName".
     */
    public String pdf_file_name;
    /**
     * Value of the "Coming_From" argument. Only "SelectRoom", in any letter case, changes
     * behaviour, by making the room argument win over the server's room.
     */
    public String coming_from;
    /**
     * Visibility of these buttons is decided by each details reply; their click listeners are
     * attached by the *_pressed methods from the same branches.
     */
    private Button btn_pdf, btn_upgrade, btn_next, btn_pay,
            btn_submit, btn_change_room, btn_services;
    /**
     * layout_cards holds the two selectable card images shown before paying.
     */
    private LinearLayout layout_cards, added_layout;
    /**
     * iv_knet and iv_master are the tappable card choices used before paying; image_knet and
     * image_master are fixed images that show which method was used once the request is paid.
     */
    private ImageView iv_knet, image_knet, iv_master, image_master;
    /**
     * request_number comes from the arguments and is sent with every POST; admissionSapId comes
     * from the reply, and a non-zero value shows the services button.
     */
    private Integer request_number, admissionSapId;
    /**
     * const_reject is shown only when the reply carries an upgrade status reason;
     * layout_total_amount holds the price line.
     */
    private ConstraintLayout const_reject, layout_total_amount;

    /**
     * Puts two strings into the argument bundle rather than into fields, because fragment
     * arguments are kept when the framework re-creates the fragment.
     */
    public static DetailedAdmissionRequest newInstance(String param1, String param2) {
        DetailedAdmissionRequest fragment = new DetailedAdmissionRequest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any input has to
     * arrive through the argument bundle.
     */
    public DetailedAdmissionRequest() {
        // Required empty public constructor
    }

    /**
     * Runs before any view exists: sets the window's layout direction from the stored language,
     * reads the optional arguments, hides a shared activity button, asks for storage-write
     * permission and replaces the VM StrictMode policy.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //region set direction on the view
        String mLangString = SharedPrefsUtils.getStringPreference(requireContext(), LANGUAGE_CONSTANT);
        // Only "ar" and "en" (any letter case) change direction; any other stored value leaves the
        // direction as it was. The direction is set on the activity's decor view, so it covers the
        // whole window, not only this fragment.
        if (mLangString.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if(mLangString.equalsIgnoreCase("en")){
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        //endregion
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // MainActivity exposes this button as a static view shared across screens; nothing in this
        // fragment makes it visible again.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);
        // Request runtime permissions
        ActivityCompat.requestPermissions(getActivity(),
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                REQUEST_CODE);

        // A builder with no detections enabled produces an empty VM policy; installing it replaces
        // any VM policy set earlier, so VM-level StrictMode checks are off for the process from
        // here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Writes the activity's shared title before inflating. The layout is inflated with
        // attachToRoot false because the fragment manager attaches the returned view itself.
        MainActivity.tv_page_title.setText(R.string.admission_req_details);
        return inflater.inflate(R.layout.fragment_detailed_admission_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt yields 0 when "request_number" is absent. "Coming_From" has to be non-null,
        // because the details reply handler calls equalsIgnoreCase on it.
        request_number = getArguments().getInt("request_number");
        coming_from = getArguments().getString("Coming_From");
        // DefineView ends by sending the first details request, so the fields above must be set
        // before this call.
        DefineView(view);
    }

    /**
     * Binds every view, wires the card-selection, PDF and back handlers, then sends the first
     * details request; the reply handlers rely on these bindings being done.
     */
    private void DefineView(@NonNull View view) {
        added_layout = view.findViewById(R.id.added_layout);
        real_request_number = view.findViewById(R.id.real_request_number);
        real_patient_name = view.findViewById(R.id.real_patient_name);
        real_doctor_name = view.findViewById(R.id.real_doctor_name);
        real_request_date = view.findViewById(R.id.real_request_date);
        real_request_status = view.findViewById(R.id.real_request_status);
        real_down_payment = view.findViewById(R.id.real_down_payment);
        real_room_nb = view.findViewById(R.id.real_room_nb);
        real_room_type = view.findViewById(R.id.real_room_type);
        real_enter_date = view.findViewById(R.id.real_enter_date);
        const_reject = view.findViewById(R.id.const_reject);
        real_reject_reason = view.findViewById(R.id.real_reject_reason);
        layout_total_amount = view.findViewById(R.id.layout_totalamount);
        total_amount_to_pay = view.findViewById(R.id.total_amount_topay);
        layout_cards = view.findViewById(R.id.layout_cards);
        iv_knet = view.findViewById(R.id.iv_knet);
        image_knet = view.findViewById(R.id.image_knet);
        iv_master = view.findViewById(R.id.iv_master);
        image_master = view.findViewById(R.id.image_master);
        btn_next = view.findViewById(R.id.btn_next);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_pay = view.findViewById(R.id.btn_pay);
        // Pay starts unclickable and grey, and tapping either card re-enables it.
        // setOnClickListener in btn_pay_pressed also makes a view clickable, so the
        // mAppointmentPaymnet check in its onClick is what still blocks paying with no card
        // chosen.
        btn_pay.setClickable(false);
        btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources()
                .getColorStateList(R.color.light_blue_grey));
        btn_pdf = view.findViewById(R.id.btn_pdf);
        btn_upgrade = view.findViewById(R.id.btn_upgrade);
        btn_change_room = view.findViewById(R.id.btn_change_room);
        btn_services = view.findViewById(R.id.btn_services);
        // Choosing the first card stores 1 in the shared static, lets Pay be clicked and removes
        // its grey tint, then shows this image as selected and the other card as unselected.
        iv_knet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.mAppointmentPaymnet = 1;
                btn_pay.setClickable(true);
                btn_pay.setBackgroundTintList(null);
                // runOnUiThread runs the action at once when called from the main thread, as it is
                // inside a click listener, so both Glide loads start right away in this order.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_knet);
                    }
                });
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_master);
                    }
                });
            }
        });
        // Mirror of the first card: stores 2 and swaps which of the two images shows the selected
        // drawable.
        iv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.mAppointmentPaymnet = 2;
                btn_pay.setClickable(true);
                btn_pay.setBackgroundTintList(null);
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_knet);
                    }
                });
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_master);
                    }
                });
            }
        });
        // Opens the PDF viewer with the file name from the latest details reply; each reply shows
        // this button only when that name is non-empty.
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("FileName", pdf_file_name);
                // Tells the viewer which flow opened it; the same "Admission" value is sent to
                // checkout in SubmitAdmissionRequest.
                bundle.putString("Coming_From","Admission");
                Navigation.findNavController(view).
                        navigate
                        (R.id.action_DetailedAdmissionRequest_to_test_pdf,bundle);
            }
        });
        //region onBackPressed
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.i("onBackPressed", "Going From Admission Details to Admission Lists");
                Navigation.findNavController(view).
                        navigate
                        (R.id.action_DetailedAdmissionRequest_to_AdmissionRequestsList);
            }
        };
        // Registered against the view lifecycle, so the callback is removed when this view is
        // destroyed and a re-created view adds only its own. While it is registered, back always
        // navigates to the requests list instead of popping the back stack.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        //endregion
        GetRequestDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the details each time the fragment resumes. On first display onResume runs after
        // onViewCreated, so the request sent from DefineView is followed by this second one.
        GetRequestDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card choice is a static in AppConstants, not fragment state, so it is reset here;
        // the next pay flow starts at 0 and needs a card tap.
        AppConstants.mAppointmentPaymnet = 0;
    }
    //endregion

    //region get details of requests
    private void GetRequestDetails() {
        // Posts RequestID and the stored PatientID (0 is passed as the preference default) and
        // renders the reply. All view and field updates for this screen happen in the success
        // listener below.
        String api_url = UrlClass.GetAdmissionRequestsByRequestID;
        Log.d("GetAdmissionRequestsByRequestID", api_url);
        JSONObject input = new JSONObject();
        try {
            input.put("RequestID", request_number);
            input.put("PatientID", SharedPrefsUtils.getIntegerPreference
                    (MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each exit path stops the spinner: the top of the success listener, the null-response
        // branch, the catch block and the error listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                api_url,
                input,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetAdmissionRequestsByRequestID", response.toString());
                            if (response != null) {
                                // Gson maps the JSON text onto the model by field name, so a field
                                // missing from the reply keeps the model's default value.
                                AdmissionListInfoModel data = new Gson().fromJson(String.valueOf(response), AdmissionListInfoModel.class);

                                // Status code 1 means the details can be shown; any other code
                                // only shows the server's message and leaves every view unchanged.
                                if (data.getStatus_Code() == 1) {

                                    real_request_number.setText(String.valueOf(data.getRequestID()));
                                    // The patient name comes from stored preferences as FirstName,
                                    // a space, then LastName, not from the reply.
                                    real_patient_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName") + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
                                    real_doctor_name.setText(data.getDoctorName());
                                    // Both date labels start with the raw AdmissionDate text and
                                    // are replaced further down once that text parses.
                                    real_request_date.setText(data.getAdmissionDate());
                                    real_request_status.setText(data.getAdmissionStatus());
                                    if (data.getIsPaid()) {
                                        real_down_payment.setText(getString(R.string.paid_status));
                                    } else {
                                        real_down_payment.setText(getString(R.string.not_paid_status));
                                    }
                                    // After room selection the chosen room from the arguments wins
                                    // over the server's value, which may still be empty because
                                    // the choice is not yet saved by a check-in POST.
                                    if (coming_from.equalsIgnoreCase("SelectRoom")) {
                                        real_room_nb.setText(getArguments().getString("room_nb"));
                                        room_number = getArguments().getString("room_nb");
                                    } else {
                                        real_room_nb.setText(data.getRoomNumber());
                                        room_number = data.getRoomNumber();
                                    }
                                    real_room_type.setText(data.getRoomCategory());
                                    real_enter_date.setText(data.getAdmissionDate());
                                    // The reason panel is shown for any non-empty reason; this
                                    // method never hides it again.
                                    if (!data.getUpgradeRequestStatusResone().equals("")) {
                                        const_reject.setVisibility(View.VISIBLE);
                                        real_reject_reason.setText(data.getUpgradeRequestStatusResone());
                                    }
                                    // The amount uses the value's toString plus a fixed suffix,
                                    // with no rounding or currency formatting; a price of 45.5
                                    // shows as "45.5 KD".
                                    total_amount_to_pay.setText(data.getPrice().toString() + " KD");
                                    ward_number = data.getWardNumber();
                                    pdf_file_name = data.getFinancialFileName();
                                    Log.e("admission_pdf_file_name", pdf_file_name);
                                    //region format date variables
                                    String unformattedDate = data.getAdmissionDate();
                                    String formatteddate_toBeUpdated = data.getAdmissionDate();
                                    SimpleDateFormat unformattedFormat;
                                    SimpleDateFormat format;
                                    try {
                                        // Reads the server time as yyyy-MM-dd'T'HH:mm:ss with no
                                        // zone, so it is taken in the device's default time zone,
                                        // and reprints it as day-month-year with a 12-hour clock.
                                        // A time part of 14:05:00 is printed as 02:05 PM. parse
                                        // ignores trailing text such as fractional seconds.
                                        unformattedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
                                        Date unformatted_toBeUpdated_Date = unformattedFormat.parse(unformattedDate);
                                        Date newFormattedDate_toBeUpdated = unformattedFormat.parse(formatteddate_toBeUpdated);

                                        // LangId "1" puts an English weekday name before the date
                                        // and "2" an Arabic one, separated by two spaces; any
                                        // other id leaves the raw AdmissionDate text in both
                                        // labels.
                                        if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                            Calendar c = Calendar.getInstance();
                                            c.setTime(unformatted_toBeUpdated_Date);
                                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                            String Date_1 = sdf.format(unformatted_toBeUpdated_Date);
                                            String Date_2 = sdf.format(newFormattedDate_toBeUpdated);
                                            real_request_date.setText(Date_1 + "  " + format.format(unformatted_toBeUpdated_Date));
                                            real_enter_date.setText(Date_2 + "  " + format.format(newFormattedDate_toBeUpdated));
                                        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                            Locale localeN = new Locale("ar");
                                            // Locale.setDefault changes the default locale for the
                                            // whole process, not only this screen. The date format
                                            // above was built with Locale.ENGLISH, so the digits
                                            // and AM/PM stay English while only the weekday name
                                            // is Arabic.
                                            Locale.setDefault(localeN);
                                            Calendar c = Calendar.getInstance();
                                            c.setTime(unformatted_toBeUpdated_Date);
                                            SimpleDateFormat sdfN = new SimpleDateFormat("EEEE", localeN);
                                            String Date_3 = sdfN.format(unformatted_toBeUpdated_Date);
                                            String Date_4 = sdfN.format(newFormattedDate_toBeUpdated);
                                            real_request_date.setText(Date_3 + "  " + format.format(unformatted_toBeUpdated_Date));
                                            real_enter_date.setText(Date_4 + "  " + format.format(newFormattedDate_toBeUpdated));
                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    //endregion

                                    Boolean Can_Check_In_Now = data.getCanCheckInNow();
                                    // These boxed values are unboxed by the comparisons below. A
                                    // null in any of them throws, and the outer catch turns that
                                    // into a log line with the spinner already stopped and the
                                    // layout only partly updated.
                                    Integer Self_Check_In_Status = data.getSelfCheckInStatus();
                                    Boolean isPaid = data.getIsPaid();
                                    Integer paymentMethod = data.getPaymentMethod();
                                    String financialFileName = data.getFinancialFileName();
                                    Boolean requestUpgrade = data.getRequestUpgrade();
                                    Log.e("details_getCanCheckInNow", String.valueOf(Can_Check_In_Now));
                                    Log.e("details_getSelfCheckInStatus", String.valueOf(Self_Check_In_Status));
                                    if (room_number != null) {
                                        Log.e("details_getRoomNumber", room_number);
                                    } else {
                                        Log.e("details_getRoomNumber", "null");
                                    }
                                    Log.e("details_getFinancialFileName", financialFileName);
                                    Log.e("details_getIsPaid", String.valueOf(isPaid));
                                    Log.e("details_getPaymentMethod", String.valueOf(paymentMethod));
                                    Log.e("payment_method", String.valueOf(mAppointmentPaymnet));
                                    Log.e("details_requestUpgrade", String.valueOf(requestUpgrade));

                                    // update the views according to the conditions
                                    if (!financialFileName.isEmpty()) {
                                        Log.e("case", "Show pdf file");
                                        btn_pdf.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_pdf.setVisibility(View.GONE);
                                    }

                                    // admissionSapId != 0 unboxes the Integer, so any non-zero id
                                    // shows the services button. The listener reads the field when
                                    // clicked, so it sends the id from the latest reply.
                                    admissionSapId = data.getAdmissionSapID();
                                    Log.e("admission_sap_id", String.valueOf(admissionSapId));
                                    if (admissionSapId != 0) {
                                        btn_services.setVisibility(View.VISIBLE);
                                        btn_services.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("admissionSapId",admissionSapId);
                                                Navigation.findNavController(view).
                                                        navigate
                                                                (R.id.action_DetailedAdmissionRequest_to_AdmissionServicesList,bundle);
                                            }
                                        });
                                    } else {
                                        btn_services.setVisibility(View.GONE);
                                    }

                                    // Check-in actions apply only when the server allows check-in
                                    // now and the self check-in status is not 1. Inside that, paid
                                    // or unpaid and empty or non-empty room choose one of four
                                    // layouts: unpaid with no room shows only Next, unpaid with a
                                    // room shows change-room, price, cards and Pay, paid with no
                                    // room shows Next plus the method used, and paid with a room
                                    // shows Submit plus the method used.
                                    if (Can_Check_In_Now && Self_Check_In_Status != 1) {
                                        // The upgrade button depends only on payment and on
                                        // whether an upgrade was already requested, not on the
                                        // room; no branch in this method hides it.
                                        if (isPaid == false && requestUpgrade == false) {
                                            Log.e("case", "Requesting upgrade");
                                            btn_upgrade.setVisibility(View.VISIBLE);
                                            btn_upgrade_pressed();
                                        }
                                        if (isPaid == false && room_number.equals("")) {
                                            btn_change_room.setVisibility(View.GONE);
                                            Log.e("case", "not paid, no room selected");
                                            layout_total_amount.setVisibility(View.GONE);
                                            layout_cards.setVisibility(View.GONE);
                                            btn_pay.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            btn_next.setVisibility(View.VISIBLE);
                                            // Next leads to the terms screen with the request id
                                            // and room category from this reply.
                                            btn_next_pressed(data.getRequestID(), data.getRoomCategory());
                                        } else if (isPaid == false && !room_number.equals("")) {
                                            Log.e("case", "not paid, room selected");
                                            btn_next.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            btn_change_room.setVisibility(View.VISIBLE);
                                            // Change-room opens room selection with the same id
                                            // and category; the Pay listener is attached in the
                                            // same branch.
                                            btn_change_room_pressed(data.getRequestID(), data.getRoomCategory());
                                            layout_total_amount.setVisibility(View.VISIBLE);
                                            layout_cards.setVisibility(View.VISIBLE);
                                            btn_pay.setVisibility(View.VISIBLE);
                                            btn_pay_pressed();
                                        } else if (isPaid == true && room_number.equals("")) {
                                            Log.e("case", "paid, no room selected");
                                            btn_change_room.setVisibility(View.GONE);
                                            btn_next.setVisibility(View.VISIBLE);
                                            btn_next_pressed(data.getRequestID(), data.getRoomCategory());
                                            layout_total_amount.setVisibility(View.VISIBLE);
                                            btn_submit.setVisibility(View.GONE);
                                            btn_pay.setVisibility(View.GONE);
                                            // Paid requests show which method was used: 2 shows
                                            // the second card's fixed image, while 1 and every
                                            // other value show the first card's. The tappable
                                            // choices are hidden so the method cannot be changed.
                                            if (paymentMethod == 1) {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            } else if (paymentMethod == 2) {
                                                image_master.setVisibility(View.VISIBLE);
                                                iv_master.setVisibility(View.GONE);
                                                iv_knet.setVisibility(View.GONE);
                                                image_knet.setVisibility(View.GONE);
                                            } else {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            }
                                        } else if (isPaid == true && !room_number.equals("")) {
                                            Log.e("case", "paid, room selected");
                                            btn_change_room.setVisibility(View.GONE);
                                            btn_next.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                            // Submit sends the payment method the server reports,
                                            // not the local card choice, because this request is
                                            // already paid.
                                            btn_submit_pressed(data.getPaymentMethod());
                                            layout_total_amount.setVisibility(View.VISIBLE);
                                            btn_pay.setVisibility(View.GONE);
                                            if (paymentMethod == 1) {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            } else if (paymentMethod == 2) {
                                                image_master.setVisibility(View.VISIBLE);
                                                iv_master.setVisibility(View.GONE);
                                                iv_knet.setVisibility(View.GONE);
                                                image_knet.setVisibility(View.GONE);
                                            } else {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        // With check-in not open now, or status 1, the screen is
                                        // read-only. Paid shows the price and the method used and
                                        // hides change-room, Next and Pay; unpaid hides the price,
                                        // the cards and every action button.
                                        if (isPaid == true) {
                                            Log.e("case", "getCanCheckInNow false and payment done");
                                            btn_change_room.setVisibility(View.GONE);
                                            btn_next.setVisibility(View.GONE);
                                            layout_total_amount.setVisibility(View.VISIBLE);
                                            btn_pay.setVisibility(View.GONE);
                                            if (paymentMethod == 1) {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            } else if (paymentMethod == 2) {
                                                image_master.setVisibility(View.VISIBLE);
                                                iv_master.setVisibility(View.GONE);
                                                iv_knet.setVisibility(View.GONE);
                                                image_knet.setVisibility(View.GONE);
                                            } else {
                                                image_knet.setVisibility(View.VISIBLE);
                                                iv_knet.setVisibility(View.GONE);
                                                iv_master.setVisibility(View.GONE);
                                                image_master.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Log.e("case", "getCanCheckInNow false and payment not done");
                                            btn_next.setVisibility(View.GONE);
                                            btn_change_room.setVisibility(View.GONE);
                                            layout_total_amount.setVisibility(View.GONE);
                                            layout_cards.setVisibility(View.GONE);
                                            btn_pay.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // The model's status message is shown as sent, for any code
                                    // other than 1.
                                    messagePopUp(data.getStatus_Message());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                // A null reply leaves every view unchanged and shows the generic
                                // empty-data text.
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any exception while rendering, including unboxing a null flag, is
                            // only logged; views already updated keep their new values.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Volley calls this for timeouts and for HTTP error statuses alike, so every
                // failure shows the no-connection text. An error body, if present, is only logged
                // after decoding with the platform charset.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request sends a JSON content type and a bearer token read from preferences
                // at send time, so a token stored after the request was built is still used.
                Map<String, String> params = new HashMap<>();
                String TOKEN = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + TOKEN);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With 2 retries and multiplier 2.0, Volley adds timeout×2 to the timeout after each
        // failed attempt, so for appTimeOut = T the three attempts wait T, 3T and 9T.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, (float) 2.0));
        requestQueue.add(jsonObjReq);
    }
    //endregion

    //region buttons click listener
    private void btn_pay_pressed() {
        // Attached only in the unpaid-with-room branch. Calling it again on a later reply replaces
        // the previous listener rather than adding one.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Chosen_Payment", String.valueOf(mAppointmentPaymnet));
                // Only the two card images set the value to 1 or 2, and onDestroy resets it to 0,
                // so a value above 0 means a card was chosen; otherwise a toast asks for one and
                // nothing is sent.
                if (mAppointmentPaymnet > 0) {
                    SubmitAdmissionRequest(view);
                } else {
                    Toast.makeText(getContext(), R.string.please_choose_payment_method, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens room selection with the request id and room category captured from the reply that set
     * up this listener.
     */
    private void btn_change_room_pressed(Integer request_id, String room_category) {
        btn_change_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("RequestID", request_id);
                bundle.putString("RoomCategory", room_category);
                Navigation.findNavController(view).navigate(R.id.action_DetailedAdmissionRequest_to_AdmissionSelectRoom,bundle);
            }
        });
    }

    /**
     * Opens the terms screen with the same request id and room category the reply supplied.
     */
    private void btn_next_pressed(Integer request_id, String room_category) {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("RequestID", request_id);
                bundle.putString("RoomCategory", room_category);
                Navigation.findNavController(view).navigate(R.id.action_DetailedAdmissionRequest_to_AdmissionTermsAndCondition,bundle);
            }
        });
    }

    /**
     * Captures the payment method from the reply that attached this listener and passes it
     * unchanged to the already-paid check-in.
     */
    private void btn_submit_pressed(Integer payment_method) {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitAdmissionRequestAlreadyPaid(view, payment_method);
            }
        });
    }

    /**
     * The upgrade POST reads request_number when clicked, not a value captured at attach time.
     */
    private void btn_upgrade_pressed() {
        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdmissionRequestUpgrade();
            }
        });
    }
    //endregion

    //region submit admission request
    private void SubmitAdmissionRequest(View view) {
        // Sends the check-in with the room and ward from the latest details reply and the locally
        // chosen card as PaymentMethod; the server's answer decides whether the flow goes on to
        // checkout.
        String api_url = UrlClass.SelfCheckInAdmissionRequest;
        Log.d("SubmitAdmissionRequest", api_url);
        JSONObject input = new JSONObject();
        try {
            input.put("PatientID", SharedPrefsUtils.getIntegerPreference
                    (MyApplication.getAppContext(), "PatientID", 0));
            input.put("RequestID", request_number);
            input.put("RoomNumber", room_number);
            input.put("WardNumber", ward_number);
            input.put("EmailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            // Sends 1 or 2 here, because btn_pay only calls this method when the value is above 0.
            input.put("PaymentMethod", mAppointmentPaymnet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_submit", input.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                api_url,
                input,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_SubmitAdmissionRequest", response.toString());
                            if (response != null) {
                                AdmissionListInfoModel data = new Gson().fromJson(String.valueOf(response), AdmissionListInfoModel.class);

                                // Code 1 opens checkout with the payment URL from the reply. Codes
                                // 2 and -2 show the message and return to the requests list, and
                                // any other code only shows the message and stays here.
                                if (data.getStatus_Code() == 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("admission_requestId", data.getRequestID());
                                    // patientId is read from preferences again rather than taken
                                    // from the reply.
                                    bundle.putInt("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                                    bundle.putString("PaymnetUrl", data.getPaymentURL());
                                    bundle.putString("Coming_From","Admission");
                                    Navigation.findNavController(view).
                                            navigate
                                                    (R.id.action_DetailedAdmissionRequest_to_checkout, bundle);
                                } else if(data.getStatus_Code() == 2) {
                                    messagePopUp(data.getStatus_Message());
                                    Navigation.findNavController(view).
                                            navigate
                                                    (R.id.action_DetailedAdmissionRequest_to_AdmissionRequestsList);
                                } else if(data.getStatus_Code() == -2) {
                                    messagePopUp(data.getStatus_Message());
                                    Navigation.findNavController(view).
                                            navigate
                                                    (R.id.action_DetailedAdmissionRequest_to_AdmissionRequestsList);
                                }else {
                                    messagePopUp(data.getStatus_Message());
                                }
                            } else {
                                // As in the details request, a null reply only shows the
                                // empty-data text.
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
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
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String TOKEN = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + TOKEN);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: this check-in POST is sent once, so a timed-out send is not repeated.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, (float) 2.0));
        requestQueue.add(jsonObjReq);
    }

    private void SubmitAdmissionRequestAlreadyPaid(View view, Integer payment_method) {
        // Same endpoint and body as SubmitAdmissionRequest, except that PaymentMethod is the
        // method the details reply reported. It never opens checkout.
        String api_url = UrlClass.SelfCheckInAdmissionRequest;
        Log.d("SubmitAdmissionRequestAlreadyPaid", api_url);
        JSONObject input = new JSONObject();
        try {
            input.put("PatientID", SharedPrefsUtils.getIntegerPreference
                    (MyApplication.getAppContext(), "PatientID", 0));
            input.put("RequestID", request_number);
            input.put("RoomNumber", room_number);
            input.put("WardNumber", ward_number);
            input.put("EmailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            input.put("PaymentMethod", payment_method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_SubmitAdmissionRequestAlreadyPaid", input.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                api_url,
                input,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_SubmitAdmissionRequestAlreadyPaid", response.toString());
                            if (response != null) {
                                AdmissionListInfoModel data = new Gson().fromJson(String.valueOf(response), AdmissionListInfoModel.class);

                                // Code -2 shows the message and brings back a Next button labelled
                                // again; any other code, success or not, navigates to the home
                                // page without showing the message.
                                if (data.getStatus_Code() == -2) {
                                    messagePopUp(data.getStatus_Message());
                                    btn_next.setText(getString(R.string.next));
                                    // Next keeps whatever listener an earlier details reply
                                    // attached to it; this branch attaches none.
                                    btn_next.setVisibility(View.VISIBLE);
                                } else {
                                    Navigation.findNavController(view).
                                            navigate
                                                    (R.id.action_DetailedAdmissionRequest_to_testHomePage);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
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
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String TOKEN = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + TOKEN);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: this check-in POST is sent once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, (float) 2.0));
        requestQueue.add(jsonObjReq);
    }
    //endregion

    //region request upgrade of admission request
    private void AdmissionRequestUpgrade() {
        // Asks the server to upgrade this request with only the request and patient ids; the
        // current room is not sent.
        String api_url = UrlClass.AdmissionRequestUpgrade;
        Log.d("AdmissionRequestUpgrade", api_url);
        JSONObject input = new JSONObject();
        try {
            input.put("RequestID", request_number);
            input.put("PatientID", SharedPrefsUtils.getIntegerPreference
                    (MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_AdmissionRequestUpgrade", input.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                api_url,
                input,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_AdmissionRequestUpgrade", response.toString());
                            if (response != null) {
                                AdmissionListInfoModel data = new Gson().fromJson(String.valueOf(response), AdmissionListInfoModel.class);

                                // Code 1 only hides the button. The screen is not refreshed, so
                                // the upgrade state shown elsewhere updates on the next details
                                // fetch.
                                if (data.getStatus_Code() == 1) {
                                    btn_upgrade.setVisibility(View.GONE);
                                } else {
                                    messagePopUp(data.getStatus_Message());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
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
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String TOKEN = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + TOKEN);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the upgrade request reaches the server once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, (float) 2.0));
        requestQueue.add(jsonObjReq);
    }
    //endregion

    //region dialog pop up message >> only one button to close it
    private void messagePopUp(String message) {
        // requireContext throws IllegalStateException once the fragment is detached, for example
        // when a reply arrives after leaving the screen; the catch turns that into a stack trace
        // instead of a crash.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so back and taps outside the dialog do nothing; only the OK button
            // closes it.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            //Creating dialog box
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}
