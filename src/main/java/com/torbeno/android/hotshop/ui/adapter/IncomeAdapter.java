/*
 * Binds IncomeTotalVO records to rows of an income list. The constructor gives the inherited items
 * field a fresh ArrayList, and addItem, addAll and clear change it and then call
 * notifyDataSetChanged so the list redraws. getView reuses a recycled row through the IncomeHolder
 * stored in its tag, or inflates a row and caches its four text views, then fills them from the
 * record at that position.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;
import com.torbeno.android.hotshop.ui.activity.main.income.IncomeListActivity;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 收益适配器
 */
public final class IncomeAdapter extends PagedAdapter {

	/**
	 * The owning screen, which also serves as the Context for the layout inflater.
	 */
	IncomeListActivity	activity;

	public IncomeAdapter(final IncomeListActivity activity){
		super(activity);
		this.activity = activity;
		items = new ArrayList<Object>();
	}

	@Override
	public void addItem(final Object item) {
		// The cast makes any item that is not an IncomeTotalVO fail here with ClassCastException,
		// before it reaches the list.
		items.add((IncomeTotalVO) item);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public void addAll(final List newItems) {
		// A null list is ignored and causes no redraw; elements are not type-checked here, so a
		// wrong type fails only when getView casts it.
		if (newItems != null) {
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		// Returns null only for an empty list; with items present, an out-of-range position throws
		// from List.get.
		return items != null && items.size() > 0 ? (IncomeTotalVO) items.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		IncomeHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (IncomeHolder) view.getTag();
		} else {
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_myshop_income_item, null);
			holder = new IncomeHolder(this);
			holder.money = (TextView) view.findViewById(R.id.myincome_item_money);
			holder.desc = (TextView) view.findViewById(R.id.myincome_item_desc);
			holder.time = (TextView) view.findViewById(R.id.myincome_item_time);
			holder.status = (TextView) view.findViewById(R.id.myincome_item_status);
			view.setTag(holder);
		}
		final IncomeTotalVO item = (IncomeTotalVO) items.get(position);
		// Each field is set only when present and cleared otherwise, so a recycled row keeps no
		// values from the row it showed before.
		if (!StringUtils.isEmpty(item.getTitle())) {
			holder.status.setText(item.getTitle());
		} else {
			holder.status.setText("");
		}
		if (item.getFee() != null) {
			// Always two decimals with at least one integer digit: a fee of 3.5 shows as 3.50, and
			// 0 as 0.00.
			final DecimalFormat df = new DecimalFormat("#0.00");
			holder.money.setText(String.valueOf(df.format(item.getFee())));
		} else {
			holder.money.setText("");
		}
		if (!StringUtils.isEmpty(item.getMemo())) {
			holder.desc.setText(item.getMemo());
		} else {
			holder.desc.setText("");
		}
		if (item.getDate() != null) {
			final long time = item.getDate();
			holder.time.setText(DateUtils.formatRelativeTime(time));
		} else {
			holder.time.setText("");
		}

		return view;
	}

}
