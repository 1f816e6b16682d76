/*
 * Shows the shop home screen and starts the shop management screens from it. initData binds the
 * views, onFragmentReady wires the click targets, and onClick routes each tap, mostly through the
 * checkShopReady gate. onResume first draws from the user and shop data cached in UserDataManager
 * through refreshShopView, then requests fresh shop info. The response handler posts
 * StoreShopInfoTask, which parses the reply and stores the shop back into UserDataManager before
 * refreshShopView runs again. The shopInfoLoaded flag is shared by the gate, the refresh, the
 * parse task and onLoginUpdate.
 */
package com.torbeno.android.hotshop.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.ProductRepository;
import com.torbeno.android.hotshop.domain.shop.AddShopResp;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.manager.ShareContent;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.FragmentResponseHandler;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.CategoryActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.CustomerManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDataActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

public final class ShopFragment extends ViewFragment {
    
    private final com.tencent.tauth.c tencentAuth = com.tencent.tauth.c.a("YOUR_SHOP_TENCENT_APP_ID", getApp());
    
    private TextView shopNameView;
    private TextView shopNameView2;
    private ImageButton shareButton;
    private ImageView securedView;
    /**
     * Package-private so BannerLoadingListener and AvatarLoadingListener can set images on them
     * directly.
     */
    ImageView bannerView;
    CircleImageView avatarView;
    
    /**
     * The last shop read from UserDataManager by refreshShopView. BannerLoadingListener checks it
     * when an image arrives, and the share button reads it.
     */
    ShopVO shopInfo;
    private UserInfoVO userInfo;
    
    /**
     * Written by checkShopReady, refreshShopView, StoreShopInfoTask and onLoginUpdate.
     */
    boolean shopInfoLoaded = false;
    /**
     * Created lazily on the first refreshShopView that has an activity.
     */
    private ProductRepository productRepository;
    
    /**
     * Returns true only when the device is connected, the user is logged in and a shop is cached
     * in UserDataManager. Offline it shows a toast. When logged in with no cached shop it shows
     * the still-loading message. When logged out it opens register-or-login and sets
     * shopInfoLoaded to true. Each of these three outcomes returns false.
     */
    private boolean checkShopReady()
    {   
        boolean check = false;
        if (!this.connected) {
        	if(this != null) {
        		this.showToast(this.getString(R.string.common_network_unavaiable));
        	}
        } else if (this.getApp() != null && this.getApp().isLoggedIn()) {
            if (UserDataManager.getInstance(this.getActivity()).getShop() == null) {
                this.showMessage(R.string.shop_main_shop_info_geting_tip, new Object[0]);
            } else {
                check = true;
            }
        } else {
            boolean loaded = this.shopInfoLoaded;
            ActivityNavigator.startRegisterOrLogin((Context) this.getActivity());
            this.shopInfoLoaded = true;
            check = false;
        }
        return check;
    }
    
    @Override
    protected final View createView(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.fragment_shop, null);
    }
    
    @Override
    protected final void onFragmentReady()
    {
        // Every target is this fragment, so each tap reaches onClick below.
        findView(R.id.myshop_shop_product_mgr_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_customer_mgr_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_income_mgr_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_order_mgr_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_release_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_makeup_btn).setOnClickListener(this);
        findView(R.id.myshop_shop_move_btn).setOnClickListener(this);
        
        findView(R.id.shop_data_rl).setOnClickListener(this);
        findView(R.id.shop_category_rl).setOnClickListener(this);
        findView(R.id.shop_setting_rl).setOnClickListener(this);
        findView(R.id.shop_activity_rl).setOnClickListener(this);
        
        // avatarView and shareButton are assigned in initData, so that method must have run before
        // this one.
        this.avatarView.setOnClickListener(this);
        
        this.shareButton.setOnClickListener(this);
    }
    
    @Override
	public final void onLoginUpdate()
    {
        // Clearing the flag and refetching lets a new login replace shop data loaded for the
        // previous account.
        this.shopInfoLoaded = false;
        this.requestShopInfo();
    }
    
    final protected void refreshShopView()
    {
        // Both the user and the shop are re-read from UserDataManager on every call, so the parse
        // task only has to update that cache before calling this.
        if (this.getActivity()!= null) {
            if (UserDataManager.getInstance(this.getActivity()).getUserInfo() != null) {
                this.userInfo = UserDataManager.getInstance(this.getActivity()).getUserInfo();
            } else {
                this.userInfo = null;
            }
            if (UserDataManager.getInstance(this.getActivity()).getShop() != null) {
                this.shopInfo = UserDataManager.getInstance(this.getActivity()).getShop();
            } else {
                this.shopInfo = null;
            }
            
            if(this.productRepository == null) {
                this.productRepository = new ProductRepository(this.getActivity());
            }
            
            // Reset on each refresh and set back to true only when both the user and the shop
            // exist.
            shopInfoLoaded = false;
            
            // There are three display states: user and shop present shows the full shop; user only
            // shows the loading text and default images; no user shows the not-logged-in text.
            if (this.userInfo != null && this.shopInfo != null) {
                this.shareButton.setVisibility(View.VISIBLE);
 
                // getDanbao returns a Boolean, so null is treated the same as false and the badge
                // is hidden.
                if(shopInfo.getDanbao() != null && shopInfo.getDanbao()) {
                	securedView.setVisibility(View.VISIBLE);
                }else {
                	securedView.setVisibility(View.GONE);
                }
                
                if (!shopInfoLoaded) {
                    shopInfoLoaded = true;
                }
                
                // An empty name leaves whatever text the views already hold.
                if (!StringUtils.isEmpty(shopInfo.getName())) {
                	shopNameView.setText(shopInfo.getName());
                    shopNameView2.setText(shopInfo.getName());
                }
                
                // applyImageSize builds the URL for the avatar size. The bitmap arrives later
                // through avatarLoadingListener, which is already set because field initializers
                // run when the fragment is constructed.
                if (StringUtils.isNotEmpty(shopInfo.getImgUrl())) {
                    String avatarUrl = CommonUtils.applyImageSize(shopInfo.getImgUrl(), AppConstants.AVATAR_IMAGE_SIZE);
                    imageLoader.loadImage(avatarUrl, avatarLoadingListener);
                }
                
                if (!StringUtils.isEmpty(shopInfo.getBannerUrl())) {
                    // Uses imageOptions and a new listener for each load. The banner is set as a
                    // background, not as the ImageView source.
                    String bannerUrl = CommonUtils.applyImageSize(shopInfo.getBannerUrl(), AppConstants.BANNER_IMAGE_SIZE);
                    this.imageLoader.loadImage(bannerUrl, imageOptions, new BannerLoadingListener(this));
                }
               
            } else if (this.userInfo != null) {
                this.shareButton.setVisibility(View.GONE);
                this.avatarView.setImageResource(R.drawable.shop_default_avatar_ic);
                this.securedView.setVisibility(View.GONE);
                this.shopNameView.setText(R.string.shop_main_shop_info_geting_tip);
                shopNameView2.setText(R.string.shop_main_shop_info_geting_tip);
                this.bannerView.setBackgroundResource(R.drawable.shop_default_bg);
            } else {
                this.shareButton.setVisibility(View.GONE);
                this.avatarView.setImageResource(R.drawable.shop_default_avatar_ic);
                this.securedView.setVisibility(View.GONE);
                this.shopNameView.setText(R.string.common_not_login);
                shopNameView2.setText(R.string.common_not_login);
                this.bannerView.setBackgroundResource(R.drawable.shop_default_bg);
            }
        }
    }
    
    @Override
    protected final void initData()
    {
        this.bannerView = (ImageView) this.findView(R.id.banner_iv);
        this.shareButton = (ImageButton) this.findView(R.id.shop_share_ibtn);
        this.securedView = (ImageView) this.findView(R.id.secured_iv);
        this.avatarView = (CircleImageView) this.findView(R.id.myshop_img);
        this.shopNameView = (TextView) this.findView(R.id.myshop_name);
        this.shopNameView2 = (TextView) this.findView(R.id.myshop_name2);
        
    }
    
    /**
     * One shared listener for all avatar loads. It is created when the fragment is constructed,
     * before any refresh can use it.
     */
    private final ImageLoadingListener avatarLoadingListener = new AvatarLoadingListener(this);
    
 
    @Override
    public final void onClick(View view)
    {
        ShareDialog2 shareDialog = null;
        int id = view.getId();
        switch (id) {
            case R.id.myshop_img:
                if (this.checkShopReady() ) {
                    new StringBuilder(">>>>>> this").append(this).toString();
                     // Rechecks the cached user, the connection and the shop before opening the
                     // shop web page, on top of checkShopReady.
                     if(UserDataManager.getInstance(getActivity()).getUserInfo() != null && this.connected && UserDataManager.getInstance(getActivity()).getShop() != null) {

                         Context context = getActivity();
                         if (context != null) {
                             Intent intent2 = new Intent(context, ShopWebActivity.class);
                            context.startActivity(intent2);
                        }
                    }

                }
                break;
                
            case R.id.shop_share_ibtn:
                if (shopInfo != null) {
                	// Falls back to the shop name when there is no description. Text longer than
                	// 250 characters is cut to 250 and gets an ellipsis, so a 300-character
                	// description becomes 253 characters.
                	String content = shopInfo.getDescription();
					if (content == null) {
						content = shopInfo.getName();
					}
					if(content.length() >250) {
						content = content.substring(0, 250) + "...";
					}
                    ShareContent shareContent = new ShareContent(this.shopInfo.getName(),
                    		content, "", this.shopInfo.getImgUrl(),
                    		this.shopInfo.getShopUrl());
                     shareDialog = new ShareDialog2(this.getActivity(), shareContent);
                }
                shareDialog.show();
                break;
                
            case R.id.myshop_shop_order_mgr_btn:
                if (this.checkShopReady() ) {
                    ActivityNavigator.startOrderManager((Context) this.getActivity());
                }
                break;
                
            case R.id.myshop_shop_customer_mgr_btn:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, CustomerManagerActivity.class));
                    }
                }
                break;
                
            case R.id.myshop_shop_income_mgr_btn:
                if (this.checkShopReady() ) {
                    // The income screen is opened through post() instead of directly.
                    // OpenIncomeTask reads getActivity() only when it runs.
                    this.post(new OpenIncomeTask(this));
                }
                break;
            case R.id.myshop_shop_product_mgr_btn:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, ProductManagerActivity.class));
                    }
                }
                break;
                
            case R.id.myshop_shop_release_btn:
                if (this.checkShopReady() ) {
                    // Passes the fragment itself, with true, two nulls and -1, into the product
                    // edit navigator.
                    ActivityNavigator.startProductEditForFragment(this, true, null, null, -1);
                }
                break;
            case R.id.shop_category_rl:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, CategoryActivity.class));
                    }
                }
                break;
            case R.id.shop_data_rl:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, ShopDataActivity.class));
                    }
                }
                break;
                
            case R.id.shop_setting_rl:
                if (this.checkShopReady() ) {
                     ActivityNavigator.startShopSetting(getActivity(), -1, -1);
                }
                
                break;
          
            case R.id.shop_activity_rl:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, ActivityActivity.class));
                    }
                }
                break;
            case R.id.myshop_shop_move_btn:
                if (this.checkShopReady() ) {
                    // Opens the shop-move page from ShopUrls.step1Url in the in-app web screen,
                    // with its own title and bar icon.
                    ActivityNavigator.startWeb(this.getActivity(), ShopUrls.step1Url, this.getString(R.string.myshop_shop_move_tip), R.drawable.ic_bar_move);
                }
                break;
                
            case R.id.myshop_shop_makeup_btn:
                if (this.checkShopReady() ) {
                    Context context = this.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent(context, ShopDecorationActivity.class));
                    }
                }
                break;
            default:
                break;
        }
        // The base class handler runs after every case, whether or not the gate passed.
        super.onClick(view);
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        // The cached data is drawn first so the screen fills at once. The request then brings
        // fresh data, and the response leads to a second refresh.
        this.refreshShopView();
        this.requestShopInfo();
    }

    /**
     * Does nothing when the network is not ready or no network client exists. The response is
     * handled by ShopInfoResponseHandler.
     */
    private void requestShopInfo() {
        if (!this.isNetworkReady()) {
        } else if (this.network != null) {
            // The fragment is passed twice: once as the owner the nested tasks call back into, and
            // once as the Fragment the base handler needs.
            this.network.getShopInfo(new ShopInfoResponseHandler(this, this.network, this));
        }
    }

    /**
     * Sets the downloaded banner as the background of bannerView. Cancel, failure and start do
     * nothing, so the current background stays.
     */
    static final class BannerLoadingListener implements ImageLoadingListener {

    	final ShopFragment shopFragment;

    	BannerLoadingListener(ShopFragment shopFragment) {
    		this.shopFragment = shopFragment;
    	}

    	@Override
    	public final void onLoadingCancelled(String imageUrl, View view) {
    	}

    	@Override
    	public final void onLoadingComplete(String imageUrl, View view,
    			Bitmap loadImage) {
    		// If shopInfo has been cleared since the load began, the bitmap is dropped so a
    		// logged-out screen keeps its default background.
    		if (shopFragment.shopInfo != null) {
    			shopFragment.bannerView.setBackgroundDrawable(new BitmapDrawable(loadImage));
    		}
    	}

    	@Override
    	public final void onLoadingFailed(String imageUrl, View view,
    			FailReason failReason) {
    	}

    	@Override
    	public final void onLoadingStarted(String imageUrl, View view) {
    	}
    }

    /**
     * Deferred through post() from the income button; it starts the income screen with the
     * activity current when it runs.
     */
    static final class OpenIncomeTask implements Runnable {

    	final ShopFragment shopFragment;

    	OpenIncomeTask(ShopFragment shopFragment) {
    		this.shopFragment = shopFragment;
    	}

    	@Override
    	public final void run() {
    		ActivityNavigator.startMyIncome(shopFragment.getActivity());
    	}
    }

    /**
     * Gets the shop-info reply. The base handler sees every callback first, and only onSuccess
     * adds work here.
     */
    static final class ShopInfoResponseHandler extends FragmentResponseHandler {

    	final ShopFragment shopFragment;

    	ShopInfoResponseHandler(ShopFragment shopFragment, ApiClient client,
    			Fragment fragment) {
    		super(client, fragment);
    		this.shopFragment = shopFragment;
    	}

    	@Override
    	public final void onFailure(int statusCode, Header[] headers,
    			byte[] responseBody, Throwable error) {
    		super.onFailure(statusCode, headers, responseBody, error);
    	}

    	@Override
    	public final void onFinish() {
    		super.onFinish();
    	}

    	@Override
    	public final void onSuccess(int statusCode, Header[] headers,
    			byte[] responseBody) {

    		// The base handler sees the response first. The body is then parsed later through post()
    		// by StoreShopInfoTask.
    		super.onSuccess(statusCode, headers, responseBody);

    		// The task keeps the raw body and parses it when it runs, not in this callback.
    		StoreShopInfoTask shopRespProcessor = new StoreShopInfoTask(
    				this, responseBody);
    		shopFragment.post(shopRespProcessor);
    	}

        /**
         * Parses the shop info response. It is posted by ShopInfoResponseHandler, so it runs through the fragment's
         * post() and not inside the network callback.
         */
        static final class StoreShopInfoTask implements Runnable {

        	final ShopInfoResponseHandler handler;
        	final byte[] responseBody;

        	StoreShopInfoTask(ShopInfoResponseHandler handler,
        			byte[] responseBody) {
        		this.handler = handler;
        		this.responseBody = responseBody;
        	}

        	@Override
        	public final void run() {
        		// Set before any parsing, so it is true even when the body is empty or cannot be
        		// parsed. A later refreshShopView clears it again and sets it back only when a
        		// user and a shop are both cached.
        		handler.shopFragment.shopInfoLoaded = true;

        		String responseStr = null;
        		AddShopResp response = null;

        		if (responseBody != null && responseBody.length > 0) {
        			// new String(byte[]) decodes with the platform default charset before the JSON
        			// is parsed into AddShopResp.
        			responseStr = new String(responseBody);
        			response = (AddShopResp) handler.shopFragment.responseParser.fromJson(responseStr, AddShopResp.class);

        			if (response != null) {
        				switch (response.getErrorCode()) {
        				// Only code 200 with non-null data changes anything. Every other code, or
        				// missing data, leaves the cached shop and the screen as they were.
        				case 200:
        					if (response.getData() != null) {
        						ShopVO shop = response.getData();
        						// The shop must be stored before refreshShopView runs, because
        						// that method reads the shop back from UserDataManager and not
        						// from this response.
        						UserDataManager.getInstance(
        								handler.shopFragment.getActivity()).setShop(shop);

        						// The message broadcast goes out only when at least one paid order
        						// is counted, and only when the fragment still has an activity to
        						// send it from.
        						if (shop.getCountOfOrderPaid() > 0) {
                                    Intent intentMessage = new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
                                    if (handler.shopFragment.getActivity() != null) {
                                         handler.shopFragment.getActivity().sendBroadcast(intentMessage);
                                    }
        						}
						
        						handler.shopFragment.refreshShopView();
        					}
        					break;
        				default:
        					break;
        				}
        			}
        		}
        	}
        }
    }

    /**
     * Shows the downloaded avatar. A null bitmap, a failure or a cancel leaves the avatar as it
     * was, such as the default image set for a logged-out user.
     */
    static final class AvatarLoadingListener implements ImageLoadingListener {

    	final ShopFragment shopFragment;

    	AvatarLoadingListener(ShopFragment shopFragment) {
    		this.shopFragment = shopFragment;
    	}

    	@Override
    	public final void onLoadingCancelled(String imageUrl, View view) {
    	}

    	@Override
    	public final void onLoadingComplete(String imageUrl, View view,
    			Bitmap loadImage) {
    		if (loadImage != null) {
    			shopFragment.avatarView.setImageBitmap(loadImage);
    		}
    	}

    	@Override
    	public final void onLoadingFailed(String imageUrl, View view,
    			FailReason failReason) {
    	}

    	@Override
    	public final void onLoadingStarted(String imageUrl, View view) {
    	}
    }
}
