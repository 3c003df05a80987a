/*
 * Shows the checkout screen for one valet ticket, with the gate name and ticket number, two
 * payment-method images, a pay button, car tracking and a call button. The payment URL, location
 * name and ticket number come from the fragment arguments. Tapping an image stores the chosen
 * method in the shared static AppConstants.mValuePaymnet, and pay sends the URL on to the web-view
 * destination. When the screen resumes, AppConstants.App_Park_payment, which is set outside this
 * class, decides whether pay is disabled or a new vehicle request is posted to get a fresh payment
 * URL. For logged-in users each display also refreshes the notification badge through a Volley
 * request.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Valet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.models.RequestVehicleModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class valet_paymnet extends Fragment {
    /**
     * These keys are filled only by newInstance and read in onCreate into mParam1 and mParam2.
     * onViewCreated reads its own keys ("paymnet_url", "mlocationName", "tiket_number") instead.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public valet_paymnet() {
        // Required empty public constructor
    }

    /**
     * paymnet_url starts as the argument value and can be replaced by callRequestVehicle. A null
     * or empty value is the condition that keeps pay greyed out in every check below.
     */
    String paymnet_url,mlocationName;
    /**
     * Stays 0 when the arguments carry no "paymnet_url" key, because the ticket number is read
     * only inside that branch.
     */
    int tiket_number;
    private String App_Gate;
    private TextView tv_gatename,tv_ticket_number;
    private Button btn_pay,btn_track_car,btn_call;
    private ImageView iv_knet,iv_master;

    /**
     * A fragment built here has no "paymnet_url" key, so onViewCreated leaves the URL and location
     * null and the ticket at 0.
     */
    public static valet_paymnet newInstance(String param1, String param2) {
        valet_paymnet fragment = new valet_paymnet();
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
        // Writes through a static view of MainActivity, so this fragment assumes that activity
        // hosts it and has already set that field.
        MainActivity.tv_page_title.setText(R.string.checkout);
        return inflater.inflate(R.layout.fragment_valet_paymnet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh runs here and again in onResume, so the first display of the screen sends
        // two notification requests.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            UpdateNotificationCount();
        }
        // The location name and ticket number are read only when the URL key exists. getInt
        // returns 0 if "tiket_number" is missing.
        if(getArguments() != null && getArguments().containsKey("paymnet_url")) {
            paymnet_url = getArguments().getString("paymnet_url");
            Log.e("payment_valet",paymnet_url);
            mlocationName= getArguments().getString("mlocationName");
            tiket_number = getArguments().getInt("tiket_number");

        }

        // Clears any method chosen on an earlier screen, so pay keeps showing the "select" toast
        // until an image is tapped here.
        AppConstants.mValuePaymnet=0;
        tv_gatename = view.findViewById(R.id.tv_gatename);
        tv_ticket_number = view.findViewById(R.id.tv_ticket_number);
        btn_pay = view.findViewById(R.id.btn_pay);
        btn_pay.setClickable(false);
        // The grey tint is the only visual sign of the disabled state. Setting the tint list to
        // null elsewhere restores the default look.
        btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        btn_track_car = view.findViewById(R.id.btn_track_car);
        btn_call = view.findViewById(R.id.btn_call);
        iv_knet = view.findViewById(R.id.iv_knet);
        iv_master = view.findViewById(R.id.iv_master);

        iv_knet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method is recorded as 1 before the URL check, so it stays set even when the
                // button remains greyed out for lack of a URL.
                AppConstants.mValuePaymnet=1;
                if (paymnet_url==null||paymnet_url.equalsIgnoreCase("")){

                    btn_pay.setClickable(false);
                    btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));

                }else {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);

                    // Click handlers already run on the UI thread, so runOnUiThread runs each
                    // Runnable at once. The two loads swap the drawables so only this image shows
                    // as selected.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_knet);

                        }
                    });

                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_master);

                        }
                    });

                }
            }
        });
        iv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the other image with method 2 and the selected and unselected drawables
                // swapped.
                AppConstants.mValuePaymnet=2;
                if (paymnet_url==null||paymnet_url.equalsIgnoreCase("")){
                    btn_pay.setClickable(false);
                    btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                }else {

                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundTintList(null);
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(requireContext()).load(R.drawable.selected_paymnet).into(iv_master);

                        }
                    });
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(requireContext()).load(R.drawable.unselected_paymnet).into(iv_knet);

                        }
                    });
                }
            }
        });

        // A null location leaves the label empty. The same value is copied into the shared
        // AppConstants.App_Gate_Name.
        tv_gatename.setText(mlocationName);
        App_Gate=mlocationName;
        AppConstants.App_Gate_Name=mlocationName;
        // String.valueOf is required here, because setText(int) would treat the ticket number as a
        // string resource id.
        tv_ticket_number.setText(String.valueOf(tiket_number));

        if (paymnet_url==null||paymnet_url.equalsIgnoreCase("")){
            btn_pay.setClickable(false);
            btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));

        }
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Mapp",String.valueOf(AppConstants.mValuePaymnet));
                Log.e("paymenturl",paymnet_url);
                // Any positive value (1 or 2) counts as a chosen method. 0, set by onViewCreated
                // and onDestroy, shows the toast instead. The URL travels under the key
                // "PaymnetUrl".
                if (AppConstants.mValuePaymnet>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("PaymnetUrl",paymnet_url);
                    Navigation.findNavController(view).navigate(R.id.action_valet_paymnet_to_paymnet_webview,bundle);
                }else{
                    Toast.makeText(getContext(), "Please Select Payment Method", Toast.LENGTH_SHORT).show();

                }
            }
        });

        btn_track_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tracking destination receives the same int ticket number, under the same key
                // this screen reads it from.
                bundle.putInt("tiket_number",tiket_number);
                Navigation.findNavController(view).navigate(R.id.action_valet_paymnet_to_carTraking,bundle);

            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches failures while building the dialog, such as requireContext throwing
                // IllegalStateException after the fragment has detached.
                try {

                    // Asks for confirmation first. ACTION_DIAL opens the dialer with the number and
                    // needs no permission.
                    new AlertDialog.Builder(requireContext())
                            .setMessage("Call +96500000000")
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    String number = "tel:+96500000000";
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                                    startActivity(callIntent);
                                }
                            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            UpdateNotificationCount();
        }
        // 0 means nothing to do. 1 is consumed (reset to 0) and greys out pay. 2 is not reset
        // here, so every resume posts a new vehicle request until a response with an empty URL
        // sets it back to 0.
        if (AppConstants.App_Park_payment!=0){
            if (AppConstants.App_Park_payment==1){
                AppConstants.App_Park_payment=0;
                btn_pay.setClickable(false);
                btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
            }else if (AppConstants.App_Park_payment==2){
                callRequestVehicle();
            }
        }

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clears the shared selection so the next instance of this screen starts with no method
        // chosen.
        AppConstants.mValuePaymnet=0;
    }

    /**
     * Shows one dismiss-only dialog. The try block absorbs errors such as requireContext failing
     * when a network callback arrives after the fragment has detached.
     */
    private void messagePopUp(String popUpMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(popUpMessage).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a vehicle request built from saved preferences and AppConstants. A response with
     * status 1 replaces paymnet_url. An empty URL in that response also greys out pay and resets
     * App_Park_payment, while any other status shows the server's message.
     */
    private void callRequestVehicle() {
        String url = UrlClass.RequestVehicle;
        Log.d("RequestVehicle", url);

        JSONObject jsonBody = new JSONObject();
        String eMail = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email");
        int pateintID = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0);
        // The amount is sent as a string and falls back to "1" when AppConstants.finalPrice is 0.
        // For example, finalPrice 5 gives "5".
        String mPrice= "1";
        if (AppConstants.finalPrice!=0)
            mPrice=String.valueOf(AppConstants.finalPrice);
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("requestID", AppConstants.App_requestID);
            jsonBody.put("location", AppConstants.App_Gate_key);
            jsonBody.put("totalAmount", mPrice);
            jsonBody.put("emailAddress", eMail);
            jsonBody.put("patientId", pateintID);
            jsonBody.put("offerID", AppConstants.offerID);
            // Sends the method currently chosen on this screen, which is 0 if the user has not
            // tapped an image since the last reset.
            jsonBody.put("paymentMethod", AppConstants.mValuePaymnet);

        } catch (JSONException jsone) {
            jsone.printStackTrace();
            Log.e("EMJSONException", String.valueOf(jsone.getLocalizedMessage()));

        }
        Log.e("sendingrequ", jsonBody.toString());

        // Each branch of both listeners calls stopSpinWheel, so the spinner closes on success, on
        // a bad status, on a parse exception and on a network error.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_RequestVehicle", response.toString());
                    if (response != null) {
                        RequestVehicleModel requestVehicleModel = new Gson().fromJson(String.valueOf(response), RequestVehicleModel.class);
                        // Only statusCode 1 counts as success. With any other code the current
                        // payment URL is kept.
                        if (requestVehicleModel.getStatusCode() == 1) {
                            paymnet_url=requestVehicleModel.getPaymentURL();
                            if (requestVehicleModel.getPaymentURL()==null||requestVehicleModel.getPaymentURL().equalsIgnoreCase("")){
                                AppConstants.App_Park_payment=0;
                                btn_pay.setClickable(false);
                                btn_pay.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                            }


                        } else {
                            messagePopUp(requestVehicleModel.getStatusMessage());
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
                // Every Volley failure, including timeouts and server error codes, shows the same
                // no-internet message. The server body is logged only when a response was
                // received.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it sends the request, so the token is read from
                // preferences at that moment, not when the request object was built.
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the car is requested once, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2.0f));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the user's notifications and updates MainActivity's static badge. A not-seen count
     * of 0 hides the label, and any other count shows it. For example, 3 shows "3". The bell
     * button is made visible in both cases.
     */
    private void UpdateNotificationCount() {
        String url = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", url);

        JSONObject jsonBody = new JSONObject();
        try {

            // A missing saved patient id is sent as 0, which is the default passed to
            // getIntegerPreference.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }

        // requireContext is safe at both call sites, onViewCreated and onResume, because the
        // fragment is attached there.
        AppConstants.startSpinwheel(requireContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllNationalities", response.toString());
                    if (response != null) {
                        NotificationModel notificationModel = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                        // Any status other than 1 leaves the badge as it was, and no message is
                        // shown.
                        if (notificationModel.getStatusCode() == 1) {
                            int mCount=notificationModel.getNotSeenCount();
                            if (mCount ==0){
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            }else{
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(mCount));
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
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
         // Unlike the vehicle request, this query may be re-sent up to 2 times. With a 2.0
         // backoff, Volley grows the timeout from T to 3T and then to 9T.
         jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f));
        requestQueue.add(jsonObjectRequest);

    }
}
