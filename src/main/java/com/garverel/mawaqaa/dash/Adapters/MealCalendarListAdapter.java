/*
 * Shows one row per diet plan date, with a weekday, a day-month label and a checked or unchecked
 * icon taken from the date's status, and keeps a single row highlighted. Selecting a row, by a tap
 * or by the automatic click on row 0 at first bind, highlights it and posts that date's week, day
 * and date to the meals-by-date endpoint through Volley. A successful reply builds a
 * MealTypeListAdapter and installs it on the static list in MealWithCalendar. Failures and a
 * status-0 date show a dialog instead. The displayed list can be replaced by setItems, refreshData
 * or the oId filter, and selectedPosition always indexes whichever list is current.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MealWithCalendar;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DietApiResponseGetMealsListByDateModel;
import com.garverel.mawaqaa.dash.models.DietGetAllMealsListByDate;
import com.garverel.mawaqaa.dash.models.DietPackageDatesModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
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

public class MealCalendarListAdapter extends RecyclerView.Adapter<MealCalendarListAdapter.ItemViewHolder> implements Filterable {



    /**
     * Source list that the filter searches. The constructor makes it the same object as the
     * displayed list, so refreshData also rewrites it, while setItems and publishResults only swap
     * the displayed list.
     */
    List<DietPackageDatesModel> mStringFilterList;
    ValueFilter valueFilter;

    /**
     * Adapter position of the highlighted date, or -1 while nothing is selected; that -1 is what
     * triggers the auto-select of row 0. The API reply reads the status at this index when the
     * reply arrives, so it reflects the latest tap and not necessarily the date that was
     * requested.
     */
    private int selectedPosition = -1;
    /**
     * Rows currently shown; binding, item count, taps and the API reply all index this list.
     */
    private List<DietPackageDatesModel> ArrayList;
    /**
     * A new instance is built on every successful meals reply and replaces the previous one.
     */
    private MealTypeListAdapter mealTypeListAdapter;
    private int pos;


    private Context mContext;  //context provider



    /**
     * Meals from the latest successful reply, as Gson parsed them.
     */
    List<DietGetAllMealsListByDate> mealsList;


    /**
     * Both fields receive the same list reference, so until a filter result or setItems swaps the
     * displayed list, a change made through one is visible through the other.
     */
    public MealCalendarListAdapter(Context mContext, List<DietPackageDatesModel> list)
    {
        this.mContext = mContext;   //context initialization
        this.ArrayList = list; //array list initialization
        mStringFilterList = list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_calendar, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }


    @Override
    public Filter getFilter() {

        // Created on first request and then reused, so every getFilter call returns the same
        // Filter.
        if (valueFilter == null) {
            valueFilter = new MealCalendarListAdapter.ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Replaces only the displayed list; the filter keeps searching the list given to the
     * constructor.
     */
    public void setItems(List<DietPackageDatesModel> list) {
        ArrayList = list;
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing displayed list in place; while that list is still the filter
     * source, the source changes with it.
     */
    public void refreshData(List<DietPackageDatesModel> dietPackageDatesModel) {
        ArrayList.clear();
        ArrayList.addAll(dietPackageDatesModel);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position)
    {
        pos = position;

        // Expected in yyyy-MM-dd form. A value that doesn't parse throws ParseException, which is
        // printed and leaves both labels with whatever they held before.
        String actual_date = ArrayList.get(position).getvdate();
        try {
            //parsing date from the Model
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Formats the day number and the three-letter English month; both language branches
            // use it, so the date label stays English even in Arabic.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            Date strDate = simpleDateFormat.parse(actual_date);

            //Language check and date
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                //Setting date to the calendar
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(strDate);

                //Converting the date to a day format with string
                SimpleDateFormat sdf_day = new SimpleDateFormat("EEE", Locale.ENGLISH);
                String day = sdf_day.format(strDate);
                holder.day_txt.setText(day);
                holder.date_txt.setText(simpleDateFormat2.format(strDate));
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                // Changes the process-wide default locale, so every later default-locale
                // formatting in the app is affected, not only this row. LangId values other than
                // "1" and "2" set neither label.
                Locale locale = new Locale("ar");
                Locale.setDefault(locale);
                //Setting date to the calendar
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(strDate);

                //Converting the date to a day format with string
                SimpleDateFormat sdf_day = new SimpleDateFormat("EEE", locale);
                String day = sdf_day.format(strDate);
                holder.day_txt.setText(day);
                holder.date_txt.setText(simpleDateFormat2.format(strDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }



        Log.i("MealCalendarListAdapter_isDaySelected",String.valueOf(ArrayList.get(position).getstatus()));
        // Status 0 shows the unchecked icon and any other value shows the yellow check. Both go
        // through runOnUiThread, so mContext must be an Activity or the cast throws
        // ClassCastException.
        if (ArrayList.get(position).getstatus() == 0) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(R.drawable.diet_unchecked)
                            .into(holder.image_calendar_checked);
                }
            });

        }else{
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(R.drawable.diet_checked_yellow)
                            .into(holder.image_calendar_checked);
                }
            });
        }


        // Both branches set background, selected state and text colour, so a rebind after
        // notifyItemChanged removes an old highlight as well as adding a new one.
        if (selectedPosition == position) {
            holder.current_day_view.setSelected(true);
            holder.day_txt.setTextColor(ContextCompat.getColor(holder.day_txt.getContext(), R.color.white));
            holder.date_txt.setTextColor(ContextCompat.getColor(holder.date_txt.getContext(), R.color.white));
            holder.current_day_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.meal_circle_calendar_selected));
        } else {
            holder.current_day_view.setSelected(false);
            holder.day_txt.setTextColor(ContextCompat.getColor(holder.day_txt.getContext(), R.color.bluefont));
            holder.date_txt.setTextColor(ContextCompat.getColor(holder.date_txt.getContext(), R.color.bluefont));
            holder.current_day_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.meal_circle_calendar));
        }

        // The tap handler sits on current_day_view; the item view's own listener in ItemViewHolder
        // is empty.
        holder.current_day_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("MealCalendarListAdapter_calendarSelected",String.valueOf(holder.date_txt.getText()));
                // Rebinds the previously selected row first so it loses its highlight; this is
                // skipped while nothing is selected (-1).
                if (selectedPosition >= 0)
                    notifyItemChanged(selectedPosition);
                // Uses the holder's current adapter position, which follows inserts and removals,
                // rather than the position captured at bind time.
                selectedPosition = holder.getAdapterPosition();
                // Deferred to the view's message queue, so the new row is rebound after this click
                // handler returns.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(selectedPosition);
                    }
                });
                // The request uses the bind-time position captured by the closure, while the
                // highlight uses the adapter position. Both name the same row unless the list has
                // shifted since the bind.
                callGetMealListByDate(ArrayList.get(position).getweekId(), ArrayList.get(position).getdayId(), ArrayList.get(position).getvdate());
            }
        });

        // Select the first day automatically on first bind
        if (position == 0 && selectedPosition == -1) {
            // Posted so it runs after the current bind returns. It fires the same tap handler, so
            // it both highlights row 0 and requests its meals. Once selectedPosition is set, later
            // binds of row 0 do not repeat it.
            holder.current_day_view.post(new Runnable() {
                @Override
                public void run() {
                    holder.current_day_view.performClick();
                }
            });
        }
    }


    @Override
    public int getItemCount()
    {
        // The displayed list must be non-null, including after a filter result replaces it.
        return ArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // reuses a holder only for the same position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        // The base implementation returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }



    /**
     * Holds the four views of item_meal_calendar. Its click handler is empty, so taps are handled
     * by the listener that onBindViewHolder sets on current_day_view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView day_txt, date_txt;
        ImageView image_calendar_checked;
        ConstraintLayout current_day_view;


        public ItemViewHolder(@NonNull final View itemView)
        {
            super(itemView);
            current_day_view = (ConstraintLayout) itemView.findViewById(R.id.current_day_view);
            day_txt = (TextView) itemView.findViewById(R.id.day_txt);
            date_txt = (TextView) itemView.findViewById(R.id.date_txt);
            image_calendar_checked = (ImageView) itemView.findViewById(R.id.image_calendar_checked);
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
                Log.e("MealCalendarListAdapter", constraint.toString());
            if (constraint != null && constraint.length() > 0)
            {
                ArrayList<DietPackageDatesModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++)
                {
                    // A row matches when the text of its oId contains the upper-cased constraint.
                    // For example, oId 125 with constraint "2" matches because "125" contains "2".
                    // getoId must be non-null.
                    if ((mStringFilterList.get(i).getoId().toString()).contains(constraint.toString().toUpperCase()))
                    {
                        // Each match is copied into a new model, so filtered rows are separate
                        // objects from those in the source list.
                        DietPackageDatesModel packageDate = new DietPackageDatesModel(mStringFilterList.get(i).getvdate(),
                                mStringFilterList.get(i).getoId(), mStringFilterList.get(i).getweekId(),  mStringFilterList.get(i).getmenuId(),
                                mStringFilterList.get(i).getdayId(), mStringFilterList.get(i).getstatus());

                        filterList.add(packageDate);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else
            {
                // An empty or null constraint returns the source list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The cast needs results.values to be a java.util.ArrayList. The filtered branch
            // always builds one; the unfiltered branch passes whatever list type the constructor
            // received.
            ArrayList = (java.util.ArrayList<DietPackageDatesModel>) results.values;
            notifyDataSetChanged();
        }
    }


    //get MealsList By Date API:
    public void callGetMealListByDate(Integer weekId, Integer dayId, String vDate) {
        // Posts patientId, vdate, dayId and weekId as JSON while a spinner is shown. On statusCode
        // 1 it replaces the meal-type list on screen; otherwise it shows a dialog.
        String urlGetMealsListByDate = "https://api.mealplan.example/company/api/v1/meal/getMealsListByDate";
        Log.i("MealCalendarListAdapter_urlGetMealsListByDate", urlGetMealsListByDate);

        JSONObject jsonBody = new JSONObject();
        try {
            // PatientID comes from shared preferences, defaulting to 0. A JSONException is printed
            // and the request is still sent with the fields set so far.
            jsonBody.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("vdate", vDate);
            jsonBody.put("dayId", dayId);
            jsonBody.put("weekId", weekId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("MealCalendarListAdapter_bodyGetMealsListByDate", jsonBody.toString());
        // Both listeners stop this spinner on every path, including the catch block.
        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlGetMealsListByDate, jsonBody,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("MealCalendarListAdapterrespGetMealsListByDate", response.toString());

                            if (response != null) {
                                Gson gson = new Gson();
                                // Gson maps the reply onto the response model. statusCode 1 is the
                                // success path; any other code shows the server's errorMessage.
                                DietApiResponseGetMealsListByDateModel getMealsListByDateModel = gson.fromJson(String.valueOf(response), DietApiResponseGetMealsListByDateModel.class);
                                if (getMealsListByDateModel.getstatusCode() == 1) {
                                    mealsList = getMealsListByDateModel.getmealsList();

                                    // Rebuilds each meal as a new DietGetAllMealsListByDate with
                                    // the same nine fields, so the meal-type adapter works on its
                                    // own copies. A null mealsList throws here, and the catch
                                    // below logs it.
                                    List<DietGetAllMealsListByDate> dietGetAllMealsListByDateList = new ArrayList<>();

                                    for (int i = 0; i < mealsList.size(); i++) {
                                        dietGetAllMealsListByDateList.add(new DietGetAllMealsListByDate(
                                                getMealsListByDateModel.getmealsList().get(i).getmenuId(),
                                                getMealsListByDateModel.getmealsList().get(i).getmealId(),
                                                getMealsListByDateModel.getmealsList().get(i).getcategoryId(),
                                                getMealsListByDateModel.getmealsList().get(i).gettitleAr(),
                                                getMealsListByDateModel.getmealsList().get(i).gettitleEn(),
                                                getMealsListByDateModel.getmealsList().get(i).getstatus(),
                                                getMealsListByDateModel.getmealsList().get(i).getportion(),
                                                getMealsListByDateModel.getmealsList().get(i).getsortId(),
                                                getMealsListByDateModel.getmealsList().get(i).getcategory()
                                                ));
                                    }

                                    // Receives this adapter along with the requested week, day and
                                    // date, tying the meal-type list to the date that was queried.
                                    mealTypeListAdapter = new MealTypeListAdapter(
                                            mContext,
                                            dietGetAllMealsListByDateList,
                                            MealCalendarListAdapter.this,
                                            weekId,
                                            dayId,
                                            vDate
                                    );
                                    // Static field on MealWithCalendar; it must be initialized
                                    // before a reply arrives.
                                    MealWithCalendar.recyclerView_diet_meal_type_list.setAdapter(mealTypeListAdapter);

                                    mealTypeListAdapter.setItems(dietGetAllMealsListByDateList);

                                    // Reads the status at selectedPosition at reply time. With a
                                    // selectedPosition of -1 this throws, and the catch logs it
                                    // without showing a dialog.
                                    Log.i("MealCalendarListAdapter_mealSelected", ArrayList.get(selectedPosition).getstatus()+" position: "+selectedPosition);

                                    // A status of 0, the unchecked state, shows the
                                    // please_select_meal prompt after the meals are installed.
                                    if (ArrayList.get(selectedPosition).getstatus() == 0){
                                        messagePopUp(mContext.getString(R.string.please_select_meal));
                                    }

                                } else {
                                    messagePopUp(getMealsListByDateModel.geterrorMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(mContext.getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // Any exception, including Gson parse errors, is logged and the
                            // spinner stopped; no dialog is shown.
                            String exMessage = String.valueOf(e.getLocalizedMessage());
                            Log.e("MealCalendarListAdapter_exceptionGetMealsListByDate", exMessage);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, timeouts and HTTP error codes included, shows the
                // no-connection message; the response body, if present, is only logged.
                messagePopUp(mContext.getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Decoded with the platform default charset.
                    String jsonError = new String(networkResponse.data);
                    Log.e("MealCalendarListAdapter_jsonErrorGetMealsListByDate", jsonError);
                }

            }
        }) {

            //        This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                // Sends a JSON content type and a Bearer token read from the MEALAPITOKEN
                // preference.
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(mContext, "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Allows up to 2 retries with backoff multiplier 2; each retry adds timeout × 2 to the
        // current timeout, so with appTimeOut T the attempts wait T, then 3T, then 9T.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        queue.add(jsonObjReq);
    }

    /**
     * Shows a non-cancelable dialog whose only button dismisses it. Anything thrown while building
     * or showing it is printed and swallowed.
     */
    private void messagePopUp(String messagePopUp) {

        try {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            // set dialog message
            alertDialogBuilder.setMessage(messagePopUp)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            dialog.dismiss();
                        }
                    });


            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

}
