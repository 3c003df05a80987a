/*
 * Lists appointments grouped under date headers for the my-appointments upcoming screen, and
 * supplies kmrecyclerviewstickyheader with the positions, layout and text for its pinned header.
 * An item's type is passed out by getItemViewType, picks the holder class in onCreateViewHolder,
 * and selects the bind path in onBindViewHolder. Appointment rows reformat the stored date and
 * start time, show the online label and conference icon for tele-consult bookings, and on tap
 * navigate to appointment details with appointment_type 1. Data enters through ListAdapter's
 * submitList and is diffed with ModelDiffUtilCallback.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AppointnmetListAdapter extends ListAdapter<PatientAppmntItem, RecyclerView.ViewHolder> implements KmStickyListener {
    /**
     * Doctor name alone decides whether an old and a new entry are the same item. Matched pairs
     * are then compared with equals to see whether the row needs rebinding.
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
     * The adapter holds nothing until a list is submitted.
     */
    public AppointnmetListAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.Header.intValue()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            // Sets the JVM default locale from the view's resource configuration, a global change
            // that also applies outside this adapter. The header's layout direction is then taken
            // from that locale.
            Locale current = itemView.getResources().getConfiguration().locale;
            Locale.setDefault(current);
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

            return new HeaderViewHolder(itemView);
        } else {
            // Every view type other than the header value falls through to an appointment row.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);

            return new PostViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Relies on the holder having been created for the same type value, otherwise the cast
        // fails.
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
     * Returns the closest position at or before itemPosition for which isHeader is true. Position
     * 0 is never examined and is returned when nothing qualifies: with a header at 2, item 6
     * resolves to 2 and item 1 resolves to 0.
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
        // The pinned header always uses the inline header layout.
        return R.layout.item_header;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        TextView title = header.findViewById(R.id.title_header);
        // Aligns the title to the start side of its resolved layout direction: right for
        // right-to-left locales, left otherwise.
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        title.setText(getItem(headerPosition).getReservationDate());

    }

    /**
     * One appointment row's views, found once when the holder is created and reused across every
     * later bind.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_dr_name_paymnet;
        public TextView tv_depart_paymnet;
        public TextView tv_date_paymnet;
        public TextView tv_time_paymnet;
        public LinearLayout view_appointmnet;
        private TextView online;
        private ImageView conference;

        public PostViewHolder(View itemView) {
            super(itemView);
            tv_dr_name_paymnet = itemView.findViewById(R.id.tv_dr_name_paymnet);
            tv_depart_paymnet = itemView.findViewById(R.id.tv_depart_paymnet);
            tv_date_paymnet = itemView.findViewById(R.id.tv_date_paymnet);
            tv_time_paymnet = itemView.findViewById(R.id.tv_time_paymnet);
            view_appointmnet = itemView.findViewById(R.id.view_appointmnet);
            online = itemView.findViewById(R.id.online);
            conference = itemView.findViewById(R.id.conference);
        }


        public void bind(PatientAppmntItem model) {
            tv_dr_name_paymnet.setText(model.getDoctorName());
            tv_depart_paymnet.setText(model.getDepartmentText());


            String reservation_date = model.getReservationDate();
            try {
                // Parses the yyyy-MM-dd date and shows it as the weekday name followed by
                // dd-MM-yyyy. The English patterns keep the numbers in Latin digits.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat spf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date newDate = spf.parse(reservation_date);
                // Only LangId 1 (English weekday) and 2 (Arabic weekday) set the date text. With
                // any other value a reused holder still shows the earlier item's date.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  " + spf2.format(newDate));
                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                    Locale arabic = new Locale("ar");
                    // The Arabic branch also sets the process-wide default locale to Arabic each
                    // time it runs.
                    Locale.setDefault(arabic);
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", arabic);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  " + spf2.format(newDate));

                }
            } catch (ParseException ex) {
                // A parse failure only prints the stack trace, and the date view is left as it
                // was.
                ex.printStackTrace();
            }

            // X in any case marks a tele-consult and shows the online label and conference icon.
            // Other values set both to GONE so they take no space.
            if (model.getTeleInd().equalsIgnoreCase("X")) {
                online.setVisibility(View.VISIBLE);
                conference.setVisibility(View.VISIBLE);

            } else {
                online.setVisibility(View.GONE);
                conference.setVisibility(View.GONE);

            }


            String start_Time = model.getStartTime();
            try {
                // Reformats the 24-hour start time as 12-hour time with an English AM/PM marker,
                // for example 13:15 becomes 1:15 PM. Unparseable input is only logged.
                SimpleDateFormat firstformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat secondformat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);


                Date newDate = firstformat.parse(start_Time);
                tv_time_paymnet.setText(secondformat.format(newDate));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }


            // A tap sends the row's patient and appointment ids with appointment_type 1 to the
            // details screen through the my-appointments upcoming action. The listener is set anew
            // on each bind so it matches the current model.
            view_appointmnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_ID", model.getPatient_ID());
                    bundle.putString("appointment_ID", model.getAppId());
                    bundle.putInt("appointment_type", 1);
                    Navigation.findNavController(view).navigate(R.id.action_myAppointmentUpComing_to_appointmentDetails, bundle);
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

        public void bind(PatientAppmntItem model) {
            // Shows the reservation date string as stored, with no reformatting.
            title.setText(model.getReservationDate());
        }
    }


    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }
}
