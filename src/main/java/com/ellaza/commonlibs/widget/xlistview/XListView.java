/*
 * Drives pull-down refresh and pull-up load-more from onTouchEvent: finger movement resizes a
 * header view or builds up a footer pull distance, and on release the header or footer enters its
 * loading state and the listener is told. Header and footer each move through normal, ready and
 * loading states drawn by setHeaderState and setFooterState. mPullRefreshing and mPullLoading stay
 * true until the caller ends them with stopRefresh or stopLoadMore, blocking a second trigger
 * meanwhile.
 */
package com.ellaza.commonlibs.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.util.ScreenUtil;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 刷新和加载更多由IXListViewListener通知，结束时调用stopRefresh/updateBack/stopLoadMore。
 */
public class XListView extends ListView {
	/**
	 * Shared state codes for header and footer: NORMAL idle, READY past the release threshold,
	 * LOADING waiting for the caller.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;
	/** 手指移动距离与视图移动距离的比例 */
	private final static float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 marks no tracked pointer; a MOVE arriving without a DOWN seeds it instead of jumping.
	 */
	private float mLastY = -1;

	// 头部：下拉刷新
	private View mHeaderView, mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Full header height taken from the layout before it is collapsed; it is both the refresh
	 * threshold and the height held while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：加载更多
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Upward drag distance, in scaled pixels, gathered while the list sits at its last item; reset
	 * on each release.
	 */
	private float mFooterPull;
	private int mLoadMoreDelta;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// 头部默认高度为0，下拉时逐渐显示
		setVisibleHeight(0);
		// Added as non-selectable so tapping the header does not select a row.
		addHeaderView(mHeaderView, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		// Tapping the footer starts loading the same way as a pull-up release.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more threshold of 50 dp: at density 2 the footer turns ready once the upward pull
		// passes 100 pixels.
		mLoadMoreDelta = ScreenUtil.getPixel(context, 50);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the header content while its height still applies in layout.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any pending load so a re-enabled footer accepts a new trigger.
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * 第一次加载：显示刷新状态的头部，不通知监听器（调用者自己发请求）
	 */
	public void fisrtRefresh() {
		// Setting this stops a pull from re-triggering and makes release keep the header at full
		// height.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setVisibleHeight(mHeaderHeight);
	}

	/**
	 * 第一次加载结束
	 */
	public void updateBack() {
		// Same as stopRefresh.
		stopRefresh();
	}

	public void stopRefresh() {
		// The guard makes the call harmless when no refresh is showing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setVisibleHeight(0);
		}
	}

	/**
	 * Like stopRefresh, does nothing unless a load is in progress.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Example: a 90 pixel finger move gives deltaY 50, so the header grows by 50 pixels.
			float deltaY = (ev.getRawY() - mLastY) / OFFSET_RADIO;
			mLastY = ev.getRawY();
			// Down drags open the header only at the top; once the header has height, up drags
			// shrink it back as well.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 下拉：头部跟随手指
				setVisibleHeight(getVisibleHeight() + (int) deltaY);
				if (!mPullRefreshing) {
					// While refreshing, the header stays in LOADING whatever its height.
					setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the list pinned at the top while the header resizes.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 到底部后上拉
				mFooterPull = Math.max(0, mFooterPull - deltaY);
				// Subtracting deltaY turns an upward (negative) drag into a growing pull, floored
				// at 0 above.
				setFooterState(mFooterPull > mLoadMoreDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture.
		default:
			mLastY = -1;
			// Releasing past full header height starts a refresh; the listener is called once,
			// since mPullRefreshing then blocks this branch.
			if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
				mPullRefreshing = true;
				setHeaderState(STATE_LOADING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			// Snaps the header open to mHeaderHeight while refreshing, otherwise closed.
			setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
			// startLoadMore itself ignores the pull when loading is disabled or already running.
			if (mFooterPull > mLoadMoreDelta) {
				startLoadMore();
			} else if (!mPullLoading) {
				setFooterState(STATE_NORMAL);
			}
			mFooterPull = 0;
			break;
		}
		// The parent still scrolls and handles clicks for every event.
		return super.onTouchEvent(ev);
	}

	/**
	 * Shared by the footer click and the release gesture; mPullLoading is set before the listener
	 * is called, so a second trigger returns early.
	 */
	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * The header's visible height is its content's layout height, not its measured height.
	 */
	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped to 0 so an upward drag never gives a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Arrow and progress bar swap in LOADING; READY turns the arrow 180 degrees.
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		// The footer has no loading text: LOADING hides the hint and shows the progress bar.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	/**
	 * 下拉刷新、加载更多的监听
	 */
	public static interface IXListViewListener {
		/**
		 * Called once per refresh started by a pull release; fisrtRefresh does not call it.
		 */
		public void onRefresh();

		/**
		 * Called once per load started by a release or a footer click.
		 */
		public void onLoadMore();
	}
}
