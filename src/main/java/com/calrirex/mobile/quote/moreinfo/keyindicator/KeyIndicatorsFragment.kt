/*
 * Shows key indicators by loading a presenter-supplied URL into a WebView with a horizontal
 * progress bar. onViewCreated configures the WebView clients and settings before calling loadData,
 * and showUrl loads the URL on success. The loaded flag ties loadUrl to the page-finished
 * callback, so back history is cleared once for each newly requested URL.
 */
package com.calrirex.mobile.quote.moreinfo.keyindicator

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import databinding.FragmentKeyIndicatorsBinding
import javax.inject.Inject
import keyindicators.KeyIndicatorsPresenter
import keyindicators.KeyIndicatorsView
import uistate.UiState

class KeyIndicatorsFragment : BaseFragment(), KeyIndicatorsView {
    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_key_indicators
    @Inject lateinit var presenter: KeyIndicatorsPresenter
    lateinit var binding: FragmentKeyIndicatorsBinding

    // Set when a new URL is loaded, so the history is cleared once that page finishes.
    var loaded: Boolean = false

    /**
     * Sets loaded after starting the load. onPageFinished later clears the history and resets the
     * flag.
     */
    fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
        loaded = true
    }

    fun setupWebView() {
        binding.progressHorizontal.max = 100
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // isAdded stops a callback from touching the views once the fragment is no longer
                // attached to its activity.
                if (isAdded) {
                    binding.progressHorizontal.visibility = View.GONE
                    // History is cleared only for pages started through loadUrl. Links followed
                    // inside the page keep their back history.
                    if (loaded) {
                        view.clearHistory()
                        loaded = false
                    }
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress runs from 0 to 100, which matches the max set above. Any value below
                // 100, such as 40, shows the bar again, and onPageFinished hides it.
                if (isAdded)
                    binding.progressHorizontal.progress = newProgress
                if (isAdded && newProgress < 100) binding.progressHorizontal.visibility = View.VISIBLE
            }
        }
        // JavaScript and DOM storage are turned on for the loaded page, and file access is turned
        // off.
        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            domStorageEnabled = true
        }
    }

    override fun showUrl(data: UiState<String>) {
        // The loading flag drives the separate progressBar, not the horizontal bar that tracks
        // page progress.
        binding.progressBar.setProgressState(data.isLoading)
        if (data is UiState.SuccessState<String>) loadUrl(data.data)
    }

    /**
     * Detaches the presenter before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentKeyIndicatorsBinding.bind(view)
        setupWebView()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
