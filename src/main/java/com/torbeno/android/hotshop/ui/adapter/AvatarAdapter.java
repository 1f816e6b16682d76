/*
 * Shows the avatar style choices of ShopDecorationActivity as titled icons. Each icon is drawn
 * with its selected or default image and text colour according to the item's select flag.
 * selectAvatar sets the flags from a style value and redraws. AvatarClickListener marks the tapped
 * item, calls into the activity and clears the other items.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.AvatarVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

public final class AvatarAdapter extends PagedAdapter<AvatarVO> {

	private final LayoutInflater inflater;
	/**
	 * Package-visible so AvatarClickListener can call the activity and read its decorationReq and
	 * webView.
	 */
	final ShopDecorationActivity activity;
	
	public AvatarAdapter(ShopDecorationActivity activity, List<AvatarVO> avatars) {
		super(activity);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// The caller's list is stored by reference, so flag changes made here are visible through
		// that same list.
		this.items = avatars;
	}
	
	/**
	 * 选择默认的
	 * @param avatarStyle
	 */
	public final void selectAvatar(String avatarStyle){
		
		// An empty style flags the last item and clears the rest, so with five items index 4 is
		// selected, the same item a tap on position 4 selects. Otherwise each item whose avatar
		// value equals the style is flagged, and an unmatched style leaves no item selected.
		if(StringUtils.isEmpty(avatarStyle)){
			
			items.get(items.size() - 1).setSelectFlag(true);
			for ( int i = 0; i< items.size() - 1;i++) {
				items.get(i).setSelectFlag(false);
			}
			notifyDataSetChanged();
		}else{

			for ( int i = 0; i< items.size();i++) {
				if(avatarStyle.equals(items.get(i).getAvatarValue())){
					items.get(i).setSelectFlag(true);
				}else{
					items.get(i).setSelectFlag(false);
				}
	
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		AvatarViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_shop_decoration_avatar_item, null);
			holder = new AvatarViewHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.shop_decoration_id_avatar);
			convertView.setTag(holder);
		}else{
			holder = (AvatarViewHolder)convertView.getTag();
		}

		holder.title.setText(items.get(position).getAvatarTitle());

		// The image fields hold drawable resource ids, resolved here on every bind.
		if(items.get(position).isSelectFlag()){
			holder.title.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(items.get(position).getAvatarSelectImg()), null, null);
			holder.title.setTextColor(activity.getResources().getColor(R.color.font_shop_decoration_bottom_color));
		}else{
			holder.title.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(items.get(position).getAvatarDefaultImg()), null, null);
			holder.title.setTextColor(activity.getResources().getColor(R.color.common_white));
		}

		//添加点击事件
		convertView.setOnClickListener(new AvatarClickListener(this, position));

		return convertView;
	}
}
