/*
 * Books an appointment with one doctor. It reads the doctor id from the fragment arguments, then
 * sends Volley POST requests with a bearer token to load three things: the doctor's name and
 * department, a general setting that shows or hides the calendar, and the time slots for one day.
 * Picking a calendar day reloads the slots. A day with no shifts, or a non-success status, leads
 * to a next-available-date lookup, which shows a link that jumps the calendar to that date.
 * Clicking a shift filters that day's slots into the static SelectedDocTimeSlot and opens a
 * ChooseDoctorTime dialog. onTimeSelected records the chosen slot, and the Next button then passes
 * the date, shift, time, department, duration and amount on through navigation.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.SlotsListAdapters;
import com.garverel.mawaqaa.dash.Dialogs.ChooseDoctorTime;
import com.garverel.mawaqaa.dash.Inerfaces.IselectedTime;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DocShiftItem;
import com.garverel.mawaqaa.dash.models.DoctorDetailsModel;
import com.garverel.mawaqaa.dash.models.DoctorTimeSlotsModel;
import com.garverel.mawaqaa.dash.models.GetNextAvailableDateModel;
import com.garverel.mawaqaa.dash.models.TimeSlotItem;
import com.garverel.mawaqaa.dash.ui.Activities.GeneralSettings;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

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

/**
 * Acts as the listener for three callbacks: calendar taps (onDateSelected), shift clicks
 * (onListItemClick) and time picks (onTimeSelected). Each of them writes the selected-date, shift
 * or time fields that the Next button reads.
 */
public class BookApointment extends Fragment implements OnDateSelectedListener, SlotsListAdapters.ListItemClickListener, IselectedTime {

    /**
     * These keys are used only by newInstance and onCreate. onViewCreated and defineView read
     * other keys, "doctor_id", "Coming_From" and "nextAvailableDate", from the same arguments
     * bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private MaterialCalendarView materialCalendarView;
    private Switch switch_date;
    private RecyclerView rv_shifts;
    private SlotsListAdapters adapter;
    private ImageView calendar_image;
    private TextView tv_dr_name, tv_dr_depart, selectedTimeDisplayText;
    /**
     * Doctor id taken from the "doctor_id" argument. Every request body here includes it, and it
     * is also copied to AppConstants.App_DoctorID.
     */
    public int DR_ID = 0;
    /**
     * All time slots, across every shift, from the last successful slot response. onListItemClick
     * filters them by shift id.
     */
    private List<TimeSlotItem> DocTimeSlot;
    /**
     * Static list holding the slots of the last clicked shift. defineView recreates it empty,
     * onListItemClick clears and refills it, and onTimeSelected indexes it by the position it
     * receives.
     */
    public static List<TimeSlotItem> SelectedDocTimeSlot;
    /**
     * Shifts of the current date, shown through adapter. adapter is created only when this list is
     * replaced with a non-empty response, so the size() > 0 checks before
     * adapter.notifyDataSetChanged() also ensure adapter exists.
     */
    private List<DocShiftItem> DocShiftItemlist;
    private Button btn_next_date, btn_next;
    private LinearLayout selected;
    /**
     * Date in yyyy-MM-dd form that was last requested. It is also sent as "FromDate" when looking
     * up the next available date.
     */
    private String SelectedDate ="";
    /**
     * Date copied from the chosen slot in onTimeSelected. It stays empty until a time is picked,
     * and Next refuses to navigate while it is empty.
     */
    private String SelectedDateFor = "";
    /**
     * Chosen slot time, in the server's "yyyy-MM-dd'T'HH:mm:ss" form. It is reset to "" by
     * onDateSelected and by every callGetTimeSlots call, so a time chosen for an earlier date
     * never passes the Next check.
     */
    private String SelectedTime = "";
    private String Dept = "";
    /**
     * Set from the chosen slot in onTimeSelected, and 0 until then.
     */
    private int duration = 0;
    private int totalAmount = 0;
    private ConstraintLayout set_cal;
    private List<GeneralSettings> SettingsArrayList;
    /**
     * Sent as "ID" in the general settings request body.
     */
    public int iD = 1;
    /**
     * Shift label built on a shift click from its begin and end times, for example "9:00 AM to
     * 1:00 PM". It is passed as "shift" on Next.
     */
    public static String selectedSheft;
    /**
     * Static copy of the date most recently passed to callGetTimeSlots, updated before the request
     * is sent.
     */
    public static String mSelectedDate ="";

    /**
     * Stores the two strings under the param keys; no other arguments are added here.
     */
    public static BookApointment newInstance(String param1, String param2) {
        BookApointment fragment = new BookApointment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BookApointment() {
        // Required empty public constructor
    }

    /**
     * Restores the two param strings only when arguments exist.
     */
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
        // Sets the activity's shared title view before inflating, so the title changes as soon as
        // this screen's view is created.
        MainActivity.tv_page_title.setText(R.string.book_appointment);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book_apointment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before defineView because the requests that defineView sends put DR_ID in their
        // bodies. getInt returns 0 when the key is absent.
        DR_ID = getArguments().getInt("doctor_id");
        Log.e("emz", String.valueOf(DR_ID));
        AppConstants.App_DoctorID = DR_ID ;
        Log.e("AppDocID", String.valueOf(AppConstants.App_DoctorID));
        defineView(view);
    }

    /**
     * Setup runs in this order: locale, view lookups, the settings request, empty lists, the
     * doctor request, listeners, today as the minimum calendar date, and finally the slot request
     * for either today or the date passed in.
     */
    private void defineView(View view) {
        // Reapplies the locale that matches LangId ("1" English, "2" Arabic). Any other value
        // leaves the locale unchanged.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else {
            if (AppConstants.LangId.equalsIgnoreCase("2")) {
                setLanguage("ar");
            }
        }

        materialCalendarView = view.findViewById(R.id.calendarView_book);
        switch_date = view.findViewById(R.id.switch_date);
        rv_shifts = (RecyclerView) view.findViewById(R.id.rv_shifts);
        // Shows the shifts in a two-column grid.
        rv_shifts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_shifts.setHasFixedSize(true);
        SettingsArrayList = new ArrayList<>();
        set_cal = view.findViewById(R.id.set_cal);

        // Its response only toggles set_cal, which is looked up on the line above, so the request
        // can safely be sent this early.
        GetCalendarSetting();

        // The lists are created before any slot request is sent, so the response callbacks can
        // call size() on them.
        DocShiftItemlist = new ArrayList<>();
        DocTimeSlot = new ArrayList<>();
        SelectedDocTimeSlot = new ArrayList<>();
        tv_dr_name = view.findViewById(R.id.tv_dr_name);
        tv_dr_depart = view.findViewById(R.id.tv_dr_depart);
        // tv_dr_name and tv_dr_depart are found first because this request's response writes into
        // them.
        callGetDoctorByDoctorID();

        calendar_image = view.findViewById(R.id.calendar_image);

        btn_next_date = view.findViewById(R.id.btn_next_date);
        selectedTimeDisplayText = view.findViewById(R.id.selectedTimeDisplayText);
        selected = view.findViewById(R.id.selected);
        // The link and the selected-time text are underlined by adding the underline flag to their
        // existing paint flags.
        btn_next_date.setPaintFlags(btn_next_date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        selectedTimeDisplayText.setPaintFlags(selectedTimeDisplayText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The link jumps to the next available date stored in DrAviDate, loads that date's slots
        // and moves the calendar to it.
        btn_next_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // While DrAviDate is still empty, parse throws. The catch below swallows the
                    // exception, so a click before any next date has arrived does nothing.
                    Date date = sdf.parse(DrAviDate);

                    String sourceString = getString(R.string.doctor_not_available)+ sourceDateFormat.format(date);

                    SpannableString mSpannableText = new SpannableString(sourceString);
                    mSpannableText.setSpan(new UnderlineSpan(), 0, mSpannableText.length(), 0);

                    // The time part is dropped, and only the yyyy-MM-dd date is used for the slot
                    // request.
                    SelectedDate = sourceDateFormat.format(date);
                    callGetTimeSlots(SelectedDate);

                    // The date is split into numeric year, month and day, using the same "MM"
                    // month numbering as the today path that feeds setHeadCaleander.
                    SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    SimpleDateFormat month = new SimpleDateFormat("MM", Locale.ENGLISH);
                    SimpleDateFormat day = new SimpleDateFormat("dd", Locale.ENGLISH);

                    Date dt = sourceDateFormat.parse(SelectedDate);

                    int mYear = Integer.parseInt(year.format(dt));
                    int mMonth = Integer.parseInt(month.format(dt));
                    int mDay = Integer.parseInt(day.format(dt));

                    setMovmentCaleander(mYear, mMonth, mDay);

                    // Empties the old date's shifts while the new request is in flight. A
                    // non-empty list implies adapter is set.
                    if (DocShiftItemlist.size() > 0) {
                        DocShiftItemlist.clear();
                        adapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaces the calendar's title and weekday labels with the seven weekday names and twelve
        // month names in these arrays. Any failure is only logged.
        try {
            if (AppConstants.LangId == "2") {
                String[] ARAweekDayFormatter = {"الإثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد"};
                String[] ARAmonthFormatter = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "اكتوبر", "نوفمبر", "ديسمبر"};
                materialCalendarView.setTitleFormatter(new MonthArrayTitleFormatter(ARAmonthFormatter));
                materialCalendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(ARAweekDayFormatter));
            }
        } catch (Exception e) {
            Log.e("exception", String.valueOf(e));
        }


        btn_next = (Button) view.findViewById(R.id.btn_next);

        // Copies the chosen values into a bundle for the booking step and into AppConstants.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("date", SelectedDateFor);
                args.putString("shift", selectedSheft);
                args.putString("time", SelectedTime);
                args.putString("Dept", Dept);
                args.putInt("doctor_id", DR_ID);
                args.putInt("duration", duration);
                args.putInt("totalAmount", totalAmount);

                // The AppConstants copies are written before the check below, so they change even
                // when navigation is refused.
                AppConstants.App_SlelectedDate = SelectedDateFor;
                AppConstants.App_SlelectedSheft = selectedSheft;
                AppConstants.App_SlelectedTime = SelectedTime;
                AppConstants.App_SlelectedDept = Dept;
                AppConstants.App_SlelectedDuration = duration;
                AppConstants.App_DoctorID = DR_ID;

                // Both values are filled only by onTimeSelected, and SelectedTime is cleared on
                // each slot reload. Navigation therefore needs a time picked for the current date,
                // otherwise a snackbar asks for one.
                if (!SelectedTime.equalsIgnoreCase("") && !SelectedDateFor.equalsIgnoreCase("")) {
                    Navigation.findNavController(view).navigate(R.id.action_bookApointment_to_procedBooking, args);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(v, R.string.please_select_tim, Snackbar.LENGTH_LONG);
                    // The "X" action has an empty handler. Clicking a snackbar action dismisses
                    // the snackbar, so this only closes it.
                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    snackbar.show();
                }
            }
        });


        // Calendar taps go to onDateSelected, which reloads the slots.
        materialCalendarView.setOnDateChangedListener(this);
        // Checked shows the full month, and unchecked goes back to the week strip that
        // setHeadCaleander starts with.
        switch_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    materialCalendarView.state().edit()
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();
                } else {
                    materialCalendarView.state().edit()
                            .setCalendarDisplayMode(CalendarMode.WEEKS)
                            .commit();
                }
            }
        });

        // Today's date is split into fields with English-locale formatters, so the numbers stay in
        // Western digits whatever the app locale is.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat E = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of the week spelled out completely
        SimpleDateFormat DD = new SimpleDateFormat("dd", Locale.ENGLISH); // Day
        SimpleDateFormat MMM = new SimpleDateFormat("MMM", Locale.ENGLISH); // abbreviated month name
        SimpleDateFormat MM = new SimpleDateFormat("MM", Locale.ENGLISH); // month number
        SimpleDateFormat yyyy = new SimpleDateFormat("yyyy", Locale.ENGLISH);

        String str_day = E.format(calendar.getTime());
        int dayOfMonth = Integer.parseInt(DD.format(calendar.getTime()));
        String str_monty = MMM.format(calendar.getTime());
        int month = Integer.parseInt(MM.format(calendar.getTime()));
        int year = Integer.parseInt(yyyy.format(calendar.getTime()));

        // Today becomes the calendar's minimum date, so earlier days cannot be picked.
        setHeadCaleander(year, month, dayOfMonth);

        // Month and day are zero-padded to match the yyyy-MM-dd request format; month 3 and day 7
        // become "03" and "07".
        SelectedDate = (year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
        Log.e("Em_date", year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));

        // When the screen is opened with "Coming_From" equal to "ChooseDoctorTime", the passed
        // "nextAvailableDate" replaces today. Otherwise today's slots are loaded.
        if (getArguments().getString("Coming_From").equalsIgnoreCase("ChooseDoctorTime"))
        {
            try {
                // Reads the same key that onViewCreated already read.
                DR_ID = getArguments().getInt("doctor_id");
                Log.e("datefromchoosedoc", getArguments().getString("nextAvailableDate"));
                Log.e("IDfromchoosedoc", String.valueOf(getArguments().getInt("doctor_id")));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // The passed date uses the server's "yyyy-MM-dd'T'HH:mm:ss" form. A parse failure
                // is caught below, and then no slot request is sent at all.
                Date date = sdf.parse(getArguments().getString("nextAvailableDate"));
                SelectedDate = sourceDateFormat.format(date);
                callGetTimeSlots(SelectedDate);

                SimpleDateFormat year1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                SimpleDateFormat month1 = new SimpleDateFormat("MM", Locale.ENGLISH);
                SimpleDateFormat day1 = new SimpleDateFormat("dd", Locale.ENGLISH);

                Date dt = sourceDateFormat.parse(SelectedDate);

                int mYear = Integer.parseInt(year1.format(dt));
                int mMonth = Integer.parseInt(month1.format(dt));
                int mDay = Integer.parseInt(day1.format(dt));

                setMovmentCaleander(mYear, mMonth, mDay);

                // Clears any shown shifts before the new response arrives. adapter exists whenever
                // the list is non-empty.
                if (DocShiftItemlist.size() > 0) {
                    DocShiftItemlist.clear();
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Loads today's slots using the padded date built above.
            callGetTimeSlots(SelectedDate);

        }

    }

    /**
     * Builds a zero-padded yyyy-MM-dd string from the tapped day; month 9 and day 5 give "09" and
     * "05". The selected flag is not checked, so a deselect also triggers a reload.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {


        String month = date.getMonth() < 10 ? "0" + date.getMonth() : String.valueOf(date.getMonth());
        String Day = date.getDay() < 10 ? "0" + date.getDay() : String.valueOf(date.getDay());

        // Also cleared inside callGetTimeSlots. Clearing it here keeps Next blocked even before
        // that request returns.
        SelectedTime = "";
        SelectedDate = date.getYear() + "-" + month + "-" + Day;
        callGetTimeSlots(SelectedDate);
    }

    /**
     * Fetches general settings for the current language and iD. The calendar container is shown
     * only when the response's serialized JSON contains the exact text "CalendarView":true. A
     * missing key, false, or different spacing all hide it.
     */
    private void GetCalendarSetting() {
        String url = UrlClass.GetGeneralSettings;
        Log.d("GetGeneralSettings", url);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("ID", iD);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetGeneralSettings", res.toString());
                            // the calendar is shown only when the settings enable it
                            if (res.toString().indexOf("\"CalendarView\":true") == -1) {
                                set_cal.setVisibility(View.GONE);
                            } else {
                                set_cal.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppConstants.stopSpinWheel();
                        // Every Volley error, including timeouts and server error codes, shows the
                        // no-connection message. The raw error body is logged when one is present.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = e.networkResponse;
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                })
        {

            // Sends a JSON content type and a bearer token read from the "APIToken" preference.
            // Each request in this class builds the same headers.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With DefaultRetryPolicy, each retry adds timeout × multiplier to the current timeout. A
        // base timeout of T ms gives attempts at T, 3T and 9T, with up to 2 retries.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Runs when the current date has no shifts, and asks for the doctor's next available date
     * starting from SelectedDate. Status 1 with a date shows the next-date link. Status 1 without
     * a date, or any other status, shows a popup and clears the shifts.
     */
    public void GetNextAvailableDate() {

        String url = UrlClass.GetNextAvailableDate;
        Log.d("GetNextAvailableDate", url);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("FromDate", SelectedDate);
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("iD", DR_ID);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("js.GetNextAvailableDate", jsonBody.toString());
        Log.e("Dr. ID", String.valueOf(DR_ID));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetNextAvailableDate", res.toString());
                            GetNextAvailableDateModel getNextAvailableDateModels = new Gson().fromJson(String.valueOf(res), GetNextAvailableDateModel.class);

                            AppConstants.stopSpinWheel();
                            if (getNextAvailableDateModels.getStatusCode() == 1) {

                                if (getNextAvailableDateModels.getAvailableDate() == null) {
                                    Log.e("GetNextAvailableDate", "null ");

                                    // The message is assembled from string resources around
                                    // whatever tv_dr_name currently shows. That text depends on
                                    // the doctor-details response having already filled it in.
                                    ComfirmingPopup(getString(R.string.sorry_appointment) + tv_dr_name.getText().toString() + getString(R.string.please_call_appointment));

                                    if (DocShiftItemlist.size() > 0) {
                                        DocShiftItemlist.clear();
                                        adapter.notifyDataSetChanged();
                                    }


                                } else {
                                    Log.e("GetNextAvailableDate", "not null " + getNextAvailableDateModels.getAvailableDate() );

                                    // Swaps the Next button for the next-date link and its icon. A
                                    // later successful slot response in callGetTimeSlots swaps
                                    // them back.
                                    btn_next_date.setVisibility(View.VISIBLE);
                                    calendar_image.setVisibility(View.VISIBLE);
                                    btn_next.setVisibility(View.GONE);
                                    SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date date = inputSdf.parse(getNextAvailableDateModels.getAvailableDate());

                                    // The date is wrapped in bold tags and rendered with
                                    // Html.fromHtml.
                                    String sourceString = getString(R.string.doctor_not_available) + " <b>" + outputSdf.format(date) + "</b> ";

                                    btn_next_date.setText(Html.fromHtml(sourceString));
                                    // Kept in the server's full form with its time part, because
                                    // the link's click handler parses it with the
                                    // "yyyy-MM-dd'T'HH:mm:ss" pattern.
                                    DrAviDate = getNextAvailableDateModels.getAvailableDate();


                                }


                            } else {
                                Log.e("GetNextAvailableDate", "-1 ");

                                ComfirmingPopup(getString(R.string.there_is_no) + tv_dr_name.getText().toString() + getString(R.string.please_call_appointment));

                                if (DocShiftItemlist.size() > 0) {
                                    DocShiftItemlist.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = e.networkResponse;
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                })
        {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        DefaultRetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the doctor's name and department. The body carries the patient id from the "PatientID"
     * preference (0 when missing), the doctor id and the language. startSpinwheel is called before
     * sending, and each response path calls stopSpinWheel.
     */
    private void callGetDoctorByDoctorID() {

        String url = UrlClass.GetDoctorByDoctorID;
        Log.d("GetDoctorByDoctorID", url);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("iD", DR_ID);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("JSonOBjcet_GetDoctorByDoctorID", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetDoctorByDoctorID", res.toString());
                            // Only a non-null response is parsed; a null one shows the data-empty
                            // message.
                            if (res != null) {

                                DoctorDetailsModel doctorDetailsModel = new Gson().fromJson(String.valueOf(res), DoctorDetailsModel.class);

                                if (doctorDetailsModel.getStatusCode() == 1) {

                                    String doctorName = doctorDetailsModel.getDoctor().getName();
                                    String doctorDep = doctorDetailsModel.getDoctor().getDepartmentName();
                                    // Prefixes the name with the mdr string resource.
                                    tv_dr_name.setText(getString(R.string.mdr) + doctorName);
                                    tv_dr_depart.setText(doctorDep);

                                } else {
                                    // Any non-1 status shows the server's own status message.
                                    messagePopUp(doctorDetailsModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = e.networkResponse;
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                })
        {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        DefaultRetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests slots for a single day by sending the same date as both Date_From and Date_To. The
     * parameter shadows the field of the same name; callers pass that field. Status 1 with shifts
     * shows them and the Next button. Status 1 with null shifts, or any other status, clears the
     * shifts and falls back to GetNextAvailableDate.
     */
    public void callGetTimeSlots(String SelectedDate) {
        SelectedTime = "";


        String url = UrlClass.GetDoctorTimeslot;
        Log.d("GetDoctorTimeslot", url);
        final JSONObject jo_selectedDoctorTime = new JSONObject();
        try {
            // The static copy is updated before sending, so it holds the requested date even if
            // the request fails.
            mSelectedDate = SelectedDate ;

            jo_selectedDoctorTime.put("Doctor_ID", DR_ID);
            jo_selectedDoctorTime.put("Date_From", SelectedDate);
            jo_selectedDoctorTime.put("Date_To", SelectedDate);
            jo_selectedDoctorTime.put("language_ID", AppConstants.LangId);

            Log.d("jo_GetDoctorTimeslot", jo_selectedDoctorTime.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jo.GetDoctorTimeslot", jo_selectedDoctorTime.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jo_selectedDoctorTime, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        Log.e("onResponseGetDoctorTimeslot", res.toString());

                        try {
                            // The response is mapped with Gson. Any exception while handling it,
                            // such as a missing time slot object, is caught below and only logged,
                            // leaving the screen as it was.
                            DoctorTimeSlotsModel doctorTimeSlotsModels = new Gson().fromJson(String.valueOf(res), DoctorTimeSlotsModel.class);
                            if (doctorTimeSlotsModels.getStatusCode() == 1) {

                                if (doctorTimeSlotsModels.getDoctorTimeSlot().getDocShiftItems() == null) {
                                    Log.e("GetDoctorTimeslot", "null ");
                                    if (DocShiftItemlist.size() > 0) {

                                        DocShiftItemlist.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    btn_next.setVisibility(View.GONE);
                                    GetNextAvailableDate();

                                } else {
                                    btn_next.setVisibility(View.VISIBLE);
                                    Log.e("GetDoctorTimeslot", " not null ");

                                    // A new adapter is built for each successful response, with
                                    // this fragment as its click listener.
                                    DocShiftItemlist = doctorTimeSlotsModels.getDoctorTimeSlot().getDocShiftItems();
                                    adapter = new SlotsListAdapters(getContext(), DocShiftItemlist, BookApointment.this);
                                    rv_shifts.setAdapter(adapter);
                                    // Holds every shift's slots for the day; onListItemClick picks
                                    // out the ones for the clicked shift.
                                    DocTimeSlot = doctorTimeSlotsModels.getDoctorTimeSlot().getTimeSlotItems();

                                    btn_next_date.setVisibility(View.GONE);
                                    calendar_image.setVisibility(View.GONE);
                                }

                            } else {
                                Log.e("GetDoctorTimeslot", "-1 ");
                                if (DocShiftItemlist.size() > 0) {

                                    DocShiftItemlist.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // This path clears the shifts and looks up the next date, like the
                                // null-shifts path, but it does not hide btn_next.
                                GetNextAvailableDate();
                            }

                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = e.networkResponse;
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            Log.d("jsonError", json);
                        }
                    }
                })
        {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        DefaultRetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Next available date in the server's "yyyy-MM-dd'T'HH:mm:ss" form. It stays empty until
     * GetNextAvailableDate returns a date.
     */
    private String DrAviDate = "";

    /**
     * Shows a non-cancelable dialog with one OK button. When the fragment is detached,
     * requireContext throws and the exception is only printed, so a late response shows no dialog.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog with Cancel and OK buttons; both buttons only dismiss it.
     */
    private void ComfirmingPopup(String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)

                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })

                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the shift label, filters the day's slots to the clicked shift, and then opens the
     * time-choice dialog.
     */
    @Override
    public void onListItemClick(int clickedItemIndex, View imageView) {

        try {

            // Shift begin and end come in the "yyyy-MM-dd'T'HH:mm:ss" form and are reformatted as
            // "h:mm a". For example, 13:30:00 becomes "1:30 PM".
            String SheftADrom = DocShiftItemlist.get(clickedItemIndex).getBegti();
            String SheftETo = DocShiftItemlist.get(clickedItemIndex).getEndti();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            Date dFr = sdf.parse(SheftADrom);
            Date dTo = sdf.parse(SheftETo);

            String From = sourceDateFormat.format(dFr);
            String To = sourceDateFormat.format(dTo);

            selectedSheft = From + " to " + To;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // keep only the time slots that belong to the clicked shift
        SelectedDocTimeSlot.clear();
        // getTgper is the shift's id and is matched against each slot's getShift. With shift id 2
        // and slots from shifts 1, 2 and 2, two slots are kept.
        int ShiftID = DocShiftItemlist.get(clickedItemIndex).getTgper();
        int sizes = DocTimeSlot.size();
        for (int i = 0; i < sizes; i++) {
            if (DocTimeSlot.get(i).getShift() == ShiftID) {
                SelectedDocTimeSlot.add(DocTimeSlot.get(i));
            }
        }

        // Handler() with no arguments posts to the current thread's looper, so the dialog is shown
        // after the current click handling finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Removes any earlier dialog under the same tag, so only one is shown.
                // executePendingTransactions applies the show at once.
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }

                ChooseDoctorTime frag = new ChooseDoctorTime(BookApointment.this);
                frag.show(ft, "ImageSliderTwo");

                fm.executePendingTransactions();
            }
        });
    }

    /**
     * Sets the given day as the minimum date and switches to week mode, then scrolls to that day
     * and selects it.
     */
    public void setHeadCaleander(int year, int month, int date) {
        materialCalendarView.state().edit()
                .setMinimumDate(CalendarDay.from(year, month, date))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
        materialCalendarView.setCurrentDate(CalendarDay.from(year, month, date));
        materialCalendarView.setSelectedDate(CalendarDay.from(year, month, date));
    }

    /**
     * Moves the visible range and the selection to the given day, without changing the minimum
     * date.
     */
    public void setMovmentCaleander(int year, int month, int date) {

        materialCalendarView.setCurrentDate(CalendarDay.from(year, month, date));
        materialCalendarView.setSelectedDate(CalendarDay.from(year, month, date));

    }

    /**
     * position indexes SelectedDocTimeSlot, which holds the clicked shift's slots. The chosen slot
     * fills every field the Next button reads.
     */
    @Override
    public void onTimeSelected(int position) {

        SelectedTime = SelectedDocTimeSlot.get(position).getTime();
        Dept = SelectedDocTimeSlot.get(position).getDept();
        duration = SelectedDocTimeSlot.get(position).getDuration();
        totalAmount = SelectedDocTimeSlot.get(position).getAmount();
        // The amount is also copied to AppConstants here, while the other AppConstants values are
        // written only when Next is pressed.
        AppConstants.App_SlelectedtotalAmount = SelectedDocTimeSlot.get(position).getAmount();
        SelectedDateFor = SelectedDocTimeSlot.get(position).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

        try {
            Date date1 = sdf.parse(SelectedTime);
            String from = sourceDateFormat.format(date1);
            // The time is shown only if it parses; a time part of 14:30:00 displays as "2:30 PM".
            // If parsing fails, the fields above are still set but the display text is unchanged.
            selectedTimeDisplayText.setVisibility(View.VISIBLE);
            selectedTimeDisplayText.setText(Html.fromHtml(getString(R.string.selected_appointment_time)+"  <b> " + from+" </b> "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats any value other than "en" as Arabic. It switches the resource locale, calls
     * onConfigurationChanged, saves "langio" in the "Lang" preferences and sets LangId. Finally it
     * stores the language under a preference key equal to the new LANGUAGE_CONSTANT value, which
     * is "en" or "ar" itself. Exceptions are ignored.
     */
    private void setLanguage(String language) {

        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences sharedPref = context.getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);
                editor.putString("langio", "en");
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
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);


        } catch (Exception ex) {
        }
    }

    /**
     * Reapplies the locale from LangId each time the fragment becomes visible. It sets
     * right-to-left layout for "ar" and left-to-right for "en"; any other stored value leaves the
     * direction unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else {
            if (AppConstants.LangId.equalsIgnoreCase("2")) {
                setLanguage("ar");
            }
        }
        // Reads the preference that setLanguage wrote under the key held in LANGUAGE_CONSTANT.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    /**
     * Repeats the onStart locale and layout-direction steps on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");

        } else {
            if (AppConstants.LangId.equalsIgnoreCase("2")) {
                setLanguage("ar");

            }
        }
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
