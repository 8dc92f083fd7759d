package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 放在ScrollView里的地图容器：手指按在地图上时，ScrollView不拦截触摸事件，地图可以拖动；
 * 抬起或取消后恢复ScrollView的滚动。
 * Without a ScrollView set, the request goes to the parent, which passes it up to every ancestor.
 */
public class MapContainer extends RelativeLayout {
    private ScrollView mScrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Never intercepts: the map inside gets every event. Only the parent's interception changes.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return false;
    }

    private void disallowParentIntercept(boolean disallow) {
        if (mScrollView != null) {
            mScrollView.requestDisallowInterceptTouchEvent(disallow);
        } else {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }
}
