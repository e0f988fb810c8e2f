/*
 * A dialog fragment that lets the user edit a trade's quantity, entry price, target and stop loss,
 * and passes the confirmed values back through a callback. newInstance packs the starting
 * TradeInputParameters and three flags into the fragment arguments. onCreateDialog reads them
 * back, applies the light or dark palette, fills the fields and wires click and text-change
 * streams into one CompositeDisposable. The stepper buttons change the quantity text, and each
 * text change re-checks which stepper buttons show against maxLotSize, which falls back to 99 when
 * no parameters were passed. Confirm runs validateInput and calls the listener with a newly built
 * TradeInputParameters only when every check passes.
 */
package com.calrirex.mobile.insta_option_ui.orderresult

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.calrirex.mobile.insta_option_ui.R
import d60.SchemeDetail
import h40.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import hn0.InputFormat
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import m50.FragmentFundTransferBinding
import p50.FilterFactory
import androidx.core.content.ContextCompat

class TradeEditParametersDialog : DialogFragment() {

    /**
     * Set by newInstance rather than stored in the arguments bundle, so it does not survive the
     * fragment being recreated from saved state; onDestroy nulls it.
     */
    var listener: ((TradeInputParameters) -> Unit)? = null
    /**
     * Collects every subscription made in onCreateDialog so that onDestroy can dispose of them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Inflated at the start of onCreateDialog; applyTheme, the stepper methods and
     * hasEntryPriceChanged all read it, so they must run after that point.
     */
    lateinit var binding: FragmentFundTransferBinding
    /**
     * Read from the arguments before applyTheme runs; it also picks the remove-button tint in
     * incrementQuantity and is passed to each price view.
     */
    private var darkTheme = false
    private val cachedViews = mutableMapOf<Int, View>()

    companion object {
        // These argument keys must match the keys read back in onCreateDialog; when isDarkTheme is
        // omitted, the dialog uses the light palette.
        fun newInstance(
            listener: (TradeInputParameters) -> Unit,
            tradeInputParameters: TradeInputParameters,
            isCurrency: Boolean,
            isMultiLeg: Boolean,
            isDarkTheme: Boolean = false,
        ): TradeEditParametersDialog {
            val bundle = Bundle()
            bundle.putParcelable("instatradeparam", tradeInputParameters)
            bundle.putBoolean("iscurrency", isCurrency)
            bundle.putBoolean("ismultileg", isMultiLeg)
            bundle.putBoolean("isDarkTheme", isDarkTheme)
            return TradeEditParametersDialog().apply {
                this.listener = listener
                arguments = bundle
            }
        }
    }


    /**
     * Text that does not parse maps to -1, which hides both buttons. With maxLot 99, a quantity of
     * 1 shows only add, 50 shows both, and 99 shows only remove. A typed 0 clears the field, and
     * that change emits again as -1.
     */
    private fun FragmentFundTransferBinding.updateStepperButtons(
        s: CharSequence,
        maxLot: Int,
    ) {
        val quantity = s.toString().toIntOrNull() ?: -1

        if (quantity == 0) {
            instaQuantityStepper.edtQty.setText("")
        }

        instaQuantityStepper.imgAddQty.setVisible(quantity in 1..<maxLot)
        instaQuantityStepper.imgRemoveQty.setVisible(quantity in 2..maxLot)

    }

    /**
     * Returns false when the receiver or its entryPrice is null. Otherwise it compares the
     * original entry price with the float parsed from the entry view's current text; for example,
     * 120.5 against "121" gives true. The confirm handler uses the result as islimit.
     */
    private fun TradeInputParameters?.hasEntryPriceChanged(): Boolean {
        return this?.entryPrice?.let { entryPrice ->
            entryPrice != binding.instaLabelEditValueView12.data.toFloat()
        } ?: false
    }

    /**
     * Blank or non-numeric text counts as 0 and gets the enter-quantity toast, and a value of 1
     * gets the range toast. Any larger value is lowered by one. Each branch re-reads and re-parses
     * the same text.
     */
    private fun decrementQuantity() {

        if ((binding.instaQuantityStepper.edtQty.text.toString().trim().toIntOrNull()
                ?: 0) == 0
        ) {
            // Clearing the filter removes the tint that incrementQuantity puts on the remove
            // button.
            binding.instaQuantityStepper.imgRemoveQty.colorFilter = null
            Toast.makeText(
                context, getString(R.string.error_msg_enter_qty),
                Toast.LENGTH_LONG
            ).show()
        } else if ((binding.instaQuantityStepper.edtQty.text.toString().trim().toIntOrNull()
                ?: 0) <= 1
        ) {
            binding.instaQuantityStepper.imgRemoveQty.colorFilter = null
            Toast.makeText(
                context,
                getString(R.string.error_msg_lot_size_range), Toast.LENGTH_LONG
            )
                .show()
        } else {

            // For example, "5" becomes 4; on reaching 1, the remove button's tint is cleared
            // below.
            val quantity =
                (binding.instaQuantityStepper.edtQty.text.toString().trim()
                    .toIntOrNull() ?: 0) - 1

            if (quantity == 1) {
                binding.instaQuantityStepper.imgRemoveQty.colorFilter = null
            }

            binding.instaQuantityStepper.edtQty.setText("$quantity")
        }

    }

    /**
     * An empty field counts as 0, so the first tap gives 1. Each step below maxLot tints the
     * remove button with the theme colour; at maxLot, a toast shows the limit instead.
     */
    private fun incrementQuantity(maxLot: Int) {

        val quantity = binding.instaQuantityStepper.edtQty.text.toString().trim().toIntOrNull() ?: 0

        if (quantity < maxLot) {
            val newQuantity = quantity + 1
            binding.instaQuantityStepper.imgRemoveQty.setColorFilter(
                if (darkTheme)
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white_three
                    )
                else ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDarkBlue2
                )
            )
            binding.instaQuantityStepper.edtQty.setText("$newQuantity")
        } else {
            Toast.makeText(
                context,
                getString(R.string.error_msg_lot_size_range_strategy, maxLot),
                Toast.LENGTH_LONG
            )
                .show()
        }


    }

    /**
     * SchemeDetail supplies the palette for darkTheme. Optional entries that are null leave the
     * inflated layout's styling unchanged.
     */
    private fun applyTheme() {
        val theme = SchemeDetail.getTheme(darkTheme)
        val correctOrderComponent = SchemeDetail.getEditTextColor(darkTheme)

        binding.layoutTradeParamRoot.setBackgroundColor(
            resources.getColor(
                theme.rootBgColor
            )
        )

        binding.txtTradeParamHeader.setTextColor(
            resources.getColor(
                theme.headerTextColor
            )
        )

        // first is the image resource; second, when present, is a colour resource applied as a
        // tint.
        theme.closeIcon.let { closeIcon ->
            binding.imgTradeParamCancel.apply {
                setImageResource(closeIcon.first)
                closeIcon.second?.let {
                    setColorFilter(resources.getColor(it))
                }
            }
        }

        // first tints the cancel button's background and second sets its text colour.
        theme.cancelTextColor.apply {
            this?.let {
                binding.btnTradeParamCancel.apply {
                    backgroundTintList = ColorStateList.valueOf(
                        this@TradeEditParametersDialog.resources.getColor(
                            it.first
                        )
                    )
                    setTextColor(this@TradeEditParametersDialog.resources.getColor(it.second))
                }
            }
        }

        theme.imgRemoveQtyDrawable?.let {
            binding.instaQuantityStepper.imgRemoveQty.background = resources.getDrawable(it)
        }

        theme.imgAddQtyDrawable?.let {
            binding.instaQuantityStepper.imgAddQty.background = resources.getDrawable(it)
        }

        // Only whether imgAddQtyTint is set matters here; the tint applied is the white_three
        // colour.
        if ((theme.imgAddQtyTint) != null) {
            binding.instaQuantityStepper.imgAddQty.backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.white_three
                    )
                )
        }

        // Recolours both the quantity input and its info text when the scheme gives an edit-text
        // colour.
        correctOrderComponent?.let {
            binding.instaQuantityStepper.edtQty.setTextColor(resources.getColor(it))
            binding.instaQuantityStepper.txtQtyInfo.setTextColor(resources.getColor(it))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentFundTransferBinding.inflate(LayoutInflater.from(context))
        val context = requireContext()
        // When arguments are missing, the parameters read as null and every flag reads as false.
        val args = arguments ?: Bundle.EMPTY

        val tradeInputParameters =
            args.getParcelable<TradeInputParameters>("instatradeparam")
        val isMultiLeg = args.getBoolean("ismultileg")
        val isCurrency = args.getBoolean("iscurrency")
        darkTheme = args.getBoolean("isDarkTheme")

        applyTheme()

        // The chosen format goes both to the filter set and to each price view's setData.
        val inputFormat = if (isCurrency) InputFormat.CURRENCY else InputFormat.NUMBER

        // The dialog shows the binding's root layout; confirm and cancel come from buttons inside
        // that layout, wired below.
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(binding.layoutTradeParamRoot)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()


        // One filter list, built from isMultiLeg and inputFormat, is shared by all three price
        // fields.
        val filters = FilterFactory.createFilters(
            isMultiLeg,
            inputFormat,
        )

        binding.apply {
            // Each section is filled only when its value is non-null. The stepper becomes visible
            // only with a quantity, and that visibility later decides whether the quantity is
            // validated and returned.
            tradeInputParameters?.apply {
                // Quantity Handling
                quantity?.let { qty ->
                    instaQuantityStepper.root.isVisible = true
                    with(instaQuantityStepper) {
                        txtQtyTitle.text = "Quantity"
                        edtQty.setText("$qty")
                    }
                }

                // Entry Price
                entryPrice?.let {
                    with(instaLabelEditValueView12) {
                        setInputFilters(filters)
                        setData(
                            "Entry Price" to it,
                            inputFormat,
                            darkTheme
                        )
                    }
                }

                targetPrice?.let {
                    with(editValueTarget) {
                        setInputFilters(filters)
                        setData(
                            "Target" to it,
                            inputFormat,
                            darkTheme
                        )
                    }
                }

                // Stop Loss
                slPrice?.let {
                    with(editValueStopLoss) {
                        setInputFilters(filters)
                        setData(
                            "Stop Loss" to it,
                            inputFormat,
                            darkTheme
                        )
                    }
                }
            }

            // Dismisses without calling the listener.
            disposables.add(imgTradeParamCancel.clicks().subscribe { dismiss() })

            // Text Change Listener
            disposables.add(instaQuantityStepper.edtQty.textChanges().subscribe {
                // textChanges emits the current text on subscription, so the stepper buttons are
                // set for the initial quantity right away and again after every edit.
                binding.updateStepperButtons(
                    it,
                    tradeInputParameters?.maxLotSize ?: 99
                )
            })


            disposables.add(instaQuantityStepper.imgRemoveQty.clicks()
                .subscribe {
                    decrementQuantity()
                })


            disposables.add(instaQuantityStepper.imgAddQty.clicks()
                .subscribe {
                    incrementQuantity(
                        tradeInputParameters?.maxLotSize ?: 99
                    )
                })

            // Reads the views' state at the moment of the click, not the original parameters.
            disposables.add(btnTradeParamConfirm.clicks().subscribe {
                val showQuantity = instaQuantityStepper.root.isVisible
                val quantityText = instaQuantityStepper.edtQty.text.toString()
                val maxLot = tradeInputParameters?.maxLotSize ?: 99

                // Stop loss and target are always checked; quantity and entry price are checked
                // only when their views are visible.
                if (validateInput(
                        showQuantity,
                        quantityText,
                        maxLot,
                        instaLabelEditValueView12.data,
                        instaLabelEditValueView12.isVisible,
                        editValueStopLoss.data,
                        editValueTarget.data
                    )
                ) {
                    // Target and stop loss are parsed from text that validateInput has confirmed
                    // is not empty. Hidden quantity and entry price are returned as null.
                    // maxLotSize is not passed, so the default applies. The dialog is not
                    // dismissed here.
                    listener?.invoke(
                        TradeInputParameters(
                            targetPrice = editValueTarget.data.toFloat(),
                            slPrice = editValueStopLoss.data.toFloat(),
                            entryPrice =
                                if (instaLabelEditValueView12.isVisible) instaLabelEditValueView12.data.toFloat() else null,
                            quantity =
                                if (instaQuantityStepper.root.isVisible) instaQuantityStepper.edtQty.text.toString()
                                    .toInt() else null,
                            islimit =
                                tradeInputParameters.hasEntryPriceChanged(),
                            isForStrategyActivation =
                                tradeInputParameters?.isForStrategyActivation == true
                        )
                    )
                }
            })

            disposables.add(btnTradeParamCancel.clicks().subscribe { dismiss() })


        }

        return dialog
    }

    /**
     * Palette consumed by applyTheme; closeIcon pairs an image with an optional tint, and
     * cancelTextColor pairs a background tint with a text colour.
     */
    data class TradeEditParametersDialogTheme(
        val rootBgColor: Int,
        val headerTextColor: Int,
        val closeIcon: Pair<Int, Int?>,
        val cancelTextColor: Pair<Int, Int>?,
        val editValueBackgroundRes: Int,
        val imgRemoveQtyDrawable: Int?,
        val imgAddQtyDrawable: Int?,
        val imgAddQtyTint: Int?,
    )

    /**
     * Nulling the listener before disposing ensures that no callback reaches the caller once the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        listener = null
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The first failing check shows a toast and returns false, in this order: quantity missing,
     * quantity above maxLot, entry price, stop loss, target. For example, quantity "120" with
     * maxLot 99 fails the second check, and the toast names 99.
     */
    private fun validateInput(
        showQuantity: Boolean,
        quantityString: String,
        maxLot: Int,
        entryPrice: String,
        showEntryPrice: Boolean,
        stopLoss: String,
        target: String,
    ): Boolean {
        // An empty quantity counts as 0, so it fails the first check whenever the stepper is
        // visible.
        val quantity =
            if (quantityString.isEmpty()) 0 else quantityString.toInt()
        return when {
            // Quantity Validation
            showQuantity && quantity == 0 -> {
                Toast.makeText(
                    context, "Please Enter lot", Toast.LENGTH_LONG
                ).show()
                false
            }
            showQuantity && quantity > maxLot -> {
                Toast.makeText(
                    context,
                    getString(R.string.error_msg_lot_size_range_strategy, maxLot),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            // Price Validations
            entryPrice.isEmpty() && showEntryPrice -> {
                Toast.makeText(
                    context,
                    getString(R.string.error_msg_enter_entry_price),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            stopLoss.isEmpty() -> {
                Toast.makeText(
                    context,
                    getString(R.string.error_msg_enter_stop_loss),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            target.isEmpty() -> {
                Toast.makeText(
                    context,
                    getString(R.string.error_msg_enter_target_price),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            else -> true
        }
    }

    fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * Clears the map after the superclass has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
