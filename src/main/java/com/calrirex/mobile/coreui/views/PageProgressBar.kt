/*
 * Shows a page-level progress indicator inflated from layout_page_progressbar and toggled by
 * setProgressState. It hides itself on every attach, so the loading state has to be set after
 * attachment.
 */
package com.calrirex.mobile.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calrirex.mobile.coreui.R

class PageProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_page_progressbar, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on each attach, so a loading state set before the view was attached or
        // re-attached is reset to hidden.
        visibility = GONE
    }

    /** Shown while [loading], hidden otherwise. */
    fun setProgressState(loading: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes up no space in its parent while idle.
        visibility = if (loading) VISIBLE else GONE
    }
}
