/*
 * Shows the signed-in user's profile summary and links to three edit screens. When the view is
 * created it reads the logged-in flag. If the flag is set, it fills the full name, initials, email
 * and file number from shared preferences and hides the placeholder image; otherwise it blanks the
 * initials and shows the placeholder. The three rows navigate through the navigation graph to the
 * other-details, password and email screens whether or not the user is logged in.
 */
package com.garverel.mawaqaa.dash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link User_profile_details#newInstance} factory method to
 * create an instance of this fragment.
 */
public class User_profile_details extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // Views from the layout
    ConstraintLayout cl_update_others,cl_update_password,cl_update_email;
    /**
     * Name, initials, email and file-number labels, filled only when the user is logged in.
     */
    TextView tv_update_user_profile,tvf_name_later,tv_last_name_later,tv_user_name,tv_file_update_user_profile;
    ImageView img_sample;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Read once per view creation, so a login or logout while this view exists is not reflected
     * until the view is rebuilt.
     */
    boolean isLoggedIn;

    public User_profile_details() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle, which onCreate reads back after any recreation.
     */
    public static User_profile_details newInstance(String param1, String param2) {
        User_profile_details fragment = new User_profile_details();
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
        return inflater.inflate(R.layout.fragment_user_profile_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        definview(view);
    }


    /**
     * Binds the views, attaches the three navigation listeners, then fills the header according to
     * the stored login flag.
     */
    private void definview(View view) {
        isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);


        tv_file_update_user_profile = view.findViewById(R.id.tv_file_update_user_profile);
        tvf_name_later = view.findViewById(R.id.tvf_name_later);
        tv_last_name_later = view.findViewById(R.id.tv_last_name_later);
        img_sample = view.findViewById(R.id.img_sample);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_update_user_profile = view.findViewById(R.id.tv_update_user_profile);
        cl_update_others = view.findViewById(R.id.cl_update_others);
        cl_update_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NavController is looked up from the fragment's root view, and each action ID
                // must be defined from this destination in the graph.
                Navigation.findNavController(view).navigate(R.id.action_user_profile_details_to_updateOthers);
            }
        });
        cl_update_password = view.findViewById(R.id.cl_update_password);
        cl_update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(view).navigate(R.id.action_user_profile_details_to_updatePassword);
            }
        });
        cl_update_email = view.findViewById(R.id.cl_update_email);
        cl_update_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(view).navigate(R.id.action_user_profile_details_to_updateEmail);
            }
        });

        // A logged-in user sees text from preferences in place of the placeholder image.
        if(isLoggedIn){
            img_sample.setVisibility(View.GONE);

            String Fname = SharedPrefsUtils.getStringPreference(getContext(), "FirstName");
            String Lname = SharedPrefsUtils.getStringPreference(getContext(), "LastName");
            String Email = SharedPrefsUtils.getStringPreference(getContext(), "Email");
            String patientFileNumber = SharedPrefsUtils.getStringPreference(getContext(),"PatientFileNumber");
            // The file number follows the localized label after two spaces.
            tv_file_update_user_profile.setText(getString(R.string.file_number)+"  "+patientFileNumber);
            tv_user_name.setText(Fname+" "+Lname);
            // Initials are the first char of each stored name: "Ann" and "Lee" give "A" and "L",
            // with "Ann Lee" as the full name. An empty stored name makes charAt(0) throw
            // StringIndexOutOfBoundsException.
            tvf_name_later.setText(String.valueOf(Fname.charAt(0)));
            tv_last_name_later.setText(String.valueOf(Lname.charAt(0)));
            tv_update_user_profile.setText(Email);


        }else{
            // When logged out, the initials are cleared and the placeholder image is shown; the
            // name, email and file-number labels are left as they are.
            tvf_name_later.setText("");
            tv_last_name_later.setText("");
            img_sample.setVisibility(View.VISIBLE);


        }

    }
}
