/*
 * Lets a logged-in user change their account email. A save click checks that both fields are
 * non-empty, then that the address format is valid, then that the two entries match exactly. Only
 * then is the new address posted with the stored user ID and language ID. A failed check shows a
 * message dialog. A success-status reply shows the server's message, and its OK button logs the
 * user out and opens the login screen, so they sign in again after the change. A loading spinner
 * spans the request and is stopped in every reply and error path.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.EditEmailModel;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmail extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Refreshed from the input fields on each save click, so they always hold the last values
     * submitted.
     */
    private String str_email,str_confirm_email;

    private String mParam1;
    private String mParam2;

    private Button btn_save_email;
    private EditText et_email,et_email_confirm;

    public UpdateEmail() {

    }

    /**
     * Stores both strings as fragment arguments; onCreate reads them back.
     */
    public static UpdateEmail newInstance(String param1, String param2) {
        UpdateEmail fragment = new UpdateEmail();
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
        return inflater.inflate(R.layout.fragment_update_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DefineView(view);
    }

    /**
     * Binds the input fields and attaches the save handler that runs the checks before any network
     * call.
     */
    private void DefineView(View view) {
        et_email = view.findViewById(R.id.et_email);
        et_email_confirm = view.findViewById(R.id.et_email_confirm);

        btn_save_email = view.findViewById(R.id.btn_save_email);
        btn_save_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPrefsUtils.getStringPreference(getContext(),"Email");
                str_email = et_email.getText().toString();
                str_confirm_email = et_email_confirm.getText().toString();

                // A blank field fails first and shows the same format message as an invalid
                // address, not a separate "required" message.
                if (!str_email.equalsIgnoreCase("") && !str_confirm_email.equalsIgnoreCase("")){

                    if (isEmailValid(str_email)) {
                        if (str_email.equals(str_confirm_email)) {
                            callEditEmail();
                        }else{
                            messagePopUp(getString(R.string.email_not_match));
                        }
                    } else {
                        messagePopUp(getString(R.string.Please_enter_valid_email_format));
                    }
                }else{
                    messagePopUp(getString(R.string.Please_enter_valid_email_format));
                }
            }
        });
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        if (email != null && email.length() > 5) {
            int at = email.indexOf("@");
            int dot = email.lastIndexOf(".");
            if (at > 0 && dot > at && dot < email.length() - 1) {
                isValid = true;
            }
        }

        return isValid;
    }
    private void callEditEmail() {

       // Reads the field again at send time, so the request carries what is in the box when the
       // request is built.
       String useremail = et_email.getText().toString();

        et_email_confirm.getText().toString();

        String EditEmailurl = UrlClass.EditEmail;
        Log.d("EditEmail", EditEmailurl);

        JSONObject jsonObject = new JSONObject();

        try {
            // iD is the stored user ID under AppConstants.UID, or 0 if none is stored; language_ID
            // is the app-wide value in AppConstants.
            jsonObject.put("iD", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
            jsonObject.put("emailAddress", useremail);
            jsonObject.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is started with the application context, not this fragment's context.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);

        JsonObjectRequest jsonReq = new JsonObjectRequest(
                Request.Method.POST,
                EditEmailurl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            if (response != null) {
                                Log.e("em_response", response.toString());
                                EditEmailModel editEmailModel = new Gson().fromJson(String.valueOf(response), EditEmailModel.class);

                                // Status 1 means the change was accepted. The server's message is
                                // shown in a dialog that cannot be cancelled, and its OK is the
                                // only way out; OK calls exlogout.
                                if (editEmailModel.getStatusCode() == 1) {
                                    try {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                        builder.setMessage(editEmailModel.getStatusMessage())
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, final int id) {
                                                        exlogout();
                                                    }
                                                });

                                        final AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other status code shows the server's own message in a
                                    // plain dialog, and the user stays on this screen.
                                    messagePopUp(editEmailModel.getStatusMessage());
                                }
                            } else {
                                // A null response shows the generic server-error message instead
                                // of the server's text.
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            // Parsing errors and dialog errors are logged and the spinner is
                            // stopped, with no message for the user.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error shows the no-internet message, whatever its cause; the error
                // body is only logged.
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
                HashMap<String, String> params = new HashMap<>();
                // The bearer token is read from the "APIToken" preference each time the request's
                // headers are built.
                String AT = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + AT);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same timing as other calls: two retries, each timeout tripling the one before, over up
        // to three attempts.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonReq);

    }

    /**
     * Marks the user as logged out and ensures "Isinstalled" ends up true either way. It then
     * opens the login screen and finishes the host activity, so Back does not return to this
     * screen.
     */
    private void exlogout(){
        SharedPrefsUtils.setBooleanPreference(requireContext(), "IsLoggedIn", false);
        if (!SharedPrefsUtils.getBooleanPreference(requireContext(), "Isinstalled", false)) {
            SharedPrefsUtils.setBooleanPreference(requireContext(), "Isinstalled", true);
        }
        startActivity(new Intent(getActivity(), LoginActivity.class));
        requireActivity().finish();
    }

    /**
     * Shows a dialog that cannot be cancelled, with a single OK that only dismisses it. If the
     * fragment is detached, requireContext throws and the catch skips the dialog.
     */
    private void messagePopUp(String messageTxt) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(messageTxt)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
