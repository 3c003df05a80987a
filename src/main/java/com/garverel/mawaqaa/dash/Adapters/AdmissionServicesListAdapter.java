/*
 * Lists the services billed to an admission, one row per service with its name, trimmed quantity
 * and total price, and lets a search narrow the rows by service name. The original list stays
 * untouched, and after each search a filtered list is swapped into the displayed reference; an
 * empty search shows the original list again. Rows register a click listener whose handler does
 * nothing.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.AdmissionServiceListInfoModel;

import java.util.ArrayList;
import java.util.List;

public class AdmissionServicesListAdapter extends RecyclerView.Adapter<AdmissionServicesListAdapter.ItemViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces this list, while the original stays in
     * mStringFilterList.
     */
    private List<AdmissionServiceListInfoModel> ArrayList;
    private Context mContext;
    List<AdmissionServiceListInfoModel> mStringFilterList;
    ValueFilter valueFilter;
    private int pos;

    public AdmissionServicesListAdapter(Context context, List<AdmissionServiceListInfoModel> list) {
        mContext = context;
        ArrayList = list;
        // Both references point to the constructor's list until the first search runs.
        mStringFilterList = ArrayList;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_admission_services_form, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.real_service_name.setText(ArrayList.get(position).getText());
        // Quantity is a string and is trimmed before display; the total price is turned into text
        // unchanged.
        holder.real_quantity.setText(ArrayList.get(position).getQuantity().trim());
        holder.real_total_price.setText(String.valueOf(ArrayList.get(position).getTotalPrice()));

    }


    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    public interface ListItemClickListener {
        void onListItemClick(int position, View v);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView real_service_name, real_quantity, real_total_price;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            real_service_name = itemView.findViewById(R.id.real_service_name);
            real_quantity = itemView.findViewById(R.id.real_quantity);
            real_total_price = itemView.findViewById(R.id.real_total_price);

            // The holder is its own click listener, but onClick is empty, so tapping a row has no
            // effect.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
        }
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            String searchText = constraint == null ? "" : constraint.toString();
            if (searchText.equalsIgnoreCase("$")) {
                Log.e("Perform_Filtering_Admission_Service_Adapter", constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                List<AdmissionServiceListInfoModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Only the service text is searched, upper-cased on both sides, so typing
                    // "ray" matches a service named "X-Ray".
                    if ((mStringFilterList.get(i).getText().toUpperCase())
                            .contains(constraint.toString().toUpperCase())
                    ) {
                        // Each match is rebuilt as a new model from all six fields instead of
                        // reusing the original object.
                        filterList.add(new AdmissionServiceListInfoModel(
                                mStringFilterList.get(i).getService(),
                                mStringFilterList.get(i).getText(),
                                mStringFilterList.get(i).getQuantity(),
                                mStringFilterList.get(i).getUnitPrice(),
                                mStringFilterList.get(i).getTotalPrice(),
                                mStringFilterList.get(i).getType()));

                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null search hands back the original list object itself.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast requires results.values to be a java.util.ArrayList; an empty search
            // returns the constructor's list, so that list must be an ArrayList for clearing a
            // search to work.
            ArrayList = (java.util.ArrayList<AdmissionServiceListInfoModel>) results.values;
            notifyDataSetChanged();
        }

    }

}
