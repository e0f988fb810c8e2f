/*
 * Drives the quantity, lot, price, slice, participant and advanced-option inputs of an order form
 * held in one ConstraintLayout, and reports user edits as OrderDetailsEvent values on a subject
 * supplied by the caller. setScripData loads the lot size, maximum lots, tick size, input filters
 * and GTD range. bindFormState then chooses which price rows and which of four participant rows
 * are visible, and points txtLimit, txtSLTriggerPrice, txtProfitPrice and lableTickSize at the
 * matching inputs. Typing in quantity or lot, the plus/minus buttons and focus loss turn the entry
 * into an order size, write it back with setOrderSizeView and check slicing limits with
 * applyOrderSize. setUiEvents, setOrderLife and setParticipantId must run before the paths that
 * emit events or touch the adapters.
 */
package com.calrirex.mobile.placeorder.placeorder.view

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import adapters.createOrderLifeAdapter
import adapters.createParticipantAdapter
import adapters.populateSpinner
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.jakewharton.rxbinding4.widget.itemSelections
import com.jakewharton.rxbinding4.widget.textChanges
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.placeorder.R
import databinding.OrderDetailsBinding
import databinding.LayoutAdvancedOptionsBinding
import databinding.SchemeDetail
import dates.currentDate
import messages.DialogHelper
import formstate.FormState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger
import orderform.OrderDetailsEvent
import orderform.ParticipantData
import orderform.RadioGroupUtil
import orderlife.OrderLifeItem
import orderlife.toItems
import orderlife.toLabel
import com.calrirex.trading.core.trade.OrderSize as ExchangeItem
import com.calrirex.trading.core.trade.OrderLife as OrderLifeType
import ordersize.OrderSizeAdjust
import ordersize.OrderSizeCalculator
import com.calrirex.trading.core.trade.OrderSizeFactory as OrderSizeSource
import participants.setParticipants
import pricetype.PriceType
import pricetype.PriceTypeResolver
import rxutils.mapNotNull
import scripinputs.ScripInputs
import selection.SelectableList
import ticksize.TickSizeFormatter
import viewext.setVisible
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Built from an AttributeSet, the constructor that layout XML inflation uses. The binding
 * initializer below runs before init, so every child view exists by the time setLabels and
 * setupListener use it.
 */
class OrderDetailsView constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the form views become children of this layout without
     * a separate addView.
     */
    val binding: OrderDetailsBinding = OrderDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This class only ever sets it to true, in setFirstLimitPrice when the price passed is 0f; it
     * is never reset here.
     */
    internal var updateFirstLtp: Boolean = false
    /**
     * Holds every Rx subscription made by setupListener and bindFormState. clearInputs calls
     * clear, which disposes them all but leaves the container usable for new subscriptions.
     */
    private val disposable = CompositeDisposable()
    /**
     * The TextChanged subscription of the limit field bound last. It is kept so the next
     * bindFormState can remove it before subscribing to a possibly different EditText, leaving
     * only one live limit stream.
     */
    private var limitTextDisposable: Disposable? = null
    /**
     * The price and disclosed-quantity references point at whichever EditText bindFormState or
     * bindAdvancedOptions picked for that role. They are null until bound and again after
     * clearInputs, and the matching getters then return an empty string.
     */
    var txtLimit: EditText? = null
    var lableTickSize: TextView? = null
    var txtSLTriggerPrice: EditText? = null
    var txtProfitPrice: EditText? = null
    var txtDisclosedQty: EditText? = null
    /**
     * Created by setOrderLife. Because it is lateinit, calling bindOrderLives or clearInputs
     * before setOrderLife throws.
     */
    lateinit var orderLifeAdapter: ArrayAdapter<OrderLifeItem>

    /**
     * Created by setParticipantId and shared by whichever participant spinner is active.
     * bindParticipantSpinner attaches it only to spinners that have no adapter yet.
     */
    lateinit var participantAdapter: ArrayAdapter<String>
    /**
     * Copied from ParticipantData in bindParticipants. bindFormState uses it as the visibility of
     * the single participant row it picks for the price type.
     */
    var showParticipantCode: Boolean = true
    /**
     * Spinner of the participant row chosen last. bindParticipantSpinner reassigns it each time
     * bindFormState picks a row, and getParticipantId and bindParticipants read it.
     */
    var spnrParticipantId: Spinner? = null


    /**
     * Units per lot, set from the scrip in setScripData. It is the divisor in the % and / checks
     * of the quantity paths, so it must be nonzero. The default of 1 keeps those operations
     * defined before a scrip arrives.
     */
    private var lotSize = 1
    /**
     * Maximum lots per order, from setScripData. A value of 0 turns off the lot-based auto-slice
     * checks in applyOrderSize and bindFormState.
     */
    private var maxLotSize = 1
    /**
     * Maximum quantity, from bindFormState. A value of 0 turns off the quantity-based auto-slice
     * checks.
     */
    private var maxQuantity = 1
    /**
     * Built from the scrip lot size in setScripData. Every size conversion goes through it. While
     * it is null those conversions give null, so nothing is written back or emitted.
     */
    private var orderSizeSource: OrderSizeSource? = null

    /**
     * True when the scrip market reports isFNO(). The quantity-based slice check in applyOrderSize
     * and setConditionForRefreshQuantity needs it, while the lot-based check does not.
     */
    private var sliceEnabled: Boolean = false
    private var autoSliceAllowed = false

    /**
     * Computed on each read from lotBased. bindFormState sets the quantity label from it after
     * storing the new lotBased, so the label follows the latest form state.
     */
    private val qtyLabel: Int
        get() = if (lotBased) {
            R.string.po_lbl_lot_currency
        } else {
            R.string.po_lbl_lot
        }

    /**
     * Supplied by setUiEvents, and every event leaves the view through it. Emitting before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var uiEventSubject: PublishSubject<OrderDetailsEvent>

    /**
     * From the form state. When true, the lot field is the primary entry and sizes are built as
     * lot counts. When false, the quantity field is primary and is read as units.
     */
    private var lotBased = false

    /**
     * RxBinding's textChanges emits the current text on subscribe. The empty initial quantity and
     * lot texts therefore produce QuantityReset once the 500 ms debounce ends after construction,
     * so setUiEvents has to be called before then.
     */
    init {
        setLabels()
        binding.layoutQty.setupListener() // attach listener to inflated layoutQty
    }

    /**
     * Reads the quantity field and asks updateQuantityText to refresh the slice only when auto
     * slice is on and the quantity is over a nonzero maxQuantity for a slice-enabled scrip.
     * Example: maxQuantity 1800, sliceEnabled true, text 2000 and autoSliceEnabled true gives
     * true. An empty field counts as 0 and never exceeds.
     */
    private fun setConditionForRefreshQuantity(formState: FormState) {
        val qty = binding.layoutQty.tvQty.text.toString()
        val orderQuantity = if (qty.isNotEmpty()) qty.toInt() else 0
        val exceedsMaximum = maxQuantity != 0 && (orderQuantity > maxQuantity && sliceEnabled)
        updateQuantityText(formState.autoSliceEnabled && exceedsMaximum)
    }

    /**
     * Attaches the four step buttons and three Rx streams on the quantity and lot fields. init
     * calls it once. clearInputs detaches everything it attaches, so reusing the view after
     * clearInputs needs another call.
     */
    fun SchemeDetail.setupListener() {
        btnIncreaseQty.setOnClickListener { increaseQuantity() }
        btnDecreaseQty.setOnClickListener { decreaseQuantity() }
        btnIncreaseLot.setOnClickListener { increaseLot() }
        btnDecreaseLot.setOnClickListener { decreaseLot() }
        // Quantity text is debounced for 500 ms on the main thread and deduplicated, so a pause in
        // typing produces one size update instead of one per keystroke.
        tvQty.textChanges().debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .mapNotNull { it.toString() }.distinctUntilChanged().mapNotNull { qty ->

                if (qty.isEmpty()) {
                    binding.layoutQty.tvLot.setText("")
                    binding.layoutQty.tvQty.setText("")
                    uiEventSubject.onNext(OrderDetailsEvent.QuantityReset)
                    return@mapNotNull null
                }
                val qtyInt = qty.toIntOrNull()
                // A zero quantity is handled like an empty one. Text that does not parse gives
                // null, which skips this branch and is dropped by the lot-multiple check below.
                if (qtyInt == 0) {
                    binding.layoutQty.tvLot.setText("")
                    binding.layoutQty.tvQty.setText("")
                    uiEventSubject.onNext(OrderDetailsEvent.QuantityReset)
                    return@mapNotNull null
                }
                // Only exact lot multiples go on. With lotSize 50, a text of 150 passes, while 120
                // is dropped here and is rounded up later by the focus-loss stream.
                if (qtyInt != null && qtyInt % lotSize == 0) {
                    qty.toIntOrNull()
                } else {
                    null
                }
            }.mapNotNull { order ->

                if (lotBased) {
                    orderSizeSource?.let { qty -> OrderSizeCalculator.lotOrderSize(qty, order) }
                } else {

                    orderSizeSource?.let { lot -> OrderSizeCalculator.quantityOrderSize(lot, order) }
                }
            }.subscribe { orderSize ->
                setOrderSizeView(orderSize)
                // setOrderSizeView rewrites the field and emits OrderSizeChanged first, then
                // applyOrderSize sets the slice field from the same size. The rewritten text
                // re-enters this stream, and distinctUntilChanged drops it when the text is
                // unchanged.
                applyOrderSize(orderSize)
            }.addTo(disposable)


        // When the quantity field loses focus, a quantity that is not a lot multiple is rounded up to whole lots
        tvQty.focusChanges().filter { hasFocus -> !hasFocus }.mapNotNull {
            // Only fires on focus loss. Empty or unparsable text gives null and stops here without
            // touching the fields.
            tvQty.text.toString().toIntOrNull()
        }.mapNotNull { qty ->

            val remainder = qty % lotSize
            if (remainder == 0) {
                // An exact multiple is kept and converted as a quantity.
                orderSizeSource?.let { lot -> OrderSizeCalculator.quantityOrderSize(lot, qty) }
            } else {
                // Rounds up to whole lots. Example: lotSize 50 and qty 120 give remainder 20, so
                // lot = (120 + 30) / 50 = 3, and a three-lot size is written back and checked for
                // slicing.
                val lot = (qty + (lotSize - remainder)) / lotSize

                orderSizeSource?.let { lotorder ->
                    OrderSizeCalculator.lotOrderSize(
                        lotorder, lot
                    )
                }
            }
        }.subscribe { orderSize ->
            setOrderSizeView(orderSize)
            applyOrderSize(orderSize)
        }.addTo(disposable)


        // Lot text gets the same 500 ms debounce and deduplication. Any nonzero integer is taken
        // as a lot count. Empty, zero or unparsable text maps to 0 via the elvis, so it clears
        // both fields and emits QuantityReset.
        tvLot.textChanges().debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .mapNotNull { it.toString() }.distinctUntilChanged().mapNotNull { lot ->

                if (lot.isNotEmpty() && (lot.toIntOrNull() ?: 0) != 0) {
                    orderSizeSource?.let { qty -> OrderSizeCalculator.lotOrderSize(qty, lot.toInt()) }
                } else {
                    binding.layoutQty.tvLot.setText("")
                    binding.layoutQty.tvQty.setText("")
                    uiEventSubject.onNext(OrderDetailsEvent.QuantityReset)
                    null
                }

            }.subscribe { orderSize ->
                setOrderSizeView(orderSize)
                applyOrderSize(orderSize)
            }.addTo(disposable)
    }

    /**
     * Applies a FormState in one pass. It stores the limits, refreshes the slice text, chooses the
     * visible price and participant rows, rebinds the price field references, sets up the advanced
     * options and re-subscribes the limit field. maxQuantity and lotBased are stored first because
     * setConditionForRefreshQuantity and the slice label helpers read them. Until setScripData has
     * run, orderSizeSource is null and the slice refreshes do nothing.
     */
    fun bindFormState(formFieldState: FormState) {
        maxQuantity = formFieldState.maxQuantity.toInt()
        autoSliceAllowed = formFieldState.autoSliceAllowed
        lotBased = formFieldState.lotBased
        binding.layoutQty.tvLotSize.gravity = if (lotBased) Gravity.END else Gravity.START
        // Reads the lot field, with empty text counted as 0. Example: maxLotSize 20, lot text 25
        // and autoSliceEnabled make updateLotText put 20 in the slice field.
        val qty = binding.layoutQty.tvLot.text.toString()
        val orderQuantity = if (qty.isNotEmpty()) qty.toInt() else 0
        val exceedsMaximum = (maxLotSize != 0 && orderQuantity > maxLotSize)

        updateLotText(formFieldState.autoSliceEnabled && exceedsMaximum)
        setConditionForRefreshQuantity(formFieldState)
        // The lot row's visibility is set here, before the tvLotSizeQty rule at the end of this
        // method reads layoutLot.isVisible.
        setLotVisibility(formFieldState.showLotInput)

        // The slice label uses lot wording when the lot input is shown and quantity wording
        // otherwise.
        if (formFieldState.showLotInput) {

            binding.layoutSlice.label.setText(R.string.po_lbl_slice_lot)
        } else {

            binding.layoutSlice.label.setText(R.string.po_lbl_slice_qty)
        }
        // The slice toggle under the quantity row is shown only while auto slice is enabled.
        setSliceEnabledLabel(formFieldState.autoSliceEnabled)
        binding.llSlice.setVisible(formFieldState.showSlice)
        // Reads the visibility set just above, so the toggle offers the opposite of the current
        // state: unslice wording while the slice row is visible, slice wording while it is hidden.
        // Each is in lot or quantity form.
        val swithTextId = if (binding.llSlice.isVisible) {
            if (formFieldState.showLotInput) {
                R.string.po_lbl_unslice_lot
            } else {
                R.string.po_lbl_unslice_quantity
            }

        } else {
            if (formFieldState.showLotInput) {
                R.string.po_lbl_slice_lot
            } else {
                R.string.po_lbl_slice_quantity
            }
        }
        setSliceLabel(swithTextId)
        binding.viewToggleAdvancedOption.setVisible(formFieldState.showAdvancedOptions)
        // Two layouts. The first caps the quantity field at 5 characters and puts the limit price
        // in layoutPriceSecondary. The second caps it at 12, hides that row and uses
        // layoutPrimaryPrice, layoutSlTrigger and layoutProfit instead. Each listed price type
        // sets one participant row to showParticipantCode, hides the rest and rebinds
        // spnrParticipantId to that row's spinner.
        if (!formFieldState.showLotInput || lotBased) {

            limitInputLength(binding.layoutQty.tvQty, 5)
            Logger.info("GetPrice Type " + PriceTypeResolver.resolve(formFieldState))
            when (PriceTypeResolver.resolve(formFieldState)) {
                // Market needs no price entry, so all four price rows are hidden. Field references
                // such as txtLimit are not reset here and keep the targets of an earlier call.
                PriceType.Market -> {
                    binding.layoutPriceSecondary.layoutOrderInput.isVisible = false
                    binding.layoutPrimaryPrice.layoutOrderInput.isVisible = false
                    binding.layoutSlTrigger.layoutOrderInput.isVisible = false
                    binding.layoutProfit.layoutOrderInput.isVisible = false
                    binding.layoutParticipantCodeOne.root.isVisible = showParticipantCode
                    binding.layoutParticipantCodeOne.spinnerOrder.bindParticipantSpinner()
                    binding.layoutParticipantCodeTwo.root.isVisible = false
                    binding.layoutParticipantCodeThree.root.isVisible = false
                    binding.layoutParticipantCodeFour.root.isVisible = false
                }

                // Limit puts the limit price in the secondary row along with the tick-size hint.
                // The primary row becomes the SL trigger only when showSlTrigger is set.
                PriceType.Limit -> {
                    binding.layoutPriceSecondary.layoutOrderInput.isVisible = true
                    binding.layoutPriceSecondary.label.setText(R.string.po_lbl_limit_price)
                    binding.layoutPriceSecondary.hint.isVisible = true
                    lableTickSize = binding.layoutPriceSecondary.hint
                    txtLimit = binding.layoutPriceSecondary.input
                    binding.layoutParticipantCodeTwo.root.isVisible = showParticipantCode
                    binding.layoutParticipantCodeTwo.spinnerOrder.bindParticipantSpinner()
                    binding.layoutParticipantCodeOne.root.isVisible = false
                    binding.layoutParticipantCodeThree.root.isVisible = false
                    binding.layoutParticipantCodeFour.root.isVisible = false
                    if (formFieldState.showSlTrigger) {
                        binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                        binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_sl_trigger_Price)
                        binding.layoutPrimaryPrice.hint.isVisible = false
                        txtSLTriggerPrice = binding.layoutPrimaryPrice.input
                    } else {
                        binding.layoutPrimaryPrice.layoutOrderInput.isVisible = false


                    }
                    binding.layoutSlTrigger.layoutOrderInput.isVisible = false
                    binding.layoutProfit.layoutOrderInput.isVisible = false
                }

                // SlLimit uses the secondary row for the SL limit price and the primary row for
                // the trigger, and reuses the layoutSlTrigger row for the profit price.
                // lableTickSize is not reassigned and keeps its earlier target.
                PriceType.SlLimit -> {
                    binding.layoutPriceSecondary.layoutOrderInput.isVisible = true
                    binding.layoutPriceSecondary.label.setText(R.string.po_lbl_sl_limit_Price)
                    binding.layoutPriceSecondary.hint.isVisible = false
                    txtLimit = binding.layoutPriceSecondary.input
                    binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                    binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_sl_trigger_Price)
                    binding.layoutPrimaryPrice.hint.isVisible = false
                    txtSLTriggerPrice = binding.layoutPrimaryPrice.input
                    binding.layoutSlTrigger.layoutOrderInput.isVisible = true
                    binding.layoutSlTrigger.label.setText(R.string.po_lbl_profit_Price)
                    binding.layoutSlTrigger.hint.isVisible = false
                    txtProfitPrice = binding.layoutSlTrigger.input
                    binding.layoutProfit.layoutOrderInput.isVisible = false
                    binding.layoutParticipantCodeThree.root.isVisible = showParticipantCode
                    binding.layoutParticipantCodeThree.spinnerOrder.bindParticipantSpinner()
                    binding.layoutParticipantCodeOne.root.isVisible = false
                    binding.layoutParticipantCodeTwo.root.isVisible = false
                    binding.layoutParticipantCodeFour.root.isVisible = false
                }

                else -> Unit
            }
        } else {

            // The wider 12-character quantity field belongs to the second layout, in which the
            // secondary price row is never used.
            limitInputLength(binding.layoutQty.tvQty, 12)
            binding.layoutPriceSecondary.layoutOrderInput.isVisible = false
            val currencyPriceType = PriceTypeResolver.resolve(formFieldState)

            // Market here also hides every price row but shows participant row two rather than row
            // one.
            if (currencyPriceType == PriceType.Market) {
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = false
                binding.layoutSlTrigger.layoutOrderInput.isVisible = false
                binding.layoutProfit.layoutOrderInput.isVisible = false
                binding.layoutParticipantCodeTwo.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeTwo.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeThree.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false


            } else if (currencyPriceType == PriceType.Limit) {
                // Limit puts the price in the primary row with the tick hint. With showSlTrigger,
                // the trigger goes to layoutSlTrigger and participant row three replaces the row
                // two shown just above.
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_limit_price)
                binding.layoutPrimaryPrice.hint.isVisible = true
                lableTickSize = binding.layoutPrimaryPrice.hint
                txtLimit = binding.layoutPrimaryPrice.input
                binding.layoutParticipantCodeTwo.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeTwo.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeThree.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false
                if (formFieldState.showSlTrigger) {
                    binding.layoutSlTrigger.layoutOrderInput.isVisible = true
                    binding.layoutSlTrigger.label.setText(R.string.po_lbl_sl_trigger_Price)
                    binding.layoutSlTrigger.hint.isVisible = false
                    txtSLTriggerPrice = binding.layoutSlTrigger.input
                    binding.layoutParticipantCodeOne.root.isVisible = false
                    binding.layoutParticipantCodeTwo.root.isVisible = false
                    binding.layoutParticipantCodeFour.root.isVisible = false
                    binding.layoutParticipantCodeThree.root.isVisible = showParticipantCode
                    binding.layoutParticipantCodeThree.spinnerOrder.bindParticipantSpinner()

                } else {
                    binding.layoutSlTrigger.layoutOrderInput.isVisible = false
                    binding.layoutParticipantCodeTwo.root.isVisible = showParticipantCode
                    binding.layoutParticipantCodeTwo.spinnerOrder.bindParticipantSpinner()
                    binding.layoutParticipantCodeOne.root.isVisible = false
                    binding.layoutParticipantCodeThree.root.isVisible = false
                    binding.layoutParticipantCodeFour.root.isVisible = false

                }
                binding.layoutProfit.layoutOrderInput.isVisible = false


            } else if (currencyPriceType == PriceType.SlLimit) {
                // SlLimit spreads three prices over the three rows: limit in primary, trigger in
                // layoutSlTrigger and profit in layoutProfit.
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_sl_limit_Price)
                binding.layoutPrimaryPrice.hint.isVisible = false


                txtLimit = binding.layoutPrimaryPrice.input
                binding.layoutSlTrigger.layoutOrderInput.isVisible = true
                binding.layoutSlTrigger.label.setText(R.string.po_lbl_sl_trigger_Price)
                binding.layoutSlTrigger.hint.isVisible = false
                txtSLTriggerPrice = binding.layoutSlTrigger.input
                binding.layoutProfit.layoutOrderInput.isVisible = true
                binding.layoutProfit.label.setText(R.string.po_lbl_profit_Price)
                binding.layoutProfit.hint.isVisible = false
                txtProfitPrice = binding.layoutProfit.input
                binding.layoutParticipantCodeThree.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeThree.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeTwo.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false
            } else if (currencyPriceType == PriceType.SlMarket) {
                // SlMarket clears the inputs it reuses, so a price typed for an earlier type does
                // not carry over. The tick hint follows the trigger field.
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_sl_trigger_Price)
                binding.layoutPrimaryPrice.hint.isVisible = true
                binding.layoutPrimaryPrice.input.setText("")
                txtSLTriggerPrice = binding.layoutPrimaryPrice.input
                lableTickSize = binding.layoutPrimaryPrice.hint
                binding.layoutSlTrigger.layoutOrderInput.isVisible = true
                binding.layoutSlTrigger.label.setText(R.string.po_lbl_profit_Price)
                binding.layoutSlTrigger.hint.isVisible = false
                binding.layoutSlTrigger.input.setText("")
                txtProfitPrice = binding.layoutSlTrigger.input
                binding.layoutProfit.layoutOrderInput.isVisible = false

                binding.layoutParticipantCodeThree.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeThree.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeTwo.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false
            } else if (currencyPriceType == PriceType.StopLimit) {

                // StopLimit puts the limit in the primary row with the tick hint and the trigger
                // in layoutSlTrigger, both cleared first.
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_limit_price)
                binding.layoutPrimaryPrice.hint.isVisible = true
                binding.layoutPrimaryPrice.input.setText("")
                txtLimit = binding.layoutPrimaryPrice.input
                lableTickSize = binding.layoutPrimaryPrice.hint
                binding.layoutSlTrigger.layoutOrderInput.isVisible = true
                binding.layoutSlTrigger.label.setText(R.string.po_lbl_sl_trigger_Price)
                binding.layoutSlTrigger.hint.isVisible = false
                binding.layoutSlTrigger.input.setText("")
                txtSLTriggerPrice = binding.layoutSlTrigger.input
                binding.layoutProfit.layoutOrderInput.isVisible = false
                binding.layoutParticipantCodeThree.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeThree.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeTwo.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false

            } else if (currencyPriceType == PriceType.Other) {
                // Other shows only the trigger row, with the tick hint, and participant row two.
                binding.layoutPrimaryPrice.layoutOrderInput.isVisible = true
                binding.layoutPrimaryPrice.label.setText(R.string.po_lbl_sl_trigger_Price)
                binding.layoutPrimaryPrice.hint.isVisible = true
                binding.layoutPrimaryPrice.input.setText("")
                txtSLTriggerPrice = binding.layoutPrimaryPrice.input
                lableTickSize = binding.layoutPrimaryPrice.hint
                binding.layoutSlTrigger.layoutOrderInput.isVisible = false
                binding.layoutSlTrigger.hint.isVisible = false
                binding.layoutSlTrigger.input.setText("")
                txtProfitPrice = binding.layoutSlTrigger.input
                binding.layoutProfit.layoutOrderInput.isVisible = false
                binding.layoutParticipantCodeTwo.root.isVisible = showParticipantCode
                binding.layoutParticipantCodeTwo.spinnerOrder.bindParticipantSpinner()
                binding.layoutParticipantCodeOne.root.isVisible = false
                binding.layoutParticipantCodeThree.root.isVisible = false
                binding.layoutParticipantCodeFour.root.isVisible = false
            }
        }

        // When the options are hidden, the validity spinner goes back to position 0 and the toggle
        // reverts to its collapsed text and down-arrow icon.
        if (formFieldState.showAdvancedOptions) {
            binding.advancedOptions.bindAdvancedOptions(formFieldState)
        } else {
            binding.advancedOptions.root.isVisible = false
            binding.advancedOptions.layoutSpinnerValidity.spinnerOrder.setSelection(0)
            setAdvancedOptionsVisible(false)
        }
        // Every change to the current limit field is forwarded as TextChanged. The subscription is
        // held in disposable until clearInputs, or until the next call replaces it.
        txtLimit?.let {
            // CompositeDisposable.remove also disposes the removed subscription, so only the limit
            // field bound now reports TextChanged.
            limitTextDisposable?.let { old -> disposable.remove(old) }
            // textChanges emits the field's current text on subscribe, so each rebind sends one
            // TextChanged immediately.
            val disposableTextChanged =
                it.textChanges().map { char -> char.toString() }.subscribe { char ->
                    uiEventSubject.onNext(OrderDetailsEvent.TextChanged(char))
                }
            disposableTextChanged.addTo(disposable)
            limitTextDisposable = disposableTextChanged
        }

        // The quantity row's label and visibility come last, after setLotVisibility. The units row
        // shows only when not lotBased, and its lot-size caption only when the lot row is hidden
        // as well.
        binding.layoutQty.tvQtyLabel.setText(qtyLabel)
        binding.layoutQty.layoutQty.isVisible = !lotBased
        binding.layoutQty.tvLotSizeQty.isVisible = !lotBased && !binding.layoutQty.layoutLot.isVisible

    }

    /**
     * Resets for teardown or reuse. It drops the field references, empties both adapters, detaches
     * the four step buttons and disposes every subscription, including the ones made in init.
     * setOrderLife and setParticipantId must have run first, because both adapters are lateinit.
     */
    fun clearInputs() {
        this.txtLimit = null
        this.lableTickSize = null
        this.txtSLTriggerPrice = null
        this.txtProfitPrice = null
        this.txtDisclosedQty = null

        orderLifeAdapter.clear()
        participantAdapter.clear()
        binding.layoutQty.btnIncreaseQty.setOnClickListener(null)
        binding.layoutQty.btnDecreaseQty.setOnClickListener(null)
        binding.layoutQty.btnIncreaseLot.setOnClickListener(null)
        binding.layoutQty.btnDecreaseLot.setOnClickListener(null)
        disposable.clear()
    }

    /**
     * Replaces the field's whole filter list with a single length filter instead of adding to the
     * existing one.
     */
    fun limitInputLength(text: EditText, length: Int) {
        text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /**
     * With order validity shown, the disclosed quantity sits in the second slot beside the GTD
     * picker, otherwise in the first slot. The previous disclosed field's text is copied into the
     * newly bound one, so switching slots keeps the entry. When showDisclosedQty is false, the
     * reference is left as it was.
     */
    fun LayoutAdvancedOptionsBinding.bindAdvancedOptions(formState: FormState) {
        layoutSpinnerValidity.label.setText(R.string.po_lbl_order_validity)
        if (formState.showOrderValidity) {
            layoutGTD.container.isVisible = true
            layoutDisclosedQtyOne.layoutOrderInput.isVisible = false
            layoutDisclosedQtyTwo.layoutOrderInput.isVisible = true
            if (formState.showDisclosedQty) {
                layoutDisclosedQtyTwo.label.setText(R.string.po_lbl_disclosed_qty)
                layoutDisclosedQtyTwo.input.setText(txtDisclosedQty?.text ?: "")
                txtDisclosedQty = layoutDisclosedQtyTwo.input
            }
            layoutDisclosedQtyTwo.layoutOrderInput.setVisible(formState.showDisclosedQty)
        } else {
            layoutGTD.container.isVisible = false

            if (formState.showDisclosedQty) {
                layoutDisclosedQtyOne.label.setText(R.string.po_lbl_disclosed_qty)
                layoutDisclosedQtyOne.input.setText(txtDisclosedQty?.text ?: "")
                txtDisclosedQty = layoutDisclosedQtyOne.input
            }
            layoutDisclosedQtyOne.layoutOrderInput.setVisible(formState.showDisclosedQty)
            layoutDisclosedQtyTwo.layoutOrderInput.isVisible = false
        }

        // Applies to whichever field txtDisclosedQty points at now: at most 6 characters, with a
        // numeric input type.
        txtDisclosedQty?.run {
            limitInputLength(this, 6)
            inputType = InputType.TYPE_CLASS_NUMBER
        }


        // Amo Checkbox
        binding.advancedOptions.chkAmo.setVisible(formState.showAmo)
    }

    /**
     * An empty or zero quantity asks for a quantity. A quantity of one lot or less is refused,
     * using integer division: with lotSize 50, 99 / 50 = 1 is refused while 100 is allowed.
     * Otherwise the quantity is decremented through OrderSizeAdjust and written back. Dialogs
     * appear only when the context is an Activity.
     */
    fun decreaseQuantity() {
        val orderQuantity =
            binding.layoutQty.tvQty.text.toString().toIntOrNull() ?: 0
        if (orderQuantity == 0) {
            (context as? Activity)?.let { activity ->
                DialogHelper.show(activity, context.getString(R.string.po_msg_enter_qty))

            }
        } else if (orderQuantity / lotSize <= 1) {
            (context as? Activity)?.let { activity ->
                DialogHelper.show(
                    activity,
                    context.getString(R.string.po_msg_qty_validation)
                )
            }

        } else {
            // Any exception from the calculator or adjust step is shown as the enter-quantity
            // message instead of propagating.
            try {
                orderSizeSource?.let { qty ->
                    OrderSizeCalculator.quantityOrderSize(qty, orderQuantity)
                        ?.let {
                            OrderSizeAdjust.decrementQuantity(it)
                        }?.apply {
                            setOrderSizeView(this)
                        }?.apply {
                            applyOrderSize(this)
                        }
                }

            } catch (exception: Exception) {
                (context as? Activity)?.let { activity ->
                    DialogHelper.show(activity, context.getString(R.string.po_msg_enter_qty))

                }
            }


        }
    }

    /**
     * A positive quantity is floored to whole lots before incrementQuantity. With lotSize 50, 130
     * becomes (130 / 50) * 50 = 100. An empty or zero field starts at exactly one lot.
     */
    fun increaseQuantity() {
        val orderQuantity =
            binding.layoutQty.tvQty.text.toString().toIntOrNull() ?: 0
        try {
            if (orderQuantity > 0) {

                orderSizeSource?.let { qty ->
                    OrderSizeCalculator.quantityOrderSize(qty, (orderQuantity / lotSize) * lotSize
                    )
                        ?.let {
                            OrderSizeAdjust.incrementQuantity(it)
                        }?.apply {
                            setOrderSizeView(this)
                        }?.apply {
                            applyOrderSize(this)
                        }
                }

            } else {
                orderSizeSource?.let { qty ->
                    OrderSizeCalculator.quantityOrderSize(qty, lotSize)?.apply {
                        setOrderSizeView(this)
                    }?.apply {
                        applyOrderSize(this)
                    }
                }

            }
        } catch (exception: Exception) {
            (context as? Activity)?.let { activity ->
                DialogHelper.show(activity, context.getString(R.string.po_msg_enter_qty))

            }

        }
    }

    /**
     * Same guard order as decreaseQuantity, applied to the lot field. An empty or zero field asks
     * for lots, a value of 1 is refused, and anything above 1 is decremented.
     */
    fun decreaseLot() {
        var orderLot = binding.layoutQty.tvLot.text.toString().toIntOrNull() ?: 0

        if (orderLot == 0) {
            (context as? Activity)?.let { activity ->
                DialogHelper.show(activity, context.getString(R.string.po_msg_enter_lot))

            }

        } else {
            if (orderLot <= 1) {
                (context as? Activity)?.let { activity ->
                    DialogHelper.show(
                        activity,
                        context.getString(R.string.po_msg_lot_validation)
                    )
                }

            } else {
                try {
                    orderSizeSource?.let { qty ->
                        OrderSizeCalculator.lotOrderSize(
                            qty,
                            orderLot
                        )

                    }?.let {
                        OrderSizeAdjust.decrementLot(it)
                    }?.apply {
                        setOrderSizeView(this)
                    }?.apply {
                        applyOrderSize(this)
                    }


                } catch (exception: Exception) {
                    (context as? Activity)?.let { activity ->
                        DialogHelper.show(activity, context.getString(R.string.po_msg_enter_lot))

                    }

                }
            }
        }
    }

    /**
     * A positive lot count is incremented through OrderSizeAdjust, and an empty or zero field
     * starts at 1 lot. Exceptions show the enter-lot message.
     */
    fun increaseLot() {
        val orderQty_Lot =
            binding.layoutQty.tvLot.text.toString().toIntOrNull() ?: 0
        try {
            if (orderQty_Lot > 0) {
                orderSizeSource?.let { qty ->
                    OrderSizeCalculator.lotOrderSize(qty, orderQty_Lot
                    )
                }?.let {
                    OrderSizeAdjust.incrementLot(it)
                }?.apply {
                    setOrderSizeView(this)
                }?.apply {
                    applyOrderSize(this)
                }

            } else {
                orderSizeSource?.let { qty -> OrderSizeCalculator.lotOrderSize(qty, 1) }?.apply {
                    setOrderSizeView(this)
                }?.apply {
                    applyOrderSize(this)
                }

            }
        } catch (exception: Exception) {
            (context as? Activity)?.let { activity ->
                DialogHelper.show(activity, context.getString(R.string.po_msg_enter_lot))

            }

        }
    }

    /**
     * Writes the size into the field the user edits and moves the cursor to the end. In
     * non-lotBased mode the lot field is kept in step only while its row is visible. Setting text
     * re-enters the textChanges streams. The method always ends by emitting OrderSizeChanged.
     */
    fun setOrderSizeView(orderSize: ExchangeItem) {
        if (lotBased) {
            binding.layoutQty.tvLot.setText(orderSize.lots.toString())
            binding.layoutQty.tvLot.setSelection(orderSize.lots.toString().length)
        } else {
            binding.layoutQty.tvQty.setText(orderSize.quantity.toString())
            binding.layoutQty.tvQty.setSelection(orderSize.quantity.toString().length)
            if (binding.layoutQty.layoutLot.isVisible) {
                binding.layoutQty.tvLot.setText(orderSize.lots.toString())
                binding.layoutQty.tvLot.setSelection(orderSize.lots.toString().length)
            }

        }
        uiEventSubject.onNext(OrderDetailsEvent.OrderSizeChanged(orderSize))
    }

    /**
     * The lot limit is checked first and takes precedence. Example: maxLotSize 20, maxQuantity
     * 1800 and 25 lots give a slice of 20 and AutoSliced. The quantity limit is checked only after
     * that, and it also needs sliceEnabled. If neither applies, NotSliced is emitted and the slice
     * field is cleared. A limit of 0 switches its check off.
     */
    fun applyOrderSize(orderSize: ExchangeItem) {


        Logger.debug("NK: Lot ${orderSize.lots}, Lot Size $lotSize, Quanity:${orderSize.quantity}, MaxQuantity:$maxQuantity  ,MaxLotSize $maxLotSize")

        val islotSizeExceeded = orderSize.lots > maxLotSize
        val isQuantityExceeded = orderSize.quantity > maxQuantity && sliceEnabled
        if (islotSizeExceeded && maxLotSize != 0) {

            Logger.debug("NK:Performed Auto Slice for lots")
            uiEventSubject.onNext(OrderDetailsEvent.AutoSliced)
            binding.layoutSlice.txtSliceQty.setText(
                maxLotSize.toString(),
            )

        } else {
            if (isQuantityExceeded && maxQuantity != 0) {
                Logger.debug("NK:Performed Auto Slice for Quantity")
                uiEventSubject.onNext(OrderDetailsEvent.AutoSliced)

                binding.layoutSlice.txtSliceQty.setText(
                    maxQuantity.toString(),
                )

            } else {
                uiEventSubject.onNext(OrderDetailsEvent.NotSliced)
                binding.layoutSlice.txtSliceQty.setText("")
            }
        }


    }

    /**
     * Rebuilds the size from the current text without writing anything back. Returns null for
     * empty or unparsable text, a missing orderSizeSource, or any exception from the calculator.
     */
    fun getOrderSize(): ExchangeItem? {
        return try {
            val qty = if (lotBased) {
                binding.layoutQty.tvLot.text.toString().toIntOrNull()
            } else {
                binding.layoutQty.tvQty.text.toString().toIntOrNull()
            }
            when {
                lotBased && qty != null -> orderSizeSource?.let { OrderSizeCalculator.lotOrderSize(it, qty) }
                !lotBased && qty != null -> orderSizeSource?.let {
                    OrderSizeCalculator.quantityOrderSize(it, qty)
                }
                else -> null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Returns the lot text while the lot row is visible, otherwise the quantity text, unparsed and
     * untrimmed.
     */
    fun getLot(): String {
        return if (binding.layoutQty.layoutLot.isVisible) {
            binding.layoutQty.tvLot.text.toString()
        } else {
            binding.layoutQty.tvQty.text.toString()
        }
    }

    /**
     * true selects txtSliceOrderCurrency. Callers in this class pass lotBased, so lot-based forms
     * use that variant.
     */
    fun SchemeDetail.getSliceTextView(condition: Boolean): TextView {
        return if (condition) {
            txtSliceOrderCurrency
        } else {
            txtSliceOrder
        }
    }

    fun getLayoutQtySliceTextView(condition: Boolean): TextView {
        return binding.layoutQty.getSliceTextView(condition)
    }

    /**
     * Maps an index to an input. 1 and 2 both give txtLimit. Null or unknown indexes give null,
     * and the price entries stay null until bindFormState has picked them.
     */
    fun getInputField(index: Int?): EditText? {
        return when (index) {
            0 -> binding.layoutQty.tvQty
            1 -> txtLimit
            2 -> txtLimit
            3 -> txtSLTriggerPrice
            4 -> txtDisclosedQty
            5 -> txtProfitPrice
            else -> null
        }
    }


    fun isAmoChecked() = binding.advancedOptions.chkAmo.isChecked

    /**
     * Returns null when nothing is selected or the selected item is not an OrderLifeItem.
     */
    fun getOrderLife(): OrderLifeType? {
        val item = binding.advancedOptions.layoutSpinnerValidity.spinnerOrder.selectedItem
        return (item as? OrderLifeItem)?.orderLife
    }

    /**
     * Returns a date only while the GTD picker is visible, so a hidden picker yields null even if
     * it holds a date.
     */
    fun getOrderValidity(): Date? {
        return if (binding.advancedOptions.layoutGTD.txtGTD.isVisible) {
            binding.advancedOptions.layoutGTD.txtGTD.selectedDate
        } else {
            null
        }
    }
    /**
     * A null spinner, a non-String item and the literal placeholder "Select ID" all produce an
     * empty string.
     */
    fun getParticipantId() = spnrParticipantId?.selectedItem.run {
        val v_ =this as? String
        if (v_.equals("Select ID")) { "" } else {
            v_ ?: ""
        }
    }

    /**
     * The field-backed getters trim their text and return an empty string while unbound. The two
     * slice getters read fixed views and are not trimmed.
     */
    fun getDisclosedQty() = txtDisclosedQty?.text?.toString()?.trim() ?: ""
    fun getLimitPrice() = txtLimit?.text?.toString()?.trim() ?: ""
    fun getSlicePrice() = binding.layoutSlicePrice.txtSlicePrice.text.toString()
    fun getSliceQty() = binding.layoutSlice.txtSliceQty.text.toString()
    fun getSlTriggerPrice() = txtSLTriggerPrice?.text?.toString()?.trim() ?: ""
    fun getProfitPrice() = txtProfitPrice?.text?.toString()?.trim() ?: ""


    /**
     * Has no effect while txtLimit is unbound. The same holds for the trigger and profit setters
     * below.
     */
    fun setLimitPrice(price: String) {
        txtLimit?.let { RadioGroupUtil.setText(it, price) }
    }

    /**
     * A price of 0f is not written. Instead updateFirstLtp is set. Other values are written via
     * Float.toString, for example 101.5f becomes "101.5".
     */
    fun setFirstLimitPrice(char: Float) {
        if (char == 0f) {
            updateFirstLtp = true
        } else {
            txtLimit?.let { RadioGroupUtil.setText(it, char.toString()) }
        }
    }

    fun setSlTriggerPrice(price: String) {
        txtSLTriggerPrice?.let { RadioGroupUtil.setText(it, price) }
    }

    fun setProfitPrice(price: String) {
        txtProfitPrice?.let { RadioGroupUtil.setText(it, price) }
    }

    private fun setOrderSize(orderSize: OrderSizeSource) {
        orderSizeSource = orderSize
    }

    /**
     * The caption goes into tvLotSizeQty when that view is visible, otherwise into tvLotSize.
     * bindFormState sets that visibility, so the target depends on whether bindFormState has
     * already run.
     */
    private fun setLotSize(lotSize: Int) {
        this.lotSize = lotSize
        if (binding.layoutQty.tvLotSizeQty.isVisible) {
            binding.layoutQty.tvLotSizeQty.text = context.getString(R.string.po_lbl_lot_size, lotSize)
        } else {
            binding.layoutQty.tvLotSize.text = context.getString(R.string.po_lbl_lot_size, lotSize)
        }
    }

    private fun setLotVisibility(show: Boolean) {
        binding.layoutQty.layoutLot.setVisible(show)
    }
    /**
     * When the condition holds and a size can be built from the current quantity text, the slice
     * field gets maxLotSize. The built size only gates that write.
     */
    fun updateLotText(condition:Boolean) {

        if (condition) {
            val qtyOrder = binding.layoutQty.tvQty.text.toString().toIntOrNull() ?: 0
            orderSizeSource?.let { qtyR -> OrderSizeCalculator.quantityOrderSize(qtyR, qtyOrder) }?.apply {
                 // Auto Slice for lot
                binding.layoutSlice.txtSliceQty.setText(
                    maxLotSize.toString()
                )
            }

        }
    }

    /**
     * Like updateLotText but with maxQuantity. It then runs applyOrderSize on the built size,
     * which may overwrite the slice field under its own lot-first rule and emits a slice event.
     */
    fun updateQuantityText(condition:Boolean) {

        if (condition) {
            val qtyOrder = binding.layoutQty.tvQty.text.toString().toIntOrNull() ?: 0

            orderSizeSource?.let { qtyR -> OrderSizeCalculator.quantityOrderSize(qtyR, qtyOrder) }?.apply {
                // Auto Slice for quantity
                binding.layoutSlice.txtSliceQty.setText(
                    maxQuantity.toString()
                )
                applyOrderSize(this)
            }

        }
    }

    private fun setMaxLotSize(maxLotSize: Int) {
        this.maxLotSize = maxLotSize
    }

    /**
     * Enables or disables both text fields and all four step buttons together.
     */
    fun setLotViewEditable(editable: Boolean) {
        binding.layoutQty.tvQty.isEnabled = editable
        binding.layoutQty.tvLot.isEnabled = editable

        binding.layoutQty.btnIncreaseLot.isEnabled = editable
        binding.layoutQty.btnDecreaseLot.isEnabled = editable

        binding.layoutQty.btnIncreaseQty.isEnabled = editable
        binding.layoutQty.btnDecreaseQty.isEnabled = editable


    }

    /**
     * Writes to whichever hint lableTickSize points at. Nothing happens while it is null, as
     * before the first bindFormState that binds one.
     */
    private fun setTickSize(tickSize: String) {
        lableTickSize?.text = context.getString(R.string.po_lbl_tick_size, tickSize)
    }

    /**
     * The same input type and filters from ScripInputs go to the limit, profit and trigger fields
     * bound at the time of the call. Fields that bindFormState binds later do not get them unless
     * this runs again.
     */
    internal fun setInputFilters(scrip: Scrip) {
        ScripInputs.inputConfig(scrip).let { info ->
            val inputType = info.first
            val filters = info.second
            txtLimit?.inputType = inputType
            txtLimit?.filters = filters

            txtProfitPrice?.inputType = inputType
            txtProfitPrice?.filters = filters

            txtSLTriggerPrice?.inputType = inputType
            txtSLTriggerPrice?.filters = filters

        }
    }


    /**
     * If today is before the scrip's limit date, the picker is bounded from today to that date and
     * starts at today. Otherwise it is made unclickable and fixed at the given date.
     */
    private fun setGTDRange(date: Date) {

        binding.advancedOptions.layoutGTD.txtGTD.let { view ->
            view.setDisplayDateFormat("dd MMM yyyy")
            val minDate = currentDate()

            if (minDate < date) {
                view.setDateBounds(minDate, date)
                view.setDate(minDate)
            } else {
                view.isClickable = false
                view.setDate(date)
            }
        }

    }

    /**
     * orderSizeSource and lotSize are set before any size conversion can use them. Tick size and
     * input filters reach only the price fields bound at this moment.
     */
    fun setScripData(scrip: Scrip) {
        sliceEnabled = scrip.market.isFNO()
        setOrderSize(OrderSizeSource(scrip.lotSize))
        setLotSize(scrip.lotSize)
        setMaxLotSize(scrip.maxLotSize)
        setTickSize(TickSizeFormatter.format(scrip.tickSize, scrip.market))
        setInputFilters(scrip)
        setGTDRange(ScripInputs.gtdRange(scrip))
    }

    /**
     * Keeps the toggle text, its start-side arrow icon and the options panel in agreement: hide
     * wording with an up arrow when open, show wording with a down arrow when closed.
     */
    fun setAdvancedOptionsVisible(isVisible: Boolean) {
        val textId = when (isVisible) {
            true -> R.string.po_lbl_hide_advanced_options
            else -> R.string.po_lbl_show_advanced_options
        }
        val icon = when (isVisible) {
            true -> R.drawable.ic_up_arrow_small
            else -> R.drawable.ic_down_arrow_small
        }
        binding.viewToggleAdvancedOption.setText(textId)
        binding.viewToggleAdvancedOption.setCompoundDrawablesRelativeWithIntrinsicBounds(
            icon, 0, 0, 0
        )
        binding.advancedOptions.root.setVisible(isVisible)
    }

    /**
     * The text goes through the quantity textChanges stream, so it is checked and converted after
     * the 500 ms debounce, like typed input.
     */
    fun setOrderQuantity(orderQuantity: String) {
        binding.layoutQty.tvQty.setText(orderQuantity)
    }

    /**
     * Treats the argument as lots. In lotBased mode both fields show the lot count. Otherwise the
     * quantity field shows the built size's quantity and the lot field its lots. Without a size,
     * both fields are cleared.
     */
    fun setLotQtyData(quantity: Int) {
        val orderData = orderSizeSource?.let { qtysize ->
            OrderSizeCalculator.lotOrderSize(qtysize, quantity)
        }
        if (orderData != null) {
            var qtyText = ""
            if (lotBased) {
                qtyText = orderData.lots.toString()
            } else {
                qtyText = orderData.quantity.toString()
            }
            binding.layoutQty.tvQty.setText(qtyText)
            binding.layoutQty.tvLot.setText(orderData.lots.toString())
        } else {
            binding.layoutQty.tvQty.setText("")
            binding.layoutQty.tvLot.setText("")
        }
    }

    /**
     * Must run before bindOrderLives and clearInputs, which use the adapter created here.
     */
    fun setOrderLife() {
        orderLifeAdapter = context.createOrderLifeAdapter()
        binding.advancedOptions.layoutSpinnerValidity.spinnerOrder.adapter = orderLifeAdapter
    }

    /**
     * Sets the adapter on the current participant spinner if one is bound. It must run before
     * bindFormState shows a participant row whose spinner has no adapter, because
     * bindParticipantSpinner reads the lateinit adapter.
     */
    fun setParticipantId() {
        participantAdapter = context.createParticipantAdapter()
        spnrParticipantId?.adapter = participantAdapter
    }

    /**
     * Must be called before any path that emits, including the initial debounced texts from init.
     */
    fun setUiEvents(uiEventSubject: PublishSubject<OrderDetailsEvent>) {
        this.uiEventSubject = uiEventSubject
    }

    /**
     * Called from init. It sets fixed labels only, and bindFormState later overrides the slice
     * label.
     */
    fun setLabels() {
        binding.layoutSlice.label.setText(R.string.po_lbl_slice_qty)
        binding.layoutSlicePrice.label.setText(R.string.po_lbl_slice_price)
        binding.layoutParticipantCodeOne.label.setText(R.string.po_lbl_participant_id)
        binding.layoutParticipantCodeTwo.label.setText(R.string.po_lbl_participant_id)
        binding.layoutParticipantCodeThree.label.setText(R.string.po_lbl_participant_id)
        binding.layoutParticipantCodeFour.label.setText(R.string.po_lbl_participant_id)
    }

    /**
     * Fills both slice fields, then clicks the slice toggle for the current mode, which runs any
     * click listener attached to it.
     */
    fun setSliceValues(slQty: String, slPrice: String) {
        binding.layoutSlice.txtSliceQty.setText(slQty)
        binding.layoutSlicePrice.txtSlicePrice.setText(slPrice)
        binding.layoutQty.getSliceTextView(lotBased).performClick()
    }

    /**
     * Also forces a numeric input type on the slice quantity each time the label changes.
     */
    fun setSliceLabel(textId: Int) {
        binding.layoutSlice.txtSliceQty.inputType = InputType.TYPE_CLASS_NUMBER
        binding.layoutQty.getSliceTextView(lotBased).setText(textId)
    }

    /**
     * Shows or hides the slice toggle that belongs to the current lotBased mode.
     */
    fun setSliceEnabledLabel(condition:Boolean) {
        binding.layoutQty.getSliceTextView(lotBased).setVisible(condition)
    }

    /**
     * Carries the selected position from the previous participant spinner to this one, so
     * switching rows keeps the chosen entry. Example: position 2 on row two, then bindFormState
     * picks row three, and row three selects 2. The spinner is left disabled.
     */
    fun Spinner.bindParticipantSpinner() {
        // Preserve current selection index if spinner already existed
        val currentIndex = spnrParticipantId?.selectedItemPosition ?: 0
        spnrParticipantId = this
        spnrParticipantId?.isEnabled = false

        if (spnrParticipantId?.adapter == null) {
            spnrParticipantId?.adapter = participantAdapter
        }

        setSelection(currentIndex)
    }

    /**
     * Fills the validity spinner from the list and preselects the label of the selected order
     * life, if any.
     */
    fun bindOrderLives(orderLives: SelectableList<OrderLifeType>) {
        binding.advancedOptions.layoutSpinnerValidity.spinnerOrder.let { spinner ->
            orderLifeAdapter.populateSpinner(
                spinner,
                orderLives.toItems(),
                orderLives.selected?.toLabel()
            )
        }
    }

    /**
     * An empty participant list is replaced by a single empty entry. Only the spinner bound at the
     * time of the call is filled. Rows are only hidden here when showParticipantCode is false, and
     * showing them again waits for the next bindFormState.
     */
    fun bindParticipants(participantId: ParticipantData) {
        this.showParticipantCode = participantId.showParticipantCode
        val array = participantId.participants
        spnrParticipantId?.isEnabled = false
        spnrParticipantId?.let { spinner ->
            participantAdapter.setParticipants(
                spinner,
                if (array.isEmpty()) listOf("") else array,
                participantId.selectedId.trim(),
                true
            )
        }
        with(binding) {
            if (!showParticipantCode) {
                if (this.layoutParticipantCodeOne.root.isVisible) this.layoutParticipantCodeOne.root.isVisible =
                    false
                if (this.layoutParticipantCodeTwo.root.isVisible) this.layoutParticipantCodeTwo.root.isVisible =
                    false
                if (this.layoutParticipantCodeThree.root.isVisible) this.layoutParticipantCodeThree.root.isVisible =
                    false
                if (this.layoutParticipantCodeFour.root.isVisible) this.layoutParticipantCodeFour.root.isVisible =
                    false
            }
        }
    }

    /**
     * Setting the checkbox state also notifies subscribers of observeAmoChecked.
     */
    fun setAmo(b: Boolean) {
        binding.advancedOptions.chkAmo.isChecked = b
    }

    /**
     * RxBinding emits the current checked state on subscribe and then every change.
     */
    fun observeAmoChecked(): Observable<Boolean> {
        return binding.advancedOptions.chkAmo.checkedChanges()
    }

    fun setGTDDate(gtdDate: Date) {
        binding.advancedOptions.layoutGTD.txtGTD.setDate(gtdDate)
    }

    /**
     * Only positive integers are written. "0", an empty string or non-numeric text leave the field
     * as it is.
     */
    fun setDisclosedQty(disclosedQty: String) {
        val volume = disclosedQty.toIntOrNull() ?: 0
        if (volume > 0) txtDisclosedQty?.setText(disclosedQty)
    }

    /**
     * Emits selected positions rather than OrderLife values, starting with the current position on
     * subscribe. getOrderLife maps the selection to a value.
     */
    fun observeOrderValidity(): Observable<Int> {
        return binding.advancedOptions.layoutSpinnerValidity.spinnerOrder.itemSelections()
    }
}
