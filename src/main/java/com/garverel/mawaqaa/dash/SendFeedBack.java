/*
 * Shows a feedback form that loads a description text and a list of feedback types from the
 * server, checks what the user typed and posts it as an inquiry. defineview wires the views and
 * fires two requests. The types response fills the parallel arrays FeedID and FeedName, with a
 * prompt at index 0 whose ID is 0. Picking an item stores its ID in selectedFeed, and the submit
 * button runs validateData, which calls callInquiry only when every check passes. All three
 * requests are Volley JSON POSTs carrying a bearer token from preferences, sent through the shared
 * queue and parsed with Gson, where status code 1 means success.
 */
package com.garverel.mawaqaa.dash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.FeedbackTypeModel;
import com.garverel.mawaqaa.dash.models.InquiryModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the fragment itself can listen to the feedback type dropdown;
 * it is registered only once the types have arrived.
 */
public class SendFeedBack extends Fragment implements  AdapterView.OnItemClickListener{

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private EditText et_email_send_feeds , et_mesg , et_phone_send_feeds;
    private AutoCompleteTextView et_choose_feeds;
    private Button btn_submit_feed;

    /**
     * Parallel to FeedName and the same length. Index 0 holds the prompt with ID 0, and both
     * arrays stay null until a types response with status 1 arrives.
     */
    private int[] FeedID;
    private String[] FeedName;
    /**
     * Holds the server ID of the last picked feedback type, not its list position. It starts at 0,
     * and validateData treats 0 as nothing chosen.
     */
    private int selectedFeed;
    private TextView contentfeedback;

    /**
     * Content entries from the last successful screen content response, searched for the
     * description text.
     */
    List<Contents> arraylist;

    public SendFeedBack() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle rather than in fields, so the framework restores
     * them when it recreates the fragment.
     */
    public static SendFeedBack newInstance(String param1, String param2) {
        SendFeedBack fragment = new SendFeedBack();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.feedback);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_send_feed_back, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here, not in onCreateView, because the inflated view now exists and the
        // findViewById calls inside can succeed.
        defineview(view);

    }

    private void defineview(View view) {
        et_email_send_feeds = view.findViewById(R.id.et_email_send_feeds);
        et_mesg = view.findViewById(R.id.et_mesg);
        et_phone_send_feeds = view.findViewById(R.id.et_phone_send_feeds);


        contentfeedback = view.findViewById(R.id.contentfeedback);

        et_choose_feeds = view.findViewById(R.id.et_choose_feeds);
        // With no input type the soft keyboard never opens for this field, so it works as a picker
        // whose text comes only from the dropdown.
        et_choose_feeds.setInputType(InputType.TYPE_NULL);
        // Hides any open keyboard and returns false, so the touch is not consumed and still
        // reaches normal handling, which lets the click listener below fire.
        et_choose_feeds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.hideKeyboard(requireActivity());
                return false;
            }
        });

        // This request and callGetFeedbackTypes below each start the spinner, and each response or
        // error stops it.
        contentByScreenID();

        // showDropDown opens the whole list on a tap, without waiting for typed characters, which
        // this field cannot receive.
        et_choose_feeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_choose_feeds.showDropDown();
            }
        });

        // Pre-fills email and phone from saved values only while the logged-in flag is true. The
        // fields stay editable either way.
        if (SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false)) {
            et_email_send_feeds.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"Email"));

            et_phone_send_feeds.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
           
        }

        btn_submit_feed = view.findViewById(R.id.btn_submit_feed);
        btn_submit_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
        callGetFeedbackTypes();
    }

    private void validateData() {
        if (et_email_send_feeds.getText().toString().equalsIgnoreCase(""))
            messagePopUp(getString(R.string.valid_email));
        else if (et_phone_send_feeds.getText().toString().equalsIgnoreCase(""))
            messagePopUp(getString(R.string.phone_number_required));
        else if (!isEmailValid(et_email_send_feeds.getText().toString()))
            messagePopUp(getString(R.string.valid_email));
        else if (!isPhoneValid(et_phone_send_feeds.getText().toString()))
            messagePopUp(getString(R.string.phone_number_digits_feedback));
        else if (et_mesg.getText().toString().equalsIgnoreCase(""))
            messagePopUp(getString(R.string.enter_feedback));
        else if (selectedFeed == 0)
            messagePopUp(getString(R.string.select_feedback));
        else
            callInquiry();
    }

    /**
     * Asks for the feedback types in the current language and turns a successful reply into the
     * dropdown adapter plus the ID array that onItemClick reads.
     */
    private void callGetFeedbackTypes() {
        String URL = UrlClass.GetFeedbackTypes;
        Log.d("GetFeedbackTypes", URL);
        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner started here is stopped on every way out: at the top of onResponse, in its
        // catch block and in the error listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetFeedbackTypes", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                FeedbackTypeModel feedbackTypeModel = gson.fromJson(String.valueOf(response), FeedbackTypeModel.class);
                                // Any status other than 1 shows the server's own message, and the
                                // dropdown keeps whatever adapter it had before.
                                if (feedbackTypeModel.getStatusCode() == 1) {
                                    // Both arrays get one extra slot for the prompt. Example: 3
                                    // types give length 4, with the prompt at 0 and the types at 1
                                    // to 3, each name at the same index as its ID.
                                    FeedID = new int[feedbackTypeModel.getFeedbackType().size()+1];
                                    FeedName = new String[feedbackTypeModel.getFeedbackType().size()+1];
                                    FeedName[0] =getString(R.string.choose_feedback);
                                    FeedID[0] = 0;
                                    for (int i = 0; i < feedbackTypeModel.getFeedbackType().size(); i++){
                                        FeedName[i+1] = feedbackTypeModel.getFeedbackType().get(i).getFeedbackTypeName();
                                        FeedID[i+1] = feedbackTypeModel.getFeedbackType().get(i).getFeedbackTypeID();
                                    }

                                    // The adapter is built straight from FeedName, so a list
                                    // position is also an index into FeedID.
                                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(MyApplication.getAppContext(),
                                            android.R.layout.simple_list_item_1, FeedName){
                                        @Override
                                        public boolean isEnabled(int position) {
                                            return true;
                                        }

                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            // Recycled views may arrive already coloured, so both
                                            // branches set the colour explicitly: gray for the
                                            // prompt at position 0, black for real types.
                                            if (position == 0) {
                                                // Set the hint text color gray
                                                tv.setTextColor(Color.GRAY);
                                            } else {
                                                tv.setTextColor(Color.BLACK);
                                            }
                                            return view;
                                        }

                                    };
                                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    et_choose_feeds.setAdapter(dataAdapter1);
                                    et_choose_feeds.setOnItemClickListener(SendFeedBack.this);
                                } else {
                                    messagePopUp(feedbackTypeModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or filling the UI ends here. It is
                            // logged and the spinner stopped, but the user sees no popup.
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts, lost connections and HTTP error statuses alike,
                // and every case shows the same no-internet popup. The server's error body, when
                // present, is only logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            // Volley calls getHeaders when it sends the request, so the token is read from
            // preferences at send time, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to 2 retries with backoff multiplier 2. Volley grows the timeout by itself times the
        // multiplier on each retry, so a base of T gives attempts with timeouts T, 3T and 9T.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Shows a dialog that can only be closed with its OK button. requireContext throws once the
     * fragment is detached, which the catch absorbs, so a popup requested after leaving the screen
     * is dropped.
     */
    private void messagePopUp(String message) {

        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());

            alertDialog.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the form as one JSON object. The key names, including the mixed-case PhoneNumber, must
     * match what the server expects.
     */
    private void callInquiry() {
        String URL = UrlClass.Inquiry;
        Log.d("Inquiry", URL);
        JSONObject jsonBody = new JSONObject();
        try {
            // Sends the type ID taken from FeedID, not the dropdown position.
            jsonBody.put("feedBackTypeID", selectedFeed);
            jsonBody.put("email", et_email_send_feeds.getText().toString());
            jsonBody.put("PhoneNumber", et_phone_send_feeds.getText().toString());
            jsonBody.put("message", et_mesg.getText().toString());
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetFeedbackTypes", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                InquiryModel inquiryModel = gson.fromJson(String.valueOf(response), InquiryModel.class);
                                // Success clears the three text fields, but the chosen type and
                                // selectedFeed stay as they were.
                                if (inquiryModel.getStatusCode() == 1) {
                                 et_email_send_feeds.setText("");
                                 et_phone_send_feeds.setText("");
                                 et_mesg.setText("");
                                } else {
                                    messagePopUp(inquiryModel.getStatusMessage());
                                }

                                if(inquiryModel.getStatusCode() != 1){

                                }else {

                                    // The thank-you dialog is built here rather than through
                                    // messagePopUp, because its OK button also leaves the screen
                                    // by calling onBackPressed on the activity.
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());

                                    alertDialog.setMessage(getString(R.string.thank_feedback))
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                requireActivity().onBackPressed();
                                        
                                            }
                                        });
                                final AlertDialog alert = alertDialog.create();
                                alert.show();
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
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Because this request is not retried, a timeout reaches this popup after one
                // attempt.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the inquiry is sent once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2));
        requestQueue.add(jsonObjReq);

    }

    private static boolean isEmailValid(String email) {
        boolean isValid = false;
        if (email != null && email.length() > 5) {
            int indexOfAt = email.indexOf("@");
            int indexOfLastDot = email.lastIndexOf(".");
            if (indexOfAt > 0 && indexOfLastDot > indexOfAt && indexOfLastDot < email.length() - 1) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Only the length is checked: 8 to 15 characters inclusive. Characters are not checked, so
     * "+1234567" passes.
     */
    private static boolean isPhoneValid(String phone) {

        if (phone != null && phone.length() > 7 && phone.length() < 16) {
            return true;
        }
        return false;
    }

    /**
     * The position i indexes FeedID directly, because the adapter was built from FeedName, whose
     * indices match.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    
        adapterView.getItemAtPosition(i).toString();

        // Picking the prompt at position 0 sets selectedFeed back to 0, which validateData
        // rejects.
        selectedFeed = FeedID[i];

    }

    /**
     * Sets the layout direction of the whole activity window from the saved language code: "ar"
     * gives right to left and "en" gives left to right. Any other value leaves the direction
     * unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        String langCode = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (langCode.equalsIgnoreCase("ar")) {

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        if(langCode.equalsIgnoreCase("en")){

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

    }

    /**
     * Applies the same direction again whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        String langCode = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (langCode.equalsIgnoreCase("ar")) {

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        if(langCode.equalsIgnoreCase("en")){

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus, and does nothing when
     * no view has focus.
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the text content of screen 31 in the current language and shows the entry whose key
     * ID is 135 above the form.
     */
    private void contentByScreenID() {
        String URL = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID",URL);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("screenID", 31);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses requireContext, unlike the other two requests, so calling this while detached
        // throws before any request is queued.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetContentByScreenID", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                ContactusModel contactusModel = gson.fromJson(String.valueOf(response), ContactusModel.class);
                                // With any status other than 1 nothing is shown, and the
                                // description keeps its layout text.
                                if (contactusModel.getStatusCode() == 1) {
                                    arraylist = new ArrayList<>();
                                    arraylist = contactusModel.getContent();

                                    // The loop does not stop at a match, so if several entries
                                    // have key 135 the last one's text is shown.
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        if (arraylist.get(i).getKeyID() == 135) {

                                            contentfeedback.setText(contactusModel.getContent().get(i).getKeyValue());

                                        }
                                    }


                                    // Each successful load also resets these two static
                                    // AppConstants fields, so the change is visible to any code
                                    // that reads them.
                                    AppConstants.offerID = 0;
                                    AppConstants.finalPrice = 0.0;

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
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry policy as the types request: up to two retries, with the timeout growing by a
        // factor of three on each retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);

    }
}
