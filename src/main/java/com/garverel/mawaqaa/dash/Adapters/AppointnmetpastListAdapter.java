/*
 * Shows a patient's past appointments as a list that mixes header rows, which hold a reservation
 * date, with appointment rows. It also implements the sticky-header callbacks so a header stays
 * pinned while its rows scroll. Each item's getType value is returned by getItemViewType, and that
 * value decides which holder onCreateViewHolder builds and which bind onBindViewHolder calls.
 * Appointment rows reformat the stored date and start time for display. A tap on an appointment
 * row navigates to the appointment details screen with the patient and appointment IDs.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class AppointnmetpastListAdapter extends ListAdapter<PatientAppmntItem, RecyclerView.ViewHolder> implements KmStickyListener {


    /**
     * Lists given to submitList are diffed with ModelDiffUtilCallback, so only rows the callback
     * reports as changed, added or removed are rebound.
     */
    public AppointnmetpastListAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.Header.intValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header, parent, false);
            // Sets the process-wide default locale from this view's configuration before layout
            // direction is tied to the locale, so a right-to-left language lays the header out
            // right to left.
            Locale.setDefault(view.getResources().getConfiguration().locale);
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_appointment, parent, false);
            return new PostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns the item's own type value, so the cast here matches the holder
        // built for that same type in onCreateViewHolder.
        if (getItemViewType(position) == ItemType.Header.intValue())
            ((HeaderViewHolder) holder).bind(getItem(position));
        else {
            ((PostViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    // walks back from the item to the closest header above it
    @Nullable
    @Override
    public Integer getHeaderPositionForItem(@Nullable Integer position) {
        int itemPosition = position;
        Integer defaultPosition = 0;
        // The loop tests positions from the given one down to 1 and never tests position 0. When
        // no header is found it returns 0, so the first row acts as the fallback header.
        while (itemPosition > 0) {
            if (isHeader(itemPosition)) {
                return itemPosition;
            }
            itemPosition--;
        }
        return defaultPosition;
    }

    @Nullable
    @Override
    public Integer getHeaderLayout(@Nullable Integer headerPosition) {
        // Every position uses the same header layout, which is the one inflated for header rows in
        // onCreateViewHolder.
        return R.layout.item_header;
    }

    @Override
    public void bindHeaderData(@Nullable View header, @Nullable Integer headerPosition) {
        TextView title = header.findViewById(R.id.title_header);
        // Fills the pinned header with the header item's reservation date, the same text
        // HeaderViewHolder.bind puts in the list row.
        title.setText(getItem(headerPosition).getReservationDate());
    }

    @Nullable
    @Override
    public Boolean isHeader(@Nullable Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_dr_name_paymnet, tv_depart_paymnet, tv_date_paymnet, tv_time_paymnet;
        public LinearLayout view_appointmnet;
        private Button find_doc;
        private TextView text_v, online;
        private ImageView conference;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_dr_name_paymnet = (TextView) itemView.findViewById(R.id.tv_dr_name_paymnet);
            tv_depart_paymnet = (TextView) itemView.findViewById(R.id.tv_depart_paymnet);
            tv_date_paymnet = (TextView) itemView.findViewById(R.id.tv_date_paymnet);
            tv_time_paymnet = (TextView) itemView.findViewById(R.id.tv_time_paymnet);
            view_appointmnet = (LinearLayout) itemView.findViewById(R.id.view_appointmnet);
            find_doc = (Button) itemView.findViewById(R.id.find_doc);
            text_v = (TextView) itemView.findViewById(R.id.text_v);
            online = (TextView) itemView.findViewById(R.id.online);
            conference = (ImageView) itemView.findViewById(R.id.conference);

        }


        public void bind(PatientAppmntItem model) {
            tv_dr_name_paymnet.setText(model.getDoctorName());
            tv_depart_paymnet.setText(model.getDepartmentText());
            String date = model.getReservationDate();
            // The stored date is read as year-month-day and shown as day-month-year, prefixed by
            // the weekday name and two spaces. Both patterns use English digits.
            final SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            final SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date dateTwo = null;
            try {
                dateTwo = originalFormat.parse(date);
                // The weekday name is English when LangId is "1" and Arabic when it is "2". For
                // any other value, or when parsing fails, the date text is not set and a recycled
                // row keeps its earlier text.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateTwo);
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dateString = sdf.format(dateTwo);
                    tv_date_paymnet.setText(dateString + "  " + targetFormat.format(dateTwo));
                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                    Calendar c = Calendar.getInstance();
                    Locale locale = new Locale("ar");
                    // This replaces the default locale for the whole process, not only for this
                    // formatter, so later default-locale formatting elsewhere also uses Arabic.
                    Locale.setDefault(locale);
                    c.setTime(dateTwo);
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
                    String dateString = sdf.format(dateTwo);
                    tv_date_paymnet.setText(dateString + "  " + targetFormat.format(dateTwo));

                }


            } catch (ParseException e) {
                e.printStackTrace();


            }
            // A tele indicator of "X", in any case, shows the online label and the conference
            // icon. Every other value hides both, so a recycled row never keeps a stale badge.
            if (model.getTeleInd().equalsIgnoreCase("X")) {
                online.setVisibility(View.VISIBLE);
                conference.setVisibility(View.VISIBLE);
            } else {
                online.setVisibility(View.GONE);
                conference.setVisibility(View.GONE);

            }
            // The start time is read as 24-hour HH:mm and shown on a 12-hour clock, e.g. "14:30"
            // becomes "2:30 PM". A time that fails to parse leaves the previous text in place.
            try {
                String time = model.getStartTime();
                SimpleDateFormat timeInputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat timeOutputFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                Date d = timeInputFormat.parse(time);
                String formattedTime = timeOutputFormat.format(d);
                tv_time_paymnet.setText(formattedTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // A new listener is attached on each bind so the click captures this row's model.
            // Every tap from this list passes appointment_type 0.
            view_appointmnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_ID", model.getPatient_ID());
                    bundle.putString("appointment_ID", model.getAppId());
                    bundle.putInt("appointment_type", 0);
                    Navigation.findNavController(view).navigate(R.id.action_myApointmnetPast_to_appointmentDetails, bundle);
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_header);
        }

        public void bind(PatientAppmntItem model) {
            title.setText(model.getReservationDate());
        }
    }

    public static final DiffUtil.ItemCallback<PatientAppmntItem> ModelDiffUtilCallback =
            new DiffUtil.ItemCallback<PatientAppmntItem>() {

                @Override
                public boolean areItemsTheSame(@Nullable PatientAppmntItem oldItem, @Nullable PatientAppmntItem newItem) {
                    // Items are matched by doctor name alone, so two appointments with the same
                    // doctor count as the same item, and then only equals decides whether the row
                    // is rebound.
                    return (oldItem.getDoctorName().equals(newItem.getDoctorName()));
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(@Nullable PatientAppmntItem oldItem, @Nullable PatientAppmntItem newItem) {
                    // Whether a matched row is rebound depends on how PatientAppmntItem defines
                    // equals.
                    return oldItem.equals(newItem);
                }
            };
}
