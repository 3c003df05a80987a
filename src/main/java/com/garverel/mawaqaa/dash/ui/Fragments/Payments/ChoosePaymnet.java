/*
 * Shows the checkout summary for an appointment picked on earlier screens, lets the user choose a
 * payment method and accept the terms, then books the appointment and opens the checkout screen
 * with the server's payment URL. The data arrives mostly through static AppConstants fields
 * (selected date, time, department, doctor, amount, offer, language) plus the fragment arguments
 * for the patient. onViewCreated runs convertDate to build the request date, then DefineView fills
 * the views, wires the listeners and asks the server for the doctor's name and department. The pay
 * button leads through a confirmation dialog to callSubmitAppointment, which stores the new
 * appointment ID in AppConstants. The cancel button sends that ID to postCancelAppointment and
 * returns to the departments screen.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Payments;

import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DoctorDetailsModel;
import com.garverel.mawaqaa.dash.models.SubmitAppointmentModel;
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

public class ChoosePaymnet extends Fragment {

    /**
     * Payment icons that act as a two-way choice: clicking one shows the selected drawable on it
     * and the unselected drawable on the other.
     */
    private ImageView iv_knet, iv_master;
    private Button btn_pay, btn_terms, btn_track_cancel;
    private TextView tv_dr_name, tv_depart, tv_date, tv_time, tv_p_name, tv_file_number, tv_total_amount;
    private CheckBox cb_agree;

    /**
     * Date and time in "yyyy-MM-dd h:mm a" form, set by convertDate and sent as "date" by
     * callSubmitAppointment; stays null if parsing failed.
     */
    private String ApointDate;

    /**
     * Set in callSubmitAppointment before the request is queued and read again in its success
     * callback to pass on to the checkout screen.
     */
    private int patientId;

    private static final String TAG = "ChoosePaymnet";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Filled from the "Coming_From" argument and only logged here.
     */
    private String comingFrom = "";

    public ChoosePaymnet() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChoosePaymnet.
     */
    public static ChoosePaymnet newInstance(String param1, String param2) {
        // Builds the fragment with two string arguments under ARG_PARAM1 and ARG_PARAM2, which
        // onCreate copies into mParam1 and mParam2.
        ChoosePaymnet fragment = new ChoosePaymnet();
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
        // A new booking has no appointment until callSubmitAppointment stores one, so a cancel
        // before that does not send an earlier booking's ID.
        AppConstants.App_Appointment_ID = null;
        // Re-applies the current language to this fragment's resources; setLanguage also writes
        // LangId back, so "1" stays "1" and "2" stays "2".
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the title in the activity's shared toolbar view before the layout is inflated.
        MainActivity.tv_page_title.setText(getString(R.string.checkout));
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_paymnet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the key is absent, so comingFrom can become null here
            // even though it starts as an empty string.
            comingFrom = getArguments().getString("Coming_From");
        }
        Log.d(TAG + "_comingFrom", comingFrom);

        // Must run before DefineView so ApointDate is ready before the pay button can be pressed.
        convertDate();

        DefineView(view);
    }

    /**
     * Binds the views, shows the amount, date, time and patient, wires every click handler and
     * finally starts the doctor lookup. It reads the fragment arguments without a null check, so
     * it depends on the caller passing a Bundle with "bookingFor".
     */
    private void DefineView(View view) {
        iv_knet = (ImageView) view.findViewById(R.id.iv_knet);
        iv_master = (ImageView) view.findViewById(R.id.iv_master);
        tv_dr_name = (TextView) view.findViewById(R.id.tv_dr_name_paymnet);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        tv_depart = (TextView) view.findViewById(R.id.tv_depart_paymnet);
        tv_date = (TextView) view.findViewById(R.id.tv_date_paymnet);
        tv_time = (TextView) view.findViewById(R.id.tv_time_paymnet);
        tv_p_name = (TextView) view.findViewById(R.id.tv_p_name);
        tv_file_number = (TextView) view.findViewById(R.id.tv_file_number);
        tv_total_amount = (TextView) view.findViewById(R.id.tv_total_amount);
        btn_terms = (Button) view.findViewById(R.id.btn_terms);
        btn_track_cancel = (Button) view.findViewById(R.id.btn_track_cancel);
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);

        // Use the offer price when an offer is applied
        if (AppConstants.isOffer) {
            // Overwrites the shared total, so the totalAmount that callSubmitAppointment sends
            // also carries the offer price.
            AppConstants.App_SlelectedtotalAmount = AppConstants.finalPrice;
        }
        // Always three decimals: a total of 12.5 shows as "12.500" followed by the currency
        // string. The default locale decides the decimal separator.
        String totalAmount = String.format("%.3f", AppConstants.App_SlelectedtotalAmount) + " " + getString(R.string.kd_);
        tv_total_amount.setText(totalAmount);

        // Click handlers already run on the UI thread, so the runOnUiThread calls below run their
        // Runnables at once and in order.
        iv_knet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the choice in shared state that the pay dialog checks (must be above 0)
                // and callSubmitAppointment sends as paymentMethod.
                AppConstants.mAppointmentPaymnet = 1; // KNET
                // Choosing a method enables pay only when the terms box is already ticked;
                // otherwise the checkbox listener does it later.
                if (cb_agree.isChecked()) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                }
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
        iv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 2 here against 1 for the other icon; both go to the server unchanged as
                // paymentMethod.
                AppConstants.mAppointmentPaymnet = 2; //MASTER
                if (cb_agree.isChecked()) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                }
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

        view.findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.ENGLISH keeps the decimal separator a dot so the geo: URI parses, and %f
                // rounds each coordinate to six decimals. The intent goes to any activity that
                // handles ACTION_VIEW for that URI.
                String strUri = String.format(Locale.ENGLISH, "geo:%f,%f", 29.3354703, 48.0190663);
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                requireActivity().startActivity(mapsIntent);
            }
        });

        // This is the only control that turns the pay button off again; clearing the tint restores
        // the button's normal look.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                } else {
                    btn_pay.setClickable(false);
                    btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                }
            }
        });

        btn_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen through the navigation graph action defined for this
                // fragment.
                Navigation.findNavController(view).navigate(R.id.action_choosePaymnet_to_terms_and_condtion2);
            }
        });
        {
            // Both values must look like "yyyy-MM-dd'T'HH:mm:ss". The date is taken from
            // App_SlelectedDate and the time only from App_SlelectedTime. A parse failure leaves
            // the date and time views unfilled.
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date date = parseFormat.parse(AppConstants.App_SlelectedDate);
                Date time = parseFormat.parse(AppConstants.App_SlelectedTime);

                // The weekday name follows the language (English or Arabic), but dateFormat always
                // uses Locale.ENGLISH, so the numeric "dd-MM-yyyy" part keeps Western digits.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Set Day and Date
                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dayOfWeek = dayFormat.format(date);
                    tv_date.setText(dayOfWeek + "  " + dateFormat.format(date));
                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                    Locale arabicLocale = new Locale("ar");
                    // Changes the process-wide default locale, so any later formatting without an
                    // explicit locale also uses Arabic.
                    Locale.setDefault(arabicLocale);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", arabicLocale);
                    String dayOfWeek = dayFormat.format(date);
                    tv_date.setText(dayOfWeek + "  " + dateFormat.format(date));
                }
                // Set Time
                tv_time.setText(timeFormat.format(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The "bookingFor" argument picks where the patient shown on screen comes from; any value
        // other than "Relative" or "MySelf" leaves the name and file number blank.
        Log.d(TAG + "_bookingFor", getArguments().getString("bookingFor"));

        // For a relative, the name and file number come from the arguments the previous screen
        // passed.
        if (getArguments().getString("bookingFor").equalsIgnoreCase("Relative")) {
            Bundle arguments = this.getArguments();
            String FirstName = arguments.getString("firstName");
            String LastName = arguments.getString("LastName");
            int PatientID = arguments.getInt("patientId");

            tv_p_name.setText(FirstName + " " + LastName);
            tv_file_number.setText(String.valueOf(PatientID));
        } else if (getArguments().getString("bookingFor").equalsIgnoreCase("MySelf")) {
            // For the user's own booking, the profile stored in shared preferences is shown; a
            // missing PatientID shows 0.
            tv_p_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName") + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
            tv_file_number.setText(String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)));
        }

        // The pay button starts disabled. Checking cb_agree makes it clickable, as does either
        // payment icon once cb_agree is checked, and unchecking cb_agree disables it again.
        btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        btn_pay.setClickable(false);
        // The dialog only confirms; the real submit happens in its positive button, and only when
        // a payment method was picked.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
                    //set message for alert dialog
                    alertDialogBuilder.setMessage(getString(R.string.one_before_checkout) + "\n" + "\u2022" + getString(R.string.choose_payment_pop) + "\n" + "\u2022" + getString(R.string.choose_payment_pop2) + "\n" + "\u2022" + getString(R.string.choose_payment_3));
                    // Not cancelable, so the user must choose one of the two buttons to close it.
                    alertDialogBuilder.setCancelable(false);

                    //performing cancel action
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    //performing confirm action
                    alertDialogBuilder.setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // mAppointmentPaymnet is 0 until an icon is clicked, and onDestroy
                            // resets it to 0, so a new visit needs a fresh choice.
                            if (AppConstants.mAppointmentPaymnet > 0) {
                                // The pay button's view is passed on so the success callback can
                                // find the NavController from it.
                                callSubmitAppointment(v);
                            }else {
                                Toast.makeText(getContext(), "Please Select Payment Method", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    //show alert dialog
                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        // setOnClickListener makes the button clickable again, so it is disabled after it.
        btn_pay.setClickable(false);

        // This title view is built and laid out for the language but is not attached to the cancel
        // dialog, which sets its own title from the same string.
        TextView customTitle = new TextView(getContext());
        customTitle.setText(R.string.cancel_request);
        customTitle.setPadding(65, 25, 65, 10);
        customTitle.setTextSize(20);
        customTitle.setTextColor(Color.BLACK);
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
            customTitle.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            customTitle.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
            // For Arabic, the title is aligned to the right so it reads from the right edge.
            customTitle.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
        }

        // Cancel appointment button
        btn_track_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Cancellation goes through a yes/no confirmation; only "yes" contacts the
                    // server.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
                    //set title for alert dialog
                    alertDialogBuilder.setTitle(R.string.cancel_request);
                    //set message for alert dialog
                    alertDialogBuilder.setMessage(R.string.are_u_sure_cancel);
                    alertDialogBuilder.setCancelable(false);

                    //performing cancel action
                    alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    //performing confirm action
                    alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            postCancelAppointment();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    //show alert dialog
                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        callGetDoctorByDoctorID();
    }

    /**
     * Posts the stored appointment ID and language to the cancel endpoint, then navigates to the
     * departments screen on any successful HTTP response, without checking a status code in the
     * body. Errors only stop the spinner and log the body.
     */
    private void postCancelAppointment() {

        String url = UrlClass.CancelAppointment;
        Log.d(TAG + "_cancelAppointmentUrl", url);

        JSONObject body = new JSONObject();

        try {
            // The ID callSubmitAppointment stored; null (no key sent) before this booking's submit.
            body.put("appointment_ID", AppConstants.App_Appointment_ID);
            // LangId is sent as a string ("1" or "2"), the same as in the other requests here.
            body.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_cancelAppointmentBody", body.toString());
        // The spinner stays up until one of the callbacks below stops it.
        AppConstants.startSpinwheel(requireContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.d(TAG + "_cancelAppointmentResponse", data.toString());

                    // requireView throws if the view is gone when the reply arrives; the catch
                    // below then logs and stops the spinner.
                    Navigation.findNavController(requireView()).navigate(R.id.action_choosePaymnet_to_doctors_department);

                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_cancelAppointmentException", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d(TAG + "_cancelAppointmentJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Each request carries the stored API token as a Bearer header; the value is read
                // when Volley asks for the headers, not when the request is built.
                String APICrediential = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APICrediential);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff multiplier 2: Volley adds twice the current timeout per retry,
        // so a timeout T becomes 3T and then 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the selected doctor so the summary shows the doctor's name and department. A
     * statusCode of 1 fills the views, any other code shows the server message, and a network
     * error shows the no-connection message.
     */
    private void callGetDoctorByDoctorID() {

        String url = UrlClass.GetDoctorByDoctorID;

        Log.d(TAG + "_getDoctorByDoctorIDUrl", url);

        JSONObject body = new JSONObject();

        try {
            // The patient sent is always the logged-in user's stored ID, even when booking for a
            // relative.
            body.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("language_ID", AppConstants.LangId);
            body.put("iD", AppConstants.App_DoctorID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_getDoctorByDoctorIDBody", body.toString());
        // The call returns at once; the spinner covers the wait until a callback stops it.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.d(TAG + "_getDoctorByDoctorIDResponse", data.toString());

                    if (data != null) {
                        // The JSONObject is turned back into a string so Gson can map it onto
                        // DoctorDetailsModel.
                        DoctorDetailsModel model = new Gson().fromJson(String.valueOf(data), DoctorDetailsModel.class);
                        // 1 is the only success code handled; anything else is shown to the user
                        // as the server's message.
                        if (model.getStatusCode() == 1) {

                            String Name = model.getDoctor().getName();
                            String DepartName = model.getDoctor().getDepartmentName();

                            // Set Data On Views
                            tv_dr_name.setText(getString(R.string.mdr) + Name);
                            tv_depart.setText(DepartName);

                        } else
                            messagePopUp(model.getStatusMessage());
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_getDoctorByDoctorIDException", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including server error codes, is shown as the no-connection
                // message; the response body is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d(TAG + "_getDoctorByDoctorIDJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APICrediential = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APICrediential);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the booking and, on success, opens checkout with the payment URL. The patient comes
     * from the arguments when they contain "firstName" and from the stored profile otherwise, so
     * the choice depends on that key, not on "bookingFor". UserPatientId is always the logged-in
     * user.
     */
    private void callSubmitAppointment(View view) {

        String url = UrlClass.SubmitAppointment;
        Log.d(TAG + "_submitAppointmentUrl", url);

        String FirstName = "";
        String LastName = "";

        Bundle arg = this.getArguments();
        if (arg != null && arg.containsKey("firstName")) {
            FirstName = arg.getString("firstName");
            LastName = arg.getString("LastName");
            patientId = arg.getInt("patientId");
        } else {
            FirstName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName");
            LastName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName");
            // A missing stored ID gives patientId 0, which is then both shown to checkout and sent
            // as the patient.
            patientId = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
        }

        Log.d(TAG + "_firstName", FirstName);

        JSONObject body = new JSONObject();

        try {
            body.put("language_ID", AppConstants.LangId);
            // If convertDate failed, ApointDate is null, and JSONObject.put with a null value
            // drops the "date" key.
            body.put("date", ApointDate);
            body.put("departmentId", AppConstants.App_SlelectedDept);
            body.put("doctorId", AppConstants.App_DoctorID);
            // Duration is sent as its string form, while patientId and the IDs below keep their
            // own types.
            body.put("duration", String.valueOf(AppConstants.App_SlelectedDuration));
            body.put("patientId", patientId);
            body.put("firstName", FirstName);
            body.put("lastName", LastName);
            body.put("mobileNo", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
            // Carries the offer price when DefineView replaced the total because of an offer.
            body.put("totalAmount", AppConstants.App_SlelectedtotalAmount);
            body.put("emailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            body.put("UserPatientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)); // User ID
            body.put("offerID", AppConstants.offerID);
            // At this point it is 1 or 2, because the dialog only calls this method when the value
            // is above 0.
            body.put("paymentMethod", AppConstants.mAppointmentPaymnet);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_submitAppointmentBody", body.toString());
        // getContext rather than requireContext, so a detached fragment passes null to the spinner
        // helper instead of throwing here.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.d(TAG + "_submitAppointmentResponse", data.toString());
                    if (data != null) {
                        SubmitAppointmentModel model = new Gson().fromJson(String.valueOf(data), SubmitAppointmentModel.class);
                        // On success the offer flag is cleared, the appointment ID is stored for a
                        // later cancel, and the payment URL is passed to checkout together with
                        // the patient ID and the "Appointment" origin.
                        if (model.getStatusCode() == 1) {
                            AppConstants.isOffer = false;
                            Bundle args = new Bundle();
                            args.putInt("patientId", patientId);
                            // toString on a null payment URL or appointment ID throws; the catch
                            // then only logs and stops the spinner, and no navigation happens.
                            args.putString("PaymnetUrl", model.getPaymentURL().toString());
                            Log.e(TAG + "_appointmentPaymentUrl", model.getPaymentURL().toString());
                            args.putString("Coming_From", "Appointment");
                            // Stored before navigating, so postCancelAppointment sends it if the
                            // booking is cancelled later.
                            AppConstants.App_Appointment_ID = model.getAppointmentID().toString();
                            // Uses the pay button's view captured when the dialog was confirmed to
                            // find the NavController.
                            Navigation.findNavController(view).navigate(R.id.action_choosePaymnet_to_checkout, args);
                        } else
                            messagePopUp(model.getStatusMessage());
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Any exception in handling the reply, including Gson mapping errors, ends
                    // here with a log entry only.
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_submitAppointmentException", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is stopped before the message so the dialog is not hidden behind it.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d(TAG + "_submitAppointmentJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APICrediential = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APICrediential);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the booking is sent once, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Joins the date part of App_SlelectedDate with the time part of App_SlelectedTime: a time
     * part "09:05:00" becomes "... 9:05 AM". Any exception leaves ApointDate unchanged.
     */
    private void convertDate() {
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

            Date date = parseFormat.parse(AppConstants.App_SlelectedDate);
            Date time = parseFormat.parse(AppConstants.App_SlelectedTime);

            ApointDate = dateFormat.format(date) + " " + timeFormat.format(time);
            Log.e(TAG + "_appointmentDate", ApointDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows a one-button, non-cancelable message. requireContext throws when the fragment is
     * detached, for example if a reply arrives after leaving the screen; the catch then only
     * prints the stack trace.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches this fragment's resources to "en", or to "ar" for any other value. It updates the
     * shared LANGUAGE_CONSTANT and LangId, writes "langio" to the "Lang" preferences, and stores
     * the language under the key named by LANGUAGE_CONSTANT. Any exception stops the remaining
     * steps with no message.
     */
    private void setLanguage(String language) {
        try {
            SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Changes the locale on the shared Configuration returned by getResources, so
                // strings loaded later in this context follow the new language.
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                // Passes the changed configuration on to the fragment so it handles the language
                // change at once.
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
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
                AppConstants.LangId = "2";
            }
            editor.apply();
            // The key is the value just put in LANGUAGE_CONSTANT, so "en" is stored under "en" and
            // "ar" under "ar"; onResume reads it back with the same key.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These buttons are static views in the activity, so hiding them here affects whichever
        // screen is shown next.
        MainActivity.btn_cancel_order.setVisibility(View.GONE); // Set btn_cancel Not showing
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        // Clears the shared payment choice so the next visit to this screen starts with no method
        // selected.
        AppConstants.mAppointmentPaymnet = 0; // ==> INITIAL VALUE WITHOUT SELECT
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the language that setLanguage stored, under the key that LANGUAGE_CONSTANT
        // currently holds.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);

        // Only "ar" and "en" change the window's layout direction; any other value leaves it as it
        // was.
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
