/*
 * Holds a data-binding mapper for a module that registers no layouts of its own. Both
 * getDataBinder methods return null for every layout id, and getLayoutId returns 0 for every tag.
 * Only collectDependencies supplies anything, by naming three other mappers for the data binding
 * library to consult.
 */
package com.calrirex.mobile.market.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * This array is empty, so get returns 0 for any id and the tag check below is never reached.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
    if (tag == null) {
      return 0;
    }
    // tagLayouts has no entries, so this returns 0 for every non-null tag as well.
    Integer tmpVal = MarketLayoutTags.tagLayouts.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Stays empty because this module has no tagged layouts.
   */
  public static class MarketLayoutTags {
    public static final HashMap<String, Integer> tagLayouts = new HashMap<String, Integer>(0);
  }
}
