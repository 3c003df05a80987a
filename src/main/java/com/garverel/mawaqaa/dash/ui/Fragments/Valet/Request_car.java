/*
 * Android fragment for requesting a parked car from valet: it loads the gate list and a help text
 * from the server, lets the user pick a gate and enter or scan a ticket number, then requests the
 * car and opens the payment screen. All server calls are Volley JSON POSTs that send the language
 * ID and a bearer token read from shared preferences, start the shared spinner before sending, and
 * stop it in both the success and the error listener. The selected gate code in mlocation is the
 * shared state. Tapping a gate sets it, the request and scan buttons refuse to proceed while it is
 * empty, and a successful vehicle request clears it. Requesting a car takes two chained calls: a
 * lookup by ticket number (or cypher code) returns a request ID, which callRequestVehicle submits
 * before navigating with the payment URL, ticket number and gate label.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Valet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.GateRecyclerViewAdapter;
import com.garverel.mawaqaa.dash.Dialogs.QrScanner;
import com.garverel.mawaqaa.dash.Inerfaces.IQrSelected;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.FindRequestByCypherCodeModel;
import com.garverel.mawaqaa.dash.models.FindRequestByTicketNumberModel;
import com.garverel.mawaqaa.dash.models.GatesModel;
import com.garverel.mawaqaa.dash.models.Gatewaie;
import com.garverel.mawaqaa.dash.models.RequestVehicleModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the gate adapter's click listener so onItemClick receives taps on the gate list. It
 * also implements IQrSelected so the QrScanner dialog built in DQrScanner can pass scanned text
 * back to this fragment.
 */
public class Request_car extends Fragment     implements GateRecyclerViewAdapter.ItemClickListener, IQrSelected {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Gates from the last successful GetGatewaies response; null until that response arrives. The
     * adapter is built from this same list, so the positions that onItemClick receives index
     * straight into it.
     */
    List<Gatewaie> GatewaieArrylist;
    GateRecyclerViewAdapter adapter;
    RecyclerView rv_gates;
    TextView text_car;
    Button btn_Request_car;
    private String mParam1;
    private String mParam2;
    List<Contents> arraylist;
   ImageView button_scan;
 EditText ticket_number;
    /**
     * Gateway code of the selected gate. An empty string means no gate is chosen, and both the
     * request button and the scan button test for that. It is reset to empty after a successful
     * vehicle request and in onDestroy.
     */
    String mlocation="";

    public Request_car() {
    }


    /**
     * Factory method that stores both strings in the argument bundle. onCreate reads them back
     * into mParam1 and mParam2.
     */
    public static Request_car newInstance(String param1, String param2) {
        Request_car fragment = new Request_car();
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

    /**
     * Sets the page title through MainActivity's static TextView before inflating, so that field
     * must already be assigned by the hosting activity, or this line throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.valet_parking_request);
        View view = inflater.inflate(R.layout.fragment_request_car, container, false);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the two requests are queued, because their response
        // handlers write to rv_gates and text_car. Both requests are queued without waiting for
        // each other, so they can complete in either order.
        definViews(view);
        callGetAllGates();
        callGetContentByScreenID();
    }
String mlocationName;

    /**
     * Binds the views, sets up the vertical gate list, optionally prefills the ticket field, and
     * wires the scan and request buttons.
     */
    private void definViews(View view) {
        rv_gates = view.findViewById(R.id.rv_gates);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        rv_gates.setLayoutManager(llm);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        rv_gates.setHasFixedSize(true);
        text_car = view.findViewById(R.id.text_car);
        btn_Request_car = view.findViewById(R.id.btn_Request_car);

        button_scan = view.findViewById(R.id.button_scan);
        button_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DQrScanner();
            }

        });

        ticket_number = view.findViewById(R.id.ticket_number);
        // Prefill the ticket number when opened from a shared link
        if (getArguments() != null) {
            // Calling equalsIgnoreCase on the literal keeps this null-safe: when there is no
            // "Coming_from" argument the test is false and the field stays empty.
            String Coming_from = getArguments().getString("Coming_from");
            if ("shareLink".equalsIgnoreCase(Coming_from)) {
                ticket_number.setText(getArguments().getString("ticket_id"));
            }
        }

        btn_Request_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, ticket first and gate second. With an empty ticket
                // and no gate, only the ticket message appears. A ticket of only spaces passes,
                // because the text is not trimmed.
                if (ticket_number.getText().toString().equalsIgnoreCase("")) {
                    messagePopUp(getString(R.string.please_enter_valid_ticket));

                } else if (mlocation.equalsIgnoreCase("")) {
                    messagePopUp(getString(R.string.choose_gate));

                } else {
                    // Passes the clicked button view along so callRequestVehicle can find the
                    // NavController from it after both calls succeed.
                    callFindRequestByTicketNumber(v);

                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each tap overwrites the previous selection. There is no way to clear it other than a
        // successful request or the fragment being destroyed.
        mlocation = GatewaieArrylist.get(position).getGatewayCode();

    }

    /**
     * Fetches the gate list. On status code 1 it builds a new adapter with this fragment as the
     * click listener and attaches it, replacing any earlier adapter.
     */
    private void callGetAllGates() {
        String url = UrlClass.GetGatewaies;
        Log.d("GetGatewaies", url);
        JSONObject jsonBody = new JSONObject();

        try {
            // A JSONException from put is only printed. The request is still sent, with whatever
            // the body holds.
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        // Volley delivers this listener on the main thread, so the handler can touch views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetGatewaies", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        GatesModel model = gson.fromJson(String.valueOf(response), GatesModel.class);

                        // Status code 1 means success. Any other code shows the server's
                        // statusMessage in a dialog.
                        if (model.getStatusCode() == 1) {
                            GatewaieArrylist = model.getGatewaies();
                            adapter = new GateRecyclerViewAdapter(getContext(), GatewaieArrylist, Request_car.this);
                            rv_gates.setAdapter(adapter);

                        } else {

                            messagePopUp(model.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception exb) {
                    String exception = String.valueOf(exb.getLocalizedMessage());
                    Log.e("Exception", exception);
                    AppConstants.stopSpinWheel();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error shows the no-internet text, including timeouts and HTTP error
                // statuses. The server's error body, if there is one, is only logged.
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
                Map<String, String> params = new HashMap<>();
                String token = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // DefaultRetryPolicy grows the timeout by timeout times the multiplier on each retry. With
        // appTimeOut of 10000 ms, the three attempts wait 10 s, 30 s and 90 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the gate selection when the fragment is destroyed.
        mlocation = "";
    }
    /**
     * Looks up the valet request for the typed ticket number. On status code 1 it parses the
     * returned VCReqId string into an int and chains straight into callRequestVehicle, passing on
     * the clicked view.
     */
    private void callFindRequestByTicketNumber(View view) {

        String url = UrlClass.FindRequestByTicketNumber;
        Log.d("RequestVehicle", url);
        JSONObject jsonBody = new JSONObject();

        try {
            // The ticket text is sent exactly as typed, with no trimming.
            jsonBody.put("ticketNumber", ticket_number.getText().toString());
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_FindRequestByTicketNumber", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        FindRequestByTicketNumberModel model = gson.fromJson(String.valueOf(response), FindRequestByTicketNumberModel.class);

                        if (model.getStatusCode() == 1) {
                            // For example, a VCReqId of "1234" becomes 1234. A non-numeric or null
                            // ID throws here, and the catch below only logs it, so the vehicle
                            // request is never sent.
                            int requestID = Integer.parseInt(model.getRequestDetails().getVCReqId());

                            callRequestVehicle(requestID, view);


                        } else {

                            messagePopUp(model.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception exb) {
                    String exception = String.valueOf(exb.getLocalizedMessage());
                    Log.e("Exception", exception);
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
                Map<String, String> params = new HashMap<>();
                String token = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);

    }
    String paymnet_url;
    String tiket_number;
    Boolean ispaymnet;
    /**
     * Submits the car request for a looked-up request ID. The body combines that ID, the selected
     * gate, a price, the stored email and patient ID, and the offer and payment method held in
     * AppConstants statics.
     */
    private void callRequestVehicle(int requestID, View view) {
        String url = UrlClass.RequestVehicle;

        Log.d("RequestVehicle", url);
        JSONObject jsonBody = new JSONObject();

        try {

            String email = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            // Falls back to 0 when no patient ID has been stored.
            int patientId = (SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            // Stores the request ID and gate code in AppConstants statics before the request is
            // sent, so they keep these values even if the request then fails.
            AppConstants.App_requestID = requestID;
            AppConstants.App_Gate_key =mlocation;
            // The price defaults to the string "1" only when finalPrice is exactly 0.0. Otherwise
            // it is the double's text, so 2.5 gives "2.5" and 3.0 gives "3.0".
            String price = "1";
            if (AppConstants.finalPrice != 0.0) {
                price = String.valueOf(AppConstants.finalPrice);

            }
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("requestID", requestID);
            jsonBody.put("location", mlocation);
            jsonBody.put("totalAmount", price);
            jsonBody.put("emailAddress", email);
            jsonBody.put("patientId", patientId);
            jsonBody.put("offerID", AppConstants.offerID);
            jsonBody.put("paymentMethod", AppConstants.mValuePaymnet);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("sendingrequ", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_RequestVehicle", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        RequestVehicleModel model = gson.fromJson(String.valueOf(response), RequestVehicleModel.class);

                        // On success, the payment URL, ticket number and a localized gate label go
                        // into the navigation bundle.
                        if (model.getStatusCode() == 1) {

                            Bundle bundle = new Bundle();
                            bundle.putString("paymnet_url", model.getPaymentURL());
                            bundle.putInt("tiket_number", model.getRequestDetails().getTktnumber());
                            Log.e("payment_url", model.getPaymentURL());
                            // A location of "MG", in any letter case, gets the m_gate label. Any
                            // other value gets the emr_gate label. A null location throws, is
                            // caught below, and no navigation happens.
                            if (model.getLocation().equalsIgnoreCase("MG")) {
                                bundle.putString("mlocationName", getString(R.string.m_gate));
                            } else {
                                bundle.putString("mlocationName", getString(R.string.emr_gate));

                            }

                            // Clears the gate before leaving, so any later request from this
                            // instance needs a new gate tap.
                            mlocation="";
                            // Navigation uses the view handed down from the button click, or
                            // getView() when the request comes through callCypherCode.
                            Navigation.findNavController(view).navigate(R.id.action_request_car_to_valet_paymnet, bundle);

                            Snackbar snackbar = Snackbar.make(requireView(), model.getStatusMessage(), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                            // The "X" action has an empty handler. Clicking any Snackbar action
                            // dismisses the Snackbar, so the action works only as a close button.
                            snackbar.setAction("X", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            snackbar.show();

                        } else {
                            messagePopUp(model.getStatusMessage());

                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception exb) {
                    String exception = String.valueOf(exb.getLocalizedMessage());
                    Log.e("Exception", exception);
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
                Map<String, String> params = new HashMap<>();
                String token = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the car is requested once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2.0f));
        // With zero retries the backoff multiplier never applies. A timeout after a single
        // appTimeOut wait goes straight to the error listener and its no-internet message.
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Fetches the text content for screen 6 and shows the entry with keyID 10 in text_car.
     */
    private void callGetContentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("screenID", 6);
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetContentByScreenID", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        ContactusModel model = gson.fromJson(String.valueOf(response), ContactusModel.class);

                        if (model.getStatusCode() == 1) {
                            // The empty list is replaced on the next line by the server's content
                            // list. A null content list throws at size() and is only logged.
                            arraylist = new ArrayList<>();
                            arraylist = model.getContent();

                            for (int i = 0; i < arraylist.size(); i++) {
                                // Every matching entry is written, so if more than one has keyID
                                // 10, the last one is what remains. If none matches, text_car
                                // keeps its layout text.
                                if (arraylist.get(i).getKeyID() == 10) {
                                    String myHtmlString = arraylist.get(i).getKeyValue();
                                    // Html.fromHtml parses the markup and toString keeps only the
                                    // plain characters, dropping links and styling.
                                    text_car.setText(Html.fromHtml(myHtmlString).toString());
                                }

                            }

                        } else {

                            messagePopUp(model.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception exb) {
                    String exception = String.valueOf(exb.getLocalizedMessage());
                    Log.e("Exception", exception);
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
                Map<String, String> params = new HashMap<>();
                String token = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Opens the QR scanner dialog, but only once a gate is chosen, the same rule the request
     * button applies.
     */
    private void DQrScanner() {

        if (mlocation.equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.choose_gate));
        } else {
            // A Handler built without a Looper uses the current thread's Looper, which is the main
            // thread here because this runs from a click. Posting defers the dialog until the
            // click has finished dispatching.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Removes any earlier dialog with the same tag in the same transaction, so
                    // only one scanner is shown at a time.
                    Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    QrScanner qrScanner = new QrScanner(Request_car.this);
                    // show(ft, tag) adds the dialog and commits the transaction.
                    qrScanner.show(ft, "ImageSliderTwo");


                    // Runs the just-committed transaction at once instead of waiting for the next
                    // main-thread pass.
                    fm.executePendingTransactions();
                }
            });
        }

    }

    /**
     * Shows a non-cancelable dialog whose only button dismisses it. The try block matters because
     * requireContext throws IllegalStateException when the fragment is detached, for example when
     * a network response arrives after the user has left the screen.
     */
    private void messagePopUp(String message) {

        try {

            final AlertDialog.Builder alertb = new AlertDialog.Builder(requireContext());

            alertb.setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.mok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });


            AlertDialog alert = alertb.create();
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQrSelected(String data) {
        Log.e("qr_code_activity", data);
        ticket_number.setText(data);
        Log.e("text", ticket_number.getText().toString());

    }

    /**
     * Looks up a request by cypher code instead of ticket number and, on status code 1, chains
     * into callRequestVehicle just as the ticket lookup does. The retry policy and error handling
     * are the same.
     */
    private void callCypherCode(String cypherCode) {
        String url = UrlClass.FindRequestByCypherCode;
        Log.d("FindRequestByCypherCode", url);
        JSONObject jsonBody = new JSONObject();

        try {
            // The cypher code is trimmed before sending, unlike the ticket number.
            jsonBody.put("CypherCode", cypherCode.trim());
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_FindRequestByCypherCode", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        FindRequestByCypherCodeModel model = gson.fromJson(String.valueOf(response), FindRequestByCypherCodeModel.class);

                        if (model.getStatusCode() == 1) {
                            int requestID = Integer.parseInt(model.getRequestDetails().getVCReqId());

                            // Uses the fragment's current root view for navigation, because no
                            // clicked view is passed to this method.
                            callRequestVehicle(requestID, getView());


                        } else {

                            messagePopUp(model.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception exb) {
                    String exception = String.valueOf(exb.getLocalizedMessage());
                    Log.e("Exception", exception);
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
                Map<String, String> params = new HashMap<>();
                String token = (SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);

    }

}
