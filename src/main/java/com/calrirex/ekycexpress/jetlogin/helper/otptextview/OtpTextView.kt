/*
 * Builds a row of digit boxes under an invisible text field that takes the typing, and copies the
 * field's text into the boxes after each change. The layout's length attribute sets the box count
 * and also caps the field's length, so the code is complete exactly when its length equals that
 * count.
 */
package com.calrirex.ekycexpress.jetlogin.helper.otptextview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.calrirex.ekycexpress.login.R
import dm.OtpEntryListener

/**
 * A row of OTP boxes ([ItemView]) over one hidden digits field ([OTPChildEditText]): each digit
 * typed fills the next box, and the listener gets the whole code once every box is filled.
 */
class OtpTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val length: Int
    private val items = mutableListOf<ItemView>()
    private val field = OTPChildEditText(context)
    private var listener: OtpEntryListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtpTextView)
        // Four boxes when the layout sets no length.
        length = typedArray.getInt(R.styleable.OtpTextView_length, 4)
        typedArray.recycle()

        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        repeat(length) {
            // Each box takes the row's box and bar styles, but not its id.
            val item = ItemView(context, attrs).apply { id = NO_ID }
            row.addView(item, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(8, 0, 8, 0) })
            items += item
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        field.filters = arrayOf(InputFilter.LengthFilter(length))
        // Added after the row, so the field lies over the boxes and gets the taps and keys.
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val otp = s?.toString().orEmpty()
                showDigits(otp)
                listener?.logOtpState()
                // With four boxes, "123" only redraws the boxes, while "1234" reports the code.
                // Deleting a digit and typing it again reports the code again.
                if (otp.length == length) listener?.onOtpEntered(otp)
            }
        })
        showDigits("")
    }

    fun setOtpListener(listener: OtpEntryListener) {
        this.listener = listener
    }

    fun getOtp(): String? = field.text?.toString()

    /**
     * The text goes through the watcher, so a full code set here is reported just like a typed
     * one.
     */
    fun setOTP(otp: String) {
        field.setText(otp)
    }

    private fun showDigits(otp: String) {
        items.forEachIndexed { index, item ->
            item.setText(otp.getOrNull(index)?.toString() ?: "")
            // State 1 marks the box the next digit goes into: with four boxes and "12", box 2 gets
            // it, and a full code marks no box.
            item.setViewState(if (index == otp.length) 1 else 0)
        }
    }
}
