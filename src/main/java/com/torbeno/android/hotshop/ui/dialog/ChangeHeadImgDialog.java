/*
 * Three-button dialog whose take-photo, album and cancel buttons each run a click listener that
 * the caller passes in. The constructor stores the listeners, and onCreate inflates the layout,
 * finds the three buttons and attaches each listener that is not null.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.R;

public final class ChangeHeadImgDialog extends Dialog {

    private View.OnClickListener takePhotoListener;
    
    private View.OnClickListener cancelListener;
    
    private View.OnClickListener albumListener;
    
    private Button takePhotoButton;
    
    private Button albumButton;
    
    private Button cancelButton;
    
    /**
     * The parameters come in the order take-photo, album, cancel, so callers must pass the
     * listeners in that order.
     */
    public ChangeHeadImgDialog(Context context, View.OnClickListener takePhotoListener,
    		View.OnClickListener albumListener, View.OnClickListener cancelListener) {
        // Uses the titled dialog style, while the other dialogs here use untitled styles.
        super(context, R.style.MyDialogStyleWithTitle);
        this.takePhotoListener = takePhotoListener;
        this.cancelListener = cancelListener;
        this.albumListener = albumListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_myshop_change_headimg_dialog);
    	
    	takePhotoButton = (Button) findViewById(R.id.dialog_takephoto_ok);
    	albumButton = (Button) findViewById(R.id.dialog_choose_album);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        
        // A null listener leaves its button with no handler, so tapping that button does nothing
        // and does not close the dialog.
        if (takePhotoListener != null) {
        	takePhotoButton.setOnClickListener(takePhotoListener);
        }
        
        if (albumListener != null) {
        	albumButton.setOnClickListener(albumListener);
        }
        
        if (cancelListener != null) {
        	cancelButton.setOnClickListener(cancelListener);
        }
    }
}
