// Stand-in for the pull-to-refresh library: a ListView under a header that a downward pull at the top reveals and that triggers the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A vertical layout holding a header text ("下拉刷新" / "松开刷新" / "正在刷新...") and the ListView
 * returned by getRefreshableView(). Pulling down while the list shows its first row reveals the
 * header; letting go past the threshold shows "正在刷新..." and calls the refresh listener, and
 * o() hides the header again when the reload is done.
 */
public class PullToRefreshListView extends LinearLayout {

    private final ListView listView;
    private final TextView header;
    private d<ListView> refreshListener;
    private boolean refreshing;
    private float downY = -1;
    private int threshold;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff666666);
        header.setText("下拉刷新");
        header.setPadding(0, threshold / 4, 0, threshold / 4);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // Unlike the pull-to-refresh library, which gives its list the id android.R.id.list, this
        // list gets no id, so lookups by that id do not find it.
        listView.setId(View.NO_ID);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The list inside, for header counts and the like. */
    public final ListView getRefreshableView() {
        return listView;
    }

    /** Sets the list's adapter. */
    public final void a(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** Sets the listener called when a pull asks for a refresh. */
    public final void a(d<ListView> listener) {
        this.refreshListener = listener;
    }

    /** Sets the list's row click listener. */
    public final void a(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Refresh finished: hides the header. */
    public final void o() {
        refreshing = false;
        header.setText("下拉刷新");
        header.setVisibility(View.GONE);
    }

    /** Shows the refreshing header without calling the listener (a load started by the code). */
    public final void q() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(View.VISIBLE);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    private boolean listAtTop() {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = listAtTop() ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            // Take over only a downward drag that starts with the first row in view.
            if (downY >= 0 && ev.getY() - downY > threshold / 6 && listAtTop()) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (downY >= 0) {
                float pulled = ev.getY() - downY;
                header.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
                header.setText(pulled >= threshold ? "松开刷新" : "下拉刷新");
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (downY >= 0 && ev.getY() - downY >= threshold) {
                q();
                if (refreshListener != null) {
                    refreshListener.a();
                }
            } else {
                header.setVisibility(View.GONE);
            }
            downY = -1;
            return true;
        case MotionEvent.ACTION_CANCEL:
            header.setVisibility(View.GONE);
            downY = -1;
            return true;
        default:
            return super.onTouchEvent(ev);
        }
    }
}
