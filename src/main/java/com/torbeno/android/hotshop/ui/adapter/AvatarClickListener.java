/*
 * Handles a tap on an avatar item by running the action for its position in
 * ShopDecorationActivity, reapplying the current style to the page and moving the selection to the
 * tapped item.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

/**
 * 
 * 功能： 头像点击监听事件
 * 
 */
final class AvatarClickListener implements View.OnClickListener {

	final int position;
	final AvatarAdapter adapter;
	
	AvatarClickListener(AvatarAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Positions map to fixed actions; position 4 is the default, which has no style.
		switch (position) {
		case 0:
			// Positions 0 and 1 hand off to the activity and leave decorationReq unchanged here.
			adapter.activity.onCustomAvatarClick();
			break;
		case 1:
			adapter.activity.requestAvatarImage(768);
			break;
		case 2:
			adapter.activity.decorationReq.setAvatarStyle("imagestyle2");
			break;
		case 3:
			adapter.activity.decorationReq.setAvatarStyle("imagestyle1");
			break;
		case 4:
			adapter.activity.decorationReq.setAvatarStyle("");
			break;
		default:
			break;
		}
		
		//执行脚本让webView注入
		adapter.activity.webView.loadUrl(adapter.activity.buildStyleScript(adapter.activity.decorationReq));
		
		// Selection moves to the tapped item whichever branch ran, and every other item is cleared
		// before the redraw.
		adapter.items.get(position).setSelectFlag(true);
		for(int i = 0; i < adapter.items.size(); i++){
			if(i != position){
				adapter.items.get(i).setSelectFlag(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
