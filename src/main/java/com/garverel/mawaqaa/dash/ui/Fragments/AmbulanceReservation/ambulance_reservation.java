/*
 * Collects an ambulance reservation form and posts it as JSON to the app's backend through the
 * shared Volley request queue. Once the view exists, defineView binds every widget and prefills
 * name, phone and email for a logged-in user. It also fires a settings request whose answer builds
 * the gender dropdown. The calendar, time picker and map dialogs report back through the listener
 * interfaces this fragment implements, filling Date_selected, Time_selected and the selected
 * coordinates; a map point also starts a reverse geocode that fills the area, block, street and
 * avenue fields. Submit responds only while the terms checkbox is ticked and sends the request
 * only after the required fields pass validation, and a status code of 1 moves to the thanks
 * screen.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.AmbulanceReservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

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
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.GetAddressModel;
import com.garverel.mawaqaa.dash.ui.Activities.TermsAc;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Serves as its own callback for the date picker, the time picker, the IchooseDate date dialog and
 * the map's AddressSelected, so every picked value is written into this instance's fields.
 */
public class ambulance_reservation extends Fragment implements IchooseDate, AddressSelected, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Parallel arrays rebuilt on each settings response, and the dropdown position indexes both:
     * genderName[i] is the shown label and genderID[i] becomes selectedgender.
     */
    private String[] genderName;
    private int[] genderID;

    private String mParam1;
    private String mParam2;
    private EditText et_full_name, et_phone_number,et_sp_consideration, et_area, et_block, et_street, et_avenue, et_house, et_more_info, et_email, et_age;
    private AutoCompleteTextView et_time_interval, et_gender;
    private Button et_date, et_time, btn_submit_homecare;
    private CheckBox checkbox_terms_and_condition;
    private TextView terms_condition_text;
    /**
     * Set to the current clock time each time the time picker opens, and used as its lower bound
     * when the chosen date is today.
     */
    int mHour;
    int mMinute;

    int mSecond;
    /**
     * Zero means no gender chosen yet; the blank first dropdown row also maps to 0, and the submit
     * check rejects it.
     */
    int selectedgender = 0;
    int selectedInterval = 0;
    /**
     * 0.0 stands for "no map point picked"; callAmbulanceRequest relies on that.
     */
    private Double SelectedLat = 0.0, SelectedLong = 0.0;
    /**
     * Empty until a value is picked; onDateSet writes zero-padded year-month-day text and
     * onTimeSet writes hour:minute:second, and both are sent unchanged in the request body.
     */
    private String Date_selected="";
    private String Time_selected="";



    public ambulance_reservation() {
        // Required empty public constructor
    }

    /**
     * Arguments stored with setArguments are kept by the framework and handed back when it
     * recreates the fragment, which is why onCreate reads them from getArguments instead of
     * constructor parameters.
     */
    public static ambulance_reservation newInstance(String param1, String param2) {
        ambulance_reservation fragment = new ambulance_reservation();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.ambualnce));
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_ambulance_reservation, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits until the view exists, because defineView looks up every widget inside it.
        defineView(view);
    }

    // Define View
    private void defineView(View view) {
        et_full_name = view.findViewById(R.id.et_full_name);
        et_phone_number = view.findViewById(R.id.et_phone_number);
        et_sp_consideration = view.findViewById(R.id.et_sp_consideration);
        et_area = view.findViewById(R.id.et_iarea);
        et_block = view.findViewById(R.id.et_iblock);
        et_street = view.findViewById(R.id.et_istreet);
        et_avenue = view.findViewById(R.id.et_iavenue);
        et_house = view.findViewById(R.id.et_ihouse);
        et_more_info = view.findViewById(R.id.et_imore_info);
        et_email = view.findViewById(R.id.et_email);
        btn_submit_homecare = view.findViewById(R.id.btn_submit_homecare);
        // Starts unclickable and tinted grey; only the terms checkbox listener turns it back on.
        btn_submit_homecare.setClickable(false);
        btn_submit_homecare.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        // The prefill runs only for a logged-in user, and the full name is FirstName and LastName
        // joined by a single space.
        if (SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false)) {
            et_phone_number.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
            et_email.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            et_full_name.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName") + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
        }
        et_time_interval = view.findViewById(R.id.et_time_interval);


        // Removing the key listener stops typed input, so this field acts only as a dropdown
        // picker.
        et_time_interval.setKeyListener(null);
        // Returning false lets the touch carry on to the normal click handling once the keyboard
        // is hidden.
        et_time_interval.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.hideKeyboard(requireActivity());
                return false;
            }
        });
        et_gender = view.findViewById(R.id.et_gender);

        // Opens the suggestion list on a plain click instead of waiting for typed text to filter
        // it.
        et_time_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_time_interval.showDropDown();
                closeKeyboard(requireActivity());

            }
        });

        et_age = view.findViewById(R.id.et_age);
        et_date = view.findViewById(R.id.et_date);
        et_time = view.findViewById(R.id.et_time);
        et_date.setKeyListener(null);


        // Both the date button and the separate date icon below open the same calendar.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_calender();
            }
        });


        // Returns false so the click listener above still runs after the keyboard is closed.
        et_date.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });

        // The icon has no touch listener, so it closes the keyboard itself before opening the
        // calendar.
        view.findViewById(R.id.btn_select_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(requireActivity());
                call_calender();
            }
        });

        // call_time shows the picker on a later turn of the main thread, after the keyboard has
        // been asked to close.
        view.findViewById(R.id.et_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(requireActivity());
                call_time();
            }
        });


        // Started once per view creation; the gender field gets no adapter or click handling until
        // this response arrives.
        callGetGeneralSettings();

        view.findViewById(R.id.imageView11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMap();
            }
        });


        // This empty listener is replaced by the one set further down, since a view holds only one
        // click listener.
        view.findViewById(R.id.terms_condition_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        checkbox_terms_and_condition = view.findViewById(R.id.checkbox_terms_and_condition);
        // Unticked before the listener is attached, so no change callback runs here; the disabled
        // look comes from the setup above.
        checkbox_terms_and_condition.setChecked(false);
        checkbox_terms_and_condition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null tint list brings back the button's default background, while the grey
                // tint marks it as disabled.
                if (isChecked) {
                    btn_submit_homecare.setClickable(true);
                    btn_submit_homecare.setBackgroundTintList(null);
                } else {
                    btn_submit_homecare.setClickable(false);
                    btn_submit_homecare.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                }
            }
        });


        terms_condition_text = view.findViewById(R.id.terms_condition_text);
        // Opens the terms screen as its own activity and passes a screen_number extra for TermsAc
        // to read.
        terms_condition_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsAc.class);
                intent.putExtra("screen_number", 40);
                startActivity(intent);
            }
        });

        // setOnClickListener makes a view clickable again, which is why the clickable state is
        // reapplied from the checkbox after this listener is set.
        view.findViewById(R.id.btn_submit_homecare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These eight text fields, the gender, the date and the time gate the request.
                // Once all are filled and the phone passes the length check, it is sent.
                if (!et_full_name.getText().toString().equalsIgnoreCase("")
                        && !et_phone_number.getText().toString().equalsIgnoreCase("")
                        && !et_area.getText().toString().equalsIgnoreCase("")
                        && !et_block.getText().toString().equalsIgnoreCase("")
                        && !et_street.getText().toString().equalsIgnoreCase("")
                        && !et_house.getText().toString().equalsIgnoreCase("")
                        && !et_email.getText().toString().equalsIgnoreCase("")
                        && !et_age.getText().toString().equalsIgnoreCase("")
                        && selectedgender != 0
                        && !Date_selected.equalsIgnoreCase("")
                        && !Time_selected.equalsIgnoreCase("")
                ) {

                    // TextView.length counts the characters entered, so a seven-character number
                    // such as 1234567 is stopped here while eight characters go through.
                    if (et_phone_number.length() < 8) {

                        Snackbar snackbar = Snackbar.make(v, R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        // The handler does nothing; tapping X only dismisses the snackbar, which
                        // Snackbar does after any action click.
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.show();
                    } else {

                        callAmbulanceRequest();
                    }

                } else {

                    // Each check either flags an empty field or clears an earlier error, so a
                    // field fixed since the last attempt stops showing its message.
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


                    if (selectedgender == 0) {
                        et_gender.setError(getString(R.string.required));
                    } else {
                        et_gender.setError(null);
                    }


                    if (Time_selected.equalsIgnoreCase("")) {
                        et_time.setError(getString(R.string.required));
                    } else {
                        et_time.setError(null);
                    }

                    // The date is checked here through the button's text, which onDateSet and
                    // onDateSelected keep in step with Date_selected.
                    if (et_date.getText().toString().equalsIgnoreCase("")) {
                        et_date.setError(getString(R.string.required));
                    } else {
                        et_date.setError(null);
                    }


                    // Shown once after all fields are marked, whatever the number of missing ones.
                    Snackbar snackbar = Snackbar.make(v, R.string.please_enter_required_info, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    snackbar.show();

                }

            }
        });
        // Reapplies the checkbox state because setting the click listener just above made the
        // button clickable again.
        btn_submit_homecare.setClickable(checkbox_terms_and_condition.isChecked());
    }

    /**
     * Builds the reservation body from the form fields and posts it once with the saved API token;
     * the spinner runs from the send until a response or an error arrives.
     */
    private void callAmbulanceRequest() {
        String url = UrlClass.AmbulanceRequest;
        Log.d("UrlClass.RoomRequest", url);
        JSONObject jObject = new JSONObject();
        boolean IsLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);

        try {

            // The device token saved in preferences is sent as device_ID.
            String Token = SharedPrefsUtils.getStringPreference(requireContext(),AppConstants.deviceToken_KEY);
            // The fallback overwrites the fields, so later submits keep the stored user location
            // until a map point replaces it.
            if (SelectedLat == 0.0 || SelectedLong == 0.0) {
                SelectedLat = AppConstants.UserLat;
                SelectedLong = AppConstants.UserLong;
            }
            // The two bodies differ only in patnr, which is added just for a logged-in user.
            if (IsLoggedIn) {
                // The saved PatientID preference, read with a default of 0 when none is stored.
                jObject.put("patnr", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jObject.put("name", et_full_name.getText().toString());
                jObject.put("mobileNumber", et_phone_number.getText().toString());
                jObject.put("email", et_email.getText().toString());
                jObject.put("desiredDate", Date_selected);
                jObject.put("desiredTime", Time_selected);
                jObject.put("gender", selectedgender);
                jObject.put("age", et_age.getText().toString());
                jObject.put("specialConsiderations", et_sp_consideration.getText().toString());
                jObject.put("area", et_area.getText().toString());
                jObject.put("block", et_block.getText().toString());
                jObject.put("street", et_street.getText().toString());
                jObject.put("avenue", et_avenue.getText().toString());
                jObject.put("building_House", et_house.getText().toString());
                jObject.put("additional_Directions", et_more_info.getText().toString());
                // The same language ID that callGetGeneralSettings sends.
                jObject.put("language_ID", AppConstants.LangId);
                // Either the picked map point or the user location from the fallback above.
                jObject.put("latitude", SelectedLat);
                jObject.put("longitude", SelectedLong);
                jObject.put("device_ID", Token);


            } else {
                jObject.put("name", et_full_name.getText().toString());
                jObject.put("mobileNumber", et_phone_number.getText().toString());
                jObject.put("email", et_email.getText().toString());
                jObject.put("desiredDate",Date_selected);
                jObject.put("desiredTime", Time_selected);
                jObject.put("gender", selectedgender);
                jObject.put("age", et_age.getText().toString());
                jObject.put("specialConsiderations", et_sp_consideration.getText().toString());
                jObject.put("area", et_area.getText().toString());
                jObject.put("block", et_block.getText().toString());
                jObject.put("street", et_street.getText().toString());
                jObject.put("avenue", et_avenue.getText().toString());
                jObject.put("building_House", et_house.getText().toString());
                jObject.put("additional_Directions", et_more_info.getText().toString());
                jObject.put("language_ID", AppConstants.LangId);
                jObject.put("latitude", SelectedLat);
                jObject.put("longitude", SelectedLong);
                jObject.put("device_ID", Token);
            }

            Log.e("mambulance", jObject.toString());
        } catch (JSONException e) {
            // If a put fails, the exception is only printed and the request still goes out with
            // the fields added before it.
            e.printStackTrace();
        }
        // Started after the body is built; each listener below stops it.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            if (response != null) {

                                // A response without Status_Code only stops the spinner; a code of
                                // 1 moves to the thanks screen, and any other code shows the
                                // server's Status_Message.
                                if (response.has("Status_Code")) {
                                    if (response.getInt("Status_Code") == 1) {
                                        // requireView throws if the view is gone when the response
                                        // arrives; the catch below then logs the exception and
                                        // stops the spinner.
                                        NavController navController = Navigation.findNavController(requireView());
                                        navController.navigate(R.id.action_ambulance_reservation_to_thanks_Screen);
                                    } else {
                                        // JSONObject.getString throws when Status_Message is
                                        // missing, so that case also lands in the catch below.
                                        messagePopUp(response.getString("Status_Message"));
                                    }
                                }


                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.server_error));
                            }
                        } catch (Exception e) {

                            // Handling failures are only logged, so the user sees no message for
                            // them.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Every Volley error, whether a timeout or a server error status, shows
                        // the same no-internet message; the raw body, when present, is only
                        // logged.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            // The error body bytes are decoded with the platform default charset
                            // for the log.
                            Log.d("jsonError", new String(response.data));
                        }
                    }
                }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read from preferences when Volley asks for headers, not when the
                // request object is built.
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the reservation is sent once, so a timed-out send is not repeated.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2.0F));

        requestQueue.add(jsObjRequest);
    }

    /**
     * Shows a non-cancelable dialog with one OK button; if the fragment is no longer attached,
     * requireContext throws and the exception is only printed.
     */
    private void messagePopUp(String message) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDateSelected(String date) {
        // Called by the IchooseDate dialog; the string is stored and shown as given, with no
        // reformatting.
        Date_selected=date;
        et_date.setText(date);
    }


    /**
     * Posting to a Handler pushes the picker setup to a later turn of the main thread's message
     * loop.
     */
    private void call_calender() {
        new Handler().post(new Runnable() {
            public void run() {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // An earlier dialog under the same tag is removed in this transaction before the
                // new one is shown with it; the map dialog uses the same tag, so opening one also
                // removes the other.
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }

// Create and show the dialog.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        ambulance_reservation.this,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                // The current moment is the minimum, so days before today cannot be picked.
                dpd.setMinDate(now);
                // Showing through the transaction adds the dialog and commits that transaction.
                dpd.show(ft, "ImageSliderTwo");
                // Execute the pending transactions so we don't try wo create another dialog over the existing one
                fm.executePendingTransactions();

            }
        });

    }

    /**
     * Asks the settings endpoint, in the current language, whether an Other gender option exists,
     * and builds the gender dropdown from the answer.
     */
    private void callGetGeneralSettings() {
        String url = UrlClass.GetGeneralSettings;
        Log.d("GetGeneralSettings", url);
        JSONObject jObject = new JSONObject();
        try {
            // If the put fails, the request is still sent with an empty body.
            jObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            // The gender field's handlers are installed only here, so until
                            // settings load it keeps its default key handling, and after an error
                            // it keeps it for good.
                            et_gender.setKeyListener(null);
                            et_gender.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    closeKeyboard(requireActivity());
                                    return false;
                                }
                            });
                            et_gender.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    et_gender.showDropDown();
                                    closeKeyboard(requireActivity());
                                }
                            });

                            Log.e("GetGeneralSettings", response.toString());
                            // Looks for the flag in the raw JSON text instead of parsing it;
                            // JSONObject.toString writes no spaces, so a true ShowOthers value
                            // anywhere in the response matches this text.
                            int charPosition = response.toString().indexOf("\"ShowOthers\":true");

                            // Without the flag the rows are blank, Male and Female with IDs 0, 1
                            // and 2; with it, Other is added as row 3 with ID 3.
                            if (charPosition == -1) {
                                genderID = new int[3];
                                genderName = new String[3];
                                genderName[0] = "";
                                genderID[0] = 0;
                                genderName[1] = getString(R.string.male);
                                genderID[1] = 1;
                                genderName[2] = getString(R.string.female);
                                genderID[2] = 2;
                            } else {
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
                            }

                            // isEnabled returns true for every row, so the blank row 0 can be
                            // picked and sets selectedgender back to 0.
                            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, genderName) {

                                @Override
                                public boolean isEnabled(int position) {
                                    return true;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    // When the adapter is asked for a drop-down row, the empty
                                    // placeholder at row 0 is drawn grey and real options black.
                                    if (position == 0) {
                                        // Set the hint text color gray
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }
                            };

                            genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            et_gender.setAdapter(genderAdapter);
                            et_gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                                    // The position maps straight to genderID; picking row 2, for
                                    // example, sets selectedgender to 2.
                                    selectedgender = genderID[position];
                                }
                            });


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
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            Log.d("jsonError", new String(response.data));
                        }
                    }
                }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with multiplier 2.0: after each try Volley adds the current timeout times
        // the multiplier, so a base timeout T grows from T to 3T to 9T.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));

        requestQueue.add(jsObjRequest);
    }

    /**
     * Builds a time picker on a later main-loop turn, after removing any dialog tagged timechooser
     * from the transaction.
     */
    private void call_time() {
        new Handler().post(new Runnable() {
            public void run() {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("timechooser");
                if (prev != null) {
                    ft.remove(prev);
                }

                ChooseDateDialog newFragment = new ChooseDateDialog(ambulance_reservation.this);

                final Calendar c = Calendar.getInstance();
                // The current hour, minute and second, read once when the picker is built.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSecond = c.get(Calendar.SECOND);

// Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog();
                // The second argument true puts the picker in 24-hour mode, so hourOfDay arrives
                // as 0 to 23.
                tpd = TimePickerDialog.newInstance(ambulance_reservation.this, true);

                // When the chosen date is today, or no date is chosen yet, times earlier than the
                // current clock time, down to the second, are disabled.
                String today = String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                // Date_selected has the same zero-padded year-month-day shape as today, so a date
                // picked for the current day compares equal and the time limit applies.
                if (Date_selected.equals("") || Date_selected.equals(today)) {
                    tpd.setMinTime(mHour, mMinute, mSecond);
                }

                // Shown straight through the fragment manager under the timechooser tag.
                tpd.show(fm, "timechooser");
            }
        });

    }


    /**
     * Opens the map dialog and passes it this fragment, which implements AddressSelected, so a
     * picked point arrives in onAddressSelected.
     */
    private void showDialogMap() {
        new Handler().post(new Runnable() {
            public void run() {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }


                // Create and show the dialog.

                MapLocatorDialog newFragment = new MapLocatorDialog(ambulance_reservation.this);

                newFragment.show(ft, "ImageSliderTwo");

                // Execute the pending transactions so we don't try wo create another dialog over the existing one
                fm.executePendingTransactions();

            }
        });

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The parts are not zero-padded: hour 9, minute 5 and second 0 give 9:5:0.
        String time = ""+hourOfDay + ":" + minute + ":" + second;
        Time_selected=time;
        et_time.setText(time);
    }

    @Override
    public void onAddressSelected(Double longi, Double lati) {
        // The callback receives longitude first; the values are stored under their own names and
        // passed to callReverseGeocode latitude first.
        SelectedLat = lati;
        SelectedLong = longi;
        callReverseGeocode(lati, longi);

        Log.e("mchoosedlatlong", "" + longi + lati);
    }


    /**
     * Looks up a street address for the point through the public Nominatim reverse endpoint and
     * copies parts of it into the address fields, leaving house and extra directions to the user.
     */
    private void callReverseGeocode(Double lati, Double longi) {

        String geocodeUrl;
        // Arabic results are requested only when the saved language equals ar, ignoring case; any
        // other value asks for English.
        if (SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            Log.e("ScorpLang", "AR");
            geocodeUrl = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lati + "&lon=" + longi + "&accept-language=ar";
        } else {
            Log.e("ScorpLang", "EN");
            geocodeUrl = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lati + "&lon=" + longi + "&accept-language=en";
        }
        Log.d("UrlClass.LOGIN", geocodeUrl);
        // Started before the lookup; each path in the listeners below stops it.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, geocodeUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            if (response != null) {

                                Log.e("em_response", response.toString());

                                Gson gson = new Gson();
                                // Gson maps the GeoJSON text into GetAddressModel, and only the
                                // first feature's address is used.
                                GetAddressModel addressModel = gson.fromJson(String.valueOf(response), GetAddressModel.class);

                                if (addressModel.getFeatures() != null) {
                                    // The suburb goes to area, neighbourhood to block, road to
                                    // street and amenity to avenue; an empty feature list makes
                                    // get(0) throw, and the catch below handles it.
                                    et_area.setText(addressModel.getFeatures().get(0).getProperties().getAddress().getSuburb());
                                    et_block.setText(addressModel.getFeatures().get(0).getProperties().getAddress().getNeighbourhood());
                                    et_street.setText(addressModel.getFeatures().get(0).getProperties().getAddress().getRoad());
                                    et_avenue.setText(addressModel.getFeatures().get(0).getProperties().getAddress().getAmenity());

                                } else {
                                    // A null features list means the response carried no result
                                    // the model could map.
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
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            Log.d("jsonError", new String(response.data));
                        }
                    }
                }) {
            // The geocoding service is third-party, so the app's API token is not sent to it
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content-type", "application/json");

                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same backoff as the settings call, two retries with the timeout growing from T to 3T to
        // 9T.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));

        requestQueue.add(jsObjRequest);
    }


    /**
     * Hides the soft keyboard for whichever view has focus, and does nothing when no view has
     * focus.
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so it is shifted before formatting.
        monthOfYear = monthOfYear + 1;
        // Month and day are padded to two digits so the result matches the today string built in
        // call_time; month index 2 and day 5, for example, become 03 and 05.
        String monthOfYearStr =(monthOfYear<10)?"0"+monthOfYear:String.valueOf(monthOfYear);
        String dayOfMonthStr =(dayOfMonth<10)?"0"+dayOfMonth:String.valueOf(dayOfMonth);

        // Joined with hyphens in year-month-day order; this exact text is sent as desiredDate.
        String date = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
        Date_selected=date;
        et_date.setText(date);
    }
}
