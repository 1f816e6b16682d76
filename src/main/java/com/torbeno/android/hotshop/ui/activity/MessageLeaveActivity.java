/*
 * Shows the message thread for one order, whose id comes from the "orderId" intent extra, and lets
 * the seller append replies to a message group. onSetupComplete asks bizManager for the order's
 * messages, and the reqCode 0 branch of onResult2 fills the product header and hands the message
 * pairs to OrderMessageAdapter. A tap on a message group reaches the handler, which records the
 * tapped container and group id and opens the text editor. onActivityResult then sends the typed
 * reply, and the other reqCode branch of onResult2 appends it to that same container, so
 * msgContainer, groupId and replyContent must be set in that order.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.product.GetOrderMessageByIdReq;
import com.torbeno.android.hotshop.domain.product.LeaveOrderMessageReq;
import com.torbeno.android.hotshop.domain.vo.OrderMessageLeaveVO;
import com.torbeno.android.hotshop.domain.vo.OrderMessagePairVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.OrderMessageAdapter;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;

import java.util.List;

public class MessageLeaveActivity extends BaseActivity {

    private TextView productTitle;
    private TextView productSku;
    private TextView paidDate;
    private TextView paidPrice;
    private ImageView productImage;
    private TextView noContent;
    private ListView listView;
    
    private OrderMessageAdapter adapter;
    private MessageDao messageDao;
    String orderId;//订单id
    String groupId;//msg组id
    /**
     * Text last returned by the editor, kept so a successful reply can be shown without reading it
     * back from the server.
     */
    private String replyContent;
    
    /**
     * Message group view that the latest tap came from; it stays null until the handler has run,
     * and the reply-success branch writes into it.
     */
    LinearLayout msgContainer = null;

    private RelativeLayout orderInfoLayout = null;  
    
    /**
     * Receives ZoneItemHolder objects posted by the adapter and by the leave-message views added
     * after each reply; it is created with the activity, so it runs on the main thread.
     */
    final Handler handler = new Handler(){
        @Override
        public final void handleMessage(Message msg) {
            msgContainer = ((ZoneItemHolder)msg.obj).view; 
            groupId = ((ZoneItemHolder)msg.obj).label;
            // The editor's result comes back through onActivityResult, which only acts on request
            // code 0 with RESULT_OK and reads the "VALUE" extra.
            ActivityNavigator.startTextEdit(MessageLeaveActivity.this, null, getString(R.string.message_msg_order_leave_message), 0, 0, R.drawable.ic_bar_msg_order_message, 0);
        }
    };
    
    @Override
    protected final void onPreCreate() {
        this.messageDao = new MessageDao(this);
        // Stays null when the extra is absent, and is then passed unchecked into both requests and
        // the mark-as-read call.
        this.orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.message_msg_order_leave_message);
        showLeftNav(R.drawable.ic_bar_msg_order_message);
    }

    @Override
    protected final void bindListeners() {
        // loadData looks its views up in this layout, so the layout must be set before loadData
        // runs.
        setContentView(R.layout.activity_message_order_leave_message);        
    }

    @Override
    protected final void loadData() {
        this.productImage = (ImageView) findViewById(R.id.product_image);
        this.productTitle = (TextView) findViewById(R.id.product_title);
        this.productSku = (TextView) findViewById(R.id.product_sku);
        this.paidDate = (TextView) findViewById(R.id.paied_date);
        this.paidPrice = (TextView) findViewById(R.id.paied_price);
        this.noContent = (TextView) findViewById(R.id.no_content);
        
        this.orderInfoLayout = (RelativeLayout) this.findViewById(R.id.layout_order_info);
        
        this.listView = (ListView) findViewById(R.id.listview);
        adapter = new OrderMessageAdapter(this);
        listView.setAdapter(adapter);
        // Passing the handler lets taps inside the adapter's message groups start a reply.
        adapter.setHandler(handler);
    }

    @Override
    protected final void onSetupComplete() {
        GetOrderMessageByIdReq oreq = new GetOrderMessageByIdReq();
        oreq.setOrderId(orderId);
        // The response is handled in the reqCode 0 branch of onResult2, after result code 0 has
        // put up the progress dialog.
        bizManager.getOrderMessageById(oreq, this);
    }

    @Override
    protected final void onViewsReady() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onResume() {
        super.onResume();
        String userId = UserDataManager.getInstance(this).getUserInfo().getId();
        // Runs on every resume, so messages that arrived while the screen was hidden are marked
        // read when it returns; the stored user info must not be null here.
        this.messageDao.setMsgsAsReadByOrderId(userId, this.orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResult2(final int resultCode, final Object response, final int reqCode, final Object userData) {
        // Result code 0 opens progress dialog 1, and codes 1, 2 and 3 close it; the default branch
        // leaves other codes to the base class.
        switch (resultCode) {
            case 0: {//请求开始
                showDialog(1);
                break;
            }
            case 1: {//成功
                removeDialog(1);
                if (reqCode == 0) {//获取订单留言
                    BaseHttpResponse<OrderMessageLeaveVO> httpResponse = (BaseHttpResponse<OrderMessageLeaveVO>) response;
                    OrderMessageLeaveVO omlVO = (OrderMessageLeaveVO) httpResponse.getData();
                    // A missing payload leaves nothing to show, so the screen closes after the
                    // toast.
                    if(omlVO == null){
                        CommonUtils.showToastRes(this, R.string.message_msg_order_get_fail);
                        finish();
                        return;
                    }
                    
                    List<OrderMessagePairVO> msgList = omlVO.getMsgList();
                    if(msgList == null || msgList.size() == 0){
                        CommonUtils.showToastRes(this, R.string.message_msg_order_get_fail);
                        finish();
                    }
                    //图片
                    this.imageLoader.displayImage(omlVO.getProductImg(), productImage);
                    //标题
                    this.productTitle.setText(omlVO.getProductName());
                    //SKU
                    this.productSku.setText(omlVO.getSkuDesc());
                    //支付日期
                    this.paidDate.setText(getString(R.string.message_item_pay_date_prefix, 
                            omlVO.getPaidAt() == null ? AppApplication.getInstance().getString(R.string.unavailable) : DateUtils.formatRelativeTime(omlVO.getPaidAt())));
                    //支付价格
                    this.paidPrice.setText(getString(R.string.message_item_pay_prefix, CommonUtils.formatPrice(omlVO.getPaidFee())));
                    //订单详情
                    orderInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ActivityNavigator.startOrderDetail(MessageLeaveActivity.this, orderId);
                        }
                    });
                    
                    //客服和买家信息
                    if(adapter != null){
                        adapter.setBuyerName(omlVO.getBuyerNick());
                        adapter.setBuyerHeader(omlVO.getAvatar());
                    }
                    
                    //信息列表
                    if(msgList != null && msgList.size() > 0){
                        noContent.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setItems(msgList);
                    }else {
                        noContent.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    }
                    
                }else{
                    // Any reqCode other than 0 is treated as the reply to leaveOrderMessage, whose
                    // payload is a Boolean; null or false counts as failure and leaves the
                    // container as it was.
                    BaseHttpResponse<Boolean> httpResponse = (BaseHttpResponse<Boolean>) response;
                    Boolean isSuccess = (Boolean) httpResponse.getData();
                    
                    if(isSuccess == null || !isSuccess){
                        CommonUtils.showToastRes(this, R.string.message_msg_order_reply_fail);
                        return;
                    }
                    
                    // Drops the container's last child before appending the reply text and a fresh
                    // leave-message view; the container needs at least one child, or the start
                    // index becomes -1.
                    msgContainer.removeViews(msgContainer.getChildCount() - 1, 1);
                    
                    TextView tv = new TextView(MessageLeaveActivity.this);
                    LinearLayout.LayoutParams contentPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 30 is in pixels, and the text size below is 16 sp; the inflated
                    // leave-message view gets the same 30 px top gap.
                    contentPrams.setMargins(0, 30, 0, 0);
                    tv.setLayoutParams(contentPrams);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // The formatted message_seller_leave string goes through Html.fromHtml, so
                    // tags in that resource style the shown reply.
                    tv.setText(Html.fromHtml(getString(R.string.message_seller_leave, replyContent)));
                    msgContainer.addView(tv);
                    
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    // The view is inflated with no parent, so the root layout params from the XML
                    // are dropped; that is why they are set explicitly below.
                    View leaveMsgView = inflater.inflate(R.layout.layout_message_leave_msg, null);
                    LinearLayout.LayoutParams leaveMsgPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    leaveMsgPrams.setMargins(0, 30, 0, 0);
                    leaveMsgView.setLayoutParams(leaveMsgPrams);
                    
                    msgContainer.addView(leaveMsgView);
                    
                    // A new holder binds this container to the current groupId, so tapping the new
                    // view later replies in this group even if another group was tapped in
                    // between.
                    final ZoneItemHolder zoneItemHolder = new ZoneItemHolder();
                    zoneItemHolder.view = msgContainer;
                    zoneItemHolder.label = groupId;
                    
                    leaveMsgView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            handler.obtainMessage(0, zoneItemHolder).sendToTarget();
                        }
                    });
                }
                break;
            }
            case 3:{//失败
                removeDialog(1);
                super.onResult2(resultCode, response, reqCode, userData);
                break;
            }
            // There is no break here, so completion also falls through to the default call to
            // super.
            case 2: {//完成
                removeDialog(1);
            }
            default:
                super.onResult2(resultCode, response, reqCode, userData);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // replyContent is stored before the request so the success branch can show exactly what
        // was sent; groupId is the one set by the last handler message.
        if (requestCode == 0 && resultCode == RESULT_OK) {//留言回复编辑窗口
            if (data != null) {
                replyContent = data.getStringExtra("VALUE");
                LeaveOrderMessageReq oreq = new LeaveOrderMessageReq();
                oreq.setOrderId(orderId);
                oreq.setGroupId(groupId);
                oreq.setContent(replyContent);
                this.bizManager.leaveOrderMessage(oreq, this);
            }
        }
    }
}
