package fundtransfer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Runs the account-opening pay-by-bank sheet while it is open: the bank name or its arrow opens the bank list,
 * the bank picked there is shown, and the pay button confirms the shown bank.
 */
class FundTransferResponse @Inject constructor(private val view: ProgressDialog, private val sheet: LifecycleOwner) {

    private val disposables = CompositeDisposable()

    fun onViewReady() {
        Observable.merge(view.observeCloseClicks(), view.observeBankNameClicks()).subscribe { view.openBankList() }.addTo(disposables)
        view.observeSelectedActions().subscribe { view.showSelectedBank(it.bank) }.addTo(disposables)
        view.observePurchaseClicks().subscribe { view.confirmSelection() }.addTo(disposables)
        sheet.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposables.clear()
        })
    }
}
