package gd0

import af0.PortfolioFilterState
import androidx.core.os.bundleOf
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import com.calrirex.trading.core.AssetType
import id0.EquityPresenter
import ik.Cache
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import nd0.MutualFundPresenter
import presentation.PortfolioPresenter
import screen.ScreenNavigator
import ye0.HoldingsUiModel
import javax.inject.Inject

/**
 * The demat holdings page's logic: loads the equity or the fund holdings, as the asset type
 * chosen says, when the page shows, on a pull, a refresh or another choice; passes the live prices
 * on; opens a listed holding's quote (an unlisted one only tells that it has none), a fund's
 * actions sheet, the notifications, and opens or closes the summary.
 */
class DematHoldingsPresenter @Inject constructor(
    private val view: DematHoldingsView,
    private val repository: PortfolioRepository,
    private val cache: Cache,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    fun load() {
        Observable.merge(view.assetTypeSelections().map { Unit }, view.refreshSignals(), view.observeRefreshClicks().map { Unit })
            .switchMap {
                val filter = cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState()
                if (view.getSelectedAssetType() == AssetType.MUTUAL_FUND) {
                    repository.fundHoldings(filter).map { HoldingsUiModel(null, it) }.asUiState()
                } else {
                    repository.equityHoldings(filter).map { HoldingsUiModel(it, null) }.asUiState()
                }
            }
            .subscribe { view.renderUiModel(it) }
            .addTo(disposables)
        view.getDataWithTimeout(1, TimeUnit.SECONDS)
            .filter { it.isNotEmpty() }
            .subscribe { view.onStreamingResponse(it) }
            .addTo(disposables)
        view.observeEquityClicks()
            .subscribe {
                if (isUnlisted(it.row.scrip.scripCode)) view.showUnlistedScripDialog(it.row)
                else navigator.openScreen(EquityPresenter.QUOTE, bundleOf("exchangeCode" to it.row.scrip.exchangeCode, "scripCode" to it.row.scrip.scripCode))
            }
            .addTo(disposables)
        view.observeMoreClicks()
            .subscribe { view.showMoreButtonSheet(MutualFundPresenter.moreData(it.fund)) }
            .addTo(disposables)
        view.observeNotificationClicks()
            .subscribe { navigator.openScreen(NOTIFICATIONS) }
            .addTo(disposables)
        view.expandClicks()
            .subscribe { view.updateExpandIcon() }
            .addTo(disposables)
    }

    fun dispose() = disposables.clear()

    companion object {
        const val NOTIFICATIONS = "notification"

        /** A scrip that trades on no exchange has no scrip code, hence no quote. */
        fun isUnlisted(scripCode: Int) = scripCode <= 0
    }
}
