/*
 * Builds a non-cancelable dialog about enabling biometrics and exposes the user's actions to the
 * presenter as streams. onCreateDialog inflates the binding and starts the presenter. When no
 * fingerprint hardware is detected, it pushes a Negative event at once. The positive and negative
 * streams are both derived from actionSubject, and that subject is also handed to
 * FingerPrintPopUpDialogFragment. The presenter closes the dialog or opens that popup through
 * dismissDialog and showFingerPrintPopup.
 */
package com.calrirex.mobile.enablebiometric

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.calrirex.mobile.settings.FingerPrintPopUpDialogFragment
import dagger.android.support.DaggerDialogFragment
import fz.EnableBioMetricBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import iu.FingerPrintHelper
import javax.inject.Inject
import biometricsetup.EnableBioMetricEvent
import q00.EnableBioMetricPresenter
import q00.EnableBioMetricView
import analytics.AnalyticsEvents

class EnableBioMetricDialogFragment : DaggerDialogFragment(),
    EnableBioMetricView {

    companion object {

    }

    private val stateSubject = PublishSubject.create<AnalyticsEvents>()
    private val actionSubject = PublishSubject.create<EnableBioMetricEvent>()

    lateinit var binding: EnableBioMetricBinding

    override fun observeCloseClicks(): Observable<Unit> {
        return binding.closeIV.clicks()
    }

    override val isDismissible: Boolean
        get() = false

    override fun observePositiveActions(): Observable<EnableBioMetricEvent.Positive> {
        // Only Biometric events with enabled true become Positive. Biometric events with enabled
        // false reach neither the positive nor the negative stream.
        return actionSubject.ofType(EnableBioMetricEvent.Biometric::class.java).filter { it.enabled }.map { EnableBioMetricEvent.Positive }
    }

    override fun observeHeaderClicks(): Observable<Unit> {
        return binding.imgHeader.clicks()
    }

    override fun observeNegativeActions(): Observable<EnableBioMetricEvent.Negative> {
        return actionSubject.ofType(EnableBioMetricEvent.Negative::class.java)
    }

    override fun observeState(): Observable<AnalyticsEvents> {
        return stateSubject
    }

    @Inject
    lateinit var presenter: EnableBioMetricPresenter

    @Inject
    lateinit var fingerPrintHelper: FingerPrintHelper

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is assigned before presenter.init because observeCloseClicks and
        // observeHeaderClicks read closeIV and imgHeader from it.
        binding = EnableBioMetricBinding.inflate(LayoutInflater.from(requireContext()))

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(binding.root)

        // The presenter starts before the hardware check, so a subscription made during init can
        // receive the immediate Negative. Otherwise the PublishSubject would drop it.
        presenter.init()

        // Without fingerprint hardware the flow is answered negatively right away
        if (fingerPrintHelper.isHardwareDetected().not()) {
            actionSubject.onNext(EnableBioMetricEvent.Negative)
        }

        // With isDismissible false, back presses and outside touches do not cancel the dialog.
        isCancelable = isDismissible
        return builder.create()
    }

    override fun onDestroyView() {
        // This is paired with presenter.init in onCreateDialog.
        presenter.unInit()
        super.onDestroyView()
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun showFingerPrintPopup() {
        FingerPrintPopUpDialogFragment().apply {
            isCancelable = false
            // Hands the popup this dialog's actionSubject, which is the subject behind
            // observePositiveActions and observeNegativeActions.
            setUiEventsEnableNow(actionSubject)

        }.show(childFragmentManager, FingerPrintPopUpDialogFragment::class.java.simpleName)
    }
}
