/*
 * Shows a cancelable information dialog with a transparent window background. It reports a
 * close-button tap to a subject supplied by the caller. attachSubject must run before that tap,
 * because subject is lateinit and onDismissClick sends EmudhraDismissed on it before dismissing.
 */
package com.calrirex.jetapp.eSign

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import io.reactivex.subjects.PublishSubject
import event.ScreenEvent as EsignEvent
import xl.EsignEmudhraInfoBinding

class EkycESignEmudhraInfoDialog : DialogFragment() {
    lateinit var binding: EsignEmudhraInfoBinding
    lateinit var subject: PublishSubject<EsignEvent>

    /**
     * Must be called before the close button is tapped.
     */
    fun attachSubject(subject: PublishSubject<EsignEvent>) {
        this.subject = subject
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.esign_emudra_info_dialog, container, false)
    }
    override fun onDestroyView() {
        // Clears the listener so the button holds no reference to this dialog once its view is
        // gone.
        binding.btnClose.setOnClickListener(null)
        super.onDestroyView()
    }

    private fun onDismissClick(view: View) {
        subject.onNext(EsignEvent.EmudhraDismissed)
        dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EsignEmudhraInfoBinding.bind(view)
        binding.btnClose.setOnClickListener { v: View -> onDismissClick(v) }
        val dialog = dialog
        // Touching outside closes the dialog without going through onDismissClick, so no
        // EmudhraDismissed event is sent.
        dialog?.setCanceledOnTouchOutside(true)
        val window: Window? = dialog?.getWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
