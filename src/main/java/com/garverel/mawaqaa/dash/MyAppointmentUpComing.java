/*
 * Shows the stored patient's upcoming appointments, or a relative's when AppConstants.isrelative
 * is set, as a list grouped under one header row per reservation day. Once the view exists,
 * defineView wires the navigation buttons and the adapter, then callGetPatientAppointments posts
 * the patient and language IDs through the shared Volley queue. The response listener sorts the
 * appointments by day and drops past ones via matching_date and isToday. It then builds header and
 * post rows with is_current, is_after and the firstTime and last_date fields, and submits them to
 * the adapter. onStart and onResume set the window's layout direction from the stored language,
 * and onResume also resets firstTime to 0.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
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
import com.garverel.mawaqaa.dash.Adapters.AppointnmetListAdapter;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentUpComing extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Filled in onCreate only when arguments were set; otherwise they stay null.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Bound in defineView; find_doc and text_v are the empty-state button and message, shown when
     * no upcoming appointment remains.
     */
    private RecyclerView recyclerView;
    private Button find_doc;
    private TextView text_v;

    /**
     * A public no-argument constructor lets the framework recreate the fragment on restore; values
     * are passed through newInstance's argument bundle instead.
     */
    public MyAppointmentUpComing() {
        // Required empty public constructor
    }
    private AppointnmetListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by the server's list on each successful response and sorted there in place by
     * reservation day.
     */
    List<PatientAppmntItem> arraylist;

    private KmHeaderItemDecoration kmHeaderItemDecoration;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

    }

    /**
     * Putting both strings in the argument bundle lets them survive recreation and reach onCreate
     * through getArguments.
     */
    public static MyAppointmentUpComing newInstance(String param1, String param2) {
        MyAppointmentUpComing fragment = new MyAppointmentUpComing();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_appointment_up_coming, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view setup and the network load start here, so they run again each time a new view
        // is created for this fragment.
        defineView(view);
    }

    private void defineView(View root) {

        root.findViewById(R.id.btn_doctors_fv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myAppointmentUpComing_to_appointments);

            }
        });

        root.findViewById(R.id.btn_department_fv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myAppointmentUpComing_to_doctorsDepartment);


            }
        });

        root.findViewById(R.id.btn_past).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the NavController from the root view rather than the clicked view; any
                // view inside the nav host resolves the same controller.
                Navigation.findNavController(root).navigate(R.id.action_myAppointmentUpComing_to_myApointmnetPast);


            }
        });

        root.findViewById(R.id.btn_fav_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_myAppointmentUpComing_to_favoritsDoctors);
            }
        });


        // The adapter is attached while empty and only gets rows through submitList in the
        // response listener, so the list stays blank until the server answers.
        adapter = new AppointnmetListAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = root.findViewById(R.id.recyclerView_upcoming);
        find_doc= root.findViewById(R.id.find_doc);
        text_v= root.findViewById(R.id.text_v);
        recyclerView.setLayoutManager(layoutManager);

        kmHeaderItemDecoration = new KmHeaderItemDecoration(adapter);

        recyclerView.setAdapter(adapter);
        // Fetches once per view creation; there is no other refresh path in this fragment.
        callGetPatientAppointments();


    }
    /**
     * Grouping state read by the response listener: firstTime is 0 until the first upcoming day
     * gets its header, and last_date holds the day of the most recent header, so a later item only
     * opens a new group when its day is strictly later.
     */
    private int firstTime = 0;
    private String last_date;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing firstTime makes the next processed response treat its first upcoming
        // appointment as the opener of the first group.
        firstTime = 0;
        // Only the values ar and en change direction; any other stored language leaves the
        // window's current direction as it is.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    /**
     * Loads the appointments and fills the list. The request is asynchronous: this method returns
     * right after queueing it, and the listeners below run later on the main thread, using the
     * views, adapter and grouping fields set up in defineView.
     */
    private void callGetPatientAppointments() {
        String url;
        // The relative flag picks both the endpoint and the page title, so the title matches whose
        // appointments are loaded.
        if (AppConstants.isrelative) {

            url = UrlClass.GetRelativeAppointments;
            MainActivity.tv_page_title.setText(getString(R.string.relative_appointments));

        } else {
            url = UrlClass.GetPatientAppointments;
            MainActivity.tv_page_title.setText(getString(R.string.my_appointments));


        }
        Log.d("GetPatientAppointments", url);

        JSONObject jsonParams = new JSONObject();
        try {
            // The patient ID falls back to 0 when none is stored; the same body goes to both
            // endpoints.
            jsonParams.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonParams.put("language_ID", AppConstants.LangId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is stopped on every exit path: at the start of the response, again in its
        // null branch and catch, and in the error listener.
        AppConstants.startSpinwheel(getContext(),false,true);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                jsonParams, new Response.Listener<JSONObject>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetPatientAppointments", response.toString());
                    if (response != null) {

                        final Gson gson3 = new Gson();
                        // Gson maps the JSON onto the model; a status code of 1 is treated as
                        // success, and any other code shows the server's status message instead.
                        GetMyAppointmentsModel getMyAppointmentsModel = gson3.fromJson(String.valueOf(response), GetMyAppointmentsModel.class);

                        if (getMyAppointmentsModel.getStatusCode() == 1) {

                            arraylist =  getMyAppointmentsModel.getPatientAppmntItems();

                            // Sorting ascending by day is what the grouping below relies on: equal
                            // days become adjacent and days only increase, so each day gets one
                            // header when its first upcoming item is reached. A date that fails to
                            // parse throws IllegalArgumentException, which the outer catch logs.
                            Collections.sort(arraylist, new Comparator<PatientAppmntItem>() {
                                final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                @Override
                                public int compare(PatientAppmntItem o1, PatientAppmntItem o2) {

                                    try {
                                        return format.parse(o1.getReservationDate()).compareTo(format.parse(o2.getReservationDate()));
                                    } catch (ParseException e) {
                                        throw new IllegalArgumentException(e);

                                    }

                                }
                            });
                            // Each header is a copy of an appointment tagged ItemType.Header,
                            // followed by copies of that day's upcoming appointments tagged
                            // ItemType.Post. For sorted days A, A, B: i=0 adds header A and posts
                            // A, A; i=1 adds nothing since A is not after A; i=2 adds header B and
                            // post B, giving five rows.
                            List<PatientAppmntItem> post_list = new ArrayList<>();
                            for (int i=0;i<arraylist.size();i++){


                                // Past appointments, and today's whose start time has gone by,
                                // never open a group.
                                if (matching_date(arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime())) {
                                    // The first upcoming item opens the first group and sets
                                    // last_date, so the is_after check right below returns false
                                    // for this same day and no second header is added.
                                    if (firstTime == 0) {
                                        post_list.add(new PatientAppmntItem(arraylist.get(i).getPernr(), arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime(),  arraylist.get(i).getDuration(),  arraylist.get(i).getStatus(), arraylist.get(i).getCasetyp(), arraylist.get(i).getDepartment(),  arraylist.get(i).getDepartmentText(), arraylist.get(i).getStatusText(), arraylist.get(i).getDoctorName(), arraylist.get(i).getTeleInd(), arraylist.get(i).getAppId(), arraylist.get(i).getAmount(), arraylist.get(i).getPaymentStatus(), arraylist.get(i).getPatient_ID(), ItemType.Header,arraylist.get(i).getWebLink()));
                                        last_date = arraylist.get(i).getReservationDate();
                                        firstTime = 1;

                                        // Scans the whole list and filters each candidate by
                                        // matching_date and same day, so slots earlier today that
                                        // have already started stay out of the group.
                                        for (int e = 0; e < arraylist.size(); e++) {
                                            if (matching_date(arraylist.get(e).getReservationDate(), arraylist.get(e).getStartTime())) {
                                                if (is_current(arraylist.get(e).getReservationDate(),arraylist.get(i).getReservationDate())) {


                                                    post_list.add(new PatientAppmntItem(arraylist.get(e).getPernr(), arraylist.get(e).getReservationDate(), arraylist. get(e).getStartTime(), arraylist.get(e).getDuration(), arraylist.get(e).getStatus(), arraylist.get(e).getCasetyp(), arraylist.get(e).getDepartment(), arraylist.get(e).getDepartmentText(), arraylist.get(e).getStatusText(), arraylist.get(e).getDoctorName(), arraylist.get(e).getTeleInd(), arraylist.get(e).getAppId(), arraylist.get(e).getAmount(), arraylist.get(e).getPaymentStatus(), arraylist.get(e).getPatient_ID(), ItemType.Post,arraylist.get(e).getWebLink()));

                                                }
                                            }
                                        }
                                    }


                                    // A day strictly later than last_date starts a new group;
                                    // items on an equal day are skipped because their rows were
                                    // already added when that day's first item was reached.
                                    if (is_after(last_date, arraylist.get(i).getReservationDate())) {
                                        post_list.add(new PatientAppmntItem(arraylist.get(i).getPernr(), arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime(), arraylist.get(i).getDuration(), arraylist.get(i).getStatus(), arraylist.get(i).getCasetyp(), arraylist.get(i).getDepartment(), arraylist.get(i).getDepartmentText(), arraylist.get(i).getStatusText(), arraylist.get(i).getDoctorName(), arraylist.get(i).getTeleInd(), arraylist.get(i).getAppId(), arraylist.get(i).getAmount(), arraylist.get(i).getPaymentStatus(), arraylist.get(i).getPatient_ID(), ItemType.Header,arraylist.get(i).getWebLink()));
                                        last_date = arraylist.get(i).getReservationDate();
                                        Log.e("last_date", last_date);
                                        for (int q = 0; q < arraylist.size(); q++) {
                                            if (matching_date(arraylist.get(i).getReservationDate(), arraylist.get(i).getStartTime())) {
                                                // This day is later than the first upcoming day,
                                                // which is today or after, so it lies after today
                                                // and every appointment on it is upcoming.
                                                if (is_current(arraylist.get(q).getReservationDate(),arraylist.get(i).getReservationDate())) {


                                                    post_list.add(new PatientAppmntItem(arraylist.get(q).getPernr(), arraylist.get(q).getReservationDate(), arraylist. get(q).getStartTime(), arraylist.get(q).getDuration(), arraylist.get(q).getStatus(), arraylist.get(q).getCasetyp(), arraylist.get(q).getDepartment(), arraylist.get(q).getDepartmentText(), arraylist.get(q).getStatusText(), arraylist.get(q).getDoctorName(), arraylist.get(q).getTeleInd(), arraylist.get(q).getAppId(), arraylist.get(q).getAmount(), arraylist.get(q).getPaymentStatus(), arraylist.get(q).getPatient_ID(), ItemType.Post,arraylist.get(q).getWebLink()));

                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // An empty result shows the find-doctor button and hint, whose click
                            // goes straight to the department destination; the empty list is still
                            // submitted below.
                            if (post_list.size()==0){
                                find_doc.setVisibility(View.VISIBLE);
                                text_v.setVisibility(View.VISIBLE);
                                find_doc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Navigation.findNavController(v).navigate(R.id.doctorsDepartment);

                                    }
                                });


                            }

                            adapter.submitList(post_list);

                        } else {
                            messagePopUp(getMyAppointmentsModel.getStatusMessage());
                        }


                    } else {
                        AppConstants.stopSpinWheel();
                        // A null response is treated like empty data and only shows a message.
                        messagePopUp(getString(R.string.data_empty));

                    }
                } catch (Exception ex) {
                    // Any failure while parsing, sorting or grouping ends here: it is logged, the
                    // spinner is stopped, and the adapter keeps the rows it already had.
                    String message = String.valueOf(ex.getLocalizedMessage());
                    Log.e("Exception", message);

                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including HTTP error codes and timeouts, shows the same
                // no-connection message; the response body, when present, is only logged.
                AppConstants.stopSpinWheel();

                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);

                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, so the bearer token is read
                // from preferences at send time rather than when the request is created.
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With DefaultRetryPolicy each retry adds twice the current timeout to itself, so with
        // appTimeOut as t the up to three attempts allow t, 3t and 9t milliseconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2));

        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows a non-cancelable dialog closed only by its OK button; requireContext throws once the
     * fragment is detached, and the catch absorbs that so a late response does not crash.
     */
    private void messagePopUp(String mess) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setMessage(mess).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }

            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Decides whether an appointment is still upcoming. The date parses to local midnight, so
     * newDate.after(now) holds only for days after today, and today's appointments depend on
     * isToday checking the start time. A date string that fails to parse returns false.
     */
    private Boolean matching_date(String olddate , String time) { //olddate -->> old appointment date
        boolean check=false;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date newDate = spf.parse(olddate);

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            SimpleDateFormat df_check = new SimpleDateFormat("dd", Locale.ENGLISH);
            int formattedDay =Integer.parseInt(df_check.format(c.getTime()));

            SimpleDateFormat df_month_names = new SimpleDateFormat("MMM", Locale.ENGLISH);
            SimpleDateFormat df_month = new SimpleDateFormat("MM", Locale.ENGLISH);

            int formattedMonth =Integer.parseInt(df_month.format(c.getTime()));
            SimpleDateFormat df_year = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            int formattedYear =Integer.parseInt(df_year.format(c.getTime()));
            String thisDay = String.valueOf(formattedDay);
            String thisMonth = String.valueOf(formattedMonth);

            String thisYear;

            if (formattedDay < 10) {
                thisDay = String.valueOf(formattedDay);
            }

            if (formattedMonth < 10) {
                thisMonth =  String.valueOf(formattedMonth);
            }

            thisYear= String.valueOf(formattedYear);


            Date now =  c.getTime();
            // At 14:30, for example, a slot today at 15:00 passes through isToday, one today at
            // 09:00 fails both tests, and any slot tomorrow passes because tomorrow's midnight is
            // after now.
            check = isToday(newDate, time) || newDate.after(now);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return check;
    }
    /**
     * True only when date falls on the current local day and the start time, read as the hour and
     * minute around the first colon, has not yet passed. For start 15:00 at 14:30 the diff is
     * about 1,800,000 ms, so true; at 15:10 it is negative, so false. If start is null or cannot
     * be split or parsed, the catch leaves check true, so such an appointment today still counts.
     */
    public static boolean isToday(Date date,String start)
    {
        boolean check = false;

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        if(cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH) &&
                cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH)&&
                cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR)  )
        {
            check = true;
        }
        if(check==true) {

            try {
                String[] values = start.split(":");



                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, 0);
                calendar.add(Calendar.DAY_OF_YEAR, 0);
                // Only hour, minute and second are set on a calendar that already holds today, so
                // date2 is today at the start time; the date argument is used only for the
                // same-day test.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(values[0]));
                calendar.set(Calendar.MINUTE,Integer.parseInt(values[1]));
                calendar.set(Calendar.SECOND,0);
                Date date2 = calendar.getTime();
                Date current = cal1.getTime();
                long diff = date2.getTime() - current.getTime();

                check= diff >= 0;


                System.out.println(diff);
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        return check;
    }
    /**
     * True when both strings parse and fall on the same year, month and day; either string failing
     * to parse gives false.
     */
    private  Boolean is_current( String old_date , String old) //old date -->> old appointment date
    {
        Boolean valid = false;
        try {

            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            SimpleDateFormat df_month_new = new SimpleDateFormat("MM");
            SimpleDateFormat df_year_new = new SimpleDateFormat("yyyy");

            SimpleDateFormat df_month_old = new SimpleDateFormat("MM");
            SimpleDateFormat df_year_old = new SimpleDateFormat("yyyy");

            SimpleDateFormat df_day_old = new SimpleDateFormat("dd");
            SimpleDateFormat df_day_new = new SimpleDateFormat("dd");


            Date oldDate = spf.parse(old_date);
            Date newDate = spf.parse(old);


            int month_new =Integer.parseInt(df_month_new.format(newDate));
            int year_new =Integer.parseInt(df_year_new.format(newDate));
            int day_new =Integer.parseInt(df_day_new.format(newDate));


            int month_old =Integer.parseInt(df_month_old.format(oldDate));
            int year_old =Integer.parseInt(df_year_old.format(oldDate));
            int day_old =Integer.parseInt(df_day_old.format(oldDate));



            if(year_new == year_old )
            {
                if(month_old==month_new )
                {

                    if(  day_new == day_old  )
                    {

                        valid=true;

                    }

                }




            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * True only when the second date is strictly later than the first; equal days or a string that
     * fails to parse give false. The grouping passes the last header's day first.
     */
    private  Boolean is_after ( String old_date , String old)
    {
        Boolean valid = false;
        try {

            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            SimpleDateFormat df_month_new = new SimpleDateFormat("MM");
            SimpleDateFormat df_year_new = new SimpleDateFormat("yyyy");

            SimpleDateFormat df_month_old = new SimpleDateFormat("MM");
            SimpleDateFormat df_year_old = new SimpleDateFormat("yyyy");

            SimpleDateFormat df_day_old = new SimpleDateFormat("dd");
            SimpleDateFormat df_day_new = new SimpleDateFormat("dd");


            Date oldDate = spf.parse(old_date);

            Date date2 = spf.parse(old);

            if (date2.after(oldDate))
            {
                valid=true;

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Applies the same ar/en direction rule as onResume, here when the fragment starts, so the
        // direction is set on both lifecycle callbacks.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }
}
