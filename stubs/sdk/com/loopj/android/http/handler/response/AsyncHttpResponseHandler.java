// Stand-in for the loopj handler add-on (com.loopj.android.http.handler.response): hands every message on to loopj 1.4.5's AsyncHttpResponseHandler, after a hook that may drop it.
package com.loopj.android.http.handler.response;

import android.os.Message;

/**
 * loopj 1.4.5's response handler with one hook: {@link #interceptMessage(Message)} is asked
 * before each message (start, success, failure, finish, ...) reaches the callbacks; returning true
 * drops it.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
        super();
    }

    /**
     * @return true to drop the message; by default every message goes on
     */
    protected boolean interceptMessage(Message msg) {
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        if (interceptMessage(msg)) {
            return;
        }
        super.handleMessage(msg);
    }
}
