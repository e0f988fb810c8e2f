/*
 * Dialog that lists phone numbers as tappable rows. Tapping a row publishes NumberSelected with
 * that number to the caller's subject and dismisses. The separate tvnon view, or a touch outside,
 * only dismisses. setNumbers must run before the view is created, because onViewCreated reads the
 * lateinit numberList.
 */
package com.calrirex.ekycexpress.jetlogin.autoMobileDialog

import io.reactivex.subjects.PublishSubject
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.login.R
import verification.VerifyMobileEvent

class AutoMobileDialogFragment : DialogFragment() {

    lateinit var numberList: List<String>
    /**
     * Nullable, so without a subject a tap just dismisses with nothing emitted.
     */
    private var events: PublishSubject<VerifyMobileEvent>? = null

    fun setNumbers(numberList: List<String>, events: PublishSubject<VerifyMobileEvent>?) {
        this.numberList = numberList
        this.events = events
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.number_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Sizes the dialog window to its content instead of the default width.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One row per entry, duplicates included; an empty list leaves only the tvnon option.
        for (num in numberList) {
            val v = LayoutInflater.from(activity).inflate(R.layout.number_item, null)
            with(v) {
                findViewById<AppCompatTextView>(R.id.tvNumber).text = num
                tag = num
                setOnClickListener {
                    events?.onNext(VerifyMobileEvent.NumberSelected(num))
                    dismiss()
                }
            }
            view.findViewById<LinearLayout>(R.id.container).addView(v)
        }
        // Dismisses without emitting, so the subscriber gets no selection event.
        view.findViewById<AppCompatTextView>(R.id.tvnon).setOnClickListener { dismiss() }

        dialog?.setCanceledOnTouchOutside(true)
        
        // A transparent window background so only the inflated layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

}
