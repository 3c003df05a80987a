/*
 * Shows one doctor's profile. On view creation it reads the doctor identifier and share flag from
 * the fragment arguments and posts a Volley lookup. The Gson-parsed reply fills the name,
 * department, category and photo, sets the favourite icon and shows the walk-in and booking
 * buttons. That reply also sets the fields the click handlers read later: Dr_id for navigation and
 * favourite calls, isFav for the favourite toggle, doctorShareLink for sharing and the static
 * CertHtml. Every request carries the stored patient id and a bearer token, and the screen's
 * layout direction follows the stored language each time it starts or resumes.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.Dialogs.Dialog_cert;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DoctorDetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetails extends Fragment {
    private static final String TAG = "DoctorDetails";
    /**
     * Keys read only by onCreate; newInstance stores its arguments under "doctor_id" and
     * "shareDoctor", so a fragment built through it leaves mParam1 and mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button btn_doctor_walk_in,btn_doctor_action;
    private ImageView iv_doctor_image,btn_like;

    private TextView tv_doctor_name, tv_doctor_department, tv_doctor_desc;
    private ConstraintLayout layout_like,btn_cert;
    private Button btn_share;
    /**
     * Stays "" unless the "shareDoctor" argument is present; the value "shareDoctor" turns on the
     * custom back handling in define_view.
     */
    private String share = "";
    /**
     * Starts at 0, may come from an int "doctor_id" argument, and is replaced by the server's
     * doctor id once the profile loads; both booking bundles and the favourite request body use
     * it.
     */
    private int Dr_id = 0;
    /**
     * Parsed through Float and cast, so a Gson number such as 12.0 (text "12.0") becomes 12.
     */
    private int Favourite_ID = 0;
    private String doctorShareLink;

    /**
     * Boxed and null until the profile reply sets them; the two buttons whose handlers unbox them
     * start invisible and are shown only after that.
     */
    private Boolean AcceptWalkIn;
    private Boolean AcceptsAppointment;

    //this string to store the cert details html page
    public static String CertHtml;

    /**
     * Null until the profile loads; callers test it with Boolean.TRUE.equals so null counts as not
     * favourite.
     */
    private Boolean isFav;
    /**
     * Holds the id when it was passed as a String; null selects the int-based endpoint in
     * callGetDoctorByDoctorID.
     */
    private String doctor_id;

    /**
     * Stores the id as a String, so in onViewCreated getInt on the same key finds a String,
     * returns 0, and only doctor_id gets the value.
     */
    public static DoctorDetails newInstance(String doctor_id, String shareDoctor) {
        DoctorDetails fragment = new DoctorDetails();
        Bundle args = new Bundle();
        args.putString("doctor_id", doctor_id);
        args.putString("shareDoctor", shareDoctor);
        fragment.setArguments(args);
        return fragment;
    }

    public DoctorDetails() {
        // Required empty public constructor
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
        MainActivity.tv_page_title.setText(R.string.doctor_profile);
        return inflater.inflate(R.layout.fragment_doctor_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null arguments bundle throws here and is caught, leaving Dr_id 0, doctor_id null and
        // share "", with AppConstants.share untouched.
        try {
            // The same key is read both ways: an int argument fills Dr_id and leaves doctor_id
            // null, while a String argument leaves Dr_id at 0 and fills doctor_id.
            Dr_id = getArguments().getInt("doctor_id");
            doctor_id = getArguments().getString("doctor_id");
            share = getArguments().getString("shareDoctor");
            AppConstants.share = share;
            String drId = String.valueOf(Dr_id);
            Log.e(TAG + "_drId", drId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the argument read failed, so the fetch then goes out with id 0 on the int
        // endpoint.
        define_view(view);
    }

    private void define_view(View view) {

        btn_share = view.findViewById(R.id.btn_share);
        layout_like = view.findViewById(R.id.layout_like);
        btn_cert = view.findViewById(R.id.btn_cert);
        btn_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_calender();
            }
        });

        // Logged-in users keep the like layout as inflated; everyone else has it removed from the
        // layout.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
        } else {
            layout_like.setVisibility(View.GONE);
        }

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Uses whatever the name view shows at tap time, which is the layout's default
                // text until the profile reply arrives.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, tv_doctor_name.getText().toString());
                // doctorShareLink holds the public profile link built from the doctor response, so
                // sharing before the response arrives sends null text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, doctorShareLink);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        });
        btn_like = view.findViewById(R.id.btn_like);
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddToFavourite();

            }
        });
        btn_doctor_walk_in = view.findViewById(R.id.btn_doctor_walk_in);
        // INVISIBLE keeps the button's space until the reply sets VISIBLE or GONE, and hidden
        // buttons take no taps.
        btn_doctor_walk_in.setVisibility(View.INVISIBLE);
        btn_doctor_walk_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AcceptWalkIn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("doctor_id", Dr_id);
                    bundle.putString("Coming_From", "DoctorDetails");
                    // Uses the outer view passed to define_view, not the clicked v, to find the
                    // NavController; Coming_From tells the destination where the user came from.
                    Navigation.findNavController(view).navigate(R.id.action_doctorDetails_to_proceedBookingWalkIn, bundle);
                }
            }
        });
        btn_doctor_action = view.findViewById(R.id.btn_doctor_action);
        btn_doctor_action.setVisibility(View.INVISIBLE);

        btn_doctor_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as walk-in: navigation happens only when the reply said the doctor
                // accepts appointments.
                if (AcceptsAppointment) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("doctor_id", Dr_id);
                    bundle.putString("Coming_From", "DoctorDetails");
                    Navigation.findNavController(view).navigate(R.id.action_doctorDetails_to_bookApointment, bundle);
                }
            }
        });

        tv_doctor_name = view.findViewById(R.id.tv_doctor_name);
        tv_doctor_department = view.findViewById(R.id.tv_doctor_department);
        tv_doctor_desc = view.findViewById(R.id.tv_doctor_desc);
        iv_doctor_image = view.findViewById(R.id.iv_doctor_image);

        // Called after every view is bound, because the asynchronous reply writes into these views
        // and the two buttons.
        callGetDoctorByDoctorID();
        if ("shareDoctor".equals(share)) {
            // The root view must be focusable and hold focus, or its OnKeyListener never receives
            // key events.
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Log.i("Emtag", "keyCode: " + keyCode);
                    // Acts only on release of the back key; each release registers one more
                    // callback tied to the view lifecycle, and those callbacks are removed when
                    // the view is destroyed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            Log.i("Emtag", "onKey Backpressed listener is working!!!");
                            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                                @Override
                                public void handleOnBackPressed() {
                                    // Clears the global share marker, finishes the current
                                    // activity and starts a new MainActivity, so back from a
                                    // shared-link profile returns to a fresh main screen.
                                    AppConstants.share = "";
                                    requireActivity().finish();
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            };
                            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
                        }
                    }
                    // Returning false leaves the key event unconsumed, so normal back dispatch
                    // still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Picks the endpoint by id type: doctor_id null sends the int Dr_id to GetDoctorByDoctorID,
     * otherwise the String doctor_id goes to GetDoctorByID, both under the same "iD" key.
     */
    private void callGetDoctorByDoctorID() {
        String url = null;
        if (doctor_id == null) {
            url = UrlClass.GetDoctorByDoctorID;
        } else {
            url = UrlClass.GetDoctorByID;
        }
        Log.d(TAG + "_getDoctorByDoctorIDUrl", url);

        JSONObject jo = new JSONObject();

        try {
            // A patient who is not stored is sent as 0.
            jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jo.put("language_ID", AppConstants.LangId);
            if (doctor_id == null) {
                jo.put("iD", Dr_id);
            } else {
                jo.put("iD", doctor_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_getDoctorByDoctorIDBody", jo.toString());
        // Each branch below stops this spinner: the top of onResponse, the catch and the error
        // listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getDoctorByDoctorIDResponse", response.toString());

                    if (response != null) {
                        DoctorDetailsModel doctorDetailsModel = new Gson().fromJson(String.valueOf(response), DoctorDetailsModel.class);
                        // Status code 1 means success; any other code shows the server's own
                        // message in a dialog.
                        if (doctorDetailsModel.getStatusCode() == 1) {

                            // Reapplies the current language through setLanguage: "1" gives
                            // English, "2" gives Arabic, and any other id leaves it unchanged.
                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                setLanguage("en");
                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                setLanguage("ar");
                            }
                            String doctor_name = doctorDetailsModel.getDoctor().getName();
                            String doctorTitle = doctorDetailsModel.getDoctor().getTitle();
                            String doctorDepartment = doctorDetailsModel.getDoctor().getDepartmentName();
                            String doctorDesc = doctorDetailsModel.getDoctor().getCategoryName();
                            doctorDetailsModel.getDoctor().getAcademicCertifications();
                            doctorDetailsModel.getDoctor().getClinicalInformation();
                            Boolean IsFavourite = doctorDetailsModel.getDoctor().getIsFavourite();

                            // A non-numeric doctor id throws NumberFormatException; the outer
                            // catch then only logs and stops the spinner, and the views from here
                            // on stay unfilled.
                            Dr_id = Integer.parseInt(doctorDetailsModel.getDoctor().getDoctorId());
                            isFav = doctorDetailsModel.getDoctor().getIsFavourite();

                            if (doctorDetailsModel.getDoctor().getFavouriteID() != null) {
                                Favourite_ID = (int) Float.parseFloat(doctorDetailsModel.getDoctor().getFavouriteID().toString());
                            }


                            // Title and name are joined with one space, for example "Dr." and
                            // "Name" give "Dr. Name"; a null title yields the text "null Name".
                            String finalName = doctorTitle + " " + doctor_name;
                            tv_doctor_name.setText(finalName);
                            tv_doctor_department.setText(doctorDepartment);
                            tv_doctor_desc.setText(doctorDesc);
                            // Kept in the static field so it outlives this fragment instance.
                            CertHtml = doctorDetailsModel.getDoctor().getDescription();
                            Log.e("CertHtml", CertHtml);
                            // Built from getId(), a different getter from the getDoctorId() used
                            // for Dr_id.
                            doctorShareLink = "https://app.clinic.example/en/Doctor/Index/" + doctorDetailsModel.getDoctor().getId();
                            Glide.with(requireContext()).load(doctorDetailsModel.getDoctor().getImage()).into(iv_doctor_image);
                            // Only the favourite case swaps the icon; ic_unlike_inner is the icon
                            // shown for a favourite, matching the toggle in callAddToFavourite.
                            if (IsFavourite) {
                                Glide.with(requireContext()).load(R.drawable.ic_unlike_inner).into(btn_like);
                            }

                            AcceptWalkIn = doctorDetailsModel.getDoctor().getAcceptWalkIn();

                            // GONE, unlike the initial INVISIBLE, also frees the button's space in
                            // the layout.
                            if (AcceptWalkIn) {
                                btn_doctor_walk_in.setVisibility(View.VISIBLE);
                            } else {
                                btn_doctor_walk_in.setVisibility(View.GONE);
                            }

                            AcceptsAppointment = doctorDetailsModel.getDoctor().getAcceptsAppointment();
                            if (AcceptsAppointment) {
                                btn_doctor_action.setVisibility(View.VISIBLE);
                                btn_doctor_action.setText(R.string.book_an_appointment);
                            } else {
                                btn_doctor_action.setVisibility(View.GONE);
                            }

                        } else {
                            messagePopUp(doctorDetailsModel.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Any parse or view failure is only logged; the user sees no dialog.
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley failure, including timeouts and HTTP error codes, shows the
                // no-internet message; the error body is logged only when one came back.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Built on each request attempt, so a token refreshed in preferences is picked up
                // on retries.
                Map<String, String> params = new HashMap<String, String>();
                String Token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so with
        // multiplier 2 and 2 retries a base of 10000 ms gives attempts of 10 s, 30 s and 90 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Both branches build the same body; only the URL differs, chosen from isFav.
     */
    private void callAddToFavourite() {
        JSONObject jo = new JSONObject();
        String url = "";
        // isFav is set from the doctor response, so it picks remove or add to match the server's
        // current state; until that response has come, a tap adds.
        if (Boolean.TRUE.equals(isFav)) {
            url = UrlClass.RemoveFromFavourite;
            try {
                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", Dr_id);
                jo.put("language_ID", AppConstants.LangId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            url = UrlClass.AddToFavourite;
            try {
                jo.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("doctor_ID", Dr_id);
                jo.put("language_ID", AppConstants.LangId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        // Effectively final copy so the anonymous listener can log the URL, since url itself was
        // reassigned.
        String finalUrl = url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_AddToFavourite", response.toString());
                    Log.d("AddToFavourite", finalUrl);
                    // The request body was serialised when the request was built, so this put only
                    // changes the copy logged on the next line.
                    jo.put("language_ID", AppConstants.LangId);
                    Log.d("AddToFavourite", jo.toString());
                    if (response != null) {
                        // A missing Status_Code throws JSONException, which the catch below logs.
                        int statusCode = response.getInt("Status_Code");
                        if (statusCode == 1) {
                            // isFav and the icon flip only after the server confirms, so the next
                            // tap sends the opposite call.
                            if (Boolean.TRUE.equals(isFav)) {
                                Glide.with(requireContext()).load(R.drawable.ic_like_inner).into(btn_like);
                                isFav = false;
                            } else {
                                Glide.with(requireContext()).load(R.drawable.ic_unlike_inner).into(btn_like);
                                isFav = true;
                            }
                            // requireView throws if the view is gone by the time the reply
                            // arrives; the outer catch absorbs it.
                            Snackbar snackbar = Snackbar.make(requireView(), response.getString("Status_Message"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                            // The empty listener still shows the "X" action, and Snackbar
                            // dismisses itself when an action is tapped.
                            snackbar.setAction("X", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            snackbar.show();
                        } else {
                            messagePopUp(response.getString("Status_Message"));
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", ex);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String Token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }




    /**
     * requireContext throws once the fragment is detached, and the catch keeps a late network
     * reply from crashing the app.
     */
    private void messagePopUp(String msg) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes the dialog.
            builder1.setMessage(msg).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper, the main thread here since a click calls
     * it, so the dialog transaction runs after the click finishes.
     */
    private void call_calender() {

        final Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any earlier dialog with the same tag is removed in the same transaction that
                // shows the new one, so one copy stays at most.
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                Dialog_cert certDialog = new Dialog_cert();
                certDialog.show(ft, "ImageSliderTwo");
                // Runs the transaction now, so a fast second tap already finds the first dialog by
                // its tag.
                fm.executePendingTransactions();
            }
        });
    }


    /**
     * Anything other than "en" takes the Arabic branch; each branch updates the resource locale,
     * calls onConfigurationChanged, saves "langio" in the "Lang" prefs and sets LangId to "1" or
     * "2".
     */
    private void setLanguage(String lang_code) {

        SharedPreferences.Editor editor;
        try {

            editor = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (lang_code.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                // Changes the locale of the shared Resources configuration in place, so resources
                // loaded later resolve in the new language.
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();

                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, dm);
                onConfigurationChanged(config);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            // The key is whatever LANGUAGE_CONSTANT now holds, so after an Arabic call the entry
            // under "ar" holds "ar"; onStart and onResume read back through the same key.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang_code);

        } catch (Exception ex) {
        }
    }

    /**
     * Reads the language through the key LANGUAGE_CONSTANT currently names, sets RTL for "ar" and
     * LTR for "en", and leaves other values as they were.
     */
    @Override
    public void onStart() {
        super.onStart();
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        // Repeats the onStart direction check, so the direction is reapplied each time the screen
        // returns to the foreground.
        super.onResume();
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
