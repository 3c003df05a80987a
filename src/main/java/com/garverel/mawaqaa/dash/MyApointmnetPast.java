/*
 * Loads the signed-in patient's appointments (or a relative's, depending on a global flag) from
 * the server, keeps only those already in the past, and shows them in a RecyclerView as one header
 * row per day followed by that day's appointments, newest day first. onViewCreated calls
 * defineView, which wires the navigation buttons and the list and then sends the POST request. The
 * Volley response listener sorts and reverses the items, then filters and groups them with
 * matching_date, is_after and is_current before submitting the rows to the adapter. The fields
 * firstTime and last_date carry the grouping state through that loop, and onResume resets
 * firstTime to 0. onStart and onResume set the window's layout direction from the stored language.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.AppointnmetpastListAdapter;
import com.garverel.mawaqaa.dash.models.GetMyAppointmentsModel;
import com.garverel.mawaqaa.dash.models.ItemType;
import com.garverel.mawaqaa.dash.models.PatientAppmntItem;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.kodmap.library.kmrecyclerviewstickyheader.KmHeaderItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApointmnetPast extends Fragment {
    /**
     * Bundle keys for the two string arguments that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private KmHeaderItemDecoration kmHeaderItemDecoration;
    List<PatientAppmntItem> arraylist;
    private AppointnmetpastListAdapter  adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Button find_doc;
    private TextView text_v;
    /**
     * Grouping flag for the response handler: 0 means no day header has been emitted yet, so the
     * first past item opens the first group; the handler sets it to 1 and onResume sets it back to
     * 0.
     */
    private int firstTime = 0;
    /**
     * Date string ("yyyy-MM-dd") of the latest header row emitted; a later item opens a new group
     * only when its date is strictly earlier than this.
     */
    private String last_date ;

    public MyApointmnetPast() {
        // Required empty public constructor
    }

    /**
     * Putting both strings into the argument Bundle lets them survive fragment re-creation; they
     * come back in onCreate.
     */
    public static MyApointmnetPast newInstance(String param1, String param2) {
        MyApointmnetPast fragment = new MyApointmnetPast();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_apointmnet_past, container, false);
    }

 @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // defineView looks up views and starts the request, so it must run after the layout has
        // been inflated.
        defineView(view);

   }


    @Override
    public void onResume() {
        super.onResume();
        // While firstTime is 1 the first-header branch in the response handler is skipped, so it
        // is cleared here before a fresh list is grouped.
        firstTime = 0 ;
        // Only "ar" and "en" change the direction; any other stored value leaves the decor view as
        // it is.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }



    private void defineView(View view) {

        // Each tab button navigates with an action id from this destination; Navigation throws if
        // the id is not valid from the current destination.
        view.findViewById(R.id.btn_doctors_fv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myApointmnetPast_to_appointments);

            }
        });


        view.findViewById(R.id.btn_department_fv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myApointmnetPast_to_doctorsDepartment);

            }
        });

        view.findViewById(R.id.btn_fav_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myApointmnetPast_to_favoritsDoctors);

            }
        });

        view.findViewById(R.id.btn_upcoming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(view).navigate(R.id.action_myApointmnetPast_to_myAppointmentUpComing);

            }
        });

        // The adapter starts empty and is only filled through submitList when a response yields at
        // least one past row.
        adapter = new AppointnmetpastListAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_past);
        find_doc=view.findViewById(R.id.find_doc);
        text_v=view.findViewById(R.id.text_v);
        recyclerView.setLayoutManager(layoutManager);
        kmHeaderItemDecoration = new KmHeaderItemDecoration(adapter);
        recyclerView.setAdapter(adapter);

        // The request is sent each time the view is created, so coming back to this screen fetches
        // the list again.
        callGetPatientAppointments();

    }

    private void callGetPatientAppointments() {

        // AppConstants.isrelative picks the endpoint: the relative URL when true, the patient URL
        // otherwise; the request body is the same for both.
        String url = UrlClass.GetRelativeAppointments;
        if (!AppConstants.isrelative) {
            url = UrlClass.GetPatientAppointments ;
        }
        Log.d("GetPatientAppointments", url);

        JSONObject jsonParamsObject = new JSONObject();
        try {
            // The patient id is read from shared preferences with a default of 0, so a missing
            // stored id still sends a request with patient_ID 0.
            jsonParamsObject.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonParamsObject.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every exit of both listeners stops the spinner: success, a non-1 status, an exception
        // while handling the body, and a network error.
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,jsonParamsObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetPatientAppointments", response.toString());

                            if (response != null) {

                                Gson gson = new Gson();
                                // The JSONObject is turned back into text and mapped by Gson onto
                                // GetMyAppointmentsModel; only status code 1 counts as success.
                                GetMyAppointmentsModel appointmentsModel = gson.fromJson(String.valueOf(response),GetMyAppointmentsModel.class);

                                if(appointmentsModel.getStatusCode()==1) {

                                    arraylist=appointmentsModel.getPatientAppmntItems();

                                    // sort dates
                                    Collections.sort(arraylist, new Comparator<PatientAppmntItem>() {
                                        // The comparator sorts ascending by reservation date and
                                        // breaks ties by start time; an unparseable value throws
                                        // IllegalArgumentException, which ends in the catch at the
                                        // bottom of onResponse, so nothing is shown.
                                        final DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        final DateFormat t = new SimpleDateFormat("HH:mm", Locale.ENGLISH);;
                                        public int compare(PatientAppmntItem lhs, PatientAppmntItem rhs) {
                                            try {
                                                // Example: two items on the same day at "16:00" and
                                                // "09:30" compare equal on the date, so the time
                                                // decides and "09:30" sorts first.
                                                int comp = f.parse(lhs.getReservationDate()).compareTo(f.parse(rhs.getReservationDate()));
                                                if(comp != 0) {
                                                    return comp;
                                                } else {
                                                    return t.parse(lhs.getStartTime()).compareTo(t.parse(rhs.getStartTime()));
                                                }

                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });

                                    List<PatientAppmntItem> appointmentItems = new ArrayList<>();

                                    for (int i = 0; i < arraylist.size(); i++) {
                                        // Each item is rebuilt as a new PatientAppmntItem with
                                        // ItemType.Post and all other fields unchanged; the header
                                        // rows are created later from these copies.
                                        appointmentItems.add(new PatientAppmntItem(arraylist.get(i).getPernr(),arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime(),
                                                arraylist.get(i).getDuration(),arraylist.get(i).getStatus(),arraylist.get(i).getCasetyp(),
                                                arraylist.get(i).getDepartment(),arraylist.get(i).getDepartmentText(),
                                                arraylist.get(i).getStatusText(),arraylist.get(i).getDoctorName(),
                                                arraylist.get(i).getTeleInd(),arraylist.get(i).getAppId(),arraylist.get(i).getAmount(),
                                                arraylist.get(i).getPaymentStatus(),arraylist.get(i).getPatient_ID(), ItemType.Post,arraylist.get(i).getWebLink()));
                                    }

                                    // Reversing the ascending sort puts the latest day first and,
                                    // within a day, the latest start time first; headers and child
                                    // rows are emitted in this order.
                                    Collections.reverse(appointmentItems);

                                    List<PatientAppmntItem> pastRows = new ArrayList<>();

                                    for (int i = 0; i < appointmentItems.size(); i++) {
                                        // Only appointments already in the past get through;
                                        // future days and today's slots not yet reached are
                                        // skipped here and again inside both child loops.
                                        if(matching_date(appointmentItems.get(i).getReservationDate(),appointmentItems.get(i).getStartTime())) {


                                            // add header
                                            if (firstTime == 0) {
                                                // The first past item opens the first group: its
                                                // fields become a Header row and its date becomes
                                                // last_date.
                                                pastRows.add(new PatientAppmntItem(appointmentItems.get(i).getPernr(), appointmentItems.get(i).getReservationDate(), appointmentItems.get(i).getStartTime(),
                                                        appointmentItems.get(i).getDuration(), appointmentItems.get(i).getStatus(), appointmentItems.get(i).getCasetyp(),
                                                        appointmentItems.get(i).getDepartment(), appointmentItems.get(i).getDepartmentText(),
                                                        appointmentItems.get(i).getStatusText(),appointmentItems.get(i).getDoctorName(),
                                                        appointmentItems.get(i).getTeleInd(),appointmentItems.get(i).getAppId(),appointmentItems.get(i).getAmount(),
                                                        appointmentItems.get(i).getPaymentStatus(),appointmentItems.get(i).getPatient_ID(), ItemType.Header,appointmentItems.get(i).getWebLink()));
                                                last_date = appointmentItems.get(i).getReservationDate();

                                                firstTime = 1;

                                                // add childs
                                                for (int j = 0; j < appointmentItems.size(); j++) {
                                                    // The inner scan walks the whole list, so every past
                                                    // item on the same date as item i becomes a child
                                                    // row, item i included; each header costs one full
                                                    // pass.
                                                    if (matching_date(appointmentItems.get(j).getReservationDate(), appointmentItems.get(j).getStartTime())) {
                                                        // Child rows take every field from item j.
                                                        if (is_current(appointmentItems.get(j).getReservationDate(), appointmentItems.get(i).getReservationDate()) == true) {
                                                            pastRows.add(new PatientAppmntItem(appointmentItems.get(j).getPernr(), appointmentItems.get(j).getReservationDate(), appointmentItems.get(j).getStartTime(),
                                                                    appointmentItems.get(j).getDuration(), appointmentItems.get(j).getStatus(), appointmentItems.get(j).getCasetyp(),
                                                                    appointmentItems.get(j).getDepartment(), appointmentItems.get(j).getDepartmentText(),
                                                                    appointmentItems.get(j).getStatusText(), appointmentItems.get(j).getDoctorName(),
                                                                    appointmentItems.get(j).getTeleInd(), appointmentItems.get(j).getAppId(), appointmentItems.get(j).getAmount(),
                                                                    appointmentItems.get(j).getPaymentStatus(), appointmentItems.get(j).getPatient_ID(), ItemType.Post, appointmentItems.get(j).getWebLink()));

                                                        }
                                                    }
                                                }
                                            }

                                            // Because the list runs newest first, a date strictly
                                            // before last_date marks the next day group; items on
                                            // the last_date day, including the one that just
                                            // opened the first group, fail this test and add
                                            // nothing. Example with past items on days D2, D2, D1
                                            // (D2 later): item 0 opens D2 and adds both D2 rows,
                                            // item 1 adds nothing, item 2 opens D1, giving Header
                                            // D2, Post, Post, Header D1, Post.
                                            if(is_after(last_date,appointmentItems.get(i).getReservationDate())) {
                                                // add Parent
                                                pastRows.add(new PatientAppmntItem(appointmentItems.get(i).getPernr(), appointmentItems.get(i).getReservationDate(), appointmentItems.get(i).getStartTime(),
                                                        appointmentItems.get(i).getDuration(), appointmentItems.get(i).getStatus(), appointmentItems.get(i).getCasetyp(),
                                                        appointmentItems.get(i).getDepartment(), appointmentItems.get(i).getDepartmentText(),
                                                        appointmentItems.get(i).getStatusText(), appointmentItems.get(i).getDoctorName(),
                                                        appointmentItems.get(i).getTeleInd(), appointmentItems.get(i).getAppId(), appointmentItems.get(i).getAmount(),
                                                        appointmentItems.get(i).getPaymentStatus(), appointmentItems.get(i).getPatient_ID(), ItemType.Header, appointmentItems.get(i).getWebLink()));
                                                // Moving last_date to this day stops a later item on
                                                // the same day from opening a second header for it.
                                                last_date = appointmentItems.get(i).getReservationDate();

                                                firstTime = 1;

                                                // add childs
                                                for (int j = 0; j < appointmentItems.size(); j++) {
                                                    if (matching_date(appointmentItems.get(j).getReservationDate(), appointmentItems.get(j).getStartTime())) {
                                                        if (is_current(appointmentItems.get(j).getReservationDate(), appointmentItems.get(i).getReservationDate()) == true) {
                                                            pastRows.add(new PatientAppmntItem(appointmentItems.get(j).getPernr(), appointmentItems.get(j).getReservationDate(), appointmentItems.get(j).getStartTime(),
                                                                    appointmentItems.get(j).getDuration(), appointmentItems.get(j).getStatus(), appointmentItems.get(j).getCasetyp(),
                                                                    appointmentItems.get(j).getDepartment(), appointmentItems.get(j).getDepartmentText(),
                                                                    appointmentItems.get(j).getStatusText(), appointmentItems.get(j).getDoctorName(),
                                                                    appointmentItems.get(j).getTeleInd(), appointmentItems.get(j).getAppId(), appointmentItems.get(j).getAmount(),
                                                                    appointmentItems.get(j).getPaymentStatus(), appointmentItems.get(j).getPatient_ID(), ItemType.Post, appointmentItems.get(j).getWebLink()));

                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }

                                    // No rows means the server returned no items or none of them
                                    // has passed yet; the empty-state button and text are shown,
                                    // and the adapter keeps whatever list it already had.
                                    if(pastRows.size()==0){

                                        find_doc.setVisibility(View.VISIBLE);
                                        text_v.setVisibility(View.VISIBLE);
                                        find_doc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // This button navigates by destination id instead of
                                                // an action from this fragment.
                                                Navigation.findNavController(v).navigate(R.id.doctorsDepartment);

                                            }
                                        });

                                    } else {
                                        // The adapter receives one flat list in which each Header
                                        // row comes before its day's Post rows.
                                        adapter.submitList(pastRows);
                                    }

                                }else{

                                    // A status other than 1 shows the server's message in a dialog
                                    // and leaves the list unchanged.
                                    messagePopUp(appointmentsModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // Any failure while handling the body, such as the comparator's
                            // IllegalArgumentException or a Gson mapping error, is only logged;
                            // the user sees no message.
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error shows the same no-internet message, timeouts and HTTP error
                // statuses included; the error body, when present, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The raw bytes are decoded with the platform default charset, only for the
                    // log.
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
             }
        })
            // send header
        {
            @Override
            public Map<String, String> getHeaders() {
                // These headers go with every attempt, retries included: a JSON content type and a
                // bearer token read from preferences under "APIToken".
                Map<String, String> params1 = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params1.put("content-type", "application/json");
                params1.put("Authorization", "Bearer " + token);
                return params1;
            }
        }
        ;
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy allows 2 retries and grows the timeout by the 2.0 multiplier
        // each time, so with a base of T the attempts wait T, 3T and 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0F));
        requestQueue.add(jsonObjectRequest);

    }


    private void messagePopUp(String message) {
        try {
            // requireContext throws when the fragment is no longer attached, for example if a
            // response arrives after the user has left; the catch swallows that and no dialog
            // appears.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            // Because the dialog cannot be cancelled, it closes only through the OK button.
            alertDialogBuilder.setMessage(message).setCancelable(false)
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


    /**
     * Returns true for an appointment already in the past: any earlier day, or today once its
     * "HH:mm" start time has passed; future days and unparseable dates return false.
     */
    private Boolean matching_date(String date_coming, String time){
        Boolean matching = false;
        Date currentTime = Calendar.getInstance().getTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Parsing "yyyy-MM-dd" gives local midnight of that day, so "now is after it" holds
            // for today and for every earlier day.
            Date firstDate = sdf.parse(date_coming);
            Date d = new Date();
            if(d.after(firstDate)){
                // For today the time decides, because isToday returns true while the slot is still
                // ahead. Example at 14:30: a today item at "09:15" gets isToday false and so
                // matches, while one at "18:00" does not.
                if(isToday(firstDate,time)){
                    matching=false;
                }else {
                    matching = true;
                }
            }else {
                matching = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return matching;
    }

    // True when the date is today and the given "HH:mm" time has not passed yet
    public static boolean isToday(Date compare,String comig_time)
    {
        boolean isSameDate;
        Calendar today   = Calendar.getInstance();
        Calendar compare2  = Calendar.getInstance();
        compare2.setTime(compare);
        int year_today = today.get(Calendar.YEAR);
        int year_compare2 = compare2.get(Calendar.YEAR);
        int month_today = today.get(Calendar.MONTH);
        int month_compare2 = compare2.get(Calendar.MONTH);
        int day_today = today.get(Calendar.DAY_OF_MONTH);
        int day_compare2 = compare2.get(Calendar.DAY_OF_MONTH);

        // A date on any other calendar day returns false at once, without looking at the time.
        if(day_today == day_compare2 && month_today == month_compare2 && year_today == year_compare2) {
            isSameDate = true;
        }else{
             isSameDate = false;
            return isSameDate;
         }
        try {
            // The time must split on ":" into numeric hour and minute; otherwise the exception is
            // caught and the method returns true, because the date already matched, so such an
            // item counts as not yet passed.
            String[] separated = comig_time.split(":");
            String first = separated[0];
            String second = separated[1];
            Calendar slot = Calendar.getInstance();

            // The slot is today's date with the given hour and minute and its seconds set to 0;
            // these two adds of 0 leave it unchanged.
            slot.add(Calendar.YEAR, 0);
            slot.add(Calendar.DAY_OF_YEAR, 0);
            slot.set(Calendar.HOUR_OF_DAY, Integer.parseInt(first));
            slot.set(Calendar.MINUTE, Integer.parseInt(second));
            slot.set(Calendar.SECOND, 0);
            Date slotTime = slot.getTime();
            Date now = today.getTime();
            // A result of zero or more means the slot is now or later. Because the slot's seconds
            // are 0, a slot in the current minute counts as passed once the clock is past that
            // minute's start.
            long mills = slotTime.getTime() - now.getTime();
            if(mills >= 0){
                isSameDate =true;
            }else {
                isSameDate =false;
            }
            System.out.println(mills );
        } catch (Exception e) {
            System.out.println(e);
        }

        return isSameDate;
    }


    /**
     * Returns true only when current_date is strictly earlier than last_date2, both parsed as
     * "yyyy-MM-dd"; equal dates and parse failures return false.
     */
    private Boolean is_after(String last_date2,String current_date){
        Boolean is_before = false ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat2 = new SimpleDateFormat("MM");
            SimpleDateFormat yearFormat2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat dayF= new SimpleDateFormat("dd");
            SimpleDateFormat dayF2= new SimpleDateFormat("dd");
            Date firstDate_last = sdf.parse(last_date2);
            Date firstDate_current = sdf.parse(current_date);

            is_before=false;
            if(firstDate_current.before(firstDate_last)){
                is_before=true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return is_before;
    }

    /**
     * Returns true when both strings parse to the same year, month and day; a parse failure
     * returns false.
     */
    private Boolean is_current(String current_date,String compare){
        Boolean is_current = false ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat2 = new SimpleDateFormat("MM");
            SimpleDateFormat yearFormat2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat dayF= new SimpleDateFormat("dd");
            SimpleDateFormat dayF2= new SimpleDateFormat("dd");
            Date firstDate_current = sdf.parse(current_date);
            Date firstDate_compare = sdf.parse(compare);

            // Each date is split into month, year and day by formatting it with a separate pattern
            // and reading the text back as an integer, then the three parts are compared pairwise.
            int month = Integer.parseInt(monthFormat.format(firstDate_current));
            int year = Integer.parseInt(yearFormat.format(firstDate_current));
            int day= Integer.parseInt(dayF.format(firstDate_current));

            int month2 = Integer.parseInt(monthFormat2.format(firstDate_compare));
            int year2 = Integer.parseInt(yearFormat2.format(firstDate_compare));
            int day2= Integer.parseInt(dayF2.format(firstDate_compare));

            is_current=false;
            if(year==year2 && month==month2 && day==day2){
                is_current=true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return is_current;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the same language-based direction as onResume, so it is also set when the
        // fragment starts.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
