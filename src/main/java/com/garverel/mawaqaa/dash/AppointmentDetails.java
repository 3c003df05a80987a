/*
 * Shows one appointment. Once the view exists, it posts the patient, appointment and language ids
 * to a details endpoint through the shared Volley queue, parses the JSON reply with Gson and fills
 * the doctor, department, date, time, patient and amount fields. The tele indicator in the reply
 * and the appointment_type argument together decide what the two buttons do: open a web link
 * fetched by callTechURL, navigate to the department screen, or confirm and open the dialer.
 * Language lives in static AppConstants fields and in preferences; setLanguage rewrites both along
 * with the resources locale, and onResume sets the layout direction from the stored value. Each
 * request shows a spinner before it is queued, and every callback path stops it.
 */
package com.garverel.mawaqaa.dash;

import static android.content.Context.MODE_PRIVATE;
import static com.garverel.mawaqaa.dash.MainActivity.btn_delete_notification;
import static com.garverel.mawaqaa.dash.MainActivity.tv_page_title;
import static com.garverel.mawaqaa.dash.utils.AppConstants.LANGUAGE_CONSTANT;
import static com.garverel.mawaqaa.dash.utils.AppConstants.LangId;
import static com.garverel.mawaqaa.dash.utils.AppConstants.stopSpinWheel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.GetPatientAppointmentDetailsModel;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one appointment fetched from the server. The arguments bundle is expected to carry
 * "appointment_ID", "appointment_type" and optionally "patient_ID". These are read in
 * callGetPatientAppointmentDetails, not the param1/param2 keys.
 */
public class AppointmentDetails extends Fragment {

    /**
     * Only newInstance writes these keys and only onCreate reads them; the appointment data uses
     * different bundle keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * These views are looked up in callGetPatientAppointmentDetails and then configured inside its
     * response callback, after the view already exists.
     */
    private ConstraintLayout off,online_view;
    private Button btn_pay,btn_find;
    private TextView tv_address;

    public AppointmentDetails() {
    }

    /**
     * Stores only param1 and param2. A fragment built this way has none of the keys
     * callGetPatientAppointmentDetails reads, so the caller must add those to the arguments too.
     */
    public static AppointmentDetails newInstance(String param1, String param2) {
        AppointmentDetails fragment = new AppointmentDetails();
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
        // LangId "1" applies English and "2" applies Arabic before any view is inflated; any other
        // value leaves the resources configuration as it is.
        if (LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        // btn_delete_notification is a static view on MainActivity, so it must already be set when
        // this fragment is created, otherwise this call throws.
        btn_delete_notification.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is applied again right before inflation, so the layout and the title string
        // below resolve against the language LangId names at this moment.
        if (LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        // The page title is a shared activity view, so each screen overwrites it when it is
        // created.
        tv_page_title.setText(R.string.appointment_details);
        return inflater.inflate(R.layout.fragment_appointment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here and not in onCreate because its callbacks write into views found
        // on this inflated view.
        callGetPatientAppointmentDetails(view);
    }

    /**
     * Posts the stored patient id and the given appointment id, then opens the returned WebLink
     * with ACTION_VIEW. Unlike the details request, the patient id here always comes from
     * preferences, never from the arguments, and it is sent as a number rather than a string.
     */
    public void callTechURL(String AppointmentId) {
        final String URL_GetAppointmentsWebLink =
                UrlClass.GetAppointmentsWebLink;
        Log.d("GetAppointmentsWebLink", URL_GetAppointmentsWebLink);
        //Posting Params
        JSONObject jsonBody = new JSONObject();
        try {
            // When no PatientID has been stored, 0 is sent.
            int PatientID = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
            jsonBody.put("patient_ID", PatientID);
            jsonBody.put("appointment_ID", AppointmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetAppointmentsWebLink", jsonBody.toString());
        AppConstants. startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                URL_GetAppointmentsWebLink, jsonBody, response -> {
            try {
                stopSpinWheel();
                Log.e("GetAppointmentsWebLink", (response.toString()));
                if (response != null) {
                    int StatusCode = response.getInt("Status_Code");
                    // Any non-zero Status_Code counts as success here, while the details request
                    // accepts only exactly 1.
                    if (StatusCode != 0) {
                        String weblink = response.getString("WebLink");
                        Uri uri = Uri.parse(weblink); // missing 'http://' will cause crashed

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // If no app can handle the URI, startActivity throws
                        // ActivityNotFoundException. The catch below only logs it and stops the
                        // spinner, so the user sees no message.
                        startActivity(intent);
                    } else {
                        String StatusMessage = response.getString("Status_Message");
                        messagePopUp(StatusMessage);
                    }
                } else {
                    stopSpinWheel();
                    messagePopUp(getString(R.string.data_empty));

                }
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so Log.e always
                // receives a string.
                String exception = String.valueOf(e.getLocalizedMessage());

                Log.e("Exception", exception);
                stopSpinWheel();
            }
        }, error -> {
            // Volley sends HTTP error statuses and timeouts here as well, so every failure shows
            // the no-connection text. The server's error body is logged only when one exists.
            stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                // The bytes are decoded with the platform default charset.
                String jsonError = new String(networkResponse.data);
                Log.d("jsonError", jsonError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> returnedMap = new HashMap<>();
                String auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                returnedMap.put("content-type", "application/json");
                returnedMap.put("Authorization", "Bearer " + auth);
                return returnedMap;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // DefaultRetryPolicy allows 2 retries with a backoff multiplier of 2. Each retry adds the
        // current timeout times 2, so a first timeout t becomes 3t and then 9t, giving at most
        // three attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(request);
    }


    /**
     * This needs getArguments() to be non-null. A missing appointment_type reads as 0, because
     * Bundle.getInt defaults to 0, and the buttons then behave as for type 0.
     */
    private void callGetPatientAppointmentDetails(View view) {
        TextView tvDR_nm = view.findViewById(R.id.tv_dr_name_paymnet);
        TextView tv_depart_paymnet = view.findViewById(R.id.tv_depart_paymnet);
        TextView tv_tv_date_paymnet = view.findViewById(R.id.tv_date_paymnet);
        TextView tv_time_paymnet = view.findViewById(R.id.tv_time_paymnet);
        TextView tv_p_name = view.findViewById(R.id.tv_p_name);
        TextView tv_file_number = view.findViewById(R.id.tv_file_number);
        TextView tv_apoinment_number = view.findViewById(R.id.tv_apoinment_number);
        TextView tv_total_amount = view.findViewById(R.id.tv_total_amount);
        off = view.findViewById(R.id.off);
        online_view = view.findViewById(R.id.online_view);
        btn_pay = view.findViewById(R.id.btn_pay);
        btn_find = view.findViewById(R.id.btn_find);
        tv_address = view.findViewById(R.id.tv_address);
        // Opens a fixed map location with ACTION_VIEW. requireActivity throws if the fragment is
        // no longer attached when the view is tapped.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://maps.example/location");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                requireActivity().startActivity(intent);
            }
        });
        String PatientID;
        String patientIdArg = getArguments().getString("patient_ID");
        String App_ID = getArguments().getString("appointment_ID");
        int type = getArguments().getInt("appointment_type");
        final String URL_GetPatientAppointmentDetails = UrlClass.GetPatientAppointmentDetails;
        Log.d("GetPatientAppointmentDetails", URL_GetPatientAppointmentDetails);
        Log.d("GetPatientAppointmentDetails", patientIdArg + "-" + App_ID);
        // A patient_ID argument takes priority. Otherwise the stored PatientID is used and turned
        // into a string, for example 0 becomes "0" when nothing is stored.
        if (patientIdArg == null)
            PatientID = String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        else
            PatientID = patientIdArg;

        //Posting Params
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", PatientID);
            jsonBody.put("appointment_ID", App_ID);
            // LangId is read when the body is built, so it reflects the setLanguage calls already
            // made in onCreate and onCreateView.
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);

        // Volley delivers this listener on the main thread by default, so the views can be updated
        // directly inside it.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_GetPatientAppointmentDetails, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    stopSpinWheel();
                    Log.e("resp_GetPatientAppointmentDetails", (response.toString()));
                    if (response != null) {
                        // The JSON object is serialized back to a string and mapped onto the
                        // model. Only a status code of exactly 1 fills the screen; any other code
                        // shows the server's message.
                        GetPatientAppointmentDetailsModel myResp = new Gson().fromJson(String.valueOf(response), GetPatientAppointmentDetailsModel.class);
                        if (myResp.getStatusCode() == 1) {
                            tvDR_nm.setText(myResp.getAppointment().getDoctorName());
                            tv_depart_paymnet.setText(myResp.getAppointment().getDepartmentText());
                            String inputDate = myResp.getAppointment().getReservationDate();

                            try {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                                // The reservation date must match year-month-day. A ParseException
                                // is caught below and leaves the date view as it was, while the
                                // rest of the screen is still filled.
                                Date myDate = inputFormat.parse(inputDate);
                                // In English the view shows the weekday name, two spaces, then the
                                // date reordered to day-month-year.
                                if (LangId.equalsIgnoreCase("1")) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(myDate);
                                    java.text.DateFormat dayFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);
                                    String outp = dayFormat.format(myDate);
                                    String outputText = outputFormat.format(myDate);
                                    tv_tv_date_paymnet.setText(outp+"  "+outputText);
                                }
                                if (LangId.equalsIgnoreCase("2")) {
                                    // Locale.setDefault changes the default for the whole process,
                                    // not only this view. Later calls that use the default locale,
                                    // such as the String.format for the amount below, also run
                                    // under Arabic.
                                    Locale locale = new Locale("ar");
                                    Locale.setDefault(locale);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(myDate);

                                    java.text.DateFormat dayFormat = new SimpleDateFormat("EEEE",locale);
                                    String Weekday = dayFormat.format(myDate);
                                    // The date part still uses the English outputFormat, so only
                                    // the weekday name appears in Arabic.
                                    String DateTxt = outputFormat.format(myDate);
                                    tv_tv_date_paymnet.setText(Weekday+"  "+DateTxt);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            tv_p_name.setText(myResp.getPatientName());
                            tv_file_number.setText(myResp.getPatientID());
                            tv_apoinment_number.setText(getString(R.string.appointment_request_detail_title) + " " + myResp.getAppointmentID());
                            // "%.3f" always prints three decimals, so an amount of 12.5 becomes
                            // "12.500" followed by a space and the currency string.
                            String amt =String.format("%.3f", myResp.getAppointment().getAmount())+" "+getString(R.string.kd_);
                            tv_total_amount.setText(amt);
                            // A non-empty tele indicator gives the remote layout: the "off"
                            // section is hidden, btn_find is shown, and btn_pay becomes the
                            // call/cancel action.
                            if (!myResp.getAppointment().getTeleInd().equalsIgnoreCase("")) {
                                btn_find.setVisibility(View.VISIBLE);
                                off.setVisibility(View.GONE);
                                // For type 0 btn_find is greyed out and gets no listener. For any
                                // other type, tapping it requests the web link for this
                                // appointment's id.
                                if (type == 0) {
                                    btn_find.setBackgroundColor(Color.GRAY);
                                    btn_find.setClickable(false);
                                } else {
                                    btn_find.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            callTechURL(myResp.getAppointment().getAppId());
                                        }
                                    });
                                }
                                btn_pay.setText(getString(R.string.call_cancel));
                                btn_pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The message is built as a TextView so its padding,
                                            // colour and alignment can be set, which a plain
                                            // dialog message does not allow.
                                            final TextView callHospitalMsg = new TextView(getContext());
                                            callHospitalMsg.setText(R.string.call_no);
                                            callHospitalMsg.setPadding(65, 55, 65, 10);
                                            callHospitalMsg.setTextSize(15);
                                            callHospitalMsg.setTextColor(Color.BLACK);
                                            if (LangId.equalsIgnoreCase("1")) {
                                                // Calling setLanguage again also rewrites the
                                                // preferences and AppConstants.LangId to the same
                                                // language before the dialog is shown.
                                                setLanguage("en");
                                                callHospitalMsg.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                                callHospitalMsg.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                            } else if (LangId.equalsIgnoreCase("2")) {
                                                setLanguage("ar");
                                                callHospitalMsg.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
                                            }

                                            // Because the dialog is not cancelable, only Yes or No
                                            // closes it. No has an empty handler, so the button
                                            // simply dismisses the dialog.
                                            new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                                    .setView(callHospitalMsg)
                                                    .setCancelable(false)
                                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // ACTION_DIAL opens the dialer with the number and
                                                            // needs no permission.
                                                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100"));
                                                            startActivity(callIntent);


                                                        }
                                                    })
                                                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    }).show();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                });
                            } else {
                                // Without a tele indicator, type 1 relabels btn_pay to
                                // call/cancel, while type 0 keeps the label from the layout.
                                if (type == 1) {
                                    btn_pay.setText(R.string.call_cancel);

                                }
                                btn_pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        // Type 0 navigates to the department screen and type 1
                                        // asks before dialing. Any other type value makes the tap
                                        // do nothing.
                                        if (type == 0) {
                                            // The nav controller is found from the fragment's root
                                            // view captured from the enclosing method, not from
                                            // the tapped view1.
                                            Navigation.findNavController(view)
                                                    .navigate(R.id.action_appointmentDetails_to_department);
                                        }
                                        if (type == 1) {
                                            try {
                                                // This builds the same confirmation dialog as the
                                                // tele branch, with the same message view, language
                                                // handling and dial action.
                                                final TextView callHospitalMsg = new TextView(getContext());
                                                callHospitalMsg.setText(R.string.call_no);
                                                callHospitalMsg.setPadding(65, 55, 65, 10);
                                                callHospitalMsg.setTextSize(15);
                                                callHospitalMsg.setTextColor(Color.BLACK);
                                                if (LangId.equalsIgnoreCase("1")) {
                                                    setLanguage("en");
                                                    callHospitalMsg.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                                    callHospitalMsg.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                                } else if (LangId.equalsIgnoreCase("2")) {
                                                    setLanguage("ar");
                                                    callHospitalMsg.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
                                                }

                                                new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                                        .setView(callHospitalMsg)
                                                        .setCancelable(false)
                                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100"));
                                                                startActivity(callIntent);


                                                            }
                                                        })
                                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        }).show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        }


                                    }
                                });

                            }

                            try {
                                // Converts a 24-hour time to 12-hour form with AM/PM, so "14:05"
                                // becomes "2:05 PM" and "09:30" becomes "9:30 AM". This runs after
                                // the button setup, so an exception thrown earlier leaves the time
                                // view unset.
                                String inputTime = myResp.getAppointment().getStartTime();
                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                                Date myTime = inputFormat.parse(inputTime);
                                String outputTime = outputFormat.format(myTime);
                                tv_time_paymnet.setText(outputTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String StatusMessage = myResp.getStatusMessage();
                            messagePopUp(StatusMessage);
                        }
                    } else {
                        stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));

                    }
                } catch (Exception e) {
                    // Any runtime failure while filling the screen, such as a missing appointment
                    // object, only logs and stops the spinner. Fields already set stay visible,
                    // and no popup is shown.
                    String exception = String.valueOf(e.getLocalizedMessage());

                    Log.e("Exception", exception);
                    stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSpinWheel();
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
                Map<String, String> returnedMap = new HashMap<>();
                String auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                returnedMap.put("content-type", "application/json");
                returnedMap.put("Authorization", "Bearer " + auth);
                return returnedMap;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(request);
    }
    /**
     * requireContext throws IllegalStateException when the fragment is detached, for example if a
     * reply arrives after the user has left. The catch then prints the trace and no dialog is
     * shown.
     */
    private void messagePopUp(String Message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(Message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Any code other than "en" (ignoring case) takes the Arabic branch. The method sets the static
     * LANGUAGE_CONSTANT and LangId, pushes the locale into the resources configuration, calls
     * onConfigurationChanged, and saves "langio" in the "Lang" preferences. Any exception, such as
     * getResources on a detached fragment, is swallowed.
     */
    private void setLanguage(String langCode) {
        try {
            SharedPreferences.Editor editor;
            Resources resources;
            editor = MyApplication.getAppContext().getSharedPreferences("Lang", MODE_PRIVATE).edit();
            if (langCode.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                String languageToLoad = "en"; // your language
                Locale locale = new Locale(languageToLoad);
                resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration conf = resources.getConfiguration();
                conf.locale = locale;
                resources.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                String languageToLoad = "ar"; // your language
                Locale locale = new Locale(languageToLoad);
                resources = getResources();
                DisplayMetrics dm1 = resources.getDisplayMetrics();
                Configuration conf1 = resources.getConfiguration();
                conf1.locale = locale;
                resources.updateConfiguration(conf1, dm1);
                onConfigurationChanged(conf1);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the preferences asynchronously, so the "Lang" file may not be on disk
            // yet when this method returns.
            editor.apply();
            // The key is the current value of LANGUAGE_CONSTANT, which was set to the language
            // code just above. This means "ar" is stored under the key "ar", and onResume reads
            // back the same key.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, langCode);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The static import reads LANGUAGE_CONSTANT's current value, so the lookup key is
        // whichever language setLanguage last chose.
        String lng = SharedPrefsUtils.getStringPreference(getContext(), LANGUAGE_CONSTANT);
        // The direction is set on the activity's whole decor view, so it carries over to other
        // screens. A stored value that is neither "ar" nor "en" leaves the direction unchanged.
        if (lng.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lng.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}//end fragment
