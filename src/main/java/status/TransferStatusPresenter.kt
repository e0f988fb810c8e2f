package status

import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import rx.toUiState
import transfermodel.TransferStatusState
import transfermodel.TransferType
import uistate.UiState
import user.UserManager

/**
 * The client's fund transfers: first the kinds of transfer and the last [DEFAULT_DAYS] days of
 * the first kind, then again for each kind or date range chosen and after each withdrawal made.
 */
class TransferStatusPresenter @Inject constructor(
    private val view: TransferStatusView,
    private val api: TransferStatusApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    fun load() {
        disposables.clear()
        val range = defaultRange()
        api.types(userManager.clientCode()).switchMap { types ->
            transfers(types.first(), range).map { TransferStatusState(types, range, it) }
        }.toUiState().subscribe(view::renderState).addTo(disposables)

        // The selection the spinner has when it is first watched comes before any dates are shown: it is skipped.
        val chosen = Observable.merge(view.getTransferTypeSelections().skip(1).map { }, view.getDateRangeChanges().map { })
            .map { query() }.distinctUntilChanged()
        Observable.merge(chosen, view.getTransferChanges().map { query() })
            .switchMap { (type, dates) -> transfers(type, dates).toUiState() }
            .subscribe(view::renderList).addTo(disposables)
    }

    fun detach() = disposables.clear()

    /** Before the first list has set the picker's dates (a withdrawal may come first), the default range. */
    private fun query() = (view.getSelectedTransferType() ?: ALL) to (view.getDateRange() ?: defaultRange())

    private fun transfers(type: String, range: DateRange): Observable<List<TransferType>> =
        api.transfers(userManager.clientCode(), type, format.format(range.fromDate), format.format(range.toDate))

    private fun defaultRange(): DateRange {
        val today = Calendar.getInstance()
        val from = (today.clone() as Calendar).apply { add(Calendar.DATE, -DEFAULT_DAYS) }
        return DateRange(from.time, today.time)
    }


    companion object {
        const val DEFAULT_DAYS = 30
        const val ALL = "All"
    }
}
