/*
 * Shows a patient's admission requests as RecyclerView rows and lets a search string narrow the
 * list. Each bound row shows the request number, doctor, status and a reformatted admission date.
 * Each row also has one action button that becomes a check-in button, a PDF button or hidden,
 * depending on the request's state, and tapping the row itself opens the request details.
 * Navigation goes through the Navigation component with actions from the admission list
 * destination, passing the request id in a Bundle. The adapter keeps two list references: the
 * displayed list, which filtering replaces, and the original list, which every search starts from,
 * so clearing the search brings every item back.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.AdmissionListInfoModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdmissionListAdapter extends RecyclerView.Adapter<AdmissionListAdapter.ItemViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces this whole list after each filter pass, so
     * getItemCount and binding always read the latest result.
     */
    private List<AdmissionListInfoModel> ArrayList;
    private Context mContext;
    /**
     * Unfiltered source list, the same reference the constructor received; filtering reads it but
     * never changes it, which is why an empty search can hand it back directly.
     */
    List<AdmissionListInfoModel> mStringFilterList;
    ValueFilter valueFilter;
    private int pos;

    public AdmissionListAdapter(Context context, List<AdmissionListInfoModel> list) {
        mContext = context;
        ArrayList = list;
        // Both references start as the same list, so before any search the adapter shows every
        // item.
        mStringFilterList = ArrayList;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_admission_form, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards, so repeated calls from a search view
        // share one Filter instance.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.real_request_nb.setText(String.valueOf(ArrayList.get(position).getRequestID()));
        holder.real_dr_name.setText(ArrayList.get(position).getDoctorName());
        // The raw server date is set first so it stays visible when parsing fails or when the
        // language id is neither "1" nor "2"; the branches below overwrite it only after a
        // successful parse.
        holder.real_request_date.setText(ArrayList.get(position).getAdmissionDate());
        holder.real_request_status.setText(ArrayList.get(position).getAdmissionStatus());


        String dateStart = ArrayList.get(position).getAdmissionDate();
        try {


            // Custom date format
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // Both language branches render the date and time with this English pattern and differ
            // only in the weekday name, giving text shaped like "<weekday>  dd-MM-yyyy hh:mm PM".
            SimpleDateFormat custom_format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);

            // Parsing expects a literal T between date and time and no zone or fraction; any other
            // form throws ParseException, which is caught below and leaves the raw text in place.
            Date d1 = format.parse(dateStart);
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(d1);
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String dayOfTheWeek = dateFormat.format(d1);


                holder.real_request_date.setText(dayOfTheWeek + "  " + custom_format.format(d1));
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                // set Arabic as the default locale
                Locale locale = new Locale("ar");
                // This sets the default locale for the whole process, not just this row, so any
                // later default-locale formatting in the app uses Arabic.
                Locale.setDefault(locale);

                Calendar cal = Calendar.getInstance();
                cal.setTime(d1);
                // Only the weekday name comes from the Arabic locale; the date and time still go
                // through custom_format with its English locale, so digits and AM/PM stay Latin.
                DateFormat dateFormat = new SimpleDateFormat("EEEE", locale);
                String dayOfTheWeek = dateFormat.format(d1);
                holder.real_request_date.setText(dayOfTheWeek + "  " + custom_format.format(d1));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("getCanCheckInNow", String.valueOf(ArrayList.get(position).getCanCheckInNow()));
        Log.e("getSelfCheckInStatus", String.valueOf(ArrayList.get(position).getSelfCheckInStatus()));
        Log.e("getFinancialFileName.isEmpty", String.valueOf(ArrayList.get(position).getFinancialFileName().isEmpty()));

        // The check-in button wins when the request can be checked in now and its self check-in
        // status is not 1; otherwise a PDF button appears only if a financial file name exists;
        // otherwise the button is hidden. Every branch sets the visibility and listener because a
        // recycled holder keeps the previous row's button state.
        if (ArrayList.get(position).getCanCheckInNow() && (ArrayList.get(position).getSelfCheckInStatus() != 1)) {
            holder.pdf_check_btn.setText(mContext.getString(R.string.check_in));

            holder.pdf_check_btn.setVisibility(View.VISIBLE);
            holder.pdf_check_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("btn_clicked", "check_in");
                    Bundle bundle = new Bundle();
                    // The listener uses the position captured at bind time, not
                    // getAdapterPosition, and passes the room category along with the request id
                    // to the terms screen.
                    bundle.putInt("RequestID", ArrayList.get(position).getRequestID());
                    bundle.putString("RoomCategory", ArrayList.get(position).getRoomCategory());
                    Navigation.findNavController(v).navigate(R.id.action_AdmissionRequestsList_to_AdmissionTermsAndCondition, bundle);
                }
            });
        } else {
            if (!ArrayList.get(position).getFinancialFileName().isEmpty()) {
                holder.pdf_check_btn.setText(mContext.getString(R.string.pdf));

                holder.pdf_check_btn.setVisibility(View.VISIBLE);
                holder.pdf_check_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("btn_clicked", "pdf");
                        Log.e("adapter_admission_fileName", ArrayList.get(position).getFinancialFileName());
                        Bundle bundle = new Bundle();
                        bundle.putInt("RequestID", ArrayList.get(position).getRequestID());
                        bundle.putString("FileName", ArrayList.get(position).getFinancialFileName());
                        // "Coming_From" tells the PDF screen where it was opened from; the row
                        // click below sends "List" under the same key.
                        bundle.putString("Coming_From", "Admission");
                        Navigation.findNavController(v).navigate(R.id.action_AdmissionRequestsList_to_test_pdf, bundle);
                    }
                });
            } else {
                holder.pdf_check_btn.setVisibility(View.GONE);

            }
        }
    }


    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    public interface ListItemClickListener {
        void onListItemClick(int position, View v);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView real_request_nb, real_dr_name, real_request_date, real_request_status;
        Button pdf_check_btn;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            real_request_nb = itemView.findViewById(R.id.real_request_nb);
            real_dr_name = itemView.findViewById(R.id.real_dr_name);
            real_request_date = itemView.findViewById(R.id.real_request_date);
            real_request_status = itemView.findViewById(R.id.real_request_status);
            pdf_check_btn = itemView.findViewById(R.id.pdf_check_btn);

            pdf_check_btn.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            Log.e("admission_click", String.valueOf(view.getContext()));
            // A holder can be clicked while its row is being removed or rebound, when it has no
            // adapter position; returning early keeps -1 from being used as a list index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            Bundle bundle = new Bundle();
            // Reads the displayed, possibly filtered, list so the id belongs to the row actually
            // tapped, even after a search.
            bundle.putInt("request_number", ArrayList.get(getAdapterPosition()).getRequestID());
            bundle.putString("Coming_From", "List");

            Log.e("admission_request_nb", String.valueOf(ArrayList.get(getAdapterPosition()).getRequestID()));
            Navigation.findNavController(view).navigate(R.id.action_AdmissionRequestsList_to_DetailedAdmissionRequest, bundle);
        }
    }

    /**
     * performFiltering builds the result off the UI thread from the original list, and
     * publishResults swaps it into the displayed list on the UI thread.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null constraint becomes "" so the "$" check below can't throw; the real
            // null-or-empty test follows it.
            String searchText = constraint == null ? "" : constraint.toString();
            if (searchText.equalsIgnoreCase("$")) {
                Log.e("Perform_Filtering_Admission_Adapter", constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                List<AdmissionListInfoModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Matching is case-insensitive because both sides are upper-cased, and it
                    // checks the SAP id as text or the surgery name; e.g. typing "knee" matches a
                    // surgery named "Knee Replacement" since both contain "KNEE".
                    if ((mStringFilterList.get(i).getAdmissionSapID().toString().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ||
                            (mStringFilterList.get(i).getSurgeryName().toUpperCase())
                                    .contains(constraint.toString().toUpperCase())
                    ) {
                        // Each match is added as a new model built from every field, so the
                        // filtered list holds separate instances rather than the original objects.
                        filterList.add(new AdmissionListInfoModel(
                                mStringFilterList.get(i).getPatientID(),
                                mStringFilterList.get(i).getAdmissionDate(),
                                mStringFilterList.get(i).getDoctorName(),
                                mStringFilterList.get(i).getAdmissionDetails(),
                                mStringFilterList.get(i).getAdmissionStatus(),
                                mStringFilterList.get(i).getSurgeryName(),
                                mStringFilterList.get(i).getRoomCategory(),
                                mStringFilterList.get(i).getFinancialFileName(),
                                mStringFilterList.get(i).getAdmissionSapID(),
                                mStringFilterList.get(i).getIsPaid(),
                                mStringFilterList.get(i).getRoomNumber(),
                                mStringFilterList.get(i).getWardNumber(),
                                mStringFilterList.get(i).getPrice(),
                                mStringFilterList.get(i).getCheckInAdmissionSapID(),
                                mStringFilterList.get(i).getRequestID(),
                                mStringFilterList.get(i).getPaidFromHospitalOrPhone(),
                                mStringFilterList.get(i).getCheckedInFromHospitalOrPhone(),
                                mStringFilterList.get(i).getCanCheckInNow(),
                                mStringFilterList.get(i).getSelfCheckInStatus(),
                                mStringFilterList.get(i).getSelfCheckInStatusName(),
                                mStringFilterList.get(i).getPaymentURL(),
                                mStringFilterList.get(i).getPaymentMethod(),
                                mStringFilterList.get(i).getEmailAddress(),
                                mStringFilterList.get(i).getRequestUpgrade(),
                                mStringFilterList.get(i).getUpgradeRequestStatusResone(),
                                mStringFilterList.get(i).getStatus_Code(),
                                mStringFilterList.get(i).getLanguage_ID(),
                                mStringFilterList.get(i).getStatus_Message(),
                                mStringFilterList.get(i).getAPIToken()));

                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null search returns the original list object itself, bringing back
                // every row.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast requires results.values to be a java.util.ArrayList; the filtered branch
            // always builds one, while the empty-search branch returns whatever list the
            // constructor received, so that list must be an ArrayList too.
            ArrayList = (java.util.ArrayList<AdmissionListInfoModel>) results.values;
            // A full refresh is needed because the whole list object has changed; no per-item
            // difference is computed.
            notifyDataSetChanged();
        }

    }

}
