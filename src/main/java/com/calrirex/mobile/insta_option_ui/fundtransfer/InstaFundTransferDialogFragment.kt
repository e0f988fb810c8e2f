/*
 * Hosts a full-screen dialog whose WebView runs a payment page. onCreateView configures the
 * WebView, starts the injected presenter and emits ScreenLoaded on stateSubject. UiState updates
 * arrive in onUiStateChanged, and a success state's URL is split by loadPaymentUrl into a base URL
 * and a token header. The FundamentalSection methods expose cancel clicks, the state stream and
 * dismissal, and onPaymentResult logs the outcome and closes the dialog.
 */
package com.calrirex.mobile.insta_option_ui.fundtransfer

import analytics.InstaCleverTapLogger
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import bindings.FragmentFundTransferBinding
import com.calrirex.mobile.insta_option_ui.R
import dagger.android.support.DaggerDialogFragment
import errors.ErrorMapper
import analytics.AnalyticsEvents
import views.ViewUtils
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import instatransfer.FundTransferPresenter
import transfer.FundTransferWebViewClient
import transfer.FundamentalSection
import transfer.JetFundTransferView
import transfer.UiStateListener
import uistate.UiState
import javax.inject.Inject

class InstaFundTransferDialogFragment : DaggerDialogFragment(), FundamentalSection, UiStateListener {
    private lateinit var binding: FragmentFundTransferBinding
    @Inject lateinit var presenter: FundTransferPresenter
    private var pageLoaded = false
    private val statusSubject = PublishSubject.create<String>()
    @Inject lateinit var instaCleverTapLogger: InstaCleverTapLogger
    val stateSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    /**
     * Set only by loadPaymentUrl, so getToken returns null before the first load and "" when the
     * URL had no token parameter.
     */
    private var token: String? = null
    private val webViewClient = FundTransferWebViewClient()

    override fun getToken(): String? {
        return this.token
    }

    fun showAlert(
        message: String, cancellable: Boolean = false, callback: (Boolean) -> Unit
    ) {
        // Needs the fragment attached because of requireActivity(); unlike showDialog's default,
        // this alert is not cancellable unless asked.
        showDialog(requireActivity(), message, cancellable = cancellable, action = callback)
    }

    /**
     * The progress bar follows isLoading for every state; an error closes the dialog and shows the
     * mapped message as a long toast.
     */
    override fun onUiStateChanged(uiModel: UiState<String>) {
        ViewUtils.setVisible(this.binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            this.dismiss()
            val context = requireContext()
            val errorMessage = ErrorMapper.map(error).getMessage(requireContext())
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }
        if (uiModel is UiState.SuccessState) {
            this.loadPaymentUrl(uiModel.data)
            this.pageLoaded = true
        }
    }

    fun loadPaymentUrl(url: String) {
        val parsedUrl = Uri.parse(url)
        val paymentToken = parsedUrl.getQueryParameter("token") ?: ""
        val baseUrl = "${parsedUrl.scheme}://${parsedUrl.authority}${parsedUrl.path}"
        val headers = hashMapOf<String, String>()

        headers["token"] = paymentToken
        this.token = paymentToken

        this.binding.webView.loadUrl(baseUrl, headers)
        this.pageLoaded = true
    }

    fun setupWebView() {
        // WebChromeClient reports progress from 0 to 100, so values pass through unchanged.
        this.binding.webProgress.max = 100

        val webView = this.binding.webView
        webView.webViewClient = this.webViewClient

        webView.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: android.webkit.JsResult?
            ): Boolean {
                // Returning true means the WebView shows no alert of its own; the page waits until
                // result.confirm() runs from the OK button.
                message?.let {
                    showAlert(it, callback = { result?.confirm() })
                }
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress callbacks can still arrive after the fragment is detached, so the
                // binding is left alone then.
                if (!isAdded) return

                binding.webProgress.setProgress(newProgress)
            }
        }

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        // A JavaScript interface is only visible to pages loaded after it is added, so this must
        // run before any URL is loaded.
        webView.addJavascriptInterface(JetFundTransferView(this), "InvestorApp")
    }

    fun showDialog(
        activity: Activity,
        message: String,
        title: String = activity.getString(R.string.alert_dialog_title),
        cancellable: Boolean = true,
        action: (Boolean) -> Unit,
    ) {
        // Only a positive button exists, so action is only ever called with true, just before the
        // dialog closes.
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message)

        builder.setPositiveButton(R.string.button_label_ok) { dialog, _ ->
            action(true)
            dialog?.dismiss()
        }

        builder.setCancelable(cancellable).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val layoutInflater = LayoutInflater.from(context)

        this.binding = FragmentFundTransferBinding.inflate(layoutInflater)

        this.setupWebView()
        this.presenter.start()
        // stateSubject does not replay, so ScreenLoaded reaches only observers already subscribed,
        // such as any made in presenter.start().
        this.stateSubject.onNext(AnalyticsEvents.ScreenLoaded)
        return this.binding.root
    }

    override fun onDestroyView() {
        binding.webView.apply {
            // Clear the WebChromeClient
            webChromeClient = null
            // Clearing the chrome client first drops its reference to this fragment before the
            // WebView is destroyed.
            destroy()
        }

        presenter.stop()
        super.onDestroyView()
    }


    override fun onStart() {
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        super.onStart()
    }

    override fun onPaymentResult(message: String, amount: String) {
        // Only the exact string "success" counts; "Success" or anything else is logged as
        // "failed". Both paths dismiss, but only success emits on statusSubject.
        val paymentStatus = if (message == "success") "success" else "failed"
        this.instaCleverTapLogger.logFundTransfer(amount to paymentStatus)
        if (message == "success") {
            val bundle = Bundle()
            bundle.putString("Amount", amount)
            this.statusSubject.onNext(message)
            this.dismiss()
        } else {
            this.dismiss()
        }
    }

    override fun getCancelClicks(): Observable<Unit> {
        val cancelButton = this.binding.cancelButton
        return cancelButton.clicks()
    }

    override fun getStateStream(): Observable<AnalyticsEvents> {
        return this.stateSubject
    }

    override fun dismissDialog() {
        // Closes the Dialog directly rather than through the fragment's dismiss().
        this.dialog?.dismiss()
    }

    override fun allowBackPress(): Boolean {
        return false
    }
}
