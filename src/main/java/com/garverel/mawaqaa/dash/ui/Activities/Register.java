/*
 * Collects a patient's registration details on one screen, fills its drop-downs from server
 * lookups, and submits the form with Volley. onCreate wires the views, then starts requests for
 * screen content, document types, nationalities and general settings. Each request posts
 * language_ID with a bearer token read from shared preferences, and its response fills an adapter
 * or a label. The document-type response may start a profile lookup from the intent extras, which
 * pre-fills and locks several fields. The register button checks the fields in a fixed order and
 * calls callRegister, whose status code leads either to the OTP screen or to a confirmation dialog
 * for a stored profile.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.GetDocumentTypesModel;
import com.garverel.mawaqaa.dash.models.GetPatientInformationByDashModel;
import com.garverel.mawaqaa.dash.models.NationalitiesModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Implements IchooseDate and DatePickerDialog.OnDateSetListener so that both onDateSelected and
 * onDateSet can write the birth date. The AdapterView.OnItemClickListener method stays empty,
 * because each drop-down installs its own item listener once its data arrives.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Register extends AppCompatActivity implements AdapterView.OnItemClickListener, IchooseDate, DatePickerDialog.OnDateSetListener {
    Button btn_register;
    /**
     * Label that contentByScreenID fills with the password-rule text taken from content key 43.
     */
    TextView textView25;
    /**
     * Content entries from the screen-content response. They are replaced on each successful
     * response and only scanned for key 43.
     */
    List<Contents> arraylist;
    /**
     * Filled from the BOD extra when the profile lookup is started in the pID branch of callDocs.
     */
    String DOB = "";
    /**
     * Gender code sent to the server as a string. It is 0 for the blank first entry, 1 for male, 2
     * for female and 3 for other. It is set by the gender drop-down or parsed from a looked-up
     * profile.
     */
    int selectedgender = 0;
    /**
     * et_date shows the birth date and only changes through the picker or setText.
     * btn_select_date_two and btn_select_date_two1 toggle visibility of et_password and
     * et_password1.
     */
    Button et_date, btn_select_date_two, btn_select_date_two1;
    /**
     * Drop-downs whose key input is removed, so their text comes from the list or from setText.
     * For gender this happens only once the general-settings response arrives.
     */
    private AutoCompleteTextView et_doc_type, et_gender, et_nationality;
    /**
     * Parallel arrays: index i of each name array matches index i of its ID array, because both
     * are filled in the same loop. A drop-down position therefore maps straight to an ID.
     */
    private String[] docName, docID, genderName, nationalityName, nationalityID;
    /**
     * Document-type ID sent as documentType. It stays empty until a list item is picked or a
     * profile supplies it.
     */
    String selecteddoc = "";
    /**
     * Nationality code sent as nationalityID. It is set by the drop-down or from the profile's
     * top-level NationalityCode.
     */
    String selectednationality = "";
    /**
     * Always the same length and order as genderName: 3 entries normally, 4 when the settings
     * response contains "ShowOthers":true.
     */
    private int[] genderID;
    private CheckBox cb_agree;
    /**
     * et_password and et_password1 must match. et_email holds the document value and is sent as
     * both civilID and documentValue. et_emaila holds the e-mail address shown to the user.
     */
    EditText et_first_name,et_password1, et_last_name, et_email, et_phone_a,et_emaila,et_password;
    /**
     * Birth date sent as dob. Each writer (both date callbacks and the profile lookup) sets it
     * together with et_date's text.
     */
    String SelectedDate = "";
    /**
     * Empty for a new patient. It is filled from a profile lookup or a status 2 register response,
     * and sent back as patientFileNumber.
     */
    String Patient_File_Number="";
    /**
     * Masked form of the looked-up e-mail that is shown in et_emaila, while select_EmailAddress
     * keeps the real one.
     */
    String addressEmail="";
    /**
     * Unmasked phone number that is validated and sent. The et_phone_a watcher updates it unless
     * the text contains '*'.
     */
    String  Select_phone="";
    /**
     * Password-rule text from content key 43, shown when the password is too short. It stays empty
     * until the screen-content response arrives.
     */
    String validation="";
    /**
     * Set to 1 when a status 2 register response is shown, and back to 0 when the user declines
     * the stored profile.
     */
    private int firsttime=0;
    /**
     * Sent as alreadyRegistered. It becomes true as soon as a profile lookup starts or the user
     * confirms a status 2 profile, and false again when they decline.
     */
    private Boolean isregistered=false;
    /**
     * Unmasked e-mail that is validated and sent. The et_emaila watcher updates it unless the text
     * contains '*'.
     */
    private String select_EmailAddress = "";
    /**
     * Only the years are compared: a date starting with a year 18 below the current one returns
     * 18, whatever its month and day. The text must begin with a numeric year before the first
     * '-', as onDateSet writes it; anything else makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int isAgeValid(){
        String dateTime=et_date.getText().toString();
        String[] parts = dateTime.split("-");
        String year = parts[0];
        Log.e("year_dob",year);
        Calendar calendar = Calendar.getInstance();
        int currentYear=calendar.get(Calendar.YEAR);
        return currentYear- Integer.parseInt(year);

    }
    public static boolean isEmailValid(String email)
    {
        boolean isValid = false;
        if (email != null && email.length() > 5) {
            int atIndex     = email.indexOf("@");
            int lastDotIndex = email.lastIndexOf(".");
            if ((atIndex > 2) && (lastDotIndex > atIndex) && lastDotIndex < (email.length() - 1)) {
                isValid = true;
            }
        }
        return isValid;
    }
    public static boolean isEmailValidate(String email)
    {
        boolean isValid = false;
        if (email != null && email.length() > 5) {
            int atIndex     = email.indexOf("@");
            int lastDotIndex = email.lastIndexOf(".");
            if ((atIndex > 0) && (lastDotIndex > atIndex) && lastDotIndex < (email.length() - 1)) {
                isValid = true;
            }
        }
        return isValid;
    }
    /** get general settings */
    private void callGetGeneralSettings() {
        String url = UrlClass.GetGeneralSettings;
        Log.d("GetGeneralSettings", url);
        JSONObject jobj = new JSONObject();
        try {
            // A JSONException only leaves language_ID out of the body; the request is still sent.
            jobj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    // Key input for gender is removed here, inside the response, while document
                    // type and nationality have theirs removed in onCreate.
                    et_gender.setKeyListener(null);
                    et_gender.setOnTouchListener(new View.OnTouchListener(){
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            MainActivity.closeKeyboard(Register.this);
                            return false; // Let the view handle the touch as well
                        }
                    });
                    et_gender.setOnClickListener(new View.OnClickListener(){
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onClick(View v)
                        {
                            MainActivity.closeKeyboard(Register.this);
                            et_gender.showDropDown();
                        }
                    });
                    Log.e("GetGeneralSettings", response.toString());
                    // JSONObject.toString writes no spaces, so the match is on the exact text
                    // "ShowOthers":true. A missing key, false, or any other value gives three
                    // entries.
                    if(response.toString().indexOf("\"ShowOthers\":true") == -1) {
                        genderID = new int[3];
                        genderName = new String[3];
                        // Index 0 is a blank entry with ID 0, so positions 1, 2 and 3 line up with
                        // gender codes 1 male, 2 female and 3 other.
                        genderName[0] = "";
                        genderID[0] = 0;
                        genderName[1] = Register.this.getString(R.string.male);
                        genderID[1] = 1;
                        genderName[2] = Register.this.getString(R.string.female);
                        genderID[2] = 2;
                    } else {
                        genderID = new int[4];
                        genderName = new String[4];
                        genderName[0] = "";
                        genderID[0] = 0;
                        genderName[1] = Register.this.getString(R.string.male);
                        genderID[1] = 1;
                        genderName[2] = Register.this.getString(R.string.female);
                        genderID[2] = 2;
                        genderName[3] = Register.this.getString(R.string.other);
                        genderID[3] = 3;
                    }
                    // The adapter draws the blank first entry in grey and the rest in black. Both
                    // branches of isEnabled return true, so every entry, including the blank one,
                    // can be picked.
                    ArrayAdapter adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, genderName) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                return true;
                            } else {
                                return true;
                            }
                        }
                        @Override
                        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // First item in grey
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    et_gender.setAdapter(adapter);
                    et_gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                int position, long id) {
                            // The clicked position indexes genderID directly. This works because
                            // genderName and genderID were built with the same length and order.
                            // Picking the blank entry sets 0.
                            selectedgender = genderID[position];
                        }
                    });
                } catch (Exception e) {
                    // Any failure while building the list is only logged, and the field keeps
                    // whatever adapter it had before.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error shows the no-internet message, whatever its cause. An HTTP
                // error body, if present, is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError",jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the token is read from
                // shared preferences at that moment.
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        // DefaultRetryPolicy with 2 retries and backoff 2.0 grows the timeout by twice its current
        // value on each retry. With appTimeOut as T, the three attempts wait T, 3T and 9T. The
        // other lookups use the same policy.
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // set the retry policy for Request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    /*** call calender */
    private void call_calender(){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                FragmentManager fm = getSupportFragmentManager();
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(Register.this,now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(now);
                dpd.show(fm, "Datepickerdialog");
            }
        });
    }
    /**
     * Only the length is checked: "abcdefgh" returns true and "abcdefg" false. A null password
     * throws NullPointerException.
     */
    public static boolean isValidPassword(final String password) {
        // Password must be at least 8 characters long
        if (password.length()>=8){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Sets the layout direction from the stored language before inflating, applies the language
     * from AppConstants.LangId, then finds and wires the views and starts the lookups. The lookups
     * come last because their response handlers write into the fields found here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requireNonNull throws NullPointerException if the theme provides no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        super.onCreate(savedInstanceState);
        // A stored "ar" gives right-to-left layout. Any other value gives left-to-right.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_register);
        MainActivity.closeKeyboard(this);
        et_doc_type = findViewById(R.id.et_doc_type);
        // TYPE_NULL plus a null key listener stop typed input, so the document type comes from the
        // list or from a profile.
        et_doc_type.setInputType(InputType.TYPE_NULL);
        et_doc_type.setKeyListener(null);
        et_password1=findViewById(R.id.et_password1);
        et_password=findViewById(R.id.et_password);
        textView25=findViewById(R.id.textView25);
        // LangId 1 selects English and 2 Arabic. setLanguage writes the same LangId back, so the
        // requests started below carry the matching language_ID.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        // Starts the screen-content request that fills textView25 and the validation text shown
        // for short passwords.
        contentByScreenID();
        findViewById(R.id.textView261).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen and passes screen_number 20 for it to use.
                Intent intent = new Intent(Register.this, TermsAc.class);
                intent.putExtra("screen_number", 20);
                startActivity(intent);
            }
        });
        et_doc_type.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                MainActivity.closeKeyboard(Register.this);
                return false; // Let the view handle the touch as well
            }
        });
        et_doc_type.setOnClickListener(new View.OnClickListener(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v)
            {
                MainActivity.closeKeyboard(Register.this);
                et_doc_type.showDropDown();
            }
        });
        et_gender = findViewById(R.id.et_gender);
        et_nationality = findViewById(R.id.et_nationality);
        et_nationality.setKeyListener(null);
        et_nationality.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                MainActivity.closeKeyboard(Register.this);
                return false; // Let the view handle the touch as well
            }
        });
        et_nationality.setOnClickListener(new View.OnClickListener(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v)
            {
                MainActivity.closeKeyboard(Register.this);
                et_nationality.showDropDown();
            }
        });
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);

        et_email = findViewById(R.id.et_email);
        et_phone_a = findViewById(R.id.et_phone_a);
        et_emaila=findViewById(R.id.et_emaila);
        btn_select_date_two = findViewById(R.id.btn_select_date_two);
        // Switches et_password between plain and masked text by comparing the button label with
        // the show string, then flips the label. The cursor is put back at the end of the text
        // after each switch.
        btn_select_date_two.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                if (btn_select_date_two.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_select_date_two.setText(getString(R.string.hide));
                    et_password.setSelection(et_password.getText().length());
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_select_date_two.setText(getString(R.string.show));
                    et_password.setSelection(et_password.getText().length());
                }
            }
        });
        btn_select_date_two1 = findViewById(R.id.btn_select_date_two1);
        // Same toggle for the confirmation field et_password1 and its own button.
        btn_select_date_two1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                if (btn_select_date_two1.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_select_date_two1.setText(getString(R.string.hide));
                    et_password1.setSelection(et_password1.getText().length());
                } else {
                    et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_select_date_two1.setText(getString(R.string.show));
                    et_password1.setSelection(et_password1.getText().length());
                }
            }
        });
        et_date = findViewById(R.id.et_date);
        // et_date takes no key input. A click closes the keyboard and opens the picker, so the
        // date text always comes from onDateSet, onDateSelected or a profile.
        et_date.setKeyListener(null);
        et_date.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                MainActivity.closeKeyboard(Register.this);
                call_calender();
            }
        });
        et_date.setOnTouchListener(new View.OnTouchListener(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                MainActivity.closeKeyboard(Register.this);
                return false; // Let the view handle the touch as well
            }
        });
        // Opens MainActivity without finishing this screen, so Back from there can return to the
        // form.
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register.this,MainActivity.class));
            }
        });
        // Checks run in this order: required fields, first name letters, last name letters, age of
        // at least 18, phone length of at least 8, e-mail shape, matching passwords, password
        // length. Only the first failing check is reported, and callRegister runs only when all
        // pass.
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Log.e("first_name",et_first_name.getText().toString());
                Log.e("matched_first",String.valueOf(et_first_name.getText().toString().matches("[a-zA-Z]+")));
                Log.e("last_name",et_last_name.getText().toString());
                Log.e("matched_last",String.valueOf(et_last_name.getText().toString().matches("[a-zA-Z]+")));
                // The required check covers first and last name, the et_email document value,
                // Select_phone, the birth date, select_EmailAddress and both passwords.
                // Nationality, gender and document type are not part of it; they are only marked
                // in the else branch below.
                if  (!et_first_name.getText().toString().equalsIgnoreCase("")&&!et_last_name.getText().toString().equalsIgnoreCase("")&&!et_email.getText().toString().equalsIgnoreCase("")&&!Select_phone.equalsIgnoreCase("")&&!et_date.getText().toString().equalsIgnoreCase("")&&!select_EmailAddress.equalsIgnoreCase("")&&!et_password.getText().toString().equalsIgnoreCase("")&&!et_password1.getText().toString().equalsIgnoreCase("") ) {
                    // [a-zA-Z]+ refuses spaces, hyphens, digits and non-Latin letters, so a name
                    // such as "Ana Maria" or one written in Arabic script is rejected with the
                    // invalid-name popup.
                    if (!et_first_name.getText().toString().matches("[a-zA-Z]+")){
                        et_first_name.setError(Register.this.getString(R.string.required));
                        messagePopUp(getString(R.string.invalid_name));
                    }else if (!et_last_name.getText().toString().matches("[a-zA-Z]+")){
                        et_last_name.setError(Register.this.getString(R.string.required));
                        messagePopUp(getString(R.string.invalid_name));
                    }else if (isAgeValid()<18){
                        Log.e("isAgevalid",getString(R.string.age_validation));
                        messagePopUp(getString(R.string.age_validation));
                    }  else if (Select_phone.length()<8){
                        Snackbar snackBar = Snackbar.make(v, R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        snackBar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        snackBar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        snackBar.show();
                    }else if (isEmailValidate(select_EmailAddress)==true) {
                        // Passwords are compared with equals, so case and any trailing spaces must
                        // match. A mismatch is reported before the length rule.
                        if (et_password.getText().toString().equals(et_password1.getText().toString())) {
                            // Passwords shorter than 8 characters show the server-provided rule
                            // text. That text is empty if the content response has not arrived.
                            if (et_password.getText().toString().length()<8){
                                messagePopUp(validation);
                            }else {
                                // Only passwords of 8 or more characters reach this call.
                                if (isValidPassword(et_password.getText().toString())) {
                                    System.out.println("Valid");
                                    callRegister();
                                } else {
                                    messagePopUp(validation);
                                }
                            }
                        } else {
                            messagePopUp(Register.this.getString(R.string.pass_not_valid));
                        }
                    }
                    else {
                        messagePopUp(Register.this.getString(R.string.Please_enter_valid_email_format));
                    }
                }
                else{
                    // Each field gets an error mark or has it cleared, so marks left from an
                    // earlier attempt disappear once the field is filled.
                    if (et_first_name.getText().toString().equalsIgnoreCase("")){
                        et_first_name.setError(Register.this.getString(R.string.required));
                    }else{
                        et_first_name.setError(null);
                    }
                    if (et_last_name.getText().toString().equalsIgnoreCase("")){
                        et_last_name.setError(Register.this.getString(R.string.required));
                    }else{
                        et_last_name.setError(null);
                    }
                    if (et_email.getText().toString().equalsIgnoreCase("")){
                        et_email.setError(Register.this.getString(R.string.required));
                    }else{
                        et_email.setError(null);
                    }
                    // The phone mark is placed on et_phone_a but decided by Select_phone, which
                    // holds the unmasked number.
                    if (Select_phone.equalsIgnoreCase("")){
                        et_phone_a.setError(Register.this.getString(R.string.required));
                    }else{
                        et_phone_a.setError(null);
                    }
                    if (et_password.getText().toString().equalsIgnoreCase("")){
                        et_password.setError(Register.this.getString(R.string.required));
                    }else{
                        et_password.setError(null);
                    }
                    if (et_password1.getText().toString().equalsIgnoreCase("")){
                        et_password1.setError(Register.this.getString(R.string.required));
                    }else{
                        et_password1.setError(null);
                    }
                    if (et_nationality.getText().toString().equalsIgnoreCase("")){
                        et_nationality.setError(Register.this.getString(R.string.required));
                    }else{
                        et_nationality.setError(null);
                    }
                    if (et_gender.getText().toString().equalsIgnoreCase("")){
                        et_gender.setError(Register.this.getString(R.string.required));
                    }else{
                        et_gender.setError(null);
                    }
                    if (et_doc_type.getText().toString().equalsIgnoreCase("")){
                        et_doc_type.setError(Register.this.getString(R.string.required));
                    }else{
                        et_doc_type.setError(null);
                    }
                    // The e-mail mark is placed on et_emaila but decided by select_EmailAddress,
                    // which holds the unmasked address.
                    if (select_EmailAddress.equalsIgnoreCase("")){
                        et_emaila.setError(Register.this.getString(R.string.required));
                    }else{
                        et_emaila.setError(null);
                    }
                    if (et_date.getText().toString().equalsIgnoreCase("")){
                        et_date.setError(Register.this.getString(R.string.required));
                    }else{
                        et_date.setError(null);
                    }
                    // One snackbar sums up the missing fields. Its X action has an empty handler,
                    // and the Snackbar still dismisses itself when the action is tapped.
                    Snackbar snackBar = Snackbar.make(v, Register.this.getString(R.string.please_enter_requ), Snackbar.LENGTH_LONG);
                    snackBar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    snackBar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackBar.show();
                }
            }
        });
        // The three requests run in parallel with the content request. A profile lookup is started
        // only from the callDocs response, so docID and docName are in place when the profile's
        // document type is matched.
        callDocs();
        callNationalits();
        callGetGeneralSettings();
        // Masked values (containing '*') keep the stored phone and e-mail
        et_phone_a.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_phone_a.getText().toString().contains("*")){
                }else{
                    // Clearing the field stores an empty number, which the required check then
                    // reports as missing.
                    Select_phone=et_phone_a.getText().toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_emaila.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_emaila.getText().toString().contains("*")){
                }else{
                    // If the pre-filled masked e-mail is edited until no '*' remains, the edited
                    // text becomes the address that is validated and sent.
                    select_EmailAddress =et_emaila.getText().toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }/** call nationalities */
    /**
     * Posts language_ID and turns the nationalities list into parallel name and code arrays for
     * the nationality drop-down. A status other than 1 shows the server message in a popup.
     */
    private void callNationalits() {
        String url = UrlClass.GetAllNationalities;
        Log.d("GetTutorialsContent", url);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("rsp_GetTutorialsContent", response.toString());
                    if (response != null) {
                        // Gson maps the whole response onto NationalitiesModel. If the list is
                        // null while the status is 1, size() throws and the catch below only logs
                        // it.
                        NationalitiesModel cur_res = new Gson().fromJson(String.valueOf(response), NationalitiesModel.class);
                        if (cur_res.getStatusCode() == 1) {
                            nationalityID=new String[cur_res.getNationalities().size()];
                            nationalityName=new String[cur_res.getNationalities().size()];
                            for (int i=0;i<cur_res.getNationalities().size();i++){
                                nationalityName[i]=cur_res.getNationalities().get(i).getText();
                                nationalityID[i]=cur_res.getNationalities().get(i).getCode();
                            }
                            // The first entry is drawn in grey as in the gender list, but here it
                            // is a real server entry and can be picked like any other.
                            ArrayAdapter adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, nationalityName) {
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                                @Override
                                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // First item in grey
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            et_nationality.setAdapter(adapter);
                            et_nationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    // The position maps to nationalityID because both arrays were
                                    // filled in the same loop.
                                    selectednationality=nationalityID[position];
                                }
                            });
                        } else {
                            Log.e("output", cur_res.getStatusMessage());
                            messagePopUp(cur_res.getStatusMessage());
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError",jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // set the retry policy for Request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    /** call documents */
    private void callDocs() {
        String url = UrlClass.GetDocumentTypes;
        // Log tag only; the URL used is GetDocumentTypes.
        Log.d("GetTutorialsContent", url);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("GetDocumentTypes", response.toString());
                    if (response != null) {
                        GetDocumentTypesModel cur_res = new Gson().fromJson(String.valueOf(response), GetDocumentTypesModel.class);
                        if (cur_res.getStatusCode() == 1) {
                            docID=new String[cur_res.getDocumentTypes().size()];
                            docName=new String[cur_res.getDocumentTypes().size()];
                            for (int i=0;i<cur_res.getDocumentTypes().size();i++){
                                docName[i]=cur_res.getDocumentTypes().get(i).getDocName();
                                docID[i]=cur_res.getDocumentTypes().get(i).getDocID();
                            }
                            ArrayAdapter adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, docName) {
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                                @Override
                                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // First item in grey
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            et_doc_type.setAdapter(adapter);
                            et_doc_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view,
                                                        int position, long id) {
                                    // Stores the document-type ID at the clicked position, the one
                                    // sent as documentType.
                                    selecteddoc=docID[position];
                                }
                            });
                        } else {
                            Log.e("output2", cur_res.getStatusMessage());
                            messagePopUp(cur_res.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                    // The extras are read even when the status is not 1. The lookup may then start
                    // with docID still null, and its match loop checks for that.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        // DarClinent 1 looks up by pID with an empty civil ID. DarClinent 2 looks
                        // up by fileNumber and st_civil_id. Any other value, including a missing
                        // key that getInt reads as 0, starts no lookup.
                        int DarClinent = extras.getInt("DarClinent");
                        if (DarClinent == 1) {
                            extras.getString("LangId");
                            extras.getString("FirstName");
                            extras.getString("LastName");
                            DOB = extras.getString("BOD");
                            String pID=extras.getString("pID");
                            callGetPatientInformationByDash(pID,"");
                        }else if (DarClinent == 2) {
                            String FileNumber = extras.getString("fileNumber");
                            String CivilID=extras.getString("st_civil_id");
                            callGetPatientInformationByDash(FileNumber,CivilID);
                        }
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError",jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // set the retry policy for Request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    /** call patient information by Dash */
    private void callGetPatientInformationByDash(String patientFileNumber,String civilID) {
        String url = UrlClass.GetPatientInformationByDash;
        Log.d("PatientInforByDash", url);
        isregistered = true;
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("patient_File_Number", patientFileNumber);
            jobj.put("civilID", civilID);
            jobj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("PatientInformByDash", response.toString());
                    if (response != null) {
                        GetPatientInformationByDashModel cur_res = new Gson().fromJson(String.valueOf(response), GetPatientInformationByDashModel.class);
                        if (cur_res.getStatusCode() == 1) {
                            String mobile=cur_res.getPatientProfile().getMobile();
                            Select_phone=mobile;
                            // The first three characters are replaced by ***, so 12345678 is shown
                            // as ***45678. A number shorter than 3 characters throws; the catch
                            // only logs it, leaving the form partly filled with Select_phone
                            // already set.
                            mobile= "***"+mobile.substring(3);
                            String Email= cur_res.getPatientProfile().getEmail();
                            select_EmailAddress = Email;
                            boolean isValidEmail = isEmailValid(Email);
                            if (isValidEmail == true) {
                                // Mask the middle of the local part
                                String val = Email.substring(2, Math.max(2, Email.indexOf("@") - 2));
                                // The loop adds one '*' per masked character, so the shown address
                                // keeps its length.
                                int val_int = val.length() - 1;
                                String all_str = "";
                                for (int i = 0; i <= val_int; i++) {
                                    all_str = all_str + "*";
                                }
                                addressEmail = Email.replace(val, all_str);
                            } else {
                                addressEmail = Email;
                            }
                            et_first_name.setText(cur_res.getPatientProfile().getFirstName());
                            et_last_name.setText(cur_res.getPatientProfile().getLastName());
                            et_date.setText(cur_res.getPatientProfile().getBirthdate());
                            SelectedDate = cur_res.getPatientProfile().getBirthdate();
                            // A non-numeric gender makes parseInt throw, so filling stops here
                            // through the catch.
                            selectedgender=Integer.parseInt(cur_res.getPatientProfile().getGender());
                            et_phone_a.setEnabled(false);
                            et_phone_a.setText(mobile);
                            // Codes other than 1, 2 and 3 are shown as other, while selectedgender
                            // keeps the parsed number.
                            String gender= "";
                            if (cur_res.getPatientProfile().getGender().equalsIgnoreCase("1")){
                                gender= Register.this.getString(R.string.male);
                            }else if (cur_res.getPatientProfile().getGender().equalsIgnoreCase("2")){
                                gender= Register.this.getString(R.string.female);
                            }else if (cur_res.getPatientProfile().getGender().equalsIgnoreCase("3")){
                                gender= Register.this.getString(R.string.other);
                            }else{
                                gender= Register.this.getString(R.string.other);
                            }
                            // Volley delivers responses on the main thread, so this runs at once.
                            // It shows the name of the profile's document type by matching its ID.
                            // If nothing matches, et_doc_type keeps its text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i=0;docID != null && i<docID.length;i++){
                                        if (docID[i].equals(cur_res.getPatientProfile().getDocType())){
                                            et_doc_type.setText(docName[i]);
                                            break;
                                        }
                                    }
                                }
                            });
                            et_doc_type.setEnabled(false);
                            et_gender.setText(gender);
                            // The shown nationality text comes from the profile, but the code sent
                            // later comes from the response's NationalityCode.
                            et_nationality.setText(cur_res.getPatientProfile().getNationality());
                            selectednationality=cur_res.getNationalityCode();
                            et_emaila.setText(addressEmail);
                            Patient_File_Number=cur_res.getPatientFileNumber();
                            et_email.setEnabled(false);
                            // et_email receives the document ID, which callRegister then sends as
                            // both civilID and documentValue.
                            et_email.setText(cur_res.getPatientProfile().getDocId());
                            selecteddoc=cur_res.getPatientProfile().getDocType();
                        } else {
                            Log.e("output3", cur_res.getStatusMessage());
                            messagePopUp(cur_res.getStatusMessage());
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError",jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // set the retry policy for Request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    /**  call register */
    private void callRegister() {
        // Sends the whole form with this device's ANDROID_ID. Status 1 shows the server message as
        // plain text and moves to OtpRegister on OK. Status 2 shows a stored profile and asks the
        // user to confirm it. Any other status shows the message.
        @SuppressLint("HardwareIds")
        String deviceId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = UrlClass.Register;
        Log.d("GetTutorialsContent", url);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("patientFileNumber", Patient_File_Number);
            // The same et_email text goes into civilID and documentValue. otherDocumentType is
            // sent empty every time.
            jobj.put("civilID", et_email.getText().toString());
            jobj.put("firstName", et_first_name.getText().toString());
            jobj.put("lastName", et_last_name.getText().toString());
            jobj.put("documentType", selecteddoc);
            jobj.put("otherDocumentType", "");
            jobj.put("documentValue", et_email.getText().toString());
            jobj.put("dob",SelectedDate);
            jobj.put("mobileNumber", Select_phone);
            // gender goes out as a string such as "1", while alreadyRegistered below is a JSON
            // boolean.
            jobj.put("gender", String.valueOf(selectedgender));
            jobj.put("nationalityID", selectednationality);
            jobj.put("alreadyRegistered", isregistered);
            // Key names, including emaillAddress, are sent exactly as written here.
            jobj.put("emaillAddress", select_EmailAddress);
            jobj.put("password", et_password.getText().toString());
            jobj.put("deviceID", deviceId);
            jobj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("rsp_GetTutorialsContent", response.toString());
                    if (response != null) {
                        // The register response is read through GetDocumentTypesModel only for its
                        // status code and message.
                        GetDocumentTypesModel cur_res = new Gson().fromJson(String.valueOf(response), GetDocumentTypesModel.class);
                        if (cur_res.getStatusCode() == 1) {
                            final TextView textView = new TextView(Register.this);
                            // Jsoup keeps only the text of the server message, so markup such as
                            // <b>Done</b> is shown as Done.
                            String stats = Jsoup.parse(cur_res.getStatusMessage()).text();
                            textView.setText(stats);
                            textView.setPadding(65, 25, 65, 10);
                            textView.setTextSize(15);
                            textView.setTextColor(Color.BLACK);
                            // Re-applies the current language, which also writes it back to
                            // preferences. English text follows the locale direction, and Arabic
                            // text gets right gravity.
                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                setLanguage("en");
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                setLanguage("ar");
                                textView.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
                            }
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the registered e-mail and the otp extra as given.
                                    // finish removes this form, so Back from the OTP screen does
                                    // not return to it.
                                    Intent intent = new Intent(getApplicationContext(), OtpRegister.class);
                                    intent.putExtra("email_",select_EmailAddress);
                                    intent.putExtra("otp","-3");
                                    finish();
                                    startActivity(intent);
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                            builder.setView(textView)
                                    .setCancelable(false)
                                    .setPositiveButton(Register.this.getString(R.string.mok), dialogClickListener).show();
                        } else if (cur_res.getStatusCode() == 2) {
                            // Patient already known: show the stored profile and ask for confirmation
                            firsttime=1;
                            // The previous phone and file number are kept so that declining the
                            // dialog can restore them.
                            final String previousPhone = Select_phone;
                            final String previousFileNumber = Patient_File_Number;
                            Select_phone = "";
                            // The profile is read straight from the raw JSON. A missing key throws
                            // JSONException, and the catch only logs it, so no dialog appears.
                            JSONObject jpf = response.getJSONObject("PatientProfile");
                             String FirstName = jpf.getString("FirstName");
                             String LastName = jpf.getString("LastName");
                             String Email = jpf.getString("Email");
                             String Mobile = jpf.getString("Mobile");
                             Patient_File_Number = jpf.getString("Patient");
                            Select_phone=Mobile;
                            // Same *** masking as in the profile lookup. A mobile number shorter
                            // than 3 characters throws here.
                            Mobile= "***"+Mobile.substring(3);
                            String profileMessage=Register.this.getString(R.string.first_name)+" : "+FirstName+"\n"+Register.this.getString(R.string.last_name)+" : "+LastName+"\n"+Register.this.getString(R.string.email)+" : "+Email+"\n"+Register.this.getString(R.string.mobile_number)+" : "+Mobile+"\n\n"+cur_res.getStatusMessage()+"\n";

                            // Copied into an effectively final local so the dialog listener can
                            // use it.
                            String finalMobile = Mobile;
                            new AlertDialog.Builder(Register.this)
                                    .setMessage(profileMessage)
                                    .setCancelable(false)
                                    .setPositiveButton(Register.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Confirming locks phone, document value and document
                                            // type and shows the masked mobile, which the
                                            // et_phone_a watcher skips because of the '*'. Nothing
                                            // is sent here; the user presses register again to
                                            // submit with the stored file number.
                                            et_doc_type.setEnabled(false);
                                            et_phone_a.setEnabled(false);
                                            et_email.setEnabled(false);
                                            et_phone_a.setText(finalMobile);
                                            isregistered=true;
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(Register.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Declining restores the saved phone and file number.
                                            // Select_phone was switched to the profile's mobile
                                            // before the dialog, so without this the next submit
                                            // would use it.
                                            firsttime=0;
                                            isregistered=false;
                                            Select_phone=previousPhone;
                                            Patient_File_Number=previousFileNumber;
                                        }
                                    }).show();
                        } else {
                            // Any other status shows the server message, and the form keeps its
                            // values.
                            Log.e("output4", cur_res.getStatusMessage());
                            messagePopUp(cur_res.getStatusMessage());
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed registration is not retried. The form keeps its values, so the user can
                // press register again.
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError",jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the registration is sent once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Shows a dialog that can only be closed with its OK button. Any exception while building or
     * showing it is printed and ignored, so the caller carries on.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing; each drop-down installs its own item listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * Stores the date exactly as passed. isAgeValid later expects it to begin with a numeric year
     * followed by '-'.
     */
    @Override
    public void onDateSelected(String date) {
        SelectedDate = date;
        et_date.setText(date);
    }
    /**
     * The picker's month is zero-based, so 1 is added. Month and day are zero-padded, so
     * monthOfYear 0 and dayOfMonth 5 give "01" and "05" in a year-month-day text.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;
        String month = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        SelectedDate=year+"-"+month + "-"+day;
        et_date.setText(SelectedDate);
    }
    /**
     * Sets the locale on this activity's resources, writes "langio" to the Lang preferences and
     * updates AppConstants.LangId. lang_ch is stored under the key now held in
     * AppConstants.LANGUAGE_CONSTANT, which has just been set to "en" or "ar". Any value other
     * than en is treated as Arabic. Exceptions are ignored, so a failure keeps whatever steps
     * already ran.
     */
    private void setLanguage(String lang_ch) {
        try {
            Locale localeObj;
            SharedPreferences.Editor editor = getSharedPreferences("Lang", MODE_PRIVATE).edit();
            if (lang_ch.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                localeObj = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = localeObj;
                // Pushes the changed Configuration into the Resources so later getString calls use
                // the new locale. onConfigurationChanged is then called directly with it.
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                localeObj = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = localeObj;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply commits the Lang preferences without blocking this thread.
            editor.apply();
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, lang_ch);
        }catch (Exception e){
        }
    }
    /**
     * Re-applies layout direction and language from the stored value each time the screen returns
     * to the foreground. A stored value other than ar or en changes nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (myLang.equalsIgnoreCase("en"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
    }
    /**
     * Same steps as onResume, so on each start the language is applied in both callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        final String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (myLang.equalsIgnoreCase("en"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
    }
    /** content by screen id */
    private void contentByScreenID() {
        // Requests the content for screenID 14 and takes the entry with key 43 as the
        // password-rule text. It shows that text in textView25 and keeps it in validation for the
        // register checks. On status 1 it also resets AppConstants.offerID and finalPrice.
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        /** request */
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("screenID", 14);
            jsonRequest.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //called when response HTTP status is "200 OK"
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("GetContentByScreenID", response.toString());
                    if (response != null) {
                        ContactusModel info = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        if (info.getStatusCode() == 1) {
                            arraylist = new ArrayList<Contents>();
                            arraylist = info.getContent();
                            for (int i = 0; i < arraylist.size(); i++) {
                               // Every entry with key 43 is applied in order, so if several exist
                               // the last one wins.
                               if (arraylist.get(i).getKeyID() == 43) {
                                    validation = info.getContent().get(i).getKeyValue();
                                    textView25.setText(validation);
                                 }
                            }
                            AppConstants.offerID=0;
                            AppConstants.finalPrice=0.0;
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String APIToken = SharedPrefsUtils.getStringPreference(Register.this, "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // set the retry policy for Request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        // add JsonRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-applies the stored language and direction after super.onDestroy, which writes the
        // language back to preferences once more.
        final String myLang = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (myLang.equalsIgnoreCase("ar"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (myLang.equalsIgnoreCase("en"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
    }
}
