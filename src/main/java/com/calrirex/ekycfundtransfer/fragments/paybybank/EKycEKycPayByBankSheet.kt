/*
 * Shows a transfer amount and the bank account it will be paid from in a bottom sheet, and reports
 * the user's actions back through Rx streams. setData stores the amount and bank list, and
 * renderBanks reads them when onViewCreated runs, so data is normally supplied before the view
 * exists. Clicks on close, bank name and purchase are exposed as observables. showSelectedBank
 * replaces the shown account, and confirmSelection emits the chosen bank on actionSubject and then
 * closes the dialog.
 */
package com.calrirex.ekycfundtransfer.fragments.paybybank

import analytics.AnalyticsEvents
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import events.BankSelectionEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.ekycfundtransfer.fragments.banklist.EKycEKycBankListSheet
import databinding.EkycLayoutPayByBankBinding
import fundtransfer.FundTransferResponse
import fundtransfer.ProgressDialog
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import utils.ImageLoader
import io.reactivex.Observable
import dagger.android.support.AndroidSupportInjection
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject

class EKycEKycPayByBankSheet : BottomSheetDialogFragment(), ProgressDialog {

    @Inject
    lateinit var presenter: FundTransferResponse
    lateinit var binding: EkycLayoutPayByBankBinding
    private var selectedBank: BanksItem? = null
    private val actionSubject: PublishSubject<BankSelectionEvent> = BankSelectionEvent.createSubject()
    private val eventSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    private var amount = "0"
    private var title = ""
    private var banks = mutableListOf<BanksItem>()

    override fun showSelectedBank(objBanksItem: BanksItem) {
        selectedBank = objBanksItem
        val strBankName = "${selectedBank?.bankDisplayName}-${selectedBank?.accountNumber}"
        // The " (Primary)" suffix is appended only when defaultBank is true, for example "Savings
        // (Primary)"; otherwise the account type is shown as is.
        val strAccountType = if (selectedBank?.defaultBank == true) selectedBank?.accountType + " (Primary)" else selectedBank?.accountType
        binding.txtBankName.text = strBankName
        binding.priceRange.text = strAccountType
        ImageLoader.load(requireContext(), selectedBank?.logoPath ?: "", binding.imgBankUpi)
    }

    override fun observeSelectedActions(): Observable<BankSelectionEvent.BankSelectedEvent> {
        // ofType passes on only BankSelectedEvent values, so the BankConfirmedEvent sent by
        // confirmSelection does not reach subscribers of this stream.
        return actionSubject.ofType(BankSelectionEvent.BankSelectedEvent::class.java)
    }

    override fun openBankList() {
        openBankListSheet()
    }

    override fun observeCloseClicks(): Observable<Unit> = binding.appCompatImageView7.clicks()

    override fun observeBankNameClicks(): Observable<Unit> = binding.txtBankName.clicks()

    override fun observePurchaseClicks(): Observable<Unit> = binding.btnPurchase.clicks()

    /**
     * Stores the values without touching the views; nothing is shown until renderBanks runs.
     */
    fun setData(strAMount: String, strData: MutableList<BanksItem>) {
        amount = strAMount
        banks = strData
    }

    fun renderBanks() {
        // Locale.US grouping gives, for example, "12500" as "12,500" and "1234.5" as "1,234.5".
        binding.price.text = DecimalFormat.getNumberInstance(Locale.US).format(amount.toDouble())

        binding.btnPurchase.text = "Add ${requireContext().getString(R.string.ekyc_fund_rupee)}${
            DecimalFormat.getNumberInstance(Locale.US).format(amount.toDouble())
        }"

        if (banks.isNotEmpty()) {
            binding.fundTransferPublishSubject.visibility = View.VISIBLE
            binding.previousPrice.visibility = View.GONE

            // Prefer the bank marked as default, otherwise the first one
            selectedBank = banks.firstOrNull { it.defaultBank } ?: banks.first()

            val strBankName = "${selectedBank?.bankDisplayName}-${selectedBank?.accountNumber}"
            val strAccountType = if (selectedBank?.defaultBank == true) selectedBank?.accountType + " (Primary)" else selectedBank?.accountType

            binding.txtBankName.text = strBankName
            binding.priceRange.text = strAccountType
            ImageLoader.load(requireContext(), selectedBank?.logoPath ?: "", binding.imgBankUpi)
        } else {
            // INVISIBLE keeps the bank row's space in the layout. selectedBank is left unchanged
            // in this case.
            binding.fundTransferPublishSubject.visibility = View.INVISIBLE
            binding.previousPrice.visibility = View.VISIBLE
        }
        // Tapping detailItems closes this sheet's dialog.
        binding.detailItems.setOnClickListener { dismissSheet(this) }
    }

    fun openBankListSheet() {
        val sheet = EKycEKycBankListSheet()
        // Passes the current bank code so the list knows the current choice, or an empty string
        // when none is chosen.
        sheet.setBankData(banks, selectedBank?.bankCode ?: "")
        sheet.show(childFragmentManager, "banklist")
    }

    fun dismissSheet(sheet: EKycEKycPayByBankSheet) {
        sheet.dialog?.dismiss()
    }

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun confirmSelection() {
        // The !! requires that a bank was chosen earlier by renderBanks or showSelectedBank. The
        // event is emitted before the dialog is dismissed.
        actionSubject.onNext(BankSelectionEvent.BankConfirmedEvent(selectedBank!!))
        dialog?.dismiss()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so presenter is set before onViewCreated calls it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setCancelable(true)
        return inflater.inflate(R.layout.ekyc_layout_pay_by_bank, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the layout's own background show at the edges.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EkycLayoutPayByBankBinding.bind(view)
        presenter.onViewReady()
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)

        (dialog as BottomSheetDialog).behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        renderBanks()

    }

    override fun observeEvents(): Observable<AnalyticsEvents> {
        return eventSubject
    }

    override fun allowsBackPress(): Boolean {
        return false
    }
}
