/*
 * Shows doctors as cards in a RecyclerView, with a name filter, a tap on the photo that opens the
 * doctor's details, and a like button that adds or removes a favourite on the server. Two lists
 * are shared state: doctors is what is on screen, and mStringFilterList is the full list the
 * filter searches. The constructor points both at the same list; a non-empty filter swaps doctors
 * for a list of copies. After a favourite change succeeds, the doctor is fetched again and
 * replaced by ID in both lists, so the filtered and full views stay in step.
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsListAdapters extends RecyclerView.Adapter<DoctorsListAdapters.ItemViewHolder> implements Filterable {
    private Context mContext;
    /**
     * The list currently drawn; publishResults replaces it with the filter output, so it may be a
     * list of copies rather than the caller's list.
     */
    private List<Doctor> doctors;
    /**
     * Created lazily by getFilter and then reused, so every filter call goes through one
     * ValueFilter instance.
     */
    ValueFilter valueFilter;

    public interface ListItemClickListener {
        void onListItemClick(int position, View view);
    }

    private static final String TAG = "DoctorsListAdapters";

    /**
     * Both fields start as the same list object, so until a non-empty filter runs, an update
     * through either field changes both.
     */
    public DoctorsListAdapters(Context context, List<Doctor> userList) {
        this.mContext = context;
        this.doctors = userList;
        mStringFilterList = userList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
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
     * The click listeners below capture the position from bind time, while the favourite response
     * checks the holder's current position before touching its icon.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        pos = position;
        // The image URL is trimmed before loading, so surrounding whitespace from the data does
        // not reach Glide.
        Glide.with(mContext).load(doctors.get(position).getImage().trim()).into(holder.iv_dr_item);
        holder.tv_name.setText(doctors.get(position).getTitle() + doctors.get(position).getName());
        holder.tv_name.setText(doctors.get(position).getTitle() + doctors.get(position).getName());
        holder.tv_category_name.setText(doctors.get(position).getCategoryName());
        // Strips every "Department" and "Division" substring, so "Cardiology Department" shows as
        // "Cardiology " with its trailing space kept.
        String Department_Name = doctors.get(position).getDepartmentName().replace("Department", "")
                .replace("Division", "");
        holder.tv_department_name.setText(Department_Name);

        Log.d(TAG + "_AcceptWalkIn", String.valueOf(doctors.get(position).getAcceptWalkIn()));
        // Walk-in rows show the walk-in badge; other rows hide it, so a recycled holder does not
        // keep the previous row's badge.
        if (doctors.get(position).getAcceptWalkIn()) {
            holder.btn_walk_in.setVisibility(View.VISIBLE);
        }
        else if (!doctors.get(position).getAcceptWalkIn()) {
            holder.btn_walk_in.setVisibility(View.GONE);
        }

        // Login state comes from the "IsLoggedIn" preference and defaults to false. Logged-out
        // users get no like button. Logged-in users see ic_unlike when the doctor is already a
        // favourite, and ic_like otherwise.
        if (SharedPrefsUtils.getBooleanPreference(
                MyApplication.getAppContext(), "IsLoggedIn", false)) {
            if (doctors.get(position).getIsFavourite()){
                Glide.with(mContext).load(R.drawable.ic_unlike).into(holder.btn_like);
            } else {
                Glide.with(mContext).load(R.drawable.ic_like).into(holder.btn_like);
            }
        } else {
            holder.btn_like.setVisibility(View.GONE);
        }

        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether this tap adds or removes is decided inside callAddToFavourite from the
                // doctor's current isFavourite flag.
                callAddToFavourite(holder, position, v);
            }
        });

        holder.iv_dr_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The doctor ID is held as a string and must parse as an int here; otherwise
                // parseInt throws NumberFormatException.
                int doctorID = Integer.parseInt(doctors.get(position).getDoctorId());
                bundle.putInt("doctor_id", doctorID);
                // The ID travels to the details screen as the "doctor_id" argument of this
                // navigation action.
                Navigation.findNavController(v).navigate(R.id.action_appointments_to_doctorDetails, bundle);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder in the recycled pool is only reused
        // for a row at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Caches the row's views once per holder so binding does not repeat findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_dr_item, btn_walk_in;
        TextView tv_name;
        ImageView btn_like;
        TextView tv_category_name, tv_department_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_dr_item = itemView.findViewById(R.id.iv_dr_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_like = itemView.findViewById(R.id.btn_like);
            btn_walk_in = itemView.findViewById(R.id.btn_walk_in);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            tv_department_name = itemView.findViewById(R.id.tv_department_name);
            itemView.setOnClickListener(this);
        }

        /**
         * Row taps reach this empty handler, so only the photo and like-button listeners set
         * during binding do anything.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The full, unfiltered list. The filter reads from it, and favourite refreshes write the
     * updated doctor back into it.
     */
    List<Doctor> mStringFilterList;
    private int pos;

    /**
     * Filters by doctor name. performFiltering runs off the UI thread and only reads
     * mStringFilterList; publishResults then swaps the shown list on the UI thread.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint becomes "", so the following check cannot throw.
            String searchName = constraint == null ? "" : constraint.toString();
            // A lone "$" only logs the constraint; it does not change the result.
            if (searchName.equalsIgnoreCase("$")) {
                Log.e("DonEmam", constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Doctor> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    Log.e("Name", mStringFilterList.get(i).getName());

                    // The match is a case-insensitive substring test on the name. For example,
                    // "ah" becomes "AH" and matches "Ahmed", because "AHMED" contains "AH".
                    if ((mStringFilterList.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new Doctor, so a filtered
                        // list holds separate objects from the full list.
                        Doctor doctor = new Doctor(
                                mStringFilterList.get(i).getId(),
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
                                mStringFilterList.get(i).getDesignation());
                        filterList.add(doctor);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null constraint returns the full list object itself, not a copy, so
                // doctors and mStringFilterList become the same list again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list and redraws every row; the cast relies on values being an
            // ArrayList.
            doctors = (ArrayList<Doctor>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Posts to the remove endpoint if the doctor is a favourite, otherwise to the add endpoint. On
     * success it flips the icon, shows the server message and refetches the doctor. The body holds
     * the patient ID (0 if none is stored), the doctor ID and the language ID.
     */
    private void callAddToFavourite(final ItemViewHolder holder, final int position, View view) {
        String url;
        final JSONObject jo = new JSONObject();
        final boolean isFav = doctors.get(position).getIsFavourite();
        final int doctorID = Integer.parseInt(doctors.get(position).getDoctorId());

        if (isFav) {
            url = UrlClass.RemoveFromFavourite;
            try {
                // In the remove branch the body is filled only when a favourite ID exists;
                // otherwise an empty JSON object is posted.
                if (doctors.get(position).getFavouriteID() != null) {
                    Float FavouriteID = Float.parseFloat(doctors.get(position).getFavouriteID().
                            toString());
                    jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(
                            MyApplication.getAppContext(), "PatientID", 0));
                    jo.put("doctor_ID", doctorID);
                    jo.put("language_ID", AppConstants.LangId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            url = UrlClass.AddToFavourite;
            try {
                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(
                        MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", doctorID);
                jo.put("language_ID", AppConstants.LangId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner starts before the request is queued. Every path through both listeners calls
        // stopSpinWheel, including the exception path.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_AddToFavourite", response.toString());
                    Log.d("AddToFavourite", url);
                    Log.d("AddToFavourite", jo.toString());
                    if (response != null) {
                        // A Status_Code of 1 is treated as success; any other code is only logged
                        // and changes nothing on screen.
                        if (response.getInt("Status_Code") == 1) {
                            // The holder may have been recycled for another doctor while the
                            // request was pending. The icon is changed only if its current
                            // position still holds this doctor ID.
                            int current = holder.getAdapterPosition();
                            boolean sameRow = current != RecyclerView.NO_POSITION && current < doctors.size()
                                    && String.valueOf(doctorID).equals(doctors.get(current).getDoctorId());
                            // The icon flips to the opposite state: a removed favourite shows
                            // ic_like, and an added one shows ic_unlike.
                            if (sameRow && isFav) {
                                Glide.with(MyApplication.getAppContext()).load(R.drawable.ic_like).into(
                                        holder.btn_like);
                            } else if (sameRow) {
                                Glide.with(MyApplication.getAppContext()).load(R.drawable.ic_unlike).into(
                                        holder.btn_like);
                            }
                            showsnc(response.getString("Status_Message"), view);
                            // The refetch looks the doctor up by ID, so the list can change
                            // meanwhile without the wrong row being overwritten.
                            callGetDoctorByDoctorID(position, doctorID);
                        } else {
                            Log.d(TAG, "No Response!");
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.data != null) {
                        String jsonError = new String(response.data);
                        Log.d("jsonError", jsonError);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(
                        MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue rQueue = MyApplication.getRequestQueue();
        // Allows two retries with backoff 2.0; Volley grows each timeout by twice itself. For
        // example, a 10000 ms timeout becomes 30000 ms and then 90000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0F));
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches one doctor by ID for the current patient and language, then writes the result into
     * both lists so the favourite flag and favourite ID match the server.
     */
    private void callGetDoctorByDoctorID(int position, int doctorID) {
        String url = UrlClass.GetDoctorByDoctorID;
        Log.d("GetDoctorByDoctorID", url);
        JSONObject jo = new JSONObject();
        try {
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(
                    MyApplication.getAppContext(), "PatientID", 0));
            jo.put("language_ID", AppConstants.LangId);
            jo.put("iD", doctorID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetDoctorByDoctorID", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        // The whole response is parsed with Gson into DoctorDetailsModel, which
                        // holds the status code and the doctor.
                        DoctorDetailsModel doctorDetailsModel =
                                gson.fromJson(String.valueOf(response), DoctorDetailsModel.class);

                        if (doctorDetailsModel.getStatusCode() == 1) {
                            // Both the list on screen and the full list get the updated doctor,
                            // since a filtered list holds copies.
                            Doctor updated = doctorDetailsModel.getDoctor();
                            int current = indexOfDoctor(doctors, doctorID);
                            // A doctor that is not in a list, for example one filtered out
                            // meanwhile, is skipped in that list rather than inserted.
                            if (current != -1) {
                                doctors.set(current, updated);
                            }
                            int full = indexOfDoctor(mStringFilterList, doctorID);
                            if (full != -1) {
                                mStringFilterList.set(full, updated);
                            }
                            // A full redraw rebinds every row, so the like icon is set again from
                            // the refreshed isFavourite value.
                            notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.data != null) {
                        String jsonError = new String(response.data);
                        Log.d("jsonError", jsonError);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(
                        MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };
        RequestQueue rQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2.0F));
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Linear search comparing the int ID in string form with each doctor's string ID. For example,
     * 42 becomes "42", which matches "42" but not "042". Returns the first match, or -1 for no
     * match or an empty list.
     */
    private int indexOfDoctor(List<Doctor> list, int doctorID) {
        String key = String.valueOf(doctorID);
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).getDoctorId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the message for the long duration, on a blueberry background, anchored to the tapped
     * view.
     */
    private void showsnc(String msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("X", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.getView().setBackgroundColor(
                MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
        snackbar.show();
    }
}
