/*
 * Shows request categories in a RecyclerView. Each row gets a name, an icon loaded from
 * UrlClass.BASE_images plus the item's icon path, and a yellow or blueberry circle chosen from its
 * position. Tapping a row's card passes the item's code to redirect. redirect maps codes 1 to 4
 * onto navigation actions that start from the all-requests destination. Binding, counting and
 * clicks all read the list handed to the constructor.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.RequestCategories;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.List;

public class RequestCategoriesPageListAdapters extends RecyclerView.Adapter<RequestCategoriesPageListAdapters.ItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so getItemCount, binding and the click listener all index into the
     * caller's list by position.
     */
    private List<RequestCategories> ArrayList;
    private int pos;

    public RequestCategoriesPageListAdapters(Context ctx, List<RequestCategories> ar) {
        this.mContext = ctx;
        this.ArrayList = ar;
    }

    public interface ListItemClickListener {
        void onListItemClick(int pos, View v);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false so RecyclerView attaches the view itself; the viewType
        // argument is not used.
        View view = inflater.inflate(R.layout.item_request_category, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.tv_cat_name.setText(ArrayList.get(position).getName());

        // Yellow goes to positions whose remainder after dividing by 4 is 0 or 3, listed up to 40.
        // This gives two yellow rows, then two blueberry rows: 3 and 4 are yellow, 5 and 6
        // blueberry. Past 40 every row is blueberry, even 43 and 44.
        if (position == 0 || position == 3 || position == 4 || position == 7 || position == 8 ||
                position == 11 || position == 12 || position == 15 || position == 16 ||
                position == 19 || position == 20 || position == 23 || position == 24
                || position == 27 || position == 28 || position == 31 || position == 32
                || position == 35 || position == 36 || position == 39 || position == 40) {
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.iv_path_color_two);

        } else {

            Glide.with(mContext).load(R.drawable.shape_circle_blueberry).into(holder.iv_path_color_two);
        }


        // The icon value is appended to the base image URL, so items are expected to carry a
        // relative path.
        Glide.with(mContext).load(UrlClass.BASE_images + ArrayList.get(position).getIcon()).into(holder.iv_cat);

        // The listener captures the position passed to this bind and reads the item's code at
        // click time.
        holder.cv_departments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(ArrayList.get(position).getCode(), v);
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_cat_name;
        ImageView iv_cat, iv_path_color_two;
        CardView cv_departments;

        public ItemViewHolder(View v) {
            super(v);
            iv_cat = v.findViewById(R.id.iv_service_icon1);
            // The circle image comes from the view with id iv_path_color_one.
            iv_path_color_two = v.findViewById(R.id.iv_path_color_one);

            tv_cat_name = v.findViewById(R.id.tv_service1);
            cv_departments = v.findViewById(R.id.service_card);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, which reports no stable ids.
        return super.getItemId(position);
    }


    /**
     * Codes 1 to 4 each navigate through the NavController found from the clicked view; any other
     * code does nothing.
     */
    private void redirect(int id, View v) {

        if (id == 1) {
            Navigation.findNavController(v).navigate(R.id.action_navigation_all_requests_to_MySubmittedSickLeaveList);
        } else if (id == 2) {
            Navigation.findNavController(v).navigate(R.id.action_navigation_all_requests_to_requestAmbulance);
        } else if (id == 3) {
            Navigation.findNavController(v).navigate(R.id.action_navigation_all_requests_to_AdmissionRequestsList);
        } else if (id == 4) {
            Navigation.findNavController(v).navigate(R.id.action_navigation_all_requests_to_PharmacyRequestsList);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView's pool only hands a recycled holder
        // back to the same position.
        return position;
    }


}
