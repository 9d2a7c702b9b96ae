/*
 * A horizontal scroll view whose touch scrolling can be switched off at runtime through the
 * scrollable flag, which starts as true.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可以设置成不可滚动的HorizontalScrollView
 * 
 */
public class HorizontalScrollView2 extends HorizontalScrollView {

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Read on every touch event, so a change applies to the next event without any relayout.
     */
    protected boolean scrollable = true;

    public HorizontalScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView2(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the event unconsumed, so the view does not scroll and the
            // event goes back to the parent.
            return false;
        }
    }
}
