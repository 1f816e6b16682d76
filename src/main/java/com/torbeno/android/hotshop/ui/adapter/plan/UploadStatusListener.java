/*
 * Callback pair reporting whether an upload succeeded or failed.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

public interface UploadStatusListener {
	
	void onUploadSucceeded();
	
	void onUploadFailed();

}
