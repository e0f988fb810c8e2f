/*
 * Shows a non-cancelable dialog after a stock SIP order with three actions: place another order,
 * view the order book, or set an alert. Each action dismisses the dialog and then calls the
 * injected navigator. The fragment arguments supply the scrip code, the exchange code and a
 * cart-SIP flag. That flag hides the alert button, and the two codes build the scrip passed to the
 * alert screen. Click subscriptions are collected in one CompositeDisposable, which is disposed
 * when the view is destroyed.
 */
package com.calrirex.mobile.stocksip.orderresult

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import bindings.StockSipOrderResultBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import navigation.StockSipOrderResultNavigator
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import rxutils.mapNotNull
import com.jakewharton.rxbinding4.view.clicks
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class StockSipOrderResultDialog : DialogFragment() {

    lateinit var binding: StockSipOrderResultBinding

    @Inject
    lateinit var navigator: StockSipOrderResultNavigator

    private val disposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the navigator is set before any lifecycle
        // code can use it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created here because a DialogFragment builds its content in
        // onCreateDialog, and setupClickListeners needs the binding, so it must come after.
        binding = StockSipOrderResultBinding.inflate(LayoutInflater.from(requireContext()))
        setupClickListeners()
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(binding.root)
        builder.setCancelable(false)
        // The fragment's own flag is set as well as the builder's, because DialogFragment applies
        // isCancelable to the dialog it shows.
        isCancelable = false
        return builder.create()
    }

    private fun setupClickListeners() {
        updateSetAlertVisibility()

        disposable.add(binding.btnPlaceAnother.clicks()
            .subscribe {
                dismiss()
                navigator.openStockListing()
            })

        disposable.add(binding.btnViewStatus.clicks()
            .subscribe {
                dismiss()
                navigator.openOrderBook()
            })

        disposable.add(binding.btnSetAlert.clicks()
            .mapNotNull { getScripArguments() }
            .subscribe {
                dismiss()
                navigator.openSetAlert(it)
            })
    }

    private fun updateSetAlertVisibility() {
        // Cart SIP orders do not offer setting an alert
        val isCartSip = arguments?.getBoolean(ARG_CART_SIP, false) == true
        binding.btnSetAlert.visibility = if (isCartSip) View.GONE else View.VISIBLE
    }

    private fun getScripArguments(): ScripInfo? {
        val arguments = arguments ?: return null
        // getInt returns 0 for an absent key, so missing codes build a ScripInfo with 0 values
        // rather than failing.
        val scripCode = arguments.getInt(ARG_SCRIP_CODE)
        val exchangeCode = arguments.getInt(ARG_EXCHANGE_CODE)
        return ScripInfo(Exchange.getInstance(exchangeCode), scripCode)
    }

    override fun onDestroyView() {
        // Disposing stops the button streams, so clicks can no longer reach the navigator after
        // the view is gone.
        disposable.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * Callers must put these keys into the dialog's arguments; they are read in
         * getScripArguments and updateSetAlertVisibility.
         */
        const val ARG_SCRIP_CODE = "arg_scrip_code"
        const val ARG_EXCHANGE_CODE = "arg_exchange_code"
        const val ARG_CART_SIP = "cart_sip_order"
    }
}
