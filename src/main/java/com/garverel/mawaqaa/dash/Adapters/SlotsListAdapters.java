/*
 * Lists a doctor's shift slots, showing each slot's begin and end times on a 12-hour clock.
 * row_index holds the one selected position, and that row gets the selected background. Tapping a
 * slot first reports the position to the caller's listener, then moves the selection and redraws
 * every row. getItemViewType returns the position, so every row has its own view type.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.DocShiftItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SlotsListAdapters extends RecyclerView.Adapter<SlotsListAdapters.ItemViewHolder> {

    private Context mContext;
    private List<DocShiftItem> ArrayList;
    private int pos;
    private final SlotsListAdapters.ListItemClickListener mOnClickListener;
    /**
     * A value of -1 means no slot is selected yet, so every row starts with the plain background.
     */
    int row_index=-1;
    private int selectedPosition=0;
    public SlotsListAdapters(Context context, List<DocShiftItem> ArrayList, ListItemClickListener mOnClickListener) {
        this.mContext = context;
        this.ArrayList = ArrayList;
        this.mOnClickListener = mOnClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_shifts, parent, false);
        return new ItemViewHolder(view);

    }

    public interface ListItemClickListener{
        void onListItemClick(int clickedItemIndex,View view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        pos=position;

        try {
            String BegTime = ArrayList.get(position).getBegti();
            String EndTime = ArrayList.get(position).getEndti();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // For example, a begin time of ...T14:05:00 is displayed as "2:05 PM".
            SimpleDateFormat s1 = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            // Both strings are parsed before either text is set, so if either one fails neither
            // time is updated on this bind.
            Date d = format.parse(BegTime);
            Date d2 = format.parse(EndTime);

            holder.tv_from.setText(s1.format(d));
            holder.tv_to.setText(s1.format(d2));



        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The background is set in both branches on every bind, so a row that loses the selection
        // reverts to the plain drawable.
        if(row_index==position){
            holder.v_slot.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_shifts_selected));

        }else
        {
            holder.v_slot.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_shifts));
        }

        holder.v_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener gets the position captured at bind time, before row_index changes.
                mOnClickListener.onListItemClick(position,v);
                row_index=position;
                // A full redraw is needed so the previously highlighted row also loses its
                // highlight.
                notifyDataSetChanged();
            }
        });





    }

    @Override
    public int getItemCount() {
        return this.ArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type keeps holders from being recycled between
        // different positions.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        TextView tv_from,tv_to ;
        ConstraintLayout v_slot;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            v_slot = itemView.findViewById(R.id.v_slot);



            itemView.setOnClickListener(this);

        }

        /**
         * Item-level clicks do nothing; selection is handled only by the v_slot listener set in
         * onBindViewHolder.
         */
        @Override
        public void onClick(final View view) {

        }
    }
}
