/*
 * Shows doctors in a RecyclerView. Each row has a photo, title and name, category, department, a
 * walk-in badge and, for logged-in users, a favourite toggle. Rows bind from the list currently
 * shown, which starts as the same list kept for filtering. The filter replaces the shown list with
 * doctors matching by name or department. Tapping the heart posts an add or remove request; on
 * success the doctor is fetched again and written into the shown list, and into the full list when
 * they differ, before redrawing.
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

public class DoctorsListDepartmentAdapters extends RecyclerView.Adapter<DoctorsListDepartmentAdapters.ItemViewHolder> implements Filterable {

    private static final String TAG = "DoctorsListDepartmentAdapters";
    /**
     * Created lazily by getFilter and reused for every later call, so one filter instance serves
     * this adapter.
     */
    ValueFilter valueFilter;
    /**
     * Full list that every search runs against; filtering never alters it, and only the refresh
     * after a favourite change writes into it.
     */
    List<Doctor> mStringFilterList;
    private Context mContext;

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View v);
    }

    /**
     * List currently displayed; binding, item count and click handlers all read from it, and
     * publishResults swaps it for the filter output.
     */
    private List<Doctor> ArrayList;
    private int pos;

    /**
     * Both lists start as the same reference, so until a non-empty search is published the shown
     * and full lists are one object.
     */
    public DoctorsListDepartmentAdapters(Context mContext, List<Doctor> arrayList) {
        this.mContext = mContext;
        this.ArrayList = arrayList;
        this.mStringFilterList = arrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = layoutInflater.inflate(R.layout.item_doctor, parent, false);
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
        // The image URL is trimmed before loading, so surrounding whitespace in the stored value
        // does not break the Glide request.
        Glide.with(mContext).load(ArrayList.get(position).getImage().trim()).into(holder.iv_dr_item);
        // Title and name are joined with no separator, so any space between them must already be
        // part of the title.
        holder.tv_name.setText(ArrayList.get(position).getTitle() + ArrayList.get(position).getName());
        holder.tv_category_name.setText(ArrayList.get(position).getCategoryName());
        // Only the word is removed, so "Cardiology Department" shows as "Cardiology " with its
        // trailing space kept.
        String depatmentName = ArrayList.get(position).getDepartmentName().replace("Department","");
        holder.tv_department_name.setText(depatmentName);
        Log.d(TAG +"_AcceptWalkIn", String.valueOf(ArrayList.get(position).getAcceptWalkIn()));
        // Rows are recycled, so the badge is set explicitly in both branches rather than only
        // shown when walk-ins are accepted.
        if(ArrayList.get(position).getAcceptWalkIn())
            holder.btn_walk_in.setVisibility(View.VISIBLE);
        else
            holder.btn_walk_in.setVisibility(View.GONE);

        // Login state is read from shared preferences on every bind; a missing key counts as
        // logged out.
        boolean isloggedIn = SharedPrefsUtils.getBooleanPreference(MyApplication.getAppContext(), "IsLoggedIn", false);
        if (isloggedIn) {
            // A favourite doctor gets ic_unlike and a non-favourite gets ic_like; the success
            // handler in callAddToFavourite flips between the same two drawables.
            if (ArrayList.get(position).getIsFavourite())
                Glide.with(mContext).load(R.drawable.ic_unlike).into(holder.btn_like);
            else
                Glide.with(mContext).load(R.drawable.ic_like).into(holder.btn_like);
        } else
            holder.btn_like.setVisibility(View.GONE);

        // The listener captures the position passed to this bind, so the click acts on whatever
        // doctor was at that index when the row was bound.
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddToFavourite(holder, position, v);
            }
        });

        holder.iv_dr_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The doctor ID is stored as a string and parsed here; a non-numeric value throws
                // NumberFormatException before navigation.
                bundle.putInt("doctor_id", Integer.parseInt(ArrayList.get(position).getDoctorId()));
                Navigation.findNavController(v).navigate(R.id.action_doctorsFromDepartment_to_doctorDetails, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    /**
     * Each position reports its own view type, so the recycler pool only hands a holder back to
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Stable IDs are not used; the base implementation returns RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Caches the row's views once per inflate so binding does not repeat findViewById lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_dr_item, btn_like, btn_walk_in;
        TextView tv_name, tv_category_name,tv_department_name;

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

        /**
         * Whole-row taps end here and do nothing; only the photo and the heart button have working
         * actions.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Chooses the remove or add endpoint from the doctor's current favourite flag and posts
     * patient, doctor and language IDs with a bearer token. On status 1 it swaps the heart icon,
     * shows the server message and calls callGetDoctorByDoctorID to reload that doctor.
     */
    private void callAddToFavourite(ItemViewHolder itemViewHolder, int pos, View v) {
        String url;
        JSONObject jo = new JSONObject();
        // Captured before the request, so the response handler flips the icon from the state at
        // tap time, not from a list that may have been refreshed since.
        boolean isFav = ArrayList.get(pos).getIsFavourite();
        int dr_id = Integer.parseInt(ArrayList.get(pos).getDoctorId());

        // The removal body is only filled when the doctor has a favourite ID; the parsed float
        // itself is not kept.
        if (isFav) {
            url = UrlClass.RemoveFromFavourite;
            try {
                if (ArrayList.get(pos).getFavouriteID() != null) {
                    Float.parseFloat(ArrayList.get(pos).getFavouriteID().toString());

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
                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", dr_id);
                jo.put("language_ID", AppConstants.LangId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner started here is stopped at the start of the success handler, in its
        // exception path and in the error listener.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_AddToFavourite", response.toString());
                            Log.d("AddToFavourite", url);
                            Log.d("AddToFavourite", jo.toString());
                            if (response != null) {
                                // Status_Code 1 is the only case acted on; any other code just
                                // ends with the spinner already stopped.
                                if (response.getInt("Status_Code") == 1) {
                                    // The icon is set to the opposite of isFav: removing a
                                    // favourite shows ic_like, adding one shows ic_unlike.
                                    if (isFav)
                                        Glide.with(Objects.requireNonNull(MyApplication.getAppContext())).load(R.drawable.ic_like).into(itemViewHolder.btn_like);
                                    else
                                        Glide.with(Objects.requireNonNull(MyApplication.getAppContext())).load(R.drawable.ic_unlike).into(itemViewHolder.btn_like);
                                    showsnc(response.getString("Status_Message"), v);
                                    // Reloads the doctor so isFavourite and the favourite ID in
                                    // the list match the server before the next tap.
                                    callGetDoctorByDoctorID(pos, dr_id);

                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }

                        } catch (Exception e) {
                            String s = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", s);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Only the raw response body is logged; the user gets no message on a network or
                // HTTP error.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // The body bytes are decoded with the platform default charset.
                    String jsonError = new String(response.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            // Sent with every attempt, including retries; the token is read from preferences each
            // time headers are built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Two retries with backoff 2.0 allow up to three attempts, each timeout growing by twice
        // itself: a 10-second base would give 10, 30 and 90 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        queue.add(jsonObjReq);

    }

    /**
     * Posts the patient ID, language ID and doctor ID under the key "iD", and on status 1 replaces
     * the doctor at the given position with the returned record, then redraws the whole list.
     */
    private void callGetDoctorByDoctorID(int _pos, int dr_id) {
        String url = UrlClass.GetDoctorByDoctorID;
        Log.d("GetDoctorByDoctorID", url);
        JSONObject jo = new JSONObject();
        try {
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jo.put("language_ID", AppConstants.LangId);
            jo.put("iD", dr_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetDoctorByDoctorID", response.toString());
                            if (response != null) {
                                // Gson maps the whole JSON response onto DoctorDetailsModel,
                                // including the status code and the nested doctor object.
                                DoctorDetailsModel doc_model = (new Gson()).fromJson(String.valueOf(response), DoctorDetailsModel.class);
                                if (doc_model.getStatusCode() == 1) {

                                    Doctor updatedDoctorModel = doc_model.getDoctor();
                                    // Writes into whichever list is currently shown, and into the
                                    // matching doctor in mStringFilterList when they differ.
                                    ArrayList.set(_pos, updatedDoctorModel);
                                    // This is a reference comparison. Filtered rows are new Doctor
                                    // copies, so the full list is matched by doctor ID rather than
                                    // by position, and every entry with that ID is replaced.
                                    if (ArrayList != mStringFilterList) {
                                        for (int i = 0; i < mStringFilterList.size(); i++) {
                                            if (Objects.equals(mStringFilterList.get(i).getDoctorId(), updatedDoctorModel.getDoctorId())) {
                                                mStringFilterList.set(i, updatedDoctorModel);
                                            }
                                        }
                                    }
                                    // A full refresh rebinds every row, so the heart icon is
                                    // redrawn from the updated isFavourite flag.
                                    notifyDataSetChanged();
                                }

                            }
                        } catch (Exception e) {
                            String s = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", s);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        queue.add(jsonObjReq);
    }

    /**
     * Shows a long Snackbar with a blueberry background; the empty "X" action still dismisses it,
     * since Snackbar closes when its action is tapped.
     */
    private void showsnc(String s, View v) {
        Snackbar snackbar = Snackbar.make(v, s, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor((R.color.blueberry)));
        snackbar.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        snackbar.show();
    }


    /**
     * Searches run against mStringFilterList and never touch it; only publishResults changes what
     * the adapter displays.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A "$" query is only logged and then filtered like any other text.
            if (constraint != null && constraint.toString().equalsIgnoreCase("$")) {
                Log.e("DonEmam", constraint.toString());
            }
            // Matching is case-insensitive substring on name or department name: "card" matches
            // "Cardiology Department" because both sides are upper-cased before contains.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Doctor> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())
                            || (mStringFilterList.get(i).getDepartmentName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())
                    ) {

                        // Each match is rebuilt as a new Doctor from every getter, so the shown
                        // list holds copies rather than the objects in the full list.
                        filterList.add(new Doctor(mStringFilterList.get(i).getId(),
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
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null query returns the full list itself, so after publishing, the
                // shown and full lists are the same reference again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Whichever list performFiltering produced becomes the shown list; the unchecked cast
            // holds because results.values is always set from a List of Doctor.
            ArrayList = (ArrayList<Doctor>) results.values;
            notifyDataSetChanged();
        }
    }
}
