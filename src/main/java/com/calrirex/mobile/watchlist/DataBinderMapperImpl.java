/*
 * Resolves data-binding classes for sixteen layouts. getLayoutId turns a root view's tag into a
 * layout id through LayoutTags. getDataBinder maps a layout id to a case number through layoutIds,
 * checks the view's tag against the expected string and builds the matching binding class. Layouts
 * not listed here give 0 or null, which marks them as not handled by this mapper;
 * collectDependencies names three further mappers. Both tables must list the same layouts with the
 * same tag strings, or a tag accepted by getLayoutId fails the check in getDataBinder.
 */
package com.calrirex.mobile.watchlist;

import databinding.FragmentCustomWatchBinding;
import databinding.FragmentDragBinding;
import databinding.FragmentIndicesWatchBinding;
import databinding.FragmentSectorAssetFilterBinding;
import databinding.FragmentSortFilterBinding;
import databinding.FragmentStockSipBinding;
import databinding.FragmentWatchlistBinding;
import databinding.ItemDragBinding;
import databinding.ItemStockSipListingDetailsBinding;
import databinding.ItemWatchlistDetailBinding;
import databinding.LayoutHoldingSummaryBinding;
import databinding.LayoutSearchStockSipBinding;
import databinding.LayoutWatchlistSearchBinding;
import databinding.LayoutWatchlistSearchFilterBinding;
import databinding.PagerFragmentManageWatchlistBinding;
import databinding.DialogAddGroupWlBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource to the local case number used below
  public static final SparseIntArray layoutIds = new SparseIntArray(16);
  static {
    // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
    // getDataBinder reads 0 as a layout this class does not handle.
    layoutIds.put(R.layout.dialog_add_group_wl, 1);
    layoutIds.put(R.layout.fragment_custom_watch, 2);
    layoutIds.put(R.layout.fragment_drag, 3);
    layoutIds.put(R.layout.fragment_indices_watch, 4);
    layoutIds.put(R.layout.fragment_sector_asset_filter, 5);
    layoutIds.put(R.layout.fragment_sort_filter, 6);
    layoutIds.put(R.layout.fragment_stock_sip, 7);
    layoutIds.put(R.layout.fragment_watchlist, 8);
    layoutIds.put(R.layout.item_drag, 9);
    layoutIds.put(R.layout.item_stock_sip_listing_details, 10);
    layoutIds.put(R.layout.item_watchlist_detail, 11);
    layoutIds.put(R.layout.layout_holding_summary, 12);
    layoutIds.put(R.layout.layout_search_stock_sip, 13);
    layoutIds.put(R.layout.layout_watchlist_search, 14);
    layoutIds.put(R.layout.layout_watchlist_search_filter, 15);
    // A new layout needs an entry here, a matching case in getDataBinder and its tag in
    // LayoutTags.
    layoutIds.put(R.layout.pager_fragment_manage_watchlist, 16);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Gives the mappers for layouts and BR ids this class does not know: the base adapters mapper
    // and two mappers from other packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a layout id missing from layoutIds gives 0, skips the switch and ends in return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known here, so views of other layouts are never
      // required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal the key stored for this layout in LayoutTags; a different tag
          // throws IllegalArgumentException naming the one received.
          if ("layout/dialog_add_group_wl_0".equals(tag)) {
            return new DialogAddGroupWlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_group_wl is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_custom_watch_0".equals(tag)) {
            return new FragmentCustomWatchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_watch is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_drag_0".equals(tag)) {
            return new FragmentDragBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drag is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_indices_watch_0".equals(tag)) {
            return new FragmentIndicesWatchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indices_watch is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_sector_asset_filter_0".equals(tag)) {
            return new FragmentSectorAssetFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sector_asset_filter is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_sort_filter_0".equals(tag)) {
            return new FragmentSortFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sort_filter is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_stock_sip_0".equals(tag)) {
            return new FragmentStockSipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_sip is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_watchlist_0".equals(tag)) {
            return new FragmentWatchlistBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watchlist is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_drag_0".equals(tag)) {
            return new ItemDragBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_drag is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_stock_sip_listing_details_0".equals(tag)) {
            return new ItemStockSipListingDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_stock_sip_listing_details is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_watchlist_detail_0".equals(tag)) {
            return new ItemWatchlistDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_watchlist_detail is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/layout_holding_summary_0".equals(tag)) {
            return new LayoutHoldingSummaryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_holding_summary is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/layout_search_stock_sip_0".equals(tag)) {
            return new LayoutSearchStockSipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_stock_sip is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/layout_watchlist_search_0".equals(tag)) {
            return new LayoutWatchlistSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_watchlist_search is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/layout_watchlist_search_filter_0".equals(tag)) {
            return new LayoutWatchlistSearchFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_watchlist_search_filter is invalid. Received: " + tag);
        }
        case  16: {
          // Unlike the other cases, this layout's tag names the layout-v21 folder, and LayoutTags
          // holds the same string, so the two must change together.
          if ("layout-v21/pager_fragment_manage_watchlist_0".equals(tag)) {
            return new PagerFragmentManageWatchlistBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pager_fragment_manage_watchlist is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the layout id is not in layoutIds, because each case from 1 to 16 either
    // returns or throws.
    return null;
  }

  // No layout here binds several root views; only the tag is checked
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked: a known layout whose first view has no tag throws,
      // and every other path returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper holds no BR names; null lets the mappers from collectDependencies resolve them.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    // A missing key gives null from the map, so the check returns 0 instead of failing while
    // unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverse table from root-view tag to layout id, read by getLayoutId. Its keys are the same
   * strings getDataBinder compares tags against, one for each layout in layoutIds.
   */
  public static class LayoutTags {
    public final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(16);
    static {
      tagToLayoutId.put("layout/dialog_add_group_wl_0", R.layout.dialog_add_group_wl);
      tagToLayoutId.put("layout/fragment_custom_watch_0", R.layout.fragment_custom_watch);
      tagToLayoutId.put("layout/fragment_drag_0", R.layout.fragment_drag);
      tagToLayoutId.put("layout/fragment_indices_watch_0", R.layout.fragment_indices_watch);
      tagToLayoutId.put("layout/fragment_sector_asset_filter_0", R.layout.fragment_sector_asset_filter);
      tagToLayoutId.put("layout/fragment_sort_filter_0", R.layout.fragment_sort_filter);
      tagToLayoutId.put("layout/fragment_stock_sip_0", R.layout.fragment_stock_sip);
      tagToLayoutId.put("layout/fragment_watchlist_0", R.layout.fragment_watchlist);
      tagToLayoutId.put("layout/item_drag_0", R.layout.item_drag);
      tagToLayoutId.put("layout/item_stock_sip_listing_details_0", R.layout.item_stock_sip_listing_details);
      tagToLayoutId.put("layout/item_watchlist_detail_0", R.layout.item_watchlist_detail);
      tagToLayoutId.put("layout/layout_holding_summary_0", R.layout.layout_holding_summary);
      tagToLayoutId.put("layout/layout_search_stock_sip_0", R.layout.layout_search_stock_sip);
      tagToLayoutId.put("layout/layout_watchlist_search_0", R.layout.layout_watchlist_search);
      tagToLayoutId.put("layout/layout_watchlist_search_filter_0", R.layout.layout_watchlist_search_filter);
      tagToLayoutId.put("layout-v21/pager_fragment_manage_watchlist_0", R.layout.pager_fragment_manage_watchlist);
    }
  }
}
