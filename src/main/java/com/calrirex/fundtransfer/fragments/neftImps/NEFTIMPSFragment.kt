/*
 * Shows the NEFT/IMPS transfer screen for one bank passed in the fragment arguments, and feeds a
 * presenter through the NeftImpsView methods. onViewCreated binds the layout, attaches the
 * presenter, fills the header from the bank JSON and then builds the request payload. The
 * presenter pushes UiState updates into onUiStateChanged and reads the remarks, the account number
 * and getTransferData from here. Copy-icon clicks are exposed as observables, and onCopyDetails
 * puts the given text on the clipboard. The presenter is detached in onDestroyView, before the
 * view goes away.
 */
package com.calrirex.fundtransfer.fragments.neftImps

import analytics.AnalyticsEvents
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import bindings.NeftImpsBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.activities.core.FundTransferCommonFragment
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import host.LoaderConfig as ScreenConfig
import model.NeftUiModel as NeftDetailsUiModel
import formatter.NeftFormatter
import utils.AesCipher as CryptoHelper
import utils.ImageLoader
import user.UserManager
import io.reactivex.Observable
import javax.inject.Inject
import neft.NeftImpsPresenter
import neft.NeftImpsView
import uistate.UiState
import payment.EncryptedRequest as NeftTransferData
import transfer.PaymentRequest

class NEFTIMPSFragment : FundTransferCommonFragment(), NeftImpsView {
    lateinit var binding: NeftImpsBinding
    @Inject lateinit var presenter: NeftImpsPresenter
    @Inject lateinit var neftFormatter: NeftFormatter
    @Inject lateinit var userManager: UserManager

    private var transferData: NeftTransferData? = null
    private var paymentRequest: PaymentRequest? = null

    override fun getLayoutId() = R.layout.neft_imps_fragment

    /**
     * Returns the remarks the user typed, or an empty string when the field is blank.
     */
    override fun getRemarks(): String {
        return with(binding.remarks.text.toString()) {
            if (isNotEmpty()) this else ""
        }
    }

    /**
     * The loading indicator is updated for every state, and the success and error branches are
     * checked separately; any other state changes only the loading indicator.
     */
    override fun onUiStateChanged(uiModel: UiState<NeftDetailsUiModel>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            renderDetails(uiModel.data)
        }
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun onCopyDetails(strText: String, strDispMsg: String) {
        copyToClipboard(strText, strDispMsg)
    }

    override fun getAccountNumber(): String {
        return with(binding.accountNumberText.text.toString()) {
            if (isNotEmpty()) this else ""
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun createDefaultState() = ScreenConfig.create(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is assigned before anything else here because every view accessor in this
        // fragment reads it.
        binding = NeftImpsBinding.bind(view)
        titleRes = R.string.fund_neft_title
        presenter.attach()
        loadBankFromArguments()
        buildTransferData()
    }

    fun renderDetails(details: NeftDetailsUiModel) {
        // The note text is shown with a "Note : " prefix.
        requireView().findViewById<AppCompatTextView>(R.id.txtNote).text = "Note : " + details.note
        requireView().findViewById<AppCompatTextView>(R.id.txtUserACount).text = details.userAccount
        requireView().findViewById<AppCompatTextView>(R.id.txtMotiTitle).text = details.motiTitle
        requireView().findViewById<AppCompatTextView>(R.id.txtMotiNote).text = details.motiNote
        // Only the first bank account is shown. With an empty list, the whole bank-details group
        // is hidden, but detailItems is still made visible below.
        if (details.bankAccounts.isNotEmpty()) {
            binding.bankDetailsGroup.visibility = View.VISIBLE
            val bankAccount = details.bankAccounts.firstOrNull()
            requireView().findViewById<AppCompatTextView>(R.id.txtBankName).text = bankAccount?.bankName
            requireView().findViewById<AppCompatTextView>(R.id.txtAccNO).text = bankAccount?.accountNumber
            requireView().findViewById<AppCompatTextView>(R.id.txtAccType).text = bankAccount?.accountType
            requireView().findViewById<AppCompatTextView>(R.id.txtIFSCCode).text = bankAccount?.ifscCode
            requireView().findViewById<AppCompatTextView>(R.id.txtBenfName).text = bankAccount?.beneficiaryName
        } else {
            binding.bankDetailsGroup.visibility = View.GONE
        }
        binding.detailItems.visibility = View.VISIBLE
    }

    /**
     * transferData is set only by buildTransferData, which runs at the end of onViewCreated;
     * calling this earlier throws a NullPointerException.
     */
    override fun getTransferData(): NeftTransferData {
        return transferData!!
    }

    /**
     * Builds a PaymentRequest from the user's client code with "Cash", turns it into JSON with
     * Gson, and passes that through crypto.encrypt. Two more values come from decrypting crypto's
     * own encryptedAccount and encryptedBeneficiary fields with crypto.iv. A null from any of
     * these becomes an empty string, and the fourth field is always empty.
     */
    fun buildTransferData() {
        paymentRequest = PaymentRequest(userManager.clientCode, "Cash")
        val crypto = CryptoHelper()
        val req = crypto.encrypt(Gson().toJson(paymentRequest))
        val accountKey = crypto.decrypt(crypto.encryptedAccount, crypto.iv) ?: ""
        val bankKey = crypto.decrypt(crypto.encryptedBeneficiary, crypto.iv) ?: ""

        transferData = NeftTransferData(accountKey, bankKey, req ?: "", "")
        // Reports the screen as loaded only after the transfer data exists.
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeAccountCopyClicks(): Observable<Unit> = binding.imgAccCopy.clicks()


    override fun observeIfscCopyClicks(): Observable<Unit> = binding.imgIFSCCopy.clicks()

    /**
     * The arguments must carry the bank as JSON under NeftImpsView.bankDataKey(), because the
     * parsed BanksItem is used as non-null at once.
     */
    fun loadBankFromArguments() {
        val arguments = arguments
        val strBankData = arguments?.getString(NeftImpsView.bankDataKey())
        arguments?.getString("source", "")


        val myType = object : TypeToken<BanksItem>() {}.type
        val banksItem: BanksItem = Gson().fromJson(strBankData, myType)

        ImageLoader.load(requireContext(), banksItem.logoPath, binding.imgBankIcon)
        binding.bankDisplayName.text = banksItem.bankDisplayName

        // Example: accountNumber 1234 with defaultBank true shows "-1234 (Primary)", and with
        // defaultBank false it shows "-1234".
        val accountNumberLabel = "-" + banksItem.accountNumber
        val finalLabel = if (banksItem.defaultBank) {
            "$accountNumberLabel (Primary)"
        } else {
            accountNumberLabel
        }
        binding.accountNumberLabel.text = finalLabel
    }

    fun copyToClipboard(text: String, message: String) {
        // getSystemService is cast to a nullable type; if it is null, nothing is copied, but the
        // message is still shown.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("fundtransfer_label", text)
        clipboard?.setPrimaryClip(clip)
        showMessage(message)
    }

}
