// Stand-in for the support library's SwipeRefreshLayout, which only unserved releases hold:
// pulling its list down while the list is at its top shows a spinner and calls the listener.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private final ProgressBar mSpinner;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is drawn above the list, which becomes the first child.
        bringChildToFront(mSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return mSpinner.getVisibility() == VISIBLE;
    }

    /**
     * Only the first color is used, where the support library cycles the spinner through all of
     * them.
     */
    public void setColorSchemeResources(int... colorResIds) {
        mSpinner.setIndeterminateTintList(
                ColorStateList.valueOf(getResources().getColor(colorResIds[0], null)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = ev.getY() - mDownY > mTouchSlop && !getChildAt(0).canScrollVertically(-1);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any release after a downward drag past the touch slop refreshes, while the support
        // library needs a longer pull and moves the spinner with the finger.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging) {
            mDragging = false;
            setRefreshing(true);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            onInterceptTouchEvent(ev);
        }
        return true;
    }
}
