/*
 * Lists pharmacy requests in a RecyclerView. Each row shows the order number, the patient, the
 * status, the order type, a space-joined delivery address and a formatted creation date, and
 * tapping a row opens that order's details screen. Searching goes through ValueFilter, which
 * matches the query against the patient ID in the unfiltered mStringFilterList. publishResults
 * then replaces the displayed ArrayList with the matches. ItemViewHolder is an inner class, so its
 * click handler reads that same displayed list, and a tap on a filtered row sends the ID of the
 * order shown there. How the date is written depends on AppConstants.LangId at bind time.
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
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.PharmacyOrderDetailsInnerModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PharmacyRequestsListAdapter extends RecyclerView.Adapter<PharmacyRequestsListAdapter.ItemViewHolder> implements Filterable {

    public static final String TAG = "PharmacyRequestsListAdapter";

    private final Context mContext;
    /**
     * The rows currently shown. After a search it refers to the filtered list, while
     * mStringFilterList keeps the original.
     */
    private List<PharmacyOrderDetailsInnerModel> ArrayList;
    ValueFilter valueFilter;
    List<PharmacyOrderDetailsInnerModel> mStringFilterList;

    public PharmacyRequestsListAdapter(Context context, List<PharmacyOrderDetailsInnerModel> ArrayList) {
        this.mContext = context;
        this.ArrayList = ArrayList;
        mStringFilterList = ArrayList;
    }
    @Override
    public PharmacyRequestsListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pharmacy_request, parent, false);

        PharmacyRequestsListAdapter.ItemViewHolder mh = new PharmacyRequestsListAdapter.ItemViewHolder(view);
        return mh;
    }

    //    Filter
    @Override
    public Filter getFilter() {
        // Built on the first request and reused for every later search.
        if (valueFilter == null) {
            valueFilter=new PharmacyRequestsListAdapter.ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.realOrderNb.setText(ArrayList.get(position).getId().toString());
        holder.realPatientName.setText(ArrayList.get(position).getPatientName());
        holder.realOrderStatus.setText(ArrayList.get(position).getOrderStatusName());

        // Order type 1 shows the chronical label. Every other value, 0 included, falls back to the
        // prescription label.
        if(ArrayList.get(position).getOrderType()==1){
            holder.realOrderType.setText(mContext.getString(R.string.chronical));
        }else{
            holder.realOrderType.setText(mContext.getString(R.string.prescription));
        }

        String orderAddress;
        // Both address forms join governorate, area, block, avenue and street with single spaces.
        // A house adds the house number at the end; otherwise the floor number is added instead.
        if(ArrayList.get(position).getHouse()){
            orderAddress = ArrayList.get(position).getGovernorate()+" " +
                    ArrayList.get(position).getArea()+" " +
                    ArrayList.get(position).getBlock()+" " +
                    ArrayList.get(position).getAvenue()+" " +
                    ArrayList.get(position).getStreet()+" " +
                    ArrayList.get(position).getHouseNumber();
        }else{
            orderAddress = ArrayList.get(position).getGovernorate()+" " +
                    ArrayList.get(position).getArea()+" " +
                    ArrayList.get(position).getBlock()+" " +
                    ArrayList.get(position).getAvenue()+" " +
                    ArrayList.get(position).getStreet()+" " +
                    ArrayList.get(position).getFloorNumber();
        }
        holder.realAddress.setText(orderAddress);

        // ##### Date #######################################
        String date = ArrayList.get(position).getCreationDate();
        try {
            // The input must start with year, month and day, a literal T, and a 24-hour time to
            // the second. The parser does not read anything after the seconds, so a fractional
            // part does not change the result.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
            // Month names are always English. hh is the 12-hour clock and "a" adds the marker,
            // so 14:30 shows as "02:30 PM".
            SimpleDateFormat simpleDateOutputFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a",Locale.ENGLISH);
            // A string that does not fit this pattern throws ParseException. It is caught below,
            // and realOrderDate is not set for this bind.
            java.util.Date newDate = simpleDateFormat.parse(date);

            // Only LangId "1" and "2" write the date, and the comparison ignores case. The text is
            // the weekday name, two spaces, then the "dd MMM yyyy, hh:mm a" form.
            if(AppConstants.LangId.equalsIgnoreCase("1")){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                SimpleDateFormat simpleDayOfWeekOutputFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);
                String dayOfTheWeek = simpleDayOfWeekOutputFormat.format(newDate);
                holder.realOrderDate.setText(dayOfTheWeek + "  " + simpleDateOutputFormat.format(newDate));
            }else if(AppConstants.LangId.equalsIgnoreCase("2")){
                // In this branch the weekday name comes out in Arabic through myLocale.
                // simpleDateOutputFormat was built with Locale.ENGLISH, so the month name and the
                // AM/PM marker stay English.
                Locale myLocale = new Locale("ar");
                // Locale.setDefault changes the default locale for the whole process. Any later
                // formatting that relies on the default locale also uses Arabic.
                Locale.setDefault(myLocale);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                SimpleDateFormat simpleDayOfWeekOutputFormat = new SimpleDateFormat("EEEE",myLocale);
                String dayOfTheWeek = simpleDayOfWeekOutputFormat.format(newDate);
                holder.realOrderDate.setText(dayOfTheWeek + "  " + simpleDateOutputFormat.format(newDate));
            }

        } catch (ParseException e) {
            // A parse failure only prints the stack trace. The order number, patient, status, type
            // and address are already set by this point.
            e.printStackTrace();
        }
        // ##### Date #######################################

    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    /**
     * Non-static, so onClick can read the adapter's current ArrayList, including a filtered one.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView realOrderNb;
        TextView realPatientName;
        TextView realAddress;
        TextView realOrderType;
        TextView realOrderDate;
        TextView realOrderStatus;

        public ItemViewHolder(View v) {
            super(v);
            realOrderNb= (TextView) v.findViewById(R.id.realOrderNb);
            realPatientName= (TextView) v.findViewById(R.id.realPatientName);
            realAddress= (TextView) v.findViewById(R.id.realAddress);
            realOrderType= (TextView) v.findViewById(R.id.realOrderType);
            realOrderDate= (TextView) v.findViewById(R.id.realOrderDate);
            realOrderStatus= (TextView) v.findViewById(R.id.realOrderStatus);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or before
            // pending adapter changes are laid out. Returning early avoids indexing the list with
            // -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Log.e("PharmacyRequestsListAdapter_orderIdClicked", String.valueOf(
                    ArrayList.get(position).getId()));
            Bundle bundle=new Bundle();
            // The order ID is passed to the details destination under the key "orderId".
            bundle.putInt("orderId", ArrayList.get(position).getId());

            // findNavController searches upward from the clicked view for a NavController. Without
            // one, or if the current destination's graph lacks this action, the navigation library
            // throws instead of navigating.
            Navigation.findNavController(v)
                    .navigate(R.id.action_PharmacyRequestsList_to_PharmacyOrderDetails,bundle);

        }
    }


    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A "$" query is only logged and then filtered like any other text.
            if(constraint != null && constraint.toString().equalsIgnoreCase("$")){
                Log.e(TAG, constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PharmacyOrderDetailsInnerModel> filterList=new ArrayList<>();
                for (int i=0;i<mStringFilterList.size();i++) {
                    // The search matches the patient ID, not the patient name shown in the row.
                    // Both sides are upper-cased and compared as a substring, so the query "12"
                    // matches the IDs "P123" and "412".
                    if ((mStringFilterList.get(i).getPatientID().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        // Every field is copied through the long constructor. The argument order
                        // must match the constructor's parameter order, because swapping two
                        // parameters of the same type still compiles.
                        PharmacyOrderDetailsInnerModel pharmacyOrdersInnerModel= new PharmacyOrderDetailsInnerModel
                                (   mStringFilterList.get(i).getPatientID(),   mStringFilterList.get(i).getPatientName(),   mStringFilterList.get(i).getMobile(),
                                    mStringFilterList.get(i).getCivilID(),   mStringFilterList.get(i).getDeviceToken(),   mStringFilterList.get(i).getOrderStatusName(),
                                    mStringFilterList.get(i).getDeliveryPeriod(),   mStringFilterList.get(i).getDeliverDate(),   mStringFilterList.get(i).getGovernorateID(),
                                    mStringFilterList.get(i).getArea(),   mStringFilterList.get(i).getBlock(),   mStringFilterList.get(i).getAvenue(),
                                    mStringFilterList.get(i).getStreet(),   mStringFilterList.get(i).getHouse(),   mStringFilterList.get(i).getApartmentNumber(),
                                    mStringFilterList.get(i).getFromMobile(),   mStringFilterList.get(i).getHouseNumber(),   mStringFilterList.get(i).getFloorNumber(),
                                    mStringFilterList.get(i).getCivilIdImage(),   mStringFilterList.get(i).getPrescriptionImage(),   mStringFilterList.get(i).getInsuranceCardImage(),
                                    mStringFilterList.get(i).getAdditionalImage(),   mStringFilterList.get(i).getAdditionalDirections(),   mStringFilterList.get(i).getSpecialConsiderations(),
                                    mStringFilterList.get(i).getLatitude(),   mStringFilterList.get(i).getLongitude(),   mStringFilterList.get(i).getOrderType(),
                                    mStringFilterList.get(i).getChronicalDetails(),   mStringFilterList.get(i).getPaymentMethodID(),   mStringFilterList.get(i).getPaymentMethod(),
                                    mStringFilterList.get(i).getInvoiceNumber(),   mStringFilterList.get(i).getInvoiceFileName(),   mStringFilterList.get(i).getSignedFile(),
                                    mStringFilterList.get(i).getOrderStatus(),   mStringFilterList.get(i).getDriverID(),   mStringFilterList.get(i).getDriverName(),
                                    mStringFilterList.get(i).getComment(),   mStringFilterList.get(i).getAdminName(),   mStringFilterList.get(i).getLastActionDate(),
                                    mStringFilterList.get(i).getGovernorate(),   mStringFilterList.get(i).getLstMedications(),
                                    mStringFilterList.get(i).getId(),   mStringFilterList.get(i).getLanguageID(),   mStringFilterList.get(i).getCreationDate()
                            );
                        filterList.add(pharmacyOrdersInnerModel);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                // A null or empty query hands back the original list, which restores every row.
                results.values = mStringFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Assigning the result and calling notifyDataSetChanged redraws
            // the whole list.
            ArrayList = (ArrayList<PharmacyOrderDetailsInnerModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
