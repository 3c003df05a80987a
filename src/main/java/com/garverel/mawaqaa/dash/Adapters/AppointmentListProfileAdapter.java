/*
 * Shows a patient's appointments as a RecyclerView list in which date header rows sit between
 * appointment rows, and also answers the sticky-header callbacks of the kmrecyclerviewstickyheader
 * library. Each item's own type decides the row: getItemViewType feeds onCreateViewHolder, which
 * builds a header or appointment holder, and onBindViewHolder then fills it from the same item.
 * Appointment rows reformat the stored date and start time, show a tele-consult marker when
 * flagged, and on tap navigate to the appointment details screen with an appointment_type of 0.
 * New lists arrive through ListAdapter's submitList and are diffed with ModelDiffUtilCallback.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.ItemType;
import com.garverel.mawaqaa.dash.models.PatientAppmntItem;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppointmentListProfileAdapter extends ListAdapter<PatientAppmntItem, RecyclerView.ViewHolder> implements KmStickyListener {
    /**
     * Two entries count as the same item when their doctor names are equal, so appointments with
     * one doctor are matched by name alone and then compared in full with equals to decide whether
     * the row must be rebound.
     */
    public static final DiffUtil.ItemCallback<PatientAppmntItem> ModelDiffUtilCallback = new DiffUtil.ItemCallback<PatientAppmntItem>() {
        @Override
        public boolean areItemsTheSame(PatientAppmntItem oldItem, PatientAppmntItem newItem) {
            return oldItem.getDoctorName().equals(newItem.getDoctorName());
        }

        @Override
        public boolean areContentsTheSame(PatientAppmntItem oldItem, PatientAppmntItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * The list starts empty; rows only appear once a list is submitted, and that list is diffed
     * with the callback above.
     */
    public AppointmentListProfileAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.Header.intValue()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            // Sets the process-wide default locale to the one in the view's resource
            // configuration, so any later default-locale formatting in the app follows it. The
            // layout direction is then resolved from the locale, which lays the header out
            // right-to-left for Arabic.
            Locale current = itemView.getResources().getConfiguration().locale;
            Locale.setDefault(current);
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

            return new HeaderViewHolder(itemView);
        } else {
            // Every view type other than the header value gets an appointment row.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);

            return new PostViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast depends on onCreateViewHolder having built the holder for the same type value
        // that getItemViewType returns here.
        if (getItemViewType(position) == ItemType.Header.intValue()) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else {
            ((PostViewHolder) holder).bind(getItem(position));

        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * Walks backwards from itemPosition to the nearest position where isHeader is true and returns
     * it. Position 0 is never tested and is the fallback: with a header at 3, an item at 5
     * resolves to 3, while an item at 2 resolves to 0.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer itemPosition) {
        Integer headerPosition = 0;
        Integer previousPosition = itemPosition;
        while (previousPosition > 0) {
            if (isHeader(previousPosition)) {
                headerPosition = previousPosition;
                break;
            }
            previousPosition -= 1;
        }

        return headerPosition;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        // One layout serves every pinned header, the same one used for inline header rows.
        return R.layout.item_header;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        // Fills the header view supplied by the library with the reservation date of the row at
        // headerPosition, just as HeaderViewHolder does for inline headers.
        TextView title = header.findViewById(R.id.title_header);
        title.setText(getItem(headerPosition).getReservationDate());

    }

    /**
     * Holds the views of one appointment row. They are looked up once here and reused on every
     * rebind, so each bind must set every view it depends on.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_dr_name_paymnet;
        public TextView tv_depart_paymnet;
        public TextView tv_date_paymnet;
        public TextView tv_time_paymnet;
        public LinearLayout view_appointmnet;
        private TextView online;
        private Button find_doc;
        private TextView text_v;

        private ImageView conference;

        public PostViewHolder(View itemView) {
            super(itemView);
            tv_dr_name_paymnet = itemView.findViewById(R.id.tv_dr_name_paymnet);
            tv_depart_paymnet = itemView.findViewById(R.id.tv_depart_paymnet);
            tv_date_paymnet = itemView.findViewById(R.id.tv_date_paymnet);
            tv_time_paymnet = itemView.findViewById(R.id.tv_time_paymnet);
            view_appointmnet = itemView.findViewById(R.id.view_appointmnet);
            find_doc = itemView.findViewById(R.id.find_doc);
            text_v = itemView.findViewById(R.id.text_v);
            online = itemView.findViewById(R.id.online);
            conference = itemView.findViewById(R.id.conference);
        }


        public void bind(PatientAppmntItem model) {
            tv_dr_name_paymnet.setText(model.getDoctorName());
            tv_depart_paymnet.setText(model.getDepartmentText());


            String reservation_date = model.getReservationDate();
            try {
                // Dates arrive as yyyy-MM-dd and are shown day first as dd-MM-yyyy, after the full
                // weekday name. Both patterns use English, so the digits stay Latin whatever the
                // default locale is.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat spf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date newDate = spf.parse(reservation_date);
                // LangId 1 gives an English weekday name and 2 an Arabic one. For any other value
                // the date view is not set, and a recycled holder keeps its previous text.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  " + spf2.format(newDate));
                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                    Locale arabic = new Locale("ar");
                    // This changes the process-wide default locale to Arabic on every bind of this
                    // branch.
                    Locale.setDefault(arabic);
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", arabic);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  "  + spf2.format(newDate));

                }
            } catch (ParseException ex) {
                // A date that fails to parse is only logged, and the date view keeps whatever it
                // showed before.
                ex.printStackTrace();
            }

            // An X in the tele indicator, in either case, shows the online label and the
            // conference icon. Any other value hides both and frees their space in the layout.
            if (model.getTeleInd().equalsIgnoreCase("X")) {
                online.setVisibility(View.VISIBLE);
                conference.setVisibility(View.VISIBLE);

            } else {
                online.setVisibility(View.GONE);
                conference.setVisibility(View.GONE);

            }



            String start_Time = model.getStartTime();
            try{
                // Turns a 24-hour start time into a 12-hour one with an English AM/PM marker, so
                // 14:05 becomes 2:05 PM. A time that fails to parse is only logged.
                SimpleDateFormat firstformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat secondformat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);


                Date newDate = firstformat.parse(start_Time);
                tv_time_paymnet.setText(secondformat.format(newDate));
            }catch (ParseException ex) {
                ex.printStackTrace();
            }




            // Tapping the row opens appointment details with the row's patient and appointment
            // ids. appointment_type is 0 here, while the two upcoming-list adapters pass 1. The
            // listener is replaced on each bind, so it always carries the current model.
            view_appointmnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_ID",model.getPatient_ID());
                    bundle.putString("appointment_ID",model.getAppId());
                    bundle.putInt("appointment_type",0);
                    Navigation.findNavController(view).navigate(R.id.action_pastAppointmentProfile_to_appointmentDetails,bundle);
                }
            });


        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_header);
        }

        /**
         * Inline header rows show the reservation date string exactly as stored, without the
         * reformatting that appointment rows get.
         */
        public void bind(PatientAppmntItem model) {
            title.setText(model.getReservationDate());
        }
    }


    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }
}
