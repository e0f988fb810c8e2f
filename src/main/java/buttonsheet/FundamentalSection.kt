package buttonsheet

import analytics.AnalyticsEvents
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import contract.MFQuotePresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moreactions.MoreButtonEvent
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The actions sheet's logic for the fund held ([MorePageData] under "holding"): once the sheet is
 * shown, offers investing more, a SIP unless the holding already runs one, and, while units are
 * free to sell, redeem, switch, STP and SWP; a tapped action opens its transaction page for the
 * scheme and folio, and the sheet closes.
 */
class FundamentalSection @Inject constructor(
    private val view: FundTransferResponse,
    private val arguments: Bundle,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    private val data: MorePageData get() = arguments.getParcelable(HOLDING)!!

    fun attach() {
        view.getActionEvents().filter { it == AnalyticsEvents.ScreenLoaded }
            .subscribe { view.renderUiModel(UiState.SuccessState(actions(data))) }
            .addTo(disposables)
        view.observeUiEvents()
            .subscribe {
                navigator.openScreen(it.pageId, bundleOf(
                    MFQuotePresenter.NAVIGATION_INFO to data.info.copy(txnType = it.txnType), HOLDING to data.holdingData
                ))
                view.closeSheet()
            }
            .addTo(disposables)
        if (view.shouldShowLoader()) view.renderUiModel(UiState.LoadingState)
    }

    fun detach() = disposables.clear()

    companion object {
        const val HOLDING = "holding"

        /** The actions for [data]'s holding, in the order the sheet lists them. */
        fun actions(data: MorePageData): List<MoreButtonEvent> = listOf(MoreButtonEvent.InvestMore) +
            listOfNotNull(MoreButtonEvent.StartSip.takeUnless { data.isSip }) +
            if (data.holdingData.availableUnits > 0) {
                listOf(MoreButtonEvent.Redeem, MoreButtonEvent.Switch, MoreButtonEvent.Stp, MoreButtonEvent.Swp)
            } else emptyList()
    }
}
