package ps

import analytics.AnalyticsEvents
import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The IFSC search: once the sheet is up its cities are offered; find looks up the branches of the
 * typed city whose bank or branch name holds the typed text; a tapped branch goes back to the bank
 * step.
 */
class IfscSearchPresenter @Inject constructor(
    private val view: IfscSearchView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.getUiEvents().filter { it == AnalyticsEvents.ScreenLoaded }
            .switchMap { repository.ifscCities().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onCitiesLoaded).addTo(disposables)
        view.findClicks().filter { view.getBankText().isNotBlank() }
            .switchMap { repository.searchIfsc(view.getBankText().trim(), view.getSearchText()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBankNamesLoaded).addTo(disposables)
        view.searchResults().subscribe { view.onBankSelected(it.data) }.addTo(disposables)
        view.closeClicks().subscribe { view.dismissSheet() }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
