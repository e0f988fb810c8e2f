/*
 * Shows a chart web page for a scrip or index in a WebView and pushes live stream ticks into that
 * page as JavaScript calls. It also routes order, consent and short-sell actions between the page,
 * dialogs and the presenter. The presenter starts in onCreate and calls back with page data, the
 * loaded scrip or index, stats and order results, while it reads button clicks and the filtered
 * subjects exposed by the getters. buildChartKey reads isIndexMode set in updatePageState, and
 * isChartOrigin returns false until chartPageUrl is set there. Orders parsed in callPlaceOrder go
 * through presenter validation and, on some failures, open a fund-wise allocation dialog.
 */
package com.calrirex.mobile.chart

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.Fragment

import account.LoginRequest

import allocation.FundWiseAllocationRepository

import analytics.BlitzllamaLogger

import cs0.Broadcaster

import broadcasting.subscribeStream

import chartstream.StreamTick

import chartui.ChartAction
import chartui.ChartJsCallback
import chartui.ChartJsInterface
import chartui.ChartPageData
import chartui.ChartPresenter
import chartui.ChartView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.fundallocation.FundWiseAllocationDialogFragment
import com.calrirex.mobile.data.value.OrderRequestValues

import databinding.ActivityChartsBinding

import dates.formatDate

import errors.ErrorMapper

import indices.IndexInfo

import interactive.InteractiveListener
import interactive.InteractiveProvider
import interactive.InteractiveResponseReceiver

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import location.UserLocationHelper

import timber.log.Timber
import market.OrderStatus

import messages.showErrorSnack
import messages.showSuccessSnack

import navigator.FragmentEntry
import navigator.FragmentEvent
import navigator.FragmentNavigator
import navigator.NavArgs

import orderstats.OrderStats

import products.ProductMergingNameProvider

import com.calrirex.trading.core.ScripInfo

import screenevents.ScreenEvent

import stream.StreamKey
import stream.StreamSubscription

import streaming.messagesMatching


import tokens.TokenProvider

import uimodel.UiModel

import user.UserManager

import xj.DateFormats
import viewext.setVisible

import validation.ValidationManager

import validationresult.ValidationResult

import watchlist.AddToWatchlistInterface

import webresponse.JsResponse

/**
 * Acts as the presenter's view, the JavaScript callback target for the chart page, a fragment
 * navigator whose methods mostly do nothing, and the listener for interactive login, order and
 * session events.
 */
class ChartActivity : LeanBaseActivity(), ChartView, ChartJsCallback, FragmentNavigator, InteractiveListener {

    lateinit var binding: ActivityChartsBinding
    @Inject
    lateinit var presenter: ChartPresenter

    @Inject
    lateinit var broadcaster: Broadcaster

    /**
     * Holds the subscription for the instrument now shown; subscribeStreamUrls compares each
     * message's subscription to this field, so replacing it changes which ticks reach the page
     * without resubscribing the message stream.
     */
    private var liveSubscription: StreamSubscription? = null

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var userLocationHelper: UserLocationHelper

    @Inject
    lateinit var addToWatchlistInterface: AddToWatchlistInterface

    /**
     * Starts false and only enableBackNavigation sets it to true; isBackAllowed reports it to the
     * presenter.
     */
    private var backAllowed: Boolean = false

    @Inject
    lateinit var validationManager: ValidationManager

    @Inject
    lateinit var fundWiseAllocationRepository: FundWiseAllocationRepository

    @Inject
    lateinit var interactiveProvider: InteractiveProvider

    @Inject
    lateinit var interactiveResponseReceiver: InteractiveResponseReceiver

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var productMergingNameProvider: ProductMergingNameProvider

    @Inject
    lateinit var blitzllamaLogger: BlitzllamaLogger

    /**
     * Wrapped in dagger.Lazy, so the provider is only resolved on first use of tokenProvider.
     */
    @Inject
    lateinit var tokenManager: dagger.Lazy<TokenProvider>

    /**
     * A PublishSubject does not replay, so Created reaches only subscribers present when onCreate
     * emits it, which is after presenter.start.
     */
    private val lifecycleSubject = io.reactivex.subjects.PublishSubject.create<ScreenEvent>()

    /**
     * Receives true after each page load in onPageFinished, in both the authorized and the plain
     * branch.
     */
    val consentSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()

    /**
     * One subject carries every ChartAction; the getters below split it by subclass with ofType.
     */
    private val actionSubject = io.reactivex.subjects.PublishSubject.create<ChartAction>()

    private val eventSubject = io.reactivex.subjects.PublishSubject.create<Any>()

    private var isIndexMode: Boolean = false

    private var currentIndex: IndexInfo? = null

    private var currentScrip: ScripInfo? = null

    private var pendingOrder: ChartOrder? = null

    private var liveFlag: Int = 0

    /**
     * Set only when a page is available; isChartOrigin compares loaded pages against its scheme
     * and authority.
     */
    private var chartPageUrl: String? = null

    /**
     * Kept apart from the shared disposables so loadFundWiseAllocation can dispose the previous
     * allocation subscription before starting another.
     */
    private var allocationDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Resolves the dagger.Lazy once, on the first access, which happens in authorizeAfterPageLoad.
     */
    private val tokenProvider: TokenProvider by lazy { tokenManager.get() }

    /**
     * Used as given in the chart key and uppercased in the stream key.
     */
    private var currentIndexName: String = ""

    /**
     * These click getters expose each button's clicks as an Observable through RxBinding for the
     * presenter to subscribe to.
     */
    override fun getBackClicks() = binding.icBack.clicks()

    override fun getBuyClicks() = binding.btnBuy.clicks()

    override fun getSellClicks() = binding.btnSell.clicks()

    override fun getTradeClicks() = binding.btnTrade.clicks()

    override fun getAddToWatchlistClicks() = binding.btnAddToWatchlist.clicks()

    override fun getQuoteClicks() = binding.btnQuote.clicks()

    override fun getRotateClicks() = binding.btnRotateScreen.clicks()

    override fun isBackAllowed() = backAllowed


    /**
     * Only the reference changes, so the filter in subscribeStreamUrls begins matching messages
     * for this scrip's key from the next message on.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToScrip(scrip: ScripInfo) {
        val subKey = StreamKey(scrip)
        liveSubscription = broadcaster.subscribeStream(subKey)
    }

    /**
     * The key pairs the uppercased name with the index key, e.g. a name "nifty 50" is sent as
     * "NIFTY 50" while currentIndexName keeps "nifty 50".
     */
    @SuppressLint("CheckResult")
    private fun subscribeToIndex(indexKey: IndexInfo, name: String) {
        val subKey = StreamKey(name.uppercase(), indexKey.key)
        liveSubscription = broadcaster.subscribeStream(subKey)
    }

    /**
     * Called once from onCreate; the filter reads liveSubscription on every message, so messages
     * arriving before any scrip or index is loaded, or failing isValid, are dropped.
     */
    @SuppressLint("CheckResult")
    private fun subscribeStreamUrls() {

        broadcaster.messagesMatching {
            it.subscription == liveSubscription && it.isValid()

        }.map {
            val quote = it.quote()
            // Trading users get AppendLiveTickV2 with the chart key and numeric fields; other
            // users get appendStream with a JSON tick.
            if (hasTradingAccess()) {
                // Uses the average price unless it is exactly 0f, e.g. average 0f and close 101.5f
                // sends 101.5.
                val buyPrice = firstNonZero(quote.averagePrice, quote.closePrice)
                // A zero last quantity is sent as 1, e.g. 0 becomes 1 and 25 stays 25; the trade
                // time in milliseconds is divided by 1000 into seconds, e.g. 1700000000123 becomes
                // 1700000000, and a null time is written as the text null.
                val buySell = if (quote.lastQuantity == 0) 1 else quote.lastQuantity
                "javascript:AppendLiveTickV2(" + buildChartKey() + "," + buyPrice.toDouble() + "," +
                        quote.lastPrice.toDouble() + "," + buySell + "," + (quote.lastTradeTime?.time?.div(1000).toString() + ")")

            } else {
                // The trade time is formatted with df_Date13 and the whole tick is serialized by
                // Gson into the appendStream argument.
                val data = StreamTick(quote.lastPrice, quote.lastQuantity,
                    DateFormats.df_Date13.formatDate(quote.lastTradeTime))
                "javascript:appendStream(${gson.toJson(data)})"
            }

        }.subscribe {
            // Loading a javascript: URL runs the script inside the page already shown instead of
            // navigating away.
            binding.chartWebView.loadUrl(it)
        }.addTo(disposables)
    }

    /**
     * Returns a quoted JavaScript string literal: index mode with key id 26000 and name "Nifty"
     * gives 'IDX:26000:Nifty', and a scrip with exchange X and code 22 gives 'X:22'; a null part
     * is written as null.
     */
    private fun buildChartKey(): String {
        return (if (isIndexMode) "'IDX:" +
                currentIndex?.key?.id + ":" + currentIndexName + "'"
        else
            "'" + currentScrip?.exchange + ":" + currentScrip?.scripCode + "'")
    }

    /**
     * Requests the agreement when agreementSigned is false, null or there is no user; otherwise
     * evaluates to Unit.
     */
    private fun verifyUserAgreement() =
        if (userManager.user?.details?.agreementSigned != true)
            interactiveProvider.requestAgreement() else Unit

    override fun getConsentStream() = consentSubject

    /**
     * OrderValidated events reach this stream only from onOrderValidated after validateOrder
     * reports Valid.
     */
    override fun getFundAllocationEvents() = actionSubject
        .ofType(ChartAction.OrderValidated::class.java)

    /**
     * PlaceOrder events come from callPlaceOrder, which the page invokes with the raw order JSON.
     */
    override fun getPlaceOrderEvents() = actionSubject
        .ofType(ChartAction.PlaceOrder::class.java)

    /**
     * Carries the short-sell dialog's "do not show again" choice, while getDismissEvents carries
     * its OK choice, both with the order values.
     */
    override fun getConfirmClicks() = actionSubject
        .ofType(ChartAction.ShortSellDoNotShowAgain::class.java)

    override fun getDismissEvents() = actionSubject
        .ofType(ChartAction.ShortSellAccepted::class.java)

    private fun firstNonZero(primary: Float, fallback: Float): Float =
        if (primary != 0f) primary else fallback



    /**
     * The progress bar follows isLoading, an error is only logged, and a success loads the second
     * value of the pair into the WebView.
     */
    override fun onScripInfoLoaded(uiModel: UiModel<Pair<ScripInfo, String>>) {

        binding.progressBar.setVisible(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            Timber.e(uiModel.cause)

        }
        if (uiModel is UiModel.Success) {
            val (scrip, scripScriptHtml) = uiModel.data
            // currentScrip is stored before subscribing, so buildChartKey already has the scrip
            // when the first tick for it arrives.
            currentScrip = scrip
            binding.chartWebView.loadUrl(scripScriptHtml)
            subscribeToScrip(scrip)

        }
    }

    /**
     * Same flow as onScripInfoLoaded, also keeping indexName for the chart key and the stream key.
     */
    override fun onIndexLoaded(uiModel: UiModel<Pair<IndexInfo, String>>, indexName: String) {


        binding.progressBar.setVisible(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            Timber.e(uiModel.cause)

        }
        if (uiModel is UiModel.Success) {
            val (keys, indexHtml) = uiModel.data
            currentIndex = keys
            currentIndexName = indexName
            binding.chartWebView.loadUrl(indexHtml)
            subscribeToIndex(keys, indexName)
        }
    }

    /**
     * An unavailable page shows the message view and hides progress, toolbar, bottom bar and
     * WebView; isIndexMode and chartPageUrl change only when the page is available.
     */
    override fun updatePageState(pageData: ChartPageData) {
        binding.msgView.visibility = if (!pageData.isAvailable) {
            View.VISIBLE
        } else
            View.GONE
        if (pageData.isAvailable) {
            isIndexMode = pageData.isIndex
            chartPageUrl = pageData.url
            // chartPageUrl is assigned just before this load, so the onPageFinished origin check
            // compares against the new page.
            binding.chartWebView.loadUrl(pageData.url)

        } else {
            binding.progressBar.visibility = View.GONE
            binding.toolbarLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
            binding.chartWebView.visibility = View.GONE
        }
    }

    /**
     * Returns result code 100 with the URI as the intent data to the caller, then closes.
     */
    override fun finishWithResult(uri: Uri) {
        setResult(100, Intent().setData(uri))
        finish()

    }

    /**
     * Only a success updates the counts and liveFlag; loading and error states leave the views
     * unchanged.
     */
    override fun updateStats(uiModel: UiModel<OrderStats>) {
        if (uiModel is UiModel.Success) {
            val stats = uiModel.data
            binding.tvBuyCount.text = stats.buyCount().toString()
            binding.tvTotalCount.text = stats.totalCount().toString()
            binding.tvSellCount.text = stats.sellCount().toString()
            liveFlag = stats.liveFlag()

        }
    }

    override fun getLifecycleEvents() = lifecycleSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupWebView; the tick stream is wired before
        // presenter.start, and Created is emitted last.
        binding = ActivityChartsBinding.bind(findViewById(R.id.main_view))
        setupWebView()
        subscribeStreamUrls()
        presenter.start()
        // Registered here and disposed in onDestroy.
        interactiveResponseReceiver.register()
        lifecycleSubject.onNext(ScreenEvent.Created)
    }

    override fun onDestroy() {
        // The presenter is destroyed before the WebView, and both before super.onDestroy.
        presenter.destroy()
        interactiveResponseReceiver.dispose()
        binding.chartWebView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with register in onResume, so registration with the broadcaster follows the
        // foreground state.
        broadcaster.unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so the location helper can handle its own requests.
        userLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        userLocationHelper.onResume()
        broadcaster.register(this)
        // Resumed is emitted after the broadcaster is registered again.
        lifecycleSubject.onNext(ScreenEvent.Resumed)
    }

    private fun setupWebView() {
        // Written on every setup, so the flag stays true after any chart screen has been created.
        preferences.edit { putBoolean("fromChartActivity", true) }
        updateOrientationButtons()
        // JavaScript must be enabled for both the page scripts and the javascript: URLs used for
        // ticks and authorization.
        binding.chartWebView.settings.javaScriptEnabled = true
        binding.chartWebView.settings.domStorageEnabled = true
        binding.chartWebView.webViewClient = object : WebViewClient() {
            // After each chart page load a trading user is authorized in the page, and consent is
            // emitted in both branches.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The access token is only injected into pages whose scheme and authority match
                // chartPageUrl.
                if (hasTradingAccess() && isChartOrigin(url))
                    authorizeAfterPageLoad()
                else
                    consentSubject.onNext(true)
            }

        }

        // Page scripts reach a ChartJsInterface built around this activity under the name
        // appInterface.
        binding.chartWebView.addJavascriptInterface(ChartJsInterface(this), "appInterface")
        verifyUserAgreement()


        blitzllamaLogger.logScreen("Charts")
    }

    /**
     * Users without trading access are locked to landscape, and the rotate and back buttons are
     * shown only for users with it.
     */
    fun updateOrientationButtons() {
        val isPro = hasTradingAccess()
        if (!hasTradingAccess())
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            Unit

        binding.btnRotateScreen.visibility = if (isPro) View.VISIBLE else View.GONE
        binding.icBack.visibility = if (isPro) View.VISIBLE else View.GONE


    }

    override fun toggleOrientation() {
        // Any orientation other than landscape, including undefined, requests landscape; landscape
        // requests portrait.
        requestedOrientation = if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    }

    fun getScreenOrientation(): Int = resources.configuration.orientation

    private fun isChartOrigin(url: String): Boolean {
        val chart = chartPageUrl?.let { Uri.parse(it) } ?: return false
        val page = Uri.parse(url)
        return page.scheme == chart.scheme && page.authority == chart.authority
    }

    override fun onClose() {
        finish()
    }

    /**
     * A missing user, or a guest, counts as no trading access.
     */
    override fun hasTradingAccess() = userManager.user?.userType?.isCustomer() == true

    /**
     * Passes the first value of the token pair to the page's Authorize function, then emits
     * consent.
     */
    private fun authorizeAfterPageLoad() {
        val accessToken = tokenProvider.getTokenPair().first
        val script = "javascript: Authorize('$accessToken');"
        binding.chartWebView.loadUrl(script)
        consentSubject.onNext(true)
    }

    @JavascriptInterface
    @Throws(IllegalAccessException::class)
    override fun callPlaceOrder(chartOrderData: String) {
        val type = ChartOrderTypeToken().type
        // A null parse result throws through the !! operator before any state changes.
        val order = gson.fromJson<ChartOrder>(chartOrderData, type)!!
        val orderCategory = productMergingNameProvider.getProductId(order.product)

        // The parsed order is kept while the raw JSON string, not the parsed object, travels in
        // the event.
        pendingOrder = order
        // The second argument keeps its default value
        val event = ChartAction.PlaceOrder(chartOrderData, orderCategory = orderCategory)
        actionSubject.onNext(event)
    }

    override fun onFragmentsRestored() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        userLocationHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * An error shows the mapped message; a success emits OrderSubmitted with the request values,
     * discarding the first value of the pair.
     */
    override fun onOrderSubmitResult(uiModel: UiModel<Pair<String, OrderRequestValues>>) {
        binding.progressBar.setVisible(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            val userError = ErrorMapper.toAppError(uiModel.cause)
            showErrorSnack(userError.getMessage(baseContext))

        }
        if (uiModel is UiModel.Success) {
            val event = uiModel.data
            actionSubject.onNext(ChartAction.OrderSubmitted(event.second))
        }

    }

    private fun isRejectCode(subCode: Int) =
        subCode == OrderStatus.REJECTED.code

    private fun isWarningCode(subCode: Int) =
        subCode == OrderStatus.WARNING.code


    /**
     * Progress is hidden only when loginFailed is true; sub-code 100033 revalidates the session
     * instead of showing the message.
     */
    override fun handleLoginFailure(loginFailed: Boolean, message: String, subCode: Int) {
        if (loginFailed)
            hideProgress()
        Timber.w("Interactive Login Failed. From Place Order : $loginFailed & Message : $message")
        if (subCode == 100033) {
            runValidation()
        } else {
            showMessage(message)
        }
    }

    private fun runValidation() {

        // A missing user or missing fields become empty strings in the request.
        val account = userManager.user
        val request = LoginRequest(
            "", account?.userId.orEmpty(), account?.silentLoginToken.orEmpty(), true
        )

        // On the callback the interactive provider is reset and reconnected; the callback's
        // argument is not read.
        validationManager.validateSession(request, { event ->
            interactiveProvider.reset()
            interactiveProvider.connection().connect()
        })

    }

    private fun expireSession() {
        validationManager.invalidateSession()
    }

    /**
     * Loads the allocation only for sub-code 1000139 when code is not 2 and reason is neither a
     * reject nor a warning code; e.g. code 1 with another reason both loads it and shows the
     * error.
     */
    override fun onOrderFailure(code: Int, message: String, subCode: Int, reason: Int, remarks: String) {
        if (subCode == 1000139 && code != 2 && !isRejectCode(reason) && !isWarningCode(reason)) {
            loadFundWiseAllocation()
        }

        // Code 1 also hides progress, code 2 shows the message with progress unchanged, and other
        // codes show nothing.
        if (code == 1) {
            hideProgress()
            showErrorSnack(message)
        } else if (code == 2) {
            showErrorSnack(message)

        }
    }

    override fun showOrderStatusAlert(callback: (Boolean) -> Unit) {
        hideProgress()
        // The dialog cannot be cancelled, and OK calls the callback with true;
        // setCanceledOnTouchOutside applies to the dialog returned by show.
        AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_title)
            .setMessage(getString(R.string.app_msg_order_status))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.button_label_ok)) { _, _ -> callback(true) }.show()
            .setCanceledOnTouchOutside(false)
    }

    override fun onInteractiveError(errorMessage: String) {
        Timber.w("Interactive Failed : $errorMessage")
        showAlert(errorMessage, false) {}
    }

    override fun onSessionExpired(message: String) {
        Timber.w("Interactive Session Expired : $message")
        hideProgress()
        // The block passed to showAlert invalidates the session through expireSession.
        showAlert(message, true) {
            expireSession()

        }
    }

    override fun onOrderValidated(uiModel: UiModel<OrderRequestValues>) {
        // Errors show the mapped message; a success still waits for validateOrder to report Valid.
        binding.progressBar.setVisible(uiModel.isLoading)
        if (uiModel is UiModel.Error) {
            val userError = ErrorMapper.toAppError(uiModel.cause)
            showErrorSnack(userError.getMessage(baseContext))

        }
        if (uiModel is UiModel.Success) {
            val order = uiModel.data

            // A successful order still needs validateOrder to report Valid before OrderValidated
            // is emitted to the fund allocation stream.
            validationManager.validateOrder {
                if (it == ValidationResult.Valid) {
                    actionSubject.onNext(ChartAction.OrderValidated(order))
                }
            }

        }
    }

    override fun showCannotAddScrip(name: String) {
        val message = getString(R.string.msg_scrip_cannot_added, name)
        showErrorSnack(message)

    }

    override fun showProgress() {
        binding.progressBar.setVisible(true)
    }

    override fun hideProgress() {
        binding.progressBar.setVisible(false)
    }

    override fun enableBackNavigation() {
        backAllowed = true
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * These overrides configure the base activity: analytics off, the chart layout, unspecified
     * orientation that updateOrientationButtons may then override, and swipe enabled.
     */
    override fun isAnalyticsEnabled() = false

    override fun getLayoutId() = R.layout.activity_charts

    override fun getOrientationLock() = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun isSwipeEnabled() = true

    override fun registerFragmentListener(listener: (FragmentEvent) -> Unit) {
        //ignored
    }

    override fun onFragmentAdded(fragmentEntry: FragmentEntry) {
        //ignored
    }

    override fun onFragmentDetached() {
        //ignored
    }

    /**
     * Always returns null, so no fragment is ever found through this navigator.
     */
    override fun findFragment(pageId: String): Fragment? {
        return null
    }

    override fun openFragmentPage(page: String, navArgs: NavArgs?) {
        TODO("Not yet implemented")
    }

    override fun showTradeConfirmation(message: String) {
        // The message is always recorded; the snackbar appears only when the setting is true,
        // which is the default when it is unset.
        recordNotification(message)
        if (preferences.getBoolean("prefTradeConfirmationSetting", true))
            showSuccessSnack(message)
    }

    override fun onJsResponse(response: JsResponse) {
        //ignored
    }


    private fun loadFundWiseAllocation() {
        // Each call replaces the previous allocation subscription; only true results
        // open the dialog, and a null result is dropped in passThrough.
        allocationDisposable?.dispose()
        // Each emission is logged before the filter, so false and null results appear in the log
        // without opening the dialog.
        allocationDisposable = fundWiseAllocationRepository.observeAllocation()
            .doOnNext { logResult(it) }.filter { passThrough(it) }
            .subscribe({

                showFundWiseDialog()
            }, { Timber.e(it) }).addTo(disposables)
    }

    private fun logResult(result: Boolean?) {
        Timber.d("Result of the app is $result")
    }

    private fun passThrough(result: Boolean?) = result == true



    override fun showInteractiveError(errorMessage: String) {
        Timber.w("Interactive Failed : $errorMessage")
        showAlert(errorMessage, false) {}
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; it is shown under a fixed tag.
     */
    private fun showFundWiseDialog() {
        val dialogFragment = FundWiseAllocationDialogFragment()
        dialogFragment.isCancelable = false
        dialogFragment.show(supportFragmentManager, "FundWiseAllocationDialogFragment")
    }

    /**
     * Progress is always hidden; varieties 1 and 2 show the same long snackbar and other values
     * show none.
     */
    override fun showOrderSubmittedSnackbar(orderVariety: Int) {
        hideProgress()

        if (orderVariety == 1) {
            Snackbar.make(binding.rootLayout, getString(R.string.app_info_message_order_submitted_check_orderbook),
                Snackbar.LENGTH_LONG).show()
        } else if (orderVariety == 2) {
            Snackbar.make(binding.rootLayout, getString(R.string.app_info_message_order_submitted_check_orderbook),
                Snackbar.LENGTH_LONG).show()
        }
    }

    override fun openScripDetail(scripInfo: ScripInfo) {
        // Adds the scrip to the watchlist through addToWatchlistInterface.
        addToWatchlistInterface.addToWatchlist(scripInfo)
    }


    override fun showShortSellConsent(pair: Triple<Boolean, Boolean, OrderRequestValues>) {
        // A true first flag selects the NONPOAConsentMessage text and false the POAConsentMessage
        // text, empty when unset; the second flag is not read.
        val shortSellConsentMessage = if (pair.first)
            preferences.getString("NONPOAConsentMessage", "") else
            preferences.getString("POAConsentMessage", "")

        val orderRequestValues = pair.third
        showShortSellDialog(shortSellConsentMessage, orderRequestValues)
    }

    /**
     * The dialog is shown before its views are wired; the close icon only dismisses, while the two
     * buttons dismiss and emit different actions with the same order values.
     */
    private fun showShortSellDialog(shortSellConsentMessage: String?, orderRequestValues: OrderRequestValues) {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_short_sell_info, null)
        val builder = MaterialAlertDialogBuilder(this)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        if (!alertDialog.isShowing)
            alertDialog.show()

        val btDoNotShowAgain = dialogView.findViewById(R.id.btnDoNotShowAgain) as Button?
        val btOkey = dialogView.findViewById(R.id.btnOkey) as Button?
        val close = dialogView.findViewById(R.id.btn_close) as ImageView?
        val tvShortSellMsg = dialogView.findViewById(R.id.tvShortSellMsg) as TextView?
        tvShortSellMsg!!.text = shortSellConsentMessage
        close!!.setOnClickListener({ view -> alertDialog.dismiss() })

        btDoNotShowAgain!!.setOnClickListener({ view ->
            alertDialog.dismiss()
            actionSubject.onNext(ChartAction.ShortSellDoNotShowAgain(orderRequestValues))

        })

        btOkey!!.setOnClickListener({ view ->
            alertDialog.dismiss()
            actionSubject.onNext(ChartAction.ShortSellAccepted(orderRequestValues))

        })


    }

    companion object
}
