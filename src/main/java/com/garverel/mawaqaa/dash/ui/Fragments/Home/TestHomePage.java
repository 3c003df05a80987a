/*
 * Drives the app's home screen fragment. It applies the saved language and layout direction, fills
 * the toolbar views owned by MainActivity, and on view creation wires up the search box, the
 * walk-in scan button, the floating chat buttons and the back handler. Content arrives through
 * Volley POST requests, each of which builds a JSON body, attaches a bearer token read from shared
 * preferences, and updates views from its response callback: the banner and offer sliders, a
 * three-column service grid, the next upcoming booked appointment and, when one is stored, the
 * current walk-in ticket. Shared state passes through static fields on AppConstants and
 * MainActivity and through SharedPrefsUtils keys, so the language must be applied before any
 * request reads AppConstants.LangId.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.Adapters.HomeServiceListAdapters;
import com.garverel.mawaqaa.dash.Adapters.SliderAdapter;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.QrCodeScanner;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Banners;
import com.garverel.mawaqaa.dash.models.DashServicesModel;
import com.garverel.mawaqaa.dash.models.GetAppointmentDetailswithWeblinkAndDrID;
import com.garverel.mawaqaa.dash.models.GetDoctorByDoctorIDModel;
import com.garverel.mawaqaa.dash.models.GetWalkInDetailsModel;
import com.garverel.mawaqaa.dash.models.ItemType;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.models.PatientAppointmentwithDrIDWebLink;
import com.garverel.mawaqaa.dash.models.PharmacyLoginModel;
import com.garverel.mawaqaa.dash.models.Service;
import com.garverel.mawaqaa.dash.ui.Activities.GetGeneralSettingsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are assigned in defineView and later written by asynchronous response callbacks, so
 * defineView must assign a view before any request whose callback writes to it is sent.
 */
public class TestHomePage extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Prefix for the log tags of most request methods; each appends a suffix such as
     * _getAllServicesUrl, so the log lines of one request can be filtered together.
     */
    private static final String TAG ="HomePage";
    /**
     * Latch for getNextAppointment. While it is 0 the next matching appointment can be picked. The
     * loop sets it to 1 after the first pick so later matches are skipped, and onResume puts it
     * back to 0.
     */
    private int firstTime =0;
    private String mParam1;
    private String mParam2;

    private ConstraintLayout doc_appointment;
    private ConstraintLayout walk_in_appointment;
    private TextView text_dr_name,text_department_name,text_appoint_date,text_appoint_time;
    private ImageView iv_dr_item,iv_dr_item_walk_in;
    private TextView text_dr_name_walk_in,text_department_name_walk_in,text_appoint_date_walk_in,text_appoint_ticket_walk_in,text_people_walk_in,text_appoint_time_walk_in;
    private ConstraintLayout PCR_view;
    private Button diet_btn,pcr_btn;
    private ImageView diet_image;
    private ConstraintLayout diet_app;
    /**
     * Request code passed when the scanner activity starts, so its result can be told apart from
     * other activity results.
     */
    private static final int SCAN_REQUEST_CODE = 1;

    private RecyclerView servicesGridView;
    private NestedScrollView layout_container;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Holds the full service list from the services response. The banner and offer callbacks also
     * replace it with an empty list, so its content depends on which response arrived last. The
     * grid adapter gets its own filtered copy and is not affected.
     */
    private List<Service> arrayList;
    private EditText text_doctor_search;
    private Button btn_walk_in_action;
    private HomeServiceListAdapters adapter;
    /**
     * Appointments from the latest getNextAppointment response. They are sorted in place by
     * reservation date before the scan for the next one.
     */
    List<PatientAppointmentwithDrIDWebLink> patientAppmntItems;

    private FloatingActionButton main_chat_icon,chat,whatsapp;
    /**
     * True while the chat and messaging buttons are shown. Each click on the main chat button
     * branches on it and flips it, and defineView starts it at false.
     */
    boolean isAllFabsVisible;
    private SliderView sliderView,imageSlider_offers;

    public TestHomePage() {
    }

    /**
     * Puts both strings into the argument bundle rather than into fields, because the framework
     * keeps a fragment's arguments when it recreates the fragment; onCreate reads them back.
     */
    public static TestHomePage newInstance(String param1, String param2) {
        TestHomePage fragment = new TestHomePage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was set, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Applies the language before inflating, so the layout's strings resolve in the saved locale.
     * It then sets up the host activity's toolbar. For a logged-in user it shows the notification
     * button, requests the unseen count and titles the page with the stored first and last name
     * joined by one space. For a guest it hides the button and its badge and shows the app's title
     * string.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Lang
        final String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        //Check Lang
        if (lang.equalsIgnoreCase("ar")){
            // Arabic switches the whole window, not just this fragment, to right-to-left before
            // the locale changes.
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        // Only the codes ar and en, compared ignoring case, change anything. Any other stored
        // value leaves both direction and locale as they were.
        if (lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
        // IsLoggedIn defaults to false, so a missing preference counts as a guest.
        if(SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn",false)){
            // MainActivity exposes these views as static fields, so the activity must have
            // assigned them before this fragment creates its view.
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            // Sent before the layout is inflated. Its callback writes only to MainActivity's badge
            // and button and never to this fragment's views, so it does not depend on defineView.
            UpdateNotificationCount();
            String name = SharedPrefsUtils.getStringPreference(getContext(), "FirstName")+
                    " "+SharedPrefsUtils.getStringPreference(getContext(), "LastName");
            MainActivity.tv_page_title.setText(name);
        }else {
            MainActivity.btn_notification.setVisibility(View.GONE);
            MainActivity.lblNotificationCount.setVisibility(View.GONE);
            MainActivity.tv_page_title.setText(R.string.dar_shifa);
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test_home_page, container, false);
    }
    /**
     * Runs after onCreateView, so the language and AppConstants.LangId are already set when
     * defineView sends its requests. The language is applied a second time here, and the
     * notification redirect comes last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        main_chat_icon = (FloatingActionButton) view.findViewById(R.id.main_chat_icon);
        // Hidden at first and revealed by the delayed task below, three seconds after the view is
        // created.
        main_chat_icon.setVisibility(View.GONE);
        //Show Chat Icon After A Delay
        main_chat_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_chat_icon.setAlpha(0f);
                // Starting the translation at the button's own x position and animating it to 0
                // makes the button slide in from that distance while it fades from alpha 0 to 1
                // over one second. For example, with x at 300 px it starts shifted 300 px to the
                // right.
                main_chat_icon.setTranslationX(main_chat_icon.getX());
                main_chat_icon.animate().setDuration(1000).translationX(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets VISIBLE again when the animation ends, although show() below
                        // already displays the button as soon as the animation starts.
                        main_chat_icon.setVisibility(View.VISIBLE);
                        super.onAnimationEnd(animation);
                    }
                }).alpha(1f).start();
                main_chat_icon.show();
            }
        }, 3000);
        // Assigns the remaining views, attaches the listeners and sends the content requests.
        defineView(view);
        //Lang
        final String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        //Check Lang
        if (lang.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
        //When Open This Fragment From Notification
        if(SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn",false)) {
            // The static flag is cleared before navigating, so returning to this screen later does
            // not redirect a second time. A guest never clears it, so it stays set until a
            // logged-in visit.
            if(AppConstants.isOpenNotificationFragment){
                AppConstants.isOpenNotificationFragment = false;
                Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_navigation_notifications);
            }
        }
    }
    /**
     * Looks up every view this fragment writes to, attaches the click and key listeners, and
     * starts the requests. The appointment card views are assigned before the appointment requests
     * are sent, because the callbacks of those requests write to them.
     */
    private void defineView(View view) {
        sliderView = view.findViewById(R.id.imageSlider_rooms);
        imageSlider_offers = view.findViewById(R.id.imageSlider_offers);
        iv_dr_item = view.findViewById(R.id.iv_dr_item);
        text_dr_name = view.findViewById(R.id.text_dr_name);
        text_department_name = view.findViewById(R.id.text_department_name);
        text_appoint_date = view.findViewById(R.id.text_appoint_date);
        text_appoint_time = view.findViewById(R.id.text_appoint_time);
        doc_appointment = view.findViewById(R.id.doc_appointment);
        walk_in_appointment = view.findViewById(R.id.walk_in_appointment);

        iv_dr_item_walk_in = view.findViewById(R.id.iv_dr_item_walk_in);
        text_dr_name_walk_in = view.findViewById(R.id.text_dr_name_walk_in);
        text_department_name_walk_in = view.findViewById(R.id.text_department_name_walk_in);
        text_appoint_date_walk_in = view.findViewById(R.id.text_appoint_date_walk_in);
        text_appoint_ticket_walk_in = view.findViewById(R.id.text_appoint_ticket_walk_in);
        text_people_walk_in = view.findViewById(R.id.text_people_walk_in);
        text_appoint_time_walk_in = view.findViewById(R.id.text_appoint_time_walk_in);
        btn_walk_in_action = view.findViewById(R.id.btn_walk_in_action);
        // Starts the scanner with a scene transition built from the host activity.
        // SCAN_REQUEST_CODE tags the result that comes back to this fragment.
        btn_walk_in_action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), QrCodeScanner.class);
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
                startActivityForResult(intent, SCAN_REQUEST_CODE, options.toBundle());
            }
        });

        // For a logged-in user the pharmacy token and the next booked appointment are always
        // requested, and the walk-in card depends on WalkIn_Exists. Guests get both appointment
        // cards hidden and none of these requests.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            GetPharmacyApiToken();
            //Get Web Book Next Appointment
            getNextAppointment();
            //Get Qmatic Walk In
            boolean walkInExists = SharedPrefsUtils.getBooleanPreference(getContext(),"WalkIn_Exists",false);
            Log.e("HomePage_walkInExists", String.valueOf(walkInExists));
            // WalkIn_Exists defaults to false. Without a stored walk-in the card is hidden at once
            // and no walk-in request is sent.
            if(walkInExists){
                GetNextWalkAppointment();
            }else {
                walk_in_appointment.setVisibility(View.GONE);
            }
        } else {
            doc_appointment.setVisibility(View.GONE);
            walk_in_appointment.setVisibility(View.GONE);
        }

        // Tapping the booked-appointment card opens the upcoming appointment profile. The listener
        // is attached for guests too, but their card is hidden.
        doc_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_upComingAppointmentProfile);
            }
        });

        // Tapping the walk-in card opens the upcoming walk-in screen. It is wired the same way as
        // the booked card and is reachable only while the card is visible.
        walk_in_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_UpComingWalkInAppointment);
            }
        });

        text_doctor_search = (EditText) view.findViewById(R.id.text_doctor_search);
        // Reacting only to ACTION_UP of Enter makes one key press navigate once, instead of on
        // both key-down and key-up.
        text_doctor_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.e("HomePage_movingToDoctors", "done");
                    Bundle args = new Bundle();
                    // The appointments screen receives the typed text under cs and the number 2
                    // under index. Returning true consumes the Enter key, and the field is cleared
                    // so it is empty when the user comes back.
                    args.putCharSequence("cs", text_doctor_search.getText().toString());
                    args.putInt("index",2);
                    Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_appointments,args);
                    text_doctor_search.setText("");
                    return true;
                }
                return false;
            }
        });
        servicesGridView = (RecyclerView) view.findViewById(R.id.rc_home);
        layout_container = (NestedScrollView) view.findViewById(R.id.layout_container);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        // Three columns, so nine home services fill three rows and a tenth starts a fourth row.
        servicesGridView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Both secondary buttons start invisible and the toggle starts closed, so the first tap on
        // the main button opens them.
        isAllFabsVisible = false;
        chat = (FloatingActionButton) view.findViewById(R.id.chat);
        whatsapp = (FloatingActionButton) view.findViewById(R.id.whatsapp);
        chat.setVisibility(View.INVISIBLE);
        whatsapp.setVisibility(View.INVISIBLE);
        main_chat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening fades both secondary buttons in while each slides from an offset equal
                // to its x position. The chat button settles at translationX 0 and the messaging
                // button at 5 px.
                if (!isAllFabsVisible) {
                    chat.setAlpha(0f);
                    chat.setTranslationX(chat.getX());
                    chat.animate().setDuration(1000).translationX(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    }).alpha(1f).start();
                    chat.show();
                    chat.setVisibility(View.VISIBLE);
                    // The click listeners are set again on every opening, and each one replaces
                    // the previous one.
                    chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setPackage limits the Intent to one browser package. If that package
                            // is not installed, no activity matches and startActivity throws
                            // ActivityNotFoundException.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.chrome");
                            intent.setData(Uri.parse("https://mobileapp.example/assets/1.html"));
                            startActivity(intent);
                        }
                    });
                    whatsapp.setAlpha(0f);
                    whatsapp.setTranslationX(whatsapp.getX());
                    whatsapp.animate().setDuration(1000).translationX(5).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    }).alpha(1f).start();
                    whatsapp.show();
                    whatsapp.setVisibility(View.VISIBLE);
                    whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // No package is set, so the link opens in whichever installed app
                            // handles it.
                            intent.setData(Uri.parse("https://wa.me/10000000000"));
                            startActivity(intent);
                        }
                    });
                    isAllFabsVisible = true;
                } else {
                    // Closing reverses the animation: each button moves from translationX 0 and
                    // full alpha to an offset equal to its x position and alpha 0. When its
                    // animation ends the button is set to INVISIBLE, and an invisible view
                    // receives no taps.
                    chat.setAlpha(1f);
                    chat.setTranslationX(0);
                    chat.animate().setDuration(1000).translationX(chat.getX()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            chat.setVisibility(View.INVISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    }).alpha(0f).start();

                    whatsapp.setAlpha(1f);
                    whatsapp.setTranslationX(0);
                    whatsapp.animate().setDuration(1000).translationX(whatsapp.getX()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            whatsapp.setVisibility(View.INVISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    }).alpha(0f).start();

                    // The flag flips as soon as the close animation starts, so a quick second tap
                    // opens the buttons again while they are still fading out.
                    isAllFabsVisible = false;
                }
            }
        });

        //Show Slider Banners And Offers
        getLatestBanners(view);
        //Services Load From API
        callGetAllServices();
        //For Enable Back Event in This Fragment
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.i("HomePage_pressingBack", "onBackPressed");
            }
        };
        // The callback is enabled and only logs, so while this view exists every back press is
        // consumed here and never reaches the activity's default handling. Because it is tied to
        // getViewLifecycleOwner, it is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }

    /**
     * Each time the fragment comes back to the foreground, resets the appointment latch and
     * applies the stored language again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resetting the latch to 0 lets the next getNextAppointment response pick an appointment
        // again.
        firstTime =0;
        //Lang
        final String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        //Check Lang
        if (lang.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setLanguage("ar");
        }
        if (lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }
    }
    //////////////////---------------For Language-----------------///////////
    ////--------------------------For Set Language-----------------------////
    private void setLanguage(String languate) {
        // Switches the locale and the language fields that the request methods share. en selects
        // English with LangId 1, and any other argument selects Arabic with LangId 2, so a value
        // such as fr also becomes Arabic. It updates the resource configuration, stores the code
        // under langio in the Lang preferences, and stores it again through SharedPrefsUtils. Any
        // exception is swallowed, and whatever was set before the failing step stays in place.
        try
        {
            SharedPreferences.Editor editSharedPrefLang = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if(languate.equalsIgnoreCase("en")) {
                //For Change Language For API and Another Data
                AppConstants.LANGUAGE_CONSTANT = "en";
                //For Change Language For This Fragment
                Locale locale = new Locale("en");
                // updateConfiguration changes the Resources object that getResources returns, so
                // strings loaded later through it or through getString follow the new locale.
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                //To save the selected language in SharedPreference
                editSharedPrefLang.putString("langio", "en");
                // LangId is the value the requests send as language_ID: 1 for English here, 2 for
                // Arabic in the other branch.
                AppConstants.LangId = "1";
            }
            else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                //To save the selected language in SharedPreference
                editSharedPrefLang.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply() commits the langio value from either branch in the background. The save
            // after it uses AppConstants.LANGUAGE_CONSTANT as its key, and the branch above has
            // just set that field to en or ar, so the code is stored under a key equal to itself.
            // The reads in onCreateView, onViewCreated and onResume use the same field as their
            // key.
            editSharedPrefLang.apply();
            //To save the selected language in SharedPreference
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, languate);
        }
        catch (Exception e){
        }
    }
    //////////////////---------------For Language-----------------///////////

    //-------------------------------------------------------------------------///
    //---------------------Messages Pop Up--------------------------------------//
    private void messagePopUp(String message) {
        // Shows a dialog that cannot be cancelled; only the OK button closes it. requireContext
        // throws when the fragment is detached, for example when a response arrives after the user
        // has left, and the catch prints that error instead of crashing.
        try {
            AlertDialog.Builder Alert = new AlertDialog.Builder(requireContext());
            Alert.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = Alert.create();
            alertDialog.show();
        } catch (Exception w) {
            w.printStackTrace();
        }
    }
    //-------------------------------------------------------------------------//
    private void UpdateNotificationCount() {
        //Get All Notification Count
        String getMyNotificationsUrl = UrlClass.GetMyNotifications;
        // Asks the server for this patient's notifications and uses only the not-seen count, which
        // drives MainActivity's badge. PatientID defaults to 0 when it is not stored.
        Log.d(TAG +"_getMyNotificationsUrl", getMyNotificationsUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getMyNotificationsBody", jsonBody.toString());
        //Show Loader
        AppConstants.startSpinwheel(requireContext(), false, true);
        // The spinner started just above is stopped on each path of this request: success, empty
        // response, exception and network error.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, getMyNotificationsUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //Stop Loader
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getMyNotificationsResponse", response.toString());
                            if (response != null) {
                                NotificationModel apiResponse = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                                // Only status 1 updates the badge. Any other status leaves the
                                // badge as it was and shows no message.
                                if (apiResponse.getStatusCode() == 1) {
                                    int notSeenCount = apiResponse.getNotSeenCount();
                                    // A count of 0 hides the badge, and any other count shows it
                                    // as text; for example, 3 unseen notifications display as 3.
                                    // The bell button stays visible either way.
                                    if (notSeenCount == 0) {
                                        MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                    } else {
                                        MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                        MainActivity.lblNotificationCount.setText(Integer.toString(notSeenCount));
                                    }
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getMyNotificationsException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                // The dialog always reports no connection, whatever the cause. The server's raw
                // error body, if any, only goes to the log.
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getMyNotificationsJsonError", jsonError);
                }
            }
        }) {
            // Volley calls getHeaders when it sends the request, not when it is created, so the
            // token in preferences at send time is the one used. The JSON content type matches the
            // JSONObject body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The first attempt waits AppConstants.appTimeOut milliseconds. With up to 2 retries and a
        // backoff multiplier of 2, Volley adds twice the current timeout on each retry, so a
        // 10,000 ms timeout grows to 30,000 and then 90,000 ms, three attempts in all.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        // Goes on the app-wide queue from MyApplication. Volley delivers responses on the main
        // thread, which is why the callbacks can write to views directly.
        requestQueue.add(jsonObjectRequest);
    }
    //-------------------------------------------------------------------------///
    //----------------------- Get Banners From API ------------------------------///
    private void getLatestBanners(View view) {
        // Fills both image sliders from the offers endpoint in one call: the offers list feeds
        // imageSlider_offers and the banners list feeds sliderView. Guests send patientID 0 as a
        // number, while logged-in users send the stored UID as a string.
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn",false);
        JSONObject jsonBody = new JSONObject();
        String patientIdPref = String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
        try {
            if(!isLoggedIn){
                jsonBody.put("patientID", 0);
                jsonBody.put("language_ID", AppConstants.LangId);
            }else {
                jsonBody.put("patientID", patientIdPref);
                jsonBody.put("language_ID", AppConstants.LangId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("HomePage_getAllOffersBody", String.valueOf(jsonBody));
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlClass.GetAllOffers, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                AppConstants.stopSpinWheel();
                                Log.e("HomePage-getAllOffersResponse", response.toString());
                                arrayList = new ArrayList<>();
                                Banners result = new Gson().fromJson(String.valueOf(response), Banners.class);
                                // Any status except 0 counts as success here, whereas the other
                                // requests need exactly 1. A status of 0 leaves the sliders
                                // without adapters and hides their page indicators.
                                if(result.getStatusCode() != 0){
                                    Log.e("HomePage_offersImages", result.getOffers().toString());
                                    SliderAdapter offerAdapter = new SliderAdapter(getContext(), result.getOffers());
                                    imageSlider_offers.setSliderAdapter(offerAdapter);

                                    Log.e("HomePage_bannersImages", result.getBanners().toString());
                                    SliderAdapter bannersAdapter = new SliderAdapter(getContext(), result.getBanners());
                                    sliderView.setSliderAdapter(bannersAdapter);
                                }else {
                                    imageSlider_offers.setIndicatorVisibility(false);
                                    sliderView.setIndicatorVisibility(false);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }
                        } catch (Exception e) {
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // A failure only stops the spinner, with no dialog, so the sliders just stay empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    //----------------------- Get Banners From API ------------------------------///
    ///----------------------- Get Offers From API ------------------------------///
    private void getLatestOffers(View view) {
        // Sends the same request and body as getLatestBanners but uses only the offers list, and
        // puts it into sliderView, the slider that getLatestBanners fills with banners.
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn",false);
        JSONObject jsonBody = new JSONObject();
        String patientIdPref = String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), AppConstants.UID, 0));
        try {
            if(!isLoggedIn){
                jsonBody.put("patientID", 0);
                jsonBody.put("language_ID", AppConstants.LangId);
            }else {
                jsonBody.put("patientID", patientIdPref);
                jsonBody.put("language_ID", AppConstants.LangId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlClass.GetAllOffers, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                AppConstants.stopSpinWheel();
                                arrayList = new ArrayList<>();
                                Banners result = new Gson().fromJson(String.valueOf(response), Banners.class);
                                // As in getLatestBanners, any non-zero status counts as success,
                                // and 0 only hides the indicator.
                                if(result.getStatusCode() != 0){
                                    //Set Slider To View
                                    Log.e(TAG + "_offersImages", result.getOffers().toString());
                                    SliderAdapter adapter = new SliderAdapter(getContext(), result.getOffers());
                                    sliderView.setSliderAdapter(adapter);
                                }else {
                                    sliderView.setIndicatorVisibility(false);
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                            }
                        } catch (Exception e) {
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    ///----------------------- Get Offers From API ------------------------------///
    //----------------------- Get Services From API -----------------///
    private void callGetAllServices() {
        // Requests the service catalogue in the current language and shows in the grid only the
        // services flagged for the home screen. The shimmer placeholder is swapped for the content
        // container only when a status-1 response arrives.
        String getAllServicesUrl = UrlClass.GetAllServices;
        Log.d(TAG +"_getAllServicesUrl", getAllServicesUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getAllServicesBody", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getAllServicesUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getAllServicesResponse", response.toString());
                            if (response != null) {
                                DashServicesModel apiResponse = new Gson().fromJson(String.valueOf(response), DashServicesModel.class);
                                // The container is shown and the shimmer stopped and hidden before
                                // the list is built. If building the list then throws, the real
                                // layout is visible but the grid has no adapter.
                                if (apiResponse.getStatusCode() == 1) {
                                    //Show Layout Container
                                    layout_container.setVisibility(View.VISIBLE);
                                    //Stop Shimmer
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    arrayList = apiResponse.getServices();
                                    List<Service> NewArrayList = new ArrayList<>();
                                    // Builds a new list instead of filtering in place, so
                                    // arrayList keeps every service. For example, out of five
                                    // services of which two have AllowInHomeScreen true, the grid
                                    // shows those two in their server order.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        if (arrayList.get(i).getAllowInHomeScreen() == true) {
                                            NewArrayList.add(new Service(arrayList.get(i).getID(),
                                                    arrayList.get(i).getTitle(),
                                                    arrayList.get(i).getImages(),
                                                    arrayList.get(i).getOrder(),
                                                    arrayList.get(i).getAllowInHomeScreen(),
                                                    arrayList.get(i).getFormID(),
                                                    arrayList.get(i).getFormDescription()));
                                        }
                                    }
                                    // Each response creates a new adapter rather than updating the
                                    // old one.
                                    adapter = new HomeServiceListAdapters(getContext(), NewArrayList);
                                    servicesGridView.setAdapter(adapter);
                                } else {
                                    // Any status other than 1 shows the server's own message and
                                    // leaves the shimmer running.
                                    messagePopUp(apiResponse.getStatusMessage());
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getAllServicesResponseException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getAllServicesResponseJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    ///--------------------------------------------------------///
    //----------------------- Get One Doc Image -----------------///
    private void getDocImage(String doctorId, String ViewName) {
        // Fetches one doctor's record and loads the photo into the card chosen by ViewName,
        // compared ignoring case: Appointment targets the booked card and WalkIn the walk-in card.
        // Any other value loads nothing. Both appointment callbacks call this after making their
        // card visible.
        String getDoctorByDoctorIDUrl = UrlClass.GetDoctorByDoctorID;
        Log.d(TAG +"_getDoctorByDoctorIDUrl", getDoctorByDoctorIDUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            jsonBody.put("language_ID", AppConstants.LangId);
            // The doctor ID is sent under iD as a string, exactly as the caller passed it. With
            // org.json, putting a null value removes the key, so a null ID leaves iD out of the
            // body.
            jsonBody.put("iD", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getDoctorByDoctorIDBody", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getDoctorByDoctorIDUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getDoctorByDoctorIDResponse", response.toString());
                            if (response != null) {
                                GetDoctorByDoctorIDModel apiResponse = new Gson().fromJson(String.valueOf(response), GetDoctorByDoctorIDModel.class);
                                if (apiResponse.getStatusCode() == 1) {
                                    //Set Doc Image
                                    if(ViewName.equalsIgnoreCase("Appointment")){
                                        // Glide loads the image asynchronously, bound to the given
                                        // context. requireContext throws once the fragment is
                                        // detached, and that lands in the catch below.
                                        Glide.with(requireContext()).load(apiResponse.getDoctor().getImage()).into(iv_dr_item);
                                    }else if(ViewName.equalsIgnoreCase("WalkIn")){
                                        Glide.with(requireContext()).load(apiResponse.getDoctor().getImage()).into(iv_dr_item_walk_in);
                                    }
                                } else {
                                    // Any status other than 1 shows the server's message but keeps
                                    // the card visible without a photo.
                                    messagePopUp(apiResponse.getStatusMessage());
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                // A null response hides whichever card asked for the photo.
                                if(ViewName.equalsIgnoreCase("Appointment")){
                                    doc_appointment.setVisibility(View.GONE);
                                }else if(ViewName.equalsIgnoreCase("WalkIn")){
                                    walk_in_appointment.setVisibility(View.GONE);
                                }
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getDoctorByDoctorIDBodyException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getDoctorByDoctorIDBodyJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    ///----------------------- Get One Doc Image ------------------------------///
    ///----------------------- Get Next Appointment ------------------------------///
    private void getNextAppointment() {
        // Finds the next upcoming booked appointment and fills the booked card with it. The list
        // is sorted by reservation date, and each item is tested with matching_date. The first
        // item dated today with a start time not yet passed, or dated on a later day, is kept
        // through the firstTime latch, and its doctor's photo is then requested through
        // getDocImage.
        String getPatientAppointmentsUrl = UrlClass.GetPatientAppointments;
        Log.d(TAG +"_getPatientAppointmentsUrl", getPatientAppointmentsUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getPatientAppointmentsBody", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getPatientAppointmentsUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getPatientAppointmentsResponse", response.toString());
                            if (response != null) {
                                GetAppointmentDetailswithWeblinkAndDrID apiResponse = new Gson().fromJson(String.valueOf(response), GetAppointmentDetailswithWeblinkAndDrID.class);
                                if (apiResponse.getStatusCode() == 1) {
                                    patientAppmntItems = apiResponse.getPatientAppmntItems();
                                    // Sorts in place by date only, parsing yyyy-MM-dd. Items with
                                    // the same date keep their server order, because
                                    // Collections.sort is stable. A date that fails to parse
                                    // becomes an IllegalArgumentException, which escapes the sort
                                    // and ends in the outer catch, so the card stays as it was.
                                    Collections.sort(patientAppmntItems, new Comparator<PatientAppointmentwithDrIDWebLink>() {
                                        // One formatter serves every comparison in this sort; the
                                        // sort runs on a single thread.
                                        final DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        public int compare(PatientAppointmentwithDrIDWebLink o1, PatientAppointmentwithDrIDWebLink o2) {
                                            try {
                                                return f.parse(o1.getReservationDate()).compareTo(f.parse(o2.getReservationDate()));
                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                    // These hold the picked appointment's fields. They stay null
                                    // when nothing matches, but then dataList is empty and they
                                    // are never read.
                                    String drName = null,departmentName = null,date = null,time = null,drId = null;
                                    List<PatientAppointmentwithDrIDWebLink> dataList = new ArrayList<>();
                                    for(int i=0; i< patientAppmntItems.size(); i++)
                                    {
                                        // Both conditions must hold: the appointment is not yet
                                        // past, and no earlier item was picked. Example with now
                                        // at 14:30: an item today at 09:00 fails, one today at
                                        // 15:00 passes and sets the latch, and a later item
                                        // tomorrow is then skipped. Only the picked item is copied
                                        // into dataList, tagged as a header.
                                        if(matching_date(patientAppmntItems.get(i).getReservationDate(),patientAppmntItems.get(i).getStartTime()) && firstTime == 0){
                                            //For Titles
                                            dataList.add(new PatientAppointmentwithDrIDWebLink(
                                                    patientAppmntItems.get(i).getPernr(),
                                                    patientAppmntItems.get(i).getReservationDate(),
                                                    patientAppmntItems.get(i).getStartTime(),
                                                    patientAppmntItems.get(i).getDuration(),
                                                    patientAppmntItems.get(i).getStatus(),
                                                    patientAppmntItems.get(i).getCasetyp(),
                                                    patientAppmntItems.get(i).getDepartment(),
                                                    patientAppmntItems.get(i).getDepartmentText(),
                                                    patientAppmntItems.get(i).getStatusText(),
                                                    patientAppmntItems.get(i).getDoctorName(),
                                                    patientAppmntItems.get(i).getTeleInd(),
                                                    patientAppmntItems.get(i).getAppId(),
                                                    patientAppmntItems.get(i).getAmount(),
                                                    patientAppmntItems.get(i).getPaymentStatus(),
                                                    patientAppmntItems.get(i).getPaymentType(),
                                                    patientAppmntItems.get(i).getWebLink(),
                                                    patientAppmntItems.get(i).getDoctorId(),
                                                    ItemType.Header
                                            ));
                                            firstTime = 1;
                                            drName =  patientAppmntItems.get(i).getDoctorName();
                                            departmentName = patientAppmntItems.get(i).getDepartmentText();
                                            date = patientAppmntItems.get(i).getReservationDate();
                                            time = patientAppmntItems.get(i).getStartTime();
                                            drId = patientAppmntItems.get(i).getDoctorId();
                                        }
                                    }
                                    // An empty dataList means no upcoming appointment, so the card
                                    // is hidden.
                                    if(dataList.size() == 0){
                                        doc_appointment.setVisibility(View.GONE);
                                    }else {
                                        doc_appointment.setVisibility(View.VISIBLE);
                                        //Get Image Doc
                                        getDocImage(drId,"Appointment");
                                        //Set Text
                                        text_dr_name.setText(drName);
                                        text_department_name.setText(departmentName);
                                        try{
                                            // The date arrives as yyyy-MM-dd. It is shown as the
                                            // weekday name, two spaces, then the same date
                                            // reordered to day-month-year with dashes.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                            SimpleDateFormat server = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                            Date d = sdf.parse(date);
                                            // LangId 1 names the day in English and 2 in Arabic.
                                            // Any other LangId leaves the date text unchanged.
                                            if (AppConstants.LangId.equalsIgnoreCase("1")){
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTime(d);
                                                SimpleDateFormat dayname = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                                String newDate = dayname.format(d);
                                                text_appoint_date.setText(newDate+"  "+server.format(d));
                                            }else if(AppConstants.LangId.equalsIgnoreCase("2")){
                                                Locale arabicLocale = new Locale("ar");
                                                // Locale.setDefault changes the default locale for
                                                // the whole process. Later formatting that uses the
                                                // default locale, such as the walk-in date, follows
                                                // Arabic too, until something sets the default back.
                                                Locale.setDefault(arabicLocale);
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTime(d);
                                                SimpleDateFormat dayname = new SimpleDateFormat("EEEE", arabicLocale);
                                                String newDate = dayname.format(d);
                                                text_appoint_date.setText(newDate+"  "+server.format(d));
                                            }

                                        }catch (ParseException e){
                                            e.printStackTrace();
                                        }
                                        //for time
                                        try {
                                            // For example, a start time of 15:05 becomes 3:05 PM,
                                            // always with English AM and PM markers. A time that
                                            // is not in HH:mm form throws ParseException, which is
                                            // printed, and the previous text stays.
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                            SimpleDateFormat server1 = new SimpleDateFormat("h:mm a",Locale.ENGLISH);
                                            Date parsedTime = sdf1.parse(time);
                                            text_appoint_time.setText(server1.format(parsedTime));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                // A null response hides the card, whereas a status other than 1
                                // above changes nothing.
                                doc_appointment.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getPatientAppointmentsBodyException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getPatientAppointmentsBodyJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    //----------------------- Get Next Appointment ------------------------------///

    ///----------------------- Get Next Wack In Appointment ------------------------------///
    private void GetNextWalkAppointment() {
        // Checks the walk-in stored by earlier screens, sending its queue ID, ticket number and
        // walk-in ID from preferences. On status 1 the card is shown and filled mostly from
        // preferences. Only the doctor ID, used to fetch the photo, and the ticket number come
        // from the response.
        String getWalkInDetailsUrl = UrlClass.GetWalkInDetails;
        Log.d(TAG +"_getWalkInDetailsUrl", getWalkInDetailsUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("QmatickWalkInID", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Qmatic_ID"));
            jsonBody.put("TicketNum", SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Ticket_Number"));
            // App_WalkIn_ID defaults to 0, and the two string keys give whatever SharedPrefsUtils
            // returns for a missing key.
            jsonBody.put("WalkInID", SharedPrefsUtils.getIntegerPreference(getContext(), "App_WalkIn_ID",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getWalkInDetailsBody", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getWalkInDetailsUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getWalkInDetailsResponse", response.toString());
                            if (response != null) {
                                GetWalkInDetailsModel apiResponse = new Gson().fromJson(String.valueOf(response), GetWalkInDetailsModel.class);
                                if (apiResponse.getStatusCode() == 1) {
                                    walk_in_appointment.setVisibility(View.VISIBLE);
                                    // String.valueOf turns the doctor ID from the response into
                                    // the string form that getDocImage sends.
                                    getDocImage(String.valueOf(apiResponse.getDoctorId()),"WalkIn");
                                    text_dr_name_walk_in.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Doctor_Name"));
                                    text_department_name_walk_in.setText(SharedPrefsUtils.getStringPreference(getContext(), "App_WalkIn_Department_Name"));
                                    // The format specified in the DateTimeFormatter
                                    // syntax
                                    LocalDate date = LocalDate.now();
                                    // The date shown is today's, not one from the response,
                                    // formatted in the default locale. In English a Tuesday shows
                                    // as Tuesday, then day, month and year as two, two and four
                                    // digits separated by spaces.
                                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE dd MM yyyy");
                                    String text = date.format(formatter);
                                    text_appoint_date_walk_in.setText(text);
                                    text_appoint_ticket_walk_in.setText(apiResponse.getTicketNum());
                                    // The waiting count and time are stored text followed by a
                                    // localized unit. For example, a stored 4 is shown with the
                                    // persons string after it, and a stored 20 with the minutes
                                    // string.
                                    text_people_walk_in.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"App_WalkIn_Waiting_Patients")+
                                            " "+getString(R.string.walk_in_persons));
                                    text_appoint_time_walk_in.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"App_WalkIn_Waiting_Time")+
                                            " "+getString(R.string.walk_in_minutes));
                                } else {
                                    //Stop Loader
                                    AppConstants.stopSpinWheel();
                                    // Any status other than 1 hides the card; the stored walk-in
                                    // values stay in preferences.
                                    walk_in_appointment.setVisibility(View.GONE);
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                walk_in_appointment.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getWalkInDetailsException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getWalkInDetailsJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    ///----------------------- Get Next Wack In Appointment ------------------------------///

    //----------------------- Get General Settings -----------------///
    private void GetGeneralSettings() {
        // Reads the general settings and shows PCR_view only when pcrOption is true, hiding it
        // otherwise. A status other than 1 shows the server's message, and a null response shows
        // the empty-data message.
        String getGeneralSettingsUrl = UrlClass.GetGeneralSettings;
        Log.d(TAG +"_getGeneralSettingsUrl", getGeneralSettingsUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG +"_getGeneralSettingsBody", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getGeneralSettingsUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG +"_getGeneralSettingsResponse", response.toString());
                            if (response != null) {
                                GetGeneralSettingsModel apiResponse = new Gson().fromJson(String.valueOf(response), GetGeneralSettingsModel.class);
                                if (apiResponse.getStatusCode() == 1) {
                                    if(apiResponse.getGeneralSettings().getPcrOption()){
                                        PCR_view.setVisibility(View.VISIBLE);
                                    }else {
                                        PCR_view.setVisibility(View.GONE);
                                    }
                                } else {
                                    messagePopUp(apiResponse.getStatusMessage());
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_getGeneralSettingsException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Message Error
                String errorMessage = MyApplication.getAppContext().getString(R.string.no_internet_connection);
                messagePopUp(errorMessage);
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_getGeneralSettingsJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    //----------------------- Get General Settings -----------------///
/// ---------------------PHARMACY TOKEN--------------------------///
    public void GetPharmacyApiToken() {
        // Logs in to the pharmacy service with fixed credentials and saves the returned JWT under
        // PharmacyToken in preferences. It runs on each view creation for a logged-in user, and
        // each success overwrites the token saved before.
        String pharmacyLogin = "https://pharmacyapi.example/api/APIUsersControl/Login";
        Log.d(TAG +"_pharmacyLoginUrl", pharmacyLogin);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userName", "DashPharmacy");
            jsonBody.put("password", "YOUR_PHARMACY_API_PASSWORD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, pharmacyLogin, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            if (response != null) {
                                PharmacyLoginModel apiResponse = new Gson().fromJson(String.valueOf(response), PharmacyLoginModel.class);
                                // Only isError false stores the token; true shows the server's
                                // description. A network error only logs, with no dialog, unlike
                                // the other requests.
                                if (apiResponse.isError() == false) {
                                    SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(),"PharmacyToken",apiResponse.getResult().getJwtToken());
                                } else {
                                    messagePopUp(apiResponse.getDescription());
                                }
                            } else {
                                //Stop Loader
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            //Exception of Body Message
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG +"_pharmacyLoginException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Stop Loader
                AppConstants.stopSpinWheel();
                //Exception of Body Message
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG +"_pharmacyLoginJsonError", jsonError);
                }
            }
        }) {
            // The app's own bearer token from APIToken is sent to this service as well.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String ApiToken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + ApiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(jsonObjectRequest);
    }
    ///----------------------- Get PHARMACY TOKEN ------------------------------///
    private Boolean matching_date(String date, String time) {
        // Decides whether an appointment still lies ahead. It returns true if the date is today
        // and the start time has not passed, or if the date is after the current moment. A past
        // day, or a date that does not parse, gives false.
        boolean isFound = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dates_check = simpleDateFormat.parse(date);
            //Current Date
            Calendar calendar = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String CurrentDay = simpleDateFormatDay.format(calendar.getTime());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatD = new SimpleDateFormat("dd", Locale.ENGLISH);
            int Dy = Integer.parseInt(simpleDateFormatD.format(calendar.getTime()));

            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatMonthName = new SimpleDateFormat("MMM", Locale.ENGLISH);
            String CurrentMonthName = simpleDateFormatMonthName.format(calendar.getTime());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MM", Locale.ENGLISH);
            int Mon = Integer.parseInt(simpleDateFormatM.format(calendar.getTime()));

            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatY = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            int Yer = Integer.parseInt(simpleDateFormatY.format(calendar.getTime()));

            String FullDate = String.valueOf(Dy);
            String FullMonth = String.valueOf(Mon);
            Date CurrentDate = calendar.getTime();

            // isToday covers the same day. Otherwise the date, parsed to midnight, must be later
            // than now, which only a later day can be. With now at 14:30, a date of tomorrow
            // parses to midnight tomorrow, which is after now and passes, while yesterday fails.
            if(TestHomePage.isToday(dates_check,time)){
                isFound = true;
            }else{
                if(dates_check.after(CurrentDate)){
                    isFound = true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isFound;
    }
    /**
     * Returns true only when the date falls on today's calendar day and the HH:mm start time is
     * now or later. The day test compares day, month and year in the default time zone, and for
     * any other day it returns false at once without reading time.
     */
    public static boolean isToday(Date date, String time) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        boolean result = false;
        boolean isToday = now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) &&
                now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        if(!isToday){
            return isToday;
        }else{
            try {
                // Splits on colons and uses only the first two parts as hour and minute, so
                // 09:30:00 reads as 09:30. A string without a colon throws and ends in the catch
                // below.
                String[] arrOfStr = time.split(":");
                String hour = arrOfStr[0];
                String min = arrOfStr[1];

                // c1 is today's date with the given hour and minute and the seconds set to 0;
                // adding zero years and days leaves its date unchanged.
                Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.YEAR, 0);
                c1.add(Calendar.DAY_OF_YEAR, 0);
                c1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                c1.set(Calendar.MINUTE, Integer.parseInt(min));
                c1.set(Calendar.SECOND, 0);

                Date oldTime = c1.getTime();
                Date newTime = now.getTime();

                // Diff is the time in milliseconds from now until the start. With now at 14:30, a
                // start of 15:00 gives 1,800,000 ms, so the result is true; a start of 14:00 gives
                // a negative value, so it is false.
                long Diff = oldTime.getTime() - newTime.getTime();
                if (Diff >= 0){
                    result = true;
                }else{
                    result = false;
                }
                System.out.println(Diff);
            } catch (Exception ex) {
                // An unreadable start time still counts as today
                result = true;
                System.out.println(ex);
            }
        }

        return result;
    }
}
