/*
 * Lists the doctors of one department in a two-column grid. Arguments supply the department id and
 * the title shown on MainActivity. The views are set up first, and then a JSON POST asks for that
 * department's doctors, sending the stored patient id, the language id and a bearer token. A
 * response with status 1 replaces the doctor list, rebuilds orderedData with the names in the same
 * order and attaches a new adapter. Any other status shows a dialog. An alphabet side index, in
 * Arabic or Latin letters depending on LANGUAGE_CONSTANT, scrolls to the first name with the
 * tapped letter, and search text is passed to the adapter's filter. On resume, logged-in users
 * also get a request that updates the unseen-notification badge in MainActivity.
 */
package com.garverel.mawaqaa.dash;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alphabetik.Alphabetik;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.DoctorsListDepartmentAdapters;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsFromDepartment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stays null when the arguments carry no "department_id"; JSONObject.put with a null value
     * removes the key, so departmentID is then left out of the request.
     */
    String department_id ;
    private String mParam1;
    private String mParam2;
    private EditText et_search;
    private RecyclerView doctorsGridView;
    private DoctorsListDepartmentAdapters adapter;
    /**
     * Starts as an empty list in defineView and is replaced by the server's list whenever a
     * response is parsed.
     */
    private List<Doctor> doctorsarraylist;
    /**
     * Index letters for every language other than Arabic: the 26 Latin capitals.
     */
    private final String[] customAlphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};
    /**
     * Index letters used when LANGUAGE_CONSTANT is "ar": 28 Arabic letters.
     */
    private final String[] customAlphabetAr = {"أ", "ب", "ت", "ث", "ج", "ح", "خ", "د", "ذ","ر",
            "ز", "س", "ش", "ص", "ض","ط",
            "ظ", "ع", "غ", "ف", "ق","ك",
            "ل", "م", "ن", "ه", "و", "ي",};
    /**
     * Doctor names in the order the server returned them, the same order the adapter shows, so an
     * index into this list is a grid position.
     */
    ArrayList<String> orderedData=new ArrayList<>();
    public DoctorsFromDepartment() {
        // Required empty public constructor
    }

    public static DoctorsFromDepartment newInstance(String param1, String param2) {
        DoctorsFromDepartment fragment = new DoctorsFromDepartment();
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
        return inflater.inflate(R.layout.fragment_doctors_from_department, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without a "department_id" key the page title is left unchanged and department_id stays
        // null.
        if (bundle != null && bundle.containsKey("department_id")) {
            department_id = bundle.getString("department_id");
            MainActivity.tv_page_title.setText(bundle.getString("department_name"));
        }
        // defineView must run before the request, because the response handler uses
        // doctorsGridView, which defineView assigns.
        defineView(view);
        callGetAllDoctorsByDepartment();
    }
    private void defineView(View view) {
        doctorsGridView = view.findViewById(R.id.gv_doctors_dep);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        doctorsGridView.setLayoutManager(mLayoutManager);
        doctorsGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        doctorsGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        doctorsarraylist = new ArrayList<>();
        et_search=view.findViewById(R.id.et_search_dep);
        // Logged-out users only get a long snackbar and still see the list. Clicking a Snackbar
        // action dismisses it, so the empty "X" handler still closes the message.
        if(!SharedPrefsUtils.getBooleanPreference(getContext(),"IsLoggedIn", false)){
            Snackbar mySnackbar = Snackbar.make(requireView(), R.string.need_account, Snackbar.LENGTH_LONG);
            mySnackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));

            mySnackbar.setAction(
                    "X",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            mySnackbar.show();

        }
        Alphabetik alphabetik=view.findViewById(R.id.alphSectionIndex_dep);
        // The index language follows LANGUAGE_CONSTANT at the moment the view is built, not the
        // language of the doctor names.
        if (AppConstants.LANGUAGE_CONSTANT.equalsIgnoreCase("ar")) {
            alphabetik.setAlphabet(customAlphabetAr);
        } else {
            alphabetik.setAlphabet(customAlphabet);
        }
        // Scroll the list to the first doctor whose name starts with the tapped letter
        alphabetik.onSectionIndexClickListener(new Alphabetik.SectionIndexClickListener() {
            @Override
            public void onItemClick(View view, int position, String character) {
                String logMessage =" Position = "+position+" Char = " + character;
                Log.i("View: ",view+","+logMessage);
                // For example, with orderedData ["Ahmed", "Basel", "Bilal"], tapping "B" scrolls
                // to position 1.
                int positionFromUpdatedData = getPositionFromData(character);
                doctorsGridView.scrollToPosition(positionFromUpdatedData);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the search field is tapped, the index is hidden, and this fragment does not
                // make it visible again.
                alphabetik.setVisibility(View.GONE);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (doctorsarraylist.contains(cs)) {
                    adapter.getFilter().filter(cs);
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // adapter is null until the first status-1 response, so text typed before then
                // filters nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(editable.toString());
                }
            }
        });
    }

    /**
     * Compares the first character of each name with the tapped letter, case-sensitively, and
     * returns the index of the first match. When nothing matches, or the list is still empty, it
     * returns 0, so the grid scrolls to the top.
     */
    private int getPositionFromData(String character) {
        int position=0;
        for (String item : orderedData) {
            if ((""+item.charAt(0)).equals(""+character)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    private void callGetAllDoctorsByDepartment() {
        String url= UrlClass.GetAllDoctorsByDepartment;
        Log.d("GetAllDoctors", url);
        int patientId;
        // Defaults to 0 when no patient id has been stored, which is the case for a user who has
        // not logged in.
        patientId = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
        JSONObject json = new JSONObject();
        try{
            json.put("patient_ID",patientId);
            json.put("language_ID",AppConstants.LangId);
            json.put("departmentID",department_id);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetAllDoctors_json", json.toString());
        // Each path through both callbacks below stops this spinner, including the exception and
        // error paths.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetAllDoctors", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                DoctorsModel result = gson.fromJson(String.valueOf(response), DoctorsModel.class);
                                // The list field is replaced before the status is checked, so even
                                // a non-1 response overwrites it. The adapter keeps the list it
                                // was built with until a new one is created.
                                doctorsarraylist = result.getDoctors() ;
                                int statusCode = result.getStatusCode();
                                if (statusCode==1){
                                    // Cleared before refilling so the positions of the names stay
                                    // aligned with the new doctor list.
                                    orderedData.clear();
                                    for (int i=0;i<doctorsarraylist.size();i++){

                                        orderedData.add(result.getDoctors().get(i).getName());
                                    }
                                    // A new adapter is built for every successful response, so an
                                    // earlier filter state is not carried over.
                                    adapter = new DoctorsListDepartmentAdapters(getContext(), doctorsarraylist);
                                    doctorsGridView.setAdapter(adapter);
                                }
                                else
                                    messagePopUp(result.getStatusMessage());
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding is only logged; the spinner
                            // is stopped but the user gets no message.
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppConstants.stopSpinWheel();
                // Every Volley failure, including an HTTP error status, shows the no-internet
                // message; the server's error body, if any, goes only to the log.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With 2 retries and a backoff of 2.0, Volley grows the timeout by twice itself on each
        // retry. A timeout T becomes 3T and then 9T, over at most three attempts.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        requestQueue.add(jsObjRequest);
    }
    private void messagePopUp(String message) {
        try {
            // requireContext throws if the fragment has been detached by the time a response
            // arrives. The catch below turns that into a printed stack trace, so no dialog is
            // shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in users get the notification button and the count request; for others the
        // button is left as it was.
        if(SharedPrefsUtils.getBooleanPreference(getContext(),"IsLoggedIn", false)){
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }
    }
    private void UpdateNotificationCount() {
        String url= UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", url);
        int patientId;

        patientId = SharedPrefsUtils.getIntegerPreference(requireContext(),"PatientID", 0);
        JSONObject json = new JSONObject();
        try{
            json.put("patient_ID",patientId);
            // isPatient true asks for the notifications of the patient whose id is sent above.
            json.put("isPatient",true);
            json.put("language_ID",AppConstants.LangId);

        }catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetAllNationalities", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                NotificationModel result = gson.fromJson(String.valueOf(response), NotificationModel.class);
                                int statusCode = result.getStatusCode();
                                // Unlike the doctor request, a status other than 1 is ignored here
                                // without a dialog.
                                if (statusCode==1){
                                    int notSeenCount = result.getNotSeenCount();
                                    // A count of 0 hides the number label, while any other count
                                    // shows it. For example, 3 unseen items display "3", and the
                                    // button stays visible in both cases.
                                    if (notSeenCount == 0) {
                                        MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                    }else{
                                        MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                        MainActivity.lblNotificationCount.setText(Integer.toString(notSeenCount));
                                    }

                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(),"APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        requestQueue.add(jsObjRequest);
    }

}
