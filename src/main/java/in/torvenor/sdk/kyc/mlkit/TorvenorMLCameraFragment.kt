/*
 * Runs a CameraX preview and a frame analyser. The analyser hands each frame to a face-detection
 * processor and the overlay, and keeps the latest frame upright for capture. Detection outcomes
 * arrive through onDetectionResult, the ResultHandler callback registered in bind, and drive a
 * consecutive-face counter that enables capture. capture writes the kept frame to a temporary
 * JPEG, retake deletes it and resets the counter, and confirm passes its uri to the listener. The
 * camera provider comes from a view model, so binding waits until it is delivered, and
 * onDestroyView undoes the binding and the callback.
 */
package `in`.torvenor.sdk.kyc.mlkit

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import callback.ResultHandler
import com.google.mlkit.vision.face.Face
import `in`.torvenor.sdk.kyc.KycUtils
import `in`.torvenor.sdk.kyc.R
import `in`.torvenor.sdk.kyc.TorvenorErrors
import java.io.File
import java.io.FileOutputStream
import vision.DetectorSettings
import vision.FundTransferResponse
import vision.UserManager

/**
 * Selfie camera with face detection: the capture button is enabled once a face has been seen in
 * the required number of frames in a row (one, or the number of detections when liveness is on).
 * The captured photo is shown with retake and confirm; confirm hands it to the listener.
 */
class TorvenorMLCameraFragment : Fragment(), ResultHandler.ResultCallback {

    /**
     * Only onImageConfirmed must be implemented. Every other member has an empty default.
     */
    interface CaptureListener {
        fun onImageConfirmed(image: Uri?)

        /** The camera could not be used; the flow ends with [code]. */
        fun onCameraError(code: Int, reason: String) {}

        /** The user closed the camera. */
        fun onCancelled() {}

        // Overridden by some listeners; this fragment does not call them.
        fun onCaptureConfirmed(id: Uri, selfie: Uri) {}
        fun onImagesCaptured(primaryUri: Uri, secondaryUri: Uri) {}
        fun onBitmapCaptured(bitmap: Bitmap) {}
        fun onDismissed() {}
    }

    /**
     * Calls go through ?., so events raised before setListener is called are dropped.
     */
    private var listener: CaptureListener? = null
    private lateinit var previewView: PreviewView
    private lateinit var overlay: GraphicOverlay
    private lateinit var statusText: TextView
    private lateinit var captureButton: Button
    private lateinit var capturedImage: ImageView
    private lateinit var confirmLayout: LinearLayout
    private var cameraProvider: ProcessCameraProvider? = null
    private var processor: FundTransferResponse? = null
    /**
     * Latest analysed frame, already rotated upright. capture saves this, not a new shot.
     */
    private var lastFrame: Bitmap? = null
    /**
     * Number of frames in a row with at least one face. Any empty or null result resets it to 0.
     */
    private var facesInARow = 0
    /**
     * Non-null while a captured photo is on screen awaiting retake or confirm.
     */
    private var captured: File? = null

    fun setListener(listener: CaptureListener) {
        this.listener = listener
    }

    /**
     * With liveness on and 3 detections, 3 frames are needed. A count of 0 or less still needs 1.
     * With liveness off, 1 frame is always enough.
     */
    private val requiredDetections: Int
        get() = if (requireArguments().getBoolean(ARG_LIVENESS)) maxOf(1, requireArguments().getInt(ARG_DETECTIONS)) else 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.torvenor_ml_camera_fragment, container, false)
        previewView = view.findViewById(R.id.ml_preview_view)
        overlay = view.findViewById(R.id.ml_graphic_overlay)
        statusText = view.findViewById(R.id.ml_txt_status)
        captureButton = view.findViewById(R.id.ml_btn_capture)
        capturedImage = view.findViewById(R.id.ml_img_captured)
        confirmLayout = view.findViewById(R.id.ml_lnr_confirm)
        captureButton.setOnClickListener { capture() }
        view.findViewById<View>(R.id.ml_btn_retake).setOnClickListener { retake() }
        view.findViewById<View>(R.id.ml_btn_confirm).setOnClickListener {
            // The photo reaches the listener as a file uri. With nothing captured, the uri is
            // null.
            listener?.onImageConfirmed(captured?.let { Uri.fromFile(it) })
        }
        view.findViewById<View>(R.id.ml_close).setOnClickListener { listener?.onCancelled() }
        // Puts the screen in its preview state before any camera setup: capture visible but
        // disabled, status prompting for a face.
        retake()

        // Without camera permission the camera is never bound. If no listener is set yet, the
        // error is not reported and the view shows without a preview.
        if (!KycUtils.hasPermissions(requireContext(), arrayOf(Manifest.permission.CAMERA))) {
            val error = TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED
            listener?.onCameraError(error.errorCode, error.message)
            return view
        }
        // Observing with viewLifecycleOwner means bind runs only while this view exists, each time
        // the view model delivers a provider.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(UserManager::class.java).processCameraProvider
            .observe(viewLifecycleOwner) { provider -> bind(provider) }
        return view
    }

    private fun bind(provider: ProcessCameraProvider) {
        cameraProvider = provider
        // Facing 0 selects the front lens, and only the front lens gets a mirrored overlay.
        val lens = if (requireArguments().getInt(ARG_FACING) == 0) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // A new processor is made on each bind and kept so onDestroyView can stop it.
        val frameProcessor = FundTransferResponse(requireContext(), DetectorSettings.getFaceDetectorOptions(requireContext(), 1))
        processor = frameProcessor
        val analysis = ImageAnalysis.Builder().build()
        // The analyser runs on the main executor, so overlay updates, lastFrame and the processor
        // call all happen on the UI thread.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { image ->
            val turned = image.imageInfo.rotationDegrees % 180 != 0
            // A 90° or 270° rotation swaps the sides. A 640x480 buffer rotated 90° is reported as
            // 480x640, matching the upright preview.
            overlay.setImageSourceInfo(if (turned) image.height else image.width, if (turned) image.width else image.height, lens == CameraSelector.LENS_FACING_FRONT)
            // The raw buffer is rotated by the same degrees, so the saved selfie comes out
            // upright.
            lastFrame = image.toBitmap().let { Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { postRotate(image.imageInfo.rotationDegrees.toFloat()) }, true) }
            frameProcessor.processImageProxy(image, overlay)
        }
        // Registers this fragment to receive onDetectionResult. Without it the counter never moves
        // and capture stays disabled.
        ResultHandler.getInstance().setResultCallback(this)
        // Binding to the view's lifecycle stops the camera when the view goes away.
        provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.Builder().requireLensFacing(lens).build(), preview, analysis)
    }

    override fun onDetectionResult(faceGraphics: List<Face>?) {
        // Skips updates while a photo is shown, so the hidden button is not toggled, and after the
        // view is destroyed.
        if (captured != null || view == null) return
        // With 3 required, the run face, face, none, face counts 1, 2, 0, 1, so the button stays
        // disabled.
        facesInARow = if (faceGraphics.isNullOrEmpty()) 0 else facesInARow + 1
        val ready = facesInARow >= requiredDetections
        captureButton.isEnabled = ready
        statusText.setText(if (ready) R.string.torvenor_face_detected else R.string.torvenor_place_face)
    }

    private fun capture() {
        // Before the first analysed frame, pressing capture does nothing.
        val frame = lastFrame ?: return
        val file = File.createTempFile("SELFIE_", ".jpg", requireContext().cacheDir)
        // Quality 90 JPEG in the cache directory under a unique SELFIE_ name.
        FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        captured = file
        capturedImage.setImageBitmap(frame)
        capturedImage.visibility = View.VISIBLE
        confirmLayout.visibility = View.VISIBLE
        // The capture button stays hidden until retake brings it back.
        captureButton.visibility = View.GONE
    }

    private fun retake() {
        // Deletes the previous photo before clearing the reference, so the file is not left in the
        // cache.
        captured?.delete()
        captured = null
        // Resetting the counter forces a fresh run of consecutive face frames before the next
        // capture.
        facesInARow = 0
        capturedImage.visibility = View.GONE
        confirmLayout.visibility = View.GONE
        captureButton.visibility = View.VISIBLE
        captureButton.isEnabled = false
        statusText.setText(R.string.torvenor_place_face)
    }

    override fun onDestroyView() {
        // The processor and camera are stopped before the callback is cleared, so no late result
        // arrives for a view that is gone.
        processor?.stop()
        cameraProvider?.unbindAll()
        ResultHandler.getInstance().setResultCallback(null)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_FACING = "camera_facing"
        private const val ARG_LIVENESS = "liveness_on"
        private const val ARG_DETECTIONS = "number_detection"
        private const val ARG_SELFIE = "selfie_mode"
        private const val ARG_BOTH_SIDES = "both_sides"
        private const val ARG_RETAKE = "back_side_retake"
        private const val ARG_WORKFLOW = "workflow_id"
        private const val ARG_TOKEN = "token"
        private const val ARG_EXTRA = "extra"

        /** cameraFacing 0 is the front (selfie) camera, any other the back one. */
        fun newInstance(
            cameraFacing: Int, livenessOn: Boolean, numberDetection: Int,
            selfieMode: Boolean, bothSides: Boolean, backSideRetake: Boolean
        ): TorvenorMLCameraFragment = TorvenorMLCameraFragment().apply {
            // Only facing, liveness and the detection count are read in this fragment; the rest
            // travel as arguments.
            arguments = Bundle().apply {
                putInt(ARG_FACING, cameraFacing)
                putBoolean(ARG_LIVENESS, livenessOn)
                putInt(ARG_DETECTIONS, numberDetection)
                putBoolean(ARG_SELFIE, selfieMode)
                putBoolean(ARG_BOTH_SIDES, bothSides)
                putBoolean(ARG_RETAKE, backSideRetake)
            }
        }

        /** The same, for a workflow step: its workflow id, token and extra travel with the fragment. */
        fun newInstance(
            cameraFacing: Int, livenessOn: Boolean, numberDetection: Int, workflowId: String?, token: String?, extra: String?,
            selfieMode: Boolean, bothSides: Boolean, backSideRetake: Boolean
        ): TorvenorMLCameraFragment = newInstance(cameraFacing, livenessOn, numberDetection, selfieMode, bothSides, backSideRetake).apply {
            // Adds to the bundle the base newInstance created, so every shared argument is set
            // exactly as in the shorter form.
            requireArguments().putString(ARG_WORKFLOW, workflowId)
            requireArguments().putString(ARG_TOKEN, token)
            requireArguments().putString(ARG_EXTRA, extra)
        }
    }
}
