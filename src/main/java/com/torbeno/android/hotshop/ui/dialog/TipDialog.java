/*
 * Keeps at most one tip dialog in a static field. showTip creates and shows a fresh one on the UI
 * thread, blocking a background caller until that is done, and dismissTip dismisses the current
 * one. createAndShow replaces any previous dialog and then notifies the waiting thread.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;

public class TipDialog extends Dialog implements
		DialogInterface.OnCancelListener {

	private CharSequence message;
	private static TipDialog instance=null;
	private boolean canceled;
	
	private TipDialog(Context context, CharSequence message) {
		super(context,R.style.dialog_tip_style);
		this.message=message;
	}
	
	public static TipDialog showTip(Context context){
		return ensureShown(context);
	}
	
	/**
	 * Exceptions from dismiss are swallowed and instance stays set, so the next showTip dismisses
	 * it again before replacing it.
	 */
	public static void dismissTip(){
		try{
			if(instance!=null){
				instance.dismiss();
			}
		}catch(Exception e){}
	}
	
	private static TipDialog ensureShown(final Context context){
		final TipDialog dialog=instance;
		// On the main thread the dialog is built directly, and the notify in createAndShow finds
		// no waiter.
		if(Thread.currentThread().getId()==AppApplication.getInstance()
				.getMainThreadId()){
			createAndShow(context, null, dialog);
		}else{
			// The lock is held from the post to the wait, so the UI thread's notify cannot come
			// before the wait starts.
			synchronized (TipDialog.class) {
				// The post goes to the application's current activity, not to the context passed
				// in.
				AppApplication.getInstance().getCurrentActivity()
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createAndShow(context, null, dialog);
					}
				});
				// wait until the UI thread has created and shown the dialog
				try {
					// An interrupt returns whatever instance exists then.
					TipDialog.class.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		return instance;
	}
	
    static void createAndShow(final Context context, final String message,
            final OnCancelListener cancelListener) {
        if(instance!=null){
            instance.dismiss();
            instance=null;
        }
        // The listener passed in is the dialog that existed when showTip began, or null the first
        // time. Cancelling the new dialog therefore runs that earlier dialog's onCancel.
        instance=new TipDialog(context, message);
        instance.setOnCancelListener(cancelListener);
        instance.show();
        synchronized (TipDialog.class) {
            TipDialog.class.notify();
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        canceled = true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tip_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha=0.9f;
        getWindow().setAttributes(params);
    }
    
	@Override
	public void show() {
		canceled = false;
		super.show();
	}
	
}
