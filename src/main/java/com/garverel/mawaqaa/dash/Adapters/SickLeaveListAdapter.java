/*
 * Shows sick-leave visit records in a RecyclerView and lets the user narrow them by a search
 * string. Each row shows case number, doctor, department and a visit date reformatted with a
 * weekday name according to AppConstants.LangId. Tapping a row sends that record's fields in a
 * Bundle to the sick-leave submit form. ValueFilter searches mStringFilterList, which is the list
 * given to the constructor, and publishes its result into ArrayList. ArrayList is the list that
 * binding, counting and clicks all read.
 */
package com.garverel.mawaqaa.dash.Adapters;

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
import com.garverel.mawaqaa.dash.models.SickLeaveListInfo;
import com.garverel.mawaqaa.dash.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SickLeaveListAdapter extends RecyclerView.Adapter<SickLeaveListAdapter.ItemViewHolder>implements Filterable{

    private Context mContext;
    private List<SickLeaveListInfo> ArrayList;
    private int pos;

    List<SickLeaveListInfo>mStringFilterList;
    ValueFilter valueFilter;

    public SickLeaveListAdapter(Context context, List<SickLeaveListInfo> ArrayList) {
        this.mContext = context;
        this.ArrayList = ArrayList;
        // Both fields start as the same list. mStringFilterList stays the full search source,
        // while publishResults later points ArrayList at each filtered result.
        mStringFilterList=ArrayList;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_sick_leave, parent, false);

        return new ItemViewHolder(view);

    }
    /**
     * One ValueFilter is created lazily and reused for every getFilter call.
     */
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    public interface ListItemClickListener{
        void onListItemClick(int clickedItemIndex,View view);
    }



    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,int position) {
    pos=position;

        holder.real_visitnb.setText(ArrayList.get(position).getCaseNumber());
        holder.real_doc_name.setText(ArrayList.get(position).getDoctorName());
        holder.real_department_name.setText(ArrayList.get(position).getDepartmentName());
        // The raw date string is set first, so a row whose date fails to parse still shows the
        // unformatted value; a successful parse below overwrites it.
        holder.real_visit_date.setText(ArrayList.get(position).getMovementDate());



        String s = ArrayList.get(position).getMovementDate();

        try {
            // Input must be a local date-time such as yyyy-MM-ddTHH:mm:ss with no zone. The output
            // is the full weekday name, two spaces, then dd-MM-yyyy, and the digits always use the
            // English locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat s1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            Date d = format.parse(s);
            // LangId "1" gives an English weekday name and "2" an Arabic one; any other value
            // leaves the raw date text in place.
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                final Calendar c = Calendar.getInstance();
                c.setTime(d);

                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);
                String dayOfTheWeek = outFormat.format(d);
                holder.real_visit_date.setText(dayOfTheWeek+"  "+s1.format(d));

            }else if(AppConstants.LangId.equalsIgnoreCase("2")){

                Locale locale = new Locale("ar");
                // This resets the process-wide default locale on every bind with LangId "2", so
                // later locale-sensitive formatting anywhere in the app uses Arabic.
                Locale.setDefault(locale);
                final Calendar c = Calendar.getInstance();
                c.setTime(d);

                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE",locale);
                String dayOfTheWeek = outFormat.format(d);
                holder.real_visit_date.setText(dayOfTheWeek+"  "+s1.format(d));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return this.ArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        TextView  real_visitnb, real_doc_name,
                real_department_name,real_visit_date;
        Button pay_button;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // The view ids do not match the field names (the visit number goes into
            // real_patient_name and so on), so keep this mapping when editing the layout.
            real_visitnb = itemView.findViewById(R.id.real_patient_name);
            real_doc_name = itemView.findViewById(R.id.real_request_date);
            real_department_name = itemView.findViewById(R.id.real_request_time);
            real_visit_date = itemView.findViewById(R.id.real_request_status);
            pay_button=itemView.findViewById(R.id.pay_button);
            // This list reuses a layout that contains a pay button, and here it is hidden for
            // every row.
            pay_button.setVisibility(View.GONE);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Log.e("click", String.valueOf(view.getContext()));
            // A holder can lose its adapter position while the data changes, so taps in that
            // window are ignored instead of indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Bundle bundle = new Bundle();
            bundle.putString("visit_number", ArrayList.get(getAdapterPosition()).getCaseNumber());
            bundle.putString("dr_name", ArrayList.get(getAdapterPosition()).getDoctorName());
            bundle.putString("department_name", ArrayList.get(getAdapterPosition()).getDepartmentName());
            bundle.putString("visit_date", ArrayList.get(getAdapterPosition()).getMovementDate());
            bundle.putString("Institution", ArrayList.get(getAdapterPosition()).getInstitution());
            bundle.putInt("VisitSequanceNumber",ArrayList.get(getAdapterPosition()).getVisitSequanceNumber());
            // DoctorID is stored as a string and parsed here, so it must hold a decimal integer or
            // the tap throws.
            bundle.putInt("DoctorID",Integer.parseInt(ArrayList.get(getAdapterPosition()).getDoctorID()));


            Navigation.findNavController(view).navigate(R.id.action_SickLeaveRequestsList_to_SickLeaveRequestSubmitForm,bundle);

        }
    }

    private class ValueFilter extends Filter
    {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results=new FilterResults();
            String SearchText = constraint != null ? constraint.toString() : "";
            if (SearchText.equalsIgnoreCase("$")) {
                Log.e("DonEmam", constraint.toString());

            }
            // A null or empty constraint returns the unfiltered source list itself instead of a
            // copy.
            if(constraint != null && constraint.length()>0)
            {

                java.util.ArrayList<SickLeaveListInfo>filterList=new java.util.ArrayList<SickLeaveListInfo>();
                for(int i=0;i<mStringFilterList.size();i++)
                {
                    // The match is a case-insensitive substring test on case number or
                    // institution. For example, the constraint "ab" matches case number "XAB12".
                    if((mStringFilterList.get(i).getCaseNumber().toUpperCase() ).contains(constraint.toString().toUpperCase()) ||
                            (mStringFilterList.get(i).getInstitution().toUpperCase() ).contains(constraint.toString().toUpperCase()) )
                    {

                        // Each match is rebuilt through the ten-argument constructor from the
                        // source record's fields, not added by reference.
                        SickLeaveListInfo sickLeave=new SickLeaveListInfo(mStringFilterList.get(i).getInstitution(),mStringFilterList.get(i).getVisitSequanceNumber(),mStringFilterList.get(i).getCaseNumber(),
                                mStringFilterList.get(i).getCaseType(),mStringFilterList.get(i).getMovementDate(),mStringFilterList.get(i).getMovementTime(),
                                mStringFilterList.get(i).getDepartmentID(),mStringFilterList.get(i).getDepartmentName(),
                                mStringFilterList.get(i).getDoctorID(),
                                mStringFilterList.get(i).getDoctorName());

                        filterList.add(sickLeave);

                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }
            else
            {
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // This runs on the UI thread and swaps the displayed list. Because mStringFilterList
            // is never replaced, every new search still runs over the full set.
            ArrayList = (java.util.ArrayList<SickLeaveListInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
