// Stands in for CameraX (androidx.camera) and the device camera: called members only.
package androidx.camera.core

import android.graphics.Bitmap

/** One camera frame handed to an analyzer. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val imageInfo: ImageInfo

    fun toBitmap(): Bitmap

    override fun close()
}
