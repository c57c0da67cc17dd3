package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the com.tandong.sa library's AutoReFreshListView, written from the app's calls; own code (no
 * served package has it): pull down at the top and let go refreshes, the last row coming into view or a tap on the footer loads more.
 */
public class AutoReFreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canLoadMore = true;
	private boolean refreshing;
	private boolean loading;
	private boolean lastRowVisible;
	private TextView head;
	private TextView foot;
	private int headHeight;
	private int pulled;
	private float startY = -1;

	public AutoReFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headHeight = (int) (50 * getResources().getDisplayMetrics().density);
		head = row(context, "下拉刷新");
		setHead(0, "下拉刷新");
		foot = row(context, "加载更多");
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addHeaderView((View) head.getParent(), null, false);
		addFooterView((View) foot.getParent(), null, true);
		super.setOnScrollListener(this);
	}

	private TextView row(Context context, String text) {
		LinearLayout box = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		box.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
		return tv;
	}

	private void setHead(int height, String text) {
		head.setText(text);
		head.getLayoutParams().height = height;
		head.requestLayout();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		foot.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHead(0, "下拉刷新");
	}

	public void onLoadMoreComplete() {
		loading = false;
		foot.setText("加载更多");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing && refreshListener != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				int now = startY < 0 ? 0 : (int) Math.max(0, (ev.getY() - startY) / 2);
				if (now != pulled) {
					pulled = now;
					setHead(pulled, pulled >= headHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulled >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refreshing = true;
					setHead(headHeight, "正在刷新...");
					refreshListener.onRefresh();
				} else if (pulled > 0) {
					setHead(0, "下拉刷新");
				}
				startY = -1;
				pulled = 0;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean visible = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (visible && !lastRowVisible) {
			loadMore();
		}
		lastRowVisible = visible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void loadMore() {
		if (canLoadMore && !loading && !refreshing && loadMoreListener != null) {
			loading = true;
			foot.setText("正在加载...");
			loadMoreListener.onLoadMore();
		}
	}
}
