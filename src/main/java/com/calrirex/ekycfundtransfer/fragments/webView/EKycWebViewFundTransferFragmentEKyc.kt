/*
 * Opens a fund-transfer page in a WebView by POSTing the "parameter" argument to the URL from
 * FundTransferUrl through a generated form that submits itself. setupWebView reads the arguments
 * and subscribes to urlEvents. It then configures the clients, the progress bar and the JavaScript
 * bridge, and pushes the URL into urlEvents, whose subscriber calls loadPostForm. loadPostForm
 * raises pageLoading, and onPageFinished uses it with formPageFinished to clear history once the
 * page after the form has finished. Back presses walk WebView history before falling back to the
 * fragment's default handling.
 */
package com.calrirex.ekycfundtransfer.fragments.webView

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferCommonFragment
import databinding.WebViewBinding
import io.EKycWebViewPresenter
import io.EKycWebViewRequest
import io.EKycWebViewUiEvent
import io.PayinAppBridge
import io.WebViewFundTransferView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import host.LoaderConfig
import logging.Logger
import urls.FundTransferUrl
import store.BankStore

class EKycWebViewFundTransferFragmentEKyc : EKycFundTransferCommonFragment(),
    WebViewFundTransferView {
    /**
     * Its load() is called only after the WebView has been set up.
     */
    @Inject lateinit var presenter: EKycWebViewPresenter
    @Inject lateinit var bankStore: BankStore
    @Inject lateinit var fundtransferUrl: FundTransferUrl

    lateinit var binding: WebViewBinding
    override fun getLayoutId() = R.layout.ekyc_web_view_fragment
    override fun getDefaultState(): LoaderConfig = LoaderConfig.create()

    /**
     * Set by loadPostForm and cleared once history has been cleared.
     */
    var pageLoading = false
    /**
     * Goes false, then true on the form page's finish, then false again after the next finish.
     */
    private var formPageFinished = false
    /**
     * A PublishSubject only delivers to current subscribers, so subscribeUrls must run before the
     * onNext in setupWebView.
     */
    private val urlEvents = PublishSubject.create<EKycWebViewRequest>()
    private val uiEvents = EKycWebViewUiEvent.create()
    /**
     * Only Dismiss events from uiEvents are exposed.
     */
    override val events: Observable<EKycWebViewUiEvent.Dismiss>
        get() = uiEvents
            .ofType(EKycWebViewUiEvent.Dismiss::class.java)

    /**
     * Sent as the hidden "data" field of the posted form.
     */
    private var parameterData = ""
    private var source: String? = ""
    override fun onBackPressed(): Boolean {
        // If the WebView has no history, for example right after it has been cleared, the press
        // goes to the default handling.
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else super.onBackPressed()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebViewBinding.bind(view)
        (activity as EKycFundTransferActivity).setToolbarTitle(getString(com.calrirex.ekycfundtransfer.R.string.ekyc_fund_add_fund_title))
        (activity as EKycFundTransferActivity).setBackImageVisible(false)
        // The fragment arguments are passed in, and the "source" and "parameter" keys are read
        // from them.
        setupWebView(arguments)
        presenter.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(savedInstanceState: Bundle?) {
        // When this is null, no request is pushed and nothing loads.
        val uri: String? = fundtransferUrl.value()
        source = savedInstanceState?.getString("source", "")
        // A missing "parameter" posts an empty data field.
        parameterData = savedInstanceState?.getString("parameter") ?: ""
        subscribeUrls()
        // A maximum of 100 matches the 0 to 100 range of onProgressChanged.
        binding.progressBar.max = 100
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                Logger.log("Webpage: page finish: $url")
                // Callbacks can arrive after the fragment is detached; the isAdded check skips
                // binding access then.
                if (isAdded) {
                    super.onPageFinished(view, url)
                    Logger.log("Else Called $url")
                    binding.progressBar.visibility = View.GONE
                    // The auto-submitting form page is dropped from the back stack
                    if (pageLoading) {
                        if (formPageFinished) {
                            view.clearHistory()
                            pageLoading = false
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
                // The bar is updated only while the fragment is added.
                if (isAdded) binding.progressBar.progress = newProgress
            }
        }
        val settings: WebSettings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        // Page scripts reach this bridge as "PayinApp"; it only works because JavaScript is
        // enabled above, and answers only pages on the bank page's host.
        binding.webView.addJavascriptInterface(
            PayinAppBridge(
                requireContext(),
                source,
                binding.webView,
                uri
            ), "PayinApp"
        )

        if (uri != null) {
            urlEvents.onNext(EKycWebViewRequest.Url(uri))
        }

    }

    private fun subscribeUrls() {
        // Only Url requests pass the filter, and each one reloads the form with the current
        // parameterData.
        urlEvents.filter { it is EKycWebViewRequest.Url }
            .map { it as EKycWebViewRequest.Url }
            .map { it.url }
            .subscribe { url: String ->
                loadPostForm(url, parameterData)
            }
            .track()
    }

    // Posts the data to the url through a form that submits itself on load
    private fun loadPostForm(url: String, data: String) {
        // htmlEncode escapes quotes, so values cannot close the single-quoted attributes; for
        // example a'b becomes a&#39;b.
        val html =
            ("<!DOCTYPE html><html><body onload='document.frm1.submit()'><form action='" +
                    TextUtils.htmlEncode(url) + "' method='post' name='frm1'>" + "  <input type='hidden' name='data' value='" + TextUtils.htmlEncode(data) + "'>" + "<br></form></body></html>")
        // The generated page is loaded as text/html in UTF-8 and submits itself as soon as it
        // loads.
        binding.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
        // onPageFinished for the form arrives after this method returns, so it sees the flags
        // reset here.
        formPageFinished = false
        pageLoading = true
    }

    companion object

}
