package razorpaytrans

import androidx.core.os.bundleOf
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Runs the trading checkout page: hands activity results to the checkout and opens the payment
 * status page with the checkout's result.
 */
class JetFundTransferView @Inject constructor(
    private val view: RazorPayTransView,
    private val navigator: PageNavigator,
    private val gson: Gson
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.observeRequests().subscribe { view.handleActivityResult(it.requestCode, it.resultCode, it.data) }.addTo(disposables)
        view.observeResponses().subscribe {
            navigator.open(FundTransferPages.STATUS,
                bundleOf("responseData" to gson.toJson(it.bankPayment), "IsFromBillDesk" to false, "source" to it.source))
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
