package c60

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The sort sheet's presenter: a checked sort is applied at once; cancel closes the sheet. */
class UserManager @Inject constructor(private val view: JetFundTransferView) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(view.observeSortChanges().filter { view.getSelectedSort() != null }.subscribe { view.applySort() })
        disposables.add(view.cancelClicks().subscribe { view.closeSheet() })
    }

    fun stop() = disposables.clear()
}
