/*
 * Shows OuerFragment items with image, name and description in one of two modes set by
 * setEditMode. In edit mode each row shows a move icon, and a long press on it hands the whole row
 * view to the ItemMoveListener. Otherwise each row shows a toggle that writes its state into the
 * item's choose flag. getView hides both controls on every bind and then shows only the one the
 * mode needs, so a recycled row never keeps the other mode's controls.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.views.listener.ItemMoveListener;

import java.util.ArrayList;

public final class OuerFragmentListAdapter extends
		PagedAdapter<OuerFragment> {
	final ItemMoveListener listener;
	private final Activity activity;
	private boolean editMode = false;

	public OuerFragmentListAdapter(Activity activity, ItemMoveListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		items = new ArrayList<OuerFragment>();
	}
	
	public final void setEditMode(boolean mode) {
		editMode  = mode;
		// Redraws every row so the controls switch to the new mode.
		super.notifyDataSetChanged();
	}
	
	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		String message = "position=" + position;
		OuerFragmentViewHolder holder = null;
		if (view == null) {
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_ouerfragment_product_item, null);
			holder = new OuerFragmentViewHolder(this);
			holder.rootLayout = (LinearLayout) view
					.findViewById(R.id.root_ll);
			holder.imageView = (ImageView) view
					.findViewById(R.id.fragment_iv);
			
			holder.nameText = (TextView) view.findViewById(R.id.name_tv);
			holder.descriptionText = (TextView) view
					.findViewById(R.id.description_tv);
			holder.statusToggle = (ToggleButton) view.findViewById(R.id.status_tb);
			holder.moveIcon = (ImageView) view.findViewById(R.id.move_iv);
			view.setTag(holder);
		} else {
			holder = (OuerFragmentViewHolder) view.getTag();
		}
		holder.moveIcon.setVisibility(View.GONE);
		holder.statusToggle.setVisibility(View.GONE);
		// The old listener is cleared before setChecked, so the previous item's listener, still on
		// this recycled row, cannot copy this item's state into the old item.
		holder.statusToggle.setOnCheckedChangeListener(null);
		
		final OuerFragment item = getItem(position);
		imageLoader.displayImage(item.getFirstImgUrl(),
				holder.imageView, displayOptions);
		holder.nameText.setText(item.getName());
		holder.descriptionText.setText(item.getDescription());
		holder.statusToggle.setChecked(item.isChoose());
		
		final View itemView = view;
		if (isEditMode()) {
			holder.moveIcon.setVisibility(View.VISIBLE);
			holder.moveIcon.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					listener.onItemMove(itemView);
					// Returning false leaves the long press unconsumed, so other long-click
					// handling still runs.
					return false;
				}
			});
		}else {
			holder.statusToggle.setVisibility(View.VISIBLE);
			// Removing the long-press listener stops a row recycled from edit mode from still
			// starting a move.
			holder.moveIcon.setOnLongClickListener(null);
			holder.statusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton button, boolean bool) {
					item.setChoose(bool);
				}
			});
		}
		
		return view;
	}

}
