/*
 * Holds process-wide static values that screens write and read to pass data to one another, plus
 * one shared progress dialog. Nothing here is saved, so every field returns to its initial value
 * when the process restarts. startSpinwheel and stopSpinWheel share spinWheelDialog. Starting
 * always stops the previous dialog first, so at most one spinner is tracked at a time.
 */
package com.garverel.mawaqaa.dash.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Values shared between screens, preference keys, and the shared progress spinner.
 */
public class AppConstants {

    public static boolean Demo_Mode = false;

    /** Volley socket timeout in milliseconds. */
    public static int appTimeOut = 30000;

    /** Current language code; also used as the key of the language preference. */
    public static String LANGUAGE_CONSTANT = "en";
    /** "1" English, "2" Arabic. */
    public static String LangId = "1";

    public static final String deviceToken_KEY = "deviceToken";
    public static final String UID = "UID";
    public static final String CivilID = "CivilID";
    public static final String timeoutTime = "timeoutTime";

    public static double UserLat, UserLong;

    public static String App_Appointment_ID;
    public static int App_DoctorID;
    public static String App_SlelectedDate, App_SlelectedTime, App_SlelectedDept, App_SlelectedSheft;
    public static int App_SlelectedDuration;
    public static double App_SlelectedtotalAmount;
    public static String App_doctorname;

    public static int offerID;
    public static double finalPrice;
    public static boolean isOffer;
    public static Boolean AllPatients = false;

    /**
     * RoomDetails overwrites this with its shareRoom argument, which may be null.
     */
    public static String share = "";
    public static String TabSelected = "";
    public static boolean isnotification, isrelative, bookAppointment, isOpenNotificationFragment;

    public static String fDate = "", sDate = "";
    public static String f_date_f = "", s_date_f = "";

    public static int mAppointmentPaymnet, mValuePaymnet, App_Park_payment;
    public static int App_requestID;
    public static String App_Gate_key, App_Gate_Name;

    /**
     * The only spinner reference; it is replaced on each start and cleared on each stop.
     */
    private static Dialog spinWheelDialog;

    /** Shows the spinner over an Activity; any other context (such as the application) shows nothing. */
    public static void startSpinwheel(Context context, boolean setDefaultLifetime, boolean isCancelable) {
        // Dropping the previous dialog first means two overlapping requests cannot leave behind a
        // spinner that no stop call can reach.
        stopSpinWheel();
        // A finishing activity cannot show a window, so the call ends with no spinner and
        // spinWheelDialog left null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        spinWheelDialog = new Dialog(context);
        // The owner is recorded so stopSpinWheel can check whether the activity is still alive
        // before dismissing.
        spinWheelDialog.setOwnerActivity((Activity) context);
        spinWheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinWheelDialog.setContentView(new ProgressBar(context));
        spinWheelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spinWheelDialog.setCancelable(isCancelable);
        spinWheelDialog.show();
    }

    public static void stopSpinWheel() {
        if (spinWheelDialog == null) {
            return;
        }
        Activity owner = spinWheelDialog.getOwnerActivity();
        // Dismissing a dialog after its owner is destroyed can throw because its window is gone,
        // so such a dialog is simply forgotten.
        if (spinWheelDialog.isShowing() && owner != null && !owner.isDestroyed()) {
            spinWheelDialog.dismiss();
        }
        spinWheelDialog = null;
    }
}
