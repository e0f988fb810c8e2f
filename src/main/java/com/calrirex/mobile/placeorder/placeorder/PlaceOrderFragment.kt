package com.calrirex.mobile.placeorder.placeorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ad0.PlaceOrderRepository
import analytics.CleverTapLogger
import android.content.SharedPreferences
import androidx.core.os.bundleOf
import bestprice.BestPriceData
import bestprice.BestPriceEvent
import bestprice.BestPriceResponse
import com.calrirex.mobile.placeorder.placeorder.maxquanitynudge.MaxOrderQuanitiyNudgeDialog
import com.calrirex.mobile.placeorder.util.BestPriceDialog
import com.calrirex.mobile.settings.SettingsApi
import com.calrirex.trading.core.trade.Exchange
import com.google.gson.JsonObject
import common.formatPrice
import event.UiEvent
import quotedata.QuoteApi
import user.UserManager
import user.UserPermissions
import com.calrirex.mobile.placeorder.placeorder.brokerage.BrokerageDetailOutput
import com.calrirex.mobile.placeorder.placeorder.brokerage.DisplayBrokerageDialogFragment
import prefs.GroupPreference
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.mobile.placeorder.R
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import dagger.android.support.AndroidSupportInjection
import databinding.FragmentPlaceOrderBinding
import formstate.FormState
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import javax.inject.Inject
import schedulers.RxSchedulers
import java.util.concurrent.TimeUnit
import messages.DialogHelper
import navigation.PlaceOrderNavigator
import com.calrirex.mobile.webview.fragment.AdviceIndexOrder
import wk0.WebViewPresenter
import orderform.OrderDetailsEvent
import orderform.ParticipantData
import preview.OrderInput
import selection.SelectableList

/**
 * The order form page ("placeOrder"): the scrip given in its arguments ([ARG_SCRIP], side in
 * [ARG_ACTION]), the order type, the form's size, prices and options, its charges (the brokerage
 * sheet, which also adds the order to a basket) and the button that places the order: the order
 * goes to its preview ([PlaceOrderPreviewFragment]), which places it. On the way the user's own
 * trading settings may ask first: a quantity above their largest order for the segment, and (with
 * best-price execution on) a share that trades at a better price on the other exchange.
 */
class PlaceOrderFragment : Fragment() {

    @Inject
    lateinit var repository: PlaceOrderRepository

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    @Inject
    lateinit var navigator: PlaceOrderNavigator

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var settingsApi: SettingsApi

    @Inject
    lateinit var quoteApi: QuoteApi

    @Inject
    lateinit var userManager: UserManager

    private lateinit var binding: FragmentPlaceOrderBinding
    private lateinit var scrip: Scrip
    private lateinit var action: OrderAction
    private val formEvents = PublishSubject.create<OrderDetailsEvent>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val viewDisposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private var advancedShown = false

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlaceOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.orderDetails.setOrderLife()
        binding.orderDetails.setParticipantId()
        // Before any scrip is bound: the quantity field's first (empty) text already emits on them.
        binding.orderDetails.setUiEvents(formEvents)
        val args = requireArguments()
        action = OrderAction.valueOf(args.getString(ARG_ACTION) ?: OrderAction.BUY.name)
        val given: Scrip? = args.getParcelable(ARG_SCRIP)
        when {
            given != null -> bindScrip(given)
            // A row that knows only the scrip's codes (a watchlist's): the scrip master gives the rest.
            args.containsKey(ARG_SCRIP_CODE) -> disposables.add(
                repository.scrip(args.getInt(ARG_EXCHANGE_CODE), args.getInt(ARG_SCRIP_CODE))
                    .compose(RxSchedulers.SchedulersTransformer())
                    .subscribe(::bindScrip, ::showFailure)
            )
            // "Place another" opens the page without a scrip: there is nothing to order, so back.
            else -> parentFragmentManager.popBackStack()
        }
    }

    private fun bindScrip(scrip: Scrip) {
        this.scrip = scrip
        binding.tvScripName.text = scrip.tradeSymbol
        binding.btnPlace.setText(if (action == OrderAction.BUY) R.string.po_lbl_place_buy else R.string.po_lbl_place_sell)
        with(binding.orderDetails) {
            bindForm()
            setScripData(scrip)
            bindOrderLives(SelectableList(OrderLife.allOrderLife.filter { !it.isGTC }, OrderLife.DAY))
            bindParticipants(ParticipantData(false, emptyList(), ""))
            setAdvancedOptionsVisible(false)
            binding.viewToggleAdvancedOption.setOnClickListener {
                advancedShown = !advancedShown
                setAdvancedOptionsVisible(advancedShown)
            }
            viewDisposables.add(observeOrderValidity().skip(1).subscribe { bindForm() })
        }
        binding.rgOrderType.setOnCheckedChangeListener { _, _ -> bindForm() }
        binding.btnPlace.setOnClickListener { place() }
        binding.tvBrokerage.setOnClickListener { showCharges() }
        modifyData()?.let(::prefill)
        requireArguments().getParcelable<AdviceIndexOrder>(WebViewPresenter.ARG_ADVICE_ORDER)?.let(::prefill)
    }

    /** An open order being changed: the form comes filled in with it. */
    private fun modifyData(): ModifyOrderData? = requireArguments().getParcelable(ARG_MODIFY_ORDER)

    private fun prefill(order: ModifyOrderData) {
        binding.rgOrderType.check(
            when {
                order.orderType.isMarket -> R.id.rb_market
                order.orderType.isStopLoss -> R.id.rb_stop_loss
                else -> R.id.rb_limit
            }
        )
        with(binding.orderDetails) {
            setLotQtyData(order.quantity.lots)
            if (!order.orderType.isMarket) setLimitPrice(order.price.toString())
            if (order.orderType.isStopLoss) setSlTriggerPrice(order.triggerPrice.toString())
            order.disclosedQuantity?.let { setDisclosedQty(it.quantity.toString()) }
        }
    }

    /** An advice's order (from the advice page): its limit price, and its stop loss as a stop-loss order's trigger. */
    private fun prefill(advice: AdviceIndexOrder) {
        binding.rgOrderType.check(if (advice.stopLoss != null) R.id.rb_stop_loss else R.id.rb_limit)
        advice.limitPrice?.let { binding.orderDetails.setLimitPrice(it.toString()) }
        advice.stopLoss?.let { binding.orderDetails.setSlTriggerPrice(it.toString()) }
    }

    private fun orderType(): OrderType = when (binding.rgOrderType.checkedRadioButtonId) {
        R.id.rb_market -> OrderType.MARKET
        R.id.rb_stop_loss -> OrderType.STOP_LOSS
        else -> OrderType.LIMIT
    }

    /** Shows the fields of the chosen order type; good-till-date only when that validity is chosen. */
    private fun bindForm() {
        val form = binding.orderDetails
        form.bindFormState(formState(scrip, orderType(), form.getOrderLife() ?: OrderLife.DAY))
        form.setInputFilters(scrip)
        if (advancedShown) form.setAdvancedOptionsVisible(true)
    }

    /** The form's order goes on to its preview once the user's settings have no question about it. */
    private fun place() {
        val data = formData() ?: return
        viewDisposables.add(
            settingsApi.settings(userManager.clientCode()).map { it.checked() }
                .compose(RxSchedulers.SchedulersTransformer())
                .subscribe({ confirmSize(data, it.settings) }, ::showFailure)
        )
    }

    /** Above the user's own largest order for the segment, the nudge asks first: Yes goes on, No stays on the form. */
    private fun confirmSize(data: PlaceOrderFormData, settings: UserPermissions?) {
        val max = settings?.let { maxQuantity(it, data.scrip) }
        if (max == null || data.quantity.quantity <= max) return confirmExchange(data, settings)
        val answers = io.reactivex.subjects.PublishSubject.create<UiEvent>()
        disposables.add(answers.filter { it == UiEvent.Yes }.subscribe { confirmExchange(data, settings) })
        MaxOrderQuanitiyNudgeDialog().apply {
            arguments = bundleOf("maxOrderQuantity" to max)
            resultSubject = answers
        }.show(childFragmentManager, MaxOrderQuanitiyNudgeDialog::class.java.simpleName)
    }

    /**
     * With best-price execution on, a share whose other exchange has the better price asks first:
     * Yes places the order there (the same share's scrip on that exchange), No or close leaves it on the form.
     */
    private fun confirmExchange(data: PlaceOrderFormData, settings: UserPermissions?) {
        if (settings?.bestPrices != true || !data.scrip.market.isEquity()) return openPreview(data)
        disposables.add(
            quoteApi.cash(data.scrip.exchange.code, data.scrip.code)
                .compose(RxSchedulers.SchedulersTransformer())
                .subscribe({ quotes ->
                    val best = bestPrice(data.scrip, data.action, quotes) ?: return@subscribe openPreview(data)
                    val answers = io.reactivex.subjects.PublishSubject.create<BestPriceEvent>()
                    disposables.add(answers.ofType(BestPriceEvent.Confirm::class.java).subscribe { answer ->
                        val there = quotes.getAsJsonArray("exchanges").map { it.asJsonObject }.first { it.get("exchangeCode").asInt == answer.exchange }
                        openPreview(data.copy(scrip = (data.scrip as EquityScrip).copy(code = there.get("scripCode").asInt, exchange = Exchange.getInstance(answer.exchange))))
                    })
                    BestPriceDialog().apply {
                        bestPriceData = best
                        eventSubject = answers
                    }.show(childFragmentManager, BestPriceDialog::class.java.simpleName)
                }, ::showFailure)
        )
    }

    private fun openPreview(data: PlaceOrderFormData) = openPreview(OrderRequestValues(0, data, PlaceOrderNavigator.PLACE_ORDER))

    /** The order the form holds, or null (with the reason shown) while a field it needs is empty. */
    private fun formData(): PlaceOrderFormData? {
        val form = binding.orderDetails
        val size = form.getOrderSize() ?: return null.also { showError(getString(R.string.po_msg_enter_qty)) }
        val type = orderType()
        val price = if (type.isMarket) 0f else form.getLimitPrice().toFloatOrNull() ?: return null.also { showError(getString(R.string.po_lbl_limit_price)) }
        val trigger = if (type.isStopLoss) form.getSlTriggerPrice().toFloatOrNull() ?: return null.also { showError(getString(R.string.po_lbl_sl_trigger_Price)) } else 0f
        val life = form.getOrderLife() ?: OrderLife.DAY
        val disclosed = form.getDisclosedQty().toIntOrNull()?.takeIf { it > 0 }?.let { OrderSize.Quantity(it, scrip.lotSize) }
        val modify = modifyData()
        return PlaceOrderFormData(
            scrip, action, size, disclosed, price, trigger, type, life, validityDays(life, form.getOrderValidity()),
            modify?.product ?: ProductType.DELIVERY, form.isAmoChecked(), form.getParticipantId(), modify
        )
    }

    /**
     * The charges on the order as the form holds it, in the brokerage sheet: from there it is
     * placed, or added to the basket last chosen on the baskets page (else the first basket).
     */
    private fun showCharges() {
        val data = formData() ?: return
        DisplayBrokerageDialogFragment().apply {
            arguments = bundleOf(DisplayBrokerageDialogFragment.BROKERAGE_DETAIL_ARGS to BrokerageDetailOutput(
                data.scrip.code, data.scrip.exchange.code, data.product.id, if (data.action == OrderAction.BUY) 1 else 2,
                data.action == OrderAction.SELL, data.modifyData == null, true, false, data.quantity.lots, data.price.toDouble()
            ))
            placeOrderRepository = repository
            cleverTapLogger = this@PlaceOrderFragment.cleverTapLogger
            callback = { choice ->
                when (choice) {
                    "placeOrderClicked" -> place()
                    "bulkOrderClicked" -> addToBasket(data)
                }
            }
        }.show(childFragmentManager, DisplayBrokerageDialogFragment::class.java.simpleName)
    }

    private fun addToBasket(data: PlaceOrderFormData) {
        disposables.add(
            repository.addToBasket(GroupPreference(preferences, BASKET_PREFERENCE).get(), data)
                .compose(RxSchedulers.SchedulersTransformer())
                .subscribe({ navigator.openBaskets() }, { error ->
                    // A customer with no basket yet goes to the baskets page, where the first one is made.
                    if ((error as? ServiceFailureException)?.code == NO_BASKET) navigator.openBaskets() else showFailure(error)
                })
        )
    }

    /** The order goes to its preview, from which it is placed; back returns to the form. */
    private fun openPreview(values: OrderRequestValues) {
        val container = (requireView().parent as View).id
        parentFragmentManager.beginTransaction()
            .replace(container, PlaceOrderPreviewFragment().apply { arguments = OrderInput(values, scrip.instrumentName).toArgs() })
            .addToBackStack(null)
            .commit()
    }

    private fun showError(message: String) {
        DialogHelper.showError(requireContext(), message)
    }

    private fun showFailure(error: Throwable) = showError((error as? ServiceFailureException)?.errorMessage ?: error.message.orEmpty())

    override fun onDestroyView() {
        disposables.clear()
        viewDisposables.clear()
        binding.orderDetails.clearInputs()
        super.onDestroyView()
    }

    companion object {
        const val ARG_SCRIP = "scrip"
        const val ARG_ACTION = "action"
        const val ARG_EXCHANGE_CODE = "exchangeCode"
        const val ARG_SCRIP_CODE = "scripCode"

        /** The server's answer to an order added while the customer has no basket. */
        private const val NO_BASKET = "NOT_FOUND"

        /** The basket the baskets page last showed; its preference key. */
        const val BASKET_PREFERENCE = "pref_basketlist_group"

        /** The open order to change ([ModifyOrderData]); the form then sends a modify of it. */
        const val ARG_MODIFY_ORDER = "modifyOrder"

        /**
         * The form for [scrip]: derivatives are sized in lots and sliced above the exchange's
         * largest order, equities take a disclosed quantity; a stop-loss shows its trigger and
         * good-till-date its date.
         */
        fun formState(scrip: Scrip, type: OrderType, life: OrderLife): FormState {
            val derivative = !scrip.market.isEquity()
            return FormState(
                orderType = type,
                triggerOnly = false,
                maxQuantity = scrip.maxLotSize.toLong() * scrip.lotSize,
                lotBased = scrip.market.isCurrency() || scrip.market.isCommodity(),
                showLotInput = derivative,
                autoSliceAllowed = scrip.market.isFNO(),
                autoSliceEnabled = scrip.market.isFNO(),
                showSlice = false,
                showSlTrigger = type.isStopLoss,
                showAdvancedOptions = true,
                showOrderValidity = life.isGTD,
                showDisclosedQty = !derivative,
                showAmo = true
            )
        }

        /** The user's own largest order quantity in [scrip]'s segment, from their trading settings. */
        fun maxQuantity(settings: UserPermissions, scrip: Scrip): Int = when {
            scrip.market.isFNO() -> settings.quantityFno
            scrip.market.isCurrency() -> settings.quantityCurrency
            scrip.market.isCommodity() -> settings.quantityCommodities
            else -> settings.quantityCash
        }

        /**
         * The best-price question for an order of [scrip] on [action]'s side, from its company's
         * share quotes on each exchange ([quotes], the quote page's cash answer): null unless the
         * other exchange's last price is the better one (lower to buy, higher to sell).
         */
        fun bestPrice(scrip: Scrip, action: OrderAction, quotes: JsonObject): BestPriceData? {
            val byExchange = quotes.getAsJsonArray("exchanges").map { it.asJsonObject }.associateBy { it.get("exchangeCode").asInt }
            val own = byExchange[scrip.exchange.code] ?: return null
            val other = byExchange.entries.firstOrNull { it.key != scrip.exchange.code }?.value ?: return null
            val price = { quote: JsonObject -> quote.get("lastPrice").asDouble }
            val better = if (action == OrderAction.BUY) price(other) < price(own) else price(other) > price(own)
            if (!better) return null
            val response = { quote: JsonObject ->
                val change = quote.get("change").asDouble
                BestPriceResponse(BestPriceResponse.Header(Exchange.getInstance(quote.get("exchangeCode").asInt).displayName), price(quote),
                    change.formatPrice(), quote.get("changePercent").asDouble.formatPrice(), change >= 0)
            }
            val (nse, bse) = if (scrip.exchange.code == Exchange.NSE.code) own to other else other to own
            return BestPriceData(BestPriceData.Info(scrip.exchange.code, quotes.get("name").asString), response(nse), response(bse))
        }

        /** Whole days from today to a good-till-date order's last day; other orders carry none. */
        fun validityDays(life: OrderLife, until: Date?): Int =
            if (life.isGTD && until != null) TimeUnit.MILLISECONDS.toDays(until.time - dates.currentDate().time).toInt() else 0
    }
}
