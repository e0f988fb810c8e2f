package com.calrirex.mobile.mutualfund.transactions.sip.mandate

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText

/** Lets only whole rupees be typed: digits, no sign or decimal point. */
fun EditText.applyDecimalFormat() {
    inputType = InputType.TYPE_CLASS_NUMBER
    keyListener = DigitsKeyListener.getInstance("0123456789")
}
