/*
 * Builds a view for every adapter item at once in setAdapter and places the views edge to edge,
 * each as wide as it measures and at most as tall as this view. Scrolling moves the whole row with
 * scrollTo, clamped so the last item's right edge can reach the right side but not pass it. Every
 * touch goes first to a gesture detector, which turns drags into scrolls and a tap into
 * performItemClick for the item under it. The touch then goes on to the normal dispatch.
 */
package com.dranefen.oktayusta.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out every item of its adapter left to right and scrolls sideways by drag. A tap anywhere on
 * an item, a clickable image in it included, goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final GestureDetector hareketler;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hareketler = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector keep following the touch to a scroll or a
                // tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Largest scroll offset: the last item's right edge minus the view width, never
                // below 0. Example: items ending at 900 in a 400 wide view give 500; a row
                // narrower than the view gives 0 and cannot scroll.
                int enFazla = getChildCount() == 0 ? 0
                        : Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
                // dx is the finger's travel since the last event with the sign reversed, so a
                // leftward drag raises the offset; an offset of 480 plus a dx of 40 is clamped to
                // 500.
                scrollTo(Math.max(0, Math.min(enFazla, getScrollX() + (int) dx)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap is in view coordinates while children sit at content coordinates, so the
                // scroll offset is added. Example: a tap at 50 with offset 300 hits the item
                // spanning 250 to 450.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View oge = getChildAt(i);
                    if (x >= oge.getLeft() && x < oge.getRight()) {
                        // Child index equals adapter position, since setAdapter adds one child per
                        // item in order.
                        performItemClick(oge, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old items are removed and the scroll is reset, so a new list starts at its left end.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            View oge = adapter.getView(i, null, this);
            LayoutParams params = oge.getLayoutParams();
            // Items without layout params get wrap-content width and full height; the true flag
            // keeps each add from requesting a layout until requestLayout below.
            addViewInLayout(oge, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here before the items, which may take the touch themselves.
        boolean hareket = hareketler.onTouchEvent(ev);
        // The normal dispatch still runs, so children get the event too; the result is true if
        // either the children or the detector took it.
        return super.dispatchTouchEvent(ev) || hareket;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking moves from the children cancels the touch for the child under the finger, so a
        // drag that starts on a clickable image does not end as that image's click; the scrolling
        // itself comes from the detector.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children may be as tall as this view but no taller, and their width is unbounded, so
        // each takes its natural width.
        int yukseklik = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), yukseklik);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View oge = getChildAt(i);
            // Every item sits at top 0 of the content, next to the previous one; the scroll offset
            // moves them all together.
            oge.layout(x, 0, x + oge.getMeasuredWidth(), oge.getMeasuredHeight());
            x += oge.getMeasuredWidth();
        }
    }
}
