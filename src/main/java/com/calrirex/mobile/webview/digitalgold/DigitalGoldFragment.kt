package com.calrirex.mobile.webview.digitalgold

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import user.UserManager
import logging.Logger
import databinding.FragmentDigitalGoldBinding
import hq0.b_2
import ip0.o_2
import uistate.UiState
import session.Session
import analytics.AnalyticsEvents
import digitalgold.DigitalGoldEvent
import digitalgold.DigitalGoldEvents
import digitalgold.DigitalGoldPresenter
import digitalgold.DigitalGoldView
import digitalgold.JavaScriptBridge

class DigitalGoldFragment : MOSLCommonFragment(), DigitalGoldView, DigitalGoldEvents {

    lateinit var session: Session

    private val subject: b_2<DigitalGoldEvent> = b_2.d()
    lateinit var presenter: DigitalGoldPresenter

    lateinit var userManager: UserManager

    // Has a balance refresh been requested (on resume)?
    private var balanceRefreshPending = false

    var urlLoaded = false


    private lateinit var binding: FragmentDigitalGoldBinding

    override fun onBackPressed(): Boolean {
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun observeUrlEvents(): o_2<DigitalGoldEvent.OpenUrl> {
        return subject.ofType(DigitalGoldEvent.OpenUrl::class.java)
    }

    override fun observeLoginRequests(): o_2<DigitalGoldEvent.Login> {
        return subject.ofType(DigitalGoldEvent.Login::class.java)
    }

    override fun observeFundTransferRequests(): o_2<DigitalGoldEvent.FundTransfer> {
        return subject.ofType(DigitalGoldEvent.FundTransfer::class.java)
    }

    fun publishAnalyticsEvent() {
        analyticsSubject.onNext(AnalyticsEvents.ScreenRefresh)
    }

    override fun onScreenResumed() {
        super.onScreenResumed()
        if(!balanceRefreshPending) {
            return
        }
        if(userManager.isLoggedIn() || userManager.isGuest()) {
            balanceRefreshPending = false
            binding.webView.loadUrl("javascript:GetCustomerLedgerBalance()")
        }
    }

    override fun observeOpenAccountRequests(): o_2<DigitalGoldEvent.OpenAccount> {
        return subject.ofType(DigitalGoldEvent.OpenAccount::class.java)
    }

    override fun onOpenUrl(url: String) {
        subject.onNext(DigitalGoldEvent.OpenUrl(url))
    }

    fun navigateTo(pageId: String) {
        when (pageId) {
            "Login" -> {
                val user = userManager.currentUser()
                if (user.isCustomer()) {
                    showMessage(getString(R.string.app_msg_already_logged_in))
                }
                else subject.onNext(DigitalGoldEvent.Login)
            }
            "OpenAccount" -> {
                val user = userManager.currentUser()
                if (user.isCustomer()) {
                    showMessage(getString(R.string.app_msg_already_logged_in))
                }
                else subject.onNext(DigitalGoldEvent.OpenAccount)
            }
            "FundTransfer" -> {
                subject.onNext(DigitalGoldEvent.FundTransfer)
            }
        }
    }

    fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
        urlLoaded = true
    }

    override fun getLayoutId() = R.layout.fragment_webview

    override fun getPageTitle() = "me_gold"

    override fun onRefresh(args: Bundle) {
        publishAnalyticsEvent()
    }

    override fun onDestroyView() {
        with(binding.webView) {
            webChromeClient = null
            destroy()
        }
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.debug("WebView => MeGold")
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        publishAnalyticsEvent()
        presenter.start()

        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupWebView() {
        setTitleRes(R.string.app_page_title_digital_gold)
        binding.webProgress.max = 100
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (isAdded)
                    binding.webProgress.visibility = View.GONE

                if (urlLoaded) {
                    view.clearHistory()
                    urlLoaded = false
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded)
                    binding.webProgress.progress = newProgress
            }
        }

        with(binding.webView.settings) {
            javaScriptEnabled = true
            allowFileAccess = false
        }

        binding.webView.addJavascriptInterface(JavaScriptBridge(this), "InvestorApp")
    }

    override fun onPageRequested(page: String) {
        if(!isAdded) return
        binding.webView.post({
            navigateTo(page)
        })
    }

    override fun renderUiState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            Logger.error(uiModel.error)

        if (uiModel is UiState.SuccessState)
            loadUrl(uiModel.data)
    }

    override fun reloadPage() {
        if(!isAdded) return

        binding.webView.post({
            screenNavigator.openScreen("megold")
        })
    }
}
