package oe0

import af0.ExchangeItem
import analytics.AnalyticsEvents
import ik.Cache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The holdings sort/filter sheet's logic. When the sheet shows it restores the choices applied
 * last time for the page ([SortFilterView.filterTypeKey]); Done keeps the sheet's choices (with
 * the sectors or categories chosen on their pages) for the page and closes the sheet; Reset
 * forgets them and clears the sheet.
 */
class SortFilterPresenter @Inject constructor(private val view: SortFilterView, private val cache: Cache) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.getViewEvents().filter { it == AnalyticsEvents.ScreenLoaded }
            .subscribe { restore() }
            .addTo(disposables)
        view.applyClicks
            .subscribe {
                cache.put(filterKey(view.filterTypeKey), view.filterData.copy(
                    sectors = cache.get<List<String>>(SECTORS)?.ifEmpty { null },
                    categories = cache.get<List<String>>(CATEGORIES)?.ifEmpty { null }
                ))
                view.onCloseRequested()
            }
            .addTo(disposables)
        view.resetClicks
            .subscribe {
                cache.put(filterKey(view.filterTypeKey), ExchangeItem())
                cache.put(SECTORS, emptyList<String>())
                cache.put(CATEGORIES, emptyList<String>())
                view.applyFilters()
            }
            .addTo(disposables)
    }

    private fun restore() {
        val saved = cache.get<ExchangeItem>(filterKey(view.filterTypeKey))
        cache.put(SECTORS, saved?.sectors.orEmpty())
        cache.put(CATEGORIES, saved?.categories.orEmpty())
        view.onFilterResult(saved)
    }

    fun detach() = disposables.clear()

    companion object {
        /** Where the sector page keeps the sectors chosen while the sheet is open. */
        const val SECTORS = "portfolioSortFilterSectors"

        /** Where the category page keeps the fund categories chosen while the sheet is open. */
        const val CATEGORIES = "portfolioSortFilterCategories"

        /** Where the choices applied for the page [type] ("equity" or "mf") are kept. */
        fun filterKey(type: String) = "portfolioSortFilter_" + type.lowercase()
    }
}
