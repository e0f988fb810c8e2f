/*
 * Shows a fund-transfer page in a full-screen WebView dialog driven by FundTransferPresenter.
 * onCreateView inflates the binding, configures the WebView, starts the presenter and emits
 * ScreenLoaded, in that order. onDestroyView releases the WebView and then stops the presenter.
 * The presenter reports progress through onUiState and onPaymentUrlState. The flow ends in
 * onFundTransferResult, which logs analytics, publishes a success on resultSubject and dismisses
 * the dialog. The dismiss, ready and result subjects are injected rather than created here, so
 * their events reach whoever holds the same instances.
 */
package com.calrirex.mobile.webview.fundtransfer.dialog

import analytics.AnalyticsHelper
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import analytics.BlitzllamaLogger
import analytics.CleverTapLogger
import com.calrirex.mobile.insta_option_ui.helper.InstaBlockingProgressLayout
import com.calrirex.mobile.R
import dagger.android.support.DaggerDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import databinding.FragmentSibFundTransferBinding
import errors.ErrorMapper
import analytics.AnalyticsEvents
import dialogs.showToast
import fundtransfer.FundTransferDialogView
import fundtransfer.FundTransferPresenter
import fundtransfer.FundTransferWebClient
import fundtransfer.JavascriptBridge
import fundtransfer.ScreenNamed
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import banner.SellingBanner
import result.FundTransferResult
import uistate.UiState
import user.UserManager

class FundTransferDialogFragment : DaggerDialogFragment(), FundTransferDialogView, ScreenNamed {

    private lateinit var binding : FragmentSibFundTransferBinding
    private var screenName : String? = null
    private var sellingBanner : SellingBanner? = null

    @Inject
    lateinit var webViewClient: FundTransferWebClient

    @Inject
    lateinit var dismissSubject : PublishSubject<Boolean>

    @Inject internal lateinit var presenter: FundTransferPresenter

    @Inject internal lateinit var analyticsHelper : AnalyticsHelper

    @Inject internal lateinit var readySubject : PublishSubject<AnalyticsEvents>

    @set:Inject
    internal lateinit var resultSubject: PublishSubject<FundTransferResult>

    @Inject
    internal lateinit var userManager: UserManager

    @Inject
    internal lateinit var blitzllamaLogger : BlitzllamaLogger

    @Inject
    internal lateinit var cleverTapLogger : CleverTapLogger

    private var urlLoaded = false

    override fun isCancelableOnBack(): Boolean {
        return false
    }

    /**
     * isOkCancel becomes the alert's cancelable flag. The callback fires only from the OK button.
     */
    fun showAlert(message: String, isOkCancel: Boolean = false,
                  buttonAction : (Boolean) -> Unit) {
        val activity = requireActivity()
        activity.showAlertDialog(
            message = message,
            cancelable = isOkCancel,
            action = buttonAction
        )
    }

    fun Activity.showAlertDialog(
            message: String, title : String =
                    this.getString(R.string.alert_dialog_title),
            cancelable : Boolean = true, action : (Boolean) -> Unit) {

        // There is only a positive button, so action always receives true. Cancelling a cancelable
        // alert never calls action.
        AlertDialog.Builder(this)
            .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_label_ok) { dialogInterface: DialogInterface?, i: Int ->
                    action(true)
                    dialogInterface?.dismiss() }
                .setCancelable(cancelable)
                .show()
    }

    override fun setSellingBanner(data: SellingBanner) {
        sellingBanner = data
    }

    override fun onUiState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            // An error closes the dialog, then shows the mapped error text as a toast on the host
            // activity.
            dismiss()
            val activity = requireActivity()
            val error = ErrorMapper.map(uiModel.error)
            activity.showToast(error.getMessage(requireContext()))
        }

        if(uiModel is UiState.SuccessState){
            loadPaymentUrl(uiModel.data)
            urlLoaded = true
        }
    }

    override fun onPaymentUrlState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            // Errors are only logged.
            timber.log.Timber.e(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            // Loads the URL as given, with the token left in the query.
            binding.webview.loadUrl(url)
        }
    }

    override fun readyEvents(): Observable<AnalyticsEvents> {
        return readySubject
    }

    fun loadPaymentUrl(url: String) {
        val uri = android.net.Uri.parse(url)
        val token = uri.getQueryParameter("token") ?: ""
        val baseUrl = "${uri.scheme}://${uri.encodedAuthority}${uri.path}"
        val headers = mapOf("token" to token)
        binding.webview.loadUrl(baseUrl, headers)
        urlLoaded = true

    }

    fun setupWebView() {

        val progressBar = binding.webProgress
        progressBar.max = 100

        binding.webview.webViewClient = webViewClient
        binding.webview.webChromeClient = object : WebChromeClient() {

            override fun onJsAlert(view: WebView?, url: String?, message: String?,
                                   result: JsResult?): Boolean {
                // Returning true tells the WebView the alert is handled here. The JS result is
                // confirmed only when OK is tapped, and a null message leaves it unconfirmed.
                if (message != null) {
                    showAlert(message) { result?.confirm() }
                }
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress callbacks can arrive after detachment, so the bar is updated only while
                // added.
                if (isAdded) {
                    progressBar.progress = newProgress
                }
            }
        }

        val webSettings: WebSettings = binding.webview.settings
        webSettings.apply {
            // this allow for website to run Javascript
            javaScriptEnabled = true

            // disallow websites from accessing data on the device
            allowFileAccess = false
        }

        // Same "InvestorApp" name that PayInFragment uses, so pages can call either screen's
        // bridge the same way.
        binding.webview.addJavascriptInterface(JavascriptBridge(this),"InvestorApp")

    }

    override fun onFundTransferResult(result: String, amount : String) {
        // Only the exact, case-sensitive string "success" counts; "SUCCESS" or anything else
        // becomes "failed".
        val resultMsg = if(result == "success") "success" else "failed"
        // Every result, success or failure, is logged with its amount.
        cleverTapLogger.logEvent(Pair(amount,resultMsg))
        if(resultMsg == "success"){
            blitzllamaLogger.logEvent("Add funds completed")
        }

        if(result == "success"){
            val bundle = Bundle().apply {
                putString("Amount", amount)
                val user = userManager.getUser()
                // With no user, ClientCode is sent empty.
                putString("ClientCode",user?.clientCode?:"")
            }

            analyticsHelper.logEvent("FundTransfer", bundle)

            // Published before dismiss, so subscribers receive the success while the fragment
            // still exists.
            resultSubject.onNext(FundTransferResult.Success(result))
            dismiss()
        }else{
            // A failure closes the dialog without publishing any result.
            dismiss()
        }
    }

    override fun cancelClicks(): Observable<Unit> {
        return binding.cancelButton.clicks()
    }

    fun InstaBlockingProgressLayout.setProgressVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // The chrome client is cleared before destroy, so no progress or alert callback reaches
        // this fragment afterwards.
        binding.webview. let {
            it.webChromeClient = null
            it.destroy()
        }
        presenter.stop()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the window size set in onStart decides the layout.
        binding = FragmentSibFundTransferBinding.inflate(LayoutInflater.from(requireContext()))

        setupWebView()
        presenter.start()
        // Emitted after presenter.start so subscriptions made there can receive it; a
        // PublishSubject does not replay to later subscribers.
        readySubject.onNext(AnalyticsEvents.ScreenLoaded)
        return binding.root
    }

    override fun onStart() {
        dialog?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            // MATCH_PARENT in both directions makes the dialog full-screen; this is set before
            // super.onStart shows the window.
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val window = it.window
            if(window !=null) {
                window.setLayout(width, height)
            }
        }
        super.onStart()
    }

    override fun pageFinishedEvents(): Observable<Boolean> {
        // Page-finished events come from the injected dismissSubject, filtered by the boxed
        // Boolean class.
        return dismissSubject.ofType(Boolean::class.javaObjectType)
    }

    override fun closeDialog() {
        // Dismisses the underlying Dialog directly; nothing happens when there is no dialog.
        dialog?.dismiss()
    }

    override fun getScreenTitle(): String? {
        return screenName
    }


}
