/*
 * Runs a relative-selection screen that signs the user in through an embedded web page and then
 * lists their family members so a booking can be made for one of them or for the user. When the
 * view is created, defineView wires the widgets and calls callLoginUsingSehatyOnline, which posts
 * the language id and loads the returned page into the WebView. mWebViewClient watches each page
 * that starts loading, and once a URL carries "PatientID=" it passes the text after "Pers=" to
 * GetSehatyOnlineInformation, which fills the RecyclerView and swaps the WebView for the list. A
 * row tap stores name and id in fields, which the proceed button's confirmation dialog then
 * bundles for navigation to a payment screen. Language is held in shared global AppConstants state
 * that setLanguage rewrites, and onStart and onResume set the layout direction from it.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.CernerViewAdapter;
import com.garverel.mawaqaa.dash.models.CernerPerson;
import com.garverel.mawaqaa.dash.models.GetSehatyOnlineInformationModel;
import com.garverel.mawaqaa.dash.models.LoginUsingSehatyOnlineModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click listener so GetSehatyOnlineInformation can pass this fragment to
 * the adapter and receive row taps in onItemClick.
 */
public class Select_reletaive extends Fragment implements CernerViewAdapter.ItemClickListener {

    private static final String TAG = "SelectRelative";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shows the sign-in page; GetSehatyOnlineInformation hides it once the person list arrives,
     * and mWebViewClient may hide it earlier.
     */
    WebView wbign;
    /**
     * Null until the information call succeeds; onItemClick indexes into it by the tapped row
     * position.
     */
    List<CernerPerson> CernerPersonArrayList;
    CernerViewAdapter adapter;
    RecyclerView rv_CernerPerson;
    Button btn_proceed;
    ScrollView relative_holder;
    TextView textView36;

    /**
     * Selection state set by onItemClick; the empty strings and zero id mean no row has been
     * tapped, and the proceed button does nothing until all three are set.
     */
    String mFirstName = "";
    String mLastName = "";
    int mPatientId = 0;

    /**
     * Booking context copied from the arguments in onViewCreated and passed unchanged into both
     * navigation bundles.
     */
    private String comingFrom = "";
    private String departmentIdSmall = "";
    private Double doctorFees;

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Select_reletaive.
     */
    public static Select_reletaive newInstance(String param1, String param2) {
        // Stores the two strings under the param keys so onCreate can read them back, including
        // after the fragment is recreated from its arguments.
        Select_reletaive fragment = new Select_reletaive();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance or setArguments, so
        // both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.sehaty_online));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_select_reletaive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LangId "1" maps to English and "2" to Arabic; any other value leaves the locale as it
        // is.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }

        // Only departmentIdSmall gets a default of ""; comingFrom is taken as stored.
        if (getArguments() != null) {
            comingFrom = getArguments().getString("Coming_From");
            doctorFees = getArguments().getDouble("doctorFees");
            departmentIdSmall = getArguments().getString("departmentIdSmall", "");
        }

        Log.d(TAG + "_comingFrom", comingFrom);
        Log.d(TAG + "_doctorFees", String.valueOf(doctorFees));
        Log.d(TAG + "_departmentIdSmall", departmentIdSmall);

        // defineView also issues the sign-in request, so each new view creation starts a fresh
        // request.
        defineView(view);
    }

    private void defineView(@NonNull View view) {
        wbign = view.findViewById(R.id.wb_sign_sehaty);
        // JavaScript is enabled for the sign-in page, and mWebViewClient is installed so every
        // page start can be inspected for the returned person value.
        WebSettings settings = wbign.getSettings();
        settings.setLoadWithOverviewMode(true);
        wbign.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wbign.setScrollbarFadingEnabled(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        wbign.setWebViewClient(mWebViewClient);
        // A plain WebChromeClient gives the page's browser-UI callbacks their default handling.
        wbign.setWebChromeClient(new WebChromeClient());

        rv_CernerPerson = view.findViewById(R.id.rv_CernerPerson);
        rv_CernerPerson.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells the RecyclerView that adapter changes do not resize the view itself, so
        // it can skip relayout of its own bounds.
        rv_CernerPerson.setHasFixedSize(true);

        relative_holder = view.findViewById(R.id.relative_holder);

        btn_proceed = view.findViewById(R.id.btn_proceed);
        textView36 = view.findViewById(R.id.textView36);
        textView36.setText(getString(R.string.select_a_family_member));

        // Applied again after the views exist; the Arabic branch also replaces the button's label
        // with fixed Arabic text, while English keeps the layout's label.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
            btn_proceed.setText("تابع");
        }

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                // Requires both names non-empty and a non-zero id, which in practice means a row
                // was tapped; otherwise the click is ignored.
                if (!mFirstName.equalsIgnoreCase("") && !mLastName.equalsIgnoreCase("") && mPatientId != 0) {
                    try {
                        // The dialog cannot be cancelled, so the user must pick yes or no, and
                        // each choice navigates.
                        new AlertDialog.Builder(requireContext())
                                .setMessage(R.string.select_relative)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.yes_proceed), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Yes books for the selected relative: the stored name and
                                        // id go along with the booking context, and bookingFor is
                                        // "Relative".
                                        Bundle bundle = new Bundle();
                                        bundle.putString("firstName", mFirstName);
                                        bundle.putInt("patientId", mPatientId);
                                        bundle.putString("LastName", mLastName);
                                        bundle.putString("Coming_From", comingFrom);
                                        bundle.putDouble("doctorFees", doctorFees);
                                        bundle.putString("departmentIdSmall", departmentIdSmall);
                                        bundle.putString("bookingFor", "Relative");

                                        // comingFrom picks the destination; values other than
                                        // "Appointment" and "WalkIn" match neither branch, so the
                                        // dialog closes without navigation.
                                        if (comingFrom.equalsIgnoreCase("Appointment")) {
                                            Navigation.findNavController(view).navigate(R.id.action_select_reletaive_to_choosePaymnet, bundle);
                                        } else if (comingFrom.equalsIgnoreCase("WalkIn")) {
                                            Navigation.findNavController(view).navigate(R.id.action_select_reletaive_to_ChoosePaymentWalkIn, bundle);
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // No books for the user: no name or id is sent, bookingFor
                                        // is "MySelf", and different action ids are used.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Coming_From", comingFrom);
                                        bundle.putDouble("doctorFees", doctorFees);
                                        bundle.putString("departmentIdSmall", departmentIdSmall);
                                        bundle.putString("bookingFor", "MySelf");

                                        if (comingFrom.equalsIgnoreCase("Appointment")) {
                                            Navigation.findNavController(view).navigate(R.id.action_to_choosePaymnet, bundle);
                                        } else if (comingFrom.equalsIgnoreCase("WalkIn")) {
                                            Navigation.findNavController(view).navigate(R.id.action_to_ChoosePaymentWalkIn, bundle);
                                        }
                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Called last because the response handler uses wbign and btn_proceed, which are assigned
        // above.
        callLoginUsingSehatyOnline();
    }

    /**
     * Posts {"language_ID": LangId} with a bearer token; a status code of 0 means success for this
     * endpoint, and the returned page URL is loaded, after which mWebViewClient drives the rest of
     * the flow.
     */
    private void callLoginUsingSehatyOnline() {

        String loginUsingSehatyOnlineUrl = UrlClass.LoginUsingSehatyOnline;
        Log.d(TAG + "_loginUsingSehatyOnlineUrl", loginUsingSehatyOnlineUrl);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Used only for logging; the request sends jsonObject itself.
        final String requestBody = jsonObject.toString();
        Log.d(TAG + "_loginUsingSehatyOnlineBody", requestBody);
        // Every path through both listeners stops this spinner again.
        AppConstants.startSpinwheel(requireContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, loginUsingSehatyOnlineUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.d(TAG + "_loginUsingSehatyOnlineResponse", response.toString());
                            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                setLanguage("en");
                            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                setLanguage("ar");
                                btn_proceed.setText("تابع");
                            }
                            if (response != null) {
                                // Gson re-parses the response's string form into the model class.
                                LoginUsingSehatyOnlineModel loginUsingSehatyOnlineModel = new Gson().fromJson(String.valueOf(response), LoginUsingSehatyOnlineModel.class);
                                if (loginUsingSehatyOnlineModel.getStatusCode() == 0) {
                                    wbign.loadUrl(loginUsingSehatyOnlineModel.getPageURL());
                                } else {
                                    // Any non-zero status shows the server's message and leaves
                                    // the WebView blank.
                                    messagePopUp((String) loginUsingSehatyOnlineModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG + "_loginUsingSehatyOnlineException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server error codes, shows the no-internet message;
                // the error body is logged when one came back.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d(TAG + "_loginUsingSehatyOnlineJsonError", new String(response.data));
                }
            }
        })

        {
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to two retries with backoff 2.0: with timeout T, Volley waits T, then T+2T=3T, then
        // 3T+6T=9T, so three attempts in all.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the person value taken from the page URL with the language id; unlike the sign-in
     * call, status code 1 means success here.
     */
    private void GetSehatyOnlineInformation(String pers) {

        String getSehatyOnlineInformationUrl = UrlClass.GetSehatyOnlineInformation;
        Log.d(TAG + "_getSehatyOnlineInformationUrl", getSehatyOnlineInformationUrl);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pers", pers);
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = jsonObject.toString();
        Log.d(TAG + "_getSehatyOnlineInformationBody", requestBody);
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getSehatyOnlineInformationUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.d(TAG + "_getSehatyOnlineInformationResponse", response.toString());

                            if (response != null) {
                                GetSehatyOnlineInformationModel getSehatyOnlineInformationModel = new Gson().fromJson(String.valueOf(response), GetSehatyOnlineInformationModel.class);

                                // Reapplies the language after parsing, with the same fixed Arabic
                                // button label as in defineView.
                                if (AppConstants.LangId.equalsIgnoreCase("1")) {
                                    setLanguage("en");
                                } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                                    setLanguage("ar");
                                    btn_proceed.setText("تابع");
                                }
                                if (getSehatyOnlineInformationModel.getStatusCode() == 1) {
                                    // Each success replaces the list and adapter outright, and
                                    // this fragment is passed as the click listener so taps reach
                                    // onItemClick.
                                    CernerPersonArrayList = getSehatyOnlineInformationModel.getCernerPerson();


                                    adapter = new CernerViewAdapter(getContext(), CernerPersonArrayList, Select_reletaive.this);
                                    rv_CernerPerson.setAdapter(adapter);

                                    // Swaps the screens: the web page is hidden and the list and
                                    // proceed button are shown.
                                    wbign.setVisibility(View.GONE);
                                    relative_holder.setVisibility(View.VISIBLE);
                                    btn_proceed.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other status shows the server's message and keeps the
                                    // current view state.
                                    messagePopUp(getSehatyOnlineInformationModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e(TAG + "_getSehatyOnlineInformationException", message);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Same handling as the sign-in call: a generic no-internet message, and the body
                // is logged if present.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d(TAG + "_getSehatyOnlineInformationJsonError", new String(response.data));
                }
            }
        })

        {
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2.0F);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * "en" selects English; any other value selects Arabic. Both branches update the global
     * constants, the resource locale and the "langio" entry in the "Lang" preferences, then store
     * langId under a key equal to the language code; for example, setLanguage("ar") writes key
     * "ar" with value "ar", which onStart later reads. Any exception is swallowed, leaving earlier
     * steps in place.
     */
    private void setLanguage(String langId) {
        try {
            SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (langId.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";  //English
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                // Called directly on this fragment so it reacts to the updated configuration
                // without a system configuration change.
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar"; //Arabic
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            editor.apply();
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, langId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a non-cancellable message with a single dismiss button; if the fragment is detached,
     * requireContext throws and the exception is only printed.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tapped row's names and takes the patient id from its second alias. For aliases
     * ["x", "12345"], mPatientId becomes 12345. Fewer than two aliases or a non-numeric second
     * alias makes get or parseInt throw, and this method has no catch. A later tap overwrites the
     * earlier choice.
     */
    @Override
    public void onItemClick(View view, int position) {
        Log.e(" CernerPersonArrayList", CernerPersonArrayList.get(position).getAliases().toString());

        mFirstName = CernerPersonArrayList.get(position).getFirstName();
        mLastName = CernerPersonArrayList.get(position).getLastName();
        mPatientId = Integer.parseInt(CernerPersonArrayList.get(position).getAliases().get(1).getAlias());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The preference key is the current LANGUAGE_CONSTANT, which setLanguage also uses as the
        // key, so the stored value is "ar" or "en".
        String currentLanguage = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // "ar" gives right-to-left layout and "en" left-to-right; any other value leaves the
        // window's direction unchanged.
        if (currentLanguage.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (currentLanguage.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same direction logic as onStart, applied again on every resume.
        String currentLanguage = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (currentLanguage.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (currentLanguage.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reapplies the locale from LangId while the fragment is being destroyed, so the app
        // resources stay in the selected language.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    /**
     * Initialized as a field at construction, so it already exists when defineView installs it on
     * the WebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e(TAG + " URL in start", url);

            // Hides the WebView for pages on the checked host other than its login and
            // authenticate pages.
            if (url.contains("cernerhealth.com") && !url.contains("cernerhealth.com/login") && !url.contains("cernerhealth.com/oauth/authenticate?")) {
                wbign.setVisibility(View.GONE);
            }

            // Takes everything after the first "Pers=" as the person value:
            // "...?PatientID=7&Pers=abc" gives "abc", and "Pers=abc&x=1" gives "abc&x=1". If
            // "Pers=" is absent, indexOf returns -1 and substring throws. Each matching page start
            // sends another information request.
            if (url.contains("PatientID=")) {
                int index = url.indexOf("Pers=");
                String substring = url.substring(index);
                substring = substring.replace("Pers=", "");
                Log.e(TAG + "_paymentID", substring);

                GetSehatyOnlineInformation(substring);

            } else {
                // Every page start without "PatientID=" reaches this log, including the sign-in
                // pages themselves.
                Log.e(TAG + " KNET Payment", "Payment Failed");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only logs the URL; all flow decisions are made in onPageStarted.
            super.onPageFinished(view, url);
            Log.e(TAG + " URL in finish", url);
        }
    };
}
