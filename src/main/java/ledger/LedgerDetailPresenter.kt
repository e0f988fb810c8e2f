/*
 * Wires the ledger page's streams to the reports API and keeps every subscription in one
 * CompositeDisposable. load starts three chains: a spinner pick shows the chosen financial year's
 * range, a date-range change fetches the segment's lines for that range, and a download click
 * emails them. Dates always go out as dd/MM/yyyy, and release drops all three chains.
 */
package ledger

import android.os.Bundle
import daterange.DateRange
import financialyear.financialYearRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import reportsapi.ReportsApi
import rx.toUiState
import user.UserManager

/**
 * One segment's ledger lines: a financial year chosen shows its days (up to today), and the lines
 * of the days shown are loaded; a download sends the lines shown to the client's email.
 */
class LedgerDetailPresenter @Inject constructor(
    private val view: LedgerDetailView,
    private val api: ReportsApi,
    private val userManager: UserManager,
    private val arguments: Bundle
) {
    private val disposables = CompositeDisposable()
    private val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    private val segment get() = arguments.getString("segment").orEmpty()

    fun load() {
        // Clearing first means a second call to load replaces the earlier subscriptions rather
        // than doubling them.
        disposables.clear()
        // Only non-negative positions pass, so a negative selection leaves the shown range as it
        // is.
        view.spinnerSelections.filter { it >= 0 }.subscribe { view.showDateRange(financialYearRange(view.selectedYear())) }
            .addTo(disposables)
        // distinctUntilChanged skips a repeated range, and switchMap drops a pending fetch when a
        // newer range arrives, so an older answer can't overwrite a newer one.
        view.dateRangeChanges.distinctUntilChanged()
            .switchMap { api.ledgerDetails(userManager.clientCode(), segment, day(it, true), day(it, false)).toUiState() }
            .subscribe(view::renderItems).addTo(disposables)
        view.uiEvents().switchMap { download() }.subscribe(view::onTitleState).addTo(disposables)
    }

    /**
     * With no pending changes, the click maps to an empty stream, so nothing is emailed and
     * onTitleState is not called.
     */
    private fun download() = if (!view.hasPendingChanges) Observable.empty() else {
        val range = view.getSelectedDateRange()
        api.email(userManager.clientCode(), mapOf("report" to "ledger", "segment" to segment, "from" to day(range, true), "to" to day(range, false)))
            .map { it.message }.toUiState()
    }

    private fun day(range: DateRange, first: Boolean) = format.format(if (first) range.fromDate else range.toDate)

    fun release() = disposables.clear()
}
