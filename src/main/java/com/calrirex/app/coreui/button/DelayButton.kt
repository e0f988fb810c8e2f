/*
 * DelayButton stops repeated taps once setClickDelay has been called. Each click then disables the
 * button and posts a re-enable action that runs after the delay. Before that call, clicks pass
 * straight through.
 */
package com.calrirex.app.coreui.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class DelayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatButton(context, attrs, defStyleAttr) {


    private val delayedAction: ReenableAction = ReenableAction()
    private var clickDelayEnabled = false
    private var clickDelayMillis: Long = 1000

    private fun setClickDelayEnabled(clickDelayEnabled: Boolean) {
        this.clickDelayEnabled = clickDelayEnabled
    }


    override fun performClick(): Boolean {
        if (this.clickDelayEnabled) {
            // The button is disabled before the click listener runs. With setClickDelay(500), it
            // becomes enabled again 500 ms later.
            this.isEnabled = false
            postDelayed(
                delayedAction,
                this.clickDelayMillis
            )
        }
        return super.performClick()
    }

    /**
     * This turns the delay on; there is no shown way to turn it off again.
     */
    fun setClickDelay(clickDelayMillis: Int) {
        this.setClickDelayEnabled(true)
        this.clickDelayMillis = clickDelayMillis.toLong()
    }

    private inner class ReenableAction : () -> Unit {
        override fun invoke() {
            enableButton()
        }

        fun enableButton() {
            this@DelayButton.isEnabled = true
        }
    }


}
