/*
 * Drives a broker's web page screen from the view's streams. initialize subscribes to all of them
 * before calling onRestore, so requests made while the screen restores find subscribers. load
 * turns a PageRequest into PageData, at once for an address or from WebPageApi for an id, and
 * renders its UiState. lastRequest and pageId are shared across subscriptions. Retries and
 * refreshes reload lastRequest, and submitted addresses are shown under the last pageId.
 */
package wk0

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.webview.fragment.AdviceIndexOrder
import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import com.google.gson.Gson
import gx.FundamentalSection
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import navigation.PlaceOrderNavigator
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * Runs a broker's web page: asks the server for the page's address and token, loads it, and does
 * what the page asks through its bridge (load another address, open one outside, open an app page,
 * place the order an advice hands over, close, log out).
 */
class WebViewPresenter @Inject constructor(
    private val view: JetFundTransferView,
    private val args: Bundle,
    private val api: WebPageApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val activity: FragmentActivity,
    private val gson: Gson
) {

    /**
     * Holds the subscriptions of initialize and of every load. clear, unlike dispose, leaves the
     * container usable, so the presenter can be initialized again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until the first load, so retry and refresh do nothing before then.
     */
    private var lastRequest: PageRequest? = null
    /**
     * Empty until an id request succeeds. Address loads write back the same value they were built
     * with, so it keeps the last server-named id.
     */
    private var pageId = ""

    fun initialize() {
        view.observeLoadPage().subscribe { load(it.request) }.addTo(disposables)
        // A retry and a refresh both repeat the last request as it was. If that request was an id,
        // the server is called again.
        Observable.merge(view.observeRetry(), view.observeRefresh())
            .subscribe { lastRequest?.let { load(it) } }.addTo(disposables)
        // Addresses the page submits, flags or opens are rendered straight away as a success, with
        // no server call. They leave lastRequest unchanged, so a later retry goes back to the last
        // loaded request.
        Observable.merge(
            view.observeSubmitUrl().map { it.url }, view.observeFlagUrl().map { it.url }, view.observeOpenUrl().map { it.url }
        ).observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { view.render(UiState.SuccessState(PageData(pageId, it))) }.addTo(disposables)
        view.observeOpenExternal().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { FundamentalSection.openInBrowser(activity, Uri.parse(it.url)) }.addTo(disposables)
        view.observePageSelected().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { navigator.open(it.page, Bundle()) }.addTo(disposables)
        view.observeEdis().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { navigator.open(EDIS_PAGE, Bundle()) }.addTo(disposables)
        view.observeClose().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { navigator.goBack() }.addTo(disposables)
        // Forgets the user first, so the login page opens with no user set.
        view.observeLogout().observeOn(RxSchedulers.DEFAULT.main).subscribe {
            userManager.setUser(null)
            navigator.open(LOGIN_PAGE, Bundle())
        }.addTo(disposables)
        // Data that doesn't parse into an advice order with a positive scrip code is ignored. An
        // order opens the place order page with the whole order, plus its side name, scrip code
        // and exchange code as separate arguments.
        view.observeDataReceived().observeOn(RxSchedulers.DEFAULT.main).subscribe { received ->
            adviceOrder(received.data)?.let {
                navigator.open(PlaceOrderNavigator.PLACE_ORDER, bundleOf(ARG_ADVICE_ORDER to it, "action" to it.orderSide.name,
                    PlaceOrderFragment.ARG_SCRIP_CODE to it.scripCode, PlaceOrderFragment.ARG_EXCHANGE_CODE to it.exchangeCode))
            }
        }.addTo(disposables)
        view.onRestore(args)
    }

    /** The order an advice page hands over as JSON, or null when the data is no order. */
    fun adviceOrder(data: String): AdviceIndexOrder? =
        runCatching { gson.fromJson(data, AdviceIndexOrder::class.java) }.getOrNull()?.takeIf { it.scripCode > 0 }

    /**
     * Records the request before it resolves, so a retry repeats even a load that failed. An id is
     * fetched with the user's client code. pageId is updated from each result before its UiState
     * reaches the view.
     */
    private fun load(request: PageRequest) {
        lastRequest = request
        val page = when (request) {
            is PageRequest.Url -> Observable.just(PageData(pageId, request.url))
            is PageRequest.Id -> api.page(request.id, userManager.clientCode())
        }
        page.doOnNext { pageId = it.pageId }.compose(RxSchedulers.toUiState())
            .subscribe { view.render(it) }.addTo(disposables)
    }

    /**
     * Ends every subscription, including loads still waiting on the server.
     */
    fun release() = disposables.clear()

    companion object {
        // The key under which the advice order travels in the place order page's arguments.
        const val ARG_ADVICE_ORDER = "adviceIndexOrder"
        /** The page that authorises the sale of holdings (the exchange's eDIS). */
        const val EDIS_PAGE = "NonPoaTransfer"
        const val LOGIN_PAGE = "LoginBase"
    }
}
