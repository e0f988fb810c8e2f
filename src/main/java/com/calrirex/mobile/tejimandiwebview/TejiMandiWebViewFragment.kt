/*
 * Hosts a web app in a WebView and passes its navigation to a presenter through events on
 * publishSubject. readArguments turns the page url and title into a LoadPage event, and loadPage
 * loads that url, adds the InvestorApp bridge and clears history once the page has finished. Pages
 * that open new windows get a popup WebView in flContent, which hides the main one until it
 * closes. Back presses, file uploads, downloads and mailto or whatsapp links are handled here for
 * both views. onViewCreated must bind the layout before setupWebView and presenter.attach, and
 * onDestroyView tears this down in reverse.
 */
package com.calrirex.mobile.tejimandiwebview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.net.toUri
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import logging.Logger
import databinding.FragmentDigitalGoldBinding
import gx.FundamentalSection
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import javax.inject.Inject
import ki0.ExchangeItem
import ki0.PageArgs
import ki0.TejiMandiEvent
import ki0.TejiMandiPresenter
import ki0.TejiMandiView
import ki0.WebAppInterface
import errors.ApiError
import errors.ErrorType
import sd0.FileChooserHelper
import analytics.AnalyticsEvents
import screen.ScreenConfig

class TejiMandiWebViewFragment : MOSLCommonFragment(), TejiMandiView {

    /**
     * Bound in onViewCreated, so any WebView callback or method that runs before that point would
     * throw on this lateinit.
     */
    lateinit var binding: FragmentDigitalGoldBinding

    override fun getLayoutId(): Int = R.layout.fragment_webview

    override fun getMenuResId(): Int = R.menu.teji_mandi_homenav

    // Keeps the last event: the page's arguments are read in onCreate, before the presenter listens.
    val publishSubject: BehaviorSubject<TejiMandiEvent> = BehaviorSubject.create()

    override fun backEvents(): Observable<TejiMandiEvent.Back> {
        return publishSubject.ofType(TejiMandiEvent.Back::class.java)
    }

    /**
     * Holds the upload callback from onShowFileChooser until onActivityResult answers it once and
     * clears it.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Set by loadPage and consumed by the first onPageFinished, so the loaded url becomes the
     * bottom of the back stack.
     */
    var clearHistoryPending = false

    private var pageId: String? = null

    private var url: String? = null

    private var title: String? = null

    /**
     * Logs pageId and returns DEFAULT whatever pageId holds.
     */
    override fun getDefaultState(): ScreenConfig {
        Logger.debug("PageId is => $pageId")
        return ScreenConfig.DEFAULT
    }

    override fun closeEvents(): Observable<TejiMandiEvent.Close> {
        return publishSubject.ofType(TejiMandiEvent.Close::class.java)
    }

    @Inject
    lateinit var presenter: TejiMandiPresenter

    private var popupWebView: WebView? = null

    /**
     * Unwinds in order: popup history, then closing the popup, then main history, then the
     * default. With a visible popup that has no history, the first press destroys it and shows the
     * main view, and the next press goes back in the main view.
     */
    override fun onBackPressed(): Boolean {
        when {
            popupWebView != null && popupWebView?.visibility == View.VISIBLE -> {
                if (popupWebView?.canGoBack() == true) {
                    popupWebView?.goBack()
                } else {
                    setWebViewHidden(false)
                    popupWebView?.destroy()
                    popupWebView = null
                }

                return true
            }

            binding.webview.canGoBack() && binding.webview.visibility == View.VISIBLE -> {
                binding.webview.goBack()
                return true
            }

            else -> return super.onBackPressed()
        }
    }

    override fun emitBackEvent() {
        // Also emitted when the home menu item is chosen; backEvents sees only this type among the
        // subject's events.
        publishSubject.onNext(TejiMandiEvent.Back)
    }

    /**
     * loadPage marks clearHistoryPending so that the pages visited before this url are dropped
     * once it loads.
     */
    override fun loadPage(data: ExchangeItem) {
        Logger.debug("Load Url TejiMandi Web Page : ${data}")
        binding.webview.loadUrl(data.url)
        binding.webview.addJavascriptInterface(
            WebAppInterface(this),
            "InvestorApp"
        )
        clearHistoryPending = true
    }

    fun setupDownloadListener() {
        // The page's cookies and user agent are copied onto the request, so the download runs in
        // the same session as the web app. contentLength is ignored.
        binding.webview.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            try {
                val request = DownloadManager.Request(url.toUri()).apply {
                    setMimeType(mimeType)
                    addRequestHeader(
                        "cookie", CookieManager.getInstance().getCookie(url)
                    )
                    addRequestHeader("User-Agent", userAgent)
                    setDescription("Downloading file...")
                    // guessFileName builds the notification title from the Content-Disposition
                    // header, or from the url and mime type when that header is absent.
                    setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))

                    allowScanningByMediaScanner()
                    setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                }
                (context?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.enqueue(
                    request
                )
            } catch (e: Exception) {
                // Exceptions raised while building or enqueuing the request, such as a url the
                // DownloadManager rejects, are shown to the user as a generic download error.
                Logger.e(e, "Download from the web app")
                showError(
                    ApiError(
                        getString(R.string.error_msg_download_file),
                        ErrorType.UNKNOWN_ERROR
                    )
                )
            }
        }
    }

    fun setupWebView() {
        // Title
        val pageTitle = arguments?.getString("arg_page_title")
        pageTitle?.let { setTitleText(it) }

        // Matches the 0 to 100 range that onProgressChanged reports.
        binding.progressBar.max = 100

        enableOptionsMenu()

        binding.webview.webViewClient = webViewClient

        binding.webview.webChromeClient = webChromeClient

        // WebSettings
        val webSettings = binding.webview.settings

        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        // Multiple windows and automatic window opening let pages call window.open, which reaches
        // onCreateWindow and produces the popup view.
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.savePassword = true
        webSettings.saveFormData = true

        setupDownloadListener()
    }

    /**
     * @return `true` if the url was handed to an external app
     **/
    fun handleExternalUrl(url: String): Boolean {
        // The prefix match ignores case, so "MailTo:" and "WHATSAPP:" urls are handed off too. Any
        // other scheme returns false and stays in the WebView.
        when {
            url.startsWith("mailto:", true) -> {
                startActivity(
                    Intent(
                        Intent.ACTION_SENDTO,
                        url.toUri()
                    )
                )
            }

            url.startsWith("whatsapp:", true) -> {
                startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
            }

            else -> {
                return false
            }
        }

        return true
    }

    fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    /**
     * Shared by the main and popup WebViews, so view is whichever one raised the callback.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Callbacks can arrive after the fragment has been detached; isAdded keeps binding
            // from being touched then.
            if (isAdded) {
                binding.progressBar.visibility = View.GONE
                if (clearHistoryPending) {
                    view.clearHistory()
                    clearHistoryPending = false
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // When the failed request's url is a mailto or whatsapp link, it opens in another app
            // and onBackPressed then steps back from the failed page. A null request turns into
            // the string "null", which matches neither scheme.
            if (handleExternalUrl(request?.url.toString())) {
                onBackPressed()
            } else
                super.onReceivedError(view, request, error)
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // Returning false lets the WebView show its default alert dialog.
            return false
        }

        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // The main view is hidden and the popup fills flContent. The popup reuses both
            // clients, so its progress, errors and file uploads go through the same handlers.
            setWebViewHidden(true)
            popupWebView = WebView(requireContext())
            popupWebView?.apply {
                visibility = View.VISIBLE
                binding.flContent.addView(popupWebView)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                settings.javaScriptEnabled = true
                settings.setSupportMultipleWindows(true)
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                settings.savePassword = true
                settings.saveFormData = true
                webViewClient = this@TejiMandiWebViewFragment.webViewClient
                webChromeClient = this@TejiMandiWebViewFragment.webChromeClient

                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Both views accept third-party cookies, so a login done in the popup also holds
                // in the main page.
                cookieManager.setAcceptThirdPartyCookies(popupWebView, true)
                cookieManager.setAcceptThirdPartyCookies(this@TejiMandiWebViewFragment.binding.webview, true)

                // The new WebView is handed back through the transport, and sendToTarget tells the
                // caller so the requested window loads in it. Returning true confirms that a
                // window was created.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = popupWebView
                resultMsg.sendToTarget()
            }
            return true
        }

        override fun onCloseWindow(window: WebView?) {
            try {
                window?.let { binding.flContent.removeView(it) }
                window?.destroy()
                // The reference is dropped only when the closed window is the tracked popup. The
                // main view is shown in either case.
                if (window == popupWebView) popupWebView = null
                setWebViewHidden(false)
            } catch (_: Exception) {
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Update the progress bar
            if (isAdded) {
                binding.progressBar.progress = newProgress
            }
        }

        // FILE UPLOAD
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            Logger.info("Calling file chooser")
            // The WebView expects this callback to be answered; onActivityResult always answers
            // it, with null when nothing was picked.
            fileChooserCallback = filePathCallback
            FileChooserHelper.openChooser(
                requireActivity(),
                true
            )
            return true
        }
    }

    /**
     * The main view and the popup container are always shown one at a time.
     */
    private fun setWebViewHidden(isHidden: Boolean) {
        binding.webview.visibility = if (isHidden) View.GONE else View.VISIBLE
        binding.flContent.visibility = if (isHidden) View.VISIBLE else View.GONE
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        // Only pageId is restored; url and title are set again by readArguments.
        pageId = savedInstanceState.getString("page_id", "")
    }

    override fun readArguments(arguments: Bundle) {

        /*
            Initialize the toolbar title
        */
        if (arguments.containsKey("arg_page_title")) {
            arguments.getString("arg_page_title")?.let { setTitleText(it) }
        }

        pageId = arguments.getString("page_id")
        url = arguments.getString("url")
        title = arguments.getString("arg_page_title")

        // LoadPage is emitted only when both title and url are present. With no title, the url is
        // never loaded through this path.
        title?.also { pageTitle ->
            this.url?.also { url ->
                publishSubject.onNext(
                    TejiMandiEvent.LoadPage(
                        PageArgs.Params(url, pageTitle)
                    )
                )
            }
        }

    }

    /**
     * Any result, including a cancel or a request from another screen, answers a pending upload.
     * RESULT_OK with a data uri gives a one-element array, and every other result gives null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fileChooserCallback?.run {
            var selectedUri: Uri? = null

            if (resultCode == Activity.RESULT_OK && data != null) {
                data.dataString?.let { selectedUri = it.toUri() }
            }

            onReceiveValue(selectedUri?.let { emptyArray<Uri>().plus(it) })
        }
        // Cleared even with no pending callback, so each chooser session gets one answer.
        fileChooserCallback = null
    }

    override fun onDestroyView() {
        // The popup is destroyed first, and the chrome client is detached so that no callback
        // reaches the fragment while the main view is destroyed.
        popupWebView?.destroy()
        popupWebView = null
        binding.webview.webChromeClient = null
        binding.webview.destroy()
        presenter.detach()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home item emits Back and still lets the base class handle the selection.
            R.id.nav_home_tejimandi -> {
                emitBackEvent()
                super.onOptionsItemSelected(item)
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setupWebView, and the presenter is attached only after the
        // WebView is configured, so loadPage then finds it ready.
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun closeEventsLoad(): Observable<TejiMandiEvent.LoadPage> {
        return publishSubject.ofType(TejiMandiEvent.LoadPage::class.java)
    }

    override fun openContact(contactType: String, contactValue: String) {
        Logger.debug("Contact Mode : $contactType, value $contactValue")
        // The bridge answers only the web app's own host, not a site a link led to
        if (binding.webview.url?.toUri()?.host != url?.toUri()?.host) return
        // Only "Call" and "Email" are acted on; any other type is ignored.
        if (contactType == "Call") {
            FundamentalSection.dial(requireActivity(), contactValue)
        } else if (contactType == "Email") {
            FundamentalSection.email(requireActivity(), contactValue)
        }
    }
}
