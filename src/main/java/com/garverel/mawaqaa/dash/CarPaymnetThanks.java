/*
 * Shows the outcome of a car parking-spot payment and then lets the user leave. onViewCreated
 * reads the gateway status ("statuts") or, when that is absent, a "payment" text from the
 * arguments. It fills the status and transaction views and sets the paymentFailed or
 * paymentSucceeded flag. contentByScreenID fetches screen 33's texts; its asynchronous answer
 * reads those flags, keeping the failure texts or clearing the offer after success.
 * UpdateNotificationCount refreshes the unseen count on MainActivity's shared badge views for
 * logged-in users; guests get the bell hidden instead. The exit button either stores a result code
 * in AppConstants.App_Park_payment and goes back, or, without a status, navigates home.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.NotificationModel;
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

public class CarPaymnetThanks extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;




    public static CarPaymnetThanks newInstance(String param1, String param2) {
        CarPaymnetThanks fragment = new CarPaymnetThanks();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public CarPaymnetThanks()
    {}



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
   /**
    * Title view; key 142 fills it from the server texts, and a failure clears it.
    */
   TextView textView2;
    TextView  textView3;
    TextView  tv_details;
    List<Contents> arraylist;
    /**
     * Filled from key 143, followed by the gate name.
     */
    TextView thank_you_content;
    /**
     * Set only when a gateway status is present and is not a failure; the content response reads
     * it to clear the offer ID and final price.
     */
    private boolean paymentSucceeded;
    // Set on a failed payment; the texts' answer then leaves the failure views as they are.
    private boolean paymentFailed;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_car_paymnet_thanks, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing IsLoggedIn preference counts as logged out.
        boolean loggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        // The request goes out before the views are looked up. Volley delivers the answer on the
        // main thread after this method returns, so by then textView2 and thank_you_content are
        // assigned.
        contentByScreenID();
        if (loggedIn == true) {
            //to update notification count
            UpdateNotificationCount();
        } else {
            // Guests have no notifications, so the shared bell and count are hidden.
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
        }

        textView2=(TextView) view.findViewById(R.id.textView2);
        textView3=(TextView) view.findViewById(R.id.textView3);
        tv_details=(TextView)  view.findViewById(R.id.tv_details);
        thank_you_content=(TextView)  view.findViewById(R.id.thank_you_content);
        // Reads the argument keys exactly as the caller writes them, including "statuts" and
        // "Transaction_id_2".
        Bundle bundle = getArguments();
        String status = (String)bundle.get("statuts");
        String Transaction_id = (String) bundle.get("Transaction_id");
        String Transaction_id2 = (String) bundle.get("Transaction_id_2");
        String payment = (String)bundle.get("payment");
        // A status means a gateway result with Transaction_id; without one, the "payment" text and
        // Transaction_id_2 are used instead.
        if(!(status==null))
        {
            // Compares ignoring case, so "FAILED" and "Canceled" also count as failures.
            if(status.equalsIgnoreCase("canceled")||status.equalsIgnoreCase("failed")||status.equalsIgnoreCase("Transaction Failed!"))
            {
                paymentFailed = true;
                // The title is cleared, and paymentFailed stops the content answer from refilling
                // it, so only the failure status shows.
                textView2.setText("");
                textView3.setText(status);
            }
            else
            {

                // The flag is set before a second content request. Both answers, including the one
                // from the earlier request, see it and clear the offer.
                paymentSucceeded = true;
                contentByScreenID();
                // Puts the transaction label directly before the ID with no space, unlike the
                // "payment" branch, which adds one.
                tv_details.setText(getString(R.string.trans)+Transaction_id);
            }
        }
        else
        {
            // Any other "payment" text is taken as success.
            if(payment.equalsIgnoreCase("Transaction Failed!"))
            {
                paymentFailed = true;
                textView2.setText("");
                textView3.setText(payment);
                // Shows the transaction line only when a second ID was passed; otherwise
                // tv_details keeps its layout text.
                if(Transaction_id2==null||Transaction_id2.isEmpty())
                {
                }
                else
                {
                    tv_details.setText(getString(R.string.trans)+Transaction_id2);
                }
            }
            else
            {
                // Here the offer and price are cleared at once rather than in the content answer,
                // because paymentSucceeded stays false in this branch.
                textView2.setText("");
                textView3.setText(payment);
                tv_details.setText(getString(R.string.trans)+" "+Transaction_id2);
                AppConstants.offerID = 0;
                AppConstants.finalPrice = 0.0;

            }
        }

        Button btn_Appointment = (Button) view.findViewById(R.id.btn_park_thanks);
        btn_Appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "canceled", "failed" and "Transaction Failed!" report 2. Any other status
                // reports 1.
                if(!(status==null))
                {
                    if(status.equalsIgnoreCase("canceled")||status.equalsIgnoreCase("failed")||status.equalsIgnoreCase("Transaction Failed!"))
                    {

                        AppConstants.App_Park_payment=2;
                        // The result code is stored in the shared static before going back, so it
                        // is set for whatever screen reads App_Park_payment next.
                        requireActivity().onBackPressed();
                    }
                    else
                    {
                        AppConstants.App_Park_payment=1;
                        requireActivity().onBackPressed();
                    }
                }

                else
                {
                    // Without a gateway status there is no result code to report, so the user goes
                    // to the home page instead.
                    Navigation.findNavController(view).navigate(R.id.action_carPaymnetThanks_to_testHomePage);
                }

            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // With onViewCreated, onStart and onResume, a logged-in user's first display sends three
        // notification requests, and each one updates the same badge.
        boolean loggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        if (loggedIn == true) {
            UpdateNotificationCount();
        } else {
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        boolean loggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        if (loggedIn == true) {
            UpdateNotificationCount();
        } else {
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
        }
    }

    private void contentByScreenID() {

        // Asks for screen 33's texts in the current AppConstants.LangId language.
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonObject = new JSONObject();
        try {
            //screenID :33 for payment thanks for car spot
            jsonObject.put("screenID", 33);
            jsonObject.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is shown here, and every path through the callbacks below stops it.
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();

                    Log.e("GetContentByScreenID", response.toString());
                    // The spinner is already stopped, so returning here keeps the failure texts
                    // without leaving the loader on screen.
                    if (paymentFailed) return;

                    if (response != null) {


                        ContactusModel Contactus = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                        // Status code 1 means the texts arrived; any other code shows the server's
                        // status message in a popup.
                        if (Contactus.getStatusCode() == 1) {
                            {

                                arraylist = new ArrayList<>();
                                arraylist = Contactus.getContent();
                                // Only key IDs 142 and 143 are used, and others are skipped. For
                                // example, content [142, 143] sets the title first, then the body
                                // text followed by the gate name.
                                for (int i = 0; i < arraylist.size(); i++) {
                                   int KeyID = arraylist.get(i).getKeyID();

                                    switch (KeyID) {
                                        case 142:
                                            String keyValue = Html.fromHtml(Contactus.getContent().get(i).getKeyValue()).toString();
                                            textView2.setText(keyValue);

                                            break;

                                        case 143:

                                            String keyValue2 = Html.fromHtml(Contactus.getContent().get(i).getKeyValue()).toString();
                                            // A space separates the server text from
                                            // AppConstants.App_Gate_Name.
                                            thank_you_content.setText(keyValue2+" " +AppConstants.App_Gate_Name);
                                            break;
                                    }
                                }

                                // This runs only when content loads after a successful payment, so
                                // an unsuccessful response or payment leaves the offer and price set.
                                if (paymentSucceeded) {
                                    AppConstants.offerID = 0;
                                    AppConstants.finalPrice = 0.0;
                                }
                            }
                        } else {
                            messagePopUp(Contactus.getStatusMessage());
                        }


                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    // Any exception, such as a parse failure, is only logged and the spinner
                    // stopped; no popup is shown.
                    String exceptionAsString=String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", exceptionAsString);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server error codes, shows the no-connection
                // message; the response body is logged when there is one.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends JSON with a bearer token taken from the APIToken preference.
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Allows two retries with backoff multiplier 2, and Volley adds the multiplier times the
        // current timeout on each retry. A timeout of T becomes 3T and then 9T, over at most three
        // attempts.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsObjRequest);

    }



    /**
     * The dialog is modal and can only be closed with OK. Exceptions are caught because
     * requireContext throws if the fragment is no longer attached.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert1 = builder.create();
            alert1.show();
        }   catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void UpdateNotificationCount() {

        String url = UrlClass.GetMyNotifications;
        //GetMyNotifications
        Log.d("GetMyNotifications", url);

        JSONObject jsonObject = new JSONObject();
        try {
            // A missing PatientID preference is sent as 0.
            jsonObject.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonObject.put("isPatient", true);
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();

                    Log.e("resp_GetAllNationalities", response.toString());

                    if (response != null) {
                        NotificationModel Notificationobj = new Gson().fromJson(String.valueOf(response), NotificationModel.class);

                        if (Notificationobj.getStatusCode() == 1) {

                            int NotSeenCount = Notificationobj.getNotSeenCount();
                            // With zero unseen, the count is hidden but the bell stays; otherwise
                            // the number is shown. A status code other than 1 leaves both views as
                            // they were.
                            if (NotSeenCount == 0) {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(NotSeenCount));
                            }


                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }

                } catch (Exception e) {
                    String exceptionAsString=String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", exceptionAsString);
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
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Uses the same retry timing as the content request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsObjRequest);

    }
}
