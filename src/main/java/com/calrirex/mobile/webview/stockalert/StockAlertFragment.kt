/*
 * Shows the alerts page in a WebView whose URL comes from an injected presenter. onViewCreated
 * binds the layout, configures the WebView and asks the presenter to load. The presenter answers
 * through renderUiModel, which drives the progress bar and loads the URL once a success state
 * arrives. Back presses walk the WebView history first. onDestroyView detaches the presenter
 * before the WebView is torn down.
 */
package com.calrirex.mobile.webview.stockalert

import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import alert.AlertPresenter
import alert.AlertView
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.FragmentDigitalGoldBinding
import javax.inject.Inject
import uistate.UiState
import analytics.AnalyticsEvents
import screen.ScreenConfig

class StockAlertFragment : MOSLCommonFragment(), AlertView {

    @Inject
    lateinit var presenter: AlertPresenter
    private lateinit var binding: FragmentDigitalGoldBinding
    override fun getPageTitle(): String =
        "alerts"

    override fun getDefaultState(): ScreenConfig = ScreenConfig(showMenu = false)
    /**
     * Progress follows isLoading for every state. Only a SuccessState loads a page, using its data
     * as the URL; other states leave the current page as it is.
     */
    override fun renderUiModel(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        with(binding.webview){
            if(uiModel is UiState.SuccessState){
                loadUrl(uiModel.data)
            }
        }
    }

    /**
     * When a page finishes it hides the web progress bar. The isAdded check skips this once the
     * fragment is no longer attached.
     */
    private val webViewClient = object : WebViewClient(){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (isAdded) {
                binding.webProgress.isGone = true
            }
        }
    }

    /**
     * Returning true means the back press was used for one step of page history, so the screen
     * stays; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return super.onBackPressed()
    }

    private fun setupWebView() {
        binding.webProgress.max = 100
        binding.webview.webViewClient = webViewClient
        // Page JavaScript alerts become app dialogs. Returning true tells the WebView the app
        // handles the alert, and the script waits until result.confirm() runs from the dialog
        // action.
        binding.webview.webChromeClient = object : WebChromeClient() {
            // JavaScript alerts are shown as app dialogs and confirmed on the positive action
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                message?.let {
                    showMessageDialog(it, false, action = {
                        result?.confirm()
                    })
                }
                return true
            }
        }

        // JavaScript is needed by the loaded page; local file access is turned off.
        with(binding.webview.settings) {
            javaScriptEnabled = true
            allowFileAccess = false
        }
    }


    override fun onDestroyView() {
        // Detaching first means a late presenter result is not rendered into a WebView that is
        // about to be destroyed.
        presenter.detach()
        binding.webview.run {
            // The anonymous chrome client refers back to the fragment, so it is cleared before the
            // WebView is destroyed.
            webChromeClient = null
            destroy()
        }
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_webview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_alert)
        // binding is lateinit, so it must be assigned here before setupWebView and presenter.load,
        // since both read it.
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    }
}
