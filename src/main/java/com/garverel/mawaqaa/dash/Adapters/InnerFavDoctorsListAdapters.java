/*
 * Shows a list of Doctor records in a RecyclerView. Each row shows a photo, the title joined to
 * the name, the category, the department, a walk-in marker and a like toggle. A name filter
 * narrows the displayed list, while a second reference keeps the full list. Tapping the like icon
 * posts to an add or remove favourite endpoint, depending on the row's current state. On success
 * it swaps the icon, then posts a doctor lookup; when that also succeeds, the row is dropped from
 * both lists. Tapping the photo navigates to the doctor details screen. Both network calls share
 * the same bearer-token headers, the same progress spinner and the same retry policy.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.garverel.mawaqaa.dash.models.Doctor;
import com.garverel.mawaqaa.dash.models.DoctorDetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that also implements Filterable, so a search box can call getFilter().filter(text) to
 * narrow the rows by doctor name.
 */
public class InnerFavDoctorsListAdapters extends RecyclerView.Adapter<InnerFavDoctorsListAdapters.ItemViewHolder> implements Filterable {

    private static final String TAG = "InnerFavDoctorsListAdapters";

    /**
     * List currently shown. getItemCount and onBindViewHolder read it, and the filter replaces it
     * with its result. At construction it is the very same object as mStringFilterList.
     */
    private List<Doctor> ArrayList;
    private Context mContext;

    /**
     * Position passed to the most recent onBindViewHolder call.
     */
    private int pos;

    public InnerFavDoctorsListAdapters(Context mContext, List<Doctor> ArrayList) {
        this.mContext = mContext;
        this.ArrayList = ArrayList;
        // Sharing one list object means a removal through ArrayList also removes from the full
        // list, until a filter result replaces the displayed reference.
        this.mStringFilterList = ArrayList;
    }

    /**
     * The viewType argument is not used, so every row, whatever its view type, inflates
     * item_doctor.
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the item Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
        // return the view holder object
        return new ItemViewHolder(view);
    }

    //Filter Start_________________________________
    ValueFilter valueFilter;
    /**
     * Full list that each filter pass searches. It is only shrunk when a doctor is removed after a
     * favourite change.
     */
    List<Doctor> mStringFilterList;

    @Override
    public Filter getFilter() {
        // The filter is created once, on first request, and reused for every later filter call.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Matching is on the doctor name only, as a case-insensitive substring test.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and returns the full list object itself.
            // Clearing the search therefore makes ArrayList and mStringFilterList the same object
            // again.
            if (constraint != null && constraint.length() > 0) {
                List<Doctor> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Both sides are upper-cased before contains(). For example, the name "Sara
                    // Adel" becomes "SARA ADEL" and the constraint "ad" becomes "AD", so the row
                    // is kept.
                    if ((mStringFilterList.get(i).getName().toUpperCase()) .contains(constraint.toString().toUpperCase())) {

                        // Each match is copied into a new Doctor built from all twenty of the
                        // source's getters. The filtered list therefore holds separate objects,
                        // not the originals from the full list.
                        Doctor doctor = new Doctor(mStringFilterList.get(i).getId(),
                                mStringFilterList.get(i).getDescription(),
                                mStringFilterList.get(i).getName(),
                                mStringFilterList.get(i).getImage(),
                                mStringFilterList.get(i).getAcceptsAppointment(),
                                mStringFilterList.get(i).getCategory(),
                                mStringFilterList.get(i).getCategoryName(),
                                mStringFilterList.get(i).getDepartment(),
                                mStringFilterList.get(i).getDoctorId(),
                                mStringFilterList.get(i).getTitle(),
                                mStringFilterList.get(i).getDepartmentName(),
                                mStringFilterList.get(i).getAcademicCertifications(),
                                mStringFilterList.get(i).getClinicalInformation(),
                                mStringFilterList.get(i).getIsFavourite(),
                                mStringFilterList.get(i).getFavouriteID(),
                                mStringFilterList.get(i).getAcceptWalkIn(),
                                mStringFilterList.get(i).getStartTimeWalkIn(),
                                mStringFilterList.get(i).getEndTimeWalkIn(),
                                mStringFilterList.get(i).getDBID(),
                                mStringFilterList.get(i).getDesignation()
                                );
                        filterList.add(doctor);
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
            // Only the displayed reference is swapped and the full list is left untouched.
            // notifyDataSetChanged then redraws every row from the new list.
            ArrayList = (java.util.ArrayList<Doctor>) results.values;
            notifyDataSetChanged();
        }

    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Click listeners below capture this position value at bind time, not a position looked up
        // when the click happens.
        pos = position;
        // Loads the doctor image into the row's photo view through Glide.
        Glide.with(mContext)
                .load(ArrayList.get(position).getImage())
                .into(holder.iv_dr_item);

        // Title and name are concatenated with no separator, so any spacing must already be inside
        // the title string.
        holder.tv_name.setText(ArrayList.get(position).getTitle() + ArrayList.get(position).getName());

        holder.tv_category_name.setText(ArrayList.get(position).getCategoryName());

        holder.tv_department_name.setText(ArrayList.get(position).getDepartmentName());

        Log.d("InnerFavDoctorsListAdapters_AcceptWalkIn",String.valueOf(ArrayList.get(position).getAcceptWalkIn()));

        // The walk-in marker is shown only when getAcceptWalkIn is true and is removed from layout
        // (GONE) otherwise.
        if (ArrayList.get(position).getAcceptWalkIn())
            holder.btn_walk_in.setVisibility(View.VISIBLE);
        else
            holder.btn_walk_in.setVisibility(View.GONE);

        // A favourite doctor gets ic_unlike and a non-favourite gets ic_like, so the icon shows
        // the action a tap will perform.
        if (ArrayList.get(position).getIsFavourite())
            Glide.with(mContext).load(R.drawable.ic_unlike).into(holder.btn_like);
        else
            Glide.with(mContext).load(R.drawable.ic_like).into(holder.btn_like);

        // A tap sends the add or remove request for this row. The icon only changes once the
        // server reports success.
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callAddToFavourite(holder, position);
            }
        });

        holder.iv_dr_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle Parameters = new Bundle();
                // The doctor id is held as a string and parsed to int for the "doctor_id" argument
                // of the favourite-to-details navigation action.
                Parameters.putInt("doctor_id", Integer.parseInt(ArrayList.get(position).getDoctorId()));
                Navigation.findNavController(view).navigate(R.id.action_favInner_to_doctorDetails, Parameters);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the size of the displayed (possibly filtered) list, not the full list.
        return ArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID, so rows carry no stable ids.
        return super.getItemId(position);
    }

    /**
     * Looks up the six row views once per inflated item so binding does not search the layout
     * again. It also registers itself as the click listener for the whole row view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv_dr_item;
        TextView tv_name;
        ImageView btn_like;
        ImageView btn_walk_in;
        TextView tv_category_name;
        TextView tv_department_name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_dr_item = (ImageView) itemView.findViewById(R.id.iv_dr_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            btn_like = (ImageView) itemView.findViewById(R.id.btn_like);
            btn_walk_in = (ImageView) itemView.findViewById(R.id.btn_walk_in);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            tv_department_name = (TextView) itemView.findViewById(R.id.tv_department_name);

            // add the onClickListener to itemView
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Callback shape for reporting a row click with its position and view.
     */
    public interface ListItemClickListener {
        void onListItemClick(int position, View view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands a recycled holder back
        // to the same position.
        return position;
    }

    /**
     * Chooses the endpoint from the row's current favourite flag. Both endpoints receive
     * patient_ID from shared preferences (default 0), doctor_ID and language_ID.
     */
    private void callAddToFavourite(ItemViewHolder holder, int posstion) {

        String url = "";

        JSONObject jo = new JSONObject();

        // The flag is read once here and captured by the response listener. The icon swap on
        // success therefore flips from the state at tap time, not from anything the server
        // returns.
        boolean isFav = ArrayList.get(posstion).getIsFavourite();

        int dr_id = Integer.parseInt(ArrayList.get(posstion).getDoctorId());

        if (isFav) {
            url = UrlClass.RemoveFromFavourite;
            try {
                // In the remove branch, the body fields are only added when the row has a
                // favourite id.
                if(ArrayList.get(posstion).getFavouriteID() != null) {
                    float fav_id = Float.parseFloat(ArrayList.get(posstion).getFavouriteID().toString());
                    jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                    jo.put("doctor_ID", dr_id);
                    jo.put("language_ID", AppConstants.LangId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            url = UrlClass.AddToFavourite;
            try {

                jo.put("patient_ID",
                        SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", dr_id);
                jo.put("language_ID", AppConstants.LangId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final String finalUrl = url;
        // Shows the blocking spinner before queueing. Every success, error and exception path
        // below stops it again.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                finalUrl,
                jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_AddToFavourite", response.toString());

                            Log.d("AddToFavourite", finalUrl);
                            Log.d("AddToFavourite", jo.toString());

                            if (response != null) {

                                // Only Status_Code 1 counts as success. Any other code leaves the
                                // icon and list as they were and only stops the spinner.
                                if (response.getInt("Status_Code") == 1) {

                                    // Flips the icon: a doctor that was a favourite now shows
                                    // ic_like, and one that was not now shows ic_unlike.
                                    if (isFav)
                                        Glide.with(Objects.requireNonNull(MyApplication.getAppContext())).load(R.drawable.ic_like).into(holder.btn_like);
                                    else
                                        Glide.with(Objects.requireNonNull(MyApplication.getAppContext())).load(R.drawable.ic_unlike).into(holder.btn_like);

                                    // Success triggers the doctor lookup, whose own success
                                    // removes this row from the list.
                                    callGetDoctorByDoctorID(posstion, dr_id);
                                }

                            }else {
                                AppConstants.stopSpinWheel();
                            }

                        } catch (Exception ex) {
                            String exception = String.valueOf(ex.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        AppConstants.stopSpinWheel();
                        // networkResponse is null for failures with no HTTP reply, such as
                        // timeouts. The body is only logged when the server sent one.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Allows two retries with a backoff multiplier of 2, so with a timeout T the attempts wait
        // T, then 3T, then 9T, for up to three sends in total.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0f));
        requestQueue.add(objectRequest);

    }

    /**
     * Posts patient_ID, language_ID and the doctor id as "iD", then parses the reply into
     * DoctorDetailsModel with Gson.
     */
    private void callGetDoctorByDoctorID(int postion, int doctorID) {

        final String URL = UrlClass.GetDoctorByDoctorID;

        Log.d("GetDoctorByDoctorID", URL);

        JSONObject jo = new JSONObject();
        try {
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(),
                    "PatientID", 0));
            jo.put("language_ID", AppConstants.LangId);
            jo.put("iD", doctorID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                URL,
                jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetDoctorByDoctorID", response.toString());


                            if (response != null) {
                                DoctorDetailsModel doctorDetailsModel = new Gson().
                                        fromJson(String.valueOf(response), DoctorDetailsModel.class);

                                // On status 1, the row at the position captured at bind time is
                                // removed from the displayed list.
                                if (doctorDetailsModel.getStatusCode() == 1) {

                                    Doctor removed = ArrayList.remove(postion);
                                    // When both references are the same object, the removal above
                                    // has already shrunk the full list. Otherwise the full list is
                                    // searched for the first doctor with the same doctor id, and
                                    // only that one entry is removed.
                                    if (ArrayList != mStringFilterList) {
                                        for (int i = 0; i < mStringFilterList.size(); i++) {
                                            if (Objects.equals(mStringFilterList.get(i).getDoctorId(), removed.getDoctorId())) {
                                                mStringFilterList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    // Redraws the whole list so positions after the removed row
                                    // shift down by one.
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception ex) {
                            String exception = String.valueOf(ex.getLocalizedMessage());
                            Log.e("Exception", exception);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        AppConstants.stopSpinWheel();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0f));
        requestQueue.add(objectRequest);

    }

}
