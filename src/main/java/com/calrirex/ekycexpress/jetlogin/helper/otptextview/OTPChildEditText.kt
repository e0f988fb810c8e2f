/*
 * Provides the numeric input that takes the typed digits while showing nothing itself: the text is
 * transparent, and the cursor and background are removed. Every constructor calls configure.
 * onSelectionChanged keeps the caret at the end, so digits are always added or deleted at the end.
 */
package com.calrirex.ekycexpress.jetlogin.helper.otptextview

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.calrirex.ekycexpress.login.R

class OTPChildEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        configure(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        configure(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        configure(context)
    }

    private fun configure(context: Context) {
        isCursorVisible = false
        setTextColor(context.resources.getColor(R.color.transparent))
        setBackgroundDrawable(null)
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setSelectAllOnFocus(false)
        setTextIsSelectable(false)
        isFocusableInTouchMode = true
    }

    /**
     * For example, with text "123" and a tap at offset 1, setSelection(3, 3) runs. That fires this
     * method again with end offsets, which then reach super.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = text
        if (text != null && (selStart != text.length || selEnd != text.length)) {
            setSelection(text.length, text.length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
