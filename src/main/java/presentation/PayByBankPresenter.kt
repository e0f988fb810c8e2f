package presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Runs the trading pay-by-bank sheet while it is open: the bank name or its arrow opens the bank
 * list, a bank picked there is shown, and the pay button confirms the shown bank.
 */
class PayByBankPresenter @Inject constructor(private val view: PayByBankListViewContract, private val sheet: LifecycleOwner) {

    private val disposables = CompositeDisposable()

    fun start() {
        Observable.merge(view.observeImageClicks(), view.observeBankNameClicks()).subscribe { view.onChangeBankClicked() }.addTo(disposables)
        view.observeActions().subscribe { view.onBankSelected(it.bank) }.addTo(disposables)
        view.observePurchaseClicks().subscribe { view.confirmSelection() }.addTo(disposables)
        sheet.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposables.clear()
        })
    }
}
