package banks

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** Runs the account-opening bank list sheet while it is open: a tapped bank becomes the picked one. */
class EKycBankListPresenter @Inject constructor(private val view: BankListView, private val sheet: LifecycleOwner) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.observeSelections().subscribe { view.onBankSelected(it.bank) }.addTo(disposables)
        sheet.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposables.clear()
        })
    }
}
