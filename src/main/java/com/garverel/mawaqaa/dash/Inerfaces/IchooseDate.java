/*
 * Callback for passing one chosen date, given as a string.
 */
package com.garverel.mawaqaa.dash.Inerfaces;

public interface IchooseDate {
    void onDateSelected(String date);
}
