/*
 * Uploads collected log files to the server one at a time and deletes each one the server accepts.
 * The constructor gets the shared ApiClient from AppApplication and fills logFiles by walking a
 * storage directory. uploadLogs then starts at index 0, but only on Wi-Fi. Each uploadLog call
 * sends one file, and its response callback starts the next index, so within one chain requests
 * never overlap and the list order sets the upload order.
 */
package com.torbeno.android.hotshop.upload;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.upload.UploadLogReq;
import com.torbeno.android.hotshop.domain.upload.UploadLogResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.FileUtils;
import com.torbeno.android.hotshop.util.StorageUtils;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LogUploader {
    
    private final Context context;
    protected Gson gson = new Gson();
    
	protected ApiClient client;
	AppApplication app;
	/**
	 * Paths are built as dir + separator + name. The list is filled once in the constructor and
	 * read by index during uploads.
	 */
	List<String> logFiles;

    public LogUploader(final Context context) {
        this.context = context;
        if (this.app == null){
		    this.app = AppApplication.getInstance();
        }
		
        client = app.getApiClient();
		logFiles = new ArrayList<String>();
		
        String dir = StorageUtils.getDirByCategory(context, 5);
        this.collectLogFiles(dir);
    }
    
    // Uploads the log file at the given index, then continues with the next one.
    private void uploadLog(final int index) {
        
        // Stops the chain once index passes the last element; an empty list returns at once.
        if (logFiles == null || logFiles.size() - 1 < index) {
            return;
        }
        
        UploadLogReq req = new UploadLogReq();
        req.setBelong(FileBelong.LOG);
        req.setFile(logFiles.get(index));
        req.prepare();
        
        client.uploadLog(req,
                new AustriaAsynchResponseHandler(client) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBody, throwable);
                        // A failed upload leaves the file on disk and moves on to the next one.
                        uploadLog(index + 1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        // An empty body, or a response that parses to null, does not call
                        // uploadLog again, so the remaining files wait for a later uploadLogs
                        // call.
                        if (data != null && data.length > 0) {
                            String body = new String(data);

                            UploadLogResp resp = gson.fromJson(body, UploadLogResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                case 200:// ok
                                    // Only errorCode 200 removes the file; any other code keeps it
                                    // for a later attempt but still advances.
                                    FileUtils.deleteRecursively(logFiles.get(index));
                                    break;
                                default:
                                    break;
                                }
                                uploadLog(index + 1);
                            }
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }
                });
    }
    

    // Collects ".log" files of at most 4 MB, descending into subdirectories.
    private void collectLogFiles(final String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            return;
        }
        
        File[] l = f.listFiles();
        
        for (int i = 0; i < l.length; i++) {
            File file = l[i];
            if (file.isFile()) {
                String fileName = file.getName();
                // Takes the text after the last dot, e.g. "app.log" gives "log". A name with no
                // dot yields the whole name, since lastIndexOf returns -1.
                String tempName = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (!"log".equals(tempName)
                        || file.length() > (1 << 10) * (1 << 12)) {
                    continue;
                }
                
                String path = dir + File.separator + file.getName();
                logFiles.add(path);
            } else if (file.isDirectory()) {
                String deeperDir = dir + File.separator + file.getName();
                this.collectLogFiles(deeperDir);
            }
        }
    }
    
    public final void uploadLogs() {
        if (CommonUtils.isWifiConnected(context)) {
            this.uploadLog(0);
        }
    }
    
}
