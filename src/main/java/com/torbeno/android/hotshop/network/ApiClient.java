/*
 * Wraps one AsyncHttpClient, set up with a persistent cookie store, an Accept-Language header,
 * timeouts, retries and a custom User-Agent, and gives each server call its own method. Each
 * method picks a URL constant, sometimes appends an id or status to it, and issues a GET or POST
 * with the request object as parameters and an AustriaAsynchResponseHandler to receive the result.
 * Without an application the client is never built and httpClient stays null. setUserAgentUid
 * rebuilds the agent from the unclosed form kept in headers, and clear drops the stored cookies
 * shared by all calls.
 */
package com.torbeno.android.hotshop.network;

import android.content.Context;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.app.AppInfo;
import com.torbeno.android.hotshop.app.AppSettings;
import com.torbeno.android.hotshop.commons.AuthUrls;
import com.torbeno.android.hotshop.commons.BankUrls;
import com.torbeno.android.hotshop.commons.CategoryProductUrls;
import com.torbeno.android.hotshop.commons.CustomerUrls;
import com.torbeno.android.hotshop.commons.HomeUrls;
import com.torbeno.android.hotshop.commons.OrderUrls;
import com.torbeno.android.hotshop.commons.ProductUrls;
import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.commons.SystemUrls;
import com.torbeno.android.hotshop.commons.UploadUrls;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.feedback.FeedBackReq;
import com.torbeno.android.hotshop.domain.home.GetHomeActivityReq;
import com.torbeno.android.hotshop.domain.home.GetHomeProductsReq;
import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveBankcardReq;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeReq;
import com.torbeno.android.hotshop.domain.product.AddProductReq;
import com.torbeno.android.hotshop.domain.product.ChangeOrderPriceReq;
import com.torbeno.android.hotshop.domain.product.DeleteProductReq;
import com.torbeno.android.hotshop.domain.product.DispatchReq;
import com.torbeno.android.hotshop.domain.product.GetCategoryProductReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerListReq;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductListReq;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListReq;
import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;
import com.torbeno.android.hotshop.domain.product.RefundReq;
import com.torbeno.android.hotshop.domain.product.SearchCustomersReq;
import com.torbeno.android.hotshop.domain.product.SearchOrdersReq;
import com.torbeno.android.hotshop.domain.shop.GetCityZoneReq;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveTagReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveTagReq;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateBulletinReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateCommisionRateReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateDescReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateImageReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateLocationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateNameReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateWechatReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateShopBannerReq;
import com.torbeno.android.hotshop.domain.shop.UpdateTagReq;
import com.torbeno.android.hotshop.domain.update.CheckUpdateReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadLogReq;
import com.torbeno.android.hotshop.domain.usr.ChangePwdReq;
import com.torbeno.android.hotshop.domain.usr.GetAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.LoginReq;
import com.torbeno.android.hotshop.domain.usr.RegisterCheckReq;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeReq;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;
import com.torbeno.android.hotshop.util.LanguageUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;

/**
 * The agent and the cookies live on one shared client, so setUserAgentUid and clear affect every
 * later request from any caller of this instance.
 */
public final class ApiClient {

    /**
     * The application context builds the cookie store and the WebView that supplies the base
     * agent, and getContext returns it for broadcasts.
     */
    private final AppApplication app;

    /**
     * 异步http客户端
     */
    private AsyncHttpClient httpClient = null;

    /**
     * The library backs this store with the application's preferences, so cookies such as a login
     * session outlive a restart until clear is called.
     */
    private final PersistentCookieStore cookieStore;

    /**
     * Holds only the User-Agent key, stored without its closing parenthesis so that
     * setUserAgentUid can add a UID segment before closing it.
     */
    private final Map<String, String> headers;

    public ApiClient(AppApplication app) {
        this.headers= new HashMap<String, String>();
        this.app = app;

        // This must be assigned before createAsyncHttpClient runs, because that method hands the
        // field to the new client. In the other order the client would get a null store.
        this.cookieStore = new PersistentCookieStore(this.app);

        // Returns null when app is null. The agent setup below is then skipped and httpClient
        // stays null.
        this.httpClient = createAsyncHttpClient();

        AsyncHttpClient client = this.httpClient;
        if (this.app != null && client != null) {
            // The WebView is created only to read the device's default browser agent string, which
            // becomes the prefix of the custom agent.
            WebView webView = new WebView(this.app);
            String userAgent = webView.getSettings().getUserAgentString();
            // String.valueOf keeps a null agent from throwing. The text grows to '<browser agent>
            // (<name>; Client/<type> V/<versionName>|<versionCode> channel/<channelId>'.
            StringBuffer sb = new StringBuffer(String.valueOf(userAgent));
            sb.append(" (");
            sb.append("Hotshop");
            sb.append("; Client/");
            sb.append(AppSettings.getClientType());
            sb.append(" V/");
            sb.append(AppInfo.getVersionName());
            sb.append("|");
            sb.append(AppInfo.getVersionCode());
            sb.append(" channel/");
            sb.append(AppInfo.getChannelId());

            // This snapshot is taken before the closing parenthesis is added, and it is the open
            // form that setUserAgentUid extends later.
            String uasbs = sb.toString();
            this.headers.put("User-Agent",uasbs);

            // Closing the parenthesis gives the agent that is sent until setUserAgentUid replaces
            // it.
            sb.append(")");
            String ua = sb.toString();
            httpClient.setUserAgent(ua);

            StringBuffer uasb=new StringBuffer();
            uasb.append("UserAgent=");
            uasb.append(ua);
        }
        this.httpClient = client;
    }


    /**
     * Returns the same store object the client was given, so callers read and clear exactly the
     * cookies that requests carry.
     */
    public final PersistentCookieStore getCookieStore() {
        if (this.cookieStore == null) {
            return null;
        }

        return this.cookieStore;
    }

    /**
     * 获取一个首页闪购商品数据
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle getHomeProducts(GetHomeProductsReq req,
                                               AustriaAsynchResponseHandler respHandler) {
        // Unlike most methods here, this one returns the library's RequestHandle, so the caller
        // can cancel or check the request while it is in flight.
        return this.httpClient.get(HomeUrls.oneActivityUrl, req, respHandler);
    }

    /**
     * 获取城市列表
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle getCityZone(GetCityZoneReq req,
                                           AustriaAsynchResponseHandler respHandler) {
        // Only the id from req is used. String.replace swaps every {id} placeholder, so id 330100
        // turns '.../{id}/...' into '.../330100/...', and req itself is not sent as parameters.
        String url = SystemUrls.zoneChildrenUrl.replace("{id}", req.getId());
        String msg = "------> getCityList url " + url;
        return this.httpClient.get(url, respHandler);
    }

    /**
     * 更新公告
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateBulletinReq req,
                                                  AustriaAsynchResponseHandler respHandler) {
        // The send overloads are picked by the request's static type at compile time, so the class
        // of req alone decides which endpoint a send call reaches.
        return this.httpClient.post(ShopUrls.updateBulletinUrl, req, respHandler);
    }

    /**
     * 更新店铺介绍
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateDescReq req,
                                              AustriaAsynchResponseHandler respHandler) {
        return this.httpClient.post(ShopUrls.updateDescUrl, req, respHandler);
    }

    /**
     * 更改店铺头像
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateImageReq req,
                                               AustriaAsynchResponseHandler respHandler) {
        return this.httpClient.post(ShopUrls.updateImgUrl, req, respHandler);
    }

    /**
     * 更新店铺地址
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateLocationReq req,
                                                  AustriaAsynchResponseHandler respHandler) {
        return this.httpClient.post(ShopUrls.updateLocalUrl, req, respHandler);
    }

    /**
     * 更新店铺名称
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateNameReq req,
                                              AustriaAsynchResponseHandler respHandler) {
        return this.httpClient.post(ShopUrls.updateNameUrl, req, respHandler);
    }

    /**
     * 更新店铺微信号
     *
     * @param req
     * @param respHandler
     * @return
     */
    public final RequestHandle send(ShopUpdateWechatReq req,
                                                AustriaAsynchResponseHandler respHandler) {
        return this.httpClient.post(ShopUrls.updateWechatUrl, req, respHandler);
    }

    /**
     * 库存预警
     *
     * @param req
     * @param respHandler
     */
    public final void sendBaseRequest(BaseRequest req,
                                      AustriaAsynchResponseHandler respHandler) {
        // The parameter is typed as BaseRequest, so any subclass is accepted, and every one goes
        // to the same delayed-stock list endpoint.
        this.httpClient.get(ProductUrls.delayListUrl, req, respHandler);
    }

    /**
     * 发送反馈
     *
     * @param req
     * @param respHandler
     */
    public final void sendFeedBack(FeedBackReq req,
                                   AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(SystemUrls.reportErrorUrl, req, respHandler);
    }

    /**
     * 获取首页活动信息
     *
     * @param req
     * @param respHandler
     */
    public final void getHomeActivity(GetHomeActivityReq req,
                                      AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(HomeUrls.homeActivity2Url, req, respHandler);
    }

    /**
     * 交易记录
     *
     * @param req
     * @param respHandler
     */
    public final void send(GetTotalIncomeListReq req,
                                         AustriaAsynchResponseHandler respHandler) {

        // Although it shares the send name, this overload issues a GET, while the shop update
        // overloads above POST.
        this.httpClient.get(BankUrls.mineDealHistoryUrl, req, respHandler);
    }

    /**
     * 保存支付宝信息
     *
     * @param req
     * @param respHandler
     */
    public final void saveAlipayInfo(SaveAlipayInfoReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(BankUrls.saveAlipayUrl, req, respHandler);
    }

    /**
     * 保存银行卡信息
     *
     * @param req
     * @param respHandler
     */
    public final void saveBankcard(SaveBankcardReq req,
                                   AustriaAsynchResponseHandler respHandler) {
        String url = BankUrls.saveUrl;
        this.httpClient.post(url, req, respHandler);
    }

    /**
     * 设置时候保存账户类型
     *
     * @param req
     * @param respHandler
     */
    public final void send(SetAccountTypeReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(BankUrls.changeIncomeAccountUrl, req, respHandler);
    }

    /**
     * 新增商品
     *
     * @param req
     * @param respHandler
     */
    public final void addProduct(AddProductReq req,
                                 AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(ProductUrls.saveUrl, req, respHandler);
    }

    /**
     * 删除商品
     *
     * @param req
     * @param respHandler
     */
    public final void deleteProduct(DeleteProductReq req,
                                    AustriaAsynchResponseHandler respHandler) {
        // The id is concatenated straight onto the base URL, so deleteUrl must end where the id
        // belongs. For example, id '15' gives deleteUrl + '15', and no other field of req is sent.
        this.httpClient.get(ProductUrls.deleteUrl + req.getId(), respHandler);
    }

    /**
     * 获取分类信息
     *
     * @param req
     * @param respHandler
     */
    public final void getCategoryProduct(GetCategoryProductReq req,
                                         AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(CategoryProductUrls.listUrl, req, respHandler);
    }

    /**
     * 获取客户信息
     *
     * @param req
     * @param respHandler
     */
    public final void getCustomerDetail(GetCustomerDetailInfoReq req,
                                        AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(CustomerUrls.customerUrl, req, respHandler);
    }

    /**
     * 获取订单详情
     *
     * @param req
     * @param respHandler
     */
    public final void getOrderDetail(GetOrderDetailInfoReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        // The order id goes into the path, and req's fields are also sent as parameters.
        this.httpClient.get(OrderUrls.orderUrl + req.getOrderId(), req,
                respHandler);
    }

    /**
     * 获取商品详情
     *
     * @param req
     * @param respHandler
     */
    public final void getProductDetail(GetProductDetailReq req,
                                       AustriaAsynchResponseHandler respHandler) {
        // Only the product id is used, appended to the path; the rest of req is not sent.
        this.httpClient.get(ProductUrls.productUrl + req.getProductId(),
                respHandler);
    }

    /**
     * 获取商品列表
     *
     * @param req
     * @param respHandler
     */
    public final void getProductList(GetProductListReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ProductUrls.listUrl, req, respHandler);
    }

    /**
     * 获取商品计划列表
     *
     * @param req
     * @param respHandler
     */
    public final void getProductPlanList(GetProductPlanListReq req,
                                         AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ProductUrls.forsaleListUrl, req, respHandler);
    }

    /**
     * 标记商品为在售
     *
     * @param req
     * @param respHandler
     */
    public final void onSaleProduct(OnSaleProductReq req,
                                    AustriaAsynchResponseHandler respHandler) {
        // On-sale and off-sale differ only in their base URL. Both append the id and send nothing
        // else.
        this.httpClient.get(ProductUrls.onsaleUrl + req.getId(), respHandler);
    }

    /**
     * 标记商品为下架
     *
     * @param req
     * @param respHandler
     */
    public final void outOfSaleProduct(OutOfSaleProductReq req,
                                       AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ProductUrls.instockUrl + req.getId(), respHandler);
    }

    /**
     * 通过手机号查询查询客户
     *
     * @param req
     * @param respHandler
     */
    public final void searchCustomers(SearchCustomersReq req,
                                      AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(CustomerUrls.listByKeyUrl, req, respHandler);
    }

    /**
     * 按状态查询订单
     *
     * @param req
     * @param respHandler
     */
    public final void searchOrders(SearchOrdersReq req,
                                   AustriaAsynchResponseHandler respHandler) {
        String url = "";
        // getStatus must be non-null because equals is called on it. The match is exact and
        // case-sensitive: 'CLOSED' selects the closed-orders list, and anything else, such as
        // 'closed' or 'PAID', selects the keyed list.
        if (req.getStatus().equals("CLOSED")) {
            url = OrderUrls.listByClosedUrl;
        } else {
            url = OrderUrls.listByKeyUrl;
        }
        // The status is appended to whichever base was chosen, so 'PAID' gives listByKeyUrl +
        // 'PAID', and req is posted as parameters as well.
        this.httpClient.post(url + req.getStatus(), req, respHandler);
    }

    /**
     * 移动目录
     *
     * @param req
     * @param respHandler
     */
    public final void moveCategoryDown(MoveCategoryReq req,
                                   AustriaAsynchResponseHandler respHandler) {
        // Pairs with moveCategoryUp. Both send the same MoveCategoryReq, and only the after or
        // before endpoint decides the direction of the move.
        this.httpClient.get(ShopUrls.moveCategoryAfterUrl, req, respHandler);
    }

    /**
     * 删除目录
     *
     * @param req
     * @param respHandler
     */
    public final void removeCategory(RemoveCategoryReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.removeCategoryUrl, req, respHandler);
    }

    /**
     * 删除标签
     *
     * @param req
     * @param respHandler
     */
    public final void removeTag(RemoveTagReq req,
                                AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.removeTagUrl, req, respHandler);
    }

    /**
     * 保存目录
     *
     * @param req
     * @param respHandler
     */
    public final void saveCategory(SaveCategoryReq req,
                                   AustriaAsynchResponseHandler respHandler) {
        // Category and tag writes here (save, update and remove) all go out as GET requests that
        // carry req as parameters.
        this.httpClient.get(ShopUrls.saveCategoryUrl, req, respHandler);
    }

    /**
     * 保存标签
     *
     * @param req
     * @param respHandler
     */
    public final void saveTag(SaveTagReq req,
                              AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.saveTagUrl, req, respHandler);
    }

    /**
     * 更改样式
     *
     * @param req
     * @param respHandler
     */
    public final void updateShopDecoration(ShopDecorationReq req,
                                           AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(ShopUrls.updateStylesUrl, req, respHandler);
    }

    /**
     * 更新目录列表
     *
     * @param req
     * @param respHandler
     */
    public final void updateCategory(UpdateCategoryReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.updateCategoryUrl, req, respHandler);
    }

    /**
     * 更改横幅
     *
     * @param req
     * @param respHandler
     */
    public final void updateShopBanner(UpdateShopBannerReq req,
                                       AustriaAsynchResponseHandler respHandler) {
        // The banner id goes into the path, and req is also sent as parameters.
        this.httpClient.get(ShopUrls.updateBannerUrl + req.getId(), req,
                respHandler);
    }

    /**
     * 更新标签
     *
     * @param req
     * @param respHandler
     */
    public final void updateTag(UpdateTagReq req,
                                AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.updateTagUrl, req, respHandler);
    }

    /**
     * 检查升级
     *
     * @param req
     * @param respHandler
     */
    public final void checkUpdate(CheckUpdateReq req,
                                  AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(SystemUrls.checkUpdateUrl, req, respHandler);
    }

    /**
     * 上传图片
     *
     * @param req
     * @param respHandler
     */
    public final void uploadImage(UploadImageReq req,
                                  AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(UploadUrls.uploadUrl, req, respHandler);
    }

    /**
     * 上传日志
     *
     * @param req
     * @param respHandler
     */
    public final void uploadLog(UploadLogReq req,
                                AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(UploadUrls.uploadLogUrl, req, respHandler);
    }

    /**
     * 改变旧密码
     *
     * @param req
     * @param respHandler
     */
    public final void changePassword(ChangePwdReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(AuthUrls.changePwdUrl, req, respHandler);
    }

    /**
     * 短信发送手机验证码
     *
     * @param req
     * @param respHandler
     */
    public final void getAuthCode(GetAuthCodeReq req,
                                  AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(AuthUrls.sendSmsCodeUrl, req, respHandler);
    }

    /**
     * 接受用户信息
     *
     * @param req
     * @param respHandler
     */
    public final void registerAccount(RegisterReq req,
                                      AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(AuthUrls.validateForgetPwdAgainUrl, req,
                respHandler);
    }

    /**
     * 发送密码恢复短信
     *
     * @param req
     * @param respHandler
     */
    public final void sendFindPwdSms(SendFindPwdSmsReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(AuthUrls.forgetPwdUrl, req, respHandler);
    }

    /**
     * 校验验证码
     *
     * @param req
     * @param respHandler
     */
    public final void verifyAuthCode(VerifyAuthCodeReq req,
                                     AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(AuthUrls.verifyRegisterUrl, req, respHandler);
    }

    /**
     * 更改邮费
     *
     * @param req
     * @param respHandler
     */
    public final void send(UpdatePostageReq req,
                                    AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(ShopUrls.updatePostageSetUrl, req, respHandler);
    }

    /**
     * 获取系统配置
     *
     * @param respHandler
     */
    public final void getConfig(AustriaAsynchResponseHandler respHandler) {
        // Sends no parameters. The server sees only the cookies and User-Agent that the shared
        // client attaches.
        this.httpClient.get(AuthUrls.signedInUrl, respHandler);
    }

    /**
     * 修改UA，自动添加UID字段
     *
     * @param uid
     */
    public final void setUserAgentUid(String uid) {
        // Reads the unclosed agent saved by the constructor. If the constructor skipped that step,
        // ua is null and String.valueOf turns it into the text 'null'.
        String ua = this.headers.get("User-Agent");
        StringBuffer sb = new StringBuffer(String.valueOf(ua));
        // For example, a stored '... channel/abc' with uid '42' becomes '... channel/abc UID/42)'.
        // With an empty uid it becomes '... channel/abc)', the same value the constructor set.
        if (StringUtils.isNotEmpty(ua) && StringUtils.isNotEmpty(uid)) {
            sb.append(" ");
            sb.append("UID");
            sb.append("/");
            sb.append(uid);
            sb.append(")");
            // Each call rebuilds from the stored base and never updates headers. Calling it twice
            // with different uids replaces the UID segment instead of stacking it.
            this.httpClient.setUserAgent(sb.toString());
        } else {
            sb.append(")");
            this.httpClient.setUserAgent(sb.toString());
        }

        String msg = "ua=" + sb.toString();
    }

    /**
     * 修改订单价格
     *
     * @param orderId
     * @param goodsFee
     * @param logisticsFee
     * @param respHandler
     */
    public final void changeOrderPrice(String orderId, double goodsFee,
                                       double logisticsFee, AustriaAsynchResponseHandler respHandler) {
        // A fresh ChangeOrderPriceReq is built from the arguments and sent as GET parameters; both
        // fees are passed on as given.
        ChangeOrderPriceReq req = new ChangeOrderPriceReq();
        req.setOrderId(orderId);
        req.setGoodsFee(goodsFee);
        req.setLogisticsFee(logisticsFee);
        this.httpClient.get(OrderUrls.updatePriceUrl, req, respHandler);
    }

    /**
     * 更新佣金比例
     *
     * @param id
     * @param commisionRate
     * @param respHandler
     */
    public final void send(String id, double commisionRate,
                                          AustriaAsynchResponseHandler respHandler) {
        // Only id and rate are set on a new request sent by GET to the shop update endpoint, and
        // no range is enforced on the rate here.
        ShopUpdateCommisionRateReq req = new ShopUpdateCommisionRateReq();
        req.setId(id);
        req.setCommisionRate(commisionRate);
        this.httpClient.get(ShopUrls.updateUrl, req, respHandler);
    }

    /**
     * 检查注册手机号是否可用？
     *
     * @param mobile
     * @param respHandler
     */
    public final void checkRegisterMobile(String mobile,
                                          AustriaAsynchResponseHandler respHandler) {
        RegisterCheckReq req = new RegisterCheckReq();
        req.setMobile(mobile);
        this.httpClient.get(AuthUrls.registeredUrl, req, respHandler);
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param respHandler
     */
    public final void login(String username, String password,
                            AustriaAsynchResponseHandler respHandler) {
        // The credentials are posted as parameters. Any cookie the server sets in reply lands in
        // the persistent store and goes out with later calls.
        LoginReq req = new LoginReq();
        req.setUsername(username);
        req.setPassword(password);
        this.httpClient.post(AuthUrls.signinCheckUrl, req, respHandler);
    }

    /**
     * 用户注册
     *
     * @param mobile
     * @param password
     * @param authCode
     * @param respHandler
     */
    public final void registerWithMobile(String mobile, String password,
                                         String authCode, String baiduChannelId, String baiduUserId,
                                         AustriaAsynchResponseHandler respHandler) {

        // The request is built from the arguments and posted to the register endpoint; the two id
        // arguments are forwarded unchanged.
        RegisterReq req = new RegisterReq();
        req.setPasswd(password);
        req.setMobile(mobile);
        req.setAuthCode(authCode);
        req.setBaiduChannelId(baiduChannelId);
        req.setBaiduUserId(baiduUserId);
        this.httpClient.post(AuthUrls.registerUrl, req, respHandler);
    }

    /**
     * 订单发货
     *
     * @param orderId
     * @param withLogistics
     * @param logisticsCompany
     * @param logisticsOrderNo
     * @param respHandler
     */
    public final void dispatchOrder(String orderId, boolean withLogistics,
                                    String logisticsCompany, String logisticsOrderNo,
                                    AustriaAsynchResponseHandler respHandler) {
        // Without logistics only the order id is set, and the company and tracking number
        // arguments are ignored even if non-null.
        DispatchReq req = new DispatchReq();
        req.setOrderId(orderId);
        if (withLogistics) {
            req.setLogisticsCompany(logisticsCompany);
            req.setLogisticsOrderNo(logisticsOrderNo);
        }
        this.httpClient.get(OrderUrls.shippedUrl, req, respHandler);
    }

    public final void clear() {
        if (this.cookieStore != null) {
            // PersistentCookieStore.clear removes the cookies from memory and from storage, so
            // later requests go out without the previous session.
            this.cookieStore.clear();
        }
    }

    /**
     * 客服反馈
     *
     * @param req
     * @param respHandler
     */
    public final void sendFeedBackReply(FeedBackReq req,
                                        AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(SystemUrls.saveFeedbackUrl, req, respHandler);
    }

    /**
     * 目录重新排序
     *
     * @param req
     * @param respHandler
     */
    public final void moveCategoryUp(MoveCategoryReq req,
                                      AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.moveCategoryBeforeUrl, req, respHandler);
    }

    /**
     * 获取店铺信息
     *
     * @param respHandler
     */
    public final void getShopInfo(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.mineUrl, respHandler);
    }

    /**
     * 订单退款
     *
     * @param orderId
     * @param goodsFee
     * @param logisticsFee
     * @param respHandler
     */
    public final void refundOrder(String orderId, double goodsFee,
                                  double logisticsFee, AustriaAsynchResponseHandler respHandler) {
        RefundReq req = new RefundReq();
        req.setOrderId(orderId);
        req.setGoodsFee(goodsFee);
        req.setLogisticsFee(logisticsFee);
        this.httpClient.get(OrderUrls.refundFeeUrl, req, respHandler);
    }

    /**
     * 获取客户列表
     *
     * @param sort
     * @param respHandler
     */
    public final void getCustomerList(String sort,
                                      AustriaAsynchResponseHandler respHandler) {
        GetCustomerListReq req = new GetCustomerListReq();
        req.setSort(sort);
        this.httpClient.get(CustomerUrls.listUrl, req, respHandler);
    }

    public final Context getContext() {
        // Returns the application passed to the constructor. AustriaAsynchResponseHandler uses it
        // to send the need-login broadcast on a 401.
        return this.app;
    }

    /**
     * 获取标签
     *
     * @param respHandler
     */
    public final void getTagList(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.tagsUrl, respHandler);
    }

    /**
     * 获取目录设置
     *
     * @param respHandler
     */
    public final void getCategoryList(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(ShopUrls.categoryListUrl, respHandler);
    }

    /**
     * 发送收入账户（支付宝、银行卡）修改的短信验证码
     *
     * @param respHandler
     */
    public final void getIncomeDetail(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(BankUrls.sendSmsCodeUrl, respHandler);
    }

    /**
     * 获取收入信息
     *
     * @param respHandler
     */
    public final void getIncomeInfo(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.get(BankUrls.mineAccountUrl, respHandler);
    }

    /**
     * 获取店铺状态
     *
     * @param respHandler
     * @return
     */
    public final RequestHandle applyDanbao(
            AustriaAsynchResponseHandler respHandler) {
        // Returns the RequestHandle so the caller can cancel it. The GET carries no parameters.
        return this.httpClient.get(ShopUrls.openDanbaoUrl, respHandler);
    }

    /**
     * 提交店铺信息
     *
     * @param respHandler
     */
    public final void submitShopInfo(AustriaAsynchResponseHandler respHandler) {
        // Both submit methods post with no parameters, relying only on the cookies and agent that
        // the client attaches.
        this.httpClient.post(ShopUrls.stylesUrl, respHandler);
    }

    /**
     * 提交店铺草稿
     *
     * @param respHandler
     */
    public final void submitShopDraft(AustriaAsynchResponseHandler respHandler) {
        this.httpClient.post(ShopUrls.stylesBannersUrl, respHandler);
    }

    /**
     * Builds and configures the single client. It returns null without an application, which lets
     * the constructor skip the agent setup.
     */
    private AsyncHttpClient createAsyncHttpClient() {
        if (app == null) {
            return null;
        }

        // false keeps the library's default SSL socket factory, and 80 and 443 are the ports
        // registered for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.setCookieStore(cookieStore);

        // The language is read only once here, so a later language change never reaches this
        // client's header.
        client.addHeader("Accept-Language", LanguageUtils.getLanguage());

        // 允许循环
        client.getHttpClient().getParams()
                .setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

        // The pool tests a reused connection before sending on it, which avoids failures on
        // connections the server closed while they were idle.
        client.getHttpClient().getParams()
                .setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true);

        // Sets the connect and socket timeouts to 10 s. The next line must stay after this one: it
        // raises only the socket read timeout to 60 s, and this call would otherwise overwrite it.
        client.setTimeout(10000);
        client.getHttpClient().getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        // At most 5 connections are open at once, and further requests wait for a free pooled
        // connection.
        client.setMaxConnections(5);
        // A failed request is retried up to 3 times, with 1500 ms between attempts. The library's
        // retry handler decides which failures qualify.
        client.setMaxRetriesAndTimeout(3, 1500);
        // Turning off Expect: 100-continue sends POST bodies at once instead of waiting for the
        // server's interim reply.
        HttpProtocolParams.setUseExpectContinue(
                ((DefaultHttpClient) client.getHttpClient()).getParams(), false);

        return client;
    }

}
