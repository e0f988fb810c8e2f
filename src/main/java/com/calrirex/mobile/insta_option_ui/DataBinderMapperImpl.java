/*
 * Maps this module's four data-binding layouts to their binding classes, and two of those layouts
 * also have a night-qualified variant. getDataBinder turns a layout resource id into a small local
 * index through layoutIds. It then reads the inflated root view's tag and builds the binding class
 * whose tag string matches. getLayoutId does the reverse lookup, from a tag string to a layout id,
 * through InnerLayoutIdLookup. For any layout id that is not listed here, both getDataBinder
 * methods return null. collectDependencies names the mappers of other modules so that the data
 * binding library can consult them as well.
 */
package com.calrirex.mobile.insta_option_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import optionbinding.DialogActivateOptionBinding;
import optionbinding.DialogActivateOptionNightBinding;
import optionbinding.DialogOrderResultBinding;
import optionbinding.DialogOrderResultNightBinding;
import optionbinding.FragmentChartBinding;
import optionbinding.CustomCsLegsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps R.layout ids to case numbers 1 to 4 in the switch below. SparseIntArray.get returns 0 for
   * a missing key, so 0 means the layout does not belong to this module, and no case number may be
   * 0.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.custom_cs_legs, 1);
    layoutIds.put(R.layout.dialog_activate_option, 2);
    layoutIds.put(R.layout.dialog_order_result, 3);
    layoutIds.put(R.layout.fragment_chart, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycfundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.dialog_order_result gives 3, which selects case 3. An id from another
    // module gives 0, which skips straight to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout is known to be this module's, a missing tag is treated as an error instead
      // of falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/custom_cs_legs_0".equals(tag)) {
            return new CustomCsLegsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_cs_legs is invalid. Received: " + tag);
        }
        case  2: {
          // The dialog_activate_option layout id is shared by its default and night variants, so
          // only the tag string decides which binding class is created.
          if ("layout-night/dialog_activate_option_0".equals(tag)) {
            return new DialogActivateOptionNightBinding(bindingComponent, view);
          }
          if ("layout/dialog_activate_option_0".equals(tag)) {
            return new DialogActivateOptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_activate_option is invalid. Received: " + tag);
        }
        case  3: {
          // As in case 2, the night tag selects the night binding class and the default tag
          // selects the plain one.
          if ("layout-night/dialog_order_result_0".equals(tag)) {
            return new DialogOrderResultNightBinding(bindingComponent, view);
          }
          if ("layout/dialog_order_result_0".equals(tag)) {
            return new DialogOrderResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order_result is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_chart_0".equals(tag)) {
            return new FragmentChartBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chart is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This method always returns null. For a known layout id it still requires the first view to
    // carry a tag.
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
    // A null tag yields 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds six tags for four layouts, because both night variants map to the same layout id as
   * their default tag. For example, "layout-night/dialog_order_result_0" resolves to
   * R.layout.dialog_order_result.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/custom_cs_legs_0", R.layout.custom_cs_legs);
      sKeys.put("layout-night/dialog_activate_option_0", R.layout.dialog_activate_option);
      sKeys.put("layout/dialog_activate_option_0", R.layout.dialog_activate_option);
      sKeys.put("layout-night/dialog_order_result_0", R.layout.dialog_order_result);
      sKeys.put("layout/dialog_order_result_0", R.layout.dialog_order_result);
      sKeys.put("layout/fragment_chart_0", R.layout.fragment_chart);
    }
  }
}
