/*
 * Shows one diet order as a horizontal strip of package dates, a horizontal meal-type strip and a
 * two-column meal-image grid. onViewCreated stores the order_id argument in a static field, then
 * defineView attaches the lists with empty adapters and posts a calendar-details request for the
 * patient and order. A statusCode 1 response replaces the calendar adapter with one built from
 * copies of the returned dates. The static order_id and the two static RecyclerViews are reachable
 * from other classes without a fragment reference. Network errors and null responses end in a
 * one-button dialog.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.MealCalendarListAdapter;
import com.garverel.mawaqaa.dash.Adapters.MealTypeListAdapter;
import com.garverel.mawaqaa.dash.models.DietCalendarDetailsModel;
import com.garverel.mawaqaa.dash.models.DietGetAllMealsListByDate;
import com.garverel.mawaqaa.dash.models.DietPackageDatesModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MealWithCalendar extends Fragment {

    private static final String TAG = "MealWithCalendar";
    private String mParam1;
    private String mParam2;
    /**
     * Starts as the empty list handed to the first calendar adapter and is replaced by the
     * server's list on success.
     */
    public List<DietPackageDatesModel> arraylist_diet_packages_dates;
    public List<DietGetAllMealsListByDate> arraylist_meal_types;
    /**
     * Static, so each new view overwrites them and other classes see only the most recently
     * created lists.
     */
    public static RecyclerView recyclerView_diet_meal_type_list, recyclerView_diet_meal_images_list;
    public RecyclerView recyclerView_diet_calendar_list;
    private MealCalendarListAdapter mealCalendarListAdapter;
    private MealTypeListAdapter mealTypeListAdapter;
    /**
     * Static and read back when GetCalenderDetails builds its body; a second instance overwrites
     * the first one's value.
     */
    public static Integer order_id;
    private Integer dayId, weekId;
    private String vdate;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static MealWithCalendar newInstance(String param1, String param2) {
        MealWithCalendar fragment = new MealWithCalendar();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MealWithCalendar() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when built without newInstance or setArguments; both params then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.tv_page_title.setText(getString(R.string.diet_package));
        return inflater.inflate(R.layout.fragment_meal_with_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requires an arguments Bundle, or this line throws. getInt returns 0 for a missing key,
        // and newInstance does not put order_id, so its fragments send orderId 0 unless the caller
        // adds it.
        order_id = getArguments().getInt("order_id");
        Log.e(TAG + "_orderId", String.valueOf(order_id));
        // Runs before super so the lists are attached and the request is queued as soon as the
        // view exists.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(@NonNull View view) {
        recyclerView_diet_calendar_list = view.findViewById(R.id.recyclerView_diet_calendar_list);
        recyclerView_diet_calendar_list.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false));
        // An empty list lets the strip bind an adapter before any data has arrived.
        arraylist_diet_packages_dates = new ArrayList<>();
        mealCalendarListAdapter = new MealCalendarListAdapter(getContext(), arraylist_diet_packages_dates);
        recyclerView_diet_calendar_list.setAdapter(mealCalendarListAdapter);

        recyclerView_diet_meal_type_list = view.findViewById(R.id.recyclerView_diet_meal_type_list);
        recyclerView_diet_meal_type_list.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false));
        arraylist_meal_types = new ArrayList<>();
        // The meal-type adapter is handed the calendar adapter together with weekId, dayId and
        // vdate, whatever those fields hold at this moment.
        mealTypeListAdapter = new MealTypeListAdapter(getContext(), arraylist_meal_types, mealCalendarListAdapter,
                weekId, dayId, vdate);
        recyclerView_diet_meal_type_list.setAdapter(mealTypeListAdapter);

        recyclerView_diet_meal_images_list = view.findViewById(R.id.recyclerView_diet_meal_images_list);
        // Two spans, matched by the decoration's span count of 2. No adapter is attached here.
        recyclerView_diet_meal_images_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView_diet_meal_images_list.addItemDecoration(new GridSpacingItemDecoration(2,
                10, 10));
        // method: GetCalenderDetails;
        GetCalenderDetails();
    }

    @Override
    public void onResume() {
        // Only delegates; the calendar is loaded once per view creation.
        super.onResume();
    }

    @SuppressLint({"LogNotTimber", "SimpleDateFormat"})
    public void GetCalenderDetails() {
        String urlGetCalenderDetails = "https://api.example/company/api/v1/package/calenderDetails";
        Log.i(TAG + "_url" + "GetCalenderDetails", urlGetCalenderDetails);

        JSONObject jsonBodyGetCalenderDetails = new JSONObject();

        try {
            jsonBodyGetCalenderDetails.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            // Sends the static order_id captured in onViewCreated.
            jsonBodyGetCalenderDetails.put("orderId", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG + "_body" + "GetCalenderDetails",
                String.valueOf(jsonBodyGetCalenderDetails));

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, urlGetCalenderDetails, jsonBodyGetCalenderDetails, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parse or view errors fall to the catch below, which only logs and stops the
                // spinner.
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_resp" + "GetCalendarDetails",
                            response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        DietCalendarDetailsModel dietCalendarDetailsModel = gson.fromJson(String.valueOf(response), DietCalendarDetailsModel.class);
                        // A non-1 status leaves the strip unchanged, with no dialog.
                        if (dietCalendarDetailsModel.getstatusCode() == 1) {
                            arraylist_diet_packages_dates = dietCalendarDetailsModel.getpackageDates();
                            List<DietPackageDatesModel> arraylistDietPackagesDates = new ArrayList<>();
                            for (int i = 0; i < arraylist_diet_packages_dates.size(); i++) {
                                // Each date is copied through the six-argument constructor: vdate,
                                // oId, weekId, menuId, dayId, status, in that order.
                                arraylistDietPackagesDates.add(new DietPackageDatesModel(dietCalendarDetailsModel.getpackageDates().get(i).getvdate(),
                                        dietCalendarDetailsModel.getpackageDates().get(i).getoId(),
                                        dietCalendarDetailsModel.getpackageDates().get(i).getweekId(),
                                        dietCalendarDetailsModel.getpackageDates().get(i).getmenuId(),
                                        dietCalendarDetailsModel.getpackageDates().get(i).getdayId(),
                                        dietCalendarDetailsModel.getpackageDates().get(i).getstatus()
                                ));
                            }
                            //**** here I add the data to the calendar in the recycler view ***//
                            mealCalendarListAdapter = new MealCalendarListAdapter(getContext(), arraylistDietPackagesDates);
                            // The fresh adapter replaces the one from defineView on the strip;
                            // setItems then hands it the same list.
                            recyclerView_diet_calendar_list.setAdapter(mealCalendarListAdapter);
                            mealCalendarListAdapter.setItems(arraylistDietPackagesDates);

                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        // msg
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    //catch any issues in parsing
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exception" + "GetCalendarDetails", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error shows the no-connection text; the server body is logged only
                // when present.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_jsonError" + "GetCalenderDetails",
                            new String(response.data));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "MEALAPITOKEN");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Timeout grows by twice itself per retry: T, 3T, then 9T across the three attempts.
        request_json.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2));
        queue.add(request_json);

    }

    // msg pop up ** ~~ function ~~ ** //
    //  function to show a message pop up
    @SuppressLint("UseRequireInsteadOfGet")
    private void messagePopUp(String message) {
        try {
            // Throws when detached; the catch swallows it, so late responses show no dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
            dialog.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
