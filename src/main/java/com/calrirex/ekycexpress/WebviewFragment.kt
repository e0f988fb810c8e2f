/*
 * Hosts a WebView that loads a page chosen by fragment arguments and turns the URLs it reaches
 * into payment and Aadhaar outcome events for the presenter. Arguments become WebViewRequest
 * values on requestSubject, and subscribeRequests routes each kind: a Url loads directly, an Id is
 * resolved through presenter.pageUrl into a UiState and then loaded, and Html is loaded as inline
 * data. The WebViewClient compares each finished URL against fixed prefixes and emits on
 * paymentEvents, which the contract methods split by type. File uploads open a chooser with
 * optional camera capture, and the pending callback and photo path wait in fields until
 * onActivityResult answers them. setupWebView must run before handleArguments, because
 * requestSubject is a PublishSubject and drops requests sent before anything subscribes.
 */
package com.calrirex.ekycexpress

import timber.log.Timber
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import databinding.FragmentEkycWebviewBinding
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import preferences.UpdateTimePreference
import presentation.WebviewPresenter
import presentation.WebviewContract
import schedulers.RxSchedulers
import uistate.UiState
import javax.inject.Inject
import utils.hasLocationPermission
import webview.AndroidBridge
import webview.PaymentEvent
import webview.WebViewRequest
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebviewFragment : CommonFragment(), WebviewContract {
    lateinit var binding: FragmentEkycWebviewBinding
    /**
     * Hot subject fed by handleArguments and read by the three subscriptions in subscribeRequests;
     * anything emitted before those subscribe is lost.
     */
    private val requestSubject: PublishSubject<WebViewRequest> = PublishSubject.create()
    /**
     * Set by loadUrl and consumed once by onPageFinished, which clears the history so Back cannot
     * return to content shown before that load.
     */
    var urlLoaded: Boolean = false

    private var paymentHelper: UpdateTimePreference? = null
    /**
     * Request code for the file chooser, matched in onActivityResult.
     */
    private val fileChooserRequestCode = 1

    private val defaultRequestCode = 1


    @Inject lateinit var presenter: WebviewPresenter
    override fun getLayoutId(): Int {
        return R.layout.fragment_ekyc_webview
    }

    /**
     * New arguments go through the same path as the first ones; for an Id request, switchMap drops
     * any page-URL lookup that is still running.
     */
    override fun updateArguments(args: Bundle) {
        handleArguments(args)
    }

    /**
     * Back first walks the WebView history and only falls through to the fragment default when
     * there is none; history is cleared after each loadUrl, so Back then leaves the screen.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Both outcome streams filter the shared paymentEvents subject; the log line runs when the
     * stream is requested, not for each event.
     */
    override fun failureEvents(): Observable<PaymentEvent.FailureEvent> {
        Timber.d("Fail NetcoreEvent Fired")
        return paymentEvents.ofType<PaymentEvent.FailureEvent>()
    }

    override fun successEvents(): Observable<PaymentEvent.SuccessEvent> {
        Timber.d("Success NetcoreEvent Fired");
        return paymentEvents.ofType<PaymentEvent.SuccessEvent>()
    }

    override fun aadhaarSuccessEvents(): Observable<PaymentEvent.AadhaarSuccessEvent> {
        return paymentEvents.ofType<PaymentEvent.AadhaarSuccessEvent>()
    }

    override fun submitClicks(): Observable<Unit> {
        return binding.btnSuccess.clicks()
    }


    /**
     * Binding must be set before setupWebView, and setupWebView subscribes to requests before
     * handleArguments emits them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEkycWebviewBinding.bind(view)
        setupWebView()
        presenter.start()
        handleArguments(arguments)
    }

    /**
     * Precedence is url, then page_id, then html, so a bundle with both url and html loads only
     * the url; a null bundle or one with none of these keys emits nothing.
     */
    fun handleArguments(args: Bundle?) {
        val pageId = args?.getString("page_id")
        val url = args?.getString("url")
        val html =  args?.getString("html")
        if (url != null) {
           requestSubject.onNext(WebViewRequest.Url(url))
        } else if (pageId != null) {
           requestSubject.onNext(WebViewRequest.Id(pageId))
        } else if(html != null) {
            requestSubject.onNext(WebViewRequest.Html(html))
        }
    }



    private fun setupWebView() {
        prepareView()
        (activity as CommonActivity).setupToolbar(false, 3, 5, "", false, true)
        subscribeRequests()
        binding.progressBar.max = 100
        binding.webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                Timber.d("Webpage: page finish: " + url)
                // View updates run only while the fragment is added, because the callback can
                // arrive after the view is gone; the outcome matching below runs either way.
                if( isAdded) {
                    binding.progressBar.visibility = View.GONE
                    if (urlLoaded) {
                        view.clearHistory()
                        urlLoaded = false
                    }
                }
                // The first matching prefix wins, compared without case; a URL that starts with
                // the thank-you prefix and carries a query string still emits SuccessEvent.
                if (url.startsWith(thankYouUrl , ignoreCase = true)) paymentEvents.onNext(PaymentEvent.SuccessEvent)
                else if (url.startsWith(uatSuccessUrl, ignoreCase = true))paymentEvents.onNext(PaymentEvent.SuccessEvent)
                else if (url.startsWith(successUrl, ignoreCase = true))paymentEvents.onNext(PaymentEvent.SuccessEvent)
                else if (url.startsWith(uatEpaySuccessUrl, ignoreCase = true))paymentEvents.onNext(PaymentEvent.SuccessEvent)
                else if (url.startsWith(expressSuccessUrl, ignoreCase = true)) paymentEvents.onNext(PaymentEvent.SuccessEvent)
                else if (url.startsWith(paymentFailureUrl, ignoreCase = true))paymentEvents.onNext(PaymentEvent.FailureEvent)
                else if (url.startsWith(uatPaymentFailureUrl, ignoreCase = true))paymentEvents.onNext(PaymentEvent.FailureEvent)
                else if(url.contains("IsAadhaarXMLSuccess",true) && !url.contains("frmFundtransferIntermediatePage",true)||url.startsWith(redirectUrl, ignoreCase = true)){
                    // Because && binds tighter than ||, this fires when the URL has the Aadhaar
                    // success marker but not the intermediate page name, or when it starts with
                    // redirectUrl regardless of the marker.
                    paymentEvents.onNext(PaymentEvent.AadhaarSuccessEvent)
                }
                else  {
                    // The default handler runs only for URLs that matched no outcome.
                    super.onPageFinished(view, url)
                    Timber.d("Else Called " + url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Timber.d("Webpage: page started: " + url)
            }

            // Every navigation is reloaded in this same WebView, so links never leave the app;
            // this loadUrl does not set urlLoaded, so the history is not cleared.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) : Boolean{
                Timber.d("Webpage: should: " + url);
                view.loadUrl(url)
                return true
            }
        }
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Location is granted only when the app already holds the permission, and then it
                // is not remembered; otherwise the callback is never invoked.
                if (!requireContext().hasLocationPermission()) return
                callback?.invoke(origin, true, false)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if( isAdded) {
                    binding.progressBar.progress = newProgress
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // A chooser still waiting is answered with null first, because the WebView expects
                // each callback to get exactly one answer.
                if (this@WebviewFragment.filePathCallback != null) this@WebviewFragment.filePathCallback?.onReceiveValue(
                    null
                )
                this@WebviewFragment.filePathCallback = filePathCallback

                var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // A camera option is added only when some activity handles image capture and the
                // temporary file could be created; otherwise takePictureIntent ends up null.
                if (takePictureIntent!!.resolveActivity(requireContext().packageManager) != null) {
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                        takePictureIntent.putExtra("PhotoPath", this@WebviewFragment.cameraPhotoPath)
                    } catch (ex: IOException) {
                        Timber.e(ex, "Unable to create image file for camera capture")
                    }

                    if (photoFile != null) {
                        // The path is kept with a file: prefix so Uri.parse in onActivityResult
                        // yields a file URI, while the camera writes through a FileProvider URI
                        // whose authority must match the provider declared for this package.
                        this@WebviewFragment.cameraPhotoPath = "file:" + photoFile.absolutePath
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".digiokyc.fileprovider", photoFile))
                    } else {
                        takePictureIntent = null
                    }
                }

                // The base picker accepts any openable type, and the camera intent, if present, is
                // offered beside it as an initial choice.
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.setType("*/*")

                val intentArray: Array<Intent?>
                if (takePictureIntent != null) intentArray =
                    arrayOf<Intent?>(takePictureIntent)
                else intentArray = arrayOfNulls(0)

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

                // Returning true tells the WebView that filePathCallback will be answered later
                // from onActivityResult.
                this@WebviewFragment.startActivityForResult(chooserIntent, fileChooserRequestCode)
                return true
            }
        }
        // Local file access is off, while DOM storage and geolocation stay available to the loaded
        // pages.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.allowFileAccess = false

        binding.webview.settings.domStorageEnabled = true;
        binding.webview.settings.setGeolocationEnabled(true);

        binding.webview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            startDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        binding.btnSuccess.visibility = View.GONE
        binding.btnFailure.visibility = View.GONE


        binding.webview.apply {
            // Exposes AndroidBridge to page scripts as the global Android, and removes the other
            // listed interface names if the WebView registered them.
            addJavascriptInterface(AndroidBridge(requireContext()), "Android")
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("acessibility");
            removeJavascriptInterface("acessibilityTraversal");
        }
    }

    private fun startDownload(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?  ,contentLength: Long ){
        if (url.startsWith("blob:", true)) {
            // blob: URLs cannot be fetched by DownloadManager, so they are handed to the page's JavaScript bridge
            binding.webview.loadUrl(AndroidBridge.blobUrlScript(url))
        }
        else{
            // The request carries the WebView's cookies for this URL and its user agent, so the
            // server sees the same session; the title is guessed from the URL, content disposition
            // and MIME type.
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimetype)
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("Downloading file...")
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            (context?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.enqueue(request)

        }
    }

    private var cameraPhotoPath: String? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name is JPEG_ followed by the time pattern and an underscore; createTempFile adds
        // random digits and .jpg, so two captures in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss" , Locale.ENGLISH).format(Date())
        val fileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir may return null, in which case createTempFile falls back to the
        // default temporary directory.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File.createTempFile(fileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The result is matched only when a chooser callback is pending; other request codes
            // go to the default handler.
            if (requestCode == fileChooserRequestCode && filePathCallback != null) {
                var results: Array<Uri>? = null
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result with no data string is read as a camera capture and
                    // answered with the stored photo path; a picked file returns its data URI
                    // instead.
                    if (intent == null || intent.dataString == null) {
                        val photoPath = cameraPhotoPath
                        if (photoPath != null) {
                            results = arrayOf(Uri.parse(photoPath))
                        }
                    } else {
                        val dataString = intent.dataString
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                }
                // Cancelled or empty results send null, and the callback is cleared in every case
                // so the next chooser starts fresh.
                filePathCallback?.onReceiveValue(results)
                filePathCallback = null
            } else {
                super.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }


    /**
     * Resolves a page id to a URL through the presenter; errors and loading state are handled
     * downstream by the UiState transform.
     */
    private fun fetchPageUrl(pageId: String): Observable<String> {
        return presenter.pageUrl(pageId)
    }

    private fun loadUrl(url: String) {
        binding.webview.loadUrl(url)
        urlLoaded = true
    }

    private fun loadHtml(html: String) {
        // Inline HTML does not set urlLoaded, so the earlier history stays available to Back.
        binding.webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }


    /**
     * Loading state is shown first, an error is only logged, and a URL is loaded when the state
     * carries data.
     */
    private fun handleUiModel(uiModel: UiState<String>) {
        showLoading(uiModel.loading)
        uiModel.error?.let { Timber.e(it) }
        uiModel.data?.let { loadUrl(it) }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One subscription per request kind, each kept in disposables; the Id stream uses switchMap so
     * only the latest page id's URL is loaded.
     */
    private fun subscribeRequests() {
        disposables.add(
            requestSubject
                .filter { it is WebViewRequest.Url }
                .map { it as WebViewRequest.Url }
                .map { it.url }
                .subscribe { loadUrl(it) }
        )

        disposables.add(
            requestSubject
                .filter { it is WebViewRequest.Id }
                .map { it as WebViewRequest.Id }
                .map { it.id }
                .switchMap { fetchPageUrl(it).compose(RxSchedulers.toUiState()) }
                .subscribe { handleUiModel(it) }
        )

        disposables.add(
            requestSubject
                .filter { it is WebViewRequest.Html }
                .map { it as WebViewRequest.Html }
                .map { it.html }
                .subscribe { loadHtml(it) }
        )
    }



    /**
     * The outcome prefixes below are lazily created constants read only by onPageFinished through
     * case-insensitive startsWith.
     */
    val thankYouUrl : String by lazy {
        "https://epay.broker.example/ACMEPGPilot/thankYou.htm"
    }


    /**
     * Prefixes ending in a question mark match only when the URL carries a query string after the
     * page name.
     */
    val uatSuccessUrl : String by lazy {
        "https://ekycuat.broker.example/ekycverifier/Frm_Success_Failure.aspx?"
    }

    val expressSuccessUrl : String by lazy {
        "https://ekyc.broker.example/ekycverifierexpress/Frm_Success_Failure.aspx?"
    }
    private val epaySuccessUrl : String by lazy {
        "https://ekyc.broker.example/ekycverifierexpress/Frm_Success_Failure_Epay.aspx"
    }

    val successUrl : String by lazy {
        "https://ekyc.broker.example/ekycverifier/Frm_Success_Failure.aspx?"
    }

    val uatEpaySuccessUrl : String by lazy {
        "https://ekycuat.broker.example/ekycverifierexpress/Frm_Success_Failure_Epay.aspx"
    }

    val paymentFailureUrl : String by lazy {
        "https://epay.broker.example/acmepaymentgateway/frmPaymentFailure.aspx?"
    }

    val uatPaymentFailureUrl : String by lazy {
        "https://epayuat.broker.example/Acmepaymentgateway/frmPaymentFailure.aspx?"
    }
    val redirectUrl : String by lazy {
        "https://ekyc.broker.example/ekycemudhraesign/redirect.aspx"
    }
    /**
     * Hot subject written from the WebView callbacks; subscribers get only the outcomes emitted
     * after they subscribe.
     */
    val paymentEvents = PublishSubject.create<PaymentEvent>()

    companion object
}
