/*
 * Shows a terms-and-conditions page fetched from the server in a WebView, and lets the user go on
 * to room selection only after ticking the agree checkbox. The room category and request ID arrive
 * in the fragment arguments and are passed on unchanged in the navigation bundle. The app language
 * is reapplied from AppConstants.LangId when the view is created and again on destroy. A spinner
 * is started before the POST request, and the success, exception and error paths each stop it.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AdmissionTermsAndCondition#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdmissionTermsAndCondition extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the param1 and param2 arguments; no other code here reads them.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Receives the html-wrapped terms text once the request succeeds.
     */
    private WebView web_view_data;
    private CheckBox cb_agree;
    private Button btn_select_room;
    /**
     * Read from the RoomCategory argument and forwarded to the room selection screen.
     */
    private String room_category;
    /**
     * Bundle.getInt gives 0 when the RequestID argument is absent, so this is never null after
     * onCreate.
     */
    private Integer request_nb;

    public AdmissionTermsAndCondition() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdmissionTermsAndCondition.
     */
    public static AdmissionTermsAndCondition newInstance(String param1, String param2) {
        // The bundle built here carries only param1 and param2, so callers that need RoomCategory
        // and RequestID must put those keys into the arguments themselves.
        AdmissionTermsAndCondition fragment = new AdmissionTermsAndCondition();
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

        // These two keys are read outside the null check above, and the same values are forwarded
        // when navigating on.
        room_category = getArguments().getString("RoomCategory");
        request_nb = getArguments().getInt("RequestID");

        Log.e("RoomCategory", room_category);
        Log.e("RequestID", String.valueOf(request_nb));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_admission_terms_and_conditions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LangId 1 maps to English and 2 to Arabic; any other value leaves the current locale
        // untouched.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        DefineView(view);
    }

    private void DefineView(View view) {
        web_view_data = view.findViewById(R.id.web_view_data);
        web_view_data.getSettings().setJavaScriptEnabled(true);

        cb_agree = view.findViewById(R.id.cb_agree);
        // The listener reads btn_select_room, which is assigned a few lines below; that is fine
        // because no click can happen before this method returns.
        cb_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CheckBox", "onClick");
                if (cb_agree.isChecked()) {
                    Log.e("CheckBox", "checked");
                    // Removing the tint gives back the button's default look, signalling that the
                    // user may proceed.
                    btn_select_room.setBackgroundTintList(null);
                    btn_select_room.setClickable(true);
                    // A new navigation listener is attached each time the box becomes checked,
                    // replacing the previous one.
                    btn_select_room.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            Bundle bundle = new Bundle();
                            bundle.putString("RoomCategory", room_category);
                            bundle.putInt("RequestID", request_nb);
                            // The nav controller is found from the checkbox view, which sits in
                            // the same hierarchy as the button.
                            Navigation.findNavController(v).navigate(R.id.action_AdmissionTermsAndCondition_to_AdmissionSelectRoom, bundle);
                        }
                    });
                } else {
                    Log.e("CheckBox", "unchecked");
                    // Unchecking greys the button again and turns its clicks off.
                    btn_select_room.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                    btn_select_room.setClickable(false);
                }
            }
        });

        btn_select_room = view.findViewById(R.id.btn_select_room);
        // The grey tint marks the button as inactive until the user agrees.
        btn_select_room.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        GetTermsAndConditionsData();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same LangId mapping as in onViewCreated is applied again as the fragment is
        // destroyed.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    private void GetTermsAndConditionsData() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject obj = new JSONObject();
        try {
            // The body sends screenID 45 and the current LangId, so the text returned depends on
            // the active language.
            obj.put("screenID", 45);
            obj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is stopped in the success path, the exception handler and the error
        // listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Hide the progress dialog
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetContentByScreenID", jsonObject.toString());

                    if (jsonObject != null) {
                        final ContactusModel contentModel = new Gson().fromJson(String.valueOf(jsonObject), ContactusModel.class);
                        // A status code of 1 with an empty content list shows the data-empty
                        // message; status 1 with content renders the first item; any other code
                        // shows the server's status message.
                        if (contentModel.getStatusCode() == 1 && contentModel.getContent().isEmpty()) {
                            messagePopUp(getString(R.string.data_empty));
                        } else if (contentModel.getStatusCode() == 1) {

                            // The first content item's KeyValue is wrapped in a fixed
                            // black-on-transparent html page. An empty content list is
                            // reported above with the data-empty message.
                            String text = "<html><style>p *{" +
                                    "line-height:18px; color:#000000;}" +
                                    "</style><body style='font-size:15px;font-family:Arial;background-color:transparent; color:#000000;'><p>"
                                    + contentModel.getContent().get(0).getKeyValue()
                                    + "</p></body></html>";
                            // The asset base URL lets relative references in the html resolve
                            // against the app's assets; encoding and history URL are left null
                            // because the MIME type already states UTF-8.
                            web_view_data.loadDataWithBaseURL("file:///android_asset/", text, "text/html; charset=UTF-8", null, null);

                        } else {
                            messagePopUp(contentModel.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // A parsing or rendering failure is only logged, so the page stays blank with
                    // no popup.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including timeouts and server error codes, is reported to
                // the user as a missing internet connection.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The raw error body is logged only when the server actually sent one.
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The stored APIToken is sent as a bearer token with each attempt of this request.
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // With two retries and a backoff multiplier of 2.0, Volley grows the timeout by twice its
        // current value on each retry: a timeout T becomes 3T, then 9T, over at most three
        // attempts.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));

        // add the request object to the queue to be executed
        queue.add(jsonRequest);
    }

    /**
     * Shows a non-cancelable dialog with one OK button that only dismisses it.
     */
    private void messagePopUp(String message) {
        try {
            // requireContext throws once the fragment is detached; the catch below then skips the
            // popup for a late response.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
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
     * Switches the resources' locale, records the choice in the Lang preferences and in
     * AppConstants, and stores the language under a key equal to LANGUAGE_CONSTANT. Any value
     * other than "en" selects Arabic, and every exception is swallowed.
     */
    private void setLanguage(String language) {
        try {
            Locale locale;
            Configuration config;
            Resources resources;
            DisplayMetrics displayMetrics;

            // Under the langio key, these preferences keep either "en" or "ar".
            SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                locale = new Locale("en");
                resources = getResources();
                displayMetrics = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, displayMetrics);
                // onConfigurationChanged is called by hand so the fragment sees the new locale
                // without an activity restart.
                onConfigurationChanged(config);
                editor.putString("langio", "en");
                // Setting LangId here keeps it in step with the locale just applied, so later
                // requests send the matching language_ID.
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                locale = new Locale("ar");
                resources = getResources();
                displayMetrics = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, displayMetrics);

                onConfigurationChanged(config);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the preferences in the background and does not wait for the write to
            // finish.
            editor.apply();
            // The key is the language code itself, so English is stored under "en" and Arabic
            // under "ar".
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);
        } catch (Exception e) {

        }
    }
}
