package com.calrirex.ekycexpress.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.ekycexpress.R

/**
 * A documents-step section card: a heading row (tap opens or closes the card) over the section's
 * own views, which show only while the card is open. A verified card marks its heading with a tick,
 * a skipped one with "skipped".
 */
class AccordionCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val heading: TextView?
    private val mark: TextView
    private var expanded = true

    init {
        orientation = VERTICAL
        val header = LinearLayout(context).apply { orientation = HORIZONTAL; setPadding(0, 16, 0, 16) }
        heading = TextView(context).apply {
            text = context.obtainStyledAttributes(attrs, R.styleable.AccordionCardView).use { it.getString(R.styleable.AccordionCardView_headingText) }
            setTextColor(Color.BLACK)
            textSize = 16f
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }
        mark = TextView(context).apply { setTextColor(Color.rgb(0, 128, 0)) }
        header.addView(heading)
        header.addView(mark)
        header.setOnClickListener { setExpanded(!expanded) }
        addView(header)
    }

    private inline fun <T> android.content.res.TypedArray.use(block: (android.content.res.TypedArray) -> T): T =
        try { block(this) } finally { recycle() }

    override fun onFinishInflate() {
        super.onFinishInflate()
        showContent()
    }

    /** Opens the card. */
    fun setViewExpand() = setExpanded(true)

    fun setExpanded(expand: Boolean) {
        expanded = expand
        showContent()
    }

    fun isExpanded() = expanded

    private var verified = false

    /** Whether the card was last marked verified. */
    fun isVerified(): Boolean = verified

    fun setVerifiedView(verified: Boolean) {
        this.verified = verified
        mark.text = if (verified) context.getString(R.string.ekyc_section_verified) else ""
    }

    fun setVerifiedSkipView(skipped: Boolean) {
        mark.text = if (skipped) context.getString(R.string.ekyc_section_skipped) else ""
    }

    private fun showContent() {
        for (i in 1 until childCount) getChildAt(i).visibility = if (expanded) View.VISIBLE else View.GONE
    }
}
