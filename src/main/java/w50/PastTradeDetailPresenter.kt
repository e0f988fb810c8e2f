/*
 * Loads one past trade by the input's trade id and renders each UiState on the view. A load starts
 * at once and again on each view event, and switchMap drops an earlier load still running.
 */
package w50

import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailModule
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import schedulers.RxSchedulers

/** Loads a past trade for its detail, and again on each retry. */
class PastTradeDetailPresenter @Inject constructor(
    private val view: PastTradeDetailView,
    private val input: PastTradeDetailModule.PastTradeDetailInput,
    private val repository: InstaRepository
) {
    private val disposables = CompositeDisposable()

    fun loadDetails() {
        // Clearing first stops a second loadDetails call from leaving the earlier stream
        // subscribed alongside the new one.
        disposables.clear()
        disposables.add(
            Observable.merge(Observable.just(Unit), view.uiEvents().map { Unit })
                .switchMap { repository.pastTrade(input.tradeId).compose(RxSchedulers.toUiState()) }
                .subscribe { view.render(it) }
        )
    }
}
