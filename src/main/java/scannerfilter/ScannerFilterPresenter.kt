package scannerfilter

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.ErrorLogger
import schedulers.RxSchedulers
import javax.inject.Inject

/**
 * The theme scanner's filter page: the server's scheme types, asset classes and ratings with those applied last checked;
 * reset unchecks them, apply keeps what is checked and goes back to the scanner with "scannerFilter", back leaves
 * without applying.
 */
class ScannerFilterPresenter @Inject constructor(
    private val view: ScannerFilterContract,
    private val repository: MfRepository,
    private val state: ScannerFilterState,
    private val navigator: PageNavigator,
    private val errorLogger: ErrorLogger
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.searchFilters().compose(RxSchedulers.toUiState()).subscribe { ui ->
            ui.onSuccess { model ->
                (model.schemeTypes + model.fundTypes + model.ratings).forEach { it.setSelected(state.result.contains(it)) }
                view.showFilterData(model)
            }
            ui.onError { errorLogger.logError("mf_scanner_filter", "mf/Dashboard/SearchFilters", it) }
        }.addTo(disposables)
        view.resetClicks().subscribe { view.clearAllSelections() }.addTo(disposables)
        view.applyClicks().subscribe {
            state.result = view.selectedFilters()
            navigator.back(bundleOf(SCANNER_FILTER to true))
        }.addTo(disposables)
        view.dismissEvents().subscribe { navigator.goBack() }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        /** The result's flag the scanner page reads. */
        const val SCANNER_FILTER = "scannerFilter"
    }
}
