/*
 * Shows a patient's documents of one type for a date range, grouped under day headers in a
 * sticky-header list. On view creation it uses the range stored in the shared AppConstants fields,
 * or first sets a default of the last seven days. It then posts that range, the patientId argument
 * and DocTrack_list.doctype to the document tracker endpoint through Volley. The Gson-parsed reply
 * is flattened into header and post rows for the adapter. Pull-to-refresh resends the stored
 * range, and the calendar button opens a two-date picker whose choice returns through
 * onDateSelected. The request range is written as year.month.day, while document dates are read as
 * day.month.year.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.docsListAdapter;
import com.garverel.mawaqaa.dash.Dialogs.ChooseMultiDateDialog;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseMultiDate;
import com.garverel.mawaqaa.dash.models.Document;
import com.garverel.mawaqaa.dash.models.DocumentTrackerModel;
import com.garverel.mawaqaa.dash.models.ItemType;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IchooseMultiDate so the picker dialog built in call_calender can hand the chosen
 * start and end back to onDateSelected.
 */
public class DocsForFamily extends Fragment implements IchooseMultiDate {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the param1 and param2 arguments in onCreate when arguments exist; they stay null
     * otherwise.
     */
    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    /**
     * Raw document list from the latest response whose status code is 1; the grouping loop indexes
     * into it from both its outer and inner loops.
     */
    List<Document> arraylist;
    private TextView noDataTextView;
    private KmHeaderItemDecoration kmHeaderItemDecoration;
    private docsListAdapter adapter ;
    private LinearLayoutManager layoutManager;
    /**
     * After each grouped response, holds the status code of the last document in the server list,
     * whether or not that document passed the date filter.
     */
    private Integer documentStatus;
    private TextView calendar_date;
    private String statusLang;
    /**
     * Zero until the first header of a response is added. callDocumentTracker resets it before
     * each request so the first shown document of a new reply opens a header.
     */
    private  int firstTime = 0;
    /**
     * Parts of the range label: the plain ones for the start date, the s-prefixed ones for the
     * end. They are emptied and rebuilt on each call to callDocumentTracker.
     */
    String month = "0";
    String day = "0";
    String year = "0";
    String smonth = "0";
    String sday = "0";
    String syear = "0";
    /**
     * Display strings for the start and end of the range, each as day, abbreviated month and year,
     * shown joined by a dash in calendar_date.
     */
    private String f_Day;
    private String s_Day;
    private Button btn_cal;
    /**
     * Ends of the default range built in defineview, as year.month.day with no zero padding,
     * before they are copied into AppConstants.
     */
    private String  s_day;
    private String f_day;
    /**
     * Day.month.year string of the most recent header row in the current response. A later
     * document opens a new group only when its date is strictly after this one.
     */
    private String last_date;

    public DocsForFamily() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DocsForFamily.
     */
    public static DocsForFamily newInstance(String param1, String param2) {
        // Puts both strings in the argument bundle under param1 and param2. The patientId integer
        // read by callDocumentTracker comes from whatever arguments the caller sets.
        DocsForFamily fragment = new DocsForFamily();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared toolbar title, which stays blank until onViewCreated sets the document
        // title.
        MainActivity.tv_page_title.setText("");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_docs_for_family, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are static fields of MainActivity, so the activity must have created them
        // before this fragment's view is built. The title comes from the static dcotitle in
        // DocTrack_list.
        MainActivity.navView.setVisibility(View.VISIBLE);
        MainActivity.tv_page_title.setText(DocTrack_list.dcotitle);
        defineview(view);
    }

    private void defineview(View view) {

        btn_cal = (Button) view.findViewById(R.id.btn_cal);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        calendar_date = view.findViewById(R.id.calendar_date);

        adapter = new docsListAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_traker);
        recyclerView.setLayoutManager(layoutManager);

        // The sticky-header decoration is built from the same adapter instance that later receives
        // the grouped rows and is set on the list.
        kmHeaderItemDecoration= new KmHeaderItemDecoration(adapter);
        recyclerView.addItemDecoration(kmHeaderItemDecoration);
        SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        // A pull refetches with the range stored in AppConstants, so it repeats the last picked or
        // default range rather than resetting it.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callDocumentTracker(AppConstants.f_date_f, AppConstants.s_date_f);
                // The pull indicator stops at once; progress during the request is shown by the
                // AppConstants spin wheel instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        // default range: the last seven days up to today
        if (AppConstants.f_date_f == ""  && AppConstants.s_date_f == "" ){
            // Runs only while both shared range fields are still the empty literal, so a range
            // stored earlier survives recreating this fragment.
            Calendar fdate = Calendar.getInstance();
            fdate.add(Calendar.DAY_OF_MONTH, -7);
            String dayOfTheWeek_f = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(fdate.getTime());
            String day_f          = new SimpleDateFormat("dd", Locale.ENGLISH).format(fdate.getTime());
            String month_name_f    = new SimpleDateFormat("MMM", Locale.ENGLISH).format(fdate.getTime());
            String month_int_f     = new SimpleDateFormat("MM", Locale.ENGLISH).format(fdate.getTime());
            String year_int_f      = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(fdate.getTime());
            // parseInt drops zero padding, so a year Y, month 03 and day 05 give "Y.3.5", the same
            // unpadded shape removeZero produces for picked dates.
            f_day = Integer.parseInt(year_int_f) + "." + Integer.parseInt(month_int_f) + "." + Integer.parseInt(day_f);

            Calendar sdate = Calendar.getInstance();
            String dayOfTheWeek_s = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(sdate.getTime());
            String day_s          = new SimpleDateFormat("dd", Locale.ENGLISH).format(sdate.getTime());
            String month_name_s   = new SimpleDateFormat("MMM", Locale.ENGLISH).format(sdate.getTime());
            String month_int_s    = new SimpleDateFormat("MM", Locale.ENGLISH).format(sdate.getTime());
            String year_int_s     = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(sdate.getTime());
            s_day = Integer.parseInt(year_int_s) + "." + Integer.parseInt(month_int_s) + "." + Integer.parseInt(day_s);
            // The default range is written to the shared fields, so later refreshes and new
            // instances reuse it instead of recomputing it.
            AppConstants.f_date_f = f_day;
            AppConstants.s_date_f = s_day;
        }
        // The first fetch runs as soon as the view is set up, for the stored or default range.
        callDocumentTracker(AppConstants.f_date_f, AppConstants.s_date_f);
        view.findViewById(R.id.btn_cal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_calender();
            }
        });
    }


    private void call_calender() {
        // The dialog is shown from a posted Runnable, so it opens on a later pass of the current
        // thread's message loop rather than inside the calling frame.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Any dialog still registered under the "ImageSliderTwo" tag is removed in the
                // same transaction that shows the new one, so pickers do not stack.
                Fragment previousFragment = fm.findFragmentByTag("ImageSliderTwo");
                if (previousFragment != null) {
                    transaction.remove(previousFragment);
                }
                // The dialog receives this fragment as its IchooseMultiDate listener, which routes
                // the chosen range back to onDateSelected.
                ChooseMultiDateDialog listDialogFragment = new ChooseMultiDateDialog(DocsForFamily.this);
                listDialogFragment.show(transaction, "ImageSliderTwo");
                // Runs the pending show transaction now instead of waiting for the manager's next
                // scheduled commit.
                fm.executePendingTransactions();
            }
        });
    }

    /**
     * Parses a year.month.day string and returns its abbreviated month name in the saved app
     * language, so the range label follows that language.
     */
    private String getMonth(String inputDate)throws ParseException {
        String langPref =  SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // No locale is passed here, so the device default applies. The numeric month and day
        // fields also accept unpadded digits such as "Y.3.5".
        DateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd");

        Date date =    inputFormat.parse(inputDate);

        Calendar calendar = Calendar.getInstance();
        // Locale.forLanguageTag maps the saved language code, such as en or ar, to the locale
        // whose short month names are used.
        SimpleDateFormat simpleMonthFormat  = new SimpleDateFormat("MMM", Locale.forLanguageTag(langPref));
        String convertedMonth    = simpleMonthFormat.format(date);

        return convertedMonth;
    }
    /**
     * Parses a year.month.day string and returns its day of month as two digits, so a day of 5
     * comes back as "05".
     */
    private static String getDay(String inputDate)throws ParseException{
        DateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

        Date date = inputFormat.parse(inputDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("dd", Locale.ENGLISH);

        String dateFor = dateOnlyFormat.format(date);
        return dateFor;
    }

    /**
     * Returns the year of the parsed year.month.day string as four digits; it is formatted from
     * the parsed date itself.
     */
    private static String getYear(String inputDate)throws ParseException{
        DateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

        Date date = inputFormat.parse(inputDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);

        SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);

        String dateFor = dateOnlyFormat.format(date);
        return dateFor;
    }

    /**
     * Normalizes both range ends, rebuilds the range label, and posts the range with the patient
     * and document type. On success, the handler rebuilds the grouped list. The label is set
     * before the request, so it changes even when the request fails.
     */
    private void callDocumentTracker(String f_date, String s_date) {
        try {
            // removeZero turns both picker shapes into year.month.day with an unpadded month, the
            // form the parse helpers and the request body use.
            f_date = removeZero(f_date);
            s_date = removeZero(s_date);
            // The six label parts are emptied first, so a failed month lookup leaves an empty name
            // rather than the previous range's month.
            if (month != null){
                month = "";
                day = "";
                year = "";
                smonth = "";
                sday = "";
                syear = "";
            }
            // Only getMonth failures are caught here, leaving the month empty while day and year
            // still fill in. A ParseException from getDay or getYear jumps to the outer catch and
            // leaves f_Day and s_Day unchanged.
            try {
                month = getMonth(f_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            day = getDay(f_date);
            year = getYear(f_date);
            // Example: day "05", month "Mar" and year Y give "05 Mar Y"; with an empty month it
            // reads "05  Y".
            f_Day = day + " " + month + " " + year;
            try {
                smonth = getMonth(s_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sday = getDay(s_date);
            syear = getYear(s_date);
            s_Day = sday + " " + smonth + " " + syear;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the range as start and end labels joined by " - ". On the very first call, a parse
        // failure would leave both as null.
        calendar_date.setText(String.format("%s - %s", f_Day, s_Day));
        String url = UrlClass.DocumentTracker;
        Log.d("DocumentTracker", url);
        JSONObject jsonBody = new JSONObject();
        // Cleared before the request is queued; the response handler reads it to decide when the
        // first header is added.
        firstTime = 0;
        // The "patientId" argument DocTrack_list hands on.
        int id = getArguments().getInt("patientId");
        try {
            // The body carries the patient id from the arguments, both normalized range ends and
            // the document type held statically by DocTrack_list.
            jsonBody.put("patientID", id);
            jsonBody.put("dateFrom", f_date);
            jsonBody.put("dateTo", s_date);
            jsonBody.put("documentType", DocTrack_list.doctype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("doctype",jsonBody.toString());
        // Every listener path below stops this wheel: the success handler at its start and again
        // in its catch, and the error handler at its start.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_DocumentTracker", response.toString());
                    if (response != null) {

                        Gson gson = new Gson();
                        // The JSON reply is turned back into text and mapped by Gson onto
                        // DocumentTrackerModel, which carries the status code and document list.
                        DocumentTrackerModel bean = gson.fromJson(String.valueOf(response), DocumentTrackerModel.class);
                        // A status code of 1 shows the list; any other code hides the list and
                        // shows the no-data text.
                        if (bean.getStatusCode() == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataTextView.setVisibility(View.GONE);
                            arraylist = bean.getDocuments();
                            final List<Document> groupedDocs = new ArrayList<>();
                            // Builds a flat list of header and post rows. Example for dates A, A,
                            // B in that order: A opens Header(A) and adds Post rows for both A
                            // documents. The second A adds nothing. B, being after A, adds
                            // Header(B) and Post(B), five rows in all.
                            for (int i = 0; i <arraylist.size(); i++){
                                String dicdate = arraylist.get(i).getDocdate();
                                // Documents dated after today, or with dates that do not parse as
                                // day.month.year, are skipped and never shown.
                                if(matching_date(arraylist.get(i).getDocdate())){
                                    // first header and the documents of its day
                                    if (firstTime == 0){
                                        // The header row is a copy of this document tagged
                                        // ItemType.Header, with status, department and doctor text
                                        // picked for the saved language.
                                        groupedDocs.add(new Document(
                                                        arraylist.get(i).getDoctype(),
                                                        arraylist.get(i).getDoknr(),
                                                        arraylist.get(i).getDocdate(),
                                                        getStatus(arraylist.get(i).getStatus() , arraylist.get(i).getStatus_AR()),
                                                        arraylist.get(i).getstatus_Code(),
                                                        arraylist.get(i).getDepartment(),
                                                        getDepartment(arraylist.get(i).getDepartmentText(), arraylist.get(i).getDepartment_AR()),
                                                        arraylist.get(i).getService(),
                                                        arraylist.get(i).getServiceText(),
                                                        getStatusDoctor(arraylist.get(i).getDoctorName(), arraylist.get(i).getDoctorName_AR()),
                                                        ItemType.Header));
                                        // Records the header's date so the is_after check below
                                        // and later iterations compare against it.
                                        last_date = arraylist.get(i).getDocdate();
                                        firstTime = 1;
                                        // Adds every document dated the same day as Post rows
                                        // under the header, including the document the header was
                                        // copied from.
                                        for (int g = 0; g < arraylist.size(); g++) {

                                            if (is_current(arraylist.get(g).getDocdate(), arraylist.get(i).getDocdate())){
                                                groupedDocs.add(new Document(
                                                                arraylist.get(g).getDoctype(),
                                                                arraylist.get(g).getDoknr(),
                                                                arraylist.get(g).getDocdate(),
                                                                getStatus(arraylist.get(g).getStatus(), arraylist.get(g).getStatus_AR()),
                                                                arraylist.get(g).getstatus_Code(),
                                                                arraylist.get(g).getDepartment(),
                                                                getDepartment(arraylist.get(g).getDepartmentText(), arraylist.get(g).getDepartment_AR()),
                                                                arraylist.get(g).getService(),
                                                                arraylist.get(g).getServiceText(),
                                                                getStatusDoctor(arraylist.get(g).getDoctorName(), arraylist.get(g).getDoctorName_AR()),
                                                                ItemType.Post));
                                            }
                                        }
                                    }

                                    // after Header
                                    if (is_after(last_date, dicdate)){
                                        // Also runs for the very first document, but is_after of a
                                        // date with itself is false, so that document gets no
                                        // second header.
                                        groupedDocs.add(new Document(
                                                        arraylist.get(i).getDoctype(),
                                                        arraylist.get(i).getDoknr(),
                                                        arraylist.get(i).getDocdate(),
                                                        getStatus(arraylist.get(i).getStatus() , arraylist.get(i).getStatus_AR()),
                                                        arraylist.get(i).getstatus_Code(),
                                                        arraylist.get(i).getDepartment(),
                                                        getDepartment(arraylist.get(i).getDepartmentText(), arraylist.get(i).getDepartment_AR()),
                                                        arraylist.get(i).getService(),
                                                        arraylist.get(i).getServiceText(),
                                                        getStatusDoctor(arraylist.get(i).getDoctorName(), arraylist.get(i).getDoctorName_AR()),
                                                        ItemType.Header));
                                        last_date = arraylist.get(i).getDocdate();
                                        firstTime = 1;

                                        // Same inner scan as above: every document on the new
                                        // header's day is added beneath it as a Post row.
                                        for (int g = 0; g <arraylist.size(); g++) {
                                            if (is_current(arraylist.get(g).getDocdate(), arraylist.get(i).getDocdate())){
                                                groupedDocs.add(new Document(
                                                                arraylist.get(g).getDoctype(),
                                                                arraylist.get(g).getDoknr(),
                                                                arraylist.get(g).getDocdate(),
                                                                getStatus(arraylist.get(g).getStatus(), arraylist.get(g).getStatus_AR()),
                                                                arraylist.get(g).getstatus_Code(),
                                                                arraylist.get(g).getDepartment(),
                                                                getDepartment(arraylist.get(g).getDepartmentText(), arraylist.get(g).getDepartment_AR()),
                                                                arraylist.get(g).getService(),
                                                                arraylist.get(g).getServiceText(),
                                                                getStatusDoctor(arraylist.get(g).getDoctorName(), arraylist.get(g).getDoctorName_AR()),
                                                                ItemType.Post));
                                            }
                                        }
                                    }
                                }
                                // Overwritten on every iteration, so only the last document's
                                // status code remains after the loop.
                                documentStatus = arraylist.get(i).getstatus_Code();
                            }

                            // The grouped list is handed to the adapter before the adapter is set
                            // on the list.
                            adapter.submitList(groupedDocs);
                            adapter.setHasStableIds(true);
                            recyclerView.setAdapter(adapter);

                        } else {
                            // A status code other than 1 swaps the list for the no-data message
                            // without clearing the rows the adapter already holds.
                            noDataTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }else {
                        // Reached only for a null reply. It stops the wheel again and shows the
                        // empty-data message in a dialog.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Any failure while parsing or grouping is only logged. The wheel is stopped,
                    // and the screen keeps whatever it showed before.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including timeouts and error status codes, shows the
                // no-connection message, but only while the fragment is still attached to a
                // context.
                AppConstants.stopSpinWheel();
                if (getContext() != null) {
                    messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                }
                // When the server sent an error body, it is decoded with the platform default
                // charset and logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley retries up to two more times, multiplying the timeout each time. For a timeout T,
        // the three attempts wait T, 3T and 9T.
        RetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private String removeZero(String s_date) {
        // Strips the zero from single-digit months written between dots, and converts a
        // dash-separated month to dot form. "Y-03-05" becomes "Y.3.05", and "Y.03.05" becomes
        // "Y.3.05"; day padding is left as is.
        String new_s_date = s_date
                .replace(".01.", ".1.")
                .replace(".02.", ".2.")
                .replace(".03.", ".3.")
                .replace(".04.", ".4.")
                .replace(".05.", ".5.")
                .replace(".06.", ".6.")
                .replace(".07.", ".7.")
                .replace(".08.", ".8.")
                .replace(".09.", ".9.")
                .replace("-01-", ".1.")
                .replace("-02-", ".2.")
                .replace("-03-", ".3.")
                .replace("-04-", ".4.")
                .replace("-05-", ".5.")
                .replace("-06-", ".6.")
                .replace("-07-", ".7.")
                .replace("-08-", ".8.")
                .replace("-09-", ".9.")
                .replace("-10-", ".10.")
                .replace("-11-", ".11.")
                .replace("-12-", ".12.");
        return new_s_date;
    }

    // English text for "en", Arabic text for "ar", otherwise null
    String getStatus(String s_en, String s_ar){
        // Reads the language preference on every call. Any value other than en or ar, compared
        // without case, yields null text for the row.
        String statusLang;
        statusLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!statusLang.equalsIgnoreCase("en")){
            if (statusLang.equalsIgnoreCase("ar")){
                s_en = s_ar;
            } else {
                s_en = null;
            }
        }
        return s_en;
    }
    /**
     * Same language rule as getStatus, applied to the doctor's name: English for en, Arabic for
     * ar, otherwise null.
     */
    String getStatusDoctor(String s_en, String s_ar){
        String statusLang;
        statusLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!statusLang.equalsIgnoreCase("en")){
            if (statusLang.equalsIgnoreCase("ar")){
                s_en = s_ar;
            } else {
                s_en = null;
            }
        }
        return s_en;
    }

    /**
     * Shows a single OK dialog that cannot be dismissed by tapping outside it; the OK button only
     * closes it.
     */
    private void messagePopUp(String msg) {
        try {
            // requireContext throws when the fragment is detached. The catch around it logs that
            // case instead of letting it escape the network callback.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Parses a day.month.year document date and tells whether it is not in the future; unparseable
     * text returns false.
     */
    private Boolean matching_date(String docdate) {
        //define a date format
        SimpleDateFormat sdf= new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Boolean today = false;
        try {
            //parse the string into Date object
            Date date = sdf.parse(docdate);
            // A document dated today parses to midnight, which now is already past, so today's
            // documents pass through the first branch. Only future dates reach isToday.
            Date nowDate = new Date();
            if (nowDate.after(date)) {
                today = true ;
            }else {
                today = isToday(date);
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }
    /**
     * Compares day of month, month and year against the device clock in the default time zone,
     * ignoring the time of day.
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
     * Same language rule as getStatus, applied to the department name: English for en, Arabic for
     * ar, otherwise null.
     */
    String getDepartment(String s_en, String s_ar){
        String statusLang;
        statusLang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (!statusLang.equalsIgnoreCase("en")){
            if (statusLang.equalsIgnoreCase("ar")){
                s_en = s_ar;
            } else {
                s_en = null;
            }
        }
        return s_en;
    }
    /**
     * True only when docdate is strictly later than last_date, both read as day.month.year. Equal
     * dates, earlier dates and unparseable text give false.
     */
    private Boolean is_after(String last_date, String docdate) {
        //define a date format
        SimpleDateFormat sdf= new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Boolean after = false;
        try {
            //parse the string into Date object
            Date date1 = sdf.parse(last_date);
            Date date2 = sdf.parse(docdate);
            if (date2.after(date1)) {
                after = true ;
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return after;
    }

    /**
     * Tells whether two day.month.year strings fall on the same calendar day by comparing year,
     * month and day taken from both parsed dates. A parse failure gives false.
     */
    private Boolean is_current(String docdate1, String docdate2) {
        //define a date format
        SimpleDateFormat sdf= new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        SimpleDateFormat month_int           = new SimpleDateFormat("MM",Locale.ENGLISH);
        SimpleDateFormat month_name          = new SimpleDateFormat("MM",Locale.ENGLISH);
        SimpleDateFormat year_int_1          = new SimpleDateFormat("yyyy");
        SimpleDateFormat month_int_2         = new SimpleDateFormat("MM",Locale.ENGLISH);
        SimpleDateFormat month_name_2        = new SimpleDateFormat("MM",Locale.ENGLISH);
        SimpleDateFormat year_int_2          = new SimpleDateFormat("yyyy",Locale.ENGLISH);
        SimpleDateFormat day_int             = new SimpleDateFormat("dd",Locale.ENGLISH);
        SimpleDateFormat day_int_2           = new SimpleDateFormat("dd",Locale.ENGLISH);
        Boolean current = false;
        try {
            //parse the string into Date object
            Date date1 = sdf.parse(docdate1); // first date
            Date date2 = sdf.parse(docdate2);
            int month1 = Integer.parseInt(month_int.format(date1));
            String s_n = month_name.format(date1);
            int S_year = Integer.parseInt(year_int_1.format(date1));
            int S_day  = Integer.parseInt(day_int.format(date1));
            //-----------------------2
            int month2 = Integer.parseInt(month_int_2.format(date2));
            String s_m = month_name_2.format(date2);
            int E_year = Integer.parseInt(year_int_2.format(date2));
            int E_day  = Integer.parseInt(day_int_2.format(date2));
           // All three fields must match. "05.03.Y" against "05.03.Y" is true, while "05.03.Y"
           // against "05.04.Y" is false.
           if (S_year == E_year && month1 == month2 && S_day == E_day){
               current = true ;
           }

        }catch (ParseException e) {
            e.printStackTrace();
        }
        return current;
    }

    @Override
    public void onDateSelected(String f_date, String s_date) {
        // Stored globally so a refresh or a new instance keeps the picked range. The raw strings
        // are normalized inside callDocumentTracker.
        AppConstants.f_date_f = f_date;
        AppConstants.s_date_f = s_date;
        callDocumentTracker(f_date, s_date);
    }

    /**
     * Makes the view focusable and focused so it receives key events. A back-key release then
     * registers a callback that pops the navigation back stack.
     */
    private void onBackPress(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("Emtag","keyCode: "+keyCode);
                // Only the release of the back key registers the callback. Each release adds one
                // more callback, each tied to the view lifecycle.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if(event.getAction() == KeyEvent.ACTION_UP)
                    {
                        Log.i("Emtag","onKey Backpressed listener is working!!!");
                        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {

                                try {
                                    Navigation.findNavController(view).popBackStack();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // Tying the callback to the view lifecycle owner removes it automatically
                        // when this fragment's view is destroyed.
                        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
                    }
                }
                // Returning false leaves the key event unconsumed, so normal back handling still
                // runs.
                return false;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
