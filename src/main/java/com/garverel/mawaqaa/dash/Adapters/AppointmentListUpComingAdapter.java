/*
 * Backs the upcoming appointments list, a RecyclerView adapter that mixes date header rows with
 * appointment rows and serves as the data source for kmrecyclerviewstickyheader's pinned header.
 * Each item's type decides, through getItemViewType and onCreateViewHolder, whether it gets a
 * header or an appointment holder, and onBindViewHolder then fills that holder. Appointment rows
 * reformat the date and start time. Tele-consult rows also get a conference icon that opens the
 * appointment's web link. Tapping a row navigates from the upcoming profile screen to appointment
 * details with appointment_type 1.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Intent;
import android.net.Uri;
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

public class AppointmentListUpComingAdapter extends ListAdapter<PatientAppmntItem, RecyclerView.ViewHolder> implements KmStickyListener {
    /**
     * Identity is the doctor name only: entries with equal names are treated as one item whose
     * content is then compared with equals, so two bookings with the same doctor are matched
     * against each other during diffing.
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
     * Rows come only from lists handed to submitList, diffed with the callback above.
     */
    public AppointmentListUpComingAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.Header.intValue()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            // Copies the resource configuration's locale into the JVM-wide default, which also
            // affects default-locale formatting elsewhere. The header's layout direction then
            // follows that locale.
            Locale current = itemView.getResources().getConfiguration().locale;
            Locale.setDefault(current);
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

            return new HeaderViewHolder(itemView);
        } else {
            // Every type value other than the header value is treated as an appointment row.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);

            return new PostViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The cast is valid only because onCreateViewHolder chose the holder class from this same
        // type value.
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
     * Scans back from itemPosition and returns the first position where isHeader is true, or 0 if
     * none is found before reaching 0. For example, with a header at 4, items 4 to 7 resolve to 4
     * and items 1 to 3 resolve to 0.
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
        // Every pinned header uses the same layout as the inline header rows.
        return R.layout.item_header;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        TextView title = header.findViewById(R.id.title_header);
        // The alignment is reapplied on each bind. VIEW_START aligns the title to the start of the
        // view's resolved layout direction, so it sits on the right under a right-to-left locale
        // and on the left otherwise.
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        title.setText(getItem(headerPosition).getReservationDate());

    }

    /**
     * View references for one appointment row, resolved once and reused whenever RecyclerView
     * rebinds this holder to another item.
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
                // The stored form is yyyy-MM-dd. The shown form is the full weekday name, two
                // spaces, and then dd-MM-yyyy, formatted in English so the digits don't change
                // with the default locale.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat spf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date newDate = spf.parse(reservation_date);
                // LangId 1 selects an English weekday and 2 an Arabic one. Any other LangId leaves
                // the date view untouched, so it keeps the text from the item bound before.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  " + spf2.format(newDate));
                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                    Locale arabic = new Locale("ar");
                    // Each bind here sets the process-wide default locale to Arabic.
                    Locale.setDefault(arabic);
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", arabic);
                    String dayOfTheWeek = dateFormat.format(newDate);
                    tv_date_paymnet.setText(dayOfTheWeek + "  " + spf2.format(newDate));

                }
            } catch (ParseException ex) {
                // An unparseable reservation date is logged and skipped, leaving the previous date
                // text in place.
                ex.printStackTrace();
            }


            // The tele indicator is compared without regard to case. Only X makes the online label
            // and conference icon visible; other values set both to GONE.
            if (model.getTeleInd().equalsIgnoreCase("X")) {
                online.setVisibility(View.VISIBLE);
                conference.setVisibility(View.VISIBLE);
                // Opens the appointment's web link with an ACTION_VIEW intent and lets the system
                // pick the app that handles it. The link is read from the bound model when the
                // icon is tapped.
                conference.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = model.getWebLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        view.getContext().startActivity(i);
                    }
                });

            } else {
                online.setVisibility(View.GONE);
                conference.setVisibility(View.GONE);
            }


            String start_Time = model.getStartTime();
            try{
                // Converts the stored 24-hour time to 12-hour form with an English AM/PM marker,
                // so 09:30 shows as 9:30 AM and 18:00 as 6:00 PM. A parse failure is only logged
                // and the old text stays.
                SimpleDateFormat firstformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat secondformat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

                Date newDate = firstformat.parse(start_Time);
                tv_time_paymnet.setText(secondformat.format(newDate));
            }catch (ParseException ex) {
                ex.printStackTrace();
            }


            // A row tap passes the patient and appointment ids plus appointment_type 1 to the
            // details screen through the action defined for the upcoming profile screen.
            view_appointmnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_ID", model.getPatient_ID());
                    bundle.putString("appointment_ID", model.getAppId());
                    bundle.putInt("appointment_type", 1);
                    Navigation.findNavController(view).navigate(R.id.action_upComingAppointmentProfile_to_appointmentDetails, bundle);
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
            // The header row shows the raw reservation date string, unlike appointment rows, which
            // reformat it.
            title.setText(model.getReservationDate());
        }
    }


    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }
}
