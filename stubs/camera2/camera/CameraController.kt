// Stands in for the app's camera2 controller and the device camera behind it (no camera here):
// called members only. Its preview is 640 x 480 with the sensor turned 90 degrees; a photo is a
// plain grey scene with a white card (back camera, id "0") or a face (front camera, id "1"),
// saved as a JPEG in the cache.
package camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.util.Size
import android.view.TextureView
import java.io.ByteArrayOutputStream
import java.io.File

class CameraController private constructor(
    private val listener: CameraListener,
    private val cameraId: String,
    private val context: Context,
    private val mirror: Boolean
) {
    private var running = false

    class Builder {
        private var listener: CameraListener? = null
        private var cameraId = "0"
        private var context: Context? = null
        private var mirror = false

        fun setListener(listener: CameraListener) = apply { this.listener = listener }
        fun setCameraId(cameraId: String) = apply { this.cameraId = cameraId }
        fun setContext(context: Context) = apply { this.context = context }
        fun setMirror(mirror: Boolean) = apply { this.mirror = mirror }
        fun setPreviewView(view: TextureView) = this
        fun setPreviewViewSize(size: Point) = this
        fun setRotation(rotation: Int) = this
        fun build() = CameraController(listener!!, cameraId, context!!, mirror)
    }

    fun start() {
        running = true
        listener.onPreviewSizeSelected(null, cameraId, Size(640, 480), 90, mirror && cameraId == "1")
    }

    fun stop() {
        if (running) {
            running = false
            listener.onPreviewStopped()
        }
    }

    fun restart() {
        stop()
        start()
    }

    fun release() {
        running = false
    }

    fun takePicture() {
        if (!running) {
            listener.onCameraError(IllegalStateException("The camera is not running"))
            return
        }
        val photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.GRAY)
        val color = if (cameraId == "1") 0xFFE0AC69.toInt() else Color.WHITE
        for (y in 30 until 90) for (x in 30 until 130) photo.setPixel(x, y, color)
        val bytes = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val file = File.createTempFile("CAPTURE_", ".jpg", context.cacheDir)
        file.writeBytes(bytes)
        listener.onImageSaved(bytes, file)
        listener.onCaptureReady()
    }

    /** Tap to focus; the stand-in has a fixed focus. */
    @Throws(android.hardware.camera2.CameraAccessException::class)
    fun handleTouch(x: Int, y: Int, action: Int) {
    }
}
