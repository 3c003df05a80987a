/*
 * Shows a patient's tracked documents of one type for a date range, grouped under one header row
 * per document date. When the view is created, the range defaults to the last seven days unless
 * AppConstants.fDate and sDate already hold one. callDocumentTracker then posts the patient, range
 * and type to the tracker endpoint with a bearer token. The response is parsed with Gson, filtered
 * to documents dated today or earlier, grouped by date with labels in the saved language, and
 * handed to docsListAdapter. Pull-to-refresh and the range reported back by ChooseMultiDateDialog
 * through onDateSelected both rerun the same request, and the range kept in AppConstants is reused
 * by later loads.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.docsListAdapter;
import com.garverel.mawaqaa.dash.Dialogs.ChooseMultiDateDialog;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseMultiDate;
import com.garverel.mawaqaa.dash.models.Document;
import com.garverel.mawaqaa.dash.models.DocumentTrackerModel;
import com.garverel.mawaqaa.dash.models.ItemType;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.kodmap.library.kmrecyclerviewstickyheader.KmHeaderItemDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the IchooseMultiDate callback handed to ChooseMultiDateDialog, so the range picked in
 * that dialog arrives in onDateSelected.
 */
public class DocTrack_list extends Fragment implements DatePickerDialog.OnDateSetListener, IchooseMultiDate {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The title, type and header text are static, so every instance shares them; onViewCreated
     * overwrites them from the arguments, and the request body and the family-documents button
     * read them back.
     */
    public static String dcotitle = "";
    public static String doctype = "";
    public static String text = "";
    /**
     * Static handle to the header text view; defineview sets it to the text argument.
     */
    public static TextView textView1;
    /**
     * Holds the status code of the last document in the latest successful response, set for each
     * document whether or not it is shown.
     */
    private static Integer documentStatus;
    /**
     * Display parts of the from date (month, day, year) and the to date (smonth, sday, syear);
     * callDocumentTracker empties and refills them before building the range label.
     */
    String month = "0";
    String day = "0";
    String year = "0";
    String smonth = "0";
    String sday = "0";
    String syear = "0";
    /**
     * Is 0 until the grouping loop emits its first header, then 1; callDocumentTracker puts it
     * back to 0 before a request whenever an earlier document list exists.
     */
    private int firstTime = 0;
    /**
     * f_Day and s_Day first hold the default range as year.month.day for AppConstants, then
     * callDocumentTracker reuses them for the day month year label; sDay and fDay keep the default
     * range as day month year.
     */
    private String s_Day;
    private String sDay;
    private String f_Day;
    private String fDay;
    /**
     * Date of the document whose header was added last by the grouping loop.
     */
    private String last_date;
    private String mParam1;
    private String mParam2;
    private TextView calendar_date, text_view, noDataTextView;
    private Button btn_cal;
    private RecyclerView recyclerView;
    private docsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private KmHeaderItemDecoration kmHeaderItemDecoration;
    private TextView status;
    private TextView date;

    private ConstraintLayout linearlayout4;
    /**
     * Documents from the last successful response; callDocumentTracker clears it before sending a
     * new request.
     */
    List<Document> arraylist;
    private TextView date_show;
    private TextView title_header;


    public DocTrack_list() {
        // Required empty public constructor
    }

    /**
     * Stores the two values under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back into
     * mParam1 and mParam2.
     */
    public static DocTrack_list newInstance(String param1, String param2) {
        DocTrack_list fragment = new DocTrack_list();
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

        MainActivity.tv_page_title.setText("");
        // When the saved login flag is false, LoginActivity is started with a doc extra, but the
        // layout is still inflated and returned, so onViewCreated runs and the request is sent
        // anyway.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(),
                "IsLoggedIn", false)) {

            Intent mainIntent = new Intent(requireContext(), LoginActivity.class);
            mainIntent.putExtra("doc", "doc");
            startActivity(mainIntent);
        }
        return inflater.inflate(R.layout.fragment_doc_track_list, container, false);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the dcotype, dcotitle and text keys from the arguments into the shared static
        // fields; the page title is then set from dcotitle, after onCreateView cleared it.
        doctype = getArguments().getString("dcotype");
        dcotitle = getArguments().getString("dcotitle");
        text = getArguments().getString("text");
        MainActivity.tv_page_title.setText(dcotitle);
        defineview(view);
    }

    /**
     * Finds the views, attaches the adapter, wires pull-to-refresh and both buttons, sets up the
     * default range when none is stored, and sends the first request.
     */
    private void defineview(View view) {

        calendar_date = view.findViewById(R.id.calendar_date);
        btn_cal = view.findViewById(R.id.btn_cal);
        text_view = view.findViewById(R.id.text_view);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        adapter = new docsListAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_traker);
        recyclerView.setLayoutManager(layoutManager);
        kmHeaderItemDecoration = new KmHeaderItemDecoration(adapter);
        recyclerView.setAdapter(adapter);


        SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        // The refresh reads the range from AppConstants, so a range picked earlier in the dialog
        // is kept instead of going back to the last seven days.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                callDocumentTracker(AppConstants.fDate, AppConstants.sDate);

                // The refresh indicator is cleared at once, not when the response arrives; the
                // spin wheel started by callDocumentTracker shows progress instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        status = view.findViewById(R.id.status);
        date = view.findViewById(R.id.date);
        textView1 = view.findViewById(R.id.TextView1);
        textView1.setText(text);

        // Default range: the last seven days up to today
        if (AppConstants.fDate == "" && AppConstants.sDate == "") {
            // The start is today minus seven days. Its day and month pass through
            // Integer.parseInt, so f_Day carries no leading zeros: day 5 of month 3 in year Y
            // gives f_Day Y.3.5 and fDay 5 Mar Y.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -7);
            SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String finalDay = format1.format(cal.getTime());
            SimpleDateFormat date_formatt_out = new SimpleDateFormat("dd", Locale.ENGLISH);
            int dat = Integer.parseInt(date_formatt_out.format(cal.getTime()));
            SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.ENGLISH);
            String final_month = format.format(cal.getTime());
            SimpleDateFormat date_formatt_out3 = new SimpleDateFormat("MM", Locale.ENGLISH);
            Integer month = Integer.parseInt(date_formatt_out3.format(cal.getTime()));
            SimpleDateFormat date_formatt_out2 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            int year1 = Integer.parseInt(date_formatt_out2.format(cal.getTime()));
            fDay = dat + " " + final_month + " " + year1;
            f_Day = year1 + "." + month + "." + dat;
            // The end of the range is built the same way from today, giving s_Day and sDay.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String finalDay2 = format3.format(calendar.getTime());
            SimpleDateFormat date_formatt_out4 = new SimpleDateFormat("dd", Locale.ENGLISH);
            int dat2 = Integer.parseInt(date_formatt_out4.format(calendar.getTime()));
            SimpleDateFormat format4 = new SimpleDateFormat("MMM", Locale.ENGLISH);
            String final_month2 = format4.format(calendar.getTime());
            SimpleDateFormat date_formatt_out5 = new SimpleDateFormat("MM", Locale.ENGLISH);
            int month2 = Integer.parseInt(date_formatt_out5.format(calendar.getTime()));
            SimpleDateFormat date_formatt_out6 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            int year2 = Integer.parseInt(date_formatt_out6.format(calendar.getTime()));
            sDay = dat2 + " " + final_month2 + " " + year2;
            s_Day = year2 + "." + month2 + "." + dat2;



            // Stored in AppConstants so refreshes and later instances reuse this range instead of
            // working it out again.
            AppConstants.fDate = f_Day;
            AppConstants.sDate = s_Day;
        }
        // First load, using either the stored range or the default one just set.
        callDocumentTracker(AppConstants.fDate, AppConstants.sDate);


        view.findViewById(R.id.btn_cal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call_calender();
            }
        });


        view.findViewById(R.id.btn_family_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("doctype", doctype);
                bundle.putString("dcotitle", dcotitle);
                // Passes the saved patient ID, or 0 when none is stored, together with the shared
                // type and title to the family-documents screen.
                bundle.putInt("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                Navigation.findNavController(requireView()).navigate(R.id.action_docTrack_list_to_dcosFamilySign, bundle);

            }
        });

    }

    /**
     * Shows the range dialog from a posted Runnable, so it opens after the click handling returns.
     * Any earlier dialog under the ImageSliderTwo tag is removed in the same transaction so only
     * one is shown. executePendingTransactions applies the transaction at once.
     */
    private void call_calender() {
        new Handler().post(new Runnable() {
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                ChooseMultiDateDialog fragment = new ChooseMultiDateDialog(DocTrack_list.this);

                fragment.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();


            }
        });
    }

    /**
     * Parses a year.month.day string with the default locale and formats only the abbreviated
     * month in the locale of the saved language. The month label therefore follows the app
     * language, while getDay and getYear always use English digits.
     */
    private String getMonth(String data) throws ParseException {
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        Date date = new SimpleDateFormat("yyyy.MM.dd").parse(data);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.forLanguageTag(language));
        return format.format(date);
    }

    /**
     * Returns the two-digit day of a year.month.day string, so Y.3.5 gives 05; a string that does
     * not parse throws ParseException to the caller.
     */
    private static String getDay(String data1) throws ParseException {
        Date date = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse(data1);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        String transDay = dayFormat.format(date);
        return transDay;
    }

    /**
     * Returns the four-digit year of a year.month.day string, taken from the parsed date itself.
     */
    private static String getYear(String data2) throws ParseException {
        Date date = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse(data2);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        return yearFormat.format(date);
    }


    /**
     * Normalises both dates, builds the range label, posts patient, range and type as JSON, and in
     * the response replaces the adapter's list with date-grouped rows.
     */
    private void callDocumentTracker(String fDate, String sDate) {

        try {
            // Runs before both the label and the body, so the server receives the normalised
            // forms; dashed input such as Y-03-05 is sent as Y.3.05.
            fDate = removeZero(fDate);
            sDate = removeZero(sDate);

            if (month != null) {
                month = "";
                day = "";
                year = "";
                smonth = "";
                sday = "";
                syear = "";
            }
            // A failure in getMonth is caught on its own, so the month stays empty and the label
            // is still built. A ParseException from getDay or getYear jumps to the outer catch and
            // leaves f_Day and s_Day holding their previous values.
            try {
                month = getMonth(fDate);
            } catch (Exception p) {
                p.printStackTrace();
            }
            day = getDay(fDate);
            year = getYear(fDate);
            // For example, Y.3.5 gives the from label 05 Mar Y when the saved language is English.
            f_Day = day + " " + month + " " + year;


            try {
                smonth = getMonth(sDate);
            } catch (Exception p) {
                p.printStackTrace();
            }
            sday = getDay(sDate);
            syear = getYear(sDate);
            s_Day = sday + " " + smonth + " " + syear;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows the range as from - to, for example 05 Mar Y - 12 Mar Y.
        calendar_date.setText(String.format("%s - %s", f_Day, s_Day));
        String url = UrlClass.DocumentTracker;
        Log.d("DocumentTracker", url);
        JSONObject body = new JSONObject();
        try {
            // Empties the previous list and resets firstTime, so the next response starts grouping
            // with a fresh first header.
            if (arraylist != null) {
                arraylist.clear();
                firstTime = 0;
            }
            // patientID comes from preferences and falls back to 0; dateFrom and dateTo are the
            // normalised dotted strings, and documentType is the shared doctype.
            body.put("patientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("dateFrom", fDate);
            body.put("dateTo", sDate);
            body.put("documentType", doctype);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every outcome stops this wheel: the success path, its catch block and the error listener
        // each call stopSpinWheel.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_DocumentTracker", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                // Maps the whole response onto DocumentTrackerModel, which
                                // supplies the status code and the document list.
                                DocumentTrackerModel jsonResponse = gson.fromJson(String.valueOf(response), DocumentTrackerModel.class);
                                // Only status code 1 fills the list; any other code hides the
                                // RecyclerView and shows noDataTextView.
                                if (jsonResponse.getStatusCode() == 1) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataTextView.setVisibility(View.GONE);
                                    arraylist = jsonResponse.getDocuments();
                                    List<Document> groupedDocs = new ArrayList<>();
                                    // The dates that already have a header.
                                    Set<String> headerDates = new HashSet<>();

                                    // Group documents by date: a header per date followed by that date's items
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        // For example, past documents dated A, B, A give
                                        // Header(doc0), Post(doc0), Post(doc2), Header(doc1),
                                        // Post(doc1). Each header row is a copy of the first
                                        // document with that date.
                                        String put_last_date = arraylist.get(i).getDocdate();

                                        // Document dates are read as day.month.year, not the
                                        // year.month.day form the request uses. A future or
                                        // unparseable date never gets a header, and its documents
                                        // never appear, because posts are only added under a
                                        // header with the same date.
                                        if (matching_date(arraylist.get(i).getDocdate())) {
                                            // firstTime is 0 only for the first qualifying
                                            // document after a reset. It emits that document as a
                                            // Header, then every document sharing its date as Post
                                            // rows, including itself. Recording its date in
                                            // headerDates keeps the check below from adding the
                                            // group twice.
                                            if (firstTime == 0) {
                                                // Status, department and doctor name are chosen by
                                                // the saved language, while the other fields are
                                                // copied as they come.
                                                groupedDocs.add(new Document(arraylist.get(i).getDoctype(),
                                                        arraylist.get(i).getDoknr(),
                                                        arraylist.get(i).getDocdate(),
                                                        getStatus(arraylist.get(i).getStatus(), arraylist.get(i).getStatus_AR()),
                                                        arraylist.get(i).getstatus_Code(),
                                                        arraylist.get(i).getDepartment(),
                                                        getDepartment(arraylist.get(i).getDepartmentText(), arraylist.get(i).getDepartment_AR()),
                                                        arraylist.get(i).getService(),
                                                        arraylist.get(i).getServiceText(),
                                                        getStatusDoctor(arraylist.get(i).getDoctorName(), arraylist.get(i).getDoctorName_AR()),
                                                        ItemType.Header));


                                                last_date = arraylist.get(i).getDocdate();
                                                firstTime = 1;
                                                headerDates.add(put_last_date);

                                                // Each new header scans the whole list, so n
                                                // documents cost up to n squared is_current checks;
                                                // rows keep the order of the response within each
                                                // date.
                                                for (int j = 0; j < arraylist.size(); j++) {
                                                    if (is_current(arraylist.get(j).getDocdate(), arraylist.get(i).getDocdate())) {
                                                        groupedDocs.add(new Document(arraylist.get(j).getDoctype(),
                                                                arraylist.get(j).getDoknr(),
                                                                arraylist.get(j).getDocdate(),
                                                                getStatus(arraylist.get(j).getStatus(), arraylist.get(j).getStatus_AR()),
                                                                arraylist.get(j).getstatus_Code(),
                                                                arraylist.get(j).getDepartment(),
                                                                getDepartment(arraylist.get(j).getDepartmentText(), arraylist.get(j).getDepartment_AR()),
                                                                arraylist.get(j).getService(),
                                                                arraylist.get(j).getServiceText(),
                                                                getStatusDoctor(arraylist.get(j).getDoctorName(), arraylist.get(j).getDoctorName_AR()),
                                                                ItemType.Post));

                                                    }
                                                }
                                            }

                                            // A header is added for each date that has none yet,
                                            // in the order the documents come, so a repeated date
                                            // adds nothing.
                                            if (headerDates.add(put_last_date)) {
                                                groupedDocs.add(new Document(arraylist.get(i).getDoctype(),
                                                        arraylist.get(i).getDoknr(),
                                                        arraylist.get(i).getDocdate(),
                                                        getStatus(arraylist.get(i).getStatus(), arraylist.get(i).getStatus_AR()),
                                                        arraylist.get(i).getstatus_Code(),
                                                        arraylist.get(i).getDepartment(),
                                                        getDepartment(arraylist.get(i).getDepartmentText(), arraylist.get(i).getDepartment_AR()),
                                                        arraylist.get(i).getService(),
                                                        arraylist.get(i).getServiceText(),
                                                        getStatusDoctor(arraylist.get(i).getDoctorName(), arraylist.get(i).getDoctorName_AR()),
                                                        ItemType.Header));

                                                last_date = arraylist.get(i).getDocdate();
                                                firstTime = 1;

                                                for (int j = 0; j < arraylist.size(); j++) {
                                                    if (is_current(arraylist.get(j).getDocdate(), arraylist.get(i).getDocdate())) {
                                                        groupedDocs.add(new Document(arraylist.get(j).getDoctype(),
                                                                arraylist.get(j).getDoknr(),
                                                                arraylist.get(j).getDocdate(),
                                                                getStatus(arraylist.get(j).getStatus(), arraylist.get(j).getStatus_AR()),
                                                                arraylist.get(j).getstatus_Code(),
                                                                arraylist.get(j).getDepartment(),
                                                                getDepartment(arraylist.get(j).getDepartmentText(), arraylist.get(j).getDepartment_AR()),
                                                                arraylist.get(j).getService(),
                                                                arraylist.get(j).getServiceText(),
                                                                getStatusDoctor(arraylist.get(j).getDoctorName(), arraylist.get(j).getDoctorName_AR()),
                                                                ItemType.Post));

                                                    }
                                                }
                                            }
                                        }
                                        // Updated for every document, filtered or not, so it ends
                                        // holding the status code of the last one in the response.
                                        documentStatus = arraylist.get(i).getstatus_Code();
                                        arraylist.get(i).getDocdate();


                                    }
                                    // Hands the grouped rows to the adapter, replacing whatever
                                    // the previous response showed.
                                    adapter.submitList(groupedDocs);
                                    adapter.setHasStableIds(true);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    // A non-1 status code shows the empty message and leaves the
                                    // adapter's old rows in place, hidden.
                                    noDataTextView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }


                            } else {
                                // A null response stops the wheel and shows the data-empty popup.
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or grouping, for example a null document
                            // list, is only logged; no message is shown and the list keeps its
                            // earlier rows.
                            String message;
                            message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the no-internet message for every Volley error, whatever its cause, and
                // logs the server body when one came back.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d("jsonError", res);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Read when Volley sends the request, so the current saved API token goes out as a
                // bearer token with a JSON content type.
                Map<String, String> headers = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Volley adds the current timeout times the multiplier on each retry, so with
        // AppConstants.appTimeOut as T and two retries, the attempts wait T, 3T and 9T.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));

        queue.add(request);
    }

    // Strips the leading zero from single-digit months and normalises '-' separators to '.'
    private String removeZero(String str) {
        // Y.03.05 becomes Y.3.05 and Y-11-05 becomes Y.11.05. The day keeps its leading zero,
        // dotted months 10 to 12 are left as they are, and a string matching none of the patterns
        // comes back unchanged.
        str = str.replace(".01.", ".1.")
                .replace(".02.", ".2.").replace(".03.", ".3.")
                .replace(".04.", ".4.").replace(".05.", ".5.")
                .replace(".06.", ".6.").replace(".07.", ".7.")
                .replace(".08.", ".8.").replace(".09.", ".9.")
                .replace("-01-", ".1.").replace("-02-", ".2.")
                .replace("-03-", ".3.").replace("-04-", ".4.")
                .replace("-05-", ".5.").replace("-06-", ".6.")
                .replace("-07-", ".7.").replace("-08-", ".8.")
                .replace("-09-", ".9.").replace("-10-", ".10.")
                .replace("-11-", ".11.").replace("-12-", ".12.");
        return str;
    }

    /**
     * Picks the text for the saved language: textEn for "en", textAr for
     * "ar" (both case-insensitive), and null for any other value. getStatusDoctor and
     * getDepartment follow the same rule.
     */
    String getStatus(String textEn, String textAr) {
        // Reads the language preference on each call, so every row built in the grouping loop
        // looks it up again.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!language.equalsIgnoreCase("en"))
            if (language.equalsIgnoreCase("ar")) {
                textEn = textAr;
            } else {
                textEn = null;
            }
        return textEn;
    }

    String getStatusDoctor(String textEn, String textAr) {
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!language.equalsIgnoreCase("en"))
            if (language.equalsIgnoreCase("ar")) {
                textEn = textAr;
            } else {
                textEn = null;
            }
        return textEn;
    }

    String getDepartment(String textEn, String textAr) {
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!language.equalsIgnoreCase("en"))
            if (language.equalsIgnoreCase("ar")) {
                textEn = textAr;
            } else {
                textEn = null;
            }
        return textEn;

    }

    /**
     * Shows a dialog that cannot be cancelled, so only its OK button closes it. If the fragment is
     * no longer attached, requireContext throws IllegalStateException, which is caught and
     * printed, so a late response shows nothing.
     */
    private void messagePopUp(String message) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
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
     * Parses a day.month.year date to its midnight and returns true when that moment is before now
     * or falls on today. A document dated tomorrow gives false, and a date that does not parse
     * also gives false, so it is left out of the list.
     */
    private Boolean matching_date(String date1) {
        Boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);

            Date date = sdf.parse(date1);
            Date now = new Date();
            if (now.after(date))
                result = true;
            else {
                if (isToday(date)) {
                    result = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares day, month and year in the default calendar and time zone, ignoring the time of
     * day.
     */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar specifiedDate = Calendar.getInstance();
        specifiedDate.setTime(date);
        return today.get(Calendar.DAY_OF_MONTH) == specifiedDate.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == specifiedDate.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == specifiedDate.get(Calendar.YEAR);
    }

    /**
     * Returns true only when date_2 is strictly later than date_1, both read as day.month.year;
     * equal dates or a parse failure give false.
     */
    private Boolean is_after(String date_1, String date_2) {
        Boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            Date date1 = sdf.parse(date_1);
            Date date2 = sdf.parse(date_2);
            if (date2.after(date1))
                result = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true when both day.month.year strings name the same calendar day; 05.03.Y and 5.3.Y
     * match because both parse to the same date. A parse failure gives false.
     */
    private Boolean is_current(String date_1, String date_2) {
        Boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("dd", Locale.ENGLISH);

            Date date1 = sdf.parse(date_1);
            Date date2 = sdf.parse(date_2);
            String month2Text = simpleDateFormat3.format(date2);
            String month1Text = simpleDateFormat.format(date1);

            String monthNumber = simpleDateFormat.format(date1);
            String year = simpleDateFormat2.format(date1);
            String s3 = simpleDateFormat5.format(date1);
            int day1 = Integer.parseInt(s3);
            int month2 = Integer.parseInt(month2Text);
            int month = Integer.parseInt(monthNumber);
            int cu_year = Integer.parseInt(simpleDateFormat4.format(date2));
            int y = Integer.parseInt(year);
            String s4 = simpleDateFormat6.format(date2);
            int day2 = Integer.parseInt(s4);

            if (y == cu_year && month == month2 && day1 == day2)
                result = true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Stores the chosen range for later refreshes, then reloads. callDocumentTracker passes from and
     * to through removeZero, so both dotted and dashed year-month-day forms are accepted.
     */
    @Override
    public void onDateSelected(String from, String to) {

        // Storing the strings as given lets pull-to-refresh and later instances reuse the picked
        // range.
        AppConstants.fDate = from;
        AppConstants.sDate = to;

        callDocumentTracker(AppConstants.fDate, AppConstants.sDate);

    }

    private void calendar(String from, String to) {

    }
}
