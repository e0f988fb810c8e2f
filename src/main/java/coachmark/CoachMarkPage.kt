package coachmark

import android.graphics.Bitmap

/** One page of the options walkthrough: the picture it shows (none while it is not drawn). */
class CoachMarkPage(val image: Bitmap?)
