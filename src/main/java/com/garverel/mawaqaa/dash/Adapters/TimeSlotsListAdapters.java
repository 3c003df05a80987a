/*
 * Binds a list of TimeSlotItem entries to a RecyclerView, one item_time row per slot. Each row's
 * card background shows whether the slot's status is FREE, and its button shows the slot time on a
 * 12-hour clock. A tap is passed to the ListItemClickListener with the row position, but only
 * while the slot is FREE. The adapter reads the caller's list object directly, so changes to it
 * appear once the caller notifies the adapter.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.TimeSlotItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSlotsListAdapters extends RecyclerView.Adapter<TimeSlotsListAdapters.ItemViewHolder> {
    public List<TimeSlotItem> ArrayList;
    private Context mContext;
    private final ListItemClickListener mOnClickListener;
    private int pos;
    int row_index = -1;

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

    public TimeSlotsListAdapters(Context mContext, List<TimeSlotItem> list, ListItemClickListener listener) {
        this.mContext = mContext;
        this.ArrayList = list;
        mOnClickListener = listener;
    }

    @Override
    public long getItemId(int position) { return super.getItemId(position); }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position. onCreateViewHolder ignores the type and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        pos = position;
        // Case is ignored, so "free" also counts as open, and every other status gets the other
        // drawable.
        if (ArrayList.get(position).getStatus().equalsIgnoreCase("FREE")) {
            holder.const_view_item.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.dialog_unseleted_time));
        } else {
            holder.const_view_item.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.dialog_seleted_time));
        }
        try {
            String givenDate = ArrayList.get(position).getTime();
            // The stored time must match yyyy-MM-dd'T'HH:mm:ss, and a time part of 14:05:00 is
            // shown as 2:05 PM. On a parse error the stack trace is logged and the button keeps
            // its earlier text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            Date date = dateFormat.parse(givenDate);
            holder.btn_time.setText(timeFormat.format(date));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        holder.btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read again from the list at tap time, so a slot that stopped being
                // FREE after binding is ignored. The position used is the one captured at bind.
                if (ArrayList.get(position).getStatus().equalsIgnoreCase("FREE")) {
                    mOnClickListener.onListItemClick(position, view);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button btn_time;
        CardView const_view_item;

        public ItemViewHolder(View view) {
            super(view);
            btn_time = (Button) view.findViewById(R.id.btn_time);
            const_view_item = (CardView) view.findViewById(R.id.const_view_item);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
