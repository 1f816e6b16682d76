/*
 * Broadcast receiver tied to one MessageSystemActivity. When an intent with the message-update
 * action arrives, it asks that activity to reload its messages; any other action is ignored.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 消息更新BR
 * 
 * 
 */
final class MessageUpdateReceiver extends BroadcastReceiver {

	final MessageSystemActivity activity;

	// ----------------------------------------------------------------

	private MessageUpdateReceiver(MessageSystemActivity act) {
		super();
		this.activity = act;
	}

	// ----------------------------------------------------------------

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		// Only this exact action string triggers a reload. Calling equals on the literal keeps a
		// null action from throwing.
		if ("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION"
				.equals(action)) {

			// Reloads the message activity's list.
			this.activity.loadMessages();
		}

	}

}
