// Stand-in for material-calendarview 2.x's CalendarDay (only 1.4.3 is served, whose months are 0-based):
// one day, months numbered 1 to 12, getDate() a LocalDate whose text is yyyy-MM-dd.
package com.prolificinteractive.materialcalendarview;

import java.time.LocalDate;

public final class CalendarDay {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    static CalendarDay from(LocalDate date) {
        return new CalendarDay(date);
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).date.equals(date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
