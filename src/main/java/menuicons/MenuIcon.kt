package menuicons

import android.graphics.Bitmap

/** An icon shown on a menu item; an empty one has no picture. */
class MenuIcon(val bitmap: Bitmap?)
