/*
 * Routes data binding requests for this module's layouts to their generated binding classes. A
 * layout resource id is first turned into a small local index from 1 to 24 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The single-view getDataBinder switches on that index, checks the root
 * view's tag string and builds the matching binding. getLayoutId goes the other way, from a tag
 * string to a layout resource id through InnerLayoutIdLookup.sKeys, so a tag read from a view can
 * be fed back into getDataBinder. Layouts not listed here give null or 0, and collectDependencies
 * supplies the other mappers for those cases.
 */
package com.calrirex.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityAppIntroBinding;
import databinding.IncludeAdviserDetailsBinding;
import databinding.ItemEmojiRatingViewBinding;
import databinding.ItemAppIntroBinding;
import databinding.IncludeProfileHeaderBinding;
import databinding.FragmentCallToTradeBinding;
import databinding.FragmentResearchReportDataBinding;
import databinding.IncludeTradingAccountDetailsBinding;
import databinding.ItemActivateOptionTradeProBinding;
import databinding.CustomSearchViewBinding;
import databinding.FragmentStockSipBulkOrderFormBinding;
import databinding.ItemAdviceBasketSortOptionBinding;
import databinding.DialogBannerBinding;
import databinding.FragmentStockSipOrderResultBinding;
import databinding.FragmentNewsBinding;
import databinding.ItemStockSipInstallmentDetailsBinding;
import databinding.IncludePersonalDetailsBinding;
import databinding.DialogNcrSurveyBinding;
import databinding.FragmentWebviewBinding;
import databinding.DialogUserInfoBinding;
import databinding.IncludeStockSipPreviewHeaderBinding;
import databinding.LayoutMarginViewBinding;
import databinding.FragmentPrimaryMenuBinding2;
import databinding.FragmentProfileBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps three tables in step: the local index constants, the resource-id lookup with its switch,
 * and the tag-to-id map in InnerLayoutIdLookup. Adding a layout means adding a constant, a lookup
 * entry, a switch case and an sKeys entry together. Any one of them left out makes that layout
 * resolve to null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder reads 0 as "not a layout of this module". Each index must be unique and must
   * match exactly one case in the switch.
   */
  private static final int LAYOUT_ACTIVITYAPPINTRO = 1;

  private static final int LAYOUT_CUSTOMSEARCHVIEW = 2;

  private static final int LAYOUT_DIALOGBANNER = 3;

  private static final int LAYOUT_DIALOGNCRSURVEY = 4;

  private static final int LAYOUT_DIALOGUSERINFO = 5;

  private static final int LAYOUT_FRAGMENTCALLTOTRADE = 6;

  private static final int LAYOUT_FRAGMENTNEWS = 7;

  private static final int LAYOUT_FRAGMENTPRIMARYMENU = 8;

  private static final int LAYOUT_FRAGMENTPROFILE = 9;

  private static final int LAYOUT_FRAGMENTRESEARCHREPORTDATA = 10;

  private static final int LAYOUT_FRAGMENTSTOCKSIPBULKORDERFORM = 11;

  private static final int LAYOUT_FRAGMENTSTOCKSIPORDERRESULT = 12;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 13;

  private static final int LAYOUT_INCLUDEADVISERDETAILS = 14;

  private static final int LAYOUT_INCLUDELAYOUTSTOCKSIPPREVIEWHEADER = 15;

  private static final int LAYOUT_INCLUDEPERSONALDETAILS = 16;

  private static final int LAYOUT_INCLUDEPROFILEHEADER = 17;

  private static final int LAYOUT_INCLUDETRADINGACCOUNTDETAILS = 18;

  private static final int LAYOUT_ITEMACTIVATEOPTIONTRADEPRO = 19;

  private static final int LAYOUT_ITEMADVICEBASKETSORTOPTION = 20;

  private static final int LAYOUT_ITEMAPPINTRO = 21;

  private static final int LAYOUT_ITEMEMOJIRATINGVIEW = 22;

  private static final int LAYOUT_ITEMSTOCKSIPINSTALLMENTDETAILS = 23;

  /**
   * The highest index equals the number of layouts, 24. That is also the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP and to sKeys, so both start large enough for every entry.
   */
  private static final int LAYOUT_LAYOUTMARGINVIEW = 24;

  // Maps layout resource ids to the local index used by getDataBinder.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each put maps a generated layout resource id to its local index. A second put with the same
    // resource id would overwrite the first, leaving one binding case unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.activity_app_intro, LAYOUT_ACTIVITYAPPINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.custom_search_view, LAYOUT_CUSTOMSEARCHVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.dialog_banner, LAYOUT_DIALOGBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.dialog_ncr_survey, LAYOUT_DIALOGNCRSURVEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.dialog_user_info, LAYOUT_DIALOGUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_call_to_trade, LAYOUT_FRAGMENTCALLTOTRADE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_primary_menu, LAYOUT_FRAGMENTPRIMARYMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_research_report_data, LAYOUT_FRAGMENTRESEARCHREPORTDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_stock_sip_bulk_order_form, LAYOUT_FRAGMENTSTOCKSIPBULKORDERFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_stock_sip_order_result, LAYOUT_FRAGMENTSTOCKSIPORDERRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.include_adviser_details, LAYOUT_INCLUDEADVISERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.include_layout_stock_sip_preview_header, LAYOUT_INCLUDELAYOUTSTOCKSIPPREVIEWHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.include_personal_details, LAYOUT_INCLUDEPERSONALDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.include_profile_header, LAYOUT_INCLUDEPROFILEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.include_trading_account_details, LAYOUT_INCLUDETRADINGACCOUNTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.item_activate_option_trade_pro, LAYOUT_ITEMACTIVATEOPTIONTRADEPRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.item_advice_basket_sort_option, LAYOUT_ITEMADVICEBASKETSORTOPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.item_app_intro, LAYOUT_ITEMAPPINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.item_emoji_rating_view, LAYOUT_ITEMEMOJIRATINGVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.item_stock_sip_installment_details, LAYOUT_ITEMSTOCKSIPINSTALLMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.calrirex.mobile.R.layout.layout_margin_view, LAYOUT_LAYOUTMARGINVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 19 matches the number of mappers added below. Each entry is a new instance
    // of another module's mapper or the base adapters mapper. Those instances can resolve layouts
    // and BR ids that this mapper answers with null or 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.login.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycfundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.fundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.login_ui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.home_revamp_ui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.home_ui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.insta_option_ui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.market.ui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.mutualfund.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.placeorder.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.portfolio.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.quote.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.tradingreportsui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.watchlist.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id that was never registered, SparseIntArray.get returns its default of 0. The
    // check below then fails and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this module. A view with a
      // null tag for a known layout is rejected with a RuntimeException before any binding is
      // built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: build the binding only if the tag equals that layout's
      // expected string, and throw IllegalArgumentException otherwise. For example, layoutId
      // R.layout.fragment_news maps to 7, which selects LAYOUT_FRAGMENTNEWS. A tag of
      // "layout/fragment_news_0" then returns a new FragmentNewsBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPINTRO: {
          // The string literal comes first in equals, so a tag that is not a String simply fails
          // the match and reaches the throw below. It never causes a ClassCastException.
          if ("layout/activity_app_intro_0".equals(tag)) {
            return new ActivityAppIntroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMSEARCHVIEW: {
          if ("layout/custom_search_view_0".equals(tag)) {
            return new CustomSearchViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_search_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBANNER: {
          if ("layout/dialog_banner_0".equals(tag)) {
            return new DialogBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNCRSURVEY: {
          if ("layout/dialog_ncr_survey_0".equals(tag)) {
            return new DialogNcrSurveyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ncr_survey is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERINFO: {
          if ("layout/dialog_user_info_0".equals(tag)) {
            return new DialogUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLTOTRADE: {
          if ("layout/fragment_call_to_trade_0".equals(tag)) {
            return new FragmentCallToTradeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_to_trade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWS: {
          if ("layout/fragment_news_0".equals(tag)) {
            return new FragmentNewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIMARYMENU: {
          if ("layout/fragment_primary_menu_0".equals(tag)) {
            // The fragment_primary_menu layout is bound to FragmentPrimaryMenuBinding2. A change
            // to the binding class name must be made here, since this case names the class
            // directly.
            return new FragmentPrimaryMenuBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_primary_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESEARCHREPORTDATA: {
          if ("layout/fragment_research_report_data_0".equals(tag)) {
            return new FragmentResearchReportDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_research_report_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOCKSIPBULKORDERFORM: {
          if ("layout/fragment_stock_sip_bulk_order_form_0".equals(tag)) {
            return new FragmentStockSipBulkOrderFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_sip_bulk_order_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOCKSIPORDERRESULT: {
          if ("layout/fragment_stock_sip_order_result_0".equals(tag)) {
            return new FragmentStockSipOrderResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_sip_order_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEADVISERDETAILS: {
          if ("layout/include_adviser_details_0".equals(tag)) {
            return new IncludeAdviserDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_adviser_details is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTSTOCKSIPPREVIEWHEADER: {
          if ("layout/include_layout_stock_sip_preview_header_0".equals(tag)) {
            // The layout name include_layout_stock_sip_preview_header and the class
            // IncludeStockSipPreviewHeaderBinding differ. The match relies only on the tag string
            // and the local index, not on the class name.
            return new IncludeStockSipPreviewHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_stock_sip_preview_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPERSONALDETAILS: {
          if ("layout/include_personal_details_0".equals(tag)) {
            return new IncludePersonalDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_personal_details is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPROFILEHEADER: {
          if ("layout/include_profile_header_0".equals(tag)) {
            return new IncludeProfileHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_profile_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETRADINGACCOUNTDETAILS: {
          if ("layout/include_trading_account_details_0".equals(tag)) {
            return new IncludeTradingAccountDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_trading_account_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVATEOPTIONTRADEPRO: {
          if ("layout/item_activate_option_trade_pro_0".equals(tag)) {
            return new ItemActivateOptionTradeProBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activate_option_trade_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVICEBASKETSORTOPTION: {
          if ("layout/item_advice_basket_sort_option_0".equals(tag)) {
            return new ItemAdviceBasketSortOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_advice_basket_sort_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPINTRO: {
          if ("layout/item_app_intro_0".equals(tag)) {
            return new ItemAppIntroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEMOJIRATINGVIEW: {
          if ("layout/item_emoji_rating_view_0".equals(tag)) {
            return new ItemEmojiRatingViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_emoji_rating_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOCKSIPINSTALLMENTDETAILS: {
          if ("layout/item_stock_sip_installment_details_0".equals(tag)) {
            return new ItemStockSipInstallmentDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stock_sip_installment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMARGINVIEW: {
          if ("layout/layout_margin_view_0".equals(tag)) {
            return new LayoutMarginViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_margin_view is invalid. Received: " + tag);
        }
      }
    }
    // This return is reached only when the layout is not registered here. Every registered case
    // either returns a binding or throws, so a known layout never yields null from this method.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. Without this check, the read of
    // views[0] below would throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected, and only for a layout registered in
      // INTERNAL_LAYOUT_ID_LOOKUP. A null tag there raises a RuntimeException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Apart from that exception, this overload returns null whether or not the layout is
    // registered, since no case builds a binding from several root views.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper holds no BR names; null lets the mappers from collectDependencies resolve them.
    return null;
  }

  /**
   * Turns a view tag back into a layout resource id, returning 0 when nothing matches. For
   * example, "layout/dialog_banner_0" gives R.layout.dialog_banner, and passing that id to
   * getDataBinder selects LAYOUT_DIALOGBANNER.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly. Calling get on the map with null would just look up the null
    // key, which is never stored, so this check only skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integer values, and an unknown tag gives null. Testing for null before
    // unboxing avoids a NullPointerException and maps unknown tags to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holding the map in a nested class means, under Java's class initialization rules, that it is
   * filled on first use of InnerLayoutIdLookup. That first use is a call to getLayoutId, not
   * loading of the outer class.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against, and values are layout
     * resource ids. A string here that differs from the literal in the switch case makes a round
     * trip through getLayoutId and getDataBinder throw IllegalArgumentException.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
        // Entries run in the same order as INTERNAL_LAYOUT_ID_LOOKUP, one per layout, so the two
        // tables can be checked against each other line by line. A duplicate key would silently
        // replace the earlier id.
        sKeys.put("layout/activity_app_intro_0", com.calrirex.mobile.R.layout.activity_app_intro);
        sKeys.put("layout/custom_search_view_0", com.calrirex.mobile.R.layout.custom_search_view);
        sKeys.put("layout/dialog_banner_0", com.calrirex.mobile.R.layout.dialog_banner);
        sKeys.put("layout/dialog_ncr_survey_0", com.calrirex.mobile.R.layout.dialog_ncr_survey);
        sKeys.put("layout/dialog_user_info_0", com.calrirex.mobile.R.layout.dialog_user_info);
        sKeys.put("layout/fragment_call_to_trade_0", com.calrirex.mobile.R.layout.fragment_call_to_trade);
        sKeys.put("layout/fragment_news_0", com.calrirex.mobile.R.layout.fragment_news);
        sKeys.put("layout/fragment_primary_menu_0", com.calrirex.mobile.R.layout.fragment_primary_menu);
        sKeys.put("layout/fragment_profile_0", com.calrirex.mobile.R.layout.fragment_profile);
        sKeys.put("layout/fragment_research_report_data_0", com.calrirex.mobile.R.layout.fragment_research_report_data);
        sKeys.put("layout/fragment_stock_sip_bulk_order_form_0", com.calrirex.mobile.R.layout.fragment_stock_sip_bulk_order_form);
        sKeys.put("layout/fragment_stock_sip_order_result_0", com.calrirex.mobile.R.layout.fragment_stock_sip_order_result);
        sKeys.put("layout/fragment_webview_0", com.calrirex.mobile.R.layout.fragment_webview);
        sKeys.put("layout/include_adviser_details_0", com.calrirex.mobile.R.layout.include_adviser_details);
        sKeys.put("layout/include_layout_stock_sip_preview_header_0", com.calrirex.mobile.R.layout.include_layout_stock_sip_preview_header);
        sKeys.put("layout/include_personal_details_0", com.calrirex.mobile.R.layout.include_personal_details);
        sKeys.put("layout/include_profile_header_0", com.calrirex.mobile.R.layout.include_profile_header);
        sKeys.put("layout/include_trading_account_details_0", com.calrirex.mobile.R.layout.include_trading_account_details);
        sKeys.put("layout/item_activate_option_trade_pro_0", com.calrirex.mobile.R.layout.item_activate_option_trade_pro);
        sKeys.put("layout/item_advice_basket_sort_option_0", com.calrirex.mobile.R.layout.item_advice_basket_sort_option);
        sKeys.put("layout/item_app_intro_0", com.calrirex.mobile.R.layout.item_app_intro);
        sKeys.put("layout/item_emoji_rating_view_0", com.calrirex.mobile.R.layout.item_emoji_rating_view);
        sKeys.put("layout/item_stock_sip_installment_details_0", com.calrirex.mobile.R.layout.item_stock_sip_installment_details);
        // The last entry brings the count to 24. That matches LAYOUT_LAYOUTMARGINVIEW, the highest
        // local index, and the number of switch cases in getDataBinder.
        sKeys.put("layout/layout_margin_view_0", com.calrirex.mobile.R.layout.layout_margin_view);
    }
  }
}
