/*
 * Loads a form definition from the server for the form_ID passed in the fragment arguments, maps
 * it onto a fixed set of 21 pre-built rows, and posts the user's answers back. onViewCreated reads
 * the arguments, definview binds the row views into parallel arrays indexed by item position and
 * installs the submit handler, and callGetFormDetails then fetches the items, stores them in
 * itemlist and sets up row i by item i's key type. Date, time and map pickers are opened from
 * touch listeners that record the row in pressedId, and their callbacks into this fragment write
 * the result into that row. On submit, the handler walks itemlist and the rows together to build a
 * JSON answers array and checks required fields, the location pick and the email. callSubmit then
 * posts the answers and navigates to the thanks screen.
 */
package com.garverel.mawaqaa.dash;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.garverel.mawaqaa.dash.models.GetAddressModel;
import com.garverel.mawaqaa.dash.models.GetFormDetailsModel;
import com.garverel.mawaqaa.dash.models.Item;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four callback interfaces through which picker and map dialogs report back. Each
 * callback writes into the row at pressedId, so only one picker result can be routed at a time.
 */
public class FormBuilder extends Fragment implements IchooseDate, AddressSelected, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * These argument keys are used only by newInstance and onCreate. The form itself is set up
     * from the foromID, formDesc, title and titleForm arguments read in onViewCreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Outer container of each of the 21 rows. callGetFormDetails makes index i visible for each
     * server item i, so rows past the item count keep whatever visibility the layout gives them.
     */
    ConstraintLayout[] constraintLayoutArray;
    /**
     * Items from the last successful details response, in server order; item i describes row i of
     * every view array. It stays null until that response arrives, and until then the submit
     * handler takes its email-only branch.
     */
    private List<Item> itemlist;
    /**
     * Per-row container for the location picker, made visible only for items with key type 5.
     */
    ConstraintLayout[] constraintLocationLayoutArray;
    /**
     * Answer fields for the 21 rows. The submit loop stops at whichever of itemlist.size() and
     * this length is smaller, so at most 21 answers are collected.
     */
    AutoCompleteTextView[] editTextArray;
    /**
     * Row index of the last field whose picker or dropdown was used, starting at 0. onDateSet,
     * onTimeSet, onDateSelected and the reverse-geocode response all write into
     * editTextArray[pressedId], so it must be set before the dialog reports back.
     */
    private int pressedId = 0;
    private int[] KeyID;
    private String[] KeyName;
    /**
     * Last date picked, in year-MM-dd form as built by onDateSet.
     */
    private String SelectedDate = "";
    ImageView[] imageView1;
    /**
     * Parsed from the foromID argument and sent as form_ID in both the details fetch and the
     * submission. It stays 0 when the fragment has no arguments.
     */
    private int form_ID = 0;
    /**
     * Text shown in tv_description, taken from the formDesc argument.
     */
    private String form_Desc = "";
    /**
     * Replaced by the service name from the details response, and shown as the page title only
     * when title is null.
     */
    private String titleForm = "";
    private String title = "";
    /**
     * "0.0,0.0" marks that no map location has been picked yet. onAddressSelected replaces it with
     * "longitude,latitude", and the submit check compares against this exact text.
     */
    private String STRLONGLAt = "0.0,0.0";
    /**
     * Email field. It is prefilled from the stored Email preference for logged-in users, checked
     * by isEmailValid on submit and sent as patient_Email.
     */
    AutoCompleteTextView et0;
    /**
     * Tappable location label for each row. For key type 5 its text is the item placeholder, and
     * its completion hint holds the item's required flag as text, which the submit handler
     * compares with "true".
     */
    AutoCompleteTextView[] LocationButtons;
    /**
     * Per-row text that receives the picked place name. The submit handler appends this text,
     * after a space, to every answer that is not from a dropdown.
     */
    AutoCompleteTextView[] locationHintLabelTextArray;
    /**
     * Time as hour:minute:second without zero padding, so 9, 5 and 0 give "9:5:0".
     */
    private String Time_selected;
    private Button btn;
    /**
     * Comma-joined suburb, neighbourhood, road and amenity followed by the display name, built
     * from the reverse-geocode response.
     */
    private String SelectedAddress;
    TextView tv_description;

    private String mParam1;
    private String mParam2;

    public FormBuilder() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under param1 and param2 for onCreate. Callers must also put foromID
     * into the arguments as an integer string, because Integer.parseInt in onViewCreated throws
     * NumberFormatException on a missing or non-numeric value.
     */
    public static FormBuilder newInstance(String param1, String param2) {
        FormBuilder fragment = new FormBuilder();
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
        // Hides the delete-notification button through MainActivity's static field, so the host
        // activity must have set that field before this fragment is created.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_form_builder, container, false);
    }

    /**
     * Reads the form arguments, then binds the views before starting the details fetch. The fetch
     * response indexes the arrays that definview fills, so the views must be bound first.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            form_ID = Integer.parseInt(getArguments().getString("foromID"));
            Log.e("mform_ID", String.valueOf(form_ID));
            form_Desc = getArguments().getString("formDesc");
            // When present, title overrides the server's service name as the page title; see
            // callGetFormDetails.
            title = getArguments().getString("title");
            titleForm = getArguments().getString("titleForm");
        }

        definview(view);
        callGetFormDetails();
    }

    /**
     * Binds five parallel arrays of 21 views each, where index i in every array belongs to the
     * same form row, and installs the submit handler. Rows get their input behaviour only later,
     * once callGetFormDetails knows each item's key type.
     */
    private void definview(@NonNull View view) {
        tv_description = view.findViewById(R.id.tv_description);
        tv_description.setText(form_Desc);
        et0 = view.findViewById(R.id.et0);
        editTextArray = new AutoCompleteTextView[]{
                view.findViewById(R.id.et1),
                view.findViewById(R.id.et2),
                view.findViewById(R.id.et3),
                view.findViewById(R.id.et4),
                view.findViewById(R.id.et5),
                view.findViewById(R.id.et6),
                view.findViewById(R.id.et7),
                view.findViewById(R.id.et8),
                view.findViewById(R.id.et9),
                view.findViewById(R.id.et10),
                view.findViewById(R.id.et11),
                view.findViewById(R.id.et12),
                view.findViewById(R.id.et13),
                view.findViewById(R.id.et14),
                view.findViewById(R.id.et15),
                view.findViewById(R.id.et16),
                view.findViewById(R.id.et17),
                view.findViewById(R.id.et18),
                view.findViewById(R.id.et19),
                view.findViewById(R.id.et20),
                view.findViewById(R.id.et21)
        };

            LocationButtons = new AutoCompleteTextView[]{
                view.findViewById(R.id.inneret1),
                view.findViewById(R.id.inneret2),
                view.findViewById(R.id.inneret3),
                view.findViewById(R.id.inneret4),
                view.findViewById(R.id.inneret5),
                view.findViewById(R.id.inneret6),
                view.findViewById(R.id.inneret7),
                view.findViewById(R.id.inneret8),
                view.findViewById(R.id.inneret9),
                view.findViewById(R.id.inneret10),
                view.findViewById(R.id.inneret11),
                view.findViewById(R.id.inneret12),
                view.findViewById(R.id.inneret13),
                view.findViewById(R.id.inneret14),
                view.findViewById(R.id.inneret15),
                view.findViewById(R.id.inneret16),
                view.findViewById(R.id.inneret17),
                view.findViewById(R.id.inneret18),
                view.findViewById(R.id.inneret19),
                view.findViewById(R.id.inneret20),
                view.findViewById(R.id.inneret21)
        };

        locationHintLabelTextArray = new AutoCompleteTextView[]{
                view.findViewById(R.id.lblLocationHint1),
                view.findViewById(R.id.lblLocationHint2),
                view.findViewById(R.id.lblLocationHint3),
                view.findViewById(R.id.lblLocationHint4),
                view.findViewById(R.id.lblLocationHint5),
                view.findViewById(R.id.lblLocationHint6),
                view.findViewById(R.id.lblLocationHint7),
                view.findViewById(R.id.lblLocationHint8),
                view.findViewById(R.id.lblLocationHint9),
                view.findViewById(R.id.lblLocationHint10),
                view.findViewById(R.id.lblLocationHint11),
                view.findViewById(R.id.lblLocationHint12),
                view.findViewById(R.id.lblLocationHint13),
                view.findViewById(R.id.lblLocationHint14),
                view.findViewById(R.id.lblLocationHint15),
                view.findViewById(R.id.lblLocationHint16),
                view.findViewById(R.id.lblLocationHint17),
                view.findViewById(R.id.lblLocationHint18),
                view.findViewById(R.id.lblLocationHint19),
                view.findViewById(R.id.lblLocationHint20),
                view.findViewById(R.id.lblLocationHint21)
        };

        constraintLayoutArray = new ConstraintLayout[]{
                view.findViewById(R.id.const1),
                view.findViewById(R.id.const2),
                view.findViewById(R.id.const3),
                view.findViewById(R.id.const4),
                view.findViewById(R.id.const5),
                view.findViewById(R.id.const6),
                view.findViewById(R.id.const7),
                view.findViewById(R.id.const8),
                view.findViewById(R.id.const9),
                view.findViewById(R.id.const10),
                view.findViewById(R.id.const11),
                view.findViewById(R.id.const12),
                view.findViewById(R.id.const13),
                view.findViewById(R.id.const14),
                view.findViewById(R.id.const15),
                view.findViewById(R.id.const16),
                view.findViewById(R.id.const17),
                view.findViewById(R.id.const18),
                view.findViewById(R.id.const19),
                view.findViewById(R.id.const20),
                view.findViewById(R.id.const21)
        };

        constraintLocationLayoutArray = new ConstraintLayout[]{
                view.findViewById(R.id.innerconst1),
                view.findViewById(R.id.innerconst2),
                view.findViewById(R.id.innerconst3),
                view.findViewById(R.id.innerconst4),
                view.findViewById(R.id.innerconst5),
                view.findViewById(R.id.innerconst6),
                view.findViewById(R.id.innerconst7),
                view.findViewById(R.id.innerconst8),
                view.findViewById(R.id.innerconst9),
                view.findViewById(R.id.innerconst10),
                view.findViewById(R.id.innerconst11),
                view.findViewById(R.id.innerconst12),
                view.findViewById(R.id.innerconst13),
                view.findViewById(R.id.innerconst14),
                view.findViewById(R.id.innerconst15),
                view.findViewById(R.id.innerconst16),
                view.findViewById(R.id.innerconst17),
                view.findViewById(R.id.innerconst18),
                view.findViewById(R.id.innerconst19),
                view.findViewById(R.id.innerconst20),
                view.findViewById(R.id.innerconst21)
        };

        // Only logged-in users get the email prefilled. Guests must type a valid one before the
        // submission goes through.
        if (SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false)) {
            et0.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
        }
        btn = view.findViewById(R.id.btn_Request_car);
        // Submit handler. With itemlist loaded, it checks each row against its item and builds the
        // answers, then stops at the first failed check in this order: missing location pick, bad
        // email, missing required fields. Without itemlist, only the email is checked and an empty
        // answers array is sent.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects one object per answered row, each with the keys formDetail_ID and
                // answer.
                JSONArray jsonArray = new JSONArray();
                if (itemlist != null) {
                    boolean click_location = true;
                    boolean fieldsok = true;
                    // Walks items and rows together up to the shorter of the two lengths, so a
                    // form with 25 items is checked only through row 21.
                    for (int i = 0; i < itemlist.size() && i < editTextArray.length; i++) {
                        String EditTextValue = editTextArray[i].getText().toString();
                        if (EditTextValue.equalsIgnoreCase("")) {
                            // Row 0 is treated as required whatever its item says, and its
                            // location label is flagged as well.
                            if (i == 0) {
                                LocationButtons[i].setError(getString(R.string.required));
                                editTextArray[i].setError(getString(R.string.required));
                                fieldsok = false;
                            } else {

                                // Other empty rows fail only when the item's required flag is set.
                                // Either way, an empty row adds nothing to jsonArray.
                                if (itemlist.get(i).getRequired()) {
                                    editTextArray[i].setError(getString(R.string.required));
                                    fieldsok = false;
                                }

                                // An empty location row counts as unpicked only when its label's
                                // completion hint reads "true". A null hint, left when the item
                                // had no placeholder, becomes "null" through String.valueOf and
                                // skips the check.
                                if (itemlist.get(i).getKeyType() == 5) {
                                    if ("true".equals(String.valueOf(LocationButtons[i].getCompletionHint()))) {
                                        // STRLONGLAt is a single value for the whole form, so a
                                        // location picked for any row satisfies this check for
                                        // every row. The break stops the scan, so later rows get
                                        // no error marks.
                                        if (STRLONGLAt == null || STRLONGLAt.equals("0.0,0.0")) {
                                            click_location = false;
                                            break;
                                        }

                                    }
                                }


                            }
                        } else {
                            // A non-empty value clears any earlier error and records the answer.
                            editTextArray[i].setError(null);
                            JSONObject jsonObject = new JSONObject();
                            // Dropdown rows send the option's ID, not its text. The field text is
                            // compared with each option's value: with options "A" (ID 7) and "B"
                            // (ID 8) and the text "B", the answer is "8". Text that matches no
                            // option adds no answer for that row.
                            if (itemlist.get(i).getKeyType() == 3) {
                                for (int j = 0; j < itemlist.get(i).getKeyValues().size(); j++) {
                                    try {
                                        if (itemlist.get(i).getKeyValues().get(j).getFormValueValue().equals(EditTextValue)) {
                                            jsonObject.put("formDetail_ID", itemlist.get(i).getFormDetailID());
                                            jsonObject.put("answer", String.valueOf(itemlist.get(i).getKeyValues().get(j).getFormValueID()));
                                            jsonArray.put(jsonObject);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // Every other type sends the field text, a space, then the
                                    // row's hint label text. For a location row, the
                                    // reverse-geocode step put the same display name in both
                                    // views, so the answer reads "Name Name" unless the field was
                                    // edited. A row whose label is empty ends with a trailing
                                    // space.
                                    String EditTextValueLabel = EditTextValue + " " + locationHintLabelTextArray[i].getText().toString();
                                    jsonObject.put("formDetail_ID", itemlist.get(i).getFormDetailID());
                                    jsonObject.put("answer", EditTextValueLabel);
                                    jsonArray.put(jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }


                    // A missing location pick stops here with a popup, before the email is
                    // checked.
                    if (!click_location) {
                        messagePopUp(getString(R.string.press_to_choose_your_location));
                        return;
                    }

                    if (!isEmailValid(et0.getText().toString()) && click_location) {
                        et0.setError(getString(R.string.valid_email));
                        return;
                    }


                    // Rows that failed a required check already show their error, so nothing is
                    // sent and no popup appears.
                    if (click_location && fieldsok) {
                        callSubmit(jsonArray);
                    }
                } else {
                    // itemlist is still null, for example when the details fetch failed or has not
                    // answered yet. In that case an empty answers array is posted if the email
                    // passes.
                    if (isEmailValid(et0.getText().toString())) {
                        callSubmit(jsonArray);
                    } else {
                        et0.setError(getString(R.string.valid_email));
                    }


                }


            }
        });


    }


    private static boolean isEmailValid(String email) {
        boolean isValid = false;
        if (email != null && email.length() > 5) {
            int indexOfAt = email.indexOf("@");
            int indexOfDot = email.lastIndexOf(".");
            if (indexOfAt > 0 && indexOfDot > indexOfAt && indexOfDot < email.length() - 1) {
                isValid = true;
            }
        }
        return isValid;
    }


    /**
     * Posts the answers together with form_ID, the email, the device token and the language.
     * Logged-in users add their stored PatientID and their first and last name; guests send
     * patient_ID 0 and no name. Any non-null response navigates to the thanks screen, and any
     * Volley error shows the no-connection popup.
     */
    private void callSubmit(JSONArray jsonArray) {
        final String url = UrlClass.SubmitForm;
        Log.d("SubmitForm_url", url);
        // The full name is built for every user but sent only on the logged-in branch.
        String fullname = SharedPrefsUtils.getStringPreference(getContext(), "FirstName") + " " + SharedPrefsUtils.getStringPreference(getContext(), "LastName");
        String deviceToken = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.deviceToken_KEY);
        boolean IsLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        JSONObject jsonBody = new JSONObject();
        try {
            if (IsLoggedIn) {
                jsonBody.put("form_ID", form_ID);
                jsonBody.put("patient_Email", et0.getText().toString());
                jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jsonBody.put("patient_Name", fullname);
                jsonBody.put("device_ID", deviceToken);
                jsonBody.put("answers", jsonArray);
                jsonBody.put("language_ID", AppConstants.LangId);
            } else {
                jsonBody.put("form_ID", form_ID);
                jsonBody.put("patient_ID", 0);
                jsonBody.put("patient_Email", et0.getText().toString());
                jsonBody.put("device_ID", deviceToken);
                jsonBody.put("answers", jsonArray);
                jsonBody.put("language_ID", AppConstants.LangId);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Submit_Form_json", jsonBody.toString());
        // The spinner opened here is closed on every listener path, including the caught-exception
        // one.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetFeedbackTypes", response.toString());
                            if (response != null) {
                                Bundle bundle = new Bundle();
                                // The thanks screen receives the confirmation text under the key
                                // "statuts", spelled as it stands.
                                bundle.putString("statuts", getString(R.string.our_representative_will_contact_you_within_the_next_2_hours_to_confirm_your_reservation_and_answer_any_questions_that_you_may_have));

                                // requireView throws if the view is gone by the time the response
                                // arrives. The catch below then only logs and stops the spinner.
                                Navigation.findNavController(requireView()).navigate(R.id.action_formBuilder_to_thanks_Screen, bundle);


                            } else {

                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String jsonError;
                        AppConstants.stopSpinWheel();
                        // The same no-connection message is shown for every kind of error,
                        // timeouts and server error codes included. The raw body is only logged.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            jsonError = new String(response.data);
                            Log.d("jsonError", jsonError);

                        }
                    }
                }) {
            // Both requests to the app's own server send the stored APIToken as a bearer token.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }


        };

        RequestQueue rQueue = MyApplication.getRequestQueue();
        // Timeout AppConstants.appTimeOut and no retries, so the POST is sent only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2));
        rQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the form definition for form_ID and the current language. On status code 1 it stores
     * the items in itemlist, sets the page title and sets up row i for item i by key type. Any
     * other status hides the submit button and shows the server's message. The rows stay
     * unconfigured until the response arrives.
     */
    private void callGetFormDetails() {
        final String url = UrlClass.GetFormDetails;
        Log.d("GetFormDetails", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("form_ID", form_ID);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetFormDetails_json", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetFormDetails", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                com.garverel.mawaqaa.dash.models.GetFormDetailsModel formDetailsModel = gson.fromJson(String.valueOf(response), GetFormDetailsModel.class);
                                // Status 1 is the only success code this handler accepts.
                                if (formDetailsModel.getStatusCode() == 1) {
                                    titleForm = formDetailsModel.getServiceName();
                                    // A title argument takes priority over the server's service
                                    // name.
                                    if (title != null) {
                                        MainActivity.tv_page_title.setText(title);
                                    } else {
                                        MainActivity.tv_page_title.setText(titleForm);
                                    }


                                    int ItemsSize = formDetailsModel.getItems().size();
                                    if (formDetailsModel.getItems() != null) {
                                        itemlist = formDetailsModel.getItems();
                                    }

                                    // Each item's row is shown and typed by key type: 1 text, 2
                                    // number, 3 dropdown, 4 date picker, 5 text with map picker, 6
                                    // time picker. Any other key type gets a visible row with the
                                    // default input type and only the placeholder hint.
                                    for (int i = 0; i < ItemsSize; i++) {
                                        constraintLayoutArray[i].setVisibility(View.VISIBLE);
                                        if (formDetailsModel.getItems().get(i).getPlaceholder() != null) {
                                            editTextArray[i].setHint(formDetailsModel.getItems().get(i).getPlaceholder().toString());
                                        }

                                        if (formDetailsModel.getItems().get(i).getKeyType() == 1) {
                                            editTextArray[i].setInputType(InputType.TYPE_CLASS_TEXT);
                                        }

                                        if (formDetailsModel.getItems().get(i).getKeyType() == 2) {
                                            editTextArray[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                                        }

                                        if (formDetailsModel.getItems().get(i).getKeyType() == 3) {
                                            // TYPE_NULL keeps the soft keyboard away, so the value
                                            // comes from the dropdown.
                                            editTextArray[i].setInputType(InputType.TYPE_NULL);
                                            int finalI = i;
                                            // Returning false lets the field still handle the
                                            // touch after the dropdown is opened.
                                            editTextArray[i].setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    Log.e("touchDropDown", "yes");
                                                    editTextArray[finalI].showDropDown();
                                                    hideKeyboard(requireActivity());
                                                    return false;
                                                }
                                            });
                                            // Option texts in server order. The adapter shows
                                            // them, and the submit handler maps the chosen text
                                            // back to its ID.
                                            String[] Keysvalue = new String[formDetailsModel.getItems().get(i).getKeyValues().size()];
                                            for (int j = 0; j < formDetailsModel.getItems().get(i).getKeyValues().size(); j++) {

                                                Keysvalue[j] = formDetailsModel.getItems().get(i).getKeyValues().get(j).getFormValueValue();
                                            }
                                            Log.e("Keysvalue", Arrays.toString(Keysvalue));

                                            // The first option is drawn gray and the rest black.
                                            // isEnabled returns true for every position, so the
                                            // first option can still be chosen and submitted like
                                            // any other.
                                            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, Keysvalue) {
                                                @Override
                                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                    View view = super.getDropDownView(position, convertView, parent);
                                                    TextView tv = (TextView) view;
                                                    if (position == 0) {
                                                        tv.setTextColor(Color.GRAY);
                                                    } else {
                                                        tv.setTextColor(Color.BLACK);
                                                    }
                                                    return view;
                                                }

                                                @Override
                                                public boolean isEnabled(int position) {
                                                    return true;
                                                }
                                            };
                                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                            editTextArray[i].setAdapter(arrayAdapter);
                                            // The adapter itself puts the picked text in the
                                            // field; this listener only records the row.
                                            editTextArray[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    pressedId = finalI;
                                                }
                                            });
                                        }


                                        if (formDetailsModel.getItems().get(i).getKeyType() == 4) {
                                            // Only ACTION_UP opens the date picker. Returning true
                                            // consumes every touch, so tapping never gives the
                                            // field focus.
                                            editTextArray[i].setInputType(InputType.TYPE_NULL);

                                            int finalI1 = i;
                                            editTextArray[i].setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    Log.e("touchDate1", "yes");
                                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        hideKeyboard(requireActivity());
                                                        call_calender();
                                                        // call_calender only posts the dialog to the
                                                        // Handler, so this assignment runs before the picker
                                                        // exists and before onDateSet can read pressedId.
                                                        pressedId = finalI1;
                                                        Log.e("touchDate2", "yes");

                                                    }


                                                    return true;
                                                }
                                            });

                                        }

                                        // Location rows keep a free-text field and also show the
                                        // location container. When a placeholder exists, it and
                                        // the required flag go on the label and the hint label is
                                        // hidden. callReverseGeocode later sets the hint label's
                                        // text without changing its visibility.
                                        if (formDetailsModel.getItems().get(i).getKeyType() == 5) {
                                            editTextArray[i].setInputType(InputType.TYPE_CLASS_TEXT);
                                            constraintLocationLayoutArray[i].setVisibility(View.VISIBLE);
                                            if (formDetailsModel.getItems().get(i).getPlaceholder() != null) {
                                                LocationButtons[i].setText(formDetailsModel.getItems().get(i).getPlaceholder().toString());
                                                // The required flag is stored as text in the
                                                // completion hint and read back on submit. This
                                                // happens only when a placeholder exists.
                                                LocationButtons[i].setCompletionHint(formDetailsModel.getItems().get(i).getRequired().toString());
                                                locationHintLabelTextArray[i].setVisibility(View.GONE);
                                            }
                                            int finalI2 = i;
                                            // The picked coordinates come back through
                                            // onAddressSelected and then callReverseGeocode. Both
                                            // use pressedId, so it must point at this slot by
                                            // then.
                                            LocationButtons[i].setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    // Acting only on ACTION_UP means one tap shows one
                                                    // map dialog.
                                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        showDialogMap();
                                                        pressedId = finalI2;
                                                    }
                                                    return true;
                                                }
                                            });
                                        }


                                        // Time rows work like date rows but open a 24-hour time
                                        // picker.
                                        if (formDetailsModel.getItems().get(i).getKeyType() == 6) {
                                            editTextArray[i].setInputType(InputType.TYPE_NULL);
                                            int finalI2 = i;
                                            editTextArray[i].setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        hideKeyboard(requireActivity());
                                                        call_time();
                                                        pressedId = finalI2;
                                                    }
                                                    return true;
                                                }
                                            });
                                        }


                                    }

                                } else {

                                    // Without a usable form there is nothing to submit, so the
                                    // button is hidden.
                                    btn.setVisibility(View.GONE);
                                    messagePopUp(formDetailsModel.getStatusMessage());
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String jsonError;
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            jsonError = new String(response.data);
                            Log.d("jsonError", jsonError);

                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }


        };

        RequestQueue rQueue = MyApplication.getRequestQueue();
        // Allows up to two retries with backoff multiplier 2, whereas the submit request uses zero
        // retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        rQueue.add(jsonObjectRequest);

    }

    /**
     * Shows a non-cancelable dialog that closes only through its OK button. Exceptions are caught,
     * so a late network callback on a detached fragment, where requireContext throws, only prints
     * a stack trace.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the supplied text into the row recorded in pressedId.
     */
    @Override
    public void onDateSelected(String date) {
        editTextArray[pressedId].setText(date);
    }

    @Override
    public void onAddressSelected(Double longitude, Double latitude) {
        // Stored as "longitude,latitude", for example "47.98,29.37". This makes the submit check treat the
        // location as picked.
        STRLONGLAt = longitude + "," + latitude;
        // callReverseGeocode takes latitude first, so the two arguments swap places here.
        callReverseGeocode(latitude, longitude);
    }


    /**
     * Fills the row at pressedId with the unpadded Time_selected text.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        Time_selected = hourOfDay + ":" + minute + ":" + second;
        editTextArray[pressedId].setText(Time_selected);
    }


    /**
     * Asks the public OpenStreetMap Nominatim reverse-geocoding service for the place at the given
     * point, in GeoJSON. Names come in Arabic when the stored language is "ar" and in English for
     * any other value. The first feature's display name goes into both the answer field and the
     * hint label of row pressedId, and a fuller address string is kept in SelectedAddress.
     */
    private void callReverseGeocode(Double latitude, Double longitude) {


        String getCompltedURL;
        if (SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            Log.e("ScorpLang", "AR");

            getCompltedURL = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + latitude + "&lon=" + longitude + "&accept-language=ar";
        } else {
            Log.e("ScorpLang", "EN");

            getCompltedURL = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + latitude + "&lon=" + longitude + "&accept-language=en";
        }

        Log.d("UrlClass.LOGIN", getCompltedURL);
        AppConstants.startSpinwheel(requireContext(), false, true);
        final JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, getCompltedURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            if (response != null) {

                                // A response without features does nothing beyond stopping the
                                // spinner.
                                if (response.has("features")) {

                                    Log.e("em_response", response.toString());
                                    Gson gson = new Gson();
                                    com.garverel.mawaqaa.dash.models.GetAddressModel addressModel = gson.fromJson(String.valueOf(response), GetAddressModel.class);

                                    // Only the first feature is used. An empty list throws at
                                    // get(0), and the catch below handles it.
                                    if (addressModel.getFeatures() != null) {
                                        String display_name = addressModel.getFeatures().get(0).getProperties().getDisplayName();
                                        String address = addressModel.getFeatures().get(0).getProperties().getAddress().getSuburb() + "," + addressModel.getFeatures().get(0).getProperties().getAddress().getNeighbourhood() + "," + addressModel.getFeatures().get(0).getProperties().getAddress().getRoad() + "," + addressModel.getFeatures().get(0).getProperties().getAddress().getAmenity() + " " + display_name;
                                        SelectedAddress = address;

                                        editTextArray[pressedId].setText(display_name);
                                        locationHintLabelTextArray[pressedId].setText(display_name);

                                    } else {

                                        messagePopUp(getString(R.string.err_input_data));

                                    }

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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String jsonError;
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            jsonError = new String(response.data);
                            Log.d("jsonError", jsonError);

                        }
                    }
                }) {
            // No Authorization header is added, so the app's API token is not sent to the external
            // service.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json");
                return headers;
            }


        };
        RequestQueue queue3 = MyApplication.getRequestQueue();
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue3.add(objectRequest);

    }


    /**
     * Posts to a Handler on the calling thread's looper, removes any earlier dialog with the same
     * tag, then shows MapLocatorDialog with this fragment as its AddressSelected callback.
     * executePendingTransactions makes the show take effect at once rather than later.
     */
    private void showDialogMap() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                final MapLocatorDialog newFragment = new MapLocatorDialog(FormBuilder.this);
                newFragment.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();

            }

        });

    }


    /**
     * Opens a 24-hour time picker under the tag "timechooser", with this fragment as its listener.
     * The result arrives in onTimeSet.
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
                final ChooseDateDialog newFragment = new ChooseDateDialog(FormBuilder.this);
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = new TimePickerDialog();
                tpd = TimePickerDialog.newInstance(FormBuilder.this, true);
                tpd.show(fm, "timechooser");

            }
        });
    }


    /**
     * Opens the date picker preset to today and capped at today, so future dates cannot be chosen.
     * The result arrives in onDateSet.
     */
    private void call_calender() {


        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {


                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }

                Calendar today = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        FormBuilder.this,
                        today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH),
                        today.get(Calendar.DATE)

                );

                dpd.setMaxDate(today);
                dpd.show(fm, "Datepickerdialog");
                fm.executePendingTransactions();


            }
        });


    }

    /**
     * Sets the window's layout direction from the stored language: right-to-left for "ar",
     * left-to-right for "en", and unchanged for anything else. onResume repeats this, so the
     * direction is restored when returning to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Called before a date, time or dropdown chooser opens, so the soft keyboard is closed first.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds year-MM-dd with zero-padded month and day. monthOfYear is zero-based, so monthOfYear
     * 2 and dayOfMonth 7 give "-03-07" after the year. The result goes into row pressedId.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String month, day;
        if ((monthOfYear + 1) < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = String.valueOf((monthOfYear + 1));
        }

        if (dayOfMonth < 10) {
            day = "0" + (dayOfMonth);
        } else {
            day = String.valueOf(dayOfMonth);
        }
        SelectedDate = year + "-" + month + "-" + day;
        editTextArray[pressedId].setText(SelectedDate);
    }
}
