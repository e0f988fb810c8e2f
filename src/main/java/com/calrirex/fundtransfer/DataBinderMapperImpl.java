/*
 * Resolves layout resource ids and view tags to the binding classes of the fund transfer screens
 * and rows, for the androidx data binding runtime. getDataBinder uses layoutIds to turn a resource
 * id into a local number from 1 to 12, checks the root view's tag and builds the matching binding.
 * FundTransferTagMap works the other way, from tag string to resource id, for getLayoutId. Both
 * tables are filled once in static initializers and only read afterwards. Layouts not listed here
 * yield null or 0, which leaves them to the mappers from collectDependencies.
 */
package com.calrirex.fundtransfer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fundtransferbinding.ActivityFundTransferBinding;
import fundtransferbinding.FundTransferFragmentBinding;
import fundtransferbinding.LayoutAmountRowBinding;
import fundtransferbinding.LayoutBankListBinding;
import fundtransferbinding.LayoutHelpdeskDetBinding;
import fundtransferbinding.LayoutPayByBankBinding;
import fundtransferbinding.LayoutUpiRowBinding;
import fundtransferbinding.LayoutUserBankListRowBinding;
import fundtransferbinding.NeftImpsFragmentBinding;
import fundtransferbinding.PaymentStatusFragmentBinding;
import fundtransferbinding.RazorPayTransFragmentBinding;
import fundtransferbinding.WebViewFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource id to a local case number. Local numbers start at 1 because SparseIntArray.get
   * returns 0 for a missing key, and the > 0 tests read 0 as not handled here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    // Each number must match a case label in getDataBinder, and each layout also needs a tag entry
    // in FundTransferTagMap; otherwise binding or tag lookup fails for that layout.
    layoutIds.put(R.layout.activity_fund_transfer, 1);
    layoutIds.put(R.layout.fund_transfer_fragment, 2);
    layoutIds.put(R.layout.layout_amount_row, 3);
    layoutIds.put(R.layout.layout_bank_list, 4);
    layoutIds.put(R.layout.layout_helpdesk_det, 5);
    layoutIds.put(R.layout.layout_pay_by_bank, 6);
    layoutIds.put(R.layout.layout_upi_row, 7);
    layoutIds.put(R.layout.layout_user_bank_list_row, 8);
    layoutIds.put(R.layout.neft_imps_fragment, 9);
    layoutIds.put(R.layout.payment_status_fragment, 10);
    layoutIds.put(R.layout.razor_pay_trans_fragment, 11);
    layoutIds.put(R.layout.web_view_fragment, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the androidx base adapters mapper and the groupiex
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.layout_upi_row gives 7, so case 7 requires the tag
    // layout/layout_upi_row_0 and returns a LayoutUpiRowBinding. An unlisted id gives 0 and falls
    // through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag fails with RuntimeException instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag ending in _0. Any other tag throws
      // IllegalArgumentException naming the layout and the tag received, so no binding is built
      // over the wrong views.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_fund_transfer_0".equals(tag)) {
            return new ActivityFundTransferBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fund_transfer is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fund_transfer_fragment_0".equals(tag)) {
            return new FundTransferFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fund_transfer_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_amount_row_0".equals(tag)) {
            return new LayoutAmountRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_amount_row is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_bank_list_0".equals(tag)) {
            return new LayoutBankListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bank_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/layout_helpdesk_det_0".equals(tag)) {
            return new LayoutHelpdeskDetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_helpdesk_det is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_pay_by_bank_0".equals(tag)) {
            return new LayoutPayByBankBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_pay_by_bank is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/layout_upi_row_0".equals(tag)) {
            return new LayoutUpiRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_upi_row is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/layout_user_bank_list_row_0".equals(tag)) {
            return new LayoutUserBankListRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_bank_list_row is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/neft_imps_fragment_0".equals(tag)) {
            return new NeftImpsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for neft_imps_fragment is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/payment_status_fragment_0".equals(tag)) {
            return new PaymentStatusFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for payment_status_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/razor_pay_trans_fragment_0".equals(tag)) {
            return new RazorPayTransFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for razor_pay_trans_fragment is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/web_view_fragment_0".equals(tag)) {
            return new WebViewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for web_view_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout id.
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
      // Only views[0] is read. After the tag check the method returns null whatever the tag is.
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
    // A null tag gets the same answer as an unknown one, 0.
    if (tag == null) {
      return 0;
    }
    // The null check before unboxing returns 0 for a missing key instead of throwing. For example,
    // layout/web_view_fragment_0 gives R.layout.web_view_fragment.
    Integer tmpVal = FundTransferTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys use the same layout/<name>_0 strings that getDataBinder checks, and capacity 12 matches
   * the entries.
   */
  public static class FundTransferTagMap {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(12);

    static {
      tagToLayoutId.put("layout/activity_fund_transfer_0", R.layout.activity_fund_transfer);
      tagToLayoutId.put("layout/fund_transfer_fragment_0", R.layout.fund_transfer_fragment);
      tagToLayoutId.put("layout/layout_amount_row_0", R.layout.layout_amount_row);
      tagToLayoutId.put("layout/layout_bank_list_0", R.layout.layout_bank_list);
      tagToLayoutId.put("layout/layout_helpdesk_det_0", R.layout.layout_helpdesk_det);
      tagToLayoutId.put("layout/layout_pay_by_bank_0", R.layout.layout_pay_by_bank);
      tagToLayoutId.put("layout/layout_upi_row_0", R.layout.layout_upi_row);
      tagToLayoutId.put("layout/layout_user_bank_list_row_0", R.layout.layout_user_bank_list_row);
      tagToLayoutId.put("layout/neft_imps_fragment_0", R.layout.neft_imps_fragment);
      tagToLayoutId.put("layout/payment_status_fragment_0", R.layout.payment_status_fragment);
      tagToLayoutId.put("layout/razor_pay_trans_fragment_0", R.layout.razor_pay_trans_fragment);
      tagToLayoutId.put("layout/web_view_fragment_0", R.layout.web_view_fragment);
    }
  }
}
