/*
 * Shows a chooser of three document-tracking categories. Each card resets the shared date values
 * in AppConstants and navigates to one list destination with a bundle holding a type code, a title
 * and a text string. When the hardware back key is released, the fragment registers a back
 * callback. That callback pops the navigation stack for logged-in users and opens LoginActivity
 * otherwise. onResume and onDestroy both send logged-out users to login, and onDestroy also
 * reapplies the locale chosen by AppConstants.LangId through setLanguage.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Locale;

public class DocTrakingChooser extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    public TextView textView1;
    private OnBackPressedCallback backCallback;

    public DocTrakingChooser() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle rather than into fields, so they survive the
     * framework re-creating the fragment; onCreate reads them back.
     */
    public static DocTrakingChooser newInstance(String param1, String param2) {
        DocTrakingChooser fragment = new DocTrakingChooser();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor and no
        // setArguments call, in which case both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.doc_track_name);
        return inflater.inflate(R.layout.fragment_doc_traking_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        definview(view);
        super.onViewCreated(view, savedInstanceState);
    }
        private void definview(View view) {
            // The view must be focusable in touch mode and hold focus, or the key listener below
            // receives no hardware key events.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Log.i("Emtag", "keyCode: " + keyCode);
                    if ( keyCode == KeyEvent.KEYCODE_BACK ) {
                        // Only the ACTION_UP half of the back key acts, so one press (a down and
                        // an up event) registers one callback, not two.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            Log.i("Emtag", "onKey Backpressed listener is working!!!");
                            // Removing the previously added callback first keeps at most one
                            // callback from this fragment in the dispatcher across repeated
                            // presses.
                            if (backCallback != null) {
                                backCallback.remove();
                            }
                            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                                @Override
                                public void handleOnBackPressed() {
                                    if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
                                        Navigation.findNavController(view).popBackStack();
                                    } else {
                                        Intent intent = new Intent(requireContext(), LoginActivity.class);
                                        intent.putExtra("doc","doc");
                                        startActivity(intent);
                                    }
                                }
                            };
                            // Bound to the view lifecycle owner, so the dispatcher drops the
                            // callback once this view is destroyed.
                            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
                            backCallback = callback;
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the normal back handling
                    // still receives it.
                    return false;
                }
            });


        view.findViewById(R.id.cardView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both shared date values keeps dates picked for a previously opened
                // category from being carried into the new list.
                AppConstants.fDate ="";
                AppConstants.sDate ="";
                Bundle bundle = new Bundle();
                // Each card sends the same three keys ("dcotype", "dcotitle", "text"), spelled
                // exactly as the list destination reads them; only the values differ (INS, SCK,
                // MRF).
                bundle.putString("dcotype","INS");
                bundle.putString("dcotitle",getString(R.string.insurance));
                bundle.putString("text",getString(R.string.insurance_text));
                Navigation.findNavController(view).navigate(R.id.action_docTrakingChooser_to_docTrack_list, bundle);
            }
        });
        view.findViewById(R.id.cardView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.fDate ="";
                AppConstants.sDate ="";
                Bundle bundle = new Bundle();
                bundle.putString("dcotype","SCK");
                bundle.putString("dcotitle",getString(R.string.sick_leave));
                bundle.putString("text",getString(R.string.sick_leave_text));
                Navigation.findNavController(view).navigate(R.id.action_docTrakingChooser_to_docTrack_list, bundle);
            }
        });
        view.findViewById(R.id.cardView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.fDate ="";
                AppConstants.sDate ="";
                Bundle bundle = new Bundle();
                bundle.putString("dcotype","MRF");
                bundle.putString("dcotitle",getString(R.string.medical_report));
                bundle.putString("text",getString(R.string.medical_report_text));
                Navigation.findNavController(view).navigate(R.id.action_docTrakingChooser_to_docTrack_list, bundle);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a user who logs out elsewhere is sent to login
        // as soon as this fragment resumes.
        if(!SharedPrefsUtils.getBooleanPreference(getContext(),"IsLoggedIn", false)){
            Intent intent =new Intent(requireContext(), LoginActivity.class);
            intent.putExtra("doc","doc");
            startActivity(intent);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is still attached during onDestroy, which is why requireContext can be used
        // here.
        if(!SharedPrefsUtils.getBooleanPreference(getContext(),"IsLoggedIn", false)){
            Intent intent =new Intent(requireContext(), LoginActivity.class);
            intent.putExtra("doc","doc");
            startActivity(intent);
        }
        // LangId "1" reapplies English and "2" Arabic; any other value leaves the locale as it is.
        if(AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        }else if(AppConstants.LangId.equalsIgnoreCase("2")){
            setLanguage("ar");
        }
    }
    /**
     * Any argument other than "en" (case-insensitive) takes the Arabic branch, so both
     * LANGUAGE_CONSTANT and LangId always end up as one of the two matching pairs ("en"/"1" or
     * "ar"/"2").
     */
    private void setLanguage(String s) {
        try {

            SharedPreferences sh = requireActivity().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEdit = sh.edit();

            if (s.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT ="en";
                Locale locale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                // updateConfiguration changes the locale of these Resources in place;
                // onConfigurationChanged then passes the new configuration to this fragment.
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);

                // Save data to shared preferences
                myEdit.putString("langio", "en");
                // LangId is kept in step with the "langio" value written just above, so the check
                // in onDestroy agrees with the saved preference.
                AppConstants.LangId="1";

                // Apply changes
                myEdit.apply();
            } else {
                AppConstants.LANGUAGE_CONSTANT ="ar";
                Locale locale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                onConfigurationChanged(conf);

                // Save data to shared preferences
                myEdit.putString("langio", "ar");
                AppConstants.LangId="2";

                // Apply changes
                myEdit.apply();
            }

            // Save data
            SharedPrefsUtils.setStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT, s);
        } catch (Exception e) {

        }
    }
}
