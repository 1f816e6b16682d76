/*
 * Edits a product's SKU rows, each a spec, price and stock field inflated from product_sku_edit,
 * and hands the edited list back to the caller. onPreCreate reads the "skus" list and the "index"
 * to focus from the intent. loadData builds one row per incoming SKU and tags the row with it, and
 * addSkuItem appends rows the user creates. All rows share the same focus, editor-action and
 * delete listeners, which track the focused field and mark its row selected. save checks each row
 * for empty fields, rebuilds the list in on-screen order and finishes with RESULT_OK, while close
 * finishes with RESULT_CANCELED.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.views.PriceEditText;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductEditSkuActivity extends BaseActivity implements
		Closable, Saveable {

    /**
     * Holds one inflated row per SKU; child order is the order save writes back, and the listeners
     * find a row's position with indexOfChild.
     */
    LinearLayout skuContainer;
    ScrollView scrollView;
    
    /**
     * Field that last went through setFocusedEditText; its row is the selected one, and
     * hideKeyboard uses its window token.
     */
    private EditText focusedEditText;
    /**
     * List received in the "skus" extra; save replaces it with a new list built from the rows.
     */
    private List<ProductSkuVO> skus;
    /**
     * Row to focus when the screen opens; the default -1 from a missing "index" extra makes
     * loadData add a blank row instead.
     */
    private int index;
    private InputMethodManager inputMethodManager;
    private LayoutInflater inflater;
    
    private final Handler handler = new Handler();

	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		showBackButton();
		showLeftNav(R.drawable.ic_bar_add_sku);
		setRightNavIcon(true, R.string.common_ok);
		setTitleResource(true, R.string.shop_add_sku);
		setRightNavListener(this);
		setBackListener(this);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_product_edit_sku);
	}

	@Override
	protected final void loadData() {
	    // Needs bindListeners to have set the content view and onPreCreate to have set inflater,
	    // which the loop below uses.
	    scrollView = (ScrollView) findViewById(R.id.content_sv);
	    skuContainer = (LinearLayout) findViewById(R.id.product_skus_ll);
	    
	    // A missing "skus" extra yields null, which becomes an empty list so the loop adds no
	    // rows.
	    if (skus == null) {
	        skus = new ArrayList<ProductSkuVO>();
	    }
	    for (int i = 0; i < skus.size(); i++) {
	        ProductSkuVO sku = skus.get(i);
	        View parentView = inflater.inflate(R.layout.product_sku_edit, null);
	        ImageView deleteImageView = (ImageView) parentView.findViewById(R.id.product_sku_del);
	        final EditText typeEditText = (EditText) parentView.findViewById(R.id.product_sku_type_et);
	        PriceEditText priceEditText = (PriceEditText) parentView.findViewById(R.id.product_sku_price_et);
	        EditText stockEditText = (EditText) parentView.findViewById(R.id.product_sku_stock_et);
	        
	        stockEditText.setOnEditorActionListener(editorListener);
	        
	        typeEditText.setOnFocusChangeListener(focusListener);
	        priceEditText.setOnFocusChangeListener(focusListener);
	        stockEditText.setOnFocusChangeListener(focusListener);
	        
	        // The tag carries the existing ProductSkuVO so save updates that object instead of
	        // creating one; rows from addSkuItem have no tag.
	        parentView.setTag(sku);
	        
	        //默认属性
	        typeEditText.setText(sku.getSpec());
	        priceEditText.setText(String.valueOf(sku.getPrice()));
	        stockEditText.setText(String.valueOf(sku.getAmount()));
	        
	        deleteImageView.setOnClickListener(deleteListener);
	        
	        skuContainer.addView(parentView);
	        
	        // Only the row whose position equals index gets focus: with index 2 and three SKUs the
	        // third row's spec field is focused, and an index past the end focuses nothing.
	        if (index == i) {
	            typeEditText.requestFocus();
	            setFocusedEditText(typeEditText);
	        }
	    }
	    
        // With index -1 one empty row is appended after any loaded rows, copying price and stock
        // from the last loaded row if there is one.
        if (index == -1) {
            addSkuItem();
        }
	}

	@Override
	protected final void onPreCreate() {
		skus = this.getIntent().getParcelableArrayListExtra("skus");
		index = this.getIntent().getIntExtra("index", -1);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected final void onViewsReady() {
		findViewById(R.id.add_sku_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSkuItem();
			}
		});
	}

	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Any EditText that gains focus becomes the tracked field, which also moves the
            // selected state to its row.
            if (hasFocus) {
                if (v instanceof EditText) {
                    setFocusedEditText((EditText) v);
                }
            } else {
                // On losing focus a price field is rewritten with two decimals, so 5 shows as
                // "5.00" and 3.456 as "3.46"; a null price from getPrice shows as "0.00".
                if (v instanceof PriceEditText) {
                    PriceEditText pet = (PriceEditText) v;
                    BigDecimal price = pet.getPrice();
                    
                    if (price == null) {
                        price = new BigDecimal(0);
                    }
                    
                    pet.setText(new DecimalFormat("0.00").format(price.doubleValue()));
                }
            }
        }
    };
    
    /**
     * Runs on the stock field's IME action: on the last row it appends a new row, otherwise it
     * focuses the next row's spec field. Returning true consumes the action.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The fields sit two levels below the row root, so two getParent calls reach the view
            // that skuContainer holds as a child.
            View parentView = (View) v.getParent().getParent();
            int index = skuContainer.indexOfChild(parentView);

            if (index == skuContainer.getChildCount() - 1) {
                addSkuItem();
            } else {
                EditText nextEditText = (EditText) skuContainer.getChildAt(index + 1).findViewById(R.id.product_sku_type_et);
                nextEditText.requestFocus();
            }
            
            return true;
        }
    };
    View.OnClickListener deleteListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            View parentView = (View) v.getParent().getParent();
            int index = skuContainer.indexOfChild(parentView);
            int count = skuContainer.getChildCount();
            
            View nextFocusedView = null;
            
            // Focus moves only when the deleted row is the selected one: to the previous row when
            // it is the last of several, otherwise to the next row. Deleting the only row asks for
            // getChildAt(1) on a one-child container, which returns null, so no focus is
            // requested.
            if (parentView.isSelected()) {
                if (index == count - 1 && count > 1) {
                    nextFocusedView = skuContainer.getChildAt(index - 1);
                } else {
                    nextFocusedView = skuContainer.getChildAt(index + 1);
                }
            }
            
            // The neighbour is picked before removal because removing the row shifts the indexes
            // of the rows after it.
            skuContainer.removeView(parentView);
            
            if (nextFocusedView != null) {
                EditText nextEditText = (EditText) nextFocusedView.findViewById(R.id.product_sku_type_et);
                nextEditText.requestFocus();
            }
        }
    };
    
    // Adds a new SKU row, copying price and stock from the last row
    final void addSkuItem() {
		View parentView = inflater.inflate(R.layout.product_sku_edit, null);
		final EditText typeEditText = (EditText) parentView.findViewById(R.id.product_sku_type_et);
		PriceEditText priceEditText = (PriceEditText) parentView.findViewById(R.id.product_sku_price_et);
		EditText stockEditText = (EditText) parentView.findViewById(R.id.product_sku_stock_et);
		ImageView deleteImageView = (ImageView) parentView.findViewById(R.id.product_sku_del);
        
        typeEditText.setOnFocusChangeListener(focusListener);
        priceEditText.setOnFocusChangeListener(focusListener);
        stockEditText.setOnFocusChangeListener(focusListener);
        stockEditText.setOnEditorActionListener(editorListener);
        
        // The copy takes whatever text the last row holds, even if empty; with no rows the new
        // fields keep their layout defaults.
        int count = skuContainer.getChildCount();
        
        if (count > 0) {
            View tempView = skuContainer.getChildAt(count - 1);
            PriceEditText tempPriceEditText = (PriceEditText) tempView.findViewById(R.id.product_sku_price_et);
            EditText tempStockEditText = (EditText) tempView.findViewById(R.id.product_sku_stock_et);
            
            priceEditText.setText(tempPriceEditText.getText());
            stockEditText.setText(tempStockEditText.getText());
        }
        
		skuContainer.addView(parentView);
        
		deleteImageView.setOnClickListener(deleteListener);
        
        // Scrolling and focusing are posted to run later on the UI thread, so they happen after
        // the new row has been added rather than during this call.
        scrollView.post(new Runnable() {
            
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                typeEditText.requestFocus();
                setFocusedEditText(typeEditText);
            }
        });
	}

    /**
     * Ignores null and the field already tracked, so repeated focus events do no extra work.
     * Otherwise it clears the selected state on the previous field's row, sets it on the new
     * field's row, puts the cursor at the end of the text and asks for the soft keyboard.
     */
    private void setFocusedEditText(EditText editText) {
        if (editText == null || focusedEditText == editText) {
            return;
        }
        
        if (focusedEditText != null) {
            ((ViewGroup) focusedEditText.getParent().getParent()).setSelected(false);
        }
        ((ViewGroup) editText.getParent().getParent()).setSelected(true);
        focusedEditText = editText;
        focusedEditText.setSelection(focusedEditText.length());
        
        inputMethodManager.showSoftInput(editText, 0);
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
            }
        }, 0);
    }
	
	@Override
	public final void close() {
	    hideKeyboard();
		setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	public final void save() {
		int count = skuContainer.getChildCount();
		
		boolean canContinue = true;
		
		// Checks rows top to bottom and, within a row, spec then price then stock; the first empty
		// field is focused and the save stops with a toast. Spec is checked as typed but trimmed
		// when stored below.
		for (int i = 0; i < count; i++) {
		    View parentView = skuContainer.getChildAt(i);
		    EditText typeEditText = (EditText) parentView.findViewById(R.id.product_sku_type_et);
            PriceEditText priceEditText = (PriceEditText) parentView.findViewById(R.id.product_sku_price_et);
            EditText stockEditText = (EditText) parentView.findViewById(R.id.product_sku_stock_et);
            
            if (StringUtils.isEmpty(typeEditText.getText().toString())) {
                canContinue = false;
                setFocusedEditText(typeEditText);
                break;
            } else if (StringUtils.isEmpty(priceEditText.getText().toString())) {
                canContinue = false;
                setFocusedEditText(priceEditText);
                break;
            } else if (StringUtils.isEmpty(stockEditText.getText().toString())) {
                canContinue = false;
                setFocusedEditText(stockEditText);
                break;
            }
		}
		
		if (!canContinue) {
		    CommonUtils.showShortToast(this, "请输入商品信息");
		    return;
		}
		
	    hideKeyboard();
	    skus = new ArrayList<ProductSkuVO>();
		count = skuContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View parentView = skuContainer.getChildAt(i);
			EditText typeEditText = (EditText) parentView.findViewById(R.id.product_sku_type_et);
			PriceEditText priceEditText = (PriceEditText) parentView.findViewById(R.id.product_sku_price_et);
			EditText stockEditText = (EditText) parentView.findViewById(R.id.product_sku_stock_et);
			
			// Existing SKUs keep their object and any fields this screen does not edit; rows added
			// here get a fresh ProductSkuVO.
			ProductSkuVO sku = (ProductSkuVO) parentView.getTag();
			
			if (sku == null) {
			    sku = new ProductSkuVO();
			}
			
			sku.setSpec(typeEditText.getText().toString().trim());
			BigDecimal price = priceEditText.getPrice();
			sku.setPrice(price == null ? 0 : price.doubleValue());
			// Stock text is parsed as a BigDecimal and cut down by intValue, so "12" stores 12 and
			// "3.7" stores 3; text that is not a number makes the constructor throw
			// NumberFormatException.
			sku.setAmount(new BigDecimal(stockEditText.getText().toString()).intValue());
			skus.add(sku);
		}
		
		Intent result = new Intent();
		// The cast relies on skus having just been created as an ArrayList.
		result.putParcelableArrayListExtra("skus", (ArrayList<ProductSkuVO>) skus);
		setResult(RESULT_OK, result);
		this.finish();
	}
	
	private void hideKeyboard() {
	    // Without a tracked field there is no window token to pass, so nothing is hidden.
	    if (focusedEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0); 
        }
	}
	
}
