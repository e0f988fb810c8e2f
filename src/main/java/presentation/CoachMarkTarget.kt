package presentation

import android.graphics.Bitmap

/** Where a coach mark points on the screen, and the picture it shows there. */
data class CoachMarkTarget(val top: Int, val listTop: Int, val height: Int, val statusBarHeight: Int, val image: Bitmap? = null)
