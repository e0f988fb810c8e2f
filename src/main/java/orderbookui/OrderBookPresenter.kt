package orderbookui

import com.calrirex.mobile.mutualfunddomain.MfRepository
import daterange.DateRange
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import ordermodel.DateGroup
import ordermodel.OrderDetail
import ordermodel.TransactionsResponse
import uistate.UiState
import androidx.core.os.bundleOf
import orderdetailui.OrderDetailPresenter
import screen.ScreenNavigator
import javax.inject.Inject

/**
 * The order book's presenter: loads the orders of the date range shown, again when the range changes
 * or the list is pulled to refresh, and shows those of the transaction type picked ([filter]); a row
 * picked opens its order's details.
 */
class OrderBookPresenter @Inject constructor(
    private val view: OrderBookView,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    private var book: TransactionsResponse? = null

    fun onCreate() {
        disposables.clear()
        disposables.add(
            Observable.merge(view.dateRange, view.refreshes().map { view.selectedDate })
                .startWithItem(view.selectedDate)
                .switchMap { load(it) }
                .subscribe { state ->
                    if (state is UiState.SuccessState) book = state.data
                    view.updateStatus(state)
                }
        )
        disposables.add(view.orderClicks.subscribe { navigator.openScreen(DETAIL_PAGE, bundleOf(OrderDetailPresenter.ORDER_ID to it.orderId)) })
        disposables.add(
            view.onTransactionSelected().subscribe {
                book?.let { view.showOrders(UiState.SuccessState(filter(it.data, view.selectedTransactionType?.name))) }
            }
        )
    }

    private fun load(range: DateRange): Observable<UiState<TransactionsResponse>> =
        repository.orderBook(DateFormatter.toString(range.fromDate), DateFormatter.toString(range.toDate))
            .map<UiState<TransactionsResponse>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWithItem(UiState.LoadingState)

    fun onDestroy() = disposables.clear()

    companion object {
        const val DETAIL_PAGE = "orderbook_details"

        /** The days of [groups] with only the orders of [type] (all when null); days left empty drop out. */
        fun filter(groups: List<DateGroup<OrderDetail>>, type: String?): List<DateGroup<OrderDetail>> =
            if (type == null) groups
            else groups.map { it.copy(rows = it.rows.filter { row -> row.header.txnType == type }) }.filter { it.rows.isNotEmpty() }
    }
}
