/*
 * Dialog offering two tappable text choices. onCreate attaches each choice to a listener the
 * caller passes in; the dialog does not close by itself when a choice is tapped.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;

public final class FeedbackChoiceDialog extends Dialog {

    private TextView useView;
    private TextView errorView;
    
    private View.OnClickListener useListener;
    private View.OnClickListener errorListener;
    
    /**
     * The error listener comes first and the use listener second, which is the reverse of the
     * field order.
     */
    public FeedbackChoiceDialog(Context context, View.OnClickListener errorListener, View.OnClickListener useListener) {
        super(context, R.style.MyDialogStyle);
        this.errorListener = errorListener;
        this.useListener = useListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.layout_feedback_dialog);
    	
    	useView = (TextView) findViewById(R.id.setting_feedback_use);
    	errorView = (TextView) findViewById(R.id.setting_feedback_error);
    	
    	useView.setOnClickListener(useListener);
    	errorView.setOnClickListener(errorListener);
    }
}
