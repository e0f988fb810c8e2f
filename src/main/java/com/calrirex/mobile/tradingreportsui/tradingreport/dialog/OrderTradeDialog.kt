/*
 * Builds a non-cancelable confirmation dialog from a DialogModel passed in the fragment arguments
 * and reports the product type the user picks. newInstance stores the model under a Bundle key,
 * and onCreateDialog reads it back, fills in the icon, messages and buttons, and decides whether
 * to offer the product-type radio group. The selection lives in a local variable that the radio
 * listener updates and the positive-button clicks pass to the onSelected callback. Click
 * subscriptions are collected in disposables and are released, together with the callback, in
 * onDestroy.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.calrirex.mobile.tradingreportsui.R
import io.reactivex.rxkotlin.addTo
import dagger.android.support.DaggerDialogFragment
import user.UserManager
import databinding.OrderTradeDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import product.ProductNameProvider
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import javax.inject.Inject

class OrderTradeDialog : DaggerDialogFragment() {

    private lateinit var exchange: Exchange

    companion object OrderTradeDialogFactory {
        fun newInstance(data: DialogModel): OrderTradeDialog {
            val arg = Bundle()
            arg.putParcelable("reportDialogAction", data)
            val frag = OrderTradeDialog()
            frag.arguments = arg
            return frag
        }
    }

    /**
     * Holds the click subscriptions made in onCreateDialog so that onDestroy can dispose of them
     * together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Receives the chosen product type on a positive tap; when it is null, positive taps only
     * dismiss the dialog.
     */
    private var onSelected: ((productType: ProductType) -> Unit)? = null

    @Inject
    lateinit var productNameProvider: ProductNameProvider

    @Inject
    lateinit var userManager: UserManager
    /**
     * Only the convert-position message takes arguments: the product name of productType and, when
     * isNrml is false, that of selectedType, otherwise an empty string. Any other message resource
     * is returned unformatted.
     */
    private fun getActionLabel(
        actionMsg: Int,
        isNrml: Boolean,
        exchange: Exchange,
        selectedType: ProductType,
        productType: ProductType
    ): String {
        return if (actionMsg == R.string.tr_alert_msg_convert_position_normal_to)
            getString(
                actionMsg,
                productNameProvider.getProductName(productType.id, exchange),
                if (isNrml) "" else productNameProvider.getProductName(
                    selectedType.id, exchange
                )
            )
        else getString(actionMsg)
    }

    fun setOnSelected(onSelected: ((productType: ProductType) -> Unit)?) {
        this.onSelected = onSelected
    }

    /**
     * True only when the exchange is non-null and equity and the current user's details report
     * mtfActive; a missing user or missing details count as false.
     */
    private fun isPermittedFor(exchange: Exchange?): Boolean {
        return exchange?.isEquity() ?: false && (userManager.user?.details?.mtfActive ?: false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val args = arguments ?: Bundle.EMPTY
        val reportDialogAction: DialogModel? =
            args.getParcelable("reportDialogAction")
        val binding = OrderTradeDialogBinding.inflate(LayoutInflater.from(ctx))

        var selectedState: ProductType? = null
        val dialogView = binding.root


        val dialogBuilder =
            MaterialAlertDialogBuilder(ctx)
            .setView(dialogView)
            .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .show()

        reportDialogAction?.let { model ->
            exchange = Exchange.getInstance(model.exchange ?: Exchange.NSE.code)
            val productType = model.productType?.let {
                val type = ProductType.getInstance(it)
                // The radio group is offered only for value-plus or delivery products on a
                // permitted exchange, and the button matching the product is preselected.
                val showLayout = (type.isValuePlus || type.isDelivery) && isPermittedFor(exchange)
                binding.rgState.visibility = if (showLayout) View.VISIBLE else View.GONE
                if (binding.rgState.visibility == View.VISIBLE && type.isDelivery) {
                    binding.rbDelivery.visibility = View.VISIBLE
                    binding.rbDelivery.isChecked = true
                } else if (binding.rgState.visibility == View.VISIBLE && type.isValuePlus) {
                    binding.rbValuePlus.visibility = View.VISIBLE
                    binding.rbValuePlus.isChecked = true
                }
                // Initial selection: intraday, margin-plus and value-plus map to VALUE_PLUS;
                // delivery maps to DELIVERY on an equity exchange and to INTRADAY otherwise;
                // anything else maps to INTRADAY.
                selectedState =
                    if (type.isIntraday || type.isMarginPlus || type.isValuePlus) {
                        ProductType.VALUE_PLUS
                    } else if (type.isDelivery) {
                        if (exchange.isEquity() != true) ProductType.INTRADAY else if (type.isDelivery) ProductType.DELIVERY else ProductType.INTRADAY
                    } else if (type.isDelivery) {
                        ProductType.DELIVERY
                    } else {
                        ProductType.INTRADAY
                    }
                type
            }
            binding.ivIcon.setImageResource(model.icon)
            binding.rbMtf.visibility =
                if (isPermittedFor(exchange)) View.VISIBLE else View.GONE
            // Whether the radio group is visible decides isNrml; a missing selection falls back to
            // INTRADAY and a missing product type to VALUE_PLUS.
            binding.tvMessage.text = getActionLabel(
                model.message1, binding.rgState.visibility == View.VISIBLE, exchange, selectedState
                    ?: ProductType.INTRADAY,
                productType ?: ProductType.VALUE_PLUS
            )

            if (model.message2 == null) {
                binding.tvSubMessage.visibility = View.GONE
            } else {
                binding.tvSubMessage.text = ctx.getString(model.message2, model.orderId)
            }
            // The ConvertPosition source swaps in the second button pair; otherwise a
            // positiveAction of 0 hides the positive button.
            if (model.source == "ConvertPosition") {
                binding.btnPositive.visibility = View.GONE
                binding.btnNegative.visibility = View.GONE
                binding.btnPositiveNormal.visibility = View.VISIBLE
                binding.btnNegativeNormal.visibility = View.VISIBLE
                binding.btnPositiveNormal.setText(model.positiveAction)
                binding.btnNegativeNormal.setText(model.negativeAction)

            } else {
                binding.btnPositive.visibility =
                    if (model.positiveAction != 0) View.VISIBLE else View.GONE
                if (model.positiveAction != 0)
                    binding.btnPositive.setText(model.positiveAction)
            }
            binding.btnNegative.setText(model.negativeAction)
        }

        // Any unrecognised checked id resets the selection to VALUE_PLUS.
        binding.rgState.setOnCheckedChangeListener { _, res ->
            selectedState =
                when (res) {
                    binding.rbValuePlus.id -> {
                        ProductType.VALUE_PLUS
                    }
                    binding.rbDelivery.id -> {
                        ProductType.DELIVERY
                    }

                    binding.rbMtf.id -> {
                        ProductType.MTF
                    }
                    else -> {
                        ProductType.VALUE_PLUS
                    }
                }


        }

        // Both positive buttons report the current selection, defaulting to VALUE_PLUS, before
        // dismissing; the negative buttons only dismiss.
        binding.btnPositive.clicks().subscribe {
            onSelected?.invoke(selectedState ?: ProductType.VALUE_PLUS)
            dialogBuilder.dismiss()
        }.addTo(disposables)

        binding.btnPositiveNormal.clicks().subscribe {
            onSelected?.invoke(selectedState ?: ProductType.VALUE_PLUS)
            dialogBuilder.dismiss()
        }.addTo(disposables)

        binding.btnNegativeNormal.clicks().subscribe {
            dialogBuilder.dismiss()
        }.addTo(disposables)

        binding.btnNegative.clicks().subscribe {
            dialogBuilder.dismiss()
        }.addTo(disposables)
        // exchange is assigned only when the arguments held a DialogModel, so these labels rely on
        // newInstance having been used.
        binding.rbValuePlus.text = productNameProvider.getProductName(ProductType.VALUE_PLUS.id,exchange)
        binding.rbDelivery.text = productNameProvider.getProductName(ProductType.DELIVERY.id,exchange)
        binding.rbMtf.text = productNameProvider.getProductName(ProductType.MTF.id,exchange)
        return dialogBuilder
    }

    /**
     * Dropping the callback and disposing of the subscriptions stops the destroyed fragment from
     * receiving further clicks or holding on to the caller's lambda.
     */
    override fun onDestroy() {
        onSelected = null
        disposables.dispose()
        super.onDestroy()
    }
}
