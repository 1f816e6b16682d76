/*
 * Bottom-style action sheet for one product. onCreate inflates edit, put-on-sale, take-off, delete
 * and cancel buttons. It shows or hides them from the product's violation flag and status, then
 * attaches the caller's click listeners. A tap on the dismiss area closes the dialog. The buttons
 * run only the supplied listeners, so closing after an action is up to those listeners.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.util.StringUtils;

public final class ProductOperDialog extends Dialog {
	
	private final ProductVO product;
	private View dismissView;
	private Button editButton,saleButton,offButton,deleteButton,cancelButton;
	private final View.OnClickListener editListener,saleListener,deleteListener;
	private final View.OnClickListener offListener,cancelListener;

	public ProductOperDialog(final Context context,final ProductVO item,
			final View.OnClickListener editListener,
			final View.OnClickListener saleListener,
			final View.OnClickListener offListener,
			final View.OnClickListener deleteListener,
			final View.OnClickListener cancelListener) {
		super(context, R.style.MyDialogStyleBottom);
		this.product = item;
		// A null product is rejected at construction because onCreate reads its flags without
		// checking.
		if(this.product==null){
			throw new RuntimeException("ProductVO can not null");
		}
		this.editListener=editListener;
		this.saleListener=saleListener;
		this.offListener=offListener;
		this.deleteListener=deleteListener;
		this.cancelListener=cancelListener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myshop_product_oper_dialog);
		dismissView = findViewById(R.id.dialog_click_dismiss_view);
		editButton=(Button)findViewById(R.id.dialog_product_edit);
		saleButton=(Button)findViewById(R.id.dialog_product_sale);
		offButton=(Button)findViewById(R.id.dialog_product_off);
		deleteButton=(Button)findViewById(R.id.dialog_product_del);
		cancelButton=(Button)findViewById(R.id.dialog_cancel);
		
		// A product with violations shows delete and hides take-off whatever its status. Otherwise
		// visibility follows status, and an empty or unrecognised status leaves the layout's
		// default visibility untouched.
		if(product.isViolations()){
			deleteButton.setVisibility(View.VISIBLE);
			offButton.setVisibility(View.GONE);
		}else if(!StringUtils.isEmpty(product.getStatus())){
			// Status is matched against the enum constant's toString, so an on-sale product hides
			// the sale button and shows take-off.
			if(product.getStatus().equals(ProductStatus.ONSALE.toString())){
				saleButton.setVisibility(View.GONE);
				offButton.setVisibility(View.VISIBLE);
			}else if(product.getStatus().equals(ProductStatus.DRAFT.toString())){
				deleteButton.setVisibility(View.VISIBLE);
				saleButton.setVisibility(View.GONE);
				offButton.setVisibility(View.GONE);
			}else if(product.getStatus().equals(ProductStatus.FORSALE.toString())){
				saleButton.setVisibility(View.GONE);
				offButton.setVisibility(View.GONE);
			}else if(product.getStatus().equals(ProductStatus.INSTOCK.toString())){
				saleButton.setVisibility(View.VISIBLE);
				offButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
		
		// A null listener leaves that button with no click handler, so tapping it does nothing.
		if(editListener!=null){
			editButton.setOnClickListener(editListener);
		}
		if(saleListener!=null){
			saleButton.setOnClickListener(saleListener);
		}
		if(offListener!=null){
			offButton.setOnClickListener(offListener);
		}
		if(deleteListener!=null){
			deleteButton.setOnClickListener(deleteListener);
		}
		if(cancelListener!=null){
			cancelButton.setOnClickListener(cancelListener);
		}
		
		dismissView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
