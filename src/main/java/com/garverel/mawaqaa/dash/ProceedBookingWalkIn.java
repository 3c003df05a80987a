/*
 * Shows a review screen for a walk-in visit with one doctor and lets the user continue to booking.
 * onViewCreated reads the doctor id from the arguments and saves it to preferences, then
 * DefineView binds the views, wires the action button and sends two Volley POST requests on the
 * shared queue: one for the fee and one for the doctor's details. The fee callback fills
 * doctorFees and departmentIdSmall, which the button click later passes on to the family-member
 * screen. The details callback fills the views and saves the doctor and department names. onCreate
 * applies the language from AppConstants.LangId, and onStart and onResume set the window's layout
 * direction to match.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.GetDoctorByDoctorIDModel;
import com.garverel.mawaqaa.dash.models.WalkInGetDoctorFeesResponseModel;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProceedBookingWalkIn#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProceedBookingWalkIn extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why values travel in the arguments Bundle rather than through constructor parameters.
     */
    public ProceedBookingWalkIn() {
        // Required empty public constructor
    }

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "ProceedBookingWalkIn";

    private String mParam1;
    private String mParam2;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProceedBookingWalkIn.
     */
    public static ProceedBookingWalkIn newInstance(String param1, String param2) {
        // Only the two string arguments are set here. The "doctor_id" int read in onViewCreated is
        // not among them, and Bundle.getInt returns 0 for a missing key, so DR_ID would stay 0 for
        // an instance built only through this factory.
        ProceedBookingWalkIn fragment = new ProceedBookingWalkIn();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without setArguments, so the fields
        // keep their null defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Apply the app language
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            // LangId "1" maps to English and "2" to Arabic; any other value leaves the locale
            // unchanged. setLanguage writes the matching LangId back, so the mapping holds on
            // later screens.
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    /**
     * The title goes through the static MainActivity.tv_page_title, so MainActivity's views must
     * already exist. The layout is inflated with attachToRoot false because the fragment manager
     * attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set title of ActionBar
        MainActivity.tv_page_title.setText(R.string.review_appointment);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_proceed_booking_walk_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // DR_ID must be set before DefineView runs, because both requests read it when their
        // bodies are built; without the argument they would send 0.
        super.onViewCreated(view, savedInstanceState);
        // This to retrieve the DR_ID passed from Bundle to check the value to create the operation according to it's value
        if (getArguments() != null) {
            //By using getInt() to get values of the passed item Key
            DR_ID = getArguments().getInt("doctor_id");
        }

        String drIdString = String.valueOf(DR_ID);
        Log.d("ProceedBookingWalkIn_drID", drIdString);

        // The doctor id is also persisted so it can be read from preferences without this
        // fragment's arguments. The log on the next line reads it back, with 0 as the default.
        SharedPrefsUtils.setIntegerPreference(getContext(), "App_WalkIn_Doctor_ID", DR_ID);
        Log.e("ProceedBookingWalkIn_App_WalkIn_Doctor_ID", String.valueOf(SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_Doctor_ID",0)));

        // Define the appointment views
        DefineView(view);

    }

    /**
     * Views are bound before the requests start because the response callbacks write straight into
     * iv_doctor_image and the text views.
     */
    private void DefineView(View view) {

        // Views
        iv_doctor_image = view.findViewById(R.id.iv_doctor_image);
        tv_doctor_name = view.findViewById(R.id.tv_doctor_name);
        tv_doctor_department = view.findViewById(R.id.tv_doctor_department);
        tv_pr_date = view.findViewById(R.id.tv_pr_date);

        // Buttons
        btn_doctor_action = view.findViewById(R.id.btn_doctor_action);
        // Login state is checked on each click rather than when the screen loads. A user sent to
        // LoginActivity who then returns and clicks again takes the navigation branch.
        btn_doctor_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //********************************If user not LoggedIn*******************************
                // by using this: getBooleanPreference(getContext(), "IsLoggedIn") will return true if user is already logged in in this App
                isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
                // Not logged in: LoginActivity is opened with the extra "isComeFromBooking" set to
                // "yes", so it can tell the user arrived from a booking.
                if (!isLoggedIn) {
                    userBooking = "yes";
                    // Go to the Login Page
                    Intent intent_LoginAct = new Intent(getActivity(), LoginActivity.class);
                    // to check status of user if come to login activity from booking activity after opening app [Main Activity to Login Activity ]
                    intent_LoginAct.putExtra("isComeFromBooking", userBooking);
                    startActivity(intent_LoginAct);
                }
                //********************************End of If user not LoggedIn*******************************


                //********************************Else if the User LoggedIn***********************************
                else {
                    //Passes data to the AddFamilyMemberBooking
                    Bundle bundleFromProceedBookingWalkInToBkFamilyMemeber = new Bundle();
                    // Marks that the booking comes from the walk-in flow
                    bundleFromProceedBookingWalkInToBkFamilyMemeber.putString("Coming_From", "WalkIn");
                    // Pass doctor Fees
                    bundleFromProceedBookingWalkInToBkFamilyMemeber.putDouble("doctorFees", doctorFees);
                    // Pass Department ID small
                    bundleFromProceedBookingWalkInToBkFamilyMemeber.putString("departmentIdSmall", departmentIdSmall);
                    // doctorFees and departmentIdSmall hold their defaults (0.0 and "") until the
                    // fee request succeeds, so a click before then passes those defaults. The
                    // NavController is found from the fragment's root view.
                    Navigation.findNavController(view).navigate(R.id.action_proceedBookingWalkIn_to_bk_family_memeber,bundleFromProceedBookingWalkInToBkFamilyMemeber);
                }
                //********************************ENd of Else if the User LoggedIn*******************************
            }
        });


        // Both requests go onto the same queue without waiting for each other, so their responses
        // can arrive in either order. Each one starts the spin wheel, and each callback stops it.
        getDoctorFees();
        getDoctorData();
    }

    /**
     * Posts the patient id, language id and doctor id, then on status code 1 fills the image,
     * name, department and today's date, and saves the names to preferences.
     */
    private void getDoctorData() {

        String getDoctorByDoctorIDUrl = UrlClass.GetDoctorByDoctorID ;
        Log.d("ProceedBookingWalkIn_getDoctorByDoctorIDUrl", getDoctorByDoctorIDUrl);

        // Post parameters
        JSONObject getDoctorByDoctorIDBody = new JSONObject();
        try {
            // If no "PatientID" is stored, the body carries 0. language_ID is sent as the string
            // "1" or "2", not as a number.
            getDoctorByDoctorIDBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            getDoctorByDoctorIDBody.put("language_ID", AppConstants.LangId);
            getDoctorByDoctorIDBody.put("iD", DR_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ProceedBookingWalkIn_getDoctorByDoctorIDBody", getDoctorByDoctorIDBody.toString());

        AppConstants.startSpinwheel(getContext(), false, true);
        // to send the data "jsonObjectRequest"
        JsonObjectRequest getDoctorByDoctorIDRequest = new JsonObjectRequest(Request.Method.POST, getDoctorByDoctorIDUrl, getDoctorByDoctorIDBody,
                // Success Routine "Listener"
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject getDoctorByDoctorIDResponse) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.d("ProceedBookingWalkIn_getDoctorByDoctorIDResponse",getDoctorByDoctorIDResponse.toString());

                            if (getDoctorByDoctorIDResponse != null) {
                                Gson gson = new Gson();
                                // Convert th json response to the Pojo Model
                                GetDoctorByDoctorIDModel getDoctorByDoctorIDResponseModel = gson.fromJson(String.valueOf(getDoctorByDoctorIDResponse), GetDoctorByDoctorIDModel.class);

                                // Status code 1 is treated as success; any other code shows the
                                // server's status message in a dialog.
                                if (getDoctorByDoctorIDResponseModel.getStatusCode() == 1) {

                                    String drImage = getDoctorByDoctorIDResponseModel.getDoctor().getImage();
                                    // requireContext() throws if the fragment is no longer
                                    // attached when the response arrives. The catch block below
                                    // then logs it and stops the spin wheel.
                                    Glide.with(requireContext())
                                            .load(drImage)
                                            .into(iv_doctor_image);
                                    // The R.string.mdr prefix is joined directly to the name, so
                                    // any space between them has to come from the string resource.
                                    tv_doctor_name.setText(getString(R.string.mdr) + getDoctorByDoctorIDResponseModel.getDoctor().getName());
                                    tv_doctor_department.setText(getDoctorByDoctorIDResponseModel.getDoctor().getDepartmentName());

                                    // The pattern prints the full day name, full month name, a
                                    // two-digit day and a four-digit year; for example, day 5
                                    // prints as "05". The date is today's on the device clock, not
                                    // a chosen appointment date.
                                    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("EEEE MMMM dd yyyy");
                                    String currentDate = LocalDate.now().format(dateTimeFormatter);
                                    tv_pr_date.setText(currentDate);



                                    // Save the doctor name in the preferences
                                    String drNameFromModel = getDoctorByDoctorIDResponseModel.getDoctor().getName();
                                    Log.e("ProceedBookingWalkIn_drNameFromModel", drNameFromModel);
                                    // The doctor and department names are kept under the
                                    // "App_WalkIn_" keys, alongside the doctor id saved in
                                    // onViewCreated.
                                    SharedPrefsUtils.setStringPreference(getContext(),"App_WalkIn_Doctor_Name",drNameFromModel);
                                    Log.e("ProceedBookingWalkIn_App_WalkIn_Doctor_Name", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "App_WalkIn_Doctor_Name"));

                                    // Save the department name in the preferences
                                    String departmentNameFromModel = getDoctorByDoctorIDResponseModel.getDoctor().getDepartmentName();
                                    Log.e("ProceedBookingWalkIn_departmentNameFromModel", departmentNameFromModel);
                                    SharedPrefsUtils.setStringPreference(getContext(),"App_WalkIn_Department_Name",departmentNameFromModel);
                                    Log.e("ProceedBookingWalkIn_App_WalkIn_Department_Name", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Department_Name"));

                                } else {
                                    // Only a server-reported failure reaches this branch; the
                                    // request itself succeeded.
                                    messagePopUp(getDoctorByDoctorIDResponseModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // Any failure in the success path (parsing, a missing doctor object, a
                            // detached fragment) is only logged, and no dialog is shown.
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("ProceedBookingWalkIn_getDoctorByDoctorIDException", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                // Every Volley error, including timeouts and HTTP error codes, shows the same
                // no-connection message. The raw body is logged only when the server sent one.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = errorResponse.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The error bytes are decoded with the platform's default charset.
                    String jsonError = new String(networkResponse.data);
                    Log.d("ProceedBookingWalkIn_getDoctorByDoctorIDJsonError", jsonError);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it sends the request, so the token stored at that
                // moment is the one used. The same headers are built for the fee request.
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With DefaultRetryPolicy, each retry adds backoff times the current timeout. If
        // appTimeOut were 10000 ms, the three attempts would get 10 s, 30 s and 90 s.
        getDoctorByDoctorIDRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(getDoctorByDoctorIDRequest);
    }

    /**
     * Posts only the doctor id as "Physicianid". On status code 1 it keeps the fee and department
     * id for the button click; the screen's views are not touched.
     */
    private void getDoctorFees() {

        String getDoctorFeesUrl = UrlClass.GetDoctorFees ;
        Log.d("ProceedBookingWalkIn_getDoctorFeesUrl", getDoctorFeesUrl);

        // Post parameters
        JSONObject getDoctorFeesBody = new JSONObject();
        try {
            getDoctorFeesBody.put("Physicianid", DR_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ProceedBookingWalkIn_getDoctorFeesBody", getDoctorFeesBody.toString());

        AppConstants.startSpinwheel(getContext(), false, true);
        // to send the data "jsonObjectRequest"
        JsonObjectRequest getDoctorFeesRequest = new JsonObjectRequest(Request.Method.POST, getDoctorFeesUrl, getDoctorFeesBody,
                // Success Routine "Listener"
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject getDoctorFeesResponse) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.d("ProceedBookingWalkIn_getDoctorFeesResponse",getDoctorFeesResponse.toString());

                            if (getDoctorFeesResponse != null) {
                                Gson gson = new Gson();
                                // Convert th json response to the Pojo Model
                                WalkInGetDoctorFeesResponseModel walkInGetDoctorFeesResponseModel = gson.fromJson(String.valueOf(getDoctorFeesResponse), WalkInGetDoctorFeesResponseModel.class);

                                // A non-1 status leaves doctorFees and departmentIdSmall at their
                                // defaults, which the button then passes on unchanged.
                                if (walkInGetDoctorFeesResponseModel.getStatusCode() == 1) {

                                    // Keep the doctor fees that are passed on to the next screen
                                    doctorFees = walkInGetDoctorFeesResponseModel.getFee();
                                    // Parse department ID small
                                    departmentIdSmall = walkInGetDoctorFeesResponseModel.getDepartmentID();

                                } else {
                                    messagePopUp(walkInGetDoctorFeesResponseModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("ProceedBookingWalkIn_getDoctorFeesException", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                AppConstants.stopSpinWheel();
                // As with the doctor request, any network or HTTP failure shows the no-connection
                // message and leaves the fee fields unchanged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = errorResponse.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("ProceedBookingWalkIn_getDoctorFeesJsonError", jsonError);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry policy as the doctor request: up to three attempts with a growing timeout.
        getDoctorFeesRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(getDoctorFeesRequest);
    }

    // Dialog response popup setting ************************************************
    private void messagePopUp(String message) {
        // requireContext() throws once the fragment is detached. The catch block swallows that, so
        // a late callback cannot crash after the user leaves. The dialog cannot be cancelled; only
        // the OK button dismisses it.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
            dialogBuilder
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Dialog response popup setting ************************************************

    // language setting part
    private void setLanguage(String lang) {

        // Any value other than "en" is treated as Arabic.
        try {

            // The "Lang" preferences file stores the code under "langio". The global
            // LANGUAGE_CONSTANT is also set to the code itself, which makes the code the key of
            // the final preference write.
            SharedPreferences sharedPref = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources resources = this.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // This changes the shared Resources configuration in place and then calls this
                // fragment's own onConfigurationChanged, so later resource lookups, such as the
                // title in onCreateView, use the new locale.
                config.locale = locale;
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);

                editor.putString("langio", "en");
                // LangId is rewritten so the app-wide id matches the chosen locale.
                AppConstants.LangId = "1";
            } else {

                AppConstants.LANGUAGE_CONSTANT = "ar";

                Locale locale = new Locale("ar");
                Resources resources = this.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();

                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply() writes to disk in the background, so the change is visible in memory
            // straight away.
            editor.apply();
            // The key is LANGUAGE_CONSTANT, which was just set to the code. For "ar" the key and
            // value are both "ar", which is what onResume and onStart read back.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String langCheck = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (langCheck.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (langCheck.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String langCheck = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (langCheck.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (langCheck.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Stays 0 when no "doctor_id" argument is supplied; both request bodies send this value.
     */
    private int DR_ID = 0;

    //Objects used to display the advanced appointment info for the user before booking
    private TextView tv_doctor_name, tv_doctor_department, tv_pr_date;
    private Button btn_doctor_action;
    private ImageView iv_doctor_image;

    /**
     * Refreshed from preferences on each button click.
     */
    private boolean isLoggedIn;

    /**
     * Set to "yes" only on the not-logged-in path, just before being sent as an extra.
     */
    private String userBooking;

    /**
     * Written only by a successful fee response and read only by the logged-in click path. Until
     * then, the defaults shown here are what gets passed.
     */
    private Double doctorFees = 0.0;
    private String departmentIdSmall = "";
}
