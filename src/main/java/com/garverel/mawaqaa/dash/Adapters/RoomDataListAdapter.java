/*
 * Lists room numbers as buttons and lets the user pick one. A button click stores the button's
 * text in the public room_nb field and its adapter position in lastCheckedPosition. It then
 * rebinds every row, so only the picked row shows the selected background and the rest show the
 * unselected one. Callers read room_nb to get the choice.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.RoomDataItemModel;

import java.util.List;

public class RoomDataListAdapter extends RecyclerView.Adapter<RoomDataListAdapter.ItemViewHolder> {

    /**
     * Text of the last tapped room button; it stays empty until a button is tapped.
     */
    public String room_nb = "";
    /**
     * Public and held by reference, so outside code can read or replace the rooms directly.
     */
    public List<RoomDataItemModel> ArrayList;
    private Context mContext;
    private int pos;
    /**
     * Adapter position of the selected row; -1 matches no row, so all rows start unselected.
     */
    private int lastCheckedPosition = -1;

    public RoomDataListAdapter(Context ctx, List<RoomDataItemModel> ar) {
        this.mContext = ctx;
        this.ArrayList = ar;
    }

    public interface ListItemClickListener {
        void onListItemClick(int pos, View v);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_room_number, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int pos) {
        this.pos = pos;

        // The background is picked from lastCheckedPosition on every bind, which is what lets
        // notifyDataSetChanged move the highlight.
        if (pos == lastCheckedPosition) {
            holder.const_view_item_room_nb.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.dialog_seleted_time));

        } else
            holder.const_view_item_room_nb.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.dialog_unseleted_time));

        holder.btn_room_nb.setText(ArrayList.get(pos).getRoomNumber());

        holder.btn_room_nb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clicked_room_nb", holder.btn_room_nb.getText().toString());

                // Taken from the button's own text, so it matches what the row displays.
                room_nb = holder.btn_room_nb.getText().toString();

                // getAdapterPosition gives the row's current index; if it returns -1 during a
                // layout change, no row is highlighted.
                lastCheckedPosition = holder.getAdapterPosition();
                // Rebinds all rows so the previously selected one also loses its highlight.
                notifyDataSetChanged();
            }
        });


    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button btn_room_nb;
        CardView const_view_item_room_nb;

        public ItemViewHolder(View v) {
            super(v);
            btn_room_nb = v.findViewById(R.id.btn_room_nb);
            const_view_item_room_nb = v.findViewById(R.id.const_view_item_room_nb);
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
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for the same index.
        return position;
    }


}
