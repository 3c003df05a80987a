/*
 * Shows a list of Notification models as rows with a title, body, formatted date, a shade for seen
 * or unseen, and a selection icon. Tapping the icon adds or removes the notification ID in the
 * adapter's selection list and in a list held by a NotificationsFragment instance. Tapping the
 * text or the background goes through notificationDetails, which marks an unseen notification as
 * seen and then acts on the notification's target number, either navigating at once or first
 * POSTing to a server endpoint and navigating from the response. Each request is built the same
 * way: a JSON body with the language ID, a spinner started before sending and stopped in each
 * listener, a bearer token header, and the shared Volley queue with the same retry policy. The
 * caller must assign notificationsRecyclerView before a seen response arrives, because that
 * response looks up the visible row through it.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.GetFormDetailsModel;
import com.garverel.mawaqaa.dash.models.Notification;
import com.garverel.mawaqaa.dash.ui.Fragments.NotificationsFragment;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed to the constructor is kept by reference, so setSeen calls made here change the
 * caller's own Notification objects.
 */
public class NotificationListAdapters extends RecyclerView.Adapter<NotificationListAdapters.ItemViewHolder> {

    /**
     * Used for Glide, dialogs and the spinner, and cast to Activity for runOnUiThread, so it must
     * be an Activity context or a selection tap throws ClassCastException.
     */
    private Context mContext;
    /**
     * Public and not assigned here; SetNotificationSeen's response reads it to find the on-screen
     * row, so it must be set before any notification is opened.
     */
    public RecyclerView notificationsRecyclerView;
    private int form_ID = 0;
    private int pos;
    private String form_Desc = "";
    /**
     * Reset to false at the start of callGetFormDetails and set to true only in its response
     * listener, after navigating to the form builder.
     */
    private boolean result = false;

    /**
     * Every position used by this adapter is an index into this list, and getItemCount reports its
     * size.
     */
    private List<Notification> ArrayList;
    public boolean isDelete = true;
    /**
     * Holds the IDs of the notifications the user has ticked. An ID is added when its icon is
     * ticked and removed by value when it is unticked.
     */
    public List<Integer> list_selected_notifications = new ArrayList<>();
    /**
     * A new fragment instance made along with the adapter; each selection change is copied into
     * its list_selected_notifications_2 as well as into the adapter's own list.
     */
    NotificationsFragment notificationsFragment = new NotificationsFragment();



    /**
     * Takes no copy of the list; both the context and the list are stored as given.
     */
    public NotificationListAdapters(Context context, List<Notification> Arraylist) {
        this.mContext = context;
        this.ArrayList = Arraylist;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with false gives the row the parent's layout params while
        // RecyclerView does the attaching itself.
        View view = inflater.inflate(R.layout.item_notifications, parent, false);

        // Return a new holder instance
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    // Usually involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        pos = position;
        // This is a one-element array so the anonymous listener can flip it. It is created again
        // on every bind from the adapter's selection list, and the icon is set to match, so a
        // rebound row shows whether its notification is selected.
        final Boolean[] is_checked = {list_selected_notifications.contains(ArrayList.get(position).getNotificationID())};
        holder.checkbox.setImageResource(is_checked[0] ? R.drawable.selected_paymnet : R.drawable.unselected_paymnet);


        // The image view acts as the selection toggle; each tap flips the local flag and updates
        // both selection lists and the icon together.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("clickecpoistion", String.valueOf(position));
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Branches on the flag captured at bind time, not on the list, so a first
                        // tap on a row bound as selected unticks it.
                        if (is_checked[0] == false) {

                            // Glide loads the drawable into the same image view that
                            // setImageResource set during bind.
                            Glide.with(mContext).load(R.drawable.selected_paymnet).into(holder.checkbox);
                            is_checked[0] = true;
                            // An add happens only while the flag is false, and the flag starts
                            // from contains(), so one tap on an unticked row adds the ID once.
                            list_selected_notifications.add(ArrayList.get(position).getNotificationID());
                            notificationsFragment.list_selected_notifications_2.add(ArrayList.get(position).getNotificationID());
                            Log.e("list_adapter", String.valueOf(list_selected_notifications));
                            Log.e("list_fragment", String.valueOf(notificationsFragment.list_selected_notifications_2));
                        } else {

                            Glide.with(mContext).load(R.drawable.unselected_paymnet).into(holder.checkbox);
                            is_checked[0] = false;
                            // Integer.valueOf makes this call List.remove(Object), which removes
                            // the first matching ID; a bare int would call remove(index), so an ID
                            // of 42 would be taken as the 43rd slot and would throw on a short
                            // list.
                            list_selected_notifications.remove(Integer.valueOf(ArrayList.get(position).getNotificationID()));
                            notificationsFragment.list_selected_notifications_2.remove(Integer.valueOf(ArrayList.get(position).getNotificationID()));
                            Log.e("list_adapter", String.valueOf(list_selected_notifications));
                            Log.e("list_fragment", String.valueOf(notificationsFragment.list_selected_notifications_2));

                        }


                    }
                });


            }
        });


        holder.tv_notification_title.setText(ArrayList.get(position).getTitle());
        // The body text and the title come from the same item, and both also act as tap targets
        // below.
        holder.tv_noti_body.setText(ArrayList.get(position).getDetails());

        // The created-on string is expected in year-month-day, 'T', hour-minute-second form with
        // no zone or fraction.
        String crtedon = ArrayList.get(position).getCreatedOn();

        try {
            // Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device
            // language; the date shows as year-month-day, three spaces, then 12-hour time, so a
            // time part of 14:05:00 shows as 2:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat output_dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat output_timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

            // d and t are parsed from the same string and hold the same instant; one is printed
            // with the date format, the other with the time format.
            Date d = sdf.parse(crtedon);
            Date t = sdf.parse(crtedon);
            String str_out = output_dateFormat.format(d);
            String str_out_time = output_timeFormat.format(t);
            final String date_string = str_out + "   " + str_out_time;
            holder.tv_noti_date.setText(date_string);
        } catch (Exception e) {

            e.printStackTrace();
        }



        // Both branches set a colour on each bind, so a recycled row never keeps the shade of the
        // notification it showed before: white for seen, grey for unseen.
        if (ArrayList.get(position).getSeen()){
            holder.const_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.const_bg.setBackgroundColor(Color.parseColor("#EDEDED"));
        }



        // The title, body, background and date all call notificationDetails with the holder and
        // position from this bind.
        holder.tv_notification_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                notificationDetails(holder, position);

            }
        });
        holder.tv_noti_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDetails(holder, position);

            }
        });
        holder.const_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDetails(holder, position);

            }
        });

        holder.tv_noti_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDetails(holder, position);

            }
        });


   }

    /**
     * Builds the bundle used by targets 1 and 8, sends the seen request when needed, then chooses
     * the screen or request from the notification's target.
     */
    private void notificationDetails(ItemViewHolder holder, int position) {
        Bundle bundle = new Bundle();

        // appointment_ID and foromID both carry the request ID, and formDesc carries the
        // notification's details text.
        bundle.putString("patient_ID", String.valueOf(ArrayList.get(position).getPatientID()));
        bundle.putString("appointment_ID", String.valueOf(ArrayList.get(position).getRequestID()));//pass req ID (RequestID)
        bundle.putString("foromID", String.valueOf(ArrayList.get(position).getRequestID()));
        bundle.putString("formDesc", String.valueOf(ArrayList.get(position).getDetails()));

        int notificationId = ArrayList.get(position).getNotificationID();

        // Only unseen notifications send the seen request; the flag is set only when that request
        // succeeds.
        if (!ArrayList.get(position).getSeen()) {
        //  call update status api to mark notification read
            try {

                // The request is only queued here, so the navigation below goes ahead without
                // waiting for the seen response.
                SetNotificationSeen(notificationId, AppConstants.LangId, position);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // The notification's target decides which screen is opened
        int navigatePage = ArrayList.get(position).getTarget();
        // Targets 1, 5, 6, 7, 8 and 11 each lead to a screen or request; any other value does
        // nothing beyond the seen marking above.
        switch (navigatePage) {
            case 1:
                Navigation.findNavController(holder.itemView).navigate(R.id.action_navigation_notifications_to_appointmentDetails, bundle);
                break;

            case 6:
                // The global flag is set before the invoice request is sent.
                AppConstants.isnotification = true;
                postViewInvoice(ArrayList.get(position).getRequestID(), ArrayList.get(position).getPatientID(), holder.itemView,ArrayList.get(position).getPaymentMethod());
                break;

            case 5:
                // Target 5 passes the driver ID and the driver status so the response listener can
                // decide whether to open tracking.
                callGetMyNotifications(ArrayList.get(position).getRequestID(),ArrayList.get(position).getDriverID(), holder.itemView,ArrayList.get(position).getStatusOfDriver());

                break;

            case 8:
                // The form ID sent to the server is the notification's request ID, the same value
                // put under "foromID".
                int formId = ArrayList.get(position).getRequestID();

                // The form screen opens only after the server confirms the form, and the bundle
                // built above is passed through to it.
                callGetFormDetails(formId, holder.itemView, bundle);

                break;

            case 7:
                Bundle bundle_track = new Bundle();
                // Target 7 stores order_number as an int, while target 11 below stores it as a
                // String, so each destination has to read the type it is given.
                bundle_track.putInt("order_number", ArrayList.get(position).getRequestID());
                Navigation.findNavController(holder.itemView).navigate(R.id.action_navigation_notifications_to_ambulanceRequestPatientTracking, bundle_track);
                break;

            case 11:
                Log.e("nmber", String.valueOf(ArrayList.get(position).getRequestID()));
                Bundle bundle_track2 = new Bundle();
                bundle_track2.putString("order_number", String.valueOf(ArrayList.get(position).getRequestID()));
                Navigation.findNavController(holder.itemView).navigate(R.id.action_navigation_notifications_to_DetailedSubmittedSickLeaveRequest, bundle_track2);
                break;

            default:
                break;


        }

    }

    /**
     * Posts the notification ID to mark it as seen. On success it updates the model, the visible
     * row and the unread badge; on failure it only logs.
     */
    private void SetNotificationSeen(int id, String language_id, int position) {

        String aURL = UrlClass.SetNotificationSeen;
        Log.d("UrlClass.SetNotificationSeen", aURL);

        JSONObject jo = new JSONObject();
        try {

            // The body carries the notification ID and the language ID given by the caller.
            jo.put("Notification_ID", id);
            jo.put("language_ID", language_id);
            Log.d("UrlClass.SetNotificationSeen.jo", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            AppConstants.startSpinwheel(mContext, false, true);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    aURL, jo, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        AppConstants.stopSpinWheel();
                        // Any non-null response counts as success; the body is not inspected.
                        if (response != null) {


                            // Updating the model means later binds draw the row white and later
                            // taps skip the seen request.
                            ArrayList.get(position).setSeen();
                            // findViewHolderForAdapterPosition returns null when the row is not
                            // laid out, for example after scrolling away. The row colour is then
                            // set when the row is bound again, and the badge is still lowered.
                            ItemViewHolder viewHolder = (ItemViewHolder) notificationsRecyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder != null) {
                                viewHolder.const_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            // The badge text is read as an integer and lowered by one, so "5"
                            // becomes "4"; text that is not a number throws and is caught below,
                            // leaving the badge as it was.
                            int count = Integer.parseInt((String) MainActivity.lblNotificationCount.getText());
                            MainActivity.lblNotificationCount.setText(Integer.toString(count - 1));

                        }
                    } catch (Exception ex) {
                        // Exceptions from the model update, row lookup or badge change end up
                        // here; the spinner is stopped again and nothing else is undone.
                        Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                        AppConstants.stopSpinWheel();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppConstants.stopSpinWheel();
                    // networkResponse is null for timeouts and connection failures, so a body is
                    // logged only when the server did answer; no message is shown.
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        Log.d("jsonError", new String(response.data));
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<String, String>();
                    String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                    map.put("content-type", "application/json");
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue();
            // With retries 2 and multiplier 2, Volley allows up to three attempts and grows the
            // timeout each time: a base of T becomes 3T, then 9T.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                    AppConstants.appTimeOut,
                    2,
                    2));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Asks the server whether the form exists and opens the form builder only when it does;
     * otherwise it shows a message.
     */
    private Boolean callGetFormDetails(Integer formId, View view, Bundle bundle) {
        result = false;

        String aURL = UrlClass.GetFormDetails;
        Log.d("GetFormDetails", aURL);

        JSONObject jo = new JSONObject();
        try {

            // The form ID here is the notification's request ID passed in from
            // notificationDetails.
            jo.put("form_ID", formId);
            jo.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetFormDetails_json", jo.toString());


        AppConstants.startSpinwheel(mContext, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                aURL, jo, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetFormDetails", response.toString());
                    if (response != null) {
                        // Gson maps the whole response onto the model. Status 1 with a form ID
                        // navigates, status 1 with no form ID shows the not-available message, and
                        // any other status shows nothing.
                        GetFormDetailsModel formDetailsModel = new Gson().fromJson(String.valueOf(response), GetFormDetailsModel.class);
                        if (formDetailsModel.getStatusCode().intValue() == 1) {
                            if (formDetailsModel.getFormID() != null) {

                                Navigation.findNavController(view).navigate(R.id.action_navigation_notifications_to_formBuilder, bundle);
                                // Set after navigate returns, so an exception thrown by navigation
                                // leaves the field false.
                                result = true;

                            } else {
                                messagePopUp(mContext.getString(R.string.Survey_not_available));
                            }
                        }
                    } else {
                        AppConstants.stopSpinWheel();

                        // The empty-data message shows only when the listener gets a null
                        // response.
                        messagePopUp(mContext.getString(R.string.data_empty));

                    }

                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  Show error message
                AppConstants.stopSpinWheel();
                // The same no-connection message is shown for every error, whether a timeout, no
                // network, or an HTTP error status.
                messagePopUp(mContext.getString(R.string.no_internet_connection));

                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                AppConstants.appTimeOut,
                2,
                2));
        // Volley delivers both listeners on the main thread, after the request completes.
        requestQueue.add(jsonObjectRequest);

        return result;
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // The row count follows the backing list's size at the time of the call.
        return ArrayList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content and listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_notification_title;
        TextView tv_noti_body;
        TextView tv_noti_date;
        CheckBox checkbox_delete_notification;
        ConstraintLayout const_bg;

        private ImageView checkbox;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_notification_title = itemView.findViewById(R.id.tv_notification_title);
            tv_noti_body = itemView.findViewById(R.id.tv_noti_body);
            tv_noti_date = itemView.findViewById(R.id.tv_noti_date);
            checkbox_delete_notification = itemView.findViewById(R.id.checkbox_delete_notification);
            // The field named checkbox is the ImageView that onBindViewHolder uses as the
            // selection toggle.
            checkbox = itemView.findViewById(R.id.image_checkbox);
            const_bg = itemView.findViewById(R.id.const_bg);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }


    /**
     * Posts the request and patient IDs, the stored email, the payment method and the language to
     * get an invoice URL, then opens the web view screen with it.
     */
    private void postViewInvoice(int requestID, int patientID,
                                 View view, int paymentMethod) {
        String aURL = UrlClass.ViewInvoice;

        Log.d("ViewInvoice", aURL);

        JSONObject jo = new JSONObject();
        try {
            jo.put("request_ID", requestID);
            jo.put("patient_ID", patientID);
            // The email comes from shared preferences under "Email" at the time of the call.
            jo.put("emailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            jo.put("paymentMethod", paymentMethod);
            jo.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jo", jo.toString());

        AppConstants.startSpinwheel(mContext, false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                aURL, jo, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetFeedbackTypes", response.toString());
                    if (response != null) {

                        // getString throws JSONException when "URL" is missing; the outer catch
                        // logs it and stops the spinner, and nothing opens.
                        String mUrl = response.getString("URL");
                        // An empty URL does nothing, so the user stays on the notifications list.
                        if (mUrl.equalsIgnoreCase("")) {
                        } else {

                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("mUrl", mUrl);
                                // Navigates by destination ID rather than by an action; navigate
                                // throws IllegalArgumentException when that destination cannot be
                                // reached from the current one, and the inner catch only prints
                                // it.
                                Navigation.findNavController(view).navigate(R.id.webAppViewFragment, bundle);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConstants.stopSpinWheel();

                    }
                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // As with the other requests, errors stop the spinner and log the server body if
                // there is one, without showing a message.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(jsonObjectRequest);


    }


    /**
     * Posts the request and driver IDs; the tracking screen can open only from the success
     * listener, so a failed request never navigates and shows no message.
     */
    private void callGetMyNotifications(int requestID, int driverID,
                                        View view, int driverStatus) {
        String aURL = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", aURL);

        JSONObject jo = new JSONObject();
        try {
            jo.put("requestID", requestID);
            jo.put("driverID", driverID);
            // The language ID comes from AppConstants here rather than from a parameter, as in the
            // form and invoice requests.
            jo.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                aURL, jo, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetFeedbackTypes", response.toString());
                    if (response != null) {
                        // driverStatus carries the driver's status here
                        // The response body is not read here. Only a driver status above zero
                        // opens tracking with the driver and request IDs. A status of zero or
                        // below leaves the user on the list.
                        if (driverStatus > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("Driver_ID", driverID);
                            bundle.putInt("Request_ID", requestID);
                            Navigation.findNavController(view).navigate(R.id.action_navigation_notifications_to_track_ambulance, bundle);
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                    }
                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                map.put("content-type", "application/json");
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                AppConstants.appTimeOut,
                2,
                2));
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Shows a dialog that can't be cancelled, whose only OK button dismisses it; any exception
     * while building or showing it, such as when the context's activity has finished, is printed
     * and no dialog appears.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
}
