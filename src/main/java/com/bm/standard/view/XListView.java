/*
 * Keeps pull state across touch events: each move adds the finger's travel, divided by PULL_RATIO,
 * to the height of the header content, and the up event either starts a refresh with the header
 * held at mRefreshHeight or collapses it. Load-more runs from a footer tap or the idle-at-end
 * scroll check, both through startLoadMore. mRefreshing and mLoadingMore stay set until the
 * caller's stopRefresh or stopLoadMore, and setHeaderHeight picks the header text from them.
 * setXListViewListener has to be called before any refresh or load can fire.
 */
package com.bm.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.standard.R;

/**
 * ListView with pull-down refresh and load-more. Pulling the list down at its top shows the header;
 * releasing it past REFRESH_DP calls onRefresh. Tapping the footer, or scrolling to the end, calls
 * onLoadMore. The caller reloads, then calls stopRefresh / stopLoadMore. Header and footer are not
 * selectable, so they never reach the item listeners.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int REFRESH_DP = 60; // pull distance that starts a refresh
	private static final float PULL_RATIO = 1.8f; // finger moves this much per pixel of header

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	/**
	 * The refresh threshold in pixels: 60 dp at density 2 is 120 px.
	 */
	private int mRefreshHeight;
	/**
	 * Raw Y of the previous event in the gesture; -1 means no down event has been seen since the
	 * last up or cancel.
	 */
	private float mLastY = -1;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoadingMore;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (REFRESH_DP * context.getResources().getDisplayMetrics().density);

		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		// Hidden until setPullLoadEnable(true), so by default the footer takes no space and cannot
		// be tapped.
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Only acts while a refresh runs, so a second call changes nothing.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		// Resets the footer text only if a load was pending.
		if (mLoadingMore) {
			mLoadingMore = false;
			mFooterHint.setText("加载更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamps at zero, because an upward move can take more than the header's height. The text
		// then follows the state: refreshing wins, otherwise the height against mRefreshHeight
		// picks the release or pull hint.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		if (mRefreshing) {
			mHeaderHint.setText("正在刷新…");
		} else if (height >= mRefreshHeight) {
			mHeaderHint.setText("松开刷新");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void startLoadMore() {
		// A disabled footer or a load still pending returns at once, so each page gets one
		// onLoadMore until stopLoadMore clears the flag.
		if (!mPullLoadEnable || mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		mFooterHint.setText("正在加载…");
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The down event may have gone to a row, so the first move can come without one.
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			// Raw screen coordinates are used, so the list's own scrolling does not change the
			// measured travel.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only while the top row is shown and no refresh runs, and only
			// when the finger moves down or the header is already open, so an upward move shrinks
			// an open header. Example: a 90 px move adds 90 / 1.8 = 50 px.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
			}
			break;
		default: // up or cancel
			mLastY = -1;
			// Only an up event past the threshold refreshes; a cancel or a shorter pull collapses
			// the header. At density 2 the 120 px threshold takes 216 px of finger travel.
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() >= mRefreshHeight) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The ListView still gets every event, so scrolling and row taps keep working while the
		// header is pulled.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolled (not just laid out) to the last row: load the next page.
		if (scrollState == SCROLL_STATE_IDLE && !mRefreshing && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
