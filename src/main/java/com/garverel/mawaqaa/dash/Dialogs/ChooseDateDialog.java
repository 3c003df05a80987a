/*
 * Shows a month calendar in a dialog that starts at today's date and passes the picked day to the
 * IchooseDate callback given to the constructor. onViewCreated sets up the calendar and the close
 * button. Every selection event reports the day as a "year-month-day" string and then dismisses
 * the dialog.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class ChooseDateDialog extends DialogFragment implements OnDateSelectedListener {

    /**
     * Receives the picked date. It is null when the no-argument constructor is used, and then a
     * selection only dismisses the dialog.
     */
    private IchooseDate i_chooseDate;
    private MaterialCalendarView materialCalendarView;
    private Button btn_close;

    /**
     * The framework recreates fragments through this constructor, so after such a recreation
     * i_chooseDate is null.
     */
    public ChooseDateDialog() {
    }

    public ChooseDateDialog(IchooseDate i_chooseDate) {
        this.i_chooseDate = i_chooseDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Fails fast if no dialog exists. By onStart the dialog has normally been created, so its
        // window can be styled here.
        Objects.requireNonNull(getDialog());
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_white_shade);
        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // If inflation throws, the stack trace is printed and null is returned. The framework then
        // skips onViewCreated, so defineView never runs.
        try {
            view = inflater.inflate(R.layout.choose_date_dialog, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);

    }

    private void defineView(View view) {


        // Today's day, month and year are read by formatting the current time with fixed English
        // patterns and parsing the digits. For example, "dd" giving "07" parses to 7.
        int day, year, month;
        Calendar calendar = Calendar.getInstance();

        String dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.
                getTime());
        day = Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.
                getTime()));
        SimpleDateFormat sdf5 = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String MonthFullName = sdf5.format(calendar.getTime());
        month = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(calendar.
                getTime()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        year = Integer.parseInt(sdf.format(calendar.getTime()));
        materialCalendarView = view.findViewById(R.id.calendarView);
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        // Dates before today cannot be picked
        materialCalendarView.state().edit()
                .setMinimumDate(CalendarDay.from(year, month, day))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // Selection events are routed to onDateSelected below.
        materialCalendarView.setOnDateChangedListener(this);
        btn_close = view.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The parts are joined without zero padding, so year 2030, month 3, day 7 becomes
        // "2030-3-7", with the month exactly as CalendarDay reports it. The dialog dismisses
        // whatever the selected flag is.
        if (i_chooseDate != null) {
            i_chooseDate.onDateSelected(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
        }
        dismiss();
    }
}
