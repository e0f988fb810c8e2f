package curatedmvp

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.CuratedRepository
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedDataInputFragment
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedPageInput
import curatedmodel.Dashboard
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import sectionevent.SectionEvent
import javax.inject.Inject

/**
 * The curated portfolio page: every curated portfolio, the one its arguments name shown with its
 * schemes, the customer's funds and mandates. Invest Now first asks for the monthly amount and
 * horizon on the input page; once they are in, it places the portfolio's SIPs. The amount shown
 * comes back from the input page (or its edit), and a change of it loads the page for it.
 */
class CuratedPresenter @Inject constructor(
    private val view: CuratedView,
    private val repository: CuratedRepository,
    private val navigator: PageNavigator,
    private val sectionEvents: Observable<SectionEvent>,
    args: Bundle,
) {
    private val disposables = CompositeDisposable()
    private var dashboardLoad = SerialDisposable()

    /** The portfolio shown, by the id the dashboard's card names it. */
    private var portfolioId: String = args.getString(PORTFOLIO_ID).orEmpty()

    /** The amount and horizon entered on the input page, once it has come back. */
    private var input: CuratedPageInput? = null

    private var dashboard: Dashboard? = null

    /**
     * The card the page scrolls to after a load, until it gets there: the cards the list shows
     * on its way (it lays out from the first) are not a choice of the user.
     */
    private var settlingOn: String? = null

    fun load() {
        disposables.clear()
        dashboardLoad = SerialDisposable().also { disposables.add(it) }
        loadDashboard()

        view.observeCuratedPageInput().subscribe {
            input = it.input
            if (dashboard != null) view.showCuratedInput(it.input)
        }.addTo(disposables)
        view.observeInputChanges().subscribe { loadDashboard() }.addTo(disposables)
        view.observeFundSelected().filter { selected ->
            val target = settlingOn
            if (target != null && selected.fund.code == target) settlingOn = null
            target == null && selected.fund.code != portfolioId
        }.switchMap { selected ->
            portfolioId = selected.fund.code
            repository.portfolioDetail(portfolioId, input?.investmentAmount ?: 0).compose(RxSchedulers.toUiState())
        }.subscribe { view.renderFundDetail(it) }.addTo(disposables)
        view.observeRefreshMandates().switchMap { repository.mandates().compose(RxSchedulers.toUiState()) }
            .subscribe { view.renderMandates(it) }.addTo(disposables)
        sectionEvents.filter { it == SectionEvent.Retry }.subscribe { loadDashboard() }.addTo(disposables)

        view.observeEditClicks().subscribe { openInput(true) }.addTo(disposables)
        view.observeInvestNowClicks().subscribe { entered -> if (entered) invest() else openInput(false) }.addTo(disposables)
        view.observeAddFundClicks().subscribe {
            navigator.open(FundTransferPages.FUND_TRANSFER, bundleOf(AMOUNT to shortfall().toString()))
        }.addTo(disposables)
        view.observeCreateMandateClicks().subscribe { navigator.open(CREATE_MANDATE_PAGE, Bundle()) }.addTo(disposables)
        view.observeOrderConfirmed().subscribe { if (view.canGoBack()) navigator.goBack() }.addTo(disposables)
        view.observeInvestCancel().subscribe { loadDashboard() }.addTo(disposables)
    }

    /** Loads the page for the amount and horizon entered (the defaults before any), then shows what was entered. */
    private fun loadDashboard() {
        dashboard = null
        dashboardLoad.set(
            repository.dashboard(portfolioId, input?.investmentAmount ?: 0, input?.horizon.orEmpty()).compose(RxSchedulers.toUiState())
                .subscribe { state ->
                    val position = state.data?.let { data -> data.funds.indexOfFirst { it.portfolioId == data.portfolio.portfolioId }.coerceAtLeast(0) } ?: 0
                    state.onSuccess { data ->
                        portfolioId = data.funds.getOrNull(position)?.code ?: portfolioId
                        view.selectedOrder = data.funds.getOrNull(position)
                        settlingOn = data.funds.getOrNull(position)?.code?.takeIf { position > 0 }
                    }
                    view.renderDashboard(state, position)
                    state.onSuccess { data ->
                        dashboard = data
                        input?.let { view.showCuratedInput(it) }
                    }
                }
        )
    }

    /** The input page for the amount and horizon, with those entered so far when [edit]ing them. */
    private fun openInput(edit: Boolean) {
        val entered = input.takeIf { edit }
        val page = CuratedDataInputFragment()
        page.arguments = bundleOf(
            PORTFOLIO_ID to portfolioId,
            "investmentAmount" to entered?.investmentAmount?.toString(),
            "investmentHorizon" to entered?.horizon
        )
        navigator.show(page, INPUT_PAGE)
    }

    /** What the amount entered needs beyond the funds available, in whole rupees. */
    private fun shortfall(): Int = (view.getInputAmount() - (dashboard?.fund?.amount ?: 0.0)).toInt().coerceAtLeast(0)

    private fun invest() {
        val params = view.getOrderParams()
        disposables.add(repository.invest(params).compose(RxSchedulers.toUiState()).subscribe { view.renderInvestState(it) })
    }

    fun clear() = disposables.clear()

    companion object {
        const val PORTFOLIO_ID = "portfolioId"
        const val AMOUNT = "amount"
        const val CREATE_MANDATE_PAGE = "create_mandate"

        /** The amount input page's tag in the page host. */
        const val INPUT_PAGE = "curated_input"
    }
}
