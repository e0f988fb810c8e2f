package j80

import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.mutualfund.investinmf.scannerdetail.sortfilter.ScannerFilterFragment
import com.calrirex.mobile.mutualfund.investinmf.MfCalcRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import la0.FilterResult
import la0.SelectableOption
import ow.ScannerFilterType
import scannerfilter.ScannerFilterState
import schedulers.RxSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The theme scanner page: the scanner its arguments name (the first without one) with its schemes and the other
 * scanners as tabs; a tab loads its scanner, a name typed searches the scanner's schemes a page at a time
 * ("view all" adds the next page), clearing it shows the scanner's schemes again. The filter menu opens the filter page;
 * coming back from it with filters applied loads the page again under them.
 */
class ScannerDetailPresenter @Inject constructor(
    private val view: ScannerDetailView,
    private val repository: MfCalcRepository,
    private val filterState: ScannerFilterState,
    private val navigator: PageNavigator,
    args: Bundle
) {
    private val disposables = CompositeDisposable()
    private var listLoad = SerialDisposable()

    /** The scanner shown; blank until the first answer when the page was opened without one. */
    var scannerId: String = args.getString("scannerId").orEmpty()
        private set

    fun load() {
        disposables.clear()
        listLoad = SerialDisposable().also { disposables.add(it) }
        repository.scannerSchemes(scannerId, filters()).map { Triple(it.theme, it.scanners, sortOptions()) }
            .compose(RxSchedulers.toUiState()).subscribe { state ->
                state.onSuccess { (_, scanners, options) ->
                    if (scannerId.isEmpty()) scannerId = scanners.firstOrNull()?.scannerId.orEmpty()
                    view.setFilters(options)
                }
                view.showScannerSchemes(state)
            }.addTo(disposables)

        view.categorySelections().filter { it.scannerId.isNotEmpty() && it.scannerId != scannerId }.subscribe { scanner ->
            scannerId = scanner.scannerId
            if (view.getSearchQuery().isEmpty()) showTheme() else view.clearSearch()
        }.addTo(disposables)

        view.searchTextChanges().skip(1).map { it.toString().trim() }.distinctUntilChanged()
            .debounce(TYPING_PAUSE_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { text -> if (text.isEmpty()) showTheme() else search(text, 0, false) }
            .addTo(disposables)

        view.viewAllClicks().filter { view.getSearchQuery().isNotEmpty() }
            .subscribe { search(view.getSearchQuery(), view.getPageNo(), true) }.addTo(disposables)
        view.clearClicks().subscribe { view.clearSearch() }.addTo(disposables)
        view.searchFieldClicks().subscribe { view.focusSearch() }.addTo(disposables)
        view.filterClicks().subscribe { navigator.show(ScannerFilterFragment(), FILTER_PAGE) }.addTo(disposables)
        view.scannerFilterToggles().subscribe { load() }.addTo(disposables)
    }

    /** The filters applied on the filter page, once this page has come back from it with them. */
    private fun filters() = if (view.isScannerFilter()) filterState.result else FilterResult.NONE

    private fun showTheme() {
        listLoad.set(repository.scannerSchemes(scannerId, filters()).map { it.theme }.compose(RxSchedulers.toUiState())
            .subscribe { view.showTheme(it) })
    }

    private fun search(text: String, page: Int, append: Boolean) {
        listLoad.set(repository.searchScanner(scannerId, text, page, filters()).map { it.theme.themeSchemes }.compose(RxSchedulers.toUiState())
            .subscribe { view.showSearchResults(it, append) })
    }

    fun release() = disposables.clear()

    companion object {
        const val TYPING_PAUSE_MS = 300L

        /** The filter page's tag in the page host. */
        const val FILTER_PAGE = "mf_scanner_filter"

        /** What the schemes can be ordered by; three-year returns first chosen. */
        fun sortOptions(): List<SelectableOption> =
            ScannerFilterType.values().map { SelectableOption(it.key, it.key, it == ScannerFilterType.RETURN_3Y) }
    }
}
