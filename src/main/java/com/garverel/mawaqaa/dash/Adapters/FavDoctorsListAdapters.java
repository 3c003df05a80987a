/*
 * Shows a patient's favourite doctors in a RecyclerView, with a name search and a like button on
 * each row. Each row binds a Doctor from the displayed list. Tapping the photo opens the doctor
 * details screen. Tapping the like button posts an add or remove favourite call, then fetches that
 * doctor again and, on success, drops the row. The displayed list and the master list start as the
 * same object: the filter swaps the displayed list, and removals keep both in step. Network calls
 * go through the app-wide Volley queue with a bearer token, and a spinner shows while each call is
 * in flight.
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FavDoctorsListAdapters extends RecyclerView.Adapter<FavDoctorsListAdapters.ItemViewHolder> implements Filterable {

    private static final String TAG = "FavDoctorsListAdapters";
    /**
     * Displayed list. It is the same object as mStringFilterList until a non-empty search replaces
     * it with a filtered copy, and an empty search sets it back to that same object.
     */
    private List<Doctor> ArrayList;
    private Context mContext;
    private int pos;
    /**
     * Created lazily by getFilter and then reused, so repeated searches share one Filter instance.
     */
    ValueFilter valueFilter;
    /**
     * Master list that the filter searches. It is assigned only in the constructor and is later
     * only shrunk, by removeDoctorById, when the displayed list is a separate filtered copy.
     */
    List<Doctor> mStringFilterList;

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View v);
    }

    /**
     * The passed list is kept by reference in both fields, so rows removed here also leave the
     * caller's list.
     */
    public FavDoctorsListAdapters(Context mContext, List<Doctor> ArrayList) {
        this.mContext = mContext;
        this.ArrayList = ArrayList;
        this.mStringFilterList = ArrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doctor, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        pos = position;
        Glide.with(mContext).load(ArrayList.get(position).getImage().trim()).into(holder.iv_dr_item);
        // Title and name are joined with no separator, so any space between them must already be
        // in the data.
        holder.tv_name.setText(ArrayList.get(position).getTitle() + ArrayList.get(position).getName());

        holder.tv_category_name.setText(ArrayList.get(position).getCategoryName());
        holder.tv_department_name.setText(ArrayList.get(position).getDepartmentName());
        Log.d("FavDoctorsListAdapters_AcceptWalkIn",String.valueOf(ArrayList.get(position).getAcceptWalkIn()));
        // Visibility is set in both branches so that a rebind after the data changes never keeps a
        // stale state.
        if (ArrayList.get(position).getAcceptWalkIn()) {
            holder.btn_walk_in.setVisibility(View.VISIBLE);}
        else
        {
            holder.btn_walk_in.setVisibility(View.GONE);

        }
        // A doctor already marked as favourite shows ic_unlike, the icon for removing it.
        // callAddToFavourite swaps this icon after a successful call.
        if (ArrayList.get(position).getIsFavourite()) {
            Glide.with(mContext).load(R.drawable.ic_unlike).into(holder.btn_like);
        } else {

            Glide.with(mContext).load(R.drawable.ic_like).into(holder.btn_like);
        }


        // The click passes the position from bind time. notifyDataSetChanged after each removal
        // rebinds every row, so the listeners get fresh positions.
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddToFavourite(holder, position, v);

            }
        });

        // The doctor id is stored as a string in the model and is parsed to int here before it
        // goes into the bundle.
        holder.iv_dr_item.setOnClickListener(v -> {
            //get clicked doctor id and send to doctor details
            int doctor_id = Integer.parseInt(ArrayList.get(position).getDoctorId());
            Bundle bundle = new Bundle();
            bundle.putInt("doctor_id", doctor_id);
            Navigation.findNavController(v)
                    .navigate(R.id.action_favoritsDoctors_to_doctorDetails, bundle);

        });


    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns the base class default, RecyclerView.NO_ID.
        return super.getItemId(i);
    }

    /**
     * Caches the row's views once per holder. The row's own click handler is empty, so only the
     * photo and the like button react to taps.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_dr_item;
        ImageView btn_like;
        ImageView btn_walk_in;
        TextView tv_name, tv_category_name, tv_department_name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_dr_item = itemView.findViewById(R.id.iv_dr_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_like = itemView.findViewById(R.id.btn_like);
            btn_walk_in = itemView.findViewById(R.id.btn_walk_in);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            tv_department_name = itemView.findViewById(R.id.tv_department_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Picks the endpoint from the doctor's current favourite flag: remove when it is set, add
     * otherwise, both with the same patient, doctor and language fields. The patient id comes from
     * shared preferences and defaults to 0 when absent. On status code 1 it flips the like icon,
     * shows the server message in a snackbar, then calls callGetDoctorByDoctorID to update the
     * list.
     */
    private void callAddToFavourite(ItemViewHolder holder, int posstion, View view) {

        String url;
        JSONObject jo = new JSONObject();
        boolean isFav = ArrayList.get(posstion).getIsFavourite();
        int dr_id = Integer.parseInt(ArrayList.get(posstion).getDoctorId());
        if (isFav) {
            url = UrlClass.RemoveFromFavourite;
            try {
                // For removal, the body fields are added only when a favourite id is present.
                // Otherwise the request is sent with an empty JSON object.
                if (ArrayList.get(posstion).getFavouriteID()!=null){
                float favid=
                        Float.parseFloat(ArrayList.get(posstion).getFavouriteID().toString());

                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", dr_id);
                jo.put("language_ID", AppConstants.LangId);}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            url = UrlClass.AddToFavourite;
            try {

                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", dr_id);
                jo.put("language_ID", AppConstants.LangId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stopped before any parsing, so a missing Status_Code key that throws
                            // into the catch still leaves no spinner. The later stop calls are
                            // repeats.
                            AppConstants.stopSpinWheel();
                            Log.e("resp_AddToFavourite", response.toString());
                            Log.d("AddToFavourite", url);
                            Log.d("AddToFavourite", jo.toString());
                            if (response != null) {
                                // Only status code 1 counts as success. Any other code leaves the
                                // icon and the list as they were and shows no message.
                                if (response.getInt("Status_Code") == 1) {

                                    // isFav is the flag read before the call. So a removal now
                                    // shows ic_like and an addition shows ic_unlike, the reverse
                                    // of what onBindViewHolder showed.
                                    if (isFav) {
                                        Glide.with(MyApplication.getAppContext()).load(R.drawable.ic_like).into(holder.btn_like);
                                    } else {
                                        Glide.with(MyApplication.getAppContext()).load(R.drawable.ic_unlike).into(holder.btn_like);
                                    }

                                    showsnc(response.getString("Status_Message"), view);
                                    // The re-fetch decides whether the row goes: its own status
                                    // code 1 triggers the removal.
                                    callGetDoctorByDoctorID(posstion, dr_id);
                                }
                            }
                            else{
                                AppConstants.stopSpinWheel();
                            }


                        } catch (Exception e) {
                            String exept = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", exept);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only log the server body, if there is one. The icon, the list and the
                // flag stay unchanged, so the user can tap again.
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    String json = new String(response.data);
                    Log.d("jsonError", json);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers sent with every attempt, including retries: a JSON content type, plus
                // the APIToken from shared preferences as a bearer token.
                Map<String, String> params = new HashMap();
                String APIToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // On each retry, DefaultRetryPolicy grows the timeout by itself times the multiplier. With
        // a start of T ms, the two retries wait 3T and then 9T, so there are up to three attempts
        // in all.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the doctor id with the patient and language ids to fetch that doctor's details. Gson
     * parses the reply into DoctorDetailsModel, and only its status code is used. On code 1 the
     * row at postion is removed from the displayed list, and from the master list as well when the
     * two are separate objects.
     */
    private void callGetDoctorByDoctorID(int postion, int doctorId) {
        String url;
        url = UrlClass.GetDoctorByDoctorID;
        Log.d("GetDoctorByDoctorID", url);
        JSONObject jo = new JSONObject();
        try {
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jo.put("language_ID", AppConstants.LangId);
            jo.put("iD", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetDoctorByDoctorID", response.toString());

                            if (response != null) {
                                DoctorDetailsModel mainModelObject =
                                        new Gson().fromJson(String.valueOf(response),
                                                DoctorDetailsModel.class);

                                if (mainModelObject.getStatusCode() == 1) {
                                    //remove from  fav
                                    ArrayList.remove(postion);
                                    // Reference comparison. When both fields hold the same list,
                                    // the removal above already covers the master. During a search
                                    // the filtered copy has different positions, so the master
                                    // needs a removal by id instead of by position.
                                    if (mStringFilterList != ArrayList) {
                                        removeDoctorById(mStringFilterList, doctorId);
                                    }
                                    // Rebinds every row so that each click listener captures its
                                    // new position after the shift.
                                    notifyDataSetChanged();

                                }
                            }


                        } catch (Exception e) {
                            String exept = String.valueOf(e.getLocalizedMessage());

                            Log.e("Exception", exept);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    String json = new String(response.data);
                    Log.d("jsonError", json);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap();
                String APIToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Removes only the first doctor whose parsed id matches, then stops. Ids are stored as
     * strings, so each one is parsed to int for the comparison. An empty list or no match leaves
     * the list unchanged.
     */
    private static void removeDoctorById(List<Doctor> list, int doctorId) {
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getDoctorId()) == doctorId) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Shows msg for a long duration on the blueberry background. The X action has an empty
     * handler, and Snackbar dismisses itself when its action is tapped.
     */
    private void showsnc(String msg, View V) {
        Snackbar snackbar = Snackbar.make(V, msg, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));  // change Snackbar's background color;
        snackbar.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores the type and inflates the same layout each time.
        return position;
    }

    /**
     * performFiltering runs off the main thread and publishResults runs on it, as with any Android
     * Filter.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query restores the master list itself, not a copy, which puts both
            // fields back on one object.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Doctor> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); ++i) {
                    // Case-insensitive substring match on the name only. The query "ab" becomes
                    // "AB" and keeps a name "Xabc", since its upper case "XABC" contains it.
                    // Title, category and department are not searched.
                    if (mStringFilterList.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()))

                        filterList.add(new Doctor(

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
                                mStringFilterList.get(i).getDesignation()

                        ));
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
            // The displayed list is swapped for the result. Removals during a search then go
            // through the by-id path in callGetDoctorByDoctorID.
            ArrayList = (ArrayList<Doctor>) results.values;
            notifyDataSetChanged();
        }
    }
}
