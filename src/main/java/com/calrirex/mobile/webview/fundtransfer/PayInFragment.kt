package com.calrirex.mobile.webview.fundtransfer

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import banner.SellingBannerHelper
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import databinding.FragmentDigitalGoldBinding
import events.AnalyticsEvents
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import model.SellingBanner
import payin.FundTransferView
import payin.InvestorJsBridge
import payin.PayInPresenter
import state.UiState
import user.UserManager

class PayInFragment : MOSLCommonFragment(), FundTransferView {

    private lateinit var binding: FragmentDigitalGoldBinding
    private lateinit var sellingBanner : SellingBanner
    private val pageFinishedSubject = b_2.d<Boolean>()
    private val eventSubject = b_2.d<FundTransferView.Event>()
    private val closeSubject = b_2.d<Unit>()

    @Inject
    lateinit var presenter : PayInPresenter

    @Inject
    lateinit var sellingBannerHelper: SellingBannerHelper

    @Inject
    lateinit var userManager: UserManager

    override val layoutResId: Int
        get() = R.layout.fragment_webview

    override fun onScreenVisible() {
        super.onScreenVisible()
        // Reading an uninitialized lateinit throws, so skip the refresh if injection has not yet
        // run.
        if(this::sellingBannerHelper.isInitialized){
            if(sellingBannerHelper.isRefreshPending()){
                // ScreenLoaded is re-emitted only while a refresh is pending. Clearing the flag
                // afterwards limits it to one emission per pending refresh.
                screenLoadedSubject.onNext(AnalyticsEvents.ScreenLoaded)
                sellingBannerHelper.clearRefreshPending()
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
        val baseUrl = "${uri.scheme}://${uri.host}${uri.path}"
        val headers = mapOf("token" to token)
        binding.webview.loadUrl(baseUrl, headers)
        // This is set after loadUrl so the next onPageFinished clears history and leaves the
        // payment page as the only back-stack entry.
        historyClearPending = true

    }

    fun updateUserSellingBanner(sb: SellingBanner) {

            val user = userManager.getUser()

            // With no logged-in user, nothing is updated.
            user?.let { loggedInUser ->
                val currSb = loggedInUser.userDetails.sellingBanner

                val skuCode = currSb?.code?:""
                val equal = skuCode.equals(sb.code, true)
                // Codes are compared ignoring case. A match hides the banner outright, while any
                // other banner is only removed from the list by id. A null list stays null.
                val bannerList = if (equal) {
                    loggedInUser.userDetails.copy(
                        showSellingBanner = false
                    )
                } else {
                    loggedInUser.userDetails.copy(
                        sellingBannerList = loggedInUser.userDetails.sellingBannerList?.filter {
                            it.id != sb.id
                        }
                    )
                }

                val updatedUser = loggedInUser.copy(userDetails = bannerList)
                userManager.updateUser(updatedUser)

            }

    }

    /**
     * Configures the WebView's client, progress bar, JavaScript bridge and settings.
     */
    fun setupWebView() {
        binding.webProgress.max = 100
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Progress views are touched only while attached, but the page-finished event
                // below is emitted either way.
                if (isAdded) {
                    binding.webProgress.visibility = View.GONE
                }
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
                }
            }
        }
        // Pages call the bridge by the name "InvestorApp", and it only works with JavaScript
        // enabled below.
        binding.webview.addJavascriptInterface(InvestorJsBridge(this), "InvestorApp")
        binding.webview.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
        }
    }

    override fun onProceed(){
        // setSellingBanner must have run first, or reading the lateinit throws.
        eventSubject.onNext(FundTransferView.Event.Proceed(sellingBanner.link))
    }

    /**
     * Shows the fund transfer success dialog.
     */
    override fun showSuccessDialog() {
        val msg = getString(R.string.app_fund_transfer_dialog_msg)
        FundTransferSuccessDialog().apply {
            // The dialog cannot be cancelled, so it closes only through OK, which emits on
            // closeSubject.
            isCancelable = false
            arguments = Bundle().apply {
                putString("successMessage", msg)
            }
            setOkSubject(closeSubject)
            show(requireActivity().supportFragmentManager, tag)
        }
    }

    override fun onPaymentResult(msg: String, amount : String){
        eventSubject.onNext(FundTransferView.Event.PaymentResult(msg,amount))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set before setupWebView and presenter.start, which both use it.
        binding = FragmentDigitalGoldBinding.bind(view)
        setupWebView()
        presenter.start()
        screenLoadedSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun sellingBannerEvents(): o_2<FundTransferView.Event.SellingBannerRequest> {
        return eventSubject.ofType(FundTransferView.Event.SellingBannerRequest::class.java)
    }

    override fun closeEvents(): o_2<Unit> {
        return closeSubject.ofType(Unit::class.java)
    }

    override fun onBannerState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            showError(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            updateUserSellingBanner(sellingBanner)
        }
    }

    override fun setSellingBanner(data: SellingBanner) {
        this.sellingBanner = data
    }

    override fun loadSellingBanner() {

        sellingBannerHelper.getBanner("fundtransfer")?.let {
            updateUserSellingBanner(it)
        }

    }

    override fun proceedEvents(): o_2<FundTransferView.Event.Proceed> {
        return eventSubject.ofType(FundTransferView.Event.Proceed::class.java)
    }


    override fun pageFinishedEvents(): o_2<Boolean> {
        // Values are boxed, so the type must be java.lang.Boolean, not the primitive class
        // Boolean::class.java gives.
        return pageFinishedSubject.ofType(Boolean::class.javaObjectType)
    }

    override fun requestSellingBanner() {
        eventSubject.onNext(FundTransferView.Event.SellingBannerRequest(sellingBanner))
    }

    override fun onPaymentUrlState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            eu0.a_2.d(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            // Unlike onUiState, this loads the URL as given, with no token header and no history
            // clear.
            binding.webview.loadUrl(url)
        }
    }

    override fun paymentResults(): o_2<FundTransferView.Event.PaymentResult> {
        return eventSubject.ofType(FundTransferView.Event.PaymentResult::class.java)
    }

    override fun onUiState(uiModel: UiState<String>) {
        binding.progressBar.setProgressVisible(uiModel.isLoading)
        if(uiModel is UiState.ErrorState){
            eu0.a_2.d(uiModel.error)
        }

        if(uiModel is UiState.SuccessState){
            val url = uiModel.data
            loadPaymentUrl(url)
        }
    }
}
