/*
 * Shows an account detail list that loads income records from the server one page at a time as the
 * user scrolls. onPreCreate reads the title and list type from the launching intent. loadData
 * builds the list and adapter and registers this activity as the scroll listener, and onCreate
 * requests the first page. onScroll tracks the last visible row; when scrolling stops on the last
 * row of the pages loaded so far, loadNextPage runs after a short delay. Each non-empty page is
 * appended and advances page, while an empty page clears hasMore and stops further requests.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListReq;
import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListResp;
import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.adapter.IncomeAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 账户明细界面
 * <p/>
 */
public class IncomeListActivity extends BaseActivity implements AbsListView.OnScrollListener, Refreshable{

    IncomeAdapter adapter;

    ListView listView;

    private int listType = 1;

    /**
     * 每一页展示多少条数据
     */
    protected final int pageSize = 10;
    /**
     * 当前页
     */
    protected int page = 0;

    /**
     * Index of the last row on screen, set in onScroll and compared in onScrollStateChanged with
     * the index of the last loaded row.
     */
    protected int lastVisibleItem;

    protected int totalItemCount = 0;

    protected int visibleItemCount = 0;

    protected int scrollState;

    /**
     * Becomes false once the server returns an empty or missing page; after that, loadNextPage
     * does nothing for the rest of this activity's life.
     */
    protected boolean hasMore = true;

    private String title;

    /**
     * Returns early when there is no request manager, no more data, or no network. Otherwise it
     * requests page number page with pageSize rows and shows loading dialog 1001 until the success
     * or failure handler removes it.
     */
    final void loadNextPage() {
        if (requestManager == null) {
            return;
        }
        if (!hasMore) {
            return;
        }
        if (!networkConnected) {
            return;
        }
        GetTotalIncomeListReq req = new GetTotalIncomeListReq();
        req.setPage(page);
        req.setSize(pageSize);
        showDialog(1001);
        requestManager.send(req, new AustriaAsynchResponseHandler(requestManager) {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                removeDialog(1001);
                if (bytes == null || bytes.length <= 0) {
                    CommonUtils.showShortToast(IncomeListActivity.this,
                            getString(R.string.common_load_failure, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                    return;
                }
                // The body is decoded with the platform default charset before parsing.
                String result = new String(bytes);
                GetTotalIncomeListResp resp = responseParser.parse(result, GetTotalIncomeListResp.class);
                if (resp != null) {
                    switch (resp.getErrorCode()) {
                        // Error code 200 in the parsed body means success; any other code shows
                        // the server's moreInfo text in a toast.
                        case 200:
                            List<IncomeTotalVO> menuVOs = resp.getData();
                            if (menuVOs != null && menuVOs.size() > 0) {
                                adapter.addAll(menuVOs);
                                // Keeps the previous last row in view: with 10 rows loaded and 10
                                // added the count is 20, so the selection is 20 - 10 - 1 = 9, the
                                // old last row.
                                listView.setSelection(adapter.getCount() - menuVOs.size() - 1);
                                // page advances only after a non-empty page, so a failed request
                                // asks for the same page number on the next try.
                                page++;
                            } else {
                                hasMore = false;
                                if (adapter.getCount() == 0) {
                                }
                            }
                            break;
                        default:
                            CommonUtils.showShortToast(IncomeListActivity.this,
                                    getString(R.string.common_load_failure, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                    }
                } else {
                    CommonUtils.showShortToast(IncomeListActivity.this,
                            getString(R.string.common_load_failure, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                }
            }

            @Override
            public final void onFailure(int statusCode, Header[] headers, byte[] bytes,
                                        Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                removeDialog(1001);
                CommonUtils.showShortToast(IncomeListActivity.this, getString(R.string.common_load_failure,
                        getString(R.string.common_error_code_tip, statusCode)));
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // The empty view is attached only after a request finishes, so the empty text does
                // not show while the first page loads.
                listView.setEmptyView(findViewById(R.id.empty_tv));
            }
        });
    }

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        showBackButton();
        if(!StringUtils.isEmpty(title)){
            setTitleText(title);
        }
        showLeftNav(R.drawable.ic_bar_income);
        setLeftNavListener(this);
    }

    @Override
    public final void refresh() {
        // initViews registers this activity as the left nav listener; its refresh only finishes
        // the screen.
        finish();
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_myincome_list);
    }

    @Override
    protected final void loadData() {
        listView = (ListView) findViewById(R.id.myincome_list);
        listView.setOnScrollListener(this);
        adapter = new IncomeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void onPreCreate() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("TITLE");
            listType = getIntent().getIntExtra("LIST_TYPE", 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests page 0 after the base setup; the response handlers use adapter and listView, so
        // loadData must have created them by then.
        loadNextPage();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle arguments) {
        switch (id) {
            case 1001:
                // Id 1001 is the loading dialog shown by loadNextPage.
                return new LoadingDialog(this, getString(R.string.common_dialog_loading));
            default:
                return super.onCreateDialog(id, arguments);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, first visible row 5 with 6 rows visible gives lastVisibleItem 10.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;

        // 滑到当前最后一页的末尾时加载下一页
        if ((scrollState == SCROLL_STATE_IDLE) && (lastVisibleItem == (page * pageSize - 1))) {
            // loadNextPage runs 250 ms later through postTaskDelayed rather than inside the scroll
            // callback.
            postTaskDelayed(new Runnable() {
                @Override public void run() {
                    loadNextPage();
                }
            }, 250L);
        }
    }
}
