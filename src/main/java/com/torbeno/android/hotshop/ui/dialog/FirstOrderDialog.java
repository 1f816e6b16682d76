/*
 * Two-choice dialog with a share button and a no-share text. Each runs a listener passed in by the
 * caller, and onCreate sets the layout and attaches both listeners.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;

public final class FirstOrderDialog extends Dialog {

    private View.OnClickListener shareListener;
    private View.OnClickListener noShareListener;
    
    private Button shareButton;
    private TextView noShareView;
    
    public FirstOrderDialog(Context context, View.OnClickListener shareListener, View.OnClickListener noShareListener) {
        super(context, R.style.MyDialogStyle);
        this.shareListener = shareListener;
        this.noShareListener = noShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_dialog_first_order);
    	
    	shareButton = (Button) findViewById(R.id.first_order_share);
    	noShareView = (TextView) findViewById(R.id.first_order_no_share);
    	
    	// Both listeners are attached as given, even when null. Neither tap closes the dialog
    	// unless the listener itself does so.
    	shareButton.setOnClickListener(shareListener);
    	noShareView.setOnClickListener(noShareListener);
    }
}
