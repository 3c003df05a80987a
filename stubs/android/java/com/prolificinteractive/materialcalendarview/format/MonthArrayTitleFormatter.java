// Stand-in for material-calendarview 2.x: the calendar's title from an array of 12 month names, then the year.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter {

    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null || monthLabels.length < 12) {
            throw new IllegalArgumentException("12 month labels are needed");
        }
        this.monthLabels = monthLabels;
    }

    public CharSequence format(CalendarDay day) {
        return monthLabels[day.getMonth() - 1] + " " + day.getYear();
    }
}
