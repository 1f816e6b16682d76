/*
 * Lists banks as rows, each showing a logo loaded from a URL through the inherited image loader
 * and the bank name. Rows are reused through a BankViewHolder stored as the view tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.BankInfo;

public final class BankListAdapter extends BaseListAdapter<BankInfo> {

    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder = null;
        // Inflation and view lookups happen only for new rows; recycled rows keep their views in
        // the tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_bank_list_item, null);
            holder = new BankViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }

        // The logo is requested on every bind, so a recycled row is redrawn with the current
        // bank's image.
        BankInfo bank = getItem(position);

        ImageView logo = holder.icon;
        imageLoader.displayImage(bank.getImg(), logo, displayOptions);
        holder.name.setText(bank.getBankName());
        return convertView;
    }
}
