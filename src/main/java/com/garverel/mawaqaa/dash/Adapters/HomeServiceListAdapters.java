/*
 * Shows the home screen's service tiles. Each tile has a title, an icon loaded from the server's
 * image base URL, and a coloured dot that alternates yellow and blueberry. Tapping a tile's card
 * sends the service id, form id, form description and title to redirect, which maps the id to a
 * navigation action from the home page. Two services need a login flag first and open the login
 * screen otherwise. Any id without its own branch opens the form builder with that service's form
 * data.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Service;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.List;

public class HomeServiceListAdapters extends RecyclerView.Adapter<HomeServiceListAdapters.ItemViewHolder> {

    private static final String TAG = "HomeServiceListAdapters";
    private List<Service> ArrayList;
    private Context mContext;
    private int pos;
    int flag=0;

    public HomeServiceListAdapters(Context mContext, List<Service> ArrayList) {
        this.mContext = mContext;
        this.ArrayList = ArrayList;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_item_home_service, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        pos = position;
        holder.tv_cat_name.setText(ArrayList.get(position).getTitle());
        // Position 0 gets the yellow dot like every other even position, so tiles run yellow,
        // blueberry, yellow from the top. Position 3 gives 3 % 2 = 1, so it gets blueberry.
        if (position==0){
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.iv_path_color_two);

        }
        else {
            if ((position%2)==0){
                Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.iv_path_color_two);
            }
            else {
                Glide.with(mContext).load(R.drawable.shape_circle_blueberry).into(holder.iv_path_color_two);
            }
        }
        // The service's image path is appended to UrlClass.BASE_images as it is, with no separator
        // inserted.
        Glide.with(mContext).load(UrlClass.BASE_images+ArrayList.get(position).getImages()).into(holder.iv_cat);

        // Only the card reacts to taps; the row's own listener in ItemViewHolder is empty.
        holder.cv_departments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(ArrayList.get(position).getID(),
                        v,ArrayList.get(position).getFormID(),
                        ArrayList.get(position).getFormDescription(),ArrayList.get(position).getTitle());
            }
        });

    }

    @Override
    public int getItemCount() {
        return ArrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView iv_cat, iv_path_color_two;
        TextView tv_cat_name;
        CardView cv_departments;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_cat=itemView.findViewById(R.id.iv_service_icon1);
            iv_path_color_two=itemView.findViewById(R.id.iv_path_color_one);
            tv_cat_name = itemView.findViewById(R.id.tv_service1);
            cv_departments = itemView.findViewById(R.id.service_card);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Chooses the destination by service id alone. Ids 7 and 9, and any other id without a branch,
     * fall through to the form builder. Ids 12 and 13 check the IsLoggedIn preference, which
     * defaults to false, and start LoginActivity from mContext instead of navigating when it is
     * not set. Every navigate call uses an action from the home page, so the tapped view must sit
     * in a fragment whose current destination is that page.
     */
    private void redirect(int id, View view, int FormID, String formDesc, String title) {
        Log.i("HomeServiceListAdapters_selectedService", title);

        if (id==1 ){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_roomList);
        }
        else
        if (id==2 ){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_appointments);

        }
        else if(id==3){
            Bundle bundle = new Bundle();

            bundle.putString("Coming_from","others");
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_request_car,bundle);

        }
        else if(id==4){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_homeCare);
        }
        else if(id==5){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_docTrakingChooser);
        }
        else if(id==6){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_requestAmbulance);

        }
        else if(id==8){
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_navigation_sehaty);
        }

        else if ( id==10){
            //request_sick_leave
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_SickLeaveRequestsList);
        }
        else if ( id==11){
            //meal packages
            Bundle bundle=new Bundle();
            bundle.putString("Coming_From", "Home Services");
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_MealPackageList,bundle);
        }
        else if ( id==12){
            //Radiology
            boolean loggedIn= SharedPrefsUtils.getBooleanPreference(mContext,
                    "IsLoggedIn",
                    false);

            if (loggedIn){
                Navigation.findNavController(view).
                        navigate(R.id.action_testHomePage_to_RadiologyWebView);
            }else {
                mContext.startActivity(new Intent(mContext,
                        LoginActivity.class));
            }
        }
        else if ( id==13){
            //PharmacyServices
            boolean loggedIn= SharedPrefsUtils.getBooleanPreference(
                    mContext, "IsLoggedIn", false);

            if (loggedIn){
                Navigation.findNavController(view).navigate(
                        R.id.action_testHomePage_to_pharmacyServicesList);

            }else {
                mContext.startActivity(new Intent(mContext,
                        LoginActivity.class));
            }
        }
        else {
            // Form builder fallback. The form id goes in as a string under the key foromID, along
            // with the title and formDesc; for example, FormID 7 becomes "7".
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("foromID", String.valueOf(FormID));
            bundle.putString("formDesc", formDesc);
            Navigation.findNavController(view).navigate(R.id.action_testHomePage_to_formBuilder, bundle);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        // onCreateViewHolder inflates one layout whatever the type.
        return position;
    }

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View v);
    }
}
