/*
 * Shows a fullscreen tutorial carousel whose slides come from a server call, and hands over to
 * WelcomeScreen when the user skips or steps past the last slide. onCreate binds the views, posts
 * the tutorials request, then wires the three buttons. The reply fills arraylist and slider_count,
 * builds the page indicator and shows the slide at index. Buttons and swipes share the index field
 * and call viewSlider only while index is below slider_count, which stays 0 until the reply
 * arrives. The layout direction follows the stored language: right-to-left for "ar", left-to-right
 * otherwise.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.OnSwipeTouchListener;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Content;
import com.garverel.mawaqaa.dash.models.Tutorial;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroSlider extends AppCompatActivity implements View.OnClickListener {
    Button btn_prev, btn_next, btn_skip;
    CircleIndicator indicator;
    ImageView iv_main;
    TextView tv_title, tv_message;
    /**
     * Position of the slide on screen. Previous actions stop it at 0, while next actions can push
     * it to slider_count or beyond.
     */
    int index = 0;
    /**
     * Number of loaded slides. It stays 0 until the reply is parsed, so navigation before then
     * never reaches viewSlider.
     */
    int slider_count = 0;
    ConstraintLayout sliderviewtoutch;
    /**
     * Slides from the parsed reply; only viewSlider reads them, at position index.
     */
    List<Content> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window extend past screen decorations and hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.hide();
        // The direction is set on the decor view before inflation, so the inflated layout inherits
        // it.
        if (SharedPrefsUtils.getStringPreference(this, AppConstants.LANGUAGE_CONSTANT).equalsIgnoreCase("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_intro_slider);
        defineView();
        callGetTutorialsContent();
        // The buttons use this activity's onClick, whose default branch throws, so only these
        // three views may be registered with it.
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
    }

    private void defineView() {
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_skip = findViewById(R.id.btn_skip);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        iv_main = findViewById(R.id.iv_main);
        indicator = findViewById(R.id.m_indicator);
        sliderviewtoutch = findViewById(R.id.sliderviewtoutch);

        sliderviewtoutch.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                // Index is clamped at 0. The check below skips indices with no slide.
                if (index != 0) {
                    index--;
                }
                Log.e("index_value", String.valueOf(index));
                if (index >= 0 && index < slider_count) {
                    viewSlider();
                }
            }

            @Override
            public void onSwipeLeft() {
                // Swipes mirror the buttons with one difference. At index == slider_count, the
                // skip button is relabelled and given a listener that opens WelcomeScreen, whereas
                // the next button leaves at once. Further left swipes raise index past
                // slider_count and match neither branch until right swipes bring it back down.
                index++;
                Log.e("index_value", String.valueOf(index));
                Log.e("slider_count_value", String.valueOf(slider_count));
                if (index < slider_count) {
                    viewSlider();
                } else if (index == slider_count) {
                    btn_skip.setText("Skip");
                    btn_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(IntroSlider.this, WelcomeScreen.class));
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {
            }
        });
        // If installed for the first time
        if (!SharedPrefsUtils.getBooleanPreference(this, "Isinstalled", false)) {
            // The flag is set once and never reset here; nothing else in this activity reads it.
            SharedPrefsUtils.setBooleanPreference(this, "Isinstalled", true);
        }
    }

    private void callGetTutorialsContent() {
        String url = UrlClass.GetTutorialsContent;
        Log.d("GetTutorialsContent", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner started here is stopped on every path: success, parse failure, null reply
        // and network error.
        AppConstants.startSpinwheel(this, false, true);

        JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetTutorialsContent", response.toString());
                    if (response != null) {
                        Gson gson = new Gson();
                        // The whole reply is turned back into a string and parsed into Tutorial.
                        // Any exception while parsing or showing the first slide lands in the
                        // catch below, which logs it and stops the spinner without a popup.
                        Tutorial tutorial = gson.fromJson(String.valueOf(response), Tutorial.class);
                        arraylist = tutorial.getContent();
                        slider_count = arraylist.size();
                        // The indicator gets one dot per slide, with dot 0 selected, before
                        // viewSlider shows the slide at index.
                        indicator.createIndicators(slider_count, 0);
                        viewSlider();
                    } else {
                        AppConstants.stopSpinWheel();
                        String errorMesage = getString(R.string.data_empty);
                        messagePopUp(errorMesage);
                    }

                } catch (Exception e) {
                    String errorMesage = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", errorMesage);
                    AppConstants.stopSpinWheel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Any Volley error, including HTTP error statuses, shows the no-connection
                // message. The response body, when present, is only logged.
                String errorMesage = getString(R.string.no_internet_connection);
                messagePopUp(errorMesage);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);

                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are rebuilt for each attempt from the stored token, so a retry uses
                // whatever token is saved at that moment.
                String Token = SharedPrefsUtils.getStringPreference(IntroSlider.this, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + Token);

                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // DefaultRetryPolicy grows each timeout by the timeout times the multiplier. With a base
        // of T, this allows up to three attempts, timed at T, 3T and 9T, before onErrorResponse
        // runs.
        jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsObjectRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev:
                // On the first slide, index stays 0 and slide 0 is redrawn instead of leaving.
                if (index != 0) {
                    index--;
                }
                Log.e("index_value", String.valueOf(index));
                if (index >= 0 && index < slider_count) {
                    viewSlider();
                }

                break;
            case R.id.btn_next:
                index++;
                Log.e("index_value", String.valueOf(index));
                Log.e("slider_count_value", String.valueOf(slider_count));
                if (index < slider_count) {
                    viewSlider();
                } else if (index == slider_count) {
                    startActivity(new Intent(IntroSlider.this, WelcomeScreen.class));
                    finish();
                }
                break;
            case R.id.btn_skip:
                // Skip leaves at any point, even before the slides have loaded.
                startActivity(new Intent(IntroSlider.this, WelcomeScreen.class));
                finish();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void viewSlider() {
        // Requires arraylist to be loaded and index to lie within it; every caller checks index <
        // slider_count first.
        String image_resource = UrlClass.BASE_images + arraylist.get(index).getImage();
        String title = arraylist.get(index).getTitle();
        String message = arraylist.get(index).getDescription();
        tv_title.setText(title);
        // The two-argument Html.fromHtml exists only from API 24; older devices use the
        // one-argument form. Either way, the description is rendered as HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_message.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_message.setText(Html.fromHtml(message));
        }
        // Glide loads the image asynchronously into iv_main, bound to this activity's lifecycle,
        // and the indicator then moves its highlight to index.
        Glide.with(this).load(image_resource).into(iv_main);
        indicator.animatePageSelected(index);
    }

    private void messagePopUp(String message) {
        try {
            // The dialog can only be closed with its button. Any exception while building or
            // showing it is printed and swallowed, so a failed popup does not crash the error
            // path.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok,
                            new DialogInterface.OnClickListener() {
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
}
