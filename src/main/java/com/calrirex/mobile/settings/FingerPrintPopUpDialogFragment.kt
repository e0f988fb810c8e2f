/*
 * Shows a fingerprint prompt in a dialog and reports whether the check succeeded. onCreateDialog
 * inflates the layout, makes this fragment the helper's listener and clears any leftover
 * failed-attempt count. onResume and onPause start and stop listening, so the sensor is read only
 * while the dialog is visible. The helper calls back into the success, invalid-fingerprint and
 * error handlers, which tint the icon, update the message and check for lockout. When the view is
 * destroyed, biometricEnabled is published to whichever subject was set, and then the listener is
 * detached.
 */
package com.calrirex.mobile.settings

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import iu.FingerPrintHelper
import biometricsetup.EnableBioMetricEvent
import com.calrirex.mobile.R
import dagger.android.support.DaggerDialogFragment
import databinding.FingerPrintPopUpBinding
import extensions.showMessageDialog
import dialogs.showToast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import menu.MenuUiEvent
import androidx.core.content.ContextCompat

class FingerPrintPopUpDialogFragment : DaggerDialogFragment(), FingerPrintHelper.Listener {

    private lateinit var binding: FingerPrintPopUpBinding

    @field:[Inject]
    lateinit var fingerPrintHelper: FingerPrintHelper

    private var uiEvents: PublishSubject<MenuUiEvent>? = null
    private var uiEventsEnableNow: PublishSubject<EnableBioMetricEvent>? = null

    /**
     * Only onAuthenticationSucceeded sets this to true, and onDestroyView reads it, so a cancel or
     * a lockout reports false.
     */
    var biometricEnabled = false

    /**
     * If this subject is set, onDestroyView sends to it and skips the subject from
     * setUiEventsEnableNow.
     */
    fun setUiEvents(uiEvents: PublishSubject<MenuUiEvent>) {
        this.uiEvents = uiEvents
    }

    fun setUiEventsEnableNow(uiEvents: PublishSubject<EnableBioMetricEvent>) {
        this.uiEventsEnableNow = uiEvents
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(requireContext())
        binding = FingerPrintPopUpBinding.inflate(layoutInflater)
        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext()).apply {
            setView(binding.root)
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        // Registered here, before onResume starts listening, so no callback can arrive without a
        // listener.
        fingerPrintHelper.setView(this@FingerPrintPopUpDialogFragment)
        val authenticationAttempts = fingerPrintHelper.getFailedAttempts()
        // A count left over from an earlier prompt is cleared, so the message shows attempts
        // starting again from zero.
        if (authenticationAttempts > 0) {
            fingerPrintHelper.resetAttempts()
        }
        return materialAlertDialogBuilder.create()
    }

    override fun onResume() {
        super.onResume()
        fingerPrintHelper.startListening()
    }

    override fun onPause() {
        super.onPause()
        fingerPrintHelper.stopListening()
    }

    override fun onAuthenticationSucceeded(icon: Int) {
        binding.imgFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.leafy_green),
            PorterDuff.Mode.SRC_IN
        )
        // The callback's value is passed to setText as a string resource id.
        binding.txtMessage.setText(icon)
        requireActivity().showToast("Biometric enabled successfully")
        biometricEnabled = true
        dismiss()
    }

    override fun onInvalidFingerprint(icon: Int) {
        binding.imgFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.lightRed),
            PorterDuff.Mode.SRC_IN
        )
        val attemptCount = fingerPrintHelper.getFailedAttempts()
        // Only the displayed limit, for example after a second failure the helper count is 2 and
        // the message is formatted with 2 and 5.
        val maxAttempts = 5
        binding.txtMessage.text = getString(R.string.error_invalid_biometric, attemptCount, maxAttempts)
        // With this argument the text comparison in handleLockout cannot match, so only the
        // helper's error code can trigger lockout here.
        handleLockout("")
    }

    override fun onError(message: String) {
        binding.imgFingerprint.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.lightRed),
            PorterDuff.Mode.SRC_IN
        )

        binding.txtMessage.text = message
        handleLockout(message)
    }

    /**
     * Dismisses this dialog first, then shows a non-cancellable message on the activity, so the
     * fragment must still be attached for requireActivity.
     */
    fun handleLockout(message: String) {
        // error code 7 is the biometric lockout after too many failed attempts
        if (fingerPrintHelper.errorCode() == 7 || message == "Too many attempts. Try again later.") {
            dismiss()
            requireActivity().showMessageDialog(
                getString(R.string.erro_too__many_fingerprint_attempts),
                isCancellable = false,
                lambda = {}
            )
        }
    }

    override fun onDestroyView() {
        // onNext returns Unit rather than null, so the Elvis branch runs only when uiEvents was
        // never set.
        uiEvents?.onNext(MenuUiEvent.Biometric(this.biometricEnabled))
            ?: uiEventsEnableNow?.onNext(
                EnableBioMetricEvent.Biometric(
                    this.biometricEnabled
                )
            )
        // Detaches the listener so the helper keeps no reference to a destroyed fragment.
        fingerPrintHelper.setView(null)
        binding.btnCancel.setOnClickListener(null)
        super.onDestroyView()
    }

    companion object

}
