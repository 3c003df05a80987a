/*
 * Shows social media links in a two-column grid, plus a description and content list from the
 * screen content endpoint, using two authenticated Volley POSTs sent when the view is created.
 * Before each request, setLanguage makes the app resources and the global AppConstants language
 * fields match AppConstants.LangId, so both request bodies carry the same language_ID. The content
 * response is split: its first entry fills tv_desc and the remaining entries feed a second
 * RecyclerView. onStart and onResume read the stored language code back and set the window's
 * layout direction to right-to-left or left-to-right.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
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
import com.garverel.mawaqaa.dash.Adapters.ContentListAdapters;
import com.garverel.mawaqaa.dash.Adapters.SocialMediaListAdapters;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.GetSocialMediaLinksModel;
import com.garverel.mawaqaa.dash.models.SocialMediaItem;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMedia extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText et_textsearch;
    private EditText et_search;
    private TextView tv_desc;


    private String mParam1;
    private String mParam2;
    private RecyclerView socialMediaGridView;
    /**
     * Replaced by the server's item list on every parsed response, even when the status code is
     * not 1. Only status 1 hands it to a new adapter.
     */
    private List<SocialMediaItem> socialMediaList;
    private SocialMediaListAdapters adapter;


    public SocialMedia() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle so that onCreate can read them back after the
     * fragment is recreated.
     */
    public static SocialMedia newInstance(String param1, String param2) {
        SocialMedia fragment = new SocialMedia();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is a literal rather than a string resource, so it stays in English even after
        // setLanguage switches the locale to Arabic.
        MainActivity.tv_page_title.setText("Social Media");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_social_media, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        definView(view);
    }

    long delay = 1000; // 1 second
    long last_text_edit = 0;
    Handler handler = new Handler();

    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                moveToDoctors();
            }
        }
    };


    private void moveToDoctors() {
        Log.e("moveToDoctors", "done");
        Bundle bundle = new Bundle();
        bundle.putCharSequence("cs", et_textsearch.getText().toString());
        bundle.putInt("index", 2);
        Navigation.findNavController(requireView()).navigate(R.id.action_doctorsDepartment_to_appointments, bundle);
    }

    private void definView(View view) {
        socialMediaGridView = view.findViewById(R.id.gv_departments);
        // Two cells per row.
        socialMediaGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        tv_desc = view.findViewById(R.id.tv_desc);
        socialMediaGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        // Starts empty so the field is non-null until the links response replaces it.
        socialMediaList = new ArrayList<>();
        // The links request goes out first; the language block after it and the ones inside each
        // request method all read the same LangId, so they apply the same choice.
        callGetSocialMediaLinks();
        // LangId values other than "1" or "2" skip setLanguage entirely, leaving the resources'
        // locale and the stored language entry as they were.
        if (AppConstants.LangId.equalsIgnoreCase("1"))
            setLanguage("en");
        else if (AppConstants.LangId.equalsIgnoreCase("2"))
            setLanguage("ar");

        callGetContentByScreenID();


    }


    /**
     * Any code other than "en", compared case-insensitively, is treated as Arabic. Each branch
     * sets LANGUAGE_CONSTANT, switches the resources' locale, queues "langio" in the "Lang"
     * preferences and sets LangId to "1" or "2". Called with the code that LangId already implies,
     * it leaves LangId unchanged.
     */
    private void setLanguage(String langu) {
        try {
            SharedPreferences.Editor setLang = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE).edit();
            if (langu.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";

                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                // Updates the shared Resources in place, so later string lookups in this process
                // use the new locale. onConfigurationChanged then lets the fragment react as it
                // would to a system change.
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);

                setLang.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                Locale locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
                setLang.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the "Lang" preferences in the background, so a read right after may
            // come before the disk write but still sees the in-memory value.
            setLang.apply();
            // The key is LANGUAGE_CONSTANT's new value, so this stores "ar" under key "ar", or
            // "en" under key "en". onStart and onResume read with the same field, which still
            // holds that value, and get the code back.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, langu);
        } catch (Exception ignored) {
        }
    }

    private void callGetContentByScreenID() {
        String url = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", url);

        if (AppConstants.LangId.equalsIgnoreCase("1"))
            setLanguage("en");
        else if (AppConstants.LangId.equalsIgnoreCase("2"))
            setLanguage("ar");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("screenID", 37);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both request methods start the spin wheel, and each response or error stops it.
        AppConstants.startSpinwheel(getContext(), false, true);

        /************    || _  Start request  _|| **************/
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetContentByScreenID", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                ContactusModel contactusModel = gson.fromJson(String.valueOf(response), ContactusModel.class);
                                // Entry 0 becomes the description and entries 1 to the end become
                                // the list. With 4 entries, tv_desc gets entry 0 and the list
                                // shows 3 rows. With exactly 1, subList(1, 1) is empty. With none,
                                // get(0) throws and the catch below handles it.
                                if (contactusModel.getStatusCode() == 1) {

                                    tv_desc.setText(contactusModel.getContent().get(0).getKeyValue());
                                    // rv_contact is looked up on each response rather than in
                                    // definView; requireView throws if the view is gone, and the
                                    // catch absorbs that.
                                    RecyclerView rv_contact = requireView().findViewById(R.id.rv_contact);
                                    rv_contact.setLayoutManager(new LinearLayoutManager(getContext()));
                                    // subList is a view backed by the model's own list, not a
                                    // copy.
                                    rv_contact.setAdapter(new ContentListAdapters(getContext(), contactusModel.getContent().subList(1, contactusModel.getContent().size())));

                                } else {
                                    messagePopUp(contactusModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception exception) {
                            // Exceptions are only logged here: the spinner stops and no dialog is
                            // shown.
                            Log.e("Exception", String.valueOf(exception.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Any Volley error, including a server error with a body, is reported as
                        // the no-connection message; the body only goes to the log.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read at send time, when Volley asks for headers.
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same timing as the other request: the initial timeout, then up to 2 retries, each adding
        // twice the current timeout.
        myReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(myReq);

    }

    private void callGetSocialMediaLinks() {
        String url = UrlClass.GetSocialMediaLinks;
        Log.d("GetSocialMediaLinks", url);

        // Runs again here, so the language_ID below always matches the locale just applied.
        if (AppConstants.LangId.equalsIgnoreCase("1"))
            setLanguage("en");
        else if (AppConstants.LangId.equalsIgnoreCase("2"))
            setLanguage("ar");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("GetSocialMediaLinks", jsonBody.toString());
        AppConstants.startSpinwheel(getContext(), false, true);

        /************    || _  Start request  _|| **************/
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("response_GetSocialMediaLinks", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                GetSocialMediaLinksModel getSocialMediaLinksModel = gson.fromJson(String.valueOf(response), GetSocialMediaLinksModel.class);

                                // Assigned before the status check, so a failed status still
                                // overwrites the field, and a null item list is stored as null.
                                socialMediaList = getSocialMediaLinksModel.getSocialMediaItems();
                                // Only status 1 installs a new adapter; any other code shows the
                                // server's message and keeps the previous grid contents.
                                if (getSocialMediaLinksModel.getStatusCode() == 1) {
                                    adapter = new SocialMediaListAdapters(getContext(), socialMediaList);
                                    socialMediaGridView.setAdapter(adapter);

                                } else {
                                    messagePopUp(getSocialMediaLinksModel.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception exception) {
                            // A parse failure or null response is only logged; the user sees no
                            // dialog.
                            Log.e("Exception", String.valueOf(exception.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        myReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(myReq);

    }


    /************    ||_  message pop_up  _||    ***********/
    private void messagePopUp(String message) {
        try {
            // requireContext throws after detach; the catch swallows it, so a late response shows
            // nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read with LANGUAGE_CONSTANT as the key, matching how setLanguage stored the code.
        // onViewCreated runs before onStart, so on first display the value written there is
        // already in place.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        // Both checks run independently; a stored value other than "ar" or "en" leaves the current
        // layout direction unchanged.
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats onStart's check so that coming back to this fragment reapplies the direction if
        // it changed while the fragment was away.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (lang.equalsIgnoreCase("ar")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (lang.equalsIgnoreCase("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
