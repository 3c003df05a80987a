/*
 * Shows the pop_save_bometric layout as a dialog with no title bar: onCreateView supplies the
 * content and onCreateDialog removes the title.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.R;

public class popSaveBiometric extends DialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
       return inflater.inflate(R.layout.pop_save_bometric, container, false);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the window gets its content, which the
        // fragment sets after this dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
