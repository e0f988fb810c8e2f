/*
 * Shows one indicator per item of a ViewPager2 adapter, highlights the selected page, and can
 * advance pages on a timer. setViewPager builds the indicators through refresh, which passes the
 * adapter count and current item to createIndicators, and registers pageChangeCallback so page
 * selections reach selectIndicator. adapterDataObserver rebuilds the indicators when the item
 * count changes, but only once a caller registers it on the adapter through
 * getAdapterDataObserver. Auto-scroll posts scrollRunnable on handler every 3000 ms, pauses while
 * the user drags and restarts when the pager is idle. onDetachedFromWindow nulls handler and
 * viewPager, so only startAutoScroll and setViewPager restore them.
 */
package com.calrirex.mobile.coreui.pageindicator;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class CircleIndicator3 extends BaseCircleIndicator2 {

    /**
     * Created with the no-argument constructor, so runnables run on the looper of the thread that
     * builds the view.
     */
    public Handler handler = new Handler();
    public Integer itemCount = 0;
    public Runnable scrollRunnable = null;
    public boolean dragging = false;
    private boolean autoScrollEnabled = false;
    public ViewPager2 viewPager;

    public CircleIndicator3(Context context) {
        super(context);
    }

    public CircleIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expects both viewPager and its adapter to be set; it is only reached from the idle branch of
     * pageChangeCallback.
     */
    private Integer getItems() {
        return viewPager.getAdapter().getItemCount();
    }

    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            int count = 0;
            if (adapter != null) count = adapter.getItemCount();
            // Refresh indicator only if dataSet changed
            if (count == getChildCount()) {
                return;
            }
            // Keeps the selected index only while it still fits the new count; for example, with
            // lastPosition 4 and a count that shrinks to 3 it becomes -1, so the next selection is
            // always applied.
            lastPosition = lastPosition < count ? viewPager.getCurrentItem() : -1;
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int itemCount, int count) {
            super.onItemRangeRemoved(itemCount, count);
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onChanged();
        }
    };

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        scrollRunnable = null;
        handler = null;
        viewPager = null;
    }

    public final void refresh() {
        // Needs a non-null viewPager; a missing adapter gives zero indicators instead of failing.
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        createIndicators(count, viewPager.getCurrentItem());
    }

    public void stopAutoScroll() {
        autoScrollEnabled = false;
        // Only the pending post is removed; scrollRunnable itself is kept, so a later
        // drag-and-idle cycle does not restart the timer because autoScrollEnabled is now false.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    public void setViewPager(ViewPager2 viewPager2) {
        viewPager = viewPager2;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Resetting to -1 makes the onPageSelected call below differ from lastPosition, so the
            // current page is highlighted at once.
            lastPosition = -1;
            refresh();
            // Unregistering first stops the same callback from being registered twice when
            // setViewPager is called again with the same pager.
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public void startAutoScroll(int itemCount) {
        if (handler == null) {
            handler = new Handler();
        }
        autoScrollEnabled = true;
        // The runnable captures the given count, so the wrap-around point stays fixed even if the
        // adapter grows or shrinks later.
        scrollRunnable = () -> scrollToNext(
                itemCount,
                3000
        );
        handler.postDelayed(scrollRunnable, 3000);
    }

    // Moves to the next page, wrapping to the first one, and schedules the following step.
    private void scrollToNext(int itemCount, int delay) {
        int next = viewPager.getCurrentItem() + 1;
        // Wraps to the first page once the end is passed; with itemCount 5 and current item 4,
        // next is 5 and the pager goes back to 0.
        int value = next >= itemCount ? 0 : next;
        viewPager.setCurrentItem(value, true);
        // Reposting the same runnable makes the scroll repeat until stopAutoScroll, a drag or
        // detaching removes it.
        handler.postDelayed(scrollRunnable, delay);
    }

    // Pauses auto-scroll while the user drags and restarts it once the pager is idle again.
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // The dragging flag makes only the first DRAGGING state pause the timer, and only an
            // IDLE state that follows a drag restarts it, with a fresh 3000 ms delay.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING && !dragging) {
                dragging = true;
                if (scrollRunnable != null) {
                    handler.removeCallbacks(scrollRunnable);
                }
            }
            if (state == ViewPager2.SCROLL_STATE_IDLE && dragging) {
                dragging = false;
                if (autoScrollEnabled) {
                    startAutoScroll(getItems());
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Skips positions already shown and pagers whose adapter is missing or empty, where no
            // indicator exists to select.
            if (position != lastPosition && viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() > 0) {
                selectIndicator(position);
            }
        }
    };
}
