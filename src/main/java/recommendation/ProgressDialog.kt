package recommendation

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import contract.MFQuotePresenter
import fund.FundType
import fund.TransactionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import javax.inject.Inject

/**
 * The presenter of the MF advice page: the categories advised in become its tabs and the first's
 * advices show; a tab shows its category's advices, and an advice opens its scheme's quote.
 */
class ProgressDialog @Inject constructor(
    private val view: RecommendationView,
    private val api: AdviceApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
) {
    private val disposables = CompositeDisposable()
    private var advicesLoad = SerialDisposable()

    /** Starts the page: loads the categories with the first's advices and follows the tabs and the taps. */
    fun start() {
        disposables.clear()
        advicesLoad = SerialDisposable().also { disposables.add(it) }
        val first = api.advices(userManager.clientCode(), "").compose(RxSchedulers.toUiState()).publish().autoConnect(2)
        first.subscribe { state -> view.showSchemeCategories(state.mapData { it.categories }) }.addTo(disposables)
        first.subscribe { state -> view.showAdvices(state.mapData { it.advices }) }.addTo(disposables)
        view.observeSchemeSelection().skip(1).subscribe { type ->
            advicesLoad.set(api.advices(userManager.clientCode(), type.code).map { it.advices }.compose(RxSchedulers.toUiState())
                .subscribe { view.showAdvices(it) })
        }.addTo(disposables)
        view.observeUiEvents().subscribe { selected ->
            val advice = selected.advice
            val fundType = FundType.values().firstOrNull { it.name == advice.fundType } ?: FundType.OTHER
            navigator.open(QUOTE_PAGE, bundleOf(MFQuotePresenter.NAVIGATION_INFO to
                MFNavigationInfo(advice.schemeCode, advice.isin, fundType, txnType = TransactionType.LUMPSUM)))
        }.addTo(disposables)
    }

    /** Stops following the page. */
    fun stop() = disposables.clear()

    private fun <T, R> uistate.UiState<T>.mapData(block: (T) -> R): uistate.UiState<R> = when (this) {
        is uistate.UiState.SuccessState -> uistate.UiState.SuccessState(block(data))
        is uistate.UiState.ErrorState -> uistate.UiState.ErrorState(error)
        else -> uistate.UiState.LoadingState
    }

    private companion object {
        const val QUOTE_PAGE = "mf_quote"
    }
}
