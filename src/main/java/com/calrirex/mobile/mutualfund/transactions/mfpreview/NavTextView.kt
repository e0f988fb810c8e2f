package com.calrirex.mobile.mutualfund.transactions.mfpreview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** A scheme's NAV and the date it is of, e.g. "NAV 186.65 (2026-12-01)", with a mark before it when asked. */
class NavTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setValues(nav: Double, navDate: String) {
        text = String.format(Locale.US, "NAV %.2f (%s)", nav, navDate)
    }

    fun setAdjacentImage(show: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(if (show) com.calrirex.mobile.R.drawable.ic_mf_info else 0, 0, 0, 0)
    }
}
