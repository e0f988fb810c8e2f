/*
 * Finds the binding class for twenty-six layouts from a layout resource id and the inflated root
 * view. getDataBinder maps the resource id through layoutIndex to a local number from 1 to 26 and
 * returns null when the id is not listed. Otherwise it constructs the binding only if the root
 * view's tag equals that layout's exact tag string, throwing when the tag is missing or different.
 * getLayoutId inverts the tag check, turning a tag string into a resource id through
 * InnerLayoutIdLookup. collectDependencies hands back four other mappers, and the view-array
 * overload builds no binding for any layout.
 */
package com.calrirex.mobile.tradingreportsui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import reportbindings.ItemCircularHeaderBinding;
import reportbindings.LayoutViewDetailsBinding;
import reportbindings.DialogProgressReportBinding;
import reportbindings.NetPositionHeaderBinding;
import reportbindings.ItemCompletedOrderBookDetailsBinding;
import reportbindings.DialogReportBinding;
import reportbindings.NetPositionHeaderMtmBplBinding;
import reportbindings.PagerFragmentTradingBinding;
import reportbindings.FragmentContractNoteBinding;
import reportbindings.PagerOperationalReportBinding;
import reportbindings.ItemNetPositionDetailsBinding;
import reportbindings.FragmentLedgerBinding;
import reportbindings.ItemNetPositionTopBinding;
import reportbindings.FragmentLedgerDetailsBinding;
import reportbindings.FragmentMarginBinding;
import reportbindings.ItemOrderTradeViewHeaderBinding;
import reportbindings.RowMarginSimpleHeaderBinding;
import reportbindings.FragmentNetPositionBinding;
import reportbindings.ItemPendingOrderBookDetailsBinding;
import reportbindings.FragmentOrderbookTradbookBinding;
import reportbindings.FragmentPlReportBinding;
import reportbindings.FragmentTransactionReportBinding;
import reportbindings.ItemTransactionReportDetailsBinding;
import reportbindings.IncludeOtherDetailsPlReportBinding;
import reportbindings.ItemTransactionReportTopBinding;
import reportbindings.FragmentCircularBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeping layoutIndex, the switch in getDataBinder and InnerLayoutIdLookup.sKeys in step is what
 * makes a layout bindable: a layout with an index entry but no case returns null, and one whose
 * case string differs from its sKeys key makes getLayoutId and getDataBinder disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as not one of these layouts; the values follow the layout names
   * alphabetically but need only be distinct and positive.
   */
  private static final int LAYOUT_DIALOGPROGRESSREPORT = 1;

  private static final int LAYOUT_DIALOGREPORT = 2;

  private static final int LAYOUT_FRAGMENTCIRCULAR = 3;

  private static final int LAYOUT_FRAGMENTCONTRACTNOTE = 4;

  private static final int LAYOUT_FRAGMENTLEDGER = 5;

  private static final int LAYOUT_FRAGMENTLEDGERDETAILS = 6;

  private static final int LAYOUT_FRAGMENTMARGIN = 7;

  private static final int LAYOUT_FRAGMENTNETPOSITION = 8;

  private static final int LAYOUT_FRAGMENTORDERBOOKTRADBOOK = 9;

  private static final int LAYOUT_FRAGMENTPLREPORT = 10;

  private static final int LAYOUT_FRAGMENTTRANSACTIONREPORT = 11;

  private static final int LAYOUT_INCLUDEOTHERDETAILSPLREPORT = 12;

  private static final int LAYOUT_ITEMCIRCULARHEADER = 13;

  private static final int LAYOUT_ITEMCOMPLETEDORDERBOOKDETAILS = 14;

  private static final int LAYOUT_ITEMNETPOSITIONDETAILS = 15;

  private static final int LAYOUT_ITEMNETPOSITIONTOP = 16;

  private static final int LAYOUT_ITEMORDERTRADEVIEWHEADER = 17;

  private static final int LAYOUT_ITEMPENDINGORDERBOOKDETAILS = 18;

  private static final int LAYOUT_ITEMTRANSACTIONREPORTDETAILS = 19;

  private static final int LAYOUT_ITEMTRANSACTIONREPORTTOP = 20;

  private static final int LAYOUT_LAYOUTVIEWDETAILS = 21;

  private static final int LAYOUT_NETPOSITIONHEADER = 22;

  private static final int LAYOUT_NETPOSITIONHEADERMTMBPL = 23;

  private static final int LAYOUT_PAGERFRAGMENTTRADING = 24;

  private static final int LAYOUT_PAGEROPERATIONALREPORT = 25;

  private static final int LAYOUT_ROWMARGINSIMPLEHEADER = 26;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants; capacity 26 fits the
   * twenty-six entries put below.
   */
  public static final SparseIntArray layoutIndex = new SparseIntArray(26);

  static {
    // Each put pairs a resource id with its local number; a resource id listed twice would keep
    // only the later number.
    layoutIndex.put(R.layout.dialog_progress_report, LAYOUT_DIALOGPROGRESSREPORT);
    layoutIndex.put(R.layout.dialog_report, LAYOUT_DIALOGREPORT);
    layoutIndex.put(R.layout.fragment_circular, LAYOUT_FRAGMENTCIRCULAR);
    layoutIndex.put(R.layout.fragment_contract_note, LAYOUT_FRAGMENTCONTRACTNOTE);
    layoutIndex.put(R.layout.fragment_ledger, LAYOUT_FRAGMENTLEDGER);
    layoutIndex.put(R.layout.fragment_ledger_details, LAYOUT_FRAGMENTLEDGERDETAILS);
    layoutIndex.put(R.layout.fragment_margin, LAYOUT_FRAGMENTMARGIN);
    layoutIndex.put(R.layout.fragment_net_position, LAYOUT_FRAGMENTNETPOSITION);
    layoutIndex.put(R.layout.fragment_orderbook_tradbook, LAYOUT_FRAGMENTORDERBOOKTRADBOOK);
    layoutIndex.put(R.layout.fragment_pl_report, LAYOUT_FRAGMENTPLREPORT);
    layoutIndex.put(R.layout.fragment_transaction_report, LAYOUT_FRAGMENTTRANSACTIONREPORT);
    layoutIndex.put(R.layout.include_other_details_pl_report, LAYOUT_INCLUDEOTHERDETAILSPLREPORT);
    layoutIndex.put(R.layout.item_circular_header, LAYOUT_ITEMCIRCULARHEADER);
    layoutIndex.put(R.layout.item_completed_order_book_details, LAYOUT_ITEMCOMPLETEDORDERBOOKDETAILS);
    layoutIndex.put(R.layout.item_net_position_details, LAYOUT_ITEMNETPOSITIONDETAILS);
    layoutIndex.put(R.layout.item_net_position_top, LAYOUT_ITEMNETPOSITIONTOP);
    layoutIndex.put(R.layout.item_order_trade_view_header, LAYOUT_ITEMORDERTRADEVIEWHEADER);
    layoutIndex.put(R.layout.item_pending_order_book_details, LAYOUT_ITEMPENDINGORDERBOOKDETAILS);
    layoutIndex.put(R.layout.item_transaction_report_details, LAYOUT_ITEMTRANSACTIONREPORTDETAILS);
    layoutIndex.put(R.layout.item_transaction_report_top, LAYOUT_ITEMTRANSACTIONREPORTTOP);
    layoutIndex.put(R.layout.layout_view_details, LAYOUT_LAYOUTVIEWDETAILS);
    layoutIndex.put(R.layout.net_position_header, LAYOUT_NETPOSITIONHEADER);
    layoutIndex.put(R.layout.net_position_header_mtm_bpl, LAYOUT_NETPOSITIONHEADERMTMBPL);
    layoutIndex.put(R.layout.pager_fragment_trading, LAYOUT_PAGERFRAGMENTTRADING);
    // pager_operational_report and pager_fragment_trading are indexed by their plain R.layout ids;
    // only their tag strings carry the layout-v21 folder.
    layoutIndex.put(R.layout.pager_operational_report, LAYOUT_PAGEROPERATIONALREPORT);
    layoutIndex.put(R.layout.row_margin_simple_header, LAYOUT_ROWMARGINSIMPLEHEADER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 fits the four mappers added, returned in the order added; a fresh list and fresh
    // mapper instances are made on each call.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    mappers.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    mappers.add(new com.calrirex.mobile.placeorder.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_margin gives 7 and selects LAYOUT_FRAGMENTMARGIN, which then
    // needs the tag "layout/fragment_margin_0" to return FragmentMarginBinding; an id outside this
    // table gives 0 and the method returns null.
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared by calling equals on the expected String, so a tag that is not a
      // String never matches and throws below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout listed here must have its tag on the root view, so a missing tag throws
        // RuntimeException instead of returning null, and no case is tried.
        throw new RuntimeException("view must have a tag");
      }
      // Every case returns a binding or throws IllegalArgumentException, so no case falls through
      // to the next even though none ends in break.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPROGRESSREPORT: {
          // Tag strings are the resource folder, a slash, the layout name and _0, and must equal
          // the sKeys key for the same layout.
          if ("layout/dialog_progress_report_0".equals(tag)) {
            return new DialogProgressReportBinding(component, view);
          }
          // The message names the layout and echoes the tag received, which shows whether the view
          // came from a different layout.
          throw new IllegalArgumentException("The tag for dialog_progress_report is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREPORT: {
          if ("layout/dialog_report_0".equals(tag)) {
            return new DialogReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCIRCULAR: {
          if ("layout/fragment_circular_0".equals(tag)) {
            return new FragmentCircularBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_circular is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTRACTNOTE: {
          if ("layout/fragment_contract_note_0".equals(tag)) {
            return new FragmentContractNoteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contract_note is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEDGER: {
          if ("layout/fragment_ledger_0".equals(tag)) {
            return new FragmentLedgerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ledger is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEDGERDETAILS: {
          if ("layout/fragment_ledger_details_0".equals(tag)) {
            return new FragmentLedgerDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ledger_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARGIN: {
          if ("layout/fragment_margin_0".equals(tag)) {
            return new FragmentMarginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_margin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNETPOSITION: {
          if ("layout/fragment_net_position_0".equals(tag)) {
            return new FragmentNetPositionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_net_position is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERBOOKTRADBOOK: {
          if ("layout/fragment_orderbook_tradbook_0".equals(tag)) {
            return new FragmentOrderbookTradbookBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_orderbook_tradbook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLREPORT: {
          if ("layout/fragment_pl_report_0".equals(tag)) {
            return new FragmentPlReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pl_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSACTIONREPORT: {
          if ("layout/fragment_transaction_report_0".equals(tag)) {
            return new FragmentTransactionReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transaction_report is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEOTHERDETAILSPLREPORT: {
          if ("layout/include_other_details_pl_report_0".equals(tag)) {
            // The include layout is bound from its own root view like any other entry here, with
            // the same single-view constructor.
            return new IncludeOtherDetailsPlReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_other_details_pl_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCIRCULARHEADER: {
          if ("layout/item_circular_header_0".equals(tag)) {
            return new ItemCircularHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_circular_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMPLETEDORDERBOOKDETAILS: {
          if ("layout/item_completed_order_book_details_0".equals(tag)) {
            return new ItemCompletedOrderBookDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_completed_order_book_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNETPOSITIONDETAILS: {
          if ("layout/item_net_position_details_0".equals(tag)) {
            return new ItemNetPositionDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_net_position_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNETPOSITIONTOP: {
          if ("layout/item_net_position_top_0".equals(tag)) {
            return new ItemNetPositionTopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_net_position_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERTRADEVIEWHEADER: {
          if ("layout/item_order_trade_view_header_0".equals(tag)) {
            return new ItemOrderTradeViewHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_trade_view_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPENDINGORDERBOOKDETAILS: {
          if ("layout/item_pending_order_book_details_0".equals(tag)) {
            return new ItemPendingOrderBookDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pending_order_book_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSACTIONREPORTDETAILS: {
          if ("layout/item_transaction_report_details_0".equals(tag)) {
            return new ItemTransactionReportDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transaction_report_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSACTIONREPORTTOP: {
          if ("layout/item_transaction_report_top_0".equals(tag)) {
            return new ItemTransactionReportTopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transaction_report_top is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIEWDETAILS: {
          if ("layout/layout_view_details_0".equals(tag)) {
            return new LayoutViewDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_view_details is invalid. Received: " + tag);
        }
        case  LAYOUT_NETPOSITIONHEADER: {
          if ("layout/net_position_header_0".equals(tag)) {
            return new NetPositionHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for net_position_header is invalid. Received: " + tag);
        }
        case  LAYOUT_NETPOSITIONHEADERMTMBPL: {
          if ("layout/net_position_header_mtm_bpl_0".equals(tag)) {
            return new NetPositionHeaderMtmBplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for net_position_header_mtm_bpl is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERFRAGMENTTRADING: {
          // Unlike most others, this tag carries the layout-v21 folder name, so a root view whose
          // tag is "layout/pager_fragment_trading_0" does not match and throws.
          if ("layout-v21/pager_fragment_trading_0".equals(tag)) {
            return new PagerFragmentTradingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_fragment_trading is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEROPERATIONALREPORT: {
          // As in the case above, only the layout-v21 tag string is accepted for
          // pager_operational_report.
          if ("layout-v21/pager_operational_report_0".equals(tag)) {
            return new PagerOperationalReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pager_operational_report is invalid. Received: " + tag);
        }
        // Highest local number, 26; a new layout needs an unused positive number both as a
        // constant and in layoutIndex.
        case  LAYOUT_ROWMARGINSIMPLEHEADER: {
          if ("layout/row_margin_simple_header_0".equals(tag)) {
            return new RowMarginSimpleHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_margin_simple_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIndex, because every local number from 1 to 26 has a
    // case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, which keeps the views[0] read below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload, so an unlisted id skips the tag check entirely.
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a listed layout the first view's tag is still checked, so a missing tag throws here
      // even though no binding is built.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that gets past the checks above, listed layout or not, since no
    // layout here is matched against a view array.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper holds no BR names; null lets the mappers from collectDependencies resolve them.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, the same value layoutIndex reports for an absent id, so
    // 0 means not found in both tables.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_ledger_details_0" yields R.layout.fragment_ledger_details, while
    // "layout/pager_fragment_trading_0" yields 0 because only the layout-v21 key exists for that
    // layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so a missing key cannot raise
    // NullPointerException here.
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps generated layout tags to layout resource ids.
  public static class InnerLayoutIdLookup {
    /**
     * Keys must match the tag strings compared in getDataBinder exactly; capacity 26 fits the
     * twenty-six entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Values are R.layout ids, so the result of getLayoutId can be passed straight back to
      // getDataBinder as its layoutId.
      sKeys.put("layout/dialog_progress_report_0", R.layout.dialog_progress_report);
      sKeys.put("layout/dialog_report_0", R.layout.dialog_report);
      sKeys.put("layout/fragment_circular_0", R.layout.fragment_circular);
      sKeys.put("layout/fragment_contract_note_0", R.layout.fragment_contract_note);
      sKeys.put("layout/fragment_ledger_0", R.layout.fragment_ledger);
      sKeys.put("layout/fragment_ledger_details_0", R.layout.fragment_ledger_details);
      sKeys.put("layout/fragment_margin_0", R.layout.fragment_margin);
      sKeys.put("layout/fragment_net_position_0", R.layout.fragment_net_position);
      sKeys.put("layout/fragment_orderbook_tradbook_0", R.layout.fragment_orderbook_tradbook);
      sKeys.put("layout/fragment_pl_report_0", R.layout.fragment_pl_report);
      sKeys.put("layout/fragment_transaction_report_0", R.layout.fragment_transaction_report);
      sKeys.put("layout/include_other_details_pl_report_0", R.layout.include_other_details_pl_report);
      sKeys.put("layout/item_circular_header_0", R.layout.item_circular_header);
      sKeys.put("layout/item_completed_order_book_details_0", R.layout.item_completed_order_book_details);
      sKeys.put("layout/item_net_position_details_0", R.layout.item_net_position_details);
      sKeys.put("layout/item_net_position_top_0", R.layout.item_net_position_top);
      sKeys.put("layout/item_order_trade_view_header_0", R.layout.item_order_trade_view_header);
      sKeys.put("layout/item_pending_order_book_details_0", R.layout.item_pending_order_book_details);
      sKeys.put("layout/item_transaction_report_details_0", R.layout.item_transaction_report_details);
      sKeys.put("layout/item_transaction_report_top_0", R.layout.item_transaction_report_top);
      sKeys.put("layout/layout_view_details_0", R.layout.layout_view_details);
      sKeys.put("layout/net_position_header_0", R.layout.net_position_header);
      sKeys.put("layout/net_position_header_mtm_bpl_0", R.layout.net_position_header_mtm_bpl);
      // These two keys keep the layout-v21 prefix so they equal the tags accepted for
      // pager_fragment_trading and pager_operational_report.
      sKeys.put("layout-v21/pager_fragment_trading_0", R.layout.pager_fragment_trading);
      sKeys.put("layout-v21/pager_operational_report_0", R.layout.pager_operational_report);
      // Last entry; the twenty-six keys here pair one-to-one with the twenty-six layoutIndex
      // entries.
      sKeys.put("layout/row_margin_simple_header_0", R.layout.row_margin_simple_header);
    }
  }
}
