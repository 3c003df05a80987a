/*
 * Lists gateways as tappable rows with a single selection. The tapped row is drawn with a filled
 * background and white text, and all other rows with a shaded background and grey text. The click
 * handler in ViewHolder reports the tap to the listener, records the row, and rebinds every row so
 * the highlight moves.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Gatewaie;

import java.util.List;

public class GateRecyclerViewAdapter extends RecyclerView.Adapter<GateRecyclerViewAdapter.ViewHolder> {

    /**
     * Position of the selected row. -1 matches no position, so no row is highlighted until the
     * first tap.
     */
    int row_index = -1;
    private List<Gatewaie> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public GateRecyclerViewAdapter(Context context, List<Gatewaie> data, ItemClickListener mClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_valet_gate, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.myTextView.setText(mData.get(position).getGatewayName());

        // Both branches set the background and the text colour, since a holder can come back bound
        // to a different position.
        if (row_index == position) {
            holder.gate_layout
                    .setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_parking_raw));
            holder.myTextView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.gate_layout
                    .setBackground(MyApplication.getAppContext().getDrawable(R.drawable.dialog_gate_shade));
            holder.myTextView.setTextColor(Color.parseColor("#707070"));

        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ConstraintLayout gate_layout;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.tv_gate_name);
            gate_layout = itemView.findViewById(R.id.gate_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The listener runs before row_index changes. A tap on a row being removed (position
            // -1) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            row_index = getAdapterPosition();
            // Rebinding all rows is what clears the old highlight, because only the new row_index
            // is stored, not the previous row.
            notifyDataSetChanged();
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Returns the gateway code of the row at the given position, not its display name.
        return mData.get(id).getGatewayCode();
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
