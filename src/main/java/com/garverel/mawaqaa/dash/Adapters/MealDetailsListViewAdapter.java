/*
 * Lists meal details by English name and filters them case-insensitively on that name. The filter
 * searches the list given to the constructor and swaps in a new displayed list when it publishes;
 * an empty constraint restores the full source. Each row shows only a title, and tapping a row
 * does nothing.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.MealDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class MealDetailsListViewAdapter extends RecyclerView.Adapter<MealDetailsListViewAdapter.ItemViewHolder> implements Filterable {



    /**
     * Filter source. It is the same object as the displayed list until a filter result replaces
     * the displayed one.
     */
    List<MealDetailsModel> mStringFilterList;
    ValueFilter valueFilter;
    private List<MealDetailsModel> ArrayList;
    private int pos;


    private Context mContext;  //context provider

    public MealDetailsListViewAdapter(Context mContext, List<MealDetailsModel> list)
    {
        this.mContext = mContext;   //context initialization
        this.ArrayList = list; //array list initialization
        mStringFilterList = list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_details, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public Filter getFilter() {

        // Created on first request and reused, so every getFilter call returns the same Filter.
        if (valueFilter == null) {
            valueFilter = new MealDetailsListViewAdapter.ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position)
    {
        pos = position;

        // Only the English name is shown; mealAr is carried through filtering but never displayed.
        holder.text_meal_title.setText(ArrayList.get(position).getmealEn());

    }

    @Override
    public int getItemCount()
    {
        return ArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }



    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView text_meal_title;


        public ItemViewHolder(@NonNull final View itemView)
        {
            super(itemView);
            text_meal_title = (TextView) itemView.findViewById(R.id.text_meal_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
        }
    }


    private class ValueFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            // Only logs the literal constraint "$"; it has no effect on the result.
            if (constraint != null && constraint.toString().equalsIgnoreCase("$"))
                Log.e("DonEmam", constraint.toString());
            if (constraint != null && constraint.length() > 0)
            {
                ArrayList<MealDetailsModel> filterList = new ArrayList<>();
                    for (int i = 0; i < mStringFilterList.size(); i++)
                    {
                        // Both sides are upper-cased, so "chi" matches "Grilled Chicken" because
                        // "GRILLED CHICKEN" contains "CHI". getmealEn must be non-null.
                        if ((mStringFilterList.get(i).getmealEn().toUpperCase()).contains(constraint.toString().toUpperCase()))
                        {
                            // Matches are copied into new models rather than shared with the
                            // source list.
                            MealDetailsModel mealDetails = new MealDetailsModel(mStringFilterList.get(i).getmealId(),
                                    mStringFilterList.get(i).getsubMealId(), mStringFilterList.get(i).getmealAr(),
                                    mStringFilterList.get(i).getmealEn());

                            filterList.add(mealDetails);
                        }
                    }
                results.count = filterList.size();
                results.values = filterList;
            } else
            {
                // Returns the source list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The cast needs a java.util.ArrayList. Filtered results always are one; the
            // unfiltered branch passes whatever list type the constructor received.
            ArrayList = (java.util.ArrayList<MealDetailsModel>) results.values;
            notifyDataSetChanged();
        }
    }


    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

}
