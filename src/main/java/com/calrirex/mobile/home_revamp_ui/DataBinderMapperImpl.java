/*
 * Connects each layout resource of this module to the binding class built from its inflated view,
 * for the androidx data binding library. A static SparseIntArray turns every R.layout ID into a
 * compact internal number from 1 to 67. getDataBinder looks that number up, insists that the root
 * view carries a tag, and passes control to createBindingGroupOne or createBindingGroupTwo, which
 * compare the tag with the expected "layout/<name>_0" string and construct the binding.
 * getLayoutId goes the other way, from such a tag string back to the R.layout ID, through the
 * InnerLayoutIdLookup map, while collectDependencies supplies six further mappers for layouts this
 * class does not know. The lookup table, the switch cases and the tag map must all list the same
 * layouts: a layout absent from one of them is found in one direction but not the other, or is
 * found but never built.
 */
package com.calrirex.mobile.home_revamp_ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import r10.ActivityMoreProductsBinding;
import r10.BlockDealsCardLayoutBinding;
import r10.BulkDealsCardLayoutBinding;
import r10.CardLearningVideosBinding;
import r10.CardlayoutMoreProductBinding;
import r10.DiiCardLayoutBinding;
import r10.FiiDiiCardLayoutBinding;
import r10.FragmentBlockDealsBinding;
import r10.FragmentBulkDealsBinding;
import r10.FragmentDiiLayoutBinding;
import r10.FragmentFiiDiiLayoutBinding;
import r10.FragmentMostActiveValueBinding;
import r10.FragmentMostActiveValueFoBinding;
import r10.FragmentMostActiveVolumeBinding;
import r10.FragmentMostActiveVolumeFoBinding;
import r10.FragmentOnGoingBinding;
import r10.FragmentOnlyBuyersBinding;
import r10.FragmentOnlySellersBinding;
import r10.FragmentPreApplyBinding;
import r10.FragmentResearchIdeasBinding;
import r10.FragmentStarterLayoutBinding;
import r10.FragmentTopGainerBinding;
import r10.FragmentTopLoserBinding;
import r10.FragmentWeekHighBinding;
import r10.FragmentWeekLowBinding;
import r10.IapRvBinding;
import r10.ItemBottomSheetIndicesBinding;
import r10.ItemKeyIndicesCarouselBinding;
import r10.LatestNewsRvBinding;
import r10.LayoutBannerListitemOneBinding;
import r10.LayoutBannerListitemTwoBinding;
import r10.LayoutHelpMeInvestBinding;
import r10.LayoutHotstocksBinding;
import r10.LayoutHotstocksRowBinding;
import r10.LayoutInvestIpoBinding;
import r10.LayoutLearnEarnBinding;
import r10.LayoutLearningsBinding;
import r10.LayoutMarketStatisticsBinding;
import r10.LayoutMoreProductRowBinding;
import r10.LayoutMoreProductRvBinding;
import r10.LayoutMutualFundsBinding;
import r10.LayoutMutualFundsRowBinding;
import r10.LayoutMyPortfolioBinding;
import r10.LayoutNewsRowBinding;
import r10.LayoutOnGoingRowBinding;
import r10.LayoutOptionStrategiesBinding;
import r10.LayoutOverviewBinding;
import r10.LayoutPopularInvestOptionsBinding;
import r10.LayoutPositionsBinding;
import r10.LayoutPreApplyRowBinding;
import r10.LayoutRecentSearchRowBinding;
import r10.LayoutResearchIdeasBinding;
import r10.LayoutResearchIdeasRecyclerviewBinding;
import r10.LayoutResearchIdeasRowBinding;
import r10.LayoutRevampKeyindicesBinding;
import r10.LayoutTrendingStocksBasketsRowBinding;
import r10.LayoutTrndingStocksBasketsBinding;
import r10.MarketDerivativeByValueCardBinding;
import r10.MostActiveValueCardLayoutBinding;
import r10.MostActiveVolumeCardLayoutBinding;
import r10.OnlyBuyersCardLayoutBinding;
import r10.OnlySellerCardLayoutBinding;
import r10.RevampKeyIndicesItemBinding;
import r10.TopGainerCardLayoutBinding;
import r10.TopLoserCardLayoutBinding;
import r10.WeekHighCardLayoutBinding;
import r10.WeekLowCardLayoutBinding;

/**
 * Answers the data binding library's three questions for this module: which binding wraps a given
 * layout's view, which layout a tag names, and which other mappers to consult. All of its state is
 * static and filled when the class is first initialized, so every instance shares the same tables
 * and the class has no instance fields.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 67 with no gaps, one per layout, in the alphabetical order of
   * the layout names. Zero is never used, which matters because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder treats any value of 0 or less as a layout that is not its own.
   * The number also picks the group method through (n - 1) / 50, so 1 to 50 go to
   * createBindingGroupOne and 51 to 67 go to createBindingGroupTwo.
   */
  private static final int LAYOUT_ACTIVITYMOREPRODUCTS = 1;

  private static final int LAYOUT_BLOCKDEALSCARDLAYOUT = 2;

  private static final int LAYOUT_BULKDEALSCARDLAYOUT = 3;

  private static final int LAYOUT_CARDLEARNINGVIDEOS = 4;

  private static final int LAYOUT_CARDLAYOUTMOREPRODUCT = 5;

  private static final int LAYOUT_DIICARDLAYOUT = 6;

  private static final int LAYOUT_FIIDIICARDLAYOUT = 7;

  private static final int LAYOUT_FRAGMENTBLOCKDEALS = 8;

  private static final int LAYOUT_FRAGMENTBULKDEALS = 9;

  private static final int LAYOUT_FRAGMENTDIILAYOUT = 10;

  private static final int LAYOUT_FRAGMENTFIIDIILAYOUT = 11;

  private static final int LAYOUT_FRAGMENTMOSTACTIVEVALUE = 12;

  private static final int LAYOUT_FRAGMENTMOSTACTIVEVALUEFO = 13;

  private static final int LAYOUT_FRAGMENTMOSTACTIVEVOLUME = 14;

  private static final int LAYOUT_FRAGMENTMOSTACTIVEVOLUMEFO = 15;

  private static final int LAYOUT_FRAGMENTONGOING = 16;

  private static final int LAYOUT_FRAGMENTONLYBUYERS = 17;

  private static final int LAYOUT_FRAGMENTONLYSELLERS = 18;

  private static final int LAYOUT_FRAGMENTPREAPPLY = 19;

  private static final int LAYOUT_FRAGMENTRESEARCHIDEAS = 20;

  private static final int LAYOUT_FRAGMENTSTARTERLAYOUT = 21;

  private static final int LAYOUT_FRAGMENTTOPGAINER = 22;

  private static final int LAYOUT_FRAGMENTTOPLOSER = 23;

  private static final int LAYOUT_FRAGMENTWEEKHIGH = 24;

  private static final int LAYOUT_FRAGMENTWEEKLOW = 25;

  private static final int LAYOUT_IAPRV = 26;

  private static final int LAYOUT_ITEMBOTTOMSHEETINDICES = 27;

  private static final int LAYOUT_ITEMKEYINDICESCAROUSEL = 28;

  private static final int LAYOUT_LATESTNEWSRV = 29;

  private static final int LAYOUT_LAYOUTBANNERLISTITEMONE = 30;

  private static final int LAYOUT_LAYOUTBANNERLISTITEMTWO = 31;

  private static final int LAYOUT_LAYOUTHELPMEINVEST = 32;

  private static final int LAYOUT_LAYOUTHOTSTOCKS = 33;

  private static final int LAYOUT_LAYOUTHOTSTOCKSROW = 34;

  private static final int LAYOUT_LAYOUTINVESTIPO = 35;

  private static final int LAYOUT_LAYOUTLEARNEARN = 36;

  private static final int LAYOUT_LAYOUTLEARNINGS = 37;

  private static final int LAYOUT_LAYOUTMARKETSTATISTICS = 38;

  private static final int LAYOUT_LAYOUTMOREPRODUCTROW = 39;

  private static final int LAYOUT_LAYOUTMOREPRODUCTRV = 40;

  private static final int LAYOUT_LAYOUTMUTUALFUNDS = 41;

  private static final int LAYOUT_LAYOUTMUTUALFUNDSROW = 42;

  private static final int LAYOUT_LAYOUTMYPORTFOLIO = 43;

  private static final int LAYOUT_LAYOUTNEWSROW = 44;

  private static final int LAYOUT_LAYOUTONGOINGROW = 45;

  private static final int LAYOUT_LAYOUTOPTIONSTRATEGIES = 46;

  private static final int LAYOUT_LAYOUTOVERVIEW = 47;

  private static final int LAYOUT_LAYOUTPOPULARINVESTOPTIONS = 48;

  private static final int LAYOUT_LAYOUTPOSITIONS = 49;

  /**
   * 50 is the last number whose group index is (50 - 1) / 50 = 0, so this layout is the final case
   * in createBindingGroupOne. Renumbering that inserts a layout before it would push it into group
   * two, and its case would then have to move as well.
   */
  private static final int LAYOUT_LAYOUTPREAPPLYROW = 50;

  /**
   * 51 gives (51 - 1) / 50 = 1, the first number handled by createBindingGroupTwo, so its case
   * lives there and not in group one.
   */
  private static final int LAYOUT_LAYOUTRECENTSEARCHROW = 51;

  private static final int LAYOUT_LAYOUTRESEARCHIDEAS = 52;

  private static final int LAYOUT_LAYOUTRESEARCHIDEASRECYCLERVIEW = 53;

  private static final int LAYOUT_LAYOUTRESEARCHIDEASROW = 54;

  private static final int LAYOUT_LAYOUTREVAMPKEYINDICES = 55;

  private static final int LAYOUT_LAYOUTTRENDINGSTOCKSBASKETSROW = 56;

  private static final int LAYOUT_LAYOUTTRNDINGSTOCKSBASKETS = 57;

  private static final int LAYOUT_MARKETDERIVATIVEBYVALUECARD = 58;

  private static final int LAYOUT_MOSTACTIVEVALUECARDLAYOUT = 59;

  private static final int LAYOUT_MOSTACTIVEVOLUMECARDLAYOUT = 60;

  private static final int LAYOUT_ONLYBUYERSCARDLAYOUT = 61;

  private static final int LAYOUT_ONLYSELLERCARDLAYOUT = 62;

  private static final int LAYOUT_REVAMPKEYINDICESITEM = 63;

  private static final int LAYOUT_TOPGAINERCARDLAYOUT = 64;

  private static final int LAYOUT_TOPLOSERCARDLAYOUT = 65;

  private static final int LAYOUT_WEEKHIGHCARDLAYOUT = 66;

  /**
   * 67 is the highest number and equals the count of layouts, matching the initial capacities of
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys; its group index is (67 - 1) / 50 = 1.
   */
  private static final int LAYOUT_WEEKLOWCARDLAYOUT = 67;

  /**
   * Keyed by the R.layout resource ID and valued by the internal number above. SparseIntArray
   * keeps its keys sorted and finds them by binary search, so the large, scattered resource IDs
   * need no boxing and no hash table. The field is public and mutable, but the methods of this
   * class only call get on it, after the static block below has filled it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(67);

  static {
    // Each put pairs one resource with one internal number. The order of these calls does not
    // affect lookups because SparseIntArray sorts by key, but putting the same resource ID twice
    // would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_products, LAYOUT_ACTIVITYMOREPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.block_deals_card_layout, LAYOUT_BLOCKDEALSCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bulk_deals_card_layout, LAYOUT_BULKDEALSCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_learning_videos, LAYOUT_CARDLEARNINGVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardlayout_more_product, LAYOUT_CARDLAYOUTMOREPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dii_card_layout, LAYOUT_DIICARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fii_dii_card_layout, LAYOUT_FIIDIICARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_block_deals, LAYOUT_FRAGMENTBLOCKDEALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bulk_deals, LAYOUT_FRAGMENTBULKDEALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dii_layout, LAYOUT_FRAGMENTDIILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fii_dii_layout, LAYOUT_FRAGMENTFIIDIILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_most_active_value, LAYOUT_FRAGMENTMOSTACTIVEVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_most_active_value_fo, LAYOUT_FRAGMENTMOSTACTIVEVALUEFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_most_active_volume, LAYOUT_FRAGMENTMOSTACTIVEVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_most_active_volume_fo, LAYOUT_FRAGMENTMOSTACTIVEVOLUMEFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_going, LAYOUT_FRAGMENTONGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_only_buyers, LAYOUT_FRAGMENTONLYBUYERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_only_sellers, LAYOUT_FRAGMENTONLYSELLERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pre_apply, LAYOUT_FRAGMENTPREAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_research_ideas, LAYOUT_FRAGMENTRESEARCHIDEAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_starter_layout, LAYOUT_FRAGMENTSTARTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_gainer, LAYOUT_FRAGMENTTOPGAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_loser, LAYOUT_FRAGMENTTOPLOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_week_high, LAYOUT_FRAGMENTWEEKHIGH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_week_low, LAYOUT_FRAGMENTWEEKLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_rv, LAYOUT_IAPRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_sheet_indices, LAYOUT_ITEMBOTTOMSHEETINDICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_key_indices_carousel, LAYOUT_ITEMKEYINDICESCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.latest_news_rv, LAYOUT_LATESTNEWSRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_banner_listitem_one, LAYOUT_LAYOUTBANNERLISTITEMONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_banner_listitem_two, LAYOUT_LAYOUTBANNERLISTITEMTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_help_me_invest, LAYOUT_LAYOUTHELPMEINVEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_hotstocks, LAYOUT_LAYOUTHOTSTOCKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_hotstocks_row, LAYOUT_LAYOUTHOTSTOCKSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_invest_ipo, LAYOUT_LAYOUTINVESTIPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_learn_earn, LAYOUT_LAYOUTLEARNEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_learnings, LAYOUT_LAYOUTLEARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_market_statistics, LAYOUT_LAYOUTMARKETSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_more_product_row, LAYOUT_LAYOUTMOREPRODUCTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_more_product_rv, LAYOUT_LAYOUTMOREPRODUCTRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mutual_funds, LAYOUT_LAYOUTMUTUALFUNDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mutual_funds_row, LAYOUT_LAYOUTMUTUALFUNDSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_my_portfolio, LAYOUT_LAYOUTMYPORTFOLIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_news_row, LAYOUT_LAYOUTNEWSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_on_going_row, LAYOUT_LAYOUTONGOINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_option_strategies, LAYOUT_LAYOUTOPTIONSTRATEGIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_overview, LAYOUT_LAYOUTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popular_invest_options, LAYOUT_LAYOUTPOPULARINVESTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_positions, LAYOUT_LAYOUTPOSITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pre_apply_row, LAYOUT_LAYOUTPREAPPLYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recent_search_row, LAYOUT_LAYOUTRECENTSEARCHROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_research_ideas, LAYOUT_LAYOUTRESEARCHIDEAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_research_ideas_recyclerview, LAYOUT_LAYOUTRESEARCHIDEASRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_research_ideas_row, LAYOUT_LAYOUTRESEARCHIDEASROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_revamp_keyindices, LAYOUT_LAYOUTREVAMPKEYINDICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_trending_stocks_baskets_row, LAYOUT_LAYOUTTRENDINGSTOCKSBASKETSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_trnding_stocks_baskets, LAYOUT_LAYOUTTRNDINGSTOCKSBASKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_derivative_by_value_card, LAYOUT_MARKETDERIVATIVEBYVALUECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.most_active_value_card_layout, LAYOUT_MOSTACTIVEVALUECARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.most_active_volume_card_layout, LAYOUT_MOSTACTIVEVOLUMECARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.only_buyers_card_layout, LAYOUT_ONLYBUYERSCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.only_seller_card_layout, LAYOUT_ONLYSELLERCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.revamp_key_indices_item, LAYOUT_REVAMPKEYINDICESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_gainer_card_layout, LAYOUT_TOPGAINERCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_loser_card_layout, LAYOUT_TOPLOSERCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.week_high_card_layout, LAYOUT_WEEKHIGHCARDLAYOUT);
    // After this last entry the table holds 67 pairs, one per constant, so with distinct resource
    // IDs every internal number from 1 to 67 is reached from exactly one layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.week_low_card_layout, LAYOUT_WEEKLOWCARDLAYOUT);
  }

  /**
   * Returns the mappers that can resolve layouts and tags this class does not know, in a fixed
   * order. Each call builds a new list and new mapper instances, so callers do not share or mutate
   * a common list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 equals the number of add calls below, so the list never grows while it is
    // filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The library's base-adapter mapper comes first. The remaining five belong to other modules,
    // and each is created with its no-argument constructor.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycfundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.home_ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a view with a single root. For example, if layoutId is R.layout.layout_positions, the
   * table gives 49, the tag check passes, (49 - 1) / 50 = 0 selects createBindingGroupOne, and a
   * tag of "layout/layout_positions_0" yields a new LayoutPositionsBinding. A resource ID missing
   * from the table gives 0, and the method returns null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for an unknown ID, and no constant uses 0, so the check below separates this
    // module's layouts from all others.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root has no tag fails here,
      // before any group method runs, so the group methods never receive a null tag along this
      // path.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown only for a known layout; an untagged view paired with an unknown layout ID still
        // reaches the null return at the end.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked values of (n - 1) / 50: 1 → 0, 50 → 0, 51 → 1, 67 → 1. There is no case for index
      // 2, so a number above 100 would fall through to the null return.
      switch(methodIndex) {
        case 0: {
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layouts and for any group index without a case. Null tells the caller
    // that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload for layouts whose inflation produces several root views, where the tag of the first
   * view stands for the layout. The switch below has no cases, so every input that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Guards the views[0] read below: a null or empty array returns null instead of failing with
    // an exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other entries in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same exception type and message as the single-view overload, so both overloads fail the
        // same way when the root is untagged.
        throw new RuntimeException("view must have a tag");
      }
      // Any localizedLayoutId from 1 to 67 passes through this empty switch to the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the binding lookup: a tag such as "layout/iap_rv_0" maps to R.layout.iap_rv.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. 0 is this method's value for "no such layout", the same result
    // that an unknown string gets below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a tag that is not a key. The conditional turns that into 0
    // before unboxing, which would otherwise throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a name for a binding-variable ID in InnerBrLookup. That table is empty, so every ID
   * yields null, which is what SparseArray.get returns for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds the binding for internal numbers 1 to 50, the ones whose group index is 0. Each case
   * accepts exactly one tag string and throws IllegalArgumentException, quoting the received tag,
   * for anything else. The string literal is the receiver of equals, so a null tag counts as a
   * mismatch rather than causing a NullPointerException. A number outside 1 to 50 matches no case
   * and returns null, and because the method is public, a direct caller skips the null-tag check
   * in getDataBinder.
   */
  public final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int internalLayoutId, Object tag) {
    switch(internalLayoutId) {
      // Example: internal number 1 with the tag "layout/activity_more_products_0" returns a new
      // ActivityMoreProductsBinding over the given view and component.
      case  LAYOUT_ACTIVITYMOREPRODUCTS: {
        if ("layout/activity_more_products_0".equals(tag)) {
          return new ActivityMoreProductsBinding(component, view);
        }
        // The layout ID belongs to this mapper, but the view's tag names something else, so no
        // binding is built and the received tag goes into the message.
        throw new IllegalArgumentException("The tag for activity_more_products is invalid. Received: " + tag);
      }
      case  LAYOUT_BLOCKDEALSCARDLAYOUT: {
        if ("layout/block_deals_card_layout_0".equals(tag)) {
          return new BlockDealsCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for block_deals_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BULKDEALSCARDLAYOUT: {
        if ("layout/bulk_deals_card_layout_0".equals(tag)) {
          return new BulkDealsCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bulk_deals_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CARDLEARNINGVIDEOS: {
        if ("layout/card_learning_videos_0".equals(tag)) {
          return new CardLearningVideosBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for card_learning_videos is invalid. Received: " + tag);
      }
      case  LAYOUT_CARDLAYOUTMOREPRODUCT: {
        if ("layout/cardlayout_more_product_0".equals(tag)) {
          return new CardlayoutMoreProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for cardlayout_more_product is invalid. Received: " + tag);
      }
      case  LAYOUT_DIICARDLAYOUT: {
        if ("layout/dii_card_layout_0".equals(tag)) {
          return new DiiCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dii_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FIIDIICARDLAYOUT: {
        if ("layout/fii_dii_card_layout_0".equals(tag)) {
          return new FiiDiiCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fii_dii_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBLOCKDEALS: {
        if ("layout/fragment_block_deals_0".equals(tag)) {
          return new FragmentBlockDealsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_block_deals is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBULKDEALS: {
        if ("layout/fragment_bulk_deals_0".equals(tag)) {
          return new FragmentBulkDealsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bulk_deals is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIILAYOUT: {
        if ("layout/fragment_dii_layout_0".equals(tag)) {
          return new FragmentDiiLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dii_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIIDIILAYOUT: {
        if ("layout/fragment_fii_dii_layout_0".equals(tag)) {
          return new FragmentFiiDiiLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fii_dii_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOSTACTIVEVALUE: {
        if ("layout/fragment_most_active_value_0".equals(tag)) {
          return new FragmentMostActiveValueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_most_active_value is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOSTACTIVEVALUEFO: {
        if ("layout/fragment_most_active_value_fo_0".equals(tag)) {
          return new FragmentMostActiveValueFoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_most_active_value_fo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOSTACTIVEVOLUME: {
        if ("layout/fragment_most_active_volume_0".equals(tag)) {
          return new FragmentMostActiveVolumeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_most_active_volume is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOSTACTIVEVOLUMEFO: {
        if ("layout/fragment_most_active_volume_fo_0".equals(tag)) {
          return new FragmentMostActiveVolumeFoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_most_active_volume_fo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONGOING: {
        if ("layout/fragment_on_going_0".equals(tag)) {
          return new FragmentOnGoingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_going is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONLYBUYERS: {
        if ("layout/fragment_only_buyers_0".equals(tag)) {
          return new FragmentOnlyBuyersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_only_buyers is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONLYSELLERS: {
        if ("layout/fragment_only_sellers_0".equals(tag)) {
          return new FragmentOnlySellersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_only_sellers is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREAPPLY: {
        if ("layout/fragment_pre_apply_0".equals(tag)) {
          return new FragmentPreApplyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pre_apply is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESEARCHIDEAS: {
        if ("layout/fragment_research_ideas_0".equals(tag)) {
          return new FragmentResearchIdeasBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_research_ideas is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTARTERLAYOUT: {
        if ("layout/fragment_starter_layout_0".equals(tag)) {
          return new FragmentStarterLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_starter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOPGAINER: {
        if ("layout/fragment_top_gainer_0".equals(tag)) {
          return new FragmentTopGainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_gainer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOPLOSER: {
        if ("layout/fragment_top_loser_0".equals(tag)) {
          return new FragmentTopLoserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_loser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEEKHIGH: {
        if ("layout/fragment_week_high_0".equals(tag)) {
          return new FragmentWeekHighBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_week_high is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEEKLOW: {
        if ("layout/fragment_week_low_0".equals(tag)) {
          return new FragmentWeekLowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_week_low is invalid. Received: " + tag);
      }
      // Number 26 falls in group one because (26 - 1) / 50 = 0. The tag compared here must stay
      // identical to the key for iap_rv in InnerLayoutIdLookup, or getLayoutId and this check will
      // disagree.
      case  LAYOUT_IAPRV: {
        if ("layout/iap_rv_0".equals(tag)) {
          return new IapRvBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for iap_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBOTTOMSHEETINDICES: {
        if ("layout/item_bottom_sheet_indices_0".equals(tag)) {
          return new ItemBottomSheetIndicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bottom_sheet_indices is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKEYINDICESCAROUSEL: {
        if ("layout/item_key_indices_carousel_0".equals(tag)) {
          return new ItemKeyIndicesCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_key_indices_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_LATESTNEWSRV: {
        if ("layout/latest_news_rv_0".equals(tag)) {
          return new LatestNewsRvBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for latest_news_rv is invalid. Received: " + tag);
      }
      // The two banner list items are separate layouts with separate numbers (30 and 31) and
      // separate tags. Passing the layout ID of one together with a view inflated from the other
      // fails this tag check.
      case  LAYOUT_LAYOUTBANNERLISTITEMONE: {
        if ("layout/layout_banner_listitem_one_0".equals(tag)) {
          return new LayoutBannerListitemOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner_listitem_one is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBANNERLISTITEMTWO: {
        if ("layout/layout_banner_listitem_two_0".equals(tag)) {
          return new LayoutBannerListitemTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner_listitem_two is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHELPMEINVEST: {
        if ("layout/layout_help_me_invest_0".equals(tag)) {
          return new LayoutHelpMeInvestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_help_me_invest is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOTSTOCKS: {
        if ("layout/layout_hotstocks_0".equals(tag)) {
          return new LayoutHotstocksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_hotstocks is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOTSTOCKSROW: {
        if ("layout/layout_hotstocks_row_0".equals(tag)) {
          return new LayoutHotstocksRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_hotstocks_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINVESTIPO: {
        if ("layout/layout_invest_ipo_0".equals(tag)) {
          return new LayoutInvestIpoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_invest_ipo is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNEARN: {
        if ("layout/layout_learn_earn_0".equals(tag)) {
          return new LayoutLearnEarnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learn_earn is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLEARNINGS: {
        if ("layout/layout_learnings_0".equals(tag)) {
          return new LayoutLearningsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_learnings is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMARKETSTATISTICS: {
        if ("layout/layout_market_statistics_0".equals(tag)) {
          return new LayoutMarketStatisticsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_market_statistics is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMOREPRODUCTROW: {
        if ("layout/layout_more_product_row_0".equals(tag)) {
          return new LayoutMoreProductRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_more_product_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMOREPRODUCTRV: {
        if ("layout/layout_more_product_rv_0".equals(tag)) {
          return new LayoutMoreProductRvBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_more_product_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMUTUALFUNDS: {
        if ("layout/layout_mutual_funds_0".equals(tag)) {
          return new LayoutMutualFundsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mutual_funds is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMUTUALFUNDSROW: {
        if ("layout/layout_mutual_funds_row_0".equals(tag)) {
          return new LayoutMutualFundsRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mutual_funds_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMYPORTFOLIO: {
        if ("layout/layout_my_portfolio_0".equals(tag)) {
          return new LayoutMyPortfolioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_my_portfolio is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNEWSROW: {
        if ("layout/layout_news_row_0".equals(tag)) {
          return new LayoutNewsRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_news_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTONGOINGROW: {
        if ("layout/layout_on_going_row_0".equals(tag)) {
          return new LayoutOnGoingRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_on_going_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOPTIONSTRATEGIES: {
        if ("layout/layout_option_strategies_0".equals(tag)) {
          return new LayoutOptionStrategiesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_option_strategies is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOVERVIEW: {
        if ("layout/layout_overview_0".equals(tag)) {
          return new LayoutOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPOPULARINVESTOPTIONS: {
        if ("layout/layout_popular_invest_options_0".equals(tag)) {
          return new LayoutPopularInvestOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_popular_invest_options is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPOSITIONS: {
        if ("layout/layout_positions_0".equals(tag)) {
          return new LayoutPositionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_positions is invalid. Received: " + tag);
      }
      // Number 50 is the last case this method handles; the next layout, layout_recent_search_row
      // at 51, is built in createBindingGroupTwo.
      case  LAYOUT_LAYOUTPREAPPLYROW: {
        if ("layout/layout_pre_apply_row_0".equals(tag)) {
          return new LayoutPreApplyRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pre_apply_row is invalid. Received: " + tag);
      }
    }
    // Only numbers without a case get here, for example 51, which getDataBinder routes to the
    // other group and never sends to this method.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 to 67, whose group index is 1. Its cases follow the
   * same rule as createBindingGroupOne: the exact tag returns a new binding, any other tag throws
   * IllegalArgumentException, and a number outside the range returns null.
   */
  public final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int internalLayoutId, Object tag) {
    switch(internalLayoutId) {
      // Number 51, the first of this group, since (51 - 1) / 50 = 1.
      case  LAYOUT_LAYOUTRECENTSEARCHROW: {
        if ("layout/layout_recent_search_row_0".equals(tag)) {
          return new LayoutRecentSearchRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_search_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRESEARCHIDEAS: {
        if ("layout/layout_research_ideas_0".equals(tag)) {
          return new LayoutResearchIdeasBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_research_ideas is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRESEARCHIDEASRECYCLERVIEW: {
        if ("layout/layout_research_ideas_recyclerview_0".equals(tag)) {
          return new LayoutResearchIdeasRecyclerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_research_ideas_recyclerview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRESEARCHIDEASROW: {
        if ("layout/layout_research_ideas_row_0".equals(tag)) {
          return new LayoutResearchIdeasRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_research_ideas_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTREVAMPKEYINDICES: {
        if ("layout/layout_revamp_keyindices_0".equals(tag)) {
          return new LayoutRevampKeyindicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_revamp_keyindices is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRENDINGSTOCKSBASKETSROW: {
        if ("layout/layout_trending_stocks_baskets_row_0".equals(tag)) {
          return new LayoutTrendingStocksBasketsRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_trending_stocks_baskets_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRNDINGSTOCKSBASKETS: {
        if ("layout/layout_trnding_stocks_baskets_0".equals(tag)) {
          return new LayoutTrndingStocksBasketsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_trnding_stocks_baskets is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETDERIVATIVEBYVALUECARD: {
        if ("layout/market_derivative_by_value_card_0".equals(tag)) {
          return new MarketDerivativeByValueCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for market_derivative_by_value_card is invalid. Received: " + tag);
      }
      case  LAYOUT_MOSTACTIVEVALUECARDLAYOUT: {
        if ("layout/most_active_value_card_layout_0".equals(tag)) {
          return new MostActiveValueCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for most_active_value_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MOSTACTIVEVOLUMECARDLAYOUT: {
        if ("layout/most_active_volume_card_layout_0".equals(tag)) {
          return new MostActiveVolumeCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for most_active_volume_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLYBUYERSCARDLAYOUT: {
        if ("layout/only_buyers_card_layout_0".equals(tag)) {
          return new OnlyBuyersCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for only_buyers_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLYSELLERCARDLAYOUT: {
        if ("layout/only_seller_card_layout_0".equals(tag)) {
          return new OnlySellerCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for only_seller_card_layout is invalid. Received: " + tag);
      }
      // Number 63. The literal compared here, the layout name in R.layout and the key in
      // InnerLayoutIdLookup must match character for character, because equals compares the exact
      // strings.
      case  LAYOUT_REVAMPKEYINDICESITEM: {
        if ("layout/revamp_key_indices_item_0".equals(tag)) {
          return new RevampKeyIndicesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for revamp_key_indices_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TOPGAINERCARDLAYOUT: {
        if ("layout/top_gainer_card_layout_0".equals(tag)) {
          return new TopGainerCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for top_gainer_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TOPLOSERCARDLAYOUT: {
        if ("layout/top_loser_card_layout_0".equals(tag)) {
          return new TopLoserCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for top_loser_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WEEKHIGHCARDLAYOUT: {
        if ("layout/week_high_card_layout_0".equals(tag)) {
          return new WeekHighCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for week_high_card_layout is invalid. Received: " + tag);
      }
      // Number 67 is the last layout; there is no higher constant, so this method's cases cover
      // the whole group-two range.
      case  LAYOUT_WEEKLOWCARDLAYOUT: {
        if ("layout/week_low_card_layout_0".equals(tag)) {
          return new WeekLowCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for week_low_card_layout is invalid. Received: " + tag);
      }
    }
    // A number without a case, such as any value from 1 to 50 passed in directly, yields null.
    return null;
  }

  /**
   * Maps each root-view tag to its R.layout ID for getLayoutId. HashMap rounds the requested
   * capacity of 67 up to a table of 128, whose resize threshold at the default load factor of 0.75
   * is 96, so the 67 entries fit without rehashing.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(67);

    static {
      // Each key is the same literal that the create-binding methods compare against, and each
      // value is the resource whose internal number leads to that case, so a tag found here names
      // a layout that getDataBinder can build.
      sKeys.put("layout/activity_more_products_0", R.layout.activity_more_products);
      sKeys.put("layout/block_deals_card_layout_0", R.layout.block_deals_card_layout);
      sKeys.put("layout/bulk_deals_card_layout_0", R.layout.bulk_deals_card_layout);
      sKeys.put("layout/card_learning_videos_0", R.layout.card_learning_videos);
      sKeys.put("layout/cardlayout_more_product_0", R.layout.cardlayout_more_product);
      sKeys.put("layout/dii_card_layout_0", R.layout.dii_card_layout);
      sKeys.put("layout/fii_dii_card_layout_0", R.layout.fii_dii_card_layout);
      sKeys.put("layout/fragment_block_deals_0", R.layout.fragment_block_deals);
      sKeys.put("layout/fragment_bulk_deals_0", R.layout.fragment_bulk_deals);
      sKeys.put("layout/fragment_dii_layout_0", R.layout.fragment_dii_layout);
      sKeys.put("layout/fragment_fii_dii_layout_0", R.layout.fragment_fii_dii_layout);
      sKeys.put("layout/fragment_most_active_value_0", R.layout.fragment_most_active_value);
      sKeys.put("layout/fragment_most_active_value_fo_0", R.layout.fragment_most_active_value_fo);
      sKeys.put("layout/fragment_most_active_volume_0", R.layout.fragment_most_active_volume);
      sKeys.put("layout/fragment_most_active_volume_fo_0", R.layout.fragment_most_active_volume_fo);
      sKeys.put("layout/fragment_on_going_0", R.layout.fragment_on_going);
      sKeys.put("layout/fragment_only_buyers_0", R.layout.fragment_only_buyers);
      sKeys.put("layout/fragment_only_sellers_0", R.layout.fragment_only_sellers);
      sKeys.put("layout/fragment_pre_apply_0", R.layout.fragment_pre_apply);
      sKeys.put("layout/fragment_research_ideas_0", R.layout.fragment_research_ideas);
      sKeys.put("layout/fragment_starter_layout_0", R.layout.fragment_starter_layout);
      sKeys.put("layout/fragment_top_gainer_0", R.layout.fragment_top_gainer);
      sKeys.put("layout/fragment_top_loser_0", R.layout.fragment_top_loser);
      sKeys.put("layout/fragment_week_high_0", R.layout.fragment_week_high);
      sKeys.put("layout/fragment_week_low_0", R.layout.fragment_week_low);
      sKeys.put("layout/iap_rv_0", R.layout.iap_rv);
      sKeys.put("layout/item_bottom_sheet_indices_0", R.layout.item_bottom_sheet_indices);
      sKeys.put("layout/item_key_indices_carousel_0", R.layout.item_key_indices_carousel);
      sKeys.put("layout/latest_news_rv_0", R.layout.latest_news_rv);
      sKeys.put("layout/layout_banner_listitem_one_0", R.layout.layout_banner_listitem_one);
      sKeys.put("layout/layout_banner_listitem_two_0", R.layout.layout_banner_listitem_two);
      sKeys.put("layout/layout_help_me_invest_0", R.layout.layout_help_me_invest);
      sKeys.put("layout/layout_hotstocks_0", R.layout.layout_hotstocks);
      sKeys.put("layout/layout_hotstocks_row_0", R.layout.layout_hotstocks_row);
      sKeys.put("layout/layout_invest_ipo_0", R.layout.layout_invest_ipo);
      sKeys.put("layout/layout_learn_earn_0", R.layout.layout_learn_earn);
      sKeys.put("layout/layout_learnings_0", R.layout.layout_learnings);
      sKeys.put("layout/layout_market_statistics_0", R.layout.layout_market_statistics);
      sKeys.put("layout/layout_more_product_row_0", R.layout.layout_more_product_row);
      sKeys.put("layout/layout_more_product_rv_0", R.layout.layout_more_product_rv);
      sKeys.put("layout/layout_mutual_funds_0", R.layout.layout_mutual_funds);
      sKeys.put("layout/layout_mutual_funds_row_0", R.layout.layout_mutual_funds_row);
      sKeys.put("layout/layout_my_portfolio_0", R.layout.layout_my_portfolio);
      sKeys.put("layout/layout_news_row_0", R.layout.layout_news_row);
      sKeys.put("layout/layout_on_going_row_0", R.layout.layout_on_going_row);
      sKeys.put("layout/layout_option_strategies_0", R.layout.layout_option_strategies);
      sKeys.put("layout/layout_overview_0", R.layout.layout_overview);
      sKeys.put("layout/layout_popular_invest_options_0", R.layout.layout_popular_invest_options);
      sKeys.put("layout/layout_positions_0", R.layout.layout_positions);
      sKeys.put("layout/layout_pre_apply_row_0", R.layout.layout_pre_apply_row);
      sKeys.put("layout/layout_recent_search_row_0", R.layout.layout_recent_search_row);
      sKeys.put("layout/layout_research_ideas_0", R.layout.layout_research_ideas);
      sKeys.put("layout/layout_research_ideas_recyclerview_0", R.layout.layout_research_ideas_recyclerview);
      sKeys.put("layout/layout_research_ideas_row_0", R.layout.layout_research_ideas_row);
      sKeys.put("layout/layout_revamp_keyindices_0", R.layout.layout_revamp_keyindices);
      sKeys.put("layout/layout_trending_stocks_baskets_row_0", R.layout.layout_trending_stocks_baskets_row);
      sKeys.put("layout/layout_trnding_stocks_baskets_0", R.layout.layout_trnding_stocks_baskets);
      sKeys.put("layout/market_derivative_by_value_card_0", R.layout.market_derivative_by_value_card);
      sKeys.put("layout/most_active_value_card_layout_0", R.layout.most_active_value_card_layout);
      sKeys.put("layout/most_active_volume_card_layout_0", R.layout.most_active_volume_card_layout);
      sKeys.put("layout/only_buyers_card_layout_0", R.layout.only_buyers_card_layout);
      sKeys.put("layout/only_seller_card_layout_0", R.layout.only_seller_card_layout);
      sKeys.put("layout/revamp_key_indices_item_0", R.layout.revamp_key_indices_item);
      sKeys.put("layout/top_gainer_card_layout_0", R.layout.top_gainer_card_layout);
      sKeys.put("layout/top_loser_card_layout_0", R.layout.top_loser_card_layout);
      sKeys.put("layout/week_high_card_layout_0", R.layout.week_high_card_layout);
      // This is the last of 67 keys, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP; a duplicate
      // key would replace the earlier value.
      sKeys.put("layout/week_low_card_layout_0", R.layout.week_low_card_layout);
    }
  }

  /**
   * Holds names for binding-variable IDs and is read by convertBrIdToString. It is created with
   * capacity 0 and its static block adds nothing, so it stays empty and every lookup returns null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(0);

    static {
    }
  }
}
