package presentation

import analytics.AnalyticsEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import operational.OperationalReportsApi
import reportmodels.ProfitLossEntry
import reportsapi.ReportsApi
import rx.toUiState
import rx.toV3
import screen.ScreenNavigator
import uistate.UiState
import user.UserManager

/**
 * The profit and loss report: the asset types, then the first page of the type and days chosen
 * (again on each change, on the consent given and on a refresh of the page), the next page on
 * "view all", the report sent to the client's email once it has rows, and the menu's notifications
 * the notifications page.
 */
class PLReportPresenter @Inject constructor(
    private val view: PLReportView,
    private val api: OperationalReportsApi,
    private val reportsApi: ReportsApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    private var email = ""
    private var page = 1

    fun start() {
        disposables.clear()
        api.assetTypes(userManager.clientCode()).doOnNext { email = it.email }.map { it.assetTypes }.toUiState()
            .subscribe(view::showAssetTypes).addTo(disposables)
        Observable.merge(
            view.getAssetTypeSelections().skip(1), view.getDateRangeChanges().skip(1), view.getConsentClicks(),
            view.analyticsEvents.filter { it == AnalyticsEvents.ScreenLoaded }.toV3()
        ).filter { view.getSelectedAssetType() != null }
            .switchMap { page = 1; load() }.subscribe(view::renderItems).addTo(disposables)
        view.getActionClicks().switchMap { page++; load() }.subscribe(view::renderOrders).addTo(disposables)
        view.getEmailReportClicks().filter { !view.hasPendingChanges() && view.getSelectedAssetType() != null }.switchMap {
            reportsApi.email(userManager.clientCode(), query() + ("report" to "profitloss")).map { it.message }.toUiState()
        }.subscribe(view::showMessage).addTo(disposables)
        view.getUiEvents().subscribe { navigator.openScreen(Presenter.NOTIFICATION_PAGE) }.addTo(disposables)
    }

    private fun query(): Map<String, String> {
        val range = view.getSelectedDateRange()
        return mapOf("assetType" to view.getSelectedAssetType()!!.name, "from" to format.format(range.fromDate), "to" to format.format(range.toDate))
    }

    private fun load(): Observable<UiState<List<ProfitLossEntry>>> {
        val query = query()
        return api.profitLoss(userManager.clientCode(), query.getValue("assetType"), query.getValue("from"), query.getValue("to"), page)
            .toUiState().doAfterNext { if (it is UiState.SuccessState && it.data.isNotEmpty()) view.onEmailInputChanged(email) }
    }

    fun stop() = disposables.clear()
}
