// Stand-in for material-calendarview 2.x: weekday headers from an array of 7 names, Monday first.
package com.prolificinteractive.materialcalendarview.format;

import java.time.DayOfWeek;

public class ArrayWeekDayFormatter {

    private final CharSequence[] weekDayLabels;

    public ArrayWeekDayFormatter(CharSequence[] weekDayLabels) {
        if (weekDayLabels == null || weekDayLabels.length != 7) {
            throw new IllegalArgumentException("7 weekday labels are needed");
        }
        this.weekDayLabels = weekDayLabels;
    }

    public CharSequence format(DayOfWeek dayOfWeek) {
        return weekDayLabels[dayOfWeek.getValue() - 1];
    }
}
