package dj0

import daterange.DateRange
import financialyear.financialYearRange
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import presentation.Presenter
import reportsapi.ReportsApi
import rx.toUiState
import screen.ScreenNavigator
import user.UserManager

/**
 * The client's contract notes: a financial year chosen shows its days (up to today), the notes of
 * the days shown are loaded, a note chosen is sent to the client's email, and the menu's
 * notifications open the notifications page.
 */
class ContractNotePresenter @Inject constructor(
    private val view: ContractNoteView,
    private val api: ReportsApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

    fun load() {
        disposables.clear()
        view.financialYearChanges.filter { it >= 0 }.subscribe { view.applyDateRange(financialYearRange(view.selectedFinancialYear)) }
            .addTo(disposables)
        view.dateRangeChanges.distinctUntilChanged()
            .switchMap { api.contractNotes(userManager.clientCode(), day(it.fromDate), day(it.toDate)).toUiState() }
            .subscribe(view::showUiModel).addTo(disposables)
        view.itemSelections.concatMap { note ->
            api.email(userManager.clientCode(), mapOf("report" to "contractnote", "noteNo" to note.noteNo)).map { it.message }.toUiState()
        }.subscribe(view::showError).addTo(disposables)
        view.notificationEvents.subscribe { navigator.openScreen(Presenter.NOTIFICATION_PAGE) }.addTo(disposables)
    }

    private fun day(date: java.util.Date) = format.format(date)

    fun detach() = disposables.clear()
}
