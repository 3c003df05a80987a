/*
 * Shows a review screen for one appointment before booking: the doctor's photo, name and
 * department fetched from the server, plus the chosen day and time passed in as arguments.
 * onViewCreated reads the doctor id, date and time from the arguments. DefineView then binds the
 * views, wires the action button and posts the doctor request, whose callback fills the views and
 * stores the doctor's name in a shared global. The action button sends a signed-out user to
 * LoginActivity and a signed-in one on to the family-member step. The language globals are
 * reapplied in onCreate, and onStart and onResume set the window's layout direction from the
 * stored language.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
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
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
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

public class ProcedBooking extends Fragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ProceedBooking";
    /**
     * Taken from the "doctor_id" argument. It stays 0 until onViewCreated, getInt also yields 0
     * when the key is absent, and that value is then sent as the request's iD.
     */
    private int DR_ID = 0;
    /**
     * Raw argument strings that the response handler parses; only the date part of Selected_date
     * and the clock time of Selected_time are displayed.
     */
    private String Selected_date = "", Selected_time = "";
    private ImageView iv_doctor_image;
    private TextView tv_doctor_name, tv_doctor_department, tv_pr_date, tv_pr_time;
    private Button btn_doctor_action;
    /**
     * Only ever set to "yes" and handed to LoginActivity.
     */
    private String userBooking;
    /**
     * Re-read from preferences on each click rather than cached when the view is built.
     */
    private boolean isLoggedIn;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * The framework recreates the fragment through this no-argument constructor, so inputs must
     * travel in the arguments Bundle.
     */
    public ProcedBooking() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProcedBooking.
     */
    // TODO: Rename and change types and number of parameters
    public static ProcedBooking newInstance(String param1, String param2) {
        // Only param1 and param2 are stored here. A fragment built through this factory alone has
        // no "doctor_id", "date" or "time", so onViewCreated reads 0 for the id and null for both
        // strings.
        ProcedBooking fragment = new ProcedBooking();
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
        // Applied in onCreate, before onCreateView, so the title string and the inflated layout
        // already resolve in the chosen language.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Writes to a static TextView owned by MainActivity, which must already hold that view
        // when this fragment inflates.
        MainActivity.tv_page_title.setText(R.string.review_appointment);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_proced_booking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle must be present here; a missing key gives 0 for the id and null for
        // the strings.
        DR_ID = getArguments().getInt("doctor_id");
        Selected_date = getArguments().getString("date");
        Selected_time = getArguments().getString("time");
        String dr_id = String.valueOf(DR_ID);
        Log.d("ProceedBooking_drID", dr_id);
        // DefineView starts the network request, so the arguments must be read first: the request
        // body uses DR_ID and the callback parses the date and time.
        DefineView(view);
    }

    /**
     * Binds the doctor and appointment views, attaches the booking action and then requests the
     * doctor's details. The request comes last because its callback writes into the views bound
     * here.
     */
    private void DefineView(View view) {
        iv_doctor_image = view.findViewById(R.id.iv_doctor_image);
        tv_doctor_name = view.findViewById(R.id.tv_doctor_name);
        tv_doctor_department = view.findViewById(R.id.tv_doctor_department);
        tv_pr_date = view.findViewById(R.id.tv_pr_date);
        tv_pr_time = view.findViewById(R.id.tv_pr_time);

        btn_doctor_action = view.findViewById(R.id.btn_doctor_action);
        btn_doctor_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Read at click time, so a sign-in completed after the screen opened is seen on
                // the next press.
                isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
                if (!isLoggedIn) {
                    userBooking = "yes";
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isComeFromBooking", userBooking);
                    startActivity(intent);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Coming_From", "Appointment");
                    // The view passed here is DefineView's parameter, the fragment's root view,
                    // not the clicked button; findNavController walks up from it to the hosting
                    // nav controller, and the "Appointment" value travels in the bundle to the
                    // family-member destination.
                    Navigation.findNavController(view).navigate(R.id.action_procedBooking_to_bk_family_memeber, bundle);
                }
            }
        });
        callGetDoctorByDoctorID();
    }

    /**
     * Requests the doctor's details. On status code 1, it fills the image, name and department and
     * then formats the chosen day and time; another status code shows the server's message.
     */
    private void callGetDoctorByDoctorID() {
        final String url = UrlClass.GetDoctorByDoctorID;
        Log.d("ProceedBooking_getDoctorByDoctorIDUrl", url);
        JSONObject jsonBody = new JSONObject();
        try {
            // PatientID falls back to 0 when nothing is stored, and that 0 is sent unchanged.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("iD", DR_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("ProceedBooking_getDoctorByDoctorIDBody", jsonBody.toString());

        // Each callback below stops this spinner, including the outer catch, so it never outlives
        // the request's final outcome.
        AppConstants.startSpinwheel(getContext(), false, true);
        // The body carries the patient, the current LangId and the doctor id.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.d("ProceedBooking_getDoctorByDoctorIDResponse", response.toString());
                    if (response != null) {
                        GetDoctorByDoctorIDModel responseMdl = new Gson().fromJson(String.valueOf(response), GetDoctorByDoctorIDModel.class);
                        if (responseMdl.getStatusCode() == 1) {
                            // Glide loads the image asynchronously. requireContext() throws if the
                            // fragment was detached before the response arrived, and the outer
                            // catch then only logs and stops the spinner.
                            Glide.with(requireContext())
                                    .load(responseMdl.getDoctor().getImage())
                                    .into(iv_doctor_image);

                            // The displayed name is prefixed with the R.string.mdr text, while
                            // App_doctorname keeps the bare name in a static global shared with
                            // other code.
                            tv_doctor_name.setText(getString(R.string.mdr) + responseMdl.getDoctor().getName());
                            AppConstants.App_doctorname = responseMdl.getDoctor().getName();
                            tv_doctor_department.setText(responseMdl.getDoctor().getDepartmentName());

                            try {
                                // Date and time arguments both arrive as yyyy-MM-dd'T'HH:mm:ss
                                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                // Output patterns use Locale.ENGLISH, so digits and the AM/PM
                                // marker stay Western in both languages; for example, an input
                                // clock time of 14:30:00 shows as "2:30 PM".
                                SimpleDateFormat spf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                                SimpleDateFormat spfd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                //parse the string into Date object
                                Date date = sdfSource.parse(Selected_date);
                                // If either string fails to parse, the ParseException is caught
                                // below and both the date and time texts stay unset, because the
                                // time is written only after the date branch.
                                Date time = sdfSource.parse(Selected_time);
                                // LangId "1" names the weekday in English and "2" in Arabic. The
                                // numeric date always comes from spfd, so it reads the same in
                                // both. Any other LangId leaves the date text unset while the time
                                // is still shown.
                                if (AppConstants.LangId.equalsIgnoreCase("1")) {

                                    Calendar crl = Calendar.getInstance();
                                    crl.setTime(date);
                                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                    String dayName = dayFormat.format(date);
                                    tv_pr_date.setText(dayName + "  " + spfd.format(date));

                                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {

                                    Locale locale = new Locale("ar");

                                    // Locale.setDefault changes the process-wide default, so every
                                    // later locale-sensitive call that does not pass its own
                                    // Locale is affected, not just this label.
                                    Locale.setDefault(locale);
                                    Calendar crl = Calendar.getInstance();
                                    crl.setTime(date);
                                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",  locale);
                                    String dayName = dayFormat.format(date);

                                    tv_pr_date.setText(dayName + "  " + spfd.format(date));
                                }

                                tv_pr_time.setText(spf.format(time));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } else {
                            messagePopUp(responseMdl.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Unlike the status path, an exception here is only logged and the spinner
                    // stopped; no message is shown to the user.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("ProceedBooking_getDoctorByDoctorIDException", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, timeouts and HTTP error statuses alike, is reported as a
                // missing connection; the raw body, when present, only goes to the log.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("ProceedBooking_getDoctorByDoctorIDJsonError", jsonError);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is read from the "APIToken" preference when Volley asks for
                // headers, which happens after the request has been queued.
                String auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + auth);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Allows up to two retries with a backoff multiplier of 2, so each retry's timeout
        // triples: 10000 ms would give attempts of 10, 30 and 90 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsonObjReq);
    }


    private void messagePopUp(String message) {
        try {
            // requireContext() throws once the fragment is detached, and the catch then drops the
            // message instead of crashing; the dialog can only be closed with its OK button.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(requireContext());
            builder1.setMessage(message);
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    R.string.mok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps "en" to English and any other value to Arabic. It updates LANGUAGE_CONSTANT and LangId
     * ("1" or "2"), changes the resource configuration in place and saves the choice under
     * "langio" in the "Lang" preferences. An exception part-way is swallowed, keeping whatever
     * globals were already assigned.
     */
    private void setLanguage(String lang) {
        try {
            SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            if (lang.equalsIgnoreCase("en")) {

                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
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
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            // Stored under a key equal to the new LANGUAGE_CONSTANT, which is the same key onStart
            // and onResume later read, so they get the language set here.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "ar" makes the activity window right to left and "en" left to right; any other stored
        // value leaves the direction as it was.
        String language = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            // Set on the activity's decor view, so the direction applies to every view in the
            // window and stays in effect after this fragment leaves.
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the onResume logic one step earlier in the lifecycle, so the direction is
        // already set when the fragment becomes visible.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
