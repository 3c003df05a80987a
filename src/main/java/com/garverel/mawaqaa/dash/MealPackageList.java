/*
 * Shows the user's diet package subscriptions in a two-column grid, or a no-package view with a
 * dial button. When the view is created, it posts a check-user request. If the response has
 * statusCode 1 and hasPackage 1, it chains a second POST for subscription details and builds the
 * grid adapter from copies of each entry. Both requests share the AppConstants loading spinner,
 * the bearer token stored under "MEALAPITOKEN" and the same retry policy. Failures end in a
 * one-button dialog. When opened with Coming_From "ThankPayment", onCreateView also re-shows the
 * MainActivity controls and starts a check before the view exists.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.MealPackageListAdapter;
import com.garverel.mawaqaa.dash.models.DietCheckUserModel;
import com.garverel.mawaqaa.dash.models.DietPartofSubscriptionModel;
import com.garverel.mawaqaa.dash.models.DietSubscriptionDetailsModel;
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

public class MealPackageList extends Fragment {
    /**
     * Prefix for every log tag here, joined with a stage and a method name, e.g.
     * "MealPackageListAdapter_url" + "CheckUserPackages".
     */
    private static final String TAG = "MealPackageListAdapter";
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private MealPackageListAdapter mealPackageListAdapter;
    private Button contact_us_button;
    private ImageView image_no_diet;
    private TextView text_v;
    /**
     * Holds the raw subscription list from the latest successful details response; its size
     * decides whether the empty-state text appears.
     */
    List<DietPartofSubscriptionModel> arraylist;

    /**
     * Packs both strings into the arguments Bundle. It does not set Coming_From, so a caller
     * wanting the post-payment path must add that key itself.
     */
    public static MealPackageList newInstance(String param1, String param2) {
        MealPackageList fragment = new MealPackageList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MealPackageList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance or setArguments, so
        // both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when Coming_From equals "ThankPayment", ignoring case, are the static MainActivity
        // views re-shown and a check sent at once. defineView sends another check afterwards, so
        // this path issues two check-user requests.
        if (getArguments() != null && "ThankPayment".equalsIgnoreCase(getArguments().getString("Coming_From"))) {
            MainActivity.navView.setVisibility(View.VISIBLE);
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            MainActivity.btn_language.setVisibility(View.VISIBLE);
            CheckUserPackages();
        }

        // The shared toolbar title is reset every time the view is created, including on return
        // from the back stack.
        MainActivity.tv_page_title.setText(getString(R.string.diet_package));
        return inflater.inflate(R.layout.fragment_meal_package_list, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // defineView needs the inflated view, so it runs here rather than in onCreate. Its request
        // starts after the views it later toggles have been looked up.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {
        // ini btn
        // ini views
        recyclerView = view.findViewById(R.id.recyclerView_diet_package);
        // Two spans per row; the decoration is given the same span count 2, so changing one
        // without the other misaligns the spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        text_v = view.findViewById(R.id.text_v);
        image_no_diet = view.findViewById(R.id.image_no_diet);
        contact_us_button = view.findViewById(R.id.contact_us_button);
        // The dial button stays in place but is only made visible on the no-package paths of the
        // two responses.
        contact_us_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number, so no CALL_PHONE permission is
                // needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + "+15550100"));
                startActivity(dialIntent);
            }
        });


        // 1- function: CheckUserPackages
        CheckUserPackages();
    }

    @Override
    public void onResume() {
        // Only delegates; nothing is refreshed on resume, so package data is reloaded only when
        // the view is recreated.
        super.onResume();
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onDestroy() {
        // AppConstants.mAppointmentPaymnet is static, so the 0 written below is what any later
        // reader sees until something sets it again.
        super.onDestroy();
        // reset appoint price
        AppConstants.mAppointmentPaymnet = 0;
    }

    @SuppressLint({"LogNotTimber", "SimpleDateFormat"})
    private void CheckUserPackages() {
        String urlCheckUserPackages = "https://api.example/company/api/v1/users/checkUser";
        Log.i(TAG + "_url" + "CheckUserPackages", urlCheckUserPackages);

        JSONObject jsonBodyCheckUserPackages = new JSONObject();

        try {
            // PatientID falls back to 0 when it was never stored, and 0 is then sent as the
            // patientId.
            jsonBodyCheckUserPackages.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBodyCheckUserPackages.put("deviceId", Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            // deviceOsType carries Build.BRAND, the device brand string, while deviceOsVersion
            // carries the Android release string.
            jsonBodyCheckUserPackages.put("deviceOsType", Build.BRAND);
            jsonBodyCheckUserPackages.put("deviceOsVersion", Build.VERSION.RELEASE);
            jsonBodyCheckUserPackages.put("deviceModel", Build.MODEL);
            jsonBodyCheckUserPackages.put("appVersion", "6.9");
            // The push token is read from the preference saved under AppConstants.deviceToken_KEY.
            jsonBodyCheckUserPackages.put("pushNotificationToken", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), AppConstants.deviceToken_KEY));
            jsonBodyCheckUserPackages.put("platform", "android");

        } catch (JSONException e) {
            // A JSONException leaves the body holding only the keys put before it; the request
            // below is still sent.
            e.printStackTrace();
        }

        Log.e(TAG + "_body" + "CheckUserPackages",
                String.valueOf(jsonBodyCheckUserPackages));

        // Each branch of both listeners calls stopSpinWheel, so the spinner is cleared whatever
        // the outcome.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, urlCheckUserPackages, jsonBodyCheckUserPackages, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any exception while parsing or updating the views lands in the catch below,
                // which only logs and stops the spinner; no dialog is shown.
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_resp" + "CheckUserPackages",
                            response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        // The JSONObject is turned back into a string so that Gson can map it onto
                        // DietCheckUserModel.
                        DietCheckUserModel dietCheckUserModel = gson.fromJson(String.valueOf(response), DietCheckUserModel.class);
                        // statusCode 1 marks success; any other value shows the data_empty dialog.
                        if (dietCheckUserModel.getstatusCode() == 1) {
                            // hasPackage 1 chains the details request, which starts its own
                            // spinner. Any other value reveals the image, text and dial button
                            // together.
                            if (dietCheckUserModel.gethasPackage() == 1) {
                                GetAllSubscriptions();
                            } else {
                                image_no_diet.setVisibility(View.VISIBLE);
                                text_v.setVisibility(View.VISIBLE);
                                contact_us_button.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppConstants.stopSpinWheel();
                            // msg
                            messagePopUp(getString(R.string.data_empty));
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        // msg
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    //catch any issues in parsing
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exception" + "CheckUserPackages", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, lost connections and non-2xx HTTP replies alike: each one shows
                // the no-connection message, and the server body is logged only when one came
                // back.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.e(TAG + "_jsonError" + "CheckUserPackages",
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
        // DefaultRetryPolicy(timeout, 2 retries, multiplier 2) grows the timeout by timeout*2 per
        // retry. With a timeout T, the three attempts wait T, 3T and 9T.
        request_json.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2));
        // Uses the application-wide queue; Volley delivers both listeners on the main thread, so
        // they may touch views directly.
        queue.add(request_json);
    }

    @SuppressLint({"LogNotTimber", "SimpleDateFormat"})
    private void GetAllSubscriptions() {
        String urlGetSubscriptionDetails = "https://api.example/company/api/v1/package/subscriptionDetails";
        Log.i(TAG + "_url" + "GetSubscriptionDetails", urlGetSubscriptionDetails);

        JSONObject jsonBodyGetSubscriptionDetails = new JSONObject();

        try {
            jsonBodyGetSubscriptionDetails.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG + "_body" + "GetSubscriptionDetails",
                String.valueOf(jsonBodyGetSubscriptionDetails));

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, urlGetSubscriptionDetails, jsonBodyGetSubscriptionDetails, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_resp" + "GetSubscriptionDetails",
                            response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        DietSubscriptionDetailsModel dietSubscriptionDetailsModel = gson.fromJson(String.valueOf(response), DietSubscriptionDetailsModel.class);
                        // On statusCode 1, each subscription is copied into a new
                        // DietPartofSubscriptionModel through its 20-argument constructor. The
                        // argument order must match that constructor's parameter order.
                        if (dietSubscriptionDetailsModel.getstatusCode() == 1) {
                            // This assigns the field. Inside this listener the bare name arraylist
                            // refers to the new local list below, which shadows the field.
                            MealPackageList.this.arraylist = dietSubscriptionDetailsModel.getsubscriptions();
                            List<DietPartofSubscriptionModel> arraylist = new ArrayList<>();
                            // The loop runs over the field's size. If getsubscriptions returned
                            // null, size() throws and the catch below only logs it.
                            for (int i = 0; i < MealPackageList.this.arraylist.size(); i++) {
                                arraylist.add(new DietPartofSubscriptionModel(
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisActive(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisPaid(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisSubscriptionCreated(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getorderStatus(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getorderId(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenueAvailable(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getpackagePrice(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionName(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionDescription(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionPrice(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getcaloriesAmount(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionStartDate(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionEndDate(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getremainingDays(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenueId(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionDays(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoOfMeals(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoOfSnacks(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoBreakfast(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenuImage()
                                ));
                            }
                            //**** here I add the data in the recycler view ***//
                            mealPackageListAdapter = new MealPackageListAdapter(getContext(),
                                    arraylist
                            );
                            // A new adapter replaces any earlier one, so a repeated call redraws
                            // the grid rather than appending to it.
                            recyclerView.setAdapter(mealPackageListAdapter);
                            // An empty list with status 1 shows only the text, while a non-1
                            // status below reveals the text, image and dial button.
                            if (MealPackageList.this.arraylist.size() == 0) {
                                text_v.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Unlike CheckUserPackages, a non-1 status here shows the no-package
                            // views instead of a dialog.
                            text_v.setVisibility(View.VISIBLE);
                            image_no_diet.setVisibility(View.VISIBLE);
                            contact_us_button.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        // msg
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    //catch any issues in parsing
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exception" + "GetSubscriptionDetails", message);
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
                    Log.e(TAG + "_jsonError" + "GetSubscriptionDetails",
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
        // Same retry policy as the check-user call: the three attempts wait T, 3T and 9T.
        request_json.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2));
        queue.add(request_json);

    }

    // msg pop up ** ~~ function ~~ ** //
    //  function to show a message pop up
    @SuppressLint("UseRequireInsteadOfGet")
    private void messagePopUp(String message) {
        // requireContext throws when the fragment is detached, for example if a response arrives
        // after leaving the screen. The catch then prints the trace and no dialog appears.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only the OK button closes the dialog.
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
