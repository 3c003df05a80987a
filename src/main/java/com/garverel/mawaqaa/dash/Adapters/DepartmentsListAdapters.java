/*
 * Shows medical departments as cards with a name, an icon loaded from the image server and a
 * coloured circle. A tap navigates to the doctors of that department, passing its id and name.
 * Glide, bound to the constructor's Context, loads both the circle drawable and the icon.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.os.Bundle;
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
import com.garverel.mawaqaa.dash.models.Department;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.List;

public class DepartmentsListAdapters extends RecyclerView.Adapter<DepartmentsListAdapters.ItemViewHolder> {

    /**
     * The constructor sets this to the same list object as ArrayList, so both fields refer to one
     * list.
     */
    List<Department> mStringFilterList;
    private List<Department> ArrayList;
    private Context mContext;
    /**
     * Holds only the position of the most recent bind.
     */
    private int pos;
    int flag = 0;

    public DepartmentsListAdapters(Context context, List<Department> itemList) {
        this.mContext = context;
        this.ArrayList = itemList;
        this.mStringFilterList = itemList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_department, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.tv_cat_name.setText(ArrayList.get(position).getName());
        // Yellow falls on positions where position % 4 is 0 or 3. E.g. 3 and 4
        // are yellow, while 5 and 6 are blueberry. The pattern repeats for every position.
        if (position % 4 == 0 || position % 4 == 3) {
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.iv_path_color_two);
        } else {
            Glide.with(mContext).load(R.drawable.shape_circle_blueberry).into(holder.iv_path_color_two);
        }
        // The icon URL is UrlClass.BASE_images followed directly by the department's icon value,
        // with nothing added between them.
        Glide.with(mContext).load(UrlClass.BASE_images + ArrayList.get(position).getIcon()).into(holder.iv_cat);
        // The listener is replaced on every bind and captures this position. On a tap it reads the
        // id and name from the list at that position to build the navigation arguments.
        holder.cv_departments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("department_id", ArrayList.get(position).getId());
                bundle.putString("department_name", ArrayList.get(position).getName());
                Navigation.findNavController(view).navigate(R.id.action_doctorsDepartment_to_doctorsFromDepartment, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.ArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView pools holders by
        // type, so a holder built for one position is never reused at another.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The base implementation returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_cat, iv_path_color_two;
        TextView tv_cat_name;
        CardView cv_departments;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_cat = itemView.findViewById(R.id.iv_cat);
            iv_path_color_two = itemView.findViewById(R.id.iv_path_color_two);
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name);
            cv_departments = itemView.findViewById(R.id.cv_departments);
            // Item taps go to the empty onClick below, while navigation is handled by the card
            // listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

}
