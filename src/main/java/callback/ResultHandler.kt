package callback

import com.google.mlkit.vision.face.Face

/**
 * Carries results between the SDK's screens: a finished task from the analysis activity to the
 * session that started it, and each face detection to the camera screen that waits for a face.
 */
class ResultHandler private constructor() {

    interface ResultListener {
        fun onResult(errorCode: Int, message: String?, selfieUri: String?, idFrontUri: String?, idBackUri: String?)
    }

    interface ResultCallback {
        fun onDetectionResult(faceGraphics: List<Face>?)
    }

    private var listener: ResultListener? = null
    private var resultCallback: ResultCallback? = null

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    fun setResultCallback(callback: ResultCallback?) {
        resultCallback = callback
    }

    fun deliverResult(errorCode: Int, message: String?, selfieUri: String?, idFrontUri: String?, idBackUri: String?) {
        listener?.onResult(errorCode, message, selfieUri, idFrontUri, idBackUri)
    }

    fun deliverDetection(faces: List<Face>?) {
        resultCallback?.onDetectionResult(faces)
    }

    companion object {
        private val instance = ResultHandler()

        @JvmStatic
        fun getInstance(): ResultHandler = instance
    }
}
