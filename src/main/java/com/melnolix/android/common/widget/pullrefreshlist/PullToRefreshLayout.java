package com.melnolix.android.common.widget.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

/**
 * 下拉刷新、上拉加载布局：依次包含头部(refresh_head)、可下拉的内容(PullableListView)和底部(load_more)。
 * 布局里没有写头部或底部时由本类加入。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** 刷新或加载成功 */
    public static final int SUCCEED = 0;
    /** 刷新或加载失败 */
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state = INIT;
    private OnRefreshListener mListener;

    private float lastY;
    // 下拉、上拉的距离（上拉为负）
    private float pullDownY = 0;
    private float pullUpY = 0;
    // 释放刷新、释放加载的距离
    private float refreshDist = 200;
    private float loadmoreDist = 200;
    // 手指滑动距离与布局移动距离的比例
    private float radio = 2;
    // 多点触控时不处理
    private int events;
    private boolean isLayout = false;
    private boolean isTouch = false;

    private View refreshView;
    private View pullView;
    private View refreshingView;
    private TextView refreshStateTextView;
    private ImageView refreshStateImageView;

    private View loadmoreView;
    private View pullUpView;
    private View loadingView;
    private TextView loadStateTextView;
    private ImageView loadStateImageView;

    private View pullableView;

    /** 回弹：刷新中停在头部高度，否则回到原位 */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            float speed = (float) (8 + 5 * Math.tan(pullAngle()));
            boolean goOn = true;
            if (!isTouch && state == REFRESHING && pullDownY <= refreshDist) {
                pullDownY = refreshDist;
                goOn = false;
            } else if (!isTouch && state == LOADING && -pullUpY <= loadmoreDist) {
                pullUpY = -loadmoreDist;
                goOn = false;
            } else if (pullDownY > 0) {
                pullDownY -= speed;
            } else if (pullUpY < 0) {
                pullUpY += speed;
            }
            if (pullDownY < 0) {
                pullDownY = 0;
            }
            if (pullUpY > 0) {
                pullUpY = 0;
            }
            if (pullDownY == 0 && pullUpY == 0) {
                if (state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
                goOn = false;
            }
            requestLayout();
            if (goOn) {
                postDelayed(this, 10);
            }
        }
    };

    // 拉动距离对应0到近90度：越拉越难拉，回弹越远越快
    private double pullAngle() {
        double angle = Math.PI / 2 / Math.max(getMeasuredHeight(), 1) * (pullDownY + Math.abs(pullUpY));
        return Math.min(angle, Math.PI / 2 * 0.95);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (pullableView == null && child.getId() != IdRes.head_view && child.getId() != IdRes.loadmore_view) {
            pullableView = child;
        }
    }

    private void initViews() {
        if (refreshView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        refreshView = findChild(IdRes.head_view);
        if (refreshView == null) {
            refreshView = inflater.inflate(LayoutRes.refresh_head, this, false);
            addView(refreshView, 0);
        }
        loadmoreView = findChild(IdRes.loadmore_view);
        if (loadmoreView == null) {
            loadmoreView = inflater.inflate(LayoutRes.load_more, this, false);
            addView(loadmoreView);
        }
        pullView = refreshView.findViewById(IdRes.pull_icon);
        refreshingView = refreshView.findViewById(IdRes.refreshing_icon);
        refreshStateTextView = (TextView) refreshView.findViewById(IdRes.state_tv);
        refreshStateImageView = (ImageView) refreshView.findViewById(IdRes.state_iv);
        pullUpView = loadmoreView.findViewById(IdRes.pullup_icon);
        loadingView = loadmoreView.findViewById(IdRes.loading_icon);
        loadStateTextView = (TextView) loadmoreView.findViewById(IdRes.loadstate_tv);
        loadStateImageView = (ImageView) loadmoreView.findViewById(IdRes.loadstate_iv);
    }

    private View findChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshStateImageView.setVisibility(View.GONE);
                refreshStateTextView.setText(StringRes.pull_to_refresh);
                pullView.clearAnimation();
                pullView.setVisibility(View.VISIBLE);
                loadStateImageView.setVisibility(View.GONE);
                loadStateTextView.setText(StringRes.pullup_to_load);
                pullUpView.clearAnimation();
                pullUpView.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText(StringRes.release_to_refresh);
                pullView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case REFRESHING:
                pullView.clearAnimation();
                pullView.setVisibility(View.INVISIBLE);
                refreshingView.setVisibility(View.VISIBLE);
                refreshingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                refreshStateTextView.setText(StringRes.refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText(StringRes.release_to_load);
                pullUpView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
                break;
            case LOADING:
                pullUpView.clearAnimation();
                pullUpView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                loadStateTextView.setText(StringRes.loading);
                break;
            default:
                break;
        }
    }

    private void hide() {
        removeCallbacks(hideRunnable);
        post(hideRunnable);
    }

    /**
     * 自动刷新：显示刷新中并回调onRefresh
     */
    public void autoRefresh() {
        initViews();
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        changeState(REFRESHING);
        if (isLayout) {
            pullDownY = refreshDist;
            requestLayout();
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * 刷新结束
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        initViews();
        refreshingView.clearAnimation();
        refreshingView.setVisibility(View.GONE);
        refreshStateImageView.setVisibility(View.VISIBLE);
        if (refreshResult == SUCCEED) {
            refreshStateTextView.setText(StringRes.refresh_succeed);
            refreshStateImageView.setImageResource(DrawableRes.refresh_succeed);
        } else {
            refreshStateTextView.setText(StringRes.refresh_fail);
            refreshStateImageView.setImageResource(DrawableRes.refresh_failed);
        }
        finish();
    }

    /**
     * 加载结束
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void loadMoreFinish(int refreshResult) {
        initViews();
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        loadStateImageView.setVisibility(View.VISIBLE);
        if (refreshResult == SUCCEED) {
            loadStateTextView.setText(StringRes.load_succeed);
            loadStateImageView.setImageResource(DrawableRes.load_succeed);
        } else {
            loadStateTextView.setText(StringRes.load_fail);
            loadStateImageView.setImageResource(DrawableRes.load_failed);
        }
        finish();
    }

    // 结果显示一秒后回弹
    private void finish() {
        if (pullDownY > 0 || pullUpY < 0) {
            state = DONE;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(DONE);
                    hide();
                }
            }, 1000);
        } else {
            changeState(DONE);
        }
    }

    private boolean canPullDown() {
        return pullableView instanceof PullableListView && ((PullableListView) pullableView).canPullDown();
    }

    private boolean canPullUp() {
        return pullableView instanceof PullableListView && ((PullableListView) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                removeCallbacks(hideRunnable);
                events = 0;
                isTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                events = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (events == 0) {
                    float dy = (ev.getY() - lastY) / radio;
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown() && state != LOADING)) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        if (state == REFRESHING) {
                            isTouch = true;
                        }
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        if (state == LOADING) {
                            isTouch = true;
                        }
                    }
                } else {
                    events = 0;
                }
                lastY = ev.getY();
                radio = (float) (2 + 2 * Math.tan(pullAngle()));
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                }
                if (pullDownY > 0) {
                    if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        changeState(INIT);
                    }
                    if (pullDownY >= refreshDist && state == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY < 0) {
                    if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                        changeState(INIT);
                    }
                    if (-pullUpY >= loadmoreDist && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // 拉动时不让列表响应点击
                if (pullDownY + Math.abs(pullUpY) > 8) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                hide();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                hide();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        initViews();
        if (!isLayout) {
            isLayout = true;
            refreshDist = ((ViewGroup) refreshView).getChildAt(0).getMeasuredHeight();
            loadmoreDist = ((ViewGroup) loadmoreView).getChildAt(0).getMeasuredHeight();
            if (state == REFRESHING) {
                pullDownY = refreshDist;
            }
        }
        int width = r - l;
        int offset = (int) (pullDownY + pullUpY);
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        if (pullableView != null) {
            pullableView.layout(0, offset, width, offset + pullableView.getMeasuredHeight());
            offset += pullableView.getMeasuredHeight();
        }
        loadmoreView.layout(0, offset, width, offset + loadmoreView.getMeasuredHeight());
    }
}
