/*
 * Shows a day's meal types as a RecyclerView list. Each row shows the title that matches the saved
 * language preference, and one row is highlighted as selected. Clicking a row copies the items of
 * that meal's first category into a new MealItemImageListAdapter, which is installed on
 * MealWithCalendar's static image list. On first load, row 0 is clicked automatically so that
 * images appear without user input. The title filter swaps out only the displayed list;
 * mStringFilterList keeps the full source for later searches.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MealWithCalendar;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DietCategoryModel;
import com.garverel.mawaqaa.dash.models.DietGetAllMealsListByDate;
import com.garverel.mawaqaa.dash.models.DietListItemsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MealTypeListAdapter extends RecyclerView.Adapter<MealTypeListAdapter.ItemViewHolder> implements Filterable {
    private static final String TAG = "MealTypeListAdapter";
    private final MealCalendarListAdapter mealCalendarListAdapter;
    private final Integer weekId;
    private final Integer dayId;
    private final String vdate;
    private Context mContext;
    /**
     * mealsList is what the adapter displays and counts, and the filter replaces it.
     * mStringFilterList is the unfiltered source that every search starts from.
     */
    private List<DietGetAllMealsListByDate> mealsList;
    private MealItemImageListAdapter mealItemImageListAdapter;
    List<DietGetAllMealsListByDate> mStringFilterList;
    List<DietListItemsModel> dietListItemsModel;
    List<DietCategoryModel> dietCategoryModelList;

    ValueFilter valueFilter;
    // Allows to remember the last item clicked
    private int selectedPosition = -1;
    private int pos;


    public MealTypeListAdapter(Context context, List<DietGetAllMealsListByDate> mealsList, MealCalendarListAdapter mealCalendarListAdapter, Integer weekId, Integer dayId, String vdate) {
        this.mContext = context;
        this.mealsList = mealsList;
        this.mealCalendarListAdapter = mealCalendarListAdapter;
        this.weekId = weekId;
        this.dayId = dayId;
        this.vdate = vdate;
        // Both fields start as the same list reference, so a search with no text restores exactly
        // the list given here.
        this.mStringFilterList = mealsList;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meal_type, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and the same instance is returned after that.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    public void setItems(List<DietGetAllMealsListByDate> mealsList) {
        // The displayed list and the source for filtering both take the new data.
        this.mealsList = mealsList;
        this.mStringFilterList = mealsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        pos = position;
        // Only a stored value equal to "en", ignoring case, selects gettitleEn; any other value
        // shows gettitleAr.
        if (SharedPrefsUtils.getStringPreference(mContext, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("en")) {
            holder.txt_meal_type.setText(mealsList.get(position).gettitleEn());
        } else {
            holder.txt_meal_type.setText(mealsList.get(position).gettitleAr());

        }
        // Both branches set the background, so a recycled holder never keeps the highlight from an
        // earlier row.
        if (selectedPosition == position) {
            //items selected

            holder.current_meal_type_view.setSelected(true);

            holder.current_meal_type_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.meal_rectangle_selected));
        } else {
            // items non selected
            holder.current_meal_type_view.setSelected(false);
            holder.current_meal_type_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.meal_rectangle));
        }
        holder.current_meal_type_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG + "_mealTypeSelected", String.valueOf(holder.txt_meal_type.getText()));

                // The old row is redrawn unhighlighted first; the new row's refresh is posted so
                // it runs after this click handler returns.
                if (selectedPosition >= 0)

                    notifyItemChanged(selectedPosition);
                // The selection uses the holder's current adapter position, but the item data
                // below uses the position captured when the row was bound.
                selectedPosition = holder.getAdapterPosition();


                v.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(selectedPosition);


                    }
                });
                // Only the first category is read, so the meal must have at least one category;
                // with none, get(0) throws.
                dietCategoryModelList = mealsList.get(position).getcategory();
                List<DietListItemsModel> mealItemsList = new ArrayList<>();
                dietListItemsModel = dietCategoryModelList.get(0).getmealListItems();

                for (int i = 0; i < dietListItemsModel.size(); i++) {
                    Log.i(TAG + "_items", dietListItemsModel.get(i).getTitleEn());
                    // Each item is rebuilt through the constructor from all its getters, so the
                    // image adapter receives new objects and not the category's own instances.
                    mealItemsList.add(new DietListItemsModel(dietListItemsModel.get(i).getId(), dietListItemsModel.get(i).getTitleEn(), dietListItemsModel.get(i).getTitleAr(), dietListItemsModel.get(i).getWeekId(), dietListItemsModel.get(i).getDayId(), dietListItemsModel.get(i).getDate(), dietListItemsModel.get(i).getMenuId(), dietListItemsModel.get(i).getMealId(), dietListItemsModel.get(i).getPortionValue(), dietListItemsModel.get(i).getCalories(), dietListItemsModel.get(i).getCarbs(), dietListItemsModel.get(i).getProteins(), dietListItemsModel.get(i).getFats(), dietListItemsModel.get(i).getRating(), dietListItemsModel.get(i).getItemId(), dietListItemsModel.get(i).getItemCode(), dietListItemsModel.get(i).getCategoryId(), dietListItemsModel.get(i).getMealImage(),
                            dietListItemsModel.get(i).getMid(), dietListItemsModel.get(i).getSnackType(), dietListItemsModel.get(i).getMealSelected(), dietListItemsModel.get(i).getOriginAr(), dietListItemsModel.get(i).getOriginEn(), dietListItemsModel.get(i).getIngredientsNutrition(), dietListItemsModel.get(i).getWonderOfTheDish(), dietListItemsModel.get(i).getWonderOfTheDishAr(), dietListItemsModel.get(i).getHeatingTime(), dietListItemsModel.get(i).getHeatingInstruction(), dietListItemsModel.get(i).getFavourite(), dietListItemsModel.get(i).getNewMeal(), dietListItemsModel.get(i).getIsAmend(), dietListItemsModel.get(i).getIsHighCal(), dietListItemsModel.get(i).getFixedMicros(), dietListItemsModel.get(i).getIsSpicy()));


                }
                // Each click creates a fresh image adapter with this adapter's calendar adapter,
                // week, day and date. The adapter is attached to the shared static recycler view
                // and then given the copied list.
                mealItemImageListAdapter = new MealItemImageListAdapter(mContext, mealItemsList, mealCalendarListAdapter, weekId, dayId, vdate);
                MealWithCalendar.recyclerView_diet_meal_images_list.setAdapter(mealItemImageListAdapter);
                mealItemImageListAdapter.setItems(mealItemsList);
            }
        });

//here first time the items will load
        if (position == 0 && selectedPosition == -1) {
            holder.current_meal_type_view.post(new Runnable() {
                @Override
                public void run() {
                    holder.current_meal_type_view.performClick();

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mealsList.size();
    }

    @Override
    public long getItemId(int position) {
        // This defers to RecyclerView's default, which returns NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Returning the position makes every row its own view type, so recycled holders are never
     * reused across positions. onCreateViewHolder ignores the type and always inflates
     * item_meal_type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the row container and the title view. Selection clicks are handled by the listener
     * that onBindViewHolder sets on current_meal_type_view, not by this holder's own onClick.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout current_meal_type_view;
        TextView txt_meal_type;


        public ItemViewHolder(View itemView) {
            super(itemView);


            current_meal_type_view = (ConstraintLayout) itemView.findViewById(R.id.current_meal_type_view);
            txt_meal_type = (TextView) itemView.findViewById(R.id.txt_meal_type);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface ListItemClickListener {
        public void onListItemClick(int position, View view);
    }


    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A constraint of "$" is logged and then filtered like any other text.
            if (constraint != null && constraint.toString().equalsIgnoreCase("$")) {
                Log.i(TAG, constraint.toString());

            }

            // Both sides are uppercased before the contains check, so "ken" matches "Chicken"
            // because "CHICKEN" contains "KEN". A null or empty constraint returns the full source
            // list itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DietGetAllMealsListByDate> filterList = new ArrayList<DietGetAllMealsListByDate>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The text is matched ignoring case, against the
                    // English title only. Arabic titles are never searched.
                    if (mStringFilterList.get(i).gettitleEn().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match is rebuilt from nine of its getters, including the category
                        // list that the click handler later reads.
                        DietGetAllMealsListByDate meal = new DietGetAllMealsListByDate(mStringFilterList.get(i).getmenuId(), mStringFilterList.get(i).getmealId(), mStringFilterList.get(i).getcategoryId(), mStringFilterList.get(i).gettitleAr(), mStringFilterList.get(i).gettitleEn(), mStringFilterList.get(i).getstatus(), mStringFilterList.get(i).getportion(), mStringFilterList.get(i).getsortId(), mStringFilterList.get(i).getcategory());
                        filterList.add(meal);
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


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // selectedPosition is reset, so the first row of the filtered list is selected again.
            selectedPosition = -1;
            // Only the displayed list changes. mStringFilterList stays whole, so each new search
            // starts from all meals and not from the previous result.
            mealsList = (ArrayList<DietGetAllMealsListByDate>) results.values;
            notifyDataSetChanged();
        }
    }

}
