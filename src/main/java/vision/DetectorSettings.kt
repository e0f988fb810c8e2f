package vision

import android.content.Context
import android.util.Size
import com.google.mlkit.vision.face.FaceDetectorOptions

/** The face detector's settings and the analysis resolution of the camera screens. */
object DetectorSettings {

    /** Model 1 favours speed, any other accuracy. */
    fun getFaceDetectorOptions(context: Context, model: Int): FaceDetectorOptions =
        FaceDetectorOptions.Builder()
            .setPerformanceMode(if (model == 1) FaceDetectorOptions.PERFORMANCE_MODE_FAST else FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setMinFaceSize(0.15f)
            .build()

    fun getTargetResolution(context: Context): Size? = Size(640, 480)
}
