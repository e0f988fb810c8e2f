package xj0

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** The learning pagers' page turn: a page fades and shrinks a little as it slides away. */
class FadePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val away = abs(position).coerceAtMost(1f)
        page.alpha = 1f - away / 2
        page.scaleX = 1f - away / 10
        page.scaleY = 1f - away / 10
    }
}
