// Stand-in for material-calendarview 2.x: told of a range the user taps, its days in order, first to last.
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
