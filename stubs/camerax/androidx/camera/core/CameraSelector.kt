// Stands in for CameraX (androidx.camera, not served by Maven Central) and the device camera and
// microphone behind it: called members only. See ProcessCameraProvider for what the camera shows.
package androidx.camera.core

/** Which lens the use cases are bound to. */
class CameraSelector private constructor(val lensFacing: Int) {

    class Builder {
        private var lensFacing = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }

        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
