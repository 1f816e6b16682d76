/*
 * Abstract product-list fragment that pages products from the server into the adapter's secondary
 * list, fills its primary list from the local product store, and sends batch instock requests for
 * the selected products. Subclasses supply a list type, a bit mask and an offline switch. The
 * static updateFlags and reloadFlags words are shared by every instance, and the bits tested
 * against a list's mask say whether that list must refetch from the server or reread local data.
 * Each list clears its own bits after doing so, while edits and task results set the bits of
 * sibling lists. onCreateView inflates once and wires views through initData and onFragmentReady,
 * and onActivityCreated builds the adapter and store. onResume calls setDescending, which checks
 * the flags and triggers reloadLocalProducts and loadProducts.
 */
package com.torbeno.android.hotshop.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.ProductJsonKeys;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.service.ProductService;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.product.BetchInstockReq;
import com.torbeno.android.hotshop.domain.product.BetchInstockResp;
import com.torbeno.android.hotshop.domain.product.GetProductListReq;
import com.torbeno.android.hotshop.domain.product.GetProductListResp;
import com.torbeno.android.hotshop.domain.vo.BetchInstockErrorVO;
import com.torbeno.android.hotshop.domain.vo.BetchInstockVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.FragmentResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerCallback;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductChangeListener;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductSelectAdapter;
import com.torbeno.android.hotshop.ui.adapter.plan.UploadStatusListener;
import com.torbeno.android.hotshop.ui.views.OnLoadMoreListener;
import com.torbeno.android.hotshop.ui.views.RefreshListView;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter, task, activity and gesture callbacks itself, so the adapter and
 * ProductTask call back into this instance; of the gesture callbacks only onFling does any work.
 */
@SuppressWarnings("boxing")
public abstract class BaseProductListFragment extends BaseFragment implements ProductTask.ProductReleaseResultListener, ProductChangeListener,
    UploadStatusListener, ProductManagerCallback, GestureDetector.OnGestureListener{
  
  /**
   * Shared by all list instances: a set bit inside a list's mask means that list refetches from
   * the server on its next setDescending; a successful page load clears it, and edits that affect
   * other lists set it.
   */
  protected static int updateFlags = 0x11111;
  /**
   * Shared like updateFlags but for rereading local products; reloadLocalProducts clears the
   * caller's bits.
   */
  protected static int reloadFlags = 0x11111;
  
  /**
   * When true, the next setDescending of any list rereads local products even if its reload bits
   * are clear; reloadLocalProducts resets it.
   */
  public static boolean forceReload = false;
  
  private View rootView;
  private Button selectAllButton;
  private Button instockButton;
  private RelativeLayout instockLayout;
  private ProductService productDao;
  
  protected final Gson gson = new Gson();
  /**
   * Handler bound to the thread that constructs the fragment; it runs ProductTask results on that
   * thread and delays work by 1000 ms.
   */
  final Handler handler2 = new Handler();
  
  /**
   * Set after the first onActivityCreated, so later view recreations reuse rootView, the adapter
   * and the store instead of building new ones.
   */
  private boolean viewCreated = false;
  
  protected ShopVO shop;
  protected ProductVO selectedProduct;
  ProductSelectAdapter adapter;
  
  RefreshListView listView;
  String listType;
 
  /**
   * Page requests ask for pageSize items at pageIndex, which starts at 0 and advances by one after
   * each non-empty page.
   */
  protected final int pageSize = 10;
  protected int pageIndex = 0;
  boolean descending = true;
  /**
   * Evaluated once at construction; setDescending keeps it in step with descending afterwards.
   */
  String sortOrder = descending?"desc":"asc";
  
  /**
   * Guards loadProducts against overlapping requests; the response handler's onFinish clears it.
   */
  boolean loading = false;
  
  OnSelectModeListener selectModeListener;
  
  final GestureDetector gestureDetector = new GestureDetector(this);
  /**
   * Coordinates of the last ACTION_DOWN on the root layout; while both are -1 no press has been
   * seen and onFling does nothing.
   */
  float downX = -1;
  float downY = -1;
  boolean allSelected = false;
  
  /**
   * Minimum downward travel, in touch-coordinate pixels, for a fling to open select mode.
   */
  private final int flingDistance = 80;
  
  /**
   * get flag mask of this list
   * 
   * @return integer flag mask
   */
  protected abstract int getFlagMask();
  
  /**
   * get List Type for initial
   * 
   * @return list type string
   */
  protected abstract String getListType();
  
  /**
   * indicates whether the list request is sent without list type and sort order
   * 
   * @return true to send the plain request
   */
  protected abstract boolean isOfflineMode();
  
  /**
   * Marks every list for both a server refetch and a local reread.
   */
  public static void resetFlags(){
    updateFlags = 0x11111;
    reloadFlags = 0x11111;
  }
  
  public final void setSelectModeListener(OnSelectModeListener selectModeListener){
    this.selectModeListener = selectModeListener;
  }
  
  public final void setDescending(boolean descending){
    // The local reread comes first, so the primary products are current before any server page
    // request goes out.
    if((BaseProductListFragment.reloadFlags & this.getFlagMask()) != 0 || BaseProductListFragment.forceReload){
      this.reloadLocalProducts();
    }
    
    // Refetches from page 0 when this list's update bits are set or the order flipped; clearing
    // the secondary products and the load-more state keeps old pages from mixing with the new
    // order.
    if((BaseProductListFragment.updateFlags & this.getFlagMask()) != 0 || this.descending != descending){
      this.descending = descending;
      this.pageIndex = 0;
      
      if(this.adapter != null){
        this.adapter.clearSecondary();
      }
      
      this.sortOrder = this.descending?"desc":"asc";
      
      this.pageIndex = 0;
      this.listView.resetLoadMore();
      this.loadProducts(true);
    }
  }
  
  private View findView(int id){
    return this.rootView.findViewById(id);
  }
  
  private void handleBatchInstockResult(BetchInstockVO resultVO){
    // A null result, which is also passed when nothing is selected, just leaves edit mode.
    if(resultVO == null){//各种失败
      ((ProductManagerActivity)this.getActivity()).exitEditMode();
    }else{//全部下架成功或部分下架成功或者全部下架失败
      
      // Assigns rather than ORs: every other list's bits within 0x11111 are set and this list's
      // are cleared; with a mask of 0x00010 the word becomes 0x11101.
      updateFlags = ~this.getFlagMask() & 0x11111;

      // Map used as a set of successful ids for fast lookup while filtering.
      Map<String, String> successIds = new HashMap<String, String>();
      for(String id : resultVO.getSuccessList()){
        successIds.put(id, id);
      }
      List<ProductVO> allSecondaries = this.adapter.getSecondaryProducts();
      List<ProductVO> failedSecondaries = new ArrayList<ProductVO>();
      // Drops each secondary product whose id came back in the success list; both selected
      // products that failed and unselected products remain.
      for(ProductVO product : allSecondaries){
        if(!successIds.containsKey(product.getId())){
          failedSecondaries.add(product);
        }
      }
      this.adapter.setSecondaryProducts(failedSecondaries);
      
      if(resultVO.isAllSuccess()){//全部下架成功
        ((ProductManagerActivity)this.getActivity()).exitEditMode();
      }else{//部分下架失败或者全部下架失败
        //生成下架失败的ProductVO集合
        Map<String, ProductVO> allSecondariesMap = new HashMap<String, ProductVO>();
        for(ProductVO product : failedSecondaries){
          allSecondariesMap.put(product.getId(), product);
        }
        
        //生成提示信息
        StringBuffer buff = new StringBuffer("部分商品下架失败,原因如下：\n");
        // Each failure line uses the product name when the id is still in the list, otherwise the
        // raw id.
        for(BetchInstockErrorVO vo : resultVO.getFailList()){
          ProductVO temp = allSecondariesMap.get(vo.getId());
          buff.append("商品：" + (temp==null?vo.getId():temp.getName()) + " 原因:" + vo.getMessage() + "\n");
        }
        
        //提示下架失败信息
        this.showToast(buff.toString());
      }
    }
  }
  
  /**
   * Does nothing unless shop, network and connectivity are present, the shop has a non-empty id
   * and no request is in flight; showDialog true means a fresh load with a progress dialog, false
   * means a load-more from the list.
   */
  private synchronized void loadProducts(final boolean showDialog){
    if(this.shop != null && this.network != null && !this.loading && this.connected){
      
      if(!StringUtils.isEmpty(this.shop.getId())){
        // Set before sending, so a second call made while waiting returns at once.
        this.loading = true;
        
        if(showDialog){
          this.showDialog2(1);
        }
        
        FragmentResponseHandler h = new FragmentResponseHandler(this.network, this){
          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
            super.onFailure(statusCode, headers, responseBody, error);
            showMessage(R.string.common_load_failure, statusCode);
          }
          
          @Override
          public void onFinish() {
            // Runs after both success and failure; a load-more call must tell the list view it
            // finished, and resetting loading lets later calls send again.
            super.onFinish();
            if(showDialog){
              dismissDialog();
            }else{
              listView.onLoadMoreComplete();
            }
            loading = false;
            // Attaches the no-product view as the list's empty view once a response has finished.
            listView.setEmptyView(findView(R.id.product_list_no_product));
          }
          
          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if(responseBody != null && responseBody.length > 0){
              String str = new String(responseBody);
              GetProductListResp resp = BaseProductListFragment.this.gson.fromJson(str, GetProductListResp.class);
              if(resp != null){
                switch(resp.getErrorCode()){
                case 200:
                  // A successful page clears this list's update bits, so the next setDescending
                  // does not refetch.
                  BaseProductListFragment.updateFlags &= ~BaseProductListFragment.this.getFlagMask();

                  ProductListVO listData = resp.getData();
                  if(listData != null && listData.getList().size() > 0){
                    // Load-more is enabled only when the page is exactly full (10 items); a short
                    // page of, say, 7 items leaves it as it was.
                    if(listData.getList().size() == BaseProductListFragment.this.pageSize){
                      BaseProductListFragment.this.listView.enableLoadMore();
                    }
                    BaseProductListFragment.this.adapter.addToSecondary(listData.getList());
                    
                    // pageIndex advances only on a non-empty page, so an empty reply asks for the
                    // same page next time.
                    BaseProductListFragment.this.pageIndex++;
                  }else{
                    showToast("暂无数据");
                  }
                  break;
                default:
                  showMessage(R.string.common_load_failure, resp.getMoreInfo());
                }
              }else{
                if(getActivity() != null){
                  showMessage(R.string.common_load_failure, getString(R.string.server_no_response));
                }
              }
            }else{
              if(getActivity() != null){
                showMessage(R.string.common_load_failure, getString(R.string.server_no_response));
              }
            }
          }
        };
        
        GetProductListReq req = new GetProductListReq();
        req.setPage(this.pageIndex);
        req.setSize(this.pageSize);
        // Offline mode sends the request through the generic path without type and sort.
        if(this.isOfflineMode()){
          this.network.sendBaseRequest((BaseRequest)req, (AustriaAsynchResponseHandler)h);
        }else{
          req.setType(this.listType);
          req.setSort(this.sortOrder);
          this.network.getProductList(req, h);
        }
      }
    }
  }
  
  private void reloadLocalProducts(){
    //禁止调用reload
    BaseProductListFragment.reloadFlags &= ~this.getFlagMask();
    BaseProductListFragment.forceReload = false;
    
    // Only the on-sale and sold-out lists have local products: the sold-out list shows local
    // INSTOCK products and the on-sale list shows ONSALE ones.
    if(this.listType.equals(ProductJsonKeys.onsaleAtKey) || this.listType.equals(ProductJsonKeys.soldOutKey)){
      synchronized (this.adapter) {
        // Without a logged-in user the primary list is left unchanged.
        if(AppApplication.getInstance().isLoggedIn()){
          String productInStockStatus = this.listType.equals(ProductJsonKeys.soldOutKey)?ProductStatus.INSTOCK.toString():ProductStatus.ONSALE.toString();
          List<ProductVO> products = this.productDao.findByUserAndStatus(UserDataManager.getInstance(this.app).getUserInfo().getId(), productInStockStatus);
          this.adapter.setPrimaryProducts(products);
        }
      }
    }
  }

  // opens the detail page of the chosen product
  @Override
  public final void onProductChanged(ProductVO product){
    // Kept so onActivityResult for request 256 knows which row to remove or update.
    this.selectedProduct = product;
    ActivityNavigator.startProductDetail(this, this.selectedProduct);
  }

  /**
   * 保存商品并延时启动上传任务
   * @return true:保存成功
   *         false:保存失败
   */
  @Override
  public final boolean isProductEditable(ProductVO product){
    // Marks the product with task status 300 before saving; a failed save switches it to 400
    // instead.
    product.setTaskStatus(300);
    List<ProductSkuVO> skus = null;
    // Copies productSkus into a new list set through setSkus; a null productSkus leaves skus
    // untouched.
    if(product.getProductSkus() != null){
      skus = new ArrayList<ProductSkuVO>();
      for(ProductSkuVO sku : product.getProductSkus()){
        skus.add(sku);
      }
      product.setSkus(skus);
    }
    boolean result = this.productDao.saveOrUpdate(product);
    if(result){
      // After a successful save, a new ProductTask is queued on the TaskManager one second later
      // from handler2.
      this.handler2.postDelayed(new Runnable(){
        public void run(){
          AppApplication application = AppApplication.getInstance();
          TaskManager.getInstance(application).getTaskBind().add(new ProductTask(application, application.getApiClient()));
        }
      }, 1000);
    }else{
      product.setTaskStatus(400);
    }
    
    return result;
  }
  
  @Override
  public final void endOperation(){
    // Hides the instock bar and leaves select mode; beginOperation does the reverse.
    this.instockLayout.setVisibility(View.GONE);
    this.adapter.setSelectMode(false);
  }
  
  @Override
  protected final void onFragmentReady(){
    this.selectAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        
        // allSelected follows the last onUploadSucceeded or onUploadFailed call, so the button
        // toggles between selecting and clearing every row.
        if(allSelected){
          adapter.setAllNotInStock();
        }else{
          adapter.setAllInStock();
        }
      }
    });
    
    this.instockButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //被选中的product
        List<ProductVO> instockProducts = adapter.getInStockProducts();
        // An empty selection is treated like a failed result and just exits edit mode without
        // sending a request.
        if(instockProducts == null || instockProducts.size() == 0){
          handleBatchInstockResult((BetchInstockVO)null);
        }else{
          //获取被选中商品的id字符串列表
          List<String> ids = new ArrayList<String>();
          for(ProductVO product : instockProducts){
            ids.add(product.getId());
          }
          //设置好参数
          BetchInstockReq instockReq = new BetchInstockReq();
          instockReq.setIds(ids);
          instockReq.prepare();
          //发起批量下架请求
          BaseProductListFragment.this.bizService.batchInstock(instockReq, new ResponseCallback() {
            
            @Override
            public void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
              // Callbacks that arrive after the fragment has detached are ignored; every code
              // except 0 (in progress) first dismisses the progress dialog.
              if(getActivity() != null){
                if(code != 0){
                  dismissDialog();
                }
                
                switch(code){
                case 0: // in progress
                  showDialog2(1);
                  break;
                case 1: // success
                  BetchInstockResp betchInstockResp = (BetchInstockResp)jsonObject;
                  // A success without data is reported to the user as a failure.
                  if(betchInstockResp != null && betchInstockResp.getData() != null){
                    
                    BetchInstockVO resultVO = betchInstockResp.getData();
                    handleBatchInstockResult(resultVO);
                    
                  }else{
                    showMessage(R.string.product_instock_failury);
                  }
                  break;
                case 2: // done
                  if(jsonObject instanceof BaseHttpResponse){
                     BaseHttpResponse resp = (BaseHttpResponse)jsonObject;
                     
                     showToast(resp.getMoreInfo());
                  }else{
                    showMessage(R.string.product_instock_failury);
                  }
                  break;
                case 3: // fail
                  // An error code of HTTP 401 broadcasts the need-login action; any other failure
                  // shows the generic instock failure message.
                  if(jsonObject instanceof BaseHttpResponse && ((BaseHttpResponse)jsonObject).getErrorCode() == HttpStatus.SC_UNAUTHORIZED){ 
                    Intent intent2 = new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION");
                    getActivity().sendBroadcast(intent2);
                  }else{
                    showMessage(R.string.product_instock_failury);
                  }
                  break;
                case 4: // network unavailable
                  showMessage(R.string.common_network_unavaiable);
                  break;
                }
              }
            }
          });
        }
      } 
    });

    // Load-more pulls the next page without a dialog, using pageIndex as advanced by earlier
    // pages.
    this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onRefresh() {
        loadProducts(false);
      }
    });
    
    // Records the press point for onFling; returning false lets the touch continue to the
    // children.
    this.rootView.findViewById(R.id.root_rl).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
          BaseProductListFragment.this.downX = event.getX();
          BaseProductListFragment.this.downY = event.getY();
        }
        
        return false;
      }
    });
    
    // Feeds list touches to the gesture detector but returns false, so the list still scrolls and
    // handles taps.
    this.listView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        BaseProductListFragment.this.gestureDetector.onTouchEvent(event);
      
        return false;
      }
    });
    
    // When the list is empty, pressing the no-product view enters select mode directly.
    this.findView(R.id.product_list_no_product).setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, final MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
          if(selectModeListener != null){
            selectModeListener.onEnterSelectMode();
          }
        }
        
        return false;
      }
    });
  }
  
  @Override
  public final void onUploadSucceeded(){
    // Also flips the select-all button, so its next press clears the selection; onUploadFailed
    // sets it back to selecting all.
    this.allSelected = true;
    this.selectAllButton.setText(R.string.product_instock_unselect);
  }
  
  @Override
  public final void onUploadFailed(){
    this.allSelected = false;
    this.selectAllButton.setText(R.string.product_instock_allselect);
  }
  
  @Override
  public final void beginOperation(){
    this.instockLayout.setVisibility(View.VISIBLE);
    this.adapter.setSelectMode(true);
  }
  
  @Override
  public final void initData(){
    // Views are looked up from rootView, so onCreateView must inflate before calling this; the
    // listeners are wired afterwards in onFragmentReady.
    this.listView = (RefreshListView)this.findView(R.id.product_list);
    this.selectAllButton = (Button)this.findView(R.id.selected_btn);
    this.instockButton = (Button)this.findView(R.id.instock_btn);
    this.instockLayout = (RelativeLayout)this.findView(R.id.instock_rl);
    
    this.onFragmentReady();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    // Builds the shop, adapter and product store only on the first call; onCreateView has already
    // set listView by then.
    if(!viewCreated){
      this.shop = UserDataManager.getInstance(this.app).getShop();
      
      this.adapter = new ProductSelectAdapter((BaseActivity)this.getActivity(), this, this);
      this.listView.setAdapter(this.adapter);
      this.productDao = new ProductService(this.getActivity());
    }
    this.viewCreated = true;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For request 257 with success, every list is marked for a local reread and this one rereads
    // now.
    if(requestCode == 257){
      
      if (resultCode == Activity.RESULT_OK) {
        //是否列表都应该更新                  版块更新
        BaseProductListFragment.reloadFlags |= 0x11111;
        this.reloadLocalProducts();
      }
      
    }else if(requestCode == 256){
      
      // Request 256 returns from the product detail screen with a delete flag and the edited
      // product.
      if (resultCode == Activity.RESULT_OK) {
        boolean delete = data.getBooleanExtra("PRODUCT_DELETE", false);
        ProductVO newProductVO = (ProductVO)data.getSerializableExtra("PRODUCT");
        
        if(delete){
          // The deleted row leaves this list; a list other than sold-out also flags every other
          // list's bits within 0x11110 for refetch, and with mask 0x00100 that ORs in 0x11010.
          this.adapter.removeFromSecondary(this.selectedProduct);
          
          //每个列表只负责删除自身的
          if(!this.listType.equals(ProductJsonKeys.soldOutKey)){
            BaseProductListFragment.updateFlags |= (~this.getFlagMask() & 0x11110);
          }
          return;
        }else{
          if(this.selectedProduct == null || newProductVO == null){
            return;
          }
          
          // A product that is now FORSALE just leaves this list, with no flags changed.
          if(newProductVO.getStatus().equals(ProductStatus.FORSALE.toString())){
            this.adapter.removeFromSecondary(this.selectedProduct);
            return;
          }else{
            // For task status 300 or 100 the row is dropped, all lists are marked for a local
            // reread and this one rereads now, and update bits within 0x11110 are set, excluding
            // this list's own bits unless it is the sold-out list.
            if(newProductVO.getTaskStatus() == 300 || newProductVO.getTaskStatus() == 100){
              //remove adapter's product
              this.adapter.removeFromSecondary(this.selectedProduct);
              
              //update secondaries
              BaseProductListFragment.reloadFlags |= 0x11111;
              this.reloadLocalProducts();
              
              if(BaseProductListFragment.this.listType != ProductJsonKeys.soldOutKey){
                BaseProductListFragment.updateFlags |= (~this.getFlagMask() & 0x11110);
              }else{
                BaseProductListFragment.updateFlags |= 0x11110;
              }
            }else{
              // Otherwise the row leaves the sold-out list when the new status is not INSTOCK, and
              // leaves any other list when it is INSTOCK; in that second case every other list
              // within 0x11111 is flagged.
              if(this.listType == ProductJsonKeys.soldOutKey && !newProductVO.getStatus().equals(ProductStatus.INSTOCK.toString())){
                
                BaseProductListFragment.updateFlags |= 0x11110;
                
                this.adapter.removeFromSecondary(this.selectedProduct);
              }
              
              if(this.listType != ProductJsonKeys.soldOutKey && newProductVO.getStatus().equals(ProductStatus.INSTOCK.toString())){
                BaseProductListFragment.updateFlags |= (~this.getFlagMask() & 0x11111);
                
                this.adapter.removeFromSecondary(this.selectedProduct);
              }
            }
          }
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if(!viewCreated){
      // Inflated without a parent; later calls reuse this view after detaching it from the
      // container it was last attached to.
      this.rootView = inflater.inflate(R.layout.fragment_product,null);
      this.listType = this.getListType();
      this.initData();
    }else{
      ((ViewGroup)rootView.getParent()).removeView(rootView);
    }
    
    // Registers for ProductTask results while the view exists; onDestroyView unregisters.
    ProductTask.addListener(this);
    
    return this.rootView;
  }
  
  @Override
  public void onDestroyView() {
    ProductTask.removeListener(this);

    super.onDestroyView();
  }

  @Override
  public boolean onDown(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    // Requires a recorded press, because the gesture's start point comes from downX/downY rather
    // than from e1.
    if((this.downX != -1 || this.downY != -1) && e2 != null){
      
      float upX = e2.getX();
      float upY = e2.getY();
      
      //向左还是向右滑动
      float xAbs = this.downX>upX?this.downX-upX:upX-this.downX;
      float yAbs = this.downY>upY?this.downY-upY:upY-this.downY;
      
      //如果产品列表的第一条是可见的  或者  列表上无产品  ---->>>   listView必须能拉动出第一条dataView  或者  必须是空view
      if((this.listView.getFirstVisiblePosition() == 0 
          || this.adapter.getCount() == 0) 
          //向下  移动距离大于向左或向右移动的距离
          && yAbs > xAbs && upY > downY
          //移动距离大于80
          && yAbs > this.flingDistance 
          //侦听的被绑定状态  需要是true
          && this.selectModeListener != null){
        
        this.selectModeListener.onEnterSelectMode();
      }
    }
    
    return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent event) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    return false;
  }

  @Override
  public void onResult(final ProductVO product, final int status) {

    // Adapter work is posted to handler2, so it runs on that handler's thread rather than on the
    // caller's.
    this.handler2.post(new Runnable() {
      public void run(){
        BaseProductListFragment.this.adapter.replaceInPrimary(product);

        // Every result marks all lists for a local reread.
        BaseProductListFragment.reloadFlags |= 0x11111;
        
        // For status 100 all lists are also marked for refetch, and the product moves from primary
        // to secondary one second later.
        if(100 == status){
          //所有列表都需要更新
          BaseProductListFragment.updateFlags |= 0x11111;
          
          handler2.postDelayed(new Runnable() {
            
            @Override
            public void run() {
              BaseProductListFragment.this.adapter.moveToSecondary(product);
            }
          }, 1000);
        }
      }
    });
  }
  
  // when fragment become visible, reload products
  @Override
  public void onResume() {
    super.onResume();
    
    // Passes the current order, so only the shared flags or forceReload cause a reload here.
    this.setDescending(this.descending);
  }
}
