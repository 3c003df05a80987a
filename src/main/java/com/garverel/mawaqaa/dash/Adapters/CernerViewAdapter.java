/*
 * Shows a list of people by first and last name and tracks one selected row, which is drawn with a
 * different background and text alignment. A tap reports the position to the ItemClickListener,
 * records it as the selection and rebinds every row, so only one row stays highlighted. The
 * language setting in AppConstants decides whether each row's background image is mirrored.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.CernerPerson;
import com.garverel.mawaqaa.dash.utils.AppConstants;

import java.util.List;

public class CernerViewAdapter extends RecyclerView.Adapter<CernerViewAdapter.ViewHolder> {

    private List<CernerPerson> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    /**
     * Position of the selected row. The starting value -1 matches no position, so no row is
     * highlighted until the first tap.
     */
    int row_index = -1;


    // data is passed into the constructor
    public CernerViewAdapter(Context context, List<CernerPerson> data, ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String fullName = mData.get(position).getFirstName() + " " + mData.get(position).getLastName();
        holder.myTextView.setText(fullName);
        // Both branches apply the same mirroring: scaleX 1 for LangId "1" and -1 for "2", which
        // flips the background image horizontally. For any other value, a recycled view keeps its
        // old scale. Only the drawable and the gravity differ between the branches, START when
        // selected and END otherwise.
        if (row_index == position) {
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                holder.gate_layout.setScaleX(1);
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                holder.gate_layout.setScaleX(-1);
            }
            holder.gate_layout.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_selected_member));
            holder.myTextView.setTextColor(Color.parseColor("#000000"));
            holder.myTextView.setGravity(Gravity.START);
        } else {
            if (AppConstants.LangId.equalsIgnoreCase("1")) {
                holder.gate_layout.setScaleX(1);
            } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
                holder.gate_layout.setScaleX(-1);
            }
            holder.gate_layout.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_member));
            holder.myTextView.setTextColor(Color.parseColor("#000000"));
            holder.myTextView.setGravity(Gravity.END);

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView gate_layout;


        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.tv_member_name);
            gate_layout = itemView.findViewById(R.id.gate_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener receives the position before the highlight moves. Rebinding every row
            // is what clears the old highlight. A tap at NO_POSITION (-1) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            row_index = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    // returns the last name of the person at the given position
    String getItem(int id) {
        // The id is a list position, and a position outside the list throws as List.get does.
        return mData.get(id).getLastName();

    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // Replaces the listener given to the constructor. Passing null stops click reporting, but
        // taps still move the selection.
        this.mClickListener = itemClickListener;
    }

    // callers implement this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
