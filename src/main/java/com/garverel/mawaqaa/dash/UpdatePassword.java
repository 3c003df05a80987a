/*
 * Lets a logged-in user change their password. When the view is created it fetches this screen's
 * rule text from the server, sets up show/hide toggles on the current, new and retyped password
 * fields, and wires the save button to a chain of local checks. The password stored in shared
 * preferences is compared with the current-password field and is also sent as the old password
 * when the change is posted. Both network calls go through the shared Volley queue with a bearer
 * token header, and a spinner shows while each call waits. A successful change shows a dialog that
 * cannot be dismissed, and its OK button clears the logged-in flag and opens the login screen.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.EditPasswordModel;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UpdatePassword#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UpdatePassword extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Three password inputs: current password, new password, and the new password typed again.
     */
    EditText et_pass, et_new_pass, et_re_pass;
    Button btn_show_Cu_password,btn_show_repass,btn_show_pass_one,btn_save_pass;
    /**
     * pass is reloaded from preferences on every save tap, and callEditPassword sends it as
     * oldPassword, so the save handler must set it before the request is built.
     */
    String Pass_confirmed , pass;
    TextView validation_text;
    /**
     * Holds the content entries from the last content response whose status code was 1.
     */
    List<Contents> arraylist;
    /**
     * Rule text from content key 43; it is shown under the fields and used as the message for
     * empty or too-short new passwords, and it stays null until such a response arrives.
     */
    String validation;

    public UpdatePassword() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the arguments bundle, so the framework restores them if it recreates
     * the fragment; onCreate reads them back.
     */
    public static UpdatePassword newInstance(String param1, String param2) {
        UpdatePassword fragment = new UpdatePassword();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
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
        return inflater.inflate(R.layout.fragment_update_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DefinevIew(view);
    }

    /**
     * Binds the views from the inflated layout, starts the asynchronous content request, and
     * attaches all four click listeners; it must run after inflation because every lookup uses
     * findViewById on the given view.
     */
    private void DefinevIew(View view) {

        et_pass = view.findViewById(R.id.et_pass);
        et_new_pass = view.findViewById(R.id.et_new_pass);
        et_re_pass = view.findViewById(R.id.et_re_pass);
        validation_text = view.findViewById(R.id.validation_text);
        // The request returns at once, and validation_text is filled in later by the response
        // callback.
        contentByScreenID();
        Pass_confirmed = et_new_pass.getText().toString();
        et_pass.getText().toString();

        btn_show_Cu_password = view.findViewById(R.id.btn_show_Cu_password);
        btn_show_Cu_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's own label is the toggle state. If it reads "show" (ignoring case),
                // the field is switched to plain text and the label becomes "hide"; any other
                // label masks the field again.
                if (btn_show_Cu_password.getText().toString().equalsIgnoreCase(getString(R.string.show))) {

                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_Cu_password.setText(getString(R.string.hide));
                    // Putting the cursor back at the end of the text keeps typing at the end after
                    // the transformation changes.
                    et_pass.setSelection(et_pass.getText().length());

                } else {
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_Cu_password.setText(getString(R.string.show));
                    et_pass.setSelection(et_pass.getText().length());
                }
            }
        });

        btn_show_pass_one = view.findViewById(R.id.btn_show_pass_one);
        btn_show_pass_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same label-driven toggle, applied to the new-password field.
                if (btn_show_pass_one.getText().toString().equalsIgnoreCase(getString(R.string.show))) {

                    et_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_pass_one.setText(getString(R.string.hide));
                    et_new_pass.setSelection(et_new_pass.getText().length());

                } else {
                    et_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_pass_one.setText(getString(R.string.show));
                    et_new_pass.setSelection(et_new_pass.getText().length());
                }
            }
        });


        btn_show_repass = view.findViewById(R.id.btn_show_repass);
        btn_show_repass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same label-driven toggle, applied to the retype field.
                if (btn_show_repass.getText().toString().equalsIgnoreCase(getString(R.string.show))) {

                    et_re_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_repass.setText(getString(R.string.hide));
                    et_re_pass.setSelection(et_re_pass.getText().length());

                } else {
                    et_re_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_repass.setText(getString(R.string.show));
                    et_re_pass.setSelection(et_re_pass.getText().length());
                }
            }
        });

        btn_save_pass = view.findViewById(R.id.btn_save_pass);
        btn_save_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored password is read on each tap, so a value saved after the screen
                // opened is still used.
                pass = SharedPrefsUtils.getStringPreference(getContext() , "Pass");
                // Checks run in a fixed order, and the first failure shows its message and stops.
                // An empty current password is rejected before any comparison.
                if(et_pass.getText().toString().equalsIgnoreCase("")){
                    messagePopUp(getString(R.string.pass_constrain_msg));
                }else{
                    // The comparison is case-sensitive: a stored "Secret12" does not match a typed
                    // "secret12".
                    if(!et_pass.getText().toString().equals(pass)){
                        // wrong password
                        messagePopUp(getString(R.string.incorrect_pass));
                    }else{
                        // right password
                        if(et_new_pass.getText().toString().equalsIgnoreCase("") || et_re_pass.getText().toString().equalsIgnoreCase("")){
                            // If either new field is empty, the server-supplied rule text is
                            // shown, not a fixed string.
                            messagePopUp(validation);
                        }else{
                            // The two new entries must match exactly; "abcd1234" and "abcd1235"
                            // fail here.
                            if(!et_new_pass.getText().toString().equals(et_re_pass.getText().toString())){
                                messagePopUp(getString(R.string.pass_not_valid));
                            }else{
                                // Length is counted in chars: "abcdefg" (7) is rejected with the
                                // rule text, while "abcdefgh" (8) moves on.
                                if(et_new_pass.getText().toString().length() < 8){
                                    messagePopUp(validation);
                                }else{
                                    // isValidPassword applies the same 8-character minimum.
                                    if(!isValidPassword(et_new_pass.getText().toString() )){
                                        messagePopUp(validation);
                                    }else{
                                        // This is the only path that reaches the server, and only
                                        // after every check above has passed.
                                        callEditPassword(et_new_pass.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when the length is 8 or more and false otherwise. A null argument throws
     * NullPointerException from length().
     */
    public static boolean isValidPassword(String password) {
        if (password.length() < 8) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks the user as logged out, makes sure the Isinstalled flag is true, opens LoginActivity,
     * and finishes the host activity so back navigation does not return to this screen.
     * requireContext and requireActivity throw if the fragment is detached.
     */
    private void exlogout() {
        SharedPrefsUtils.setBooleanPreference(requireContext(),
                "IsLoggedIn", false);

        if (!SharedPrefsUtils.getBooleanPreference(requireContext(), "Isinstalled", false)) {
            SharedPrefsUtils.setBooleanPreference(requireContext(), "Isinstalled", true);
        }

        Intent mInHome = new Intent(getActivity(), LoginActivity.class);
        startActivity(mInHome);
        requireActivity().finish();
    }



    /**
     * POSTs the screen and language IDs, then scans the returned content for key 43 to fill
     * validation and its label. A failure only shows a generic message, so the save checks may
     * then run with validation still null.
     */
    private void contentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);

        JSONObject mParams = new JSONObject();
        try {
            // The screen ID and the current language ID select which content the server returns.
            mParams.put("screenID", 14);
            mParams.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(requireContext(), false, true);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, mParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("GetContentByScreenID", response.toString());

                    if (response != null) {
                        // Gson maps the whole JSON object onto ContactusModel; a shape mismatch
                        // throws, and the outer catch handles it.
                        ContactusModel contactusModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        // Only status code 1 is processed. Any other code leaves the fields
                        // unchanged and shows nothing.
                        if (contactusModel.getStatusCode() == 1) {
                            arraylist = new ArrayList<>();
                            arraylist = contactusModel.getContent();

                            for(int i=0;i<arraylist.size();i++){
                                // Every entry is checked, so if key 43 appears more than once, the
                                // last match sets validation.
                                if(arraylist.get(i).getKeyID() == 43){
                                    validation = contactusModel.getContent().get(i).getKeyValue();
                                    validation_text.setText(validation);
                                }
                            }
                            // Each successful content load also resets these shared AppConstants
                            // values to zero.
                            AppConstants.offerID = 0;
                            AppConstants.finalPrice = 0.0;
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String em_string = e.getLocalizedMessage();
                    if (em_string == null) em_string = String.valueOf(e);
                    Log.e("Exception", em_string);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                String body = "";
                // Every Volley error, including timeouts and HTTP error statuses, shows the same
                // no-connection message; the response body, if any, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    body = new String(response.data);
                    Log.d("jsonError", body);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read when Volley builds the request headers, so the latest stored
                // token is sent.
                String mAPIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + mAPIToken);
                return headers;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        // Up to 2 retries with backoff multiplier 2: for a timeout T, Volley waits T, then
        // T+2T=3T, then 3T+6T=9T.
        req.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        mRequestQueue.add(req);
    }



    /**
     * Posts the user ID, the stored old password, the new password and the language ID. On status
     * 1 it shows the server message in a blocking dialog whose OK logs the user out; on any other
     * status it shows the server message as an error.
     */
    private void callEditPassword(String password ) {

        String url = UrlClass.EditPassword;
        Log.d("UrlClass.EditPassword", url);

        JSONObject mParams = new JSONObject();
        try {
            // The user ID comes from preferences and falls back to 0 if none is stored.
            mParams.put("iD", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
            // pass was set by the save handler just before this call.
            mParams.put("oldPassword", pass);
            mParams.put("password", password);
            mParams.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner for this call is started with the application context.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, mParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("em_response", response.toString());

                    if (response != null) {
                        EditPasswordModel editPasswordModel = new Gson().fromJson(String.valueOf(response), EditPasswordModel.class);
                        if (editPasswordModel.getStatusCode() == 1) {
                            try {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());

                                // setCancelable(false) means the dialog can only be closed with
                                // OK, which always calls exlogout.
                                builder.setMessage(editPasswordModel.getStatusMessage())
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                exlogout();
                                            }
                                        });

                                androidx.appcompat.app.AlertDialog alert = builder.create();
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // On a non-success status, the server's own message is shown and the
                            // user stays on this screen.
                            messagePopUp(editPasswordModel.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    String em_string = e.getLocalizedMessage();
                    if (em_string == null) em_string = String.valueOf(e);
                    Log.e("Exception", em_string);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                String body = "";
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    body = new String(response.data);
                    Log.d("jsonError", body);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String mAPIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + mAPIToken);
                return headers;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        // Zero retries, so the change request is sent only once, even after a timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2));
        mRequestQueue.add(req);
    }

    /**
     * Shows a message in a dialog that only OK can close. If the fragment is detached,
     * requireContext throws; the exception is caught and printed, and no dialog appears.
     */
    private void messagePopUp(String errorText) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setMessage(errorText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
