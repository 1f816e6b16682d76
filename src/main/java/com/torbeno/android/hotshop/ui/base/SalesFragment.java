/*
 * Fills a set of view fields from the shop stored in UserDataManager: initData binds them,
 * onFragmentReady wires the two clickable rows and draws once, and refreshSalesView redraws
 * whenever the stored shop or the login may have changed. requestShopInfo fetches the shop, stores
 * it and redraws, so the tab first shows the stored shop and then the fresh one. Clicks pass
 * checkShopReady before opening the order manager or the commission rate screen.
 */
package com.torbeno.android.hotshop.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.shop.AddShopResp;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.network.FragmentResponseHandler;
import com.torbeno.android.hotshop.ui.activity.main.shop.CommisionRateActivity;

import org.apache.http.Header;

import java.util.List;

/**
 * Sales tab ("SalesTab", page 2 of the main screen): the shop's order counts by state with a way
 * into the order manager, and its sub-commission (分佣) settings: the shop's own rate and each
 * third-party partner with its audit state, with a way into the commission rate screen.
 * Everything shown comes from the shop that UserDataManager holds; it is redrawn on every resume
 * and after a login change. Whenever the tab comes into view (resumed while in front, or switched
 * to) the shop is asked for again, stored and redrawn, as ShopFragment does.
 */
public final class SalesFragment extends ViewFragment {

    /**
     * Shown in place of contentLayout when there is no shop to draw; its text tells signed out
     * apart from still loading.
     */
    private TextView tipView;
    private View contentLayout;
    private TextView paidCountView;
    private TextView shippedCountView;
    private TextView successCountView;
    private TextView commisionRateView;
    /**
     * Emptied and rebuilt on every refresh, one TextView per partner.
     */
    private LinearLayout partnersLayout;

    public SalesFragment() {
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sales, null);
    }

    @Override
    protected final void initData() {
        tipView = (TextView) findView(R.id.sales_tip_tv);
        contentLayout = findView(R.id.sales_content_ll);
        paidCountView = (TextView) findView(R.id.sales_paid_count_tv);
        shippedCountView = (TextView) findView(R.id.sales_shipped_count_tv);
        successCountView = (TextView) findView(R.id.sales_success_count_tv);
        commisionRateView = (TextView) findView(R.id.sales_commisionrate_tv);
        partnersLayout = (LinearLayout) findView(R.id.sales_partners_ll);
    }

    @Override
    protected final void onFragmentReady() {
        findView(R.id.sales_orders_rl).setOnClickListener(this);
        findView(R.id.sales_commisionrate_rl).setOnClickListener(this);
        refreshSalesView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSalesView();
        // Only the tab in view fetches; a tab resumed off screen waits for setUserVisibleHint to
        // report it shown.
        if (getUserVisibleHint()) {
            requestShopInfo();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change while the fragment is not resumed; then onResume does the refresh
        // and fetch instead.
        if (isVisibleToUser && isResumed()) {
            refreshSalesView();
            requestShopInfo();
        }
    }

    private void requestShopInfo() {
        // Without a network the fetch is skipped and the stored shop stays on screen.
        if (!isNetworkReady() || network == null) {
            return;
        }
        network.getShopInfo(new FragmentResponseHandler(network, this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                post(new Runnable() {

                    @Override
                    public void run() {
                        // An empty or missing body counts as no answer.
                        AddShopResp response = responseBody == null || responseBody.length == 0 ? null
                                : (AddShopResp) responseParser.fromJson(new String(responseBody), AddShopResp.class);
                        // Only an errorCode of 200 with data, while still attached to an activity,
                        // replaces the stored shop; any other answer changes nothing.
                        if (response != null && response.getErrorCode() == 200 && response.getData() != null
                                && getActivity() != null) {
                            UserDataManager.getInstance(getActivity()).setShop(response.getData());
                            refreshSalesView();
                        }
                    }
                });
            }
        });
    }

    @Override
    public final void onLoginUpdate() {
        refreshSalesView();
    }

    /**
     * Not logged in or no shop yet: only the tip shows. Otherwise the counts, the shop's rate as a
     * whole percent (0.125 shows 12%) and one row per partner.
     */
    final void refreshSalesView() {
        if (getActivity() == null || contentLayout == null) {
            return;
        }
        ShopVO shop = null;
        // Signed out, the stored shop is not read, so the tip shows even if a shop is still
        // stored.
        if (getApp() != null && getApp().isLoggedIn()) {
            shop = UserDataManager.getInstance(getActivity()).getShop();
        }
        if (shop == null) {
            tipView.setVisibility(View.VISIBLE);
            // Signed in without a shop shows the still-loading tip; signed out shows the login
            // tip.
            tipView.setText(getApp() != null && getApp().isLoggedIn()
                    ? R.string.shop_main_shop_info_geting_tip : R.string.sales_login_tip);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        tipView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        paidCountView.setText(String.valueOf(shop.getCountOfOrderPaid()));
        shippedCountView.setText(String.valueOf(shop.getCountOfOrderShipped()));
        successCountView.setText(String.valueOf(shop.getCountOfOrderSuccess()));
        // Math.round of rate times 10000 gives hundredths of a percent as a long, and dividing by
        // 100 drops the fraction: 0.0875 becomes 875 and then 8, shown as 8%.
        commisionRateView.setText(getString(R.string.sales_commisionrate_value, (int) (Math.round(shop.getCommisionRate() * 10000d) / 100)));

        // Old rows go first so repeated refreshes do not stack duplicates.
        partnersLayout.removeAllViews();
        List<ShopVO.ThirdCommission> partners = shop.getThirdCommissions();
        // A null or empty partner list gives one "none" row built from the same item layout.
        if (partners == null || partners.isEmpty()) {
            TextView none = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_sales_partner_item, partnersLayout, false);
            none.setText(R.string.sales_partner_none);
            partnersLayout.addView(none);
            return;
        }
        for (ShopVO.ThirdCommission partner : partners) {
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_sales_partner_item, partnersLayout, false);
            // Only an audit state of exactly "UNAUDIT" shows the pending label; any other value,
            // null included, shows the partner's rate rounded down the same way as the shop's.
            String state = "UNAUDIT".equals(partner.getAuditSts())
                    ? getString(R.string.sales_partner_unaudit) : getString(R.string.sales_partner_rate, (int) (Math.round(partner.getCommissionRate() * 10000d) / 100));
            row.setText(getString(R.string.sales_partner_item, partner.getThirdPartner(), state));
            partnersLayout.addView(row);
        }
    }

    /** Offline: toast; logged out: register-or-login; no shop yet: the getting-shop tip. */
    private boolean checkShopReady() {
        // Checked in order network, login, shop; the first failure shows its own message and stops
        // the click.
        if (!connected) {
            showToast(getString(R.string.common_network_unavaiable));
            return false;
        }
        if (getApp() == null || !getApp().isLoggedIn()) {
            ActivityNavigator.startRegisterOrLogin((Context) getActivity());
            return false;
        }
        if (UserDataManager.getInstance(getActivity()).getShop() == null) {
            showMessage(R.string.shop_main_shop_info_geting_tip);
            return false;
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        Context context = getActivity();
        // Every click, whatever its id, runs checkShopReady first, so even an unknown id can still
        // bring up the toast or the login screen.
        if (context == null || !checkShopReady()) {
            return;
        }
        switch (view.getId()) {
        case R.id.sales_orders_rl:
            ActivityNavigator.startOrderManager(context);
            break;
        case R.id.sales_commisionrate_rl:
            context.startActivity(new Intent(context, CommisionRateActivity.class));
            break;
        default:
            break;
        }
    }
}
