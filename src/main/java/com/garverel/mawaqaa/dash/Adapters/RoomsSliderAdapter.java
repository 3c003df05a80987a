/*
 * Feeds image URLs to an auto image slider, one image per page, loading each with Glide. Relative
 * paths get the base image URL in front. The item layout's banner_click view is hidden in every
 * page.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class RoomsSliderAdapter extends SliderViewAdapter<RoomsSliderAdapter.SliderAdapterVH> {

    private Context context;
    /**
     * Image paths or full URLs, one per slider page; getCount follows its size.
     */
    List<String> arrayList;

    public RoomsSliderAdapter(Context context, List<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the root's layout params are not resolved against the slider
        // container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);

    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // relative paths are resolved against the image base URL
        String theUrl = arrayList.get(position).trim();
        // Any value containing http anywhere is left unchanged. For example, img/a.jpg becomes
        // BASE_images followed by img/a.jpg, while a value beginning with https stays as it is.
        if (!theUrl.contains("http")) {
            theUrl = UrlClass.BASE_images + theUrl;
        }
        Log.e("EMURL", theUrl);
        // Glide is tied to the item view, so the request follows that view's lifecycle.
        Glide.with(viewHolder.itemView).load(theUrl).into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground, banner_click;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            banner_click = itemView.findViewById(R.id.banner_click);
            banner_click.setVisibility(View.GONE);
            // Kept so onBindViewHolder can give this view to Glide.
            this.itemView = itemView;
        }
    }

}
