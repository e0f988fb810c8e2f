package presentation

import android.os.Bundle
import domain.AdviceApi
import domain.AdviceFilterModel
import domain.AdviceRepository
import domain.AdviceResult
import domain.TargetState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The advice page's logic: its asset, category and sub-category tabs, the calls of the chosen tabs
 * (intraday ones when the toggle says so) as the filter keeps them, the filter sheet, and the
 * pages a call, the report and the details open.
 */
class AdvicePresenter @Inject constructor(
    private val view: AdviceView,
    private val repository: AdviceRepository,
    private val uiMapper: AdviceUiMapper,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private var retries: io.reactivex.disposables.Disposable? = null

    /** Asks for the chosen tab's calls again. */
    private val reloads = PublishSubject.create<Unit>()

    /** The calls last loaded, which a row's detail is looked up in. */
    private var loaded = emptyList<domain.Advice>()

    fun load() {
        view.updateFilterIcon(repository.filter)
        loadAssets()
        view.assetTabPositions().subscribe { view.selectedAsset()?.let { view.renderCategories(it) } }.addTo(disposables)
        view.categoryTabPositions().subscribe { onCategorySelected() }.addTo(disposables)
        Observable.merge(
            listOf(
                view.subCategoryTabPositions().map { },
                view.subCategoryEvents().map { },
                view.navEvents().map { },
                view.refreshEvents,
                reloads
            )
        )
            .switchMap { calls() }
            .subscribe { view.renderAdvice(it) }
            .addTo(disposables)
        Observable.merge(view.applyFilterEvents().map { it.filter }, view.filterActions().map { it.filter })
            .subscribe { applyFilter(it) }
            .addTo(disposables)
        Observable.merge(view.resetFilterEvents(), view.filterOpenEvents())
            .subscribe { view.showFilterSheet() }
            .addTo(disposables)
        view.alertToggleClicks.subscribe { view.onIntradayChanged(view.isIntradayChecked) }.addTo(disposables)
        view.openDetailsEvents().subscribe { openDetail(it.args) }.addTo(disposables)
        view.downloadReports().subscribe { downloadReport() }.addTo(disposables)
        view.detailsClicks.subscribe { navigator.openScreen(ADVICE_INFO_PAGE) }.addTo(disposables)
        retries = view.streamingActive.subscribe { if (view.selectedAsset() == null) loadAssets() else reloads.onNext(Unit) }
    }

    private fun loadAssets() {
        repository.assets()
            .map<UiState<List<domain.AdviceAsset>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .compose(RxSchedulers.SchedulersTransformer())
            .startWithItem(UiState.LoadingState)
            .subscribe { view.renderAssets(it) }
            .addTo(disposables)
    }

    /** A category with sub-categories shows their tabs, whose selection loads; any other loads now. */
    private fun onCategorySelected() {
        val category = view.selectedCategory() ?: return
        if (category.subCategories.isEmpty()) {
            view.clearSubCategoryTabs()
            reloads.onNext(Unit)
        } else {
            view.renderSubCategories(category)
        }
    }

    /** The chosen tab's calls; the toggle asks for intraday calls unless the sub-category is a holding period itself. */
    private fun calls(): Observable<UiState<AdviceResult>> {
        val asset = view.selectedAsset() ?: return Observable.empty()
        val category = view.selectedCategory() ?: return Observable.empty()
        val intraday = !view.isIntradaySubCategory && view.isIntradayChecked
        val filter = repository.filter
        return repository.calls(asset, category, view.selectedSubCategory(), intraday)
            .map<UiState<AdviceResult>> { UiState.SuccessState(result(it, filter)) }
            .onErrorReturn { UiState.ErrorState(it) }
            .compose(RxSchedulers.SchedulersTransformer())
            .startWithItem(UiState.LoadingState)
    }

    /**
     * The calls of the filter's sides and states, by date; none left is an empty result. The
     * target option needs live prices, so the page applies it once they come.
     */
    internal fun result(response: AdviceApi.Calls, filter: AdviceFilterModel): AdviceResult {
        loaded = response.calls
        val kept = uiMapper.map(response.calls).filterGroups(filter.copy(targetFilter = TargetState.TargetStateNone))
        if (kept.isEmpty()) return AdviceResult.Empty(filter)
        return AdviceResult.Success(kept.map { it.advice }.groupBy { it.date }, filter, response.portfolio)
    }

    private fun applyFilter(filter: AdviceFilterModel) {
        repository.filter = filter
        view.updateFilterIcon(filter)
        reloads.onNext(Unit)
    }

    /** Opens the quote page of the call [args] names. */
    private fun openDetail(args: OpenDetailArgs) {
        val advice = loaded.firstOrNull {
            it.symbol == args.symbol && it.expiry == args.expiry && it.strike == args.strike && it.type == args.type
        } ?: return
        navigator.openScreen(QUOTE_PAGE, Bundle().apply {
            putInt("exchangeCode", advice.exchangeCode)
            putInt("scripCode", advice.scripCode)
        })
    }

    private fun downloadReport() {
        val asset = view.selectedAsset() ?: return
        val category = view.selectedCategory() ?: return
        navigator.openUrl(repository.reportUrl(asset, category))
    }

    fun destroy() {
        disposables.clear()
        retries?.dispose()
    }

    private companion object {
        const val QUOTE_PAGE = "quote"

        /** The page that explains the advice calls. */
        const val ADVICE_INFO_PAGE = "adviceindexview"
    }
}
