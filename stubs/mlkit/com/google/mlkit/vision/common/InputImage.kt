// Stands in for ML Kit (com.google.mlkit): called members only.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

/** An image given to a detector. */
class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
