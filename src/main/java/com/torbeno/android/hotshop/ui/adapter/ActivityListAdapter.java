/*
 * Binds a list of promotional activities to rows and keeps that list current when one activity
 * changes. Each row shows the name, the owner, the time range, a discount description and one
 * operation label. The label's text and background depend on whether the activity is a shop or
 * platform one and on its time state. For platform activities that have not started, the label
 * also depends on the review flag and the sign-up window. updateActivity swaps or drops an entry
 * matched by id and then refreshes the list.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.views.CircleImageView;

public final class ActivityListAdapter extends BaseListAdapter<ActivityVO> {
    
    public ActivityListAdapter(Context context) {
        super(context);
    }
    
    /**
     * Looks up the entry whose id equals vo's id with a linear scan that stops at the first match.
     * Example: items [A, B, C] and vo carrying B's id; with remove false the list becomes [A, vo,
     * C], and with remove true it becomes [A, C]. When no id matches, the list is left unchanged
     * and no refresh is sent.
     */
    public void updateActivity(ActivityVO vo, boolean remove) {
        if (items == null || vo == null) {
            return ;
        }
        // -1 marks "not found"; any real index is 0 or more.
        int position = -1 ;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(vo.getId())) {
                position = i ;
                break ;
            }
        }
        if (position != -1) {
            // Removing first and then inserting at the same index keeps every other entry in its
            // original order.
            items.remove(position) ;
            if (!remove) { // 非删除操作， 替换列表中相应位置的 vo
                items.add(position, vo) ;
            }
            notifyDataSetChanged() ;
        }
    }
    
    @Override
    public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        final ActivityViewHolder holder ;
        if (convertView == null) {
            // The layout is inflated without a parent, so the holder built below is attached
            // through the tag and found again when the row is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_activity, null) ;
            holder = new ActivityViewHolder() ;
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.ownerNameView = (TextView) convertView.findViewById(R.id.owner_name_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.time_ll);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatra_civ);
            holder.bannerView = (ImageView) convertView.findViewById(R.id.banner_iv);
            holder.operationView = (TextView) convertView.findViewById(R.id.operation_tv);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag() ;
        }
        // Some platform branches below hide the time row with GONE. Restoring VISIBLE on every
        // bind stops a recycled row from keeping an earlier item's hidden state.
        holder.timeLayout.setVisibility(View.VISIBLE);
        final ActivityVO activityVO = (ActivityVO) getItems2().get(paramInt);
        holder.nameView.setText(activityVO.getName());
        holder.ownerNameView.setText(activityVO.getOwnerName());
        holder.timeView.setText(activityVO.getStartTimeString() + " ~ " + activityVO.getEndTimeString());
        // The preferential type is compared with the enum's numeric value, and each of the three
        // known types picks its own description string.
        if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
           holder.descriptionView.setText(R.string.activity_shop_discount);
        } else if (activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
            holder.descriptionView.setText(R.string.activity_activity_product_discount);
        } else if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
            holder.descriptionView.setText(R.string.activity_reduction_price);
        }
        // The activity type is stored as a string and compared with the enum constant's toString
        // form.
        if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) { // 店铺活动
            if (activityVO.isNotStart()) {
                holder.operationView.setText(R.string.common_edit);
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_notstart);
            } else if (activityVO.isStarting()) { 
                holder.operationView.setText(R.string.activity_time_state_start);
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_starting);
            } else if (activityVO.isEnd()) {
                holder.operationView.setText(R.string.activity_time_state_end);
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_end);
            }
        } else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())) { // 平台活动
            if (activityVO.isNotStart()) {
                // All not-started platform activities share the "not started" background; the
                // branches below vary only the text and whether the time row shows.
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_notstart);
                // With no review flag, the label follows the sign-up window (not open, open or
                // closed) and the time row is hidden.
                if (activityVO.getCheckFlag() == EActivityCheckFlag.NONE.value) {
                    if (activityVO.isApplyNotStart()) {
                        holder.operationView.setText(R.string.activity_sigin_up_not_start);
                        holder.timeLayout.setVisibility(View.GONE);
                    } else if (activityVO.isApplyStarting()) {
                        holder.operationView.setText(R.string.activity_sigin_up);
                        holder.timeLayout.setVisibility(View.GONE);
                    } else if (activityVO.isApplyEnd()) {
                        holder.operationView.setText(R.string.activity_sigin_up_is_end);
                        holder.timeLayout.setVisibility(View.GONE);
                    }
                } else if (activityVO.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value) {
                    holder.operationView.setText(R.string.activity_state_not_pass);
                    holder.timeLayout.setVisibility(View.GONE);
                } else if (activityVO.getCheckFlag() == EActivityCheckFlag.OPERATEING.value) {
                    holder.operationView.setText(R.string.activity_state_operateing);
                    holder.timeLayout.setVisibility(View.GONE);
                } else if (activityVO.getCheckFlag() == EActivityCheckFlag.PASS.value) {
                    holder.operationView.setText(R.string.activity_state_pass);
                }
            } else if (activityVO.isStarting()) { 
                holder.operationView.setText(R.string.activity_time_state_start);
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_starting);
            } else if (activityVO.isEnd()) {
                holder.operationView.setText(R.string.activity_time_state_end);
                holder.operationView.setBackgroundResource(R.drawable.bg_activity_btn_end);
            }
        }
        // The banner and the avatar load through the shared image loader with the same display
        // options.
        imageLoader.displayImage(activityVO.getBannerUrl(), holder.bannerView, displayOptions);
        imageLoader.displayImage(activityVO.getImgUrl(), holder.avatarView, displayOptions);
        return convertView;
    }
}
