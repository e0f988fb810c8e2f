/*
 * Offers two ways forward in a bottom sheet: adding funds and, when the constructor flag is set,
 * pledging for margin. The flag is stored in the arguments bundle at construction and read back
 * when the views are bound. Injection runs in onAttach, the binding is made in onViewCreated, and
 * bindViews then wires the close, add-fund and pledge clicks. Each of these subscriptions is kept
 * in disposables until onDestroyView. Both action buttons log an analytics event, navigate and
 * then dismiss.
 */
package com.calrirex.mobile.placeorder.mtfpledgebottomsheet

import analytics.CleverTapLogger
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.placeorder.R
import databinding.DialogPledgeMarginBinding
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.view.clicks
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import navigation.PlaceOrderNavigator
import pledge.PledgeResult
import user.UserManager

class MTFPledgeDialog(marginPledgeVisible: Boolean = false) : BottomSheetDialogFragment() {

  init {
    arguments = bundleOf("marginPledgeVisible" to marginPledgeVisible)
  }

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var placeOrderNavigator: PlaceOrderNavigator

  @Inject
  lateinit var cleverTapLogger: CleverTapLogger

  val resultSubject = PublishSubject.create<AnalyticsEvents>()
  var pledgeSubject = PublishSubject.create<PledgeResult>()
  private val disposables = CompositeDisposable()
  lateinit var binding: DialogPledgeMarginBinding

  override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

  private fun bindViews() {
    // Add fund stays disabled while pledging is disabled for the user, so its click chain never
    // fires.
    binding.addFund.isEnabled = !userManager.isPledgeDisabled()
    binding.marginPledge.visibility = if (requireArguments().getBoolean("marginPledgeVisible")) View.VISIBLE else View.GONE

    disposables.add(binding.imgClose.clicks().subscribe { dismiss() })
    disposables.add(
      binding.addFund.clicks()
        .doOnNext { cleverTapLogger.trackEvent("Order Rejection", emptyMap()) }
        .subscribe {
          // When isMtfUser is true, navigate receives whatever pledgeSubject holds at click time,
          // because the field is a var read inside the click handler; other users go to the fixed
          // pledge route.
          if (userManager.isMtfUser()) {
            placeOrderNavigator.navigate(pledgeSubject, "placeOrder")
          } else {
            placeOrderNavigator.navigateTo("mtf_pledge_placeOrder")
          }
          dismiss()
        }
    )

    disposables.add(
      binding.marginPledge.clicks()
        .doOnNext { cleverTapLogger.trackPopup(true, "Insufficientmargin_pledgeformargin_popup") }
        .subscribe {
          placeOrderNavigator.openMarginPledge()
          dismiss()
        }
    )
  }

  override fun onAttach(context: Context) {
    // This must run before bindViews, which reads the injected user manager, navigator and logger.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
  {
    return inflater.inflate(R.layout.dialog_pledge_margin, container, false)
  }

  override fun onDestroyView() {
    disposables.dispose()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding = DialogPledgeMarginBinding.bind(view)
    super.onViewCreated(view, savedInstanceState)
    // The binding assigned above must exist before this call wires the clicks.
    bindViews()
  }

  companion object
}
