/*
 * Shows the doctors grid for booking: after the view is built it sends one POST request for all
 * doctors, parses the JSON with Gson into a DoctorsModel, and hands the list to a
 * DoctorsListAdapters on a two-column grid. A search field and an optional "cs" argument both feed
 * the adapter's filter. An alphabet side index scrolls the grid through orderedData, a list of
 * doctor names kept in the adapter's order. Section buttons navigate to departments, favourites
 * and upcoming appointments, and an "index" argument chooses which button is highlighted on
 * resume. When the stored login flag is set, a second request refreshes MainActivity's
 * notification badge on resume and on destroy.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alphabetik.Alphabetik;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.DoctorsListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Doctor;
import com.garverel.mawaqaa.dash.models.DoctorsModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Appointments#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Appointments extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * The doctors, departments and favourites buttons move the filled button_bg background between
     * themselves to mark the current section.
     */
    private Button btn_doctors_list, btn_departments_list, btn_fav_list, btn_appointment_list;

    private RecyclerView doctorsGridView;

    /**
     * Null until the first successful doctors response creates it, which is why afterTextChanged
     * checks it before filtering.
     */
    private DoctorsListAdapters adapter;
    /**
     * Starts empty in DefinView and is replaced by the server's list on each response, whatever
     * the status code.
     */
    private List<Doctor> doctorsarraylist;

    private EditText et_search;
    /**
     * Letters for the side index when the language constant is not "ar"; getPositionFromData
     * compares them exactly with each name's first character, so case matters.
     */
    private String[] customAlphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};

    /**
     * Used instead of customAlphabet when AppConstants.LANGUAGE_CONSTANT equals "ar", ignoring
     * case.
     */
    private String[] customAlphabetAr = {"أ", "ب", "ت", "ث", "ج", "ح", "خ", "د", "ذ", "ر", "ز",
            "س", "ش", "ص", "ض", "ط", "ظ", "ع", "غ", "ف", "ق", "ك", "ل", "م", "ن", "ه", "و", "ي"};

    public Appointments() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Appointments.
     */
    public static Appointments newInstance(String param1, String param2) {
        Appointments fragment = new Appointments();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Doctor names in the adapter's order, read by getPositionFromData to turn a tapped letter
     * into a grid position.
     */
    private ArrayList<String> orderedData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.doctos));

        // Inflated without attaching to container, because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_appointments, container, false);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DefinView must run first because it assigns et_search and doctorsGridView, which
        // callGetAllDoctors and its response handler use.
        DefinView(view);

        // Posting to a Handler on the main thread's looper defers the doctors request until
        // onViewCreated has returned, to a later pass of the message queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callGetAllDoctors();
            }
        });
    }

    private void DefinView(View view) {
        btn_doctors_list = view.findViewById(R.id.btn_doctors_list);
        btn_departments_list = view.findViewById(R.id.btn_departments_list);
        btn_fav_list = view.findViewById(R.id.btn_fav_list);
        doctorsGridView = view.findViewById(R.id.gv_doctors);
        btn_appointment_list = view.findViewById(R.id.btn_appointment_list);
        // Clears AppConstants.isrelative before opening upcoming appointments, then empties the
        // search field, which passes an empty string to the adapter filter.
        btn_appointment_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.isrelative = false;
                Navigation.findNavController(v).navigate(R.id.action_appointments_to_myAppointmentUpComing);
                et_search.setText("");
            }
        });
        // Two columns, matching the span count given to GridSpacingItemDecoration below.
        doctorsGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext() , 2);
        doctorsGridView.setLayoutManager(mLayoutManager);

        doctorsGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10 , 10));
        doctorsarraylist = new ArrayList<>();
        et_search = view.findViewById(R.id.et_search);
        Button btn_fav_list = view.findViewById(R.id.btn_fav_list);
        et_search.requestFocus();
        et_search.setFocusableInTouchMode(true);
        requireActivity().getWindow().setSoftInputMode(2011);

        // A missing IsLoggedIn flag counts as false, so guests get a snackbar asking for an
        // account, and the favourites and appointments buttons are hidden.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            Snackbar snackbar = Snackbar.make(requireView(), R.string.need_account, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
            // The listener is empty, but a Snackbar dismisses itself when its action is tapped, so
            // "X" acts as a close button.
            snackbar.setAction("X", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            snackbar.show();
            btn_fav_list.setVisibility(View.GONE);
            btn_appointment_list.setVisibility(View.GONE);
        }


        Alphabetik alphabetik = view.findViewById(R.id.alphSectionIndex);

        // Any value other than "ar", compared ignoring case, falls back to the Latin alphabet.
        if (AppConstants.LANGUAGE_CONSTANT.equalsIgnoreCase("ar")) {
            alphabetik.setAlphabet(customAlphabetAr);
        } else {
            alphabetik.setAlphabet(customAlphabet);
        }
        alphabetik.onSectionIndexClickListener(new Alphabetik.SectionIndexClickListener() {
            @Override
            public void onItemClick(View view, int position, String character) {
                // The index position is only logged; the scroll target comes from the tapped
                // character.
                String s1 = " Position = " + position + " Char = " + character;

                Log.i("View: ", view + "," + s1);

                // Scrolls to the index of the first doctor name that starts with the
                // tapped letter. For example, with names ["Ahmed", "Basma", "Bilal"], tapping "B"
                // gives index 1 and scrolls to position 1. When no name matches, the index is 0,
                // so the grid goes to position 0.
                doctorsGridView.scrollToPosition(getPositionFromData(character));
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the search field hides the alphabet index.
                alphabetik.setVisibility(View.GONE);

            }
        });

        // Looked up again by id; this is the same view as the btn_departments_list field. Opens
        // the departments list and empties the search text.
        view.findViewById(R.id.btn_departments_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigation.findNavController(v).navigate(R.id.action_appointments_to_doctorsDepartment);

                et_search.setText("");
            }
        });



        // Filtering runs from afterTextChanged with the whole text. It also fires when code sets
        // the text, as callGetAllDoctors and the navigation buttons do.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (doctorsarraylist.contains(s)) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is still null when callGetAllDoctors puts the "cs" text in the field
                // before the response, so no filter runs here then; the response handler applies
                // that filter itself.
                if (adapter != null) {
                    adapter.getFilter().filter(editable.toString());
                }

            }
        });
        // Set on the local lookup, which is the same view as the field; opens the favourite
        // doctors and empties the search text.
        btn_fav_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_appointments_to_favoritsDoctors);
                et_search.setText("");
            }
        });

        btn_doctors_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments() != null) {
                    CharSequence cs = getArguments().getCharSequence("cs");
                    int index = getArguments().getInt("index");
                }
                // Highlights the doctors button and clears the other two, the same state onResume
                // sets for index 2; the appointments button is left as it is.
                btn_departments_list.setBackground(null);
                btn_departments_list.setTextColor(getResources().getColor(R.color.blueberry));
                btn_fav_list.setBackground(null);
                btn_fav_list.setTextColor(getResources().getColor(R.color.blueberry));

                btn_doctors_list.setBackgroundResource(R.drawable.button_bg);
                btn_doctors_list.setTextColor(getResources().getColor(R.color.white));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Wrapped so that any failure in the argument handling only prints a trace and the
        // notification refresh below still runs.
        try {

            if (getArguments() != null) {
                CharSequence cs = getArguments().getCharSequence("cs");
                // getInt returns 0 when "index" is absent, which matches no branch and leaves the
                // buttons as they are. With index 3, for example, favourites is filled and the
                // departments and doctors buttons are cleared.
                int index = getArguments().getInt("index");

                if (index == 1) {
                    btn_departments_list.setBackgroundResource(R.drawable.button_bg);
                    btn_departments_list.setTextColor(getResources().getColor(R.color.white));
                    btn_fav_list.setBackground(null);
                    btn_fav_list.setTextColor(getResources().getColor(R.color.blueberry));

                    btn_doctors_list.setBackground(null);
                    btn_doctors_list.setTextColor(getResources().getColor(R.color.blueberry));

                }else if (index == 2) {
                    btn_departments_list.setBackground(null);
                    btn_departments_list.setTextColor(getResources().getColor(R.color.blueberry));
                    btn_fav_list.setBackground(null);
                    btn_fav_list.setTextColor(getResources().getColor(R.color.blueberry));

                    btn_doctors_list.setBackgroundResource(R.drawable.button_bg);
                    btn_doctors_list.setTextColor(getResources().getColor(R.color.white));

                }else if (index == 3) {
                    btn_fav_list.setBackgroundResource(R.drawable.button_bg);
                    btn_fav_list.setTextColor(getResources().getColor(R.color.white));

                    btn_departments_list.setBackground(null);
                    btn_departments_list.setTextColor(getResources().getColor(R.color.blueberry));

                    btn_doctors_list.setBackground(null);
                    btn_doctors_list.setTextColor(getResources().getColor(R.color.blueberry));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Only logged-in users get the notification button shown and its count refreshed.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();

        }
    }

    /**
     * Scans orderedData linearly and compares each name's first character, as a one-character
     * string, with the tapped letter. pos counts the names passed so far, so it equals the grid
     * index of the match. Every name must be non-empty because charAt(0) is read, and a tapped
     * string longer than one character never matches.
     */
    private int getPositionFromData(String character) {
        int pos = 0;
        for (String key : orderedData) {
            char firstChar = key.charAt(0); //take the first character of the key
            if (("" + firstChar).equals("" + character)) //if key starts with character
            {
                return pos;  //return the position of the first key starts with character
            }
            pos++;
        }
        return 0;
    }

    private void callGetAllDoctors() {


        String URL = UrlClass.GetAllDoctors;
        Log.d("GetAllDoctors", URL);

        // Puts a passed "cs" search string in the field before the request. If "cs" is missing,
        // cs.toString() throws and the catch only prints the trace.
        if (getArguments() != null) {
            try {
                CharSequence cs = getArguments().getCharSequence("cs");
                Log.e("typed-string", String.valueOf(cs));
                int index = getArguments().getInt("index");
                et_search.setText(cs.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        JSONObject jsonBody = new JSONObject();
        try {

            // patient_ID falls back to 0 when no PatientID is stored, so a guest sends 0;
            // language_ID comes from AppConstants.LangId.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("language_ID", AppConstants.LangId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetAllDoctors_json", jsonBody.toString());


        // Every path of both listeners below, the catch included, stops this spinner at least
        // once.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllDoctors", response.toString());
                    if (response != null) {
                        Gson g = new Gson();
                        // doctorsarraylist is taken before the status check, so a reply with a
                        // failed status still replaces it.
                        DoctorsModel doctorsResponse = g.fromJson(String.valueOf(response), DoctorsModel.class);
                        doctorsarraylist = doctorsResponse.getDoctors();
                        // Status code 1 means success. Any other value shows the server's status
                        // message in a dialog and leaves the grid as it was.
                        if (doctorsResponse.getStatusCode() == 1) {


                            // orderedData is filled in the same order as the list handed to the
                            // adapter, so an index found in it is also a grid position. It is
                            // cleared and refilled on every load.
                            orderedData.clear();
                            for (int i = 0; i < doctorsarraylist.size(); i++) {
                                orderedData.add(doctorsResponse.getDoctors().get(i).getName());
                            }


                            // A new adapter is built on each successful load and replaces any
                            // earlier one, together with its filter state.
                            adapter = new DoctorsListAdapters(getContext(), doctorsarraylist);
                            doctorsGridView.setAdapter(adapter);

                            // Applies the "cs" argument now that the adapter exists. If arguments
                            // exist without "cs", cs.toString() throws after the adapter is set,
                            // and the catch below logs it, so the unfiltered list stays shown.
                            if (getArguments() != null) {
                                CharSequence cs = getArguments().getCharSequence("cs");
                                int index = getArguments().getInt("index");

                                Log.e("mtesting", cs.toString());
                                adapter.getFilter().filter(cs);
                            }

                        } else {
                            messagePopUp(doctorsResponse.getStatusMessage());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }


                } catch (Exception e) {
                    // A parse or UI failure ends here: it is logged and the spinner is stopped,
                    // with no dialog.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, including timeouts and server error codes, shows the
                // no-internet message; an error body, if present, is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = volleyError.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }
            }
        });

        RequestQueue rQueue = MyApplication.getRequestQueue();

        // DefaultRetryPolicy adds timeout times the multiplier on each retry. With appTimeOut T
        // the attempts wait T, then 3T, then 9T: at most three tries before the error listener
        // runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable dialog whose only button dismisses it. If the fragment is detached
     * when a network callback arrives, requireContext() throws, and the catch prints the trace
     * instead.
     */
    private void messagePopUp(String errorMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(errorMessage).setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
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
     * Sets the window's layout direction from the stored language string: RTL for "ar", LTR for
     * "en". Any other value leaves the direction unchanged.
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


    /**
     * Refreshes the badge once more as the fragment is destroyed, with the same logged-in check as
     * onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();

        }
    }

    /**
     * Posts the patient id with isPatient true and reads the not-seen count. A count of 0 hides
     * the badge label, any other count is written on it, and the bell stays visible either way. A
     * status code other than 1 changes nothing, and failures go through the same spinner and
     * dialog handling as the doctors request.
     */
    private void UpdateNotificationCount() {


        String URL = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", URL);

        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(requireContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllNationalities", response.toString());
                    if (response != null) {
                        Gson g = new Gson();
                        NotificationModel notificationModel = g.fromJson(String.valueOf(response), NotificationModel.class);
                        if (notificationModel.getStatusCode() == 1) {
                            int notificationcount = notificationModel.getNotSeenCount();
                            if (notificationcount == 0) {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(notificationcount));
                            }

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
            public void onErrorResponse(VolleyError volleyError) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = volleyError.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }
            }
        });

        RequestQueue rQueue = MyApplication.getRequestQueue();

        // Same retry settings as the doctors request, so at most three attempts with growing
        // timeouts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        rQueue.add(jsonObjectRequest);
    }
}
