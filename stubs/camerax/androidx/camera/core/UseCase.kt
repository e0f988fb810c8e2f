// Stands in for CameraX (androidx.camera) and the device camera: called members only.
package androidx.camera.core

import android.graphics.Bitmap

/** A use case bound to the stand-in camera; it gets each frame while bound. */
abstract class UseCase {
    internal open fun onFrame(frame: Bitmap, lensFacing: Int) {}

    internal open fun onUnbound() {}
}
