/*
 * Shows a month-mode calendar whose latest selectable day is today, and turns a range selection
 * into a start and end date. Setup runs from onViewCreated through defineView, which caps the
 * calendar, registers this class as the range listener and wires the close button. When LangId is
 * "2", it swaps in the title and weekday label arrays. A finished range triggers onRangeSelected,
 * which reads the first and last days as strings, hands them to the IchooseMultiDate callback when
 * one was supplied, and then dismisses the dialog.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.Inerfaces.IchooseMultiDate;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ChooseMultiDateDialog extends DialogFragment implements
        OnRangeSelectedListener {

    private MaterialCalendarView materialCalendarView;
    private Button btn_close;
    /**
     * Holds the last day of the most recent range; it is overwritten on each selection.
     */
    private String endDate;
    /**
     * Stays null when the no-argument constructor is used, so a selection then only closes the
     * dialog.
     */
    private IchooseMultiDate i_chooseDate;

    public ChooseMultiDateDialog() {
    }

    public ChooseMultiDateDialog(IchooseMultiDate i_chooseDate) {
        this.i_chooseDate = i_chooseDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so requireNonNull fails fast only if the
        // fragment is not shown as a dialog; the window wraps its content over the shaded
        // drawable.
        Dialog dialog = Objects.requireNonNull(getDialog());
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.dialog_white_shade);
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=null;
        // If inflation throws, null is returned, the fragment has no view and onViewCreated never
        // runs, so defineView is skipped.
        try{
            view = inflater.inflate(R.layout.choose_multi_date_dialog, container, false);

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        defineView(view);
    }

    private void defineView(View view) {

        Calendar calendar = Calendar.getInstance();
        String weekText = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
        // Each field is formatted from the current time and parsed back as a number, so a day
        // printed as "07" becomes 7 and the month from "MM" is 1-based.
        int date =
                Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime()));
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime());

        int mon =
                Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(calendar.getTime()));
        int year =
                Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(calendar.getTime()));



        materialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);

        // The day built from today's year, month and day becomes the maximum date, so later days
        // cannot be picked. The month view is committed in the same state edit.
        materialCalendarView.state().edit().setMaximumDate(CalendarDay.from(year, mon, date))
                .setCalendarDisplayMode(CalendarMode.MONTHS).commit();

        // Range selections arrive in onRangeSelected below; selecting single days does not reach
        // this class.
        materialCalendarView.setOnRangeSelectedListener(this);
        btn_close=(Button)view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseMultiDateDialog.this.dismiss();
            }
        });

        try {
            // Only LangId "2" replaces the default labels; any other value, including null, keeps
            // the calendar's built-in formatters.
            if ("2".equals(AppConstants.LangId)) {

                String[] DAYS = new String[]{"الإثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد", };
                String[] MONTHS = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس",
                        "سبتمبر", "اكتوبر", "نوفمبر", "ديسمبر"};
                // MonthArrayTitleFormatter needs twelve entries in calendar month order, and
                // ArrayWeekDayFormatter needs seven. A wrong length throws, and the catch below
                // only logs it.
                materialCalendarView.setTitleFormatter(new MonthArrayTitleFormatter(MONTHS));
                materialCalendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(DAYS));
            }

        }catch (Exception e){
            Log.e("exception",String.valueOf(e));
        }
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        // The list runs from the first to the last day of the range, so index 0 is the start and
        // size - 1 is the end. With a one-day range both are the same day. At least one entry is
        // required, because get(0) is read without a check.
        String startDate="";

        int size = dates.size();
        int days = (dates.get(0).getDay());
        String day = days < 10 ? "" + (days) : "" + (days);
        // The date's toString form is what getMonth expects to parse as yyyy-MM-dd.
        startDate = dates.get(0).getDate().toString();

        // A ParseException is only printed, and startDate is still passed on unchanged.
        try {
            getMonth(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int days3 = (dates.get(size - 1).getDay());
        String day3 = days3 < 10 ? "" + (days3) : "" + (days3);

        int mon3 =
                (dates.get(size - 1).getMonth());


        endDate = dates.get(size - 1).getDate().toString();

        try {
            getMonth(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both values go out as strings, start then end.
        if (i_chooseDate != null) {
            i_chooseDate.onDateSelected(startDate,endDate);
        }

       // The dialog closes after every range, whether or not a callback was set.
       this.dismiss();


    }

    /**
     * Parses with an English-locale yyyy-MM-dd pattern, then formats with "MMM" in the device's
     * default locale. A string whose month part is 03 therefore gives the short name of the third
     * month in that locale. It throws ParseException when the input does not match the pattern.
     */
    private static String getMonth(String date) throws ParseException {
        //Create a Date object
        //which parse the date in yyyy-MM-dd format.
        Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);

        //Instantiate a Calender
        Calendar cal = Calendar.getInstance();

        //Setting the Date into Calender
        cal.setTime(date1);

        // Get and return the short month name from the Calender
        return new SimpleDateFormat("MMM").format(cal.getTime());
    }
}
