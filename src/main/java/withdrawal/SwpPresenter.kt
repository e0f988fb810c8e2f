package withdrawal

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.SWPBundleInput
import com.calrirex.mobile.mutualfund.transactions.TransferOutput
import com.calrirex.mobile.mutualfund.transactions.TransferPreviewNavigator
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import formatting.formatMFDecimal
import frequencies.SwpFrequencyOptions
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import swpdata.PageData
import uistate.UiState
import valueformat.ValueFormatter
import java.util.Calendar
import javax.inject.Inject

/**
 * The systematic withdrawal form's presenter: loads the holding's form, keeps the end date a step
 * after the start and the instalments counted between them, looks up an RM code typed, and on submit
 * checks the withdrawal with [swpError] before it opens the order's preview. A partner or branch
 * withdraws by amount, everyone else by units.
 */
class SwpPresenter @Inject constructor(
    private val view: SwpView,
    private val repository: MfTransactionRepository,
    private val mfRepository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val holding: ClientHoldingData,
    private val navigator: TransferPreviewNavigator,
    private val context: Context
) {

    private val disposables = CompositeDisposable()

    private var page: PageData? = null

    private val byAmount: Boolean get() = view.getUserSession().details.menuKey.let { it == "PARTNER" || it == "BRANCH" }

    fun start() {
        disposables.add(
            repository.swpForm(navigationInfo.schemeCode).compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) page = it.data.second }
                .subscribe { view.renderPageData(it) }
        )
        disposables.add(view.observeStartToday().subscribe { view.setStartDateToToday(it) })
        disposables.add(view.observeStartDate().subscribe { view.updateEndDate(it); countInstallments() })
        disposables.add(view.observeFrequencySelection().subscribe { view.updateEndDate(view.getStartDate()); countInstallments() })
        disposables.add(view.observeEndDate().subscribe { countInstallments() })
        disposables.add(view.observeOtherDetailsVisibility().subscribe { view.setOtherDetailsVisible(it) })
        disposables.add(
            view.observeRmCode().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { mfRepository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetails(it) }
        )
        disposables.add(view.observeSubmitClicks().subscribe { submit() })
    }

    private fun countInstallments() {
        val frequency = view.getSelectedFrequency() ?: return
        view.setInstallments(SwpFrequencyOptions.installments(view.getStartDate(), view.getEndDate(), frequency))
    }

    /** Opens the preview of the withdrawal filled in, or tells why it can't be made. */
    private fun submit() {
        val data = page ?: return
        val nav = data.formData.schemeInfo.nav
        val installments = view.getInstallmentsInput().toIntOrNull() ?: 0
        swpError(context, view.getAmountInput(), byAmount, installments, nav, data)?.let { view.showMessage(it); return }
        val entered = view.getAmountInput().replace(",", "").toDouble()
        val units = if (byAmount) entered / nav else entered
        val start = view.getStartDate()
        val rm = view.getSelectedRm()
        val input = SWPBundleInput(
            arn = rm?.arnId.orEmpty(), rmCode = rm?.rmCode ?: view.getEnteredRMCode(), subBrokerCode = rm?.subBrokerCode.orEmpty(),
            folioNo = holding.folioNo, units = units.formatMFDecimal(), amount = (units * nav).toFloat(), endDate = view.getEndDate(),
            generateToday = view.isStartTodayChecked(), sipFrequency = view.getSelectedFrequency()!!.code, startDate = start,
            startDay = Calendar.getInstance().apply { time = start }.get(Calendar.DAY_OF_MONTH), tenure = installments,
            euinNumber = rm?.euin.orEmpty(), isMFI = byAmount, transactionMode = if (byAmount) "AMOUNT" else "UNITS",
            currentValuation = data.currentValue.toFloat(), availableUnits = data.availableUnits
        )
        view.renderSubmitState(UiState.SuccessState(input))
        val value = "₹ ${ValueFormatter.format(units * nav)}"
        navigator.openPreview(PreviewInput.SWPPreview(
            data.formData.scheme, NavInfo(navigationInfo.txnType, nav, data.formData.schemeInfo.navDate, value),
            TransferOutput(value, units.formatMFDecimal(), ""), input
        ))
    }

    fun stop() = disposables.clear()

    companion object {

        /**
         * Why a withdrawal of [text] (an amount when [byAmount], else units at [nav]), [installments]
         * times, from the holding [page] can't be made, or null when it can: something entered, at
         * least the least a withdrawal takes, an end date giving some instalments, and all instalments
         * together no more than the units free.
         */
        fun swpError(context: Context, text: String, byAmount: Boolean, installments: Int, nav: Double, page: PageData): String? {
            val entered = text.replace(",", "").toDoubleOrNull()
            val units = entered?.let { if (byAmount) it / nav else it }
            return when {
                entered == null || units == null || entered <= 0 -> context.getString(R.string.mf_error_enter_amount)
                byAmount && entered < page.minimumSwpNumeric -> context.getString(R.string.mf_error_swp_min, "₹ " + ValueFormatter.format(page.minimumSwpNumeric))
                !byAmount && units < page.minimumSwpUnits -> context.getString(R.string.mf_error_swp_min, page.minimumSwpUnits.formatMFDecimal() + " units")
                installments < 1 -> context.getString(R.string.mf_error_no_installments)
                units * installments > page.availableUnits + 1e-6 ->
                    context.getString(R.string.mf_error_installments_over_value, installments, ValueFormatter.format(page.currentValue))
                else -> null
            }
        }
    }
}
