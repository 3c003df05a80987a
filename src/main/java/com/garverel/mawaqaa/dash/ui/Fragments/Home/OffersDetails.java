/*
 * Shows one offer entirely from its navigation arguments, with no network call, and sends its
 * button to a room, a doctor or a department screen. onViewCreated fills the texts and images from
 * the Bundle, then captures the three target ids for the click handler.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.ArrayList;

public class OffersDetails extends Fragment {

    public OffersDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.tv_page_title.setText(R.string.offer_details);
        return inflater.inflate(R.layout.fragment_offers_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was opened without a Bundle.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_offer_title)).setText(args.getString("Title"));
        ((TextView) view.findViewById(R.id.tv_offer_description)).setText(args.getString("Description"));
        // String.valueOf turns a missing value into the text "null", so the split below never gets
        // null. The split keeps only what comes before the first T, so a date-time value shows
        // only its date part.
        String validity = String.valueOf(args.getString("Validity"));
        ((TextView) view.findViewById(R.id.tv_offer_validity)).setText(getString(R.string.offer_valid_until, validity.split("T")[0]));
        ((TextView) view.findViewById(R.id.tv_offer_original_price)).setText(getString(R.string.offer_price, args.getDouble("OriginalPrice")));
        ((TextView) view.findViewById(R.id.tv_offer_price)).setText(getString(R.string.offer_price, args.getDouble("DiscountedPrice")));
        // Image names are relative and are joined to BASE_images. Glide loads them in the
        // background and ties each load to this fragment's lifecycle.
        Glide.with(this).load(UrlClass.BASE_images + args.getString("MainPicture")).into((ImageView) view.findViewById(R.id.iv_offer_main));

        LinearLayout pictures = view.findViewById(R.id.layout_offer_pictures);
        ArrayList<String> picturesArray = args.getStringArrayList("PicturesArray");
        if (picturesArray != null) {
            for (String picture : picturesArray) {
                ImageView image = new ImageView(requireContext());
                // Layout params are in pixels, so each extra picture is a fixed 200 by 200 pixel
                // square whatever the screen density.
                pictures.addView(image, new LinearLayout.LayoutParams(200, 200));
                Glide.with(this).load(UrlClass.BASE_images + picture).into(image);
            }
        }

        String roomId = args.getString("Room_ID");
        String doctorId = args.getString("DoctorID");
        String departmentId = args.getString("DepartmentID");
        Button go = view.findViewById(R.id.btn_offer_go);
        go.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The targets are tried in the order room, doctor, department, and the first non-empty
            // id wins; if all three are empty or missing, the button does nothing.
            if (roomId != null && !roomId.isEmpty()) {
                bundle.putString("Room_ID", roomId);
                Navigation.findNavController(v).navigate(R.id.roomDetails, bundle);
            } else if (doctorId != null && !doctorId.isEmpty()) {
                // DoctorID arrives as text but the doctor screen takes an int, so it must hold
                // digits only, or parseInt throws.
                bundle.putInt("doctor_id", Integer.parseInt(doctorId));
                Navigation.findNavController(v).navigate(R.id.doctorDetails, bundle);
            } else if (departmentId != null && !departmentId.isEmpty()) {
                bundle.putString("department_id", departmentId);
                // The offer's title is passed on as the department name.
                bundle.putString("department_name", args.getString("Title"));
                Navigation.findNavController(v).navigate(R.id.doctorsFromDepartment, bundle);
            }
        });
    }
}
