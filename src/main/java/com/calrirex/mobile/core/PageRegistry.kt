/*
 * Maps page ids to factories that build a fresh Fragment on each call. MOSLCommonActivity reads
 * the id from the "pageId" extra, or else from a deep link's first path segment. It checks the id
 * with isRegistered and falls back to HOME when the id is unknown. It then builds the page with
 * create, passing the deep link's query parameters and the intent's extras. PageNavigator.open
 * uses create directly and does nothing for an unknown id. InvestorBaseFragment.openPageForResult
 * starts the host with the same PAGE_ID extra. Ids are compared exactly, including case, which is
 * why "notification" and "Notification" are both listed. register can add or replace entries at
 * run time.
 */
package com.calrirex.mobile.core

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.fundtransfer.fragments.fundtransfer.FundTransferFragment
import com.calrirex.fundtransfer.fragments.neftImps.NEFTIMPSFragment
import com.calrirex.fundtransfer.fragments.paymentstatus.PaymentStatusFragment
import com.calrirex.fundtransfer.fragments.razorpaytransaction.RazorPayTransFragment
import com.calrirex.fundtransfer.fragments.webView.WebViewFundTransferFragment
import com.calrirex.mobile.home_revamp_ui.productexplore.MoreProductFragment
import com.calrirex.mobile.home_ui.portfolio.PortfolioDay0Fragment

/**
 * The app's pages by id: the one place where a screen is given the page id that intents, deep
 * links and navigators name. A deep link names its page by the first segment of its path
 * (sample://app.example/LoginBase?x=1 names "LoginBase"), and its query parameters become the
 * page's arguments.
 */
object PageRegistry {

    /**
     * The intent extra key for the requested page. The host copies all intent extras into the
     * page's arguments, so a page opened this way also finds its own id under this key.
     */
    const val PAGE_ID = "pageId"
    /**
     * The page the host shows when the requested id is not registered. A missing id, or one from
     * an unknown deep link, ends up here. The host shows its missing-page notice only if this
     * entry itself is absent.
     */
    const val HOME = "Home"

    /**
     * A LinkedHashMap, so iteration follows the order written here. If two entries ever share a
     * key, the later factory wins, but the key keeps the position of its first entry. The map
     * stays mutable so that register can change it. Each value is a factory, not a Fragment
     * instance, so every create call returns a new page that no FragmentManager holds yet. Some
     * ids come from constants defined in other classes, and those ids are whatever those constants
     * hold. Several ids point to the same screen class, such as the two notification ids.
     */
    private val pages = linkedMapOf<String, () -> Fragment>(
        // Pages are registered here as their screens come into the build.
        HOME to { com.calrirex.mobile.home_revamp_ui.HomeRevampFragment() },
        "LoginBase" to { com.calrirex.login_ui.base.LoginBaseFragment() },
        "ChangePassword" to { com.calrirex.login_ui.changepassword.ChangePasswordFragment() },
        FundTransferPages.FUND_TRANSFER to { FundTransferFragment() },
        FundTransferPages.NEFT to { NEFTIMPSFragment() },
        FundTransferPages.WEB to { WebViewFundTransferFragment() },
        FundTransferPages.CHECKOUT to { RazorPayTransFragment() },
        FundTransferPages.STATUS to { PaymentStatusFragment() },
        "moreproduct" to { MoreProductFragment() },
        "settings" to { com.calrirex.mobile.settings.SettingFragment() },
        com.calrirex.mobile.settings.SettingsPresenter.PRIMARY_MENU to { com.calrirex.mobile.settings.primarymenu.PrimaryMenuFragment() },
        "portfoliodayzero" to { PortfolioDay0Fragment() },
        "market_equity" to { com.calrirex.mobile.market.ui.equity.MarketEquityFragment() },
        "market_derivatives" to { com.calrirex.mobile.market.ui.fno.MarketDerivativeFragment() },
        "market_commodity" to { com.calrirex.mobile.market.ui.commodity.MarketCommodityFragment() },
        "market_currency" to { com.calrirex.mobile.market.ui.currency.MarketCurrencyFragment() },
        "dragwatchlist" to { com.calrirex.mobile.watchlist.scriprearrange.ScripRearrangeFragment() },
        "ManageWatchlist" to { com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment() },
        "KeyIndicators" to { com.calrirex.mobile.quote.moreinfo.keyindicator.KeyIndicatorsFragment() },
        "indexquote" to { com.calrirex.mobile.quote.index.IndexQuoteFragment() },
        "quote" to { com.calrirex.mobile.quote.QuotePagerFragment() },
        "search_quote" to { com.calrirex.mobile.quote.search.SearchFragment() },
        "withdraw_funds" to { com.calrirex.mobile.fundtransfer.FundTransferPagerFragment() },
        "ledger" to { com.calrirex.mobile.tradingreportsui.ledger.LedgerFragment() },
        "ledger_details" to { com.calrirex.mobile.tradingreportsui.ledger.details.LedgerDetailFragment() },
        "contract_note" to { com.calrirex.mobile.tradingreportsui.contractnotes.ContractNoteFragment() },
        "circulars" to { com.calrirex.mobile.tradingreportsui.circular.CircularFragment() },
        "operational_reports" to { com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment() },
        "instaoptiondashboard" to { com.calrirex.mobile.insta_option_ui.dabbler.InstaDashBoardFragment() },
        "watchlisthome" to { com.calrirex.mobile.watchlist.WatchListFragment() },
        "stocksiphome" to { com.calrirex.mobile.watchlist.stocksip.StockSipFragment() },
        "mf_dashboard" to { com.calrirex.mobile.mutualfund.investinmf.InvestInMFFragment() },
        "create_mandate" to { com.calrirex.mobile.mutualfund.transactions.sip.mandate.MandateFragment() },
        "mandate_book" to { com.calrirex.mobile.mutualfund.reports.mandatebook.MandateBookFragment() },
        "new_fund_offers" to { com.calrirex.mobile.mutualfund.investinmf.nfodetail.NFODetailFragment() },
        "mf_quote" to { com.calrirex.mobile.mutualfund.quote.MFQuoteFragment() },
        "mf_search" to { com.calrirex.mobile.mutualfund.investinmf.search.MFSearchFragment() },
        "mf_scanner_details" to { com.calrirex.mobile.mutualfund.investinmf.scannerdetail.MFScannerDetailFragment() },
        "curatedportfolio" to { com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.CuratedFragment() },
        "mfreturnsearch" to { com.calrirex.mobile.mutualfund.investinmf.calculatereturn.search.ReturnSearchFragment() },
        "mf_return_dashboard" to { com.calrirex.mobile.mutualfund.investinmf.calculatereturn.dashboard.ReturnDashboardFragment() },
        "lumpsum" to { com.calrirex.mobile.mutualfund.transactions.purchase.PurchaseFragment() },
        "sip" to { com.calrirex.mobile.mutualfund.transactions.sip.SIPFragment() },
        "mf_preview" to { com.calrirex.mobile.mutualfund.transactions.mfpreview.MFPreviewFragment() },
        "redeem" to { com.calrirex.mobile.mutualfund.transactions.redeem.RedeemFragment() },
        "switch" to { com.calrirex.mobile.mutualfund.transactions.mfswitch.SwitchFragment() },
        "stp" to { com.calrirex.mobile.mutualfund.transactions.stp.STPFragment() },
        "swp" to { com.calrirex.mobile.mutualfund.transactions.swp.SWPFragment() },
        "mf_order_book" to { com.calrirex.mobile.mutualfund.reports.MFReportsPagerFragment() },
        "orderbook_details" to { com.calrirex.mobile.mutualfund.reports.orderdetail.OrderBookDetailFragment() },
        "portfolio" to { com.calrirex.mobile.portfolio.PortfolioDay1Fragment() },
        presentation.Presenter.PROFILE_PAGE to { com.calrirex.mobile.profile.ProfileFragment() },
        "my_profile" to { com.calrirex.mobile.profile.ProfileFragment() },
        "portfolio_pms" to { com.calrirex.mobile.portfolio.pms.PMSFragment() },
        "portfolio_equity" to { com.calrirex.mobile.portfolio.equity.EquityFragment() },
        "portfolio_mutualfund" to { com.calrirex.mobile.portfolio.mutualfund.MutualFundFragment() },
        "pms_details" to { com.calrirex.mobile.portfolio.pms.detail.PMSDetailFragment() },
        "nonmofslportfolio" to { com.calrirex.mobile.portfolio.nonmofslportfolio.NonMofslPagerFragment() },
        "portfolio_structured_product" to { com.calrirex.mobile.portfolio.structuredproduct.StructuredProductFragment() },
        "portfolio_alternate_asset" to { com.calrirex.mobile.portfolio.alternateasset.AlternateAssetFragment() },
        "portfolio_events" to { com.calrirex.mobile.portfolio.events.PortfolioEventFragment() },
        "portfolio_restructure" to { com.calrirex.mobile.portfolio.restructureportfolio.PortfolioRestructureFragment() },
        "uploadpreview" to { com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview.UploadPreviewFragment() },
        "News" to { com.calrirex.mobile.news.pager.NewsPagerFragment() },
        "news_search" to { com.calrirex.mobile.news.newssearch.NewsSearchFragment() },
        "news_details" to { com.calrirex.mobile.news.detail.NewsDetailFragment() },
        yh0.ResearchReportPresenter.SEARCH_PAGE to { com.calrirex.mobile.researchreport.search.ResearchReportSearchFragment() },
        "boconfirmation" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createBoConfirmation() },
        "SMT" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createSmt() },
        "MoGenie" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createMoGenie() },
        "MostMulticap" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createMostMulticap() },
        "adviceindexview" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createAdviceIndex() },
        "mostguide" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createMostGuide() },
        "IPO" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createIpo() },
        navigation.PlaceOrderNavigator.MARGIN_PLEDGE to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createMarginPledge() },
        navigation.PlaceOrderNavigator.SET_ALERT to { com.calrirex.mobile.webview.stockalert.StockAlertFragment() },
        "Wallet" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createWallet() },
        "EModification" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createEModification() },
        "ValuePackStopRenewal" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createValuePack() },
        "AceAutoApproval" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createAutoApproval() },
        "AceProduct" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createAceProduct() },
        "AboutUs" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createAboutUs() },
        "SibCustomerFundTransfer" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createFundTransfer() },
        "PartnerDashboard" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createPartnerDashboard() },
        "UpdateProfile" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.createUpdateProfile() },
        payin.PayInPresenter.PAGE_ID to { com.calrirex.mobile.webview.fundtransfer.PayInFragment() },
        // The other broker pages the web page screen names by id.
        "FD" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("FD") },
        "OFS" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("OFS") },
        "Bonds" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("Bonds") },
        "BuyBack" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("BuyBack") },
        "SegmentActivation" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("SegmentActivation") },
        "NonPoaTransfer" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("NonPoaTransfer") },
        "SibCustomerTransferToSell" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("SibCustomerTransferToSell") },
        "SibCustomerAverageBuyPrice" to { com.calrirex.mobile.webview.fragment.InvestorWebViewFragment.create("SibCustomerAverageBuyPrice") },
        "notification" to { com.calrirex.mobile.notification.NotificationFragment() },
        "Notification" to { com.calrirex.mobile.notification.NotificationFragment() },
        com.calrirex.mobile.notification.NotificationPresenter.DETAIL_PAGE to { com.calrirex.mobile.notification.detail.NotificationDetailFragment() },
        digitalgold.DigitalGoldPresenter.PAGE_ID to { com.calrirex.mobile.webview.digitalgold.DigitalGoldFragment() },
        navigation.PlaceOrderNavigator.PLACE_ORDER to { com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment() },
        "mtf_pledge_placeOrder" to { com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfFragment() },
        navigation.PlaceOrderNavigator.BASKETS to { com.calrirex.mobile.placeorder.placeorder.bulkorder.BulkOrderFragment() },
        navigation.PlaceOrderNavigator.ORDER_BOOK to { com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment() },
    )

    /**
     * Adds a page id, or replaces the factory of one already present; a replaced id keeps its
     * place in the map's order. Later create and isRegistered calls see the change at once.
     */
    fun register(pageId: String, screen: () -> Fragment) {
        // Writing to an existing key overwrites its value rather than adding a second entry.
        pages[pageId] = screen
    }

    /**
     * Case-sensitive exact match: "home" is not registered while "Home" is. The host uses this to
     * choose between the requested id and HOME.
     */
    fun isRegistered(pageId: String) = pageId in pages

    /** The page's screen with [args] added to its own arguments, or null for an unknown page id. */
    fun create(pageId: String, args: Bundle): Fragment? =
        pages[pageId]?.invoke()?.apply { arguments = (arguments ?: Bundle()).apply { putAll(args) } }

    fun pageIdOf(deepLink: Uri): String? = deepLink.pathSegments.firstOrNull()

    /**
     * Every value is stored as a String, so a page that needs a number must parse it. The host
     * then adds the intent's extras on top, so an extra with the same name replaces the query
     * value.
     */
    fun argumentsOf(deepLink: Uri) = Bundle().apply {
        // getQueryParameterNames throws UnsupportedOperationException on an opaque URI such as
        // mailto:x. Such a link therefore yields an empty Bundle instead.
        if (deepLink.isHierarchical) {
            // getQueryParameter returns the decoded first value of a name, so ?x=1&x=2 stores "x"
            // = "1". queryParameterNames lists each name once, so each name is written once.
            deepLink.queryParameterNames.forEach { putString(it, deepLink.getQueryParameter(it)) }
        }
    }
}
