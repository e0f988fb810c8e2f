package com.calrirex.mobile.enablebiometric

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.calrirex.mobile.settings.FingerPrintPopUpDialogFragment
import dagger.android.support.DaggerDialogFragment
import fz.EnableBioMetricBinding
import hq0.b_2
import ip0.o_2
import iu.FingerPrintHelper
import javax.inject.Inject
import q00.EnableBioMetricEvent
import q00.EnableBioMetricPresenter
import q00.EnableBioMetricView
import sj.AnalyticsEvents

class EnableBioMetricDialogFragment : DaggerDialogFragment(),
    EnableBioMetricView {

    companion object {

    }

    private val stateSubject = b_2.d<AnalyticsEvents>()
    /**
     * This is shared with the fingerprint popup, so its answers arrive on the same stream that
     * observePositiveActions and observeNegativeActions filter by type.
     */
    private val actionSubject = b_2.d<EnableBioMetricEvent>()

    lateinit var binding: EnableBioMetricBinding

    override fun observeCloseClicks(): o_2<Unit> {
        return ij.a_2.a(binding.closeIV)
    }

    override val isDismissible: Boolean
        get() = false

    override fun observePositiveActions(): o_2<EnableBioMetricEvent.Positive> {
        return actionSubject.ofType(EnableBioMetricEvent.Positive::class.java)
    }

    override fun observeHeaderClicks(): o_2<Unit> {
        return ij.a_2.a(binding.imgHeader)
    }

    override fun observeNegativeActions(): o_2<EnableBioMetricEvent.Negative> {
        return actionSubject.ofType(EnableBioMetricEvent.Negative::class.java)
    }

    override fun observeState(): o_2<AnalyticsEvents> {
        return stateSubject
    }

    @Inject
    lateinit var presenter: EnableBioMetricPresenter

    @Inject
    lateinit var fingerPrintHelper: FingerPrintHelper

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is only created here. The click observers read closeIV and imgHeader, so it
        // must exist before presenter.init.
        binding = EnableBioMetricBinding.inflate(LayoutInflater.from(requireContext()))

        val builder = he.b_2(requireContext())
        builder.v(binding.root)

        // init comes before the Negative emission below, so the presenter is already set up when
        // that event is pushed.
        presenter.init()

        // Without fingerprint hardware the flow is answered negatively right away
        if (fingerPrintHelper.isHardwareDetected().not()) {
            actionSubject.onNext(EnableBioMetricEvent.Negative)
        }

        return builder.a()
    }

    override fun onDestroyView() {
        presenter.unInit()
        super.onDestroyView()
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun showFingerPrintPopup() {
        FingerPrintPopUpDialogFragment().apply {
            // Back presses and outside touches cannot close the popup.
            isCancelable = false
            setUiEventsEnableNow(actionSubject)

        }.show(childFragmentManager, FingerPrintPopUpDialogFragment::class.java.simpleName)
    }
}
