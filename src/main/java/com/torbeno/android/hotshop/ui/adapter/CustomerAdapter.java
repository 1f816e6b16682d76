/*
 * Lists customers in a paged list view: each row shows a customer's name, phone, order count and
 * total spending to two decimals, and a tap opens CustomerDetailActivity with the name and phone
 * as extras. The item list comes from PagedAdapter and is replaced with an empty ArrayList at
 * construction. Every method that changes the list calls notifyDataSetChanged so the view redraws.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.CustomerDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class CustomerAdapter extends PagedAdapter {

	final Context context;

	public CustomerAdapter(Context context) {
		super(context);
		this.context = context;
		// Replaces whatever list the superclass set, so the methods below start from an empty
		// list.
		items = new ArrayList<Object>();
	}

	@Override
	public final void addItem(Object item) {
		// The cast throws ClassCastException for anything but a CustomerInfoVO, so only customer
		// records enter the list.
		items.add((CustomerInfoVO) item);
		notifyDataSetChanged();
	}


	@SuppressWarnings("unchecked")
	@Override
	public final void setItems(List items) {
		// A null list is ignored and the current rows stay, unlike clear, which empties them.
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public final void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null only for an empty list; otherwise the position goes straight to get.
		return this.items != null && this.items.size() > 0 ? (CustomerInfoVO) this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its four text views are looked up once,
		// then the holder travels in the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_customer_manager_item, null);
			holder = new TextViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.customer_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.customer_phone);
			holder.detailView = (TextView) convertView.findViewById(R.id.customer_total_order);
			holder.extraView = (TextView) convertView.findViewById(R.id.customer_total_income);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}

		final CustomerInfoVO vo = (CustomerInfoVO) this.items.get(position);
		if (vo != null) {
			// A sum of 3.5 shows as 3.50, and 0.125 shows as 0.12 under DecimalFormat's default
			// half-even rounding.
			DecimalFormat f = new DecimalFormat("#0.00");
			holder.titleView.setText(vo.getBuyerName());
			holder.subtitleView.setText(vo.getBuyerPhone());
			holder.extraView.setText(context.getString(R.string.customer_manager_total_income, f.format(vo.getSumConsumption())));
			holder.detailView.setText(context.getString(R.string.customer_manager_total_order, vo.getOrderCount()));
			// The listener is set again on every bind, so a recycled row opens the customer it now
			// shows, held in vo.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String buyerName = vo.getBuyerName();
					String buyerPhone = vo.getBuyerPhone();
					if (context != null) {
						Intent intent = new Intent(context, CustomerDetailActivity.class);
						intent.putExtra("customer_name", buyerName);
						intent.putExtra("customer_phone", buyerPhone);
						context.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

}
