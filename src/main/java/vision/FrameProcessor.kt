package vision

import androidx.camera.core.ImageProxy
import com.google.mlkit.common.MlKitException
import `in`.torvenor.sdk.kyc.mlkit.GraphicOverlay

/** Runs a detector over camera frames and draws what it finds. */
interface FrameProcessor {
    @Throws(MlKitException::class)
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay)

    fun stop()
}
