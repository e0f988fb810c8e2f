package camera

import android.hardware.camera2.CameraDevice
import android.util.Size
import java.io.File

/** What the camera controller reports to its screen. */
interface CameraListener {
    fun onPreviewSizeSelected(camera: CameraDevice?, cameraId: String, previewSize: Size, sensorOrientation: Int, textureFlipped: Boolean)

    /** A photo was taken and saved; the screen may now offer retake and use-this. */
    fun onCaptureReady()

    fun onImageSaved(imageData: ByteArray, imageFile: File)

    fun onCameraError(e: Exception)

    fun onPreviewStopped()
}
