/*
 * A full-screen dialog that runs a fund-transfer page in a WebView and reports the page's outcome.
 * onCreateView inflates the binding, configures the WebView and starts the presenter. The
 * presenter answers through showUiState: success loads the first element of the pair, while an
 * error dismisses the dialog and shows a toast. The page reports its outcome through the
 * "InvestorApp" JavaScript object, which reaches onFundTransferResult; that method logs analytics,
 * emits a UiEvent and closes the dialog. Page alert() calls appear as native alert dialogs, and
 * presenter.stop runs in onDestroyView.
 */
package com.calrirex.mobile.webview.sibfundtransfer

import dialogs.showToast
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import analytics.BlitzllamaLogger
import analytics.CleverTapLogger
import com.calrirex.mobile.insta_option_ui.helper.InstaBlockingProgressLayout
import com.calrirex.mobile.R
import dagger.android.support.DaggerDialogFragment
import databinding.FragmentSibFundTransferBinding
import errors.ErrorMapper
import analytics.AnalyticsEvents
import fundtransfer.SibFundTransferJsInterface
import fundtransfer.SibFundTransferPresenter
import fundtransfer.SibFundTransferView
import fundtransfer.SourceProvider
import javax.inject.Inject
import uistate.UiState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uievents.UiEvent
import com.jakewharton.rxbinding3.view.clicks

/**
 * Results reach only observers of the subject passed here; the default is a fresh subject that
 * nothing outside holds.
 */
class SibFundTransferDialogFragment(private val uiEventSubject: PublishSubject<UiEvent> = PublishSubject.create()) : DaggerDialogFragment(), SibFundTransferView, SourceProvider {

    private lateinit var binding: FragmentSibFundTransferBinding

    @Inject
    lateinit var presenter: SibFundTransferPresenter

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    @Inject
    lateinit var blitzllamaLogger: BlitzllamaLogger

    var historyClearPending: Boolean = false

    /**
     * A PublishSubject replays nothing, so only observers already subscribed when onCreateView
     * runs receive ScreenLoaded.
     */
    private val viewEventSubject = PublishSubject.create<AnalyticsEvents>()

    /**
     * Empty until setSource is called; getSource serves it to SourceProvider consumers.
     */
    private var source: String = ""

    override fun isCancelableOnTouchOutside() = false

    override fun getSource(): String {
        return source
    }

    fun setSource(source: String) {
       this.source = source
    }

    /**
     * autoDismiss is passed through explicitly as false, overriding the extension's default of
     * true. That makes the alert non-cancelable, so only OK closes it.
     */
    fun showAlert(message: String, autoDismiss: Boolean = false, action: (positive: Boolean) -> Unit) {
        requireActivity().showAlertDialog(message, autoDismiss = autoDismiss, action = action)
    }

    fun Activity.showAlertDialog(message: String, title: String = getString(R.string.alert_dialog_title), autoDismiss: Boolean = true, action: (positive: Boolean) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.button_label_ok) { di, which -> onAlertOkClicked(action, di, which) }
            .setCancelable(autoDismiss)
            .show()
    }

    /**
     * There is no negative button, so action is only ever invoked with true from here.
     */
    private fun onAlertOkClicked(action: (positive: Boolean) -> Unit, di: DialogInterface?, which: Int) {
        action(true)
        di?.apply { dismiss() }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (isAdded) {
                binding.webProgress.visibility = View.GONE
            }
            if (isHistoryClearPending()) {
                view.clearHistory()
                historyClearPending = false
            }
        }

        // Every link, whatever its host, loads inside this same WebView.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun onFundTransferResult(message: String) {
        // Any message other than "success" is logged as "failed", but the raw message is what goes
        // out in the UiEvent.
        val status = if (message == "success") "success" else "failed"
        cleverTapLogger.logEvent("" to status)
        if (status == "success") blitzllamaLogger.logEvent("Add funds completed")
        uiEventSubject.onNext(UiEvent.FundTransferResult(message))
        dismiss()
    }

    fun isHistoryClearPending(): Boolean {
        return historyClearPending
    }

    /**
     * Only the first element of the success pair is used; the second is ignored.
     */
    override fun showUiState(uiModel: UiState<Pair<String, String>>) {
        uiModel.isLoading.let {
            setProgressVisible(binding.progressBar, it)
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // On error the dialog closes first, then the toast is shown through the activity.
            dismiss()
            requireActivity().showToast(ErrorMapper.map(error).getMessage(requireContext()))
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            binding.webview.loadUrl(data.first)
            historyClearPending = true
        }
    }

    fun setProgressVisible(it: InstaBlockingProgressLayout, visible: Boolean) {
        it.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the binding, so it is valid only after onCreateView.
     */
    override fun cancelButtonClicks(): Observable<Unit> {
        return binding.cancelButton.clicks()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebView() {

        binding.webProgress.max = 100

        binding.webview.webViewClient = webViewClient

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded) {
                    binding.webProgress.progress = newProgress
                    if (newProgress < 100) binding.webProgress.visibility = View.VISIBLE
                }
            }

            // Returning true marks the alert as handled. The JsResult is confirmed only when the
            // user taps OK, so the page script waits until then.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (message != null) showAlert(message, action = { result?.confirm() })
                return true
            }
        }

        binding.webview.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
        }

        binding.webview.addJavascriptInterface(SibFundTransferJsInterface(this), "InvestorApp")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated without a parent container. setupWebView runs before presenter.start so that
        // the URL from showUiState lands in a configured WebView.
        binding = FragmentSibFundTransferBinding.inflate(LayoutInflater.from(requireContext()))

        setupWebView()

        presenter.start()
        viewEventSubject.onNext(AnalyticsEvents.ScreenLoaded)

        return binding.root

    }

    override fun onDestroyView() {
        binding.webview.webChromeClient = null
        binding.webview.destroy()
        presenter.stop()
        super.onDestroyView()
    }

    override fun onStart() {
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        super.onStart()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun getViewEvents(): Observable<AnalyticsEvents> {
        return viewEventSubject
    }
}
