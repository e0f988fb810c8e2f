/*
 * Shows the outcome of an add-fund payment as one of three layouts (success, failed or pending)
 * and feeds user actions back to an injected presenter. Arguments either carry a finished
 * transaction detail, which is shown at once, or a gateway response, which is kept for an
 * encrypted status request and signalled through statusRelay. The presenter reads click streams,
 * the displayed ids and the stored JSON through the PaymentStatusView methods, and pushes results
 * back through onUpdateState and onHelpDeskState. presenter.attach() must run before
 * initFromArguments so the presenter's subscriptions exist before any relay event is emitted.
 */
package com.calrirex.ekycfundtransfer.fragments.paymentstatus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferCommonFragment
import presentation.AmountFormats
import events.BankSelectionEvent
import mvp.PaymentStatusPresenter
import mvp.PaymentStatusView
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import java.text.DecimalFormat
import uistate.UiState
import host.LoaderConfig
import analytics.CleverTapLogger
import databinding.EKycFragmentPaymentStatusBinding as FragmentPaymentStatusBinding
import params.PaymentStatusParams
import utils.AesCipher
import utils.DeviceInfoProvider
import helpdesk.HelpDeskDetails
import models.BillDeskResponse
import payment.EncryptedRequest
import models.UpdateTransactionDetail
import models.UserManager

/**
 * Implements PaymentStatusView; every click getter wraps a binding view with RxBinding, so the
 * streams are valid only between onViewCreated and onDestroyView.
 */
class EKycPaymentStatusFragment : EKycFundTransferCommonFragment(), PaymentStatusView {

    lateinit var binding: FragmentPaymentStatusBinding
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    /**
     * Reassigned on each help-desk success; reading it before the first dialog is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var alertDialog:AlertDialog

    private var transactionDetail: UpdateTransactionDetail? = null
    /**
     * Filled only when the arguments are not flagged as coming from the gateway; otherwise it
     * stays null and buildEncryptedRequest serialises null.
     */
    private var billDeskResponse: BillDeskResponse? = null
    private var deviceId: String = ""
    private var source: String? = ""
    /**
     * Set to "Success", "failed" or "Pending" by showPaymentStatus; stays empty until then, so
     * getStatusParams sends an empty status before the first result.
     */
    private var status: String = ""
    private lateinit var deviceInfo: DeviceInfoProvider
    /**
     * A PublishSubject replays nothing, so an event emitted here reaches only observers already
     * subscribed to getStatusClicks.
     */
    private val statusRelay: PublishSubject<BankSelectionEvent> = BankSelectionEvent.createRelay()

    @Inject lateinit var presenter: PaymentStatusPresenter
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.ekyc_payment_status_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPaymentStatusBinding.bind(view)

        (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_add_fund_title))
        (activity as EKycFundTransferActivity).setBackImageVisible(false)
        // Runs before initFromArguments so a subscription made during attach can receive the
        // Loaded event emitted there.
        presenter.attach()
        initFromArguments()
    }

    /**
     * Every state first passes its loader config to showLoading, so a loading state only changes
     * the loader; success renders the transaction and error shows the message.
     */
    override fun onUpdateState(uiModel: UiState<UserManager>) {
        showLoading(uiModel.loaderConfig)
        if (uiModel is UiState.SuccessState) {
            showPaymentStatus(uiModel.data.transactionDetail)
        }

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    /**
     * Same state handling as onUpdateState, but a success opens the help-desk dialog instead of a
     * status layout.
     */
    override fun onHelpDeskState(uiModel: UiState<HelpDeskDetails>) {
        showLoading(uiModel.loaderConfig)
        if (uiModel is UiState.SuccessState) {
            showHelpDeskDialog(uiModel.data)
        }

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun onDestroyView() {
        // The presenter is detached while the binding views still exist; the view cache is cleared
        // only after the superclass has torn down the view.
        presenter.detach()
        super.onDestroyView()
        clearViews()
    }

    override fun onCopyRequested(strText: String,strDispMsg:String) {
        copyToClipboard(strText, strDispMsg)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * The gateway response is serialised to JSON and encrypted, and the key and IV are each
     * recovered by decrypting a stored part with the cipher's secret; the device id read in
     * initFromArguments goes along in the request.
     */
    override fun buildEncryptedRequest(): EncryptedRequest {
        val aes = AesCipher()
        val strTxtData = aes.encrypt(Gson().toJson(billDeskResponse))
        val strKey = aes.decrypt(aes.keyPart, aes.secret)
        val strIv = aes.decrypt(aes.ivPart, aes.secret)

        return EncryptedRequest(strKey, strIv, strTxtData, deviceId)
    }

    override fun getProceedClicks(): Observable<Unit> {
        return binding.btnSuccessProced.clicks()
    }

    override fun getNeedHelpClicks(): Observable<Unit> {
        return binding.txtNeedHelp.clicks()
    }

    override fun getPendingRefCopyClicks(): Observable<Unit> {
        return binding.imgPendingMOSLRefCopy.clicks()
    }

    override fun getSuccessTxnRefCopyClicks(): Observable<Unit> {
        return binding.imgSucMOSLRefCopy.clicks()
    }

    override fun getPendingTxnIdCopyClicks(): Observable<Unit> {
        return binding.imgPendingTxnIDCopy.clicks()
    }

    override fun getFailedRefCopyClicks(): Observable<Unit> {
        return binding.imgFailedMOSLRefCopy.clicks()
    }

    override fun getFailTxnIdCopyClicks(): Observable<Unit> {
        return binding.imgFailTxnIDCopy.clicks()
    }

    override fun getSuccessTxnIdCopyClicks(): Observable<Unit> {
        return binding.imgSucTxnIDCopy.clicks()
    }

    override fun getTryAgainClicks(): Observable<Unit> {
        return binding.btnTryAgain.clicks()
    }

    override fun getAddMoreFundClicks(): Observable<Unit> {
        return binding.txtAddMoreFund.clicks()
    }

    /**
     * These six getters return whatever the matching text view currently shows, so a layout that
     * was never filled yields an empty string.
     */
    override fun getPendingTxnId(): String {
        val txnId = binding.txtPendingTxnID.text.toString()
        return if (txnId.isNotEmpty()) txnId else ""
    }

    override fun getPendingTxnRef(): String {
        val txnRef = binding.txtPendingMOSLRef.text.toString()
        return if (txnRef.isNotEmpty()) txnRef else ""
    }

    override fun getSuccessTxnId(): String {
        val txnId = binding.txtSucTxnID.text.toString()
        return if (txnId.isNotEmpty()) txnId else ""
    }

    override fun getSuccessTxnRef(): String {
        val txnRef = binding.txtSucMOSLRef.text.toString()
        return if (txnRef.isNotEmpty()) txnRef else ""
    }

    override fun getFailedTxnId(): String {
        val txnId = binding.txtFailTxnID.text.toString()
        return if (txnId.isNotEmpty()) txnId else ""
    }

    override fun getFailedTxnRef(): String {
        val txnRef = binding.txtFailMOSLRef.text.toString()
        return if (txnRef.isNotEmpty()) txnRef else ""
    }

    override fun getBackClicks(): Observable<Unit> {
        return binding.btnBack.clicks()
    }

    /**
     * Only Loaded events pass the ofType filter; other BankSelectionEvent values sent on the relay
     * are dropped.
     */
    override fun getStatusClicks(): Observable<BankSelectionEvent.Loaded> {
        return statusRelay.ofType(BankSelectionEvent.Loaded::class.java)
    }

    override fun getStatusParams(): PaymentStatusParams {
        // A null source (no arguments) is sent as an empty string.
        return PaymentStatusParams(source ?: "", status)
    }

    override fun getTransactionDetailJson(): String {
        return Gson().toJson(transactionDetail)
    }

    override fun getDefaultState(): LoaderConfig = LoaderConfig.progressLoader()

    /**
     * Logs the completion event, then picks a layout by status, ignoring case: "SUCCESS" matches
     * the first branch, "Failed" the second, and anything else, including an empty status, falls
     * to Pending.
     */
    fun showPaymentStatus(transactionDetail: UpdateTransactionDetail) {
        // Any running progress is cleared first, and hideLoading runs only after the right layout
        // is visible.
        hideLoading()
        this.transactionDetail = transactionDetail
        val data = HashMap<String, String>()
        // Both keys carry the client code, so the event has an identity value and a client_code
        // value that are always equal.
        data["Identity"] = transactionDetail.clientCode
        data["client_code"] = transactionDetail.clientCode
        data["amount"] = transactionDetail.amount
        data["add fund status"] = transactionDetail.status
        cleverTapLogger.logEvent("addfund_complete", data)


        when {
            transactionDetail.status.equals("Success", ignoreCase = true) -> {
                status = "Success"
                (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_sucesss_title))
                val successAmount =
                    DecimalFormat(AmountFormats.DEFAULT.pattern()).format(transactionDetail.amount.toDouble())
                binding.txtSucAmount.text = requireContext().getString(R.string.ekyc_fund_rupee) + successAmount
                binding.txtSucPaymentDetail.text = transactionDetail.paymentDetail
                binding.txtSucMOSLRef.text = transactionDetail.referenceNo
                binding.txtSucTxnID.text = transactionDetail.transactionId
                // Exactly one of the three layouts is visible after each branch, so a later call
                // with a different status replaces the earlier view.
                binding.layoutSuccess.isVisible = true
                binding.layoutFailed.isVisible = false
                binding.layoutPending.isVisible = false
            }

            transactionDetail.status.equals("failed", ignoreCase = true) -> {
                status = "failed"
                (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_fail_title))
                val failAmount = DecimalFormat(AmountFormats.DEFAULT.pattern()).format(transactionDetail.amount.toDouble())
                binding.txtFailAmount.text = requireContext().getString(R.string.ekyc_fund_rupee) + failAmount
                binding.txtFailPaymentDetail.text = transactionDetail.paymentDetail
                binding.txtFailMOSLRef.text = transactionDetail.referenceNo
                binding.txtFailTxnID.text = transactionDetail.transactionId
                binding.layoutSuccess.isVisible = false
                binding.layoutFailed.isVisible = true
                binding.layoutPending.isVisible = false
            }

            else -> {
                status = "Pending"
                (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_pening_title))
                val pendingAmount =
                    DecimalFormat(AmountFormats.DEFAULT.pattern()).format(transactionDetail.amount.toDouble())
                binding.txtPendingAmount.text = requireContext().getString(R.string.ekyc_fund_rupee) + pendingAmount
                // Only the pending layout shows bank and account details; the other two branches
                // show the payment detail instead.
                binding.txtPendingBankDetail.text = transactionDetail.bankDetail
                binding.txtPendingAccountNo.text = "A/C No. ${transactionDetail.accountNumber}"
                binding.txtPendingTxnID.text = transactionDetail.transactionId
                binding.txtPendingMOSLRef.text = transactionDetail.referenceNo
                binding.layoutSuccess.isVisible = false
                binding.layoutFailed.isVisible = false
                binding.layoutPending.isVisible = true
            }
        }
        hideLoading()
    }

    private fun copyToClipboard(text: String,strDispMsg:String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("fundtransfer_label", text)
        clipboard?.setPrimaryClip(clip)
        showToast(strDispMsg)
    }

    private fun initFromArguments() {
        // The device id is taken here, once per view creation, and later sent by
        // buildEncryptedRequest.
        deviceInfo = DeviceInfoProvider(requireContext())
        deviceId = deviceInfo.getDeviceId().toString()
        val responseData = arguments?.getString("responseData", "") ?: ""
        // A missing flag gives null, which takes the gateway-response branch below, the same as
        // false.
        val IsFromBillDesk = arguments?.getBoolean("IsFromBillDesk")
        source = arguments?.getString("source", "")
        // An empty source gives the proceed-to-trade label; a null source makes the check null, so
        // it gets the plain proceed label.
        if (source?.isEmpty() == true) {
            binding.btnSuccessProced.text = getString(R.string.ekyc_fund_pro_trade)
        } else {
            binding.btnSuccessProced.text = getString(R.string.ekyc_fund_pro)
        }
        // In this branch responseData must hold a transaction-detail JSON object; Gson returns
        // null for an empty string and the !! would then throw.
        if(IsFromBillDesk == true){
            val addFundDetailType = object : TypeToken<UpdateTransactionDetail>() {}.type
            transactionDetail = Gson().fromJson(responseData,addFundDetailType)
            showPaymentStatus(transactionDetail!!)
        } else{
            val billDeskResponseType = object : TypeToken<BillDeskResponse>() {}.type
            billDeskResponse = Gson().fromJson(responseData,billDeskResponseType)
            // No detail is shown yet; the Loaded event is the presenter's cue to request the
            // status with the stored gateway response.
            statusRelay.onNext(BankSelectionEvent.Loaded)
        }
    }

    private fun dialPhone(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // tel scheme makes the number the URI's scheme-specific part.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun showHelpDeskDialog(helpDeskDetails: HelpDeskDetails){

        // Builds a new cancelable dialog from the help-desk layout on each call, with both numbers
        // shown and each one opening the dialer when tapped.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(true)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.ekyc_layout_helpdesk_det,null)
        builder.setView(dialogView)
        val txtNumOne : TextView = dialogView.findViewById(R.id.txtNumOne)
        val txtNumTwo : TextView = dialogView.findViewById(R.id.txtNumTwo)
        txtNumOne.setText(helpDeskDetails.firstNumber)
        txtNumTwo.setText(helpDeskDetails.secondNumber)

        txtNumOne.setOnClickListener {
           dialPhone(helpDeskDetails.firstNumber)
        }

        txtNumTwo.setOnClickListener {
            dialPhone(helpDeskDetails.secondNumber)
        }

        alertDialog = builder.create()
        // The dialog is shown only when it has a window; its background is made transparent so the
        // inflated layout supplies the visible shape.
        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
        }
    }//EOM

    companion object

}
