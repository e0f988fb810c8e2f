/*
 * Shows one of many web pages inside an Android WebView, chosen by a page id in the fragment
 * arguments, and passes page, bridge and dialog events to a presenter over Rx streams. The factory
 * builds the fragment with an id and an optional title. getDefaultState reads the id to pick the
 * screen's access level, onViewCreated configures the WebView and starts the presenter, and render
 * hands successful PageData to loadPage, which chooses headers and loads the URL. One
 * PublishSubject carries every event type, and each observe method filters it by class. For pages
 * that open new windows, a popup WebView is placed in flContent while the main WebView is hidden,
 * and back presses and window-close callbacks swap them back.
 */
package com.calrirex.mobile.webview.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import logging.Logger
import databinding.FragmentDigitalGoldBinding
import gx.FundamentalSection
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import org.json.JSONObject
import navigation.FragmentNavigator
import analytics.AnalyticsEvents
import digitalgold.DigitalGoldEvents
import wk0.FundTransferResponse
import wk0.JetFundTransferView
import wk0.PageData
import wk0.PageRequest
import wk0.WebAppBridge
import wk0.WebViewPresenter
import screen.ScreenConfig

/**
 * Acts as the presenter's view: render receives page state, and the observe methods give the
 * presenter its inputs.
 */
class InvestorWebViewFragment : MOSLCommonFragment(), JetFundTransferView, DigitalGoldEvents {

    companion object Factory {

        fun createBoConfirmation(): InvestorWebViewFragment = create("boconfirmation", R.string.app_page_title_bo_confirmation)
        fun createKeyIndicators(): InvestorWebViewFragment = create("KeyIndicators")
        fun createSmt(): InvestorWebViewFragment = create("SMT", R.string.app_page_title_suggest_me)

        fun createMoGenie(): InvestorWebViewFragment = create("MoGenie", R.string.app_page_title_mo_genie)
        fun createMostMulticap(): InvestorWebViewFragment = create("MostMulticap", R.string.app_menu_label_model_portfolio)
        fun createAdviceIndex(): InvestorWebViewFragment = create("adviceindexview", R.string.app_page_title_advice_index_view)
        fun createMostGuide(): InvestorWebViewFragment = create("mostguide", R.string.app_page_title_most_guide_menu)
        fun createIpo(): InvestorWebViewFragment = create("IPO", R.string.app_page_title_ip_bonds_fd)
        fun createMarginPledge(): InvestorWebViewFragment = create("marginPledge")

        fun createSetAlert(): InvestorWebViewFragment = create("setAlert", R.string.app_menu_label_stock_alert)
        fun createWallet(): InvestorWebViewFragment = create("Wallet", R.string.app_page_title_mo_credits_menu)
        fun createEModification(): InvestorWebViewFragment = create("EModification", R.string.app_page_title_update_profile)
        fun createValuePack(): InvestorWebViewFragment = create("ValuePackStopRenewal", R.string.app_page_title_value_pack)
        fun createAutoApproval(): InvestorWebViewFragment = create("AceAutoApproval", R.string.app_page_title_order_confirmation)
        fun createAceProduct(): InvestorWebViewFragment = create("AceProduct", R.string.app_page_title_iap)
        fun createAboutUs(): InvestorWebViewFragment = create("AboutUs", R.string.app_page_title_about_us)

        fun createFundTransfer(): InvestorWebViewFragment = create("SibCustomerFundTransfer", R.string.app_page_title_fund_transfer)

        fun createPartnerDashboard(): InvestorWebViewFragment = create("PartnerDashboard", R.string.app_page_title_pro_partner_dashboard)

        fun createUpdateProfile(): InvestorWebViewFragment = create("UpdateProfile", R.string.app_page_title_update_profile)

        /**
         * Stores the id under "page_id" and the title under ARG_PAGE_TITLE. A title of 0 means
         * none, and setupWebView and onRestore then skip setTitleRes. No "url" argument is written
         * here, so fragments built by this factory are always resolved by id.
         */
        fun create(id: String, @StringRes titleRes: Int = 0): InvestorWebViewFragment {
            val fragment = InvestorWebViewFragment()
            val args = Bundle()
            args.putString("page_id", id)
            args.putInt(ARG_PAGE_TITLE, titleRes)
            fragment.arguments = args
            return fragment
        }
        private const val ARG_PAGE_TITLE = "arg_page_title"
    }

    /**
     * Filled from arguments in getDefaultState and onRestore, then compared against fixed ids to
     * switch headers, clients, back handling and window support.
     */
    private var pageId: String? = null
    /**
     * Read from a "url" argument; when present it makes the screen public, and onRestore requests
     * the page by URL instead of by id.
     */
    private var url: String? = null


    /**
     * Single event bus for everything the WebView, the bridge and dialogs report. PublishSubject
     * delivers only to observers subscribed at the time of emission, so events sent before the
     * presenter subscribes are not replayed.
     */
    private val publishSubject: PublishSubject<FundTransferResponse> = PublishSubject.create()

    /**
     * Popup WebView created by onCreateWindow. It is null whenever no popup window is open, and
     * back handling checks it before the main WebView.
     */
    private var webView: WebView? = null
    /**
     * Set after each loadPage so the next onPageFinished clears history once, keeping back
     * navigation from returning to what was shown before the new load.
     */
    var clearHistoryPending = false


    lateinit var binding: FragmentDigitalGoldBinding

    @Inject
    lateinit var presenter: WebViewPresenter

    @Inject
    lateinit var navigator: FragmentNavigator


    /**
     * Declared as a member extension so the dialog's OK handler can reach onDialogOk and the
     * fragment's event subject. Only a positive button exists, so action is only ever called with
     * true.
     */
    fun Activity.showAlert(
        message: String,
        title: String = getString(R.string.alert_dialog_title),
        cancelable: Boolean = true,
        action: (Boolean) -> Unit
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.button_label_ok) { di, _ ->
                onDialogOk(message, action, di)
            }
            .setCancelable(cancelable)
            .show()
    }

    private fun onDialogOk(message: String, action: (Boolean) -> Unit, di: DialogInterface?) {
        // Case-insensitive match: a message such as "Complete EDIS request" emits Edis before the
        // caller's action runs.
        if (message.contains("edis", true)) {
            publishSubject.onNext(FundTransferResponse.Edis)
        }
        action(true)
        di?.dismiss()
    }


    /**
     * Also fills pageId and url from arguments as a side effect. A url argument wins over any id.
     * For ids, "KeyIndicators" gives AUTH_REQUIRED.withFlag(false), "IPO" gives PUBLIC, and an id
     * in neither list, such as "Wallet", gives AUTH_REQUIRED.withFlag(true). With no url and no id
     * the result is PUBLIC.
     */
    override fun getDefaultState(): ScreenConfig {
        pageId = arguments?.getString("page_id")
        url = arguments?.getString("url")
        return when {
            url != null -> ScreenConfig.PUBLIC

            pageId != null -> return when (pageId) {
                "marginPledge", "SibCustomerTransferToSell", "NonPoaTransfer", "KeyIndicators",
                "EModification", "SibCustomerAverageBuyPrice"
                -> ScreenConfig.AUTH_REQUIRED.withFlag(false)

                "AceAutoApproval", "AceProduct", "MoGenie", "mostguide", "UpdateProfile", "MostMulticap",
                "ValuePackStopRenewal", "FD", "IPO", "OFS", "SMT", "Bonds", "PayIn", "AboutUs",
                "adviceindexview", "PartnerDashboard", "SibCustomerFundTransfer", "SegmentActivation",
                "setAlert", "boconfirmation", "BuyBack"
                -> ScreenConfig.PUBLIC

                else -> ScreenConfig.AUTH_REQUIRED.withFlag(true)
            }

            else -> ScreenConfig.PUBLIC
        }
    }

    /**
     * These five ids are the ones loadPage loads with a Referer header.
     */
    override fun isExternalPage(): Boolean {
        return pageId == "IPO" || pageId == "FD" || pageId == "OFS" || pageId == "BuyBack" || pageId == "Bonds"
    }

    override fun loadPage(data: PageData) {

        // The bridge is exposed to page JavaScript under this name, so NonPoaTransfer pages call
        // it as TradingApp and all other pages as InvestorApp.
        val appName = if (data.pageId == "NonPoaTransfer") "TradingApp" else "InvestorApp"
        binding.webview.addJavascriptInterface(WebAppBridge(this, this), appName)
        if (isExternalPage()) {
            val header = HashMap<String, String>()
            header["Referer"] = data.referer
            binding.webview.loadUrl(data.url, header)
        } else if (data.pageId == "PayIn") {
            val uri = Uri.parse(data.url)
            val token = uri.getQueryParameter("token") ?: ""
            val baseUrl = "${uri.scheme}://${uri.authority}${uri.path}"

            val headers = HashMap<String, String>()
            headers["token"] = token

            binding.webview.loadUrl(baseUrl, headers)
        } else if (data.pageId == "ValuePackStopRenewal") {
            // Same URL trimming as PayIn, but the header token comes from data.token, not from the
            // query.
            val uri = Uri.parse(data.url)
            val baseUrl = "${uri.scheme}://${uri.authority}${uri.path}"

            val headers = HashMap<String, String>()
            headers["token"] = data.token

            Logger.debug("Load Url Web Page : ${data.url}")
            binding.webview.loadUrl(baseUrl, headers)
        } else {
            Logger.debug("Load Url Web Page : ${data.url}")
            binding.webview.loadUrl(data.url)
        }
        // Set after loadUrl starts; onPageFinished consumes it.
        clearHistoryPending = true
    }

    /**
     * Each observe method is the shared subject filtered to one event class, and each matching on
     * method emits that class.
     */
    override fun observeRetry(): Observable<FundTransferResponse.Retry> {
        return publishSubject.ofType(FundTransferResponse.Retry::class.java)
    }

    override fun onRetry() {
        publishSubject.onNext(FundTransferResponse.Retry)
    }

    override fun observeSubmitUrl(): Observable<FundTransferResponse.SubmitUrl> {
        return publishSubject.ofType(FundTransferResponse.SubmitUrl::class.java)
    }

    override fun onSubmitUrl(url: String) {
        publishSubject.onNext(FundTransferResponse.SubmitUrl(url))
    }

    /**
     * Returning true consumes the back press. While the popup is shown, back first walks its
     * history. At the popup's first page it is torn down and the main WebView returns, except for
     * MoGenie, which keeps the popup and defers to the base class. Without a visible popup, the
     * main WebView's history is used before deferring.
     */
    override fun onBackPressed(): Boolean {
        return if (webView?.visibility == View.VISIBLE) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
                true
            } else {
                if(pageId != "MoGenie"){
                    // setPlaceholderVisible(false) already destroys the popup; the reference is
                    // cleared just below.
                    setPlaceholderVisible(false)
                    // Here, we nullify the popup WebView and make content view visible
                    webView?.destroy()
                    webView = null
                    true
                }else{
                    super.onBackPressed()
                }

            }
        } else {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                true
            } else {
                super.onBackPressed()
            }
        }
    }


    override fun observeFlagUrl(): Observable<FundTransferResponse.FlagUrl> {
        return publishSubject.ofType(FundTransferResponse.FlagUrl::class.java)
    }

    override fun onFlagUrl(flag: String, url: String) {
        publishSubject.onNext(FundTransferResponse.FlagUrl(url))
    }

    override fun observeEdis(): Observable<FundTransferResponse.Edis> {
        return publishSubject.ofType(FundTransferResponse.Edis::class.java)
    }

    override fun observeClose(): Observable<FundTransferResponse.Close> {
        return publishSubject.ofType(FundTransferResponse.Close::class.java)
    }

    override fun onClose() {
        publishSubject.onNext(FundTransferResponse.Close)
    }

    override fun observeLoadPage(): Observable<FundTransferResponse.LoadPage> {
        return publishSubject.ofType(FundTransferResponse.LoadPage::class.java)
    }

    override fun observeOpenExternal(): Observable<FundTransferResponse.OpenExternal> {
        return publishSubject.ofType(FundTransferResponse.OpenExternal::class.java)
    }

    override fun onOpenExternal(url: String) {
        publishSubject.onNext(FundTransferResponse.OpenExternal(url))
    }

    override fun observeOpenUrl(): Observable<FundTransferResponse.OpenUrl> {
        return publishSubject.ofType(FundTransferResponse.OpenUrl::class.java)
    }

    override fun onOpenUrl(url: String) {
        publishSubject.onNext(FundTransferResponse.OpenUrl(url))
    }

    override fun onDestroyView() {
        // The popup is detached from flContent before it is destroyed. The main WebView's chrome
        // client is then cleared so no window or progress callbacks reach this fragment after its
        // views are gone.
        webView?.let {
            binding.flContent.removeView(it)
            it.destroy()
        }
        webView = null
        binding.webview.webChromeClient = null
        binding.webview.destroy()
        presenter.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("WebView => WebView")
        // binding must be set before setupWebView and presenter.initialize, because the setup and
        // any later render call both read it.
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        presenter.initialize()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observePageSelected(): Observable<FundTransferResponse.PageSelected> {
        return publishSubject.ofType(FundTransferResponse.PageSelected::class.java)
    }

    override fun onPageSelected(page: String) {
        publishSubject.onNext(FundTransferResponse.PageSelected(page))
    }


    private fun setupWebView() {
        // A title of 0, the default from create, is skipped.
        arguments?.getInt(ARG_PAGE_TITLE)?.takeIf { it != 0 }?.let {
            setTitleRes(it)
        }
        // onProgressChanged reports values from 0 to 100.
        binding.webProgress.max = 100
        // adviceindexview gets a client without a shouldOverrideUrlLoading override, so the
        // WebView follows its links with default handling. Every other page gets the override
        // below.
        if (pageId == "adviceindexview") {
            binding.webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Page callbacks can arrive after the fragment is detached; touching binding
                    // is skipped then.
                    if (!isAdded) return

                    binding.webProgress.visibility = View.GONE
                    if (clearHistoryPending) {
                        view.clearHistory()
                        clearHistoryPending = false
                    }

                    // Wallet pages carry a token in the query, which is stored in the page's
                    // localStorage under walletKey. JSONObject.quote turns it into an escaped
                    // JavaScript string literal, so quotes in the token cannot end the statement
                    // early. An empty or absent token writes nothing.
                    if (pageId == "Wallet") {
                        val uri = Uri.parse(url)
                        val token = uri.getQueryParameter("token") ?: ""
                        if (token.isNotEmpty()) {
                            binding.webview.evaluateJavascript(
                                "localStorage.setItem('walletKey',${JSONObject.quote(token)});",
                                null
                            )
                        }
                    }
                }

            }
        } else {
            binding.webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    if (!isAdded) return

                    binding.webProgress.visibility = View.GONE
                    if (clearHistoryPending) {
                        view.clearHistory()
                        clearHistoryPending = false
                    }

                    // Same Wallet token handoff as in the adviceindexview client.
                    if (pageId == "Wallet") {
                        val uri = Uri.parse(url)
                        val token = uri.getQueryParameter("token") ?: ""
                        if (token.isNotEmpty()) {
                            binding.webview.evaluateJavascript(
                                "localStorage.setItem('walletKey',${JSONObject.quote(token)});",
                                null
                            )
                        }
                    }
                }

                // For every page but MoGenie, each navigation is reloaded into this same WebView
                // and reported as handled. MoGenie keeps a fixed set of hosts in the WebView by
                // returning false and hands every other URL to FundamentalSection.openInBrowser.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Handle external redirect here
                    if (pageId == "MoGenie") {
                        if (url.contains("portal.example/botlogin/",true) || url.contains("www.buildquickbots.com",true)) {
                            return false // Let WebView handle it
                        } else {
                            // Open in external browser
                            FundamentalSection.openInBrowser(requireActivity(), Uri.parse(url))
                            return true
                        }
                    }
                    view.loadUrl(url)
                    return true
                }
            }
        }
        val wSettings = binding.webview.settings
        // onCreateWindow only fires when multiple windows are supported, and the settings below
        // turn that on only for MoGenie.
        binding.webview.webChromeClient = object : WebChromeClient() {
            @SuppressLint("SetJavaScriptEnabled")
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // Switch to popup placeholder mode
                setPlaceholderVisible(true)

                // Add a popup WebView for the new window
                webView = WebView(requireContext())
                // The popup goes into flContent, which setPlaceholderVisible(true) has just shown
                // in place of the main WebView.
                webView?.apply {
                    visibility = View.VISIBLE
                    binding.flContent.addView(this)
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.databaseEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true

                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)

                        }

                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            Logger.debug("WebView eerror ${error.toString()}")
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // URLs on the listed hosts are loaded into the popup itself, and all
                            // others leave the app. Both paths return true, so the WebView never
                            // navigates on its own here.
                            val url = request?.url.toString()
                            // Handle external redirect here
                            if (url.contains("portal.example/botlogin/",true) || url.contains("www.buildquickbots.com",true) || url.contains("gipw.gupshup.io",true)) {
                                view?.loadUrl(request?.url.toString()) // Let WebView handle it
                            } else {
                                // Open in external browser
                                FundamentalSection.openInBrowser(requireActivity(), Uri.parse(url))
                                return true
                            }
                            return true
                        }
                    }

                    webChromeClient = object : WebChromeClient() {
                        // Handles a close started by the page: the popup is hidden and destroyed,
                        // the main WebView comes back, and the reference is cleared so back
                        // handling sees no popup.
                        override fun onCloseWindow(window: WebView?) {
                            super.onCloseWindow(window)
                            this@apply.visibility = View.GONE
                            setPlaceholderVisible(false)
                            destroy()
                            webView = null // Nullify the popup WebView
                        }
                    }


                    // CookieManager is app-wide, but third-party cookie acceptance is set per
                    // WebView, so it is turned on for both the popup and the main view.
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    cookieManager.setAcceptThirdPartyCookies(webView, true)
                    cookieManager.setAcceptThirdPartyCookies(binding.webview, true)

                    // Post the new WebView (now initialized) to the message
                    (resultMsg.obj as WebView.WebViewTransport).webView = webView
                    // sendToTarget completes the window request, after which the WebView loads the
                    // new window's content into the popup.
                    resultMsg.sendToTarget()
                }

                // Returning true tells the WebView that a new window was supplied.
                return true
            }

            // The main WebView's close only restores visibility; the popup's own chrome client
            // handles destroying it.
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                setPlaceholderVisible(false)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded) {
                    binding.webProgress.progress = newProgress
                    // The bar is shown again for any load below 100; onPageFinished hides it, not
                    // this method.
                    if (newProgress < 100) binding.webProgress.visibility = View.VISIBLE
                }
            }

            // A page alert() is shown as a native dialog, non-cancelable through showConfirm's
            // default. The JS result is confirmed when OK is tapped, and returning true stops the
            // WebView from showing its own dialog.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                message?.let {
                    showConfirm(it) {
                        result?.confirm()
                    }
                }
                return true
            }
        }

        with(wSettings) {
            javaScriptEnabled = true
            setAllowFileAccess(true)
            setDomStorageEnabled(true)
            // Only MoGenie allows window.open and new-window links, which is what lets
            // onCreateWindow above run.
            if (pageId == "MoGenie") {
                setSupportMultipleWindows(true)
                javaScriptCanOpenWindowsAutomatically = true
            }
        }
        bindDownloadListener()
    }

    /**
     * Builds a DownloadManager request that sends the cookies held for that URL and the page's
     * user agent, so the server sees the same session. The file name is guessed from the URL,
     * content disposition and MIME type, and a notification shows progress and stays after
     * completion. Any exception is logged and shown as a message; with no context the enqueue is
     * skipped.
     */
    private fun handleDownload(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        try {
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.setMimeType(mimetype)
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
            request.addRequestHeader("User-Agent", userAgent)

            request.setDescription("Downloading file...")
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            request.setTitle(fileName)

            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            downloadManager?.enqueue(request)
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Download failed")
            showMessage(getString(R.string.error_msg_download_file))
        }
    }


    override fun observeLogout(): Observable<FundTransferResponse.Logout> {
        return publishSubject.ofType(FundTransferResponse.Logout::class.java)
    }

    override fun onLogout() {
        publishSubject.onNext(FundTransferResponse.Logout)
    }

    /**
     * Restores the title and the ids from saved arguments and asks the presenter to reload. A URL
     * takes precedence over the id, and with neither nothing is emitted. The presenter must
     * already observe LoadPage, or the request is lost.
     */
    override fun onRestore(args: Bundle) {
        if (args.getInt(ARG_PAGE_TITLE) != 0) {
            setTitleRes(args.getInt(ARG_PAGE_TITLE))
        }
        pageId = args.getString("page_id")
        url = args.getString("url")
        if (url != null) {
            publishSubject.onNext(FundTransferResponse.LoadPage(PageRequest.Url(url!!)))
        } else {
            pageId?.let {
                publishSubject.onNext(FundTransferResponse.LoadPage(PageRequest.Id(it)))
            }
        }
    }

    /**
     * Loading and error states are checked on their own; only SuccessState reaches loadPage, which
     * applies its PageData to the main WebView.
     */
    override fun render(uiModel: UiState<PageData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            loadPage(uiModel.data)
        }
    }

    override fun observeRefresh(): Observable<FundTransferResponse.Refresh> {
        return publishSubject.ofType(FundTransferResponse.Refresh::class.java)
    }


    override fun onRefresh() {
        publishSubject.onNext(FundTransferResponse.Refresh)
    }


    override fun observeDataReceived(): Observable<FundTransferResponse.DataReceived> {
        return publishSubject.ofType(FundTransferResponse.DataReceived::class.java)
    }

    override fun onDataReceived(data: String) {
        publishSubject.onNext(FundTransferResponse.DataReceived(data))
    }

    /**
     * Defaults to non-cancelable, so the dialog closes only through OK, which runs the callback.
     */
    fun showConfirm(message: String, cancelable: Boolean = false, callback: (Boolean) -> Unit) {
        requireActivity().showAlert(message, cancelable = cancelable, action = callback)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }

    /**
     * Only the main WebView gets a download listener; the popup has none.
     */
    private fun bindDownloadListener() {
        binding.webview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    /**
     * true hides the main WebView and shows flContent with the popup. false reverses that and
     * destroys the popup but leaves webView set, so callers null it afterwards.
     */
    private fun setPlaceholderVisible(visible: Boolean) {
        binding.webview.visibility = if (!visible) View.VISIBLE else View.GONE
        binding.flContent.visibility = if (!visible) View.GONE else View.VISIBLE
        if (visible.not()) {
            // Clean up popup WebView
            webView?.destroy()
        }
    }




}
