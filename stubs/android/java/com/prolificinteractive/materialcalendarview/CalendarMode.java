// Stand-in for material-calendarview 2.x's display modes: a whole month or the week of the current date.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS, WEEKS
}
