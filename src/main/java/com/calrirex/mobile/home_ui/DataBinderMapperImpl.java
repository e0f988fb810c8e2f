package com.calrirex.mobile.home_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class provides the access for DataBinders in different modules and provides mapping between
 * layout id declared in modules and the binder class for that layout.
 * <p>
 * It declares the mapping between all layouts in all modules of the project and provides methods to
 * return DataBinder implementation from different modules for a given layout.
 * <p/>
 * It is used by the Android Data Binding library to return the specific data binder when a module's
 * layout is inflated.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This class never adds entries, so get returns 0 for every layout and the tag checks never
   * throw.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The layouts are resolved by these dependency mappers; the capacity of 3 matches the three
    // entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingContext, View view, int layoutId) {
    // dynamic tag check
    int id = tagRequiredIds.get(layoutId);
    if (id > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    // Null means this mapper has no binder for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingContext, View[] views, int layoutId) {
    // dynamic tag check
    if (views != null && views.length != 0) {
      int id = tagRequiredIds.get(layoutId);
      if (id > 0) {
        Object tag = views[0].getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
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
    Integer tmpVal;
    if (tag == null) {
      // 0 stands for an unknown layout, for a null tag as well as a missing one.
      return 0;
    }

    tmpVal = LayoutIdLookup.InnerLookup.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdLookup {
    /**
     * This class never adds entries, so every lookup misses and getLayoutId returns 0.
     */
    public static final HashMap<String, Integer> InnerLookup = new HashMap<String, Integer>(0);
  }

}
