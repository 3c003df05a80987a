/*
 * Feeds an auto-scrolling image slider with room images given as URL strings and loads each one
 * with Glide. Tapping any slide opens a full-width dialog holding a second slider, which is filled
 * asynchronously. A POST to the room-details endpoint returns the room's images, and they go into
 * a RoomsSliderAdapter on that dialog's slider. The dialog's slider is kept in a field between the
 * tap and the network response, and failures are shown in a modal message dialog. A loading
 * spinner runs from the moment the request is queued until a response or error arrives.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.RoomdetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionRoomsSliderAdapter extends SliderViewAdapter<AdmissionRoomsSliderAdapter.SliderAdapterVH> {

    private Context context;
    /**
     * Image paths for the slides, each either an absolute URL or a path relative to the image base
     * URL.
     */
    List<String> arrayList;
    private List<String> arraylist_room_images;
    /**
     * Set on each slide tap and read later in the response callback, so a response fills whichever
     * popup was opened most recently.
     */
    private SliderView imageSlider_rooms_popup;

    public AdmissionRoomsSliderAdapter(Context context, List<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {


        String URL = arrayList.get(position).trim();
        // Any string containing "http" is used as it is; anything else counts as relative and gets
        // the images base URL in front, e.g. "rooms/a.jpg" becomes BASE_images + "rooms/a.jpg".
        if (!(URL.contains("http"))) {
            URL = UrlClass.BASE_images + URL.trim();
        }
        Log.e("EMURL", URL
        );

        Glide.with(viewHolder.itemView)
                .load(
                        URL)
                .into(viewHolder.imageViewBackground);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("imageSlider_rooms_container_clicked", "yes");

                final Dialog settingsDialog = new Dialog(v.getContext());
                // requestFeature must come before setContentView, so this order is required;
                // setLayout runs after the content is set and makes the dialog span the screen
                // width.
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                settingsDialog.setContentView(R.layout.item_room_image_popup_window);
                settingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                settingsDialog.show();
                Button btn_close = settingsDialog.findViewById(R.id.btn_close);
                // The popup slider is stored in a field so the asynchronous response can attach
                // its adapter once the images arrive.
                imageSlider_rooms_popup = settingsDialog.findViewById(R.id.imageSlider_rooms_popup);

                // The request body does not depend on the tapped position, so every slide opens
                // the same room's images.
                callGetRoomImageForPopUp();

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settingsDialog.dismiss();

                    }
                });
            }
        });


    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return arrayList.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView banner_click;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            banner_click = itemView.findViewById(R.id.banner_click);

            // The overlay image in the shared slide layout is hidden, so only the room picture
            // shows.
            banner_click.setVisibility(View.GONE);

            this.itemView = itemView;
        }
    }

    private void callGetRoomImageForPopUp() {

        /////////////////////////////////////////////////// ApiMethod (GetRoomById) ////////////////////////////////////////////////////////////
        String url = UrlClass.GetRoomBySAPID;
        Log.d("GetRoomById", url);


        // The body carries the current language id and a fixed id; a JSONException while building
        // it is only printed, and the request is still sent.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
            jsonBody.put("iD", "SC");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The spinner starts before the request is queued, and every path below stops it: success,
        // a status other than 1, an exception while handling the response, and a network error.
        AppConstants.startSpinwheel(context, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetRoomById", jsonObject.toString());


                            if (jsonObject != null) {

                                // Gson maps the response onto RoomdetailsModel; status code 1
                                // means success, and any other code shows the server's own status
                                // message.
                                RoomdetailsModel roomDetailsModel = new Gson().fromJson(String.valueOf(jsonObject), RoomdetailsModel.class);
                                int status_code = roomDetailsModel.getStatusCode();
                                if (status_code == 1) {
                                    arraylist_room_images = roomDetailsModel.getRoom().getRoomImages();
                                    imageSlider_rooms_popup.setSliderAdapter(new RoomsSliderAdapter(context, arraylist_room_images));

                                } else {
                                    messagePopUp(roomDetailsModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(context.getString(R.string.data_empty));

                            }

                        } catch (Exception e) {
                            // Any exception while mapping or attaching the images, such as a
                            // response with no room object, shows the generic empty-data message.
                            messagePopUp(context.getString(R.string.data_empty));
                            String ex = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", ex);
                            AppConstants.stopSpinWheel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, timeouts and server error codes included, is reported to the
                // user as no internet connection; the server's error body, if any, is only logged.
                messagePopUp(context.getString(R.string.no_internet_connection));


                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    // The bytes are decoded with the platform's default charset.
                    String json = new String(response.data);
                    Log.d("jsonError", json);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                String apiToken;
                // The bearer token is read from shared preferences under "APIToken" each time the
                // headers are built, not when the request is created.
                apiToken = SharedPrefsUtils.getStringPreference(context,
                        "APIToken");
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + apiToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy here uses appTimeOut as the first timeout, allows up to 2
        // retries, and grows each retry's timeout by twice itself, so with a timeout of T the
        // three attempts wait T, 3T and 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2.0f));

        queue.add(jsonObjectRequest);
    }

    /**
     * Shows a message dialog that can only be closed with its OK button; any exception while
     * building or showing it is printed and swallowed, so a failed popup never breaks the calling
     * callback.
     */
    private void messagePopUp(String message) {
        try {
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // 2. Chain together various setter methods to set the dialog characteristics
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // 3. Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
