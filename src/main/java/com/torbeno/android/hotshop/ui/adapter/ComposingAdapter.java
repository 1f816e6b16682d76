/*
 * Shows the product list layouts for shop decoration as titled rows with an icon above the text.
 * The selected layout gets its select icon and one text color, and the others get their default
 * icon and white text. Tapping a row makes it the only selected layout, stores its composing value
 * as the request's list view and reloads the activity's web view with the rebuilt style script.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ComposingVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

/**
 * 选择商品展示方式的adapter
 * */
public final class ComposingAdapter extends PagedAdapter<ComposingVO> {
    final ShopDecorationActivity activity;
    private final LayoutInflater inflater;


    public ComposingAdapter(ShopDecorationActivity activity,List<ComposingVO> items) {
        super(activity);
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }


    public final void selectByComposingValue(String value) {
        // An empty value selects the first layout and clears the rest, so the list must not be
        // empty.
        if (StringUtils.isEmpty(value)) {
            items.get(0).setSelectFlag(true);
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setSelectFlag(false);
            }
            notifyDataSetChanged();


        }else {
            for (int i = 0; i < items.size(); i++) {
                // Each layout's composing value is compared with equals, so none may be null; a
                // value that matches nothing leaves every flag cleared.
                if (items.get(i).getComposingValue().equals(value)) {
                    items.get(i).setSelectFlag(true);
                 }else {
                     items.get(i).setSelectFlag(false);
                 }
            }
            notifyDataSetChanged();
        }

    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        ComposingViewHolder holder = null;
        if (convertView == null) {
            holder = new ComposingViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_shop_decoration_composing_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.shop_decoration_id_composing);
            convertView.setTag(holder);
        } else {
            holder = (ComposingViewHolder) convertView.getTag();
        }
        holder.titleText.setText(items.get(position).getComposingTitle());
        if (items.get(position).isSelectFlag()) {
            // The icon is passed as the top compound drawable, so it appears above the title.
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(items.get(position).getComposingSelectImg()), null, null);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.font_shop_decoration_bottom_color));
        }else {
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(items.get(position).getComposingDefaultImg()), null, null);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.common_white));
        }

        // The click listener covers the whole row and is replaced at each bind, so it refers to
        // the current position.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                items.get(position).setSelectFlag(true);
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).setSelectFlag(false);
                    }
                }

                // The web view reload follows the request update, so the page gets the style
                // script built from the new list view value.
                activity.decorationReq.setListView(items.get(position).getComposingValue());
                activity.webView.loadUrl(activity.buildStyleScript(activity.decorationReq));


                notifyDataSetChanged();
            }
        });


        return convertView;
    }
}
