/*
 * Shows a driver's ambulance requests in a RecyclerView, one row per request with patient name,
 * address, phone, a split date and time, and a status button whose label and look come from the
 * numeric status. Two lists are kept: mStringFilterList holds the list given to the constructor,
 * while ArrayList is what rows are bound from and what getItemCount counts. ValueFilter searches
 * the full list, and publishResults swaps ArrayList for the matches and then redraws. Tapping the
 * button for a status other than 6 or 7 opens DriverTraking with the request's status, id and
 * coordinates.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Driver.DriverTraking;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.AmbulanceRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriverOrderListAdapters extends RecyclerView.Adapter<DriverOrderListAdapters.ItemViewHolder> implements Filterable {
    /**
     * Created lazily by getFilter and reused afterwards, so every filter call goes through one
     * instance.
     */
    ValueFilter valueFilter;
    /**
     * Rows currently displayed; starts as the constructor's list and is replaced by each filter
     * result.
     */
    private List<AmbulanceRequest> ArrayList;
    private Context mContext;
    /**
     * Unfiltered source that every search runs over; an empty query hands this list back as the
     * displayed one.
     */
    List<AmbulanceRequest> mStringFilterList;
    private int pos ;

    public DriverOrderListAdapters(Context mContext, List<AmbulanceRequest> dataList) {
        this.mContext = mContext;
        this.ArrayList = dataList;
        this.mStringFilterList = dataList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_order, parent, false);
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
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
pos = position;
        // The status drives both the button label below and whether a tap opens tracking; it is
        // boxed once here and unboxed by the switch and the click check.
        final Integer statuts = Integer.valueOf(ArrayList.get(position).getStatus());
        holder.tv_dr_name_paymnet.setText(ArrayList.get(position).getName());
        // Address is Street, BuildingHouse and Area joined by bare commas, for example
        // "Main,12,North".
        String loc = ArrayList.get(position).getStreet()+","+ArrayList.get(position).getBuildingHouse()+","+   ArrayList.get(position).getArea()  ;
        holder.tv_location.setText(loc);
        holder.tv_phone_number.setText(ArrayList.get(position).getMobileNumber());
        String dateTime = ArrayList.get(position).getDesiredDateTime();
        // The input must look like "yyyy-MM-ddTHH:mm:ss", e.g. time "14:30:00" shows as "2:30 PM".
        // If parsing fails, the date and time views are cleared.
        try {
            // Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device
            // language is; all three formatters use the default time zone, so the clock time is
            // shown as received.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat outputFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormatTime = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            Date dateday = inputFormat.parse(dateTime);
            Date timeday = inputFormat.parse(dateTime);
            String stringDate = outputFormatDate.format(dateday);
            String stringTime = outputFormatTime.format(timeday);
            holder.tv_date_paymnet.setText(stringDate);
            holder.tv_time_paymnet.setText(stringTime);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_date_paymnet.setText("");
            holder.tv_time_paymnet.setText("");
        }
        // Holders are recycled, so full opacity and the tint captured at creation are restored
        // before the switch; otherwise a row that once showed status 6 or 7 would keep the dimmed
        // grey look.
        holder.btn_start.setAlpha(1f);
        holder.btn_start.setBackgroundTintList(holder.defaultTint);
        // Statuses 1 to 5 only change the label; 6 (canceled), 7 (delivered) and any other value,
        // including 0, also get a dimmed grey button.
        switch (statuts) {
            case 1:
                holder.btn_start.setText(R.string.approve);
                break;
            case 2:
                holder.btn_start.setText(R.string.approved);
                break;
            case 3:
                holder.btn_start.setText(R.string.start);
                break;
            case 4:
                holder.btn_start.setText(R.string.started);
                break;
            case 5:
                holder.btn_start.setText(R.string.pickUp);
                break;
            case 6:
                holder.btn_start.setText(R.string.canceled);
                holder.btn_start.setClickable(false);
                holder.btn_start.setAlpha((float) 0.45);
                holder.btn_start.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                break;
            case 7:
                holder.btn_start.setText(R.string.delivered);
                holder.btn_start.setClickable(false);
                holder.btn_start.setAlpha((float) 0.45);
                holder.btn_start.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                break;
            default:
                holder.btn_start.setText(R.string.pending);
                holder.btn_start.setClickable(false);
                holder.btn_start.setAlpha((float) 0.45);
                holder.btn_start.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                break;
        }
        holder.btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 6 and 7 are blocked here; every other value, including ones
                // labelled pending, starts DriverTraking.
                if (statuts != 6 && statuts != 7) {

                    Intent intent = new Intent(mContext, DriverTraking.class);
                    intent.putExtra("statuts", statuts);

                    intent.putExtra("OrderNumber", ArrayList.get(position).getRequestID());
                    intent.putExtra("Long", ArrayList.get(position).getLongitude());
                    intent.putExtra("Lat", ArrayList.get(position).getLatitude());

                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering the RecyclerView shows only the matches.
        return ArrayList.size();
    }

    /**
     * Looks up the row's views once and records the button's starting tint in defaultTint so
     * onBindViewHolder can restore it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView tv_dr_name_paymnet;
        TextView tv_date_paymnet;
        TextView tv_time_paymnet;
        TextView tv_location;
        TextView tv_phone_number;
        Button btn_start;
        ColorStateList defaultTint;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_dr_name_paymnet = (TextView) itemView.findViewById(R.id.tv_dr_name_paymnet);
            tv_date_paymnet = itemView.findViewById(R.id.tv_date_paymnet);
            tv_time_paymnet = itemView.findViewById(R.id.tv_time_paymnet);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
            btn_start = itemView.findViewById(R.id.btn_start);
            defaultTint = btn_start.getBackgroundTintList();
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {

        }
    }
    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * the displayed list is only swapped on the main thread.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String searchText = constraint == null ? "" : constraint.toString();
            if (searchText.equalsIgnoreCase("$")) {
                Log.e("DonEmam", constraint.toString());
            }
            // A null or empty query returns the full source list object itself, not a copy.
            if (constraint != null && constraint.length() > 0) {
                List<AmbulanceRequest> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {

                    // Case-insensitive substring match on name or mobile number: query "sal"
                    // becomes "SAL" and matches a name "Salem" because "SALEM" contains it.
                    if ((mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())
                            || (mStringFilterList.get(i).getMobileNumber().toUpperCase()).contains(constraint.toString().toUpperCase())
                    ) {
                        // Each match is added as a new AmbulanceRequest built from all of the
                        // source item's getters, so filtered rows are separate objects from the
                        // source entries.
                        AmbulanceRequest request = new AmbulanceRequest(mStringFilterList.get(i).getID(), mStringFilterList.get(i).getRequestID(),
                                mStringFilterList.get(i).getPatientNo(), mStringFilterList.get(i).getName(),
                                mStringFilterList.get(i).getDesiredDateTime(), mStringFilterList.get(i).getGender(),
                                mStringFilterList.get(i).getAge(), mStringFilterList.get(i).getArea(),
                                mStringFilterList.get(i).getBlock(), mStringFilterList.get(i).getStreet(),
                                mStringFilterList.get(i).getAvenue(), mStringFilterList.get(i).getBuildingHouse(),
                                mStringFilterList.get(i).getAdditionalDirections(), mStringFilterList.get(i).getSpecialConsiderations(),
                                mStringFilterList.get(i).getMobileNumber(), mStringFilterList.get(i).getEmail(),
                                mStringFilterList.get(i).getLatitude(), mStringFilterList.get(i).getLongitude(),
                                mStringFilterList.get(i).getStatus(), mStringFilterList.get(i).getDeviceID(), mStringFilterList.get(i).getCreatedOn());
                        filterList.add(request);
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
            // Replaces the displayed list with the filter result and redraws every row.
            ArrayList = (ArrayList<AmbulanceRequest>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Callback contract for reporting a tapped row's index and view.
     */
    public interface ListItemClickListener {

        void onListItemClick(int clickedItemIndex, View view);
    }

}
