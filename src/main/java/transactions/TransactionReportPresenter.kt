/*
 * Drives the transaction report from the view's RxJava 3 streams. Asset types load first and
 * record the client's email. Changes of type or dates, consent clicks and a screen-loaded event
 * reset to page one and load, while "view all" loads the next page into a separate view call.
 * start clears earlier subscriptions, so calling it again does not double them.
 */
package transactions

import analytics.AnalyticsEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import operational.OperationalReportsApi
import presentation.Presenter
import reportsapi.ReportsApi
import rx.toUiState
import rx.toV3
import screen.ScreenNavigator
import uimodel.UiModel
import uistate.UiState
import user.UserManager

/**
 * The transaction report: the asset types, then the first [PAGE_SIZE] transactions of the type and
 * days chosen (again on each change, on the consent given and on a refresh of the page), the next
 * ones on "view all", the report sent to the client's email, and the menu's notifications the
 * notifications page.
 */
class TransactionReportPresenter @Inject constructor(
    private val view: TransactionReportView,
    private val api: OperationalReportsApi,
    private val reportsApi: ReportsApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    /**
     * Filled from the asset-type response and handed to the view after each successful, non-empty
     * page load.
     */
    private var email = ""
    /**
     * Set to 1 on every new filter and incremented before each "view all" load.
     */
    private var page = 1

    fun start() {
        disposables.clear()
        api.assetTypes(userManager.clientCode()).doOnNext { email = it.email }.map { it.assetTypes }.toUiState()
            .subscribe { view.showAssetTypes(UiModel.from(it)) }.addTo(disposables)
        // skip(1) drops the first value of the type and date streams, so only later changes
        // reload. The filter holds loads until both a type and a range exist, which query() relies
        // on for its non-null assertions.
        Observable.merge(
            view.assetTypeSelected().skip(1), view.dateRangeChanges().skip(1), view.consentClicks(),
            view.analyticsEvents.filter { it == AnalyticsEvents.ScreenLoaded }.toV3()
        ).filter { view.getSelectedAssetType() != null && view.getSelectedDateRange() != null }
            .switchMap { page = 1; load() }
            .subscribe { view.showTransactions(UiModel.from(it)) }.addTo(disposables)
        view.viewAllClicks().switchMap { page++; load() }.subscribe { view.showTransactionState(UiModel.from(it)) }.addTo(disposables)
        // Emails are sent only while the view reports itself ready. They use the current filter
        // plus a report name.
        view.emailClicks().filter { view.isReady() }.switchMap {
            reportsApi.email(userManager.clientCode(), query() + ("report" to "transactions")).map { it.message }.toUiState()
        }.subscribe { view.onEmailResult(UiModel.from(it)) }.addTo(disposables)
        view.notificationClicks().subscribe { navigator.openScreen(Presenter.NOTIFICATION_PAGE) }.addTo(disposables)
    }

    private fun query(): Map<String, String> {
        val range = view.getSelectedDateRange()!!
        // Dates are formatted as dd/MM/yyyy with two-digit day and month, e.g. the fifth of March
        // as 05/03 followed by the four-digit year.
        return mapOf("assetType" to view.getSelectedAssetType()!!.name, "from" to format.format(range.fromDate), "to" to format.format(range.toDate))
    }

    private fun load(): Observable<UiState<List<reportmodels.TransactionDetail>>> {
        val query = query()
        // The labels follow the chosen asset type before the data arrives.
        view.handleLabels(query.getValue("assetType"))
        return api.transactions(userManager.clientCode(), query.getValue("assetType"), query.getValue("from"), query.getValue("to"), page)
            .toUiState().doAfterNext { if (it is UiState.SuccessState && it.data.isNotEmpty()) view.onTextChanged(email) }
    }

    fun release() = disposables.clear()

    companion object {
        const val PAGE_SIZE = 25
    }
}
