/*
 * Shows a paged list of orders filtered by status. loadPage requests 20 orders at a time, passing
 * the host screen's current tab as user data. onResult2 appends each successful page and marks
 * loading ended once a page comes back short. getView binds the thumbnail, consignee, address,
 * phone, date, status badge and a detail-page click, then asks the base class whether to load the
 * next page. setStatusFilter must be given a non-empty value before any page can be requested.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.vo.OrderAddressVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderManagerActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class OrderListAdapter extends PagedAdapter<OrderVO> {

    final Context       activityContext;
    private String      statusFilter;

    public OrderListAdapter(Context context) {
        super(context);
        this.activityContext = context;
        items = new ArrayList<OrderVO>();
    }

    @Override
    protected void loadPage(int pageIndex) {
        // A null or empty filter sends no request at all.
        if (!StringUtils.isEmpty(statusFilter)) {
            String status = statusFilter;
            GetOrderListReq req = new GetOrderListReq();
            req.setStatus(status);
            req.setPage(pageIndex);
            // The page size of 20 must match the threshold in onResult2 that decides whether more
            // pages remain.
            req.setSize(20);
            // The context must be an OrderManagerActivity for this cast; its current tab is sent
            // as user data with the request.
            requestManager.getOrderList(req, this, new Integer(((OrderManagerActivity) activityContext).getCurrentTab()));
        }
    }

    @Override
    public void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
        switch (code) {
        // 1: the request succeeded
        case 1:
            final List<OrderVO> resp = (List<OrderVO>) ((BaseHttpResponse) jsonObject).getData();
            // A full page of 20 means more may follow. Example: 20 orders are appended and loading
            // continues, while 7 orders are appended and setLoadEnded stops further pages. A null
            // list also takes the else branch.
            if (resp != null && resp.size() >= 20) {
                addAll(resp);
            } else {
                addAll(resp);
                setLoadEnded();
            }
            break;
        default:
            break;
        }
        // The base handler runs for every result code, including failures.
        super.onResult2(code, jsonObject, reqCode, userData);
    }

    public void setStatusFilter(String statusFilter) {
        this.statusFilter = statusFilter;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        OrderViewHolder holder;
        // Rows are recycled, so a reused row keeps its old date text when the new item lacks an
        // address or date.
        if (view == null) {
            view = ((LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_order_item, null);
            holder = new OrderViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.product_img);
            holder.nameView = (TextView) view.findViewById(R.id.customer_name);
            holder.phoneView = (TextView) view.findViewById(R.id.customer_phone);
            holder.addressView = (TextView) view.findViewById(R.id.customer_address);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.statusView = (TextView) view.findViewById(R.id.status);

            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        final OrderVO item = getItem(i);
        if (item != null) {
            if (!StringUtils.isEmpty(item.getImgUrl())) {
                // The image URL is adjusted to the thumbnail size before loading.
                String imageURL = CommonUtils.applyImageSize(item.getImgUrl(), AppConstants.IMAGE_SIZE_THUMBNAIL);
                imageLoader.displayImage(imageURL, holder.imageView, displayOptions);
            } else {
                // A recycled row would otherwise keep the previous order's image, so the default
                // drawable is set explicitly.
                holder.imageView.setImageResource(R.drawable.defult_img);
            }

            OrderAddressVO addressVO = item.getOrderAddress();
            if (addressVO!=null){
                holder.nameView.setText(addressVO.getConsignee());
                holder.addressView.setText(item.getAddressDetails());
                holder.phoneView.setText(addressVO.getPhone());

                // createdAt is treated as epoch milliseconds and formatted as yyyy-MM-dd using the
                // device's default time zone; a value of 0 or less skips the date.
                if (item.getCreatedAt()>0) {
                    Date date = new Date(item.getCreatedAt());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString = format.format(date);
                    holder.dateView.setText(dateString);
                }

                // The detail click is attached only when an address exists; otherwise it is
                // cleared below so a recycled row cannot open another order.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ActivityNavigator.startOrderDetail((Activity) activityContext,item.getId());
                    }
                });
            } else {
                holder.nameView.setText("");
                holder.addressView.setText("");
                holder.phoneView.setText("");
                view.setOnClickListener(null);
            }

            // Closed and refunding orders share the yellow refund label.
            if (item.getStatus()== OrderVO.OrderStatus.CLOSED ||
                    item.getStatus()== OrderVO.OrderStatus.REFUNDING) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setTextColor(activityContext.getResources().getColor(R.color.common_yellow));
                holder.statusView.setText(activityContext.getString(R.string.ordermgr_status_refund));

            } else {
                if (item.getStatus()== OrderVO.OrderStatus.SUCCESS) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setTextColor(activityContext.getResources().getColor(R.color.common_green));
                    holder.statusView.setText(activityContext.getString(R.string.ordermgr_status_success));
                } else if (item.getStatus()== OrderVO.OrderStatus.CANCELLED) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(activityContext.getString(R.string.ordermgr_status_cancelled));
                    holder.statusView.setTextColor(activityContext.getResources().getColor(R.color.common_lightred));
                } else {
                    // INVISIBLE keeps the badge's space so the row layout does not shift between
                    // statuses.
                    holder.statusView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Runs on every bind with this row's position and the current page number, so the base
        // class can request the next page near the end.
        loadMoreIfNeeded(i, pageNo);
        return view;
    }

}
