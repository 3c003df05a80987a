/*
 * Callback for passing a chosen date range as start and end strings.
 */
package com.garverel.mawaqaa.dash.Inerfaces;

public interface IchooseMultiDate {
    void onDateSelected(String startDate, String endDate);
}
