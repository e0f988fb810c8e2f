/*
 * Maps this module's two layout resources to their binding classes, so data binding can build a
 * binding from an inflated view. getDataBinder turns the framework layout id into a local id
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and then constructs the matching
 * binding. getLayoutId runs the reverse lookup, from tag string to layout id, through
 * InnerLayoutIdLookup. collectDependencies names the other mappers that cover what this one does
 * not.
 */
package com.calrirex.ekycexpress.coreui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nextClicks.JetHeaderLayoutBinding;
import nextClicks.AutoReadOtpLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_EKYCJETHEADERLAYOUT = 1;

  private static final int LAYOUT_EKYCLAYOUTAUTOREADOTP = 2;

  /**
   * Maps a framework layout id to local id 1 or 2. SparseIntArray.get yields 0 for ids that were
   * never put, so the local ids start at 1 to keep 0 meaning "not ours".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.ekycexpress.coreui.R.layout.ekyc_jet_header_layout, LAYOUT_EKYCJETHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.ekycexpress.coreui.R.layout.ekyc_layout_auto_read_otp, LAYOUT_EKYCLAYOUTAUTOREADOTP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout belongs elsewhere, so the method skips to the null return and
    // leaves the view to other mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EKYCJETHEADERLAYOUT: {
          // The tag must match this exact string. A view carrying any other tag for this layout
          // throws instead of being bound.
          if ("layout/ekyc_jet_header_layout_0".equals(tag)) {
            return new JetHeaderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_jet_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTAUTOREADOTP: {
          if ("layout/ekyc_layout_auto_read_otp_0".equals(tag)) {
            return new AutoReadOtpLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_auto_read_otp is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked, and only for a known layout. Every path that gets past
    // the checks ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // Reverse of the table above. For example, "layout/ekyc_layout_auto_read_otp_0" gives
    // R.layout.ekyc_layout_auto_read_otp, while a null or unlisted tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/ekyc_jet_header_layout_0", com.calrirex.ekycexpress.coreui.R.layout.ekyc_jet_header_layout);
      sKeys.put("layout/ekyc_layout_auto_read_otp_0", com.calrirex.ekycexpress.coreui.R.layout.ekyc_layout_auto_read_otp);
    }
  }
}
