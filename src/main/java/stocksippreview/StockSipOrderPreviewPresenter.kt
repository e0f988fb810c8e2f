/*
 * Shows one SIP order, streams its scrip's price and places the order when the page asks. Page
 * events sit in an RxJava 3 group and the price stream in an RxJava 2 group; dispose clears both.
 * Submit only asks the page to validate; placing starts from the page's order request stream.
 */
package stocksippreview

import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import dz.QuoteKey
import io.reactivex.disposables.CompositeDisposable as CompositeDisposable2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import navigation.StockSipNavigator
import stocksipdomain.StockSipOrderRepository
import uistate.UiState
import wx.BroadcastHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Runs the stock SIP preview of [order]: shows it with the scrip's live price, and once the user
 * submits and confirms, places it and shows the result.
 */
class StockSipOrderPreviewPresenter @Inject constructor(
    private val view: StockSipOrderPreviewView,
    private val order: StockSipOrderOutput,
    private val repository: StockSipOrderRepository,
    private val broadcastHelper: BroadcastHelper,
    private val navigator: StockSipNavigator,
) {
    private val disposables = CompositeDisposable()
    private val ticks = CompositeDisposable2()

    fun start() {
        // Shown before any subscription, so the figures appear before the first price tick.
        view.showOrderOutput(order)
        disposables.addAll(
            view.observeSubmitClicks().subscribe { view.observeValidation() },
            view.observeDepthClicks().subscribe { view.openAskBidSheet(order.info.scripCode, order.info.exchangeCode) },
            view.observeOrderRequests().switchMap { place() }.subscribe { state ->
                view.renderUiState(state)
                // A success opens the result with the same order; errors stay on the page.
                if (state is UiState.SuccessState) navigator.showResult(order)
            },
        )
        broadcastHelper.sendRequests(listOf(order.info.toBroadcastRequest()))
        val key = QuoteKey(order.info.exchangeCode, order.info.scripCode)
        ticks.add(broadcastHelper.getDataWithTimeout(500, TimeUnit.MILLISECONDS)
            .subscribe { list -> list.lastOrNull { it.key == key }?.let { view.onStreamingResponse(it) } })
    }

    fun dispose() {
        disposables.clear()
        ticks.clear()
    }

    /**
     * Loading first, then the server's SIP id as success or the error; work on io, results on the
     * main thread.
     */
    private fun place() = repository.placeOrder(order)
        .map<UiState<String>> { UiState.SuccessState(it) }
        .onErrorReturn { UiState.ErrorState(it) }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .startWithItem(UiState.LoadingState)
}
