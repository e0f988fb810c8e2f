/*
 * Lets data binding create the fund transfer module's twelve bindings from inflated views,
 * covering the activity, the fragments and several row layouts. Each getDataBinder call narrows
 * the framework layout id to a local id from 1 to 12 through INTERNAL_LAYOUT_ID_LOOKUP and rejects
 * an untagged root. It builds the binding only when the tag is the exact string for that layout.
 * getLayoutId reverses tags into layout ids through InnerLayoutIdLookup, and collectDependencies
 * points to the base adapters and groupiex mappers.
 */
package com.calrirex.ekycfundtransfer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fundtransferbinding.EkycActivityFundTransferBinding;
import fundtransferbinding.EkycFundTransferFragmentBinding;
import fundtransferbinding.EkycLayoutAmountRowBinding;
import fundtransferbinding.EkycLayoutBankListBinding;
import fundtransferbinding.EkycLayoutHelpdeskDetBinding;
import fundtransferbinding.EkycLayoutPayByBankBinding;
import fundtransferbinding.EkycLayoutUpiRowBinding;
import fundtransferbinding.EkycLayoutUserBankListRowBinding;
import fundtransferbinding.EkycNeftImpsFragmentBinding;
import fundtransferbinding.EkycPaymentStatusFragmentBinding;
import fundtransferbinding.EkycRazorPayTransFragmentBinding;
import fundtransferbinding.EkycWebViewFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 12 with no gaps, each used once as a switch case. Starting at 1 keeps
   * 0 free to mean an absent id.
   */
  private static final int LAYOUT_EKYCACTIVITYFUNDTRANSFER = 1;

  private static final int LAYOUT_EKYCFUNDTRANSFERFRAGMENT = 2;

  private static final int LAYOUT_EKYCLAYOUTAMOUNTROW = 3;

  private static final int LAYOUT_EKYCLAYOUTBANKLIST = 4;

  private static final int LAYOUT_EKYCLAYOUTHELPDESKDET = 5;

  private static final int LAYOUT_EKYCLAYOUTPAYBYBANK = 6;

  private static final int LAYOUT_EKYCLAYOUTUPIROW = 7;

  private static final int LAYOUT_EKYCLAYOUTUSERBANKLISTROW = 8;

  private static final int LAYOUT_EKYCNEFTIMPSFRAGMENT = 9;

  private static final int LAYOUT_EKYCPAYMENTSTATUSFRAGMENT = 10;

  private static final int LAYOUT_EKYCRAZORPAYTRANSFRAGMENT = 11;

  private static final int LAYOUT_EKYCWEBVIEWFRAGMENT = 12;

  /**
   * A shared static table filled once when the class loads. Any id not put here reads back as 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_activity_fund_transfer, LAYOUT_EKYCACTIVITYFUNDTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_fund_transfer_fragment, LAYOUT_EKYCFUNDTRANSFERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_amount_row, LAYOUT_EKYCLAYOUTAMOUNTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_bank_list, LAYOUT_EKYCLAYOUTBANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_helpdesk_det, LAYOUT_EKYCLAYOUTHELPDESKDET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_pay_by_bank, LAYOUT_EKYCLAYOUTPAYBYBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_upi_row, LAYOUT_EKYCLAYOUTUPIROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_layout_user_bank_list_row, LAYOUT_EKYCLAYOUTUSERBANKLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_neft_imps_fragment, LAYOUT_EKYCNEFTIMPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_payment_status_fragment, LAYOUT_EKYCPAYMENTSTATUSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_razor_pay_trans_fragment, LAYOUT_EKYCRAZORPAYTRANSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_web_view_fragment, LAYOUT_EKYCWEBVIEWFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Unlike the login mapper, this list does not include the coreui mapper, so coreui layouts are
    // not covered through this module's dependencies.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id from outside this module yields 0 and ends at the null return, which tells the caller
    // this mapper does not own the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Throwing here makes an untagged root for one of these twelve layouts fail at once, rather
      // than returning the same null used for unknown layouts.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // All twelve cases either return or throw, so no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_EKYCACTIVITYFUNDTRANSFER: {
          // Example: R.layout.ekyc_layout_amount_row maps to 3, and a root tagged
          // "layout/ekyc_layout_amount_row_0" yields EkycLayoutAmountRowBinding. The tag of a
          // different layout, even a valid one, throws here.
          if ("layout/ekyc_activity_fund_transfer_0".equals(tag)) {
            return new EkycActivityFundTransferBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_activity_fund_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCFUNDTRANSFERFRAGMENT: {
          if ("layout/ekyc_fund_transfer_fragment_0".equals(tag)) {
            return new EkycFundTransferFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_fund_transfer_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTAMOUNTROW: {
          if ("layout/ekyc_layout_amount_row_0".equals(tag)) {
            return new EkycLayoutAmountRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_amount_row is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTBANKLIST: {
          if ("layout/ekyc_layout_bank_list_0".equals(tag)) {
            return new EkycLayoutBankListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_bank_list is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTHELPDESKDET: {
          if ("layout/ekyc_layout_helpdesk_det_0".equals(tag)) {
            return new EkycLayoutHelpdeskDetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_helpdesk_det is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTPAYBYBANK: {
          if ("layout/ekyc_layout_pay_by_bank_0".equals(tag)) {
            return new EkycLayoutPayByBankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_pay_by_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTUPIROW: {
          if ("layout/ekyc_layout_upi_row_0".equals(tag)) {
            return new EkycLayoutUpiRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_upi_row is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCLAYOUTUSERBANKLISTROW: {
          if ("layout/ekyc_layout_user_bank_list_row_0".equals(tag)) {
            return new EkycLayoutUserBankListRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_layout_user_bank_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCNEFTIMPSFRAGMENT: {
          if ("layout/ekyc_neft_imps_fragment_0".equals(tag)) {
            return new EkycNeftImpsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_neft_imps_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCPAYMENTSTATUSFRAGMENT: {
          // The tag is compared with String.equals, so a tag that is not a String never matches
          // and always throws.
          if ("layout/ekyc_payment_status_fragment_0".equals(tag)) {
            return new EkycPaymentStatusFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_payment_status_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCRAZORPAYTRANSFRAGMENT: {
          if ("layout/ekyc_razor_pay_trans_fragment_0".equals(tag)) {
            return new EkycRazorPayTransFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_razor_pay_trans_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EKYCWEBVIEWFRAGMENT: {
          if ("layout/ekyc_web_view_fragment_0".equals(tag)) {
            return new EkycWebViewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_web_view_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked. Every path through this method ends
    // in null or in the untagged exception.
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
    // A null tag returns 0 before the map is consulted.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/ekyc_web_view_fragment_0" gives R.layout.ekyc_web_view_fragment. An unknown
    // tag misses the map, and its null becomes 0 instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-layout table separately from INTERNAL_LAYOUT_ID_LOOKUP. Its twelve keys must
   * match the strings compared in getDataBinder for both directions to agree.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/ekyc_activity_fund_transfer_0", R.layout.ekyc_activity_fund_transfer);
      sKeys.put("layout/ekyc_fund_transfer_fragment_0", R.layout.ekyc_fund_transfer_fragment);
      sKeys.put("layout/ekyc_layout_amount_row_0", R.layout.ekyc_layout_amount_row);
      sKeys.put("layout/ekyc_layout_bank_list_0", R.layout.ekyc_layout_bank_list);
      sKeys.put("layout/ekyc_layout_helpdesk_det_0", R.layout.ekyc_layout_helpdesk_det);
      sKeys.put("layout/ekyc_layout_pay_by_bank_0", R.layout.ekyc_layout_pay_by_bank);
      sKeys.put("layout/ekyc_layout_upi_row_0", R.layout.ekyc_layout_upi_row);
      sKeys.put("layout/ekyc_layout_user_bank_list_row_0", R.layout.ekyc_layout_user_bank_list_row);
      sKeys.put("layout/ekyc_neft_imps_fragment_0", R.layout.ekyc_neft_imps_fragment);
      sKeys.put("layout/ekyc_payment_status_fragment_0", R.layout.ekyc_payment_status_fragment);
      sKeys.put("layout/ekyc_razor_pay_trans_fragment_0", R.layout.ekyc_razor_pay_trans_fragment);
      sKeys.put("layout/ekyc_web_view_fragment_0", R.layout.ekyc_web_view_fragment);
    }
  }
}
