package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Driver.Driver;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static views are reassigned on every onCreate, so they refer to the views of the most
 * recently created instance; code reading them from outside this instance gets that instance's
 * toolbar controls.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Its label names the language a tap switches to: with the text "En" a tap applies English and
     * relabels it "Ar", and any other text applies Arabic and relabels it "En".
     */
    public static Button btn_language;
    public static Button btn_cancel_appointment;
    public static Button btn_cancel_order;
    public static Button btn_delete_notification;
    /**
     * token receives the messaging instance ID token when the asynchronous request in onCreate
     * succeeds; the same value is also stored under AppConstants.deviceToken_KEY.
     */
    String token, token_id;
    public static ImageButton btn_notification;
    public static NavController navController;
    /**
     * Badge with the unseen notification count; UpdateNotificationCount hides it when the count is
     * zero and shows it otherwise.
     */
    public static TextView lblNotificationCount;
    public static TextView tv_page_title;
    public static BottomNavigationView navView;
    /**
     * Request code for the batch permission request in onCreate. It equals
     * REQUEST_PERMISSIONS_REQUEST_CODE, so onRequestPermissionsResult handles the batch under the
     * location branch, where grantResults[0] is the coarse-location result because that permission
     * is listed first.
     */
    int PERMISSION_ALL = 1;
    private static final String TAG = "MainActivity";

    public static final String SETTINGS_TITLE = "settings";  // setting storing title
    public static final String SETTING_NOTIFICATION = "notification_state";   // setting storing key for notification (whether it is enabled or not)
    /**
     * Written right after subscribeToTopic is called, before its task completes, so the flag
     * becomes true whatever the outcome of that task.
     */
    public static final String SETTING_ALREADY_SUBSCRIBED = "already_subscribed"; // whether already subscribed to topic

    public boolean isBackDone = false;
    //location permission
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Created in onCreate before the first getLastLocation call; onStart also calls
     * getLastLocation, and it runs after onCreate, so the client is set by then.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latest fix from the fused provider; its latitude and longitude are copied into
     * AppConstants.UserLat and UserLong.
     */
    protected Location mLastLocation;
    /**
     * Request code passed to startUpdateFlowForResult and matched in onActivityResult to recognise
     * the update flow's result.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    private AppUpdateManager appUpdateManager;
    /**
     * Subscription to connectivity changes, disposed in onDestroy so the observer stops delivering
     * popups to this activity.
     */
    private Disposable networkDisposable;
    /**
     * Loaded from preferences in onCreate; the value "1" triggers the logout_fromfirebase path on
     * that launch.
     */
    public String IsLogout_fromFirebase;



    /**
     * The order matters: the meal token request and the expiry check run before any layout exists,
     * setContentView must precede every findViewById, and appUpdateManager must be assigned before
     * checkUpdate. A driver redirect calls finish(), which does not return from this method, so
     * all the setup below still runs on the finishing instance.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false when never stored; isLogin gates the expiry check, the
        // device-ID upload and the notification bell for the whole method.
        boolean isLogin = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "IsLoggedIn", false);
        boolean isChoosed = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "IsChoosed", false);

        IsLogout_fromFirebase = SharedPrefsUtils.getStringPreference(getApplicationContext(), "IsLogout_fromFirebase");

        // generate token for the meal API
        callGenerateTokenForMeal();

        //call logout due to expire date of token
        if (isLogin) {
            // Compares the stored expiry day with today and calls the expired-token logout when
            // the expiry day is today or earlier.
            isTokenKeyExpired();
        }

        // A preference value of "1" runs the logout_fromfirebase path on a new UserProfile
        // instance during this launch.
        if (IsLogout_fromFirebase.equals("1")) {
            new UserProfile().logout_fromfirebase();
        }

        // requireNonNull throws if the theme supplies no action bar; the bar is hidden here even
        // though setupActionBarWithNavController is bound to it further down.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // The preference key is the current value of AppConstants.LANGUAGE_CONSTANT, which
        // setLanguage overwrites with the language code itself; stored values other than "ar" and
        // "en" leave the layout direction as it is.
        String language = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            // Mirror the layout for Arabic and restore it for English.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Driver accounts are sent to the Driver activity with no transition animation, and this
        // activity finishes so Back does not return to it.
        if (SharedPrefsUtils.getBooleanPreference(this, "IsDriver", false)) {
            Intent carDriver = new Intent(this, Driver.class);
            startActivity(carDriver);
            overridePendingTransition(0, 0);
            finish();
        }

        // Runs before the layout is set; it only touches preferences and the messaging topic, so
        // it needs no views.
        subscribeToMessaging();
        setContentView(R.layout.activity_main);

        //play store update
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // Depends on appUpdateManager from the line above; an available immediate update opens a
        // full-screen flow whose result comes back to onActivityResult.
        checkUpdate();

        // The completion listener is delivered on the main thread after onCreate returns, so
        // callUpdateDeviceID further down reads the token saved by an earlier run rather than this
        // one.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the previously stored device token is left untouched.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                        // Stored so callUpdateDeviceID can send it as device_ID on a later
                        // creation.
                        SharedPrefsUtils.setStringPreference(MainActivity.this, AppConstants.deviceToken_KEY, token);

                        Log.d(TAG + "_token", SharedPrefsUtils.getStringPreference(MainActivity.this, AppConstants.deviceToken_KEY));

                    }
                });


        // These fields are static, so they are rebound to this instance's views on every creation.
        tv_page_title = findViewById(R.id.tv_page_title);
        btn_cancel_order = findViewById(R.id.btn_cancel_order);
        btn_cancel_appointment = findViewById(R.id.btn_cancel_appointment);
        btn_delete_notification = findViewById(R.id.btn_delete_notification);

        // One title view is built here and passed to both cancel dialogs below; its padding values
        // are pixels and its text size is in sp.
        final TextView title = new TextView(this);
        title.setText(R.string.cancel_request);
        title.setPadding(65, 25, 65, 10);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        // LangId "1" applies English with locale-based text direction, "2" applies Arabic with
        // gravity alignment; any other value changes neither the language nor the title alignment.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
            title.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            title.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
            title.setGravity(Gravity.getAbsoluteGravity(Gravity.RIGHT, Gravity.LEFT));
        }

        // Both cancel buttons show the same confirmation and both call callCancelAppointment on
        // Yes.
        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the user must choose; No only dismisses and sends nothing.
                new AlertDialog.Builder(MainActivity.this)
                        .setCustomTitle(title)
                        .setMessage(R.string.are_u_sure_cancel)
                        .setCancelable(false)
                        .setPositiveButton(MainActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                callCancelAppointment();
                            }
                        })
                        .setNegativeButton(MainActivity.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        });
        btn_cancel_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this)
                        .setCustomTitle(title)
                        .setMessage(R.string.are_u_sure_cancel)
                        .setCancelable(false)
                        .setPositiveButton(MainActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                callCancelAppointment();

                            }
                        })
                        .setNegativeButton(MainActivity.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        });


        if (isLogin) {

            // Logged-in users upload the stored device token on each creation.
            callUpdateDeviceID();

            // First logged-in launch only: IsChoosed is then true, so later launches skip this
            // block until the preference is cleared.
            if (!isChoosed) {
                SharedPrefsUtils.setBooleanPreference(this, "IsApporved", true);
                SharedPrefsUtils.setBooleanPreference(this, "IsChoosed", true);
            }
        }

        // Connectivity is watched on an IO thread and delivered on the main thread so messagePopUp
        // can build a dialog; every unavailable emission shows another popup, and the subscription
        // lives until onDestroy disposes it.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(this.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> {
                    if (!connectivity.available()) {
                        messagePopUp("No Internet Connection");
                    }
                });

        // check device permissions
        // If any permission mentioned below are not yet granted, will request permission from user

        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,};

        // hasPermissions returns false as soon as one of the three is missing, and then all three
        // are requested together under PERMISSION_ALL.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }


        // Assigns the static field; the local of the same name declared a few lines below shadows
        // it for the rest of onCreate, and both refer to the same view.
        navView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.testHomePage,
                R.id.navigation_dashboard,
                R.id.navigation_dashboard,
                R.id.navigation_sehaty,
                R.id.navigation_dashboard)
                .build();

        // This local controller shadows the static navController field; the deep-link navigation
        // and the listeners created below capture this local.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // AppBarConfiguration keeps the destination IDs in a set, so the repeated
        // navigation_dashboard entries count once and three destinations are treated as top level.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Bottom navigation item IDs are matched to destination IDs, so tapping an item navigates
        // and navigating updates the selected item.
        NavigationUI.setupWithNavController(navView, navController);

        final BottomNavigationView navView = findViewById(R.id.nav_view);

        // A Services request carrying a share marker clears the marker, finishes this activity and
        // starts a fresh MainActivity; onCreate keeps running afterwards, so the tab is still
        // cleared and the services item selected here.
        if (AppConstants.TabSelected == "Services") {
            if (AppConstants.share == "shareDoctor") {
                AppConstants.share = "";
                finish();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }
            if (AppConstants.share == "shareRoom") {
                AppConstants.share = "";
                finish();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }
            if (AppConstants.share == "shareCar") {
                AppConstants.share = "";
                finish();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }
            AppConstants.TabSelected = "";
            navView.setSelectedItemId(R.id.dashServices);
        } else if (AppConstants.TabSelected == "Home") {
            // Only the shareRoom marker enters this block; it clears the marker, sets TabSelected
            // to Services and relaunches, and the home item is selected after the block either
            // way.
            if (AppConstants.share == "shareRoom") {

                if (AppConstants.share == "shareDoctor") {
                    AppConstants.share = "";
                    AppConstants.TabSelected = "Services";
                    finish();
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }
                if (AppConstants.share == "shareRoom") {
                    AppConstants.share = "";
                    AppConstants.TabSelected = "Services";
                    finish();
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }
                if (AppConstants.share == "shareCar") {
                    AppConstants.share = "";
                    AppConstants.TabSelected = "Services";
                    finish();
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }

            }
            // Clearing TabSelected consumes the request so a later creation does not reselect the
            // tab.
            AppConstants.TabSelected = "";
            navView.setSelectedItemId(R.id.testHomePage);
        }

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // Links are handled only on a fresh creation, so recreating with a saved state does not
        // navigate a second time. The id is the text after the first marker: a link ending in
        // en/Room/Index/42 yields "42". If nothing follows the marker, split drops the empty tail
        // and indexing [1] throws.
        if (savedInstanceState == null && appLinkData != null) {
            if (appLinkData.toString().indexOf("en/Room/Index/") != -1) {
                Log.e(TAG + "_clickedLink", "room");

                String result = appLinkData.toString().split("en/Room/Index/")[1];
                Bundle bundleRoomDetails = new Bundle();
                bundleRoomDetails.putString("Room_ID", result);
                bundleRoomDetails.putString("shareRoom", "shareRoom");
                navController.navigate(R.id.action_testHomePage_to_roomDetails, bundleRoomDetails);
            } else if (appLinkData.toString().indexOf("en/Doctor/Index/") != -1) {
                Log.e(TAG + "_clickedLink", "doctor");

                String result = appLinkData.toString().split("en/Doctor/Index/")[1];
                Bundle bundle = new Bundle();
                bundle.putString("doctor_id", result);
                bundle.putString("shareDoctor", "shareDoctor");
                navController.navigate(R.id.action_testHomePage_to_doctorDetails, bundle);
            } else if (appLinkData.toString().indexOf("en/ValetParking/Index/") != -1) {

                // Valet-parking links pass the tail as ticket_id, with Coming_from set to
                // shareLink and the shareCar marker.
                String result = appLinkData.toString().split("en/ValetParking/Index/")[1];
                Log.e(TAG + "_clickedLink_valetParking", result);

                Bundle bundleValetParking = new Bundle();
                bundleValetParking.putString("Coming_from", "shareLink");
                bundleValetParking.putString("ticket_id", result);
                bundleValetParking.putString("shareCar", "shareCar");
                navController.navigate(R.id.action_testHomePage_to_request_car, bundleValetParking);

            } else if (appLinkData.toString().indexOf("en/doctor/Index/app") != -1) {
                Log.e(TAG + "_link", "none");
            }


        }

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller,
                                             @NonNull NavDestination destination, @Nullable Bundle arguments) {
            }
        });

        btn_notification = findViewById(R.id.btn_notification);
        lblNotificationCount = findViewById(R.id.lblNotificationCount);

        // Logged-out users never see the bell; for logged-in users the count request decides the
        // badge visibility.
        if (!isLogin) {
            btn_notification.setVisibility(View.GONE);
            lblNotificationCount.setVisibility(View.GONE);
        } else {

            UpdateNotificationCount();
        }
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read again on each tap instead of using isLogin, so a login made after
                // creation enables the bell.
                if (SharedPrefsUtils.getBooleanPreference(MainActivity.this, "IsLoggedIn", false)) {
                    navController.navigate(R.id.navigation_notifications);
                }
            }
        });

        btn_language = findViewById(R.id.btn_language);
        btn_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contentEquals compares the label's characters exactly, so the case of "En" must
                // match; changing the label strings set below breaks the toggle.
                if ("En".contentEquals(btn_language.getText())) {
                    btn_language.setText("Ar");
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    setLanguage("en");
                } else {
                    btn_language.setText("En");
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    setLanguage("ar");
                }
                // Hidden on every switch; the navigation below lands on the home destination.
                MainActivity.btn_delete_notification.setVisibility(View.GONE);

                navView.getMenu().clear(); //clear old inflated items.
                navView.inflateMenu(R.menu.bottom_nav_menu); //inflate new items.

                // Navigating after the menu is re-inflated shows the home screen with resources
                // from the newly applied locale.
                navController.navigate(R.id.testHomePage);
            }
        });

        //logout->navigate user to profile
        Bundle extras = getIntent().getExtras();
        // getBoolean returns false when the logout extra is absent; only an explicit true opens
        // the user profile destination.
        Boolean logOutValue = false;
        if(extras != null) {
            logOutValue = extras.getBoolean("logout");
            if(logOutValue == true) {
                navController.navigate(R.id.userProfile);
            }
        }


        // The location flow checks only coarse location; onStart repeats this same check and
        // request on every start.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (!checkPermissions()) {
            // Calls the private no-argument requestPermissions below, not the Activity method.
            requestPermissions();
        } else {
            getLastLocation();
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

    }

    /**
     * Worked case: on first run SETTING_NOTIFICATION defaults to true and
     * SETTING_ALREADY_SUBSCRIBED to false, so the DashTopic subscription is requested and the flag
     * saved; on later runs the flag is true and nothing is sent. If notifications were turned off,
     * no subscription happens and the flag stays unset.
     */
    private void subscribeToMessaging(){
        SharedPreferences prefs = getSharedPreferences(SETTINGS_TITLE, Context.MODE_PRIVATE);
        // used shared preferences to get the state of notification setting
        final boolean show_notification = prefs.getBoolean(SETTING_NOTIFICATION, true);

        // subscribe only if user allowed notification to be used and it has not been already subscribed.
        if (show_notification && !prefs.getBoolean(SETTING_ALREADY_SUBSCRIBED, false)) {
            // topic is an additional step for sending messages to multiple devices
            FirebaseMessaging.getInstance().subscribeToTopic("DashTopic")
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    });
            // The editor comes from the same settings file read above, and apply() writes it
            // asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences(SETTINGS_TITLE, MODE_PRIVATE).edit();
            editor.putBoolean(SETTING_ALREADY_SUBSCRIBED, true);
            // The guard compares against API level ECLAIR_0_1; on any device at or above it the
            // flag is saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_0_1) {
                editor.apply();
            }

        }
    }

    /**
     * Defers to the default handling; no menu items are handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the same cancellation confirmation as the toolbar buttons but with a plain title; Yes
     * calls callCancelAppointment, whose successful reply then calls onBackPressed.
     */
    public void doBackButton() {


        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_request)
                .setMessage(R.string.are_u_sure_cancel)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callCancelAppointment();

                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();

    }

    /**
     * Posts the stored PatientID (0 when none is stored), the patient flag and the language ID,
     * then updates the badge from the reply. Worked case: statusCode 1 with notSeenCount 3 shows
     * the badge with "3"; a count of 0 hides the badge; any other status leaves both views
     * unchanged. Every listener path calls stopSpinWheel to pair the spinner started here.
     */
    private void UpdateNotificationCount() {

        String url = UrlClass.GetMyNotifications;
        Log.d(TAG + "_getMyNotificationsUrl", url);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MainActivity.this.getApplicationContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_getMyNotificationsBody", jsonBody.toString());

        AppConstants.startSpinwheel(MainActivity.this.getApplicationContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG + "_getMyNotificationsResponse", response.toString());
                            if (response != null) {
                                // String.valueOf turns the reply back into JSON text for Gson to
                                // map onto NotificationModel.
                                NotificationModel notificationModel = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                                if (notificationModel.getStatusCode() == 1) {

                                    int count = notificationModel.getNotSeenCount();
                                    if (count == 0) {
                                        lblNotificationCount.setVisibility(View.GONE);
                                        btn_notification.setVisibility(View.VISIBLE);
                                    } else {
                                        lblNotificationCount.setVisibility(View.VISIBLE);
                                        btn_notification.setVisibility(View.VISIBLE);

                                        lblNotificationCount.setText(Integer.toString(count));
                                    }
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String errMsg = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG + "_getMyNotificationsException", errMsg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        //show error no internet connection to user
                        messagePopUp(getString(R.string.no_internet_connection));

                        // Any body the server sent with the error is logged as text for diagnosis.
                        NetworkResponse networkResponse = error.networkResponse;

                        if ((networkResponse != null) && (networkResponse.data != null)) {
                            String jsonError = new String(networkResponse.data);
                            Log.e(TAG + "_getMyNotificationsJsonError", jsonError);
                        }
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MainActivity.this.getApplicationContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to 2 retries with backoff multiplier 2; on each retry Volley adds the current timeout
        // times the multiplier to itself. With a 10000 ms timeout the three attempts wait 10000,
        // 30000 and 90000 ms. The other requests in this activity use the same policy.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        AppConstants.appTimeOut,
                        2,
                        2));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Builds an OK-only dialog that Back or an outside tap cannot dismiss; an exception while
     * building or showing it is printed and swallowed so callers never see it.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder customBuilder = new AlertDialog.Builder(MainActivity.this);
            customBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.mok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    });
            AlertDialog alert11 = customBuilder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the context or the array is null and for an empty array, since the loop
     * never finds a denial; otherwise it stops at the first permission not granted. Worked case:
     * location and camera granted but call-phone denied returns false at call-phone.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Cancels the appointment whose ID sits in AppConstants.App_Appointment_ID. Any reply that
     * reaches the success listener stops the spinner and calls onBackPressed; a failure only logs
     * the server body, with no message to the user.
     */
    public void callCancelAppointment() {
        String url = UrlClass.CancelAppointment;
        Log.d(TAG + "_cancelAppointmentUrl", url);

        final JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("appointment_ID", AppConstants.App_Appointment_ID);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG + "_cancelAppointmentBody", jsonBody.toString());
        // Uses the activity as the spinner's context, whereas the notification request passes the
        // application context.
        AppConstants.startSpinwheel(MainActivity.this, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG + "_cancelAppointmentResponse", response.toString());


                            // Runs for every reply that reaches this listener, without reading its
                            // content.
                            onBackPressed();

                        } catch (Exception e) {
                            String errMsg = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG + "_cancelAppointmentException", errMsg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();

                        NetworkResponse networkResponse = error.networkResponse;

                        if ((networkResponse != null) && (networkResponse.data != null)) {
                            String jsonError = new String(networkResponse.data);
                            Log.e(TAG + "_cancelAppointmentJsonError", jsonError);
                        }


                    }

                }) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MainActivity.this.getApplicationContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        AppConstants.appTimeOut,
                        2,
                        2));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Any value other than "en", ignoring case, selects Arabic. Each branch writes the locale into
     * the Resources configuration, forwards that configuration to onConfigurationChanged, stores
     * the code as "langio" in the "Lang" file and sets LangId to "1" or "2". Any exception is
     * swallowed, leaving whatever steps already ran in place.
     */
    private void setLanguage(String lang) {

        try {
            SharedPreferences sharedPref = getSharedPreferences("Lang", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            Configuration config = null;
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = this.getResources();
                final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                // The Configuration object from getResources is changed in place and then pushed
                // back with updateConfiguration, so later resource lookups use the new locale.
                config.locale = locale;
                resources.updateConfiguration(config, displayMetrics);

                // Called directly so this activity's configuration handling receives the new
                // locale; no recreation is requested.
                this.onConfigurationChanged(config);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale1 = new Locale("ar");
                Resources resources1 = this.getResources();
                final DisplayMetrics displayMetrics1 = resources1.getDisplayMetrics();
                config = resources1.getConfiguration();
                config.locale = locale1;
                resources1.updateConfiguration(config, displayMetrics1);


                this.onConfigurationChanged(config);
                editor.putString("langio", "ar");

                AppConstants.LangId = "2";

            }
            editor.apply();
            // The key is AppConstants.LANGUAGE_CONSTANT, just overwritten with the code, so after
            // setLanguage("ar") the value "ar" sits under the key "ar"; readers of
            // LANGUAGE_CONSTANT in this class therefore look up the key of the last language
            // applied in this process.
            SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on every start, after onCreate on the first one. Worked case: with LangId "2",
     * setLanguage("ar") makes LANGUAGE_CONSTANT "ar", the preference read then returns "ar" from
     * that key, and setLanguage("ar") runs again with the layout set right to left. With any other
     * LangId the read depends on the key left by the last language applied.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!checkPermissions()) {
            requestPermissions();
        } else {
            getLastLocation();
        }

        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
        String language = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            setLanguage("ar");


        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setLanguage("en");
        }

    }

    /**
     * Provides a simple way of getting a device's location and is well suited for
     * applications that do not require a fine-grained location and that do not need location
     * updates. Gets the best and most recent location currently available, which may be null
     * in rare cases when a location is not available.
     * <p>
     * Note: this method should be called after location permission has been granted.
     */

    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        // Every caller in this class invokes this only after coarse location is granted. The
        // provider returns its cached fix; a null result, when no fix is cached, falls to the
        // warning branch with no exception attached. Because the listener is registered with the
        // activity, it is removed when the activity stops.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            Log.e(TAG + "_location", String.valueOf(mLastLocation.getLatitude()));

                            AppConstants.UserLat = mLastLocation.getLatitude();
                            AppConstants.UserLong = mLastLocation.getLongitude();
                        } else {
                            Log.w(TAG, "_getLastLocation:exception", task.getException());

                        }
                    }
                });
    }


    /**
     * Shows a short {@link Toast} with {@code text} when the main container is present.
     *
     * @param text The toast text.
     */
    private void showSnackbar(final String text) {
        View container = findViewById(R.id.main_container);
        if (container != null) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows an indefinite Snackbar on the content root that stays until dismissed or until its
     * action is pressed; both texts are string resource IDs.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }


    /**
     * Layout direction is reapplied on every resume from the stored language, and cancelAll clears
     * every notification this app has posted, so opening the screen removes them from the shade.
     */
    @Override
    public void onResume() {
        super.onResume();

        String language = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (language.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (language.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Only coarse location is checked; camera and call permissions play no part in the
        // location flow.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses request code 1, the same code the batch request uses, so both results land in the same
     * branch of onRequestPermissionsResult.
     */
    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * When the system says a rationale should be shown, this only logs and sends no request, so no
     * location is read on that start; otherwise the system dialog is requested.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            startLocationPermissionRequest();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A denial, or a cancelled interaction with an empty result array, leaves mLastLocation
        // and the AppConstants coordinates unchanged.
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                getLastLocation();
            }
        }
    }

    /**
     * Sends the patient ID read through the MyApplication context (0 when none is stored), the
     * stored messaging token as device_ID and the language ID. The reply is only logged; a failure
     * logs the server body without telling the user.
     */
    private void callUpdateDeviceID() {

        String url = UrlClass.UpdateDeviceID;
        Log.d(TAG + "_updateDeviceIDUrl", url);

        String getToken = SharedPrefsUtils.getStringPreference(this, AppConstants.deviceToken_KEY);
        final JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("device_ID", getToken);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG + "_updateDeviceIDBody", jsonBody.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e(TAG + "_updateDeviceIDResponse", response.toString());
                        } catch (Exception e) {
                            String errMsg = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG + "_updateDeviceIDException", errMsg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();

                        NetworkResponse networkResponse = error.networkResponse;
                        if ((networkResponse != null) && (networkResponse.data != null)) {
                            String jsonError = new String(networkResponse.data);
                            Log.d(TAG + "_updateDeviceIDJsonError", jsonError);
                        }
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() {
                String token = SharedPrefsUtils.getStringPreference(MainActivity.this.getApplicationContext(), "APIToken");
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        AppConstants.appTimeOut,
                        2,
                        2));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Does nothing when no view has focus.
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Unlike closeKeyboard, it always calls hideSoftInputFromWindow; with no focused view it uses
     * a fresh View, which is not attached and so supplies no window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window tokens.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Disposing first stops connectivity popups from reaching this activity. Login state is then
     * read again: logged out hides the bell and badge, logged in starts a new count request and
     * reapplies the stored language and layout direction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }
        boolean isLogin = SharedPrefsUtils.getBooleanPreference(MainActivity.this, "IsLoggedIn", false);
        if (!isLogin) {
            btn_notification.setVisibility(View.GONE);
            lblNotificationCount.setVisibility(View.GONE);
        } else {
            UpdateNotificationCount();
            String language = SharedPrefsUtils.getStringPreference(getApplicationContext(), AppConstants.LANGUAGE_CONSTANT);
            if (language.equalsIgnoreCase("ar")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                setLanguage("ar");
            }
            if (language.equalsIgnoreCase("en")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                setLanguage("en");
            }
        }
    }


    /**
     * Posts a fixed user name and, when statusCode is 1, stores accessToken under MEALAPITOKEN;
     * any other status shows the server's message. A reply lacking statusCode, accessToken or
     * message makes getInt or getString throw, which is caught, logged and the spinner stopped.
     * Network failures show the no-connection popup.
     */
    private void callGenerateTokenForMeal() {
        String url = "https://meals.example/company/api/v1/generateToken";
        Log.i("Url_GenerateTokenForMeal", url);
        final JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("userName", "MEAL_API_USERNAME");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.i("Body_GenerateTokenForMeal", String.valueOf(jsonBody));
        AppConstants.startSpinwheel(MainActivity.this, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();

                            // the response carries the access token, so only the status is logged
                            Log.i("Response_GenerateTokenForMeal", String.valueOf(response.optInt("statusCode")));
                            // optInt above gives 0 for a missing field while getInt here throws,
                            // so a reply without statusCode is logged as 0 and then handled by the
                            // catch block.
                            int statusCode = response.getInt("statusCode");

                            if (statusCode == 1) {
                                SharedPrefsUtils.setStringPreference(MainActivity.this,"MEALAPITOKEN", response.getString("accessToken"));

                            } else {
                                AppConstants.stopSpinWheel();

                                String message = response.getString("message");
                                messagePopUp(message);
                            }
                        } catch (Exception e) {
                            String errMsg = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", errMsg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        //show error no internet connection to user
                        messagePopUp(getString(R.string.no_internet_connection));

                        NetworkResponse networkResponse = error.networkResponse;

                        if ((networkResponse != null) && (networkResponse.data != null)) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }

                });

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        AppConstants.appTimeOut,
                        2,
                        2));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Both dates are reduced to yyyy-MM-dd strings, whose zero-padded fields make string order
     * match date order, so compareTo <= 0 means the expiry day is today or earlier; an expiry
     * later today therefore already logs out. If parsing fails, the exception comes before either
     * string is formatted, both stay empty, compare equal and the logout runs.
     */
    public void isTokenKeyExpired() {
        String dbFormat = "yyyy-MM-dd'T'HH:mm:ss";
        String dateFormat = "yyyy-MM-dd";

        // Locale.ENGLISH fixes ASCII digits and English parsing rules, so the strings compare the
        // same whatever locale setLanguage applied.
        DateFormat df = new SimpleDateFormat(dbFormat, Locale.ENGLISH);
        DateFormat df2 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

        Date calobj = Calendar.getInstance().getTime();

        String expiredTokenKeyDate = "";
        String currentDate = "";
        String credDate = SharedPrefsUtils.getStringPreference(MainActivity.this, "TokenExpireDate");

        try {
            expiredTokenKeyDate = df2.format(df.parse(credDate));
            currentDate = df2.format(calobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG + "_tokenKeyDate", expiredTokenKeyDate);
        Log.e(TAG + "_currentDate", currentDate);

        if ((expiredTokenKeyDate.compareTo(currentDate) <= 0)) {
            new UserProfile().logout_tokenkeyExpired();

        }
    }

    /**
     * Starts the immediate flow when an update is available and immediate updates are allowed, and
     * also resumes one already in progress. Only a success listener is attached, so a failed info
     * request does nothing.
     */
    private void checkUpdate() {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                startUpdateFlow(appUpdateInfo);

            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    /**
     * Hands this activity and the request code to the update manager; a failure to launch the
     * intent is printed and the app continues.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the update ends the process with System.exit(0); a successful result only shows a
     * toast; any other code shows a failure toast and calls checkUpdate again, which can reopen
     * the flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {

            if (resultCode == RESULT_CANCELED) {
                System.exit(0);
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {

                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }


}
