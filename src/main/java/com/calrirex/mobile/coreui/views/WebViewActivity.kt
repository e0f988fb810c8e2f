/*
 * Shows one web page in a WebView, taking the URL and the first action-bar title from the
 * launching intent's "extra.url" and "extra.title" extras. The WebViewClient and WebChromeClient
 * set in onCreate drive the progress bar and replace the title with the page's own once it
 * arrives. The back button and the Up button both step back through the WebView's history before
 * leaving. onDestroy uses binding, so onCreate must have set it first.
 */
package com.calrirex.mobile.coreui.views

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calrirex.mobile.coreui.R
import databinding.WebViewBinding

class WebViewActivity: AppCompatActivity() {
    /**
     * Set in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: WebViewBinding


    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewBinding.bind(layoutInflater.inflate(R.layout.activity_webview, null))
        setContentView(binding.root)

        binding.progressBar.max = 100

        // Returning false from shouldOverrideUrlLoading keeps every clicked link loading inside
        // this WebView instead of handing it to another app.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = android.view.View.GONE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                return false
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView,
                newProgress: Int,
            ) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                // The bar reappears whenever a load is under way, and only onPageFinished hides
                // it, so reaching 100 alone leaves it on screen.
                if (newProgress < 100) binding.progressBar.visibility = android.view.View.VISIBLE
            }

            override fun onReceivedTitle(
                view: WebView,
                title: String,
            ) {
                super.onReceivedTitle(view, title)
                this@WebViewActivity.title = title
            }
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = true
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("extra.title")
        // A missing URL extra becomes an empty string, so loadUrl never receives null.
        binding.webView.loadUrl(intent.getStringExtra("extra.url") ?: "")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onDestroy() {
        // Clearing the chrome client first stops late progress or title callbacks from reaching
        // this activity while the WebView is torn down.
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object
}
