/*
 * Shows the signed-in patient's past appointments in a list grouped under one header row per date,
 * newest date first. Once the view exists, defineView wires the buttons and the RecyclerView and
 * starts one POST request. The response handler sorts the appointments by date and time, reverses
 * them, keeps only those already past, and builds header and appointment rows for the adapter. The
 * grouping shares the firstTime and last_date fields, which onResume resets. An empty or
 * unsuccessful result shows a prompt that leads to the doctors screen, and onStart and onResume
 * set the layout direction from the saved language.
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
import com.garverel.mawaqaa.dash.Adapters.AppointmentListProfileAdapter;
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

public class pastAppointmentProfile extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;
    private KmHeaderItemDecoration kmHeaderItemDecoration;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppointmentListProfileAdapter adapter;
    private TextView text_v;
    /**
     * Date string ("yyyy-MM-dd") of the most recent header added during grouping. is_after
     * compares each later row against it to decide when a new, earlier date group starts.
     */
    private String last_date;
    /**
     * The appointments from the last successful response, sorted in place by date and then start
     * time before they are copied into display rows.
     */
    List<PatientAppmntItem> arraylist;
    private Button find_doc;
    /**
     * 0 until the first date header of a grouping pass is added, then 1. While it is 0, the first
     * past appointment always opens a group even though last_date is not yet set; onResume puts it
     * back to 0.
     */
    private int firstTime = 0;

    /**
     * Factory that stores both strings in the fragment's arguments bundle, so they come back in
     * onCreate after the system recreates the fragment.
     */
    public static pastAppointmentProfile newInstance(String param1, String param2) {
        pastAppointmentProfile fragment = new pastAppointmentProfile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance or given a
        // bundle some other way; otherwise both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_past_appointment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view has been inflated by this point, so defineView can look up child views and then
        // start the network request that fills them.
        defineView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the grouping flag so that the next response handled starts a fresh set of date
        // groups with its own first header.
        firstTime = 0;
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // Only "ar" and "en" change the direction; any other stored value leaves the window's
        // current direction as it is.
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    private void defineView(View view) {

        View btn_upcoming = view.findViewById(R.id.btn_upcoming);

        // The view captured here is the fragment root, so the NavController is found from the
        // fragment's own hierarchy and not from the clicked button.
        btn_upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Navigation.findNavController(view).navigate(R.id.action_pastAppointmentProfile_to_upComingAppointmentProfile);
            }
        });

        adapter = new AppointmentListProfileAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_past);
        find_doc = view.findViewById(R.id.find_doc);
        text_v = view.findViewById(R.id.text_v);
        // The layout manager and adapter are attached before the request starts, so the list
        // already has an adapter when the response calls submitList.
        recyclerView.setLayoutManager(layoutManager);
        kmHeaderItemDecoration = new KmHeaderItemDecoration(adapter);
        recyclerView.setAdapter(adapter);
        // Every time the view is created, this sends one request, and the list is filled only when
        // its response arrives.
        callGetPatientAppointments();


    }

    //Fetches the patient's appointments from here
    private void callGetPatientAppointments() {
        // AppConstants.isrelative picks the relatives endpoint instead of the patient endpoint;
        // the request body is the same for both.
        String url = AppConstants.isrelative ? UrlClass.GetRelativeAppointments : UrlClass.GetPatientAppointments;
        Log.d("GetPatientAppointments", url);
        JSONObject searchPostData = new JSONObject();
        try {
            // A missing "PatientID" preference falls back to 0, and that 0 is still sent as
            // patient_ID.
            int PatID = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
            searchPostData.put("patient_ID", PatID);
            searchPostData.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner started here is stopped on every response path and in the error listener,
        // including when the response handler throws.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, searchPostData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetPatientAppointments", response.toString());
                            // A non-null response is mapped with Gson onto GetMyAppointmentsModel;
                            // only a status code of 1 counts as success.
                            if (response != null) {
                                Gson gson = new Gson();
                                GetMyAppointmentsModel gsonModel = gson.fromJson(String.valueOf(response), GetMyAppointmentsModel.class);
                                if (gsonModel.getStatusCode() == 1) {
                                    // On success the empty-state prompt is hidden first and shown
                                    // again later only if no past appointment remains.
                                    find_doc.setVisibility(View.GONE);
                                    text_v.setVisibility(View.GONE);
                                    arraylist = gsonModel.getPatientAppmntItems();
                                    // Sorts in ascending order by reservation date, and by start
                                    // time within the same date. For example, rows with the same
                                    // date and times "09:30" and "08:00" are ordered 08:00 and
                                    // then 09:30.
                                    Collections.sort(arraylist, new Comparator<PatientAppmntItem>() {

                                        // Both parsers belong to this comparator instance and are
                                        // used only during this one sort call on the UI thread.
                                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        DateFormat f1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                                        @Override
                                        public int compare(PatientAppmntItem o1, PatientAppmntItem o2) {
                                            try {
                                                int ret = f.parse(o1.getReservationDate()).compareTo(f.parse(o2.getReservationDate()));
                                                // The time is compared only when the dates are
                                                // equal, so the time decides the order only within
                                                // one day.
                                                return ret != 0 ? ret : f1.parse(o1.getStartTime()).compareTo(f1.parse(o2.getStartTime()));
                                            } catch (ParseException e) {
                                                // A date or time that cannot be parsed aborts the
                                                // sort. The outer catch then logs it and stops the
                                                // spinner, and the list keeps whatever it showed
                                                // before.
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                    // Copies every sorted appointment into a new item tagged
                                    // ItemType.Post and keeps all the other fields unchanged, so
                                    // the adapter can tell appointment rows from header rows.
                                    List<PatientAppmntItem> newlist = new ArrayList<>();
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        PatientAppmntItem model = new PatientAppmntItem(arraylist.get(i).getPernr(),
                                                arraylist.get(i).getReservationDate(),
                                                arraylist.get(i).getStartTime(),
                                                arraylist.get(i).getDuration(),
                                                arraylist.get(i).getStatus(),
                                                arraylist.get(i).getCasetyp(),
                                                arraylist.get(i).getDepartment(),
                                                arraylist.get(i).getDepartmentText(),
                                                arraylist.get(i).getStatusText(),
                                                arraylist.get(i).getDoctorName(),
                                                arraylist.get(i).getTeleInd(),
                                                arraylist.get(i).getAppId(),
                                                arraylist.get(i).getAmount(),
                                                arraylist.get(i).getPaymentStatus(),
                                                arraylist.get(i).getPatient_ID(), ItemType.Post, arraylist.get(i).getWebLink());
                                        newlist.add(model);
                                    }
                                    // After the ascending sort, reversing puts the newest
                                    // appointment first, so the date groups below come out newest
                                    // date first.
                                    Collections.reverse(newlist);
                                    // Group past appointments by date: a header item per date followed by that date's appointments
                                    List<PatientAppmntItem> reversedList = new ArrayList<>();
                                    // Outer pass over the newest-first list: each index whose
                                    // appointment is past either opens the first group or, if its
                                    // date is earlier than last_date, opens a new group.
                                    for (int i = 0; i < newlist.size(); i++) {
                                        // Future appointments, and today's appointments whose
                                        // start time is still ahead, are skipped here and never
                                        // appear as headers or rows.
                                        if (matching_date(newlist.get(i).getReservationDate(), newlist.get(i).getStartTime())) {
                                            if (firstTime == 0) {
                                                // The header is a copy of the current appointment
                                                // tagged ItemType.Header, so it carries that
                                                // appointment's date for the adapter to show.
                                                PatientAppmntItem newpatbean = new PatientAppmntItem(newlist.get(i).getPernr(),
                                                        newlist.get(i).getReservationDate(),
                                                        newlist.get(i).getStartTime(),
                                                        newlist.get(i).getDuration(),
                                                        newlist.get(i).getStatus(),
                                                        newlist.get(i).getCasetyp(),
                                                        newlist.get(i).getDepartment(),
                                                        newlist.get(i).getDepartmentText(),
                                                        newlist.get(i).getStatusText(),
                                                        newlist.get(i).getDoctorName(),
                                                        newlist.get(i).getTeleInd(),
                                                        newlist.get(i).getAppId(),
                                                        newlist.get(i).getAmount(),
                                                        newlist.get(i).getPaymentStatus(),
                                                        newlist.get(i).getPatient_ID(), ItemType.Header, newlist.get(i).getWebLink());
                                                reversedList.add(newpatbean);

                                                // Records the date of this group so that later
                                                // indices with the same date do not open a second
                                                // header.
                                                last_date = newlist.get(i).getReservationDate();
                                                firstTime = 1;
                                                // Scans the whole list again and adds every past
                                                // appointment on the header's date, so a group holds
                                                // all of that day's past appointments in
                                                // newest-first order.
                                                for (int j = 0; j < newlist.size(); j++) {
                                                    if (matching_date(newlist.get(j).getReservationDate(), newlist.get(j).getStartTime())) {

                                                        // Matches on calendar year, month and day only; the
                                                        // start time plays no part in joining a group.
                                                        if (is_current(newlist.get(j).getReservationDate(), newlist.get(i).getReservationDate())) {
                                                            PatientAppmntItem newpatbean1 = new PatientAppmntItem(newlist.get(j).getPernr(),
                                                                    newlist.get(j).getReservationDate(),
                                                                    newlist.get(j).getStartTime(),
                                                                    newlist.get(j).getDuration(),
                                                                    newlist.get(j).getStatus(),
                                                                    newlist.get(j).getCasetyp(),
                                                                    newlist.get(j).getDepartment(),
                                                                    newlist.get(j).getDepartmentText(),
                                                                    newlist.get(j).getStatusText(),
                                                                    newlist.get(j).getDoctorName(),
                                                                    newlist.get(j).getTeleInd(),
                                                                    newlist.get(j).getAppId(),
                                                                    newlist.get(j).getAmount(),
                                                                    newlist.get(j).getPaymentStatus(),
                                                                    newlist.get(j).getPatient_ID(), ItemType.Post, newlist.get(j).getWebLink());
                                                            reversedList.add(newpatbean1);


                                                        }

                                                    }

                                                }


                                            }
                                            // Opens a new group only when this row's date is
                                            // strictly earlier than last_date. For example, with
                                            // past rows dated D1, D1, D2 (D2 earlier): index 0
                                            // opens D1 and adds both D1 rows; index 1 has the same
                                            // date, so nothing is added; index 2 opens D2. Just
                                            // after the first-header branch, last_date equals this
                                            // row's date, so this branch is skipped for that same
                                            // row.
                                            if (is_after(last_date, newlist.get(i).getReservationDate())) {
                                                PatientAppmntItem newpatbean = new PatientAppmntItem(newlist.get(i).getPernr(),
                                                        newlist.get(i).getReservationDate(),
                                                        newlist.get(i).getStartTime(),
                                                        newlist.get(i).getDuration(),
                                                        newlist.get(i).getStatus(),
                                                        newlist.get(i).getCasetyp(),
                                                        newlist.get(i).getDepartment(),
                                                        newlist.get(i).getDepartmentText(),
                                                        newlist.get(i).getStatusText(),
                                                        newlist.get(i).getDoctorName(),
                                                        newlist.get(i).getTeleInd(),
                                                        newlist.get(i).getAppId(),
                                                        newlist.get(i).getAmount(),
                                                        newlist.get(i).getPaymentStatus(),
                                                        newlist.get(i).getPatient_ID(), ItemType.Header, newlist.get(i).getWebLink());
                                                reversedList.add(newpatbean);
                                                // Moving last_date to the earlier date keeps the
                                                // remaining rows with that date from opening another
                                                // header.
                                                last_date = newlist.get(i).getReservationDate();
                                                firstTime = 1;
                                                for (int j = 0; j < newlist.size(); j++) {
                                                    if (matching_date(newlist.get(j).getReservationDate(), newlist.get(j).getStartTime())) {

                                                        if (is_current(newlist.get(j).getReservationDate(), newlist.get(i).getReservationDate())) {
                                                            PatientAppmntItem newpatbean1 = new PatientAppmntItem(newlist.get(j).getPernr(),
                                                                    newlist.get(j).getReservationDate(),
                                                                    newlist.get(j).getStartTime(),
                                                                    newlist.get(j).getDuration(),
                                                                    newlist.get(j).getStatus(),
                                                                    newlist.get(j).getCasetyp(),
                                                                    newlist.get(j).getDepartment(),
                                                                    newlist.get(j).getDepartmentText(),
                                                                    newlist.get(j).getStatusText(),
                                                                    newlist.get(j).getDoctorName(),
                                                                    newlist.get(j).getTeleInd(),
                                                                    newlist.get(j).getAppId(),
                                                                    newlist.get(j).getAmount(),
                                                                    newlist.get(j).getPaymentStatus(),
                                                                    newlist.get(j).getPatient_ID(), ItemType.Post, newlist.get(j).getWebLink());
                                                            reversedList.add(newpatbean1);
                                                        }
                                                    }

                                                }
                                            }

                                        }
                                    }

                                    // Zero rows means the server returned appointments but none of
                                    // them is past yet, which is handled the same way as an
                                    // unsuccessful status.
                                    if (reversedList.size() == 0) {
                                        find_doc.setVisibility(View.VISIBLE);
                                        text_v.setVisibility(View.VISIBLE);
                                        // The click listener is set only when the prompt is shown,
                                        // and it navigates to the doctors department destination.
                                        find_doc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Navigation.findNavController(view).navigate(R.id.doctorsDepartment);
                                            }
                                        });

                                    } else {
                                        // submitList hands the mixed header and appointment list
                                        // to the adapter in the order built above.
                                        adapter.submitList(reversedList);
                                    }


                                } else {
                                    // Any status code other than 1 shows the same find-a-doctor
                                    // prompt, without an error dialog.
                                    find_doc.setVisibility(View.VISIBLE);
                                    text_v.setVisibility(View.VISIBLE);
                                    find_doc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Navigation.findNavController(view).navigate(R.id.doctorsDepartment);
                                        }
                                    });
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                // Shows the "data empty" message in a dialog that can only be
                                // closed with its OK button.
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Catches anything thrown while mapping, sorting or grouping
                            // (including the comparator's IllegalArgumentException), logs it and
                            // only stops the spinner, leaving the UI as it was.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including timeouts and server error codes, is shown to the
                // user as the no-internet-connection message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                // The raw error body is logged only when the server actually returned one; for
                // connection failures networkResponse is null.
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request. The bearer token is read from
                // preferences at that moment, so a token saved after the request was queued is
                // still used.
                Map<String, String> params = new HashMap<String, String>();
                String apitoken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + apitoken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy with up to 2 retries and a backoff multiplier of 2: each
        // retry's timeout grows by twice the current value. With a timeout T, the attempts wait T,
        // then 3T, then 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2F));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside it. Any exception, such as
     * requireContext failing after the fragment has been detached, is printed and the dialog is
     * not shown.
     */
    private void messagePopUp(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether an appointment counts as past. It returns false for future dates, for a date
     * that cannot be parsed, and for today's appointments whose start time is not yet reached.
     */
    private Boolean matching_date(String someDate, String start_time) {
        Boolean matching_date = false;
        // returns true if the date has passed, excluding today's appointments whose start time is still ahead
        Date todayDate;
        try {

            Calendar cal = Calendar.getInstance();
            todayDate = cal.getTime();

            // Parsing gives midnight of that date in the default time zone, so today's date is
            // almost always "before now" and goes on to the time check.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateToCompare = simpleDateFormat.parse(someDate);
            // For example, if it is 14:00 now: yesterday's appointment gives true, today at 16:30
            // gives false (isToday is true), today at 09:00 gives true, and tomorrow's appointment
            // fails the after check and stays false.
            if (todayDate.after(dateToCompare)) {
                if (isToday(dateToCompare, start_time)) {
                    matching_date = false;

                } else {

                    matching_date = true;
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return matching_date;
    }

    /**
     * Returns true only when dateToCompare falls on the current calendar day and its start time is
     * now or later. It returns false for any other day and for a start time that has already
     * passed.
     */
    public static boolean isToday(Date dateToCompare, String start_time) {
        Calendar c1 = Calendar.getInstance();
        boolean sameDay = false;
        Calendar c2 = Calendar.getInstance();
        c2.setTime(dateToCompare);
        if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            sameDay = true;
        } else {
            // A different day returns at once, so the start time is parsed only for today's
            // appointments.
            return false;
        }
        try {
            // Expects "HH:mm". If there is no colon or a part is not a number, the exception is
            // caught and sameDay stays true, so such an appointment counts as still ahead and is
            // not shown as past.
            String[] parts = start_time.split(":");

            String hour = parts[0];
            String mins = parts[1];
            Calendar expDate = Calendar.getInstance();  //set expire date time also

            expDate.add(Calendar.YEAR, 0);
            expDate.add(Calendar.DAY_OF_YEAR, 0);
            // The comparison target is today at the appointment's hour and minute with seconds set
            // to 0, taken from a fresh Calendar of the current moment.
            expDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            expDate.set(Calendar.MINUTE, Integer.parseInt(mins));
            expDate.set(Calendar.SECOND, 0);

            Date expiredDate = expDate.getTime();

            Date currentDate = c1.getTime();

            long different = expiredDate.getTime() - currentDate.getTime();
            // A difference of zero counts as still upcoming. For example, a start time of 14:00
            // checked at 14:00:00.000 returns true.
            if (different >= 0) {
                sameDay = true;

            } else {
                sameDay = false;
            }

            try {
                System.out.println(different);
            } catch (Exception ex) {
                System.out.println(ex);
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return sameDay;
    }

    /**
     * Returns true only when reservation_date is strictly earlier than last_date; equal dates and
     * dates that cannot be parsed give false.
     */
    private Boolean is_after(String last_date, String reservation_date) {
        boolean isafter = false;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf3 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf5 = new SimpleDateFormat("dd");
            SimpleDateFormat sdf6 = new SimpleDateFormat("dd");


            Date dateOne = fmt.parse(last_date);
            Date dateTwo = fmt.parse(reservation_date);
                if (dateTwo.before(dateOne)) {
                    isafter = true;

                } else {
                    isafter = false;
                }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isafter;
    }

    /**
     * Returns true when both strings parse to the same calendar year, month and day; a parse
     * failure in either gives false.
     */
    private Boolean is_current(String startDate, String endDate) {
        boolean iscurrent = false;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf3 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf5 = new SimpleDateFormat("dd");
            SimpleDateFormat sdf6 = new SimpleDateFormat("dd");

            Date dateOne = fmt.parse(startDate);
            Date dateTwo = fmt.parse(endDate);
            // Year, month and day are compared as numbers taken out of each parsed date by
            // formatting it with its own field pattern.
            int startMonth = Integer.parseInt(sdf3.format(dateTwo));

            int startYear = Integer.parseInt(sdf4.format(dateTwo));
            int endMonth = Integer.parseInt(sdf1.format(dateOne));
            int endYear = Integer.parseInt(sdf2.format(dateOne));
            int enddate = Integer.parseInt(sdf5.format(dateOne));
            int startdate = Integer.parseInt(sdf6.format(dateTwo));

            // All three fields must match. For example, two dates in the same month but on days 3
            // and 4 give false.
            if ((startYear == endYear) && (startMonth == endMonth) && (startdate == enddate)) {
                iscurrent = true;

            } else {
                iscurrent = false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return iscurrent;
    }

    /**
     * Repeats the direction setting from onResume so the layout direction is applied as soon as
     * the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


}
