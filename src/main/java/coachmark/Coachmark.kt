package coachmark

import android.graphics.Bitmap

/** One coach mark: the picture shown over the screen. */
class Coachmark(val bitmap: Bitmap)
