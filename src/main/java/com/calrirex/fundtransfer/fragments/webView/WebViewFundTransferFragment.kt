/*
 * Opens a fund-transfer page in a web view by POSTing the "parameter" argument to the URL from
 * FundTransferUrl. setupWebView reads the arguments, subscribes to the request subject, configures
 * the clients and the "PayinApp" JavaScript interface, then emits the URL. The subscription passes
 * that URL to postForm, which loads a self-submitting HTML form. A progress bar tracks loading.
 * The clearHistoryPending and formPageFinished flags remove the form page from history once the
 * target page finishes, so going back cannot reload the form, whose onload would submit it again.
 */
package com.calrirex.fundtransfer.fragments.webView

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.activities.core.FundTransferCommonFragment
import databinding.WebViewBinding
import formatter.NeftFormatter
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import logging.Logger
import host.LoaderConfig as ScreenConfig
import urls.FundTransferUrl
import webview.WebAppInterface
import webview.WebViewEvent
import webview.WebViewPresenter
import webview.WebViewRequest
import webview.WebViewView

class WebViewFundTransferFragment : FundTransferCommonFragment(), WebViewView {

    lateinit var binding: WebViewBinding
    private val views = mutableMapOf<Int, View>()
    /**
     * Only WebViewRequest.Url values are acted on, by subscribeToUrls.
     */
    private val subject: PublishSubject<WebViewRequest> = PublishSubject.create()
    private val events = WebViewEvent.create()

    override val actions: Observable<WebViewEvent.Action>
        get() = events.ofType(WebViewEvent.Action::class.java)

    @Inject lateinit var presenter: WebViewPresenter

    /**
     * Posted as the form's single "data" field.
     */
    var parameter: String = ""
    @Inject lateinit var fundtransferUrl: FundTransferUrl
    var source: String? = ""
    var neftFormatter: NeftFormatter? = null
    /**
     * Set by postForm and cleared once the history has been wiped.
     */
    var clearHistoryPending = false
    /**
     * Counts the first page finish after a post, which is the form page itself.
     */
    private var formPageFinished = false

    override fun getLayoutRes(): Int {
        return R.layout.web_view_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebViewBinding.bind(view)
        setTitleRes(R.string.fund_add_fund_title)
        setupWebView(arguments)
        // Runs after setupWebView, so the web view is already configured and the URL already
        // emitted.
        presenter.start()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun postForm(url: String, data: String) {
        // Self-submitting form that POSTs the data to the url; both values are HTML-escaped
        val postData = ("<!DOCTYPE html><html><body onload='document.frm1.submit()'>"
                +
                "<form action='" + TextUtils.htmlEncode(url) + "' method='post' name='frm1'>" +
                "  <input type='hidden' name='data' value='" + TextUtils.htmlEncode(data) + "'><br>" +
                "</form></body></html>")
        binding.webView.loadDataWithBaseURL("", postData, "text/html", "UTF-8", "")
        // Reset so that the form page's own onPageFinished is counted as the first finish.
        formPageFinished = false
        clearHistoryPending = true
    }

    override fun onBackPressed(): Boolean {
        // Back steps through web history first and leaves the fragment only when none is left.
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun setupWebView(args: Bundle?) {
        val url = fundtransferUrl.url()

        source = args?.getString("source", "")

        parameter = args?.getString("parameter") ?: ""

        // Must come before the emit at the end of this method, because a PublishSubject does not
        // replay values to later subscribers.
        subscribeToUrls()
        binding.progressBar.max = 100

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                Logger.log("Webpage: page finish: $url")
                // Callbacks can arrive after the fragment is detached, when the binding should not
                // be touched.
                if (isAdded) {
                    super.onPageFinished(view, url)
                    Logger.log("Else Called $url")
                    binding.progressBar.visibility = View.GONE
                    // Drop the history entry of the posted form page once the page it posts to
                    // has finished
                    if (clearHistoryPending) {
                        // Trace: the form page finishes, which sets formPageFinished; the
                        // posted-to page finishes, which clears history and resets both flags.
                        if (formPageFinished) {
                            view.clearHistory()
                            clearHistoryPending = false
                            formPageFinished = false
                        } else {
                            formPageFinished = true
                        }
                    }
                }
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded) {
                    binding.progressBar.progress = newProgress
                    // The bar is hidden in onPageFinished and shown again whenever a new load
                    // reports under 100.
                    if (newProgress < 100) binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = false
        // The "PayinApp" interface is exposed to every page this web view loads, including pages
        // reached after the POST, but answers only pages on the bank page's host.
        val myWebAppInterface = WebAppInterface(requireContext(), source, binding.webView, url)
        binding.webView.addJavascriptInterface(myWebAppInterface, "PayinApp")

        // With a null URL, nothing is emitted and the web view stays empty.
        if (url != null) {
            subject.onNext(WebViewRequest.Url(url))
        }
    }

    fun subscribeToUrls() {
        subject
            .filter { it is WebViewRequest.Url }
            .map { it as WebViewRequest.Url }
            .map { it.url }
            .subscribe { postForm(it, parameter) }
            .track()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // No presenter teardown happens here, unlike the start call in onViewCreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        views.clear()
    }

    companion object;

    override fun createDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }
}
