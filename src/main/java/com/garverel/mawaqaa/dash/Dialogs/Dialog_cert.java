/*
 * Shows the certificate HTML held in DoctorDetails.CertHtml inside a WebView, in a transparent
 * full-width dialog that closes on taps on its backdrop, its container or its close button. Before
 * loading, defineView rewrites heading2 class markers into inline styles and wraps the body in a
 * right-to-left Arabic page when LangId is "2". When the fragment is destroyed, onDestroy
 * reapplies the language named by LangId through setLanguage. That method updates AppConstants,
 * the resource locale and two preference stores. getStyledFont is a standalone static helper that
 * wraps an HTML fragment in a body style block.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.ui.Fragments.Appointment.DoctorDetails;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;

import java.util.Locale;
import java.util.Objects;

public class Dialog_cert extends DialogFragment {

    WebView tv_cert_show;
    ConstraintLayout linearLayouthotel;
    Button btn_close_da;
    View fullview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is given a transparent background and full width here, because the dialog
        // window only exists once the fragment has started.
        Dialog dialog = Objects.requireNonNull(getDialog());
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        // If inflation throws, the view stays null and onViewCreated, and with it defineView, is
        // not called.
        try {
            view = inflater.inflate(R.layout.full_screen_bottom_sheet, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        defineView(view);
    }

    private void defineView(View view) {
        btn_close_da = (Button) view.findViewById(R.id.btn_close_da);
        tv_cert_show = (WebView) view.findViewById(R.id.tv_cert_show);

        linearLayouthotel = (ConstraintLayout) view.findViewById(R.id.linearLayouthotel);
        fullview =(View) view.findViewById(R.id.fullview);
        // Three separate targets each dismiss the dialog, so a tap outside the card, on the card
        // or on the button all close it.
        fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_cert.this.dismiss();
            }
        });
        linearLayouthotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_cert.this.dismiss();
            }
        });
        btn_close_da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_cert.this.dismiss();
            }
        });

        // CertHtml must be non-null here: both the log call and the replace below dereference it.
        Log.e("CertHtml", DoctorDetails.CertHtml);

        // The rewrite is stored back into the shared static field. A second opening finds no
        // class="heading2" left, so the replace changes nothing the next time.
        DoctorDetails.CertHtml = DoctorDetails.CertHtml.replace("class=\"heading2\"", "style=\"font-size:13px;color: #2E3192;\", \"left\",\"right\"");
        // Arabic content gets dir=rtl and right-aligned text. Both branches load from the asset
        // base URL, so relative asset references in the HTML resolve against app assets.
        if (AppConstants.LangId.equals("2")) {
            tv_cert_show.loadDataWithBaseURL("file:///android_asset/", "<html dir=rtl lang=ar><style>p *{line-height:18px; color:#2E3192;}</style><body style='font-size:12px;font-family:Arial;background-color:transparent;text-align:right;'>" + DoctorDetails.CertHtml + "</body></html>", "text/html; charset=UTF-8", null, null);
        }else {
            // For every LangId other than "2", the page uses the default left-to-right direction
            // with the same font size, colour and transparent background.
            tv_cert_show.loadDataWithBaseURL("file:///android_asset/", "<html><style>p *{line-height:18px; color:#2E3192;}</style><body style='font-size:12px;font-family:Arial;background-color:transparent;'>" + DoctorDetails.CertHtml + "</body></html>", "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LangId "1" maps to "en" and "2" to "ar". Any other value leaves the locale untouched.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {


            setLanguage("en");

        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    /**
     * Every lang other than "en" takes the Arabic branch. Each branch sets LANGUAGE_CONSTANT,
     * pushes the locale into the fragment's Resources, stores "langio" and sets LangId back to the
     * matching "1" or "2". Any exception, such as getResources failing on a detached fragment, is
     * swallowed, and whatever was set before it stays set.
     */
    private void setLanguage(String lang) {


        try {
            // The "Lang" file is written through the application context, so the write does not
            // depend on this fragment still being attached.
            SharedPreferences prefsSharedPreferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsSharedPreferences.edit();
            if (lang.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale myLocale = new Locale(lang);//Set Selected Locale
                Resources res = getResources(); //get Resources..
                DisplayMetrics dm = res.getDisplayMetrics(); //get displayMetrics
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale; //set the selected locale to Configuration
                res.updateConfiguration(conf, dm);//Update the config
                onConfigurationChanged(conf); //Update the screen with new attributes
                editor.putString("langio", "en");
                AppConstants.LangId = "1";

            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale myLocale = new Locale("ar");//Set Selected Locale
                Resources res = getResources(); //get Resources..
                DisplayMetrics dm = res.getDisplayMetrics(); //get displayMetrics
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale; //set the selected locale to Configuration
                res.updateConfiguration(conf, dm);//Update the config
                onConfigurationChanged(conf); //Update the screen with new attributes
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";

            }

            // apply writes asynchronously. The second store uses the value just assigned to
            // LANGUAGE_CONSTANT ("en" or "ar") as its key and lang as its value.
            editor.apply(); //Apply changes
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, lang);
        } catch (Exception e) {

        }
    }

    /**
     * The tag checks ignore case, and the closing check matches "</body" without the bracket. So
     * "<p>x</p>" gets both tags added, while input that already contains "<BODY>" gets no second
     * opening tag.
     */
    public static String getStyledFont(String fontString) {
        boolean addBodyOpen = !fontString.toLowerCase().contains("<body>");
        boolean addBodyClose = !fontString.toLowerCase().contains("</body");
        String s = "<style type=\"text/css\">" +
                "body {" +
                "color: #ffffff;" +
                "}" +

                "body {" +
                "line-height: 28px;" +
                "}" +
                "</style>" +
                (addBodyOpen ? "<body>" : "") +
                fontString +
                (addBodyClose ? "</body>" : "");
        return s;
    }
}
