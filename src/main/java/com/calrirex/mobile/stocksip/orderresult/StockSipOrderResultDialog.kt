package com.calrirex.mobile.stocksip.orderresult

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import bindings.StockSipOrderResultBinding
import he.b_2
import navigation.StockSipOrderResultNavigator
import scrip.Scrip
import exchange.Exchange
import rxutils.mapNotNull
import javax.inject.Inject

class StockSipOrderResultDialog : DialogFragment() {

    lateinit var binding: StockSipOrderResultBinding

    @Inject
    lateinit var navigator: StockSipOrderResultNavigator

    private val disposable = jp0.a_2()

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so the navigator field is meant to be set before any later
        // lifecycle callback can use it.
        uo0.a_2.b(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding must exist before setupClickListeners, which reads its buttons and sets
        // their visibility.
        binding = StockSipOrderResultBinding.inflate(LayoutInflater.from(requireContext()))
        setupClickListeners()
        val builder = b_2(requireContext())
        builder.v(binding.root)
        builder.d(false)
        return builder.a()
    }

    private fun setupClickListeners() {
        updateSetAlertVisibility()

        disposable.c(ij.a_2.a(binding.btnPlaceAnother)
            .subscribe {
                // Each button closes the dialog first and then navigates.
                dismiss()
                navigator.openStockListing()
            })

        disposable.c(ij.a_2.a(binding.btnViewStatus)
            .subscribe {
                dismiss()
                navigator.openOrderBook()
            })

        disposable.c(ij.a_2.a(binding.btnSetAlert)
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

    private fun getScripArguments(): Scrip? {
        val arguments = arguments ?: return null
        // Missing keys read as 0 from getInt.
        val scripCode = arguments.getInt(ARG_SCRIP_CODE)
        val exchangeCode = arguments.getInt(ARG_EXCHANGE_CODE)
        return Scrip(Exchange[exchangeCode], scripCode)
    }

    override fun onDestroyView() {
        // Releases the click subscriptions together with the view.
        disposable.d()
        super.onDestroyView()
    }

    companion object {
        const val ARG_SCRIP_CODE = "arg_scrip_code"
        const val ARG_EXCHANGE_CODE = "arg_exchange_code"
        const val ARG_CART_SIP = "cart_sip_order"
    }
}
