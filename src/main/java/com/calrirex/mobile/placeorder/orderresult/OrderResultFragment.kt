/*
 * Shows the result of a placed order as a dialog. The view is inflated and its clicks are wired in
 * onCreateDialog, because the content is set on the builder rather than returned from
 * onCreateView. The click subscriptions stay in disposables until onDestroyView. Each button hands
 * off to the navigator and then dismisses the dialog, and the alert button also builds the scrip
 * from the arguments.
 */
package com.calrirex.mobile.placeorder.orderresult

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.placeorder.R
import databinding.OrderResultBinding
import com.calrirex.trading.core.trade.Exchange
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import rx.mapOptional
import com.calrirex.trading.core.ScripInfo as Scrip
import com.jakewharton.rxbinding3.view.clicks
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable

class OrderResultFragment : DialogFragment() {

  @Inject
  lateinit var placeOrderNavigator: PlaceOrderNavigator

  lateinit var binding: OrderResultBinding
  private val disposables = CompositeDisposable()

  override fun onAttach(context: Context) {
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = OrderResultBinding.inflate(LayoutInflater.from(requireContext()))
    bindActions()
    val builder = MaterialAlertDialogBuilder(requireContext())
    builder.setView(binding.root)

    // Results that come from a broadcast get a trailing " *" added to the text the layout set.
    if (arguments?.getBoolean(ARG_IS_FROM_BROADCAST) == true)
      binding.tvResult.text = binding.tvResult.text.toString() + " *"

    // A missing or empty order id leaves the order-number view as the layout defines it; otherwise
    // the view is filled with the id and made visible.
    val code = arguments?.getString(ARG_ORDER_ID) ?: ""
    if (code.isNotEmpty()) {
      binding.tvOrderNo.apply {
        text = getString(R.string.order_result_text_order_no, code)
        visibility = View.VISIBLE
      }
    }

    builder.setCancelable(false)
    return builder.create()
  }

  private fun bindActions() {
    disposables.add(
      binding.btnPlaceAnother.clicks()
        .subscribe {
          placeOrderNavigator.placeAnother()
          dismiss()
        }
    )

    disposables.add(
      binding.btnViewStatus.clicks()
        .subscribe {
          placeOrderNavigator.openOrderStatus()
          dismiss()
        }
    )

    disposables.add(
      binding.btnSetAlert.clicks()
        .mapOptional { createAlertRequest() }
        .subscribe {
          placeOrderNavigator.setAlert(it)
          dismiss()
        }
    )
  }

  override fun onDestroyView() {
    disposables.dispose()
    super.onDestroyView()
  }

  private fun createAlertRequest(): Scrip? {
    // Without arguments there is no scrip to set an alert on.
    val arguments = arguments ?: return null

    // getInt returns 0 for an absent key, so a missing code becomes scrip or exchange code 0.
    val scripCode = arguments.getInt(ARG_SCRIP_CODE)
    val exchangeCode = arguments.getInt(ARG_EXCHANGE_CODE)
    return Scrip(
      Exchange.getInstance(exchangeCode),
      scripCode
    )
  }

  companion object {
    private const val ARG_SCRIP_CODE = "arg_scrip_code"
    private const val ARG_EXCHANGE_CODE = "arg_exchange_code"
    private const val ARG_IS_FROM_BROADCAST = "arg_is_from_broadcast"
    private const val ARG_ORDER_ID = "arg_order_id"
  }
}
