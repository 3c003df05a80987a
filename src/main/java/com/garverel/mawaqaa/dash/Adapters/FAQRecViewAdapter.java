/*
 * Lists FAQ entries as collapsible rows, each showing a question as a header with its answer
 * rendered from HTML beneath it. onBindViewHolder fills both texts and collapses the answer, and
 * the holder's click handler flips the answer between shown and hidden.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.FAQItem;

import java.util.List;

public class FAQRecViewAdapter extends RecyclerView.Adapter<FAQRecViewAdapter.ItemViewHolder> {
    private List<FAQItem> faqs;

    private Context mContext;

    public FAQRecViewAdapter(Context mContext, List<FAQItem> faqs) {
        this.mContext = mContext;
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_rec_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {


        // The fromHtml overload that takes a mode flag exists from API 24 (N); older devices use
        // the one-argument form. COMPACT mode separates block elements with single line breaks
        // rather than blank lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //noinspection NewApi
            holder.child.setText(
                            Html.fromHtml(
                                    faqs.get(position).getAnswer(),
                                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.child.setText(
                            Html.fromHtml(
                                    faqs.get(position).getAnswer()));
        }



        holder.parent.setText(faqs.get(position).getQuestion());
        holder.child.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout faqHeader;
        ImageView arrow;
        TextView parent;
        TextView child;


        public ItemViewHolder(View itemView) {
            super(itemView);
            parent = (TextView) itemView.findViewById(R.id.text_header);
            faqHeader = (LinearLayout) itemView.findViewById(R.id.faq_header_bg);
            arrow = (ImageView) itemView.findViewById(R.id.faq_header_arrow);
            child = itemView.findViewById(R.id.faq_child);


            // Only the header layout is wired to the toggle, so tapping the answer text collapses
            // it only if that text sits inside the header.
            faqHeader.setOnClickListener(this);

        }

        /**
         * Expanded state lives on the view only. Binding hides the answer, so a recycled row
         * starts collapsed.
         */
        @Override
        public void onClick(View view) {
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }

        }
    }
}
