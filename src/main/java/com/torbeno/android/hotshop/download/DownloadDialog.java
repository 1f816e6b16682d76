/*
 * Modal progress dialog that listens to a download. As progress arrives it updates the bar and a
 * percentage label. On success it removes itself through the owning activity and installs the APK
 * at filePath; on failure it shows a toast and removes itself. Back presses do nothing, so the
 * user cannot dismiss it.
 */
package com.torbeno.android.hotshop.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.text.DecimalFormat;

/**
 * Download file.
 * DownloadDialog.
 */
public final class DownloadDialog extends ProgressDialog implements ProgressListener {
	
    final Activity activity;
    
    private final DownloadVO download;
    private final String filePath;
	TextView progressTip;
	private ProgressBar progressBar;
	private boolean downloadSucceeded = false;
	private boolean downloadFailed = false;
	private final int dialogId;

	public DownloadDialog(final Activity activity, final DownloadVO download,
	                final String filePath, final int dialogId) {
        super(activity, R.style.dialog_tip_style);
	    this.activity = activity;
		this.download = download;
		this.filePath = filePath;
		this.dialogId = dialogId;
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_download);
		progressTip = (TextView) findViewById(R.id.ichat_download_dialog_progress_tip);
		progressBar = (ProgressBar) findViewById(R.id.ichat_download_dialog_progress);
		// Views exist only from here on, and onStart writes to progressBar, so no listener
		// callback may reach this dialog before onCreate.
		this.onStart(0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (!downloadSucceeded || !downloadFailed) {
	        return false;
	    } else {
	        return super.onTouchEvent(event);
	    }
	}

	private int maxProgress = 0;
	private final Handler handler = new Handler();

	@Override
	public void onSuccess() {
		this.downloadSucceeded = true;
		this.onStart(0);
		// The activity removes the managed dialog by id, so dialogId must be the id the activity
		// created it under.
		activity.removeDialog(dialogId);

		// 下载成功后，安装应用
		CommonUtils.installApk(this.getContext(), filePath);
	}

	@Override
	public void onStart(int total) {
		progressBar.setMax(total);
		this.maxProgress = total;
	}

    @Override
    public void onFailure() {
        downloadFailed = true;
        this.onStart(0);
        Toast.makeText(this.getContext(), this.getContext().getString(R.string.update_fail_tip),Toast.LENGTH_SHORT).show();
        activity.removeDialog(dialogId);
    }

	@Override
	public void onProgress(final int progress) {
		progressBar.setProgress(progress);
		// Fraction of the total last given to onStart, e.g. 512 of 2048 gives 0.25.
		final double rate = (float) progress / maxProgress;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The percent pattern multiplies by 100 and keeps up to two decimals, so 0.25
				// shows as 25% and 0.123 as 12.3%.
				DecimalFormat df = new DecimalFormat("##.##%");
				String s = df.format(rate);
				progressTip.setText(activity.getString(R.string.downloaded_rate_tip, s));
			}
		});

	}

    @Override
    public void onBackPressed() {
        // do nothing
    }

}
