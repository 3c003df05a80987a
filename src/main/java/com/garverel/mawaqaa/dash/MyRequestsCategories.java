/*
 * Shows request categories in a two-column grid. When the view is created, it posts the current
 * language ID to the categories endpoint through the application-wide Volley queue. It then parses
 * the JSON reply with Gson and binds a new adapter to the grid. The request carries a bearer token
 * read from preferences under "APIToken", and a non-success status or any network error is
 * reported in a non-cancelable dialog. On resume it opens the login screen when the "IsLoggedIn"
 * flag is false; on destroy it repeats that check and re-applies the locale that matches the
 * global language ID.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.garverel.mawaqaa.dash.Adapters.RequestCategoriesPageListAdapters;
import com.garverel.mawaqaa.dash.models.RequestCategories;
import com.garverel.mawaqaa.dash.models.RequestCategoriesListModel;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyRequestsCategories#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyRequestsCategories extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public TextView textView1;
    /**
     * Grid that holds the category tiles; it is set up in defineview and gets an adapter only
     * after a response with status code 1.
     */
    private RecyclerView categoriesGridView;
    private RequestCategoriesPageListAdapters adapter;
    /**
     * Holds the category list exactly as Gson parsed it from the last successful reply; the
     * adapter receives a rebuilt copy, not this list.
     */
    private List<RequestCategories> arrayList;

    public MyRequestsCategories() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyRequestsCategories.
     */
    public static MyRequestsCategories newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they are restored when the framework recreates the
        // fragment through the empty constructor.
        MyRequestsCategories fragment = new MyRequestsCategories();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created with the constructor instead of newInstance; both
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Sets the shared page title on MainActivity's static text view before inflating, so the title
     * is reset each time this fragment builds its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(R.string.requests);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_all_my_requests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup runs before the superclass call, so the category request is already queued when
        // onViewCreated returns.
        defineview(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineview(View view) {
        categoriesGridView = view.findViewById(R.id.rc_services);
        // Two columns per row; each call builds a fresh layout manager for the newly inflated
        // RecyclerView.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        categoriesGridView.setLayoutManager(layoutManager);
        // Added once per inflated view, because defineview runs only from onViewCreated on a
        // freshly inflated RecyclerView.
        categoriesGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        // Runs on every view creation, so coming back to this fragment from the back stack fetches
        // the categories again.
        callGetAllCategories();
    }

    private void callGetAllCategories() {
        String url = UrlClass.GetRequestsCategories;
        Log.d("GetRequestsCategories", url);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only the global language ID, so names come back in whatever language
            // is selected when the request is built; a JSONException is only printed and the
            // request is still sent.
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST with a JSON body; Volley delivers either the success listener or the error listener
        // on the main thread, after any retries.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("resp_GetRequestsCategories", response.toString());
                            if (response != null) {
                                // Gson maps the whole reply onto the list model; a status code of
                                // 1 marks success, and any other code carries a message that is
                                // shown to the user.
                                RequestCategoriesListModel categoriesModel = new Gson().fromJson(String.valueOf(response), RequestCategoriesListModel.class);
                                if (categoriesModel.getStatusCode() == 1) {
                                    arrayList = categoriesModel.getRequestCategories();
                                    // Each parsed item is copied field by field into a new list
                                    // for the adapter; an empty category list gives an adapter
                                    // with no items.
                                    List<RequestCategories> requestCategories = new ArrayList<>();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        requestCategories.add(new RequestCategories
                                                (arrayList.get(i).getID(),
                                                        arrayList.get(i).getName(),
                                                        arrayList.get(i).getCode(),
                                                        arrayList.get(i).getIcon(),
                                                        arrayList.get(i).getStatus()
                                                )
                                        );
                                    }
                                    // A new adapter replaces any earlier one on each successful
                                    // reply, instead of updating it in place.
                                    adapter = new RequestCategoriesPageListAdapters(getContext(), requestCategories);
                                    categoriesGridView.setAdapter(adapter);
                                } else {
                                    messagePopUp(categoriesModel.getStatusMessage());
                                }
                            } else {
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or binding, such as a null category list
                            // making size() throw, is only logged, and the grid keeps whatever
                            // adapter it had before.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether a timeout, an HTTP error status or no connection,
                // shows the same no-connection message; any error body from the server is only
                // logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, so the token is whatever
                // "APIToken" holds at that moment, placed after the "Bearer " prefix.
                Map<String, String> headers = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // The shared queue uses the application context, so it does not depend on this
        // fragment still being attached.
        RequestQueue MyRequestQueue = MyApplication.getRequestQueue();
        // Initial timeout comes from AppConstants, with up to 2 retries and a backoff multiplier
        // of 2. Volley adds the current timeout times 2 before each retry, so an appTimeOut of
        // 10000 ms gives attempts of 10000, 30000 and 90000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        MyRequestQueue.add(jsonObjReq);
    }

    /**
     * Shows a modal, non-cancelable dialog whose single OK button only dismisses it;
     * requireContext throws when the fragment is detached, and the catch below prints that instead
     * of letting a late network callback crash.
     */
    private void messagePopUp(String message) {
        try {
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

    /**
     * Each time the fragment resumes, it starts LoginActivity if "IsLoggedIn" is false or missing
     * (the default is false), passing a "doc" extra.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            Intent loginIntent = new Intent(requireContext(), LoginActivity.class);
            loginIntent.putExtra("doc", "doc");
            startActivity(loginIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same login check runs again when the fragment is destroyed.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            Intent loginIntent = new Intent(requireContext(), LoginActivity.class);
            loginIntent.putExtra("doc", "doc");
            startActivity(loginIntent);
        }
        // LangId "1" re-applies English and "2" re-applies Arabic; any other value leaves the
        // locale and stored preferences unchanged.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    /**
     * Switches the resources to the chosen locale and records the choice in four places: the
     * global LANGUAGE_CONSTANT and LangId, the "langio" entry of the "Lang" preferences file, and
     * a SharedPrefsUtils entry. Any argument other than "en" (case-insensitive) is treated as
     * Arabic.
     */
    private void setLanguage(String language) {
        try {
            SharedPreferences pref2 = requireActivity().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref2.edit();
            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                Locale locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                // Passes the updated configuration straight to this fragment's
                // onConfigurationChanged right after the resources change.
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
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
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply writes the "langio" entry asynchronously; the in-memory preferences already
            // show the new value.
            editor.apply();
            // The key is LANGUAGE_CONSTANT, which was just set to "en" or "ar", so this entry is
            // keyed by the language code itself. Any exception in this method, such as
            // requireActivity throwing with no attached activity, is swallowed by the empty catch.
            SharedPrefsUtils.setStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT, language);
        } catch (Exception e) {
        }
    }
}
