/*
 * Runs the sign-in screen. onCreate applies the stored layout direction and may show a biometric
 * prompt. It saves the Firebase instance token into the token field and preferences, then wires
 * the buttons. A typed login goes through validateLoginData to callLoginServicewth; a passed
 * biometric check calls the same method with the email and password saved by an earlier login. On
 * status 1 the profile is copied into SharedPreferences and the user goes to MainActivity or
 * Driver, or the activity just finishes, depending on its launch extras. Statuses -2, -3 and -4
 * open OtpRegister instead.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Dialogs.ConfirmBioDialog;
import com.garverel.mawaqaa.dash.Dialogs.MaterialDialogKt;
import com.garverel.mawaqaa.dash.Driver.Driver;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.LoginModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Password captured by callLoginService so that its response listener can store it under
     * "Pass" after the request returns.
     */
    String mpass = "";
    Button btn_show_pass;
    Button btn_forgot_pass;
    EditText mEmail, password;
    Button btn_login,btn_gest;
    /**
     * Firebase instance token, filled asynchronously by the completion listener in onCreate and
     * sent as deviceID. JSONObject.put with a null value removes the key, so a login sent before
     * that callback runs has no deviceID field.
     */
    String token;
    /**
     * Built only when the "IsApporved" preference is true; otherwise it and promptInfo stay null.
     */
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Copied from the "doc" launch extra. In the save paths of a successful login, a non-null
     * value here makes the activity finish instead of opening MainActivity.
     */
    public String doc;
    /**
     * Set to true in onCreate when BiometricManager.canAuthenticate() returns BIOMETRIC_SUCCESS,
     * and stays false for every other result code.
     */
    Boolean isavailable = false;
    private String userBooking;
    /**
     * Copied from the "isComeFromBooking" extra. It is checked only in the dialog's cancel path,
     * where a non-null value shows the logged-in popup and then finishes.
     */
    private String isComeFromBooking;
    private String logout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws if the theme supplies no support action bar, so the layout code
        // below would never run under such a theme.
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).hide();

        // "ar" in any letter case gives right-to-left; any other stored value falls back to
        // left-to-right. The preference read must not return null, or equalsIgnoreCase throws.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        Log.e("emMessage",String.valueOf(BiometricManager.from(getApplicationContext()).canAuthenticate()));
        // Only the exact BIOMETRIC_SUCCESS code counts. Codes for no hardware, none enrolled or
        // hardware unavailable all leave isavailable false.
        if( BiometricManager.from(getApplicationContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            isavailable = true;
            Log.e("emMessageDone",String.valueOf(BiometricManager.from(getApplicationContext()).canAuthenticate()));

        }else {
            Log.e("emMessageByza",String.valueOf(BiometricManager.from(getApplicationContext()).canAuthenticate()));
        }

        // Extras are read before the biometric branch because a biometric login can finish quickly
        // and the response handler then reads doc and isComeFromBooking.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            doc = extras.getString("doc");
            isComeFromBooking = extras.getString("isComeFromBooking");
        }

        // "IsApporved" is written true only by ConfirmBioDialog.proceed after an earlier
        // successful login. So the prompt appears on the next visit only if the user accepted
        // biometric login, and the cancel button turns it back off.
        if(SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "IsApporved", false)){
            // Uses the main-thread executor so the callbacks can show toasts and start Volley work
            // and dialogs directly, without switching threads.
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(LoginActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // These keys are written on every successful patient login. The call passes
                    // isChoosed as true so the response takes the direct save-and-navigate branch
                    // and never shows the biometric confirmation dialog again.
                    String pass =SharedPrefsUtils.getStringPreference(getApplicationContext(), "Pass");
                    String email = SharedPrefsUtils.getStringPreference(getApplicationContext(), "Email");
                            callLoginServicewth(email,pass, true);

                }

                // Fires once per rejected finger or face while the prompt stays open. That's why
                // it only toasts: the prompt keeps listening, and an error or cancel goes to the
                // default onAuthenticationError, which this code leaves as it is.
                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Toast.makeText(getApplicationContext(), getString(R.string.authen_failed), Toast.LENGTH_SHORT).show();

                }
            });
            // setDeviceCredentialAllowed(true) lets the screen lock PIN, pattern or password stand
            // in for the biometric. setConfirmationRequired(false) skips the extra confirm tap
            // after a passive face match.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.bio_login))
                    .setSubtitle(getString(R.string.login_by_bio))
                    .setDeviceCredentialAllowed(true)
                    .setConfirmationRequired(false)
                    .build();

            // The prompt is started before setContentView, so it can appear over a screen whose
            // views are not yet inflated. A success response may finish the activity before the
            // user ever sees the form.
            biometricPrompt.authenticate(promptInfo);
        }
        setContentView(R.layout.activity_login);
        // The token lands in both the token field, which callLoginServicewth reads, and the
        // preference under deviceToken_KEY. The read-back below only logs what was stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the token field keeps its previous value, null on a fresh
                        // activity, and nothing is written to preferences.
                        if (!task.isSuccessful()) {
                            Log.w("Main", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                        SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.deviceToken_KEY, token);
                        String
                                msg = SharedPrefsUtils.getStringPreference(LoginActivity.this, AppConstants.deviceToken_KEY);
                        Log.d("Main_token", msg);
                    }
                });

        SharedPrefsUtils.getBooleanPreference(LoginActivity.this, "IsLoggedIn", false);
        // The action bar is hidden above, but up is still enabled; onSupportNavigateUp below
        // handles it by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEmail = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);

        // The show/hide password toggle uses the view id btn_select_date from activity_login.
        btn_show_pass = findViewById(R.id.btn_select_date);
        btn_login = findViewById(R.id.btn_login);
        btn_forgot_pass = findViewById(R.id.btn_forgot_pass);
        btn_gest = findViewById(R.id.btn_gest);
        btn_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label is the only toggle state. When it reads
                // R.string.show, the password is revealed and the label becomes R.string.hide; any
                // other label masks it again. If both strings were equal, ignoring case, every tap
                // would reveal.
                if(btn_show_pass.getText().toString().equalsIgnoreCase(getString(R.string.show))){
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btn_show_pass.setText(getString(R.string.hide));
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btn_show_pass.setText(getString(R.string.show));
                }
                // Swapping the transformation method can move the cursor, so this puts it back
                // after the last character, e.g. at index 9 for a nine-character password.
                password.setSelection(password.getText().length());
            }
        });

        // All input checks and the network call happen in validateLoginData; the button only
        // triggers it.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateLoginData();
            }
        });
        findViewById(R.id.btn_forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, forgotPassword.class));
            }
        });

        // Guest entry starts MainActivity without finishing this activity and without touching the
        // "IsLoggedIn" preference.
        findViewById(R.id.btn_gest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
        });
        // Starts a second instance-id request that only refreshes the stored token preference; the
        // token field is still set by the listener above.
        defineView();
    }
    /**
     * Unlike onCreate, this sets a direction only for "ar" or "en" and leaves it unchanged for any
     * other stored value. It reruns on every return to the foreground so the screen picks up a
     * language changed elsewhere.
     */
    @Override
    public void onStart() {
        super.onStart();
        String localeString = SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT);
        if (localeString.equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (localeString.equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    // Override Navigation Back Arrow to perform custom operations
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells AppCompat the up action is handled, so no parent activity is
        // started.
        finish();
        return true;
    }

    private void defineView() {
        // The listener is scoped to this activity and removed when the activity stops. It writes
        // only the preference, so a token that arrives here and not in onCreate's listener never
        // reaches the token field.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.deviceToken_KEY, newToken);
            }
        });
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        if (email != null && email.length() > 5) {
            int atPosition = email.indexOf("@");
            int lastDot = email.lastIndexOf(".");
            if (atPosition > 0 && lastDot > atPosition && lastDot < email.length() - 1) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Checks run in order: empty email, empty password, email format, then password length. Only
     * the first failure is shown. The email's emptiness is tested before isEmailValid so that an
     * empty field gets the same message without reaching the format test.
     */
    private void validateLoginData() {
        if (mEmail.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.Please_enter_valid_email_format));

        } else if (password.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.please_enter_valid_pass));

        } else if (isEmailValid(mEmail.getText().toString())) {

            // A seven-character password such as "abcdefg" stops here with invalid_pass; eight or
            // more characters pass on.
            if (password.getText().toString().length() < 8) {
                messagePopUp(getString(R.string.invalid_pass)
                );
            } else {
                if (isValidPassword(password.getText().toString())) {
                    String valid = getString(R.string.valid);

                    System.out.println(valid);
                    SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "IsApporved", false);
                    // Defaults to false, so a first login on this install shows ConfirmBioDialog
                    // after a status 1 response. Either dialog button then stores "IsChoosed"
                    // true, and later typed logins save straight away.
                    boolean isChoosed = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "IsChoosed", false);
                    callLoginServicewth(mEmail.getText().toString(),password.getText().toString(), isChoosed);
                } else {
                    messagePopUp(getString(R.string.invalid));
                }
            }
        } else {
            messagePopUp(getString(R.string.Please_enter_valid_email_format));
        }
    }

    /**
     * Only length is checked: "abcdefgh" (8) passes and "abc1234" (7) fails. A null argument
     * throws NullPointerException.
     */
    public static boolean isValidPassword(String password) {
        return password.length()>= 8;
    }

    /**
     * Both the typed and biometric logins come through here. It builds the JSON body, posts it
     * through the shared Volley queue, and sorts the reply by StatusCode. The pass argument is
     * kept by the listeners and saved under "Pass" so a later biometric login can replay it.
     */
    private void callLoginServicewth(String mail, String pass, Boolean isChoosed) {
        String url = UrlClass.LOGIN;
        Log.d("UrlClass.LOGIN", url);
        // ANDROID_ID is read from the application context and sent as MobileID, next to the
        // Firebase token sent as deviceID.
        String androidId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        JSONObject jo = new JSONObject();
        try {
            jo.put("email", mail);
            jo.put("password", pass);
            jo.put("deviceID", token);
            jo.put("language_ID", AppConstants.LangId);
            jo.put("MobileID", androidId);
            // The platform is sent as the number 2, not as a string.
            jo.put("DevicePlatForm",2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("MobileID", androidId);
        // The spinner started here is stopped on every listener path, success, error or caught
        // exception, so a new early return must stop it as well.
        AppConstants.startSpinwheel(LoginActivity.this,false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {

                        // The response is turned back into a string and parsed by Gson into
                        // LoginModel. Fields the model does not map, such as "Driver", are read
                        // later from the raw JSONObject.
                        LoginModel loginModel = new Gson().fromJson(String.valueOf(response), LoginModel.class);

                        if (loginModel.getStatusCode() == 1) {
                            // A null patient profile on status 1 is treated as a driver account
                            // and handled by the else branch below.
                            if (loginModel.getPatientProfile() != null) {

                                Log.e("Scorpio", loginModel.getPatientProfile().toString());
                                // When the user has already answered the biometric question, the
                                // profile is saved right away. Otherwise nothing is saved until a
                                // dialog button is pressed.
                                if (isChoosed) {
                                    SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.CivilID, loginModel.getPatientProfile().getCivilID());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", loginModel.getPatientProfile().getEmaillAddress());
                                    // The plain password is kept so that onCreate's biometric
                                    // success callback can send it again.
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "Pass", pass);
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", loginModel.getPatientProfile().getFirstName());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", loginModel.getPatientProfile().getLastName());
                                    SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", loginModel.getPatientProfile().getPatientID());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", loginModel.getPatientProfile().getMobileNumber());
                                    SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "Notification", loginModel.getPatientSetting().getNotification());
                                    SharedPrefsUtils.setIntegerPreference(LoginActivity.this, AppConstants.UID, loginModel.getPatientProfile().getID());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "PatientFileNumber", loginModel.getPatientProfile().getPatientFileNumber());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "APIToken", loginModel.getAPIToken());
                                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "TokenExpireDate", loginModel.getTokenExpireDate());
                                    // The target depends on how this activity was launched. With
                                    // extras and a non-null doc it just finishes. With extras but
                                    // no doc it shows the logged-in popup and finishes. With no
                                    // extras at all it opens MainActivity.
                                    Bundle extras = getIntent().getExtras();
                                    Log.e("TokenExpireDate", loginModel.getTokenExpireDate());

                                    if(extras!=null) {
                                        if(doc != null){
                                            LoginActivity.this.finish();
                                        } else {
                                            extras.getString(userBooking);
                                            Log.e("isComeFromBooking", loginModel.getPatientProfile().toString());
                                            messagePopUp(getString(R.string.logged_in));
                                            LoginActivity.this.finish();

                                        }
                                    }else {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back
                                        // from MainActivity cannot return to this login screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        LoginActivity.this.finish();
                                    }
                                }else{
                                    try{

                                        // Both callbacks save the same profile fields and differ
                                        // in three ways. proceed stores "IsApporved" true, so the
                                        // next onCreate shows the prompt; cancel stores false.
                                        // Both store "IsChoosed" true, so the question is asked
                                        // only once. They also pick where to go by different
                                        // checks.
                                        ConfirmBioDialog confirmBioDialog = new ConfirmBioDialog(){
                                            @Override
                                            public void proceed(){
                                                SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "IsApporved", true);
                                                SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "IsChoosed", true);

                                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.CivilID, loginModel.getPatientProfile().getCivilID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", loginModel.getPatientProfile().getEmaillAddress());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Pass", pass);
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", loginModel.getPatientProfile().getFirstName());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", loginModel.getPatientProfile().getLastName());
                                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", loginModel.getPatientProfile().getPatientID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", loginModel.getPatientProfile().getMobileNumber());
                                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "Notification", loginModel.getPatientSetting().getNotification());
                                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, AppConstants.UID, loginModel.getPatientProfile().getID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "PatientFileNumber", loginModel.getPatientProfile().getPatientFileNumber());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "APIToken", loginModel.getAPIToken());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "TokenExpireDate", loginModel.getTokenExpireDate());

                                                // proceed chooses where to go exactly like the
                                                // isChoosed branch above: any extras with a non-null
                                                // doc finish, other extras show the popup and
                                                // finish, and no extras open MainActivity.
                                                Bundle extras = getIntent().getExtras();
                                                if(extras!=null) {
                                                    if(doc != null){
                                                        LoginActivity.this.finish();
                                                    } else {
                                                        extras.getString(userBooking);
                                                        Log.e("isComeFromBooking", loginModel.getPatientProfile().toString());
                                                        messagePopUp(getString(R.string.logged_in));
                                                        LoginActivity.this.finish();

                                                    }
                                                }else {
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    LoginActivity.this.finish();
                                                }
                                            }

                                            @Override
                                            public void cancel() {
                                                Log.d("cancel","cancel");
                                                SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "IsApporved", false);
                                                SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "IsChoosed", true);

                                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.CivilID, loginModel.getPatientProfile().getCivilID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", loginModel.getPatientProfile().getEmaillAddress());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Pass", pass);
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", loginModel.getPatientProfile().getFirstName());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", loginModel.getPatientProfile().getLastName());
                                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", loginModel.getPatientProfile().getPatientID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", loginModel.getPatientProfile().getMobileNumber());
                                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "Notification", loginModel.getPatientSetting().getNotification());
                                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, AppConstants.UID, loginModel.getPatientProfile().getID());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "PatientFileNumber", loginModel.getPatientProfile().getPatientFileNumber());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "APIToken", loginModel.getAPIToken());
                                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "TokenExpireDate", loginModel.getTokenExpireDate());

                                                // cancel uses stricter checks than proceed. doc must
                                                // equal "doc" exactly, and only a non-null
                                                // isComeFromBooking, not just any extras, leads to
                                                // the popup-and-finish path. A launch with doc set
                                                // to "x" and no isComeFromBooking extra therefore
                                                // opens MainActivity.
                                                if(Objects.equals(doc, "doc")){
                                                    LoginActivity.this.finish();
                                                }
                                                else if(isComeFromBooking != null) {
                                                    Log.e("isComeFromBooking", loginModel.getPatientProfile().toString());
                                                    messagePopUp(getString(R.string.logged_in));
                                                    LoginActivity.this.finish();

                                                }
                                                else {
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    LoginActivity.this.finish();
                                                }

                                                }
                                        };

                                        // The language id is passed so the dialog can match the
                                        // app language. Any exception while building or showing it
                                        // is only logged, which leaves the user on this screen
                                        // with nothing saved.
                                        MaterialDialogKt.confirmBioDialog(LoginActivity.this, confirmBioDialog, AppConstants.LangId);
                                    } catch (Exception ex){
                                        Log.d("dialog ex",ex.toString());
                                    }
                                }
                            } else {

                                // Driver fields come straight from the raw response. A missing
                                // "Driver" object or key throws JSONException, which the outer
                                // catch logs after stopping the spinner, with no popup. The
                                // driver's ID is stored under "PatientID".
                                JSONObject jo = response.getJSONObject("Driver");
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                // "IsDriver" is set only here and in callLoginService; patient
                                // branches never write it, so a value left from an earlier driver
                                // login stays.
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsDriver", true);
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", jo.getString("Email"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", jo.getString("FirstName"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", jo.getString("LastName"));
                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", jo.getInt("ID"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", jo.getString("MobileNumber"));

                                Intent intent = new Intent(LoginActivity.this, Driver.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                LoginActivity.this.finish();


                            }


                            // Runs for every status 1 reply, right after the branch above and
                            // before the activity has actually finished. While ConfirmBioDialog is
                            // still open its preference writes have not happened yet, so this body
                            // carries the PatientID and Email that were stored before this login.
                            callUpdatePatientEmail();
                        } else if(loginModel.getStatusCode() == -2 ){
                            Context context = getApplicationContext();

                            Intent intent = new Intent(context,OtpRegister.class);
                            intent.putExtra("email_",mail);
                            intent.putExtra("email","-2");
                            startActivity(intent);


                        }
                        else if(loginModel.getStatusCode() == -3 ){

                            Context context = getApplicationContext();

                            Intent intent = new Intent(context,OtpRegister.class);
                            intent.putExtra("email_",mail);
                            intent.putExtra("otp","-3");

                            startActivity(intent);


                        }else if(loginModel.getStatusCode() == -4 ){
                            Context context = getApplicationContext();

                            Intent intent = new Intent(context,OtpRegister.class);
                            intent.putExtra("email_",mail);
                            intent.putExtra("both","-4");
                            startActivity(intent);

                        }
                        else {
                            // Any other status code shows the server's own StatusMessage text.
                            messagePopUp(loginModel.getStatusMessage());
                        }
                    } else {
                        // A null response body gets the generic server_error popup. The spinner
                        // was already stopped above, so this second stop is only a repeat.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    // Parsing or field errors are logged and the spinner is stopped, but the user
                    // gets no popup and stays on the form.
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether timeout, no network or an HTTP error status, shows
                // no_internet_connection. When the server sent a body it is logged as text.
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    Log.d("jsonError", new String(error.networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String mToken = SharedPrefsUtils.getStringPreference(LoginActivity.this, "APIToken");
                Map<String, String> map = new HashMap<>();
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + mToken);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy here allows two retries with a backoff multiplier of 2: each
        // retry's timeout grows by twice its current value. With an appTimeOut of 10000 ms the
        // three attempts wait 10000, 30000 and 90000 ms, and the POST can reach the server more
        // than once.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(objectRequest);
    }

    /**
     * Sends the stored PatientID, turned into a string, and the stored Email. A missing PatientID
     * preference is sent as "0". It must run after the login's preference writes to send the
     * account just signed in.
     */
    private void callUpdatePatientEmail() {
        String url = UrlClass.UpdatePatientEmail;
        Log.d("UrlClass.UpdatePatientEmail", url);
        JSONObject jo = new JSONObject();
        try {

            jo.put("PatientID", String.valueOf(SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0)));
            jo.put("Email", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("body_UpdatePatientEmail", jo.toString());
        // Starts its own spinner while the login's onResponse may still be running; each request's
        // listeners stop it on their own paths.
        AppConstants.startSpinwheel(LoginActivity.this,false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {
                        Log.i("response_UpdatePatientEmail", response.toString());
                        // Only status 1 is looked at, and then only logged. Other codes and a
                        // missing "Status_Code" key (JSONException, caught below) change nothing
                        // visible.
                        if (response.getInt("Status_Code") == 1) {

                            Log.i("UpdatePatientEmailResponse", response.getString("Status_Message"));


                        }

                    } else {
                        // A null body shows server_error even though the login itself has already
                        // succeeded.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // A failed email update shows the no_internet_connection popup even when the login
                // itself has already succeeded.
                messagePopUp(getString(R.string.no_internet_connection));
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    Log.d("jsonError", new String(error.networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String mToken = SharedPrefsUtils.getStringPreference(LoginActivity.this, "APIToken");
                Map<String, String> map = new HashMap<>();
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + mToken);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(objectRequest);
    }


    /**
     * Required by View.OnClickListener, but every button on this screen has its own anonymous
     * listener, so this body stays empty.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Marks the session as not logged in and reapplies the layout direction before opening
     * MainActivity. This activity is not finished, so Back returns here.
     */
    private void continueAsGuest() {
        SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", false);

        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same direction rules as onStart: only "ar" or "en" change anything.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    //region Message Popup
    private void messagePopUp(String message) {
        // Builds a dialog that can't be dismissed by Back or an outside tap; only the OK button
        // closes it. Any exception while showing it, for example once the window is gone, is
        // printed and ignored.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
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


    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reapplies the language stored in LangId each time the activity is destroyed: "1" gives
        // English, "2" Arabic, and any other value leaves everything alone.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    private void setLanguage(String langType) {
        try {
            // Saves the chosen code to the "Lang" preferences file under "langio", apart from the
            // SharedPrefsUtils store written at the end.
            SharedPreferences mySPR = getSharedPreferences("Lang", MODE_PRIVATE);
            SharedPreferences.Editor editor = mySPR.edit();
            if (langType.equalsIgnoreCase("en")) {
                // AppConstants.LANGUAGE_CONSTANT is reassigned here. The key used by the final
                // setStringPreference is then the language code itself: setLanguage("en") stores
                // "en" under the key "en". Other reads in this class use the same static field as
                // their key.
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale myLocale = new Locale("en");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Sets the locale on the shared Resources configuration and calls
                // onConfigurationChanged directly so this activity reacts at once; already
                // inflated views keep their text.
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);

                onConfigurationChanged(conf);
                editor.putString("langio", "en");
                AppConstants.LangId = ("1");
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale myLocale = new Locale("ar");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);

                onConfigurationChanged(conf);
                editor.putString("langio", "ar");
                AppConstants.LangId = ("2");
            }
            // apply() writes asynchronously, so a read of "langio" right after may still see the
            // value it replaced.
            editor.apply();
            SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.LANGUAGE_CONSTANT, langType);

        } catch (Exception e) {

        }

    }

    /**
     * A simpler login that reads the fields directly. It sends no MobileID or DevicePlatForm,
     * shows no biometric dialog, doesn't save APIToken or TokenExpireDate, and never calls
     * callUpdatePatientEmail. Every status other than 1 is reported as account_not_active.
     */
    private void callLoginService() {
        String mMail = mEmail.getText().toString();
        // The password goes into the mpass field so the response listener below can store it under
        // "Pass".
        mpass = password.getText().toString();
        String url = UrlClass.LOGIN;
        Log.d("UrlClass.LOGIN", url);

        JSONObject jo = new JSONObject();
        try {
            jo.put("email", mMail);
            jo.put("password", mpass);
            jo.put("deviceID", token);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(LoginActivity.this,false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    if (response != null) {

                        LoginModel loginModel = new Gson().fromJson(String.valueOf(response), LoginModel.class);

                        if (loginModel.getStatusCode() == 1) {
                            // Same patient/driver split as callLoginServicewth: a null patient
                            // profile is read as a driver from the raw "Driver" object.
                            if (loginModel.getPatientProfile() != null) {

                                Log.e("Scorpio", loginModel.getPatientProfile().toString());
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, AppConstants.CivilID, loginModel.getPatientProfile().getCivilID());
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", loginModel.getPatientProfile().getEmaillAddress());
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Pass", mpass);
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", loginModel.getPatientProfile().getFirstName());
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", loginModel.getPatientProfile().getLastName());
                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", loginModel.getPatientProfile().getPatientID());
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", loginModel.getPatientProfile().getMobileNumber());
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "Notification", loginModel.getPatientSetting().getNotification());
                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, AppConstants.UID, loginModel.getPatientProfile().getID());
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "PatientFileNumber", loginModel.getPatientProfile().getPatientFileNumber());

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // Clears the task so Back from MainActivity cannot reach this
                                // screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else {

                                JSONObject jo = response.getJSONObject("Driver");
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsLoggedIn", true);
                                SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "IsDriver", true);
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "Email", jo.getString("Email"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "FirstName", jo.getString("FirstName"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "LastName", jo.getString("LastName"));
                                SharedPrefsUtils.setIntegerPreference(LoginActivity.this, "PatientID", jo.getInt("ID"));
                                SharedPrefsUtils.setStringPreference(LoginActivity.this, "MobileNumber", jo.getString("MobileNumber"));

                                Intent intent = new Intent(LoginActivity.this, Driver.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                LoginActivity.this.finish();


                            }
                        } else {
                            // Here any code other than 1, including the OTP codes that
                            // callLoginServicewth routes to OtpRegister, gets the
                            // account_not_active message.
                            messagePopUp(getString(R.string.account_not_active));
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    Log.d("jsonError", new String(error.networkResponse.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String mToken = SharedPrefsUtils.getStringPreference(LoginActivity.this, "APIToken");
                Map<String, String> map = new HashMap<>();
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + mToken);

                return map;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry and timeout policy as the other two requests.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2f));
        requestQueue.add(objectRequest);
    }
}
