/*
 * Shows a thank-you screen at the end of a radiology flow. When its view is created, it hides the
 * order and appointment cancel buttons that MainActivity holds statically. It then inflates its
 * layout and wires one button that follows a navigation-graph action. Each time the screen
 * resumes, the layout direction is re-applied from the stored language. The shared notification
 * flag in AppConstants is cleared when the fragment is destroyed.
 */
package com.garverel.mawaqaa.dash;

import android.os.Bundle;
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

public class ThanksRadiology extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button btn_thanks;
    TextView text_thank_you, tv_no_records;
    private String mParam1;
    private String mParam2;

    /**
     * Packs the two strings into the arguments Bundle so they survive re-creation; onCreate reads
     * them back under the same two keys.
     */
    public static ThanksRadiology newInstance(String param1, String param2) {
        ThanksRadiology fragment = new ThanksRadiology();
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
        // The buttons are hidden before inflation, so they are already gone when this screen
        // appears. They belong to the activity, so they stay hidden until other code shows them
        // again.
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_order.setVisibility(View.GONE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        return inflater.inflate(R.layout.fragment_thanks_radiology, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);
    }

    private void defineView(View view) {
        tv_no_records = view.findViewById(R.id.tv_no_records);
        text_thank_you = view.findViewById(R.id.text_thank_you);
        btn_thanks = view.findViewById(R.id.btn_thanks);
        // requireView() is resolved at click time, when the view exists; navigation runs through
        // the controller that hosts this fragment.
        btn_thanks.setOnClickListener(v -> {
            Navigation.findNavController(requireView()).navigate(R.id.action_thanksRadiology_to_testHomePage);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static notification flag shared through AppConstants whenever this screen is
        // torn down.
        AppConstants.isnotification = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        String lang = SharedPrefsUtils.getStringPreference(getContext(), AppConstants.LANGUAGE_CONSTANT);
        // Right-to-left for "ar", left-to-right for "en"; a stored language other than
        // "ar" or "en" leaves the current direction unchanged.
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
