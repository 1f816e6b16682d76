package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;

/**
 * Takes a message from the push service (action com.baidu.android.pushservice.action.MESSAGE,
 * extra "message_string": a JSON object with type, title, desc, imageUrl, detailUrl and data0, the
 * order id of order messages), stores it unread for the signed-in seller with MessageDao, then
 * tells the main screen's unread dot (MESSAGE_ACTION) and the message lists (MESSAGE_UPDATE_ACTION).
 * With nobody signed in, or no message, nothing is stored.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing extra ends here, before the user lookup matters.
        String text = intent == null ? null : intent.getStringExtra("message_string");
        UserInfoVO user = UserDataManager.getInstance(context).getUserInfo();
        // Messages are stored per seller id. Without a signed-in id there is no one to file the
        // message under.
        if (text == null || user == null || user.getId() == null) {
            return;
        }
        JsonObject json;
        try {
            // parseString throws on malformed text, and getAsJsonObject throws for an array or
            // primitive. Either way the message is dropped.
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        MessageVO vo = new MessageVO();
        // A missing "type" key is passed to fromValue as 0.
        vo.setType(EMessageType.fromValue(json.has("type") ? json.get("type").getAsInt() : 0));
        vo.setTitle(string(json, "title"));
        vo.setDesc(string(json, "desc"));
        vo.setImageUrl(string(json, "imageUrl"));
        vo.setDetailUrl(string(json, "detailUrl"));
        vo.setData0(string(json, "data0"));
        // The receive time on this device, not a time sent with the message.
        vo.setInsertTime(System.currentTimeMillis());
        vo.setStatus(EMessageStatus.MESSAGE_STATUS_UNREAD);
        vo.setUserId(user.getId());
        new MessageDao(context).addMessage(vo);

        // The broadcasts are sent only after addMessage, so listeners that re-read the database
        // see the new row.
        context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION"));
        context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION"));
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // An absent key and an explicit JSON null both give null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
