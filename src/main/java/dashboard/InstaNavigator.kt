package dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.potdetail.PotDetailFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradeDetailModule
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradesDetailFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailModule
import com.calrirex.mobile.insta_option_ui.potdetail.tradeparameters.TradeParameterFragment
import com.calrirex.mobile.insta_option_ui.fundtransfer.InstaFundTransferDialogFragment
import com.calrirex.mobile.insta_option_ui.search.InstaSearchFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView
import customstrategy.CsIndexOnlyPresenter
import potdata.PotCategory
import javax.inject.Inject
import com.calrirex.trading.core.trade.Exchange
import instatransfer.FundTransferPresenter
import presentation.PotDetailPresenter

/** Opens the option screens over the current page in the page host, so back returns to it. */
class InstaNavigator @Inject constructor(private val activity: FragmentActivity) {

    fun openStrategy(id: Int) = open(PotDetailFragment().apply {
        arguments = Bundle().apply { putInt(PotDetailPresenter.STRATEGY_ID, id) }
    }, "InstaPotDetail")

    /** The custom strategy on the underlying of [category] (found by its symbol among the indices). */
    fun openCustomStrategy(category: PotCategory) = open(CSIndexOnlyFragment().apply {
        arguments = Bundle().apply {
            putParcelable(CsIndexOnlyPresenter.ARGS, CsIndexOnlyView.CsIndexOnlyArgs(
                CsIndexOnlyView.IndexSymbol(category.symbol, Exchange.NSE.code, "0", 0), false, null))
        }
    }, "InstaCustomStrategy")

    /** The strategy trades, on the open trades tab. */
    fun openTrades() = open(OpenPastTradeListFragment(), "InstaTrades")

    /** One open trade's detail, over the trades list (which stays, and hears when the detail goes). */
    fun openTradeDetail(tradeId: String) {
        val detail = TradesDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("argsTradeDetail", TradeDetailModule.TradeDetailInput(tradeId))
                putString("argsTradeDetailPageSource", "opentrade")
            }
        }
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.page_container, detail, "InstaTradeDetail")
            .addToBackStack("InstaTradeDetail")
            .commit()
    }

    /** One past trade's detail. */
    fun openPastTradeDetail(tradeId: String) = open(PastTradeDetailFragment().apply {
        arguments = Bundle().apply { putParcelable("argsPastTradeDetail", PastTradeDetailModule.PastTradeDetailInput(tradeId)) }
    }, "InstaPastTradeDetail")

    /** The option search, over the current page. */
    fun openSearch() = open(InstaSearchFragment(), "InstaSearch")

    fun openTradeParameters() = open(TradeParameterFragment(), "InstaTradeParameters")

    /** The payment page for adding [amount] to the funds, over the current page. */
    fun openAddFunds(amount: Double) = InstaFundTransferDialogFragment().apply {
        arguments = Bundle().apply { putDouble(FundTransferPresenter.AMOUNT, amount) }
    }.show(activity.supportFragmentManager, "InstaFundTransfer")

    /** Back to the page before this one. */
    fun goBack() = activity.supportFragmentManager.popBackStack()

    private fun open(page: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.page_container, page, tag)
            .addToBackStack(tag)
            .commit()
    }
}
