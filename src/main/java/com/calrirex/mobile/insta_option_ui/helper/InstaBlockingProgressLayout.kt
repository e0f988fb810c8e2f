/*
 * Full-size overlay that inflates the insta progress bar layout into itself; being focusable and
 * clickable, it takes touches while visible so views beneath it can't be used.
 */
package com.calrirex.mobile.insta_option_ui.helper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.calrirex.mobile.insta_option_ui.R

class InstaBlockingProgressLayout : FrameLayout {
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.isFocusable = true
        this.isClickable = true

        LayoutInflater.from(context).inflate(R.layout.view_insta_progressbar, this, true)
    }
}
