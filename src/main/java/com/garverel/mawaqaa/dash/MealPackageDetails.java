/*
 * Shows one diet subscription's details for an order. onViewCreated reads the "order_id" argument,
 * and defineView binds every widget before posting a request that carries the stored patient id
 * and that order id. The Volley response callback parses the JSON with Gson and fills the dates,
 * counts, remaining-days progress bar, meal list, off days and the select-meal button's state. A
 * spinner shows while the request runs and is stopped in the response, exception and error paths,
 * and failures appear in one OK-only dialog. The button passes the same order id on to the
 * calendar screen through the navigation graph.
 */
package com.garverel.mawaqaa.dash;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.MealDetailsListViewAdapter;
import com.garverel.mawaqaa.dash.models.DietGetSubscriptionByOrderIdModel;
import com.garverel.mawaqaa.dash.models.MealDetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are public fields assigned in defineView; the network callback writes into them, so they
 * must be bound before the request is sent.
 */
public class MealPackageDetails extends Fragment{


    /**
     * Bundle keys written by newInstance and read back in onCreate; the order id travels under a
     * separate "order_id" key read in onViewCreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private MealDetailsListViewAdapter mealDetailsListViewAdapter;
    /**
     * Holds the meal list as parsed from the latest response; the adapter receives a rebuilt copy,
     * not this list.
     */
    List<MealDetailsModel> mealDetailsModelList;
    public Button btn_select_ur_meal;
    public RecyclerView recyclerView_meal_details;
    /**
     * Boxed order id taken from the arguments, where Bundle.getInt yields 0 if the key is absent;
     * both the request and the button's navigation bundle reuse it.
     */
    public Integer order_id;
    public TextView title_subscription, text_package_number, text_nb_meal, text_nb_snack,
            text_start_day, text_end_day, text_remaining_days, progress_text, list_off_days;
    public ScrollView scroll_view;
    public ProgressBar progress_bar;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MealPackageDetails.
     */
    public static MealPackageDetails newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than a constructor so the framework can restore them
        // when it recreates the fragment.
        MealPackageDetails fragment = new MealPackageDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them both params stay null.
        if (getArguments() !=null){
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the shared title view on MainActivity each time the view is created, so returning
        // to this fragment restores its heading.
        MainActivity.tv_page_title.setText(getString(R.string.package_details));
        return inflater.inflate(R.layout.fragment_meal_package_details, container,false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Read before defineView because the click listener and the request set up there both use
        // this field.
        order_id = getArguments().getInt("order_id");

        String order_id_diet = String.valueOf(order_id);
        Log.e("order_id_diet", order_id_diet);
        // defineView also starts the network fetch, so a request goes out on every view creation,
        // including returns from the back stack.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {
        scroll_view = view.findViewById(R.id.scroll_view);
        title_subscription = view.findViewById(R.id.title_subscription);
        progress_text = view.findViewById(R.id.progress_text);
        text_start_day = view.findViewById(R.id.text_start_day);
        text_end_day = view.findViewById(R.id.text_end_day);
        text_package_number = view.findViewById(R.id.text_package_number);
        text_remaining_days = view.findViewById(R.id.text_remaining_days);
        text_nb_meal = view.findViewById(R.id.text_nb_meal);
        text_nb_snack = view.findViewById(R.id.text_nb_snack);
        progress_bar = view.findViewById(R.id.progress_bar);
        recyclerView_meal_details = view.findViewById(R.id.recyclerView_meal_details);
        // A RecyclerView draws nothing without a layout manager; a vertical linear list is used
        // for the meals.
        recyclerView_meal_details.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView its size does not depend on adapter contents, letting it skip
        // relayout when items change.
        recyclerView_meal_details.setHasFixedSize(true);
        list_off_days = view.findViewById(R.id.list_off_days);

        // Click of the button
        btn_select_ur_meal = view.findViewById(R.id.btn_select_ur_meal);
        // Setting a listener also makes the button clickable; the expired case later turns
        // clicking off again once the response arrives.
        btn_select_ur_meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passed under the same "order_id" key this fragment reads, so the next screen can
                // read it the same way.
                bundle.putInt("order_id", order_id);
                Navigation.findNavController(view).navigate(R.id.action_MealPackageDetails_to_MealWithCalendar, bundle);
            }
        });

        // Called last so every field the response handler touches is already bound.
        GetSubscriptionDetailsByOrder(this.order_id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the request body, shows the spinner and queues a JSON POST; all view filling happens
     * later in the listener.
     */
    private void GetSubscriptionDetailsByOrder(Integer order_id){
        String url_getSubscriptionDetailsByOrder = "https://dashdiet.example/company/api/v1/package/subscriptionDetailsByOrder";
        Log.d("GetSubscriptionDetailsByOrder", url_getSubscriptionDetailsByOrder);
        JSONObject jsonObject = new JSONObject();
        try{
            // Patient id comes from shared preferences saved elsewhere; a JSONException here is
            // only printed, and the body is sent with whatever keys were put.
            jsonObject.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonObject.put("orderId", order_id);
        } catch (JSONException e){
            e.printStackTrace();
        }
        final String requestBody = jsonObject.toString();
        Log.e("request_body_GetSubscriptionDetailsByOrder", requestBody);
        // The spinner runs until a callback stops it; every listener path below calls
        // stopSpinWheel.
        AppConstants.startSpinwheel(getContext(), false, true);
        // Request a JSON response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_getSubscriptionDetailsByOrder, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stopped first so the spinner closes even if parsing or view updates
                            // below throw.
                            AppConstants.stopSpinWheel();
                            Log.i("resp_GetSubscriptionDetailsByOrder", response.toString());
                            if (response != null){
                                // Gson maps the JSON text onto the model; a statusCode other than
                                // 1 counts as no data and shows the data_empty dialog.
                                DietGetSubscriptionByOrderIdModel model = new Gson().fromJson(String.valueOf(response), DietGetSubscriptionByOrderIdModel.class);
                                if(model.getstatusCode() == 1){
                                    Log.i("model", model.getsubscriptionDetails().toString());

                                    //************************************** Calculate date **************************************//
                                    // data call for subscription start date and end date
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                                    SimpleDateFormat dayFormat;
                                    Date d;

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                                    // create call for current date
                                    Calendar calendar = Calendar.getInstance();

                                    // get start date
                                    String subscriptionStartDate = model.getsubscriptionDetails().getsubscriptionStartDate();
                                    if (subscriptionStartDate != null && !subscriptionStartDate.equals("")){
                                        try {
                                            d = format.parse(subscriptionStartDate);

                                            // Language id "1" gives an English weekday name and
                                            // "2" an Arabic one; any other value leaves the text
                                            // view untouched.
                                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                                calendar.setTime(d);
                                                dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                                String text_day = dayFormat.format(d);
                                                text_start_day.setText(text_day + "  " + simpleDateFormat.format(d));
                                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                                Locale locale = new Locale("ar");
                                                // Locale.setDefault changes the default locale for
                                                // the whole process, not only this formatter, so
                                                // later default-locale formatting anywhere in the
                                                // app follows Arabic.
                                                Locale.setDefault(locale);
                                                calendar.setTime(d);
                                                dayFormat = new SimpleDateFormat("EEEE", locale);
                                                String text_day = dayFormat.format(d);
                                                text_start_day.setText(text_day + "  " + simpleDateFormat.format(d));
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        text_start_day.setText("");
                                    }

                                    // get end date
                                    String subscriptionEndDate = model.getsubscriptionDetails().getsubscriptionEndDate();
                                    // Same handling as the start date, writing into the end-day
                                    // label.
                                    if (subscriptionEndDate != null && !subscriptionEndDate.equals("")){
                                        try {
                                            d = format.parse(subscriptionEndDate);
                                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                                calendar.setTime(d);
                                                dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                                String text_day = dayFormat.format(d);
                                                text_end_day.setText(text_day + "  " + simpleDateFormat.format(d));
                                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                                Locale locale = new Locale("ar");
                                                Locale.setDefault(locale);
                                                calendar.setTime(d);
                                                dayFormat = new SimpleDateFormat("EEEE", locale);
                                                String text_day = dayFormat.format(d);
                                                text_end_day.setText(text_day + "  " + simpleDateFormat.format(d));
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        text_end_day.setText("");
                                    }

                                    //******************************************************************************************//

                                    //******************************************************************************************//
                                    //*************************** Get SubscriptionDetails ***************************//
                                    title_subscription.setText(model.getsubscriptionDetails().getsubscriptionName());
                                    // Integer.toString is needed because setText with a bare int
                                    // would be taken as a string resource id.
                                    text_package_number.setText(Integer.toString(model.getsubscriptionDetails().getsubscriptionDays()));
                                    text_remaining_days.setText(Integer.toString(model.getsubscriptionDetails().getremainingDays()));
                                    // The progress label shows remaining days, while the bar below
                                    // shows the elapsed share.
                                    progress_text.setText(Integer.toString(model.getsubscriptionDetails().getremainingDays()));
                                    text_nb_meal.setText(Integer.toString(model.getsubscriptionDetails().getnoOfMeals()));
                                    text_nb_snack.setText(Integer.toString(model.getsubscriptionDetails().getnoOfSnacks()));

                                    //******************************** Get Progress Bar Data *********************************//
                                    int progress = 0;
                                    int subscription_days = model.getsubscriptionDetails().getsubscriptionDays();
                                    Log.i("details_subscription_days", String.valueOf(subscription_days));
                                    int remaining_days = model.getsubscriptionDetails().getremainingDays();
                                    Log.i("details_remaining_days", String.valueOf(remaining_days));

                                    // Progress is the elapsed share of the subscription as a
                                    // percentage: for 30 days with 12 remaining, (30-12)/30 = 0.6,
                                    // times 100 gives 60. Holding the difference in a double keeps
                                    // the fraction, where integer division would give 0.
                                    double subs_rem_sub = (subscription_days - remaining_days);
                                    double subs_div_totalSub = (subs_rem_sub / subscription_days);
                                    double progressDouble = subs_div_totalSub * 100.0;
                                    Log.i("progress_details", String.valueOf(progressDouble));
                                    // The cast truncates toward zero, so 66.67 becomes 66.
                                    progress = (int)progressDouble;

                                    // Animates the bar's progress property from 0 to the computed
                                    // value over five seconds, slowing toward the end.
                                    ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progress_bar,"progress",0,progress);
                                    progressAnimator.setDuration(5000);
                                    progressAnimator.setInterpolator(new DecelerateInterpolator());
                                    progressAnimator.start();

                                    //******************************* Get MealDetailsModel data ******************************//
                                    mealDetailsModelList = model.getsubscriptionDetails().getmealDetails();
                                    List<MealDetailsModel> mealDetailsModels = new ArrayList<>();
                                    for(int i = 0; i < mealDetailsModelList.size();i++){
                                        mealDetailsModels.add(new MealDetailsModel(model.getsubscriptionDetails().getmealDetails().get(i).getmealId(),
                                                model.getsubscriptionDetails().getmealDetails().get(i).getsubMealId(),
                                                model.getsubscriptionDetails().getmealDetails().get(i).getmealAr(),
                                                model.getsubscriptionDetails().getmealDetails().get(i).getmealEn()));
                                    }
                                    // A new adapter is set on each response, replacing any earlier
                                    // list.
                                    mealDetailsListViewAdapter = new MealDetailsListViewAdapter(getContext(), mealDetailsModels);
                                    recyclerView_meal_details.setAdapter(mealDetailsListViewAdapter);

                                    //******************************* Get off_days data ***************************//
                                    List<String> off_days = new ArrayList<>();
                                    off_days = model.getsubscriptionDetails().getoffDays();
                                    String text_off_days = String.valueOf(off_days);
                                    Log.i("off_days_data", text_off_days);

                                    // List.toString gives bracketed, comma-separated text;
                                    // removing the brackets turns [Fri, Sat] into "Fri, Sat" for
                                    // the label.
                                    String arrayToString = String.valueOf(off_days);
                                    arrayToString = arrayToString.replaceAll("\\[|\\]", "");
                                    list_off_days.setText(arrayToString);

                                    // set case button if expired or hidden or after subscribed
                                    // Case is expired
                                    if (model.getsubscriptionDetails().getisExpired() == 1){
                                        Log.i("btn_case", "Expired");
                                        btn_select_ur_meal.setVisibility(View.VISIBLE);
                                        btn_select_ur_meal.setClickable(false);
                                        btn_select_ur_meal.setBackgroundColor(Color.TRANSPARENT);
                                        btn_select_ur_meal.setText(getString(R.string.package_expired));
                                        btn_select_ur_meal.setTextColor(getResources().getColor(R.color.grey_500));

                                    }
                                    // Case is hidden
                                    else if (model.getsubscriptionDetails().getisActive() == 0 && model.getsubscriptionDetails().getisSubscriptionCreated() == 0){
                                        Log.i("btn_case", "Hidden");
                                        btn_select_ur_meal.setVisibility(View.GONE);

                                        int padding_in_dp = 50; // 50 dps
                                        // Converts 50dp to pixels for the current screen, for
                                        // example 100 pixels at a density of 2.0.
                                        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, getResources().getDisplayMetrics());

                                        // The cast needs the scroll view's layout params to be
                                        // RelativeLayout params; any exception in this handler is
                                        // caught below, which only logs and stops the spinner.
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scroll_view.getLayoutParams();
                                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,layoutParams.rightMargin, (int) padding);
                                        scroll_view.setLayoutParams(layoutParams);

                                    }
                                    // Case is after subscribed or available
                                    else {
                                        Log.i("btn_case", "Available");
                                        btn_select_ur_meal.setVisibility(View.VISIBLE);
                                        btn_select_ur_meal.setClickable(true);
                                        btn_select_ur_meal.setText(getString(R.string.select_your_meal));
                                    }
                                } else {
                                    messagePopUp(getString(R.string.data_empty));
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        }catch(Exception e){
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server errors and timeouts, is reported as a
                // missing connection; the text comes from the application context, which does not
                // depend on the fragment being attached.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                // When the server returned a body, its bytes are decoded with the platform charset
                // and logged.
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String TOKEN = SharedPrefsUtils.getStringPreference(getContext(), "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization","Bearer " + TOKEN);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // The timeout comes from AppConstants, with up to 2 retries and a backoff multiplier of 2
        // that lengthens the timeout on each retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2, 2));
        // Adding the request to the application-wide queue from MyApplication is what actually
        // sends it.
        requestQueue.add(jsonObjectRequest);
    }

    //*********************** MessagePopUp *************************//
    private void messagePopUp(String message) {
        try {
            // requireContext throws if the fragment is no longer attached; the catch below
            // swallows that, so a late response shows no dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes the dialog.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
