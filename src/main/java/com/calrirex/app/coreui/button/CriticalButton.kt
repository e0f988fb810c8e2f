package com.calrirex.app.coreui.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button for critical call to action buttons: it disables itself when the user first clicks it,
 * which prevents a double click.
 */

class CriticalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatButton(context, attrs, defStyleAttr) {

    override fun performClick(): Boolean {
        // Disabled before the click is dispatched, so a second tap cannot run the listener again.
        // Nothing here re-enables it.
        this.isEnabled = false
        return super.performClick()
    }
}
