/*
 * Shows services, each with a title, an icon from the base image URL, and a yellow or blueberry
 * circle chosen from its position. Tapping a card sends the service's ID, form ID and form
 * description to redirect, which picks a navigation action from the dashServices destination. IDs
 * 1 to 6, 10 and 11 go to fixed screens. ID 5 first checks the IsLoggedIn preference and opens
 * LoginActivity when it is false. Every other ID opens the form builder with the item's form ID
 * and description.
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

public class ServiceListAdapters extends RecyclerView.Adapter<ServiceListAdapters.ItemViewHolder> {

    int flag = 0;
    private Context mContext;
    /**
     * Held by reference; binding, counting and clicks all index into the caller's list.
     */
    private List<Service> ArrayList;
    private int pos;

    public ServiceListAdapters(Context ctx, List<Service> ar) {
        this.mContext = ctx;
        this.ArrayList = ar;
    }

    public interface ListItemClickListener {
        void onListItemClick(int pos, View v);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the same item layout as ServicesPageListAdapters, so both look up the same view
        // ids.
        View view = inflater.inflate(R.layout.item_service_two, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.tv_cat_name.setText(ArrayList.get(position).getTitle());
        // Yellow goes to positions whose remainder after dividing by 4 is 0 or 3, listed only up
        // to 36. So 35 and 36 are yellow and 37 and 38 blueberry, but 39 and 40 are blueberry too.
        if (position == 0 || position == 3 || position == 4 || position == 7 || position == 8 ||
                position == 11 || position == 12 || position == 15 || position == 16 ||
                position == 19 || position == 20 || position == 23 || position == 24
                || position == 27 || position == 28 || position == 31 || position == 32
                || position == 35 || position == 36) {
            Glide.with(mContext).load(R.drawable.shape_circle_yellow).into(holder.iv_path_color_two);

        } else {

            Glide.with(mContext).load(R.drawable.shape_circle_blueberry).into(holder.iv_path_color_two);
        }

        // The images value is appended to the base image URL, so it is expected to be a relative
        // path.
        Glide.with(mContext).load(UrlClass.BASE_images + ArrayList.get(position).getImages()).into(holder.iv_cat);

        // ID, FormID and FormDescription are read at click time from the item at the captured
        // index.
        holder.cv_departments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(ArrayList.get(position).getID(), v, ArrayList.get(position).getFormID(), ArrayList.get(position).getFormDescription());
                // Logs the id after navigation has already been requested.
                Log.e("ID_clicked", String.valueOf(ArrayList.get(position).getID()));
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_cat_name;
        ImageView iv_cat, iv_path_color_two;
        CardView cv_departments;

        public ItemViewHolder(View v) {
            super(v);
            iv_cat = v.findViewById(R.id.iv_service_icon1);
            iv_path_color_two = v.findViewById(R.id.iv_path_color_one);

            tv_cat_name = v.findViewById(R.id.tv_service1);
            cv_departments = v.findViewById(R.id.service_card);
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


    /**
     * FormID and FormDescription are used only in the default branch; the fixed cases ignore them.
     */
    private void redirect(int id, View v, int FormID, String FormDescription) {

        switch (id) {
            case 1:
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_roomList);

                break;

            case 2:
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_appointments);

                break;

            case 3:
                Bundle b3 = new Bundle();
                // The car request destination receives Coming_from set to others.
                b3.putString("Coming_from", "others");

                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_request_car, b3);

                break;

            case 4:
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_homeCare);

                break;

            case 5:
                // Defaults to false, so a missing preference counts as logged out and the user is
                // sent to LoginActivity instead.
                if (SharedPrefsUtils.getBooleanPreference(mContext, "IsLoggedIn", false)) {
                    Navigation.findNavController(v).navigate(R.id.action_dashServices_to_docTrakingChooser);
                } else {
                    // Started from the adapter's Context, outside the NavController's back stack.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case 6:
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_requestAmbulance);
                break;

            // Unlike the same ID in ServicesPageListAdapters, this branch navigates without a
            // login check.
            case 10:
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_sickleave);

                break;
            case 11:
                Bundle b2 = new Bundle();
                // The key is spelled Coming_From, which differs in case from case 3's Coming_from.
                b2.putString("Coming_From", "Services");
                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_MealPackageList, b2);

                break;

            default:
                // any other service opens its dynamic form
                Bundle b1 = new Bundle();
                // IDs 7, 8, 9, anything above 11, and zero or negative IDs land here. The form ID
                // is converted to a string under the key foromID, spelled as it stands.
                b1.putString("foromID", String.valueOf(FormID));
                b1.putString("formDesc", FormDescription);

                Navigation.findNavController(v).navigate(R.id.action_dashServices_to_formBuilder, b1);

                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so the pool only reuses a holder for the same index.
        return position;
    }


}
