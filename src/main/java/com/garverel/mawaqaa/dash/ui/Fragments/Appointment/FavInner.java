/*
 * Shows the same favourite-doctor grid and request as FavoritsDoctors, changing only the adapter
 * that draws each row.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.Adapters.InnerFavDoctorsListAdapters;
import com.garverel.mawaqaa.dash.models.Doctor;

import java.util.List;

/**
 * The favourite doctors list with the inner rows (InnerFavDoctorsListAdapters).
 */
public class FavInner extends FavoritsDoctors {

    /**
     * FavoritsDoctors calls this hook once the favourites request succeeds, so overriding it
     * changes only how the rows look.
     */
    @Override
    protected RecyclerView.Adapter<?> adapterFor(List<Doctor> doctors) {
        return new InnerFavDoctorsListAdapters(getContext(), doctors);
    }
}
