/*
 * Binds the indicator to a RecyclerView that pages through a SnapHelper. attachToRecyclerView
 * stores both, rebuilds the dots from the adapter's item count and the snapped position, and
 * registers a scroll listener that moves the selection to whichever item is snapped. The caller
 * gets adapterDataObserver through getAdapterDataObserver and registers it on the adapter, so the
 * dots are rebuilt when the item count changes. refreshIndicators and getSnapPosition use
 * recyclerView and snapHelper, so attachToRecyclerView has to run first.
 */
package com.calrirex.mobile.home_revamp_ui.util.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class CircleIndicator2 extends BaseCircleIndicator {
  public RecyclerView recyclerView;
  public SnapHelper snapHelper;

  public CircleIndicator2(Context context) {
    super(context);
  }

  public CircleIndicator2(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
    return adapterDataObserver;
  }

  public void attachToRecyclerView(RecyclerView recyclerView,
      SnapHelper snapHelper) {
    this.recyclerView = recyclerView;
    this.snapHelper = snapHelper;
    currentPosition = -1;

    refreshIndicators();

    // Removing before adding keeps a repeated attach from registering the same listener twice.
    recyclerView.removeOnScrollListener(scrollListener);
    recyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * Refresh indicators - Adds, removes or reposition indicators
   */
  public final void refreshIndicators() {
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    // With no adapter, the count is 0, so every existing dot is removed.
    int indicatorCount = adapter == null ? 0 : adapter.getItemCount();

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // This is -1 when there is no layout manager or no snapped view, and then every dot shows as
    // unselected.
    int selectedPosition = getSnapPosition(layoutManager);

    setPageCount(indicatorCount, selectedPosition);
  }

  /**
   * Get the layout position that will be snapped to
   *
   * @param layoutManager helps to retrieve the snap view from the snap helper and
   * position from that view
   * @return the layout position that will be snapped to
   */
  public int getSnapPosition(RecyclerView.LayoutManager layoutManager) {
    // Both -1 results mean no position is known; callers either skip the update or show no
    // selection.
    if (layoutManager == null) {
      return -1;
    }

    View snapView = snapHelper.findSnapView(layoutManager);
    if (snapView == null) {
      return -1;
    }

    return layoutManager.getPosition(snapView);
  }

  public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(
        RecyclerView recyclerView,
        int dx,
        int dy
    ) {
      super.onScrolled(recyclerView, dx, dy);

      int snapPosition = getSnapPosition(recyclerView.getLayoutManager());
      // With no snapped view, the last selection stays as it is.
      if (snapPosition == -1) {
        return;
      }

      animateToPosition(snapPosition);
    }
  };

  public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();

      if (recyclerView == null) {
        return;
      }

      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      int itemCount = 0;
      if (adapter != null) {
        itemCount = adapter.getItemCount();
      }

      int indicatorCount = getChildCount();
      // If the count has not changed, nothing is rebuilt, so content-only updates leave the dots
      // alone.
      if (itemCount == indicatorCount) {
        return;
      }

      // The snapped position is read again only if the old selection still fits. With 5 items,
      // index 4 selected and a shrink to 3, 4 < 3 fails and the selection is cleared to -1.
      if (currentPosition < itemCount) {
        currentPosition = getSnapPosition(recyclerView.getLayoutManager());
      } else {
        currentPosition = -1;
      }

      refreshIndicators();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      super.onItemRangeChanged(positionStart, itemCount);

      // Every range callback ends in onChanged, so changes and moves that keep the count stop at
      // its count check.
      onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      super.onItemRangeChanged(positionStart, itemCount, payload);

      onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      super.onItemRangeInserted(positionStart, itemCount);

      onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      super.onItemRangeMoved(fromPosition, toPosition, itemCount);

      onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      super.onItemRangeRemoved(positionStart, itemCount);

      onChanged();
    }
  };
}
