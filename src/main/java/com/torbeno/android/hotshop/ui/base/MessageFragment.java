package com.torbeno.android.hotshop.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.ui.activity.MessageAssistantActivity;
import com.torbeno.android.hotshop.ui.activity.MessageOrderActivity;
import com.torbeno.android.hotshop.ui.activity.MessageSystemActivity;

/**
 * Messages tab ("MessageTab", page 1 of the main screen): the entries to the system messages, the
 * buyers' order-message box and the shop assistant's messages. A red dot marks an entry with unread
 * messages in the local database; the dots are redrawn on every resume and after a login change.
 * Each entry needs a signed-in seller, otherwise the login screen opens.
 */
public final class MessageFragment extends ViewFragment {

    private View systemPoint;
    private View orderPoint;

    public MessageFragment() {
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes in the layout are not applied.
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    protected final void initData() {
        systemPoint = findView(R.id.message_system_point);
        orderPoint = findView(R.id.message_order_point);
        findView(R.id.message_system_rl).setOnClickListener(this);
        findView(R.id.message_order_rl).setOnClickListener(this);
        findView(R.id.message_assistant_rl).setOnClickListener(this);
    }

    @Override
    protected final void onFragmentReady() {
        // This is the first draw once the dot views exist. onResume repeats it so that messages
        // read in a message screen clear their dot on return.
        refreshUnread();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUnread();
    }

    @Override
    public final void onLoginUpdate() {
        refreshUnread();
    }

    @Override
    public final void onClick(View view) {
        Context context = getActivity();
        // A click can arrive after the fragment has left its activity; nothing opens then.
        if (context == null) {
            return;
        }
        Class<?> target = null;
        switch (view.getId()) {
            case R.id.message_system_rl:
                target = MessageSystemActivity.class;
                break;
            case R.id.message_order_rl:
                target = MessageOrderActivity.class;
                break;
            case R.id.message_assistant_rl:
                target = MessageAssistantActivity.class;
                break;
            default:
                break;
        }
        if (target != null) {
            // The message screens read the signed-in seller's id.
            if (getApp() == null || !getApp().isLoggedIn()
                    || UserDataManager.getInstance(context).getUserInfo() == null) {
                // The casts select the Integer overload of startLogin.
                ActivityNavigator.startLogin(context, (Integer) null, (Integer) null);
            } else {
                context.startActivity(new Intent(context, target));
            }
        }
        // super gets the click as well, after any screen has been started.
        super.onClick(view);
    }

    /**
     * System dot: unread operation, activity, order and income messages. Order dot: unread buyer
     * messages. Signed out: no dots.
     */
    final void refreshUnread() {
        // The dot views are null until initData runs, so a resume or login update before then does
        // nothing.
        if (getActivity() == null || systemPoint == null) {
            return;
        }
        UserInfoVO userInfo = UserDataManager.getInstance(getActivity()).getUserInfo();
        long systemCount = 0;
        long orderCount = 0;
        // With no user or no id, both counts stay 0 and both dots hide.
        if (userInfo != null && userInfo.getId() != null) {
            MessageDao dao = new MessageDao(getActivity());
            // One count over the four system types; any unread message among them shows the system
            // dot.
            systemCount = dao.getUnreadMessageCount(userInfo.getId(),
                    EMessageType.MESSAGE_TYPE_OPERATION, EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY,
                    EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);
            orderCount = dao.getUnreadMessageCount(userInfo.getId(),
                    EMessageType.MESSAGE_TYPE_LEAVE_ORDERMSG);
        }
        systemPoint.setVisibility(systemCount > 0 ? View.VISIBLE : View.GONE);
        orderPoint.setVisibility(orderCount > 0 ? View.VISIBLE : View.GONE);
    }
}
