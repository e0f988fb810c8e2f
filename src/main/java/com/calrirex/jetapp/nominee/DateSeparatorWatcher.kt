package com.calrirex.jetapp.nominee

import android.text.Editable
import android.text.TextWatcher
import validation.DateValidator
import validation.MonthValidator

class DateSeparatorWatcher : TextWatcher {
    private var deleting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // count == 0 means characters were removed and none inserted, so backspacing over "/" does
        // not bring it back.
        deleting = count == 0
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty() || deleting) return

        insertSeparator(s)
    }

    fun insertSeparator(editable: Editable) {
        val value = editable.toString()
        if (!value[0].isDigit()) return

        // Appends "/" only at length 2 when those two digits are a day (dd/mm/yyyy) and at length 5
        // when they pass isValidMonth, e.g. "25" becomes "25/" and "25/03" becomes "25/03/".
        val hasFirstSeparator = value.length == 2 && DateValidator.isValidPart(value.substring(0, 2))
        val hasSecondSeparator = value.length == 5 && MonthValidator.isValidMonth(value.substring(3, 5))
        if (!hasFirstSeparator && !hasSecondSeparator) return

        editable.append("/")
    }
}
