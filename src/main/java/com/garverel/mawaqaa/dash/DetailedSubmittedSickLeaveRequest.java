/*
 * Shows one submitted sick leave request and lets the user pay for it when the server marks it
 * payable. onViewCreated reads the request id, then DefineView binds the views, wires the two card
 * selectors and the pay button, and calls GetRequestDetails. That call POSTs the id and fills the
 * screen from the parsed reply, choosing which sections to show from the status, the paid flag and
 * the PDF link. The chosen payment method lives in the static AppConstants.mAppointmentPaymnet:
 * the card listeners set it, the pay button and callSubmitSickLeavePayment read it, and onDestroy
 * resets it to 0.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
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
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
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
import com.garverel.mawaqaa.dash.models.GeneratPaymentLinkOfSickLeaveRequestModel;
import com.garverel.mawaqaa.dash.models.SickLeaveRequestPatient;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.DateFormat;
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
 * A navigation destination: it leaves to the checkout destination after a payment link is created,
 * and to the PDF destination when the request carries a PDF link.
 */
public class DetailedSubmittedSickLeaveRequest extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int PICK_PDF_FILE = 2;
    /**
     * Request code sent with the storage permission request in onCreate.
     */
    private static int REQUEST_CODE = 1;
    private String mParam1;
    private String mParam2;
    private TextView real_request_number,real_patient_name,real_doctor_name,real_department_name,real_request_date,real_status_value,real_appointment_id,
            real_start_date,real_end_date,real_treatment_type,real_sick_leave_type,real_company_name,total_amount_topay;
    private ConstraintLayout layout_totalamount;
    private LinearLayout added_layout,layout_cards;
    private ImageView iv_knet,image_knet,iv_master,image_master;
    private Button btn_pay,button_pdf;
    /**
     * Request id read from the "order_number" argument; it is sent as RequestID by both
     * GetRequestDetails and callSubmitSickLeavePayment.
     */
    private String order_number;
    private NestedScrollView scroll_view;
    /**
     * PDF link from the details reply, passed as "FileName" when the PDF button is tapped.
     */
    public String pdf_file_name;
    public DetailedSubmittedSickLeaveRequest() {
    }

    /**
     * Stores the two params under ARG_PARAM1 and ARG_PARAM2, and onCreate copies them back. It
     * does not set "order_number", which onViewCreated reads from the same bundle, so a caller
     * must add that key to the arguments too.
     */
    public static DetailedSubmittedSickLeaveRequest newInstance(String param1, String param2) {
        DetailedSubmittedSickLeaveRequest fragment = new DetailedSubmittedSickLeaveRequest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference key is the current value of AppConstants.LANGUAGE_CONSTANT, not a fixed
        // name. setLanguage stores the language under that same value, so with "en" it reads key
        // "en". A value other than "ar" or "en" leaves the layout direction unchanged.
        String storedLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (storedLang.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else if (storedLang.equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The activity's delete-notification button is static and shared, so this screen hides it
        // while it is open.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);
        // Asks for write access to external storage when the screen is created. The result is not
        // handled in this class.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        // Installs a VM policy built with no detections enabled. This replaces the policy for the
        // whole process, not just this screen.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the title on the activity's shared title view before the layout is inflated.
        MainActivity.tv_page_title.setText(R.string.sick_leave_request_details);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_detailed_submitted_sick_leave, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here. The "order_number" key is read at this point,
        // before DefineView starts the network call that uses it.
        order_number=getArguments().getString("order_number");
        DefineView(view);
    }

    /**
     * Order matters: every view and listener is bound before GetRequestDetails runs at the end,
     * because the reply handler writes into these fields and toggles their visibility.
     */
    private void DefineView(View view) {
        scroll_view=view.findViewById(R.id.scroll_view);
        added_layout=view.findViewById(R.id.added_layout);
        real_request_number=view.findViewById(R.id.real_request_number);
        real_patient_name=view.findViewById(R.id.real_patient_name);
        real_doctor_name=view.findViewById(R.id.real_doctor_name);
        real_department_name=view.findViewById(R.id.real_department_name);
        real_request_date=view.findViewById(R.id.real_request_date);
        real_status_value=view.findViewById(R.id.real_status_value);
        real_appointment_id=view.findViewById(R.id.real_appointment_id);
        real_start_date=view.findViewById(R.id.real_start_date);
        real_end_date=view.findViewById(R.id.real_end_date);
        real_treatment_type=view.findViewById(R.id.real_treatment_type);
        real_sick_leave_type=view.findViewById(R.id.real_sick_leave_type);
        real_company_name=view.findViewById(R.id.real_company_name);


        layout_totalamount=view.findViewById(R.id.layout_totalamount);
        total_amount_topay=view.findViewById(R.id.total_amount_topay);


        layout_cards=view.findViewById(R.id.layout_cards);
        iv_knet=view.findViewById(R.id.iv_knet);
        image_knet=view.findViewById(R.id.image_knet);
        iv_master=view.findViewById(R.id.iv_master);
        image_master=view.findViewById(R.id.image_master);


        btn_pay=view.findViewById(R.id.btn_pay);
        // The pay button starts grey. It turns blue only after one of the two card images is
        // tapped.
        btn_pay.setClickable(false);
        btn_pay.setBackgroundColor(Color.GRAY);
        button_pdf=view.findViewById(R.id.button_pdf);


        // Tapping iv_knet stores method 1 and shows the selected drawable on it and the unselected
        // one on iv_master, so only one card looks chosen. The listener already runs on the UI
        // thread, so runOnUiThread runs each Glide load at once.
        iv_knet.setOnClickListener(view12 -> {
            AppConstants.mAppointmentPaymnet =1;
            btn_pay.setClickable(true);
            btn_pay.setBackgroundColor(Color.BLUE);
            requireActivity().runOnUiThread(() -> Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_knet));
            requireActivity().runOnUiThread(() -> Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_master));

        });
        // Mirror of the iv_knet listener: it stores method 2 and swaps which image shows the
        // selected drawable.
        iv_master.setOnClickListener(view1 -> {
            AppConstants.mAppointmentPaymnet =2;
            btn_pay.setClickable(true);
            btn_pay.setBackgroundColor(Color.BLUE);
            requireActivity().runOnUiThread(() -> Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_knet));
            requireActivity().runOnUiThread(() -> Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_master));

        });




        // The real guard is the value check. mAppointmentPaymnet is 0 until a card is tapped, and
        // again after onDestroy, so a tap with no selection only shows a toast and sends nothing.
        btn_pay.setOnClickListener(view13 -> {
            if (AppConstants.mAppointmentPaymnet > 0) {
                callSubmitSickLeavePayment(view13);
            } else {
                Toast.makeText(getContext(), R.string.please_choose_payment_method, Toast.LENGTH_SHORT).show();
            }
        });
        GetRequestDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next open of this screen, or any other reader of the
        // static, starts with no method chosen.
        AppConstants.mAppointmentPaymnet =0;
    }
    /**
     * POSTs the request id, the language id and the stored patient number, then fills the detail
     * views from the reply. The reply is parsed as SickLeaveRequestPatient and only Status_Code 1
     * is treated as success. A failure is shown in a dialog, and every path stops the spinner
     * started here.
     */
    private void GetRequestDetails() {
        String mUrl= UrlClass.GetSickLeaveDetails;
        Log.d("GetSickLeaveDetails",mUrl);
        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("RequestID",order_number);
            jsonBody.put("Language_ID", AppConstants.LangId);
            // PatientNo falls back to 0 when no "PatientID" integer is stored.
            jsonBody.put("PatientNo", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),"PatientID",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Started before queuing. Both listeners call stopSpinWheel on every path, including the
        // catch blocks.
        AppConstants.startSpinwheel(getContext(),false,true);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                mUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetSickLeaveDetails",response.toString());
                            if (response != null) {
                                Gson gson_config = new Gson();
                                SickLeaveRequestPatient mEntryModel = gson_config.fromJson(String.valueOf(response), SickLeaveRequestPatient.class);
                                // Any other code shows the server's Status_Message and leaves the
                                // views as inflated.
                                if (mEntryModel.getStatus_Code() == 1) {
                                    Log.e("start_date",mEntryModel.getFrom());
                                    Log.e("end_date",mEntryModel.getTo());
                                    real_request_number.setText(mEntryModel.getRequestID().toString());
                                    // The patient name comes from the stored FirstName and
                                    // LastName preferences joined by one space, not from the
                                    // reply.
                                    real_patient_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"FirstName")+" "+SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"LastName"));
                                    real_doctor_name.setText(mEntryModel.getDoctorName());
                                    real_department_name.setText(mEntryModel.getDepartmentName());
                                    real_request_date.setText(mEntryModel.getCreatedOn());
                                    real_status_value.setText(mEntryModel.getStatusName());
                                    real_appointment_id.setText(mEntryModel.getAppointmentID());
                                    real_start_date.setText(mEntryModel.getFrom());
                                    real_end_date.setText(mEntryModel.getTo());
                                    real_treatment_type.setText(mEntryModel.getTreatmentTypeName());
                                    real_sick_leave_type.setText(mEntryModel.getSickLeaveTypeName());
                                    real_company_name.setText(mEntryModel.getPlaceOFWorkName());
                                    // The amount is shown as the model's text followed by " KD".
                                    total_amount_topay.setText(mEntryModel.getTotalAmount().toString()+" KD");
                                    pdf_file_name=mEntryModel.getPDFLink();
                                    Log.e("pdffilename", String.valueOf(pdf_file_name));
                                    String createdon=mEntryModel.getCreatedOn();
                                    String startdate=mEntryModel.getFrom();
                                    String enddate=mEntryModel.getTo();
                                    // Reformats the three raw timestamps set just above. Each must
                                    // parse with yyyy-MM-dd'T'HH:mm:ss, and text after the seconds
                                    // is ignored. Each is rewritten as the weekday name, two
                                    // spaces and dd-MM-yyyy. If any parse fails, all three keep
                                    // the raw server text, because the parses happen before any
                                    // setText. The same happens when LangId is neither "1" nor
                                    // "2".
                                    try {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                        Date date = simpleDateFormat.parse( createdon);
                                        Date date1 = simpleDateFormat.parse( startdate);
                                        Date date2 = simpleDateFormat.parse( enddate);
                                        if(AppConstants.LangId.equalsIgnoreCase("1")){
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);
                                            // With language id "1", weekday names are in English.
                                            DateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                            String day = simpleDateformat.format(date);
                                            String day1 = simpleDateformat.format(date1);
                                            String day2 = simpleDateformat.format(date2);
                                            real_request_date.setText(day+"  "+sdf.format(date));
                                            real_start_date.setText(day1+"  "+sdf.format(date1));
                                            real_end_date.setText(day2+"  "+sdf.format(date2));

                                        }else if(AppConstants.LangId.equalsIgnoreCase("2")){
                                            // With language id "2", weekday names are in Arabic.
                                            // Locale.setDefault also changes the default locale
                                            // for the whole process, which affects later
                                            // formatting that relies on the default.
                                            Locale locale = new Locale("ar");
                                            Locale.setDefault(locale);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);
                                            DateFormat simpleDateformat = new SimpleDateFormat("EEEE", locale);
                                            String day = simpleDateformat.format(date);
                                            String day1 = simpleDateformat.format(date1);
                                            String day2 = simpleDateformat.format(date2);
                                            real_request_date.setText(day+"  "+sdf.format(date));
                                            real_start_date.setText(day1+"  "+sdf.format(date1));
                                            real_end_date.setText(day2+"  "+sdf.format(date2));

                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("Status_Name",mEntryModel.getStatusName());
                                    Log.e("isPaid", String.valueOf(mEntryModel.getIsPaid()));
                                    Log.e("paymnet_method", String.valueOf(AppConstants.mAppointmentPaymnet));
                                    Log.e("paymnet_method2", String.valueOf(mEntryModel.getPaymentMethod()));

                                    // Branch order decides the sections. Status 1 or 6 shows
                                    // added_layout and hides the amount, cards and pay button,
                                    // even if the request is paid. Status 2 and unpaid shows the
                                    // amount, the cards and the pay button. Otherwise, a paid
                                    // request shows the amount without the pay button. Any other
                                    // case keeps the layout's defaults.
                                    if(mEntryModel.getStatus()==1||mEntryModel.getStatus()==6){
                                        added_layout.setVisibility(View.VISIBLE);
                                        layout_totalamount.setVisibility(View.GONE);
                                        layout_cards.setVisibility(View.GONE);
                                        btn_pay.setVisibility(View.GONE);

                                    }
                                    else if(mEntryModel.getStatus()==2&&!mEntryModel.getIsPaid()){
                                        added_layout.setVisibility(View.GONE);
                                        layout_totalamount.setVisibility(View.VISIBLE);
                                        layout_cards.setVisibility(View.VISIBLE);
                                        btn_pay.setVisibility(View.VISIBLE);
                                    }else if(mEntryModel.getIsPaid()){
                                        layout_totalamount.setVisibility(View.VISIBLE);
                                        btn_pay.setVisibility(View.GONE);
                                        // A paid request shows only the static image for the
                                        // method used: 2 shows image_master, and 1 or any other
                                        // value shows image_knet. The tappable selectors are
                                        // hidden in every case.
                                        if(mEntryModel.getPaymentMethod()==1){
                                            image_knet.setVisibility(View.VISIBLE);
                                            iv_knet.setVisibility(View.GONE);
                                            iv_master.setVisibility(View.GONE);
                                            image_master.setVisibility(View.GONE);
                                        }else if(mEntryModel.getPaymentMethod()==2){
                                            image_master.setVisibility(View.VISIBLE);
                                            iv_master.setVisibility(View.GONE);
                                            iv_knet.setVisibility(View.GONE);
                                            image_knet.setVisibility(View.GONE);
                                        }else {
                                            image_knet.setVisibility(View.VISIBLE);
                                            iv_knet.setVisibility(View.GONE);
                                            iv_master.setVisibility(View.GONE);
                                            image_master.setVisibility(View.GONE);
                                        }
                                    }
                                    // Runs after the status branches, so a non-empty PDF link
                                    // hides added_layout even when status 1 or 6 had just shown
                                    // it. The PDF button then replaces that section.
                                    if(!mEntryModel.getPDFLink().isEmpty()){
                                        added_layout.setVisibility(View.GONE);
                                        button_pdf.setVisibility(View.VISIBLE);
                                        button_pdf.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle=new Bundle();
                                                bundle.putString("FileName",pdf_file_name);
                                                bundle.putString("Coming_From","SickLeave");
                                                // The PDF screen receives the link as "FileName" and
                                                // "SickLeave" as "Coming_From".
                                                Navigation.findNavController(v).navigate(R.id.action_DetailedSubmittedSickLeaveRequest_to_test_pdf,bundle);
                                            }
                                        });
                                    }
                                } else {
                                    messagePopUp(mEntryModel.getStatus_Message());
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
                        // Every Volley failure shows the no-internet message, including HTTP error
                        // statuses and timeouts. The error body, when present, is only logged.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);

                        }
                    }
                }) {
            // The token is read from the "APIToken" preference each time the headers are built,
            // and sent as a Bearer Authorization header with a JSON content type.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String mToken;


                mToken= SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "+mToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Two retries with backoff 2.0. With appTimeOut T, the attempts wait T, then 3T, then 9T,
        // because each retry adds twice the current timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,2,2.0f));
        queue.add(request);
    }


    /**
     * POSTs the appointment id, the patient number, the chosen method (1 or 2) and the request id.
     * On Status_Code 1 it navigates to checkout with the returned payment URL. Any other code
     * shows the server's message, and errors are handled as in GetRequestDetails.
     */
    private void callSubmitSickLeavePayment(View view) {
        String mUrl= UrlClass.GeneratPaymentLinkOfSickLeaveRequest;
        Log.d("GeneratPaymentLinkOfSickLeaveRequest",mUrl);
        JSONObject jsonBody=new JSONObject();
        try {
            // The appointment id is read back from the text view that GetRequestDetails filled.
            // The pay button is only shown after a successful details reply.
            jsonBody.put("AppointmentID",real_appointment_id.getText());
            jsonBody.put("PatientNo",  SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),"PatientID",0));
            jsonBody.put("PaymentMethod", AppConstants.mAppointmentPaymnet);
            jsonBody.put("RequestID", order_number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(),false,true);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                mUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_SubmitSickLeaveRequestPayment",response.toString());
                            if (response != null) {
                                // Before parsing, reapplies the current LangId to the app's
                                // resources through setLanguage: "1" maps to "en" and "2" maps to
                                // "ar". Any other id skips this step.
                                if(AppConstants.LangId.equalsIgnoreCase("1")){
                                    setLanguage("en");
                                }else if(AppConstants.LangId.equalsIgnoreCase("2")){
                                    setLanguage("ar");
                                }
                                Gson gson_config = new Gson();
                                GeneratPaymentLinkOfSickLeaveRequestModel mEntryModel = gson_config.fromJson(String.valueOf(response), GeneratPaymentLinkOfSickLeaveRequestModel.class);
                                if (mEntryModel.getStatus_Code() == 1) {
                                    Bundle bundle=new Bundle();
                                    // The checkout screen gets the stored patient id (0 when
                                    // absent), the payment URL under "PaymnetUrl" and "SickLeave"
                                    // as the origin.
                                    bundle.putInt("patientId",SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),"PatientID",0));
                                    bundle.putString("PaymnetUrl",mEntryModel.getPaymentURL());
                                    bundle.putString("Coming_From","SickLeave");
                                    Navigation.findNavController(view).navigate(R.id.action_DetailedSubmittedSickLeaveRequest_to_checkout,bundle);
                                } else {
                                    messagePopUp(mEntryModel.getStatus_Message());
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
                Map<String, String> headers = new HashMap<String, String>();
                String mToken;


                mToken= SharedPrefsUtils.getStringPreference(getContext(),"APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "+mToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // No retries: this POST creates a payment link, so a timed-out send is not repeated.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,0,2.0f));
        queue.add(request);
    }



    /**
     * Shows a non-cancelable dialog whose single button only dismisses it. requireContext() throws
     * when the fragment is detached, for example when a reply arrives after leaving the screen.
     * The catch then swallows the exception and nothing is shown.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Switches the app language. "en" selects English and any other value selects Arabic. For
     * either choice it updates AppConstants.LANGUAGE_CONSTANT and LangId ("1" or "2"), sets the
     * resources' locale and notifies this fragment through onConfigurationChanged. It also records
     * the choice in two preference stores. Any exception is swallowed, so the steps after the
     * failing one are skipped silently.
     */
    private void setLanguage(String lang) {
        try {
            SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                // updateConfiguration applies the new locale to the shared Resources, so strings
                // loaded afterwards use it.
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId ="1";


            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId ="2";

            }
            // apply() writes "langio" to the "Lang" preferences asynchronously.
            editor.apply();
            // Stores lang under a key equal to the just-updated LANGUAGE_CONSTANT, such as key
            // "ar" with value "ar". This is the key onCreate reads to choose the layout direction.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT,lang);

        } catch (Exception e) {
        }
    }



}
