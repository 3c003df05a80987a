/*
 * Collects the delivery details for a pharmacy prescription order, loads its choice lists from the
 * pharmacy API and hands the assembled order to the next navigation destination. When the view is
 * created, three POST requests fetch governorates, delivery periods and payment methods into
 * parallel name and id lists that back the dropdown adapters; choosing a governorate sends a
 * fourth request for that governorate's areas. Picking a point in the map dialog reverse-geocodes
 * it through the OpenStreetMap Nominatim service to prefill block, street and avenue, and the date
 * picker fills the delivery date. The submit button is gated by the terms checkbox; when pressed
 * it checks the required fields, builds a JSON order from the field texts and the stored selection
 * ids, and navigates with that order plus two payment flags.
 */
package com.garverel.mawaqaa.dash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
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
import android.widget.Filter;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback target: DatePickerDialog.OnDateSetListener and IchooseDate both write
 * dateSelected and the date field text, and AddressSelected receives the coordinates chosen in the
 * map dialog. All form state is kept in instance fields, so it lasts as long as this fragment
 * instance, not just as long as its view.
 */
public class PharmacyPrescriptionRequest extends Fragment implements IchooseDate, AddressSelected, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "PharmacyPrescriptionRequest";

    /**
     * These free-text inputs are read directly when the order is built. Floor, flat, block,
     * street, avenue, additional directions and special considerations are all sent, but none of
     * them is required by the submit check.
     */
    private EditText full_name_text, phone_nb_text, block_text, street_text, avenue_text, building_house_nb_text, floor_nb_text;
    private EditText flat_nb_text, additional_directions_text, special_considerations_text;
    /**
     * These fields work as pick-only dropdowns because typing is disabled in defineView. The
     * submit check tests their displayed text for emptiness, while the matching server ids are
     * kept separately in the selected* fields.
     */
    private AutoCompleteTextView select_governorate, select_area, select_building_house, select_desired_time, select_payment_method, select_payment_insurance_method;

    /**
     * btn_date also serves as the date display: its text is set by the picker callbacks and is
     * tested for emptiness at submit. btn_next_prescription_images is the submit button, and the
     * terms checkbox enables and disables it.
     */
    private Button btn_date, btn_select_date, btn_next_prescription_images;

    private TextView terms_condition_text;

    private CheckBox checkbox_terms_and_condition;

    private ImageView image_share_location;
    /**
     * These containers are shown or hidden by the building/house and payment/insurance choices.
     * Hiding the floor and flat containers does not clear their inputs, whose text still goes into
     * the order body.
     */
    private ConstraintLayout floor_nb_constraint_layout, flat_nb_constraint_layout, select_insurance_method_constraint_layout;
    private AutoCompleteTextView select_insurance_method;

    /**
     * The lists come in parallel pairs: the name at index i belongs to the id at index i. The
     * adapters hold these same list objects, so the network callbacks fill them in place. When a
     * response has no rows, one No Data name is added with no matching id, which is why each item
     * handler compares the picked position against the size of the id list.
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
     * These hold the server ids of the current choices, parsed back from the id lists. 0 means
     * nothing has been picked, and in that case 0 is what the order body carries.
     */
    int selectedGovernorate = 0, selectedArea = 0, selectedPaymentMethod = 0, selectedInsuranceMethod = 0;
    /**
     * Unlike the other selection fields, selectedBuildingOrHouse holds a position in the fixed
     * two-item list, not a server id.
     */
    int selectedBuildingOrHouse = 0, selectedDeliveryPeriod = 0;
    /**
     * These are the coordinates reported by the map dialog. If no location is picked they stay 0.0
     * and are sent as latitude and longitude with that value.
     */
    private Double SelectedLat = 0.0, SelectedLong = 0.0;
    /**
     * The delivery date as year-month-day, with month and day zero-padded. Either date callback
     * writes it, and it is sent as deliverDate.
     */
    private String dateSelected = "";

    /**
     * isHouse goes into the JSON order body. isSelfPayment and isInsideInsurance are left out of
     * the JSON and travel only as separate bundle flags.
     */
    private Boolean isHouse = false, isSelfPayment = false, isInsideInsurance = false;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public PharmacyPrescriptionRequest() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PharmacyPrescriptionRequest.
     */
    public static PharmacyPrescriptionRequest newInstance(String param1, String param2) {
        // Both strings are stored in the argument bundle so they survive re-creation of the
        // fragment; onCreate reads them back into mParam1 and mParam2.
        PharmacyPrescriptionRequest fragment = new PharmacyPrescriptionRequest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the empty constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The language preference sets the layout direction of the whole activity window, not only
        // this fragment. Any value other than ar or en leaves the current direction unchanged.
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (language.equalsIgnoreCase("en")) {
            requireActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tv_page_title is a static field on MainActivity, so this line writes to the host
        // activity's title view directly before the layout is inflated.
        MainActivity.tv_page_title.setText(getString(R.string.pharmacy_prescription_request_title));
        return inflater.inflate(R.layout.fragment_pharmacy_prescription_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three list requests are queued before defineView builds the adapters. Volley
        // normally posts responses to the main thread, so they arrive after this method returns,
        // which is after defineView has cleared the lists they append to.
        callGetAvailableGovernments();
        callGetAvailableDeliveryPeriod();
        callGetAvailablePaymentMethods();
        defineView(view);
    }

    /**
     * Binds every view, prefills the contact fields for a logged-in user, and wires each dropdown,
     * the date and map triggers, the terms checkbox and the submit button. It clears the
     * governorate and payment lists that the earlier requests append to, so it has to run before
     * their responses are delivered.
     */
    private void defineView(View view) {
        full_name_text = view.findViewById(R.id.full_name_text);
        phone_nb_text = view.findViewById(R.id.phone_nb_text);
        block_text = view.findViewById(R.id.block_text);
        street_text = view.findViewById(R.id.street_text);
        avenue_text = view.findViewById(R.id.avenue_text);
        building_house_nb_text = view.findViewById(R.id.building_house_nb_text);
        floor_nb_text = view.findViewById(R.id.floor_nb_text);
        flat_nb_text = view.findViewById(R.id.flat_nb_text);
        additional_directions_text = view.findViewById(R.id.additional_directions_text);
        special_considerations_text = view.findViewById(R.id.special_considerations_text);

        select_governorate = view.findViewById(R.id.select_governorate);
        select_area = view.findViewById(R.id.select_area);
        select_building_house = view.findViewById(R.id.select_building_house);
        select_desired_time = view.findViewById(R.id.select_desired_time);
        select_payment_method = view.findViewById(R.id.select_payment_method);
        select_payment_insurance_method = view.findViewById(R.id.select_payment_insurance_method);
        select_insurance_method = view.findViewById(R.id.select_insurance_method);

        btn_date = view.findViewById(R.id.btn_date);
        btn_select_date = view.findViewById(R.id.btn_select_date);
        btn_next_prescription_images = view.findViewById(R.id.btn_next_prescription_images);

        terms_condition_text = view.findViewById(R.id.terms_condition_text);

        checkbox_terms_and_condition = view.findViewById(R.id.checkbox_terms_and_condition);
        image_share_location = view.findViewById(R.id.image_share_location);

        floor_nb_constraint_layout = view.findViewById(R.id.floor_nb_constraint_layout);
        flat_nb_constraint_layout = view.findViewById(R.id.flat_nb_constraint_layout);
        select_insurance_method_constraint_layout = view.findViewById(R.id.select_insurance_method_constraint_layout);

        // The button starts non-clickable and grey-tinted. Calling setOnClickListener further down
        // makes the view clickable again, so from then on only the enabled flag, which follows the
        // checkbox, decides whether taps reach the listener.
        btn_next_prescription_images.setClickable(false);
        btn_next_prescription_images.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
        btn_next_prescription_images.setEnabled(checkbox_terms_and_condition.isChecked());

        //Check if the user is logged in get the first name, last name, phone number from sharedPref and fill the fields
        if (SharedPrefsUtils.getBooleanPreference(requireContext(),"IsLoggedIn", false)){
            // The full name is the stored first and last names joined by one space. The login flag
            // defaults to false, so when no flag is stored both fields are left empty.
            full_name_text.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"FirstName") + " " + SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"LastName"));
            phone_nb_text.setText(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),"MobileNumber"));
        }

        //set on select governorate
        listGovernorateNames.clear();
        listGovernorateIds.clear();
        // TYPE_NULL plus non-focusable keeps the soft keyboard closed, so the user can only pick
        // from the dropdown and cannot type.
        select_governorate.setInputType(InputType.TYPE_NULL);
        select_governorate.setFocusable(false);
        //set governorate autocomplete
        ArrayAdapter<String> adapterGovernorate = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1,listGovernorateNames){
            // Every row can be selected, including the No Data placeholder, which the item handler
            // then treats as an empty choice.
            @Override
            public boolean isEnabled(int position){
                return true;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
            // This filter ignores the typed constraint and always reports the full list, and
            // publishResults only notifies the adapter. As a result, filtering never hides rows,
            // and the adapter keeps reading the same list object that the network callback fills.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                        notifyDataSetChanged();
                    }

                    protected FilterResults performFiltering(CharSequence val) {
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = listGovernorateNames;
                        filterResults.count = listGovernorateNames.size();
                        return filterResults;
                    }
                };
            }
        };
        select_governorate.setAdapter(adapterGovernorate);
        //if a governorate is selected set it
        if(selectedGovernorate != 0){
            int position = listGovernorateIds.indexOf(String.valueOf(selectedGovernorate));
            if(position != -1) {
                select_governorate.setText(listGovernorateNames.get(position), false);
            }
        }
        // Returning false lets the touch continue to the view's normal handling, so the click
        // listener below still fires. Both open the dropdown after hiding any open keyboard.
        select_governorate.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                closeKeyboard(requireActivity());
                select_governorate.showDropDown();
            }
            return false;
        });
        select_governorate.setOnClickListener(v -> {
            closeKeyboard(requireActivity());
            select_governorate.showDropDown();
        });
        select_governorate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id has to be stored before callGetAvailableAreas runs, because that request
                // reads selectedGovernorate for govID. The "No Data" row has no matching id entry,
                // so picking it clears the field.
                if (position >= listGovernorateIds.size()) {
                    select_governorate.setText("", false);
                    return;
                }
                selectedGovernorate = Integer.parseInt(listGovernorateIds.get(position));
                Log.e(TAG, "SelectedGovernorateName: " + listGovernorateNames.get(position) + " SelectedGovernorateId: " + selectedGovernorate);
                // Clearing the area text and id before the new request stops an area from the
                // previous governorate from being submitted together with the new one.
                select_area.setText("", false);
                selectedArea = 0;
                callGetAvailableAreas();
            }
        });

        //set on select area
        select_area.setKeyListener(null);
        // With its key listener removed, the area field accepts no typed input but, unlike the
        // governorate field, stays focusable. The touch listener only hides the keyboard and
        // returns false, so the tap still reaches the click handling.
        select_area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(requireActivity());
                select_area.showDropDown();
            }
        });
        //set area adapter
        ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listAreaNames){
            // This adapter is built on the application context and has no custom getFilter, so the
            // area field uses ArrayAdapter's own filtering, unlike the governorate and payment
            // adapters.
            @Override
            public boolean isEnabled(int position){
                return true;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // Dropdown rows use the spinner dropdown layout; the getDropDownView override above still
        // sets their text colour.
        adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_area.setAdapter(adapterArea);
        select_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position beyond the id list can only be the No Data row. The field is cleared
                // and selectedArea keeps its previous value, which a governorate change has
                // already reset to 0.
                if (position >= listAreaIds.size()) {
                    select_area.setText("", false);
                    return;
                }
                selectedArea = Integer.parseInt(listAreaIds.get(position));
                Log.e(TAG, "SelectedAreaName: " + listAreaNames.get(position) + " SelectedAreaId: " + selectedArea);
            }
        });

        //set on select payment method
        listPaymentMethodsName.clear();
        // Both payment lists are reset here because callGetAvailablePaymentMethods appends to them
        // without clearing them first.
        listPaymentMethodsId.clear();
        select_payment_method.setInputType(InputType.TYPE_NULL);
        select_payment_method.setFocusable(false);
        //set payment method autocomplete
        ArrayAdapter<String> adapterPaymentMethod = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1,listPaymentMethodsName){
            @Override
            public boolean isEnabled(int position){
                return true;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
            @Override
            public Filter getFilter() {
                return new Filter() {
                    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                        notifyDataSetChanged();
                    }

                    protected FilterResults performFiltering(CharSequence val) {
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = listPaymentMethodsName;
                        filterResults.count = listPaymentMethodsName.size();
                        return filterResults;
                    }
                };
            }
        };
        select_payment_method.setAdapter(adapterPaymentMethod);
        //if a payment method is selected set it
        if(selectedPaymentMethod != 0){
            int position = listPaymentMethodsId.indexOf(String.valueOf(selectedPaymentMethod));
            if(position != -1) {
                select_payment_method.setText(listPaymentMethodsName.get(position), false);
            }
        }
        select_payment_method.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                closeKeyboard(requireActivity());
                select_payment_method.showDropDown();
            }
            return false;
        });
        select_payment_method.setOnClickListener(v -> {
            closeKeyboard(requireActivity());
            select_payment_method.showDropDown();
        });
        select_payment_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The No Data row has no id, so picking it empties the field, and the empty field
                // then fails the required check at submit.
                if (position >= listPaymentMethodsId.size()) {
                    select_payment_method.setText("", false);
                    return;
                }
                selectedPaymentMethod = Integer.parseInt(listPaymentMethodsId.get(position));
                Log.e(TAG, "SelectedPaymentMethodName: " + listPaymentMethodsName.get(position) + " SelectedPaymentMethodId: " + selectedPaymentMethod);
            }
        });

        //set on select payment/insurance method
        String[] listPaymentInsuranceMethodOptions = {getString(R.string.self_payment),getString(R.string.insurance)};
        // The two options are localized strings. The item handler compares the picked text with
        // the self-payment string instead of relying on the row position.
        select_payment_insurance_method.setInputType(InputType.TYPE_NULL);
        select_payment_insurance_method.setFocusable(false);
        //set payment/insurance method adapter
        ArrayAdapter<String> adapterPaymentInsuranceMethod = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1,Arrays.asList(listPaymentInsuranceMethodOptions)){
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
            // The filter reports the fixed array without narrowing it. publishResults ignores
            // those values and only notifies the adapter, so both options always stay listed.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                        notifyDataSetChanged();
                    }

                    protected FilterResults performFiltering(CharSequence val) {
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = listPaymentInsuranceMethodOptions;
                        filterResults.count = listPaymentInsuranceMethodOptions.length;
                        return filterResults;
                    }
                };
            }
        };
        select_payment_insurance_method.setAdapter(adapterPaymentInsuranceMethod);
        select_payment_insurance_method.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                closeKeyboard(requireActivity());
                select_payment_insurance_method.showDropDown();
            }
            return false;
        });
        select_payment_insurance_method.setOnClickListener(v -> {
            closeKeyboard(requireActivity());
            select_payment_insurance_method.showDropDown();
        });
        select_payment_insurance_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG + "_selectedPaymentInsuranceMethod", listPaymentInsuranceMethodOptions[position] + " position: " + position);
                // Picking Self payment hides the insurance-method picker, and picking Insurance
                // shows it. The resulting flag leaves this screen only through the navigation
                // bundle.
                isSelfPayment = listPaymentInsuranceMethodOptions[position].equalsIgnoreCase(getString(R.string.self_payment));
                select_insurance_method_constraint_layout.setVisibility(isSelfPayment ? View.GONE:View.VISIBLE);
            }
        });

        //set on select insurance method
        String[] listInsuranceMethodOptions = {getString(R.string.inside_dash),getString(R.string.outside_dash)};
        // The inside and outside options come from string resources. Only the isInsideInsurance
        // flag, set when a row is picked, comes out of this picker.
        select_insurance_method.setInputType(InputType.TYPE_NULL);
        select_insurance_method.setFocusable(false);
        //set insurance method adapter
        ArrayAdapter<String> adapterInsuranceMethod = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1,Arrays.asList(listInsuranceMethodOptions)){
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
            @Override
            public Filter getFilter() {
                return new Filter() {
                    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                        notifyDataSetChanged();
                    }

                    protected FilterResults performFiltering(CharSequence val) {
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = listInsuranceMethodOptions;
                        filterResults.count = listInsuranceMethodOptions.length;
                        return filterResults;
                    }
                };
            }
        };
        select_insurance_method.setAdapter(adapterInsuranceMethod);
        select_insurance_method.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                closeKeyboard(requireActivity());
                select_insurance_method.showDropDown();
            }
            return false;
        });
        select_insurance_method.setOnClickListener(v -> {
            closeKeyboard(requireActivity());
            select_insurance_method.showDropDown();
        });
        select_insurance_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This field is not among the submit checks. If nothing is picked here,
                // isInsideInsurance keeps its false default when the bundle is built.
                isInsideInsurance = listInsuranceMethodOptions[position].equalsIgnoreCase(getString(R.string.inside_dash));
                Log.e(TAG + "_selectedInsuranceMethod", listInsuranceMethodOptions[position] + " position: " + position);
            }
        });

        //set on select building/house
        String[] listBuildingOrHouse = {getString(R.string.house),getString(R.string.flat)};
        // The house and flat options use the same pick-only setup and fixed-array filter as the
        // payment/insurance picker above.
        select_building_house.setInputType(InputType.TYPE_NULL);
        select_building_house.setFocusable(false);
        //set building/house autocomplete
        ArrayAdapter<String> adapterBuildingHouse = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1,Arrays.asList(listBuildingOrHouse)){
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
            @Override
            public Filter getFilter() {
                return new Filter() {
                    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                        notifyDataSetChanged();
                    }

                    protected FilterResults performFiltering(CharSequence val) {
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = listBuildingOrHouse;
                        filterResults.count = listBuildingOrHouse.length;
                        return filterResults;
                    }
                };
            }
        };
        select_building_house.setAdapter(adapterBuildingHouse);
        select_building_house.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                closeKeyboard(requireActivity());
                select_building_house.showDropDown();
            }
            return false;
        });
        select_building_house.setOnClickListener(v -> {
            closeKeyboard(requireActivity());
            select_building_house.showDropDown();
        });
        select_building_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // House hides the floor and flat containers, and Flat shows them. The choice is
                // made by comparing text, so it follows the house string of the current language.
                selectedBuildingOrHouse = position;
                isHouse = listBuildingOrHouse[selectedBuildingOrHouse].equalsIgnoreCase(getString(R.string.house));
                floor_nb_constraint_layout.setVisibility(isHouse ? View.GONE:View.VISIBLE);
                flat_nb_constraint_layout.setVisibility(isHouse ? View.GONE:View.VISIBLE);
                Log.e(TAG + "_selectedBuildingOrHouse", listBuildingOrHouse[selectedBuildingOrHouse] + " position: " + selectedBuildingOrHouse);
            }
        });

        //set on select desired time
        select_desired_time.setKeyListener(null);
        // This field uses the same setup as the area field: no key listener, the keyboard is
        // hidden on touch, and the dropdown opens on click.
        select_desired_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        select_desired_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(requireActivity());
                select_desired_time.showDropDown();
            }
        });
        //set desired time adapter
        ArrayAdapter<String> adapterDesiredTime = new ArrayAdapter<String>(MyApplication.getAppContext(),
                android.R.layout.simple_list_item_1, listDeliveryPeriodName){
            @Override
            public boolean isEnabled(int position){
                return true;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                }
                else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapterDesiredTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_desired_time.setAdapter(adapterDesiredTime);
        select_desired_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The No Data row has no matching id, so picking it clears the field and leaves
                // selectedDeliveryPeriod unchanged.
                if (position >= listDeliveryPeriodId.size()) {
                    select_desired_time.setText("", false);
                    return;
                }
                // This id is sent as deliveryPeriod and stays 0 until a real row is picked.
                selectedDeliveryPeriod = Integer.parseInt(listDeliveryPeriodId.get(position));
                Log.e(TAG, "SelectedDesiredTimeName: " + listDeliveryPeriodName.get(position) + " SelectedDesiredTimeId: " + selectedDeliveryPeriod);
            }
        });

        //set on select date
        btn_date.setKeyListener(null);
        // Tapping the date field opens the picker. Its text changes only through the two date
        // callbacks, and the submit check tests that text.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar();
            }
        });
        btn_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(requireActivity());
                return false;
            }
        });
        // A second button opens the same picker and hides the keyboard first.
        btn_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(requireActivity());
                callCalendar();
            }
        });

        //set on share location
        image_share_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map dialog; the chosen point comes back through onAddressSelected.
                showDialogMap();
            }
        });

        //set on terms and condition
        checkbox_terms_and_condition.setChecked(false);
        // This toggles the button's enabled state, set first from the checkbox above, and its tint.
        checkbox_terms_and_condition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Removing the tint restores the button's default background. Unchecking puts back
                // the same grey tint that defineView applied at the start.
                if (isChecked){
                    btn_next_prescription_images.setEnabled(true);
                    btn_next_prescription_images.setBackgroundTintList(null);
                }else {
                    btn_next_prescription_images.setEnabled(false);
                    btn_next_prescription_images.setBackgroundTintList(MyApplication.getAppContext().getResources().getColorStateList(R.color.light_blue_grey));
                }
            }
        });

        terms_condition_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsAc.class);
                intent.putExtra("screen_number",40);
                startActivity(intent);
            }
        });

        //submit buttons
        btn_next_prescription_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the displayed texts are checked, not the selection ids, so non-empty
                // dropdown text is what stands for a completed pick. An optional field that is
                // left blank does not block submission.
                if (!full_name_text.getText().toString().equalsIgnoreCase("")
                        && !phone_nb_text.getText().toString().equalsIgnoreCase("")
                        && !select_governorate.getText().toString().equalsIgnoreCase("")
                        && !select_area.getText().toString().equalsIgnoreCase("")
                        && !select_building_house.getText().toString().equalsIgnoreCase("")
                        && !building_house_nb_text.getText().toString().equalsIgnoreCase("")
                        && !btn_date.getText().toString().equalsIgnoreCase("")
                        && !select_desired_time.getText().toString().equalsIgnoreCase("")
                        && !select_payment_method.getText().toString().equalsIgnoreCase("")
                        && !select_payment_insurance_method.getText().toString().equalsIgnoreCase("")
                ) {
                    // length() counts characters, so seven fail and eight or more pass. There is
                    // no upper limit or digits-only check here.
                    if (phone_nb_text.length() < 8) {
                        Snackbar snackbar = Snackbar.make(v, R.string.phone_number_digits, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        // The X action has an empty handler; Snackbar dismisses itself when its
                        // action is tapped, so that tap is the whole effect.
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        snackbar.show();
                    } else if (!checkbox_terms_and_condition.isChecked()) {
                        Snackbar snackbar = Snackbar.make(v, R.string.please_confirm_terms_and_conditions, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                        snackbar.setAction("X", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        snackbar.show();

                    } else {
                        // If the stored civil ID equals an empty string, the literal NR is sent in
                        // its place.
                        String civilId = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(),AppConstants.CivilID);
                        if(Objects.equals(civilId, "")){
                            civilId = "NR";
                        }
                        // Numeric fields are put in as JSON numbers and text fields as strings.
                        // patientID is the only one converted to a string, and it defaults to 0
                        // when no PatientID is stored. orderType, OrderSourceID and FromMobile are
                        // fixed values.
                        JSONObject submitOrderPharmacyBody = new JSONObject();
                        try {
                            submitOrderPharmacyBody.put("patientID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)));
                            submitOrderPharmacyBody.put("patientName", full_name_text.getText().toString());
                            submitOrderPharmacyBody.put("mobile", phone_nb_text.getText().toString());
                            submitOrderPharmacyBody.put("civilID", civilId);
                            submitOrderPharmacyBody.put("deliveryPeriod", selectedDeliveryPeriod);
                            submitOrderPharmacyBody.put("deliverDate", dateSelected);
                            submitOrderPharmacyBody.put("governorateID", selectedGovernorate);
                            submitOrderPharmacyBody.put("areaID", selectedArea);
                            submitOrderPharmacyBody.put("block", block_text.getText().toString());
                            submitOrderPharmacyBody.put("avenue", avenue_text.getText().toString());
                            submitOrderPharmacyBody.put("street", street_text.getText().toString());
                            submitOrderPharmacyBody.put("isHouse", isHouse);
                            submitOrderPharmacyBody.put("appartmentNumber", flat_nb_text.getText().toString());
                            submitOrderPharmacyBody.put("houseNumber", building_house_nb_text.getText().toString());
                            submitOrderPharmacyBody.put("floorNumber", floor_nb_text.getText().toString());
                            submitOrderPharmacyBody.put("additional_Directions", additional_directions_text.getText().toString());
                            submitOrderPharmacyBody.put("specialConsiderations", special_considerations_text.getText().toString());
                            submitOrderPharmacyBody.put("latitude", SelectedLat);
                            submitOrderPharmacyBody.put("longitude", SelectedLong);
                            submitOrderPharmacyBody.put("orderType", 2);
                            submitOrderPharmacyBody.put("OrderSourceID", 1);
                            submitOrderPharmacyBody.put("FromMobile", true);
                            submitOrderPharmacyBody.put("paymentMethodID", selectedPaymentMethod);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG + "_submitOrderPharmacyBody", String.valueOf(submitOrderPharmacyBody));
                        // The order travels as a JSON string under the key prescription_request,
                        // with the two payment flags added as separate booleans outside the JSON.
                        Bundle bundle = new Bundle();
                        bundle.putString("prescription_request", submitOrderPharmacyBody.toString());
                        bundle.putBoolean("isSelfPayment", isSelfPayment);
                        bundle.putBoolean("isInsideInsurance", isInsideInsurance);
                        Log.e(TAG, "isSelfPayment: " + isSelfPayment + ", isInsideInsurance: " + isInsideInsurance);
                        // view is the root passed to defineView and captured by this listener.
                        // findNavController searches from it for the NavController that hosts this
                        // fragment.
                        Navigation.findNavController(view).navigate(R.id.action_pharmacyPrescriptionRequest_to_pharmacyPrescriptionImages,bundle);
                    }

                }else{

                    // Each required field gets or loses its error marker on its own, so a field
                    // that has been fixed loses its marker on the next failed attempt.
                    if (full_name_text.getText().toString().equalsIgnoreCase("")){
                        full_name_text.setError(getString(R.string.required));
                    }else {
                        full_name_text.setError(null);
                    }
                    if (phone_nb_text.getText().toString().equalsIgnoreCase("")){
                        phone_nb_text.setError(getString(R.string.required));
                    }else {
                        phone_nb_text.setError(null);
                    }
                    if (select_governorate.getText().toString().equalsIgnoreCase("")){
                        select_governorate.setError(getString(R.string.required));
                    }else {
                        select_governorate.setError(null);
                    }
                    if (select_area.getText().toString().equalsIgnoreCase("")){
                        select_area.setError(getString(R.string.required));
                    }else {
                        select_area.setError(null);
                    }
                    if (select_building_house.getText().toString().equalsIgnoreCase("")){
                        select_building_house.setError(getString(R.string.required));
                    }else {
                        select_building_house.setError(null);
                    }
                    if (building_house_nb_text.getText().toString().equalsIgnoreCase("")){
                        building_house_nb_text.setError(getString(R.string.required));
                    }else {
                        building_house_nb_text.setError(null);
                    }
                    if (btn_date.getText().toString().equalsIgnoreCase("")){
                        btn_date.setError(getString(R.string.required));
                    }else {
                        btn_date.setError(null);
                    }
                    if (select_desired_time.getText().toString().equalsIgnoreCase("")){
                        select_desired_time.setError(getString(R.string.required));
                    }else {
                        select_desired_time.setError(null);
                    }
                    if (select_payment_method.getText().toString().equalsIgnoreCase("")){
                        select_payment_method.setError(getString(R.string.required));
                    }else {
                        select_payment_method.setError(null);
                    }
                    if (select_payment_insurance_method.getText().toString().equalsIgnoreCase("")){
                        select_payment_insurance_method.setError(getString(R.string.required));
                    }else {
                        select_payment_insurance_method.setError(null);
                    }
                    Snackbar snackbar = Snackbar.make(v, R.string.please_enter_required_info, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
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
     * Posts the language id and, on success, appends each governorate's name and id to the shared
     * lists that the governorate adapter already reads. It never clears those lists and depends on
     * defineView having done so.
     */
    private void callGetAvailableGovernments() {
        String getAvailableGovernmentsUrl = "https://pharmacyapi.hospital.example/api/Orders/GetAvailableGovernments";
        Log.i(TAG + "_getAvailableGovernmentsUrl", getAvailableGovernmentsUrl);
        JSONObject getAvailableGovernmentsBody = new JSONObject();
        try {
            getAvailableGovernmentsBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_getAvailableGovernmentsBody", String.valueOf(getAvailableGovernmentsBody));
        // Shows the loading spinner. Every outcome below, whether success, error response or
        // exception, calls stopSpinWheel.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getAvailableGovernmentsUrl, getAvailableGovernmentsBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getAvailableGovernmentsResponse", response.toString());
                    if (response != null) {
                        GetAvailableGovernmentsPharmacy getAvailableGovernmentsPharmacy = new Gson().fromJson(String.valueOf(response), GetAvailableGovernmentsPharmacy.class);
                        // getError() returning true means the server reported a failure. Its
                        // description is then shown as-is and the lists are left unfilled.
                        if (!getAvailableGovernmentsPharmacy.getError()) {
                            List<PharmacyAvailableGovernments> governorates = getAvailableGovernmentsPharmacy.getResult();
                            for (int i = 0; i < governorates.size(); i++) {
                                listGovernorateNames.add(governorates.get(i).getGovernorateName());
                                listGovernorateIds.add(String.valueOf(governorates.get(i).getId()));
                            }
                            // An empty result leaves a single No Data name with no matching id.
                            if (listGovernorateNames.size() == 0) {
                                listGovernorateNames.add("No Data");
                            }
                            for (String governmentName : listGovernorateNames) {
                                Log.i(TAG + "_governorateNames", governmentName);
                            }

                        }else {
                            messagePopUp(getAvailableGovernmentsPharmacy.getDescription());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    Log.e(TAG + "_getAvailableGovernmentsException", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether an error status, a timeout or no network, shows
                // the same no-connection message. The raw error body, when there is one, goes to
                // the log.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_getAvailableGovernmentsJsonError", new String(response.data));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                // The token is read from preferences on each call, so a token stored after this
                // screen opened is still used. Returning this map replaces Volley's default empty
                // headers.
                Map<String, String> header = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                header.put("content-type", "application/json");
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        // With initial timeout T, two retries and a backoff multiplier of 2, Volley allows up to
        // three attempts, with timeouts of T, then T plus 2T or 3T, then 3T plus 6T or 9T, before
        // the error listener runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        mRequestQueue.add(jsonObjReq);
    }
    /**
     * Sends selectedGovernorate as govID. Unlike the governorate load, this request clears both
     * area lists before refilling them, so each governorate pick replaces the previous areas
     * instead of adding to them.
     */
    private void callGetAvailableAreas(){
        String getAvailableAreasUrl = "https://pharmacyapi.hospital.example/api/Orders/GetAreasByGovernments";
        Log.i(TAG + "_getAvailableAreasUrl", getAvailableAreasUrl);
        JSONObject getAvailableAreasBody = new JSONObject();
        try {
            getAvailableAreasBody.put("govID", selectedGovernorate);
            getAvailableAreasBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_getAvailableAreaBody", String.valueOf(getAvailableAreasBody));
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getAvailableAreasUrl, getAvailableAreasBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getAvailableAreaResponse", response.toString());
                    if (response != null) {
                        GetAvailableAreasPharmacy getAvailableAreasPharmacy = new Gson().fromJson(String.valueOf(response), GetAvailableAreasPharmacy.class);
                        if (!getAvailableAreasPharmacy.getError()) {
                            // The area lists are cleared only on a successful response. An error
                            // description or a failed request leaves the previous governorate's
                            // areas in the dropdown.
                            listAreaNames.clear();
                            listAreaIds.clear();
                            List<PharmacyAvailableAreas> areas = getAvailableAreasPharmacy.getResult();
                            for (int i = 0; i < areas.size(); i++) {
                                listAreaNames.add(areas.get(i).getAreaName());
                                listAreaIds.add(String.valueOf(areas.get(i).getId()));
                            }
                            if (listAreaNames.size() == 0) {
                                listAreaNames.add("No Data");
                            }
                            for (String areaNames: listAreaNames) {
                                Log.i(TAG + "_areaNames", areaNames);
                            }

                        }else {
                            messagePopUp(getAvailableAreasPharmacy.getDescription());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    Log.e(TAG + "_getAvailableAreasException", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_getAvailableAreasJsonError", new String(response.data));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> header = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                header.put("content-type", "application/json");
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        mRequestQueue.add(jsonObjReq);
    }
    /**
     * Loads the delivery periods in the same way as the governorates, but clears both period lists
     * before refilling them on success.
     */
    private void callGetAvailableDeliveryPeriod(){
        String getAvailableDeliveryPeriodUrl = "https://pharmacyapi.hospital.example/api/Orders/GetAvailableDeliveryPeriod";
        Log.i(TAG + "_getAvailableDeliveryPeriodUrl", getAvailableDeliveryPeriodUrl);
        JSONObject getAvailableDeliveryPeriodBody = new JSONObject();
        try {
            getAvailableDeliveryPeriodBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_getAvailableDeliveryPeriodBody", String.valueOf(getAvailableDeliveryPeriodBody));
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getAvailableDeliveryPeriodUrl, getAvailableDeliveryPeriodBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getAvailableDeliveryPeriodResponse", response.toString());
                    if (response != null) {
                        GetAvailableDeliveryPeriodPharmacy getAvailableDeliveryPeriodPharmacy = new Gson().fromJson(String.valueOf(response), GetAvailableDeliveryPeriodPharmacy.class);
                        if (!getAvailableDeliveryPeriodPharmacy.getError()) {
                            // Clearing first means a repeated successful load replaces the periods
                            // instead of duplicating them.
                            listDeliveryPeriodName.clear();
                            listDeliveryPeriodId.clear();
                            List<PharmacyAvailableDeliveryPeriod> deliveryPeriods = getAvailableDeliveryPeriodPharmacy.getResult();
                            for (int i = 0; i < deliveryPeriods.size(); i++) {
                                listDeliveryPeriodName.add(deliveryPeriods.get(i).getDeliveryPeriodName());
                                listDeliveryPeriodId.add(String.valueOf(deliveryPeriods.get(i).getId()));
                            }
                            if (listDeliveryPeriodName.size() == 0) {
                                listDeliveryPeriodName.add("No Data");
                            }
                            for (String deliveryPeriodNames: listDeliveryPeriodName) {
                                Log.i(TAG + "_deliveryPeriodNames", deliveryPeriodNames);
                            }

                        }else {
                            messagePopUp(getAvailableDeliveryPeriodPharmacy.getDescription());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    Log.e(TAG + "_getAvailableDeliveryPeriodException", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_getAvailableDeliveryPeriodJsonError", new String(response.data));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> header = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                header.put("content-type", "application/json");
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        mRequestQueue.add(jsonObjReq);

    }
    /**
     * Loads the payment methods in the same way as the governorates, appending to lists that only
     * defineView clears.
     */
    private void callGetAvailablePaymentMethods(){
        String getAvailablePaymentMethodsUrl = "https://pharmacyapi.hospital.example/api/Orders/GetAvailablePaymentMethods";
        Log.i(TAG + "_getGetAvailablePaymentMethodsUrl", getAvailablePaymentMethodsUrl);
        JSONObject getAvailablePaymentMethodsBody = new JSONObject();
        try {
            getAvailablePaymentMethodsBody.put("languageID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_getGetAvailablePaymentMethodsBody", String.valueOf(getAvailablePaymentMethodsBody));
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getAvailablePaymentMethodsUrl, getAvailablePaymentMethodsBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_getGetAvailablePaymentMethodsResponse", response.toString());
                    if (response != null) {
                        GetAvailablePaymentMethodsPharmacy getAvailablePaymentMethodsPharmacy = new Gson().fromJson(String.valueOf(response), GetAvailablePaymentMethodsPharmacy.class);
                        if (!getAvailablePaymentMethodsPharmacy.getError()) {
                            // Rows are added as name and id pairs, so the indexes stay aligned and
                            // the No Data name can only appear after them.
                            List<PharmacyAvailablePaymentMethods> paymentMethods = getAvailablePaymentMethodsPharmacy.getResult();
                            for (int i = 0; i < paymentMethods.size(); i++) {
                                listPaymentMethodsName.add(paymentMethods.get(i).getPaymnetMethodName());
                                listPaymentMethodsId.add(String.valueOf(paymentMethods.get(i).getId()));
                            }
                            if (listPaymentMethodsName.size() == 0) {
                                listPaymentMethodsName.add("No Data");
                            }
                            for (String paymentMethodName: listPaymentMethodsName) {
                                Log.i(TAG + "_paymentMethodName", paymentMethodName);
                            }

                        }else {
                            messagePopUp(getAvailablePaymentMethodsPharmacy.getDescription());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    Log.e(TAG + "_getGetAvailablePaymentMethodsException", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_getGetAvailablePaymentMethodsJsonError", new String(response.data));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> header = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                header.put("content-type", "application/json");
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        mRequestQueue.add(jsonObjReq);

    }

    /**
     * Shows a non-cancellable dialog whose only button dismisses it. Every response and error
     * handler in this class uses it to report failures.
     */
    private  void messagePopUp(String message){
        try {
            // requireContext throws IllegalStateException when the fragment is no longer attached.
            // Catching it keeps a network callback that arrives after the user has left from
            // crashing the app.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This is the IchooseDate path. It stores the string exactly as given and shows it in the date
     * field, the same two steps onDateSet performs.
     */
    @Override
    public void onDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
        btn_date.setText(dateSelected);
    }

    /**
     * Opens the date picker with today as both the initial and the earliest selectable date. The
     * picker reports back through onDateSet.
     */
    private void callCalendar() {
        // A Handler created without arguments uses the current thread's looper, which is the main
        // thread in these click handlers. Posting defers the transaction until the current event
        // has finished.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The map dialog uses the same tag, so opening either one removes an existing
                // instance of the other in the same transaction.
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                // The same Calendar instance sets the initial date and the minimum date, so no day
                // before today can be picked.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PharmacyPrescriptionRequest.this, mYear, mMonth, mDay);
                datePickerDialog.setMinDate(c);
                datePickerDialog.show(ft, "ImageSliderTwo");
                // Runs the committed transaction right away, so the dialog is attached before this
                // Runnable returns.
                fm.executePendingTransactions();

            }
        });
    }

    /**
     * Shows MapLocatorDialog with this fragment as the listener, using the same
     * deferred-transaction and shared-tag pattern as callCalendar.
     */
    private void showDialogMap() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("ImageSliderTwo");
                if (prev != null) {
                    ft.remove(prev);
                }
                MapLocatorDialog mapLocatorDialog = new MapLocatorDialog(PharmacyPrescriptionRequest.this);
                mapLocatorDialog.show(ft, "ImageSliderTwo");
                fm.executePendingTransactions();

            }
        });
    }

    /**
     * The interface passes longitude first and latitude second. They are stored in the matching
     * fields and then forwarded to callGetAddress in latitude, longitude order. For example, a
     * pick reported as (47.9, 29.3) stores SelectedLat 29.3 and SelectedLong 47.9.
     */
    @Override
    public void onAddressSelected(Double mLongitude, Double mLatitude) {
        SelectedLat = mLatitude;
        SelectedLong = mLongitude;
        callGetAddress(SelectedLat, SelectedLong);
        Log.e(TAG + "_chosenLatLong", mLongitude + "" + mLatitude);
    }

    /**
     * Reverse-geocodes the point with a GET to the public Nominatim service in GeoJSON format. On
     * success it overwrites the block, street and avenue fields with values from the first
     * feature.
     */
    private void callGetAddress(Double mLatitude, Double mLongitude) {

        String Url;
        String language = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // The accept-language parameter follows the app language: ar when the preference is ar,
        // otherwise en.
        if (language.equalsIgnoreCase("ar")) {
            Url = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + mLatitude + "&lon=" + mLongitude + "&accept-language=ar";
        }
        else {
            Url = "https://nominatim.openstreetmap.org/reverse?format=geojson&lat=" + mLatitude + "&lon=" + mLongitude + "&accept-language=en";
        }
        Log.d(TAG + "_getAddressUrl", Url);
        AppConstants.startSpinwheel(requireContext(), false, true);
        // A GET request with a null body; only the URL query carries the coordinates.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();

                    if (response != null) {
                        Log.e(TAG + "_getAddressResponse", response.toString());
                        GetAddressModel getAddressModel = new Gson().fromJson(String.valueOf(response), GetAddressModel.class);
                        // A null features list shows an input-data error. An empty list makes
                        // get(0) throw, which lands in the catch below and is only logged.
                        if (getAddressModel.getFeatures() != null) {
                            // Neighbourhood, road and amenity fill block, street and avenue,
                            // replacing anything the user typed there.
                            block_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getNeighbourhood());
                            street_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getRoad());
                            avenue_text.setText(getAddressModel.getFeatures().get(0).getProperties().getAddress().getAmenity());
                        }else {
                            messagePopUp(getString(R.string.err_input_data));
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    Log.e(TAG + "_getAddressException", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d(TAG + "_getAddressJsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                // This request sends no Authorization header, because the pharmacy token is used
                // only for the pharmacy API calls.
                Map<String, String> header = new HashMap<>();
                header.put("content-type", "application/json");
                return header;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F));
        mRequestQueue.add(jsonObjReq);

    }

    /**
     * Hides the soft keyboard of the activity's focused view. If no view has focus there is no
     * window token to use, so it returns without doing anything.
     */
    public static void closeKeyboard(Activity activity) {
        // check if no view has focus:
        View v = activity.getCurrentFocus();
        if (v == null)
            return;

        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The picker reports months starting at 0, as Calendar does, so 1 is added before formatting.
     * Month and day below 10 get a leading zero.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;
        // For year Y, month index 2 and day 5, monthOfYear becomes 3 and the text is Y-03-05. For
        // month index 10 and day 21 it is Y-11-21.
        dateSelected = year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
        btn_date.setText(dateSelected);
    }
}
