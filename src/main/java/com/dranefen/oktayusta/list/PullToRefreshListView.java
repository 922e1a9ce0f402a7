/*
 * Tracks a vertical drag that starts while the list shows its top and no refresh is running. Once
 * the drag passes the touch slop it is taken from the rows and the list: the header's hidden text
 * appears and the header grows by half the pull. A release at or past ESIK enters the refreshing
 * state and calls the refresh listener. The list stays in that state, ignoring new pulls, until
 * onRefreshComplete; shorter pulls and cancels spring back. baslangicY, cekilen and yenileniyor
 * carry this state between events.
 */
package com.dranefen.oktayusta.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that reloads when it is pulled down at its top and let go past ESIK pixels; a shorter
 * pull springs back. The banner listener hears true while the list is pulled or refreshing and
 * false when it springs back or onRefreshComplete ends the refresh.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBannerVisibilityListener {
        void isRefreshing(boolean isRefreshing);
    }

    /**
     * Pull distance in pixels, from the down point to the last move, that a release needs to start
     * a refresh.
     */
    private static final int ESIK = 150;

    private OnRefreshListener refreshListener;
    private OnBannerVisibilityListener bannerListener;
    private final LinearLayout baslik;
    private final TextView baslikYazi;
    /**
     * Y of a down that may start a pull, or -1 when this touch cannot pull.
     */
    private float baslangicY = -1;
    /**
     * Current pull in pixels; above 0 means a pull is in progress, and later moves continue it
     * even inside the slop.
     */
    private int cekilen;
    private boolean yenileniyor;
    /**
     * System touch slop; smaller moves do not start a pull, so taps and small jitters reach the
     * rows.
     */
    private final int kayma;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        kayma = ViewConfiguration.get(context).getScaledTouchSlop();
        baslik = new LinearLayout(context);
        baslikYazi = new TextView(context);
        baslikYazi.setGravity(Gravity.CENTER);
        // Gone until a pull, so the header has no height and adds no space above the first row.
        baslikYazi.setVisibility(View.GONE);
        baslik.addView(baslikYazi, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added without data and not selectable, so it shifts positions by one but cannot be
        // clicked.
        addHeaderView(baslik, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnBannerVisibilityListener(OnBannerVisibilityListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void onRefreshComplete() {
        yenileniyor = false;
        // Refreshing is cleared before springing back, so the next down can start a pull again.
        basaDon();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // At the top when there are no rows or the first child starts at or below the top
                // edge; the loop below also requires every earlier position to be a zero-height
                // header.
                boolean enUstte = getChildCount() == 0 || getChildAt(0).getTop() >= 0;
                // Headers with no height yet (this one, an empty banner) are left out of the children.
                for (int i = 0; enUstte && i < getFirstVisiblePosition(); i++) {
                    enUstte = i < getHeaderViewsCount() && getAdapter().getView(i, null, this).getHeight() == 0;
                }
                // During a refresh no start point is kept, so moves pass to the list unchanged.
                baslangicY = enUstte && !yenileniyor ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at 20 and a move to 250 give fark 230.
                int fark = (int) (event.getY() - baslangicY);
                if (baslangicY >= 0 && (cekilen > 0 || fark > kayma)) {
                    // Only the first move of a pull sends the cancel; later moves skip it because
                    // cekilen is already above 0.
                    if (cekilen == 0) {
                        // The rows and the list's own scrolling let go of this touch.
                        MotionEvent iptal = MotionEvent.obtain(event);
                        iptal.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(iptal);
                        iptal.recycle();
                    }
                    // At least 1, so a finger moved back above the start still counts as pulling
                    // until release.
                    cekilen = Math.max(fark, 1);
                    baslikYazi.setVisibility(View.VISIBLE);
                    baslikYazi.setText(cekilen >= ESIK ? "Bırakınca yenilenir" : "Yenilemek için çekin");
                    // Example: a pull of 230 gives 115 pixels of top padding and the release text,
                    // since 230 reaches 150.
                    baslik.setPadding(0, cekilen / 2, 0, 0);
                    bildir(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                baslangicY = -1;
                // A cancel never refreshes, even past the threshold; it falls to the spring-back
                // branch. The pull used is the one set by the last move, not the up's y.
                if (cekilen >= ESIK && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    cekilen = 0;
                    // The banner listener is not called here, so it keeps the true it heard while
                    // pulling until onRefreshComplete sends false.
                    yenileniyor = true;
                    baslikYazi.setText("Yükleniyor...");
                    baslik.setPadding(0, 0, 0, 0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    // The up is consumed and the list already had its cancel, so no row click
                    // follows.
                    return true;
                } else if (cekilen > 0) {
                    basaDon();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void basaDon() {
        cekilen = 0;
        baslikYazi.setVisibility(View.GONE);
        baslik.setPadding(0, 0, 0, 0);
        bildir(false);
    }

    private void bildir(boolean gorunur) {
        if (bannerListener != null) {
            bannerListener.isRefreshing(gorunur);
        }
    }
}
