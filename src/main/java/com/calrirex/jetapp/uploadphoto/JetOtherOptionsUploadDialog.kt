/*
 * Shows a non-cancellable dialog with a message and one action button. Pressing the button
 * publishes ShowOtherOptions to the caller's subject and then closes the dialog. The caller passes
 * in the subject and message through show(subject, message) before the view is created. The
 * message survives recreation through the saved state, but the subject does not, so after
 * recreation a click only dismisses.
 */
package com.calrirex.jetapp.uploadphoto

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import databinding.JetOtherOptionsUploadBinding
import io.reactivex.subjects.PublishSubject
import en.OtherDetailsAction as UploadEvent

class JetOtherOptionsUploadDialog : DialogFragment() {
    lateinit var binding: JetOtherOptionsUploadBinding
    lateinit var subject: PublishSubject<UploadEvent>
    private var message: String = ""
    /**
     * Only stores both values and does not display anything, so the dialog still has to be shown
     * through a FragmentManager. Call it before onViewCreated, or tvMessage shows the empty
     * default.
     */
    fun show(subject: PublishSubject<UploadEvent>, message: String) {
        this.subject = subject
        this.message = message
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        this.setCancelable(false)
        return inflater.inflate(
            R.layout.dialog_jet_other_options_upload, container, false
        )
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
    }
    override fun onDestroyView() {
        // Detaches the click listener before the view is torn down, so the old button no longer
        // refers to this fragment's lambda.
        binding.btnAction.setOnClickListener(null)
        super.onDestroyView()
        this.clearViewCache()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetOtherOptionsUploadBinding.bind(view)
        // After recreation the field is back to "" until this line, so the saved value takes
        // precedence.
        savedInstanceState?.getString("message")?.let { message = it }
        binding.tvMessage.text = message
        binding.btnAction.setOnClickListener {
            // Each click emits one OtherOptionsConfirmed when a subject is set, and then dismisses the dialog.
            if (::subject.isInitialized) subject.onNext(UploadEvent.ShowOtherOptions)
            this.dismiss()
        }
        // Applies non-cancellable behaviour to the Dialog itself and also ignores outside touches,
        // which leaves btnAction as the only way to close.
        this.dialog?.let {
            with(it) {
                this.setCancelable(false)
                this.setCanceledOnTouchOutside(false)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    fun clearViewCache() {
        this.viewCache.clear()
    }
}
