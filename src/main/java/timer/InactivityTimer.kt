package timer

import android.os.Handler
import android.os.Looper

/** Runs [onTimeout] on the main thread [initialDelaySeconds] seconds from now, and again each time after if [loop]. */
class InactivityTimer(
    private val onTimeout: Runnable,
    private val initialDelaySeconds: Int,
    private val loop: Boolean
) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            onTimeout.run()
            if (loop) handler.postDelayed(this, initialDelaySeconds * 1000L)
        }
    }

    init {
        handler.postDelayed(tick, initialDelaySeconds * 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}
