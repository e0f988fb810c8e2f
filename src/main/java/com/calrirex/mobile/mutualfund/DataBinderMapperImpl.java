/*
 * Maps twelve mutual-fund layouts in this module to their binding classes, one class per layout.
 * getDataBinder looks up the layout resource id in layoutIds to get a case number from 1 to 12. It
 * then checks that the root view's tag is the one string expected for that layout, builds the
 * matching binding, and throws if the tag is missing or different. getLayoutId reverses this, from
 * a tag to a layout id, through MutualFundLayoutTags. collectDependencies lists four other
 * mappers, including one from the placeorder module, for layouts this class does not cover.
 */
package com.calrirex.mobile.mutualfund;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fundbinding.FragmentCuratedPortfolioNewBinding;
import fundbinding.FragmentInvestInMfBinding;
import fundbinding.FragmentMfSearchBinding;
import fundbinding.FragmentReturnDashboardBinding;
import fundbinding.FragmentReturnSearchBinding;
import fundbinding.FragmentScannerSearchFilterBinding;
import fundbinding.FragmentSearchFilterBinding;
import fundbinding.ItemRatingFilterMfBinding;
import fundbinding.ItemRatingFilterViewBinding;
import fundbinding.ItemReturnFilterViewBinding;
import fundbinding.LayoutInvestTypeBinding;
import fundbinding.PagerMfQuoteDetailBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for an absent key. For example,
   * R.layout.item_rating_filter_view maps to 9, while a layout from a dependency module gives 0
   * and leads to a null result.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(R.layout.fragment_curated_portfolio_new, 1);
    layoutIds.put(R.layout.fragment_invest_in_mf, 2);
    layoutIds.put(R.layout.fragment_mf_search, 3);
    layoutIds.put(R.layout.fragment_return_dashboard, 4);
    layoutIds.put(R.layout.fragment_return_search, 5);
    layoutIds.put(R.layout.fragment_scanner_search_filter, 6);
    layoutIds.put(R.layout.fragment_search_filter, 7);
    layoutIds.put(R.layout.item_rating_filter_mf, 8);
    layoutIds.put(R.layout.item_rating_filter_view, 9);
    layoutIds.put(R.layout.item_return_filter_view, 10);
    layoutIds.put(R.layout.layout_invest_type, 11);
    layoutIds.put(R.layout.pager_mf_quote_detail, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 equals the number of mappers added. When adding or removing a dependency
    // module, change both the list and this size.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.placeorder.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be local, so views from other modules
      // never reach this check.
      final Object tag = view.getTag();
      if(tag == null) {
        // A tagless root view for a known layout throws a RuntimeException instead of returning
        // null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, because none of these layouts has a night or
      // other alternative variant. The switch covers every value stored in layoutIds, so control
      // reaches the final return only for unknown layout ids.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_curated_portfolio_new_0".equals(tag)) {
            return new FragmentCuratedPortfolioNewBinding(bindingComponent, view);
          }
          // A view with the wrong tag for a known layout throws IllegalArgumentException, and the
          // message includes the tag it received.
          throw new IllegalArgumentException("The tag for fragment_curated_portfolio_new is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_invest_in_mf_0".equals(tag)) {
            return new FragmentInvestInMfBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invest_in_mf is invalid. Received: " + tag);
        }
        case  3: {
          // The tag has the form folder/name_0, so a layout that moves to a qualified folder needs
          // this string updated to match.
          if ("layout/fragment_mf_search_0".equals(tag)) {
            return new FragmentMfSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mf_search is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_return_dashboard_0".equals(tag)) {
            return new FragmentReturnDashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_return_dashboard is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_return_search_0".equals(tag)) {
            return new FragmentReturnSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_return_search is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_scanner_search_filter_0".equals(tag)) {
            return new FragmentScannerSearchFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scanner_search_filter is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_search_filter_0".equals(tag)) {
            return new FragmentSearchFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_filter is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_rating_filter_mf_0".equals(tag)) {
            return new ItemRatingFilterMfBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_rating_filter_mf is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_rating_filter_view_0".equals(tag)) {
            return new ItemRatingFilterViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_rating_filter_view is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_return_filter_view_0".equals(tag)) {
            return new ItemReturnFilterViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_return_filter_view is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_invest_type_0".equals(tag)) {
            return new LayoutInvestTypeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_invest_type is invalid. Received: " + tag);
        }
        case  12: {
          // This is the only tag that uses the API-level qualified folder layout-v21. A view
          // tagged "layout/pager_mf_quote_detail_0" would fail here and throw, even though the
          // layout id matches.
          if ("layout-v21/pager_mf_quote_detail_0".equals(tag)) {
            return new PagerMfQuoteDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pager_mf_quote_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-view form validates input in the same way, but it returns null for every layout,
    // even after a successful tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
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
    // A null tag returns 0, the same value as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_mf_search_0" yields R.layout.fragment_mf_search, and a tag
    // from another module yields 0.
    Integer tmpVal = MutualFundLayoutTags.tagLayouts.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds one entry per layout, and each entry must match the tag string checked in the switch
   * above. Otherwise the tag-to-id and id-to-binding lookups disagree for that layout.
   */
  public static class MutualFundLayoutTags {
    public static final HashMap<String, Integer> tagLayouts = new HashMap<String, Integer>(12);

    static {
      tagLayouts.put("layout/fragment_curated_portfolio_new_0", R.layout.fragment_curated_portfolio_new);
      tagLayouts.put("layout/fragment_invest_in_mf_0", R.layout.fragment_invest_in_mf);
      tagLayouts.put("layout/fragment_mf_search_0", R.layout.fragment_mf_search);
      tagLayouts.put("layout/fragment_return_dashboard_0", R.layout.fragment_return_dashboard);
      tagLayouts.put("layout/fragment_return_search_0", R.layout.fragment_return_search);
      tagLayouts.put("layout/fragment_scanner_search_filter_0", R.layout.fragment_scanner_search_filter);
      tagLayouts.put("layout/fragment_search_filter_0", R.layout.fragment_search_filter);
      tagLayouts.put("layout/item_rating_filter_mf_0", R.layout.item_rating_filter_mf);
      tagLayouts.put("layout/item_rating_filter_view_0", R.layout.item_rating_filter_view);
      tagLayouts.put("layout/item_return_filter_view_0", R.layout.item_return_filter_view);
      tagLayouts.put("layout/layout_invest_type_0", R.layout.layout_invest_type);
      // This key keeps the layout-v21 prefix to stay in step with case 12 of getDataBinder.
      tagLayouts.put("layout-v21/pager_mf_quote_detail_0", R.layout.pager_mf_quote_detail);
    }
  }
}
