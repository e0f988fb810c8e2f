/*
 * Maps this module's thirty data-binding layouts to their binding classes, working in both
 * directions between layout resource ids and view tag strings. getDataBinder turns a layout id
 * into a small index through layoutIndexes, then reads the inflated root view's tag and builds the
 * matching binding only when the tag is the exact string expected for that layout. getLayoutId
 * runs the other way, using InnerLayoutIdLookup.sKeys to turn a tag string back into a layout
 * resource id. collectDependencies names the three other mappers whose layouts and BR names this
 * one does not cover. The two static tables and the switch share one set of layouts, so adding or
 * removing a layout means editing all three together.
 */
package com.calrirex.mobile.portfolio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.FragmentEnterManualBinding;
import databinding.FragmentFundamentalBinding2;
import databinding.FragmentNonMofslPagerBinding;
import databinding.FragmentPmsDetailBinding;
import databinding.FragmentPortfolioButtonBinding;
import databinding.FragmentPortfolioRestructureBinding;
import databinding.FragmentSectorFundamentalBinding;
import databinding.FragmentUploadPortfolioBinding;
import databinding.FragmentUploadPreviewBinding;
import databinding.IncludeEquityPortfolioSummaryHeaderBinding;
import databinding.ItemDematPortfolioDetailSummaryBinding;
import databinding.ItemEquityDematHoldingDetailItemBinding;
import databinding.ItemEquityHoldingDetailItemBinding;
import databinding.ItemMfDematHoldingDetailBinding;
import databinding.ItemMfDematHoldingExpandDetailBinding;
import databinding.ItemMfDematHoldingHeaderBinding;
import databinding.ItemMfDematHoldingSipDetailBinding;
import databinding.ItemPortfolioDetailSummaryBinding;
import databinding.LayoutAlternateAssetBinding;
import databinding.LayoutAlternateAssetDetailsBinding;
import databinding.LayoutAlternateAssetHeaderBinding;
import databinding.LayoutMfDetailBinding;
import databinding.LayoutMfExpandedDetailBinding;
import databinding.LayoutMfHeaderBinding;
import databinding.LayoutPmsDetailBinding;
import databinding.LayoutStructuredProductBinding;
import databinding.LayoutStructuredProductDetailBinding;
import databinding.LayoutStructuredProductHeaderBinding;
import databinding.LayoutViewSipDetailBinding;
import databinding.PagerFragmentSortFilterBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup reads the static tables, which are filled once when the
 * class and its nested lookup class are first loaded.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the index used by the binding switch.
  public static final SparseIntArray layoutIndexes = new SparseIntArray(30);

  static {
    // Indexes start at 1 and run to 30 without gaps, because SparseIntArray.get returns 0 for a
    // missing key and getDataBinder treats 0 as "not one of these layouts"; any new layout must
    // take the next unused positive index and get a matching case in the switch.
    layoutIndexes.put(R.layout.fragment_enter_manual, 1);
    layoutIndexes.put(R.layout.fragment_fundamental, 2);
    layoutIndexes.put(R.layout.fragment_non_mofsl_pager, 3);
    layoutIndexes.put(R.layout.fragment_pms_detail, 4);
    layoutIndexes.put(R.layout.fragment_portfolio_button, 5);
    layoutIndexes.put(R.layout.fragment_portfolio_restructure, 6);
    layoutIndexes.put(R.layout.fragment_sector_fundamental, 7);
    layoutIndexes.put(R.layout.fragment_upload_portfolio, 8);
    layoutIndexes.put(R.layout.fragment_upload_preview, 9);
    layoutIndexes.put(R.layout.include_equity_portfolio_summary_header, 10);
    layoutIndexes.put(R.layout.item_demat_portfolio_detail_summary, 11);
    layoutIndexes.put(R.layout.item_equity_demat_holding_detail_item, 12);
    layoutIndexes.put(R.layout.item_equity_holding_detail_item, 13);
    layoutIndexes.put(R.layout.item_mf_demat_holding_detail, 14);
    layoutIndexes.put(R.layout.item_mf_demat_holding_expand_detail, 15);
    layoutIndexes.put(R.layout.item_mf_demat_holding_header, 16);
    layoutIndexes.put(R.layout.item_mf_demat_holding_sip_detail, 17);
    layoutIndexes.put(R.layout.item_portfolio_detail_summary, 18);
    layoutIndexes.put(R.layout.layout_alternate_asset, 19);
    layoutIndexes.put(R.layout.layout_alternate_asset_details, 20);
    layoutIndexes.put(R.layout.layout_alternate_asset_header, 21);
    layoutIndexes.put(R.layout.layout_mf_detail, 22);
    layoutIndexes.put(R.layout.layout_mf_expanded_detail, 23);
    layoutIndexes.put(R.layout.layout_mf_header, 24);
    layoutIndexes.put(R.layout.layout_pms_detail, 25);
    layoutIndexes.put(R.layout.layout_structured_product, 26);
    layoutIndexes.put(R.layout.layout_structured_product_detail, 27);
    layoutIndexes.put(R.layout.layout_structured_product_header, 28);
    layoutIndexes.put(R.layout.layout_view_sip_detail, 29);
    layoutIndexes.put(R.layout.pager_fragment_sort_filter, 30);
  }

  /**
   * Lists the mappers for the libraries this module's layouts depend on: the library base adapters
   * and two other modules' mappers, so their layouts and BR ids can be resolved alongside these
   * thirty.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below; adding another dependency only
    // grows the list and needs no other change.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view: the layout id picks a case, and the root's tag
   * must then equal that layout's expected string before the binding constructor is called with
   * the component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from outside this module is not a key here, so get yields 0, the check below
    // fails, and the method falls through to return null without reading the view's tag at all.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to belong here; a known layout whose root
      // view carries no tag fails fast with a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same rule: the tag string must match exactly, or an
      // IllegalArgumentException is thrown whose message names the layout and shows the tag
      // received. For example, R.layout.fragment_pms_detail maps to index 4, so a root tagged
      // "layout/fragment_pms_detail_0" gets a FragmentPmsDetailBinding, while any other tag on
      // that root throws.
      switch(localizedLayoutId) {
        // The tag strings tested in these cases are the same keys stored in
        // InnerLayoutIdLookup.sKeys, so a tag accepted here also maps back to the same layout
        // through getLayoutId.
        case  1: {
          if ("layout/fragment_enter_manual_0".equals(tag)) {
            return new FragmentEnterManualBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_manual is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_fundamental_0".equals(tag)) {
            return new FragmentFundamentalBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fundamental is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_non_mofsl_pager_0".equals(tag)) {
            return new FragmentNonMofslPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_non_mofsl_pager is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_pms_detail_0".equals(tag)) {
            return new FragmentPmsDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pms_detail is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_portfolio_button_0".equals(tag)) {
            return new FragmentPortfolioButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_portfolio_button is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_portfolio_restructure_0".equals(tag)) {
            return new FragmentPortfolioRestructureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_portfolio_restructure is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_sector_fundamental_0".equals(tag)) {
            return new FragmentSectorFundamentalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sector_fundamental is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_upload_portfolio_0".equals(tag)) {
            return new FragmentUploadPortfolioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_portfolio is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_upload_preview_0".equals(tag)) {
            return new FragmentUploadPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_preview is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/include_equity_portfolio_summary_header_0".equals(tag)) {
            return new IncludeEquityPortfolioSummaryHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_equity_portfolio_summary_header is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_demat_portfolio_detail_summary_0".equals(tag)) {
            return new ItemDematPortfolioDetailSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_demat_portfolio_detail_summary is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_equity_demat_holding_detail_item_0".equals(tag)) {
            return new ItemEquityDematHoldingDetailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_equity_demat_holding_detail_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/item_equity_holding_detail_item_0".equals(tag)) {
            return new ItemEquityHoldingDetailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_equity_holding_detail_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/item_mf_demat_holding_detail_0".equals(tag)) {
            return new ItemMfDematHoldingDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mf_demat_holding_detail is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/item_mf_demat_holding_expand_detail_0".equals(tag)) {
            return new ItemMfDematHoldingExpandDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mf_demat_holding_expand_detail is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/item_mf_demat_holding_header_0".equals(tag)) {
            return new ItemMfDematHoldingHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mf_demat_holding_header is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/item_mf_demat_holding_sip_detail_0".equals(tag)) {
            return new ItemMfDematHoldingSipDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mf_demat_holding_sip_detail is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/item_portfolio_detail_summary_0".equals(tag)) {
            return new ItemPortfolioDetailSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_portfolio_detail_summary is invalid. Received: " + tag);
        }
        // Cases 19 to 30 cover the layout_ and pager_ layouts; they follow the same exact-match
        // rule as the fragment and item layouts above, with only the tag string and binding class
        // changing.
        case  19: {
          if ("layout/layout_alternate_asset_0".equals(tag)) {
            return new LayoutAlternateAssetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_alternate_asset is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/layout_alternate_asset_details_0".equals(tag)) {
            return new LayoutAlternateAssetDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_alternate_asset_details is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/layout_alternate_asset_header_0".equals(tag)) {
            return new LayoutAlternateAssetHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_alternate_asset_header is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/layout_mf_detail_0".equals(tag)) {
            return new LayoutMfDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mf_detail is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/layout_mf_expanded_detail_0".equals(tag)) {
            return new LayoutMfExpandedDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mf_expanded_detail is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/layout_mf_header_0".equals(tag)) {
            return new LayoutMfHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mf_header is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/layout_pms_detail_0".equals(tag)) {
            return new LayoutPmsDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_pms_detail is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/layout_structured_product_0".equals(tag)) {
            return new LayoutStructuredProductBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_structured_product is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/layout_structured_product_detail_0".equals(tag)) {
            return new LayoutStructuredProductDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_structured_product_detail is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/layout_structured_product_header_0".equals(tag)) {
            return new LayoutStructuredProductHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_structured_product_header is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/layout_view_sip_detail_0".equals(tag)) {
            return new LayoutViewSipDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_view_sip_detail is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/pager_fragment_sort_filter_0".equals(tag)) {
            return new PagerFragmentSortFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_fragment_sort_filter is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not among the thirty registered here; the caller gets
    // null instead of an exception, so an unknown layout is not treated as an error by this
    // mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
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

  /**
   * Reverse lookup from a view tag to its layout resource id, reading the same tag strings that
   * getDataBinder matches.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is consulted, the same result as an unknown tag, so
    // callers need to check only one value for "not found".
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers, so a missing key comes back as null and is turned into 0 here
    // instead of throwing NullPointerException on unboxing. For example,
    // "layout/layout_mf_header_0" yields R.layout.layout_mf_header, while
    // "layout/layout_mf_header_1" yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps layout tags to layout resource ids.
  public static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 30 rounds up to 32 buckets with a 0.75 load factor, giving a resize
     * threshold of 24, so loading all thirty entries causes one resize; lookups are unaffected.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each key here must be spelled exactly like the string tested in the matching switch case,
      // and each value must be the same layout registered in layoutIndexes; a mismatch in either
      // place breaks only that one layout's lookup.
      sKeys.put("layout/fragment_enter_manual_0", R.layout.fragment_enter_manual);
      sKeys.put("layout/fragment_fundamental_0", R.layout.fragment_fundamental);
      sKeys.put("layout/fragment_non_mofsl_pager_0", R.layout.fragment_non_mofsl_pager);
      sKeys.put("layout/fragment_pms_detail_0", R.layout.fragment_pms_detail);
      sKeys.put("layout/fragment_portfolio_button_0", R.layout.fragment_portfolio_button);
      sKeys.put("layout/fragment_portfolio_restructure_0", R.layout.fragment_portfolio_restructure);
      sKeys.put("layout/fragment_sector_fundamental_0", R.layout.fragment_sector_fundamental);
      sKeys.put("layout/fragment_upload_portfolio_0", R.layout.fragment_upload_portfolio);
      sKeys.put("layout/fragment_upload_preview_0", R.layout.fragment_upload_preview);
      sKeys.put("layout/include_equity_portfolio_summary_header_0", R.layout.include_equity_portfolio_summary_header);
      sKeys.put("layout/item_demat_portfolio_detail_summary_0", R.layout.item_demat_portfolio_detail_summary);
      sKeys.put("layout/item_equity_demat_holding_detail_item_0", R.layout.item_equity_demat_holding_detail_item);
      sKeys.put("layout/item_equity_holding_detail_item_0", R.layout.item_equity_holding_detail_item);
      sKeys.put("layout/item_mf_demat_holding_detail_0", R.layout.item_mf_demat_holding_detail);
      sKeys.put("layout/item_mf_demat_holding_expand_detail_0", R.layout.item_mf_demat_holding_expand_detail);
      sKeys.put("layout/item_mf_demat_holding_header_0", R.layout.item_mf_demat_holding_header);
      sKeys.put("layout/item_mf_demat_holding_sip_detail_0", R.layout.item_mf_demat_holding_sip_detail);
      sKeys.put("layout/item_portfolio_detail_summary_0", R.layout.item_portfolio_detail_summary);
      sKeys.put("layout/layout_alternate_asset_0", R.layout.layout_alternate_asset);
      sKeys.put("layout/layout_alternate_asset_details_0", R.layout.layout_alternate_asset_details);
      sKeys.put("layout/layout_alternate_asset_header_0", R.layout.layout_alternate_asset_header);
      sKeys.put("layout/layout_mf_detail_0", R.layout.layout_mf_detail);
      sKeys.put("layout/layout_mf_expanded_detail_0", R.layout.layout_mf_expanded_detail);
      sKeys.put("layout/layout_mf_header_0", R.layout.layout_mf_header);
      sKeys.put("layout/layout_pms_detail_0", R.layout.layout_pms_detail);
      sKeys.put("layout/layout_structured_product_0", R.layout.layout_structured_product);
      sKeys.put("layout/layout_structured_product_detail_0", R.layout.layout_structured_product_detail);
      sKeys.put("layout/layout_structured_product_header_0", R.layout.layout_structured_product_header);
      sKeys.put("layout/layout_view_sip_detail_0", R.layout.layout_view_sip_detail);
      // The last entry closes the same set of thirty layouts, in the same order, as layoutIndexes
      // and the switch cases, which keeps the three lists easy to compare line by line when
      // editing.
      sKeys.put("layout/pager_fragment_sort_filter_0", R.layout.pager_fragment_sort_filter);
    }
  }
}
