/*
 * Shows a non-cancel-on-outside-touch dialog whose message text has one underlined, tappable
 * phrase. The layout is inflated in onCreateView and bound in onViewCreated, where the span and
 * the OK listener are also set up. Both the span and the OK button emit the same event carrying
 * seedValue and then dismiss. The window background is made transparent both in onViewCreated and
 * again in onStart.
 */
package com.calrirex.jetrevamp.pancard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import panflow.DobEvent
import io.reactivex.subjects.PublishSubject
import xl.JetFundTransferView

/**
 * Confirmation dialog for the seed message. Tapping the underlined phrase or the OK button sends
 * SeedClickEvent on subject and closes the dialog, so subject must be set before either is tapped.
 */
class EkycJetPanAadharSeedDialog : DialogFragment() {

    // region Binding
    lateinit var binding: JetFundTransferView

    // endregion

    // region Subject
    lateinit var subject: PublishSubject<DobEvent>

    // endregion

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Never reassigned in this class, so every SeedClickEvent carries this initial value.
     */
    private var seedValue: String = ""

    /**
     * Handler for the OK button; it does the same as the span's onClick below, and the view
     * argument is not read.
     */
    private fun onSeedClick(view: View) {
        subject.onNext(DobEvent.SeedClickEvent(seedValue))
        dialog?.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back press can still dismiss the dialog, while outside touches are turned off later in
        // onViewCreated.
        isCancelable = true
        return inflater.inflate(R.layout.aadhaar_pan_seed_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = JetFundTransferView.bind(view)

        val context = requireContext()
        val seedMessage = context.getString(R.string.ekyc_tv_aadhar_seed_msg)
        val seedClickable = context.getString(R.string.ekyc_tv_aadhar_seed_msg_click)

        val wordToSpan = SpannableString(seedMessage)

        val clickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                subject.onNext(DobEvent.SeedClickEvent(seedValue))
                dialog?.dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // The clickable phrase must occur inside the message string: indexOf returns -1 otherwise,
        // and setSpan rejects a negative start. For example, with message "Tap Link now" and
        // phrase "Link", the start is 4 and the end is 4 + 4 = 8.
        val startSeedIndex = wordToSpan.indexOf(seedClickable)
        val endSpanIndex = startSeedIndex + context.getString(R.string.ekyc_tv_aadhar_seed_msg_click).length
        wordToSpan.setSpan(clickableSpan, startSeedIndex, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.seedMessage.text = wordToSpan
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // phrase would not react.
        binding.seedMessage.setMovementMethod(LinkMovementMethod.getInstance())
        // A fully transparent highlight stops a colored box from flashing over the phrase when it
        // is pressed.
        binding.seedMessage.highlightColor = 0x00000000

        binding.seedOk.setOnClickListener { v -> onSeedClick(v) }

        dialog?.apply {

            // Combined with isCancelable = true, only back press or the two tap targets close the
            // dialog.
            setCanceledOnTouchOutside(false)

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    private fun clearViews() {
        viewCache.clear()
    }

    /**
     * The cache is cleared after the view hierarchy is gone so that no cached View outlives it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
