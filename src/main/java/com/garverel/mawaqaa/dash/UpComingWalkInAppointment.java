/*
 * Shows the patient's upcoming walk-in visit and lets them open its invoice. Once the view exists,
 * the walk-in IDs saved in shared preferences are posted to the walk-in details endpoint. On a
 * success status, the screen is filled from two sources: ticket number, patient name, patient ID
 * and invoice link come from the response, while queue length, wait time, doctor and department
 * come from preferences. The invoice button is wired only on success, and opens the PDF screen
 * with the stored link. A loading spinner is started before the request, and every response and
 * error path stops it.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.models.GetWalkInDetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpComingWalkInAppointment extends Fragment {
    /**
     * Prefix for all log tags here; each log call appends its own suffix, such as
     * "_getWalkInDetailsBody".
     */
    private static final String TAG = "UpComingWalkInAppointment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button btn_view_invoice;

    /**
     * Stays empty until a successful response. The click listener reads this field when clicked,
     * not when it is attached, so it always gets the latest link.
     */
    private String invoiceFileLink ="";

    /**
     * Bound in defineView and written only when the details response has status code 1; until then
     * they keep the layout's text.
     */
    private TextView value_ticket_nb, value_queue,
            value_estimated_time, text_patient_name,
            text_patient_id, text_dr_name, text_department_name;

    public UpComingWalkInAppointment() {
    }

    /**
     * Puts both strings in the arguments bundle so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static UpComingWalkInAppointment newInstance(String param1,String param2) {
        UpComingWalkInAppointment fragment = new UpComingWalkInAppointment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-argument constructor; the
        // two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        // The cancel buttons are static views on MainActivity, so hiding them here affects the
        // host activity's toolbar, not this layout.
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_up_coming_walk_in, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views must be bound before the request starts, because the response handler writes
        // to them.
        super.onViewCreated(view, savedInstanceState);
        //Initialize Screen Content
        defineView(view);
    }
    private void defineView(View view) {
        value_ticket_nb = view.findViewById(R.id.value_ticket_nb);
        value_queue = view.findViewById(R.id.value_queue);
        value_estimated_time = view.findViewById(R.id.value_estimated_time);
        text_patient_name = view.findViewById(R.id.text_patient_name);
        text_patient_id = view.findViewById(R.id.text_patient_id);
        text_dr_name = view.findViewById(R.id.text_dr_name);
        text_department_name = view.findViewById(R.id.text_department_name);
        btn_view_invoice = view.findViewById(R.id.btn_view_invoice);
        // The request goes out every time a view is created, so returning to this screen reloads
        // the details.
        callGetNextWalkAppointment();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared notification flag when this fragment is destroyed.
        AppConstants.isnotification = false;
    }
    //Volley Call
    private void callGetNextWalkAppointment() {
        final String getWalkInDetailsUrl = UrlClass.GetWalkInDetails;
        Log.d(TAG+"_getWalkInDetailsUrl", getWalkInDetailsUrl);
        JSONObject getWalkInDetailsBody = new JSONObject();
        try {
            // All three IDs come from preferences written elsewhere; WalkInID falls back to 0 if
            // it was never stored.
            getWalkInDetailsBody.put("QmatickWalkInID", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Qmatic_ID"));
            getWalkInDetailsBody.put("TicketNum", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Ticket_Number"));
            getWalkInDetailsBody.put("WalkInID", SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_ID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG+"_getWalkInDetailsBody", getWalkInDetailsBody.toString());
        // From here, each branch of both listeners calls stopSpinWheel, including the catch block,
        // so the spinner cannot stay up after a reply.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonReq = new JsonObjectRequest(
                Request.Method.POST,
                getWalkInDetailsUrl,
                getWalkInDetailsBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG+"_getWalkInDetailsResponse", response.toString());
                            if (response != null) {
                                // Gson maps the response's JSON text onto the model; fields
                                // missing from the reply stay null or zero.
                                GetWalkInDetailsModel getWalkInDetailsModel = new Gson().fromJson(String.valueOf(response), GetWalkInDetailsModel.class);
                                // Only status code 1 fills the screen; any other code just stops
                                // the spinner, with no message, and the labels stay unchanged.
                                if (getWalkInDetailsModel.getStatusCode() == 1) {
                                    value_ticket_nb.setText(getWalkInDetailsModel.getTicketNum());
                                    // These values are not in the details response; they are
                                    // whatever the earlier walk-in flow stored in preferences.
                                    value_queue.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Waiting_Patients"));
                                    value_estimated_time.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Waiting_Time"));
                                    text_patient_name.setText(getWalkInDetailsModel.getFirstName() + " " + getWalkInDetailsModel.getLastName());
                                    // If the response has no patient ID, the toString call throws;
                                    // the catch below logs it, and the labels already set stay
                                    // filled.
                                    text_patient_id.setText(getWalkInDetailsModel.getPatientId().toString());
                                    text_dr_name.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Doctor_Name"));
                                    text_department_name.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Department_Name"));
                                    invoiceFileLink = getWalkInDetailsModel.getInvoiceFileLink();
                                    Log.e(TAG+"_walkInInvoiceFileLink",invoiceFileLink);
                                    // The listener is attached only after a successful load, so
                                    // before that, clicks on the button do nothing in this code.
                                    btn_view_invoice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.d(TAG,"Pdf Button Clicked!");
                                            Bundle bundle = new Bundle();
                                            // The PDF screen gets the invoice link under
                                            // "FileName" and the source tag "WalkIn" under
                                            // "Coming_From".
                                            bundle.putString("FileName",invoiceFileLink);
                                            bundle.putString("Coming_From","WalkIn");
                                            Navigation.findNavController(view).navigate(R.id.action_UpComingWalkInAppointment_to_test_pdf,bundle);
                                        }
                                    });
                                } else {
                                    AppConstants.stopSpinWheel();
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }
                        } catch (Exception e) {
                            // Catches parsing errors and view errors alike; it logs them and stops
                            // the spinner but shows nothing to the user.
                            Log.e(TAG+"_getWalkInDetailsException", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server error statuses, shows the no-internet
                // message; the error body, when there is one, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG+"_getWalkInDetailsJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Each attempt sends a JSON content type and a bearer token read from the
                // "APIToken" preference.
                HashMap<String, String> params = new HashMap<>();
                String AT = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + AT);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Allows two retries with a backoff multiplier of 2, so each timeout is triple the one
        // before. For example, a 10000 ms base gives 10000, 30000, then 90000 ms over up to three
        // attempts.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonReq);
    }
    //Message Pop up
    private void messagePopUp(String messageTxt) {
        try {
            // requireContext throws once the fragment is detached; the catch swallows this, so a
            // late error simply shows no dialog.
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
    @Override
    public void onResume() {
        super.onResume();
        // Sets the whole window's layout direction from the stored language: "ar" gives
        // right-to-left, "en" gives left-to-right, and any other value leaves it unchanged.
        String language = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
