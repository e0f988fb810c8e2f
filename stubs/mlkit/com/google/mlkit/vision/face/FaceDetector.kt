// Stands in for ML Kit's face detector (com.google.mlkit, not served by Maven Central): called
// members only. It finds skin-coloured regions (the stand-in camera films one as its face) and
// reports their bounding box as a face when it is at least the options' minimum face size wide.
package com.google.mlkit.vision.face

import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : AutoCloseable {

    private var closed = false

    fun process(image: InputImage): Task<List<Face>> {
        check(!closed) { "The detector is closed" }
        val bitmap = image.bitmap
        var box: Rect? = null
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            if (isSkin(bitmap.getPixel(x, y))) {
                box = box?.apply { union(x, y) } ?: Rect(x, y, x + 1, y + 1)
            }
        }
        val faces = box?.takeIf { it.width() >= options.minFaceSize * bitmap.width }?.let { listOf(Face(it)) } ?: emptyList()
        return Tasks.forResult(faces)
    }

    private fun isSkin(pixel: Int): Boolean {
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - minOf(g, b) > 15
    }

    override fun close() {
        closed = true
    }
}
