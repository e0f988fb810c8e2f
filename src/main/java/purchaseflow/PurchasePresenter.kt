package purchaseflow

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.purchase.PurchasePreview
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import payment.PaymentModes
import purchasedata.PurchaseData
import purchasenavigation.PurchaseNavigator
import schedulers.RxSchedulers
import uistate.UiState
import valueformat.ValueFormatter
import javax.inject.Inject

/**
 * The lumpsum form's presenter: loads the form of the scheme it was opened for, adds a chip's amount,
 * shows what the amount needs beyond the ledger funds, looks up an RM code typed, and on "invest"
 * checks the amount ([amountError]) before it opens the order's preview. "Add" by the ledger funds opens
 * the add-funds page. A refresh, or the funds added, loads the ledger funds again.
 */
class PurchasePresenter @Inject constructor(
    private val view: PurchaseView,
    private val repository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val navigator: PurchaseNavigator,
    private val context: Context
) {

    private val disposables = CompositeDisposable()

    private var data: PurchaseData? = null

    /** Starts the form. */
    fun start() {
        disposables.add(
            repository.purchaseForm(navigationInfo.schemeCode).compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) data = it.data }
                .subscribe { view.renderPurchaseData(it) }
        )
        disposables.add(
            Observable.merge(view.refreshSignals(), view.retryClicks())
                .switchMap { repository.purchaseForm(navigationInfo.schemeCode).map { it.availableFunds }.compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderAvailableFunds(it) }
        )
        disposables.add(view.chipSelectionStream().subscribe { view.onChipAmountAdded(it) })
        disposables.add(view.amountChanges().subscribe { view.onAmountChanged(it.toString().replace(",", "")) })
        disposables.add(view.otherDetailsToggles().subscribe { view.setOtherDetailsVisible(it) })
        disposables.add(view.paymentModeInfoClicks().subscribe { view.showPaymentModeInfo() })
        disposables.add(
            view.rmCodeInputs().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { repository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetails(it) }
        )
        disposables.add(view.lumpsumButtonClicks().subscribe { invest() })
        disposables.add(view.addClicks().subscribe { navigator.openAddFunds() })
    }

    /** Opens the preview of the order filled in, or tells why the amount can't be invested. */
    private fun invest() {
        val form = data?.formData ?: return
        val funds = data?.availableFunds ?: 0.0
        val amountText = view.getAmountInput().replace(",", "")
        val paymentMode = view.getSelectedPaymentMode()
        amountError(context, amountText, form.minPurchase.toDouble(), paymentMode, funds)?.let { view.showMessage(it); return }
        val amount = amountText.toDouble()
        val rm = view.getSelectedRm()
        navigator.openPreview(
            PreviewInput(
                form.scheme,
                NavInfo(navigationInfo.txnType, form.schemeInfo.nav, form.schemeInfo.navDate, "₹ ${ValueFormatter.format(amount)}"),
                PurchasePreview(
                    amount = amountText, arn = rm?.arnId.orEmpty(), rmCode = rm?.rmCode ?: view.getEnteredRmCode(),
                    subBrokerCode = rm?.subBrokerCode.orEmpty(), paymentMode = paymentMode, orderType = ORDER_TYPE,
                    transactionType = navigationInfo.txnType, txnId = 0L, folioNo = "", euinNumber = rm?.euin.orEmpty(),
                    transactionMode = NEW_FOLIO, isAMO = false
                )
            )
        )
    }

    /** Stops the form's work. */
    fun stop() = disposables.clear()

    companion object {
        const val ORDER_TYPE = "PURCHASE"
        const val NEW_FOLIO = "NEW"

        /**
         * Why [amountText] can't be invested, or null when it can: it must be a positive amount of at
         * least [minPurchase], and one paid from the ledger must not exceed the [availableFunds].
         */
        fun amountError(context: Context, amountText: String, minPurchase: Double, paymentMode: String, availableFunds: Double): String? {
            val amount = amountText.toDoubleOrNull()
            return when {
                amount == null || amount <= 0 -> context.getString(R.string.mf_error_enter_amount)
                amount < minPurchase -> context.getString(R.string.mf_error_min_purchase, minPurchase)
                paymentMode == PaymentModes.ledger().value && amount > availableFunds ->
                    context.getString(R.string.mf_error_ledger_funds, ValueFormatter.format(availableFunds))
                else -> null
            }
        }
    }
}
