/*
 * Runs a web-based linking flow and hands back an access request id to the caller. On start it
 * saves any API key and auth token from the intent as encrypted preferences, then asks the view
 * model for a link built from the incoming request_id. The link in a successful response is loaded
 * in a WebView. When navigation reaches the redirect URL, it reads accessRequestId from that URL's
 * query and returns it as the activity result. Back press returns whatever id is held at that
 * moment.
 */
package com.example.digilockersample.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityWebViewBinding
import com.example.digilockersample.ui.models.LinkRequest
import com.example.digilockersample.ui.models.LinkResponse
import com.example.digilockersample.ui.ui.WebViewViewModel
import com.example.digilockersample.ui.utils.NetworkResult
import com.example.digilockersample.ui.utils.SharedPreferencesHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
class WebViewActivity : AppCompatActivity() {

    private var _binding: ActivityWebViewBinding? = null
    lateinit var sharedPreferencesHelper : SharedPreferencesHelper
    /**
     * Set first to the response's resultId, then replaced by the redirect's accessRequestId query
     * value; this is what gets returned on finish.
     */
    private var accessRequestId: String? =null
    /**
     * Non-null view of _binding; throws if read before onCreate assigns it.
     */
    private val binding get() = _binding!!
    private var currentUrl: String? = null
    private val viewModel by viewModels<WebViewViewModel>()

    /**
     * Builds the "ts" value for LinkRequest as 14 digits in local time, for example ending in
     * 140509 for 14:05:09; Locale.US keeps the digits ASCII.
     */
    fun getCurrentTimestamp(): String {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        return dateFormat.format(Date())
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        _binding = ActivityWebViewBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        sharedPreferencesHelper = SharedPreferencesHelper(this)
        var requestId = intent.getStringExtra("request_id")


        // Each value is saved only when its extra is present, so a missing extra leaves a
        // previously saved value in place.
        val keyPassed = intent.getStringExtra("X_API_KEY")

        if (keyPassed != null) {
            sharedPreferencesHelper.saveEncryptedString("api_key", keyPassed)
        }
        val auth_token = intent.getStringExtra("KEY")
        if (auth_token != null) {
            sharedPreferencesHelper.saveEncryptedString("auth_token", auth_token)
        }

        binding.webView.settings.javaScriptEnabled = true


        // Error shows the message, Loading does nothing, and Success keeps the result id and loads
        // the returned link.
        viewModel.digiLinkLiveData.observe(this) { response ->
            when (response) {
                is NetworkResult.Error -> {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                }
                is NetworkResult.Loading -> {

                }
                is NetworkResult.Success -> {
                    // The !! operators throw if Success carries null data or a null link.
                    accessRequestId = response.data!!.resultId
                    webViewLayout(response.data?.result?.link!!)

                }
            }
        }
        // With no request_id extra, no link is requested and the WebView loads nothing.
        if(requestId != null)
        {
            // This redirect URL must match the string checked in shouldOverrideUrlLoading, or the
            // result is never returned from there.
            var digiLinkRequest = LinkRequest(requestId,getCurrentTimestamp(),"http://localhost:1000/digilocker/redirect")
            viewModel.getDigiLink(digiLinkRequest)
        }

    }

    private fun webViewLayout(url : String) {
        binding.webView.loadUrl(url)

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                currentUrl = url
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false below lets the WebView load every URL itself, including the
                // redirect.
                currentUrl = request?.url?.toString()

                // Once the redirect URL is reached, return the access request id to the caller
                if (currentUrl != null && currentUrl!!.contains("http://localhost:1000/digilocker/redirect")) {
                        val webUri = Uri.parse(currentUrl)
                         // For example, ...redirect?accessRequestId=abc yields "abc". If the
                         // parameter is absent, null overwrites the earlier id and the activity
                         // stays open.
                         accessRequestId = webUri.getQueryParameter("accessRequestId")

                        if (accessRequestId != null) {
                            val intent = Intent()
                            intent.putExtra("accessRequest_id", accessRequestId)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }


                }
                return false
            }

        }

    }

    /**
     * Reports RESULT_OK even when no id is held, so the extra may be null.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("accessRequest_id", accessRequestId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        binding.webView.apply {
            // Loading is stopped before destroy so the WebView releases its resources when the
            // activity ends.
            stopLoading()
            destroy()
        }

    }
}
