/*
 * Builds a custom option strategy on one index: it streams the index quote and one option quote
 * per leg, keeps a list of up to four leg views, and shows the combined premium, the summary
 * figures and an order preview. User actions from this fragment and from each leg are pushed as
 * event objects onto one PublishSubject, and the presenter reads typed streams from it through the
 * ofType methods. The presenter answers through view callbacks such as onIndexSymbolsLoaded,
 * onIndexInfoLoaded, updateSummary and onOrderPreviewLoaded. The binding must exist before any
 * view method runs. The exchange must be set by onIndexInfoLoaded before anything that reads it,
 * such as refreshLegsVisibility, leg setup or buildLegs. Each batch of buffered stream updates
 * refreshes the index header and the matching legs, then recomputes the displayed premium.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies

import spinner.AdapterBinder
import analytics.AnalyticsEvents
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import dz.BroadcastRequest
import dz.QuoteKey
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.OverViewPagerFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.ConFirmArgumentData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.ScripData
import com.calrirex.mobile.insta_option_ui.potdetail.RequiredFundsInfoDialog
import com.calrirex.mobile.insta_option_ui.streamingui.InstaStreamingBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomLegView
import com.calrirex.mobile.insta_option_ui.views.CustomStrategySwitch
import formatting.AmountFormatter
import ck.SpinnerAdapters
import p50.SpinnerAdapter
import user.UserManager
import customstrategy.ActionChangedEvent
import customstrategy.ChangeInIv
import customstrategy.CsIndexOnlyPresenter
import customstrategy.CsIndexOnlyUtils
import customstrategy.ExpiryChangedEvent
import customstrategy.ExpiryDaysEvent
import customstrategy.FirstStrikeEvent
import customstrategy.IvChangedEvent
import customstrategy.LegActionListener
import customstrategy.LegCountChangedEvent
import customstrategy.OptionChainEvent
import customstrategy.QuantityChangedEvent
import customstrategy.RecalculateEvent
import customstrategy.RefreshEvent
import customstrategy.StrategySavedEvent
import customstrategy.StrikeChangedEvent
import customstrategy.SubmitStrategyEvent
import customstrategy.SymbolSelectedEvent
import customstrategy.TooltipBuilder
import customstrategy.UpdateStrategyEvent
import customstrategy.ViewAnimations
import databinding.CsIndexOnlyFragmentBinding
import javax.inject.Inject
import m60.PnlFormatter
import formatting.orNA
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calrirex.trading.core.trade.Exchange
import kn0.ExchangeUtils
import com.calrirex.trading.core.trade.OrderAction
import numbers.NumberFormatter
import order.OrderDetails
import parsing.TextParser
import updates.UpdateTimePreference
import uistate.UiState
import strategy.CustomStrategyInput
import c40.Expiry
import strategy.IndexInfo
import strategy.SelectedScrip
import strategy.StrategyLeg
import strategy.StrategyPreview
import streaming.CommodityResponse
import streamingconfig.StreamingProperties
import es0.Quote
import timber.log.Timber
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.disposables.Disposables
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.itemSelections
import com.jakewharton.rxbinding4.widget.textChanges

/**
 * Serves as the strategy view for the presenter and as the callback target for leg remove and
 * update actions. It also listens to MotionLayout transitions so the summary and legs collapse
 * together, and receives close notices from the order preview sheet.
 */
class CSIndexOnlyFragment :
    InstaStreamingBaseFragment(), CsIndexOnlyView, LegActionListener, MotionLayout.TransitionListener,
    OrderPreviewFragment.SheetCloseListener {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CsIndexOnlyFragmentBinding
    @Inject lateinit var presenter: CsIndexOnlyPresenter
    /**
     * Created in setUpViews and attached to the spinner; it holds the index symbols the user can
     * pick.
     */
    private lateinit var instrumentAdapter: SpinnerAdapter<CsIndexOnlyView.IndexSymbol>

    @Inject lateinit var userManager: UserManager
    /**
     * Dispatchers.Main posts launched blocks to the main thread, so addLeg's list and container
     * changes run after the current call returns, not inline.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Last price of the first non-zero index quote. While it is null, the next price update fires
     * FirstStrikeEvent and firstStrikePrice returns its fixed fallback. resetStrategy sets it back
     * to null.
     */
    private var previousPrice: Float? = null
    /**
     * Set to true once onIndexInfoLoaded adds the first leg, and cleared by resetStrategy.
     */
    private var isFirstStrike :Boolean = false

    /**
     * Built together with mHandler in scheduleEntryPriceFill; onDestroyView removes it only after
     * checking that mHandler is initialized.
     */
    private lateinit var runnable: Runnable

    /**
     * Null means unknown, and buildConfirmArgs treats null as true. onIndexInfoLoaded seeds it
     * from the market-open flag, and updateSummary overwrites it with the margin flag.
     */
    private var insufficientFundsShown: Boolean? = null

    /**
     * Copied from the latest ChangeInIv and returned to the presenter by
     * currentTargetPriceOverride.
     */
    private var targetPriceOverride: Int? = null

    /**
     * Copied from the latest ChangeInIv; the presenter reads it through currentLastPriceTag.
     */
    var lastPriceTag: Int? = null
        private set


    /**
     * While false, a newly loaded index symbol list resets the strategy and repopulates the
     * spinner. While true, both steps are skipped. The presenter sets it through setUiFlag.
     */
    private var uiFlag = false
    @Inject lateinit var args: CsIndexOnlyView.CsIndexOnlyArgs
    /**
     * Set only in onIndexInfoLoaded; isExchangeReady lets callers check it before calling
     * currentExchange.
     */
    private lateinit var exchange: Exchange

    override fun currentExchange(): Exchange {
        return exchange
    }

    override fun onPreviewDismissed() {}

    @Inject lateinit var updateTimePref: UpdateTimePreference

    /**
     * The delta value stored by updateSummary and passed to the order preview as its x argument.
     */
    private var displayedX: Double = 0.0
    /**
     * The pop value stored by updateSummary and passed to the order preview as its y argument.
     */
    private var displayedY: Double = 0.0
    /**
     * The theta value stored by updateSummary. It is sent to the preview, and when it is above 0
     * it also picks the funds icon.
     */
    private var displayedZ: Double= 0.0
    /**
     * Stays -1 until onIndexInfoLoaded supplies the index lot size; every leg's lot setup and each
     * preview order use it.
     */
    private var lotQty = -1
    /**
     * True while the entry price may still be auto-filled in manual mode. The fill runnable clears
     * it after writing a price, and resubscribeStreaming and resetStrategy set it again.
     */
    private var lastOrderSet = true

    /**
     * Stays -1 until updateExpiryDays finds a selected expiry.
     */
    var expiryDays = -1
        private set

    /**
     * Lot multiplier applied to legs added later; the first leg is always set up with 1, and
     * onLotMultiplierChanged reapplies the current value to every leg.
     */
    private var instaProMode = 1;

    override fun getLayoutId(): Int = R.layout.cs_index_only_fragment

    /**
     * setUpViews needs the binding, and presenter.start follows it so the presenter subscribes to
     * streams whose views are already wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CsIndexOnlyFragmentBinding.bind(view)
        this.setUpViews()
        presenter.start()

        view.setBackgroundColor(Color.BLACK)
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }


    /**
     * Single event bus shared by this fragment and every leg, which receives it through
     * setUpUiEvents. A PublishSubject sends only to current subscribers, so events pushed before
     * the presenter subscribes are lost.
     */
    private val uiEvents = PublishSubject.create<Any>()

    override fun strikeChangedEvents() = uiEvents.ofType(StrikeChangedEvent::class.java)

    override fun uiEventsSubject(): PublishSubject<Any> = uiEvents

    override fun recalculateEvents() = uiEvents.ofType(RecalculateEvent::class.java)

    override fun ivChangedEvents() = uiEvents.ofType(IvChangedEvent::class.java)

    /**
     * The presenter is stopped first so it stops pushing into views that are about to go. Any
     * pending entry-price fill is then cancelled before the leg views are dropped.
     */
    override fun onDestroyView() {
        presenter.stop()
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacks(runnable)
        }
        clearLegs()
        lisOfLegs.clear()
        super.onDestroyView()
    }



    /**
     * Carries fund-transfer strings; fundTransferEvents exposes the same subject filtered to
     * String.
     */
    private val fundTransferPublishSubject = PublishSubject.create<String>()

    override fun fundTransferSubject(): PublishSubject<String> = fundTransferPublishSubject

    override fun fundTransferEvents() = fundTransferPublishSubject.ofType(String::class.java)


    /**
     * One IV value per leg, filled by onChangeInIv and read by index in buildLegs and
     * buildConfirmArgs. It has four slots to match the four-leg cap in updateLegLabels, so more
     * than four IV values or preview legs throw ArrayIndexOutOfBoundsException.
     */
    private val defaultArray = FloatArray(4) { 0.0F }

    /**
     * Key returned by startBroadcast for the index. Updates for any other key are ignored by
     * updateIndexQuote, and resubscribeStreaming does nothing while this is null.
     */
    private var indexKey: QuoteKey? = null

    /**
     * Acts only on updates for indexKey that carry a price update and a non-zero last price. The
     * first such update stores previousPrice and fires FirstStrikeEvent once; later ones only
     * refresh the change and time texts.
     */
    fun updateIndexQuote(update: CommodityResponse) {

        if (update.key == indexKey) {

            val quote = update.quote

            if (update.hasPriceUpdate()) {
                if(quote.lastPrice != 0.0) {
                    if (previousPrice == null) {
                        Timber.d("FirstStrikeFired ${quote}")
                        previousPrice = quote.lastPrice.toFloat();
                        uiEvents.onNext(FirstStrikeEvent)
                    }

                    with(binding) {
                        // Currency exchanges use the precise formatter for the absolute change.
                        // The percent is always formatted to two places, for example 0.4567
                        // becomes "0.46", and the closePrice > 0 flag is passed to formatPercent.
                        tvChange?.let {
                            val textToShow =
                                if (ExchangeUtils.typeOf(exchange).isCurrency())
                                    "${PnlFormatter.formatPrecise(quote.change)} (${PnlFormatter.formatPercent("%.2f".format(quote.changePercent), quote.closePrice > 0.0f)}%)"
                                else
                                    "${PnlFormatter.format(quote.change)} (${PnlFormatter.formatPercent("%.2f".format(quote.changePercent), quote.closePrice > 0.0f)}%)"
                            CsIndexOnlyUtils.setChangeText(it, textToShow, quote.isPositive())
                        }
                        // Shows nothing when the quote has no last trade time.
                        tvUpdateTime?.text = quote.lastTradeTime?.let { CsIndexOnlyUtils.formatTime(it) }
                    }
                }
            }
        }
    }

    private lateinit var mHandler: Handler


    /**
     * Posts a task that copies the current price into the entry field after one second. With
     * several legs it uses the combined premium text; with one leg it uses that leg's price. In
     * auto mode (first switch option) the field is disabled and the task retries every second
     * while the field stays empty. In manual mode it runs only while lastOrderSet is true, which
     * makes it a one-time fill.
     */
    fun scheduleEntryPriceFill() {

        // Nothing to copy when no leg exists.
        if(lisOfLegs.size == 0){
            return;
        }
        Timber.d("CurrentPrice is ${binding.tvMsValue?.text}")
        Timber.d("CurrentPrice is ${lisOfLegs[0]._binding.tvPrice.text}")


        // Read once here; the posted task keeps this captured value, so flipping the switch later
        // does not change whether the task retries.
        val hasPendingOrder = binding.strategySwitch?.isFirstChecked() == true

        binding.edtEntryPrice?.isEnabled = !(hasPendingOrder)

        if(!hasPendingOrder){
            if(!lastOrderSet){
                return;
            }
        }

        // A fresh main-looper handler and task are created on every call, so the price copy and
        // label updates run on the main thread.
        mHandler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {

                if (lisOfLegs.size == 0) {
                    return;
                }

                if(lisOfLegs.size > 1) {
                    if (binding.tvMsValue?.text?.isNotEmpty() == true) {
                        binding.edtEntryPrice?.setText(
                            binding.tvMsValue?.text.toString().replace("₹ ", "")
                        );
                        lastOrderSet = false
                    }
                } else{
                    if (lisOfLegs[0]._binding.tvPrice.text.isNotEmpty()) {
                        binding.edtEntryPrice?.setText(lisOfLegs[0]._binding.tvPrice.text)
                        lastOrderSet = false
                    }
                }

                // Each run also refreshes the leg labels and recomputes expiryDays, which the
                // presenter receives as ExpiryDaysEvent.
                updateLegLabels()
                updateExpiryDays()

                // keep retrying while the entry price is still empty in auto mode
                if(binding.edtEntryPrice?.text?.isEmpty() == true && hasPendingOrder){
                    mHandler.postDelayed(this, 1000)
                }
            }
        }
        mHandler.postDelayed(runnable, 1000)


    }


    override fun actionChangedEvents() = uiEvents.ofType(ActionChangedEvent::class.java)

    override fun expiryChangedEvents() = uiEvents.ofType(ExpiryChangedEvent::class.java)

    override fun refreshEvents() = uiEvents.ofType(RefreshEvent::class.java)

    /**
     * Only runs once an index stream exists. It re-arms the entry fill, asks for a recalculation,
     * and replaces every stream with one request list: the index key followed by all current leg
     * requests.
     */
    override fun resubscribeStreaming() {
        indexKey?.let {
            lastOrderSet = true
            uiEvents.onNext(RecalculateEvent)
            stopBroadcast()
            sendRequests(listOf(CsIndexOnlyUtils.keyBroadcastRequest(it)) + legBroadcastRequests())

            scheduleEntryPriceFill()
        }
    }

    /**
     * i is the hash code of the leg's container view, as matched in removeLeg.
     */
    override fun onRemoveLeg(i: Int) {
        removeLeg(i)
    }

    /**
     * i is the hash code of the leg's container view, as matched in subscribeLeg.
     */
    override fun onLegUpdated(i: Int) {
        subscribeLeg(i)
    }

    /**
     * On a fresh load (uiFlag false) it clears the whole strategy and puts back the default "2%"
     * MPP before starting the index stream.
     */
    override fun onIndexSymbolLoaded(indexSymbolInfo: CsIndexOnlyView.IndexSymbol) {


        if(uiFlag == false) {
            resetStrategy()
            binding.edtMpp?.setText("2%")
            scheduleEntryPriceFill()
        }

        val broadcastRequest = CsIndexOnlyUtils.indexBroadcastRequest(indexSymbolInfo)
        // Keeps the adapter's highlighted row in step with the spinner; -1 when the layout has no
        // spinner.
        instrumentAdapter.setSelectedPosition(binding.spinner?.selectedItemPosition ?: -1)
        Timber.d("Streaming resuets is $broadcastRequest")

        // The returned key is what updateIndexQuote and resubscribeStreaming match against.
        this@CSIndexOnlyFragment.indexKey = startBroadcast(broadcastRequest)

    }

    /**
     * Null when the layout variant has no proceed button.
     */
    override fun proceedClicks() = binding.btnProceed?.let { it.clicks() }

    /**
     * On success it replaces the spinner contents with just the chosen symbol and selects it;
     * loading and error states change nothing.
     */
    override fun onScripSelected(selectedScrip: UiState<SelectedScrip>, args: CsIndexOnlyView.IndexSymbol) {
        when (selectedScrip) {
            is UiState.SuccessState -> {

                binding.spinner?.let {
                    AdapterBinder.setItems(
                        instrumentAdapter,
                        it,
                        listOf(args),
                        args,
                        true
                    )
                }


            }

            else -> {

            }
        }
    }


    /**
     * Order matches the child order of llLegsContainer and the slots of defaultArray. The
     * transition code relies on this by casting container child i to MotionLayout for leg i.
     */
    private val lisOfLegs = ArrayList<CustomLegView>()
    /**
     * Expiries of the loaded index, shared by every leg's expiry picker. onIndexInfoLoaded appends
     * to it and clearLegs empties it, so it accumulates when loaded twice without a clear.
     */
    private val sectionItems= ArrayList<Expiry>()

    override fun backClicks() = binding.ivBack.clicks()

    /**
     * Pushes a RefreshEvent, the same event refreshEvents delivers to the presenter.
     */
    val runnableRef: () -> Unit = {
        uiEvents.onNext(RefreshEvent)
    }

    override fun addNewLeg(data: CsIndexOnlyView.OptionsInfoData?) {
         addLeg(true,data)
    }

    /**
     * The leg view is built at once, but adding it to lisOfLegs and to the container is deferred
     * through the main coroutine. New legs get the current multiplier. The other path, used for
     * the index's first leg, configures lisOfLegs[0] (the new leg when the list was empty), forces
     * multiplier 1 and fades the view in.
     */
    fun addLeg(
        isNewLeg: Boolean,
        data: CsIndexOnlyView.OptionsInfoData?
    ) {
        val localContext = binding.root.context
        val legItem = CustomLegView(localContext)
        legItem.setUpUiEvents(uiEvents)
        // A null selection gives the string "null", because toString is called on a null
        // displayName.
        legItem.displayName = selectedIndexSymbol()?.displayName.toString()
        val viewRoot = legItem.getView()
        coroutineScope.launch {
            lisOfLegs.add(legItem)
            refreshLegsVisibility()

            if (isNewLeg) {
                legItem.setOptionsInfo(data)
                legItem.setExpiryList(
                    sectionItems,
                    exchange
                )
                legItem.setUpLotSize(lotQty,instaProMode)
            } else {
                val firstLeg = lisOfLegs[0]
                firstLeg.setOptionsInfo(data)
                firstLeg.setExpiryList(
                    sectionItems,
                    exchange
                )
                firstLeg.setUpLotSize(lotQty ,1)
                ViewAnimations.animateIn(viewRoot, 50)

            }
            // The view is added only after the list add, so container child i and lisOfLegs[i]
            // stay the same leg.
            binding.llLegsContainer?.addView(viewRoot)
        }

    }

    /**
     * Legs without a broadcast request are skipped. Each included leg is told its key, so stream
     * updates can be matched to it through getSymbol.
     */
    fun legBroadcastRequests(): List<BroadcastRequest> {
        Timber.d("Start time 1 : ${System.currentTimeMillis()}")
        val requests = ArrayList<BroadcastRequest>()
        for (leg in lisOfLegs) {
            leg.broadCastRequest?.let {
                requests.add(it)
                leg.updateBroadcastSymbol(it.key)
            }
        }
        Timber.d("Start time 2 : ${System.currentTimeMillis()}")
        return requests
    }

    /**
     * Finds the leg by container hash code. No match gives index -1, and the lookup then throws
     * IndexOutOfBoundsException. The new leg request is sent together with the index request,
     * after which the leg count and a recalculation are pushed.
     */
    fun subscribeLeg(id: Int) {
        // legs are identified by the hash code of their container view
        val indexOfFirst = lisOfLegs.indexOfFirst { it._binding.legContainer.hashCode() == id }
        val legItem = lisOfLegs[indexOfFirst]
        val broadcastRequest = legItem.broadCastRequest
        if (broadcastRequest != null) {
            scheduleEntryPriceFill()
            legItem.updateBroadcastSymbol(broadcastRequest.key)
            indexKey?.let {
                sendRequests(listOf(CsIndexOnlyUtils.keyBroadcastRequest(it), broadcastRequest))
            }
            uiEvents.onNext(LegCountChangedEvent(lisOfLegs.size))
            uiEvents.onNext(RecalculateEvent)
            scheduleEntryPriceFill()
        }
    }

    /**
     * Fades the leg out over 500 ms. Until the fade ends the leg stays in lisOfLegs and in the
     * container. At the end it is removed, its resources are released and all streams are
     * resubscribed for the remaining legs.
     */
    fun removeLeg(id: Int) {

         val indexOfFirst = lisOfLegs.indexOfFirst { it._binding.legContainer.hashCode() == id }

         val legItem = lisOfLegs[indexOfFirst]
         legItem._binding.root.animate().setDuration(500).translationY(0f).alpha(0f)
                 .setListener(object : AnimatorListenerAdapter() {
                      override fun onAnimationEnd(animation: Animator) {
                         super.onAnimationEnd(animation)
                         binding.llLegsContainer?.removeView(legItem._binding.root)
                         lisOfLegs.remove(legItem)
                         uiEvents.onNext(LegCountChangedEvent(lisOfLegs.size))
                        legItem.releaseResources()
                        this@CSIndexOnlyFragment.resubscribeStreaming()
                        refreshLegsVisibility()
                  }
           })

    }

    /**
     * The presenter, the funds labels and the preview multi-leg flag all read this.
     */
    override fun isMultiLeg() = lisOfLegs.size > 1

    /**
     * Remove icons show only when more than one leg exists, so the last leg cannot be removed. All
     * three price inputs are reconfigured for single- or multi-leg entry, which reads exchange.
     */
    fun refreshLegsVisibility() {
        val show =  lisOfLegs.size > 1

        for (i in lisOfLegs) {
            i._binding.ivRemoveLeg.isVisible = show
        }

        binding.edtEntryPrice?.let { CsIndexOnlyUtils.setUpPriceInput(it, lisOfLegs.size > 1, exchange) }
        binding.edtTargetPrice?.let { CsIndexOnlyUtils.setUpPriceInput(it, lisOfLegs.size > 1, exchange) }
        binding.edtStopLossPrice?.let { CsIndexOnlyUtils.setUpPriceInput(it, lisOfLegs.size > 1, exchange) }
    }


    /**
     * Copies ivValues into the matching defaultArray slots. The override and tag are reassigned on
     * every pass with the same values, and an empty list leaves them unchanged. IvChangedEvent is
     * pushed once, after the loop.
     */
    override fun onChangeInIv(changeInIv: ChangeInIv) {

            for (i in changeInIv.ivValues.withIndex()) {
                defaultArray[i.index] = i.value
                targetPriceOverride = changeInIv.targetPriceOverride
                lastPriceTag = changeInIv.lastPriceTag
            }
            uiEvents.onNext(IvChangedEvent)
    }

    override fun isDarkTheme() = true


    /**
     * With several legs the value reads order funds over trade margin, for example "₹500/₹800";
     * with one leg only the required funds are shown. The tooltip icon is shown only for multi-leg
     * strategies.
     */
    fun updateRequiredFunds(requiredFund: String, tradeMarginRequired: String, hasFundData: Boolean) {
        val titles: Pair<String, String> =
            if (isMultiLeg())
                getString(R.string.str_label_require_funds_order_trade) to "$requiredFund/$tradeMarginRequired"
            else
                getString(R.string.str_label_require_funds) to requiredFund
        val fundsIcon = requiredFundsIcon(hasFundData)

        with(binding) {
            tvLabelRequiredFunds?.text = titles.first

            tvRequiredFundsValue?.text = titles.second

            tvRequiredFundsValue?.setCompoundDrawablesWithIntrinsicBounds(0, 0, fundsIcon, 0)
            ivToolTip?.isVisible = isMultiLeg()
        }
    }

    /**
     * Uses displayedZ, so updateSummary must store it before calling this. Theta above 0 with fund
     * data gives the error icon, and theta above 0 without fund data gives the green circle.
     * Otherwise it returns 0, which setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
     */
    fun requiredFundsIcon(hasFundData: Boolean): Int {
        val dr =
            if (displayedZ > 0 && hasFundData)
                R.drawable.ic_insta_error
            else {
                if (displayedZ > 0 && !hasFundData)
                    R.drawable.insta_ic_circle_green
                else
                    0
            }

        return dr
    }

    override fun addLegClicks() = binding.tvAddNewLeg.clicks()

    /**
     * Registers this fragment on the root and summary layouts and on every leg currently in the
     * container. Any leg child that is not a MotionLayout makes the cast throw.
     */
    fun setUpTransitionListeners() {

        binding.motionLayoutRoot?.setTransitionListener(this)

        binding.mlSummary?.setTransitionListener(this)

        for (index in 0 until lisOfLegs.size) {

            val child = binding.llLegsContainer?.getChildAt(index) as MotionLayout

            child.setTransitionListener(this)

        }
    }

    /**
     * Parses the percent text of the MPP field, for example "2%".
     */
    @Throws(IOException::class)
    override fun mppValue(): Float = TextParser.percentToFloat(binding.edtMpp?.text.toString())

    override fun entryPrice(): Float = TextParser.toFloatOrDefault(binding.edtEntryPrice?.text.toString())

    override fun targetPrice(): Float = TextParser.toFloatOrDefault(binding.edtTargetPrice?.text.toString())

    /**
     * The !! throws NullPointerException when the layout has no stop-loss field.
     */
    override fun stopLossChanges() = binding.edtStopLossPrice?.let { it.textChanges() }!!

    override fun stopLossPrice(): Float = TextParser.toFloatOrDefault(binding.edtStopLossPrice?.text.toString())

    /**
     * The !! throws NullPointerException when the layout has no entry-price field.
     */
    override fun entryPriceChanges() = binding.edtEntryPrice?.let { it.textChanges() }!!

    override fun targetPriceChanges() = binding.edtTargetPrice?.let { it.textChanges() }!!

    /**
     * The !! throws NullPointerException when the layout has no MPP field.
     */
    override fun mppChanges() = binding.edtMpp?.let { it.textChanges() }!!


    override fun updateStrategy(customStrategyInput: CustomStrategyInput) {
        uiEvents.onNext(UpdateStrategyEvent(customStrategyInput))
    }

    override fun submitStrategy(customStrategyInput: CustomStrategyInput) {
        uiEvents.onNext(SubmitStrategyEvent(customStrategyInput))
    }


    /**
     * The adapter is created before it is attached to the spinner. The bottom and middle sections
     * start hidden. setFirstSelected is called after the switch subscription, so any change it
     * raises reaches the handler. The stream subscription is added to disposables with the
     * fragment's other work.
     */
    fun setUpViews() {

        instrumentAdapter = SpinnerAdapter(
            requireContext(),
            ArrayList()
        )

        with(binding) {

            Timber.d("==>")

            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_up)

            motionLayoutRoot?.startAnimation(anim)

            setUpTransitionListeners()

            bottomContainer?.isVisible = false
            middleSubCL?.isVisible = false
            spinner?.adapter = instrumentAdapter

            edtMpp?.let { CsIndexOnlyUtils.setUpMppInput(it) }
            CsIndexOnlyUtils.bindViews(this, disposables)
            strategySwitch?.setHeightForCs()
            strategySwitch?.setDefaultStyle()
            // Choosing manual entry enables, focuses and empties the entry field and opens the
            // keyboard. Choosing auto entry hides the keyboard and schedules the automatic price
            // fill.
            strategySwitch?.rgCheckedChanges?.subscribe {
                edtEntryPrice?.isEnabled = !strategySwitch.isFirstChecked()
                if (!strategySwitch.isFirstChecked()) {
                    edtEntryPrice?.requestFocus()
                    edtEntryPrice?.let { edit -> edit.setSelection(edit.text.length) }
                    edtEntryPrice?.setText("")
                    showKeyboard(edtEntryPrice)
                } else {
                    hideKeyboard(edtEntryPrice)
                    scheduleEntryPriceFill()
                }
            }?.let { disposables.add(Disposables.fromAction(it::dispose)) }
            strategySwitch?.setFirstSelected()




            // The buffer window is fixed when this line runs: 10 ms while lastOrderSet is true
            // (its starting value), 1000 ms otherwise. Later changes to lastOrderSet do not alter
            // it.
            val disposable = onBufferedStreamReceived(if(lastOrderSet) 10L else 1000L, TimeUnit.MILLISECONDS).subscribe {
                try {
                    for (update in it) {
                        updateIndexQuote(update)
                        // Leg symbols were set from their broadcast keys, so each update reaches
                        // only the leg it belongs to.
                        for (legItem in lisOfLegs) {
                            if (legItem.getSymbol() == update.key) {
                                legItem.updateTickerValues(Quote(update.quote))
                            }
                        }
                    }
                    // Any exception in the batch, including lisOfLegs[0] on an empty list, is
                    // caught and only logged, so the subscription keeps running.
                    val premiumAmount: Double
                    if (lisOfLegs.size > 1) {
                        // Net premium is total sell value minus total buy value; for example, a
                        // sell leg at 120 and a buy leg at 45 give 75.
                        var netValue = 0.0
                        var buyValue = 0.0
                        var sellValue = 0.0
                        for (legItem in lisOfLegs) {
                            if (!legItem._binding.actionCustomSwitch.isFirstChecked()) {
                                sellValue += legItem.changeValue.toDouble()
                            } else {
                                buyValue += legItem.changeValue.toDouble()
                            }
                            netValue = sellValue - buyValue
                        }
                        premiumAmount = netValue
                    } else {
                        premiumAmount = lisOfLegs[0].changeValue.toDouble()
                    }
                    // Currency exchanges show four decimals; other exchanges use price formatting.
                    setMsValue(
                        if (ExchangeUtils.typeOf(exchange).isCurrency())
                            NumberFormatter.formatFourDecimals(premiumAmount)
                        else
                            NumberFormatter.formatPrice(premiumAmount)
                    )
                } catch (e: Exception) {
                    Timber.w("Exception For BroadCast is $e")
                }
            }
            disposables.add(disposable)
        }
    }

    /**
     * The add-leg action hides at four legs, which caps the strategy at four. The combined premium
     * label and value show only for multi-leg strategies.
     */
    fun updateLegLabels() = with(binding) {
        tvAddNewLeg?.isVisible = lisOfLegs.size < 4
        tvLabelMs?.isVisible = lisOfLegs.size > 1
        tvMsValue?.isVisible = lisOfLegs.size > 1
        tvLegLabel?.text =
            resources.getQuantityString(R.plurals.str_leg_plural, lisOfLegs.size)
    }

    /**
     * Moves the summary and each leg's MotionLayout to its end state (t true) or start state.
     * runCatching swallows any failure, such as a missing or non-MotionLayout child.
     */
    fun transitionLegs(t: Boolean) {
        with(binding) {
            requireActivity().runCatching {
                if (t) {
                    mlSummary?.transitionToEnd()
                    for (index in 0 until lisOfLegs.size) {
                        val child = llLegsContainer?.getChildAt(index) as MotionLayout
                        child.transitionToEnd()
                        Timber.d("CHI==>$index - ${child.progress}")
                    }
                } else {
                    mlSummary?.transitionToStart()
                    for (index in 0 until lisOfLegs.size) {
                        val child = llLegsContainer?.getChildAt(index) as MotionLayout
                        child.transitionToStart()
                        Timber.d("CHI==>$index - ${child.progress}")
                    }
                }
            }
        }
    }



    /**
     * On a fresh load (uiFlag false) it clears the overview pager's state, then fills the spinner
     * with every symbol and selects args. singleOrNull yields null unless exactly one
     * OverViewPagerFragment exists, and the cast then throws.
     */
    override fun onIndexSymbolsLoaded(
        uiModel: UiState<List<CsIndexOnlyView.IndexSymbol>>,
        args: CsIndexOnlyView.IndexSymbol
    ) {

        when (uiModel) {
            is UiState.SuccessState -> {
                val list = uiModel.data
                if(uiFlag == false) {
                    val fragment =
                        this@CSIndexOnlyFragment.childFragmentManager.fragments
                            .singleOrNull { it is OverViewPagerFragment } as OverViewPagerFragment
                    fragment.clearState()

                    binding.spinner?.let {
                        AdapterBinder.setItems(instrumentAdapter, it, list, args, true)
                    }
                }
            }

            else -> {
            }
        }

    }

    override fun setUiFlag(flag: Boolean) {
        uiFlag = flag
    }

    override
    fun optionChainEvents() = uiEvents.ofType(OptionChainEvent::class.java)

    override fun strategySavedEvents() = uiEvents.ofType(StrategySavedEvent::class.java)

    /**
     * Shown through the child fragment manager under this fragment's tag.
     */
    override fun showRequiredFundsInfo() {
        val dialog = RequiredFundsInfoDialog()
        dialog.show(this@CSIndexOnlyFragment.childFragmentManager, this@CSIndexOnlyFragment.tag)
    }

    /**
     * A null status leaves the views untouched. Otherwise the closed label shows when the flag is
     * false, and the proceed button is enabled whichever way the flag points.
     */
    fun updateMarketStatus(isMarketOpen: Boolean?, z : Boolean = false) =
        with(binding) {
            if (isMarketOpen != null) {
                txtMarketClosedLabel?.isVisible = !isMarketOpen
                btnProceed?.isEnabled = true
            }
        }

    override fun currentTargetPriceOverride() = targetPriceOverride

    /**
     * Only plain quote streaming stays on; option, future, interval and historic candle streaming
     * are turned off.
     */
    override fun properties(): StreamingProperties = StreamingProperties.DEFAULT.copy(
        isOptionStreaming = false,
        isFutureStreaming = false,
        isIntervalEnabled = false,
        isHistoricCandlesEnabled = false
    )

    /**
     * Set to the selected symbol's display name when its index info loads.
     */
    var queryText: String = ""
        private set

    /**
     * The progress overlay follows the loading flag. Errors go to showError. On success a bottom
     * sheet that cannot be dismissed by cancel is shown, built from buildConfirmArgs plus the
     * order's analytics fields.
     */
    override fun onOrderPreviewLoaded(it: UiState<StrategyPreview>, orderDetails: OrderDetails) {
        binding.progressLayout?.let { layout -> showProgress(layout, it.isLoading) }

        when (it) {

            is UiState.ErrorState -> {
                showError(it.e)
            }
            is UiState.SuccessState -> {
                val cData = it.data
                val orderPreviewFragment = OrderPreviewFragment()
                orderPreviewFragment.isCancelable = false
                orderPreviewFragment.setStyle(
                    DialogFragment.STYLE_NORMAL,
                    R.style.AppBottomSheetDialogTheme
                )
                val bargs = buildConfirmArgs(cData)
                val localsource =
                    if (orderDetails.source == "Index cards") "custom strategy" else orderDetails.source
                val scripName = orderDetails.scripName
                val orderPreviewParamModel =
                    bargs.copy(
                        cleverTapSource = localsource,
                        cleverTapEntryType = orderDetails.entryType,
                        cleverTapScripName = scripName
                    )
                orderPreviewFragment.arguments = bundleOf(
                    "pagesource" to "pageSourceCustomIndex",
                    "argconfirmdata" to orderPreviewParamModel,
                    "isDarkTheme" to true
                )
                // This fragment's onPreviewDismissed, the close callback it provides, does
                // nothing.
                orderPreviewFragment.setSheetCloseListener(this)
                orderPreviewFragment.show(
                    this@CSIndexOnlyFragment.childFragmentManager,
                    "InstaOrderPreview"
                )
            }
        }

    }

    /**
     * Combines the greeks stored by updateSummary, the margin flag (null becomes true), the
     * multi-leg flag and the preview's amounts. The trigger check is on only when the switch
     * exists and its second option is selected. Each preview leg becomes one OrderData named
     * "Call" or "Put" plus the strike, for example "Call17500", carrying the leg's IV from
     * defaultArray.
     */
    fun buildConfirmArgs(
        cData: StrategyPreview
    ): ConFirmArgumentData {
        val x = displayedX
        val y = displayedY
        val hasSufficientMargin = insufficientFundsShown ?: true
        val hasFourLegsFlag = lisOfLegs.size > 1
        val premium = cData.premium
        val margin = cData.margin
        val netValue = cData.netValue
        val triggerCheckEnabled = binding.strategySwitch?.isFirstChecked() == false
        val premiumValue = cData.premium
        val orderList = cData.legs.mapIndexed { index, it ->
            val callType = if (it.isCall) "Call" else "Put"
            OrderData(
                selectedIndexSymbol()?.displayName.orNA(),
                callType + it.strike,
                ScripData(it.exchange, it.scripCode),
                this@CSIndexOnlyFragment.lotQty,
                it.action,
                0.0,
                insufficientFundsShown ?: true,
                this@CSIndexOnlyFragment.defaultArray[index],
                it.quantity,
                it.price
            )
        }
        return ConFirmArgumentData(
            -1,
            x,
            y,
            displayedZ,
            1,
            hasSufficientMargin,
            hasFourLegsFlag,
            margin,
            premium,
            premiumValue,
            netValue,
            triggerCheckEnabled,
            null,
            orderList
        )
    }

    /**
     * Acts only when the root layout moves, mirroring its progress onto the summary and every leg
     * so they animate as one. Returns null when no layout is passed.
     */
    fun syncChildProgress(motionLayout: MotionLayout?): Unit? {
        return motionLayout?.let {
            with(binding) {
                if (motionLayout.id == motionLayoutRoot?.id) {
                    requireActivity().runOnUiThread {
                        mlSummary?.setInterpolatedProgress(motionLayout.progress)
                        for (index in 0 until lisOfLegs.size) {
                            val child = llLegsContainer?.getChildAt(index) as MotionLayout
                            child.setInterpolatedProgress(motionLayout.progress)
                            Timber.d("LOG==>$index - ${child.progress} - ${motionLayout.progress}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the leg list, the shared expiries and the container together, which keeps the
     * index-to-child mapping consistent.
     */
    fun clearLegs() {
        lisOfLegs.clear()
        sectionItems.clear()
        binding.llLegsContainer?.removeAllViews()
    }

    /**
     * Null when nothing is selected or the item is not an IndexSymbol.
     */
    override fun selectedIndexSymbol(): CsIndexOnlyView.IndexSymbol? = binding.spinner?.selectedItem as? CsIndexOnlyView.IndexSymbol

    override fun isExchangeReady() = ::exchange.isInitialized

    /**
     * Stores the multiplier for legs added later and reapplies it to every existing leg, including
     * the first, which started at 1.
     */
    override fun onLotMultiplierChanged(multiplier: Int) {

        instaProMode = multiplier

        for (item in lisOfLegs) {
              item.setUpLotSize(lotQty, multiplier)
        }
    }

    /**
     * Scrolls back to the header first; the !! throws when the layout has no header. Expanding
     * runs the transitions to their end states with slide-up animations, and collapsing runs them
     * to their start states with slide-down animations. Each leg's summary is then updated.
     */
    override fun toggleLegs(isExpanded: Boolean) {
        binding.nestedScrollView?.let {
            it.scrollTo(0, binding.flHeader?.top!!)
            it.fullScroll(View.FOCUS_UP)
        }


        if (isExpanded) {
            this@CSIndexOnlyFragment.transitionLegs(true)
            for (item in lisOfLegs) {
                val anim =
                    AnimationUtils.loadAnimation(context, R.anim.slide_up_animation)
                item.startAnimation(anim)
                item.updateSummary(isExpanded)
            }

        } else {
            this@CSIndexOnlyFragment.transitionLegs(false)
            for (item in lisOfLegs) {
                val anim =
                    AnimationUtils.loadAnimation(context, R.anim.slide_down_animation)
                item.startAnimation(anim)
                item.updateSummary(isExpanded)
            }

        }

    }



    /**
     * The greeks are stored before updateRequiredFunds runs because the funds icon reads
     * displayedZ. The texts, the insufficient-funds message and the place-order state are
     * refreshed, and the background follows hasFundData.
     */
    fun updateSummary(
        maxProfit: String,
        maxLoss: String,
        requiredFund: String,
        greeksDelta: Float,
        greeksTheta: Double,
        hasSufficientMargin: Boolean?,
        pop: Float,
        hasFundData: Boolean,
        fund : Double,
        tradeMarginRequired : String

    ) {

       insufficientFundsShown = hasSufficientMargin

        with(binding) {

            gpInsufficientFunds?.isVisible = hasFundData

            displayedX = greeksDelta.toDouble()
            displayedY = pop.toDouble()
            displayedZ =  greeksTheta

            // true formats the value as profit and false as loss.
            tvMaxProfitValue?.text = CsIndexOnlyUtils.formatPnl(maxProfit,true,requireContext())

            tvMaxLossValue?.text =  CsIndexOnlyUtils.formatPnl(maxLoss,false,requireContext())

            tvRequiredFundsValue?.text = requiredFund

            // greeksDelta carries the funds the strategy requires: short only when they exceed the funds available.
            tvInsufficientFundsMsg?.text = getString(if (greeksDelta > fund) R.string.insta_insufficient_funds_msg else R.string.insta_available_funds_msg, AmountFormatter.format(fund))

            // Guests can never place an order.
            btnPlaceOrder.isEnabled = !userManager.isGuest()

            updateRequiredFunds(requiredFund,tradeMarginRequired,hasFundData)

            // The margin flag is passed as the market status, so a null margin, as from
            // resetStrategy, leaves the closed label and the proceed button untouched.
            updateMarketStatus(hasSufficientMargin, hasFundData)
            // Grey background when fund data is present; otherwise the overview background color.
            var bgDrawable = if(hasFundData) R.color.colorDarkModeGreyLightTwo else R.color.instaBgOverviewColor
            ivBackground?.setBackgroundColor(ContextCompat.getColor(requireContext(), bgDrawable))
        }
    }

    /**
     * Zeroes the summary with a null margin flag and empties all four inputs. Clearing
     * previousPrice makes the next non-zero index price fire FirstStrikeEvent again, and all legs
     * and expiries are removed.
     */
    fun resetStrategy() {
        updateSummary("₹0", "₹0", "₹0.0", 0f, 0.0, null, 0f, false, 0.0, "₹0.0")
        with(binding) {
            edtEntryPrice?.setText("")
            edtMpp?.setText("")
            edtTargetPrice?.setText("")
            edtStopLossPrice?.setText("")
        }
        previousPrice = null;
        lastOrderSet = true;
        isFirstStrike = false
        clearLegs()
    }

    /**
     * The switch's first option means BUY and the second means SELL; buildLegs uses this for every
     * leg.
     */
    fun getOrderAction(css: CustomStrategySwitch): OrderAction =
        if (css.isFirstChecked()) OrderAction.BUY else OrderAction.SELL

    override fun quantityChangedEvents() = uiEvents.ofType(QuantityChangedEvent::class.java)

    /**
     * A single leg gets the buy or sell tooltip that matches its action. Any other count,
     * including zero legs, gets the multi-leg text.
     */
    override fun showMppToolTip() {
        val text = if (lisOfLegs.size == 1) {
            getString(
                if (lisOfLegs[0]._binding.actionCustomSwitch.isFirstChecked())
                    R.string.tool_tip_mpp_buy
                else
                    R.string.tool_tip_mpp_sell
            )
        } else {
            getString(R.string.tool_tip_mpp_multi_leg)
        }
        val balloon = TooltipBuilder.create(requireContext(), text)
        binding.tvMppInfo?.let { balloon.showAsDropDown(it) }
    }

    override fun firstStrikeEvents() = uiEvents.ofType(FirstStrikeEvent::class.java)

    override fun toolTipClicks() = binding.ivToolTip.clicks()

    override fun changeInIvEvents() = uiEvents.ofType(ChangeInIv::class.java)

    /**
     * The "₹ " prefix added here is stripped again by scheduleEntryPriceFill.
     */
    fun setMsValue(value: String) {
        binding.tvMsValue?.text = "₹ $value"
    }

    override fun mppInfoClicks() = binding.tvMppInfo.clicks()

    override fun isSwitchFirstSelected() = binding.strategySwitch?.isFirstChecked() == true

    /**
     * Counts whole days from the current time to the nearest selected expiry; toDays truncates, so
     * 36 hours gives 1. With one leg only that leg's expiry is used. When no expiry is selected
     * the old value is kept, but ExpiryDaysEvent is still pushed.
     */
    fun updateExpiryDays() {
        if (lisOfLegs.size > 1) {
            // earliest expiry among all legs
            val nearestExpiry = lisOfLegs.mapNotNull { it.getSelectedExpiry()?.let(CsIndexOnlyUtils::expiryTime) }.minOrNull()
            if (nearestExpiry != null) {
                val diff = nearestExpiry - updateTimePref.currentTime()
                Timber.d("Expiry Date data $diff")
                expiryDays = TimeUnit.MILLISECONDS.toDays(diff).toInt()
            }
        } else {
            val selectedExpiry = lisOfLegs[0].getSelectedExpiry()
            if (selectedExpiry != null) {
                val diff = CsIndexOnlyUtils.expiryTime(selectedExpiry) - updateTimePref.currentTime()
                Timber.d("Expiry Date data  -> $diff")
                Timber.d("Expiry Date data  -> $diff")
                Timber.d("Expiry Date data  -> ${updateTimePref.currentTime()}")
                expiryDays = TimeUnit.MILLISECONDS.toDays(diff).toInt()
            }
        }
        uiEvents.onNext(ExpiryDaysEvent(expiryDays))
        Timber.d("Expiry Date -> $expiryDays")
    }

    /**
     * The quantity text must parse as an Int, or toInt throws NumberFormatException. Each leg
     * takes its IV from defaultArray at the same index, and the option switch's first option marks
     * a call.
     */
    override fun buildLegs(): List<StrategyLeg> = lisOfLegs.mapIndexed { index, it ->
        StrategyLeg(
            it.getScripCode(),
            exchange,
            it._binding.edtQty.text.toString().toInt(),
            getOrderAction(it._binding.actionCustomSwitch),
            it.getSelectedStrike().toString(),
            TextParser.toFloatOrDefault(it._binding.tvPrice.text.toString()),
            defaultArray[index],
            it._binding.optionCustomSwitch.isFirstChecked()
        )
    }

    /**
     * On success with a selected symbol, it picks the entry whose exchange code matches, or else
     * the first entry; first() throws on an empty list. It sets exchange, expiries and lot size
     * before adding the first leg, because leg setup reads them. It then announces the symbol to
     * the presenter.
     */
    override fun onIndexInfoLoaded(
        indexSymbolInfo: UiState<List<IndexInfo>>,
        data: CsIndexOnlyView.OptionsInfoData?
    ) {
        binding.progressLayout?.let { showProgress(it, indexSymbolInfo.isLoading) }
        if (indexSymbolInfo is UiState.ErrorState) {
            showError(indexSymbolInfo.e)
        }
        if (indexSymbolInfo is UiState.SuccessState) {
            val list = indexSymbolInfo.data
            val symbol = selectedIndexSymbol()
            if (symbol != null) {
                val indexInfo = list.firstOrNull { it.exchange.code == symbol.exchange.code } ?: list.first()
                exchange = indexInfo.exchange
                sectionItems.addAll(indexInfo.expiries)
                lotQty = indexInfo.lotSize
                Timber.d("==>")
                addLeg(false, data)
                isFirstStrike = true
                uiEvents.onNext(SymbolSelectedEvent(symbol.displayName))
                // The market-open flag comes from the entry chosen above. It also seeds
                // insufficientFundsShown.
                val isMarketOpen = indexInfo.isMarketOpen
                insufficientFundsShown = isMarketOpen
                queryText = symbol.displayName
                updateMarketStatus(isMarketOpen)
            }
        }
    }

    override fun spinnerSelections() = binding.spinner.itemSelections()

    override fun currentLastPriceTag() = lastPriceTag

    override fun placeOrderClicks() = binding.btnPlaceOrder?.let { it.clicks() }!!

    /**
     * Falls back to a fixed 17200 until the first non-zero index price is stored.
     */
    override fun firstStrikePrice(): Float = previousPrice ?: 17200.0F

    /**
     * Any message triggers a recalculation; its text is ignored.
     */
    override fun onMessage(message: String) {
        uiEvents.onNext(RecalculateEvent)
    }

    /**
     * Text that is not a plain integer, such as "2%" or an empty field, defaults to 2 and passes.
     * Accepted values are 1 to 5. For example "7" clears focus, hides the keyboard and shows the
     * validation message.
     */
    override fun validateMpp(charSequence: CharSequence) {
        val mpp = charSequence.toString().toIntOrNull() ?: 2
        if (mpp !in 1 until 6) {
            binding.edtMpp?.clearFocus()
            hideKeyboard(binding.edtMpp)
            showMessage(getString(R.string.mpp_validation_error))
        }
    }

    /**
     * Every progress step of any registered layout is forwarded; syncChildProgress acts only on
     * the root.
     */
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        syncChildProgress(motionLayout)
    }

    /**
     * Hides the bottom and middle sections whenever any registered transition starts, matching
     * their hidden state from setUpViews.
     */
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        with(binding) {
            bottomContainer?.isVisible = false
            middleSubCL?.isVisible = false
        }
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

}
