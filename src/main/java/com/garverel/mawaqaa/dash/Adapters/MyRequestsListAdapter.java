/*
 * Binds a patient's ambulance requests into RecyclerView rows, lets a text filter narrow them, and
 * starts payment for rows that qualify. The constructor's list is kept as mStringFilterList, the
 * source for every filter pass, while requestList is what rows are bound from; the filter swaps
 * requestList and then calls notifyDataSetChanged. Binding reformats the desired date by language
 * and shows a pay button only for unpaid rows with status number 2. That button opens a dialog
 * whose method choice is stored in AppConstants.mAppointmentPaymnet and then sent in a POST, and a
 * successful reply navigates to checkout. Tapping a row navigates to tracking instead.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.AmbulanceRequestPatient;
import com.garverel.mawaqaa.dash.models.GeneratePaymentAmbulanceRequest;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestsListAdapter extends RecyclerView.Adapter<MyRequestsListAdapter.ItemViewHolder> implements Filterable {

    /**
     * Holds the full list given to the constructor; every filter pass reads from it, so clearing
     * the filter can restore all rows.
     */
    List<AmbulanceRequestPatient> mStringFilterList;
    /**
     * Created on the first getFilter call and reused after that.
     */
    ValueFilter valueFilter;

    /**
     * Overwritten on every bind, so it holds the request ID of whichever row was bound last, not
     * of any row the user picked.
     */
    public Integer odernb ;
    /**
     * Rows are bound from this list and getItemCount uses its size; it starts as the same object
     * as mStringFilterList and is replaced by each published filter result.
     */
    private List<AmbulanceRequestPatient> requestList;
    private Context mContext;
    private int boundPosition;


    /**
     * These dialog views are shared by the whole adapter and are reassigned each time a pay dialog
     * opens, so they always refer to the dialog opened most recently.
     */
    private TextView total_amount_topay;
    private ImageView image_knet, iv_knet, image_master, iv_master;
    private Button btn_pay;


    public MyRequestsListAdapter(Context aContext, List<AmbulanceRequestPatient> requestList) {
        this.mContext = aContext;
        this.requestList = requestList;
        this.mStringFilterList = requestList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_ambulance_patient_request, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyRequestsListAdapter.ItemViewHolder holder, final int position) {
        // The desired date is set raw first, so the raw string stays if parsing fails or LangId is
        // neither "1" nor "2".
        boundPosition = position;

        holder.real_patient_name.setText(requestList.get(position).getName());
        holder.real_request_date.setText(requestList.get(position).getDesiredDate());
        holder.real_request_time.setText(requestList.get(position).getDesiredTime());
        holder.real_request_status.setText(requestList.get(position).getRequestStatus());

        String desiredDate = requestList.get(position).getDesiredDate();
        try {
            // Input is parsed as MM/dd/yyyy and written back as the weekday name, two spaces, then
            // dd-MM-yyyy; only the weekday name depends on the language.
            SimpleDateFormat myDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            SimpleDateFormat inSdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date d = myDateFormat.parse(desiredDate);
            /* English */
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                SimpleDateFormat sdf_egl_default = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String dayOfTheWeek_egl = sdf_egl_default.format(d);
                String date_string = inSdf.format(d);
                holder.real_request_date.setText(dayOfTheWeek_egl + "  " + date_string);
            }
            /* Arabic */
            else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                Locale local = new Locale("ar");
                // This changes the default locale for the whole process, so later formatting that
                // relies on the default locale, anywhere in the app, will use Arabic.
                Locale.setDefault(local);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                SimpleDateFormat sdf_arabic_default = new SimpleDateFormat("EEEE", local);
                String dayOfTheWeek_arabic = sdf_arabic_default.format(d);
                String date_string = inSdf.format(d);
                holder.real_request_date.setText(dayOfTheWeek_arabic + "  " + date_string);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Logged for debugging; the pay flow below reads the request ID from the list again rather
        // than from this field.
        odernb = requestList.get(position).getRequestID();
        Log.e("ordernb_list", String.valueOf(odernb));

        //get parameters to check if show the pay button
        Double totalAmount = requestList.get(position).getTotalAmount();
        Integer requestStatusNumber = Integer.valueOf(requestList.get(position).getRequestStatusNumber());
        Boolean isPaid = requestList.get(position).getIsPaid();


        // Holders are recycled, so the button is set to GONE in the other branch; otherwise a row
        // could keep a button made visible for a different request.
        if (requestStatusNumber == 2 &&  !isPaid ){
            holder.pay_button.setVisibility(View.VISIBLE);

            // The listener captures position and totalAmount from this bind, so the dialog shows
            // the amount of the row as it was when bound.
            holder.pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    //show the dialog
                    final Dialog settingsDialog = new Dialog(v.getContext());
                    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    settingsDialog.setContentView(R.layout.item_payment_popup_window);
                    settingsDialog.show();

                    total_amount_topay = (TextView) settingsDialog.findViewById(R.id.total_amount_topay);
                    total_amount_topay.setText(String.valueOf(totalAmount));

                    iv_knet = (ImageView) settingsDialog.findViewById(R.id.iv_knet);
                    image_knet = (ImageView) settingsDialog.findViewById(R.id.image_knet);
                    iv_master = (ImageView) settingsDialog.findViewById(R.id.iv_master);
                    image_master = (ImageView) settingsDialog.findViewById(R.id.image_master);

                    btn_pay = (Button) settingsDialog.findViewById(R.id.btn_pay);
                    // The method choice is reset to 0 each time the dialog opens, so a choice from
                    // an earlier dialog does not carry over.
                    AppConstants.mAppointmentPaymnet = 0;
                    btn_pay.setClickable(false);
                    btn_pay.setBackgroundColor(Color.GRAY);

                    // Click handlers already run on the UI thread, so runOnUiThread runs these at
                    // once. Each option loads the selected image into itself and the unselected
                    // image into the other, so only one looks selected. Casting mContext requires
                    // the adapter to have been built with an Activity.
                    iv_knet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping iv_knet stores 1 and iv_master stores 2; that value is sent
                            // as PaymentMethod in the request body.
                            AppConstants.mAppointmentPaymnet = 1;
                            btn_pay.setClickable(true);
                            btn_pay.setBackgroundColor(Color.BLUE);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext).load(R.drawable.selected_paymnet).into(iv_knet);
                                }
                            });

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext).load(R.drawable.unselected_paymnet).into(iv_master);
                                }
                            });
                        }
                    });

                    iv_master.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppConstants.mAppointmentPaymnet = 2;
                            btn_pay.setClickable(true);
                            btn_pay.setBackgroundColor(Color.BLUE);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext).load(R.drawable.selected_paymnet).into(iv_master);
                                }
                            });

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext).load(R.drawable.unselected_paymnet).into(iv_knet);
                                }
                            });
                        }
                    });

                    btn_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting a click listener makes the button clickable again, so this
                            // handler still runs when nothing is chosen. The check, with its
                            // toast, is what keeps method 0 from being sent.
                            if (AppConstants.mAppointmentPaymnet > 0) {
                                Log.e("clicked_request_to_pay",String.valueOf(requestList.get(position).getRequestID()));
                                settingsDialog.dismiss();

                                // holder.itemView is passed so the response callback can find the
                                // NavController that hosts this list.
                                callGeneratPaymentLinkOfAmbulanceRequest(holder.itemView, requestList.get(position).getRequestID());


                            }
                            else
                                Toast.makeText(mContext, R.string.please_choose_payment_method, Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            });

        }


        else
            holder.pay_button.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        return requestList.size();
    }

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

    /**
     * Looks up the row views once and hides the pay button by default; onBindViewHolder decides
     * whether it shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView real_patient_name, real_request_date, real_request_time, real_request_status;
        Button pay_button;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            real_patient_name = (TextView) itemView.findViewById(R.id.real_patient_name);
            real_request_date = (TextView) itemView.findViewById(R.id.real_request_date);
            real_request_time = (TextView) itemView.findViewById(R.id.real_request_time);
            real_request_status = (TextView) itemView.findViewById(R.id.real_request_status);
            pay_button = itemView.findViewById(R.id.pay_button);
            pay_button.setVisibility(View.GONE);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Log.e("click",String.valueOf(view.getContext()));
            // A holder whose item is being removed or is not laid out yet reports NO_POSITION, and
            // indexing the list with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Bundle bundle = new Bundle();
            // The position is read at click time, so the ID comes from the list currently shown,
            // even after filtering.
            bundle.putInt("order_number",requestList.get(getAdapterPosition()).getRequestID());

            Navigation.findNavController(view).navigate(R.id.action_myRequestsUserProfile_to_ambulanceRequestPatientTracking, bundle);

        }
    }

    /**
     * Matches a case-insensitive substring against each request's name or mobile number. An empty
     * or null constraint returns the full list.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            String s = constraint != null ? constraint.toString() : "";

            //test if the string is just a $ sign

            if (s.equalsIgnoreCase("$")) {
                // A constraint of exactly "$" is only logged; filtering then goes on as for any
                // other text.
                Log.e("DonEmam", constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                ArrayList<AmbulanceRequestPatient> filterList = new ArrayList<AmbulanceRequestPatient>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase()) ||
                            (mStringFilterList.get(i).getMobileNumber().toUpperCase()).contains(constraint.toString().toUpperCase())  ) {
                        // Each match is copied field by field into a new AmbulanceRequestPatient,
                        // so the filtered list holds new objects, not references to the rows in
                        // mStringFilterList.
                        AmbulanceRequestPatient newAmbulanceRequest = new AmbulanceRequestPatient(
                                mStringFilterList.get(i).getID(), mStringFilterList.get(i).getRequestID(), mStringFilterList.get(i).getPATNR(),
                                mStringFilterList.get(i).getName(), mStringFilterList.get(i).getCreatedDate(), mStringFilterList.get(i).getDesiredDate(),
                                mStringFilterList.get(i).getDesiredTime(),  mStringFilterList.get(i).getGender(), mStringFilterList.get(i).getAge(),
                                mStringFilterList.get(i).getArea(), mStringFilterList.get(i).getBlock(),
                                mStringFilterList.get(i).getStreet(), mStringFilterList.get(i).getAvenue(),
                                mStringFilterList.get(i).getBuilding_House(), mStringFilterList.get(i).getAdditional_Directions(),
                                mStringFilterList.get(i).getSpecialConsiderations(), mStringFilterList.get(i).getMobileNumber(),
                                mStringFilterList.get(i).getEmail(), mStringFilterList.get(i).getLatitude(),
                                mStringFilterList.get(i).getLongitude(), mStringFilterList.get(i).getDevice_ID(),
                                mStringFilterList.get(i).getRequestStatus(), mStringFilterList.get(i).getRequestStatusNumber(),
                                mStringFilterList.get(i).getTotalAmount(), mStringFilterList.get(i).getIsPaid(),
                                mStringFilterList.get(i).getPaymentMethod());
                        filterList.add(newAmbulanceRequest);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // The full list object itself is returned here, so after clearing the filter
                // requestList and mStringFilterList are again the same object.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }

            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread, so the list is swapped and rows are rebound there, never
            // on the worker thread that built the results.
            requestList = (ArrayList<AmbulanceRequestPatient>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Posts the request ID, the stored PatientID (0 if absent), the language and the chosen
     * method, and shows a spinner until a reply or error arrives. For example, choosing iv_master
     * for request 15 sends RequestID 15 and PaymentMethod 2.
     */
    private void callGeneratPaymentLinkOfAmbulanceRequest(final View view, Integer requestID) {
        String url = UrlClass.GeneratPaymentLinkOfAmbulanceRequest;
        Log.d("GeneratPaymentLinkOfAmbulanceRequest", url);
        JSONObject parms = new JSONObject();
        try {
            parms.put("RequestID", requestID);
            // Reading the patient from shared preferences means the value sent is whatever was
            // last stored under PatientID, whichever row was tapped.
            parms.put("PATNR", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            parms.put("Language_ID", AppConstants.LangId);
            parms.put("PaymentMethod", AppConstants.mAppointmentPaymnet);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, parms,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The spinner is stopped first so it closes whether the body leads to
                            // navigation or to a message.
                            AppConstants.stopSpinWheel();

                            Log.e("resp_SubmitAppointment", response.toString());

                            if (response != null) {
                                Gson gson = new Gson();
                                GeneratePaymentAmbulanceRequest responseDTO = gson.fromJson(String.valueOf(response), GeneratePaymentAmbulanceRequest.class);

                                // Only Status_Code 1 counts as success; any other code shows the
                                // server's Status_Message in a popup.
                                if (responseDTO.getStatus_Code() == 1) {

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                                    // The checkout destination gets the payment URL plus
                                    // "Ambulance" under Coming_From, which names the screen the
                                    // payment started from.
                                    bundle.putString("PaymnetUrl", responseDTO.getPaymentURL().toString());
                                    bundle.putString("Coming_From", "Ambulance");

                                    Navigation.findNavController(view).navigate(R.id.action_myRequestsUserProfile_to_checkout, bundle);
                                } else {
                                    messagePopUp(responseDTO.getStatus_Message());
                                }


                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(mContext.getString(R.string.data_empty));
                            }


                        } catch (Exception e) {
                            // A parse or navigation failure is only logged and the spinner closed,
                            // so the user sees no message in this case.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error shows the no-connection message, including server error
                // replies; their body is only written to the log.
                messagePopUp(mContext.getString(R.string.no_internet_connection));

                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // The Bearer token is read from preferences each time headers are built, so it
                // uses the token stored at send time.
                String apiToken = SharedPrefsUtils.getStringPreference(mContext, "APIToken");

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + apiToken);

                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: this POST creates a payment link, so a timed-out send is not repeated.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2.0F));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Shows a message the user must close with OK, because setCancelable(false) blocks back-press
     * and outside taps.
     */
    private void messagePopUp(String body) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(body)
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


    private void gotocheckout() {

    }
}
