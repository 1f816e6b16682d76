/*
 * Shows a progress dialog with a custom layout: its text is the message given at construction, and
 * its image spins with a rotate animation loaded in onCreate. onStop cancels and drops that
 * animation.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;

public final class LoadingDialog extends ProgressDialog {
	private Context context;
	private String message = "";
	private TextView messageView;
	private ImageView loadingImage;
	private Animation rotateAnimation;
	public LoadingDialog(Context context,String message) {
		// The context is kept because onCreate needs it to load the animation resource.
		super(context,R.style.dialog_tip_style);
		this.context = context;
		this.message=message;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tip_dialog);
		loadingImage=(ImageView)this.findViewById(R.id.tip_loading_img);
		messageView=(TextView)findViewById(R.id.tip_dialog_desc);
		messageView.setText(this.message);
		rotateAnimation = AnimationUtils.loadAnimation(
				context,
				R.anim.anim_rotate);
		// The spin is attached only when loading returned an animation, and onStop checks the same
		// field before cancelling it.
		if (rotateAnimation != null) {
			loadingImage.setAnimation(rotateAnimation);
		}
	}
	
	@Override
	protected final void onStop() {
		super.onStop();
		if(rotateAnimation!=null){
			rotateAnimation.cancel();
			rotateAnimation=null;
		}
	}
	
	@Override
	public final void show() {
		super.show();
	}
	
}
