package homehelper

import android.graphics.Bitmap

/** The picture of the home section a coach mark step points at; null when there is none to show. */
class CoachMarkIcon(val bitmap: Bitmap?)
