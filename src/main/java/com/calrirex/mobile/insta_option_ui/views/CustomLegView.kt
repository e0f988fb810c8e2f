/*
 * Manages one leg of a custom option strategy as a LinearLayout. It inflates a layout with
 * buy/sell and call/put switches, expiry and strike spinners and a quantity field, and it reports
 * user changes as events on a PublishSubject shared with the parent. Callers must call
 * setUpUiEvents before getView, because getView inflates the binding, sets up the adapters and
 * subscribes the listeners, and these read parentUiEvents. Picking an expiry fills the strike
 * spinner, picking a strike asks the parent to start or refresh streaming, and quotes come back
 * through updateTickerValues. releaseResources detaches the adapters and disposes the
 * subscriptions.
 */
package com.calrirex.mobile.insta_option_ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import c40.Expiry
import c40.Strike

import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.itemSelections
import com.jakewharton.rxbinding4.widget.textChanges

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView

import spinner.AdapterBinder

import dz.BroadcastRequest
import dz.QuoteKey

import es0.Quote

import h40.VisibilityUtils

import hn0.Scrip

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject

import com.calrirex.trading.core.trade.Exchange
import kn0.ExchangeUtils

import m50.JetFundTransferView

import m60.PnlFormatter

import n40.InputUtils
import n40.QtyChanged
import n40.RefreshStreaming
import n40.RemoveLegEvent
import n40.StreamEvent
import n40.ToggleChanged
import n40.UpdateStreaming

import p50.SpinnerAdapter
import ck.SpinnerAdapters

import xj.SelectionUtils

class CustomLegView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Assigned only in getView; any member that reads binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: JetFundTransferView

    private lateinit var expiryArrayAdapter: SpinnerAdapter<Expiry>
    private lateinit var strikePriceAdapter: SpinnerAdapter<Strike>
    /**
     * Collects the subscriptions made in bindEvents so that releaseResources can drop them
     * together; once disposed, anything added later is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Shared with the parent; this view both emits on it and listens on it for UpdateStreaming.
     */
    private lateinit var parentUiEvents: PublishSubject<Any>
    /**
     * Whether this has been set decides between StreamEvent and RefreshStreaming when a strike is
     * picked.
     */
    private lateinit var broadcastSymbol: QuoteKey
    /**
     * Set by setExpiryList; getStreamingInput returns null until then.
     */
    private lateinit var selectedExchange: Exchange
    /**
     * Optional preset: its expiry and strikePrice choose the default spinner rows, and
     * isCallOption sets the call/put switch.
     */
    private var optionsInfo: CsIndexOnlyView.OptionsInfoData? = null

    /**
     * netChange of the last quote passed to updateTickerValues; 0 until one arrives.
     */
    internal var changeValue = 0.0f
        private set
    var displayName: String = ""
    /**
     * -1 means setUpLotSize has not run yet, so its first call always writes the quantity.
     */
    private var lastSetQty: Int = -1

    internal val _binding: JetFundTransferView
        get() = binding

    /**
     * Copies the current leg state into the summary row; does nothing when isActive is false.
     */
    fun updateSummary(isActive: Boolean) {
        if (isActive) {
            updateBuySellButton()
            binding.tvDisplayName.text = displayName
            binding.tvQty.text = binding.edtQty.text
            binding.tvConsolidatedDetail.text = getConsolidatedDetail()
        }
    }
    internal val broadCastRequest: BroadcastRequest?
        get() = getStreamingInput()

    /**
     * Takes the call scrip code when the option switch is on its first position and the put code
     * otherwise; -1 when no strike is selected.
     */
    internal fun getScripCode(): Int {
        return getSelectedStrikeItem()?.let { if (binding.optionCustomSwitch.isFirstChecked()) it.callScripCode else it.putScripCode }
            ?: -1
    }

    /**
     * toInt truncates toward zero, so a strike of 17525.5 becomes 17525.
     */
    internal fun getSelectedStrike(): Int? {
        val scripItem = getSelectedStrikeItem()
        return scripItem?.strikePrice?.toInt()
    }

    /**
     * Only an unset exchange yields null; with no strike selected the request still carries scrip
     * code -1 from getScripCode.
     */
    private fun getStreamingInput(): BroadcastRequest? {
        if (!::selectedExchange.isInitialized) return null
        val scrip = Scrip(selectedExchange, getScripCode())
        return BroadcastRequest(scrip.scripCode, scrip.exchange)
    }

    fun getSymbol(): QuoteKey? {
        return if (::broadcastSymbol.isInitialized) broadcastSymbol else null
    }

    fun updateBroadcastSymbol(symbol: QuoteKey) {
        broadcastSymbol = symbol
    }

    fun setUpUiEvents(uiEvents: PublishSubject<Any>) {
        parentUiEvents = uiEvents
    }

    fun lotSizeText(lotSize: Int): CharSequence = "Lot Size : $lotSize"

    /**
     * Skips only when the field already shows this quantity and a lot size was applied before. For
     * example, with the field at 50 after an earlier call, another call for 50 returns, while any
     * other value rewrites the label and the field.
     */
    fun setUpLotSize(lotSize: Int, quantity: Int) {
        // Keep the user's quantity once a lot size has been applied
        if (getQtySize() == quantity && lastSetQty != -1) return
        lastSetQty = quantity
        binding.tvLotSize.text = lotSizeText(lotSize)
        // setText fires the textChanges listeners in bindEvents, so this can emit QtyChanged and
        // ToggleChanged.
        binding.edtQty.setText(quantity.toString())
    }

    /**
     * Matches the preset expiry by comparing each expiryDate.value with the preset converted to
     * Int. On a match, AdapterBinder sets the list with that default and triggers selection, which
     * loads the strikes; otherwise the items are only appended to the adapter.
     */
    fun setExpiryList(listOfExpiry: List<Expiry>, exchange: Exchange) {
        selectedExchange = exchange
        val expiryData = optionsInfo?.expiry?.let { defaultExpiry ->
            listOfExpiry.firstOrNull { it.expiryDate.value == defaultExpiry.toInt() }
        }
        if (expiryData != null) {
            AdapterBinder.setItems(
                expiryArrayAdapter,
                binding.spExpiryDate,
                list = listOfExpiry,
                defaultPos = expiryData,
                shouldTrigger = true
            )
        } else {
            expiryArrayAdapter.addAll(listOfExpiry)
        }
    }

    /**
     * Passing null clears the preset but leaves the switch as it was.
     */
    fun setOptionsInfo(data: CsIndexOnlyView.OptionsInfoData?) {
        optionsInfo = data
        optionsInfo?.also {
            binding.optionCustomSwitch.setSelection(it.isCallOption)
        }
    }

    fun getSelectedExpiry(): Expiry? {
        return binding.spExpiryDate.selectedItem as? Expiry
    }

    fun updateBuySellButton() {
        binding.btnBuySell.run {
            if (binding.actionCustomSwitch.isFirstChecked()) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.green))
                text = (context.getString(R.string.btn_title_buy))
            } else {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.red))
                text = (context.getString(R.string.btn_title_sell))
            }
        }
    }

    /**
     * Both adapters start empty and are filled later by setExpiryList and the expiry listener.
     * Reads parentUiEvents, so setUpUiEvents must run first.
     */
    fun setupAdapters() {
        expiryArrayAdapter =
            SpinnerAdapters.createExpiryAdapter(
                binding.root.context, mutableListOf()
            )
        strikePriceAdapter =
            SpinnerAdapters.createStrikeAdapter(
                binding.root.context, mutableListOf()
            )
        binding.spExpiryDate.adapter = expiryArrayAdapter
        binding.spStrikePrice.adapter = strikePriceAdapter
        binding.optionCustomSwitch.parentUiEvents = parentUiEvents
    }

    /**
     * attachToRoot is false, so the caller must add the returned root to a parent itself.
     */
    fun getView(): View {
        binding = JetFundTransferView.inflate(
            LayoutInflater.from(context), this, false
        )
        setupAdapters()
        bindEvents()
        return binding.root
    }

    /**
     * Disposing the composite is final: listeners subscribed by a later bindEvents on this
     * instance are disposed as soon as they are added.
     */
    fun releaseResources() {
        // Clear adapters
        binding.spExpiryDate.adapter = null
        binding.spStrikePrice.adapter = null

        // Cleanup Switch
        binding.optionCustomSwitch.cleanUp()

        // Cleanup event listeners
        disposables.dispose()
    }

    /**
     * Steps the editable field and the summary text by one each, and skips the summary when it is
     * empty; editing edtQty also fires its text listeners.
     */
    fun decreaseQty() {
        if (binding.edtQty.text.isNullOrEmpty()) return
        binding.edtQty.setText((binding.edtQty.text.toString().toInt() - 1).toString())
        if (binding.tvQty.text.isNullOrEmpty()) return

        binding.tvQty.setText((binding.tvQty.text.toString().toInt() - 1).toString())
    }

    fun increaseQty() {
        if (binding.edtQty.text.isNullOrEmpty()) return
        binding.edtQty.setText((binding.edtQty.text.toString().toInt() + 1).toString())
        if (binding.tvQty.text.isNullOrEmpty()) return

        binding.tvQty.setText((binding.tvQty.text.toString().toInt() + 1).toString())
    }

    /**
     * Hides both minus icons at 1 or below and both plus icons at 99 or above, so 99 shows only
     * minus. Returns early if either quantity text is empty.
     */
    fun updateIconStates(sequence: CharSequence) {
        if (binding.edtQty.text.isNullOrEmpty()) return

        if (binding.tvQty.text.isNullOrEmpty()) return

        val currentData = sequence.toString().toInt()
        val isNotEmpty = sequence.isNotEmpty()
        VisibilityUtils.setVisible(binding.imgRemoveQty, isNotEmpty && currentData > 1)
        VisibilityUtils.setVisible(binding.imgAddQty, isNotEmpty && currentData < 99)
        VisibilityUtils.setVisible(binding.imgRemoveQtyIV, isNotEmpty && currentData > 1)
        VisibilityUtils.setVisible(binding.imgAddQtyIV, isNotEmpty && currentData < 99)
    }

    /**
     * Currency exchanges use formatPrecise and others use format. The same change-and-percent text
     * goes to tvChange and tvChng, and lastPrice goes to both price labels.
     */
    fun updateTickerValues(tick: Quote) {
        val exchangeUtils = ExchangeUtils.typeOf(selectedExchange)

        // Update main ticker value and percentage change
        InputUtils.setTickerText(
            binding.tvChange,
            "${if (exchangeUtils.isCurrency()) PnlFormatter.formatPrecise(tick.priceChange) else PnlFormatter.format(tick.priceChange)} (${
                PnlFormatter.formatPercent(tick.percentChangeText, tick.percentChange > 0)
            }%)",
            tick.direction())
        changeValue = tick.netChange

        binding.tvPrice.text = tick.lastPrice

        // Repeat the change text on the second ticker
        val ceTxt = "${if (exchangeUtils.isCurrency()) PnlFormatter.formatPrecise(tick.priceChange) else PnlFormatter.format(tick.priceChange)}" +
                " (${PnlFormatter.formatPercent(tick.percentChangeText, tick.percentChange > 0)}%)"

        InputUtils.setTickerText(binding.tvChng, ceTxt, tick.direction())

        binding.tvPriceSummary.text = tick.lastPrice
    }

    fun getSelectedStrikeItem(): Strike? {
        return binding.spStrikePrice.selectedItem as? Strike
    }

    fun bindEvents() {
        // Clearing the field on focus lets the user type a fresh quantity; the resulting empty
        // text is dropped by the quantity filter and is not emitted.
        binding.edtQty.focusChanges().subscribe {
            if (it) {
                SelectionUtils.showKeyboard(binding.edtQty)
                binding.edtQty.setText("")
            }

        }.addTo(disposables)

        InputUtils.configureQtyInput(binding.edtQty)
        binding.actionCustomSwitch.run {
            setFirstDetails(R.color.green, R.string.btn_title_buy)
            setSecondColor(R.color.red, R.string.btn_title_sell)
            refreshCheckChanges()
        }
        binding.optionCustomSwitch.run {
            setFirstDetails(R.color.colorToggleSwitch, R.string.btn_title_call)
            setSecondColor(R.color.colorToggleSwitch, R.string.btn_title_put)
            refreshCheckChanges()
        }

        // Remove Leg Click Listener
        binding.ivRemoveLeg.clicks().subscribe {
            // The container's hashCode identifies this leg, the same id sent with StreamEvent.
            parentUiEvents.onNext(RemoveLegEvent(binding.legContainer.hashCode()))
        }.addTo(disposables)

        // Quantity Adjustment Listeners
        binding.imgRemoveQty.clicks().subscribe {
            decreaseQty()
        }.addTo(disposables)

        binding.imgAddQty.clicks().subscribe {
            increaseQty()
        }.addTo(disposables)

        binding.imgRemoveQtyIV.clicks().subscribe {
            decreaseQty()
        }.addTo(disposables)

        binding.imgAddQtyIV.clicks().subscribe {
            increaseQty()
        }.addTo(disposables)

        // share lets the quantity listener and the merged toggle stream use one upstream
        // subscription.
        val textChanges =
            binding.edtQty.textChanges().share()
        // skip(1) drops the first non-empty text that passes the filter.
        textChanges
            .filter {
                !it.isNullOrEmpty()
            }
            .skip(1)
            .subscribe {
                // A typed 0 is reset to 1 with the cursor after it; the reset text comes back
                // through this listener as 1 and is emitted then.
                if (getQtySize() == 0) {
                    binding.edtQty.setText("1")
                    binding.edtQty.setSelection(1)
                    binding.tvQty.setText("1")
                    return@subscribe
                }
                updateIconStates(it)
                parentUiEvents.onNext(QtyChanged(it.toString().toInt()))
            }.addTo(disposables)

        // Each valid expiry pick empties the strike adapter and reloads that expiry's strikes,
        // defaulting to the preset strike if it is in the list and to defaultStrike otherwise. For
        // example, a preset of 18000 with strikes 17900, 18000 and 18100 selects 18000.
        binding.spExpiryDate.itemSelections().filter {
            it != AdapterView.INVALID_POSITION
        }.subscribe {
            expiryArrayAdapter.setSelectedPosition(binding.spExpiryDate.selectedItemPosition)
            getSelectedExpiry()?.also {
                strikePriceAdapter.clear()
                AdapterBinder.setItems(
                    strikePriceAdapter,
                    binding.spStrikePrice,
                    list = it.strikes,
                    defaultPos = optionsInfo?.strikePrice?.toFloat()?.let { strike ->
                        it.strikes.find { item -> item.strikePrice == strike }
                    } ?: it.defaultStrike,
                    shouldTrigger = true
                )
            }

        }.addTo(disposables)
        val strikeChanges = binding.spStrikePrice.itemSelections()
            .share()

        strikeChanges.filter {
            it != AdapterView.INVALID_POSITION
        }.subscribe {
            strikePriceAdapter.setSelectedPosition(binding.spStrikePrice.selectedItemPosition)
            // Sends StreamEvent while no symbol is held, and RefreshStreaming once
            // updateBroadcastSymbol has set one.
            if (::selectedExchange.isInitialized && getStreamingInput() != null) {
                if (::broadcastSymbol.isInitialized) {
                    parentUiEvents.onNext(RefreshStreaming)
                } else parentUiEvents.onNext(StreamEvent(binding.legContainer.hashCode()))
            }
        }.addTo(disposables)

        // Every UpdateStreaming seen on the shared subject is answered with RefreshStreaming on
        // that same subject.
        parentUiEvents.ofType(UpdateStreaming::class.java)
            .subscribe {
                parentUiEvents.onNext(RefreshStreaming)
            }.addTo(disposables)

        // Any switch change, strike selection or quantity edit other than "0" is reported as
        // ToggleChanged.
        Observable.merge<Any>(
            binding.actionCustomSwitch.rgCheckedChanges,
            binding.optionCustomSwitch.rgCheckedChanges,
            strikeChanges, textChanges.skip(1).filter { it.toString() != "0" && it.isNotEmpty() }
        ).subscribe {
            parentUiEvents.onNext(ToggleChanged)
        }.addTo(disposables)
        // Recolours the button and requests a stream refresh on every buy/sell change.
        binding.actionCustomSwitch.rgCheckedChanges.subscribe {
            updateBuySellButton()
            parentUiEvents.onNext(RefreshStreaming)
        }.addTo(disposables)

    }

    /**
     * -1 for empty or non-numeric text, so the result is 0 only when the field holds a zero value.
     */
    private fun getQtySize() = binding.edtQty.text.toString().toIntOrNull() ?: -1
    private fun getConsolidatedDetail(): String {
        // Calling toString on the nullable cast turns a missing expiry into the text "null". The
        // exchange, expiry, CE or PE and the strike label are joined with spaces.
        val expiry = (binding.spExpiryDate.selectedItem as? Expiry).toString()
        return "${selectedExchange} ${expiry} ${if (binding.optionCustomSwitch.isFirstChecked()) "CE" else "PE"} ${getSelectedStrikeItem()?.strikeLabel}"
    }
}
