package com.calrirex.mobile.webview.fundtransfer.dialog

import analytics.SessionStore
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
import blitzllama.BlitzllamaLogger
import clevertap.CleverTapLogger
import com.calrirex.app.coreui.views.BlockingProgressLayout
import com.calrirex.mobile.R
import dagger.android.support.DaggerDialogFragment
import databinding.FragmentFundTransferBinding
import errors.mapError
import events.AnalyticsEvents
import extensions.showMessage
import fundtransfer.FundTransferDialogView
import fundtransfer.FundTransferPresenter
import fundtransfer.FundTransferWebClient
import fundtransfer.JavascriptBridge
import fundtransfer.ScreenNamed
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import model.SellingBanner
import result.FundTransferResult
import state.UiState
import user.UserProvider

class FundTransferDialogFragment : DaggerDialogFragment(), FundTransferDialogView, ScreenNamed {

    private lateinit var binding : FragmentFundTransferBinding
    private var screenName : String? = null
    private var sellingBanner : SellingBanner? = null

    @Inject
    lateinit var webViewClient: FundTransferWebClient

    @Inject
    lateinit var dismissSubject : b_2<Boolean>

    @Inject internal lateinit var presenter: FundTransferPresenter

    @Inject internal lateinit var analyticsHelper : SessionStore

    @Inject internal lateinit var readySubject : b_2<AnalyticsEvents>

    @set:Inject
    internal lateinit var resultSubject: b_2<FundTransferResult>

    @Inject
    internal lateinit var userManager: UserProvider

    @Inject
    internal lateinit var blitzllamaLogger : BlitzllamaLogger

    @Inject
    internal lateinit var cleverTapLogger : CleverTapLogger

    private var urlLoaded = false

    /**
     * Back never cancels this dialog.
     */
    override fun isCancelableOnBack(): Boolean {
        return false
    }

    fun showAlert(message: String, isOkCancel: Boolean = false,
                  buttonAction : (Boolean) -> Unit) {
        val activity = requireActivity()
        // The alert is non-cancellable by default, so the OK button is the only way out.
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

        AlertDialog.Builder(this)
            .u(title)
                .i(message)
                .p(R.string.button_label_ok) { dialogInterface: DialogInterface?, i: Int ->
                    action(true)
                    dialogInterface?.dismiss() }
                .d(cancelable)
                .w()
    }

    override fun setSellingBanner(data: SellingBanner) {
        sellingBanner = data
    }

    override fun onUiState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            // The message goes to the activity because this dialog is being dismissed.
            dismiss()
            val activity = requireActivity()
            val error = mapError(uiModel.error)
            activity.showMessage(error.getMessage(requireContext()))
        }

        if(uiModel is UiState.SuccessState){
            loadPaymentUrl(uiModel.data)
            urlLoaded = true
        }
    }

    override fun onPaymentUrlState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            eu0.a_2.d(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            binding.webview.loadUrl(url)
        }
    }

    override fun readyEvents(): o_2<AnalyticsEvents> {
        return readySubject
    }

    fun loadPaymentUrl(url: String) {
        val uri = android.net.Uri.parse(url)
        val token = uri.getQueryParameter("token") ?: ""
        val baseUrl = "${uri.scheme}://${uri.host}${uri.path}"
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
                if (message != null) {
                    // Returning true means the app shows the alert itself. confirm() in the OK
                    // action lets the page's script continue.
                    showAlert(message) { result?.confirm() }
                }
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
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

        binding.webview.addJavascriptInterface(JavascriptBridge(this),"InvestorApp")

    }

    override fun onFundTransferResult(result: String, amount : String) {
        // Anything other than exactly "success", including another case, counts as failed.
        val resultMsg = if(result == "success") "success" else "failed"
        // CleverTap logs every result, Blitzllama logs only success.
        cleverTapLogger.logAddFundsStatus(Pair(amount,resultMsg))
        if(resultMsg == "success"){
            blitzllamaLogger.logEvent("Add funds completed")
        }

        if(result == "success"){
            val bundle = Bundle().apply {
                putString("Amount", amount)
                val user = userManager.getUser()
                // ClientCode is empty when there is no user.
                putString("ClientCode",user?.clientCode?:"")
            }

            analyticsHelper.logEvent("FundTransfer", bundle)

            // The result is emitted only on success, and failure just dismisses.
            resultSubject.onNext(FundTransferResult.Success(result))
            dismiss()
        }else{
            dismiss()
        }
    }

    override fun cancelClicks(): o_2<Unit> {
        return ij.a_2.a(binding.cancelButton)
    }

    fun BlockingProgressLayout.setProgressVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        binding.webview. let {
            // Dropping the chrome client before destroy stops alert and progress callbacks from
            // reaching this fragment after its view is gone.
            it.webChromeClient = null
            it.destroy()
        }
        // The presenter stops before super tears the view down.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is inflated without the container, and setup runs before presenter.start so
        // state callbacks find a configured WebView.
        binding = FragmentFundTransferBinding.inflate(LayoutInflater.from(requireContext()))

        setupWebView()
        presenter.start()
        readySubject.onNext(AnalyticsEvents.ScreenLoaded)
        return binding.root
    }

    override fun onStart() {
        // The dialog and its window can be null. When present, the window is stretched to full
        // screen before super.onStart.
        dialog?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val window = it.window
            if(window !=null) {
                window.setLayout(width, height)
            }
        }
        super.onStart()
    }

    override fun pageFinishedEvents(): o_2<Boolean> {
        // The page-finished signal comes from the injected dismissSubject. This fragment never
        // emits on it itself.
        return dismissSubject.ofType(Boolean::class.javaObjectType)
    }

    override fun closeDialog() {
        dialog?.dismiss()
    }

    override fun getScreenTitle(): String? {
        return screenName
    }


}
