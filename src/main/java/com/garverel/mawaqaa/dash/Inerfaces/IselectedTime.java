/*
 * Callback for passing a chosen time as an integer position.
 */
package com.garverel.mawaqaa.dash.Inerfaces;

public interface IselectedTime {
    void onTimeSelected(int position);
}
