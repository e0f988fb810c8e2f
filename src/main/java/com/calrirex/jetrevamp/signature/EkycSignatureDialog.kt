/*
 * A bottom-sheet dialog for drawing a signature. On proceed, it saves the drawn bitmap as an
 * image, emits that image's URI string as a SignatureResult.Success on resultSubject, and
 * dismisses. Clicks on close, delete, retake and proceed are subscribed in onViewCreated into one
 * CompositeDisposable, which onDestroyView clears while also detaching the signature listener. The
 * fragment is itself the SignatureView listener: starting or completing a stroke enables proceed
 * and retake, and clearing the pad disables them.
 */
package com.calrirex.jetrevamp.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import com.calrirex.jetapp.signature.captureSign.SignatureView
import ht.SignatureResult
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import location.GeoUtils
import io.reactivex.rxkotlin.addTo
import vl.setPrimaryState
import vl.setSecondaryState
import xl.DialogEkycDrawSignatureBinding

class EkycSignatureDialog : BottomSheetDialogFragment(), SignatureView.OnSignedListener {

    val views = mutableMapOf<Int, View>()

    // Emits the URI of the saved signature image
    val resultSubject: PublishSubject<SignatureResult> = SignatureResult.create()
    /**
     * Assigned in onViewCreated, so the click handlers, the listener callbacks and onDestroyView
     * all depend on the view having been created first.
     */
    private lateinit var binding: DialogEkycDrawSignatureBinding
    /**
     * clear() rather than dispose() keeps this container usable for a later onViewCreated on the
     * same fragment instance.
     */
    private val disposables = CompositeDisposable()
    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cancelling by back press or an outside tap dismisses without emitting anything, since
        // only proceed emits.
        isCancelable = true
        return inflater.inflate(R.layout.dialog_ekyc_draw_signature, container, false)
    }

    override fun onDestroyView() {
        // Subscriptions and the listener are dropped before the view is destroyed, so no click or
        // stroke callback can touch the binding afterwards.
        disposables.clear()
        binding.signatureView.setOnSignedListener(null)
        super.onDestroyView()
        clearViews()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding = DialogEkycDrawSignatureBinding.bind(view)
        binding.signatureView.setOnSignedListener(this)

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding.ivSignatureClose.clicks().subscribe(this::onCloseClicked).addTo(disposables)
        binding.btDelete.clicks().subscribe(this::onDeleteClicked).addTo(disposables)
        binding.btRetake.clicks().subscribe(this::onRetakeClicked).addTo(disposables)
        binding.btnProceed.clicks().subscribe(this::onProceedClicked).addTo(disposables)
    }

    private fun onCloseClicked(unit: Unit) {
        dismiss()
    }

    private fun onDeleteClicked(unit: Unit) {
        binding.signatureView.clear()
    }

    private fun onRetakeClicked(unit: Unit) {
        binding.signatureView.clear()
    }

    private fun onProceedClicked(unit: Unit) {
        val signatureName = GeoUtils.getImageUriFromBitmap(
            requireContext(),
            binding.signatureView.getSignatureBitmap()
        ).toString()
        // PublishSubject delivers synchronously, and only to subscribers present now; the emission
        // happens before dismiss runs.
        resultSubject.onNext(SignatureResult.Success(signatureName))
        dismiss()
    }

    override fun onSigned() {
        binding.btnProceed.setPrimaryState(true, requireContext())
        binding.btRetake.setSecondaryState(true, requireContext())
    }

    override fun onSignatureStarted() {
        binding.btnProceed.setPrimaryState(true, requireContext())
        binding.btRetake.setSecondaryState(true, requireContext())
    }

    /**
     * The pad emptied, whether by delete or retake, puts both buttons back into their disabled
     * state.
     */
    override fun onSignatureCleared() {
        binding.btnProceed.setPrimaryState(false, requireContext())
        binding.btRetake.setSecondaryState(false, requireContext())
    }

    fun clearViews() {
        views.clear()
    }

}
