/*
 * Feeds offer banners to an auto image slider. Each page loads its main picture with Glide from
 * BASE_images plus the offer's picture path. A tap calls redirect, which stores the offer's final
 * price and offer flag in AppConstants static fields. When the flag is set, redirect also stores
 * the offer ID and AllPatients and passes the offer's details in a Bundle to the offer details
 * screen. Screens that read these AppConstants values depend on redirect having run first.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Offer;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    List<Offer> arrayList;

    public SliderAdapter(Context context, List<Offer> arrayList) {
        this.context = context;

        this.arrayList = arrayList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // The view is inflated with a null parent, so layout_ attributes on the item's root
        // element are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        String url = "";


        // The URL is plain concatenation, so getMainPicture must return a path relative to
        // BASE_images.
        url= UrlClass.BASE_images+arrayList.get(position).getMainPicture();


        Glide.with(viewHolder.itemView)
                .load(url)
                .into(viewHolder.imageViewBackground);


        // A fresh listener is attached on every bind, replacing the one from the view's previous
        // page, and it captures this bind's position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redirect(position,view);

            }
        });
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        public ImageView imageViewBackground;
        public static ImageView banner_click;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }

    // Only offers open the offer details screen.
    private void redirect(int position, View view) {

        // These two globals are written before the offer check, so a tap on a non-offer banner
        // still overwrites them.
        AppConstants.finalPrice=arrayList.get(position).getFinalPrice();
        AppConstants.isOffer=arrayList.get(position).getIsOffer();

        if (AppConstants.isOffer) {


            Bundle bundle=new Bundle();
            bundle.putString("Title",arrayList.get(position).getTitle());
            bundle.putInt("OfferType", arrayList.get(position).getOfferType());
            bundle.putString("Description",arrayList.get(position).getDescription());
            bundle.putString("MainPicture",arrayList.get(position).getMainPicture());
            bundle.putString("Validity",arrayList.get(position).getValidity());
            bundle.putDouble("OriginalPrice",arrayList.get(position).getOriginalPrice());
            bundle.putDouble("DiscountedPrice",arrayList.get(position).getFinalPrice());
            bundle.putStringArrayList("PicturesArray",arrayList.get(position).getPicturesArray());
            bundle.putString("DepartmentID",arrayList.get(position).getDepartmentID().toString());
            // The "DoctorID" key carries the offer's doctor code converted to a string.
            bundle.putString("DoctorID",arrayList.get(position).getDoctor_Code().toString());
            bundle.putString("Room_ID",arrayList.get(position).getRoom_ID());
            Log.e("getDoctor_Code", String.valueOf(arrayList.get(position).getDoctor_Code()));


            AppConstants.finalPrice=arrayList.get(position).getFinalPrice();
            AppConstants.offerID=arrayList.get(position).getID();
            AppConstants.AllPatients = arrayList.get(position).getAllPatients();



            // If the current destination has no such action, or the view has no NavController, the
            // exception is printed and the tap does nothing.
            try {


                Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_offersDetails, bundle);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
