/*
 * Downloads one file over HTTP on an AsyncTask into filePath, appending to any partial file so a
 * later run can resume. onPreExecute announces the expected size and prepares the file.
 * doInBackground connects and streams bytes, reporting progress from the background thread.
 * onPostExecute succeeds only if the byte count equals fileSize and the file's MD5 equals md5;
 * otherwise listeners get onFailure, and on an MD5 mismatch the file is deleted. Listeners must be
 * added before execute, since onStart is sent in onPreExecute.
 */
package com.torbeno.android.hotshop.download;

import android.os.AsyncTask;

import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * DownloadTask.
 */
public final class DownloadTask extends AsyncTask {

	private InputStream is = null;
	private File file;
	private URL url = null;
	private HttpURLConnection connection = null;
	// 服务器返回的当前文件长度
	private int contentLength;
	/**
	 * Milliseconds, used for both the connect and read timeouts.
	 */
	private static final int TIMEOUT = 10000;

	private boolean resuming = false;
	private int downloadedBytes = 0;

	private boolean isRunning = false;
	private boolean isCancled = false;
	// 文件的md5
	private final String md5;
	// 文件的预期大小
	private final int fileSize;
	private final String filePath;
	private final List<ProgressListener> listeners;

	private DownloadTask(String md5, int fileSize, String filePath) {
		this.md5 = md5;
		this.fileSize = fileSize;
		this.isCancled = false;
		this.filePath = filePath;
		listeners = new ArrayList<ProgressListener>(2);
		isRunning = true;
	}

	public DownloadTask(String md5, int fileSize, String filePath, byte reserved) {
		this(md5, fileSize, filePath);
	}

	private Integer performDownload(String... urls) {
		// 200 and 400 are internal codes read in onPostExecute. An empty URL, another status, or a
		// zero or unknown content length all leave 400.
		int result = 400;
		// Only the first URL is used; an empty array throws here.
		String url = urls[0];
		if (!StringUtils.isEmpty(url)) {
			try {
				this.url = new URL(url);
				this.connection = (HttpURLConnection) this.url.openConnection();
				this.connection.setConnectTimeout(TIMEOUT);
				this.connection.setReadTimeout(TIMEOUT);
				// 断点续传，告诉服务器应该从哪个偏移量开始下载
				if (this.resuming) {
					// The offset is the file length found in onPreExecute, e.g. 4096 bytes on disk
					// sends bytes=4096-.
					this.connection.setRequestProperty("Range", "bytes=" + this.downloadedBytes + "-");
				}
				this.connection.connect();
				int status = this.connection.getResponseCode();

				// The server may ignore Range and answer 200 with the whole file. The partial
				// bytes on disk are dropped in that case before writing.
				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
					// 获得服务器返回内容的长度
					this.contentLength = this.connection.getContentLength();
					// getContentLength returns -1 when the length is unknown, so such replies
					// count as failure.
					if (this.contentLength > 0) {
						if (status == HttpURLConnection.HTTP_OK) {
							new FileOutputStream(this.file).close();
						}
						this.is = this.connection.getInputStream();
						if (this.is != null) {
							result = this.writeStream(this.is);
						}
					}

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != this.is) {
					try {
						this.is.close();
					} catch (IOException e) {
						// ignore
					}
				}
				// Cleared in finally so no stale connection or length outlives the attempt.
				this.contentLength = 0;
				if (null != this.connection) {
					this.connection.disconnect();
				}
				this.connection = null;
				this.url = null;
			}
		}

		return result;
	}

	private int writeStream(InputStream inputStream) {
		FileOutputStream out = null;
		int state = 400;
		AtomicLong lastReadBytes = new AtomicLong(System.currentTimeMillis());
		// Counts bytes already on disk, so progress and the final size check cover the whole file;
		// after the truncation for a 200 reply this starts at 0.
		int current = (int) file.length();
		try {
			out = new FileOutputStream(file, true);

			byte[] buffer = new byte[2048];
			int len = -1;
			while ((len = inputStream.read(buffer)) != -1) {
				if (isCancled) {
					break;
				}
				// 超过10秒没有读到数据，视为下载失败
				if (System.currentTimeMillis() - lastReadBytes.get() > 10000) {
					// A gap over 10000 ms between chunks returns 400 at once; finally still closes
					// the output stream.
					return state;
				}
				current += len;
				out.write(buffer, 0, len);
				// Flushing each chunk keeps the file length in step with current, which a later
				// run reads as its resume offset.
				out.flush();
				lastReadBytes.set(System.currentTimeMillis());
				// Reports total bytes, not percent; each listener converts for itself.
				this.notifyProgress(current);

			}

		} catch (IOException e) {
			e.printStackTrace();
			return state;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// 写入的总长度与文件的预期大小一致才算成功
		if (current == fileSize) {
			state = 200;
		}

		return state;
	}

	private void notifyFailure() {
		// Null entries in the list are skipped.
		if (this.listeners != null && this.listeners.size() > 0) {
			for (ProgressListener l : this.listeners) {
				if (l != null) {
					l.onFailure();
				}
			}
		}
	}

	private void notifyProgress(int progress) {
		if (this.listeners != null && this.listeners.size() > 0) {
			for (ProgressListener l : this.listeners) {
				if (l != null) {
					l.onProgress(progress);
				}
			}
		}
	}

	private void notifySuccess() {
		if (this.listeners != null && this.listeners.size() > 0) {
			for (ProgressListener l : this.listeners) {
				if (l != null) {
					l.onSuccess();
				}
			}
		}
	}

	public void addListener(ProgressListener listener) {
		this.listeners.add(listener);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The caller must pass a String[] to execute; separate String arguments would arrive
		// packed in an Object[] and fail this cast.
		return this.performDownload((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		int r = ((Integer) result).intValue();
		isRunning = false;

		if (r == 200) {
			// 下载成功
			this.resuming = false;
			this.downloadedBytes = 0;
			String path = filePath;
			
			// Digests are compared ignoring case. Deleting on a mismatch makes the next attempt
			// start from zero instead of resuming bad bytes.
			boolean ok = this.md5.equalsIgnoreCase(PasswordEncoder.getFileMd5(path));
			if (!ok) {
				this.notifyFailure();
				new File(this.filePath).delete();
			} else {
				notifySuccess();
			}

		} else {
			// 下载失败
			this.notifyFailure();
		}
	}

	@Override
	protected void onPreExecute() {
		// Listeners get the size from the constructor before any server reply, so percentages use
		// fileSize, not contentLength.
		int expectSize = fileSize;
		if (this.listeners != null && this.listeners.size() > 0) {
			for (ProgressListener l : this.listeners) {
				if (l != null) {
					l.onStart(expectSize);
				}
			}
		}

		file = new File(this.filePath);
		// 准备好download目录用于存储下载的资料
		if (!file.exists()) {
			// filePath needs a directory part; getParentFile is null for a bare file name.
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				// ignore
			}
		} else if (file.length() > 0) {
			// 断点续传
			this.resuming = true;
			// A non-empty existing file turns on resume with its length as the offset; an empty
			// one starts from zero.
			this.downloadedBytes = (int) file.length();
		}

	}

	@Override
	protected void onProgressUpdate(Object[] values) {

	}

}
