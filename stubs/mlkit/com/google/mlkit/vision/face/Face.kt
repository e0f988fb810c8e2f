// Stands in for ML Kit (com.google.mlkit): called members only.
package com.google.mlkit.vision.face

import android.graphics.Rect

/** A face a detector found: where it is in the image. */
class Face(val boundingBox: Rect)
