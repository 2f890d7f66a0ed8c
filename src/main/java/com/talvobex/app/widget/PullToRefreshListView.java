/*
 * List view with a pull-down header. Touches at the top of the list move the header by a third of
 * the finger's travel, and releasing past the header's full height starts a refresh. onTouchEvent
 * moves the state through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING,
 * changeHeaderView redraws the header for each state, and the owner calls onRefreshComplete to
 * return to DONE. The header is hidden by a negative top padding equal to its measured height.
 */
package com.talvobex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvobex.app.R;

/**
 * 下拉刷新列表: 位置0为下拉头部
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	// 下拉状态
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	// 手指移动距离与头部下移距离之比
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	/**
	 * Measured once in init; it is both the pull threshold and how far the header sits above the
	 * list when hidden.
	 */
	private int headHeight;
	/**
	 * Updated from onScroll; 0 means the header row is at least partly visible.
	 */
	private int firstItemIndex;
	private int startY;
	// 本次触摸是否已记录startY
	private boolean isRecored;
	/**
	 * Starts as DONE, which matches the hidden header set up in init.
	 */
	private int state = DONE;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// A size of 0 with UNSPECIFIED lets the header report its natural height before it has a
		// parent.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(spec, spec);
		headHeight = headView.getMeasuredHeight();

		// Passing false keeps the header from being selected or clicked; it takes position 0, so
		// real rows start at 1.
		addHeaderView(headView, null, false);
		// Applies the DONE layout, which hides the header above the list.
		changeHeaderView();
		setOnScrollListener(this);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Catches a drag that began lower in the list and scrolled up to the top, so the pull
			// measures from where the top was reached.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			// 列表不在顶部时不开始下拉
			if (isRecored && state != REFRESHING && (state != DONE || firstItemIndex == 0)) {
				// Reached only outside REFRESHING and, from DONE, only at the top of the list; a
				// pull already under way continues even if the list scrolls.
				int dy = y - startY;
				int old = state;
				if (dy <= 0) {
					state = DONE;
				} else if (dy / RATIO >= headHeight) {
					state = RELEASE_TO_REFRESH;
				} else {
					state = PULL_TO_REFRESH;
				}
				// Redraws the arrow and text only when the state changes, not on every move.
				if (state != old) {
					changeHeaderView();
				}
				if (state != DONE) {
					// The padding rises from -headHeight (fully hidden) through 0 and beyond as
					// the finger moves down.
					setHeadTop(dy / RATIO - headHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pull that never reached the threshold snaps back without refreshing.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				// The listener runs on the UI thread inside the touch event, and the header stays
				// in REFRESHING until onRefreshComplete is called.
				onRefresh();
			}
			// Cleared so the next gesture records a fresh start point.
			isRecored = false;
			break;
		}
		// The event is always passed on, so normal scrolling and clicks still work.
		return super.onTouchEvent(event);
	}

	private void setHeadTop(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(), headView.getPaddingBottom());
	}

	// 根据状态更新头部
	private void changeHeaderView() {
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees once the pull passes the threshold.
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// A padding of 0 shows the header at exactly its full height while refreshing.
			setHeadTop(0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
			setHeadTop(-headHeight);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else {
			// Without a listener, the refresh ends at once and the header hides again.
			onRefreshComplete();
		}
	}

	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		// The text stays visible on later pulls, since nothing in this class hides it again.
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}
}
