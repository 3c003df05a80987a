/*
 * Shows the medications of one pharmacy order in a RecyclerView, one row per item with its name,
 * quantity and price, and lets the list be narrowed by a text search on the medication name. The
 * adapter keeps two references. mStringFilterList always holds the list passed to the constructor.
 * ArrayList is the list that rows are bound from and counted by. ValueFilter builds a list of
 * matches from mStringFilterList, and publishResults swaps that list into ArrayList before
 * redrawing every row, so a search never changes the source list.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.PharmacyOrderDetailsInnerListMedicationsModel;

import java.util.ArrayList;
import java.util.List;

public class PharmacyMedicationListAdapter   extends RecyclerView.Adapter<PharmacyMedicationListAdapter.ItemViewHolder> implements Filterable {

    public static final String TAG = "PharmacyMedicationListAdapter";

    /**
     * Used only to look up the unit strings added after the quantity and the price.
     */
    private final Context mContext;
    /**
     * The list currently shown. It starts as the constructor's list and is replaced by each filter
     * result, so the positions given to onBindViewHolder index into the filtered list.
     */
    private List<PharmacyOrderDetailsInnerListMedicationsModel> ArrayList;
    PharmacyMedicationListAdapter.ValueFilter valueFilter;
    /**
     * The unfiltered source. Every search starts from it, so clearing the query brings all rows
     * back.
     */
    List<PharmacyOrderDetailsInnerListMedicationsModel> mStringFilterList;

    public PharmacyMedicationListAdapter(Context context, List<PharmacyOrderDetailsInnerListMedicationsModel> ArrayList) {
        this.mContext = context;
        this.ArrayList = ArrayList;
        mStringFilterList = ArrayList;
    }
    @Override
    public PharmacyMedicationListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pharmacy_medication_data, parent, false);

        PharmacyMedicationListAdapter.ItemViewHolder mh = new PharmacyMedicationListAdapter.ItemViewHolder(view);
        return mh;
    }

    //    Filter
    @Override
    public Filter getFilter() {
        // Built on the first request and reused, so repeated searches share one Filter instance.
        if (valueFilter == null) {
            valueFilter=new PharmacyMedicationListAdapter.ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.realMedicationName.setText(ArrayList.get(position).getMedicationName());
        // Adds a space and the localized unit string after the quantity, so quantity 3 shows as "3
        // " followed by that string. The price line below is built the same way.
        holder.realQuantity.setText(ArrayList.get(position).getQuantity()+" "+mContext.getString(R.string.item));
        holder.realPrice.setText(ArrayList.get(position).getPrice()+" "+mContext.getString(R.string.kd_));
    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView realMedicationName;
        TextView realQuantity;
        TextView realPrice;

        public ItemViewHolder(View v) {
            super(v);
            realMedicationName= (TextView) v.findViewById(R.id.realMedicationName);
            realQuantity= (TextView) v.findViewById(R.id.realQuantity);
            realPrice= (TextView) v.findViewById(R.id.realPrice);

            // Each row registers this holder as its click listener, but onClick is empty, so
            // tapping a medication does nothing.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }


    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A "$" query is only logged. It then goes through the same substring match as any
            // other text.
            if(constraint != null && constraint.toString().equalsIgnoreCase("$")){
                Log.e(TAG, constraint.toString());
            }
            // A null or empty query returns the unfiltered list object itself rather than a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PharmacyOrderDetailsInnerListMedicationsModel> filterList=new ArrayList<>();
                for (int i=0;i<mStringFilterList.size();i++) {
                    // The match ignores case because both sides are upper-cased. For example, the
                    // query "cill" matches "Amoxicillin".
                    if ((mStringFilterList.get(i).getMedicationName().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ) {

                        // Each match is copied field by field into a new model, so the filtered
                        // list holds new objects and not the originals.
                        PharmacyOrderDetailsInnerListMedicationsModel pharmacyOrdersInnerListMedications= new PharmacyOrderDetailsInnerListMedicationsModel
                                (mStringFilterList.get(i).getId(),
                                        mStringFilterList.get(i).getLanguageID(),
                                        mStringFilterList.get(i).getCreationDate(),
                                        mStringFilterList.get(i).getMedicationSKU(),
                                        mStringFilterList.get(i).getMedicationName(),
                                        mStringFilterList.get(i).getQuantity(),
                                        mStringFilterList.get(i).getPrice(),
                                        mStringFilterList.get(i).getOrderID());
                        filterList.add(pharmacyOrdersInnerListMedications);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. Replacing the reference and calling
            // notifyDataSetChanged redraws every row from the new list.
            ArrayList = (ArrayList<PharmacyOrderDetailsInnerListMedicationsModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
