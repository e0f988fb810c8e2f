package razorpaytrans

import androidx.core.os.bundleOf
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferPages
import com.google.gson.Gson
import events.BankSelectionEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import store.BankStore

/**
 * Runs the account-opening checkout page: hands the host's activity results to the checkout and
 * opens the payment status page with the checkout's result.
 */
class EKycRazorPayTransPresenter @Inject constructor(
    private val view: EKycRazorPayTransView,
    private val navigator: BankStore,
    private val gson: Gson
) {

    private val disposables = CompositeDisposable()

    fun start() {
        BankSelectionEvent.createSubject().ofType(BankSelectionEvent.ActivityResult::class.java)
            .subscribe { view.onPaymentActivityResult(it.requestCode, it.resultCode, it.data) }.addTo(disposables)
        view.resultEvents.subscribe {
            navigator.open(EKycFundTransferPages.STATUS,
                bundleOf("responseData" to gson.toJson(it.response), "IsFromBillDesk" to false, "source" to it.source))
        }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
