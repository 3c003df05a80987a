/*
 * Shows a patient's submitted sick-leave requests in a RecyclerView. Each row opens a detail
 * screen, may open a PDF screen, and, for unpaid requests with status 2, opens a payment dialog.
 * The dialog stores the chosen method in the static AppConstants.mAppointmentPaymnet, which
 * callGeneratPaymentLinkOfSickLeaveRequest later copies into a POST body. A reply with Status_Code
 * 1 navigates to checkout with the returned payment URL; otherwise messagePopUp shows the server
 * message or an error text. A Filter narrows the shown rows by appointment ID, checking against
 * the full list kept from the constructor.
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
import com.garverel.mawaqaa.dash.models.GeneratPaymentLinkOfSickLeaveRequestModel;
import com.garverel.mawaqaa.dash.models.SickLeaveRequestPatient;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext must be an Activity, because the payment dialog casts it to call runOnUiThread. Every
 * navigation action starts from the MySubmittedSickLeaveList destination, so the list must be
 * shown inside that destination's NavHost.
 */
public class SubmittedSickLeaveRequestAdapter extends RecyclerView.Adapter<SubmittedSickLeaveRequestAdapter.ItemViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Holds the rows currently shown, which may be a filtered subset. Binding, click handling and
     * getItemCount all read from this field, and publishResults replaces it.
     */
    private List<SickLeaveRequestPatient> ArrayList = null;
    private static int REQUEST_CODE = 1;
    ValueFilter valueFilter;
    /**
     * Holds the full list passed to the constructor, so filtering always starts from every row and
     * never from an earlier filtered result.
     */
    List<SickLeaveRequestPatient> mStringFilterList;
    public String file_name;
    /**
     * Overwritten on every bind, so it holds the appointment ID of the most recently bound row,
     * not of any chosen row.
     */
    public Integer AppointmentID;
    /**
     * These dialog views are reassigned each time a Pay button opens a dialog. They always refer
     * to the most recently opened popup.
     */
    private TextView total_amount_topay;
    private ImageView iv_knet, image_knet, iv_master, image_master;
    private Button btn_pay;
    private int pos;

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView real_visit_nb,real_dr_name,real_department_name,real_visit_date,real_status;
        Button pay_button,share_pdf;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            real_visit_nb = itemView.findViewById(R.id.real_visit_nb);
            real_dr_name = itemView.findViewById(R.id.real_dr_name);
            real_department_name = itemView.findViewById(R.id.real_department_name);
            real_visit_date = itemView.findViewById(R.id.real_visit_date);
            real_status = itemView.findViewById(R.id.real_status);
            pay_button = itemView.findViewById(R.id.pay_button);
            // Both buttons start hidden. onBindViewHolder shows them only when the row qualifies,
            // and hides them again otherwise, so a recycled holder cannot keep a stale button.
            pay_button.setVisibility(View.GONE);
            share_pdf = itemView.findViewById(R.id.share_pdf);
            share_pdf.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.e("click", String.valueOf(view.getContext()));
            // A holder whose item was removed, or is still waiting for layout, reports
            // NO_POSITION, so indexing the list with it would fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Bundle bundle = new Bundle();
            // The row's RequestID is passed under the key "order_number" for the detail screen.
            bundle.putString("order_number", ArrayList.get(getAdapterPosition()).getRequestID());
            Navigation.findNavController(view).navigate(R.id.action_MySubmittedSickLeaveList_to_DetailedSubmittedSickLeaveRequest, bundle);
        }

    }

    @NonNull
    @Override
    public SubmittedSickLeaveRequestAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_submitted_sick_leave_request, parent, false);
        return new ItemViewHolder(v);
    }


    /**
     * Both fields start as references to the same list object, so the caller's list also serves as
     * the unfiltered source for filtering.
     */
    public SubmittedSickLeaveRequestAdapter(Context mContext, List<SickLeaveRequestPatient> arrayList) {
        this.mContext = mContext;
        this.ArrayList = arrayList;
        this.mStringFilterList = arrayList;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused for every filter call.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        pos = position;

        // Each text view is first filled with the raw model values. The visit date is then
        // replaced by a formatted one only when parsing succeeds and the language is recognised.
        holder.real_visit_nb.setText(ArrayList.get(position).getRequestID().toString());
        holder.real_dr_name.setText(ArrayList.get(position).getDoctorName());
        holder.real_department_name.setText(ArrayList.get(position).getDepartmentName());
        holder.real_visit_date.setText(ArrayList.get(position).getAppointmentDate());
        holder.real_status.setText(ArrayList.get(position).getStatusName());
        ArrayList.get(position).getPDFLink();

        String currentDate = ArrayList.get(position).getAppointmentDate() ;
        // The input pattern expects a timestamp like yyyy-MM-ddTHH:mm:ss. It is printed as the
        // full weekday name, two spaces, then dd-MM-yyyy; for example, a Sunday timestamp becomes
        // "Sunday  " followed by its dd-MM-yyyy date.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date = inFormat.parse(currentDate);
            // LangId "1" gives an English weekday name. "2" gives an Arabic weekday name and also
            // sets the JVM default locale to Arabic for the whole process. Any other value keeps
            // the raw date text set above.
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                SimpleDateFormat outFormat_day = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String dayOfTheWeek = outFormat_day.format(date);
                holder.real_visit_date.setText(dayOfTheWeek + "  " + outFormat.format(date));
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                Locale arabic = new Locale("ar");
                // Locale.setDefault changes the default for every later locale-sensitive call in
                // the app, not just this row. The day-and-month digits still use outFormat, which
                // is fixed to English.
                Locale.setDefault(arabic);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                SimpleDateFormat outFormat_day = new SimpleDateFormat("EEEE", arabic);
                String dayOfTheWeek = outFormat_day.format(date);
                holder.real_visit_date.setText(dayOfTheWeek + "  " + outFormat.format(date));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer.valueOf throws NumberFormatException if the appointment ID string is not
        // numeric. getIsPaid is unboxed at the isPaid check, so a null value there would throw a
        // NullPointerException.
        AppointmentID = Integer.valueOf(ArrayList.get(position).getAppointmentID());
        Double value_totalamount = ArrayList.get(position).getTotalAmount();
        int Status_pay = ArrayList.get(position).getStatus();
        Boolean isPaid = ArrayList.get(position).getIsPaid();
        // The Pay button appears only when the status is 2 and the request is unpaid. Every other
        // combination takes one of the two else branches, which hide it.
        if (Status_pay == 2) {
            if (!isPaid) {

                holder.pay_button.setVisibility(View.VISIBLE);

                holder.pay_button.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Each click builds a new untitled Dialog from the item layout's context.
                        // requestFeature has to run before setContentView, otherwise Android
                        // throws.
                        final Dialog settingsDialog = new Dialog(v.getContext());
                        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        settingsDialog.setContentView(R.layout.item_payment_popup_window);
                        settingsDialog.show();
                        total_amount_topay = settingsDialog.findViewById(R.id.total_amount_topay);
                        // The amount is shown as Double.toString, so 15.5 prints as "15.5" and a
                        // whole 20 prints as "20.0".
                        total_amount_topay.setText(String.valueOf(value_totalamount));
                        iv_knet = settingsDialog.findViewById(R.id.iv_knet);
                        image_knet = settingsDialog.findViewById(R.id.image_knet);
                        iv_master = settingsDialog.findViewById(R.id.iv_master);
                        image_master = settingsDialog.findViewById(R.id.image_master);

                        btn_pay = settingsDialog.findViewById(R.id.btn_pay);
                        // Pay starts grey and the method is reset to 0, so a choice made in an
                        // earlier dialog does not carry over. The Pay handler below refuses to
                        // continue while the value is still 0.
                        btn_pay.setClickable(false);
                        btn_pay.setBackgroundColor(Color.GRAY);
                        AppConstants.mAppointmentPaymnet = 0;


                        iv_knet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping iv_knet selects method 1, turns Pay blue and swaps the
                                // two images so that only iv_knet looks selected.
                                AppConstants.mAppointmentPaymnet = 1;
                                btn_pay.setClickable(true);
                                btn_pay.setBackgroundColor(Color.BLUE);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide
                                                .with(mContext)
                                                .load(R.drawable.selected_paymnet)
                                                .into(iv_knet);
                                    }
                                });
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide
                                                .with(mContext)
                                                .load(R.drawable.unselected_paymnet)
                                                .into(iv_master);
                                    }
                                });
                            }
                        });
                        iv_master.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping iv_master selects method 2, the mirror image of the
                                // iv_knet handler.
                                AppConstants.mAppointmentPaymnet = 2;
                                btn_pay.setClickable(true);
                                btn_pay.setBackgroundColor(Color.BLUE);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide
                                                .with(mContext)
                                                .load(R.drawable.selected_paymnet)
                                                .into(iv_master);
                                    }
                                });
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide
                                                .with(mContext)
                                                .load(R.drawable.unselected_paymnet)
                                                .into(iv_knet);
                                    }
                                });
                            }
                        });
                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Proceeds only after a method is picked. The dialog is closed
                                // before the request starts, and the request uses the row captured
                                // when this row was bound.
                                if (AppConstants.mAppointmentPaymnet > 0) {
                                    settingsDialog.dismiss();
                                    // RequestID and AppointmentID are stored as strings and parsed
                                    // here. A non-numeric value throws inside the click handler.
                                    callGeneratPaymentLinkOfSickLeaveRequest(holder.itemView, Integer.valueOf(ArrayList.get(position).getRequestID()), Integer.valueOf(ArrayList.get(position).getAppointmentID()));
                                } else {
                                    Toast.makeText(mContext, R.string.please_choose_payment_method, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });

            } else {
                holder.pay_button.setVisibility(View.GONE);

            }
        } else {
            holder.pay_button.setVisibility(View.GONE);
        }

        // getPDFLink must not be null. An empty link hides the share button; any other value shows
        // it and routes to the PDF screen.
        if (!ArrayList.get(position).getPDFLink().isEmpty()) {
            holder.share_pdf.setVisibility(View.VISIBLE);
            holder.share_pdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    Log.e("adapter_fileName", ArrayList.get(position).getPDFLink());
                    // The PDF screen receives the link under "FileName" and the source tag
                    // "SickLeave" under "Coming_From".
                    bundle.putString("FileName", ArrayList.get(position).getPDFLink());
                    bundle.putString("Coming_From", "SickLeave");
                    Navigation.findNavController(v).navigate(R.id.action_MySubmittedSickLeaveList_to_test_pdf, bundle);

                }
            });
        }
        else{
            holder.share_pdf.setVisibility(View.GONE);
        }


    }


    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering it reports only the matching rows.
        return ArrayList.size();
    }

    /**
     * Runs filtering on a worker thread and publishing on the main thread, as
     * android.widget.Filter does.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String searchText = constraint.toString();
            if (searchText.equalsIgnoreCase("$")) {
                Log.e("DonEmam", constraint.toString());
            }
            // An empty constraint restores the full list.
            if (constraint != null && constraint.length() > 0) {
                List<SickLeaveRequestPatient> filterList = new ArrayList<SickLeaveRequestPatient>();

                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The match is a case-insensitive substring test on the appointment ID only.
                    // For example, the constraint "12" matches the IDs "412" and "1200".
                    if ((mStringFilterList.get(i).getAppointmentID().toUpperCase()).contains(constraint.toString().toUpperCase())) {

                        // Each match is rebuilt through the full constructor from every getter.
                        // The filtered list therefore holds new objects with the same field
                        // values, not the original instances.
                        filterList.add(new SickLeaveRequestPatient(mStringFilterList.get(i).getAppointmentID(),
                                mStringFilterList.get(i).getNumberOfDays(),
                                mStringFilterList.get(i).getPatientNo(),
                                mStringFilterList.get(i).getSameAfterBeforeDay(),
                                mStringFilterList.get(i).getTreatmentType(),
                                mStringFilterList.get(i).getSickLeaveType(),
                                mStringFilterList.get(i).getPlaceOFWork(),
                                mStringFilterList.get(i).getInstitution(),
                                mStringFilterList.get(i).getSequenceMovementNumber(),
                                mStringFilterList.get(i).getAppointmentDate(),
                                mStringFilterList.get(i).getDoctorName(),
                                mStringFilterList.get(i).getLanguage_ID(),
                                mStringFilterList.get(i).getDoctorID(),
                                mStringFilterList.get(i).getRequestID(),
                                mStringFilterList.get(i).getCreatedOn(),
                                mStringFilterList.get(i).getIsPaid(),
                                mStringFilterList.get(i).getStatus(),
                                mStringFilterList.get(i).getStatusName(),
                                mStringFilterList.get(i).getWithMOHStamp(),
                                mStringFilterList.get(i).getTotalAmount(),
                                mStringFilterList.get(i).getPaymentURL(),
                                mStringFilterList.get(i).getPaymentMethod(),
                                mStringFilterList.get(i).getFrom(),
                                mStringFilterList.get(i).getTo(),
                                mStringFilterList.get(i).getPlaceOFWorkName(),
                                mStringFilterList.get(i).getTreatmentTypeName(),
                                mStringFilterList.get(i).getSickLeaveTypeName(),
                                mStringFilterList.get(i).getPDFLink(),
                                mStringFilterList.get(i).getDepartmentName(),
                                mStringFilterList.get(i).getStatus_Code(),
                                mStringFilterList.get(i).getStatus_Message(),
                                mStringFilterList.get(i).getAPIToken()));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                // The unfiltered branch returns the original list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list and redraws every row. Later positions therefore index into
            // the filtered list.
            ArrayList = (ArrayList) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Builds a JSON body, starts the spinner, posts to the payment-link endpoint with a bearer
     * token, then either navigates to checkout or shows a message. Every callback path stops the
     * spinner.
     */
    private void callGeneratPaymentLinkOfSickLeaveRequest(View view, Integer mRequestID, Integer mAppointmentID) {
        String url = UrlClass.GeneratPaymentLinkOfSickLeaveRequest;
        Log.d("GeneratPaymentLinkOfSickLeaveRequest", url);

        JSONObject requestBody = new JSONObject();
        try {

            requestBody.put("AppointmentID", mAppointmentID);
            // PatientNo comes from the shared-preferences key "PatientID", with 0 if it is absent.
            // The same value is passed to checkout as patientId.
            requestBody.put("PatientNo", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0) );
            // Copies the static method set in the dialog (1 or 2) at the moment the request is
            // built.
            requestBody.put("PaymentMethod", AppConstants.mAppointmentPaymnet);
            requestBody.put("RequestID", mRequestID);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The spinner starts before the request is queued, so each listener below must stop it.
        AppConstants.startSpinwheel(mContext, false, true);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, url, requestBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GeneratPaymentLinkOfSickLeaveRequest", response.toString());
                            if (response != null) {

                                Gson gson = new Gson();
                                // The whole response JSON is mapped onto the model with Gson.
                                // Fields missing from the reply stay null.
                                GeneratPaymentLinkOfSickLeaveRequestModel generatPaymentLinkOfSickLeaveRequestModel = gson.fromJson(String.valueOf(response), GeneratPaymentLinkOfSickLeaveRequestModel.class);
                                Integer Status_code = generatPaymentLinkOfSickLeaveRequestModel.getStatus_Code();
                                // Status_Code 1 means a link was created. Unboxing a null code
                                // would throw here and end in the catch block, which only logs and
                                // stops the spinner.
                                if (Status_code==1) {

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                                    bundle.putString("PaymnetUrl", generatPaymentLinkOfSickLeaveRequestModel.getPaymentURL());
                                    bundle.putString("Coming_From", "SickLeave");
                                    // The navigation uses the view of the row that was tapped, so
                                    // the row's view must still be attached when the response
                                    // arrives.
                                    Navigation.findNavController(view).navigate(R.id.action_MySubmittedSickLeaveList_to_checkout, bundle);

                                } else {
                                    // Any other code shows the server's Status_Message in a popup.
                                    messagePopUp(generatPaymentLinkOfSickLeaveRequestModel.getStatus_Message());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(mContext.getString(R.string.data_empty));

                            }
                        } catch (Exception e) {
                            String exception = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();


                        // Every Volley error, including timeouts and HTTP errors, shows the
                        // no-connection message. Any response body is only logged.
                        messagePopUp(mContext.getString(R.string.no_internet_connection));
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);


                        }
                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from shared preferences when Volley builds the headers, not
                // when this method runs. An absent token gives whatever getStringPreference
                // returns for a missing key.
                String APIToken = SharedPrefsUtils.getStringPreference(mContext, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);
                return headers;
            }

        };

        // Uses the application-wide Volley queue, so the request outlives this adapter. Its
        // timeout is AppConstants.appTimeOut milliseconds.
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: this POST creates a payment link, so a timed-out send is not repeated.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2.0F));
        requestQueue.add(jsonObjReq);
    }

    private void messagePopUp(String mMessage) {
        try {
            // Shows a single-button dialog that cannot be cancelled, so the user has to press OK.
            // Any exception while building or showing it, such as a finished activity, is printed
            // and ignored.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            // set message
            alertDialogBuilder.setMessage(mMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
