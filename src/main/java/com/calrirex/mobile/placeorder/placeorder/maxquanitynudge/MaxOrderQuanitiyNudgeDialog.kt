/*
 * Shows a bottom sheet asking the user to confirm an order against a maximum order quantity, which
 * comes from the "maxOrderQuantity" argument. Dagger injection runs in onAttach, so the CleverTap
 * logger is ready before any click handler runs. Each button's click stream first logs one
 * analytics event, then pushes UiEvent.Yes or UiEvent.No into resultSubject and dismisses the
 * sheet. Both click subscriptions are held in one CompositeDisposable, which is disposed with the
 * view.
 */
package com.calrirex.mobile.placeorder.placeorder.maxquanitynudge

import analytics.CleverTapLogger
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.placeorder.R
import databinding.DialogMaxOrderQtyNudgeBinding
import event.UiEvent
import javax.inject.Inject
import navigation.Router
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.view.clicks
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import user.UserManager

class MaxOrderQuanitiyNudgeDialog : BottomSheetDialogFragment() {
    lateinit var binding: DialogMaxOrderQtyNudgeBinding
    lateinit var router: Router
    lateinit var nudgeTracker: UserManager
    @Inject
    lateinit var cleverTapLogger: CleverTapLogger
    /**
     * The caller assigns this to receive the answer. If it is still null, a click only logs the
     * event and dismisses the sheet.
     */
    var resultSubject: PublishSubject<UiEvent>? = null
    private val viewEvents: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    companion object {}
    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so cleverTapLogger is set before any view or
        // click callback can use it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_max_order_qty_nudge, viewGroup, false)
    }

    override fun onDestroyView() {
        // Disposing here stops both button subscriptions, so no late click can emit a result after
        // the view is gone.
        disposables.dispose()
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DialogMaxOrderQtyNudgeBinding.bind(view)
        showMaxOrderMessage()
        super.onViewCreated(view, savedInstanceState)
        subscribeButtonClicks()
    }

    private fun showMaxOrderMessage() {
        // If the argument is missing, the message shows "0". A bundle without the key also yields
        // 0 from getInt.
        val quantity = arguments?.getInt("maxOrderQuantity") ?: 0
        binding.tvMessage.text = getString(R.string.maximum_order_exceed_msg, quantity.toString())
    }

    private fun subscribeButtonClicks() {
        disposables.add(
            binding.btnYes.clicks()
                .doOnNext { trackMaxOrderDelivery() }
                .subscribe { emitYesAndDismiss() }
        )
        disposables.add(
            binding.btnNo.clicks()
                .doOnNext { trackMaxOrderDelivery() }
                .subscribe { emitNoAndDismiss() }
        )
    }

    private fun emitYesAndDismiss() {
        resultSubject?.onNext(UiEvent.Yes)
        dismiss()
    }

    private fun emitNoAndDismiss() {
        resultSubject?.onNext(UiEvent.No)
        dismiss()
    }

    private fun trackMaxOrderDelivery() {
        cleverTapLogger.trackEvent("Max_order_qty_delivery", emptyMap())
    }

}
