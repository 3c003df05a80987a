/*
 * Runs the walk-in checkout screen. It shows who is being booked, today's date, the fee and the
 * doctor, lets the user pick one of two payment methods and accept the terms, then asks the server
 * for a payment link and hands it to the checkout destination. onCreate applies the language from
 * AppConstants.LangId, onViewCreated reads the fee and departmentIdSmall arguments, and DefineView
 * wires every view before it starts the doctor lookup. That lookup fills drName, departmentName
 * and departmentId, which the later payment-link request and the checkout bundle reuse, so paying
 * before it returns sends empty strings. State is shared through static AppConstants fields,
 * MainActivity's title and buttons, and SharedPrefsUtils keys such as PatientID,
 * App_WalkIn_Doctor_ID and APIToken.
 */
package com.garverel.mawaqaa.dash;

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
import com.garverel.mawaqaa.dash.models.DoctorDetailsModel;
import com.garverel.mawaqaa.dash.models.WalkInGeneratePaymentLinkModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the navigation arguments bookingFor ("Relative" or "MySelf"), doctorFees and
 * departmentIdSmall, plus firstName, LastName and patientId for a relative. DefineView and
 * callGeneratePaymentLinkForWalkIn call equalsIgnoreCase on bookingFor, so that argument has to be
 * present.
 */
public class ChoosePaymentWalkIn extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ChoosePaymentWalkIn";
    private String mParam1;
    private String mParam2;

    // Views
    private ImageView iv_knet, iv_master;
    private TextView tv_depart, tv_dr_name;
    private CheckBox cb_agree;
    private Button btn_pay;
    /**
     * Holds the patient being booked: the relative's id or the account's PatientID. It is set only
     * in callGeneratePaymentLinkForWalkIn and forwarded to checkout; the patientId inside
     * DefineView is a separate local.
     */
    private int patientId;
    /**
     * Read from the doctorFees argument in onViewCreated, defaulting to 0.0. It is both displayed
     * with three decimals and sent as DoctorFee.
     */
    private Double doctorFees = 0.0;
    /**
     * Both stay empty until callGetDoctorByDoctorID succeeds; departmentId then holds the doctor
     * record's getId() value. Both go into the payment request and the checkout bundle.
     */
    private String departmentId = "", departmentName = "";
    /**
     * Doctor name from the lookup response. It is shown after the mdr prefix and passed on to
     * checkout.
     */
    private String drName = "";
    /**
     * Carried unchanged from the departmentIdSmall argument into the checkout bundle.
     */
    private String departmentIdSmall = "";

    public ChoosePaymentWalkIn() {
    }

    /**
     * Only fills ARG_PARAM1 and ARG_PARAM2, which onCreate copies into mParam1 and mParam2. The
     * other arguments this screen reads have to come from the navigation bundle instead.
     */
    public static ChoosePaymentWalkIn newInstance(String param1, String param2) {
        ChoosePaymentWalkIn fragment = new ChoosePaymentWalkIn();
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
        // Applied in onCreate so the resources already use the chosen locale when onCreateView and
        // DefineView call getString. A LangId other than 1 or 2 leaves the current locale as it
        // is.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Writes straight into a static view on MainActivity, so the activity must have created
        // that view before this fragment inflates.
        MainActivity.tv_page_title.setText(getString(R.string.checkout));

        return inflater.inflate(R.layout.fragment_choose_payment_walk_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // Missing arguments fall back to a 0.0 fee and an empty departmentIdSmall rather than
            // failing.
            doctorFees = getArguments().getDouble("doctorFees", 0.0);
            departmentIdSmall = getArguments().getString("departmentIdSmall", "");

        }
        Log.e( TAG + "_App_WalkIn_Doctor_ID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "App_WalkIn_Doctor_ID", 0)));
        Log.e( TAG + "_App_WalkIn_Doctor_Name", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "App_WalkIn_Doctor_Name"));
        Log.e( TAG +"_App_WalkIn_Department_Name", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "App_WalkIn_Department_Name"));

        // Runs after doctorFees is read, because DefineView formats the total amount from it.
        DefineView(view);
    }

    private void DefineView(View view) {
        // Initialization
        TextView tv_date, tv_p_name, tv_file_number, tv_total_amount;
        tv_date = view.findViewById(R.id.tv_date_paymnet);
        tv_p_name = view.findViewById(R.id.tv_p_name);
        tv_file_number = view.findViewById(R.id.tv_file_number);
        tv_total_amount = view.findViewById(R.id.tv_total_amount);

        tv_depart = view.findViewById(R.id.tv_depart_paymnet);
        tv_dr_name = view.findViewById(R.id.tv_dr_name_paymnet);

        cb_agree = view.findViewById(R.id.cb_agree);

        btn_pay = view.findViewById(R.id.btn_pay);
        iv_knet = view.findViewById(R.id.iv_knet);
        iv_master = view.findViewById(R.id.iv_master);

        Button btn_terms = view.findViewById(R.id.btn_terms);
        Button Btn_track_cancel = view.findViewById(R.id.btn_track_cancel);

        // Patient name and file number
        if (getArguments().getString("bookingFor").equalsIgnoreCase("Relative")) {
            Bundle bundle = getArguments();
            String firstName = bundle.getString("firstName");
            String LastName = bundle.getString("LastName");
            // This local shadows the field, so the field patientId is not changed here.
            int patientId = bundle.getInt("patientId");

            tv_p_name.setText(firstName + " " + LastName);
            tv_file_number.setText(String.valueOf(patientId));
        } else if (getArguments().getString("bookingFor").equalsIgnoreCase("MySelf")) {
            tv_p_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),
                    "FirstName")
                    + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
            tv_file_number.setText(String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0)));

        }


        LocalDate today = LocalDate.now();
        // The pattern gives the full weekday name, full month name, two-digit day and four-digit
        // year, with the names in the default locale.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("EEEE MMMM dd yyyy");
        tv_date.setText(today.format(dateFormatter));

        // Uses three decimal places, so a fee of 7.5 shows as 7.500 followed by a space and the
        // currency string. The default locale decides the separators.
        tv_total_amount.setText(String.format("%.3f", doctorFees) + " " + getString(R.string.kd_));

        // The pay button starts greyed and unclickable until the terms box is checked; a payment
        // method tapped before that leaves it so.
        btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        btn_pay.setClickable(false);

        iv_knet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 selects the first method. The value lives in a static field that the
                // confirmation dialog checks and the payment request sends as paymentMethod.
                AppConstants.mAppointmentPaymnet = 1;
                // Enables pay only if the terms are already accepted, matching what the checkbox
                // listener does.
                if (cb_agree.isChecked()) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                }

                // The click already runs on the main thread, where runOnUiThread runs the action
                // at once. The two images therefore swap immediately: this one marked selected,
                // the other unselected.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext())
                                .load(R.drawable.selected_paymnet)
                                .into(iv_knet);
                    }
                });

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext())
                                .load(R.drawable.unselected_paymnet)
                                .into(iv_master);
                    }
                });
            }
        });

        iv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2 selects the second method and the images swap the other way. Apart from that,
                // the logic matches the first method's listener.
                AppConstants.mAppointmentPaymnet = 2;
                if (cb_agree.isChecked()) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                }

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext())
                                .load(R.drawable.unselected_paymnet)
                                .into(iv_knet);
                    }
                });

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(requireContext())
                                .load(R.drawable.selected_paymnet)
                                .into(iv_master);
                    }
                });

            }
        });


        View tv_address = view.findViewById(R.id.tv_address);
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.ENGLISH keeps a dot as the decimal separator even when the app runs in
                // Arabic. %f prints six decimals, so the URI becomes geo:29.335470,48.019066.
                String mapUrl = String.format(Locale.ENGLISH, "geo:%f,%f", 29.3354703, 48.0190663);
                Intent intentmap = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                requireActivity().startActivity(intentmap);
            }
        });

        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables pay even when no method has been picked yet; the
                // missing choice is caught later in the confirmation dialog. Unchecking restores
                // the grey tint and makes the button unclickable again.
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
                Navigation.findNavController(view).navigate(R.id.action_ChoosePaymentWalkIn_to_terms_and_condtion);
            }

        });


        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    // Joins four localized strings with newlines, prefixing the last three with
                    // bullets.
                    builder.setMessage(getString(R.string.one_before_checkout) + "\n" + "•" + getString(R.string.choose_payment_pop) + "\n" + "•" + getString(R.string.choose_payment_pop2) + "\n" + "•" + getString(R.string.choose_payment_3));
                    // Not cancelable, so only the two buttons close the dialog.
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // mAppointmentPaymnet stays 0 until a method image is tapped, and
                            // onDestroy resets it, so each visit needs its own choice. v is the
                            // pay button and is later used to find the nav controller.
                            if (AppConstants.mAppointmentPaymnet > 0) {
                                callGeneratePaymentLinkForWalkIn(v);
                            } else {
                                Toast.makeText(getContext(), "Please Select Payment Method", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Android's setOnClickListener marks a view clickable again, so this second call is what
        // keeps pay inert until the box is checked.
        btn_pay.setClickable(false);

        TextView cancelMsg = new TextView(getContext());
        cancelMsg.setText(R.string.cancel_request);
        cancelMsg.setPadding(65, 25, 65, 10);
        cancelMsg.setTextSize(20);
        cancelMsg.setTextColor(Color.BLACK);
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
            cancelMsg.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            cancelMsg.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
            cancelMsg.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));

        }

        // Asks for confirmation before leaving; No only dismisses the dialog.
        Btn_track_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.cancel_request);
                    builder.setMessage(R.string.are_u_sure_cancel);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes returns to the doctors-department destination, finding the nav
                            // controller through the fragment's root view.
                            Navigation.findNavController(requireView()).navigate(R.id.action_ChoosePaymentWalkIn_to_doctorsDepartment);
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //Call API
        callGetDoctorByDoctorID();

    }


    /**
     * POSTs the account's PatientID, the current LangId and the stored walk-in doctor id (0 if
     * absent). On status code 1 it fills drName, departmentName and departmentId and their text
     * views; any other status shows the server's message in a popup.
     */
    private void callGetDoctorByDoctorID() {

        final String getDoctorByDoctorIDUrl = UrlClass.GetDoctorByDoctorID;

        Log.d(TAG + "_getDoctorByDoctorIDUrl", getDoctorByDoctorIDUrl);

        final JSONObject getDoctorByDoctorIDParams = new JSONObject();
        try {
            getDoctorByDoctorIDParams.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            getDoctorByDoctorIDParams.put("language_ID", AppConstants.LangId);
            getDoctorByDoctorIDParams.put("iD", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "App_WalkIn_Doctor_ID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_getDoctorByDoctorIDBody", getDoctorByDoctorIDParams.toString());

        // Every branch of both listeners stops this spinner, including the catch for parse
        // failures.
        AppConstants.startSpinwheel(getContext(), false, true);

        final JsonObjectRequest getDoctorByDoctorIDJsonReq = new JsonObjectRequest(Request.Method.POST, getDoctorByDoctorIDUrl, getDoctorByDoctorIDParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject getDoctorByDoctorIDResponse) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getDoctorByDoctorIDResponse", getDoctorByDoctorIDResponse.toString());
                    if (getDoctorByDoctorIDResponse != null) {
                        Gson gson = new Gson();
                        // Gson maps the JSON text onto DoctorDetailsModel, and a statusCode of 1
                        // is treated as success.
                        DoctorDetailsModel getDoctorByDoctorIDModelRes = gson.fromJson(String.valueOf(getDoctorByDoctorIDResponse), DoctorDetailsModel.class);

                        if (getDoctorByDoctorIDModelRes.getStatusCode() == 1) {
                            drName = getDoctorByDoctorIDModelRes.getDoctor().getName();
                            departmentName = getDoctorByDoctorIDModelRes.getDoctor().getDepartmentName();
                            departmentId = getDoctorByDoctorIDModelRes.getDoctor().getId();
                            tv_dr_name.setText(getString(R.string.mdr) + drName);
                            tv_depart.setText(departmentName);

                            Log.d(TAG + "_drName", drName);
                            Log.d(TAG + "_departmentId", departmentId);
                            Log.d(TAG + "_departmentName", departmentName);

                        } else {
                            messagePopUp(getDoctorByDoctorIDModelRes.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String exception = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_getDoctorByDoctorIDException", exception);
                    AppConstants.stopSpinWheel();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Every Volley failure, whether a timeout or an HTTP error, shows the
                        // no-internet text. The server's error body, if any, is only logged.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                        /**
                         * Check The Error Response From Server
                         * */
                        NetworkResponse resExc = error.networkResponse;
                        if (resExc != null && resExc.data != null) {
                            String errorString = new String(resExc.data);
                            Log.d(TAG + "_getDoctorByDoctorIDJsonError", errorString);
                        }
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the APIToken preference is
                // read at that moment rather than when the request is built.
                Map<String, String> headers = new HashMap<>();
                final String mToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + mToken);
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff multiplier 2: after each failure Volley grows the timeout by
        // itself times the multiplier. A base timeout T therefore gives attempts lasting T, 3T and
        // 9T.
        getDoctorByDoctorIDJsonReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2f));
        requestQueue.add(getDoctorByDoctorIDJsonReq);
    }


    /**
     * Builds the payment-link POST from the arguments, the preferences and the lookup fields. On
     * status 1 it saves App_WalkIn_ID, clears AppConstants.isOffer and navigates to checkout with
     * the payment URL.
     */
    private void callGeneratePaymentLinkForWalkIn(View view) {
        final String generatePaymentLinkForWalkInUrl = UrlClass.GeneratePaymentLinkForWalkIn;

        Log.d(TAG + "_generatePaymentLinkForWalkInUrl", generatePaymentLinkForWalkInUrl);

        Bundle bundle = getArguments();
        String firstName = "";
        String LastName = "";

        // Uses the same bookingFor branching as DefineView, but here it also sets the patientId
        // field that the success handler forwards.
        if (getArguments().getString("bookingFor").equalsIgnoreCase("Relative")) {
            firstName = bundle.getString("firstName");
            LastName = bundle.getString("LastName");
            patientId = bundle.getInt("patientId");
        } else if (getArguments().getString("bookingFor").equalsIgnoreCase("MySelf")) {

            firstName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName");
            LastName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName");
            patientId = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);

        }

        final JSONObject generatePaymentLinkForWalkInParams = new JSONObject();
        try {
            // Sent as an empty string if the doctor lookup has not succeeded yet.
            generatePaymentLinkForWalkInParams.put("DepartmentId", departmentId);
            // BookingPatientId is the person being booked, while PatientId is always the account's
            // own PatientID preference. For a MySelf booking the two are equal.
            generatePaymentLinkForWalkInParams.put("BookingPatientId", patientId);
            generatePaymentLinkForWalkInParams.put("TelNo", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
            generatePaymentLinkForWalkInParams.put("LastName", LastName);
            generatePaymentLinkForWalkInParams.put("DoctorId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "App_WalkIn_Doctor_ID", 0));
            generatePaymentLinkForWalkInParams.put("language_ID", AppConstants.LangId);
            generatePaymentLinkForWalkInParams.put("paymentMethod", AppConstants.mAppointmentPaymnet);
            generatePaymentLinkForWalkInParams.put("DoctorFee", doctorFees);
            generatePaymentLinkForWalkInParams.put("FirstName", firstName);
            generatePaymentLinkForWalkInParams.put("EmailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            generatePaymentLinkForWalkInParams.put("PatientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            generatePaymentLinkForWalkInParams.put("FromWebsite", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_generatePaymentLinkForWalkInBody", generatePaymentLinkForWalkInParams.toString());

        AppConstants.startSpinwheel(getContext(), false, true);

        // These are effectively final copies, because the anonymous listener can only capture
        // locals that are never reassigned, and firstName and LastName are reassigned above.
        final String finalFirstName = firstName;
        final String finalLastName = LastName;
        final JsonObjectRequest generatePaymentLinkForWalkInJsonReq = new JsonObjectRequest(Request.Method.POST, generatePaymentLinkForWalkInUrl, generatePaymentLinkForWalkInParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject generatePaymentLinkForWalkInResponse) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_generatePaymentLinkForWalkInResponse", generatePaymentLinkForWalkInResponse.toString());
                    if (generatePaymentLinkForWalkInResponse != null) {
                        Gson gson = new Gson();
                        WalkInGeneratePaymentLinkModel generatePaymentLinkForWalkInModelRes = gson.fromJson(String.valueOf(generatePaymentLinkForWalkInResponse), WalkInGeneratePaymentLinkModel.class);

                        if (generatePaymentLinkForWalkInModelRes.getStatusCode() == 1) {
                            // Stores the server's walk-in id under App_WalkIn_ID so later screens
                            // can read it.
                            SharedPrefsUtils.setIntegerPreference(getContext(), "App_WalkIn_ID", generatePaymentLinkForWalkInModelRes.getWalkInID());
                            Log.e(TAG + "_App_WalkIn_ID", String.valueOf(SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_ID", 0)));
                            AppConstants.isOffer = false;
                            Bundle bundle = new Bundle();
                            bundle.putInt("patientId", patientId);
                            bundle.putString("PaymnetUrl", generatePaymentLinkForWalkInModelRes.getPaymentLink());
                            Log.e(TAG + "paymentUrl", generatePaymentLinkForWalkInModelRes.getPaymentLink());
                            bundle.putString("Coming_From", "WalkIn");
                            bundle.putString("fullName", finalFirstName + " " + finalLastName);
                            bundle.putString("drName", drName);
                            bundle.putString("departmentName", departmentName);
                            bundle.putString("departmentId", departmentId);
                            bundle.putString("departmentIdSmall", departmentIdSmall);
                            // view is the pay button from the click, and its ancestors lead to the
                            // nav controller.
                            Navigation.findNavController(view).navigate(R.id.action_ChoosePaymentWalkIn_to_checkout, bundle);
                        } else {
                            messagePopUp(generatePaymentLinkForWalkInModelRes.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String exception = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_generatePaymentLinkForWalkInException", exception);
                    AppConstants.stopSpinWheel();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                        /**
                         * Check The Error Response From Server
                         * */
                        NetworkResponse resExc = error.networkResponse;
                        if (resExc != null && resExc.data != null) {
                            String errorString = new String(resExc.data);
                            Log.d(TAG + "_generatePaymentLinkForWalkInJsonException", errorString);
                        }
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                final String mToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + mToken);
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same timeout as the doctor lookup but without retries, so this POST is sent at most
        // once.
        generatePaymentLinkForWalkInJsonReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2f));
        requestQueue.add(generatePaymentLinkForWalkInJsonReq);
    }

    /**
     * Shows a non-cancelable alert with a single OK button. If the fragment is no longer attached
     * when a response arrives, requireContext throws and the catch drops the message.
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
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any value other than en is treated as Arabic. The locale is written into the shared
     * Resources configuration, reported through onConfigurationChanged and saved as langio in the
     * Lang preferences. LangId is set to 1 or 2 and LANGUAGE_CONSTANT to en or ar to match.
     */
    private void setLanguage(String language) {
        try {


            SharedPreferences mPrefs = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();

            Locale myLocale;
            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                myLocale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                myLocale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            // The key is LANGUAGE_CONSTANT's new value, so English stores en under the key en.
            // onResume reads the value back through the same key.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static MainActivity buttons are hidden whenever this fragment is destroyed.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        // Reset so the next instance starts with no payment method selected.
        AppConstants.mAppointmentPaymnet = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the value that setLanguage stored. Only ar or en changes the window's layout
        // direction; any other value leaves it as it is.
        String currentLanguage = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);

        if (currentLanguage.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (currentLanguage.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
