/*
 * Lets a signed-in patient edit their profile and post the changes to the server. Building the
 * view sets up three dropdowns that take no typing and a date picker. The gender list is built
 * locally, and document types and nationalities come from two server requests. The nationality
 * reply then requests the current profile, which puts its values in as hints and seeds the held
 * u-prefixed and selected fields. Later picks from the dropdowns and the date picker overwrite
 * those fields. The send button checks the names and calls callLUpdateProfile, which lays any
 * typed text over the held values and posts them with a bearer token read from preferences.
 */
package com.garverel.mawaqaa.dash;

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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.models.GetDocumentTypesModel;
import com.garverel.mawaqaa.dash.models.GetPatientProfileModel;
import com.garverel.mawaqaa.dash.models.NationalitiesModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for two date sources: the wdullaer picker's onDateSet and the IchooseDate
 * callback. Both write uSelectedDate, which is what the update request sends as "dob".
 */
public class UpdateOthers extends Fragment implements IchooseDate, DatePickerDialog.OnDateSetListener{


    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Parallel arrays: docName[i] and docID[i] describe the same document type, and
     * nationalityName[i] and nationalityID[i] the same nationality. The list replies fill each
     * pair together, and the item-click handlers index the ID array with the clicked row, so the
     * lengths and order must stay matched.
     */
    private String[] genderName,docName,docID,nationalityName,nationalityID;
    private int[] genderID;
    private String mParam1;
    private String mParam2;
    /**
     * Dropdowns backed by ArrayAdapters. Their input type is TYPE_NULL, so the user can only pick
     * rows.
     */
    private AutoCompleteTextView et_doctyp_update,et_gender_update,et_nationality_update;
    private Button btn_send_request_update,btn_date_update;
    /**
     * Plain text inputs. Loaded profile values are shown as hints here, so getText() stays empty
     * until the user types.
     */
    private EditText et_last_name_update,et_first_name_update,et_doc_id_update,et_phone_update;

    /**
     * The parameters go through the arguments Bundle rather than a constructor, so the framework
     * can re-create the fragment with them after a configuration change.
     */
    public static UpdateOthers newInstance(String param1, String param2) {
        UpdateOthers fragment = new UpdateOthers();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor instead of
        // newInstance. The two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the page title through a static reference to MainActivity's title view, on every
        // view creation, including when the fragment comes back from the back stack.
        MainActivity.tv_page_title.setText(R.string.edit_profile);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update_others, container, false);
    }

    @Override
    public void onViewCreated(@NonNull  View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so every findViewById in defineview can resolve against the
        // inflated layout.
        defineview(view);
    }

    /**
     * Finds and wires every view before it starts the two list requests. Their replies set
     * adapters on et_doctyp_update and et_nationality_update, and the profile reply writes hints
     * into all of these views, so each view must be assigned before any reply arrives.
     */
    private void defineview(View v) {
        et_phone_update=v.findViewById(R.id.et_phone_update);
        et_doc_id_update=v.findViewById(R.id.et_doc_id_update);
        et_last_name_update=v.findViewById(R.id.et_last_name_update);
        et_first_name_update=v.findViewById(R.id.et_first_name_update);
        btn_send_request_update=v.findViewById(R.id.btn_send_request_update);
        // Sending depends only on the two name checks. Every other field is sent as typed, or
        // falls back to the held value inside callLUpdateProfile.
        btn_send_request_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard first, so the popup or field errors that may follow are not
                // covered by it.
                MainActivity.closeKeyboard(requireActivity());
                // "[a-zA-Z]*" takes ASCII letters only, as sign-up does, or an empty field, which
                // keeps the stored name. Spaces, hyphens, apostrophes and non-Latin letters fail,
                // and no request is sent.
                if(et_first_name_update.getText().toString().matches("[a-zA-Z]*") && et_last_name_update.getText().toString().matches("[a-zA-Z]*")){
                    callLUpdateProfile();
                }else {
                    // Shows one popup, then marks each failing field on its own, so the user sees
                    // which of the two names broke the pattern.
                    messagePopUp(getString(R.string.invalid_name));
                    if (!et_first_name_update.getText().toString().matches("[a-zA-Z]*")){
                        et_first_name_update.setError(getString(R.string.required));
                    }
                    if (!et_last_name_update.getText().toString().matches("[a-zA-Z]*")){
                        et_last_name_update.setError(getString(R.string.required));
                    }
                }
            }
        });
        btn_date_update=v.findViewById(R.id.btn_date_update);
        btn_date_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.closeKeyboard(requireActivity());
                // Opens the date picker; its result comes back through onDateSet.
                call_calender();
            }
        });
        et_nationality_update = (AutoCompleteTextView) v.findViewById(R.id.et_nationality_update);
        // TYPE_NULL stops text entry and the soft keyboard, so the field acts as a pick-only list.
        et_nationality_update.setInputType(InputType.TYPE_NULL);
        // Returning false leaves the touch unconsumed. The view's normal handling still runs and
        // can raise the click listener below, which opens the list.
        et_nationality_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MainActivity.closeKeyboard(requireActivity());
                return false;
            }
        });
        et_nationality_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list on click. An AutoCompleteTextView otherwise only shows
                // suggestions after typed text, which TYPE_NULL prevents.
                et_nationality_update.showDropDown();
                MainActivity.closeKeyboard(requireActivity());
            }
        });
        // Same pick-only wiring as nationality: no typing, keyboard hidden on touch, list opened
        // on click.
        et_gender_update = (AutoCompleteTextView) v.findViewById(R.id.et_gender_update);
        et_gender_update.setInputType(InputType.TYPE_NULL);
        et_gender_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MainActivity.closeKeyboard(requireActivity());
                return false;
            }
        });
        et_gender_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_gender_update.showDropDown();
                MainActivity.closeKeyboard(requireActivity());
            }
        });
        // Same pick-only wiring for the document type field.
        et_doctyp_update = (AutoCompleteTextView) v.findViewById(R.id.et_doctyp_update);
        et_doctyp_update.setInputType(InputType.TYPE_NULL);
        et_doctyp_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MainActivity.closeKeyboard(requireActivity());
                return false;
            }
        });
        et_doctyp_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_doctyp_update.showDropDown();
                MainActivity.closeKeyboard(requireActivity());
            }
        });

        // Gender position and id are the same number: 0 is a blank entry and 1, 2 and 3 match the
        // gender codes read back in callGetPatientProfile. Reordering the array means changing genderID
        // and that mapping too.
        genderID=new int[4];
        genderName=new String[4];
        genderName[0]="";
        genderID[0]=0;
        genderName[1]=getString(R.string.male);
        genderID[1]=1;
        genderName[2]=getString(R.string.female);
        genderID[2]=2;
        genderName[3]=getString(R.string.other);
        genderID[3]=3;

        // Row 0 is drawn gray, like a hint. isEnabled returns true for every row, so the blank row
        // 0 can still be picked and then sends gender "0".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, genderName) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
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

        // Sets the row layout for the dropdown list, while simple_list_item_1 above stays the
        // layout for the collapsed item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        et_gender_update.setAdapter(adapter);
        et_gender_update.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes genderID directly. Picking "Female" at row 2 sets
                // selectedgender to 2 and ugender to "2", the same code form that the profile
                // reply stores in ugender.
                selectedgender=genderID[position];
                ugender=String.valueOf(selectedgender);
            }
        });

        // Both list requests are queued back to back and each starts the spinner. Their replies
        // can arrive in either order; the profile request only starts from the nationality reply.
        callDocs();

        callNationalits();
    }

    /**
     * Int form of the last gender pick. Only ugender is put into the request.
     */
    int selectedgender=0;
    /**
     * Null until the profile reply or a gender pick sets it. JSONObject.put with a null value
     * removes the key, so "gender" is then left out of the request body.
     */
    String ugender;
    /**
     * Builds and posts the profile update. A field left blank falls back to a value already held:
     * the names come from stored preferences, and the other fields from what callGetPatientProfile
     * loaded. The loaded values are shown only as hints, never as text, so a field the user did
     * not touch reads as empty.
     */
    private void callLUpdateProfile() {

        // equalsIgnoreCase("") is just an empty check. A field holding only spaces counts as
        // filled, but the name pattern checked before this call already rejects spaces.
        if (!et_first_name_update.getText().toString().equalsIgnoreCase(""))
            uFName = et_first_name_update.getText().toString();
        else{
            uFName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName");
        }
        if (!et_last_name_update.getText().toString().equalsIgnoreCase(""))
            uLName = et_last_name_update.getText().toString();
        else{
            uLName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName");
        }
        // A blank document ID keeps the value from the profile reply. If that never arrived,
        // ucivilID is null and both "civilID" and "documentValue" are dropped from the body.
        if (!et_doc_id_update.getText().toString().equalsIgnoreCase(""))
            ucivilID = et_doc_id_update.getText().toString();

        if (!et_phone_update.getText().toString().equalsIgnoreCase("")){

            // length() counts characters of the field text. "1234567" (7) shows the snackbar and
            // keeps the number held before, while "12345678" (8) is taken. The request is built
            // and sent in both cases.
            if(et_phone_update.length() < 8){

                Snackbar snackbar = Snackbar.make(requireView(), R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                // The action has an empty listener. Pressing "X" only dismisses the snackbar,
                // which a Snackbar does on any action click.
                snackbar.setAction("X", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                snackbar.show();
            }else {
                uPhoneNumber = et_phone_update.getText().toString();
            }
        }

        String url = UrlClass.UpdateProfile;
        Log.d("UpdateProfile", url);

        JSONObject jo=new JSONObject();
        try {
            // "id" is the stored UID preference, or 0 when none is stored.
            jo.put("id", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
            // PatientID is sent as a string here, while callGetPatientProfile sends the same stored
            // value as a number under "patient_ID".
            jo.put("patientID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)));
            jo.put("patientFileNumber", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "PatientFileNumber"));
            jo.put("civilID", ucivilID);
            jo.put("firstName", uFName);
            jo.put("lastName", uLName);
            // selecteddoc is the doc ID from the profile reply or the last pick, and "" if neither
            // happened. An empty string, unlike null, keeps the key in the body.
            jo.put("documentType", selecteddoc);
            jo.put("otherDocumentType", "");
            // The same document value goes out under both "civilID" and "documentValue".
            jo.put("documentValue", ucivilID);
            // Always in yyyy-MM-dd form, whether it came from the profile reply, onDateSet, or
            // whatever string onDateSelected passed in.
            jo.put("dob", uSelectedDate);
            jo.put("mobileNumber", uPhoneNumber);
            jo.put("gender", ugender);
            jo.put("nationalityID", selectednationality);
            jo.put("emaillAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("joUpdateProfile", jo.toString());
        // Started here and stopped in each listener path below, including the catch.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            AppConstants.stopSpinWheel();
                            // getString throws JSONException when "Status_Message" is missing. The
                            // catch then stops the spinner and only logs, so the user sees no
                            // message.
                            String message =response.getString("Status_Message");
                            // requireView throws if the fragment's view is gone by the time the
                            // reply lands. The catch below absorbs that.
                            Snackbar snackbar = Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                            snackbar.setAction("X", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            snackbar.show();
                        }catch (Exception e){
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception",exception);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                // Every Volley error, whether a timeout or an HTTP error status, shows the same
                // no-connection popup. The server's error body, when there is one, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The raw response bytes are decoded with the platform default charset, which
                    // is UTF-8 on Android.
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError",jsonError);
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "  + token);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // With max retries 2 and a backoff multiplier of 2, Volley grows the timeout by timeout*2
        // after each failed try. With an initial timeout T, the three attempts wait T, 3T and 9T.
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsObjRequest2);

    }

    /**
     * The held values the update request sends. The profile reply seeds them, and
     * callLUpdateProfile replaces them with typed text when a field is filled.
     */
    String uLName, uFName, uPhoneNumber, ucivilID;
    String uSelectedDate;
    /**
     * Posts the stored PatientID as a number under "patient_ID". On status 1 it turns each profile
     * value into a hint and a held value; any other status shows the server's message.
     */
    private void callGetPatientProfile() {

        String url = UrlClass.GetPatientProfile;
        Log.d("GetPatientProfile", url);

        JSONObject jo=new JSONObject();
        try {
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetPatientProfile", response.toString());
                            if (response != null) {
                                final GetPatientProfileModel Model = new Gson().fromJson(String.valueOf(response), GetPatientProfileModel.class);
                                // Status code 1 is the success value these replies are checked
                                // against; any other code carries a message to show.
                                if (Model.getStatusCode() == 1) {
                                    try {
                                        String strDate = Model.getPatientProfile().getDOB();
                                        // Both formatters use the default time zone, so only the
                                        // time part is dropped. A value ending in "T08:30:00"
                                        // keeps its date part unchanged as yyyy-MM-dd.
                                        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
                                        // DateFormat.parse(String) does not need to use all of the
                                        // text, so extra characters after the seconds, such as a
                                        // fraction, still parse. A string that doesn't match
                                        // throws ParseException, which leaves the hint and
                                        // uSelectedDate as they were.
                                        Date dateObj = curFormater.parse(strDate);
                                        String newDateStr = postFormater.format(dateObj);
                                        // Set as a hint, so the button text stays empty until a
                                        // date is picked. The held uSelectedDate is still sent if
                                        // the user picks nothing.
                                        btn_date_update.setHint(newDateStr);
                                        uSelectedDate = newDateStr;

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    String gender = "";
                                    // Codes "1" and "2" map to male and female. "3" and any other
                                    // code both show "other", though ugender keeps the raw code.
                                    if(Model.getPatientProfile().getGender().equalsIgnoreCase("1"))
                                        gender = getString(R.string.male);
                                    else if (Model.getPatientProfile().getGender().equalsIgnoreCase("2"))
                                        gender = getString(R.string.female);
                                    else if(Model.getPatientProfile().getGender().equalsIgnoreCase("3"))
                                        gender = getString(R.string.other);
                                    else
                                        gender = getString(R.string.other);

                                    et_gender_update.setHint(gender);

                                    // Volley delivers replies on the main thread, so these
                                    // Runnables run straight away. They read docID and
                                    // nationalityID, which the two list requests fill; an array
                                    // that is still null (its list not loaded) leaves its hint.
                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Finds the first docID equal to the profile's
                                            // document type and shows its name. No match leaves
                                            // the hint as it was.
                                            for(int i=0;docID!=null && i<docID.length;i++){

                                                if (docID[i].equals(Model.getPatientProfile().getDocumentType())){
                                                    et_doctyp_update.setHint(docName[i]);
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same lookup against the nationality codes. No match,
                                            // or a list that isn't loaded, leaves the hint
                                            // unchanged.
                                            for(int i=0;nationalityID!=null && i<nationalityID.length;i++){

                                                if (nationalityID[i].equals(Model.getPatientProfile().getNationalityID())){
                                                    et_nationality_update.setHint(nationalityName[i]);
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                    // Hints only, so these fields still read as empty in
                                    // callLUpdateProfile unless the user types.
                                    et_phone_update.setHint(Model.getPatientProfile().getMobileNumber());
                                    et_doc_id_update.setHint(Model.getPatientProfile().getDocumentValue());
                                    et_last_name_update.setHint(Model.getPatientProfile().getLastName());
                                    et_first_name_update.setHint(Model.getPatientProfile().getFirstName());
                                    // Seeds the dropdown selections, so an untouched dropdown
                                    // still sends the profile's current document type and
                                    // nationality.
                                    selecteddoc = Model.getPatientProfile().getDocumentType();
                                    selectednationality = Model.getPatientProfile().getNationalityID();
                                    uFName = Model.getPatientProfile().getLastName();
                                    uLName = Model.getPatientProfile().getLastName();
                                    // The phone, document value and gender seeded here are what
                                    // callLUpdateProfile sends when those fields stay blank. The
                                    // name fields there are always replaced, from text or from
                                    // preferences.
                                    uPhoneNumber = Model.getPatientProfile().getMobileNumber();
                                    ucivilID = Model.getPatientProfile().getDocumentValue();
                                    ugender = Model.getPatientProfile().getGender();
                                } else
                                    messagePopUp(Model.getStatusMessage());
                            }else {
                                // Shows the empty-data popup when the reply object is null.
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        }catch (Exception e){
                            // Any exception thrown after parsing, including one from a missing
                            // profile field, skips the rest of the setup. Hints already set stay
                            // set.
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception",exception);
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
                    Log.d("jsonError",jsonError);
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "  + token);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsObjRequest2);
    }

    /**
     * Requests the document types for the current language, fills docName and docID, and attaches
     * them as the document dropdown's adapter and click handler.
     */
    private void callDocs() {

        String url = UrlClass.GetDocumentTypes;
        Log.d("GetTutorialsContent", url);

        JSONObject jo=new JSONObject();
        try {
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this runs.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetDocumentTypes",response.toString());
                            if (response != null) {
                                final GetDocumentTypesModel documentTypesModel = new Gson().fromJson(String.valueOf(response), GetDocumentTypesModel.class);
                                if (documentTypesModel.getStatusCode() == 1) {

                                    // Both arrays are sized from the same list, so an index that
                                    // is valid in one is valid in the other. An empty list gives
                                    // zero-length arrays and an empty dropdown.
                                    docID=new String[documentTypesModel.getDocumentTypes().size()];
                                    docName=new String[documentTypesModel.getDocumentTypes().size()];

                                    for (int i=0;i<documentTypesModel.getDocumentTypes().size();i++) {

                                        docName[i]=documentTypesModel.getDocumentTypes().get(i).getDocName();
                                        docID[i]=documentTypesModel.getDocumentTypes().get(i).getDocID();
                                    }

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, docName){
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            // Row 0 here is a real server entry, yet it is still
                                            // drawn gray, and it stays selectable because
                                            // isEnabled returns true.
                                            if(position == 0){
                                                // Set the hint text color gray
                                                tv.setTextColor(Color.GRAY);
                                            }
                                            else {
                                                tv.setTextColor(Color.BLACK);
                                            }
                                            return view;
                                        }

                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }
                                    };

                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    et_doctyp_update.setAdapter(adapter);
                                    et_doctyp_update.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Stores the ID string that matches the clicked row;
                                            // this is sent as "documentType".
                                            selecteddoc=docID[position];
                                        }
                                    });
                                }else
                                    messagePopUp(documentTypesModel.getStatusMessage());
                            }else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        }catch (Exception e){
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception",exception);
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
                    Log.d("jsonError",jsonError);
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "  + token);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsObjRequest2);
    }


    /**
     * Requests the nationalities for the current language, fills nationalityName and nationalityID
     * from each entry's text and code, and attaches them to the nationality dropdown. Whatever the
     * status code, a non-null reply then starts the profile request.
     */
    private void callNationalits() {

        String url = UrlClass.GetAllNationalities;
        Log.d("GetTutorialsContent", url);

        JSONObject jo=new JSONObject();
        try {
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetTutorialsContent",response.toString());
                            if (response != null) {
                                final NationalitiesModel nationalitiesModel = new Gson().fromJson(String.valueOf(response), NationalitiesModel.class);
                                if (nationalitiesModel.getStatusCode() == 1) {

                                    // Sized together, so nationalityName[i] and nationalityID[i]
                                    // always refer to the same entry.
                                    nationalityID=new String[nationalitiesModel.getNationalities().size()];
                                    nationalityName=new String[nationalitiesModel.getNationalities().size()];

                                    for (int i=0;i<nationalitiesModel.getNationalities().size();i++) {

                                        nationalityName[i]=nationalitiesModel.getNationalities().get(i).getText();
                                        nationalityID[i]=nationalitiesModel.getNationalities().get(i).getCode();
                                    }

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, nationalityName){
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            if(position == 0){
                                                // Set the hint text color gray
                                                tv.setTextColor(Color.GRAY);
                                            }
                                            else {
                                                tv.setTextColor(Color.BLACK);
                                            }
                                            return view;
                                        }

                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }
                                    };

                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    et_nationality_update.setAdapter(adapter);
                                    et_nationality_update.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Stores the code that matches the clicked row; this
                                            // is sent as "nationalityID".
                                            selectednationality=nationalityID[position];
                                        }
                                    });

                                }else
                                    messagePopUp(nationalitiesModel.getStatusMessage());
                                // The profile is loaded once the nationality list is known
                                callGetPatientProfile();
                            }else {
                                // A null reply shows the popup and skips the profile request.
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        }catch (Exception e){
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception",exception);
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
                    Log.d("jsonError",jsonError);
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer "  + token);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsObjRequest2);
    }

    /**
     * Both stay "" until the profile reply or a pick sets them, and are then sent as empty
     * strings.
     */
    String selecteddoc="";
    String selectednationality="";
    /**
     * Shows msg in a modal dialog that only the OK button can close. Any failure to build or show
     * it, such as requireContext throwing once the fragment is detached, is caught and printed.
     */
    private void messagePopUp(String msg) {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String DOB="";
    /**
     * IchooseDate callback. It sets the held date and the button text from the same string,
     * unchanged.
     */
    @Override
    public void onDateSelected(String SelectedDate) {

        uSelectedDate = SelectedDate;
        btn_date_update.setText(SelectedDate);
    }

    /**
     * Opens a date picker that starts at today and allows no later date. The chosen date arrives
     * in onDateSet.
     */
    private void call_calender() {

        // new Handler() binds to the calling thread's Looper, the main thread for a click, so the
        // dialog is shown after the click handling returns.
        final Handler handler = new Handler();
        handler.post( new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getFragmentManager();
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        UpdateOthers.this, now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                // Caps the picker at today, so a future birth date can't be chosen.
                dpd.setMaxDate(now);
                dpd.show(manager,"Datepickerdialog");
            }
        });
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string, the same shape the profile reply's date is turned
     * into, and shows it as the button text.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based. monthOfYear 0 is January and becomes 1.
        int month = monthOfYear + 1;
        String formattedMonth = "" + month;
        String formattedDayOfMonth = "" + dayOfMonth;

        // Pads to two digits: monthOfYear 2 with dayOfMonth 5 gives "03" and "05", while
        // monthOfYear 10 gives "11" with no padding.
        if (month < 10) {
            formattedMonth = "0" + month;
        }
        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0" + dayOfMonth;
        }

        uSelectedDate = year + "-" + formattedMonth + "-" + formattedDayOfMonth;

        // Sets the text rather than the hint, replacing the loaded date shown as hint.
        btn_date_update.setText(uSelectedDate);
    }

    @Override
    public void onResume() {
        super.onResume();

        String language = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
