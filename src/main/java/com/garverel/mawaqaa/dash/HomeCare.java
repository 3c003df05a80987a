/*
 * Runs a home-care booking form inside a fragment. It prefills contact fields for a logged-in
 * user, loads the gender choices and the visit time intervals from the server, lets the user pick
 * a date, a time and a map point, and posts the finished form. Dialogs and network callbacks write
 * their results into fields (gender and interval codes, date and time strings, coordinates), which
 * the submit handler then validates and callHomeCareRequest reads. Each server call is a Volley
 * JSON request carrying language_ID and a bearer token from shared preferences, and all requests
 * share the global spin wheel in AppConstants. Views must be looked up before a request is queued,
 * because the response handlers fill the dropdowns and address fields. A map pick is
 * reverse-geocoded to fill the area, block, street and avenue fields.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Dialogs.ChooseDateDialog;
import com.garverel.mawaqaa.dash.Dialogs.MapLocatorDialog;
import com.garverel.mawaqaa.dash.Inerfaces.AddressSelected;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.models.GetAddressModel;
import com.garverel.mawaqaa.dash.models.GetHomeCareTimeIntervalItemsModel;
import com.garverel.mawaqaa.dash.ui.Activities.Thanks_Screen;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the listener to each dialog it opens, so a chosen date arrives in
 * onDateSelected, a time in onTimeSet and a map point in onAddressSelected; none of these dialogs
 * hands a value back directly to the code that opened it.
 */
public class HomeCare extends Fragment implements AddressSelected , IchooseDate, TimePickerDialog.OnTimeSetListener {

    private EditText et_full_name;
    private EditText et_phone_number;
    private EditText et_sp_consideration;
    private EditText et_area;
    private EditText et_block;
    private EditText et_street;
    private EditText et_avenue;
    private EditText et_house;
    private EditText et_more_info;
    private EditText et_email;
    /**
     * Gender code sent as "gender"; 0 means nothing chosen and blocks submit. It takes genderID
     * values, 1 or 2, or 3 when the server enables the extra option, and picking the blank first
     * row sets it back to 0.
     */
    int selectedgender = 0;
    /**
     * Server ID of the chosen time interval, sent as "timeInterval_ID". The submit check treats 0
     * as unchosen, so the value stays at 0 until a row is picked from the interval list.
     */
    int selectedInterval = 0;
    /**
     * Labels and IDs of the time intervals are parallel arrays of equal length filled in one loop.
     * A dropdown position indexes both, so row j shows HomeCareTimeInterval[j] and selects
     * HomeCareTimeInterval_ID[j]. Both stay null until the interval request succeeds.
     */
    private String[] HomeCareTimeInterval;
    private int[] HomeCareTimeInterval_ID;
    /**
     * Gender labels and codes are parallel in the same way, and index 0 is a blank entry with code
     * 0, so each index equals its code.
     */
    private String[] genderName;
    private int[] genderID;
    private EditText et_age;
    private AutoCompleteTextView et_gender;
    private AutoCompleteTextView et_time_interval;
    /**
     * Date and time are shown on buttons rather than typed; their text is written only by
     * onDateSelected and onTimeSet.
     */
    private Button et_date;
    private Button et_time;
    /**
     * Stays null until the date dialog reports a date. Submit requires a non-null value, and its
     * text is sent unchanged as "desiredDate".
     */
    private String Date_selected;
    /**
     * Optional. When no time was picked, the request sends an empty string for "desiredTime".
     */
    private String Time_selected;


    /**
     * Null until the map dialog reports a point. callHomeCareRequest replaces both with
     * AppConstants.UserLat and UserLong when either is null or exactly 0, and it writes the
     * replacement back into these fields.
     */
    private Double SelectedLat, SelectedLong;

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Android recreates fragments through this no-argument constructor after a configuration
     * change or process death, so it has to stay public and empty; extra state belongs in the
     * arguments bundle.
     */
    public HomeCare() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeCare.
     */
    // TODO: Rename and change types and number of parameters
    public static HomeCare newInstance(String param1, String param2) {
        // Values stored in the arguments bundle survive recreation, unlike constructor parameters;
        // onCreate reads them back into mParam1 and mParam2.
        HomeCare fragment = new HomeCare();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance, so the parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


        // LangId "1" selects English and "2" selects Arabic; any other value leaves the locale as
        // it is. setLanguage writes LangId back to the same value, so repeating this step in
        // onCreateView and defineView does not change it.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.home_care);
        // Applied again before inflation so that the layout's strings resolve in the selected
        // locale.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_care, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after inflation, so every findViewById in defineView finds its view in this layout.
        defineView(view);
    }

    private void defineView(View view) {

        et_full_name = view.findViewById(R.id.et_full_name);
        et_phone_number = view.findViewById(R.id.et_phone_number);
        et_sp_consideration = view.findViewById(R.id.et_sp_consideration);
        et_area = view.findViewById(R.id.et_area);
        et_block = view.findViewById(R.id.et_block);
        et_street = view.findViewById(R.id.et_street);
        et_avenue = view.findViewById(R.id.et_avenue);
        et_house = view.findViewById(R.id.et_house);
        et_more_info = view.findViewById(R.id.et_more_info);
        et_email = view.findViewById(R.id.et_email);
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }


        // Stored profile values are used only when the user is logged in. The name joins FirstName
        // and LastName with one space, so "Sara" and "Ali" give "Sara Ali". Guests start with
        // empty fields.
        boolean IsLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false);
        if (IsLoggedIn) {
            et_phone_number.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
            et_email.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            et_full_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName") + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
        }

        et_time_interval = view.findViewById(R.id.et_time_interval);
        // A null key listener stops typing, so the field's text can only come from a dropdown row.
        et_time_interval.setKeyListener(null);
        // Returning false leaves the touch unconsumed, so the click listener below still runs
        // after the keyboard is hidden.
        et_time_interval.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                MainActivity.hideKeyboard(requireActivity());
                return false;
            }

        });

        et_time_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeKeyboard(requireActivity());
                // With typing disabled the filter never opens the list, so the click opens the
                // full list explicitly.
                et_time_interval.showDropDown();
            }
        });
        // et_gender must be assigned before callGetGeneralSettings runs, because that request's
        // response handler attaches the gender adapter and listeners to it.
        et_gender = view.findViewById(R.id.et_gender);


        callGetGeneralSettings();

        et_age = view.findViewById(R.id.et_age);

        et_date = view.findViewById(R.id.et_date);
        et_time = view.findViewById(R.id.et_time);

        // TYPE_NULL asks for no soft keyboard when the date button takes focus.
        et_date.setInputType(InputType.TYPE_NULL);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_calender();
            }
        });


        // Closes a keyboard left open by another field; returning false lets the click go on to
        // open the calendar.
        et_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.closeKeyboard(requireActivity());
                return false;
            }
        });

        // The separate select-date button and the date field both open the same calendar dialog.
        view.findViewById(R.id.btn_select_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeKeyboard(requireActivity());
                call_calender();
            }
        });
        // Looks up the same view already held in et_time, so tapping the time button opens the
        // picker.
        view.findViewById(R.id.et_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.closeKeyboard(requireActivity());
                call_time();
            }
        });

        // The map dialog's result comes back in onAddressSelected, which stores the point and
        // fills the address fields.
        view.findViewById(R.id.button_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMap();
            }
        });


        // Checks run in two stages. First every required value must be present, then the phone
        // length is checked, and the booking is sent only when both stages pass.
        view.findViewById(R.id.btn_submit_homecare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These eight text fields, the gender, the time interval and the date decide
                // whether the form is submitted.
                // equalsIgnoreCase("") is only an emptiness test, so a field holding just spaces
                // counts as filled.
                if (!et_full_name.getText().toString().equalsIgnoreCase("")
                        && !et_phone_number.getText().toString().equalsIgnoreCase("")
                        && !et_area.getText().toString().equalsIgnoreCase("")
                        && !et_block.getText().toString().equalsIgnoreCase("")
                        && !et_street.getText().toString().equalsIgnoreCase("")
                        && !et_house.getText().toString().equalsIgnoreCase("")
                        && !et_email.getText().toString().equalsIgnoreCase("")
                        && !et_age.getText().toString().equalsIgnoreCase("")
                        && selectedgender != 0
                        && selectedInterval != 0
                        && Date_selected != null) {

                    // length() counts the characters of the field's text, not digits, and there is
                    // no upper bound. "1234567" (7) shows the digits message and sends nothing,
                    // while "12345678" goes on to the request.
                    if (et_phone_number.length() < 8) {
                        Snackbar snackbar = Snackbar.make(v, R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));

                        // The empty listener only gives the snackbar an "X" button; tapping an
                        // action dismisses a snackbar on its own.
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        snackbar.show();
                    } else {
                        callHomeCareRequest();
                    }
                } else {

                    // Each field is checked separately, so every missing field gets the required
                    // error at once. Filled fields get their error cleared, which removes marks
                    // left from an earlier attempt.
                    if (et_full_name.getText().toString().equalsIgnoreCase("")) {
                        et_full_name.setError(getString(R.string.required));
                    } else {
                        et_full_name.setError(null);
                    }
                    if (et_phone_number.getText().toString().equalsIgnoreCase("")) {
                        et_phone_number.setError(getString(R.string.required));
                    } else {
                        et_phone_number.setError(null);
                    }
                    if (et_area.getText().toString().equalsIgnoreCase("")) {
                        et_area.setError(getString(R.string.required));
                    } else {
                        et_area.setError(null);
                    }

                    if (et_block.getText().toString().equalsIgnoreCase("")) {
                        et_block.setError(getString(R.string.required));
                    } else {
                        et_block.setError(null);
                    }

                    if (et_street.getText().toString().equalsIgnoreCase("")) {
                        et_street.setError(getString(R.string.required));
                    } else {
                        et_street.setError(null);
                    }

                    if (et_house.getText().toString().equalsIgnoreCase("")) {
                        et_house.setError(getString(R.string.required));
                    } else {
                        et_house.setError(null);
                    }
                    if (et_email.getText().toString().equalsIgnoreCase("")) {
                        et_email.setError(getString(R.string.required));
                    } else {
                        et_email.setError(null);
                    }

                    if (et_age.getText().toString().equalsIgnoreCase("")) {
                        et_age.setError(getString(R.string.required));
                    } else {
                        et_age.setError(null);
                    }
                    // The dropdown fields show the error on the view, but validity comes from the
                    // stored codes, not from their text.
                    if (selectedgender == 0) {
                        et_gender.setError(getString(R.string.required));
                    } else {
                        et_gender.setError(null);
                    }

                    if (selectedInterval == 0) {
                        et_time_interval.setError(getString(R.string.required));
                    } else {
                        et_time_interval.setError(null);
                    }
                    // Tests the button's text, while the combined check above tests Date_selected;
                    // onDateSelected sets both from the same string.
                    if (et_date.getText().toString().equalsIgnoreCase("")) {
                        et_date.setError(getString(R.string.required));
                    } else {
                        et_date.setError(null);
                    }

                    Snackbar snackbar = Snackbar.make(v, R.string.please_enter_required_info, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));

                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    snackbar.show();
                }

            }
        });

        // Runs alongside callGetGeneralSettings. Both share one spin wheel, and either response can
        // close it.
        callGetHomeCareTimeInterval();


    }

    /**
     * Posting to a Handler moves the transaction to a later pass of the main loop instead of
     * running it inside the click. Any fragment already under the tag "ImageSliderTwo" is removed
     * in the same transaction. showDialogMap uses the same tag, so opening either dialog removes
     * the other if it is still attached. executePendingTransactions makes the dialog appear before
     * run() returns.
     */
    private void call_calender() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // getFragmentManager() on a fragment returns the manager that hosts it, so the
                // dialog is added beside this fragment, not inside it.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                // The dialog receives this fragment as its IchooseDate, so the picked date arrives
                // in onDateSelected.
                ChooseDateDialog dialogFragment = new ChooseDateDialog(HomeCare.this);
                dialogFragment.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();

            }
        });
    }

    /**
     * Uses the same deferred show-and-replace pattern as call_calender, but under its own tag
     * "timechooser", so it leaves the calendar and map dialogs alone.
     */
    private void call_time() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("timechooser");
                if (prev != null) {
                    ft.remove(prev);
                }

                ChooseDateDialog dateDialog = new ChooseDateDialog(HomeCare.this);
                final Calendar c = Calendar.getInstance();
                // true asks for 24-hour mode; the picked hour, minute and second come back in
                // onTimeSet.
                TimePickerDialog dialog = new TimePickerDialog().newInstance(HomeCare.this, true);
                dialog.show(ft, "timechooser");
                fm.executePendingTransactions();

            }
        });
    }

    /**
     * Fetches the general settings only to decide whether the gender list offers a third option;
     * the gender field gets its adapter and listeners only inside the success handler.
     */
    private void callGetGeneralSettings() {
        String URL = UrlClass.GetGeneralSettings;
        Log.d("GetGeneralSettings", URL);

        JSONObject jsonBody = new JSONObject();
        try {
            // put throws only for an invalid name or value. The exception is printed and the
            // request is still sent, with a body that may lack language_ID.
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This request never starts the spin wheel. Stopping it here also
                            // closes one opened by callGetHomeCareTimeInterval.
                            AppConstants.stopSpinWheel();
                            // The gender field stays editable and has no list until this response
                            // arrives. From here on typing is disabled and clicks open the full
                            // list, as for the time-interval field.
                            et_gender.setKeyListener(null);
                            et_gender.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint("ClickableViewAccessibility")
                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    MainActivity.closeKeyboard(requireActivity());
                                    return false;
                                }

                            });

                            et_gender.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.closeKeyboard(requireActivity());
                                    et_gender.showDropDown();
                                }
                            });


                            Log.e("GetGeneralSettings", response.toString());
                            // Searches the serialized JSON text instead of reading a field.
                            // JSONObject.toString writes no spaces, so {"ShowOthers":true}
                            // matches, while false or a missing key gives three entries. The match
                            // also succeeds if that key sits in any nested object.
                            if (response.toString().indexOf("\"ShowOthers\":true") != -1) {
                                // Four entries (blank, male, female and other) with codes 0 to 3,
                                // so each position equals its code.
                                genderID = new int[4];
                                genderName = new String[4];
                                genderName[0] = "";
                                genderID[0] = 0;
                                genderName[1] = getString(R.string.male);
                                genderID[1] = 1;
                                genderName[2] = getString(R.string.female);
                                genderID[2] = 2;
                                genderName[3] = getString(R.string.other);
                                genderID[3] = 3;
                            } else {
                                // Three entries with codes 0 to 2, without the extra option.
                                genderID = new int[3];
                                genderName = new String[3];
                                genderName[0] = "";
                                genderID[0] = 0;
                                genderName[1] = getString(R.string.male);
                                genderID[1] = 1;
                                genderName[2] = getString(R.string.female);
                                genderID[2] = 2;
                            }
                            ArrayAdapter adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, genderName) {

                                @Override
                                public boolean isEnabled(int position) {
                                    // Every row can be picked, including the blank first one;
                                    // picking it sets the code to 0, which submit rejects.
                                    return true;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View mView = super.getDropDownView(position, convertView, parent);
                                    TextView mTextView = (TextView) mView;
                                    if (position == 0) {
                                        // Set the hint text color gray
                                        mTextView.setTextColor(Color.GRAY);
                                    } else {
                                        mTextView.setTextColor(Color.BLACK);
                                    }
                                    return mView;
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            et_gender.setAdapter(adapter);
                            et_gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        final int position, long id) {
                                    // The tapped row indexes genderID directly; with this list,
                                    // row 2 sets selectedgender to 2 (female).
                                    selectedgender = genderID[position];
                                }
                            });


                        } catch (Exception e) {
                            // Any exception, such as getString on a detached fragment, is only
                            // logged. The gender list may then be left without an adapter, and
                            // submit keeps failing the gender check.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, including a server error status, shows the no-connection
                // message. The raw error body is logged when the response carried one.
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

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Headers are built when Volley sends the request, so the token is read from
                // preferences at send time rather than when the request object is created.
                String Token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With 2 retries and a backoff of 2.0, each failure adds twice the current timeout to it.
        // A timeout t gives attempts of t, 3t and 9t; for 10000 ms that would be 10 s, 30 s and 90
        // s.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut, 2, 2.0f));

        requestQueue.add(jsonObjectReq);
    }

    /**
     * Loads the visit time intervals from the server and builds the interval dropdown from them.
     */
    private void callGetHomeCareTimeInterval() {
        String URL = UrlClass.GetHomeCareTimeInterval;
        Log.d("GetHomeCareTimeInterval", URL);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opened before the request is queued; the success, error and exception paths below each
        // close it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetHomeCareTimeInterval", response.toString());

                            if (response != null) {


                                // Gson maps the whole reply into the model. Status code 1 builds
                                // the list; any other code shows the server's status message and
                                // leaves the interval field without an adapter, so no interval can
                                // be chosen.
                                GetHomeCareTimeIntervalItemsModel getHomeCareTimeIntervalItemsModel = new Gson().fromJson(String.valueOf(response), GetHomeCareTimeIntervalItemsModel.class);
                                if (getHomeCareTimeIntervalItemsModel.getStatusCode() == 1) {
                                    // Both arrays take the item count, and the loop copies the ID
                                    // and the label at the same index. For items (ID 4, label A)
                                    // and (ID 7, label B), tapping row 1 sets selectedInterval to
                                    // 7. An empty list gives zero-length arrays and an empty
                                    // dropdown.
                                    HomeCareTimeInterval_ID = new int[getHomeCareTimeIntervalItemsModel.getHomeCareTimeIntervalItems().size()];
                                    HomeCareTimeInterval = new String[getHomeCareTimeIntervalItemsModel.getHomeCareTimeIntervalItems().size()];
                                    for (int j = 0; j < getHomeCareTimeIntervalItemsModel.getHomeCareTimeIntervalItems().size(); j++) {

                                        HomeCareTimeInterval_ID[j] = getHomeCareTimeIntervalItemsModel.getHomeCareTimeIntervalItems().get(j).getHomeCareTimeIntervalID();
                                        HomeCareTimeInterval[j] = getHomeCareTimeIntervalItemsModel.getHomeCareTimeIntervalItems().get(j).getHomeCareTimeInterval();
                                    }


                                    final ArrayAdapter adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, HomeCareTimeInterval) {

                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }

                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View mView = super.getDropDownView(position, convertView, parent);
                                            TextView mTextView = (TextView) mView;
                                            // Unlike the gender list, this list has no blank first
                                            // entry, so position 0 is a real interval from the
                                            // server.
                                            if (position == 0) {

                                                mTextView.setTextColor(Color.GRAY);
                                            } else {
                                                mTextView.setTextColor(Color.BLACK);
                                            }
                                            return mView;
                                        }
                                    };
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // The adapter and item listener are attached only on success;
                                    // until then the interval field opens an empty list.
                                    et_time_interval.setAdapter(adapter);
                                    et_time_interval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                final int position, long id) {
                                            // Stores the server ID, not the position; the submit
                                            // check and "timeInterval_ID" both use this value.
                                            selectedInterval = HomeCareTimeInterval_ID[position];
                                        }
                                    });
                                } else {
                                    messagePopUp(getHomeCareTimeIntervalItemsModel.getStatusMessage());
                                }


                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // A parse failure ends here. It is only logged, and the user sees no
                            // popup.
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

            /**
             * Passing some request headers
             * */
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
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut, 2, 2.0f));

        requestQueue.add(jsonObjectReq);
    }

    /**
     * Builds the booking body from the current field values and posts it; the success handler
     * moves on to the thanks screen.
     */
    private void callHomeCareRequest() {
        String URL = UrlClass.HomeCareRequest;
        Log.d("HomeCareRequest", URL);
        // Read at submit time, so logging in or out after the form was filled still changes which
        // body is built.
        boolean IsLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);

        JSONObject jsonBody = new JSONObject();
        try {

            // A pair such as (29.3, 0.0) counts as unset because one value is 0. In that case both
            // coordinates are replaced by the stored user location together, never just one of
            // them.
            if (SelectedLat == null || SelectedLong == null) {
                SelectedLat = AppConstants.UserLat;
                SelectedLong = AppConstants.UserLong;
            } else {
                if (SelectedLat == 0 || SelectedLong == 0) {
                    SelectedLat = AppConstants.UserLat;
                    SelectedLong = AppConstants.UserLong;
                }
            }

            // Logged-in users add "patnr" from the stored PatientID, which defaults to 0. The
            // remaining keys match the guest branch one for one.
            if (IsLoggedIn) {
                jsonBody.put("patnr", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jsonBody.put("name", et_full_name.getText().toString());
                jsonBody.put("mobileNumber", et_phone_number.getText().toString());
                jsonBody.put("email", et_email.getText().toString());
                jsonBody.put("desiredDate", Date_selected);
                jsonBody.put("desiredTime", Time_selected != null ? Time_selected : "");
                // The chosen codes go out as numbers, while age and all address parts go out as
                // the raw typed text, without trimming.
                jsonBody.put("timeInterval_ID", selectedInterval);
                jsonBody.put("area", et_area.getText().toString());
                jsonBody.put("block", et_block.getText().toString());
                jsonBody.put("street", et_street.getText().toString());
                jsonBody.put("avenue", et_avenue.getText().toString());
                jsonBody.put("building_House", et_house.getText().toString());
                jsonBody.put("additional_Directions", et_more_info.getText().toString());
                jsonBody.put("specialConsiderations", et_sp_consideration.getText().toString());
                jsonBody.put("latitude", SelectedLat);
                jsonBody.put("longitude", SelectedLong);
                jsonBody.put("gender", selectedgender);
                jsonBody.put("age", et_age.getText().toString());
                jsonBody.put("language_ID", AppConstants.LangId);

            } else {
                jsonBody.put("name", et_full_name.getText().toString());
                jsonBody.put("mobileNumber", et_phone_number.getText().toString());
                jsonBody.put("email", et_email.getText().toString());
                jsonBody.put("desiredDate", Date_selected);
                jsonBody.put("desiredTime", Time_selected != null ? Time_selected : "");
                jsonBody.put("timeInterval_ID", selectedInterval);
                jsonBody.put("area", et_area.getText().toString());
                jsonBody.put("block", et_block.getText().toString());
                jsonBody.put("street", et_street.getText().toString());
                jsonBody.put("avenue", et_avenue.getText().toString());
                jsonBody.put("building_House", et_house.getText().toString());
                jsonBody.put("additional_Directions", et_more_info.getText().toString());
                jsonBody.put("specialConsiderations", et_sp_consideration.getText().toString());
                jsonBody.put("latitude", SelectedLat);
                jsonBody.put("longitude", SelectedLong);
                jsonBody.put("gender", selectedgender);
                jsonBody.put("age", et_age.getText().toString());
                jsonBody.put("language_ID", AppConstants.LangId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Started only after the body is built; each handler below stops it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_HomeCareRequest", response.toString());
                            // Status_Code 1 counts as success. getInt throws when the key is
                            // missing, and the catch below then only logs, so the user sees no
                            // message.
                            if (response.getInt("Status_Code") == 1) {

                                // The thanks screen starts on top of the current activity. Nothing
                                // in this handler closes the fragment or clears the form.
                                Intent in = new Intent(getActivity(), Thanks_Screen.class);
                                in.putExtra("Home_Care", "2");
                                startActivity(in);

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(response.getString("Status_Message"));
                            }

                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed booking shows the no-connection message. Pressing submit again builds
                // and posts a new request from the current fields.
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

            /**
             * Passing some request headers
             * */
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
        // A POST that times out is not sent again under this policy, so the server receives the
        // booking at most once per submit.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut, 0, 2.0f));

        requestQueue.add(jsonObjectReq);
    }

    /**
     * Uses the same deferred pattern as call_calender and the same "ImageSliderTwo" tag, so an
     * open calendar dialog is removed when the map opens, and the reverse.
     */
    private void showDialogMap() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                // The dialog holds this fragment as its AddressSelected and reports the chosen
                // point through onAddressSelected.
                MapLocatorDialog dialogFragment = new MapLocatorDialog(HomeCare.this);
                dialogFragment.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();

            }
        });
    }

    /**
     * The first argument is the longitude and the second the latitude, which is the reverse of
     * callReverseGeocode's order.
     */
    @Override
    public void onAddressSelected(Double logn, Double lat) {
        // The point is stored before geocoding starts, so the booking uses it even if the address
        // lookup fails.
        SelectedLat = lat;
        SelectedLong = logn;
        callReverseGeocode(lat, logn);
    }

    /**
     * Looks up the street address of a point as GeoJSON through the public OpenStreetMap Nominatim
     * reverse-geocoding endpoint, in Arabic or English, and copies parts of it into the address
     * fields.
     */
    private void callReverseGeocode(Double lat, Double logn) {
        String URL;

        // The language comes from the preference that setLanguage stores, not from
        // AppConstants.LangId. Any value other than "ar", compared ignoring case, selects English.
        if (SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            Log.e("ScorpLang", "AR");
            // The coordinates are joined into the query as Double text, so lat 29.37 and lon 47.98
            // give lat=29.37&lon=47.98.
            URL = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lat + "&lon=" + logn + "&accept-language=ar";
        } else {
            Log.e("ScorpLang", "EN");
            URL = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lat + "&lon=" + logn + "&accept-language=en";
        }
        Log.d("UrlClass.LOGIN", URL);

        AppConstants.startSpinwheel(requireContext(), false, true);
        @SuppressLint("SetTextI18n") JsonObjectRequest jsonObjectReq = new JsonObjectRequest
                (Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();

                            if (response != null) {
                                Log.e("em_response", response.toString());
                                GetAddressModel getAddressModel = new Gson().fromJson(String.valueOf(response), GetAddressModel.class);

                                // Only the first feature is read: suburb goes to area,
                                // neighbourhood to block, road to street and amenity to avenue. An
                                // empty feature list throws in get(0), which the catch below only
                                // logs, and the fields stay unchanged.
                                if (getAddressModel.getFeatures() != null) {
                                    et_area.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getSuburb());
                                    et_block.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getNeighbourhood());
                                    et_street.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getRoad());
                                    et_avenue.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getAmenity());
                                } else {
                                    // A reply with no features at all gets the invalid-data popup
                                    // instead.
                                    messagePopUp(getString(R.string.err_input_data));
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.server_error));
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

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // These headers carry no Authorization entry, so the bearer token is not sent to
                // this outside host.
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectReq);
    }

    /**
     * The dialog can be closed only with its OK button. requireContext throws if the fragment is
     * no longer attached, for example when a response arrives after the user has left the screen;
     * the catch swallows that, so no dialog appears.
     */
    private void messagePopUp(String newTxt) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setMessage(newTxt)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> {
                        dialog.dismiss();
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(String date) {
        // Stored exactly as the dialog formats it. This one string feeds both the submit check and
        // the "desiredDate" value.
        Date_selected = date;

        et_date.setText(date);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
        // The parts are joined without zero padding, so 9, 5 and 0 give "9:5:0", not "09:05:00";
        // the same text is shown and sent.
        Time_selected = hour + ":" + minute + ":" + second;

        et_time.setText(Time_selected);
    }

    // Applies the selected locale to the resources and stores the choice
    @SuppressLint({"ApplySharedPref", "RtlHardcoded"})
    private void setLanguage(String lang) {
        // Only "en", ignoring case, selects English; any other value selects Arabic. The empty
        // catch swallows failures such as getResources on a detached fragment, which may leave the
        // change half applied.
        try {
            SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources res1 = getResources();
                DisplayMetrics dm = res1.getDisplayMetrics();
                Configuration conf = res1.getConfiguration();
                conf.locale = locale;
                // updateConfiguration changes the shared Resources in place, so strings loaded
                // after this call use the new locale, while views already inflated keep their
                // text.
                res1.updateConfiguration(conf, dm);

                // Passes the new configuration to this fragment's own onConfigurationChanged; the
                // activity is not recreated.
                onConfigurationChanged(conf);
                // "langio" in the private "Lang" file is a separate copy of the choice, apart from
                // the one stored through SharedPrefsUtils below.
                editor.putString("langio", "en");
                // Keeps LangId in step with the locale, so "en" pairs with "1" and "ar" with "2"
                // in later request bodies.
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
            // apply() writes to disk in the background, but the new value is visible at once to
            // readers of the same preferences.
            editor.apply();
            // The key is AppConstants.LANGUAGE_CONSTANT, which was just set to "en" or "ar", so
            // the stored pair is code→code. callReverseGeocode relies on this pairing.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception ignored) {
        }
    }




}
