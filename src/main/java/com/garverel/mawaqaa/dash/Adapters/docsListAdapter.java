/*
 * Shows documents in a RecyclerView as date header rows and document rows, with a header pinned at
 * the top through the KmStickyListener callbacks. ListAdapter diffs each submitted list with the
 * callback below, and each item's getType picks one of the two row layouts. For the pinned header,
 * getHeaderPositionForItem finds the header row that belongs to an item, getHeaderLayout supplies
 * its layout, and bindHeaderData fills it with that header's date. Document rows set their text
 * and pick one of three status icons from the status string, which is checked against the language
 * saved in shared preferences.
 */
package com.garverel.mawaqaa.dash.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Document;
import com.garverel.mawaqaa.dash.models.ItemType;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

import java.util.Locale;

public class docsListAdapter extends ListAdapter<Document, RecyclerView.ViewHolder> implements KmStickyListener {
    /**
     * DiffUtil treats two documents with the same doctor name as the same row, then uses equals to
     * decide whether that row must be rebound.
     */
    public static final DiffUtil.ItemCallback<Document> ModelDiffUtilCallback = new DiffUtil.ItemCallback<Document>() {
        @Override
        public boolean areItemsTheSame(Document oldItem, Document newItem) {
            return oldItem.getDoctorName().equals(newItem.getDoctorName());
        }

        @Override
        public boolean areContentsTheSame(Document oldItem, Document newItem) {
            return oldItem.equals(newItem);
        }
    };

    public docsListAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows set the process default locale to the view's configured locale and lay out
        // in that locale's direction, so an Arabic configuration gives a right-to-left header.
        if (viewType == ItemType.Header.intValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);

            final Locale locale = v.getResources().getConfiguration().locale;
            Locale.setDefault(locale);
            v.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_docs, parent, false);
            return new PostViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder cast relies on onCreateViewHolder having built the holder for the same view
        // type, which getItemViewType takes from the item's type.
        if (getItemViewType(position) == ItemType.Header.intValue())
            ((HeaderViewHolder) holder).bind(getItem(position));
        else
            ((PostViewHolder) holder).bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * Checks positions from itemPosition down to 1 and returns the first header found, otherwise
     * 0. With headers at 0 and 4, item 6 checks 6, 5 and 4 and returns 4. Item 3 checks 3, 2 and
     * 1, finds none and returns the 0 fallback, so position 0 itself is never tested.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer itemPosition) {
        Integer headerPosition = 0;
        Integer i = itemPosition;
        // Walk back to the nearest header; position 0 is the fallback
        while (i > 0) {
            if (isHeader(i)) {
                headerPosition = i;
                break;
            }
            i--;
        }
        return headerPosition;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_header;
    }

    /**
     * Fills the separate pinned header view rather than a recycled row, so it repeats the locale
     * step from onCreateViewHolder and takes the title from the item at headerPosition.
     */
    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        final Locale locale = header.getResources().getConfiguration().locale;
        Locale.setDefault(locale);

        TextView textView = header.findViewById(R.id.title_header);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        textView.getLayoutDirection();
        textView.setText(getItem(headerPosition).getDocdate());
    }

    /**
     * Compares the item's type with the ItemType.Header constant using equals, while
     * getItemViewType and onCreateViewHolder compare against intValue().
     */
    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_header);

        }

        public void bind(Document item) {
            title.setText(item.getDocdate());

        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView doctorName;
        public TextView specialityTextView;
        private LinearLayout view_document;
        public TextView status;
        public TextView date;
        public ImageView iv_approved_image;
        private ImageView iv_rejected_image;
        private ImageView iv_process_image;
        private String documentStatus;
        private String Lang;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_approved_image = itemView.findViewById(R.id.iv_approved_image);
            iv_process_image = itemView.findViewById(R.id.iv_process_image);
            iv_rejected_image = itemView.findViewById(R.id.iv_rejected_image);
            doctorName = itemView.findViewById(R.id.doctor);

            specialityTextView = itemView.findViewById(R.id.specialityTextView);
            view_document = itemView.findViewById(R.id.view_document);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            Context context = itemView.getContext();
            // Language is read once when the holder is created, so a language change reaches only
            // holders built afterwards. A value other than en or ar leaves everything but the date
            // unbound.
            Lang = SharedPrefsUtils.getStringPreference(context, AppConstants.LANGUAGE_CONSTANT);

        }

        public void bind(Document item) {

            String theDate=item.getDocdate();
            // Every dot in the stored date becomes a dash, so x.y.z is shown as x-y-z.
            theDate = theDate.replace(".", "-");
            date.setText(theDate);

                if (Lang.equalsIgnoreCase("en")) {
                    try {
                        documentStatus = item.getStatus();

                        status.setText(item.getStatus());
                        doctorName.setText(item.getDoctorName());
                        specialityTextView.setText(item.getServiceText());

                        // Matching is exact and case-sensitive. Each branch sets all three icons
                        // because holders are reused for other documents, and an unrecognised
                        // status falls to the in-process icon. A null status makes the switch
                        // throw, and the catch logs it after the text fields are already set.
                        switch (documentStatus) {
                            case "APPROVED":
                                iv_approved_image.setVisibility(View.VISIBLE);
                                iv_rejected_image.setVisibility(View.GONE);
                                iv_process_image.setVisibility(View.GONE);
                                break;

                            case "REJECTED":
                                iv_rejected_image.setVisibility(View.VISIBLE);
                                iv_process_image.setVisibility(View.GONE);
                                iv_approved_image.setVisibility(View.GONE);

                                break;

                            case "PENDING":
                            case "INITIATED":
                                iv_process_image.setVisibility(View.VISIBLE);
                                iv_approved_image.setVisibility(View.GONE);
                                iv_rejected_image.setVisibility(View.GONE);
                                break;
                            default:
                                status.setText(item.getStatus());
                                iv_process_image.setVisibility(View.VISIBLE);
                                iv_approved_image.setVisibility(View.GONE);
                                iv_rejected_image.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Lang.equalsIgnoreCase("ar")) {
                    try {
                        documentStatus = item.getStatus();
                        status.setText(item.getStatus());
                        doctorName.setText(item.getDoctorName());
                        specialityTextView.setText(item.getServiceText());

                        // The Arabic status text drives the same icon logic: the first literal
                        // shows the approved icon, the second the rejected icon, and the next two
                        // or any other value the in-process icon.
                        switch (documentStatus) {
                            case "تمت الموافقة":
                                iv_approved_image.setVisibility(View.VISIBLE);
                                iv_rejected_image.setVisibility(View.GONE);
                                iv_process_image.setVisibility(View.GONE);

                                break;

                            case "تم رفض الطلب":
                                iv_rejected_image.setVisibility(View.VISIBLE);
                                iv_process_image.setVisibility(View.GONE);
                                iv_approved_image.setVisibility(View.GONE);

                                break;

                            case "قيد الانتظار":
                            case "بدأ الطلب":
                                iv_process_image.setVisibility(View.VISIBLE);

                                iv_process_image.setVisibility(View.VISIBLE);
                                iv_approved_image.setVisibility(View.GONE);
                                iv_rejected_image.setVisibility(View.GONE);
                                break;
                            default:
                                status.setText(item.getStatus());
                                iv_process_image.setVisibility(View.VISIBLE);
                                iv_process_image.setVisibility(View.VISIBLE);

                                iv_approved_image.setVisibility(View.GONE);
                                iv_rejected_image.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }
    }


}
