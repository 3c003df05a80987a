/*
 * Binds a list of diet subscription rows into RecyclerView cards that show a name, a day count,
 * start and end dates and an animated progress ring, and it handles the two actions a card can
 * offer. An unpaid row opens a payment dialog. A price request fills the dialog's total, the user
 * picks one of two methods, and a payment-link request then navigates to checkout. A paid row
 * without a start date opens an off-days picker; it computes a start date from a stored post date
 * and the other rows' end dates, posts the package, then reloads every subscription through
 * refreshData. ArrayList is the shown list and mStringFilterList is the filter source, while the
 * payment choice travels through AppConstants.mAppointmentPaymnet.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DietAddCustomerPackageModel;
import com.garverel.mawaqaa.dash.models.DietGeneratePaymentLinkOfPackage;
import com.garverel.mawaqaa.dash.models.DietGetPackagePrices;
import com.garverel.mawaqaa.dash.models.DietPartofSubscriptionModel;
import com.garverel.mawaqaa.dash.models.DietSubscriptionDetailsModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment dialog's views and the last loaded price live in fields, so only one dialog's state
 * is tracked at a time. Opening another dialog points these fields at the new one.
 */
public class MealPackageListAdapter extends RecyclerView.Adapter<MealPackageListAdapter.ItemViewHolder> implements Filterable {

    /**
     * Used for strings, drawables, Glide and dialogs, and cast to Activity for runOnUiThread, so
     * it must be an Activity context.
     */
    private Context mContext ;
    private static final String TAG = "MealPackageListAdapter";
    /**
     * The rows currently shown, which getItemCount and every bind read. refreshData clears and
     * refills this list in place, while publishResults replaces it with the filter's list.
     */
    private List<DietPartofSubscriptionModel> ArrayList;
    /**
     * Price text from the last successful price reply. It is empty until then and is kept across
     * dialogs, so a new dialog first shows the previous package's price until its own reply lands.
     * The pay button needs it non-empty and parses it with Double.valueOf.
     */
    public String PackagePriceAfterDiscount = "";
    /**
     * The subscriptions list from the last server reply in GetAllSubscriptions; it only bounds the
     * copy loop there.
     */
    List<DietPartofSubscriptionModel> arraylist;
    /**
     * Created on the first getFilter call and reused for every later query.
     */
    ValueFilter valueFilter;
    /**
     * Row count captured on each bind. The off-days handler uses it to choose between the
     * single-row rule and the multi-row rule for the start date.
     */
    public int size_of_diet_list = 0 ;
    private int pos;
    /**
     * Views of the most recently opened payment dialog. The price reply writes into
     * total_amount_to_pay, so it always updates the latest dialog.
     */
    private TextView total_amount_to_pay;
    private ImageView iv_knet,iv_master , image_knet , image_master ;
    private Button btn_pay;
    /**
     * Day names ticked in the open off-days dialog, kept in the order they were ticked and cleared
     * each time the dialog opens.
     */
    public List<String> list_selected_off_days = new ArrayList<String>();
    /**
     * End dates gathered for the start-date maximum. Entries are only ever added, so each
     * activation's maximum also covers dates collected in earlier activations.
     */
    public List<Date> list_end_dates = new ArrayList<Date>();

    /**
     * The full, unfiltered rows that ValueFilter searches. An empty query publishes this list
     * object itself.
     */
    List<DietPartofSubscriptionModel> mStringFilterList;

    public MealPackageListAdapter(Context mContext, List<DietPartofSubscriptionModel> ArrayList) {
        this.mContext =mContext;
        this.ArrayList = ArrayList;
        // mStringFilterList refers to the same list object as ArrayList until a filter result
        // replaces ArrayList or refreshData gives it a copy of the new rows. refreshData always
        // replaces the filter source.
        mStringFilterList = ArrayList;
    }
    //interface
    public interface ListItemClickListener{
        void onListItemClick(int itemIndex, View itemVIew);

    }

    @NonNull
    @Override
    public MealPackageListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_meal_package without attaching it, because RecyclerView attaches it. Since
        // getItemViewType returns the position, this runs for each distinct position that needs a
        // holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_package,parent,false);
        return new MealPackageListAdapter.ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Copies items into a fresh filter source first, then clears and refills the shown list in
     * place. The copy is needed because when the shown list and mStringFilterList are one object,
     * as after the constructor, clear() would also empty the source. Because the refill is in
     * place, the list object currently in ArrayList is what changes: either the caller's original
     * list or the last filter result. Example: with a filter showing one of three rows,
     * refreshData with four rows shows all four, and later filters search those four.
     */
    public void refreshData(List<DietPartofSubscriptionModel> items) {
        mStringFilterList = new ArrayList<>(items);
        ArrayList.clear();
        ArrayList.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MealPackageListAdapter.ItemViewHolder holder, int position) {

        // pos records the last bound position; the listeners below capture position directly.
        pos = position ;
        // Refreshed on every bind so the off-days handler sees the current row count.
        size_of_diet_list = ArrayList.size() ;
        Log.i(TAG + "_nbOfPackages", String.valueOf(size_of_diet_list));
        Log.i(TAG + "_" + ArrayList.get(position).getsubscriptionName()+ "_isActive", String.valueOf(ArrayList.get(position).getisActive()));
        Log.i(TAG + "_" + ArrayList.get(position).getsubscriptionName()+ "_isPaid", String.valueOf(ArrayList.get(position).getisPaid()));

        // isPaid 0 means unpaid. Any other value counts as paid, and the start date then decides
        // between showing dates and offering off-day selection.
        if(ArrayList.get(position).getisPaid() == 0) {  // not paid
            // Clearing the model's start date sends unpaid rows to the empty-text branch of the
            // date block below, even when the server sent a start date. The change stays in the
            // row object.
            ArrayList.get(position).setsubscriptionStartDate(null);
            holder.pay_off_days_button.setVisibility(View.VISIBLE);
            // pay_label is the button text read from the layout when the holder was built.
            // Restoring it matters because the same holder may have been relabelled for off days
            // on an earlier bind.
            holder.pay_off_days_button.setText(holder.pay_label);
            holder.start_date.setVisibility(View.GONE);
            holder.end_date.setVisibility(View.GONE);
            holder.pay_off_days_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resetting to 0 means no method is chosen yet, so the pay button refuses
                    // until iv_knet or iv_master is tapped.
                    AppConstants.mAppointmentPaymnet = 0;
                    Log.i(TAG + "mAppointmentPaymentChoice", String.valueOf(AppConstants.mAppointmentPaymnet));
                    Log.i(TAG + "nubaPackageID", String.valueOf(ArrayList.get(position).getmenueId()));

                    // Only queues the price request. Its reply writes into total_amount_to_pay,
                    // which this handler assigns below; when replies are delivered on the main
                    // thread, that assignment is in place before the reply runs.
                    callGetDietPackagePrices(ArrayList.get(position).getmenueId());

                    // A plain Dialog without a title. requestFeature has to run before
                    // setContentView, or the window rejects it.
                    final Dialog setting_dialog = new Dialog(v.getContext());
                    setting_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    setting_dialog.setContentView(R.layout.item_payment_popup_window);

                    setting_dialog.show();

                    total_amount_to_pay = setting_dialog.findViewById(R.id.total_amount_topay);
                    // Shows whatever price is cached at this moment, which may be empty or belong
                    // to an earlier package, until the new reply replaces it.
                    total_amount_to_pay.setText(String.valueOf(PackagePriceAfterDiscount));

                    iv_knet = setting_dialog.findViewById(R.id.iv_knet);
                    image_knet = setting_dialog.findViewById(R.id.image_knet);
                    iv_master = setting_dialog.findViewById(R.id.iv_master);
                    image_master = setting_dialog.findViewById(R.id.image_master);
                    btn_pay = setting_dialog.findViewById(R.id.btn_pay);

                    btn_pay.setClickable(false);

                    // Choosing this method sets the shared choice to 1 and swaps the two images so
                    // that only this one shows the selected drawable.
                    iv_knet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppConstants.mAppointmentPaymnet = 1;
                            btn_pay.setClickable(true);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext)
                                            .load(R.drawable.selected_paymnet)
                                            .into(iv_knet);
                                }
                            });
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext)
                                            .load(R.drawable.unselected_paymnet)
                                            .into(iv_master);
                                }
                            });

                        }
                    });

                    // Same as the handler above but with choice 2 and the images swapped the other
                    // way; the last tap wins.
                    iv_master.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppConstants.mAppointmentPaymnet = 2;
                            btn_pay.setClickable(true);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext)
                                            .load(R.drawable.selected_paymnet)
                                            .into(iv_master);
                                }
                            });
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext)
                                            .load(R.drawable.unselected_paymnet)
                                            .into(iv_knet);
                                }
                            });

                        }
                    });

                    btn_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only a chosen method, 1 or 2, with the package price loaded,
                            // proceeds to the payment link. Otherwise a toast asks for a choice
                            // and the dialog stays open.
                            if (AppConstants.mAppointmentPaymnet > 0 && !PackagePriceAfterDiscount.isEmpty()) {

                                // Dismissed before the request so the dialog is already closed
                                // when navigation to checkout happens.
                                setting_dialog.dismiss();

                                Log.e(TAG + "orderId", String.valueOf(ArrayList.get(position).getorderId()));
                                Log.e("input_PackagePriceAfterDiscount", PackagePriceAfterDiscount);
                                Log.e("mAppointmentPayment_choice", String.valueOf(AppConstants.mAppointmentPaymnet));

                                // Double.valueOf needs the price to be plain decimal text:
                                // "12.500" is sent as 12.5, and text with any other characters
                                // throws here. holder.itemView is passed so the reply can find the
                                // NavController from a view inside the navigation host.
                                callGeneratePaymentLinkOfDietPackage(holder.itemView, ArrayList.get(position).getorderId(), Double.valueOf(PackagePriceAfterDiscount), AppConstants.mAppointmentPaymnet);

                            } else
                                Toast.makeText(mContext, R.string.please_choose_payment_method, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        }else{ //paid
            // A paid row with a start date is running or scheduled, so its dates are shown and no
            // button is offered.
            if(ArrayList.get(position).getsubscriptionStartDate() != null){ // paid and subscribed
                holder.pay_off_days_button.setVisibility(View.GONE);
                holder.start_date.setVisibility(View.VISIBLE);
                holder.end_date.setVisibility(View.VISIBLE);
            }else{ // paid and not subscribed
                // A paid row without a start date still needs activation, so the same button is
                // relabelled for off days and given a new listener.
                holder.pay_off_days_button.setVisibility(View.VISIBLE);
                holder.pay_off_days_button.setText(R.string.off_days);
                holder.start_date.setVisibility(View.GONE);
                holder.end_date.setVisibility(View.GONE);
                holder.pay_off_days_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cleared because the picker below always opens with nothing ticked;
                        // otherwise earlier picks would be sent along with the new ones.
                        list_selected_off_days.clear();

                        Log.i(TAG + "_offDaysClicked", "yes");
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        // The array order, Saturday first, is the order of the shown choices. The
                        // stored names are localized strings, so the day names sent depend on the
                        // app language.
                        final String[] items = new String[7];

                        items[0] = mContext.getString(R.string.saturday);
                        items[1] = mContext.getString(R.string.sunday);
                        items[2] = mContext.getString(R.string.monday);
                        items[3] = mContext.getString(R.string.tuesday);
                        items[4] = mContext.getString(R.string.wednesday);
                        items[5] = mContext.getString(R.string.thursday);
                        items[6] = mContext.getString(R.string.friday);

                        builder.setTitle(mContext.getString(R.string.select_off_days));
                        // A fresh all-false array for each opening, which matches the cleared
                        // list.
                        final boolean[] checkeditems = new boolean[] {false, false, false, false, false, false, false};

                        builder.setMultiChoiceItems(items, checkeditems, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which, boolean checked) {

                                // Every case does the same thing with its own index: it adds the
                                // name when ticked and removes it when unticked. Adds follow tap
                                // order, so ticking Monday then Saturday gives [Monday, Saturday]
                                // rather than week order.
                                switch (which) {

                                    case 0:
                                        if(checked) {
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            // remove(Object) drops the first equal name, so
                                            // ticking, unticking and ticking again leaves that day
                                            // in the list once.
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 1:
                                        if(checked) {
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 2:
                                        if(checked){
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 3:
                                        if(checked){
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 4:
                                        if(checked){
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 5:
                                        if(checked){
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;

                                    case 6:
                                        if(checked){
                                            list_selected_off_days.add(items[which]);
                                            Log.e(TAG +"_selectedDay"+which, items[which]);
                                        }else{
                                            if (list_selected_off_days.contains(items[which]))
                                                list_selected_off_days.remove(items[which]);
                                        }
                                        break;
                                }
                            }
                        });

                        // Activate builds the off-day list, computes the start date and posts the
                        // package. The dialog closes by itself once this handler returns.
                        builder.setPositiveButton(R.string.activate,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {

                                            Log.i(TAG + "_listOfDaysSelected", String.valueOf(list_selected_off_days));
                                            // Copies the names into a JSONArray in tap order for
                                            // the offDays field. An empty selection sends an empty
                                            // array.
                                            JSONArray listOfDaysSelectedFormatted = new JSONArray();
                                            for (int i = 0; i < list_selected_off_days.size(); i++) {
                                                listOfDaysSelectedFormatted.put(list_selected_off_days.get(i));
                                            }
                                            Log.i(TAG + "_listOfDaysSelectedFormatted", String.valueOf(listOfDaysSelectedFormatted));

                                            // The stored value is expected in the form
                                            // yyyy-MM-dd'T'HH:mm:ss. The multi-row branch below
                                            // writes a plain yyyy-MM-dd value back; a later
                                            // activation then fails inputFormat, keeps that stored
                                            // date as it is and skips the three-day step.
                                            String dietPostDate = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "DietPostDate");
                                            Log.i(TAG + "_dietPostDate", SharedPrefsUtils.getStringPreference(mContext, "DietPostDate"));
                                            // falls back to the stored value when it cannot be parsed
                                            String dietFormattedDate = dietPostDate;

                                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                            try {
                                                // Parses the stored timestamp and keeps only its
                                                // date part, dropping the time.
                                                String formattedDate = outputFormat.format(inputFormat.parse(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "DietPostDate")));
                                                Log.i(TAG + "_dietFormattedDate", formattedDate);

                                                Calendar c = Calendar.getInstance();
                                                Date date = outputFormat.parse(formattedDate);
                                                c.setTime(date);
                                                // Calendar.add rolls across month ends: a post date
                                                // on the 30th of a 30-day month becomes the 3rd of
                                                // the next month.
                                                c.add(Calendar.DAY_OF_MONTH, 3);
                                                dietFormattedDate = outputFormat.format(c.getTime());
                                                Log.i(TAG + "_dietFormattedDatePlus3Days", dietFormattedDate);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // With more than one row, the start has to follow the
                                            // other packages. The latest of all known end dates
                                            // and the post date plus three is taken, and the day
                                            // after it becomes the start.
                                            if(size_of_diet_list > 1){

                                                for(int i = 0 ; i < size_of_diet_list ; i++) {
                                                    // Server end dates use slashes (yyyy/MM/dd) while
                                                    // the post date uses dashes. Both become Date values
                                                    // so they can be compared, and rows with no end date
                                                    // are skipped.
                                                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy/MM/dd" ,Locale.ENGLISH);
                                                    if(ArrayList.get(i).getsubscriptionEndDate() != null) {
                                                        list_end_dates.add(myFormat.parse(ArrayList.get(i).getsubscriptionEndDate()));
                                                    }
                                                }
                                                // If the post date failed to parse above,
                                                // dietFormattedDate still holds the raw stored text.
                                                // That text parses here only if it begins with a
                                                // yyyy-MM-dd date; otherwise the ParseException ends
                                                // the click and no request is sent.
                                                list_end_dates.add(outputFormat.parse(dietFormattedDate));

                                                Log.i(TAG + "_listOfAllDays", String.valueOf(list_end_dates));
                                                // Example: end dates on the 10th and the 20th of one
                                                // month, plus a post date plus three on the 15th,
                                                // give a maximum of the 20th, so the start becomes
                                                // the 21st.
                                                String maxDate = outputFormat.format(Collections.max(list_end_dates));
                                                Log.i(TAG + "_maxEndDate", maxDate);

                                                // LocalDate.plusDays also rolls over month and year
                                                // ends, so a maximum on the last day of December
                                                // gives the first of January.
                                                DateTimeFormatter strToDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                                                LocalDate startDate = LocalDate.parse(maxDate, strToDateFormatter);
                                                LocalDate endDate = startDate.plusDays(1);
                                                String maxDatePlus1 = endDate.format(strToDateFormatter);
                                                Log.i(TAG + "_maxEndDatePlus1", maxDatePlus1);

                                                // Stored back so that the next activation starts
                                                // from this computed date instead of the original
                                                // post date.
                                                SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), "DietPostDate", maxDatePlus1);
                                                callAddCustomerPackage(holder.itemView, ArrayList.get(position).getorderId(), maxDatePlus1, listOfDaysSelectedFormatted);

                                            }else{
                                                // A single row needs no ordering against other rows,
                                                // so the post date plus three is sent and is not
                                                // stored back.
                                                callAddCustomerPackage(holder.itemView, ArrayList.get(position).getorderId(), dietFormattedDate, listOfDaysSelectedFormatted);
                                            }

                                        } catch (ActivityNotFoundException anfe) {
                                            // An ActivityNotFoundException only shows a generic
                                            // toast. A ParseException is printed and nothing is
                                            // sent.
                                            Toast.makeText(v.getContext(), "Error", Toast.LENGTH_LONG).show();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                        // Cancel only closes the picker. The ticked days stay in
                        // list_selected_off_days until the next opening clears them.
                        builder.setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        // Only the buttons close the picker, so a stray tap outside it does not
                        // lose the ticked days.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                });
            }

        }

        holder.tv_name.setText(ArrayList.get(position).getsubscriptionName());

        // The ring's label shows the total subscription days, not the remaining days.
        holder.progress_text.setText(String.valueOf(ArrayList.get(position).getsubscriptionDays()));

        // Dates are shown only when both are present. Otherwise both fields are emptied so that a
        // reused holder does not keep old dates.
        if((ArrayList.get(position).getsubscriptionStartDate() != null)&&(ArrayList.get(position).getsubscriptionEndDate() != null)) {

            // The raw server text is set first so that it stays visible if parsing fails or if
            // LangId is neither "1" nor "2".
            holder.start_date.setText(ArrayList.get(position).getsubscriptionStartDate());
            String startDateText = ArrayList.get(position).getsubscriptionStartDate();
            holder.end_date.setText(ArrayList.get(position).getsubscriptionEndDate());
            String endDateText = ArrayList.get(position).getsubscriptionEndDate();

            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy/MM/dd" ,Locale.ENGLISH);
                SimpleDateFormat outPutFormat = new SimpleDateFormat("dd MMM yyyy" ,Locale.ENGLISH);
                Date parsedStartDate = myFormat.parse(startDateText);
                Date parsedEndDate = myFormat.parse(endDateText);

                // LangId "1" adds English weekday abbreviations. Each field reads as the weekday,
                // two spaces, then day, short month and year.
                if (AppConstants.LangId.equalsIgnoreCase("1")) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedStartDate);
                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE",Locale.ENGLISH);
                    String startWeekday = dayFormat.format(parsedStartDate);
                    String endWeekday = dayFormat.format(parsedEndDate);

                    holder.start_date.setText(startWeekday +"  "+ outPutFormat.format(parsedStartDate));
                    holder.end_date.setText(endWeekday +"  "+ outPutFormat.format(parsedEndDate));

                }else if (AppConstants.LangId.equalsIgnoreCase("2")) {

                    Locale locale = new Locale("ar");
                    // Locale.setDefault changes the default locale for the whole process, so later
                    // default-locale formatting anywhere in the app is Arabic too.
                    Locale.setDefault(locale);

                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(parsedStartDate);
                    // Only the weekday is in Arabic; outPutFormat keeps English month names.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", locale);
                    String startWeekday = dayFormat.format(parsedStartDate);

                    String endWeekday = dayFormat.format(parsedEndDate);

                    holder.start_date.setText(startWeekday +"  "+ outPutFormat.format(parsedStartDate));
                    holder.end_date.setText(endWeekday +"  "+ outPutFormat.format(parsedEndDate));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            holder.start_date.setText("");
            holder.end_date.setText("");
        }

        Log.i(TAG, String.valueOf(ArrayList.get(position).getisActive()));

        // isActive 0 draws the grey ring, and any other value draws the blue one.
        if(ArrayList.get(position).getisActive() == 0)
            holder.progress_bar.setProgressDrawable( mContext.getDrawable(R.drawable.circular_progress_bar_grey) );
        else
            holder.progress_bar.setProgressDrawable( mContext.getDrawable(R.drawable.circular_progress_bar_blue) );

        int totalDays = ArrayList.get(position).getsubscriptionDays();
        Log.i(TAG + "_subscriptionDays", String.valueOf(totalDays));
        int remainingDays = ArrayList.get(position).getremainingDays();
        Log.i(TAG + "_remainingDays", String.valueOf(remainingDays));
        // The share of days used, as a percentage: 30 total and 12 remaining give (30 - 12) / 30 *
        // 100 = 60. With 0 total and 0 remaining the double division yields NaN, which the int
        // cast below turns into 0.
        double progress = ( ((double)totalDays - (double)remainingDays) / (double)totalDays ) * 100;
        Log.i(TAG + "_progress", String.valueOf(progress));

        // Animates from 0 to the truncated percentage on every bind, so each rebind replays the
        // 5-second fill. A value of 59.9 shows as 59.
        ObjectAnimator anim = ObjectAnimator.ofInt(holder.progress_bar, "progress", 0, (int) progress);
        anim.setDuration(5000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        // Tapping the ring opens the details screen for this row's order id. The action must be
        // valid from the current navigation destination.
        holder.progress_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("order_id", ArrayList.get(position).getorderId());
                Navigation.findNavController(v).navigate(R.id.action_MealPackageList_to_MealPackageDetails, bundle);

            }
        });

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // No stable ids are supplied, so the super call returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    /**
     * Caches the card's views. The button starts hidden, and each bind decides whether to show it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ProgressBar progress_bar;
        TextView tv_name,progress_text,start_date,end_date;
        Button pay_off_days_button;
        CharSequence pay_label;

        public ItemViewHolder(View itemView) {
            super(itemView);

            progress_bar = itemView.findViewById(R.id.progress_bar);
            progress_text = itemView.findViewById(R.id.progress_text);
            tv_name = itemView.findViewById(R.id.tv_name);
            start_date = itemView.findViewById(R.id.start_date);
            end_date = itemView.findViewById(R.id.end_date);
            pay_off_days_button = itemView.findViewById(R.id.pay_off_days_button);
            // Read before any bind relabels the button, so this is the layout's own text, which
            // unpaid rows restore.
            pay_label = pay_off_days_button.getText();
            pay_off_days_button.setVisibility(View.GONE);
            // Item clicks go to the empty onClick below; navigation happens only from the progress
            // ring.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Posts the email, patient number, amount, order id and payment choice. On status code 1 it
     * navigates from view to checkout with the returned payment URL and the order id; any other
     * status shows the server message.
     */
    private void callGeneratePaymentLinkOfDietPackage(View view, Integer order_id, Double TotalAmount, Integer PaymentMethod) {

        final String url = UrlClass.GeneratePaymentLinkOfDietPackage;
        Log.i(TAG + "_urlGeneratePaymentLinkOfDietPackage", url);

        JSONObject body = new JSONObject();
        try {
            body.put("EmailAddress", SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email"));
            // PatientNo falls back to 0 when no PatientID is stored.
            body.put("PatientNo", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("TotalAmount", TotalAmount);
            body.put("RequestID", order_id);
            body.put("PaymentMethod", PaymentMethod);   //knet = 1    master= 2
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_bodyGeneratePaymentLinkOfDietPackage", body.toString());

        // The spinner started here is stopped in every branch of both listeners.
        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_respGeneratePaymentLinkOfDietPackage", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        DietGeneratePaymentLinkOfPackage dietGeneratePaymentLinkOfPackage = gson.fromJson(String.valueOf(response), DietGeneratePaymentLinkOfPackage.class);

                        if (dietGeneratePaymentLinkOfPackage.getStatus_Code() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                            bundle.putString("PaymnetUrl", dietGeneratePaymentLinkOfPackage.getPaymentURL());
                            bundle.putString("Coming_From", "Diet");
                            bundle.putInt("orderId", order_id);
                            // view is the row that started the payment. findNavController walks up
                            // from it, so the row must still sit inside a navigation host.
                            Navigation.findNavController(view).navigate(R.id.action_MealPackageList_to_checkout, bundle);
                        } else
                            messagePopUp(dietGeneratePaymentLinkOfPackage.getStatus_Message());

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(mContext.getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exceptionGeneratePaymentLinkOfDietPackage", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether a timeout or an error status, shows the
                // no-connection message. The error body is logged when there is one.
                AppConstants.stopSpinWheel();
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.d(TAG + "_jsonErrorGeneratePaymentLinkOfDietPackage", res);
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                final String token = SharedPrefsUtils.getStringPreference(mContext, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization","Bearer "+ token);
                return headers;

            }
        };
        // The shared application queue, used by all four requests in this class.
        RequestQueue queue = MyApplication.getRequestQueue();

        // No retries: this POST creates a payment link, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches the discounted price for a package id. On status 1 it caches the price and writes it
     * into the latest payment dialog's total; otherwise it shows the server message.
     */
    private void callGetDietPackagePrices(Integer NuibaPackageID) {

        final String url = UrlClass.GetDietPackagePrices;
        Log.i(TAG + "_urlGetDietPackagePrices", url);

        JSONObject body = new JSONObject();
        try {
            body.put("NuibaPackageID", NuibaPackageID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_bodyGetDietPackagePrices", body.toString());

        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_respGetDietPackagePrices", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        DietGetPackagePrices dietGetPackagePrices = gson.fromJson(String.valueOf(response), DietGetPackagePrices.class);

                        if (dietGetPackagePrices.getStatus_Code() == 1) {

                            PackagePriceAfterDiscount = dietGetPackagePrices.getPackagePriceAfterDiscount();
                            Log.i(TAG + "_packagePriceAfterDiscount", PackagePriceAfterDiscount);
                            // total_amount_to_pay was set when the dialog opened, so this reply
                            // updates whichever dialog opened last.
                            total_amount_to_pay.setText(String.valueOf(PackagePriceAfterDiscount));

                        }else{
                            messagePopUp(dietGetPackagePrices.getStatus_Message());
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(mContext.getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exceptionGetDietPackagePrices", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.e(TAG + "_jsonErrorGetDietPackagePrices", res);
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                final String token = SharedPrefsUtils.getStringPreference(mContext, "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization","Bearer "+ token);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();

        // Allows up to 2 retries. Volley grows the timeout by the multiplier, so with appTimeOut T
        // the attempts wait T, 3T and 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Activates a paid order by posting patientId, orderId, the start date and the off days to the
     * meal service, authorised with MEALAPITOKEN rather than APIToken. On status 1 it reloads
     * every subscription so the row shows its new dates; any other status shows nothing.
     */
    private void callAddCustomerPackage(View view, Integer orderId, String start_date, JSONArray offDays) {

        final String url ="https://meals.example/company/api/v1/package/addCustomerPackage";
        Log.i(TAG + "_urlAddCustomerPackage", url);

        JSONObject body = new JSONObject();
        try {
            body.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            body.put("orderId", orderId);
            body.put("startSubscription", start_date);
            body.put("offDays", offDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_bodyAddCustomerPackage", body.toString());

        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_respAddCustomerPackage", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        DietAddCustomerPackageModel dietAddCustomerPackageModel = gson.fromJson(String.valueOf(response), DietAddCustomerPackageModel.class);

                        if (dietAddCustomerPackageModel.getstatusCode() == 1) {
                            // The reload ends in refreshData, which replaces both the shown rows
                            // and the filter source.
                            GetAllSubscriptions();
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(mContext.getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exceptionAddCustomerPackage", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.e(TAG + "_jsonErrorAddCustomerPackage", res);
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                final String token = SharedPrefsUtils.getStringPreference(mContext, "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization","Bearer "+ token);
                return headers;

            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();

        // No retries: this POST adds the package, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                0,
                2f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Reloads all of the patient's subscriptions from the meal service and swaps them into the
     * adapter. Each reply row is copied field by field into a new DietPartofSubscriptionModel, in
     * server order.
     */
    private void GetAllSubscriptions() {

        final String url = "https://meals.example/company/api/v1/package/subscriptionDetails";
        Log.i(TAG + "_urlGetSubscriptionDetails", url);

        JSONObject body = new JSONObject();
        try {
            // patientId 0 is sent when no PatientID is stored.
            body.put("patientId", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG + "_bodyGetSubscriptionDetails", body.toString());

        AppConstants.startSpinwheel(mContext, false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_respGetSubscriptionDetails", response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        DietSubscriptionDetailsModel dietSubscriptionDetailsModel = gson.fromJson(String.valueOf(response), DietSubscriptionDetailsModel.class);

                        if (dietSubscriptionDetailsModel.getstatusCode() == 1) {

                            // Kept in arraylist. The loop bound comes from it, while each field is
                            // read again from the reply model.
                            arraylist = dietSubscriptionDetailsModel.getsubscriptions();

                            List<DietPartofSubscriptionModel> list = new ArrayList<>();
                            for (int i = 0; i < arraylist.size(); i++) {
                                list.add(new DietPartofSubscriptionModel(
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisActive(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisPaid(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getisSubscriptionCreated(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getorderStatus(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getorderId(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenueAvailable(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getpackagePrice(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionName(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionDescription(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionPrice(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getcaloriesAmount(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionStartDate(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionEndDate(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getremainingDays(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenueId(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getsubscriptionDays(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoOfMeals(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoOfSnacks(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getnoBreakfast(),
                                        dietSubscriptionDetailsModel.getsubscriptions().get(i).getmenuImage()));
                            }
                            // refreshData notifies RecyclerView, so every card rebinds with the
                            // new dates and states.
                            refreshData(list);

                        }else{
                            // A status other than 1 is reported as empty data.
                            messagePopUp(mContext.getString(R.string.data_empty));
                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(mContext.getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_exceptionGetSubscriptionDetails", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(mContext.getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String res = new String(response.data);
                    Log.e(TAG + "_jsonErrorGetSubscriptionDetails", res);
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                final String token = SharedPrefsUtils.getStringPreference(mContext, "MEALAPITOKEN");
                headers.put("content-type", "application/json");
                headers.put("Authorization","Bearer "+ token);
                return headers;

            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();

        // The same T, 3T and 9T timeouts as the price request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2f));
        queue.add(jsonObjectRequest);
    }


    /**
     * Shows msg in a non-cancelable dialog that only its OK button closes. Any exception from
     * building or showing it is printed and dropped.
     */
    private void messagePopUp(String msg) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring search on subscription names over mStringFilterList. Matches are
     * copied into new model objects, so later changes to shown rows, such as the unpaid start-date
     * reset, do not reach the source.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The "$" query is only logged here; below it is still searched as a literal
            // character.
            if(constraint != null && constraint.toString().equalsIgnoreCase("$")) {
                Log.e(TAG, constraint.toString());
            }
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DietPartofSubscriptionModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {

                    // Both sides are upper-cased with the default locale, so "low" matches "Low
                    // Carb" and also "SLOW".
                    if ((mStringFilterList.get(i).getsubscriptionName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        filterList.add(new DietPartofSubscriptionModel(
                                mStringFilterList.get(i).getisActive(),
                                mStringFilterList.get(i).getisPaid(),
                                mStringFilterList.get(i).getisSubscriptionCreated(),
                                mStringFilterList.get(i).getorderStatus(),
                                mStringFilterList.get(i).getorderId(),
                                mStringFilterList.get(i).getmenueAvailable(),
                                mStringFilterList.get(i).getpackagePrice(),
                                mStringFilterList.get(i).getsubscriptionName(),
                                mStringFilterList.get(i).getsubscriptionDescription(),
                                mStringFilterList.get(i).getsubscriptionPrice(),
                                mStringFilterList.get(i).getcaloriesAmount(),
                                mStringFilterList.get(i).getsubscriptionStartDate(),
                                mStringFilterList.get(i).getsubscriptionEndDate(),
                                mStringFilterList.get(i).getremainingDays(),
                                mStringFilterList.get(i).getmenueId(),
                                mStringFilterList.get(i).getsubscriptionDays(),
                                mStringFilterList.get(i).getnoOfMeals(),
                                mStringFilterList.get(i).getnoOfSnacks(),
                                mStringFilterList.get(i).getnoBreakfast(),
                                mStringFilterList.get(i).getmenuImage()));
                    }
                }

                // A query with no match publishes an empty list, and the list then shows no rows.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns the source object itself, not a copy, so after
                // publishing the shown list and the filter source are one object again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast needs results.values to be a java.util.ArrayList. For an empty constraint
            // that is mStringFilterList.
            ArrayList = (ArrayList<DietPartofSubscriptionModel>) results.values;
            // Rebinds every row, which also restarts each progress animation.
            notifyDataSetChanged();

        }
    }
}
