/*
 * Writes a checkbox change back into the product's isCustomJoin flag, 1 when checked and 0 when
 * unchecked, so the choice survives row recycling.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.CompoundButton;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;

final class CustomJoinCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final ActivityProductSelectAdapter adapter;
	final ActivityProductVO product;
	
	CustomJoinCheckListener(ActivityProductSelectAdapter adapter, ActivityProductVO product) {
		this.adapter = adapter;
		this.product = product;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also runs when RowClickListener toggles the box, because setChecked notifies this
		// listener whenever the state changes.
		if(isChecked){
			product.setIsCustomJoin(1);
		}else{
			product.setIsCustomJoin(0);
		}
	}
}
