/*
 * Lets the user choose up to five free-text tags and one product category, then hands both back to
 * the calling screen. A single list view shows either the tag list or the category list. The two
 * tab labels swap its adapter, and each tab fetches its list from the server the first time that
 * list is empty. Add, rename and delete all follow one pattern: check the shop and connection,
 * show loading dialog 1000, and on a server errorCode of 200 patch the matching adapter. The edit
 * box text decides which tags are chosen; it is reparsed into selectedTags on every change, and
 * save or close put the result into the returned Intent.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.data.DataHelper;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListReq;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListResp;
import com.torbeno.android.hotshop.domain.shop.GetTagListReq;
import com.torbeno.android.hotshop.domain.shop.GetTagListResp;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.RemoveTagReq;
import com.torbeno.android.hotshop.domain.shop.RemoveTagResp;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.SaveTagReq;
import com.torbeno.android.hotshop.domain.shop.SaveTagResp;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryResp;
import com.torbeno.android.hotshop.domain.shop.UpdateTagReq;
import com.torbeno.android.hotshop.domain.shop.UpdateTagResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.CategoryAdapter;
import com.torbeno.android.hotshop.ui.adapter.CategoryListener;
import com.torbeno.android.hotshop.ui.adapter.EditableTagAdapter;
import com.torbeno.android.hotshop.ui.adapter.TagAdapter;
import com.torbeno.android.hotshop.ui.adapter.TagListener;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.views.DeleteItemListener;
import com.torbeno.android.hotshop.ui.views.DeleteItemOptions;
import com.torbeno.android.hotshop.ui.views.DeleteItemProvider;
import com.torbeno.android.hotshop.ui.views.MyDeleteListView;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is at once the list's click handler, the listener for the adapters' add and edit
 * actions, the handler for the top bar's finish and back buttons, and the delete provider and
 * listener for the swipe-delete list view.
 */
public class TagActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TagListener, CategoryListener, Closable, Saveable,
		DeleteItemListener, DeleteItemProvider {
	/**
	 * Whichever of the two adapters is attached to tagList; the tab listener sets both together,
	 * so edit-state checks here refer to the visible list.
	 */
	EditableTagAdapter currentAdapter;
	TagAdapter tagAdapter;
	CategoryAdapter categoryAdapter;
	MyDeleteListView tagList;
	EditText tagEdit;
	TextView tagTv;
	TextView typeTv;
	/**
	 * Chosen tag strings, kept in step with tagEdit's text by the watcher set in onViewsReady;
	 * save puts this very list into the result Intent under "RESULT".
	 */
	final ArrayList<String> selectedTags = new ArrayList<String>();
	private DataHelper helper;

	// True while the tag list (not the category list) is shown.
	private boolean isTagListShown() {
		boolean categoriesShown = tagList.getAdapter() instanceof CategoryAdapter;
		return !categoriesShown;
	}

	@Override
	public final boolean isItemEnabled(int position) {
		// A row is clickable only when it is not the last row, not the row being edited, and no
		// row is in edit mode at all; onItemClick ignores the last row as well.
		return position != currentAdapter.getCount() - 1
				&& position != currentAdapter.getEditingPosition()
				&& (currentAdapter == null || !currentAdapter.isEditing());
	}

	@Override
	public final void addCategory(String name) {
		// Each server call in this class is skipped without any feedback unless a shop with a
		// non-empty id is loaded and the request manager exists while the network is connected.
		if (shop != null && !StringUtils.isEmpty(shop.getId())) {
			if (requestManager != null && networkConnected) {
				SaveCategoryReq request = new SaveCategoryReq();
				request.setName(name);
				// Dialog 1000 is the loading dialog built in onCreateDialog; every callback path
				// removes it first, so it is dismissed whether the request succeeds or fails.
				showDialog(1000);
				requestManager
						.saveCategory(
								request,
								new AustriaAsynchResponseHandler(requestManager) {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] bytes,
											Throwable error) {
										super.onFailure(statusCode, headers,
												bytes, error);
										removeDialog(1000);
										// On a transport failure the toast shows the HTTP status
										// code, for example 500, formatted into
										// common_error_code_tip.
										CommonUtils.showShortToast(TagActivity.this,
												getString(R.string.common_error_code_tip,
														statusCode));
									};

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] bytes) {
										super.onSuccess(statusCode, headers,
												bytes);
										removeDialog(1000);

										// An empty body and a body the parser returns null for
										// both end in the server-no-response toast; here the bare
										// message is shown, while the other handlers wrap it in
										// common_error_info_tip.
										if (bytes != null && bytes.length > 0) {
											String text = new String(bytes);
											SaveCategoryResp response = (SaveCategoryResp) responseParser
													.parse(text,
															SaveCategoryResp.class);
											if (response != null) {
												// The server's own errorCode decides the outcome,
												// not the HTTP status; only 200 counts as success,
												// and any other value shows the server's moreInfo
												// text.
												switch (response.getErrorCode()) {
												case 200:
													CategoryVO item = (CategoryVO) response
															.getData();
													// The category returned by the server, id included,
													// is appended so it can later be renamed or removed
													// by that id.
													categoryAdapter
															.addItem(item);
													break;
												default:
													CommonUtils.showShortToast(TagActivity.this,
															response.getMoreInfo());
													break;
												}
											} else {
												CommonUtils.showShortToast(TagActivity.this,
														getString(R.string.server_no_response));
											}
										} else {
											CommonUtils.showShortToast(TagActivity.this,
													getString(R.string.server_no_response));
										}
									};
								});
			}
		}
	}

	@Override
	public final void saveCategory(final CategoryVO item, String name) {
		if (shop != null && !StringUtils.isEmpty(shop.getId())) {
			if (requestManager != null && networkConnected) {
				UpdateCategoryReq request = new UpdateCategoryReq();
				// The category is addressed by id; only its name changes.
				request.setId(item.getId());
				request.setName(name);
				showDialog(1000);
				requestManager
						.updateCategory(
								request,
								new AustriaAsynchResponseHandler(requestManager) {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] bytes,
											Throwable error) {
										super.onFailure(statusCode, headers,
												bytes, error);
										removeDialog(1000);
										CommonUtils.showShortToast(TagActivity.this,
												getString(R.string.common_error_code_tip,
														statusCode));
									};

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] bytes) {
										super.onSuccess(statusCode, headers,
												bytes);
										removeDialog(1000);

										if (bytes != null && bytes.length > 0) {
											String text = new String(bytes);
											UpdateCategoryResp response = (UpdateCategoryResp) responseParser
													.parse(text,
															UpdateCategoryResp.class);
											if (response != null) {
												switch (response.getErrorCode()) {
												case 200:
													CategoryVO data = (CategoryVO) response
															.getData();
													categoryAdapter
															.updateItem(data);
													// Reference comparison: only when the renamed object
													// is the one currently selected is the label
													// refreshed, and showCategory then replaces
													// selectedCategory with the server's returned copy.
													if (selectedCategory == item) {
														showCategory(data);
													}
													break;
												default:
													CommonUtils.showShortToast(TagActivity.this,
															response.getMoreInfo());
													break;
												}
											} else {
												CommonUtils.showShortToast(TagActivity.this,
														getString(R.string.common_error_info_tip,
																getString(R.string.server_no_response)));
											}
										} else {
											CommonUtils.showShortToast(TagActivity.this,
													getString(R.string.common_error_info_tip,
															getString(R.string.server_no_response)));
										}
									};
								});
			}
		}
	}

	@Override
	public final void updateTag(final TagVO item, String name) {
		if (shop != null && !StringUtils.isEmpty(shop.getId())) {
			if (requestManager != null && networkConnected) {
				UpdateTagReq request = new UpdateTagReq();
				// Tags are renamed by id here, while removeItem deletes them by their text.
				request.setId(item.getId());
				request.setTag(name);
				showDialog(1000);
				requestManager.updateTag(request,
						new AustriaAsynchResponseHandler(requestManager) {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] bytes,
									Throwable error) {
								super.onFailure(statusCode, headers, bytes,
										error);
								removeDialog(1000);
								CommonUtils.showShortToast(TagActivity.this,
										getString(R.string.common_error_code_tip,
												statusCode));
							};

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] bytes) {
								super.onSuccess(statusCode, headers, bytes);
								removeDialog(1000);

								if (bytes != null && bytes.length > 0) {
									String text = new String(bytes);
									UpdateTagResp response = (UpdateTagResp) responseParser
											.parse(text, UpdateTagResp.class);
									if (response != null) {
										switch (response.getErrorCode()) {
										case 200:
											TagVO data = (TagVO) response
													.getData();
											// Only the adapter row changes; tagEdit and
											// selectedTags are left as they are.
											tagAdapter.updateItem(data);
											break;
										default:
											CommonUtils.showShortToast(TagActivity.this,
													response.getMoreInfo());
											break;
										}
									} else {
										CommonUtils.showShortToast(TagActivity.this,
												getString(R.string.common_error_info_tip,
														getString(R.string.server_no_response)));
									}
								} else {
									CommonUtils.showShortToast(TagActivity.this,
											getString(R.string.common_error_info_tip,
													getString(R.string.server_no_response)));
								}
							};
						});
			}
		}
	}

	@Override
	public final void addTag(String name) {
		if (shop != null && !StringUtils.isEmpty(shop.getId())) {
			if (requestManager != null && networkConnected) {
				SaveTagReq request = new SaveTagReq();
				request.setTag(name);
				showDialog(1000);
				requestManager.saveTag(request,
						new AustriaAsynchResponseHandler(requestManager) {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] bytes,
									Throwable error) {
								super.onFailure(statusCode, headers, bytes,
										error);
								removeDialog(1000);
								CommonUtils.showShortToast(TagActivity.this,
										getString(R.string.common_error_code_tip,
												statusCode));
							};

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] bytes) {
								super.onSuccess(statusCode, headers, bytes);
								removeDialog(1000);

								if (bytes != null && bytes.length > 0) {
									String text = new String(bytes);
									SaveTagResp response = (SaveTagResp) responseParser
											.parse(text, SaveTagResp.class);
									if (response != null) {
										switch (response.getErrorCode()) {
										case 200:
											TagVO data = (TagVO) response
													.getData();
											// The server's copy of the new tag is appended to the
											// tag list.
											tagAdapter.addItem(data);
											break;
										default:
											CommonUtils.showShortToast(TagActivity.this,
													response.getMoreInfo());
											break;
										}
									} else {
										CommonUtils.showShortToast(TagActivity.this,
												getString(R.string.common_error_info_tip,
														getString(R.string.server_no_response)));
									}
								} else {
									CommonUtils.showShortToast(TagActivity.this,
											getString(R.string.common_error_info_tip,
													getString(R.string.server_no_response)));
								}
							};
						});
			}
		}
	}

	@Override
	public final void removeItem(int position) {
		// The visible adapter decides what kind of row the position refers to, so a delete gesture
		// acts on the list the user sees.
		boolean tagsShown = isTagListShown();
		if (tagsShown) {
			// Captured as final so the success callback removes this same object from the adapter.
			final TagVO item = (TagVO) tagAdapter.getItem(position);
			if (shop != null && !StringUtils.isEmpty(shop.getId())) {
				if (requestManager != null && networkConnected) {
					RemoveTagReq request = new RemoveTagReq();
					// Tag deletion is keyed by the tag text, not by an id.
					request.setTag(item.getTag());
					showDialog(1000);
					requestManager.removeTag(request,
							new AustriaAsynchResponseHandler(requestManager) {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] bytes,
										Throwable error) {
									super.onFailure(statusCode, headers, bytes,
											error);
									removeDialog(1000);
									CommonUtils.showShortToast(TagActivity.this,
											getString(R.string.common_error_code_tip,
													statusCode));
								};

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] bytes) {
									super.onSuccess(statusCode, headers, bytes);
									removeDialog(1000);

									if (bytes != null && bytes.length > 0) {
										String text = new String(bytes);
										RemoveTagResp response = (RemoveTagResp) responseParser
												.parse(text, RemoveTagResp.class);
										if (response != null) {
											switch (response.getErrorCode()) {
											case 200:
												tagAdapter.removeItem(item);
												break;
											default:
												CommonUtils.showShortToast(TagActivity.this,
														response.getMoreInfo());
												break;
											}
										} else {
											CommonUtils.showShortToast(TagActivity.this,
													getString(R.string.common_error_info_tip,
															getString(R.string.server_no_response)));
										}
									} else {
										CommonUtils.showShortToast(TagActivity.this,
												getString(R.string.common_error_info_tip,
														getString(R.string.server_no_response)));
									}
								};
							});
				}
			}
		} else {
			// Category deletion mirrors the tag branch but is keyed by id.
			final CategoryVO item = (CategoryVO) categoryAdapter
					.getItem(position);
			if (shop != null && !StringUtils.isEmpty(shop.getId())) {
				if (requestManager != null && networkConnected) {
					RemoveCategoryReq request = new RemoveCategoryReq();
					request.setId(item.getId());
					showDialog(1000);
					requestManager
							.removeCategory(
									request,
									new AustriaAsynchResponseHandler(
											requestManager) {

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] bytes, Throwable error) {
											super.onFailure(statusCode,
													headers, bytes, error);
											removeDialog(1000);
											CommonUtils.showShortToast(TagActivity.this,
													getString(
															R.string.common_error_code_tip,
															statusCode));
										};

										@Override
										public void onSuccess(int statusCode,
												Header[] headers, byte[] bytes) {
											super.onSuccess(statusCode,
													headers, bytes);
											removeDialog(1000);

											if (bytes != null
													&& bytes.length > 0) {
												String text = new String(bytes);
												RemoveCategoryResp response = (RemoveCategoryResp) responseParser
														.parse(text,
																RemoveCategoryResp.class);
												if (response != null) {
													switch (response
															.getErrorCode()) {
													case 200:
														categoryAdapter
																.removeItem(item);
														// If the deleted category was the selected one, the
														// selection and its label are cleared, so close or
														// save then return a null category.
														if (selectedCategory == item) {
															showCategory((CategoryVO) null);
														}
														break;
													default:
														CommonUtils.showShortToast(TagActivity.this,
																response.getMoreInfo());
														break;
													}
												} else {
													CommonUtils.showShortToast(TagActivity.this,
															getString(R.string.common_error_info_tip,
																	getString(R.string.server_no_response)));
												}
											} else {
												CommonUtils.showShortToast(TagActivity.this,
														getString(R.string.common_error_info_tip,
																getString(R.string.server_no_response)));
											}
										};
									});
				}
			}
		}
	}

	@Override
	public final DeleteItemOptions createDeleteItem(int viewType) {
		// Options start from their reset() defaults; only category rows get an explicit deletable
		// flag, so tag rows keep those defaults.
		DeleteItemOptions item = new DeleteItemOptions();
		item.reset();

		boolean tagsShown = isTagListShown();
		if (!tagsShown) {
			// viewType is passed to getItem as a row index. A category is deletable only when its
			// product count is exactly 0; a category holding 3 products cannot be removed.
			item.setDeletable(((CategoryVO) categoryAdapter.getItem(viewType))
					.getProductCount() == 0);
		}
		return item;
	}

	@Override
	public final void toggleItem(int position) {
		// The list view reports the row it put into edit mode, and the adapter tracks it so
		// isItemEnabled can block clicks on that row.
		currentAdapter.setEditingPosition(position);
	}

        /**
         * Handles both tab labels. It first ends any edit in progress, sends a fetch if that tab's
         * adapter is empty, and then swaps the list view to that adapter. The swap happens at
         * once; the response fills the adapter later.
         */
        View.OnClickListener tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentAdapter != null && currentAdapter.isEditing()) {
                    currentAdapter.stopEditing();
                }
                switch (v.getId()) {
                case R.id.type_tv:
                    // The category list is requested only while the adapter holds no items. A
                    // successful reply with an empty list leaves it empty, so the next tap on the
                    // tab asks again.
                    if (categoryAdapter.getItems() == null
                            || categoryAdapter.getItems().size() == 0) {
                        if (shop != null && !StringUtils.isEmpty(shop.getId())) {
                            if (requestManager != null && networkConnected) {
                                GetCategoryListReq request = new GetCategoryListReq();
                                showDialog(1000);
                                requestManager.getCategoryList(
                                        new AustriaAsynchResponseHandler(requestManager) {

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                    byte[] bytes, Throwable error) {
                                                super.onFailure(statusCode, headers, bytes, error);
                                                removeDialog(1000);
                                                CommonUtils.showShortToast(TagActivity.this,
                                                        getString(R.string.common_error_code_tip, statusCode));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                    byte[] bytes) {
                                                super.onSuccess(statusCode, headers, bytes);
                                                removeDialog(1000);
                                                if (bytes != null && bytes.length > 0) {
                                                    String text = new String(bytes);
                                                    GetCategoryListResp response = (GetCategoryListResp) responseParser
                                                            .parse(text, GetCategoryListResp.class);
                                                    if (response != null) {
                                                        switch (response.getErrorCode()) {
                                                        case 200:
                                                            List<CategoryVO> items = response
                                                                    .getData();
                                                            // A non-empty reply replaces the adapter's content;
                                                            // an empty one changes nothing.
                                                            if (items != null && items.size() > 0) {
                                                                categoryAdapter.setItems(items);
                                                            }
                                                            break;
                                                        default:
                                                            CommonUtils.showShortToast(TagActivity.this,
                                                                    response.getMoreInfo());
                                                            break;
                                                        }
                                                    } else {
                                                        CommonUtils.showShortToast(TagActivity.this,
                                                                getString(R.string.common_error_info_tip,
                                                                        getString(R.string.server_no_response)));
                                                    }
                                                } else {
                                                    CommonUtils.showShortToast(TagActivity.this,
                                                            getString(R.string.common_error_info_tip,
                                                                    getString(R.string.server_no_response)));
                                                }
                                            }

                                        });
                            }
                        }
                    }
                    // Tapping the tab that is already shown stops here. Otherwise the list
                    // switches, and both labels swap their selected state and text colour.
                    if (tagList.getAdapter() instanceof CategoryAdapter) {
                        return;
                    } else {
                        tagList.setAdapter(categoryAdapter);
                        currentAdapter = categoryAdapter;
                        typeTv.setSelected(true);
                        typeTv.setTextColor(getResources().getColor(R.color.common_white));
                        tagTv.setSelected(false);
                        tagTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    }

                    break;
                case R.id.tag_tv:
                    // Same lazy fetch as for categories, for the tag list.
                    if (tagAdapter.getItems() == null
                            || tagAdapter.getItems().size() == 0) {
                        if (shop != null && !StringUtils.isEmpty(shop.getId())) {
                            if (requestManager != null && networkConnected) {
                                GetTagListReq request = new GetTagListReq();
                                request.setShopId(shop.getId());
                                showDialog(1000);
                                requestManager.getTagList(
                                        new AustriaAsynchResponseHandler(requestManager) {

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                    byte[] bytes, Throwable error) {
                                                super.onFailure(statusCode, headers, bytes, error);
                                                removeDialog(1000);
                                                CommonUtils.showShortToast(TagActivity.this,
                                                        getString(R.string.common_error_code_tip, statusCode));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                    byte[] bytes) {
                                                super.onSuccess(statusCode, headers, bytes);
                                                removeDialog(1000);

                                                if (bytes != null && bytes.length > 0) {
                                                    String text = new String(bytes);
                                                    GetTagListResp response = (GetTagListResp) responseParser
                                                            .parse(text, GetTagListResp.class);
                                                    if (response != null) {
                                                        switch (response.getErrorCode()) {
                                                        case 200:
                                                            List<TagVO> items = response.getData();
                                                            if (items != null && items.size() > 0) {
                                                                // tagEdit is enabled here only after a non-empty tag
                                                                // list arrives; an empty or failed reply leaves its
                                                                // state untouched.
                                                                tagEdit.setEnabled(true);
                                                                tagAdapter.setItems(items);
                                                            }
                                                            break;
                                                        default:
                                                            CommonUtils.showShortToast(TagActivity.this,
                                                                    response.getMoreInfo());
                                                            break;
                                                        }
                                                    } else {
                                                        CommonUtils.showShortToast(TagActivity.this,
                                                                getString(R.string.common_error_info_tip,
                                                                        getString(R.string.server_no_response)));
                                                    }
                                                } else {
                                                    CommonUtils.showShortToast(TagActivity.this,
                                                            getString(R.string.common_error_info_tip,
                                                                    getString(R.string.server_no_response)));
                                                }
                                            }

                                        });
                            }
                        }
                    }
                    // As with categories, a repeat tap on the shown tab ends here without
                    // switching.
                    if (tagList.getAdapter() instanceof TagAdapter) {
                        return;
                    } else {
                        tagList.setAdapter(tagAdapter);
                        currentAdapter = tagAdapter;
                        tagTv.setSelected(true);
                        tagTv.setTextColor(getResources().getColor(R.color.common_white));
                        typeTv.setSelected(false);
                        typeTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    }

                    break;
                }
            }
        };

	/**
	 * Session shop read in onPreCreate; a null shop or empty id disables every request in this
	 * class.
	 */
	ShopVO shop;
	/**
	 * Category to return to the caller; it is changed only through showCategory.
	 */
	CategoryVO selectedCategory;
	private LinearLayout topLayout;

	@Override
	public final void save() {
		// At most five tags may be returned. With six entries in selectedTags the limit toast
		// appears and the screen stays open; with five it finishes.
		if (selectedTags.size() > 5) {
			CommonUtils.showShortToast(this, getString(
					R.string.shop_product_tag_choose_limit_tip, 5));
		} else {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("RESULT",
					selectedTags);
			// The category may be null when none was chosen or the chosen one was deleted.
			intent.putExtra("category", selectedCategory);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public final void close() {
		// Closing still reports RESULT_OK but carries only the category, not the "RESULT" tag
		// list, so the caller gets category changes while tag edits are not passed back.
		Intent intent = new Intent();
		intent.putExtra("category", selectedCategory);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The one place that sets selectedCategory, keeping it and the visible label in step; null
	 * hides the label.
	 */
	public final void showCategory(CategoryVO item) {
		selectedCategory = item;
		if (item == null) {
			categoryLabel.setVisibility(View.GONE);
		} else {
			categoryLabel.setText(item.getName());
			categoryLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through close, so the category choice is returned on back as well.
		close();
	}

	private TextView categoryLabel;
	private boolean hideTop = false;
	private CategoryVO initialCategory = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onPreCreate() {
		// Reads state only, no views: the session shop, the tag string passed as "CONTENT", the
		// initial category and the hideTop flag.
		shop = UserDataManager.getInstance(TagActivity.this).getShop();
		Intent intent = getIntent();
		if (intent != null) {
			String content = intent.getStringExtra("CONTENT");
			if (!StringUtils.isEmpty(content)) {
				StringBuilder builder = new StringBuilder();
				// Splits on single spaces: "red blue" yields two tags. Java's split drops trailing
				// empty strings, so "red blue " also yields two, while a double space inside the
				// text yields an empty entry.
				String[] tags = content.split(" ");
				for (String tag : tags) {
					selectedTags.add(tag);
					builder.append(tag);
				}
			}
		}
		if (helper == null) {
			helper = new DataHelper(this);
		}
		// "category" is read as a Serializable under the same key that save and close use to
		// return it.
		initialCategory = (CategoryVO) getIntent().getSerializableExtra("category");
		hideTop = getIntent().getBooleanExtra("hideTop", false);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Only id 1000 is handled here. removeDialog discards the dialog instance, so each
		// showDialog(1000) builds a fresh loading dialog.
		switch (id) {
		case 1000:
			return new LoadingDialog(this, getString(R.string.common_dialog_loading));
		default:
			return super.onCreateDialog(id, args);
		}
	}

	@Override
	protected final void bindListeners() {
		// The layout is inflated here; this has to happen before loadData looks up views by id.
		setContentView(R.layout.activity_tag);
	}

	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		showBackButton();
		setTitleResource(true, R.string.tag_activity_title);
		setRightNavIcon(true, R.string.common_finish);
		// The activity itself is passed as the handler for the finish and back buttons; it
		// implements Saveable and Closable, which lead to save and close.
		setRightNavListener(this);
		setBackListener(this);
	}

	@Override
	protected final void loadData() {
		tagList = (MyDeleteListView) findViewById(R.id.tag_list);
		tagList.setDeleteItemProvider(this);
		tagEdit = (EditText) findViewById(R.id.tag_text);
		// The same "CONTENT" string read in onPreCreate is shown in the edit box, with the cursor
		// placed at its end.
		String content = getIntent() != null ? getIntent().getStringExtra("CONTENT") : null;
		if (!StringUtils.isEmpty(content)) {
			tagEdit.setText(content);
			tagEdit.setSelection(content.length());
		}
		categoryLabel = (TextView) findViewById(R.id.product_category_tv);
		categoryLabel.setVisibility(View.GONE);
		topLayout = (LinearLayout) findViewById(R.id.top_ll);
		typeTv = (TextView) findViewById(R.id.type_tv);
		tagTv = (TextView) findViewById(R.id.tag_tv);
		typeTv.setSelected(true);
		// Both adapters start empty; their data comes only from the tab listener's fetches and
		// from the add and update callbacks.
		tagAdapter = new TagAdapter(this, this);
		categoryAdapter = new CategoryAdapter(this, this);
		tagList.setOnItemClickListener(this);
		tagList.setDeleteItemListener(this);
		// hideTop from the Intent hides the whole top_ll layout.
		if (hideTop) {
			topLayout.setVisibility(View.GONE);
		}
		if (initialCategory != null) {
			showCategory(initialCategory);
		}
		// Simulates a tap on the tag tab so the screen opens on tags and the tag list is fetched.
		// tagList has no adapter yet, so the swap branch runs and sets currentAdapter; the null
		// check at the start of the listener covers this first call.
		tabClickListener.onClick(tagTv);
	}

	@Override
	protected final void onViewsReady() {
		// typeTv and tagTv are assigned in loadData, so loadData has to run before this method.
		typeTv.setOnClickListener(tabClickListener);
		tagTv.setOnClickListener(tabClickListener);
		tagList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				boolean result = false;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// A touch on the list ends any item being edited.
					if (currentAdapter != null && currentAdapter.isEditing()) {
						currentAdapter.stopEditing();
						// Returning true consumes the down event, so the tap that closes an editor
						// does not also click a row.
						result = true;
					}
					break;
				}
				return result;
			}
		});

		tagEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds selectedTags from scratch on every edit and drops empty pieces: "red
				// blue " gives [red, blue]. onItemClick sets this text too, so this rebuild runs
				// after its own changes to the list.
				String content = tagEdit.getText().toString();
				String[] tags = content.split(" ");
				selectedTags.clear();
				for (int i = 0; i < tags.length; i++) {
					String tag = tags[i];
					if (!StringUtils.isEmpty(tag)) {
						selectedTags.add(tag);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean tagsShown = isTagListShown();
		// The last row never selects anything.
		if (currentAdapter.getCount() - 1 == position) {
			return;
		}
		if (tagsShown) {
			TagVO item = (TagVO) tagAdapter.getItem(position);
			if (item == null) {
				return;
			}
			String content = tagEdit.getText().toString();
			String tag = item.getTag();
			if (!StringUtils.isEmpty(tag)) {
				content = content.trim();
				// Toggle. A tag not yet chosen is appended to the trimmed text, so "red blue" plus
				// green gives "red blue green"; if the text was empty, the tag alone is shown.
				if (!selectedTags.contains(tag)) {
					selectedTags.add(tag);
					if (!StringUtils.isEmpty(content)) {
						tag = content + " " + tag;
					}
				} else {
					selectedTags.remove(tag);
					StringBuilder builder = new StringBuilder();
					// Every other non-empty piece is kept: removing blue from "red blue green"
					// leaves "red green", shown as "red green " with a trailing space.
					for (String piece : content.split(" ")) {
						if (!StringUtils.isEmpty(piece) && !piece.equals(tag)) {
							builder.append(piece).append(" ");
						}
					}
					content = builder.toString().trim();
					tag = content + " ";
				}
			} else {
				// A tag with empty text leaves the box text unchanged.
				tag = content;
			}
			// setText fires the watcher, which reparses selectedTags from the new text; the
			// selection then places the cursor at the end.
			tagEdit.setText(tag);
			tagEdit.setSelection(tag.length());
		} else {
			CategoryVO item = (CategoryVO) categoryAdapter.getItem(position);
			if (item == null) {
				return;
			}
			// Choosing a category only records and labels it; the screen stays open until save or
			// close.
			showCategory(item);
		}
	}
}
