/*
 * Holds the signed-in user's data (user info, income summary, shop and zone lists) in a lazily
 * created singleton whose fields callers set and read directly. updatePushTags registers the
 * user's tag with the push service. refreshShop fetches the shop through the API client on the
 * main looper, stores it, may broadcast a message action and queues a product task. The shop stays
 * null between a reset and the next successful refresh.
 */
package com.torbeno.android.hotshop;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.hotshop.domain.shop.AddShopResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataManager {

    /**
     * Comes from the first getInstance call only, since later calls return the existing instance;
     * it is used for push tags, broadcasts and the task manager.
     */
    final Context context;
    private UserDataManager(Context context) {
        super();
        this.context = context;
    }

    private static UserDataManager instance = null;

    /**
     * The lock is taken only while the instance is still null, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static UserDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDataManager.class) {
                if (instance == null) {
                    instance = new UserDataManager(context);
                }
            }
        }
        return instance;
    }

    /** 用户信息 */
    private UserInfoVO userInfo;

    /** 收益概览 */
    private IncomeMainVO incomeMain;

    /** 店铺信息 */
    private ShopVO shop;

    /**
     * Starts empty, but setZones replaces it with whatever is passed, including null.
     */
    private List<ZoneVO> zones = new ArrayList<ZoneVO>();

    /** 商品地区映射 */
    private final Map<String, List<ZoneVO>> zoneMap = new HashMap<String, List<ZoneVO>>();

    public final UserInfoVO getUserInfo() {
        return userInfo;
    }

    public final void setIncomeMain(IncomeMainVO incomeMain) {
        this.incomeMain = incomeMain;
    }

    public final void setShop(ShopVO shop) {
        this.shop = shop;
    }

    public final void setUserInfo(UserInfoVO userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Null or empty lists are skipped, so putZones("k", emptyList) leaves any existing entry for
     * "k" in place; a non-empty list replaces the earlier one for that key.
     */
    public final void putZones(String key, List<ZoneVO> zonesP) {
        if (zonesP != null && zonesP.size() > 0) {
            zoneMap.put(key, zonesP);
        }
    }

    public final void setZones(List<ZoneVO> zones) {
        this.zones = zones;
    }

    public final ShopVO getShop() {
        return shop;
    }

    public final IncomeMainVO getIncomeMain() {
        return incomeMain;
    }


    /**
     * Sends nothing when there is no user or its tag is empty; otherwise hands PushManager a
     * one-element list holding the tag.
     */
    public final void updatePushTags() {
        UserInfoVO userInfo2 = userInfo;
        if (userInfo2 != null && StringUtils.isNotEmpty(userInfo2.getUserTag())) {
            List<String> tags = new ArrayList<String>();
            tags.add(userInfo2.getUserTag());
            PushManager.setTags(context, tags);
        }

    }

    public final void refreshShop() {
        // Posting to the main looper means the request starts after the caller returns, and no
        // result is given back.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Without an API client the refresh is skipped.
                if (AppApplication.getInstance().getApiClient() != null) {
                    AppApplication.getInstance().getApiClient().getShopInfo(new AustriaAsynchResponseHandler(AppApplication.getInstance().getApiClient()) {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Failures are left to the base handler, and the cached shop is not
                            // changed.
                            super.onFailure(statusCode, headers, responseBody, error);
                        }

                        @Override
                        public void onSuccess(final int statusCode, Header[] headers, final byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            if (responseBody != null && responseBody.length > 0) {
                                // Decoded with the platform default charset.
                                String content = new String(responseBody);
                                JsonResponseParser json = new JsonResponseParser();
                                AddShopResp response = (AddShopResp) json.parse(content, AddShopResp.class);
                                // An unparsable body is dropped; only error code 200 with non-null
                                // data updates the shop, and any other code keeps the cached shop.
                                if (response == null) {
                                    return;
                                }
                                switch (response.getErrorCode()) {
                                    case 200:
                                        if (response.getData() != null) {
                                            ShopVO shop = response.getData();
                                            setShop(shop);

                                            // A paid-order count above zero, for example 3, sends
                                            // the message broadcast; a count of 0 sends nothing.
                                            if (shop.getCountOfOrderPaid() > 0) {
                                                Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
                                                context.sendBroadcast(intent);
                                            }

                                            // A new product task is queued after every successful
                                            // shop load.
                                            TaskManager.getInstance(context).getTaskBind().add(new ProductTask(AppApplication.getInstance(), AppApplication.getInstance().getApiClient()));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public final List<ZoneVO> getZones() {
        return zones;
    }

    /**
     * Returns the live map, so changes made by callers alter the shared state.
     */
    public final Map<String, List<ZoneVO>> getZoneMap() {
        return zoneMap;
    }
}
