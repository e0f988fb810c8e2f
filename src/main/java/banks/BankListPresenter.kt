package banks

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** Runs the trading bank list sheet while it is open: a tapped bank becomes the picked one. */
class BankListPresenter @Inject constructor(private val view: BankSelectionListener, private val sheet: LifecycleOwner) {

    private val disposables = CompositeDisposable()

    fun load() {
        view.observeSelectionEvents().subscribe { view.onBankSelected(it.bank) }.addTo(disposables)
        sheet.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposables.clear()
        })
    }
}
