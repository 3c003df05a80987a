/*
 * Lists contact entries as title and value pairs and turns a tap on a row into an outside action.
 * A phone-like value opens the dialler, and an email-like value opens a chooser for sending mail.
 * The Context from the constructor starts those activities. The list is read by position on each
 * bind and again on each tap.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Contents;

import java.util.List;

public class ContentListAdapters extends RecyclerView.Adapter<ContentListAdapters.ItemViewHolder> {

    private List<Contents> ArrayList;
    private Context mContext;
    /**
     * Overwritten on every bind, so it holds only the position of whichever row was bound last.
     */
    private int pos;

    public ContentListAdapters(Context context, List<Contents> itemList) {
        this.mContext = context;
        this.ArrayList = itemList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_contact_us, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(layoutView);

        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_info;
        ConstraintLayout const_of_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            const_of_item = (ConstraintLayout) itemView.findViewById(R.id.const_of_item);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            // onBindViewHolder later replaces this listener on const_of_item with the one that
            // opens the dialler or email.
            const_of_item.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        pos = position;
        holder.tv_title.setText(ArrayList.get(position).getKeyName());
        holder.tv_info.setText(ArrayList.get(position).getKeyValue());

        // The handler reads the entry again, using the position captured at bind time, each time
        // it is tapped.
        holder.const_of_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value containing "965" is opened in the dialler with ACTION_DIAL, which needs
                // no permission. The two checks are independent, so a value that matches
                // both opens the dialler and an email.
                if (ArrayList.get(position).getKeyValue().contains("965")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Only surrounding whitespace is trimmed. Any other characters in the value go
                    // into the tel: URI unchanged.
                    intent.setData(Uri.parse("tel:" + ArrayList.get(position).getKeyValue().trim()));
                    mContext.startActivity(intent);
                }
                // A value is treated as an email when it has both "@" and ".". The chooser lets
                // the user pick a mail app, with that value as the only recipient and a fixed
                // subject and body.
                if (ArrayList.get(position).getKeyValue().contains("@") && ArrayList.get(position).getKeyValue().contains(".")) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ArrayList.get(position).getKeyValue()});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Us!");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Mobile .");
                    mContext.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.ArrayList.size();
    }

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex, View view);
    }

}
