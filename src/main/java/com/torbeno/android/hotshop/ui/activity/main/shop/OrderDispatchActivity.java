/*
 * Collects dispatch details for an order and hands them back to the screen that opened it. A
 * toggle decides whether shipping details are needed; the express company is picked on a separate
 * selection screen, and the tracking id is typed in or filled from a code-scanning screen. The
 * needExpress flag and the two input views are shared between the toggle, the result handler and
 * the confirm button. On confirm the input is checked, the company name is stored in the app
 * settings for next time, and the values are returned as extras with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mining.app.activity.MipcaActivityCapture;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class OrderDispatchActivity extends BaseActivity{
	/**
	 * Read from the launching intent in onPreCreate; when empty, the left navigation keeps its
	 * default image.
	 */
	private String topBarIcon;
    EditText trackingIdView;
    TextView expressCompanyView;
    /**
     * Starts true and is afterwards only changed by the toggle; while false, confirming skips the
     * empty-field check.
     */
    boolean needExpress = true;
    
    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
    }

    @Override
    protected final void initViews(){
    	setTitleText( getString( R.string.order_detail_menu_dispatch ) );
		if (StringUtils.isNotEmpty(topBarIcon)) {
			setLeftNavImage(topBarIcon);
		}
		this.setLeftNavListener(new Refreshable() {
			
			@Override
			public void refresh() {
				finish();
			}
		});
		
		setRightNavIcon(true,R.string.common_ok);
		this.setRightNavListener(new Saveable() {
			
			@Override
			public void save() {
				// Both fields must be non-empty only when shipping is needed; with needExpress
				// false and both fields empty, the else branch still runs and returns empty
				// strings.
				if ( needExpress
						&& ( StringUtils.isEmpty( trackingIdView.getText().toString() ) || StringUtils.isEmpty( expressCompanyView.getText().toString() ) ) ) {
					CommonUtils.showToastRes( OrderDispatchActivity.this, R.string.order_handle_select_express_info_tip );
				} else{
					String expressName = expressCompanyView.getText().toString();
					// The name is stored even when shipping is not needed, so loadData pre-fills
					// whatever was last shown.
					AppApplication.getInstance().getSettingsStore().setExpressCompany(expressName);
					
					Intent intent = new Intent();
					intent.putExtra("needexpress", needExpress);
					intent.putExtra("expressname", expressName);
					intent.putExtra("trackingid", trackingIdView.getText().toString());
					
					// The caller reads the keys needexpress, expressname and trackingid from this
					// intent.
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}
		});
    }

    @Override
    protected final void bindListeners(){
    	// The findViewById lookups in loadData need this layout to be in place before they run.
    	setContentView( R.layout.activity_order_dispatch );
    	
    }

    @Override
    protected final void loadData(){
		trackingIdView = (EditText)findViewById(R.id.tracking_id);
		expressCompanyView = (TextView)findViewById(R.id.express_company);
		// Pre-fills the company with the value stored by an earlier confirm.
		expressCompanyView.setText( AppApplication.getInstance().getSettingsStore().getExpressCompany() );
		
		((ToggleButton) findViewById(R.id.selector_express)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		((ToggleButton) findViewById(R.id.selector_express))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// The checked state alone drives needExpress, and INVISIBLE keeps the two
						// rows' space in the layout.
						if (isChecked) {
							needExpress = true;
						} else {
							needExpress = false;
						}
						
						if ( needExpress ){
							((RelativeLayout) findViewById( R.id.layout_tracking_id )).setVisibility( View.VISIBLE );
		                	((RelativeLayout) findViewById( R.id.layout_express_company )).setVisibility( View.VISIBLE );
						}else{
							((RelativeLayout) findViewById( R.id.layout_tracking_id )).setVisibility( View.INVISIBLE );
		                	((RelativeLayout) findViewById( R.id.layout_express_company )).setVisibility( View.INVISIBLE );
						}
					}
				});
		
		((RelativeLayout)findViewById( R.id.layout_express_company)).setOnClickListener(selectExpressClickListener);	
		((ImageView) findViewById( R.id.btn_capture )).setOnClickListener(captureClickListener);
    }
    
    /**
     * Uses request code 0, which onActivityResult maps to a company selection.
     */
    private View.OnClickListener selectExpressClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {  
	        final Activity act = OrderDispatchActivity.this;
	        if ( act != null ){
	        	Intent intent = new Intent( act, ExpressSelectionActivity.class );
		        act.startActivityForResult( intent, 0 );
	        }
		}
	};
	
	/**
	 * Uses request code 1, which onActivityResult maps to a scanned tracking id.
	 */
	private View.OnClickListener captureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {  
	        final Activity act = OrderDispatchActivity.this;
	        if ( act != null ){
	        	Intent intent = new Intent( act, MipcaActivityCapture.class );
		        act.startActivityForResult( intent, 1 );
	        }
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by request code; any result other than RESULT_OK is ignored, and
		// an empty returned value leaves the field unchanged.
		if( requestCode == 0 && resultCode == Activity.RESULT_OK ){
			String expressName = data.getStringExtra( "expressname" );
			if ( StringUtils.isNotEmpty( expressName ) ){
				expressCompanyView.setText( expressName );
			}
		}else if( requestCode == 1 && resultCode == Activity.RESULT_OK ){
			// The scanned text comes back under the "qrcode" extra and replaces the tracking id.
			String codeNum = data.getExtras().getString("qrcode");
			String codeMessage = "QRCode = "+codeNum;
			data.getParcelableExtra("qrimage");
			if ( StringUtils.isNotEmpty( codeNum ) ){
				trackingIdView.setText( codeNum );
			}
		}

    }

    @Override
    protected final void onPreCreate(){
    	// Supplies the icon that initViews shows on the left navigation button.
    	topBarIcon = getIntent().getStringExtra("TOPBAR_ICON");
    }      
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	   
	}
	
	@Override
	protected void onResume(){
	    super.onResume();
	}
}
