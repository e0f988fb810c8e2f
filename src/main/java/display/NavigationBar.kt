package display

import android.content.Context

/** The height of the system navigation bar in pixels; 0 where the system names none. */
val Context.navigationBarHeight: Int
    get() {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
