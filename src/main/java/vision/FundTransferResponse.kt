package vision

import android.content.Context
import androidx.camera.core.ImageProxy
import callback.ResultHandler
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import `in`.torvenor.sdk.kyc.mlkit.GraphicOverlay

/**
 * The face detection frame processor (named FundTransferResponse by its caller): runs ML Kit's face
 * detector over each frame, draws the faces on the overlay and reports them through
 * ResultHandler to the screen waiting for a face.
 */
class FundTransferResponse(private val context: Context, options: FaceDetectorOptions) : FrameProcessor {

    private val detector = FaceDetection.getClient(options)
    private var stopped = false

    @Throws(MlKitException::class)
    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (stopped) {
            image.close()
            return
        }
        val input = InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees)
        detector.process(input)
            .addOnSuccessListener { faces: List<Face> ->
                graphicOverlay.setFaces(faces)
                ResultHandler.getInstance().deliverDetection(faces)
            }
            .addOnCompleteListener { image.close() }
    }

    override fun stop() {
        stopped = true
        detector.close()
    }
}
