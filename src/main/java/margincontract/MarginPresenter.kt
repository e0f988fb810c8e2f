/*
 * Merges five triggers into one stream: a screen-loaded analytics event, a swipe refresh, a retry,
 * a finished fund allocation (which first hides the allocation prompt) and a successful consent
 * event. Each trigger starts a new margin-report request for the current client code, and
 * switchMap drops any request still running, so only the newest request's states reach
 * renderState. attach wires this stream and the click handlers; detach clears them.
 */
package margincontract

import analytics.AnalyticsEvents
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.coreui.fundallocation.FundWiseAllocationDialogFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import reportsapi.ReportsApi
import rx.toUiState
import rx.toV3
import user.UserManager

/**
 * The margin report: loaded when the page is shown, pulled, retried, or once the customer has
 * allocated funds or accepted the MTF terms; the fund-allocation link opens the allocation dialog,
 * and "add funds" opens the add-funds page.
 */
class MarginPresenter @Inject constructor(
    private val view: MarginView,
    private val api: ReportsApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val fragmentManager: FragmentManager,
    private val screenEvents: io.reactivex.Observable<AnalyticsEvents>
) {
    private val disposables = CompositeDisposable()
    /**
     * Turns true at the first report state that is not loading and never turns false again; it
     * tells the view whether a request is the initial one.
     */
    private var loaded = false

    fun attach() {
        Observable.merge(
            listOf(
                screenEvents.filter { it == AnalyticsEvents.ScreenLoaded }.map { }.toV3(),
                view.swipeRefreshes(), view.observeRetry().map { },
                view.observeFundAllocation().map { view.hideFundAllocation() }, view.observeFundEvents().map { }
            )
        ).switchMap {
            // Read when the trigger arrives, so every state of one request carries the same flag,
            // even after loaded turns true partway through that request.
            val initialLoad = !loaded
            api.marginReport(userManager.clientCode()).toUiState().map { state ->
                if (!state.isLoading) loaded = true
                state to initialLoad
            }
        }.subscribe { (state, initialLoad) ->
            view.renderState(state, initialLoad)
            if (state.data != null) view.showToolbarTitle()
        }.addTo(disposables)

        view.allocationClicks().subscribe {
            FundWiseAllocationDialogFragment().apply { setPublishSubject(this@MarginPresenter.view.fundAllocEvents) }
                .show(fragmentManager, ALLOCATION)
        }.addTo(disposables)
        Observable.merge(view.addFundClicks(), view.observeAddFundRequests().map { })
            .subscribe { navigator.open(FundTransferPages.FUND_TRANSFER, Bundle()) }.addTo(disposables)
    }

    /**
     * Uses clear rather than dispose, so the same presenter can attach again afterwards.
     */
    fun detach() = disposables.clear()

    companion object {
        private const val ALLOCATION = "fundAllocation"
    }
}
