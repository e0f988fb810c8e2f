// Stands in for CameraX (androidx.camera) and the device camera: called members only.
package androidx.camera.core

import android.graphics.Bitmap

/** Shows the camera's frames on the surface provider (a PreviewView). */
class Preview private constructor() : UseCase() {

    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap)
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    override fun onFrame(frame: Bitmap, lensFacing: Int) {
        surfaceProvider?.onFrame(frame)
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
