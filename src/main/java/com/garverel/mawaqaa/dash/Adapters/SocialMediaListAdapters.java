/*
 * Shows social media links as cards, reusing the department item layout. Each card shows a name
 * and an image loaded with Glide from BASE_images plus the item's image path. Tapping a card opens
 * the item's URL with an ACTION_VIEW intent started from the adapter's context. Any failure while
 * opening the link is printed and ignored.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.SocialMediaItem;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.List;

public class SocialMediaListAdapters extends RecyclerView.Adapter<SocialMediaListAdapters.ItemViewHolder>{

    private Context mContext;
    private List<SocialMediaItem> ArrayList;

    List<SocialMediaItem>mStringFilterList;


    private int pos;
    int flag=0;

    public SocialMediaListAdapters(Context context, List<SocialMediaItem> ArrayList) {
        this.mContext = context;
        this.ArrayList = ArrayList;
        mStringFilterList=ArrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_department, parent, false);
        return new ItemViewHolder(view);

    }

    public interface ListItemClickListener{
        void onListItemClick(int clickedItemIndex,View view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        pos=position;
            holder.tv_cat_name.setText(ArrayList.get(position).getName());
        // Glide is tied to mContext here, not to the item view, so image requests follow that
        // context's lifecycle.
        Glide.with(mContext).load(UrlClass.BASE_images+ArrayList.get(position).getImage()).into(holder.iv_cat);

        holder.cv_departments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure is printed and the tap does nothing, for example when no installed
                // app can handle the URL or the context cannot start the activity.
                try {
                    //creating an intent object with uri
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ArrayList.get(position).getURL()));
                    //starting the intent activity
                    mContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }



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
        // Each position gets its own view type, so holders are not recycled between items.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        TextView tv_cat_name;
        ImageView iv_cat,iv_path_color_two;
        CardView cv_departments;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_cat = (ImageView) itemView.findViewById(R.id.iv_cat);
            iv_path_color_two = (ImageView) itemView.findViewById(R.id.iv_path_color_two);
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name);
            cv_departments = itemView.findViewById(R.id.cv_departments);
            // INVISIBLE rather than GONE keeps the hidden image's space in the layout, so cards
            // keep the department layout's shape.
            iv_path_color_two.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(this);



        }

        /**
         * Clicks are handled only by the card listener set in onBindViewHolder, so this handler is
         * left empty.
         */
        @Override
        public void onClick(final View view) {

        }
    }
}
