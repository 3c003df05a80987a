// Stand-in for material-calendarview 2.x's calendar view (only 1.4.3 is served, with another CalendarDay):
// a title with previous / next arrows, weekday headers and a grid of the month's (or the week's) days; a tap on
// a day between the minimum and maximum dates selects it and tells the listeners. In range mode the first tap
// is told as a selected date and the second closes the range, told as the list of its days. A layout gives
// the range mode with app:mcv_selectionMode="range" (res/values/attrs.xml).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages change only through the arrows or setCurrentDate, where the library's calendar also pages
 * by swiping.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_RANGE = 3;

    private static final int SELECTED = Color.rgb(0, 121, 107);
    private static final int DISABLED = Color.rgb(189, 189, 189);

    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private CalendarMode displayMode = CalendarMode.MONTHS;
    private LocalDate current = LocalDate.now();
    private final List<CalendarDay> selected = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;
    private OnDateSelectedListener dateListener;
    private OnRangeSelectedListener rangeListener;
    private MonthArrayTitleFormatter titleFormatter;
    private ArrayWeekDayFormatter weekDayFormatter;

    private final TextView title;
    private final LinearLayout grid;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("mcv_selectionMode".equals(attrs.getAttributeName(i))) {
                selectionMode = attrs.getAttributeIntValue(i, SELECTION_MODE_SINGLE);
            }
        }
        LinearLayout header = new LinearLayout(context);
        header.addView(arrow("‹", "Previous", -1));
        title = cell("");
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(arrow("›", "Next", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public State state() {
        return new State();
    }

    public void setCurrentDate(CalendarDay day) {
        current = day.getDate();
        render();
    }

    public void setSelectedDate(CalendarDay day) {
        selected.clear();
        selected.add(day);
        render();
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        selected.clear();
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void setTitleFormatter(MonthArrayTitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    /** The calendar's settings, changed together through edit() ... commit(). */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay min = minimumDate;
        private CalendarDay max = maximumDate;
        private CalendarMode mode = displayMode;

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode calendarMode) {
            mode = calendarMode;
            return this;
        }

        public void commit() {
            minimumDate = min;
            maximumDate = max;
            displayMode = mode;
            render();
        }
    }

    private boolean selectable(LocalDate day) {
        return (minimumDate == null || !day.isBefore(minimumDate.getDate()))
                && (maximumDate == null || !day.isAfter(maximumDate.getDate()));
    }

    private void onDayTapped(LocalDate day) {
        if (selectionMode == SELECTION_MODE_RANGE && selected.size() == 1) {
            LocalDate first = selected.get(0).getDate();
            LocalDate from = first.isBefore(day) ? first : day;
            LocalDate to = first.isBefore(day) ? day : first;
            selected.clear();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                selected.add(CalendarDay.from(d));
            }
            render();
            if (rangeListener != null) {
                rangeListener.onRangeSelected(this, new ArrayList<>(selected));
            }
            return;
        }
        CalendarDay tapped = CalendarDay.from(day);
        selected.clear();
        selected.add(tapped);
        render();
        if (dateListener != null) {
            dateListener.onDateSelected(this, tapped, true);
        }
    }

    private void render() {
        LocalDate first = current.withDayOfMonth(1);
        title.setText(titleFormatter != null ? titleFormatter.format(CalendarDay.from(first))
                : first.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        grid.removeAllViews();
        DayOfWeek weekStart = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        LinearLayout names = row();
        for (int i = 0; i < 7; i++) {
            DayOfWeek dow = weekStart.plus(i);
            names.addView(cell(weekDayFormatter != null ? weekDayFormatter.format(dow)
                    : dow.getDisplayName(TextStyle.SHORT, Locale.getDefault())), weight());
        }
        LocalDate start = (displayMode == CalendarMode.WEEKS ? current : first)
                .with(TemporalAdjusters.previousOrSame(weekStart));
        LocalDate end = displayMode == CalendarMode.WEEKS ? start.plusDays(6)
                : first.with(TemporalAdjusters.lastDayOfMonth());
        LinearLayout week = null;
        for (LocalDate d = start; !d.isAfter(end) || week.getChildCount() < 7; d = d.plusDays(1)) {
            if (week == null || week.getChildCount() == 7) {
                week = row();
            }
            boolean shown = displayMode == CalendarMode.WEEKS || d.getMonth() == first.getMonth();
            TextView day = cell(shown ? String.valueOf(d.getDayOfMonth()) : "");
            if (shown) {
                final LocalDate date = d;
                boolean isSelected = selected.contains(CalendarDay.from(d));
                day.setEnabled(selectable(d));
                day.setTextColor(isSelected ? Color.WHITE : day.isEnabled() ? Color.BLACK : DISABLED);
                if (isSelected) {
                    day.setBackgroundColor(SELECTED);
                }
                day.setOnClickListener(v -> onDayTapped(date));
            }
            week.addView(day, weight());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(CharSequence text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private TextView arrow(String text, String description, int step) {
        TextView arrow = cell(text);
        arrow.setContentDescription(description);
        // Pages without limit, where the library's arrows stop at the months of the minimum and
        // maximum dates.
        arrow.setOnClickListener(v -> {
            current = displayMode == CalendarMode.WEEKS ? current.plusWeeks(step) : current.plusMonths(step);
            render();
        });
        arrow.setLayoutParams(weight());
        return arrow;
    }
}
