/*
 * Shows a cancellable dialog whose message holds an underlined clickable phrase. The phrase and
 * the seedOk button each publish Selected(data) to the caller's subject and then dismiss.
 * setDataAndSubject must run before the view is created. Neither value is saved with the instance
 * state, so after recreation data is "" and the subject is unset, and clicks then only dismiss.
 */
package com.calrirex.jetapp.verifypan

import android.content.Context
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
import xl.JetFundTransferView
import io.reactivex.subjects.PublishSubject
import labels.FinancialTypeLabels

class JetPanAadharSeedDialog : DialogFragment() {

    lateinit var binding: JetFundTransferView
    private var data: String = ""
    lateinit var subject: PublishSubject<FinancialTypeLabels>

    /**
     * Supplies the payload and the subject shared by both click paths.
     */
    fun setDataAndSubject(data: String, subject: PublishSubject<FinancialTypeLabels>) {
        this.data = data
        this.subject = subject
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.setCancelable(true)
        return inflater.inflate(R.layout.aadhaar_pan_seed_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetFundTransferView.bind(view)
        val context: Context = requireContext()
        // The span covers the first occurrence of the click string inside the full message: start
        // is its indexOf and end is start plus its length. For example, with message "Tap here
        // now" and phrase "here", the span covers 4 until 8. The phrase must occur in the message,
        // because indexOf returns -1 otherwise, and a negative start is not a valid span range.
        val msg = SpannableString(context.getString(R.string.ekyc_tv_aadhar_seed_msg))
        // Make the clickable part of the message behave like a link
        msg.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The link and seedOk emit the same Selected(data) event and then close the
                // dialog.
                if (::subject.isInitialized) subject.onNext(FinancialTypeLabels.Selected(data))
                dialog?.dismiss()
            }

            // Keeps the default link styling and forces an underline on top of it.
            override fun updateDrawState(t: TextPaint) {
                super.updateDrawState(t)
                t.isUnderlineText = true
            }
        }, msg.indexOf(
            context.getString(R.string.ekyc_tv_aadhar_seed_msg_click), 0, false
        ), (msg.indexOf(
            context.getString(R.string.ekyc_tv_aadhar_seed_msg_click),
            0,
            false
        ) + context.getString(R.string.ekyc_tv_aadhar_seed_msg_click).length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.seedMessage.text = msg
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the tap-selection colour.
        binding.seedMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.seedMessage.highlightColor = Color.TRANSPARENT

        binding.seedOk.setOnClickListener {
            if (::subject.isInitialized) subject.onNext(FinancialTypeLabels.Selected(data))
            dialog?.dismiss()
        }

        // Back still cancels because setCancelable(true) was set, but that path emits nothing.
        // Outside touches are ignored.
        this.dialog?.let {
            with(it) {
                this.setCanceledOnTouchOutside(false)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    fun clearViewCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }
}
