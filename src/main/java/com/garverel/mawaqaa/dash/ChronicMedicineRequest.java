/*
 * Drives a pharmacy order form for chronic medicine: it fills the form's dropdowns from a pharmacy
 * web service, collects delivery details, and posts one order. Once the view exists, lookups for
 * governorates, delivery periods and payment methods are queued. defineView binds the widgets and
 * wraps the shared name lists in adapters. Picking a governorate triggers an area lookup. A date
 * picker, a map dialog and a reverse-geocoding call write into fields that the submit request
 * reads later. The submit button is gated by the terms checkbox and by required-field checks. A
 * successful submit navigates to a thanks screen; every failure shows a modal message instead.
 */
package com.garverel.mawaqaa.dash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.garverel.mawaqaa.dash.Dialogs.MapLocatorDialog;
import com.garverel.mawaqaa.dash.Inerfaces.AddressSelected;
import com.garverel.mawaqaa.dash.Inerfaces.IchooseDate;
import com.garverel.mawaqaa.dash.models.GetAddressModel;
import com.garverel.mawaqaa.dash.models.GetAvailableAreasPharmacy;
import com.garverel.mawaqaa.dash.models.GetAvailableDeliveryPeriodPharmacy;
import com.garverel.mawaqaa.dash.models.GetAvailableGovernmentsPharmacy;
import com.garverel.mawaqaa.dash.models.GetAvailablePaymentMethodsPharmacy;
import com.garverel.mawaqaa.dash.models.GetSubmitOrderPharmacy;
import com.garverel.mawaqaa.dash.models.PharmacyAvailableAreas;
import com.garverel.mawaqaa.dash.models.PharmacyAvailableDeliveryPeriod;
import com.garverel.mawaqaa.dash.models.PharmacyAvailableGovernments;
import com.garverel.mawaqaa.dash.models.PharmacyAvailablePaymentMethods;
import com.garverel.mawaqaa.dash.ui.Activities.TermsAc;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives input through three callbacks: IchooseDate.onDateSelected and the picker's onDateSet
 * both set the delivery date, and AddressSelected.onAddressSelected delivers coordinates picked on
 * the map dialog.
 */
public class ChronicMedicineRequest extends Fragment implements IchooseDate, AddressSelected, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "ChronicMedicineRequest";
    /**
     * Bundle keys shared by newInstance (which writes them) and onCreate (which reads them back).
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The submit button starts disabled. btn_date shows the chosen date, and the required-field
     * check reads that text. btn_select_date only opens the same calendar.
     */
    private Button btn_submit_chronic_medicine_request,
            btn_date, btn_select_date;
    /**
     * Free-text address and contact inputs. Their current text is read straight into the submit
     * body, so they hold no state of their own.
     */
    private EditText full_name_text, phone_nb_text,
            block_text, street_text, avenue_text,
            building_house_nb_text, floor_nb_text,
            flat_nb_text, additional_directions_text,
            special_considerations_text;
    /**
     * Read-only dropdown fields. Their visible text is what the submit check tests for emptiness,
     * while the chosen ids live in the selected* ints below.
     */
    private AutoCompleteTextView select_area, select_governorate,
            select_desired_time, select_payment_method,
            select_building_house;
    private TextView terms_condition_text;
    private CheckBox checkbox_terms_and_condition;
    private ImageView image_share_location;
    /**
     * Hidden for a house and shown for a flat, toggled by the building-or-house dropdown.
     */
    private ConstraintLayout floor_nb_constraint_layout, flat_nb_constraint_layout;

    /**
     * The lists come in name/id pairs that share an index: entry i of a names list describes the
     * same server record as entry i of its ids list. The one exception is the "No Data"
     * placeholder, which is added only to the names list. The adapters wrap these exact list
     * objects, so responses must clear and refill them in place rather than replace them.
     */
    List<String> listGovernorateNames = new ArrayList<>();
    List<String> listGovernorateIds = new ArrayList<>();
    List<String> listAreaNames = new ArrayList<>();
    List<String> listAreaIds = new ArrayList<>();
    List<String> listPaymentMethodsName = new ArrayList<>();
    List<String> listPaymentMethodsId = new ArrayList<>();
    List<String> listDeliveryPeriodName = new ArrayList<>();
    List<String> listDeliveryPeriodId = new ArrayList<>();
    /**
     * Server ids of the current choices; 0 means nothing has been picked. selectedBuildingOrHouse
     * instead holds a position in the local two-item array.
     */
    int selectedGovernorate = 0;
    int selectedArea = 0;
    int selectedPaymentMethod = 0;
    int selectedBuildingOrHouse = 0;
    int selectedDeliveryPeriod = 0;

    public ChronicMedicineRequest() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into an arguments bundle before returning, so the fragment system can
     * recreate the fragment with the same arguments.
     */
    public static ChronicMedicineRequest newInstance(String param1, String param2) {
        ChronicMedicineRequest fragment = new ChronicMedicineRequest();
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
        MainActivity.tv_page_title.setText(getString(R.string.chronic_medicine_request_title));
        return inflater.inflate(R.layout.fragment_chronic_medicine_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callGetAvailableGovernments();
        callGetAvailableDeliveryPeriod();
        callGetAvailablePaymentMethods();
        defineView(view);
    }

    /**
     * Binds every widget and attaches all listeners. It must run before any callback touches the
     * view fields, since those fields stay null until this point.
     */
    private void defineView(View mView) {
        full_name_text = mView.findViewById(R.id.full_name_text);
        phone_nb_text = mView.findViewById(R.id.phone_nb_text);
        block_text = mView.findViewById(R.id.block_text);
        street_text = mView.findViewById(R.id.street_text);
        avenue_text = mView.findViewById(R.id.avenue_text);
        building_house_nb_text = mView.findViewById(R.id.building_house_nb_text);
        floor_nb_text = mView.findViewById(R.id.floor_nb_text);
        flat_nb_text = mView.findViewById(R.id.flat_nb_text);
        additional_directions_text = mView.findViewById(R.id.additional_directions_text);
        special_considerations_text = mView.findViewById(R.id.special_considerations_text);
        //AutoCompleteTextView
        select_governorate = mView.findViewById(R.id.select_governorate);
        select_area = mView.findViewById(R.id.select_area);
        select_building_house = mView.findViewById(R.id.select_building_house);
        select_desired_time = mView.findViewById(R.id.select_desired_time);
        select_payment_method = mView.findViewById(R.id.select_payment_method);
        //Buttons
        btn_date = mView.findViewById(R.id.btn_date);
        btn_select_date = mView.findViewById(R.id.btn_select_date);
        btn_submit_chronic_medicine_request = mView.findViewById(R.id.btn_submit_chronic_medicine_request);
        //TextView
        terms_condition_text = mView.findViewById(R.id.terms_condition_text);
        //CheckBox
        checkbox_terms_and_condition = mView.findViewById(R.id.checkbox_terms_and_condition);
        //ImageView
        image_share_location = mView.findViewById(R.id.image_share_location);
        //ConstraintLayout
        floor_nb_constraint_layout = mView.findViewById(R.id.floor_nb_constraint_layout);
        flat_nb_constraint_layout = mView.findViewById(R.id.flat_nb_constraint_layout);

        // setOnClickListener further down makes the button clickable again, which is standard View
        // behaviour. What actually gates taps is the enabled flag, tied to the checkbox, together
        // with the grey tint that marks the off state.
        btn_submit_chronic_medicine_request.setClickable(false);
        btn_submit_chronic_medicine_request.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        btn_submit_chronic_medicine_request.setEnabled(checkbox_terms_and_condition.isChecked());
        // For a logged-in user, name and phone are prefilled from stored preferences as "FirstName
        // LastName". Anonymous users type them in.
        if (SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false)) {
            full_name_text.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName")
                    + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName"));
            phone_nb_text.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber"));
        }

        // With no key listener the field can't be typed into, so its text only changes through a
        // dropdown pick or a setText call in this class.
        select_governorate.setKeyListener(null);
        // Returns false so the touch still reaches the view's normal handling and the click
        // listener below still fires. Its only added effect is hiding the soft keyboard.
        select_governorate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        // Opens the full list on every tap, not just after typing.
        select_governorate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                select_governorate.showDropDown();
            }
        });
        // The adapter holds a reference to listGovernorateNames itself, so names added later by
        // the governorate response are the ones it shows.
        ArrayAdapter<String> governorate_adapter;
        governorate_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listGovernorateNames) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) mView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        // Sets the layout used for each row of the drop-down list.
        governorate_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_governorate.setAdapter(governorate_adapter);
        select_governorate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Maps a clicked row to a governorate id by index in the ids list, then resets the
            // area choice and loads areas for the new governorate.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against the "No Data" placeholder, which has no matching id. For example,
                // an empty server list leaves names as ["No Data"] and ids as []; clicking row 0
                // gives 0 >= 0, so the text is cleared and selectedGovernorate keeps its old
                // value.
                if (i >= listGovernorateIds.size()) {
                    select_governorate.setText("", false);
                    return;
                }
                // Ids are kept as strings and parsed back to int here. A non-numeric entry would
                // throw, but the ids come from String.valueOf of each record's id.
                selectedGovernorate = Integer.parseInt(listGovernorateIds.get(i));
                Log.e(TAG, "SelectedGovernorateName: " + listGovernorateNames.get(i) + " SelectedGovernorateId: " + selectedGovernorate);
                // The old area belongs to the previous governorate, so both its text and its id
                // are cleared before the new area list arrives. The false argument stops the field
                // from filtering its list on this text change.
                select_area.setText("", false);
                selectedArea = 0;
                // Sends the newly chosen governorate's id. The area lists keep their old entries
                // until this request succeeds.
                callGetAvailableAreas();
            }
        });

        // Same read-only dropdown pattern as the governorate field, backed by listAreaNames and
        // listAreaIds.
        select_area.setKeyListener(null);
        select_area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                select_area.showDropDown();
            }
        });
        ArrayAdapter<String> area_adapter;
        area_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listAreaNames) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) mView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        area_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_area.setAdapter(area_adapter);
        select_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picks an area id by position. Unlike a governorate pick, it triggers no further
            // request.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same placeholder guard as for governorates: the "No Data" row has no id, so
                // picking it clears the field.
                if (i >= listAreaIds.size()) {
                    select_area.setText("", false);
                    return;
                }
                selectedArea = Integer.parseInt(listAreaIds.get(i));
                Log.e(TAG, "SelectedAreaName: " + listAreaNames.get(i) + " SelectedAreaId: " + selectedArea);
            }
        });

        // Payment-method dropdown, backed by listPaymentMethodsName and listPaymentMethodsId and
        // filled by callGetAvailablePaymentMethods.
        select_payment_method.setKeyListener(null);
        select_payment_method.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_payment_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                select_payment_method.showDropDown();
            }
        });
        ArrayAdapter<String> payment_method_adapter;
        payment_method_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listPaymentMethodsName) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) mView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        payment_method_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_payment_method.setAdapter(payment_method_adapter);
        select_payment_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Stores the chosen payment method's id, which callSubmitOrderPharmacy sends as
            // paymentMethodID.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Placeholder guard: the "No Data" row has no id, so picking it clears the field.
                if (i >= listPaymentMethodsId.size()) {
                    select_payment_method.setText("", false);
                    return;
                }
                selectedPaymentMethod = Integer.parseInt(listPaymentMethodsId.get(i));
                Log.e(TAG, "SelectedPaymentMethodName: " + listPaymentMethodsName.get(i) + " SelectedPaymentMethodId: " + selectedPaymentMethod);
            }
        });

        // A fixed two-entry list built from string resources: position 0 is house and position 1
        // is flat. No server call is needed.
        final String[] listBuildingOrHouse =  {
                getString(R.string.house),
                getString(R.string.flat) };
        select_building_house.setKeyListener(null);
        select_building_house.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_building_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                select_building_house.showDropDown();
            }
        });
        ArrayAdapter<String> building_or_house_adapter;
        // Backed by the local array, so the list is fixed. Row 0, the house entry, is drawn grey
        // like the first row of the server lists.
        building_or_house_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listBuildingOrHouse) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) mView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        building_or_house_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_building_house.setAdapter(building_or_house_adapter);
        select_building_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Here the position itself is the stored value, since this list has no ids. Under this
            // adapter's position numbering it is always 0 or 1.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedBuildingOrHouse = i;
                Log.e("ChronicMedicineRequest_selectedBuildingOrHouse", listBuildingOrHouse[selectedBuildingOrHouse] + " position: " + selectedBuildingOrHouse);

                // The choice is decided by comparing the label text with the flat string. With
                // "flat", isHouse becomes false and the floor and flat inputs appear; any other
                // label counts as a house and hides them. Their text is still sent on submit even
                // while hidden.
                if (listBuildingOrHouse[selectedBuildingOrHouse].equalsIgnoreCase(getString(R.string.flat))) {
                    isHouse = false;
                    floor_nb_constraint_layout.setVisibility(View.VISIBLE);
                    flat_nb_constraint_layout.setVisibility(View.VISIBLE);
                } else {
                    isHouse = true;
                    floor_nb_constraint_layout.setVisibility(View.GONE);
                    flat_nb_constraint_layout.setVisibility(View.GONE);
                }
            }
        });

        // Desired delivery-period dropdown, backed by listDeliveryPeriodName and
        // listDeliveryPeriodId.
        select_desired_time.setKeyListener(null);
        select_desired_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_desired_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                select_desired_time.showDropDown();
            }
        });
        ArrayAdapter<String> desired_time_adapter;
        desired_time_adapter = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listDeliveryPeriodName) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) mView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        desired_time_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_desired_time.setAdapter(desired_time_adapter);
        select_desired_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Stores the chosen period's id, which callSubmitOrderPharmacy sends as
            // deliveryPeriod.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Placeholder guard: the "No Data" row has no id, so picking it clears the field.
                if (i >= listDeliveryPeriodId.size()) {
                    select_desired_time.setText("", false);
                    return;
                }
                selectedDeliveryPeriod = Integer.parseInt(listDeliveryPeriodId.get(i));
                Log.e(TAG, "SelectedDesiredTimeName: " + listDeliveryPeriodName.get(i) + " SelectedDesiredTimeId: " + selectedDeliveryPeriod);
            }
        });

        // btn_date doubles as the date display. Clearing its key listener keeps it from accepting
        // typed input, so its text only changes through the date callbacks.
        btn_date.setKeyListener(null);
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCalendar();
            }
        });
        // Hides the keyboard and returns false, so the click listener above still opens the
        // calendar.
        btn_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        // A second entry point to the same calendar. It hides the keyboard first, since its own
        // touches are not intercepted.
        btn_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(requireActivity());
                callCalendar();
            }
        });

        // Opens the map dialog. The coordinates come back through onAddressSelected.
        image_share_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogMap();
            }
        });

        // Called before the listener is attached, so this reset does not run the listener. The
        // button keeps the disabled state already set above.
        checkbox_terms_and_condition.setChecked(false);
        // Ties the submit button to the checkbox: checking it enables the button and removes the
        // grey tint so the theme colour returns, and unchecking restores both the disabled state
        // and the grey tint.
        checkbox_terms_and_condition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_submit_chronic_medicine_request.setEnabled(true);
                    btn_submit_chronic_medicine_request.setBackgroundTintList(null);
                } else {
                    btn_submit_chronic_medicine_request.setEnabled(false);
                    btn_submit_chronic_medicine_request.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                }
            }
        });

        // Opens the terms screen. The screen_number extra of 40 is read by TermsAc.
        terms_condition_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), TermsAc.class);
                mIntent.putExtra("screen_number", 40);
                startActivity(mIntent);
            }
        });


        // Validation happens in three stages: all required fields non-empty, phone length, then
        // the checkbox. Only when all three pass is the order sent.
        btn_submit_chronic_medicine_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields include the governorate, area, period and payment dropdowns, the
                // building type and number, and the date shown on btn_date. Block, street, avenue,
                // floor, flat and the free-text notes may be empty.
                if (!full_name_text.getText().toString().equalsIgnoreCase("")
                        && !phone_nb_text.getText().toString().equalsIgnoreCase("")
                        && !select_governorate.getText().toString().equalsIgnoreCase("")
                        && !select_area.getText().toString().equalsIgnoreCase("")
                        && !select_building_house.getText().toString().equalsIgnoreCase("")
                        && !building_house_nb_text.getText().toString().equalsIgnoreCase("")
                        && !btn_date.getText().toString().equalsIgnoreCase("")
                        && !select_desired_time.getText().toString().equalsIgnoreCase("")
                        && !select_payment_method.getText().toString().equalsIgnoreCase("")) {
                    // Counts characters in the phone field, so "1234567" (7) is rejected and
                    // "12345678" (8) passes. Nothing here checks that the characters are digits.
                    if (phone_nb_text.length() < 8) {
                        Snackbar snackbar = Snackbar
                                .make(v, R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        // The "X" action has an empty handler. Tapping it only triggers the
                        // Snackbar's own dismissal.
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        snackbar.show();
                    } else {
                        // Rechecks the terms box at submit time, on top of the enabled-state
                        // gating of the button.
                        if (!checkbox_terms_and_condition.isChecked()) {
                            Snackbar snackbar = Snackbar
                                    .make(v, R.string.please_confirm_terms_and_conditions, Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                            snackbar.setAction("X", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            snackbar.show();
                        } else {
                            // Only reached when every required field is filled, the phone has at
                            // least 8 characters and the terms are accepted.
                            callSubmitOrderPharmacy();
                        }
                    }
                } else {
                    // Each required field gets its error set when empty and cleared when filled,
                    // so markers from an earlier failed attempt disappear once the field is
                    // corrected.
                    if (full_name_text.getText().toString().equalsIgnoreCase("")) {
                        full_name_text.setError(getString(R.string.required));
                    } else {
                        full_name_text.setError(null);
                    }
                    if (phone_nb_text.getText().toString().equalsIgnoreCase("")) {
                        phone_nb_text.setError(getString(R.string.required));
                    } else {
                        phone_nb_text.setError(null);
                    }
                    if (select_governorate.getText().toString().equalsIgnoreCase("")) {
                        select_governorate.setError(getString(R.string.required));
                    } else {
                        select_governorate.setError(null);
                    }
                    if (select_area.getText().toString().equalsIgnoreCase("")) {
                        select_area.setError(getString(R.string.required));
                    } else {
                        select_area.setError(null);
                    }
                    if (select_building_house.getText().toString().equalsIgnoreCase("")) {
                        select_building_house.setError(getString(R.string.required));
                    } else {
                        select_building_house.setError(null);
                    }
                    if (building_house_nb_text.getText().toString().equalsIgnoreCase("")) {
                        building_house_nb_text.setError(getString(R.string.required));
                    } else {
                        building_house_nb_text.setError(null);
                    }
                    if (btn_date.getText().toString().equalsIgnoreCase("")) {
                        btn_date.setError(getString(R.string.required));
                    } else {
                        btn_date.setError(null);
                    }
                    if (select_desired_time.getText().toString().equalsIgnoreCase("")) {
                        select_desired_time.setError(getString(R.string.required));
                    } else {
                        select_desired_time.setError(null);
                    }
                    if (select_payment_method.getText().toString().equalsIgnoreCase("")) {
                        select_payment_method.setError(getString(R.string.required));
                    } else {
                        select_payment_method.setError(null);
                    }
                    // Shown after the per-field markers as a summary message for the missing
                    // input.
                    Snackbar snackbar = Snackbar
                            .make(v, R.string.please_enter_required_info, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Loads governorates into the governorate name/id lists. The other lookups in this class
     * follow the same flow: build a JSON body, show the spinner, POST with a bearer token, then on
     * success refill the paired lists or show the server's description.
     */
    private void callGetAvailableGovernments() {
        String getAvailableGovernmentsUrl = "https://pharmacyapi.example/api/Orders/GetAvailableGovernments";
        Log.i("ChronicMedicineRequest_getAvailableGovernmentsUrl", getAvailableGovernmentsUrl);
        // The request body carries only the app's current language id, which the server uses to
        // choose the language of the names it returns.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ChronicMedicineRequest_getAvailableGovernmentsBody", String.valueOf(jsonBody));

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(getContext(), false, true);

        // A POST whose response is parsed with Gson into the model class. Volley calls both
        // listeners on the main thread, so they can touch views and the shared lists.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getAvailableGovernmentsUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();

                    Log.e("ChronicMedicineRequest_getAvailableGovernmentsResponse", response.toString());
                    if (response != null) {
                        String json = String.valueOf(response);
                        Gson gson = new Gson();
                        // Round-trips through a string so Gson can map the JSON onto the model
                        // class. An unexpected shape throws, and the catch below logs it.
                        GetAvailableGovernmentsPharmacy getAvailableGovernmentsPharmacy = gson.fromJson(json, GetAvailableGovernmentsPharmacy.class);
                        // The model's error flag decides the outcome: false means the result list
                        // is valid, true means the description holds a message for the user.
                        if (!getAvailableGovernmentsPharmacy.getError()) {
                            // Cleared in place because the governorate adapter holds these same
                            // list objects. Both lists are rebuilt together so their indexes stay
                            // aligned.
                            listGovernorateNames.clear();
                            listGovernorateIds.clear();
                            List<PharmacyAvailableGovernments> list = getAvailableGovernmentsPharmacy.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                listGovernorateNames.add(list.get(i).getGovernorateName());
                                listGovernorateIds.add(String.valueOf(list.get(i).getId()));
                            }
                            // With an empty result, a single "No Data" row is added to the names
                            // list only. The click handler recognises it because its index has no
                            // id.
                            if (listGovernorateNames.size() == 0) {
                                listGovernorateNames.add("No Data");
                            }
                            for (String name : listGovernorateNames) {
                                Log.i("ChronicMedicineRequest_governorateNames", name);
                            }
                        } else {
                            // The server reported an error, so the lists keep their previous
                            // contents and the user sees the server's description.
                            messagePopUp(getAvailableGovernmentsPharmacy.getDescription());
                        }
                    } else {
                        // For a null response the spinner is stopped again and a generic
                        // empty-data message is shown.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Any parsing or mapping failure is logged and the spinner is stopped. The
                    // user sees no message, and the lists keep whatever they had.
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_getAvailableGovernmentsException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("ChronicMedicineRequest_getAvailableGovernmentsJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to two retries, and each retry's timeout grows by twice the previous one. With a
        // 10000 ms appTimeOut, the attempts wait 10000, 30000 and 90000 ms. Retrying is acceptable
        // for this read-only lookup.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the areas of the selected governorate into listAreaNames and listAreaIds. It is called
     * from the governorate click handler, after selectedGovernorate has been set.
     */
    private void callGetAvailableAreas() {
        String getAvailableAreasUrl = "https://pharmacyapi.example/api/Orders/GetAreasByGovernments";
        Log.i("ChronicMedicineRequest_getAvailableAreasUrl", getAvailableAreasUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            // govID is read when the request is built. A later governorate pick starts its own
            // request, but there is nothing to stop an older response from refilling the lists
            // after a newer one.
            jsonBody.put("govID", selectedGovernorate);
            jsonBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ChronicMedicineRequest_getAvailableAreaBody", String.valueOf(jsonBody));

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getAvailableAreasUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();

                    Log.e("ChronicMedicineRequest_getAvailableAreaResponse", response.toString());
                    if (response != null) {
                        String json = String.valueOf(response);
                        Gson gson = new Gson();
                        GetAvailableAreasPharmacy getAvailableAreasPharmacy = gson.fromJson(json, GetAvailableAreasPharmacy.class);
                        // On success, the area lists are rebuilt in place so the area adapter sees
                        // the new entries. An error leaves the previous governorate's areas in the
                        // lists, even though the area field has already been cleared.
                        if (!getAvailableAreasPharmacy.getError()) {
                            listAreaNames.clear();
                            listAreaIds.clear();
                            List<PharmacyAvailableAreas> list = getAvailableAreasPharmacy.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                listAreaNames.add(list.get(i).getAreaName());
                                listAreaIds.add(String.valueOf(list.get(i).getId()));
                            }
                            // Same "No Data" placeholder as for governorates; the area click
                            // handler rejects it because its index has no id.
                            if (listAreaNames.size() == 0) {
                                listAreaNames.add("No Data");
                            }
                            for (String name : listAreaNames) {
                                Log.i("ChronicMedicineRequest_areaNames", name);
                            }
                        } else {
                            messagePopUp(getAvailableAreasPharmacy.getDescription());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged and the spinner is stopped; the area lists
                    // stay unchanged.
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_getAvailableAreasException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("ChronicMedicineRequest_getAvailableAreasJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry schedule as the other lookups: two retries, each with a longer timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads delivery periods into listDeliveryPeriodName and listDeliveryPeriodId, which back the
     * desired-time dropdown. It is called once from onViewCreated.
     */
    private void callGetAvailableDeliveryPeriod() {
        String getAvailableDeliveryPeriodUrl = "https://pharmacyapi.example/api/Orders/GetAvailableDeliveryPeriod";
        Log.i("ChronicMedicineRequest_getAvailableDeliveryPeriodUrl", getAvailableDeliveryPeriodUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ChronicMedicineRequest_getAvailableDeliveryPeriodBody", String.valueOf(jsonBody));

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getAvailableDeliveryPeriodUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();

                    Log.e("ChronicMedicineRequest_getAvailableDeliveryPeriodResponse", response.toString());
                    if (response != null) {
                        String json = String.valueOf(response);
                        Gson gson = new Gson();
                        GetAvailableDeliveryPeriodPharmacy getAvailableDeliveryPeriodPharmacy = gson.fromJson(json, GetAvailableDeliveryPeriodPharmacy.class);
                        // On success, both period lists are rebuilt in place so the desired-time
                        // adapter shows the new entries.
                        if (!getAvailableDeliveryPeriodPharmacy.getError()) {
                            listDeliveryPeriodName.clear();
                            listDeliveryPeriodId.clear();
                            List<PharmacyAvailableDeliveryPeriod> list = getAvailableDeliveryPeriodPharmacy.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                listDeliveryPeriodName.add(list.get(i).getDeliveryPeriodName());
                                listDeliveryPeriodId.add(String.valueOf(list.get(i).getId()));
                            }
                            // Same name-only "No Data" placeholder, which the desired-time click
                            // handler rejects.
                            if (listDeliveryPeriodName.size() == 0) {
                                listDeliveryPeriodName.add("No Data");
                            }
                            for (String name : listDeliveryPeriodName) {
                                Log.i("ChronicMedicineRequest_deliveryPeriodNames", name);
                            }
                        } else {
                            messagePopUp(getAvailableDeliveryPeriodPharmacy.getDescription());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged and the spinner is stopped.
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_getAvailableDeliveryPeriodException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("ChronicMedicineRequest_getAvailableDeliveryPeriodJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads payment methods into listPaymentMethodsName and listPaymentMethodsId for the payment
     * dropdown. It is called once from onViewCreated.
     */
    private void callGetAvailablePaymentMethods() {
        String getGetAvailablePaymentMethodsUrl = "https://pharmacyapi.example/api/Orders/GetAvailablePaymentMethods";
        Log.i("ChronicMedicineRequest_getGetAvailablePaymentMethodsUrl", getGetAvailablePaymentMethodsUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ChronicMedicineRequest_getGetAvailablePaymentMethodsBody", String.valueOf(jsonBody));

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getGetAvailablePaymentMethodsUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();

                    Log.e("ChronicMedicineRequest_getGetAvailablePaymentMethodsResponse", response.toString());
                    if (response != null) {
                        String json = String.valueOf(response);
                        Gson gson = new Gson();
                        GetAvailablePaymentMethodsPharmacy getAvailablePaymentMethodsPharmacy = gson.fromJson(json, GetAvailablePaymentMethodsPharmacy.class);
                        // On success, both payment lists are rebuilt in place; the names come from
                        // the model's getPaymnetMethodName accessor.
                        if (!getAvailablePaymentMethodsPharmacy.getError()) {
                            listPaymentMethodsName.clear();
                            listPaymentMethodsId.clear();
                            List<PharmacyAvailablePaymentMethods> list = getAvailablePaymentMethodsPharmacy.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                listPaymentMethodsName.add(list.get(i).getPaymnetMethodName());
                                listPaymentMethodsId.add(String.valueOf(list.get(i).getId()));
                            }
                            // Same name-only "No Data" placeholder, which the payment click
                            // handler rejects.
                            if (listPaymentMethodsName.size() == 0) {
                                listPaymentMethodsName.add("No Data");
                            }
                            for (String name : listPaymentMethodsName) {
                                Log.i("ChronicMedicineRequest_paymentMethodName", name);
                            }
                        } else {
                            messagePopUp(getAvailablePaymentMethodsPharmacy.getDescription());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged and the spinner is stopped.
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_getGetAvailablePaymentMethodsException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("ChronicMedicineRequest_getGetAvailablePaymentMethodsJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * State filled in by callbacks and read by callSubmitOrderPharmacy. dateSelected is written by
     * both date callbacks. The coordinates stay 0.0 unless a map location was chosen. isHouse is
     * set only by the building-type dropdown.
     */
    private String dateSelected = "";
    private Double SelectedLat = 0.0d;
    private Double SelectedLong = 0.0d;
    private Boolean isHouse = false;

    /**
     * Builds the order body from the current form and field state and POSTs it once. Success moves
     * to the thanks screen through the navigation action; a server error shows the returned
     * description.
     */
    private void callSubmitOrderPharmacy() {
        String submitOrderPharmacyUrl = "https://pharmacyapi.example/api/Orders/SubmitOrder";
        Log.d("ChronicMedicineRequest_submitOrderPharmacyUrl", submitOrderPharmacyUrl);

        // A stored civil id that equals "" is replaced by "NR" before being sent.
        String CivilID = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), AppConstants.CivilID);
        if (Objects.equals(CivilID, "")) {
            CivilID = "NR";
        }
        JSONObject jsonBody = new JSONObject();
        try {
            // The patient id is stored as an integer preference, defaulting to 0, and is sent as a
            // string.
            jsonBody.put("patientID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)));
            jsonBody.put("patientName", full_name_text.getText().toString());
            jsonBody.put("mobile", phone_nb_text.getText().toString());
            jsonBody.put("civilID", CivilID);
            // Dropdown choices are sent as their numeric ids from the selected* fields, not as the
            // visible text; the date goes as dateSelected in year-month-day form.
            jsonBody.put("deliveryPeriod", selectedDeliveryPeriod);
            jsonBody.put("deliverDate", dateSelected);
            jsonBody.put("governorateID", selectedGovernorate);
            jsonBody.put("governorateID", selectedGovernorate);
            jsonBody.put("areaID", selectedArea);
            jsonBody.put("block", block_text.getText().toString());
            jsonBody.put("avenue", avenue_text.getText().toString());
            jsonBody.put("street", street_text.getText().toString());
            // isHouse reflects the last building-type pick. The floor and apartment values are
            // read and sent whatever that choice is.
            jsonBody.put("isHouse", isHouse);
            jsonBody.put("appartmentNumber", flat_nb_text.getText().toString());
            jsonBody.put("houseNumber", building_house_nb_text.getText().toString());
            jsonBody.put("floorNumber", floor_nb_text.getText().toString());
            jsonBody.put("additional_Directions", additional_directions_text.getText().toString());
            jsonBody.put("specialConsiderations", special_considerations_text.getText().toString());
            // Coordinates come from the map dialog through onAddressSelected. Without a map pick,
            // both are sent as 0.0.
            jsonBody.put("latitude", SelectedLat);
            jsonBody.put("longitude", SelectedLong);
            // Fixed values sent with every order from this screen.
            jsonBody.put("orderType", 1);
            jsonBody.put("OrderSourceID", 1);
            jsonBody.put("FromMobile", true);
            jsonBody.put("paymentMethodID", selectedPaymentMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ChronicMedicineRequest_submitOrderPharmacyBody", String.valueOf(jsonBody));

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(getContext(), false, true);

        // Posted on the shared Volley queue. Its response is handled on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, submitOrderPharmacyUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();

                    Log.e("ChronicMedicineRequest_submitOrderPharmacyResponse", response.toString());
                    if (response != null) {
                        String json = String.valueOf(response);
                        Gson gson = new Gson();
                        GetSubmitOrderPharmacy getSubmitOrderPharmacy = gson.fromJson(json, GetSubmitOrderPharmacy.class);
                        // The response's error flag picks the path: false leads to the thanks
                        // screen, true shows the server's description.
                        if (!getSubmitOrderPharmacy.getError()) {

                            // Navigates from this fragment's own view. If the view is gone when
                            // the response arrives, requireView throws and the catch below logs
                            // it.
                            Navigation.findNavController(requireView()).navigate(R.id.action_chronicMedicineRequest_to_thanks_Screen);

                        } else {
                            messagePopUp(getSubmitOrderPharmacy.getDescription());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    // Parse or navigation failures are only logged; the user stays on the form
                    // with no message.
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_submitOrderPharmacyException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("ChronicMedicineRequest_submitOrderPharmacyJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // This POST is sent only once, so a submit that times out is not sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a single-button modal dialog with the given message. It cannot be dismissed by tapping
     * outside, only by the OK button.
     */
    private void messagePopUp(String message) {
        // requireContext throws once the fragment is detached, for example when a network response
        // arrives after the user has left. The catch turns that into a logged stack trace instead
        // of a crash.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(String selectedDayFrom) {
        dateSelected = selectedDayFrom;
        btn_date.setText(selectedDayFrom);
    }

    /**
     * Opens the date picker on today's date, with earlier days blocked. The chosen date comes back
     * through onDateSet.
     */
    private void callCalendar() {
        // A Handler created on the main thread posts to its looper, so the picker is shown in a
        // later main-thread message rather than inside the click itself.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The calendar and the map dialog share the "ImageSliderTwo" tag. Any dialog
                // already shown under that tag is removed in the same transaction, so only one of
                // them is on screen at a time.
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // This fragment is passed as the OnDateSetListener, so the selection comes back
                // through onDateSet.
                DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(ChronicMedicineRequest.this, mYear, mMonth, mDay);
                // Today, taken from the same Calendar, becomes the earliest selectable day.
                dpd.setMinDate(c);
                dpd.show(ft, "ImageSliderTwo");
                // Runs the removal and the show immediately instead of waiting for the fragment
                // manager's next pass.
                fm.executePendingTransactions();
            }
        });
    }

    /**
     * Shows the map locator dialog under the same tag as the calendar, after removing any dialog
     * already under it, in a posted message and committed right away.
     */
    private void showDialogMap() {

        final android.os.Handler handler = new android.os.Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                // Receives this fragment as its AddressSelected callback, so a chosen point comes
                // back through onAddressSelected.
                MapLocatorDialog fragment = new MapLocatorDialog(ChronicMedicineRequest.this);
                fragment.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();
            }
        });
    }

    @Override
    public void onAddressSelected(Double selectedLong, Double selectedLat) {
        SelectedLat = selectedLat;
        SelectedLong = selectedLong;
        callGetAddress(selectedLat, selectedLong);
        Log.e("ChronicMedicineRequest_chosenLatLong", "" + selectedLong + selectedLat);
    }

    /**
     * Looks up a street address for the coordinates through Nominatim's public reverse-geocoding
     * service and, if one is found, writes parts of it into the block, street and avenue inputs.
     * No token is sent, since this is not the pharmacy API.
     */
    private void callGetAddress(Double lat, Double lng) {
        String getAddressUrl = "";
        // The address language follows the saved app language: Arabic only when the stored value
        // is "ar" (compared ignoring case), English for any other value.
        if (SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getAddressUrl = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lat + "&lon=" + lng + "&accept-language=ar";
        } else {
            getAddressUrl = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + lat + "&lon=" + lng + "&accept-language=en";
        }
        Log.d("ChronicMedicineRequest_getAddressUrl", getAddressUrl);

        //Showing Progress Dialog ...
        AppConstants.startSpinwheel(requireContext(), false, true);

        // A GET with no body; the coordinates travel in the query string. The response is GeoJSON
        // parsed into GetAddressModel.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getAddressUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Hiding the progress dialog after all task complete.
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        Log.e("ChronicMedicineRequest_getAddressResponse", response.toString());
                        GetAddressModel getAddressModel = new Gson().fromJson(String.valueOf(response), GetAddressModel.class);
                        // Only the first feature is used. An empty features list makes get(0)
                        // throw, and the catch below logs it without a message to the user.
                        if (getAddressModel.getFeatures() != null) {

                            // The neighbourhood fills the block input, the road fills the street
                            // input and the amenity fills the avenue input. A null part leaves
                            // that field empty, and any earlier text in these inputs is replaced.
                            block_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getNeighbourhood());
                            street_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getRoad());
                            avenue_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getAmenity());

                        } else {
                            // A response without a features list is reported as an input-data
                            // error.
                            messagePopUp(getString(R.string.err_input_data));
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception ex) {
                    @SuppressWarnings("ConstantConditions") String mMessageLong = String.valueOf(ex.getLocalizedMessage());
                    Log.e("ChronicMedicineRequest_getAddressException", mMessageLong);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hiding the progress dialog after all task complete.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.d("ChronicMedicineRequest_getAddressJsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same two-retry schedule with growing timeouts as the pharmacy lookups. Repeating this
        // GET is harmless.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Hides the soft keyboard for whichever view currently has focus in the activity. With no
     * focused view it does nothing, since there is no window token to hide from.
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String month, day;
        // The picker's month is zero-based, so 1 is added. For example, monthOfYear 2 gives monthP
        // 3, which becomes "03", and dayOfMonth 5 becomes "05".
        int monthP = monthOfYear + 1;
        if (monthP < 10) {
            month = "0" + monthP;
        } else {
            month = String.valueOf(monthP);
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = String.valueOf(dayOfMonth);
        }
        // For a year Y with the month and day above, the result is "Y-03-05". This is the
        // deliverDate value sent by callSubmitOrderPharmacy.
        dateSelected = year + "-" + month + "-" + day;
        btn_date.setText(dateSelected);
    }
}
