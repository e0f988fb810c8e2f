package customstrategy

import android.view.View

/** How the strategy screen's views come in. */
object ViewAnimations {
    /** Fades [view] in over [duration] ms. */
    fun animateIn(view: View, duration: Long) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
