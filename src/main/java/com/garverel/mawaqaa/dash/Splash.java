/*
 * Runs once at launch to choose the backend server, apply the saved language and open the right
 * first screen. onCreate either writes fixed development base URLs (demo mode) or posts a version
 * query whose response flag chooses between two servers. Both paths store the chosen URLs in
 * shared preferences and in the static WHICH_URL and WHICH_IMAGES fields, then call isLocaleSet.
 * isLocaleSet feeds setLanguage, which updates the resource locale and the language globals before
 * startNextActivity routes on stored login flags. A location permission check and last-location
 * request run alongside that chain, independent of it.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Driver.Driver;
import com.garverel.mawaqaa.dash.models.GetVersionInfoModel;
import com.garverel.mawaqaa.dash.ui.Activities.LanguageActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, OnMapReadyCallback
        , GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener, LocationListener


{
    /**
     * Created only after both location permissions are confirmed, inside getLocation.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * value works as long as both sides agree.
     */
    static final int REQUEST_LOCATION = 99;
    /**
     * Global copies of the chosen API and image base URLs, filled from preferences before
     * navigation so screens started afterwards can read them directly.
     */
    public static String WHICH_URL, WHICH_IMAGES;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout-no-limits plus fullscreen let the splash layout draw under the status bar area
        // while the bar is hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requireNonNull throws a NullPointerException right here if the theme provides no support
        // action bar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.hide();
        setContentView(R.layout.activity_splash);

        {

            // The preference key read here is the current value of AppConstants.LANGUAGE_CONSTANT,
            // which setLanguage later reassigns to "en" or "ar"; this branch only logs.
            if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
                Log.i("Splash_Lang", "AR");
            } else {
                Log.i("Splash_Lang", "EN");
            }
            // Demo mode skips the network and fixes the development server, so navigation proceeds
            // synchronously from onCreate; otherwise the server choice and navigation both wait
            // for the version response.
            if (AppConstants.Demo_Mode) {
                SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_URL", "https://dev.example/api/");
                SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_images", "https://dev.example/assets/images/Uploads/");
                Log.i("AppConstants_Base_Url", SharedPrefsUtils.getStringPreference(getApplicationContext(), "BASE_URL"));
                // Read back from preferences so the static fields match exactly what was just
                // persisted.
                WHICH_URL = SharedPrefsUtils.getStringPreference(this, "BASE_URL");
                WHICH_IMAGES = SharedPrefsUtils.getStringPreference(this, "BASE_images");
                Log.i("Splash_Which_URL", WHICH_URL);
                isLocaleSet();

            } else {
                GetVersionInfo();
            }
            // Called right after the server step starts, so in live mode the permission prompt can
            // appear while the version request is still pending.
            getLocation();


        }
    }

    /**
     * Posts the platform and app version to the version endpoint. Only a successfully parsed
     * response leads on to isLocaleSet and navigation; the error listener shows a dialog and
     * leaves the user on this screen.
     */
    private void GetVersionInfo() {

        String Url_GetVersionInfo = "https://generalapis.example/api/APISettings/GetVersionInfo";
        Log.d("GetVersionInfo", Url_GetVersionInfo);
        JSONObject body_GetVersionInfo = new JSONObject();
        // put with a literal key and non-null value does not fail here; the catch only satisfies
        // the checked JSONException.
        try {
            body_GetVersionInfo.put("platForm", 2);
            body_GetVersionInfo.put("versionNumber", "6.9");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_GetVersionInfo", String.valueOf(body_GetVersionInfo));
        AppConstants.startSpinwheel(getApplicationContext(), false, true);

        // Version info decides which server the app talks to
        JsonObjectRequest jsonObjReq_GetVersionInfo = new JsonObjectRequest(Request.Method.POST,
                Url_GetVersionInfo, body_GetVersionInfo, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetVersionInfo", response.toString());
                    if (response != null) {
                        Gson gson_GetVersionInfo = new Gson();
                        GetVersionInfoModel getVersionInfoModel = gson_GetVersionInfo.fromJson(String.valueOf(response), GetVersionInfoModel.class);
                        // The flag picks the server: true writes one server's API and image bases,
                        // false the other's, both under the same two preference keys later screens
                        // read.
                        if (getVersionInfoModel.getisUnderTestWithCompanyStore()) {
                            SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_URL", "https://staging.example/api/");
                            SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_images", "https://staging.example/assets/images/Uploads/");

                        } else {
                            SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_URL", "https://mobileapp.example/api/");
                            SharedPrefsUtils.setStringPreference(getApplicationContext(), "BASE_images", "https://mobileapp.example/assets/images/Uploads/");

                        }
                        Log.i("AppConstants_Base_Url", SharedPrefsUtils.getStringPreference(getApplicationContext(), "BASE_URL"));
                        WHICH_URL = SharedPrefsUtils.getStringPreference(getApplicationContext(), "BASE_URL");
                        WHICH_IMAGES = SharedPrefsUtils.getStringPreference(getApplicationContext(), "BASE_images");
                        Log.i("Splash_Which_URL", WHICH_URL);
                        // Chained here rather than in onCreate so routing begins only after the
                        // base URLs are stored.
                        isLocaleSet();

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // A parse or model failure only logs and stops the spinner; no dialog is shown
                    // and no navigation follows.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout after all retries: the spinner stops and a
                // no-connection dialog is shown, and nothing routes onward.
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // new String(byte[]) decodes with the platform default charset; the body is
                    // only logged.
                    String jsonError = new String(networkResponse.data);
                    // Print Error!
                    Log.d("jsonError", jsonError);
                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String auth_token = SharedPrefsUtils.getStringPreference(getApplicationContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + auth_token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();


        // Volley's DefaultRetryPolicy allows 2 retries and grows the timeout by twice its current
        // value each time, so with appTimeOut T the attempts wait T, 3T and 9T.
        RetryPolicy policy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2);
        jsonObjReq_GetVersionInfo.setRetryPolicy(policy);
        // Adding JsonObject request to request queue
        requestQueue.add(jsonObjReq_GetVersionInfo);

    }

    /**
     * Shows a modal dialog whose only button dismisses it; setCancelable(false) stops the back key
     * closing it. Exceptions while showing, such as when the activity window is already gone, are
     * caught and printed.
     */
    private void messagePopUp(String mess) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(mess).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved language from the "Lang" preferences file under "langio"; the "nolang"
     * default means nothing was chosen yet and maps to English. Any other saved value reaches
     * setLanguage, which treats every value except "en" as Arabic.
     */
    private void isLocaleSet() {
        String m_preference_name = "Lang";
        String langio = "langio"; // user selected language
        String nolang = "nolang";

        SharedPreferences pref_lang_name = getSharedPreferences(m_preference_name, MODE_PRIVATE);

        // Gets the saved language, or "nolang" if none was chosen yet.
        String language = pref_lang_name.getString(langio, nolang);

        if (!language.equalsIgnoreCase(nolang)) {
            setLanguage(language);
        } else
            // No language saved yet, so fall back to English
            setLanguage("en");
    }

    /**
     * Applies the locale, sets AppConstants.LANGUAGE_CONSTANT and LangId, persists the choice in
     * two places, then starts the next screen.
     */
    private void setLanguage(String languge) {
        try {
            Log.e("Languge_selected", languge);
            String m_preference_name = "Lang";

            SharedPreferences pref_lang_name = getSharedPreferences(m_preference_name, MODE_PRIVATE);
            SharedPreferences.Editor pref_lang_edit = pref_lang_name.edit();
            if (languge.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                // Writes the locale into the shared Resources configuration so getString calls
                // from here on resolve in the chosen language.
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, metrics);
                onConfigurationChanged(config);
                // Because LANGUAGE_CONSTANT was just set to "en", this stores "en" under the key
                // "en".
                SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, "en");
                pref_lang_edit.putString("langio", "en");
                // LangId "1" means English and "2" Arabic; the terms screen sends it as
                // language_ID and uses "2" to switch to right-to-left layout.
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, metrics);
                onConfigurationChanged(config);
                SharedPrefsUtils.setStringPreference(this, AppConstants.LANGUAGE_CONSTANT, "ar");
                pref_lang_edit.putString("langio", "ar");
                AppConstants.LangId = "2";
            }

            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so an immediate read already sees the new value.
            pref_lang_edit.apply();

            // Navigation sits inside the try, so an exception in any step above skips it and the
            // splash stays on screen.
            startNextActivity();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mException", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Routes on stored flags: logged-in drivers go to Driver, other logged-in users to
     * MainActivity, logged-out users to MainActivity if Isinstalled is set, otherwise to
     * LanguageActivity. Missing flags read as false.
     */
    private void startNextActivity() {

        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(this, "IsLoggedIn", false);
        boolean isDriver = SharedPrefsUtils.getBooleanPreference(this, "IsDriver", false);
        boolean isInstalled = SharedPrefsUtils.getBooleanPreference(this, "Isinstalled", false);


        // If the activity is already finishing, for example the user left while the version
        // request was in flight, no new screen is started.
        if (isFinishing()) {
            return;
        }

        if (isLoggedIn) {
            if (isDriver) {
                startActivity(new Intent(Splash.this, Driver.class));

                // Zero transitions remove the switch animation, and finish drops the splash from
                // the back stack so Back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            } else {
                startActivity(new Intent(Splash.this, MainActivity.class));

                overridePendingTransition(0, 0);
                finish();
            }


        } else {

            if (isInstalled) {
                startActivity(new Intent(Splash.this, MainActivity.class));

                overridePendingTransition(0, 0);
                finish();
            } else {
                startActivity(new Intent(Splash.this, LanguageActivity.class));

                overridePendingTransition(0, 0);
                finish();
            }


        }


    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(@NonNull String s) {

    }

    @Override
    public void onProviderDisabled(@NonNull String s) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Both fine and coarse permissions must be granted before the last known location is queried;
     * otherwise only fine location is requested, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                        }
                    });
        } else {
            try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked since a single permission is requested; a denial
        // ends here with no retry, while a grant calls getLocation again, which rechecks both
        // permissions.
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
        }
    }


}
