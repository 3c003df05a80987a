/*
 * Loads the appointments of the patient ID stored in preferences, or of a relative when
 * AppConstants.isrelative is set, with a Volley POST, and shows the ones not yet past in a
 * RecyclerView grouped by date. defineView wires the views and starts the request. The response
 * handler sorts by reservation date, filters with matching_date and isToday, and builds a flat
 * list where each date gets a Header entry followed by Post entries for that day, using
 * is_current, is_after and the shared fields firstTime and last_date. When nothing qualifies, or
 * the server status is not 1, a message and a button to the doctorsDepartment destination appear
 * instead. onStart and onResume set the window's layout direction from the stored language, and
 * onResume also resets firstTime.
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
import com.garverel.mawaqaa.dash.Adapters.AppointmentListUpComingAdapter;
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

public class upComingAppointmentProfile extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppointmentListUpComingAdapter adapter;
    private KmHeaderItemDecoration kmHeaderItemDecoration;
    /**
     * Reservation date of the latest Header added while building the list; is_after compares each
     * later item against it, so a new header is added only when the date moves forward.
     */
    private String last_date;
    private TextView text_v;
    private Button find_doc;
    /**
     * Appointments from the latest successful response, sorted in place by reservation date before
     * grouping.
     */
    List<PatientAppmntItem> arraylist;
    /**
     * 0 means the next response handled should emit a first header; it is set to 1 once that
     * header is added and is reset to 0 only in onResume, so a response handled without an
     * onResume in between starts with 1 and compares against the last_date left by the previous
     * build.
     */
    private int firstTime = 0;

    public upComingAppointmentProfile() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back.
     */
    public static upComingAppointmentProfile newInstance(String param1, String param2) {
        upComingAppointmentProfile fragment = new upComingAppointmentProfile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-arg constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_up_coming_appointment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be looked up once the layout is inflated, so the wiring and the network
        // call start here rather than in onCreate.
        defineView(view);
    }

    private void defineView(View view) {

        view.findViewById(R.id.btn_past).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Finds the NavController from the root view passed to defineView, not from the
                // clicked button.
                Navigation.findNavController(view).navigate(R.id.action_upComingAppointmentProfile_to_pastAppointmentProfile);
            }
        });
        adapter = new AppointmentListUpComingAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_upcoming);
        find_doc = view.findViewById(R.id.find_doc);
        text_v = view.findViewById(R.id.text_v);
        recyclerView.setLayoutManager(layoutManager);
        kmHeaderItemDecoration = new KmHeaderItemDecoration(adapter);
        // The adapter starts empty; rows only arrive through submitList in the response callback,
        // so the request is started each time the view is created.
        recyclerView.setAdapter(adapter);
        callGetPatientAppointments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so the next response handled begins a fresh grouping and adds a header for its
        // first upcoming date.
        firstTime = 0;
        // Only "ar" and "en" change the direction; any other stored value leaves the current
        // direction as it is.
        String languageName = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (languageName.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (languageName.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void callGetPatientAppointments() {
        String URL;
        /*-----relative-----*/
        if (AppConstants.isrelative) {
            URL = UrlClass.GetRelativeAppointments;
            MainActivity.tv_page_title.setText(getString(R.string.relative_appointments));
        }
        else {
            URL = UrlClass.GetPatientAppointments;
            MainActivity.tv_page_title.setText(getString(R.string.my_appointments));
        }
        Log.d("GetPatientAppointments", URL);
        JSONObject jsonBody = new JSONObject();
        try {
            // Patient ID falls back to 0 when nothing is stored under "PatientID".
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner started here is stopped in the success handler, the error handler and the
        // catch block alike.
        AppConstants.startSpinwheel(getContext(), false, true);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetPatientAppointments", response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        // Gson maps the response JSON to the model; a status code of 1 is the only
                        // value treated as success.
                        GetMyAppointmentsModel getAppointmentModel = gson.fromJson(String.valueOf(response), GetMyAppointmentsModel.class);
                        if (getAppointmentModel.getStatusCode() == 1) {
                            find_doc.setVisibility(View.GONE);
                            text_v.setVisibility(View.GONE);
                            arraylist = getAppointmentModel.getPatientAppmntItems();
                            // Sorts by reservation date only; Collections.sort is stable, so
                            // appointments on the same day keep the server's order. An unparsable
                            // date makes the comparator throw, the outer catch logs it, and the
                            // adapter is not updated.
                            Collections.sort(arraylist, new Comparator<PatientAppmntItem>() {
                                DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                                @Override
                                public int compare(PatientAppmntItem lhs, PatientAppmntItem rhs) {
                                    try {
                                        return f.parse(lhs.getReservationDate()).compareTo(f.parse(rhs.getReservationDate()));
                                    } catch (ParseException e) {
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });
                            List<PatientAppmntItem> newList = new ArrayList<>();
                            // Trace with sorted upcoming dates D1, D1, D2: i=0 adds Header(D1),
                            // then Post rows for both D1 items, and sets last_date to D1;
                            // is_after(D1, D1) is false; i=1 adds nothing; i=2 passes is_after(D1,
                            // D2) and adds Header(D2) plus one Post, giving H, P, P, H, P.
                            for (int i = 0; i < arraylist.size(); i++) {
                                // Items dated before today, and today's items whose start time has
                                // passed, fail here and cannot start a header.
                                if (matching_date(arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime())) {
                                    if (firstTime == 0) {
                                        // The Header row is a copy of the first qualifying
                                        // appointment of that date, with its type set to
                                        // ItemType.Header.
                                        newList.add(new PatientAppmntItem(arraylist.get(i).getPernr(), arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime(), arraylist.get(i).getDuration(),
                                                arraylist.get(i).getStatus(), arraylist.get(i).getCasetyp(), arraylist.get(i).getDepartment(),
                                                arraylist.get(i).getDepartmentText(), arraylist.get(i).getStatusText(), arraylist.get(i).getDoctorName(),
                                                arraylist.get(i).getTeleInd(), arraylist.get(i).getAppId(), arraylist.get(i).getAmount(),
                                                arraylist.get(i).getPaymentStatus(), arraylist.get(i).getPatient_ID(), ItemType.Header, arraylist.get(i).getWebLink()));
                                        last_date = arraylist.get(i).getReservationDate();
                                        firstTime = 1;
                                        // Scans the whole list for items on the same calendar day
                                        // as item i; each must also pass matching_date, so
                                        // appointments on that day that already started are left
                                        // out.
                                        for (int k = 0; k < arraylist.size(); k++) {
                                            if (matching_date(arraylist.get(k).getReservationDate(), arraylist.get(k).getStartTime())) {
                                                if (is_current(arraylist.get(k).getReservationDate(), arraylist.get(i).getReservationDate())) {
                                                    newList.add(new PatientAppmntItem(arraylist.get(k).getPernr(), arraylist.get(k).getReservationDate(), arraylist.get(k).getStartTime(), arraylist.get(k).getDuration(),
                                                            arraylist.get(k).getStatus(), arraylist.get(k).getCasetyp(), arraylist.get(k).getDepartment(),
                                                            arraylist.get(k).getDepartmentText(), arraylist.get(k).getStatusText(), arraylist.get(k).getDoctorName(),
                                                            arraylist.get(k).getTeleInd(), arraylist.get(k).getAppId(), arraylist.get(k).getAmount(),
                                                            arraylist.get(k).getPaymentStatus(), arraylist.get(k).getPatient_ID(), ItemType.Post, arraylist.get(k).getWebLink()));
                                                }
                                            }
                                        }
                                    }
                                    // is_after is strictly later, so items sharing last_date add
                                    // nothing here; they were already added as Posts when their
                                    // date's header was built. After sorting, only the first
                                    // qualifying item of each later date gets through.
                                    if (is_after(last_date, arraylist.get(i).getReservationDate())) {
                                        newList.add(new PatientAppmntItem(arraylist.get(i).getPernr(), arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime(), arraylist.get(i).getDuration(),
                                                arraylist.get(i).getStatus(), arraylist.get(i).getCasetyp(), arraylist.get(i).getDepartment(),
                                                arraylist.get(i).getDepartmentText(), arraylist.get(i).getStatusText(), arraylist.get(i).getDoctorName(),
                                                arraylist.get(i).getTeleInd(), arraylist.get(i).getAppId(), arraylist.get(i).getAmount(),
                                                arraylist.get(i).getPaymentStatus(), arraylist.get(i).getPatient_ID(), ItemType.Header, arraylist.get(i).getWebLink()));
                                        last_date = arraylist.get(i).getReservationDate();
                                        Log.e("last_date", last_date);
                                        for (int k = 0; k < arraylist.size(); k++) {
                                            // This test is on item i, which already passed the
                                            // outer check, so every item k on the same day as i is
                                            // added as a Post.
                                            if (matching_date(arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime())) {
                                                if (is_current(arraylist.get(k).getReservationDate(), arraylist.get(i).getReservationDate())) {
                                                    newList.add(new PatientAppmntItem(arraylist.get(k).getPernr(), arraylist.get(k).getReservationDate(), arraylist.get(k).getStartTime(), arraylist.get(k).getDuration(),
                                                            arraylist.get(k).getStatus(), arraylist.get(k).getCasetyp(), arraylist.get(k).getDepartment(),
                                                            arraylist.get(k).getDepartmentText(), arraylist.get(k).getStatusText(), arraylist.get(k).getDoctorName(),
                                                            arraylist.get(k).getTeleInd(), arraylist.get(k).getAppId(), arraylist.get(k).getAmount(),
                                                            arraylist.get(k).getPaymentStatus(), arraylist.get(k).getPatient_ID(), ItemType.Post, arraylist.get(k).getWebLink()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An empty result shows the message and the button; submitList still
                            // runs with the empty list, clearing any earlier rows.
                            if (newList.size() == 0) {
                                find_doc.setVisibility(View.VISIBLE);
                                text_v.setVisibility(View.VISIBLE);
                                find_doc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Navigation.findNavController(view).navigate(R.id.doctorsDepartment);

                                    }
                                });
                            }
                            adapter.submitList(newList);
                        } else {
                            // A non-success status shows the same message and button, and whatever
                            // list the adapter already holds is left in place.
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
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // getLocalizedMessage can be null; String.valueOf turns it into the text
                    // "null" so the log call still gets a string.
                    String message = String.valueOf(e.getLocalizedMessage());

                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, HTTP error statuses and timeouts included, shows the
                // no-internet message; the string comes from the application context, so this line
                // does not need the fragment attached.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                // networkResponse is null when no HTTP response arrived, for example on a timeout,
                // so only server replies have a body to log.
                if (response != null && response.data != null) {
                    // The error body is decoded with the platform's default charset.
                    String errorData = new String(response.data);
                    Log.d("jsonError", errorData);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The token is read from preferences when Volley builds the headers and sent as a
                // Bearer credential.
                String accessToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + accessToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Timeout of appTimeOut with up to two retries; Volley grows the timeout by the multiplier
        // 2 times its current value each retry, so a timeout T becomes 3T and then 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2));
        queue.add(jsonObjectRequest);
    }

    private void messagePopUp(String msg) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        try {
            // requireContext throws IllegalStateException when the fragment is no longer attached,
            // for example if the response arrives after leaving the screen; the catch swallows it
            // and no dialog is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Add the buttons
            // 2. Chain together various setter methods to set the dialog characteristics
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            dialog.dismiss();
                        }
                    });

            // 3. Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the yyyy-MM-dd date is a later day than now, or is today with a start time
     * not yet reached; parse failures give false.
     */
    private Boolean matching_date(String date, String startTime) {
        try {

            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date1 = inputDateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat outputDateFormat_day_name = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String day_name = outputDateFormat_day_name.format(cal.getTime());

            SimpleDateFormat outputDateFormat_day_number = new SimpleDateFormat("dd", Locale.ENGLISH);
            int day_number = Integer.parseInt(outputDateFormat_day_number.format(cal.getTime()));

            SimpleDateFormat outputDateFormat_month_name = new SimpleDateFormat("MMM", Locale.ENGLISH);
            String month_name = outputDateFormat_month_name.format(cal.getTime());

            SimpleDateFormat outputDateFormat_month_number = new SimpleDateFormat("MM", Locale.ENGLISH);
            int month_number = Integer.parseInt(outputDateFormat_month_number.format(cal.getTime()));

            SimpleDateFormat outputDateFormat_year_number = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            int year_number = Integer.parseInt(outputDateFormat_year_number.format(cal.getTime()));


            String day = String.valueOf(day_number);
            String month = String.valueOf(month_number);
            if (day_number < 10) {
                day = "0" + day_number;
            }
            if (month_number < 10) {
                month = "0" + month_number;
            }
            String year = String.valueOf(year_number);

            // cal holds the current date and time, while date1 is midnight of its day, so an
            // appointment dated today is never after currentDate and only isToday can accept it.
            Date currentDate = cal.getTime();
            boolean isToday = isToday(date1, startTime);
            if (isToday) {
                return true;
            }
            if (date1.after(currentDate)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the date string cannot be parsed, so such items count as not upcoming.
        return false;
    }

    /**
     * True only when convertedDate falls on today's calendar day and the "HH:mm" start time, taken
     * on today's date, is at or after the current moment.
     */
    public static boolean isToday(Date convertedDate, String time) {
        boolean res = false;
        Calendar currentCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(convertedDate);
        if (currentCal.get(Calendar.DATE) == dateCal.get(Calendar.DATE)
                && currentCal.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH)
                && currentCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
            res = true;
            long timeInMilliseconds;
            try {
                // Only the first two colon-separated fields are used, so "14:30:00" gives hours 14
                // and minutes 30; with the current time 10:00 the difference is positive and the
                // result is true, while "09:15" gives a negative difference and false.
                String[] words = time.split(":");
                String hours = words[0];
                String minutes = words[1];
                Calendar date = Calendar.getInstance();
                date.add(Calendar.YEAR, 0);
                date.add(Calendar.DAY_OF_YEAR, 0);
                date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
                date.set(Calendar.MINUTE, Integer.parseInt(minutes));
                date.set(Calendar.SECOND, 0);
                Date dt1 = date.getTime();
                Date dt2 = currentCal.getTime();
                timeInMilliseconds = dt1.getTime() - dt2.getTime();
                if (timeInMilliseconds < 0) {
                    res = false;
                } else {
                    res = true;
                }

            } catch (Exception e) {
                System.out.println(e);
                // A time with no colon or non-numeric parts lands here while res is already true,
                // so a today-dated appointment with an unreadable time still counts as today.
                return res;
            }

            try {
                System.out.println(timeInMilliseconds);
            } catch (Exception e) {
                System.out.println(e);
            }

        }
        return res;

    }

    /**
     * True when both yyyy-MM-dd strings parse to the same year, month and day; a parse failure in
     * either gives false.
     */
    private Boolean is_current(String date1, String date2) {
        boolean fl = false;
        Date firstDate = null, secondDate = null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            firstDate = simpleDateFormat.parse(date1);
            secondDate = simpleDateFormat.parse(date2);

            String month_of_date1 = new SimpleDateFormat("MM").format(firstDate);
            String yearOfDate1 = new SimpleDateFormat("yyyy").format(firstDate);
            String month_of_date2 = new SimpleDateFormat("MM").format(secondDate);
            String yearOfDate2 = new SimpleDateFormat("yyyy").format(secondDate);

            String dayOfMonth_of_date1 = new SimpleDateFormat("dd").format(firstDate);
            String dayOfMonth_of_date2 = new SimpleDateFormat("dd").format(secondDate);

            int Month_of_date1 = Integer.parseInt(month_of_date1);
            int Year_of_date1 = Integer.parseInt(yearOfDate1);
            int DayOfMonth_of_date1 = Integer.parseInt(dayOfMonth_of_date1);

            int Month_of_date2 = Integer.parseInt(month_of_date2);
            int Year_of_date2 = Integer.parseInt(yearOfDate2);
            int DayOfMonth_of_date2 = Integer.parseInt(dayOfMonth_of_date2);

            // Example: "2-1-5"-style values aside, two strings naming the same day compare equal
            // here even if they were written with different padding, because the fields are
            // compared as parsed numbers.
            if (Year_of_date1 == Year_of_date2 && Month_of_date1 == Month_of_date2 && DayOfMonth_of_date1 == DayOfMonth_of_date2) {
                fl = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fl;
    }

    /**
     * True only when date2 is strictly later than date1; equal dates and parse failures give
     * false, which keeps a date from starting a second header.
     */
    private Boolean is_after(String date1, String date2) {
        boolean fl = false;
        Date firstDate = null, secondDate = null;

        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            firstDate = simpleDateFormat.parse(date1);
            secondDate = simpleDateFormat.parse(date2);

            if (secondDate.after(firstDate)) {
                fl = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fl;
    }

    /**
     * Applies the same language-based layout direction as onResume, so the direction is already
     * set before the fragment becomes active.
     */
    @Override
    public void onStart() {
        super.onStart();
        String languageName = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (languageName.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (languageName.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
