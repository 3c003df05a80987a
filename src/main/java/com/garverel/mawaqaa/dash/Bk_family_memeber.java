/*
 * Asks whether the booking is for a family member, and passes the booking context on to the next
 * screen. onViewCreated reads Coming_From, doctorFees and departmentIdSmall from the navigation
 * arguments and logs them with the stored walk-in doctor and department. It then wires two buttons
 * that forward those same three values plus a bookingFor marker. The relative button opens
 * relative selection, but it is blocked while an offer applies and AllPatients is false. The no
 * button opens the appointment or walk-in payment screen, depending on comingFrom. onStart and
 * onResume set the window's layout direction from the stored language.
 */
package com.garverel.mawaqaa.dash;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

public class Bk_family_memeber extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "BkFamilyMember";
    private String mParam1;
    private String mParam2;
    private Button btn_no;
    TextView textView36;
    private Button btn_sign_with_sehaty;
    /**
     * Chooses where the no button navigates; the empty default matches neither route, so that
     * button then stays on this screen.
     */
    private String comingFrom = "";
    /**
     * Bundle.getDouble gives 0.0 when the key is missing, so a fee that was never sent is
     * forwarded as 0.0.
     */
    private Double doctorFees;
    private String departmentIdSmall = "";

    public Bk_family_memeber() {
    }

    public static Bk_family_memeber newInstance(String param1, String param2) {
        Bk_family_memeber fragment = new Bk_family_memeber();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bk_family_memeber, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receive navigation arguments from the NavController
        if (getArguments() != null) {
            comingFrom = getArguments().getString("Coming_From");
            doctorFees = getArguments().getDouble("doctorFees");
            // The empty default keeps departmentIdSmall non-null when the key is absent, so it is
            // forwarded as "" rather than as null.
            departmentIdSmall = getArguments().getString("departmentIdSmall", "");
        }

        // Debugging logs
        Log.d("BkFamilyMember_comingFrom", comingFrom);
        Log.d("BkFamilyMember_doctorFees", String.valueOf(doctorFees));
        Log.d("BkFamilyMember_departmentIdSmall", departmentIdSmall);
        // Reads the walk-in doctor ID with a default of 0, so an unset preference logs "0".
        Log.e("BkFamilyMember_App_WalkIn_Doctor_ID", String.valueOf(SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_Doctor_ID", 0)));
        Log.e("BkFamilyMember_App_WalkIn_Doctor_Name", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Doctor_Name"));
        Log.e("BkFamilyMember_App_WalkIn_Department_Name", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Department_Name"));

        DefineView(view);
    }

    private void DefineView(View view) {

        btn_no = view.findViewById(R.id.btn_no);
        textView36 = view.findViewById(R.id.textView36);


        btn_sign_with_sehaty = view.findViewById(R.id.btn_sign_with_sehaty);

        // Joins two string resources with a newline, so the question shows on two lines.
        textView36.setText(getString(R.string.do_you_want_to) + "\n" + getString(R.string.bookfor_a_family_member));

        // Offer bookings are limited to the user when AllPatients is false, so the relative option
        // is greyed out here.
        if (AppConstants.isOffer == true && AppConstants.AllPatients == false) {

            // setOnClickListener below makes the view clickable again, so this call alone does not
            // stop taps; the check at the top of onClick is what blocks them.
            btn_sign_with_sehaty.setClickable(false);
            btn_sign_with_sehaty.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));

        }


        btn_sign_with_sehaty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Repeats the offer test at tap time, so a tap while the button is greyed does
                // nothing.
                if (AppConstants.isOffer == true && AppConstants.AllPatients == false) return;
                //code for dynamic selected relatives button
                // Pass the data to the next fragment
                Bundle bundle = new Bundle();
                bundle.putString("Coming_From", comingFrom);
                bundle.putDouble("doctorFees", doctorFees); // Pass as Double
                bundle.putString("departmentIdSmall", departmentIdSmall);

                // "Relative" tells the following screens that the patient is still to be chosen;
                // the no button sends "MySelf" instead.
                bundle.putString("bookingFor", "Relative");

                // Navigate to the select relative fragment
                Navigation.findNavController(view).navigate(R.id.action_bk_family_memeber_to_select_reletaive, bundle);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Pass the data to the next fragment
                Bundle bundle = new Bundle();
                bundle.putString("Coming_From", comingFrom);
                bundle.putDouble("doctorFees", doctorFees); // Pass as Double
                bundle.putString("departmentIdSmall", departmentIdSmall);

                // The comingFrom test ignores case, so "walkin" still reaches walk-in payment; any
                // value other than Appointment or WalkIn leaves the user here.
                bundle.putString("bookingFor", "MySelf");

                // Navigate to the next fragment based on comingFrom value
                if (comingFrom.equalsIgnoreCase("Appointment"))
                    Navigation.findNavController(view).navigate(R.id.action_bk_family_memeber_to_choosePaymnet, bundle);
                else if (comingFrom.equalsIgnoreCase("WalkIn"))
                    Navigation.findNavController(view).navigate(R.id.action_bk_family_memeber_to_ChoosePaymentWalkIn, bundle);
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();

        // Only "ar" and "en" change the direction; any other stored value keeps whatever direction
        // the window already had.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies the direction again on resume, so returning from a screen that set a different
        // direction restores this one.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }
}
