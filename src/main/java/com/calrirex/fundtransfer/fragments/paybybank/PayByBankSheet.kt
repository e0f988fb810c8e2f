/*
 * Shows a payment amount and a preselected bank account in an expanded bottom sheet, and lets the
 * user switch banks or confirm. Callers must call setPaymentData before the view is created,
 * because onViewCreated renders from the amount and banks fields it sets. The presenter is started
 * once the binding exists, and the click streams it can observe are exposed through the
 * view-contract methods. The contract callbacks open the bank list, replace the shown bank, or
 * emit the chosen bank on actionRelay and close the sheet; uiEventRelay carries analytics,
 * starting with ScreenLoaded.
 */
package com.calrirex.fundtransfer.fragments.paybybank

import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.fundtransfer.fragments.banklist.BankListSheet
import databinding.PayByBankBinding
import events.BankListEvent
import utils.ImageLoader
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import presentation.PayByBankListViewContract
import presentation.PayByBankPresenter

class PayByBankSheet : BottomSheetDialogFragment(),
    PayByBankListViewContract {
    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onStart() {
        super.onStart()
        // full-width sheet on a transparent background
        dialog?.window?.let { w ->
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    lateinit var binding: PayByBankBinding
    @Inject lateinit var presenter: PayByBankPresenter

    /**
     * Carries bank-list events out of this sheet: confirmSelection pushes Confirmed here, and
     * observeActions exposes only the Selected subtype.
     */
    private val actionRelay: PublishSubject<BankListEvent> = BankListEvent.createSubject()
    private val uiEventRelay: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    /**
     * Set by renderBankDetails and onBankSelected, and read by openBankList and confirmSelection.
     */
    private var selectedBank: BanksItem? = null
    private var banks: List<BanksItem> = ArrayList()
    private var amount: String = "0"
    private var defaultText: String = ""

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the presenter is assigned before onViewCreated
        // calls start on it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Make sure the bottom sheet can be dismissed when tapping outside
        isCancelable = true
        return inflater.inflate(R.layout.layout_pay_by_bank, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PayByBankBinding.bind(view)
        // Binding is assigned first because the observe methods read the lateinit binding, which
        // throws if accessed before it is set.
        presenter.start()
        uiEventRelay.onNext(AnalyticsEvents.ScreenLoaded)
        // open the sheet fully expanded
        val dialog = dialog as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        renderBankDetails()
    }

    @SuppressLint("StringFormatInvalid")
    fun renderBankDetails() {
        binding.txtAmount.text = "${
            DecimalFormat.getNumberInstance(Locale.US).format(amount.toDouble())
        }"
        // Button reads as "Add" followed by the rupee string and the same formatted amount, for
        // example the symbol then "12,500".
        binding.btnPurchase.text = "Add ${requireContext().getString(R.string.fund_rupee)}${
            DecimalFormat.getNumberInstance(Locale.US).format(amount.toDouble())
        }"
        if (banks.isNotEmpty()) {
            binding.layoutBankDetails.visibility = View.VISIBLE
            binding.layoutNoBank.visibility = View.GONE
            // The first bank flagged defaultBank is preselected. When no bank carries the flag,
            // the first bank in the list is preselected.
            this.selectedBank = banks.firstOrNull { it.defaultBank } ?: banks.first()
            val bankDetails: String =
                "${selectedBank?.bankDisplayName}-${selectedBank?.accountNumber}"
            // Only the default bank gets the suffix, so a default "Savings" account shows "Savings
            // (Primary)". The outer null branch yields the same value as the inner else.
            val accountType: String? = if (selectedBank != null) {
                if (selectedBank?.defaultBank == true) {
                    "${selectedBank?.accountType} (Primary)"
                } else {
                    selectedBank?.accountType
                }
            } else {
                selectedBank?.accountType
            }
            binding.txtBankName.text = bankDetails
            binding.txtAccountType.text = accountType
            ImageLoader.loadImage(
                requireContext(),
                selectedBank?.logoPath ?: "",
                binding.imgBankUpi,
            )
        }else{
            // INVISIBLE keeps the bank layout's space reserved while the no-bank layout is shown.
            binding.layoutBankDetails.visibility = View.INVISIBLE
            binding.layoutNoBank.visibility = View.VISIBLE
        }
        binding.btnClose.setOnClickListener { closeSheet(it) }
    }
    private fun closeSheet(view: View) {
        val dialog:Dialog? = dialog
        dialog?.dismiss()
    }

    override fun observeActions(): Observable<BankListEvent.Selected> {
        // Other subtypes pushed on actionRelay, such as the Confirmed event from confirmSelection,
        // are filtered out of this stream.
        return actionRelay.ofType(BankListEvent.Selected::class.java)
    }

    @SuppressLint("CheckResult")
    override fun observeImageClicks(): Observable<Unit> {
        return binding.appCompatImageView7.clicks()
    }

    @SuppressLint("CheckResult")
    override fun observeBankNameClicks(): Observable<Unit> {
        return binding.txtBankName.clicks()
    }

    @SuppressLint("CheckResult")
    override fun observePurchaseClicks(): Observable<Unit> {
        return binding.btnPurchase.clicks()
    }

    /**
     * Only stores the values; nothing is redrawn here, so the data takes effect at the next
     * renderBankDetails call.
     */
    fun setPaymentData( strAMount: String,strData: List<BanksItem>) {
        this.amount = strAMount
        this.banks = strData
    }

    fun openBankList() {
        val bankListSheet = BankListSheet()
        // Passes the full list and the code of the currently selected bank to the child sheet.
        bankListSheet.setBankData(banks, selectedBank?.bankCode ?: "")
        // Using childFragmentManager ties the bank list to this sheet's lifecycle.
        bankListSheet.show(childFragmentManager, "banklist")
    }

    override fun onChangeBankClicked() = openBankList()
    override fun confirmSelection() {
        // The non-null assertion throws if no bank was ever selected, which is the case when the
        // bank list was empty. The event is emitted before dismissing so subscribers receive it
        // first.
        actionRelay.onNext(BankListEvent.Confirmed(selectedBank!!))
        dialog?.dismiss()
    }
    override fun getUiEvents(): Observable<AnalyticsEvents> = uiEventRelay

    override fun onBankSelected(objBanksItem: BanksItem) {
        // Replacing selectedBank makes later confirmSelection and openBankList use this bank; the
        // text and logo are rebuilt the same way as in renderBankDetails.
        selectedBank = objBanksItem
        // update UI
        val bankDetails: String =
            "${selectedBank?.bankDisplayName}-${selectedBank?.accountNumber}"
        val accountType: String? = if (selectedBank != null) {
            if (selectedBank?.defaultBank == true) {
                "${selectedBank?.accountType} (Primary)"
            } else {
                selectedBank?.accountType
            }
        } else {
            selectedBank?.accountType
        }
        binding.txtBankName.text = bankDetails
        binding.txtAccountType.text = accountType
        // update image
        ImageLoader.loadImage(
            requireContext(),
            (selectedBank?.logoPath ?: ""),
            binding.imgBankUpi,
        )
    }

    /**
     * Always false.
     */
    override val isBackPressHandled: Boolean
        get() = false

}
