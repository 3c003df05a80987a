/*
 * Runs a screen where the user enters a verification code, with one of three layouts chosen by
 * intent extras. onCreate reads the extras, sets the layout direction from the stored language,
 * and wires the pin view, the buttons and a paste-only context menu. The pin listener keeps the
 * entered code in OTPnumber. The verify button posts that code, with the address from the "email_"
 * extra, to one endpoint, and the resend button posts the same address to another. Both requests
 * share the app-wide Volley queue, the AppConstants spinner, a bearer token read from shared
 * preferences, and the same popup handling for failures.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpRegister extends AppCompatActivity {
    private Button btn_verification, btn_resend,btn_dismiss;
    private Pinview otp_view;
    /**
     * Last value read from the pin view. It is null until the listener first fires and is set to
     * "" after a failed verification or a successful resend. The verify button rejects only null,
     * so an empty string is still sent.
     */
    String OTPnumber;
    TextView countDownTimer,emailTextView,tv_mobile;


    /**
     * Kept so cancelTimer can stop a running countdown; it stays null until startTimer runs.
     */
    CountDownTimer cTimer = null;
    /**
     * Mode flags from the "email", "otp" and "both" extras. They stay null when the intent has no
     * extras, and then none of the mode branches below match.
     */
    String loginEmail,loginOtp,loginBoth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_register);

        // The keyboard is hidden before any view is bound, so the screen opens without the soft
        // keyboard.
        hideKeyboard(OtpRegister.this);

        ActionBar bar = Objects.requireNonNull(getSupportActionBar());
        bar.hide();
        // Only a stored "ar" (any case) gives right-to-left; every other value gives
        // left-to-right, whatever the system locale is.
        if ((SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT)).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);//RTL
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }




        btn_verification = findViewById(R.id.btn_verification);
        emailTextView = findViewById(R.id.emailTextView);
        btn_resend = findViewById(R.id.btn_resend);
        otp_view = findViewById(R.id.otp_view);
        tv_mobile = findViewById(R.id.tv_mobile);
        btn_dismiss = findViewById(R.id.btn_dismiss);

        // The address is not read here; callOTP and callEmailService each read "email_" again from
        // the intent when they run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginEmail = extras.getString("email");
            loginOtp = extras.getString("otp");
            loginBoth = extras.getString("both");

        }

        //Register the pin view for the context menu
        registerForContextMenu(otp_view);

        // The listener copies the whole pin into OTPnumber and ignores the boolean argument.
        otp_view.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean b) {
                OTPnumber = pinview.getValue();
            }
        });

        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEmailService();
            }
        });

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeKeyboard(OtpRegister.this);
                // LoginActivity is started without finishing this activity, so Back returns to
                // this screen.
                startActivity(new Intent(OtpRegister.this, LoginActivity.class));

            }
        });

        // Only one mode applies, checked in this order: "email" of "-2" shows the message text
        // alone, "otp" of "-3" shows code entry without it, and "both" of "-4" shows both. Any other values
        // leave the layout's own visibility.
        if (Objects.equals(loginEmail, "-2")) {
            emailTextView.setVisibility(View.VISIBLE);
            otp_view.setVisibility(View.GONE);
            tv_mobile.setVisibility(View.GONE);
            btn_resend.setVisibility(View.GONE);
            btn_verification.setVisibility(View.GONE);

            // In this mode there is no code entry, so the keyboard is closed and focus on the
            // message text will not raise it.
            closeKeyboard(OtpRegister.this);
            emailTextView.setShowSoftInputOnFocus(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        else if (Objects.equals(loginOtp, "-3")) {
            emailTextView.setVisibility(View.GONE);
            otp_view.setVisibility(View.VISIBLE);
            tv_mobile.setVisibility(View.VISIBLE);
            btn_resend.setVisibility(View.VISIBLE);
            btn_verification.setVisibility(View.VISIBLE);
        }else if (Objects.equals(loginBoth, "-4")) {
            emailTextView.setVisibility(View.VISIBLE);
            otp_view.setVisibility(View.VISIBLE);
            tv_mobile.setVisibility(View.VISIBLE);
            btn_resend.setVisibility(View.VISIBLE);
            btn_verification.setVisibility(View.VISIBLE);
        }


        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OTPnumber is null only when the user has not yet entered anything, because every
                // later path sets it to a string.
                if (OTPnumber == null) {
                    Snackbar bar = Snackbar.make(v, R.string.please_enter_otp,
                            Snackbar.LENGTH_LONG);
                    bar.getView().setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.blueberry));
                    // The "X" action has an empty handler; tapping it only dismisses the snackbar.
                    bar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    bar.show();
                } else {
                    callOTP();
                }
            }
        });


    }



    void startTimer() {
        // Runs for 120000 ms with a tick every 1000 ms. Integer division shows whole seconds, so
        // 119500 ms left displays 119.
        cTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                countDownTimer.setText("seconds remaining: " + millisUntilFinished / 1000);
            }

            public void onFinish() {


            }
        };
        cTimer.start();
    }

    /**
     * Does nothing when startTimer has not run.
     */
    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    private void messagePopUp(String txt) {
        try {
            // The dialog is not cancelable, so only the OK button closes it. Any exception while
            // building or showing it is printed and the call returns.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(txt).setCancelable(false).setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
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

    //Create a Context Menu with the layout of our menu.xml
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        // The menu is inflated for the pin view, which onCreate registers for context menus.
        inflater.inflate(R.menu.menu, menu);

        //Get the ContextMenu Information
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;


    }

    //Handle the Click Events of the Context Menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is missing, the call ends with an IllegalStateException before
        // any item is handled.
        if (clipboard == null) {
            throw new IllegalStateException("Unexpected value: " + item.getItemId());
        }

        switch (item.getItemId()) {
            case R.id.paste:

                // With nothing on the clipboard, the paste item is disabled and the pin view is
                // not touched.
                if (clipboard.hasPrimaryClip() == false) {
                    item.setEnabled(false);

                } else {
                    // Examines the item on the clipboard. If getText() does not return null, the clip item contains the
                    // text. Assumes that this application can only handle one item at a time.
                    ClipData.Item ClipItem = clipboard.getPrimaryClip().getItemAt(0);

                    try {

                        // Gets the clipboard as text.
                        if (ClipItem.getText() != null) {

                            CharSequence pasteData = ClipItem.getText();

                            // Only text of exactly five characters is pasted. For example, "12345"
                            // fills the pin view, while "1234" or "123456" clears it. Spaces count
                            // toward the length.
                            if (pasteData.length() == 5) {
                                String PasteDataString = pasteData.toString();
                                otp_view.setValue(PasteDataString);


                            } else {
                                otp_view.setValue("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;



        }
        // True is returned for every item id, including ids other than paste, so the selection is
        // always treated as handled.
        return true;
    }

    private void callOTP() {
        // Create request
        String url = UrlClass.VerifyVerificationCode;
        Log.d("VerifyVerificationCode", url);

        // With no extras the address stays "". With extras but no "email_" key, getString gives
        // null, and JSONObject.put with a null value removes the "email" field instead of sending
        // it.
        Bundle bundle = getIntent().getExtras();
        String msgEmail = "";
        if (bundle != null) {
            msgEmail = bundle.getString("email_");
        }



        JSONObject postparams = new JSONObject();
        try {

            postparams.put("email", msgEmail);
            postparams.put("verificationCode", OTPnumber);
            postparams.put("language_ID", AppConstants.LangId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner starts before the request is queued. Every branch of both listeners stops
        // it, including the exception path.
        AppConstants.startSpinwheel(OtpRegister.this, false, true);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();


                    if (response != null) {

                        // A missing or non-numeric "Status_Code" makes getInt throw. The catch
                        // block then shows the server error popup.
                        int statusCode = response.getInt("Status_Code");
                        if (statusCode == 1) {
                            Toast.makeText(OtpRegister.this, getString(R.string.activated_successfully),
                                    Toast.LENGTH_LONG).show();

                            // A status of 1 is the only success case. It shows a toast and opens
                            // the login screen, and this activity stays on the back stack.
                            startActivity(new Intent(OtpRegister.this, LoginActivity.class));


                        } else {
                            // Both the stored code and the pin view are cleared, so the user must
                            // type the code again before retrying.
                            OTPnumber="";
                            otp_view.setValue("");
                            messagePopUp(response.getString("Status_Message"));
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }

                } catch (Exception e) {

                    // String.valueOf turns a null exception message into the text "null", so Log.e
                    // always gets a string.
                    String err=String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception",err);
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                // Every Volley error shows the no-connection message, including replies with an
                // HTTP error status. The body of such a reply is only logged.
                messagePopUp(getString(R.string.no_internet_connection));


                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The raw error body is decoded with the platform default charset, for logging
                    // only.
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);                }



            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(OtpRegister.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);

                return headers;
            }


        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // With a timeout T, two retries and a backoff multiplier of 2.0, Volley allows up to three
        // attempts, waiting T, then 3T, then 9T.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjReq.setRetryPolicy(retryPolicy);


        requestQueue.add(jsonObjReq);

    }

    /**
     * Posts the address from the "email_" extra, the language id and a type of 2 to the
     * UrlClass.ForgotPassword endpoint. It handles the reply, headers and retries the same way
     * callOTP does.
     */
    private void callEmailService() {
        // Create request
        String url = UrlClass.ForgotPassword;
        Log.d("UrlClass.ForgotPassword", url);
        Bundle bundle = getIntent().getExtras();
        String msgEmail = "";
        if (bundle != null) {
            msgEmail = bundle.getString("email_");
        }


        JSONObject postparams = new JSONObject();
        try {

            postparams.put("email", msgEmail);
            postparams.put("language_ID", AppConstants.LangId);
            postparams.put("type", 2);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(OtpRegister.this, false, true);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();


                    if (response != null) {

                        int statusCode = response.getInt("Status_Code");
                        if (statusCode == 1) {
                            // After a successful resend, the old code is cleared from both
                            // OTPnumber and the pin view so that only a newly entered code is
                            // sent.
                            OTPnumber="";
                            otp_view.setValue("");
                            Toast.makeText(OtpRegister.this, getString(R.string.activation_code),
                                    Toast.LENGTH_LONG).show();


                        } else {
                            // Any status other than 1 shows the server's own "Status_Message" and
                            // leaves the entered code in place.
                            messagePopUp(response.getString("Status_Message"));
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.server_error));
                    }

                } catch (Exception e) {

                    String err=String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception",err);
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.server_error));

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                messagePopUp(getString(R.string.no_internet_connection));


                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);                }



            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String APIToken = SharedPrefsUtils.getStringPreference(OtpRegister.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + APIToken);

                return headers;
            }


        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0f);
        jsonObjReq.setRetryPolicy(retryPolicy);


        requestQueue.add(jsonObjReq);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hides the keyboard only when some view has focus; with no focused view it does nothing.
     */
    public void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Unlike closeKeyboard, this always calls hideSoftInputFromWindow. When nothing has focus, it
     * takes the window token from a new View built for the call.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
