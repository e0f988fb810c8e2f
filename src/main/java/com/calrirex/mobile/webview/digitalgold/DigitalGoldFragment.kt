/*
 * Shows a digital gold web page in a WebView and links it to an injected presenter through one
 * PublishSubject of DigitalGoldEvent. A JavaScriptBridge given this fragment is registered as
 * InvestorApp; page requests are posted to the WebView and mapped by navigateTo to Login,
 * OpenAccount or FundTransfer events, which each observe method filters out by type. renderUiState
 * loads the URL carried by a success state. onResult flags a balance refresh, which the next
 * resume runs as a JavaScript call once the user is logged in or a guest. The presenter is started
 * in onViewCreated and stopped in onDestroyView.
 */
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
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import session.SessionManager
import analytics.AnalyticsEvents
import digitalgold.DigitalGoldEvent
import digitalgold.DigitalGoldEvents
import digitalgold.DigitalGoldPresenter
import digitalgold.DigitalGoldView
import digitalgold.JavaScriptBridge

class DigitalGoldFragment : MOSLCommonFragment(), DigitalGoldView, DigitalGoldEvents {

    lateinit var session: SessionManager

    /**
     * One stream shared by all observe methods; as a PublishSubject it only delivers events
     * emitted after a subscriber attaches, so events sent before the presenter subscribes are
     * dropped.
     */
    private val subject: PublishSubject<DigitalGoldEvent> = PublishSubject.create()
    @Inject
    lateinit var presenter: DigitalGoldPresenter

    @Inject
    lateinit var userManager: UserManager

    // Has a balance refresh been requested (on resume)?
    private var balanceRefreshPending = false

    /**
     * Set by loadUrl and cleared in onPageFinished, so history is wiped once after a loadUrl page
     * finishes and back cannot return to what was shown before it.
     */
    var urlLoaded = false


    private lateinit var binding: FragmentDigitalGoldBinding

    /**
     * Back walks the WebView history first; the fragment's default handling only runs when that
     * history is empty.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun observeUrlEvents(): Observable<DigitalGoldEvent.OpenUrl> {
        return subject.ofType(DigitalGoldEvent.OpenUrl::class.java)
    }

    override fun observeLoginRequests(): Observable<DigitalGoldEvent.Login> {
        return subject.ofType(DigitalGoldEvent.Login::class.java)
    }

    override fun observeFundTransferRequests(): Observable<DigitalGoldEvent.FundTransfer> {
        return subject.ofType(DigitalGoldEvent.FundTransfer::class.java)
    }

    fun publishAnalyticsEvent() {
        analyticsEvents.onNext(AnalyticsEvents.ScreenRefresh)
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        // Nothing to do unless onResult set the flag.
        if(!balanceRefreshPending) {
            return
        }
        // If the user is neither logged in nor a guest, the flag stays set and the next resume
        // tries again.
        if(userManager.isLoggedIn() || userManager.isGuest()) {
            balanceRefreshPending = false
            // A javascript: URL runs the page's own GetCustomerLedgerBalance function in the
            // current document.
            binding.webview.loadUrl("javascript:GetCustomerLedgerBalance()")
        }
    }

    override fun observeOpenAccountRequests(): Observable<DigitalGoldEvent.OpenAccount> {
        return subject.ofType(DigitalGoldEvent.OpenAccount::class.java)
    }

    override fun onOpenUrl(url: String) {
        subject.onNext(DigitalGoldEvent.OpenUrl(url))
    }

    /**
     * Unknown page ids do nothing. Login and OpenAccount are replaced by a message when the user
     * type is a customer; a null user or user type counts as not a customer, so the event is
     * emitted.
     */
    fun navigateTo(pageId: String) {
        when (pageId) {
            "Login" -> {
                val user = userManager.user?.userType
                if (user?.isCustomer() == true) {
                    showMessage(getString(R.string.app_msg_already_logged_in))
                }
                else subject.onNext(DigitalGoldEvent.Login)
            }
            "OpenAccount" -> {
                val user = userManager.user?.userType
                if (user?.isCustomer() == true) {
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
        binding.webview.loadUrl(url)
        urlLoaded = true
    }

    override fun getLayoutId() = R.layout.fragment_webview

    override fun getPageTitle() = "me_gold"

    /**
     * Only flags the refresh here; the JavaScript call waits for onResumeFragment, where the login
     * check is made.
     */
    override fun onResult(args: Bundle) {
        balanceRefreshPending = true
        publishAnalyticsEvent()
    }

    /**
     * The WebView is detached from its chrome client and destroyed before the view goes away, then
     * the presenter started in onViewCreated is stopped.
     */
    override fun onDestroyView() {
        with(binding.webview) {
            webChromeClient = null
            destroy()
        }
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.debug("WebView => MeGold")
        // binding must be set before setupWebView and start, since both the WebView setup and
        // presenter-driven rendering read it.
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        publishAnalyticsEvent()
        presenter.start()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupWebView() {
        setTitleRes(R.string.app_page_title_digital_gold)
        // Matches the 0–100 range that onProgressChanged reports.
        binding.webProgress.max = 100
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Callbacks can arrive after the fragment is detached; the isAdded checks skip
                // view updates then.
                if (isAdded)
                    binding.webProgress.visibility = View.GONE

                if (urlLoaded) {
                    view.clearHistory()
                    urlLoaded = false
                }
            }

            // Every link is loaded in this same WebView and true is returned, so navigation stays
            // inside the fragment.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded)
                    binding.webProgress.progress = newProgress
                // The bar reappears while a load is below 100 and is hidden again in
                // onPageFinished.
                if (isAdded && newProgress < 100) binding.webProgress.visibility = View.VISIBLE
            }
        }

        with(binding.webview.settings) {
            // Needed for the bridge and for the javascript: balance call.
            javaScriptEnabled = true
            allowFileAccess = false
        }

        // Page scripts reach the bridge as the global object InvestorApp.
        binding.webview.addJavascriptInterface(JavaScriptBridge(this), "InvestorApp")
    }

    /**
     * JavaScript interface calls arrive off the main thread, so navigation is posted to the
     * WebView's thread; a detached fragment ignores the request.
     */
    override fun onPageRequested(page: String) {
        if(!isAdded) return
        binding.webview.post({
            navigateTo(page)
        })
    }

    /**
     * The progress bar follows isLoading for every state; errors are only logged, and a success
     * state's data is the URL to load.
     */
    override fun renderUiState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            Logger.e(uiModel.error, "Digital gold page")

        if (uiModel is UiState.SuccessState)
            loadUrl(uiModel.data)
    }

    override fun reloadPage() {
        if(!isAdded) return

        // Posted like onPageRequested, then reopens the screen through the navigator under the id
        // megold.
        binding.webview.post({
            screenNavigator.openScreen("megold")
        })
    }
}
