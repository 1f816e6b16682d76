/*
 * Message dialog with an OK button and a Cancel button, each driven by a listener passed to the
 * constructor. onCreate fills in the message, applies any custom button labels, and hides each
 * button whose listener is null. If markNoCancel is called before the dialog is first shown, the
 * cancel button and divider are hidden and the Back key is ignored.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

public final class ConfirmDialog extends Dialog {

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    private TextView messageText;

    private int messageResId;
    private Object[] formatArgs;
    private Button okButton;
    private Button cancelButton;
    private String okText;
    private String cancelText;
    
    private View divider;
    
    private String message;

    private final Context context;

    /**
     * Read only in onCreate, so markNoCancel takes effect only if it is called before the dialog
     * is created.
     */
    private boolean cancelHidden = false;

    /**
     * Set to true only when onCreate runs with cancelHidden set. After that, onKeyDown swallows
     * Back so that key cannot close the dialog.
     */
    private boolean confirmed;

    public ConfirmDialog(Context context, View.OnClickListener okListener,
            View.OnClickListener cancelListener, String message) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.message = message;
        confirmed = false;
    }

    public void markNoCancel() {
        cancelHidden = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_dialog);

        messageText = (TextView) findViewById(R.id.confirm_dialog_desc);
        // A non-empty message string takes priority. Otherwise the text comes from the
        // messageResId string resource, formatted with formatArgs when any are given and then
        // parsed as HTML.
        if (!StringUtils.isEmpty(message)){
            messageText.setText(message);
        }else if (formatArgs != null && formatArgs.length > 0) {
            messageText.setText(Html.fromHtml(context.getString(messageResId,
                    formatArgs)));
        } else {
            messageText.setText(Html.fromHtml(context.getString(messageResId)));
        }
        
        okButton = (Button)findViewById(R.id.confirm_dialog_btn_ok);
        cancelButton = (Button)findViewById(R.id.confirm_dialog_btn_cancel);
        divider = findViewById(R.id.line);

        // An empty label keeps the button text set by the layout. The same rule applies to okText
        // below.
        if (!StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!StringUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (cancelHidden) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            confirmed = true;
        }

        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        }else{
            okButton.setVisibility(View.GONE);
        }
        
        if (cancelListener != null) {
        	cancelButton.setOnClickListener(cancelListener);
        }else{
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (confirmed && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back. Other keys, and Back while not confirmed, go to
            // Dialog's default key handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
