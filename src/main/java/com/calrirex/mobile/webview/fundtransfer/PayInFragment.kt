/*
 * Hosts a payment web page in a WebView and exposes what happens there to PayInPresenter as Rx
 * streams. The presenter is started in onViewCreated, after the binding and WebView are set up,
 * and stopped in onDestroyView. In between, it pushes states back through onUiState,
 * onPaymentUrlState and onBannerState. A single eventSubject carries Proceed, PaymentResult and
 * SellingBannerRequest events, and each stream method filters it by type. Page-finished and
 * dialog-close events have their own subjects. The JavaScript bridge registered as "InvestorApp"
 * is handed this fragment.
 */
package com.calrirex.mobile.webview.fundtransfer

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ads.SellingBannerHelper
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import databinding.FragmentDigitalGoldBinding
import analytics.AnalyticsEvents
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import banner.SellingBanner
import payin.FundTransferView
import payin.InvestorJsBridge
import payin.PayInPresenter
import uistate.UiState
import user.UserManager

class PayInFragment : MOSLCommonFragment(), FundTransferView {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDigitalGoldBinding
    /**
     * Set only through setSellingBanner, which runs when the helper returns a banner in
     * loadSellingBanner or when the presenter calls it.
     */
    private lateinit var sellingBanner : SellingBanner
    private val pageFinishedSubject = PublishSubject.create<Boolean>()
    /**
     * One subject shared by three event types; proceedEvents, paymentResults and
     * sellingBannerEvents each take only their own class via ofType.
     */
    private val eventSubject = PublishSubject.create<FundTransferView.Event>()
    private val closeSubject = PublishSubject.create<Unit>()

    @Inject
    lateinit var presenter : PayInPresenter

    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper

    @Inject
    lateinit var userManager: UserManager

    override fun getLayoutId(): Int
        = R.layout.fragment_webview

    override fun onScreenVisible() {
        super.onScreenVisible()
        // The isInitialized check lets this run before injection has filled the field, without
        // throwing.
        if(this::sellingBannerHelper.isInitialized){
            // ScreenLoaded is emitted again only when the helper reports a refresh is due. The
            // helper is then marked, so later visibility changes repeat the event only when it
            // says so again.
            if(sellingBannerHelper.needsRefresh()){
                analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
                sellingBannerHelper.markRefreshed()
            }
        }
    }

    /**
     * True while we have not yet cleared the WebView's navigation history after
     * loading the fund-transfer URL. Cleared in [onPageFinished].
     */
    var historyClearPending = false

    /**
     * Loads the payment URL into the WebView, passing its token query parameter as a header.
     */
    fun loadPaymentUrl(url: String) {
        val uri = android.net.Uri.parse(url)
        val token = uri.getQueryParameter("token") ?: ""
        val baseUrl = "${uri.scheme}://${uri.authority}${uri.path}"
        val headers = mapOf("token" to token)
        binding.webview.loadUrl(baseUrl, headers)
        // Set after loadUrl so the onPageFinished for this load clears history, leaving no
        // back-navigation to earlier pages.
        historyClearPending = true

    }

    fun updateUserSellingBanner(sb: SellingBanner) {

            // With no logged-in user, nothing is changed.
            val user = userManager.getUser()

            user?.let { loggedInUser ->
                val currSb = loggedInUser.details.sellingBanner

                val skuCode = currSb?.code?:""
                // If the user's current banner has the same code as sb, ignoring case (e.g. "GOLD"
                // vs "gold"), the banner is hidden entirely. Otherwise, only the entry with sb's
                // id is removed from the list.
                val equal = skuCode.equals(sb.code, true)
                val bannerList = if (equal) {
                    loggedInUser.details.copy(
                        showSellingBanner = false
                    )
                } else {
                    loggedInUser.details.copy(
                        sellingBannerList = loggedInUser.details.sellingBannerList?.filter {
                            it.id != sb.id
                        }
                    )
                }

                // copy keeps every other user field; the result replaces the stored user.
                val updatedUser = loggedInUser.copy(details = bannerList)
                userManager.updateUser(updatedUser)

            }

    }

    /**
     * Configures the WebView's client, progress bar, JavaScript bridge and settings.
     */
    fun setupWebView() {
        // Matches the 0..100 range that onProgressChanged reports.
        binding.webProgress.max = 100
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Callbacks can arrive after the fragment is detached, so views are touched only
                // while it is added.
                if (isAdded) {
                    binding.webProgress.visibility = View.GONE
                }
                // Emitted even when not added, so subscribers to pageFinishedEvents see every
                // finished page.
                pageFinishedSubject.onNext(true)
                // Clear the history once after a payment URL has been loaded
                if (historyClearPending) {
                    view.clearHistory()
                    historyClearPending = false
                }
            }
        }
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded) {
                    binding.webProgress.progress = newProgress
                    // The bar is shown only below 100; it is hidden in onPageFinished, not here.
                    if (newProgress < 100) binding.webProgress.visibility = View.VISIBLE
                }
            }
        }
        // Page scripts reach the bridge under the global name "InvestorApp", so this string must
        // match what the page calls.
        binding.webview.addJavascriptInterface(InvestorJsBridge(this), "InvestorApp")
        binding.webview.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
        }
    }

    override fun onProceed(){
        // Without a banner (none was set) there is nothing to proceed to.
        if (this::sellingBanner.isInitialized) eventSubject.onNext(FundTransferView.Event.Proceed(sellingBanner.link))
    }

    /**
     * Shows the fund transfer success dialog.
     */
    override fun showSuccessDialog() {
        // Read before building the dialog; getString needs the fragment to be attached.
        val msg = getString(R.string.app_fund_transfer_dialog_msg)
        FundTransferSuccessDialog().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putString("successMessage", msg)
            }
            // The dialog's OK is routed into closeSubject, which closeEvents exposes to the
            // presenter.
            okSubject = closeSubject
            show(this@PayInFragment.requireActivity().supportFragmentManager, tag)
        }
    }

    override fun onPaymentResult(msg: String, amount : String){
        eventSubject.onNext(FundTransferView.Event.PaymentResult(msg,amount))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        // Started after setupWebView so the first states the presenter pushes find the WebView
        // configured.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Stopped before super.onDestroyView so no state arrives while the views are being torn
        // down.
        presenter.stop()
        super.onDestroyView()
    }

    override fun sellingBannerEvents(): Observable<FundTransferView.Event.SellingBannerRequest> {
        return eventSubject.ofType(FundTransferView.Event.SellingBannerRequest::class.java)
    }

    override fun closeEvents(): Observable<Unit> {
        return closeSubject.ofType(Unit::class.java)
    }

    override fun onBannerState(uiModel: UiState<String>) {
        // Every state, including success and error, sets the progress bar from isLoading.
        showProgress(binding.progressBar, uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            // Uses the banner last stored by setSellingBanner.
            updateUserSellingBanner(sellingBanner)
        }
    }

    override fun setSellingBanner(data: SellingBanner) {
        this.sellingBanner = data
    }

    override fun loadSellingBanner() {

        // When the helper has no banner for "fundtransfer", the previously stored banner is kept.
        sellingBannerHelper.bannerFor("fundtransfer")?.let {
            setSellingBanner(it)
        }

    }

    override fun proceedEvents(): Observable<FundTransferView.Event.Proceed> {
        return eventSubject.ofType(FundTransferView.Event.Proceed::class.java)
    }


    override fun pageFinishedEvents(): Observable<Boolean> {
        // javaObjectType gives the boxed Boolean class; Boolean::class.java is primitive boolean,
        // which ofType would never match.
        return pageFinishedSubject.ofType(Boolean::class.javaObjectType)
    }

    override fun requestSellingBanner() {
        eventSubject.onNext(FundTransferView.Event.SellingBannerRequest(sellingBanner))
    }

    override fun onPaymentUrlState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            // Errors are only logged, with no message to the user.
            timber.log.Timber.d(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            // Loads the URL as given, with the token left in the query and history not cleared,
            // unlike loadPaymentUrl.
            binding.webview.loadUrl(url)
        }
    }

    override fun paymentResults(): Observable<FundTransferView.Event.PaymentResult> {
        return eventSubject.ofType(FundTransferView.Event.PaymentResult::class.java)
    }

    override fun onUiState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            timber.log.Timber.d(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            // Goes through loadPaymentUrl, so the token is sent as a header and history is cleared
            // after the page finishes.
            loadPaymentUrl(url)
        }
    }
}
