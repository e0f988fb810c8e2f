/*
 * Maps the single layout item_error_message to its binding class for the androidx data binding
 * runtime. layoutIds gives that resource id local number 1 for getDataBinder, and GroupIexTagMap
 * gives the tag's resource id for getLayoutId. Other layouts get null or 0 and are left to the
 * base adapters mapper from collectDependencies.
 */
package com.calrirex.groupiex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import groupiexbinding.ItemErrorMessageBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for any id other than this one entry, and 0 means not handled
   * here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.item_error_message, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
      switch(localizedLayoutId) {
        case  1: {
          // The tag must be exactly layout/item_error_message_0. A null tag has already thrown
          // RuntimeException above, and any other tag throws IllegalArgumentException.
          if ("layout/item_error_message_0".equals(tag)) {
            return new ItemErrorMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_error_message is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  // No layout here binds multiple root views; only the tag of the first root is validated.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Even with a valid tag on the first root, this returns null.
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
    // Unknown tags give 0, and the null check avoids unboxing null.
    Integer tmpVal = GroupIexTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class GroupIexTagMap {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

    static {
      tagToLayoutId.put("layout/item_error_message_0", R.layout.item_error_message);
    }
  }
}
