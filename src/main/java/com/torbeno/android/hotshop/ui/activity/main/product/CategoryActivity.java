/*
 * Shows the current shop's product categories and lets the user add, rename, delete and reorder
 * them, and open one to see its products. The shared state is the categories list. Every change
 * the server confirms is applied to it, then pushed to two adapters: a plain list shown normally,
 * and a draggable list shown in edit mode, which the right nav button toggles. A request is sent
 * only when there is a shop with a non-empty id, a request manager and a network connection. All
 * requests except reorders show loading dialog 1000 until a reply arrives. Reorders are applied
 * locally first and rolled back in onFinish unless the server replies with code 200.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListReq;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListResp;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.CategoryActionListener;
import com.torbeno.android.hotshop.ui.adapter.CategoryDragAdapter;
import com.torbeno.android.hotshop.ui.adapter.CategoryListAdapter;
import com.torbeno.android.hotshop.ui.adapter.CategoryListener;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.torbeno.android.hotshop.ui.views.DragListener;
import com.torbeno.android.hotshop.ui.views.MyDeleteListView;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity 
                              implements AdapterView.OnItemClickListener, CategoryActionListener, CategoryListener, Closable,
                                         Saveable {
    
    /**
     * The list shown outside edit mode; a tap on an item opens that category's products.
     */
    private MyDeleteListView tagList;
    /**
     * The list shown in edit mode; its drag listener reports moves that are then sent to the
     * server.
     */
    private DragAndDropListView tagDragList;
    CategoryListAdapter tagAdapter;
    CategoryDragAdapter dragAdapter;
    /**
     * Read from UserDataManager in onPreCreate; every request method checks it for a non-empty id
     * before sending anything.
     */
    ShopVO shop;
    
    /**
     * The one list that both adapters are given after each change, so it must stay in the order
     * the server holds.
     */
    List<CategoryVO> categories = new ArrayList<CategoryVO>();
    
    /**
     * Flipped by save(); updateListMode reads it to decide which of the two lists is visible.
     */
    boolean editing = false;

    /**
     * Swaps in a changed category at the same index as the entry with the same id, so a rename
     * keeps the item's place. For example, with ids [5, 7, 9] and an updated category of id 7,
     * index 1 is removed and the new object is inserted at index 1. If no id matches, the list is
     * left as it was, but both adapters are still refreshed. A null argument does nothing.
     */
    private void replaceCategory(CategoryVO category) {
        if (category != null) {
            int length = categories.size();
            int distIndex = -1;
            for (int i = 0; i < length; i++) {
                CategoryVO item = categories.get(i);
                if (item.getId() == category.getId()) {
                    distIndex = i;
                    break;
                }
            }
            
            // Removing and then inserting at the same index keeps every other item where it was.
            if (distIndex != -1) {
                categories.remove(distIndex);
                categories.add(distIndex, category);
            }
            
            dragAdapter.setCategories(categories);
            tagAdapter.setCategories(categories);
        }
    }
    
    // Switches between the plain list and the draggable list depending on the edit mode
    final void updateListMode() {
        // In edit mode the right button becomes "finish" and the draggable list replaces the plain
        // one; each switch scrolls the newly shown list back to the top.
        if (editing) {
            setRightNavIcon(true, R.string.common_finish);
            tagList.setVisibility(View.GONE);
            tagDragList.setVisibility(View.VISIBLE);
            tagDragList.scrollTo(0,0);
        } else {
            // The first argument to setRightNavIcon is true only when at least one category
            // exists, so with an empty list the edit button is not offered.
            if (categories.size() > 0) {
                setRightNavIcon(true, R.string.common_edit);
            } else {
                setRightNavIcon(false, R.string.common_edit);
            }
            
            tagList.setVisibility(View.VISIBLE);
            tagDragList.setVisibility(View.GONE);
            tagList.scrollTo(0,0);
        }
    }
    
    /**
     * Returns true only if a delete button was showing and has just been hidden. The touch
     * listener on tagList returns this value so that the tap which dismisses the button is
     * consumed and does not also act on the list.
     */
    final boolean hideDeleteButton() {
        boolean consumed = false;
        if(tagAdapter != null && tagAdapter.isDeleteShown()) {
            tagAdapter.hideDelete();
            consumed = true;
        }
        
        return consumed;
    }
    
    /**
     * Same pattern as hideDeleteButton, but for the draggable list's menu. Returns true only when
     * a menu was actually open and has been hidden.
     */
    final boolean closeDragMenu() {
        boolean closed = false;
        if (dragAdapter != null && dragAdapter.isMenuShown()) {
            dragAdapter.hideMenu();
            closed = true;
        }
        
        return closed;
    }

    @Override
    protected final void onSetupComplete() {
        // Fetches the category list once setup is done; if any precondition fails, no request is
        // made and the lists stay empty.
        if (shop != null && !StringUtils.isEmpty(shop.getId()) && 
            requestManager != null && networkConnected) {
            
            GetCategoryListReq categoryListReq = new GetCategoryListReq();
            // Dialog id 1000 is the loading dialog built in onCreateDialog; every response path
            // below removes it again.
            showDialog(1000);
            requestManager.getCategoryList(new AustriaAsynchResponseHandler(requestManager) {
                
                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    removeDialog(1000);
                    // The failure toast formats the HTTP status code into the error tip string.
                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));
                }

                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1000);
                    // An empty or missing body and a body the parser cannot turn into a response
                    // object both lead to the same "no response" toast.
                    if(responseBody != null && responseBody.length > 0) {
                        String resp = new String(responseBody);
                        GetCategoryListResp response = (GetCategoryListResp) responseParser.parse(resp, GetCategoryListResp.class);
                        if(response != null) {
                            // Code 200 in the parsed body means success; any other code shows the
                            // server's own message.
                            switch(response.getErrorCode()) {
                                case 200:
                                    List<CategoryVO> _tmp = (List<CategoryVO>)response.getData();
                                    // An empty result changes nothing, so the edit button stays in
                                    // whatever state it was in.
                                    if (_tmp != null && _tmp.size() > 0) {
                                        setRightNavIcon(true, R.string.common_edit);
                                        // categories now refers to the server's list object, and
                                        // both adapters receive that same reference.
                                        categories = _tmp;
                                        tagAdapter.setCategories(_tmp);
                                        dragAdapter.setCategories(categories);
                                    }
                                    break;
                                    
                                default:
                                	CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                    break;
                            }
                            
                        } else {
                            CommonUtils.showShortToast(CategoryActivity.this,
                                                       getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                        }
                    } else {
                    	CommonUtils.showShortToast(CategoryActivity.this,
                                                   getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }
            });
        }
    }

    @Override
    public final void deleteCategory(final CategoryVO category) {
        if (category != null && shop != null && !StringUtils.isEmpty(shop.getId()) && 
            requestManager != null && networkConnected) {
            
            RemoveCategoryReq removeCategoryReq = new RemoveCategoryReq();
            removeCategoryReq.setId(category.getId());
            
            showDialog(1000);
            requestManager.removeCategory(removeCategoryReq, new AustriaAsynchResponseHandler(requestManager) {
                
                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    removeDialog(1000);
                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));
                }

                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1000);
                    
                    if(responseBody != null && responseBody.length > 0) {
                        String resp = new String(responseBody);
                        RemoveCategoryResp response = (RemoveCategoryResp) responseParser.parse(resp, RemoveCategoryResp.class);
                        if(response != null) {
                            switch(response.getErrorCode()) {
                                case 200:
                                    if (category != null) {
                                        // remove() uses CategoryVO's equals to find the entry, so
                                        // it works on the exact object the adapter passed in.
                                        categories.remove(category);
                                        dragAdapter.setCategories(categories);
                                        tagAdapter.setCategories(categories);
                                        
                                        // Deleting the last category leaves edit mode, and
                                        // updateListMode then hides the edit button because the
                                        // list is empty.
                                        if (categories.size() == 0) {
                                            editing = false;
                                            updateListMode();
                                        }
                                    }
                                    break;
                                    
                                default:
                                    CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                    break;
                            }
                            
                        } else {
                            CommonUtils.showShortToast(CategoryActivity.this,
                                                       getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                        }
                    } else {
                        CommonUtils.showShortToast(CategoryActivity.this,
                                                   getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }
            });
        }
    }

    @Override
    public final void saveCategory(final CategoryVO category, final String name) {
    	
    }

    /**
     * Registers this activity as both the right nav handler (save) and the back handler (close).
     */
    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        showBackButton();
        setTitleResource(true, R.string.category_title);
        
        showLeftNav(R.drawable.ic_bar_category);
        setRightNavListener((Saveable)this);
        setBackListener((Closable)this);
    }

    @Override
    public final void updateCategory(final CategoryVO category, final String name) {
        if (shop != null && !StringUtils.isEmpty(shop.getId()) && 
            requestManager != null && networkConnected) {
            UpdateCategoryReq updateCategoryReq = new UpdateCategoryReq();
            updateCategoryReq.setId(category.getId());
            updateCategoryReq.setName(name);
            
            showDialog(1000);
            requestManager.updateCategory(updateCategoryReq, new AustriaAsynchResponseHandler(requestManager) {
                
                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    removeDialog(1000);
                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));
                }

                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1000);
                    
                    if(responseBody != null && responseBody.length > 0) {
                        String resp = new String(responseBody);
                        UpdateCategoryResp response = (UpdateCategoryResp) responseParser.parse(resp, UpdateCategoryResp.class);
                        if(response != null) {
                            switch(response.getErrorCode()) {
                                case 200:
                                    // A null data object is passed on as is; replaceCategory
                                    // ignores null.
                                    CategoryVO _tmp = response.getData();
                                    replaceCategory(_tmp);
                                    break;
                                    
                                default:
                                    CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                    break;
                            }
                            
                        } else {
                            CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                        }
                    } else {
                        CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }
            });
        }
    }

    @Override
    public final void save() {
        editing = !editing;
        updateListMode();
    }
    
    @Override
    public final void close() {
        hideDeleteButton();
        closeDragMenu();
        finish();
    }    

    @Override
    protected final void bindListeners() {
        // findViewById in loadData depends on this layout being set first.
        setContentView(R.layout.activity_category);
    }

    @Override
    public final void addCategory(final String name) {
        if (shop != null && !StringUtils.isEmpty(shop.getId()) && 
            requestManager != null && networkConnected) {
            SaveCategoryReq saveCategoryReq = new SaveCategoryReq();
            saveCategoryReq.setName(name);
            
            showDialog(1000);
            requestManager.saveCategory(saveCategoryReq, new AustriaAsynchResponseHandler(requestManager) {
                
                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    removeDialog(1000);
                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));
                }

                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1000);
                    
                    if(responseBody != null && responseBody.length > 0) {
                        String resp = new String(responseBody);
                        SaveCategoryResp response = (SaveCategoryResp) responseParser.parse(resp, SaveCategoryResp.class);
                        if(response != null) {
                            switch(response.getErrorCode()) {
                                case 200:
                                    CategoryVO _tmp = response.getData();
                                    if (_tmp != null) {
                                        // The list is now known to be non-empty, so the edit
                                        // button is shown even if it was hidden before.
                                        setRightNavIcon(true, R.string.common_edit);
                                        categories.add(_tmp);
                                        dragAdapter.setCategories(categories);
                                        tagAdapter.setCategories(categories);
                                    }
                                    break;
                                    
                                default:
                                    CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                    break;
                            }
                            
                        } else {
                            // Unlike the other handlers, the missing-response toast here shows the
                            // bare "no response" string without the error-tip wrapper.
                            CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.server_no_response));
                        }
                    } else {
                        CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.server_no_response));
                    }
                }
            });
        }
    }

    @Override
    protected final void loadData() {
        // Both adapters receive this activity as their listener. That is how the delete, rename
        // and add actions reach deleteCategory, updateCategory and addCategory.
        tagList = (MyDeleteListView) findViewById(R.id.tag_list);
    	tagAdapter = new CategoryListAdapter(CategoryActivity.this, CategoryActivity.this); 
    	tagList.setAdapter(tagAdapter);
    	tagList.setOnItemClickListener(CategoryActivity.this);
    	
    	tagDragList = (DragAndDropListView) findViewById(R.id.tag_drag_list);
        dragAdapter =  new CategoryDragAdapter(CategoryActivity.this, CategoryActivity.this, tagDragList); 
        tagDragList.setAdapter(dragAdapter);
        
        // The category list is requested in onSetupComplete, which BaseActivity calls after
        // this, so both adapters the success handler writes to exist by then.
    }

    @Override
    protected final void onPreCreate() {
        // Only the shop is needed from the stored user data; later steps read it but never change
        // it.
        UserDataManager userDataManager = UserDataManager.getInstance(CategoryActivity.this);
        shop = userDataManager.getShop();
    }

    @Override
    protected final void onViewsReady() {
    	// ACTION_DOWN is used so that the first touch after a delete button appears only hides it;
    	// every other action passes through unconsumed.
    	tagList.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    return hideDeleteButton();
                } else {
                    return false;
                }
            }
        });
        
        tagDragList.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    return closeDragMenu();
                } else {
                    return false;
                }
            }
        });
        
        // Runs when a drag ends with an item moved from index "from" to index "to"; equal indexes
        // mean no move and nothing happens.
        tagDragList.setDragListener(new DragListener() {
            
            @Override
            public final void onItemMoved(int from, int to) {
                if (from != to) {
                    // Snapshot of the order before the move, captured by the handlers below so
                    // onFinish can restore it.
                    final List<CategoryVO> backup = new ArrayList<CategoryVO>();
                    backup.addAll(categories);

                    // toCategory is read before the list is changed, so desId names the category
                    // that was at the drop position. For example, with from = 3 and to = 1, the
                    // item at 3 is inserted at 1, the items at 1 and 2 shift to 2 and 3, srcId is
                    // the moved item and desId is the one previously at 1.
                    CategoryVO fromCategory = categories.get(from);
                    CategoryVO toCategory = categories.get(to);
                    categories.remove(from);
                    categories.add(to, fromCategory);
                    // The new order is shown at once, before the server replies.
                    tagAdapter.setCategories(categories);
                    dragAdapter.setCategories(categories);
                    
                    String srcId = String.valueOf(fromCategory.getId());
                    String desId = String.valueOf(toCategory.getId());
                    
                    // Dragging toward the top (from > to) uses moveCategoryUp; the branch below
                    // uses moveCategoryDown for the other direction. If the precondition check
                    // fails, no request is sent and the local reorder stays.
                    if (from > to) {
                        if (shop != null && !StringUtils.isEmpty(shop.getId()) && 
                            requestManager != null && networkConnected) {
                            
                            MoveCategoryReq moveCategoryReq = new MoveCategoryReq();
                            moveCategoryReq.setSrcId(srcId);
                            moveCategoryReq.setDesId(desId);
                            
                            requestManager.moveCategoryUp(moveCategoryReq, new AustriaAsynchResponseHandler(requestManager) {
                                
                                // Per-request flag, set only by a 200 reply in onSuccess and read
                                // in onFinish.
                                boolean succeeded = false;
                                
                                @Override
                                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                        Throwable error) {
                                    super.onFailure(statusCode, headers, responseBody, error);
                                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));                                
                                }
                                
                                // Restores the previous order unless the server confirmed the move
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // A failed request, a missing or unparseable body, and any
                                    // non-200 code all leave the flag false, so the snapshot is
                                    // copied back into the same list object.
                                    if (!succeeded) {
                                        categories.clear();
                                        categories.addAll(backup);
                                        dragAdapter.setCategories(categories);
                                        tagAdapter.setCategories(categories);
                                    }
                                }

                                @Override
                                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    super.onSuccess(statusCode, headers, responseBody);
                                    if(responseBody != null && responseBody.length > 0) {
                                        String resp = new String(responseBody);
                                        MoveCategoryResp response = (MoveCategoryResp) responseParser.parse(resp, MoveCategoryResp.class);
                                        if(response != null) {
                                            switch(response.getErrorCode()) {
                                                case 200:
                                                    // Only this case keeps the new order; no list change
                                                    // is needed because it was already applied locally.
                                                    succeeded = true;
                                                    break;
                                                    
                                                default:
                                                    CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                                    break;
                                            }
                                            
                                        } else {
                                            CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                                        }
                                    } else {
                                        CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                                    }
                                }
                            });
                        }                 
                    } else if (from < to) {
                        if (shop != null && !StringUtils.isEmpty(shop.getId()) && 
                                requestManager != null && networkConnected) {
                            MoveCategoryReq moveCategoryReq = new MoveCategoryReq();
                            moveCategoryReq.setSrcId(srcId);
                            moveCategoryReq.setDesId(desId);
                            
                            requestManager.moveCategoryDown(moveCategoryReq, new AustriaAsynchResponseHandler(requestManager) {

                                // Same role as in the upward move: decides in onFinish whether the
                                // snapshot is restored.
                                boolean succeeded = false;
                                
                                @Override
                                public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                        Throwable error) {
                                    super.onFailure(statusCode, headers, responseBody, error);
                                    CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_code_tip, statusCode));                                
                                }

                                // Restores the previous order unless the server confirmed the move
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Restores the pre-drag order in place, for the same reasons
                                    // as in the upward move handler.
                                    if (!succeeded) {
                                        categories.clear();
                                        categories.addAll(backup);
                                        dragAdapter.setCategories(categories);
                                        tagAdapter.setCategories(categories);
                                    }
                                }

                                @Override
                                public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    super.onSuccess(statusCode, headers, responseBody);
                                    if(responseBody != null && responseBody.length > 0) {
                                        String resp = new String(responseBody);
                                        MoveCategoryResp response = (MoveCategoryResp) responseParser.parse(resp, MoveCategoryResp.class);
                                        if(response != null) {
                                            switch(response.getErrorCode()) {
                                                case 200:
                                                    // Server confirmed the downward move, so onFinish
                                                    // keeps the local order.
                                                    succeeded = true;
                                                    break;
                                                    
                                                default:
                                                    CommonUtils.showShortToast(CategoryActivity.this, response.getMoreInfo());
                                                    break;
                                            }
                                            
                                        } else {
                                            CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                                        }
                                    } else {
                                        CommonUtils.showShortToast(CategoryActivity.this, getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == Activity.RESULT_OK) {
            CategoryVO _category = (CategoryVO) data.getSerializableExtra("category");
            replaceCategory(_category);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch(id) {
            case 1000:
                dialog = new LoadingDialog(CategoryActivity.this, getString(R.string.common_dialog_loading));
                break;
                
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		CategoryVO item = (CategoryVO) tagAdapter.getItem(position);
		if (item != null && this != null) {
			Intent intent = new Intent(CategoryActivity.this, CategoryProductActivity.class);
			intent.putExtra("category", item);
			startActivityForResult(intent, 0);
		}
	}
}
