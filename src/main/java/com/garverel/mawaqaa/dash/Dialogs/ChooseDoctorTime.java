/*
 * Shows a three-column grid of a doctor's time slots for the date and shift held in
 * BookApointment's static fields, and reports the index of the tapped slot to IselectedTime. When
 * the view is created it applies the app language from AppConstants.LangId, builds the grid, and
 * posts a GetDoctorTimeslot request for the selected date. If that response yields no non-BUSY
 * slot, a GetNextAvailableDate request follows. A date in its reply turns the underlined button
 * into a link that navigates to the booking screen with that date. Both requests go through Volley
 * with a bearer token from shared preferences and the same retry policy, and show a popup when the
 * network call fails.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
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
import com.garverel.mawaqaa.dash.Adapters.TimeSlotsListAdapters;
import com.garverel.mawaqaa.dash.Inerfaces.IselectedTime;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DocShiftItem;
import com.garverel.mawaqaa.dash.models.DoctorTimeSlotsModel;
import com.garverel.mawaqaa.dash.models.GetNextAvailableDateModel;
import com.garverel.mawaqaa.dash.models.TimeSlotItem;
import com.garverel.mawaqaa.dash.ui.Fragments.Appointment.BookApointment;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDoctorTime extends DialogFragment implements
        TimeSlotsListAdapters.ListItemClickListener{
    /**
     * Receives the index of the tapped slot. It is null after recreation through the no-argument
     * constructor.
     */
    private IselectedTime iselectedTime;

    private RecyclerView rc_choose_time;
    private TimeSlotsListAdapters timeSlotsListAdapters;
    private Button btn_cancel;
    /**
     * Raw date string from the GetNextAvailableDate reply in yyyy-MM-dd'T'HH:mm:ss form. It stays
     * empty until such a reply arrives and is passed on as "nextAvailableDate".
     */
    public String DrAviDate = "";
    /**
     * Cleared, together with a refresh of adapter, when no next available date is returned.
     */
    private List<DocShiftItem> DocShiftItemlist;
    private SlotsListAdapters adapter;
    private List<TimeSlotItem> DocTimeSlot;
    private Button btn_next_date;
    private TextView textView37;
    TextView textView38;
    /**
     * Starts at 0 and is only ever incremented, once for each non-BUSY slot seen in a timeslot
     * response.
     */
    public Integer number_free_slots = 0;

    public ChooseDoctorTime() {
    }

    public ChooseDoctorTime(IselectedTime iselectedTime) {
        this.iselectedTime = iselectedTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fails fast if no dialog exists. The window gets the rounded white background and shrinks
        // to its content.
        Objects.requireNonNull(getDialog());
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_white_shade);
        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_doctor_time_dialog, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);
    }

    private void defineView(View view) {
        String language = "en";
        // "1" selects English and "2" selects Arabic. Any other value leaves the locale as it is.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            language = "en";
            setLanguage(language);
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            language = "ar";
            setLanguage(language);
        }
        textView37 = view.findViewById(R.id.textView37);
        textView38 = view.findViewById(R.id.textView38);
        // Both headers come from static fields that BookApointment set before opening this dialog.
        textView37.setText(BookApointment.mSelectedDate);
        textView38.setText(BookApointment.selectedSheft);


        // The grid shows the slot list held statically in BookApointment, not the list from this
        // dialog's own request. Taps come back through onListItemClick.
        timeSlotsListAdapters = new TimeSlotsListAdapters(getContext(), BookApointment.SelectedDocTimeSlot, ChooseDoctorTime.this);
        rc_choose_time = view.findViewById(R.id.rc_choose_time);

        rc_choose_time.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rc_choose_time.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        rc_choose_time.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        rc_choose_time.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        // The first argument, 3, matches the span count of the GridLayoutManager above.
        rc_choose_time.addItemDecoration(new GridSpacingItemDecoration(3, 15, 15));
        rc_choose_time.setAdapter(timeSlotsListAdapters);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        DocShiftItemlist = new ArrayList<>();
        DocTimeSlot = new ArrayList<>();
        // This fresh instance is only read to log DR_ID.
        BookApointment bookApointment = new BookApointment();
        Log.e("docID", String.valueOf(bookApointment.DR_ID));
        btn_next_date = view.findViewById(R.id.btn_next_date);
        // Adds the underline flag while keeping the existing paint flags.
        btn_next_date.setPaintFlags(btn_next_date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btn_next_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("DrAviDate", DrAviDate);
                Log.e("DocId_FromChooseDoc", String.valueOf(AppConstants.App_DoctorID));

                Bundle bundle = new Bundle();
                // The booking screen receives the doctor, the origin tag "ChooseDoctorTime" and
                // the raw next date.
                bundle.putInt("doctor_id", AppConstants.App_DoctorID);
                bundle.putString("Coming_From", "ChooseDoctorTime");
                bundle.putString("nextAvailableDate", DrAviDate);

                // Navigation runs through the parent fragment's view, so this dialog must be shown
                // from a child fragment manager. Otherwise getParentFragment() is null.
                Navigation.findNavController(getParentFragment().getView()).navigate(R.id.bookApointment, bundle);
                dismiss();
            }
        });
        // Starts the request chain. It may end in GetNextAvailableDate.
        CheckFreeSlots(BookApointment.mSelectedDate);
    }

    @Override
    public void onListItemClick(int clickedItemIndex, View view) {
        // The index is the adapter position in BookApointment.SelectedDocTimeSlot.
        if (iselectedTime != null) {
            iselectedTime.onTimeSelected(clickedItemIndex);
        }
        dismiss();
    }


    /**
     * The date is written back to BookApointment.mSelectedDate first, so the follow-up
     * GetNextAvailableDate uses the same date as FromDate. Equal Date_From and Date_To ask for a
     * single day.
     */
    public void CheckFreeSlots(String Date) {
        String url = UrlClass.GetDoctorTimeslot;
        Log.d("GetDoctorTimeslot", url);
        JSONObject jo = new JSONObject();
        try {
            BookApointment.mSelectedDate = Date;
            jo.put("Doctor_ID", AppConstants.App_DoctorID);
            jo.put("Date_From", Date);
            jo.put("Date_To", Date);
            jo.put("language_ID", AppConstants.LangId);

            Log.d("jo_GetDoctorTimeslot", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jo.GetDoctorTimeslot", jo.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("onResponseGetDoctorTimeslot", response.toString());
                        try {

                            DoctorTimeSlotsModel models = new Gson()
                                    .fromJson(String.valueOf((response)), DoctorTimeSlotsModel.class);
                            // Only status code 1 is handled. Any other code leaves the dialog
                            // unchanged.
                            if (models.getStatusCode() == 1) {

                                // Count the slots that are not busy; if none, look up the next available date
                                for (int i = 0; i < timeSlotsListAdapters.ArrayList.size(); i++) {
                                    // A slot counts as free when its status is anything other than
                                    // "BUSY", ignoring case. Any free slot hides the next-date
                                    // button.
                                    if (!models.getDoctorTimeSlot().getTimeSlotItems().get(i).getStatus().
                                            equalsIgnoreCase("BUSY")) {
                                        btn_next_date.setVisibility(View.GONE);
                                        number_free_slots++;
                                    }

                                }
                                // The next available date is fetched only when the counter is
                                // still 0 after the loop.
                                if (number_free_slots == 0) {
                                    GetNextAvailableDate();

                                }

                            }

                        } catch (Exception e) {
                            // Any parse or lookup error is logged, and the spinner is stopped so
                            // the UI does not stay blocked.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including server errors, shows the no-internet message. The
                // response body is logged when one exists.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Reads the token stored under "APIToken" on every request. The JSON content type
                // matches the body built above.
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };
        // Set default request timeout if server does not respond.
        RequestQueue queue = MyApplication.getRequestQueue();
        // Volley grows the timeout by timeout × 2.0 on each retry and allows 2 retries. A timeout
        // T therefore gives up to three attempts waiting T, 3T and 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0F));
        queue.add(jsonObjectRequest);
    }

    public void GetNextAvailableDate() {
        String url = UrlClass.GetNextAvailableDate;
        Log.d("GetNextAvailableDate", url);

        JSONObject jo = new JSONObject();
        try {
            // Reads the date that CheckFreeSlots stored in this static just before.
            jo.put("FromDate", BookApointment.mSelectedDate);
            jo.put("language_ID", AppConstants.LangId);
            jo.put("iD", AppConstants.App_DoctorID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("js.GetNextAvailableDate", jo.toString());
        Log.e("Dr. ID", String.valueOf(13));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The spinner is stopped before parsing, so a parse failure cannot
                            // leave it running.
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetNextAvailableDate", response.toString());
                            GetNextAvailableDateModel models = new Gson()
                                    .fromJson(String.valueOf(response), GetNextAvailableDateModel.class);
                            AppConstants.stopSpinWheel();
                            if (models.getStatusCode() == 1) {
                                // Status 1 with no date means the doctor has no later free day.
                                // Any shown shifts are then cleared.
                                if (models.getAvailableDate() == null) {
                                    Log.e("GetNextAvailableDate", "null ");
                                    if (DocShiftItemlist.size() > 0) {
                                        DocShiftItemlist.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Log.e("GetNextAvailableDate", "not null " + models.getAvailableDate());
                                    // The server's yyyy-MM-dd'T'HH:mm:ss value is shown as
                                    // dd-MM-yyyy. The order of day and year is swapped and the
                                    // time part is dropped.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date = sdf.parse(models.getAvailableDate());
                                    // The date is wrapped in <b> and rendered through
                                    // Html.fromHtml, so only the date appears bold after the
                                    // localized message.
                                    String nextDateHtml = getString(R.string.doctor_not_available) + " "
                                            + "<b>" + formatter.format(date) + "</b> ";
                                    btn_next_date.setText(Html.fromHtml(nextDateHtml));
                                    btn_next_date.setVisibility(View.VISIBLE);
                                    // The unformatted server string is kept because the booking
                                    // screen receives it as-is.
                                    DrAviDate = models.getAvailableDate();

                                }
                            } else {
                                // Any status other than 1 clears the shifts the same way as a
                                // missing date does.
                                Log.e("GetNextAvailableDate", "-1 ");
                                if (DocShiftItemlist.size() > 0) {
                                    DocShiftItemlist.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } catch (Exception e) {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };
        // Set default request timeout if server does not respond.
        RequestQueue queue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0F));
        queue.add(jsonObjectRequest);
    }

    /**
     * Changes the resources configuration of this fragment's context. It stores the choice under
     * "langio" in the "Lang" preferences and keeps AppConstants.LangId in step with it. Any value
     * other than "en" selects Arabic. Exceptions are swallowed with no log.
     */
    private void setLanguage(String lang) {
        try {
            SharedPreferences prefs1 = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs1.edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                // Called directly so this fragment reacts to the new locale without waiting for a
                // system configuration change.
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";

            } else {

                AppConstants.LANGUAGE_CONSTANT = "ar";

                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            // The key is AppConstants.LANGUAGE_CONSTANT, which has just been set to "en" or "ar",
            // so the language is saved under its own code.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception e) {

        }
    }


    private void messagePopUp(String message) {
        try {
            // requireContext throws once the fragment is detached. The catch below then skips the
            // popup instead of crashing.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> {
                        dialog.dismiss();

                    });
            androidx.appcompat.app.AlertDialog alert = builder.create();

            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
