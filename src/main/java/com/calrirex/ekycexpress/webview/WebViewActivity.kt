/*
 * Shows a web page named by intent extras in a WebView, with a progress bar that tracks loading
 * and a title that follows the page. onCreate attaches a WebViewClient and a WebChromeClient,
 * enables JavaScript, turns off file access and loads EXTRA_URL. Both the back key and the toolbar
 * home button step back through the page history before leaving the screen.
 */
package com.calrirex.ekycexpress.webview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calrirex.ekycexpress.R
import expressbinding.ActivityEkycWebviewBinding

class WebViewActivity : AppCompatActivity() {

    lateinit var binding: ActivityEkycWebviewBinding

    private val views: MutableMap<Int, View> = mutableMapOf()

    companion object {

        const val EXTRA_URL = "extra.url"
        const val EXTRA_TITLE = "extra.title"
    }

    override fun onBackPressed() {
        if (binding.proofGroup.canGoBack()) {
            binding.proofGroup.goBack()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEkycWebviewBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // onProgressChanged reports 0 to 100, so with max 100 the bar is full at the end of
        // loading. At 100 the bar is left visible and onPageFinished hides it.
        binding.legItems.max = 100

        binding.proofGroup.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.legItems.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView, instead of passing it to the system.
                view.loadUrl(url)
                return true
            }
        }

        binding.proofGroup.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.legItems.progress = newProgress
                if (newProgress < 100) binding.legItems.visibility = View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                this@WebViewActivity.title = title
            }
        }

        val settings = binding.proofGroup.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        // This title holds only until the page reports its own through onReceivedTitle.
        this@WebViewActivity.title = intent.getStringExtra(EXTRA_TITLE)

        val url = intent.getStringExtra(EXTRA_URL)
        // With no EXTRA_URL nothing is loaded and the view stays blank.
        url?.let {
            binding.proofGroup.loadUrl(url)
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onDestroy() {

        binding.proofGroup.destroy()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (binding.proofGroup.canGoBack())
                binding.proofGroup.goBack()
            else {
                // Unlike onBackPressed, the home button calls finish directly when there is no
                // page history.
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
