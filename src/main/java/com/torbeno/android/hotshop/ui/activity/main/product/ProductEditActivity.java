/*
 * Runs a form that creates or edits a shop product. It gathers images in a draggable strip, a
 * title and description, tags, either one price and stock or a list of SKUs, attached fragments,
 * and a release type. It then checks the input and writes the product through ProductRepository.
 * In edit mode the form is filled from the local repository first, then refreshed from the server
 * through requestManager when a server id and a network are present. Other screens hand back
 * images, crops, tags, SKUs and fragments through onActivityResult under numeric request codes.
 * Before a picked image reaches the strip it may be cropped, and it is downscaled and re-encoded
 * as a JPEG file. A successful save queues a ProductTask on the TaskManager binder and leaves the
 * screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.ProductRepository;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.activity.help.ReleaseTypeHelper;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.ProductFragmentListActivity;
import com.torbeno.android.hotshop.ui.components.datetime.DateTimeBuilder;
import com.torbeno.android.hotshop.ui.components.datetime.DateTimePicker;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.views.PriceEditText;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;
import com.torbeno.android.hotshop.ui.views.drag.DragItem;
import com.torbeno.android.hotshop.ui.views.drag.ItemBinder;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.FileUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ProductEditActivity extends BaseActivity implements Closable,
		Saveable {
	
	/**
	 * Set from the loaded product or from the tag editor's result (request 201), and copied onto
	 * the product when publishing.
	 */
	CategoryVO category;
	//UI
	private Button releaseButton;
	ScrollView productScroll;
	DragHorizontalScrollView imageDragView;
	LinearLayout fragmentContainer, skuContainer;
	TextView skuTipView, tipTextView;
	View pricesStockArea;
	EditText titleEditText, descriptionEditText, tagEditText, stockEditText;
	PriceEditText priceEditText;
	/**
	 * Caps product images in two places: how many more the picker may return, and the final check
	 * in validateAndPublish.
	 */
	private final int maxImageCount = 50;
	/**
	 * Ids passed to showDialog and removeDialog, and matched in onCreateDialog.
	 */
	private final int savingDialogId = 1001;
	private final int loadingDialogId = 1002;
	private final int feeDialogId = 1003;
	private final List<String> selectedTags = new ArrayList<String>();
	/** 保存是否为添加模式*/
	private boolean isAddMode = true;
	/**
	 * Server id from the "PID" extra; only when it is non-empty does onSetupComplete fetch details
	 * from the server.
	 */
	private String productId;
	/**
	 * Local id from the "PTID" extra; getInt gives 0 when absent, and only a positive value is
	 * looked up in the repository, ahead of productId.
	 */
	private int templateProductId;
	ToggleButton recommendToggle ;
	private LayoutInflater inflater;
	UserInfoVO user;
	/** 当前门店*/
	ShopVO shop;
	/**
	 * Picked paths not yet compressed. During a crop it holds the rest of a multi-pick between
	 * request 200 and request 204, and it is emptied after each batch is added to the strip.
	 */
	private List<String> imagePaths = new ArrayList<String>(); 
	/**
	 * SKUs shown as rows. When it is empty, the single price and stock fields apply instead, and a
	 * default SKU is built from them on publish.
	 */
	final List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
	final List<OuerFragment> fragments = new ArrayList<OuerFragment>();
	/**
	 * The product is replaced as a whole by a successful detail fetch, and validateAndPublish
	 * writes every form value onto it before saving.
	 */
	ProductVO product;//要保存的产品
	/**
	 * Name of a ProductStatus value picked through the release-type menu; it falls back to ONSALE
	 * when nothing else sets it.
	 */
	String status;
	/**
	 * Planned sale time in epoch milliseconds, with 0 meaning unset; it is stored on the product
	 * only when status is FORSALE.
	 */
	long forsaleTime;
	/**
	 * Any non-zero value marks a delayed release; publishing maps it to delayed 1, and 0 to
	 * delayed 0.
	 */
	int delayAt;
	ReleaseTypeHelper releaseTypeHelper;
	ProductRepository productRepository;
	private final boolean canPublish = true;
	/**
	 * Local image paths saved by onPause in add mode and replayed by onResume.
	 */
	private final List<String> savedImagePaths = new ArrayList<String>();
	
	
	@Override
	protected void onPreCreate() {
		this.productRepository=new ProductRepository(this);
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.isAddMode = extras.getBoolean("MODE", true);
				this.productId = extras.getString("PID");
				this.templateProductId = extras.getInt("PTID");
			}
		}
		this.debug("------> mAddmode=" + this.isAddMode);
		this.shop = UserDataManager.getInstance(this).getShop();
		this.user = UserDataManager.getInstance(this).getUserInfo();
		this.inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	protected void initViews(){
		setTopBarVisible(true);
		showBackButton();
		showLeftNav(R.drawable.ic_bar_addproduct);
		setTitleResource(true, R.string.shop_product_public);
		setRightNavListener((Saveable)this);
		setBackListener((Closable)this);
		setRightNavIcon(true, R.drawable.bg_spinner_unselected);
		setRightNavIcon(true, R.string.shop_product_release_type_now);
	}
	
	@Override
	protected void bindListeners() {
		// Only inflates the layout; every findViewById in loadData needs this to have run first.
		this.setContentView(R.layout.activity_product_add_edit);
	}

	@Override
	protected void loadData() {
		this.releaseButton = (Button) this.findViewById(R.id.release_btn);
		this.productScroll = (ScrollView) this
				.findViewById(R.id.product_scroll);
		this.imageDragView = (DragHorizontalScrollView) this
				.findViewById(R.id.product_img_dhs);
		this.skuContainer = (LinearLayout) this
				.findViewById(R.id.product_sku_items);
		this.fragmentContainer = (LinearLayout) this
				.findViewById(R.id.product_fragment_items);
		this.skuTipView = (TextView) this.findViewById(R.id.product_sku_tip_tv);
		this.titleEditText = (EditText) this
				.findViewById(R.id.product_item_title_et);
		this.descriptionEditText = (EditText) this
				.findViewById(R.id.product_item_desc_et);
		this.priceEditText = (PriceEditText) this
				.findViewById(R.id.product_item_prices_et);
		this.stockEditText = (EditText) this
				.findViewById(R.id.product_item_stock_et);
		this.tagEditText = (EditText) this.findViewById(R.id.product_tag_et);
		// 设置推荐商品
		this.recommendToggle = (ToggleButton) this
				.findViewById(R.id.product_item_recommend_tb);
		this.tipTextView = (TextView) this.findViewById(R.id.tip_tv);
		this.pricesStockArea = this
				.findViewById(R.id.product_item_prices_stock_area);
		
		this.releaseTypeHelper = new ReleaseTypeHelper(this, statusClickListener);
		// Fades a loaded image in only the first time its URI completes. It drops the result when
		// the view's tag no longer equals the URI, because the view may have been rebound to
		// another image while loading.
		final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
			public List<String> loadedUrls = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					if (imageView == null || StringUtils.isEmpty(imageUri)
							|| imageView.getTag() == null
							|| !imageView.getTag().equals(imageUri)) {
						return;
					}
					// For example, the same URL bound a second time shows at once with no fade,
					// because it is already in loadedUrls.
					boolean firstDisplay = !loadedUrls.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 250);
						loadedUrls.add(imageUri);
						System.out.println("===> loading " + imageUri);
					}
				}
			}
		};
		// 商品图片容器
		this.imageDragView.setup(new ItemBinder() {

			@Override
			public void bind(final View convertView, DragItem item) {
				// product_image_iv
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.product_image_iv);
				ImageButton closeBtn = (ImageButton) convertView
						.findViewById(R.id.product_image_close_ib);
				Object data = item.getData();
				if (data instanceof ProductImageVO) {
					final ProductImageVO vo = (ProductImageVO) data;
					imageView.setImageResource(R.drawable.defult_img);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					String path = null;
					// The tag is the local path when present, otherwise the URL; it must match the
					// URI that the loading listener receives.
					if (!StringUtils.isEmpty(vo.getPath())) {
						imageView.setTag(vo.getPath());
					} else if (!StringUtils.isEmpty(vo.getImgUrl())) {
						imageView.setTag(vo.getImgUrl());
					}

					imageView.setScaleType(ScaleType.CENTER_CROP);
					// A local file wins while it still exists; if it is gone the remote URL is
					// used, and with neither the placeholder stays.
					if (!StringUtils.isEmpty(vo.getPath())) {
						path = vo.getPath();
						File temp = new File(path);
						if (temp.exists()) {
							if (path != null && !path.startsWith("file://")) {
								path = "file://" + vo.getPath();
							}
							imageLoader.displayImage(path, imageView,
									imageOptions,
									imageLoadingListener);
						} else if (!StringUtils.isEmpty(vo.getImgUrl())) {
							imageLoader.displayImage(vo.getImgUrl(),
									imageView, imageOptions,
									imageLoadingListener);
						} else {
							imageView.setImageResource(R.drawable.defult_img);
						}
					} else {
						// For a remote-only image it asks for twice the measured view width by
						// replacing the text "480" in the URL. A 150 px view gives "300"; when the
						// width comes out 0 or less the URL is left as is.
						String imageUrl = vo.getImgUrl();
						if (!StringUtils.isEmpty(vo.getImgUrl())) {
							int width = new ImageViewAware(imageView)
									.getWidth() * 2;
							debug("------> width=" + width);
							if (width > 0) {
								imageUrl = vo.getImgUrl().replace("480",
										String.valueOf(width));
							}
							imageLoader.displayImage(imageUrl, imageView,
									imageOptions,
									imageLoadingListener);
						} else {
							imageView.setImageResource(R.drawable.defult_img);
						}
					}
					closeBtn.setVisibility(View.VISIBLE);
					closeBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imageDragView.removeItem(convertView);
							if (vo != null
									&& !StringUtils.isEmpty(vo.getPath())) {
								try {
									String filePath = vo.getPath();
									if (vo.getPath().startsWith("file://")) {
										filePath = filePath.replace("file://",
												"");
									}
									FileUtils.deleteRecursively(filePath);

								} catch (Exception e) {
									debug("------> 删除文件失败:" + e.getMessage());
								}
							}
						}
					});
				} else if (data instanceof String) {
					// if item is data adder, disabled delete button
					closeBtn.setVisibility(View.INVISIBLE);
					// Sets the add icon at start, failure and completion, so the null-URI request
					// below never leaves an earlier image on a reused view.
					SimpleImageLoadingListener commonImageLoadingListener = new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							ImageView imageView = (ImageView) view;
							imageView.setImageResource(R.drawable.add_image_icon);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							ImageView imageView = (ImageView) view;
							imageView.setImageResource(R.drawable.add_image_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ImageView imageView = (ImageView) view;
							imageView.setImageResource(R.drawable.add_image_icon);
						}
					};
					imageView.setScaleType(ScaleType.FIT_CENTER);
					imageLoader.displayImage(null, imageView,
							imageOptions,
							commonImageLoadingListener);

					// Tag "default" keeps this tile's tag apart from any image URI the photo
					// listener checks against.
					imageView.setTag("default");
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The picker may return only what fits: with 47 images it is asked for
							// 3, and at 50 a warning toast shows instead. The result arrives as
							// request 200.
							int picCount = maxImageCount - getImageItems().size();
							if(picCount<=0){
								CommonUtils.showShortToast(ProductEditActivity.this, getString(R.string.common_upload_max_warning));
								return;
							}
							ActivityNavigator.startPictureSelect(ProductEditActivity.this, true,picCount,200);
						}
					});
				} else {
					imageView.setImageResource(R.drawable.defult_img);
				}
			}
		});
		// The strip starts with only the add tile; fillForm later replaces it when a product has
		// images.
		addImageItems(null);
	}
	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		onPreCreate();
	}

	@Override
	protected void onViewsReady() {
		this.releaseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndPublish();
			}
		});
		this.tagEditText.addTextChangedListener(this.tagWatcher);
		this.priceEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the price field the text is rewritten to two decimals: 12.5 becomes
				// "12.50", and a null price from getPrice becomes "0.00".
				if(!hasFocus){
					PriceEditText priceTV = (PriceEditText) v;
					BigDecimal prices = priceTV.getPrice();
					if (prices == null) {
						prices = new BigDecimal(0);
					}
					String priceStr=new DecimalFormat("0.00").format(prices.doubleValue());
					priceTV.setText(priceStr);
				}
			}
		});
		this.tipTextView.setOnClickListener(
		new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slides the tip bar out; GONE is set only when the animation ends, so the bar
				// stays visible while it moves.
				final Animation animHeaderHide = AnimationUtils
						.loadAnimation(ProductEditActivity.this,
								R.anim.anim_push_top_out2);
				animHeaderHide
						.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								tipTextView.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
				tipTextView.startAnimation(animHeaderHide);
			}
 
		});
		this.findViewById(R.id.add_sku_tv).setOnClickListener(
		new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no SKU rows yet but a typed price or stock, the editor opens at index 0 on
				// a one-item list built from those fields. For example, price 9.9 and empty stock
				// give one SKU of 9.9 and 0. Otherwise it opens on the current list with no index.
				if(skus.size()==0&&(priceEditText.getPrice()!=null||stockEditText.getText().toString().length()!=0)){
					ProductSkuVO temp=new ProductSkuVO();
					List<ProductSkuVO> list=new ArrayList<ProductSkuVO>();
					list.add(temp);
					temp.setPrice(priceEditText.getPrice()!=null?priceEditText.getPrice().doubleValue():0.0);
					if(stockEditText.getText().toString().length()!=0){
						temp.setAmount(Integer.valueOf(stockEditText.getText().toString()));
					}else{
						temp.setAmount(0);
					}
					ActivityNavigator.startProductSkuEdit(ProductEditActivity.this, list,0);
				}else{
					ActivityNavigator.startProductSkuEdit(ProductEditActivity.this, skus,null);
				}
			}
		});
		this.findViewById(R.id.add_fragment_tv).setOnClickListener(
		new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current fragments to the list screen; the chosen list comes back
				// under request 206.
				Intent intent = new Intent(ProductEditActivity.this, ProductFragmentListActivity.class);
				if (fragments != null) {
					intent.putParcelableArrayListExtra("fragments", (ArrayList) fragments);
				}
				startActivityForResult(intent, 206);
			}
		});
	}
	
	
	
	

	@Override
	protected void onSetupComplete() {
		if (this.isAddMode) {
			this.product = new ProductVO();
			this.status = ProductStatus.ONSALE.toString();
		} else {
			if (!StringUtils.isEmpty(this.productId)||this.templateProductId>0) {
				if(this.templateProductId>0){
					product=this.productRepository.getProduct(this.templateProductId);
				}
				if(product==null){
					if(!StringUtils.isEmpty(this.productId)){
						product=this.productRepository.getProduct(this.productId);
					}
				}
			}
			if (product != null) {
				fillForm(product);
			} else {
				product = new ProductVO();
				this.status = ProductStatus.ONSALE.toString();
			}
			// The server refresh needs requestManager, a non-empty productId and a network. A
			// product opened only by template id therefore stays local.
			if (this.requestManager != null&&!StringUtils.isEmpty(productId)&&networkConnected) {
				this.showDialog(loadingDialogId);
				GetProductDetailReq getDetailReq = new GetProductDetailReq();
				getDetailReq.setProductId(productId);
				this.requestManager
						.getProductDetail(getDetailReq, new AustriaAsynchResponseHandler(
								this.requestManager) {
							@Override
							public void onFailure(final int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								super.onFailure(statusCode, headers, responseBody,
										error);
								// Each callback does its dialog and toast work inside postTask.
								postTask(new Runnable() {
									@Override
									public void run() {
										removeDialog(loadingDialogId);
										CommonUtils.showShortToast(
												ProductEditActivity.this,
												getString(
														R.string.product_detail_get_failure,
														getString(
																R.string.common_error_code_tip,statusCode)));
										// A failed fetch shows the status code in a toast and
										// closes the screen, so an edit never starts from a
										// partial product.
										finish();
									}
								});
							}

							@Override
							public void onFinish() {
								postTask(new Runnable() {
									@Override
									public void run() {
										debug(">>>>>> onFinish");
										removeDialog(loadingDialogId);
									}
								});
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									final byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								postTask(new Runnable() {
									@Override
									public void run() {
										removeDialog(loadingDialogId);
										if (responseBody != null && responseBody.length > 0) {
											String json = new String(responseBody);
											debug(">>>>>> ProductEditActivity.getDetail.json="
													+ json);
											GetProductDetailResp getDetailResp = (GetProductDetailResp) responseParser
													.parse(json, GetProductDetailResp.class);
											if (getDetailResp != null) {
												switch (getDetailResp.getErrorCode()) {
												// Error code 200 with data replaces the product with
												// the server copy, then stores and shows it.
												case 200:{
													if (getDetailResp.getData() != null) {
														ProductVO temp=getDetailResp.getData();
														temp.setTaskStatus(200);
														// Carries over the local pid when one exists, so the
														// stored copy keeps its local id.
														if(product.getPid()>0){
															temp.setPid(product.getPid());
														}
														product = temp;
														productRepository.saveProduct(product);
														fillForm(product);
													} else {
														CommonUtils.showShortToast(
																ProductEditActivity.this,
																getString(
																		R.string.product_detail_get_failure,
																		getString(
																				R.string.common_error_info_tip,
																				getDetailResp
																						.getMoreInfo())));
													}
													} break;
												default:
													CommonUtils.showShortToast(
															ProductEditActivity.this,
															getString(
																	R.string.product_detail_get_failure,
																	getString(
																			R.string.common_error_info_tip,
																			getDetailResp
																					.getMoreInfo())));
													break;
												}
											} else {
												CommonUtils.showShortToast(
														ProductEditActivity.this,
														getString(
																R.string.product_detail_get_failure,
																getString(
																		R.string.common_error_info_tip,
																		getString(R.string.server_no_response))));
											}
										} else {
											CommonUtils.showShortToast(
													ProductEditActivity.this,
													getString(
															R.string.product_detail_get_failure,
															getString(
																	R.string.common_error_info_tip,
																	getString(R.string.server_no_response))));
										}
									}
								});
							}
						});
			}
		}
	}
	
	/**
	 * Copies a product into the form. The productImages, productSkus and productTags lists are
	 * preferred over imgs, skus and tags. Images and SKUs are copied into the latter, so later
	 * code reads a single list.
	 */
	private void fillForm(ProductVO product) {
		this.delayAt = product.getDelayAt();
		this.category =product.getCategory();
		List<ProductImageVO> images = null;
		
		if (product.getProductImages() != null) {
			images = new ArrayList<ProductImageVO>();
			for (ProductImageVO item : product.getProductImages()) {
				images.add(item);
			}
			product.setImgs(images);
		} else if (product.getImgs() != null) {
			images = product.getImgs();
		}

		// Only a non-empty list calls addImageItems, which rebuilds the whole strip with the add
		// tile first.
		if (images != null && images.size() > 0) {
			addImageItems(images);
		}
		if (!StringUtils.isEmpty(product.getDescription())) {
			descriptionEditText.setText(String.valueOf(product.getDescription()));
		}
		if (!StringUtils.isEmpty(product.getName())) {
			titleEditText.setText(product.getName());
		}
		product.getStatus();
		if (!StringUtils.isEmpty(product.getStatus())) {
			status =product.getStatus();
			// A delayed product shows the delay label on the right nav; otherwise the nav shows
			// the status's display name.
			if (delayAt != 0) {
				// 设置延时发布标志
				setRightNavIcon(true, R.string.shop_product_release_delay);
			} else {
				setRightNavText(releaseTypeHelper
						.fromDisplayName(status));
			}
		}else{
			this.status=ProductStatus.ONSALE.toString();
		}
		if (product.getForsaleAt() != null) {
			forsaleTime = product.getForsaleAt();
		}else{
			forsaleTime=0;
		}

		// Tags are joined with single spaces, and a null or empty tag still gets its separator:
		// [a, null, b] gives "a  b".
		List<TagVO> tags = new ArrayList<TagVO>();
		if (product.getProductTags() != null) {
			for (TagVO tag : product.getProductTags()) {
				tags.add(tag);
			}
		} else if (product.getTags() != null) {
			tags = product.getTags();
		}
		if (tags != null && tags.size() > 0) {
			StringBuilder tagText = new StringBuilder();
			TagVO tag = null;
			for (int i = 0; i < tags.size(); i++) {
				tag = tags.get(i);
				if (tag != null && !StringUtils.isEmpty(tag.getTag())) {
					tagText.append(tag.getTag());
				}
				if (i < tags.size() - 1) {
					tagText.append(" ");
				}
			}
			tagEditText.setText(tagText.toString());
		}
		// 设置推荐商品
		if (product.getRecommend()) {
			recommendToggle.setChecked(product.getRecommend());
		} else {
			recommendToggle.setChecked(false);
		}
		List<ProductSkuVO> skuslist = null;
		if (product.getProductSkus() != null) {
			skuslist = new ArrayList<ProductSkuVO>();
			for (ProductSkuVO sku : product.getProductSkus()) {
				skuslist.add(sku);
			}
			product.setSkus(skuslist);
		} else {
			skuslist = product.getSkus();
		}
		// Old rows are cleared before fillSkuFields adds rows for several SKUs or fills the fields
		// for one.
		if (skuslist != null && skuslist.size() > 0) {
			if (this.skuContainer.getChildCount() > 0) {
				this.skuContainer.removeAllViews();
			}
			fillSkuFields(product);
		}
		// Prefers getFragments and otherwise copies getProductFragments; an empty result leaves
		// the fragment area untouched.
		List<OuerFragment> fragmentList = product.getFragments();
		if (fragmentList == null && product.getProductFragments() != null) {
			fragmentList = new ArrayList<OuerFragment>(product.getProductFragments());
		}
		if (fragmentList != null && fragmentList.size() > 0) {
			if (this.fragmentContainer.getChildCount() > 0) {
				this.fragmentContainer.removeAllViews();
			}
			showFragments(fragmentList);
		}
	}
	
	/**
	 * Appends after the current items, so the add tile and earlier images stay. Newly picked
	 * images arrive this way.
	 */
	private void setImageItems(List<ProductImageVO> images) {
		List<DragItem> items = new ArrayList<DragItem>();
		if (images != null) {
			for (ProductImageVO i : images) {
				DragItem item = new DragItem();
				item.setEnabled(true);
				item.setData(i);
				items.add(item);
			}
		}
		this.imageDragView.appendItems(items);
	}
	
	
	/**
	 * More than one SKU is shown as rows; exactly one fills the price and stock fields. For
	 * example, price 5 shows "5.00", price 0 or less shows "0", amount 12 shows "12", and an
	 * amount of 0 or less shows "0". With no SKU nothing changes.
	 */
	private void fillSkuFields(ProductVO product) {
		if (product != null) {
			List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
			if (product.getProductSkus() != null) {
				for (ProductSkuVO sku : product.getProductSkus()) {
					skus.add(sku);
				}
			} else if (product.getSkus() != null) {
				skus = product.getSkus();
			}
			if (skus != null && skus.size() > 1) {
				showSkuItems(skus);
			} else {
				ProductSkuVO sku = null;
				if (skus != null && skus.size() > 0) {
					sku = skus.get(0);
				}
				if (sku != null) {
					if (sku.getPrice() > 0) {
						DecimalFormat df = new DecimalFormat("#0.00");
						priceEditText.setText(df.format(sku.getPrice()));
					} else {
						priceEditText.setText(String.valueOf("0"));
					}
					if (sku.getAmount() > 0) {
						DecimalFormat df = new DecimalFormat("#0");
						this.stockEditText.setText(df.format(sku.getAmount()));
					} else {
						this.stockEditText.setText(String.valueOf(0));
					}
				}
			}
		}
	}
	
	/**
	 * Replaces every item: first the disabled add tile with data "default", then one enabled item
	 * per image.
	 */
	private void addImageItems(List<ProductImageVO> images) {
		List<DragItem> items = new ArrayList<DragItem>();
		DragItem item = new DragItem();
		item.setEnabled(false);
		item.setData("default");
		items.add(item);

		if (images != null) {
			for (ProductImageVO i : images) {
				item = new DragItem();
				item.setEnabled(true);
				item.setData(i);
				items.add(item);
			}
		}
		this.imageDragView.setItems(items);
	}
	
	
	/**
	 * Rebuilds the SKU rows from the given list. An empty list hides the rows and the tip and
	 * brings back the price and stock fields.
	 */
	private void showSkuItems(List<ProductSkuVO> skus) {
		this.skus.clear();
		this.skus.addAll(skus);

		this.skuContainer.removeAllViews();
		if (this.skus == null || this.skus.size() == 0) {
			this.skuContainer.setVisibility(View.GONE);
			this.skuTipView.setVisibility(View.GONE);
			this.pricesStockArea.setVisibility(View.VISIBLE);
			return;
		} else {
			this.skuContainer.setVisibility(View.VISIBLE);
			this.skuTipView.setVisibility(View.VISIBLE);
			this.pricesStockArea.setVisibility(View.GONE);
		}

		for (int i = 0; i < this.skus.size(); i++) {
			final ProductSkuVO vo = this.skus.get(i);
			final View view = this.inflater.inflate(R.layout.product_sku, null);
			// setting delete button action
			ImageView del = (ImageView) view
					.findViewById(R.id.product_sku_del_iv);
			TextView skuTV = (TextView) view
					.findViewById(R.id.product_sku_type_tv);
			TextView priceTV = (TextView) view
					.findViewById(R.id.product_sku_price_tv);
			TextView stockTV = (TextView) view
					.findViewById(R.id.product_sku_stock_tv);

			// Removing the last row brings back the price and stock fields. Scrolling is posted so
			// it runs after the layout change.
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductEditActivity.this.skus.remove(vo);
					skuContainer.removeView(view);
					if (skuContainer.getChildCount() == 0) {
						skuContainer.setVisibility(View.GONE);
						skuTipView.setVisibility(View.GONE);
						pricesStockArea.setVisibility(View.VISIBLE);
						productScroll.post(new Runnable() {
							@Override
							public void run() {
								productScroll.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				}
			});
			// Each row opens the editor at this SKU's current index, looked up on click because
			// deletions shift positions. The edited list returns under request 205.
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.startProductSkuEdit(
							ProductEditActivity.this, ProductEditActivity.this.skus,
							ProductEditActivity.this.skus.indexOf(vo)
									);
				}
			};
			view.setOnClickListener(listener);
			skuTV.setOnClickListener(listener);
			priceTV.setOnClickListener(listener);
			stockTV.setOnClickListener(listener);

			skuTV.setText(vo.getSpec());
			priceTV.setText(String.valueOf(vo.getPrice()));
			stockTV.setText(String.valueOf(vo.getAmount()));
			skuContainer.addView(view);
		}
	}
	
	/**
	 * Posted, and the slide-in runs only while the bar is hidden, but the text is always replaced.
	 * Two quick validation failures therefore give one animation showing the second message.
	 */
	private void showTip(final String tip) {
		postTask(new Runnable() {
			@Override
			public void run() {
				if (tipTextView.getVisibility() != View.VISIBLE) {
					final Animation animHeaderbomeIn = AnimationUtils
							.loadAnimation(ProductEditActivity.this,
									R.anim.anim_push_top_in2);
					animHeaderbomeIn
							.setAnimationListener(new AnimationListener() {
								public void onAnimationEnd(Animation a) {
								}

								public void onAnimationRepeat(Animation a) {
								}

								public void onAnimationStart(Animation a) {
									tipTextView.setVisibility(View.VISIBLE);
								}
							});
					tipTextView.startAnimation(animHeaderbomeIn);
					tipTextView.setVisibility(View.VISIBLE);
				}
				tipTextView.setText(String.valueOf(tip));
			}
		});
	}
	
	/**
	 * Replaces the fragment list and rebuilds its rows. Tapping a row opens the fragment editor
	 * with request 207, and the scroll to the bottom is posted to run after the rows are laid out.
	 */
	private void showFragments(List<OuerFragment> fragments) {
		this.fragments.clear();
		this.fragments.addAll(fragments);

		this.fragmentContainer.removeAllViews();
		if (this.fragments == null || this.fragments.size() == 0) {
			this.fragmentContainer.setVisibility(View.GONE);
			return;
		} else {
			this.fragmentContainer.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < this.fragments.size(); i++) {
			final OuerFragment fragment = this.fragments.get(i);
			View convertView = this.inflater.inflate(
					R.layout.layout_ouerfragment_item, null);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.fragment_iv);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.name_tv);
			TextView descriptionTextView = (TextView) convertView
					.findViewById(R.id.description_tv);
			View moveBtn = convertView
					.findViewById(R.id.move_iv);
			moveBtn.setVisibility(View.GONE);

			nameTextView.setText(fragment.getName());
			descriptionTextView.setText(fragment.getDescription());
			imageLoader.displayImage(fragment.getFirstImgUrl(), imageView,
					imageOptions);

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.startFragmentSave(
							ProductEditActivity.this,
							R.drawable.ic_bar_addproduct, fragment,
							207);
				}
			});
			this.fragmentContainer.addView(convertView);
		}

		this.productScroll.post(new Runnable() {
			@Override
			public void run() {
				productScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Returns only ProductImageVO items, leaving out the add tile whose data is a String, so its
	 * size is the real image count.
	 */
	final List<ProductImageVO> getImageItems() {
		List<DragItem> items = this.imageDragView.getItems();
		List<ProductImageVO> images = new ArrayList<ProductImageVO>();
		for (DragItem item : items) {
			if (item.getData() instanceof ProductImageVO) {
				images.add((ProductImageVO) item.getData());
			}
		}
		return images;
	}
	
	/**
	 * Handles a release-type menu choice; the tapped view's tag holds the option's display name.
	 */
	OnClickListener statusClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			releaseTypeHelper.dismiss();
			String tag=(String)v.getTag();
			setRightNavText(tag);
			//点击了即时上架选项
			if(releaseTypeHelper.isDelayRelease(tag)){
				status=ProductStatus.ONSALE.toString();
				DelayDaysDialog dialog=new DelayDaysDialog(ProductEditActivity.this, ProductEditActivity.this);
				dialog.show();
			}else{
				delayAt=0;
				status=releaseTypeHelper.toProductStatus(tag);
				if(!StringUtils.isEmpty(status)&&status.equals(ProductStatus.FORSALE.toString())){
					LayoutInflater inflater = LayoutInflater.from(ProductEditActivity.this);
					View timepickerview = inflater.inflate(R.layout.component_datetime, null);
					DateTimeBuilder builder=new DateTimeBuilder(ProductEditActivity.this);
					final DateTimePicker picker=new DateTimePicker(timepickerview);
					picker.displayHeight=builder.getScreenHeight();
					//init current date
					Calendar selectDate = Calendar.getInstance();
					// Preselects the saved sale time, or now plus one hour when none is set. Years
					// are limited to the preselected year through ten years after it.
					if(forsaleTime>0){
						selectDate.setTime(new Date(forsaleTime));
					}else{
						selectDate.add(Calendar.HOUR_OF_DAY, 1);
					}
					int year = selectDate.get(Calendar.YEAR);
					DateTimePicker.setMinYear(year);
					DateTimePicker.setMaxYear(year+10);
					int month = selectDate.get(Calendar.MONTH);
					int day = selectDate.get(Calendar.DAY_OF_MONTH);
					int hour = selectDate.get(Calendar.HOUR_OF_DAY);
					int minute = selectDate.get(Calendar.MINUTE);
					debug(">>>>>> mReleasePlan="+forsaleTime);
					picker.setDateTime(year,month,day,hour,minute);
					new AlertDialog.Builder(ProductEditActivity.this)
					.setView(timepickerview)
					.setCancelable(false).setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(which);
							String dateText=picker.getDateTime();
	    					Date selectDate=DateUtils.parseDate(dateText, "yyyy-MM-dd HH:mm");
							status=ProductStatus.FORSALE.toString();
							forsaleTime=selectDate.getTime();
						}
					}).show();
				}
			}
		}
	};
	
	/**
	 * Runs its checks in order, and the first failure shows a tip and stops. The checks are:
	 * network, 1 to 50 images, a title of at most 60 characters (empty passes), a description of 1
	 * to 10000 characters, price and stock, at most 5 tags, shop and user present, and a future
	 * sale time. It then checks the fee limit.
	 */
	private void validateAndPublish() {
		if (this.requestManager == null) {
			showTip(getString(R.string.common_network_unavaiable));
			return;
		}
		if (getImageItems() == null || getImageItems().size() == 0) {
			showTip(getString(R.string.shop_product_save_image_null));
			return;
		}
		if (getImageItems().size() > maxImageCount) {
			this.productScroll.requestFocus();
			showTip(getString(R.string.shop_product_save_image_over_max, maxImageCount));
			return;
		}
		String title = this.titleEditText.getText().toString();
		if (!StringUtils.isEmpty(title) && title.length() > 60) {
			this.titleEditText.requestFocus();
			showTip(getString(R.string.shop_product_save_title_over_max, 60, title.length()));
			return;
		}
		String description = this.descriptionEditText.getText().toString();
		if (StringUtils.isEmpty(description)) {
			this.descriptionEditText.requestFocus();
			showTip(getString(R.string.shop_product_save_description_null));
			return;
		}
		if (description.length() > 10000) {
			this.descriptionEditText.requestFocus();
			showTip(getString(R.string.shop_product_save_description_over_max, 10000));
			return;
		}
		// 没有规格时按价格和库存生成一个默认规格
		if (this.skus.size() == 0 || this.pricesStockArea.getVisibility() == View.VISIBLE) {
			this.skus.clear(); // the default SKU of an earlier, refused tap is made again from the fields
			ProductSkuVO sku = new ProductSkuVO();
			sku.setSpec("无");
			BigDecimal price = this.priceEditText.getPrice();
			if (price == null) {
				this.priceEditText.requestFocus();
				showTip(getString(R.string.shop_product_save_price_null));
				return;
			}
			if (price.doubleValue() < 0) {
				this.priceEditText.requestFocus();
				showTip(getString(R.string.shop_product_save_price_not_negative));
				return;
			}
			if (price.doubleValue() == 0) {
				this.priceEditText.requestFocus();
				showTip(getString(R.string.shop_product_save_price_not_zero));
				return;
			}
			sku.setPrice(price.doubleValue());
			String stockText = this.stockEditText.getText().toString();
			if (StringUtils.isEmpty(stockText)) {
				this.stockEditText.requestFocus();
				showTip(getString(R.string.shop_product_save_stock_null));
				return;
			}
			BigDecimal stock = new BigDecimal(stockText);
			if (stock.doubleValue() < 0) {
				this.stockEditText.requestFocus();
				showTip(getString(R.string.shop_product_save_stock_not_negative));
				return;
			}
			sku.setAmount(stock.intValue());
			this.skus.add(sku);
		}
		this.product.setSkus(this.skus);
		// The product's own price and amount come from the first SKU.
		if (this.skus != null && this.skus.size() > 0) {
			ProductSkuVO first = this.skus.get(0);
			this.product.setPrice(first.getPrice());
			this.product.setAmount(first.getAmount());
		}
		this.product.setCategory(this.category);
		this.product.setFragments(this.fragments);
		String tagText = this.tagEditText.getText().toString();
		List<TagVO> tags = new ArrayList<TagVO>();
		if (!StringUtils.isEmpty(tagText)) {
			// Splits on single spaces and drops empty pieces: "a  b " trims to "a  b", splits into
			// a, empty and b, and keeps 2 tags. Six tags are refused.
			for (String tag : tagText.trim().split(" ")) {
				if (!StringUtils.isEmpty(tag)) {
					TagVO vo = new TagVO();
					vo.setTag(tag);
					tags.add(vo);
				}
			}
			if (tags.size() > 5) {
				this.tagEditText.requestFocus();
				showTip(getString(R.string.shop_product_tag_input_warning));
				return;
			}
		}
		this.product.setTags(tags);
		this.product.setImgs(getImageItems());
		this.product.setRecommend(this.recommendToggle.isChecked());
		if (this.shop == null) {
			showTip("店铺信息不能为空");
			return;
		}
		this.product.setShopId(this.shop.getId());
		if (this.user == null) {
			showTip("用户信息不能为空");
			return;
		}
		this.product.setUserId(this.user.getId());
		this.product.setStatus(this.status);
		this.product.setDelayed(this.delayAt != 0 ? 1 : 0);
		this.product.setDelayAt(this.delayAt);
		// FORSALE needs a time strictly later than now; every other status stores 0.
		if (this.status != null && this.status.equals(ProductStatus.FORSALE.toString())) {
			if (this.forsaleTime <= System.currentTimeMillis()) {
				showTip("计划发布时间必须大于当前时间");
				return;
			}
			this.product.setForsaleAt(this.forsaleTime);
		} else {
			this.product.setForsaleAt(0L);
		}
		this.product.setName(this.titleEditText.getText().toString());
		this.product.setDescription(description);
		this.product.setTaskStatus(300);
		// A draft has its id cleared, task status 200 and updatedAt set to now. Every other status
		// keeps task status 300.
		if (this.product.getStatus().equals(ProductStatus.DRAFT.toString())) {
			this.product.setId(null);
			this.product.setTaskStatus(200);
			this.product.setUpdatedAt(System.currentTimeMillis());
		}
		// 有规格价格超过3000时先提示手续费
		boolean overLimit = false;
		// Any SKU priced above 3000 opens a confirmation, and publishProduct runs only from its
		// confirm button. A price of 3100 asks first; exactly 3000 does not.
		for (ProductSkuVO sku : this.skus) {
			if (sku.getPrice() > 3000.0) {
				overLimit = true;
				break;
			}
		}
		if (overLimit) {
			showDialog(feeDialogId);
			return;
		}
		publishProduct();
	}
	
	/**
	 * Saves locally first. On success it shows a toast, queues a ProductTask if a task binder is
	 * present, and leaves the screen. On failure only a toast shows and the form stays open.
	 */
	final void publishProduct() {
		if (this.productRepository.saveProduct(this.product)) {
			debug(">>>>>> save product success");
			CommonUtils.showShortToast(			
					ProductEditActivity.this,
					this.getString(R.string.shop_product_save_success_title));
			//添加任务
			if(TaskManager.getInstance(this).getTaskBind()!=null)
				TaskManager.getInstance(this).getTaskBind().add(new ProductTask(getAppApplication(),this.requestManager));
			if(this.isAddMode){
				CommonUtils.trackEvent(this, EStatEvent.STAT_EVENT_RELEASEPRODUCT);
				//直接跳转
				String tag="draft";
				if(this.product.getStatus().equals(ProductStatus.DRAFT.toString())){
					tag="draft";
				}else if(this.product.getStatus().equals(ProductStatus.FORSALE.toString())){
					tag="plan";
				}else{
					tag="online";
				}
				Intent intent=new Intent(this,ProductManagerActivity.class);
				intent.putExtra("current_tag", tag);
				startActivity(intent);
				finish();
			}else{
				// In edit mode the saved product is handed back to the caller as a RESULT_OK
				// intent.
				Intent intent=new Intent(this,ProductDetailActivity.class);
				intent.putExtra("PRODUCT", this.product);
				setResult(RESULT_OK,intent);
				finish();
			}
		} else {
			CommonUtils.showShortToast(
					ProductEditActivity.this,
					this.getString(R.string.shop_product_publish_failure_title));
		}
	}

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android delivers results before onResume. Clearing the pause snapshot here keeps
		// onResume from rebuilding the strip from it, which would drop the images appended below.
		savedImagePaths.clear();
		switch (requestCode) {

		case 200: {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					List<String> fileList = data.getStringArrayListExtra("FILE_LIST");
					if (fileList!= null && fileList.size() > 0) {
						imagePaths=fileList;
						String path = this.imagePaths.remove(0);
						int[] infos=ImageUtils.getImageSize(path);
						debug(">>>>>> infos[0]="+infos[0]+",=infos[1]"+infos[1]);
						int curCount=getImageItems().size();
						// When the strip is empty and the first picked image is not square, for
						// example 1200x900, it is cropped and returns as request 204. The other
						// picks wait in imagePaths. Otherwise every pick is compressed now.
						if (infos[0] != infos[1]&&curCount==0) {
							// crop picture
							File file = new File(path);
							CommonUtils.cropImage(this, Uri.fromFile(file),1, getTempPictureUri(),204);
						} else {
							this.imagePaths.add(0, path);
							debug(">>>>>> 上传的图片数量="+imagePaths.size());
							List<String> tempSaveList = new ArrayList<String>();
							for (String str : imagePaths) {
								int infoArray[] = ImageUtils.getImageSize(str);
								debug(">>>>>> 压缩前的图片宽=" + infoArray[0]);
								debug(">>>>>> 压缩前的图片高＝" + infoArray[1]);
								debug(">>>>>> 压缩前的图片大小=" + infoArray[2]);
								Bitmap srcBitmap = null;
								Bitmap temp = null;
								try {
									int ra = ImageUtils.getPictureDegree(str);
									debug("------> 图片旋转角度:"+str);
									File compressPhoto = new File(
											StorageUtils
													.getFilePath(
															this,
															System.currentTimeMillis()
																	+ ".jpg"));
									BitmapFactory.Options opts = new BitmapFactory.Options();
									// The sample size is the longer side divided by 800. A
									// 3000x2000 image gives 3, which the decoder rounds down to 2,
									// so it decodes at 1500x1000. Under 800 the value is 0,
									// treated as 1.
									if(infoArray[0]>infoArray[1]){
										opts.inSampleSize =  infoArray[0]/800;
									}else{
										opts.inSampleSize =  infoArray[1]/ 800;
									}
									srcBitmap = BitmapFactory.decodeFile(str, opts);
									if (ra > 0) {
										srcBitmap = ImageUtils.rotateBitmap(
												srcBitmap, ra);
									}
									int bitmapWidth = srcBitmap.getWidth();
									int bitmapHeight = srcBitmap.getHeight();
									double dstWidth = 800;
									double dstHeight = 800;
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									// When the bitmap is wider than 800, the width is fixed at 800
									// and the height follows the aspect ratio: 1500x1000 becomes
									// 800x533 and 1000x1500 becomes 800x1200. When it is 800 wide
									// or narrower, the height is capped at 800 instead: 600x1000
									// becomes 480x800.
									if (bitmapWidth> dstWidth) {
										debug("------> width=" + bitmapWidth+ ",height="
												+ bitmapHeight);
										double rate = bitmapWidth / dstWidth;
										debug("------> rate=" + rate);
										dstHeight = bitmapHeight / rate;
										debug("------> dstWidth=" + dstWidth
												+ ",dstHeight=" + dstHeight);
									} else {
										dstWidth = bitmapWidth;
									}
									if (bitmapHeight > dstHeight) {
										debug("------> width=" + bitmapWidth+ ",height="
												+ bitmapHeight);
										double rate = bitmapHeight / dstHeight;
										debug("------> rate=" + rate);
										dstWidth = bitmapWidth / rate;
										debug("------> dstWidth=" + dstWidth
												+ ",dstHeight=" + dstHeight);
									} else {
										dstHeight = bitmapHeight;
									}
									temp = Bitmap.createScaledBitmap(srcBitmap,
											(int) dstWidth, (int) dstHeight,
											true);
									// Writes a JPEG at quality 90 to a new file in app storage,
									// named from the current time in milliseconds.
									temp.compress(Bitmap.CompressFormat.JPEG,90, baos);
									FileOutputStream fos = new FileOutputStream(compressPhoto, false);
									fos.write(baos.toByteArray());
									fos.flush();
									baos.close();
									fos.close();
									System.gc();
									tempSaveList.add(compressPhoto.getAbsolutePath());
									infoArray = ImageUtils.getImageSize(compressPhoto.getAbsolutePath());
									
									debug(">>>>>> 压缩后的图片宽=" + infoArray[0]);
									debug(">>>>>> 压缩后的图片高＝" + infoArray[1]);
									debug(">>>>>> 压缩后的图片大小=" + infoArray[2]);

									// Both bitmaps are recycled after the write. An exception
									// anywhere leaves only that image out, and the loop goes on.
									if (srcBitmap != null
											&& !srcBitmap.isRecycled()) {
										srcBitmap.recycle();
									}
									if (temp != null && !temp.isRecycled()) {
										temp.recycle();
									}
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
									debug(" compress exception="+ e.getLocalizedMessage());
								}
							}
							// The compressed paths replace the pending list, are appended to the
							// strip, and the list is then emptied.
							imagePaths = tempSaveList;
							List<ProductImageVO> images=new ArrayList<ProductImageVO>();
							for(String imgPath:imagePaths){
								ProductImageVO item=new ProductImageVO();
								item.setPath(imgPath);
								images.add(item);
							}
							setImageItems(images);
							imagePaths.clear();
						}
					}
				}
			}
			break;
		}
		
		case 204: {
			if(resultCode==RESULT_OK){
				if (data != null) {
					// The crop output is read from the fixed temp URI, not from the returned
					// intent, and is placed ahead of the remaining picks.
					String cropImgPath=this.getTempPictureUri().getPath();
					debug(">>>>>> 204.path="+cropImgPath+",mFileList.size="+this.imagePaths.size());
					if(!StringUtils.isEmpty(cropImgPath)){
						this.imagePaths.add(0,cropImgPath);
					}
					List<String> tempSaveList=new ArrayList<String>();
					debug(">>>>>> 上传的图片数量="+imagePaths.size());
					for (String s : imagePaths) {
						Bitmap temp = null;
						debug("------> s" + s);
						File sourceFile = new File(s);
						// Unlike request 200, missing files are skipped with a toast; the rest are
						// compressed the same way.
						if (!sourceFile.exists()) {
							CommonUtils.showShortToast(this, "文件["+s+"]不存在,跳过该文件!");
							continue;
						}
						int ra = ImageUtils.getPictureDegree(s);
						debug("------> 图片旋转角度:" + ra);
						int[] infos = ImageUtils.getImageSize(s);
						int width = infos[0];
						int height = infos[1];
						debug(">>>>>> 压缩前的图片宽=" + width);
						debug(">>>>>> 压缩前的图片高＝" + height);
						debug(">>>>>> 压缩前的图片大小=" + infos[2]);
						File compressPhoto = new File(StorageUtils.getFilePath(this,System.currentTimeMillis()+".jpg"));
						BitmapFactory.Options options = new BitmapFactory.Options();
						if(width>height){
							options.inSampleSize=width/800;
						}else{
							options.inSampleSize=height/800;
						}
						try {
							Bitmap trueBitmap = BitmapFactory.decodeFile(
									s, options);
							if (ra > 0) {
								trueBitmap = ImageUtils.rotateBitmap(
										trueBitmap, ra);
							}
							int bitmapWidth = trueBitmap.getWidth();
							int bitmapHeight = trueBitmap.getHeight();
							double dstWidth = 800;
							double dstHeight = 800;
							ByteArrayOutputStream baos = new ByteArrayOutputStream();							
							if (bitmapWidth > dstWidth) {
								debug("------> width=" + bitmapWidth
										+ ",height=" + bitmapHeight);
								double rate = bitmapWidth / dstWidth;
								debug("------> rate=" + rate);
								dstHeight = bitmapHeight / rate;
								debug("------> dstWidth=" + dstWidth
										+ ",dstHeight=" + dstHeight);
							} else {
								dstWidth = bitmapWidth;
							}
							if (bitmapHeight > dstHeight) {
								debug("------> width=" + bitmapWidth
										+ ",height=" + bitmapHeight);
								double rate = bitmapHeight / dstHeight;
								debug("------> rate=" + rate);
								dstWidth = bitmapWidth / rate;
								debug("------> dstWidth=" + dstWidth
										+ ",dstHeight=" + dstHeight);
							} else {
								dstHeight = bitmapHeight;
							}
							temp = Bitmap.createScaledBitmap(
									trueBitmap, (int) dstWidth,
									(int) dstHeight, true);
							temp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
							FileOutputStream fos = new FileOutputStream(compressPhoto, false);
							fos.write(baos.toByteArray());
							fos.flush();
							baos.close();
							fos.close();
							System.gc();
							tempSaveList.add(compressPhoto.getAbsolutePath());
							infos=ImageUtils.getImageSize(compressPhoto.getAbsolutePath());
							debug(">>>>>> 压缩后的图片宽=" + infos[0]);
							debug(">>>>>> 压缩后的图片高＝" + infos[1]);
							debug(">>>>>> 压缩后的图片大小=" + infos[2]);

							if (trueBitmap != null
									&& !trueBitmap.isRecycled()) {
								trueBitmap.recycle();
							}
							if (temp != null && !temp.isRecycled()) {
								temp.recycle();
							}
							System.gc();							
						} catch (Exception e) {
							debug(" compress exception=" + e.getLocalizedMessage());
						}
					}
					
					imagePaths=tempSaveList;
					List<ProductImageVO> images=new ArrayList<ProductImageVO>();
					for(String temp:imagePaths){
						ProductImageVO item=new ProductImageVO();
						item.setPath(temp);
						images.add(item);
					}
					setImageItems(images);
					imagePaths.clear();
				}
			}
			break;
		}

		//标签选择
		case 201: {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					List<String> tempList = data.getStringArrayListExtra("RESULT");
					if (tempList != null && tempList.size() > 0) {
						String temp = null;
						// Appends the chosen tags after the existing text with spaces: "a" plus
						// [b, c] gives "a b c", and the cursor moves to the end.
						StringBuilder builder = new StringBuilder(this.tagEditText.getText().toString());
						if(builder.length()>0){
							builder.append(" ");
						}
						for (int i = 0; i < tempList.size(); i++) {
							temp = tempList.get(i);
							debug(">>>>>> choose tag:" + temp);
							builder.append(temp);
							if (i < tempList.size() - 1) {
								builder.append(" ");
							}
						}
						String tagString = builder.toString();
						this.selectedTags.addAll(tempList);
						this.tagEditText.setText(tagString);
						this.tagEditText.setSelection(tagString.length());
					}
					// Replaces category with the returned extra even when no tags came back.
					this.category=(CategoryVO) data.getSerializableExtra("category");
				}
			}
			break;
		}
		//sku选择返回
		case 205: {
			if (resultCode == RESULT_OK) {
				// The returned list replaces all SKU rows.
				List<ProductSkuVO> skus = data
						.getParcelableArrayListExtra("skus");
				this.showSkuItems(skus);
			}
			break;
		}

		case 206: {
			if (resultCode == RESULT_OK) {
				// The returned list replaces all fragment rows.
				List<OuerFragment> fragments = data
						.getParcelableArrayListExtra("fragments");
				this.showFragments(fragments);
			}
			break;
		}

		case 207: {
			if (resultCode == RESULT_OK) {
				OuerFragment fragment = (OuerFragment) data
						.getSerializableExtra("fragment");
				int state = data.getIntExtra("state", 0);
				updateFragment(fragment, state);
			}
			break;
		}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Finds the fragment by id. State 2 puts the edited copy back at the same index, and any other
	 * state drops it. For example, with [A, B, C], editing B with state 2 gives [A, B', C], and
	 * state 1 gives [A, C]. An unknown id leaves the list as it is.
	 */
	private void updateFragment(OuerFragment fragment, final int state) {
		List<OuerFragment> fragments = new ArrayList<OuerFragment>();
		fragments.addAll(this.fragments);
		int index = -1;
		for (int i = 0; i < fragments.size(); i++) {
			OuerFragment f = fragments.get(i);
			if (f.getId().equals(fragment.getId())) {
				index = i;
				fragments.remove(i);
				break;
			}
		}

		if (index != -1) {
			if (state == 2) {
				fragments.add(index, fragment);
			}
		}

		this.showFragments(fragments);
	}
	
	/**
	 * A fixed file name lets the crop writer and the request 204 reader agree on where the crop
	 * is; each crop overwrites the last.
	 */
	private Uri getTempPictureUri() {
		final String path = StorageUtils.getFilePath(this,
				"picture_temp_name.jpg");
		return Uri.fromFile(new File(path));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case savingDialogId:
			dialog = new LoadingDialog(this,getString(R.string.common_dialog_saveing));
			dialog.setCancelable(false);
			break;
		case loadingDialogId:
			dialog = new LoadingDialog(this,getString(R.string.common_dialog_loading));
			break;
		case feeDialogId:
			dialog = new ConfirmDialog(this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					publishProduct();
				}
			},new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(feeDialogId);							
				}
			}, "\u60a8\u597d\uff0c\u4ea4\u6613\u91d1\u989d\u8d85\u8fc73000\u7684\u90e8\u5206\uff0c\u6211\u4eec\u5c06\u65362%\u7684\u624b\u7eed\u8d39\u3002\u6bd4\u5982\u5f53\u8ba2\u5355\u4e3a\uffe53100\u65f6\uff0c\u5c06\u6536\u53d6\u624b\u7eed\u8d39\n100*2%=\uffe52\u3002");
			break;
		default:
			dialog = super.onCreateDialog(id, bundle);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//click=================
	public void onTagSelect(View view){
		String temp=this.tagEditText.getText().toString();
		if(StringUtils.isEmpty(temp)||temp.split(" ").length<5){
			ActivityNavigator.startTagEdit(this, false,this.category,201);
		}else{
			CommonUtils.showShortToast(ProductEditActivity.this,getString(R.string.shop_product_tag_limit_tip, String.valueOf(5)));
			this.tagEditText.requestFocus();
		}
	}

	@Override
	public void save() {
		releaseTypeHelper.showAt(getRightNavView());
	}


	@Override
	public void close() {
		this.finish();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(this.isAddMode){
			List<ProductImageVO> items=this.getImageItems();
			if(items!=null&&items.size()>0){
				List<String> paths=new ArrayList<String>();
				for(ProductImageVO vo:items){
					paths.add(vo.getPath());
				}
				savedImagePaths.addAll(paths);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.isAddMode){
			if(savedImagePaths!=null&&savedImagePaths.size()>0){
				List<ProductImageVO> ims = new ArrayList<ProductImageVO>();
				for(String path:savedImagePaths){
					ProductImageVO vo=new ProductImageVO();
					vo.setPath(path);
					ims.add(vo);
				}
				addImageItems(ims);
			}
			savedImagePaths.clear();
		}
	}
		
	
	private final TextWatcher tagWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// 匹配字符
			String text=s.toString().trim();
			String[] array=text.split(" ");
			List<String> tagList=new ArrayList<String>();
			for(String temp:array){
				if(!StringUtils.isEmpty(temp)){
					tagList.add(temp);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
