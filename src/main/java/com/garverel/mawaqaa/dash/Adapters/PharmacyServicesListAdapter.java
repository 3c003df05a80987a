/*
 * Shows the available pharmacy services as cards, each with an icon, a name and a coloured circle,
 * and moves to the matching request screen when a card is tapped. onBindViewHolder loads the
 * circle and the icon through Glide. It also attaches a card click listener that passes the row's
 * id, service number and name to redirect, which chooses a navigation action. getItemViewType
 * returns the position, so every row is its own view type and RecyclerView reuses a holder only
 * for the same position.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.util.Log;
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
import com.garverel.mawaqaa.dash.models.PharmacyServiceModel;

import java.util.List;

public class PharmacyServicesListAdapter extends RecyclerView.Adapter<PharmacyServicesListAdapter.ItemViewHolder> {
    private static final String TAG = "PharmacyServicesListAdapter";

    private Context mContext;
    private List<PharmacyServiceModel> ArrayList;

    public PharmacyServicesListAdapter(Context context, List<PharmacyServiceModel> ArrayList) {
        this.mContext = context;
        this.ArrayList = ArrayList;
    }

    @Override
    public PharmacyServicesListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pharmacy_service, parent, false);

        PharmacyServicesListAdapter.ItemViewHolder mh = new PharmacyServicesListAdapter.ItemViewHolder(view);
        return mh;
    }

    private int pos = 0;

    @Override
    public void onBindViewHolder(PharmacyServicesListAdapter.ItemViewHolder holder,
                                 final int position) {

        // Records the position of the row being bound.
        pos = position;

        // Set the circle image
        if(position == 0){
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.image_circle_color);
        }else if(position %2 == 0){
            // Yellow
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.image_circle_color);
        }
        else {
            // Blue
            Glide.with(mContext).load(R.drawable.shape_circle_blueberry).into(holder.image_circle_color);
        }

        // Glide receives the icon value as it is and loads it into service_image asynchronously.
        Glide.with(mContext).load(ArrayList.get(position).getIcon()).into(holder.service_image);

        holder.service_text.setText(ArrayList.get(position).getPharmacyServiceName());

        // The listener keeps the position from this bind and reads the list entry at that position
        // when the card is tapped.
        holder.service_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(v, ArrayList.get(position).getId(),
                        ArrayList.get(position).getServiceNum(),
                        ArrayList.get(position).getPharmacyServiceName());

            }
        });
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
        // Returning the position makes each row a separate view type, so holders are pooled per
        // position and not shared between rows.
        return position;
    }


    private void redirect(View view, int id, int serviceNum, String pharmacyServiceName) {
        Log.d(TAG+"_pharmacyServiceName", pharmacyServiceName);
        // The checks run in order and either field can decide. serviceNum 1 or id 6 opens the
        // chronic medicine request, and serviceNum 2 or id 7 opens the prescription request. A row
        // with serviceNum 2 and id 6 opens the chronic request because the first test matches
        // first.
        if (serviceNum == 1 || id == 6) {
            Navigation.findNavController(view).navigate(R.id.action_pharmacyServicesList_to_chronicMedicineRequest);
        } else if (serviceNum == 2 || id == 7 ) {
            Navigation.findNavController(view).navigate(R.id.action_pharmacyServicesList_to_pharmacyPrescriptionRequest);
        } else if (serviceNum == 3 || id == 12) {

        } else
            Log.d(TAG, "Undefined Service");

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_circle_color;
        ImageView service_image;
        TextView service_text;
        CardView service_card;

        public ItemViewHolder(View itemView) {
            super(itemView);

            image_circle_color = (ImageView) itemView.findViewById(R.id.image_circle_color);
            service_image = (ImageView) itemView.findViewById(R.id.service_image);
            service_text = (TextView) itemView.findViewById(R.id.service_text);
            service_card = (CardView) itemView.findViewById(R.id.service_card);

            // The whole item view is registered, but onClick is empty. Navigation comes from the
            // card listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Declares a callback that carries the clicked row's position and view.
     */
    public interface ListItemClickListener {
        void onListItemClick(int position, View view);
    }
}
