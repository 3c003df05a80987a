/*
 * Shows one day's meal items as tappable cards in a RecyclerView and sends the user's pick to a
 * remote meal service. Binding fills each card with the title in the language stored in
 * preferences and its calorie and macro values, marks items already chosen, and highlights the
 * last tapped position. A tap builds a one-entry meals array from that item and posts it through
 * callSetMeal. On a success status, callSetMeal calls GetCalenderDetails and asks the shared
 * MealCalendarListAdapter to reload the day, and GetCalenderDetails hands fresh package dates to
 * that adapter. Both requests go on the app's Volley queue, show a spinner until a callback runs,
 * and report to the user through messagePopUp.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MealWithCalendar;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DietCalendarDetailsModel;
import com.garverel.mawaqaa.dash.models.DietListItemsModel;
import com.garverel.mawaqaa.dash.models.DietPackageDatesModel;
import com.garverel.mawaqaa.dash.models.DietSetMealsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two list references: ArrayList is what getItemCount and binding read, and
 * mStringFilterList is what the filter searches. Filtering replaces only the first, while setItems
 * replaces both with the same list.
 */
public class MealItemImageListAdapter extends RecyclerView.Adapter<MealItemImageListAdapter.ItemViewHolder>  implements Filterable {

    private static final String TAG = MealItemImageListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The list currently shown. Every position given to binding and to the click handlers indexes
     * into this list.
     */
    private List<DietListItemsModel> ArrayList;
    /**
     * Created on the first getFilter call and returned again on every later call.
     */
    ValueFilter valueFilter;
    List<DietListItemsModel> mStringFilterList;
    /**
     * The calendar adapter passed in. After a successful save this adapter asks it to reload the
     * day's meals, and it receives the refreshed package dates.
     */
    private MealCalendarListAdapter mealCalendarListAdapter;
    /**
     * These three values are only handed back to callGetMealListByDate after a save, so the
     * calendar adapter reloads the same day this list was built for.
     */
    private final Integer weekId;
    private final Integer dayId;
    private final String vdate;
    private int pos;
    /**
     * Adapter position of the last tapped card, or -1 when none has been tapped. It names a
     * position, not an item, and keeps its value across setItems and filtering.
     */
    private int selectedPosition = -1;

    public Integer orderId;

    /**
     * Set by GetCalenderDetails to the package dates from the last response with status 1.
     */
    public List<DietPackageDatesModel> arraylist_diet_packages_dates;

    /**
     * The items list is stored by reference, not copied, so it serves both as the shown list and
     * as the filter source until a filter or setItems replaces them.
     */
    public MealItemImageListAdapter(Context context, List<DietListItemsModel> items, MealCalendarListAdapter mealCalendarListAdapter, Integer weekId, Integer dayId, String vdate) {
        this.mContext = context;
        this.ArrayList = items;
        this.mealCalendarListAdapter = mealCalendarListAdapter;
        this.weekId = weekId;
        this.dayId = dayId;
        this.vdate = vdate;
        // This is the filter source and holds the list given here. setItems replaces both the
        // displayed list and this source, so filtering after setItems searches the new items.
        mStringFilterList = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_meal without attaching it to the parent, which RecyclerView requires. The
        // holder then looks up the card's views once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Points both lists at the new items and redraws every row. Any filter text typed earlier is
     * not applied again, so the whole new list shows.
     */
    public void setItems(List<DietListItemsModel> ArrayList) {
        this.ArrayList = ArrayList;
        this.mStringFilterList = ArrayList;
        notifyDataSetChanged();
    }

    private class ValueFilter extends Filter {

        /**
         * Android runs this on the Filter's worker thread. It reads only mStringFilterList and
         * leaves the shown list to publishResults, which runs on the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A constraint of exactly "$", in any case, is only logged. It then goes through the
            // same matching as any other text.
            if (constraint != null && constraint.toString().equalsIgnoreCase("$")) {
                Log.e("MealItemImageListAdapter", constraint.toString());
            }
            // Null or empty text skips matching altogether and falls through to the else branch.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DietListItemsModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Matching is a substring test on the id's string form against the upper-cased
                    // constraint. For an id whose text is "1024", the input "02" matches and "5"
                    // does not. Upper-casing changes only letters, so digit input is unchanged.
                    if ((mStringFilterList.get(i).getId().toString())
                            .contains(constraint.toString().toUpperCase())) {
                        // A match is rebuilt as a new model from all of its fields instead of
                        // adding the source object. The filtered list therefore holds objects
                        // separate from the source list.
                        DietListItemsModel item = new DietListItemsModel(mStringFilterList.get(i).getId(),
                                mStringFilterList.get(i).getTitleEn(),
                                mStringFilterList.get(i).getTitleAr(),
                                mStringFilterList.get(i).getWeekId(),
                                mStringFilterList.get(i).getDayId(),
                                mStringFilterList.get(i).getDate(),
                                mStringFilterList.get(i).getMenuId(),
                                mStringFilterList.get(i).getMealId(),
                                mStringFilterList.get(i).getPortionValue(),
                                mStringFilterList.get(i).getCalories(),
                                mStringFilterList.get(i).getCarbs(),
                                mStringFilterList.get(i).getProteins(),
                                mStringFilterList.get(i).getFats(),
                                mStringFilterList.get(i).getRating(),
                                mStringFilterList.get(i).getItemId(),
                                mStringFilterList.get(i).getItemCode(),
                                mStringFilterList.get(i).getCategoryId(),
                                mStringFilterList.get(i).getMealImage(),
                                mStringFilterList.get(i).getMid(),
                                mStringFilterList.get(i).getSnackType(),
                                mStringFilterList.get(i).getMealSelected(),
                                mStringFilterList.get(i).getOriginAr(),
                                mStringFilterList.get(i).getOriginEn(),
                                mStringFilterList.get(i).getIngredientsNutrition(),
                                mStringFilterList.get(i).getWonderOfTheDish(),
                                mStringFilterList.get(i).getWonderOfTheDishAr(),
                                mStringFilterList.get(i).getHeatingTime(),
                                mStringFilterList.get(i).getHeatingInstruction(),
                                mStringFilterList.get(i).getFavourite(),
                                mStringFilterList.get(i).getNewMeal(),
                                mStringFilterList.get(i).getIsAmend(),
                                mStringFilterList.get(i).getIsHighCal(),
                                mStringFilterList.get(i).getFixedMicros(),
                                mStringFilterList.get(i).getIsSpicy());
                        filterList.add(item);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // With no text, the source list itself, not a copy, becomes the result, so the
                // full set shows again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is swapped before the redraw. mStringFilterList still holds the
            // full set, so a later shorter constraint can widen the results again.
            ArrayList = (ArrayList<DietListItemsModel>) results.values;
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        pos = position;
        // Any language value other than "en", compared ignoring case, shows the Arabic title.
        if (SharedPrefsUtils.getStringPreference(mContext, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("en")) {
            holder.item_name.setText(ArrayList.get(position).getTitleEn());
        } else {
            holder.item_name.setText(ArrayList.get(position).getTitleAr());
        }
        // The carbs value goes into the view named text_wheat. All four numbers are shown as plain
        // text through String.valueOf.
        holder.text_calories.setText(String.valueOf(ArrayList.get(position).getCalories()));
        holder.text_protein.setText(String.valueOf(ArrayList.get(position).getProteins()));
        holder.text_wheat.setText(String.valueOf(ArrayList.get(position).getCarbs()));
        holder.text_fat.setText(String.valueOf(ArrayList.get(position).getFats()));
        if (ArrayList.get(position).getMealSelected()) {
            // The check mark is shown here and hidden otherwise. Since every position
            // has its own view type, this holder is not reused for another position, but after a
            // filter or setItems the item at this position can change.
            holder.image_meal_checked.setVisibility(View.VISIBLE);
        } else {
            holder.image_meal_checked.setVisibility(View.INVISIBLE);
        }
        // Only the card at selectedPosition is marked selected, and every other card is cleared.
        // This is what removes the highlight when notifyItemChanged rebinds the previously chosen
        // row.
        if (selectedPosition == position) {
            holder.meal_item_image_view.setSelected(true);
        } else {
            holder.meal_item_image_view.setSelected(false);
        }

        // A new listener is set on every bind. It reads the item at the position captured when the
        // row was bound.
        holder.meal_item_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("MealItemImageListAdapter_mealImageSelected", ArrayList.get(position).getTitleEn());

                JSONArray jsonArray_Data;
                // The service takes a list of meals, so a single map is wrapped in a list. This
                // becomes a JSON array holding one object with seven keys.
                ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();

                HashMap<String, Object> mealEntry = new HashMap<String, Object>();
                mealEntry.put("date", ArrayList.get(position).getDate());
                // The item's category id is sent under the key subMealId.
                mealEntry.put("subMealId", ArrayList.get(position).getCategoryId());
                mealEntry.put("portionValue", ArrayList.get(position).getPortionValue());
                mealEntry.put("snackType", ArrayList.get(position).getSnackType());
                mealEntry.put("itemId", ArrayList.get(position).getItemId());
                mealEntry.put("menuId", ArrayList.get(position).getMenuId());
                mealEntry.put("mealId", ArrayList.get(position).getMealId());

                groupList.add(mealEntry);


                // JSONArray turns each map in the list into a JSON object and keeps its values as
                // they are.
                jsonArray_Data = new JSONArray(groupList);


                // Updating old as well as new positions
                if (selectedPosition >= 0) {
                    // Rebinding the old row first clears its highlight before the new row is
                    // marked.
                    notifyItemChanged(selectedPosition);
                }

                // Stores the holder's adapter position at tap time, not the position captured at
                // bind time, and rebinds that row so it shows as selected.
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(selectedPosition);

                // The save is sent after the highlight has changed, so the card already looks
                // chosen while the request is in flight and stays that way if the request fails.
                callSetMeal(jsonArray_Data);


            }
        });
        // Each tap builds a new detail dialog filled from the item at this row.
        holder.meal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("MealItemImageListAdapter_mealInfoSelected", String.valueOf(holder.item_name.getText()));


                final Dialog dialog_meal_info_popup = new Dialog(v.getContext());

                // requestFeature has to run before setContentView, or the window throws. In this
                // order the title bar is removed.
                dialog_meal_info_popup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog_meal_info_popup.setContentView(R.layout.item_meal_info_popup_window);

                dialog_meal_info_popup.show();

                // The views can be found after show because setContentView has already inflated
                // the popup layout into the dialog.
                Button btn_cancel = (Button) dialog_meal_info_popup.findViewById(R.id.btn_cancel);

                TextView txt_meal_title_pp = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_meal_title);

                TextView txt_calories_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_calories_value);
                TextView txt_carbs_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_carbs_value);
                TextView txt_proteins_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_proteins_value);
                TextView txt_fat_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_fat_value);
                TextView txt_mid_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_mid_value);
                TextView txt_heating_time_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_heating_time_value);
                TextView txt_heating_instruction_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_heating_instruction_value);
                TextView txt_amend_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_amend_value);
                TextView txt_high_calories_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_high_calories_value);
                TextView txt_spicy_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_spicy_value);
                TextView txt_fixed_micro_value = (TextView) dialog_meal_info_popup.findViewById(R.id.txt_fixed_micro_value);

                // Uses the same language rule as the card title.
                if (SharedPrefsUtils.getStringPreference(mContext, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("en")) {
                    txt_meal_title_pp.setText(String.valueOf(ArrayList.get(position).getTitleEn()));
                } else {
                    txt_meal_title_pp.setText(String.valueOf(ArrayList.get(position).getTitleAr()));
                }
                txt_calories_value.setText(String.valueOf(ArrayList.get(position).getCalories()));
                txt_carbs_value.setText(String.valueOf(ArrayList.get(position).getCarbs()));
                txt_proteins_value.setText(String.valueOf(ArrayList.get(position).getProteins()));
                txt_fat_value.setText(String.valueOf(ArrayList.get(position).getFats()));
                // The detail values are shown through String.valueOf, the same way as the four
                // numbers on the card.
                txt_mid_value.setText(String.valueOf(ArrayList.get(position).getMid()));
                txt_heating_time_value.setText(String.valueOf(ArrayList.get(position).getHeatingTime()));
                txt_heating_instruction_value.setText(String.valueOf(ArrayList.get(position).getHeatingInstruction()));
                txt_amend_value.setText(String.valueOf(ArrayList.get(position).getIsAmend()));
                txt_high_calories_value.setText(String.valueOf(ArrayList.get(position).getIsHighCal()));
                txt_spicy_value.setText(String.valueOf(ArrayList.get(position).getIsSpicy()));
                txt_fixed_micro_value.setText(String.valueOf(ArrayList.get(position).getFixedMicros()));

                // The cancel button only dismisses this dialog. Nothing from the popup is saved.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_meal_info_popup.dismiss();
                    }
                });


            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering this is the number of matches.
        return ArrayList.size();
    }

    /**
     * Defers to the base adapter, which returns RecyclerView.NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface ListItemClickListener {
        void onListItemClick(int buttonId, View view);
    }

    /**
     * Looks up the card's views from item_meal once. meal_item_image_view is the tappable card
     * that takes the click for choosing a meal and shows the selected state.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_meal_checked;

        TextView item_name;
        TextView text_calories;
        TextView text_wheat;
        TextView text_protein;
        TextView text_fat;
        TextView meal_info;
        ConstraintLayout meal_item_image_view;


        public ItemViewHolder(View itemView) {
            super(itemView);

            meal_item_image_view = (ConstraintLayout) itemView.findViewById(R.id.meal_item_image_view);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            text_calories = (TextView) itemView.findViewById(R.id.text_calories);
            text_wheat = (TextView) itemView.findViewById(R.id.text_wheat);
            text_protein = (TextView) itemView.findViewById(R.id.text_protein);
            text_fat = (TextView) itemView.findViewById(R.id.text_fat);
            meal_info = (TextView) itemView.findViewById(R.id.meal_info);
            image_meal_checked = (ImageView) itemView.findViewById(R.id.image_meal_checked);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Posts the chosen meals for the stored patient. Volley delivers the callbacks on the UI
     * thread. Status 1 leads to a calendar refresh, a reload of the day, and a success message.
     * Any other status shows the server's own message.
     */
    public void callSetMeal(JSONArray jsonArray_Data) {
        String url = "https://mealservice.example/company/api/v1/meal/setMeals";
        Log.i("MealItemImageListAdapter_urlSetMeal", url);

        JSONObject body = new JSONObject();
        try {
            // PatientID is read from preferences with 0 as the default, so when it is missing the
            // request still goes out with patientId 0.
            body.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("meals", jsonArray_Data);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("MealItemImageListAdapter_bodySetMeal", body.toString());


        // The spinner starts before the request is queued. The success, failure, and exception
        // paths each stop it.
        AppConstants.startSpinwheel(mContext, false, true);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("MealItemImageListAdapter_respSetMeal", response.toString());
                            if (response != null) {
                                // The JSONObject is turned back into text and parsed by Gson into
                                // DietSetMealsModel.
                                DietSetMealsModel dietSetMealsModel = new Gson().fromJson(String.valueOf(response), DietSetMealsModel.class);
                                if (dietSetMealsModel.getStatusCode() == 1) {

                                    // GetCalenderDetails starts its own spinner and request. Its
                                    // dates reach mealCalendarListAdapter later, independently of
                                    // the reload below.
                                    GetCalenderDetails();

                                    // Reloads the meals for the weekId, dayId and vdate given to
                                    // this adapter's constructor.
                                    mealCalendarListAdapter.callGetMealListByDate(weekId, dayId, vdate);
                                    mealCalendarListAdapter.notifyDataSetChanged();
                                    notifyDataSetChanged();



                                    messagePopUp(mContext.getString(R.string.success_submit_meal));

                                } else {
                                    // Any status other than 1 shows the message text from the
                                    // server.
                                    messagePopUp(dietSetMealsModel.getMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(mContext.getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // A failure in parsing or handling stops the spinner and shows the
                            // user a message.
                            String errorMassage = String.valueOf(e.getLocalizedMessage());
                            Log.e("MealItemImageListAdapter_exceptionSetMeal", errorMassage);
                            AppConstants.stopSpinWheel();
                            messagePopUp(mContext.getString(R.string.data_empty));

                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends both connection failures and HTTP error statuses here. The user
                // sees the no-connection text whatever the cause, and any response body is only
                // logged.
                AppConstants.stopSpinWheel();
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The error body bytes are decoded with the platform's default charset.
                    String json = new String(networkResponse.data);
                    Log.d("MealItemImageListAdapter_jsonErrorSetMeal", json);
                }

            }
        }) {
            // Volley calls this when it sends the request. The token is read from preferences each
            // time, so a token saved later is used by the next request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(mContext, "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // The first attempt waits AppConstants.appTimeOut. With 2 retries and a multiplier of 2,
        // Volley grows the wait to 3 and then 9 times that value, so up to three attempts are
        // made.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2f));
        // Queues the request on the app-wide queue from MyApplication rather than one owned by
        // this adapter.
        queue.add(jsonRequest);
    }

    /**
     * Fetches the package's calendar dates for the stored patient and for the order id held in
     * MealWithCalendar.order_id, then passes them to mealCalendarListAdapter. It starts its own
     * spinner, separate from the one in callSetMeal.
     */
    public void GetCalenderDetails() {
        String url = "https://mealservice.example/company/api/v1/package/calenderDetails";
        Log.i("MealItemImageListAdapter_urlGetCalenderDetails", url);

        JSONObject body = new JSONObject();
        try {
            body.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            // The order id comes from a static field on MealWithCalendar, not from this adapter's
            // orderId field.
            body.put("orderId", MealWithCalendar.order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("MealItemImageListAdapter_bodyGetCalenderDetails", body.toString());


        AppConstants.startSpinwheel(mContext, false, true);


        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("MealItemImageListAdapter_respGetCalendarDetails", response.toString());
                            if (response != null) {
                                DietCalendarDetailsModel dietCalendarDetailsModel = new Gson().fromJson(String.valueOf(response), DietCalendarDetailsModel.class);
                                // A status other than 1 leaves the calendar as it was and shows no
                                // message.
                                if (dietCalendarDetailsModel.getstatusCode() == 1) {


                                    // The parsed dates are stored in
                                    // arraylist_diet_packages_dates. A second list of new
                                    // DietPackageDatesModel objects with the same six values is
                                    // then built, so the calendar adapter gets objects separate
                                    // from the stored list.
                                    arraylist_diet_packages_dates = dietCalendarDetailsModel.getpackageDates();
                                    ArrayList<DietPackageDatesModel> arraylist_diet_packages_dates_fake = new ArrayList<DietPackageDatesModel>();
                                    for (int i = 0; i < arraylist_diet_packages_dates.size(); i++) {
                                        arraylist_diet_packages_dates_fake.add(new DietPackageDatesModel(
                                                dietCalendarDetailsModel.getpackageDates().get(i).getvdate(),
                                                dietCalendarDetailsModel.getpackageDates().get(i).getoId(),
                                                dietCalendarDetailsModel.getpackageDates().get(i).getweekId(),
                                                dietCalendarDetailsModel.getpackageDates().get(i).getmenuId(),
                                                dietCalendarDetailsModel.getpackageDates().get(i).getdayId(),
                                                dietCalendarDetailsModel.getpackageDates().get(i).getstatus()
                                        ));
                                    }

                                    // refreshData receives the rebuilt list. An empty dates array
                                    // from the server gives it an empty list.
                                    mealCalendarListAdapter.refreshData(arraylist_diet_packages_dates_fake);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(mContext.getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // Unlike callSetMeal, a failure here only logs and stops the spinner,
                            // with no popup shown.
                            String errorMassage = String.valueOf(e.getLocalizedMessage());
                            Log.e("MealItemImageListAdapter_exceptionGetCalendarDetails", errorMassage);
                            AppConstants.stopSpinWheel();

                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Shows the same no-connection text as the error path in callSetMeal.
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String json = new String(networkResponse.data);
                    Log.d("MealItemImageListAdapter_jsonErrorGetCalenderDetails", json);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(mContext, "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2f));
        queue.add(jsonRequest);
    }

    // METHOD to show a detailed message to user ...
    private void messagePopUp(String message) {

        try {

            // The dialog is built on the constructor's context, so whether it can show depends on
            // that context being able to host a window.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // The dialog cannot be cancelled with back or an outside touch. Only the OK button
            // closes it.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();

            alert.show();

        } catch (Exception e) {
            // Errors while building or showing the dialog are printed and not rethrown, so the
            // calling network callback carries on.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a view type of its own. A new card is inflated the
        // first time each position is bound, and a pooled holder is only reused for that same
        // position.
        return position;
    }

}
