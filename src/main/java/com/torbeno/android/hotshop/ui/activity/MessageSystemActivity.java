/*
 * Lists the signed-in user's system messages from the local MessageDao and keeps the list current.
 * loadMessages queries four message types for that user and switches between the list and the
 * empty-state text. It runs once in loadData, again after a login update, and each time the
 * MESSAGE_UPDATE_ACTION broadcast arrives. The receiver that listens for that broadcast is
 * registered in onSetupComplete and unregistered in onDestroy.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.ui.adapter.MessageAdapter;

import java.util.List;

public class MessageSystemActivity extends BaseActivity {
	
	private ListView listView;
	private TextView noContent;
	
	private MessageAdapter adapter;
	private MessageDao messageDao;
	
	/**
	 * Created and registered in onSetupComplete; onDestroy relies on this field being set.
	 */
	private MessageUpdateReceiver receiver;
	
	@Override
	protected final void onPreCreate() {
		this.messageDao = new MessageDao(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected final void initViews() {
		showBackButton();
		setTitleResource(true, R.string.message_msg_system);
		showLeftNav(R.drawable.ic_bar_msg_system);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_message_system);
	}

	@Override
	protected final void loadData() {
		this.noContent = (TextView) findViewById(R.id.no_content);
		this.listView = (ListView) findViewById(R.id.listview);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		
		// The first load reads only the local database, so the list can be filled without waiting
		// for a network call.
		this.loadMessages();
	}
	
	@Override
	public final void onLoginUpdate() {
		super.onLoginUpdate();
		// A different user may now be signed in, so the list is queried again for the new user id.
		this.loadMessages();
	}

	@Override
    protected final void onSetupComplete() {
		IntentFilter filter = new IntentFilter();  
        filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION");  
        receiver = new MessageUpdateReceiver();
        // Registering on the activity ties reloads to this screen's lifetime; broadcasts sent
        // after onDestroy no longer reach it.
        registerReceiver(receiver, filter);
	}

	@Override
	protected final void onViewsReady() {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver was never registered, so onSetupComplete must
		// have run before the screen is destroyed.
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}
	
	public final void loadMessages(){
		String userId = UserDataManager.getInstance(this).getUserInfo().getId();
		// Only the operation, operation-activity, system-order and system-income types are read;
		// getUserInfo is dereferenced directly, so user info must be present.
		List<MessageVO> list = messageDao.getMessagesByType(userId, EMessageType.MESSAGE_TYPE_OPERATION, EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);
		if(list != null && list.size() > 0){
			noContent.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(list);
			
		}else{
			noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
	}
	
	private class MessageUpdateReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rechecks the action before reloading; a null or empty action, or any other action,
			// is ignored.
			if(!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION")){
				loadMessages();
			}
		}
	}
}
