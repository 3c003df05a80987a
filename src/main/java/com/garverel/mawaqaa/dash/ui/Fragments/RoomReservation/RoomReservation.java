/*
 * Builds an Android screen for requesting a room reservation. It shows the room's name, fills in
 * the name, phone and email from saved preferences when the user is logged in, and gets a date
 * from a ChooseDateDialog that calls back into onDateSelected. On the reserve button it checks the
 * form, then posts the booking as JSON with a bearer token. The chosen date is kept in
 * Date_selected, which the reserve check and the request body both read. A status code of 1 moves
 * to a thanks screen; a different status code shows the server's message in an alert.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.RoomReservation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Dialogs.ChooseDateDialog;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IchooseDate so that a ChooseDateDialog built with this fragment can pass the picked
 * date back through onDateSelected.
 */
public class RoomReservation extends Fragment implements IchooseDate {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the date the dialog last sent. It starts empty, and the reserve button treats empty as
     * "no date chosen", showing a required-field alert instead of sending.
     */
    private String Date_selected = "";
    /**
     * Read from the arguments under "Room_ID" and "room_name" in onViewCreated. room_id is sent as
     * categoryID, and room_name becomes both the heading and the page title.
     */
    private String room_id, room_name;
    private String mParam1;
    private String mParam2;
    private EditText et_full_name, et_phone, et_email;
    /**
     * Read from the "IsLoggedIn" preference when the view is built, to fill in the form, and read
     * again just before sending, to choose the request body.
     */
    boolean isLoggedIn = false;
    private Button et_dateRoom, btn_reserve, btn_select_date;
    TextView tv_room_name;
    public RoomReservation() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under the param1 and param2 keys; onCreate reads them back into
     * mParam1 and mParam2.
     */
    public static RoomReservation newInstance(String param1, String param2) {
        RoomReservation fragment = new RoomReservation();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_room_reservation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These keys must be read before defineView runs, because defineView writes room_name into
        // two text views.
        room_id = getArguments().getString("Room_ID");
        room_name = getArguments().getString("room_name");
        defineView(view);
    }

    private void defineView(View view) {

        et_full_name = view.findViewById(R.id.et_full_name);
        et_phone = view.findViewById(R.id.et_phone);
        et_dateRoom = view.findViewById(R.id.et_dateRoom);
        et_email = view.findViewById(R.id.et_email);
        tv_room_name = view.findViewById(R.id.tv_room_name);
        tv_room_name.setText(room_name);
        // Writes into a static TextView held by MainActivity, so the hosting activity must have
        // set that view up before this runs.
        MainActivity.tv_page_title.setText(room_name);
        isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
        if (isLoggedIn) {
            String FirstName = SharedPrefsUtils.getStringPreference(getContext(), "FirstName");
            String LastName = SharedPrefsUtils.getStringPreference(getContext(), "LastName");
            String MobileNumber = SharedPrefsUtils.getStringPreference(getContext(), "MobileNumber");
            String Email = SharedPrefsUtils.getStringPreference(getContext(), "Email");
            et_full_name.setText(FirstName + " " + LastName);
            et_phone.setText(MobileNumber);
            et_email.setText(Email);
        }

        // TYPE_NULL stops the date button from taking typed input, so a date can come only from
        // the dialog.
        et_dateRoom.setInputType(InputType.TYPE_NULL);
        et_dateRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.hideKeyboard(requireActivity());
                call_calender();
            }
        });

        // Returning false lets the touch go on to the click listener, so one tap hides the
        // keyboard and still opens the calendar.
        et_dateRoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard();
                return false;
            }
        });
        btn_select_date = view.findViewById(R.id.btn_select_date);
        btn_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_calender();
            }
        });
        btn_reserve = view.findViewById(R.id.btn_reserve);
        btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String please_enter_requ = getString(R.string.please_enter_requ);
                String Please_enter_valid_email_format = getString(R.string.Please_enter_valid_email_format);
                // The date error is set on its own, apart from the checks below, so it still shows
                // when the name, phone or email branch decides the outcome.
                if (et_dateRoom.getText().toString().equalsIgnoreCase("")) {
                    et_dateRoom.setError(please_enter_requ);
                } else {
                    et_dateRoom.setError(null);
                }
                // Length, email format and date are checked only when all three text fields are
                // non-empty. Otherwise each empty field gets an error and a single alert is shown.
                if (!et_full_name.getText().toString().equalsIgnoreCase("") && !et_phone.getText().toString().equalsIgnoreCase("") && !et_email.getText().toString().equalsIgnoreCase("")) {
                    // Counts the characters in the field, so "1234567" (7) shows the snackbar and
                    // "12345678" passes; this check does not test for digits.
                    if (et_phone.length() < 8) {
                        Snackbar snackbar = Snackbar
                                .make(requireView(), R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        View view1 = snackbar.getView();
                        view1.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        // The "X" action has an empty handler, so tapping it only dismisses the
                        // snackbar.
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        snackbar.show();

                    } else {

                        if (isEmailValid(et_email.getText().toString())) {
                            // Tests Date_selected rather than the button text; onDateSelected sets
                            // both together.
                            if (Date_selected.equalsIgnoreCase("")) {
                                messagePopUp(please_enter_requ);
                            } else {
                                callRoomRequest();
                            }
                        } else {
                            et_email.setError(Please_enter_valid_email_format);
                            messagePopUp(Please_enter_valid_email_format);
                        }
                    }
                } else {
                    if (et_full_name.getText().toString().equalsIgnoreCase("")) {
                        et_full_name.setError(please_enter_requ);
                    } else {
                        et_full_name.setError(null);
                    }
                    if (et_phone.getText().toString().equalsIgnoreCase("")) {
                        et_phone.setError(please_enter_requ);
                    } else {
                        et_phone.setError(null);
                    }
                    if (et_email.getText().toString().equalsIgnoreCase("")) {
                        et_email.setError(please_enter_requ);
                    } else {
                        et_email.setError(null);
                    }
                    // Adds the format error only when the email is non-empty, so an empty field
                    // keeps its required-field error.
                    if (!isEmailValid(et_email.getText().toString()) && !et_email.getText().toString().equalsIgnoreCase("")) {
                        et_email.setError(Please_enter_valid_email_format);
                    }
                    messagePopUp(please_enter_requ);
                }
            }
        });

    }

    /**
     * Called by the date dialog. Stores the date and shows it as the button label so the user can
     * see the choice.
     */
    @Override
    public void onDateSelected(String dateSelected) {
        this.Date_selected = dateSelected;
        et_dateRoom.setText(Date_selected);
    }

    /**
     * Posts the dialog work to a Handler so it runs on a later turn of the current thread's
     * message loop instead of inside the click callback.
     */
    private void call_calender() {

        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {

                FragmentManager fragmentManager = RoomReservation.this.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Removes any earlier dialog with the same tag in the same transaction, so
                // repeated taps replace the date dialog instead of stacking a second one.
                Fragment prev = fragmentManager.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    transaction.remove(prev);
                }
                ChooseDateDialog dialogFragment = new ChooseDateDialog(RoomReservation.this);
                dialogFragment.show(transaction, "ImageSliderTwo");

                // Runs the show transaction now instead of waiting for the fragment manager's next
                // pass.
                fragmentManager.executePendingTransactions();

            }
        };

        handler.post(r);
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        if (email != null && email.length() > 4) {
            int indexOfAt = email.indexOf("@");
            int indexOfLastDot = email.lastIndexOf(".");
            if (indexOfAt > 0 && indexOfLastDot > indexOfAt && indexOfLastDot < email.length() - 1) {
                isValid = true;
            }
        }
        return isValid;
    }

    private void callRoomRequest() {
        String url = UrlClass.RoomRequest;
        Log.d("UrlClass.RoomRequest", url);
        JSONObject jo = new JSONObject();
        try {
            // Login state is read again here, so a change since the form was built decides the
            // body. Logged-in requests add patientid, which falls back to 0 when no PatientID is
            // stored. Other requests send the same six fields without it.
            isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);
            if (isLoggedIn) {
                jo.put("name", et_full_name.getText().toString());
                jo.put("mobileNumber", et_phone.getText().toString());
                jo.put("email", et_email.getText().toString());
                jo.put("patientid", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jo.put("desiredDateTime", Date_selected);
                jo.put("language_ID", AppConstants.LangId);
                jo.put("categoryID", room_id);
            } else {
                jo.put("name", et_full_name.getText().toString());
                jo.put("mobileNumber", et_phone.getText().toString());
                jo.put("email", et_email.getText().toString());
                jo.put("desiredDateTime", Date_selected);
                jo.put("language_ID", AppConstants.LangId);
                jo.put("categoryID", room_id);
            }
            Log.d("UrlClass.RoomRequest.jo", jo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner starts before the request is queued; each response path below (success,
        // null, exception, error) stops it.
        AppConstants.startSpinwheel(getContext(), false, true);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            if (response != null) {
                                Log.e("RequestRoomResponse", response.toString());
                                // A response without Status_Code only stops the spinner: it
                                // neither moves to another screen nor shows a message.
                                if (response.has("Status_Code")) {
                                    if (response.getInt("Status_Code") == 1) {
                                        Navigation.findNavController(requireView()).navigate(R.id.action_roomReservation_to_thanks_Screen);
                                    } else {
                                        messagePopUp(response.getString("Status_Message"));
                                    }
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            // Catches failures such as a missing Status_Message or requireView on
                            // a fragment with no view; it logs the failure and stops the spinner.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Any Volley error, including timeouts and HTTP error statuses, is shown as a lost
                // connection; the response body, if any, is only logged.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);

                }
            }


        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(RoomReservation.this.getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the room request is sent once, so a timed-out send is not repeated.
        RetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2);
        // The backoff multiplier of 2 only grows the timeout between attempts, so the single
        // attempt uses AppConstants.appTimeOut unchanged.
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows a non-cancelable alert with one OK button. Exceptions, such as requireContext on a
     * detached fragment, are caught and printed, so a late network callback does not crash the
     * screen.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus and does nothing when no view is
     * focused.
     */
    private void closeKeyboard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
