/*
 * Mirrors a download in one status-bar notification with id 0. Each listener callback becomes a
 * message to a handler on the main looper, so the notification is built and changed on the main
 * thread whatever thread reports. Message 0 creates the ongoing notification, 1 updates its
 * percentage and 2 cancels it. onStart must come first: it stores the total used for percentages
 * and creates the notification that message 1 changes.
 */
package com.torbeno.android.hotshop.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.MainActivity;

/**
 * DownloadNotifier.
 */
public final class DownloadNotifier implements ProgressListener {
	
    final NotificationManager notificationManager;
	Notification notification;
    
    final Context context;

	public DownloadNotifier(Context context) {
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}

	/**
	 * Codes: 0 create, 1 progress with the percent in arg1, 2 cancel; messages run in the order
	 * they were posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				String title = context.getString(R.string.update_download_tip);
				long when = System.currentTimeMillis();
				notification = new Notification(R.drawable.ic_launcher, title, when);
				// Ongoing, so the user cannot swipe it away during the download.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
		        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
				contentView.setTextViewText(R.id.appname, title);
		        notification.contentView = contentView;
		         
		        Intent notificationIntent = new Intent(context, MainActivity.class);
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        notification.contentIntent = contentIntent;
				notificationManager.notify(0, notification);
				}
			break;

			case 1: {
				int progress = msg.arg1;
				// Below 100 a fresh custom view shows the bar at progress out of 100. At 100 or
				// more the custom view is dropped for the standard title and text layout, and
				// FLAG_AUTO_CANCEL clears it on tap.
				if (progress < 100) {
	                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
	                contentView.setTextViewText(R.id.tv_progress, progress+ "%");
	                contentView.setProgressBar(R.id.progressbar, 100, progress, false);
	                notification.contentView = contentView;
				}else {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.contentView = null;
					
					String title = context.getString(R.string.update_success_tip);
					String contecnt = context.getString(R.string.update_success_contecnt_tip);
					
					Intent notificationIntent = new Intent(context, MainActivity.class);
			        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			        notification.setLatestEventInfo(context, title, contecnt, contentItent);
				}
				// Notifying again with id 0 replaces the existing notification instead of adding
				// another.
				notificationManager.notify(0, notification);
			} break;

			case 2: {
				notificationManager.cancel(0);
			}break;

			default:
				break;
			}

		}
	};

	/**
	 * Expected total in bytes from onStart, the divisor for percentages.
	 */
	private int totalSize;

	@Override
	public void onFailure() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onStart(int size) {
		totalSize = size;
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onProgress(int progress) {
        // Converts bytes to a percentage, for example 512 of 2048 gives 25. This divides by zero
        // if onStart reported a size of 0. The multiplication is done in long so that large
        // sizes stay within range.
        int value = (int) (progress * 100L / totalSize);
        handler.obtainMessage(1, value, 0).sendToTarget();
	}

	@Override
	public void onSuccess() {
		// Success and failure both post message 2, so either way the notification is cancelled.
		handler.sendEmptyMessage(2);
	}

}
