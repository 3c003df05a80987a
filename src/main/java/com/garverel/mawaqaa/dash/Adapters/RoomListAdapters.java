/*
 * Displays rooms with a cover image, name and description, and navigates to the room details
 * destination when the cover image is tapped. The tapped room's id travels in a Bundle under
 * Room_ID through the roomList to roomDetails action. Binding and clicks both index into the list
 * given to the constructor.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Room;

import java.util.List;

public class RoomListAdapters extends RecyclerView.Adapter<RoomListAdapters.ItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference; each bind and each click reads the item at its position.
     */
    private List<Room> ArrayList;
    private int pos;

    public RoomListAdapters(Context ctx, List<Room> ar) {
        this.mContext = ctx;
        this.ArrayList = ar;
    }

    public interface ListItemClickListener {
        void onListItemClick(int pos, View v);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_room, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;


        // The cover image value is trimmed and loaded as is, with no base URL added, so it has to
        // be a full URL; a null cover image throws here.
        Glide.with(mContext).load(ArrayList.get(position).getCoverImage().trim()).into(holder.specialImage);
        holder.title_text.setText(ArrayList.get(position).getName());
        holder.room_desc.setText(ArrayList.get(position).getDescription());

        // This replaces the listener that the holder constructor set on the same image, so only
        // this one runs.
        holder.specialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Read at click time from the item at the captured position and passed as a
                // string.
                b.putString("Room_ID", ArrayList.get(position).getId());
                Navigation.findNavController(v).navigate(R.id.action_roomList_to_roomDetails, b);
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView specialImage;
        TextView title_text, room_desc;

        public ItemViewHolder(View v) {
            super(v);

            specialImage = v.findViewById(R.id.iv_room);
            title_text = v.findViewById(R.id.tv_title);
            room_desc = v.findViewById(R.id.tv_desc);
            specialImage.setOnClickListener(this);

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

}
