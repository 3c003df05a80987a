/*
 * Fragment screen that shows one visit's details, taken from its arguments, and gathers five
 * dropdown choices before posting a sick leave request to the server. Setting up the view fills
 * the visit labels and builds the fixed day-count, start-day and treatment-type lists locally. It
 * also fetches the workplace list over the network, and picking a treatment type then fetches the
 * matching sick leave types. Each choice is written into a selected_* field, where 0 or "0" means
 * not yet chosen, and the submit button reads those fields to either mark empty dropdowns as
 * required or send the request. All three network calls build the same bearer-token headers, stop
 * the loading spinner on every outcome and report failures through the same pop-up, and a
 * successful submit navigates to the thanks screen.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.garverel.mawaqaa.dash.models.GetAllSickLeaveWorkPlacesModel;
import com.garverel.mawaqaa.dash.models.GetSickLeaveTypeByTreatmentIDModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SickLeaveRequestSubmitForm extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private AutoCompleteTextView select_nb_days, select_start_day, select_treatment_type,
            select_sick_leave_type, select_company_name;
    private TextView real_visit_nb, real_dr_name, real_department_name, real_visit_date;
    private Button btn_submit;
    /**
     * Each holds the 1-based position of the entry picked from a fixed local list, and 0 means
     * nothing picked yet. The submit check treats 0 as missing. Example: picking the third day
     * count, at position 2, stores 3.
     */
    int selected_nb_days = 0, selected_start_day = 0, selected_treatment_type = 0;
    /**
     * Server IDs of the chosen sick leave type and workplace, kept as strings taken from the
     * fetched ID lists, with "0" marking no choice yet.
     */
    String selected_sick_leave_type = "0", selected_workplace = "0";
    /**
     * Visit details copied from the fragment arguments in onViewCreated. Besides being shown in
     * the labels, visit_number, dr_name, visit_date and Institution are sent back in the submit
     * body.
     */
    private String visit_number, dr_name, department_name, visit_date,Institution;
    /**
     * Filled with Bundle.getInt, so each is 0 when its key is absent from the arguments. Both are
     * sent unchanged in the submit body.
     */
    private Integer VisitSequanceNumber, DoctorID;

    /**
     * Puts only the two ARG_PARAM strings into the bundle. The visit keys read in onViewCreated
     * are not part of this bundle.
     */
    public static SickLeaveRequestSubmitForm newInstance(String param1, String param2) {
        SickLeaveRequestSubmitForm fragment = new SickLeaveRequestSubmitForm();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the layout direction of the whole activity window, not just this fragment, from the
        // stored language. "ar" gives right-to-left, "en" gives left-to-right, and any other value
        // leaves the direction as it was.
        String sLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (sLang.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sLang.equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Sets the activity's shared page title to the sick leave title each time the view is created,
     * then inflates the form layout without attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.sick_leave_request);
        return inflater.inflate(R.layout.fragment_sick_leave_request_submit_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These string reads give null for any key that is absent, and the two getInt reads below
        // fall back to 0.
        visit_number = getArguments().getString("visit_number");
        dr_name = getArguments().getString("dr_name");
        department_name = getArguments().getString("department_name");
        visit_date = getArguments().getString("visit_date");
        Institution = getArguments().getString("Institution");
        VisitSequanceNumber = getArguments().getInt("VisitSequanceNumber");
        DoctorID =getArguments().getInt("DoctorID");


        // Runs only after the fields above are filled, because DefineView writes them into the
        // labels and parses visit_date.
        DefineView(view);

    }

    /**
     * Binds the visit labels, formats the visit date, then sets up the five dropdowns and the
     * submit button. The workplace fetch starts from here, while sick leave types load only after
     * a treatment type is picked.
     */
    private void DefineView(View view) {

        real_visit_nb = view.findViewById(R.id.real_visit_nb);
        real_visit_nb.setText(visit_number);

        real_dr_name = view.findViewById(R.id.real_dr_name);
        real_dr_name.setText(dr_name);

        real_department_name = view.findViewById(R.id.real_department_name);
        real_department_name.setText(department_name);

        real_visit_date = view.findViewById(R.id.real_visit_date);
        // Visit date shown as weekday followed by dd-MM-yyyy
        try {
            // The incoming visit date must match yyyy-MM-dd'T'HH:mm:ss. A string that fails to
            // parse only prints the stack trace and leaves the date label unset, and the rest of
            // the setup below still runs.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat spf_ = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date newDate = spf.parse(visit_date);
            // LangId "1" gives the weekday name in English and "2" gives it in Arabic, while any
            // other value leaves the label empty. The numeric part always uses spf_ with the
            // English locale, so the label reads as the weekday, two spaces, then dd-MM-yyyy.
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                SimpleDateFormat spf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String newDateStr = spf2.format(newDate);
                real_visit_date.setText(newDateStr + "  " + spf_.format(newDate));
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                Locale ar = new Locale("ar");
                // Locale.setDefault changes the default locale for the whole process. Any later
                // formatting elsewhere that relies on the default locale is affected as well, not
                // just this label.
                Locale.setDefault(ar);
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                SimpleDateFormat spf2 = new SimpleDateFormat("EEEE", ar);
                String newDateStr = spf2.format(newDate);
                real_visit_date.setText(newDateStr + "  " + spf_.format(newDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        select_nb_days = view.findViewById(R.id.select_nb_days);
        select_start_day = view.findViewById(R.id.select_start_day);
        select_treatment_type = view.findViewById(R.id.select_treatment_type);
        select_sick_leave_type = view.findViewById(R.id.select_sick_leave_type);
        select_company_name = view.findViewById(R.id.select_company_name);

        // These must run after the dropdown views are found just above. GetWorkPlaces returns
        // before its reply arrives, and the workplace adapter is attached later from the response.
        GetNbOfDaysAndStartDate();
        GetTreatmentType();
        GetWorkPlaces();

        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when all five choices are set. Otherwise each missing
                // dropdown gets its own required error, so several fields can be flagged by one
                // tap, and nothing is sent.
                if (!(selected_nb_days ==0) && !(selected_start_day ==0) && !(selected_treatment_type ==0) &&
                        !(selected_sick_leave_type =="0") && !(selected_workplace =="0") ){

                    callSubmitSickLeaveRequest();

                }else {

                    if (selected_nb_days ==0){
                        select_nb_days.setError(getString(R.string.required));

                    }
                    if (selected_start_day ==0){
                        select_start_day.setError(getString(R.string.required));

                    }
                    if (selected_treatment_type ==0 ){
                        select_treatment_type.setError(getString(R.string.required));

                    }
                    if (selected_sick_leave_type =="0" ){
                        select_sick_leave_type.setError(getString(R.string.required));

                    }
                    if (selected_workplace =="0"){
                        select_company_name.setError(getString(R.string.required));

                    }
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fills the day-count and start-day dropdowns from fixed local lists, so neither of them needs
     * the network.
     */
    private void GetNbOfDaysAndStartDate() {
        // Stays empty when the stored language is neither "ar" nor "en", which leaves the
        // day-count dropdown with no entries to pick.
        String[] nb_days_arr = {};
        // The two label arrays both hold 14 entries in the same order, so a given position means
        // the same day count in either language.
        String[] nb_days_arr_ar = {"1 يوم", "2 يوم", "3 يوم", "4 يوم", "5 يوم", "6 يوم", "7 يوم",
                "8 يوم", "9 يوم", "10 يوم", "11 يوم", "12 يوم", "13 يوم", "14 يوم"};
        String[] nb_days_arr_en = {"1 days", "2 days", "3 days", "4 days", "5 days", "6 days", "7 days",
                "8 days", "9 days", "10 days", "11 days", "12 days", "13 days", "14 days"};

        String sLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (sLang.equalsIgnoreCase("ar")) {

            nb_days_arr = nb_days_arr_ar;

        } else if (sLang.equalsIgnoreCase("en")) {

            nb_days_arr = nb_days_arr_en;

        }

        // A null key listener makes the field read-only, so its text changes only through a
        // dropdown pick. The touch listener hides the keyboard and returns false so the tap still
        // reaches the click listener that opens the list.
        select_nb_days.setKeyListener(null);
        select_nb_days.setOnTouchListener((v, event) -> {
            MainActivity.closeKeyboard(requireActivity());
            return false;
        });
        select_nb_days.setOnClickListener(view -> {
            MainActivity.closeKeyboard(requireActivity());
            select_nb_days.showDropDown();

        });
        // Every row stays enabled even though the first one is drawn grey. That first row is a
        // real choice: picking it stores 1 day.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, nb_days_arr) {
            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            @Override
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
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_nb_days.setAdapter(adapter);
        select_nb_days.setOnItemClickListener((parent, arg1, position, id) -> {
            // The position is 0-based, so adding 1 turns it into the day count itself and keeps 0
            // free as the unset marker. Example: the last of the 14 entries sits at position 13
            // and stores 14.
            selected_nb_days = position + 1;
            Log.e("selected_nb_days", String.valueOf(selected_nb_days));

        });
        // After the +1 below, the three options map to codes 1, 2 and 3 in the order same_day,
        // day_after, day_before, and that code is what goes out as SameAfterBeforeDay.
        String[] start_day_arr ={getString(R.string.same_day),getString(R.string.day_after),getString(R.string.day_before)};
        select_start_day.setKeyListener(null);
        select_start_day.setOnTouchListener((v, event) -> {
            MainActivity.closeKeyboard(requireActivity());
            return false;
        });
        select_start_day.setOnClickListener(view -> {
            MainActivity.closeKeyboard(requireActivity());
            select_start_day.showDropDown();
        });

        ArrayAdapter<String> start_day_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, start_day_arr) {
            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            @Override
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
        };

        start_day_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_start_day.setAdapter(start_day_adapter);
        select_start_day.setOnItemClickListener((parent, arg1, position, id) -> {
            // Example: choosing day_before, which sits at position 2, stores 3.
            selected_start_day = position + 1;
            Log.e("selected_start_day", String.valueOf(selected_start_day));

        });
    }

    /**
     * Sets up the two-entry treatment-type dropdown, whose pick drives the fetch of sick leave
     * types.
     */
    private void GetTreatmentType() {
        String[] treatment_type_arr = {getString(R.string.InPatient),getString(R.string.OutPatient)};
        select_treatment_type.setKeyListener(null);
        select_treatment_type.setOnTouchListener((v, event) -> {
            MainActivity.closeKeyboard(requireActivity());
            return false;
        });
        select_treatment_type.setOnClickListener(view -> {
            MainActivity.closeKeyboard(requireActivity());
            select_treatment_type.showDropDown();
        });

        ArrayAdapter<String> treatment_type_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, treatment_type_arr) {
            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            @Override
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
        };

        treatment_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_treatment_type.setAdapter(treatment_type_adapter);
        select_treatment_type.setOnItemClickListener((parent, arg1, position, id) -> {
            // A new treatment type invalidates the earlier sick leave type, so the shown text and
            // the stored ID are cleared before the matching list is fetched again. Without this, a
            // type belonging to the other treatment could still be submitted.
            select_sick_leave_type.getText().clear();
            selected_sick_leave_type = "0";
            // InPatient becomes 1 and OutPatient becomes 2. This value is both the fetch parameter
            // below and the TreatmentType sent on submit.
            selected_treatment_type = position + 1;
            Log.e("selected_treatment_type", String.valueOf(selected_treatment_type));
            GetSickLeaveType();
        });
    }

    /**
     * Posts the language and the current treatment type, then rebuilds the sick leave type
     * dropdown from the reply. Every treatment pick starts a new request, and a later reply
     * replaces the adapter and click listener set by an earlier one.
     */
    private void GetSickLeaveType() {

        String getSickLeaveTypeByTreatmentID = UrlClass.GetSickLeaveTypeByTreatmentID;
        Log.d("GetSickLeaveTypeByTreatmentID", getSickLeaveTypeByTreatmentID);
        JSONObject params = new JSONObject();
        try {
            // If putting either value fails, the error is only printed and the request still goes
            // out with whatever was added.
            params.put("language_ID", AppConstants.LangId);
            params.put("TreatmentType", selected_treatment_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every path of this request stops the spinner again: the start of onResponse, its
        // exception handler and the error listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getSickLeaveTypeByTreatmentID, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            // The read-only and click-to-open behaviour is attached only once a
                            // reply arrives. Before the first reply the field has no adapter, so
                            // there is nothing to drop down.
                            select_sick_leave_type.setKeyListener(null);
                            select_sick_leave_type.setOnTouchListener((v, event) -> {
                                MainActivity.closeKeyboard(requireActivity());
                                return false;
                            });
                            select_sick_leave_type.setOnClickListener(view -> {
                                MainActivity.closeKeyboard(requireActivity());
                                select_sick_leave_type.showDropDown();
                            });
                            Log.e("resp_GetSickLeaveTypeByTreatmentID", response.toString());
                            if (response != null) {

                                GetSickLeaveTypeByTreatmentIDModel data_response = new Gson().fromJson(String.valueOf(response), GetSickLeaveTypeByTreatmentIDModel.class);
                                // Only status code 1 counts as success. Any other code shows the
                                // server's status message and keeps whatever adapter was attached
                                // before.
                                if (data_response.getStatusCode() == 1) {

                                    int list_size = data_response.getSickLeaveTypes().size();
                                    Log.e("list_size", String.valueOf(list_size));
                                    List<String> data_select_sick_leave_type = new ArrayList<>();
                                    // Names and IDs are built as two parallel lists in the same
                                    // loop, so index i in one matches index i in the other. The
                                    // click listener relies on this to turn a row position into an
                                    // ID.
                                    List<String> id_select_sick_leave_type = new ArrayList<>();

                                    for (int i = 0; i < list_size; i++) {
                                        data_select_sick_leave_type.add(data_response.getSickLeaveTypes().get(i).getName());
                                        id_select_sick_leave_type.add(String.valueOf(data_response.getSickLeaveTypes().get(i).getID()));

                                    }
                                    Log.e("data_select_sick_leave_type", String.valueOf(data_select_sick_leave_type));
                                    Log.e("id_select_sick_leave_type", String.valueOf(id_select_sick_leave_type));

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                                            android.R.layout.simple_list_item_1, data_select_sick_leave_type) {
                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }

                                        @Override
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
                                    };

                                    adapter
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    select_sick_leave_type.setAdapter(adapter);
                                    select_sick_leave_type
                                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {


                                                    // The clicked position indexes the parallel ID list.
                                                    // Example: with names [A, B] and IDs [7, 9],
                                                    // clicking B stores "9".
                                                    selected_sick_leave_type = id_select_sick_leave_type.get(position);

                                                    Log.e("selected_sick_leave_type", selected_sick_leave_type);


                                                }
                                            });

                                } else {

                                    messagePopUp(data_response.getStatusMessage());
                                }
                            } else {

                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));

                            }
                        } catch (Exception e) {
                            // Objects.toString turns a null message into an empty string, so the
                            // log call always receives a non-null message.
                            String errorMessage = e.getLocalizedMessage();
                            errorMessage = Objects.toString(errorMessage, "");
                            Log.e("Exception", errorMessage);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            // Any Volley failure, including an error status from the server, shows the
            // no-connection message. The raw error body, when there is one, is only logged.
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Allows up to two retries with backoff multiplier 2. Volley adds twice the current
        // timeout on each retry, so the timeout T becomes 3T on the first retry and 9T on the
        // second.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Posts only the language and fills the workplace dropdown from the reply. Unlike the sick
     * leave types, this list depends on no other choice and is fetched once each time the view is
     * set up.
     */
    private void GetWorkPlaces() {

        String getWorkPlaces = UrlClass.GetAllSickLeaveWorkPlaces;
        Log.d("GetAllSickLeaveWorkPlaces", getWorkPlaces);
        JSONObject params = new JSONObject();
        try {
            params.put("language_ID", AppConstants.LangId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getWorkPlaces, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            select_company_name.setKeyListener(null);
                            select_company_name.setOnTouchListener((v, event) -> {
                                MainActivity.closeKeyboard(requireActivity());
                                return false;
                            });
                            select_company_name.setOnClickListener(view -> {
                                MainActivity.closeKeyboard(requireActivity());
                                select_company_name.showDropDown();
                            });
                            Log.e("resp_GetAllSickLeaveWorkPlaces", response.toString());
                            if (response != null) {

                                GetAllSickLeaveWorkPlacesModel data_response = new Gson().fromJson(String.valueOf(response), GetAllSickLeaveWorkPlacesModel.class);
                                // As with sick leave types, only status code 1 fills the list, and
                                // any other code shows the server message instead.
                                if (data_response.getStatusCode() == 1) {

                                    int list_size = data_response.getSickLeaveWorkPlaces().size();
                                    Log.e("list_size", String.valueOf(list_size));
                                    List<String> data_select_workplace = new ArrayList<>();
                                    List<String> id_select_workplace = new ArrayList<>();

                                    for (int i = 0; i < list_size; i++) {
                                        data_select_workplace.add(data_response.getSickLeaveWorkPlaces().get(i).getName());
                                        id_select_workplace.add(String.valueOf(data_response.getSickLeaveWorkPlaces().get(i).getID()));

                                    }
                                    Log.e("data_select_workplace", String.valueOf(data_select_workplace));
                                    Log.e("id_select_workplace", String.valueOf(id_select_workplace));

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                                            android.R.layout.simple_list_item_1, data_select_workplace) {
                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }

                                        @Override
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
                                    };

                                    adapter
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    select_company_name.setAdapter(adapter);
                                    select_company_name
                                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {


                                                    // Stores the ID at the clicked row, taken from the
                                                    // parallel ID list built in the loop above.
                                                    selected_workplace = id_select_workplace.get(position);

                                                    Log.e("selected_workplace", selected_workplace);


                                                }
                                            });

                                } else {

                                    messagePopUp(data_response.getStatusMessage());
                                }
                            } else {

                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));

                            }
                        } catch (Exception e) {
                            // String.valueOf gives the text "null" for an exception that has no
                            // message, so the log call never receives null.
                            String errorMessage = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", errorMessage);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Builds the request body from the visit arguments, the five selections and the stored patient
     * number, then posts it. Success moves to the thanks screen, and any other status shows the
     * server's message.
     */
    private void callSubmitSickLeaveRequest() {
        String url = UrlClass.SubmiteSickLeaveRequest;
        Log.d("SubmiteSickLeaveRequest", url);

        // Falls back to 0 when no PatientID is stored, and that value is sent as PatientNo
        // unchanged.
        Integer PatientID = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a visit string missing from the
            // arguments is left out of the body rather than sent as null.
            body.put("AppointmentID", visit_number);
            body.put("NumberOfDays", selected_nb_days);
            body.put("PatientNo", PatientID);
            body.put("SameAfterBeforeDay", selected_start_day);
            body.put("TreatmentType", selected_treatment_type);
            // The two fetched IDs go out as strings, while the day count, start-day code and
            // treatment type go out as numbers.
            body.put("SickLeaveType", selected_sick_leave_type);
            body.put("PlaceOFWork", selected_workplace);
            body.put("Institution", Institution);
            body.put("SequenceMovementNumber", VisitSequanceNumber);
            body.put("AppointmentDate", visit_date);
            body.put("doctorName", dr_name);
            body.put("Language_ID", AppConstants.LangId);
            body.put("DoctorID", DoctorID);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_submit_request", String.valueOf(body));


        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_SubmiteSickLeaveRequest", response.toString());

                    // A missing Status_Code makes getInt throw JSONException into the catch below,
                    // which only logs it and stops the spinner, so the user sees no message.
                    if (response.getInt("Status_Code") == 1) {
                        // requireView throws if the view is already gone when the reply arrives.
                        // The catch below then logs that error instead of navigating.
                        Navigation.findNavController(requireView()).navigate(R.id.action_SickLeaveRequestSubmitForm_to_thanks_Screen);


                    } else {
                        AppConstants.stopSpinWheel();

                        messagePopUp(response.getString("Status_Message"));

                    }


                } catch (Exception e) {
                    String errorMessage = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", errorMessage);
                    AppConstants.stopSpinWheel();

                }
            }
        }, error -> {
            // Any failure of the submit call, including an error status from the server, shows the
            // no-connection message, and the raw body is only logged.
            AppConstants.stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                Log.d("jsonError", new String(response.data));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The submit call is not retried, so a request that times out is sent only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a dialog that cannot be cancelled, with one OK button that only dismisses it.
     * requireContext throws once the fragment is detached, and the catch swallows that, so a reply
     * arriving after the user leaves the screen shows nothing instead of crashing.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
