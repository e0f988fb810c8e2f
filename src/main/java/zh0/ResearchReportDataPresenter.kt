/*
 * Loads one filter tab's reports and loads them again whenever filters are submitted. A picked
 * fiscal year or research type first waits in chosenYear or chosenType. Submission copies both
 * into fiscalYear and researchType, which the API call reads. loadReports must run first, because
 * it subscribes to the view's streams and starts the first load. detachView drops every
 * subscription.
 */
package zh0

import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.researchreport.researchreportdata.ResearchReportFilterPageData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import rx.toUiState
import zz.ResearchReportApi

/**
 * One filter tab's reports (the page's "ResearchReportFilterTabData" argument). A fiscal year or
 * kind of research chosen applies when the filters are submitted, which loads the list again; a
 * report asked for opens its page.
 */
class ResearchReportDataPresenter @Inject constructor(
    private val view: ResearchReportDataView,
    private val api: ResearchReportApi,
    private val navigator: PageNavigator,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()
    /**
     * The current fetch, held apart so a new load can cancel it without touching the view
     * subscriptions.
     */
    private var load: Disposable? = null
    /**
     * Picks waiting for submission; null until the user chooses one.
     */
    private var chosenYear: String? = null
    private var chosenType: String? = null
    /**
     * Filters actually sent to the API; null until a submission copies a pick in.
     */
    private var fiscalYear: String? = null
    private var researchType: String? = null

    /**
     * Read again on every load; a missing argument or id gives an empty string.
     */
    private val filterId: String
        get() = (args.getParcelable<ResearchReportFilterPageData>("ResearchReportFilterTabData"))?.researchReportFilterData?.id.orEmpty()

    fun loadReports() {
        // Clearing first stops a second call from doubling the view subscriptions and disposes any
        // fetch in flight.
        disposables.clear()
        view.observeReportClicks().subscribe { navigator.openReport(it.report) }.addTo(disposables)
        view.observeFilterFiscalYear().subscribe { chosenYear = it.fiscalYear }.addTo(disposables)
        view.observeFilterResearchType().subscribe { chosenType = it.researchType }.addTo(disposables)
        view.observeFilterSubmissions().subscribe {
            // Both picks apply together. For example, choosing a year and then a type, then
            // submitting, sends both; choosing without submitting changes nothing.
            fiscalYear = chosenYear
            researchType = chosenType
            load()
        }.addTo(disposables)
        load()
    }

    private fun load() {
        // Disposes the previous fetch so an older, slower response cannot overwrite the newer
        // list.
        load?.dispose()
        // Also added to disposables, so detachView or the next loadReports cancels it too.
        load = api.reports(filterId, fiscalYear, researchType)
            .toObservable().toUiState()
            .subscribe { view.showSections(it) }
            .addTo(disposables)
    }

    fun detachView() = disposables.clear()
}
