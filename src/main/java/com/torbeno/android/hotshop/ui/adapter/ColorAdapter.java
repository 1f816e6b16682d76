/*
 * Shows color swatches for shop decoration, drawing each with its selected or default picture
 * according to the ColorVO's select flag. A tap makes that swatch the only selected one and writes
 * its color value into the font or background color of the activity's decoration request, as the
 * mode flags choose. It then reloads the activity's web view with the style script built from that
 * request. selectByValue marks the swatch that matches a stored value.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ColorVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

/**
 * 颜色选择的adapter
 * */
public final class ColorAdapter extends PagedAdapter<ColorVO>  {

    final ShopDecorationActivity activity;
    private final LayoutInflater inflater;
    /**
     * These flags choose which color a tap sets. The constructor starts in font mode, so with
     * these values a tap sets the font color; when both flags are equal, neither color is set.
     */
    boolean fontMode = false;
    boolean backgroundMode = false;

    public ColorAdapter(ShopDecorationActivity activity,List<ColorVO> items) {
        super(activity);
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.fontMode = true;
        this.backgroundMode = false;
    }

    public final void selectByValue(String value) {

        // An empty value selects the last color and clears the rest, so the list must hold at
        // least one color.
        if (StringUtils.isEmpty(value)) {
            items.get(items.size() - 1).setSelectFlag(true);
            for (int i = 0; i < items.size() - 1; i++) {
                items.get(i).setSelectFlag(false);
            }
            notifyDataSetChanged();
        }else {

            for (ColorVO color : items) {
                // Compared by reference first, then with equals; every color whose value matches
                // is flagged and all others are cleared.
                if (value == color.getColorValue() || value.equals(color.getColorValue())) {
                    color.setSelectFlag(true);
                } else {
                    color.setSelectFlag(false);
                }
            }
            notifyDataSetChanged();
        }

    }



    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder = null;
        if (convertView == null) {
            holder = new ColorViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_shop_decoration_color_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.shop_decoration_id_common_color);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        if (items.get(position).isSelectFlag()) {
            holder.imageView.setImageResource(items.get(position).getSelectPic());
        }else {
            holder.imageView.setImageResource(items.get(position).getDefaultPic());
        }

        holder.imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped color is selected and every other flag cleared, so exactly one swatch
                // shows its select picture after notifyDataSetChanged redraws.
                items.get(position).setSelectFlag(true);
                if (!fontMode && backgroundMode) {
                    activity.decorationReq.setBackgroundColor(items.get(position).getColorValue());
                }
                if (fontMode && !backgroundMode) {
                    activity.decorationReq.setFontColor(items.get(position).getColorValue());
                }
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).setSelectFlag(false);
                    }else {
                        items.get(i).setSelectFlag(true);
                    }
                }
                activity.webView.loadUrl(activity.buildStyleScript(activity.decorationReq));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
