/*
 * Finds the binding class for eight layouts from a layout resource id and the inflated root view.
 * getDataBinder maps the resource id through layoutIndex to a local number and returns null if the
 * layout is not one of these. Otherwise it constructs the binding only when the root view's tag
 * equals that layout's exact tag string. getLayoutId runs the other way, turning a tag string into
 * a resource id through InnerLayoutIdLookup. Both tables are filled once in static initializers
 * and only read by the methods here.
 */
package com.calrirex.mobile.quote;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import quotebindings.FragmentQuotePeerComparisonBinding;
import quotebindings.FragmentSwotAnalysisBinding;
import quotebindings.CustomInfoViewBinding;
import quotebindings.SwotHeaderItemBinding;
import quotebindings.SwotSingleItem1Binding;
import quotebindings.SwotSingleItem2Binding;
import quotebindings.SwotSingleItem3Binding;
import quotebindings.SwotSingleItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A new layout needs a LAYOUT_ constant with its layoutIndex entry, a case in getDataBinder, and
 * the same tag string in InnerLayoutIdLookup.sKeys, or the two directions of lookup disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not one of these layouts; they need only be distinct and positive.
   */
  private static final int LAYOUT_CUSTOMINFOVIEW = 1;

  private static final int LAYOUT_FRAGMENTQUOTEPEERCOMPARISON = 2;

  private static final int LAYOUT_FRAGMENTSWOTANALYSIS = 3;

  private static final int LAYOUT_ITEMSWOTANALYSISHEADERITEM = 4;

  private static final int LAYOUT_ITEMSWOTANALYSISSINGLEITEM = 5;

  private static final int LAYOUT_ITEMSWOTANALYSISSINGLEITEM1 = 6;

  private static final int LAYOUT_ITEMSWOTANALYSISSINGLEITEM2 = 7;

  private static final int LAYOUT_ITEMSWOTANALYSISSINGLEITEM3 = 8;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants; capacity 8 fits the eight entries
   * put below.
   */
  public static final SparseIntArray layoutIndex = new SparseIntArray(8);

  static {
    layoutIndex.put(R.layout.custom_info_view, LAYOUT_CUSTOMINFOVIEW);
    layoutIndex.put(R.layout.fragment_quote_peer_comparison, LAYOUT_FRAGMENTQUOTEPEERCOMPARISON);
    layoutIndex.put(R.layout.fragment_swot_analysis, LAYOUT_FRAGMENTSWOTANALYSIS);
    layoutIndex.put(R.layout.item_swot_analysis_header_item, LAYOUT_ITEMSWOTANALYSISHEADERITEM);
    layoutIndex.put(R.layout.item_swot_analysis_single_item, LAYOUT_ITEMSWOTANALYSISSINGLEITEM);
    layoutIndex.put(R.layout.item_swot_analysis_single_item1, LAYOUT_ITEMSWOTANALYSISSINGLEITEM1);
    layoutIndex.put(R.layout.item_swot_analysis_single_item2, LAYOUT_ITEMSWOTANALYSISSINGLEITEM2);
    layoutIndex.put(R.layout.item_swot_analysis_single_item3, LAYOUT_ITEMSWOTANALYSISSINGLEITEM3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 fits the three mappers added; a new list and new mapper instances are made on
    // each call.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(3);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    mappers.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_swot_analysis gives 3 and picks the LAYOUT_FRAGMENTSWOTANALYSIS
    // case; an id this table lacks gives 0 and the method returns null.
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout owned here must carry its tag on the root view, so a missing tag throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns or throws, so none falls through despite having no break.
      switch(localizedLayoutId) {
        case  LAYOUT_CUSTOMINFOVIEW: {
          if ("layout/custom_info_view_0".equals(tag)) {
            // The lone view is wrapped in a one-element array because CustomInfoViewBinding is
            // built from a view array, as in the array overload.
            return new CustomInfoViewBinding(component, new View[]{view});
          }
          // A present but different tag, such as another layout's tag string, throws
          // IllegalArgumentException naming the tag received.
          throw new IllegalArgumentException("The tag for custom_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUOTEPEERCOMPARISON: {
          if ("layout/fragment_quote_peer_comparison_0".equals(tag)) {
            return new FragmentQuotePeerComparisonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quote_peer_comparison is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWOTANALYSIS: {
          if ("layout/fragment_swot_analysis_0".equals(tag)) {
            return new FragmentSwotAnalysisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_swot_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWOTANALYSISHEADERITEM: {
          if ("layout/item_swot_analysis_header_item_0".equals(tag)) {
            return new SwotHeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swot_analysis_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWOTANALYSISSINGLEITEM: {
          if ("layout/item_swot_analysis_single_item_0".equals(tag)) {
            return new SwotSingleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swot_analysis_single_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWOTANALYSISSINGLEITEM1: {
          if ("layout/item_swot_analysis_single_item1_0".equals(tag)) {
            return new SwotSingleItem1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swot_analysis_single_item1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWOTANALYSISSINGLEITEM2: {
          if ("layout/item_swot_analysis_single_item2_0".equals(tag)) {
            return new SwotSingleItem2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swot_analysis_single_item2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWOTANALYSISSINGLEITEM3: {
          if ("layout/item_swot_analysis_single_item3_0".equals(tag)) {
            return new SwotSingleItem3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swot_analysis_single_item3 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIndex, since every known layout's case returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before any lookup, which keeps the views[0] read below in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Only custom_info_view binds from a view array; the other seven known layouts leave the
        // switch and return null even with a valid tag.
        case  LAYOUT_CUSTOMINFOVIEW: {
          if ("layout/custom_info_view_0".equals(tag)) {
            return new CustomInfoViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for custom_info_view is invalid. Received: " + tag);
        }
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
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_swot_analysis_0" yields R.layout.fragment_swot_analysis; a tag
    // absent from sKeys, such as one ending in _1, yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps generated layout tags to layout resource ids.
  public static class InnerLayoutIdLookup {
    /**
     * Keys must equal, character for character, the tag strings compared in getDataBinder;
     * capacity 8 fits the eight entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/custom_info_view_0", R.layout.custom_info_view);
      sKeys.put("layout/fragment_quote_peer_comparison_0", R.layout.fragment_quote_peer_comparison);
      sKeys.put("layout/fragment_swot_analysis_0", R.layout.fragment_swot_analysis);
      sKeys.put("layout/item_swot_analysis_header_item_0", R.layout.item_swot_analysis_header_item);
      sKeys.put("layout/item_swot_analysis_single_item_0", R.layout.item_swot_analysis_single_item);
      sKeys.put("layout/item_swot_analysis_single_item1_0", R.layout.item_swot_analysis_single_item1);
      sKeys.put("layout/item_swot_analysis_single_item2_0", R.layout.item_swot_analysis_single_item2);
      sKeys.put("layout/item_swot_analysis_single_item3_0", R.layout.item_swot_analysis_single_item3);
    }
  }
}
