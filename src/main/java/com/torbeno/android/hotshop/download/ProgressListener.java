package com.torbeno.android.hotshop.download;

/**
 * ProgressListener.
 */
public interface ProgressListener {
    
	/**
	 * 准备开始下载
	 * 
	 * @param total
	 *            下载的总长度
	 */
	public void onStart(final int total);

	/**
	 * 当前的下载进度
	 * 
	 * @param progress
	 *            下载的进度
	 */
	public void onProgress(final int progress);

	/**
	 * 下载完成
	 */
	public void onSuccess();

	/**
	 * 下载失败
	 */
	public void onFailure();

}
