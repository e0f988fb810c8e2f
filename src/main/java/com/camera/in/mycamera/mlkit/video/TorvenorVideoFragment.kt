/*
 * Runs a camera screen that waits for a face and then records a short video, configured through
 * fragment arguments. newInstance packs the parameters into a Bundle, and onCreateView reads them
 * back, binds the views and observes a ViewModel's ProcessCameraProvider. Each provider emission
 * builds Preview and VideoCapture in bindCamera, then ImageAnalysis in bindImageAnalysis, which
 * binds all three to the view lifecycle. The first non-empty face list delivered to
 * onDetectionResult reveals the record button and OTP panel. startVideoCapture toggles recording
 * on and off, driven by the buttons and the chronometer, and reports the saved file to the
 * Listener; onPause tears the session down and onResume rebuilds it.
 */
package com.camera.`in`.mycamera.mlkit.video

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.face.Face

import callback.ResultHandler

import executors.CameraExecutors

import vision.DetectorSettings
import vision.FrameProcessor
import vision.FundTransferResponse
import vision.UserManager

import `in`.torvenor.sdk.kyc.KycUtils
import `in`.torvenor.sdk.kyc.R
import `in`.torvenor.sdk.kyc.mlkit.GraphicOverlay

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 *  Shows the camera preview, waits until a face is detected and then records
 *  a short video of the user.
 */
class TorvenorVideoFragment : Fragment(), ResultHandler.ResultCallback {

  /**
   * Host callbacks. setListener must run before onCreateView, because onCreateView,
   * bindImageAnalysis, the analyzer and the save callbacks dereference the lateinit listener.
   */
  interface Listener {
    fun onPermissionResult(isGranted: Boolean)
    /**
     * isCancelled is true when the save completes while the stop button is armed (stopRequested)
     * or after onPause set pendingRestart, and false for a normal finish.
     */
    fun onRecordingFinished(outputFileResults: VideoCapture.OutputFileResults, otp: String, type: String, isCancelled: Boolean)
    /**
     * Receives processor-creation failures, MlKitException messages from frame analysis and
     * recording error messages.
     */
    fun onError2(error: String)
  }

  // Properties-related declarations
  private var cameraId = -1
  /**
   * Only "Face_Detection" yields a processor; any other value makes bindImageAnalysis report an
   * error and bind nothing.
   */
  private lateinit var detectionType: String
  private lateinit var instructionMessage: String
  private lateinit var otp: String
  /**
   * Recording limit in seconds, checked on each chronometer tick; readArguments overwrites it with
   * getInt, which yields 0 when the key is absent.
   */
  private var videoLength = 10
  /**
   * Selects the OTP display mode in updateOtpVisibility ("otp_audio", "otp_text" or "otp_none")
   * and is returned with each recording result.
   */
  private lateinit var type: String
  private lateinit var subInstruction: String
  /**
   * Only the value USER_INSTRUCTION makes showUserInstructions display userInstructionList.
   */
  private lateinit var subType: String
  private lateinit var userInstructionList: ArrayList<String>
  private lateinit var otpTextMessage: String
  private lateinit var otpAudioMessage: String
  private lateinit var preFaceDetectMessageOne: String
  /**
   * Shown with its parentheses removed by setPreFaceDetectMessages.
   */
  private lateinit var preFaceDetectMessageTwo: String


  // UI-related declarations
  private lateinit var listener: Listener
  private lateinit var previewView: PreviewView
  private lateinit var chronometer: Chronometer
  private lateinit var chronometerTotalText: TextView
  private lateinit var poweredByText: TextView
  private lateinit var fabRecordVideo: ImageView
  private lateinit var fabStopVideo: ImageView
  private lateinit var instructionText: TextView
  private lateinit var otpText: TextView
  private lateinit var smallInstructionText: TextView
  private lateinit var buttonMsgText: TextView
  private lateinit var toastLayout: RelativeLayout
  private lateinit var toastText: TextView

  private lateinit var instructionImg: ImageView
  private lateinit var instructionImgUp: ImageView
  private lateinit var callOtpText: TextView
  private lateinit var userInstructionText: TextView
  private lateinit var userInstructionMoreText: TextView
  private lateinit var otpLayout: LinearLayout
  private lateinit var errorLayout: LinearLayout



  // Camera-related declarations
  private lateinit var cameraProvider: ProcessCameraProvider
  /**
   * Use cases are nullable because releaseUseCases drops them after a stop, and bindCamera and
   * bindImageAnalysis build fresh ones.
   */
  private var preview: Preview? = null
  private var videoCapture: VideoCapture? = null
  private var imageAnalysis: ImageAnalysis? = null
  private var cameraSelector: CameraSelector? = null



 // Mlkit-related declarations
  private lateinit var graphicOverlay: GraphicOverlay
  /**
   * One-shot flag, set when a new analyzer is installed, so only the first analyzed frame sets the
   * overlay's source size.
   */
  private var analyzing = false
  private var imageProcessor: FrameProcessor? = null

  private lateinit var recordingFile: File

  private val detectionModel = 1
  /**
   * Armed for 3000 ms by the first tap on the stop button; a second tap in that window toggles
   * recording, and a save arriving while armed is reported as cancelled.
   */
  private var stopRequested = false
  /**
   * Flipped at the end of every startVideoCapture call, so calls alternate between start and stop;
   * onPause resets it to false.
   */
  private var recordingInProgress = false
  /**
   * Makes onDetectionResult switch the UI only once per session; onPause resets it.
   */
  private var otpShown = false

  /**
   * Set by onPause so onResume rebuilds the camera and a late save is reported as cancelled.
   */
  private var pendingRestart = false
  /**
   * Used as the initial target rotation; bindCamera replaces it with the display rotation once the
   * preview is attached.
   */
  private var rotation = 0

  private lateinit var mActivity: AppCompatActivity

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  /**
   * readArguments must run before bindViews, which reads otp, instructionMessage, type and the
   * message fields; observeCameraProvider comes last because binding needs previewView.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    mActivity = activity as AppCompatActivity
    val view = inflater.inflate(R.layout.torvenor_video_frag_layout, container, false)


    // Missing permissions are only reported; the view is still built.
    if (!KycUtils.hasPermissions(mActivity, permissions)) {
      listener.onPermissionResult(false)
    }

    readArguments()

    bindViews(view);

    observeCameraProvider()

    return view
  }


  @SuppressLint("RestrictedApi")
  fun bindCamera() {
    cameraSelector = CameraSelector.Builder()
      .requireLensFacing(cameraId)
      .build()

    val cameraProvider = cameraProvider ?: return

    // Drops the previous preview before replacing it so a rebuild does not leave the old one
    // attached.
    if (preview != null) {
      cameraProvider.unbind(preview)
    }

    preview = Preview.Builder()
      .build()
      .also {
        it.setSurfaceProvider(previewView.surfaceProvider)
      }

    val builder = VideoCapture.Builder()
    builder.setTargetRotation(rotation)
    // Records at a small 426x240 target size and 24 frames per second.
    builder.setTargetResolution(Size(426, 240))
    builder.setCameraSelector(cameraSelector!!)
    builder.setVideoFrameRate(24)
    // display is null until the view is attached, in which case the rotation field set above stays
    // in effect.
    previewView.display?.let { builder.setTargetRotation(it.rotation) }

    videoCapture = builder.build()
  }

  /**
   * Puts the screen into its waiting state: the button message and error layout are visible, while
   * record, stop, OTP panel and instructions stay hidden until a face is detected.
   */
  fun bindViews(view: View) {
    previewView = view.findViewById(R.id.viewFinder)
    chronometer = view.findViewById(R.id.chronometer)
    chronometerTotalText = view.findViewById(R.id.txt_chronometer_total)
    fabRecordVideo = view.findViewById(R.id.fabRecordVideo)
    fabStopVideo = view.findViewById(R.id.fabstopVideo)
    poweredByText = view.findViewById(R.id.txt_powered_torvenor)
    otpText = view.findViewById(R.id.txt_otp_torvenor)
    instructionText = view.findViewById(R.id.txt_instruction)
    buttonMsgText = view.findViewById(R.id.txt_button_msg)
    callOtpText = view.findViewById(R.id.txt_call_otp)
    instructionImg = view.findViewById(R.id.torvenor_instruction_img)
    instructionImgUp = view.findViewById(R.id.torvenor_instruction_img_up)
    userInstructionText = view.findViewById(R.id.torvenor_txt_user_instruction)
    userInstructionMoreText = view.findViewById(R.id.torvenor_txt_user_instruction_more)
    smallInstructionText = view.findViewById(R.id.torvenor_txt_small_instruction)
    graphicOverlay = view.findViewById(R.id.graphic_overlay_video)
    toastLayout = view.findViewById(R.id.torvenor_toast_layout)
    toastText = view.findViewById(R.id.torvenor_txt_toast)
    otpLayout = view.findViewById(R.id.torvenor_lnr_otp)
    errorLayout = view.findViewById(R.id.torvenor_lnr_error)

    otpText.text = otp
    instructionText.text = instructionMessage
    instructionText.visibility = View.GONE
    buttonMsgText.visibility = View.VISIBLE
    errorLayout.visibility = View.VISIBLE
    otpLayout.visibility = View.GONE
    fabRecordVideo.visibility = View.GONE
    fabStopVideo.visibility = View.GONE
    toastLayout.visibility = View.GONE
    poweredByText.visibility = View.GONE
    instructionImg.visibility = View.GONE
    instructionImgUp.visibility = View.GONE
    userInstructionText.visibility = View.GONE
    userInstructionMoreText.visibility = View.GONE

    // call back for mlkit face detection success
    ResultHandler.getInstance().setResultCallback(this)
    updateOtpVisibility()
    setClickListeners()
    setPreFaceDetectMessages()
  }

  /**
   * The ViewModel is scoped to this fragment, and observing with viewLifecycleOwner stops delivery
   * once the view is destroyed; every emission replaces the provider and rebuilds all use cases.
   */
  fun observeCameraProvider() {
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(mActivity.application))
      .get(UserManager::class.java)
      .processCameraProvider
      .observe(viewLifecycleOwner, object : Observer<ProcessCameraProvider> {
        override fun onChanged(provider: ProcessCameraProvider) {
          cameraProvider = provider
          bindCamera()
          bindImageAnalysis()
        }
      })
  }

  /**
   * Any other type keeps the defaults from bindViews; for the OTP modes only the text changes
   * here, while otpLayout stays hidden until onDetectionResult shows it.
   */
  fun updateOtpVisibility() {
    when (type) {
      "otp_audio" -> {
        otpText.visibility = View.VISIBLE
        callOtpText.text = otpAudioMessage
      }
      "otp_none" -> {
        otpText.visibility = View.GONE
        otpLayout.visibility = View.GONE
        callOtpText.visibility = View.GONE
      }
      "otp_text" -> {
        otpText.visibility = View.VISIBLE
        callOtpText.text = otpTextMessage
      }
    }
  }

  /**
   * Acts as a toggle: with recordingInProgress false it starts a recording and sets the flag, and
   * with it true it stops and clears it. A new cache file is created on every call.
   */
  @SuppressLint("RestrictedApi")
  private fun startVideoCapture(capture: VideoCapture) {

    recordingFile = createOutputFile()!!

    if (!recordingInProgress) {

      // update the UI
      fabRecordVideo.isEnabled = false
      fabRecordVideo.alpha = 0.5f

      val outputFile = File(recordingFile.path)
      val outputOptions = VideoCapture.OutputFileOptions.Builder(outputFile).build()

      // The chronometer starts with the recording, and its tick stops the recording once
      // videoLength is reached.
      startTimer()

      // Local copies are kept because releaseUseCases nulls the fields when recording stops,
      // before this callback fires, and the callback must still unbind these instances.
      val boundPreview = preview
      val boundAnalysis = imageAnalysis
      capture.startRecording(outputOptions, CameraExecutors.mainExecutor(requireContext()), object : VideoCapture.OnVideoSavedCallback {
        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
          // Both branches unbind the same use cases; they differ only in the cancelled flag passed
          // to the listener.
          if (listener == null || stopRequested || pendingRestart) {
            cameraProvider.unbind(boundPreview, capture)
            cameraProvider.unbind(boundPreview, boundAnalysis)
            listener.onRecordingFinished(outputFileResults, otp, type, true)
          } else {
            cameraProvider.unbind(boundPreview, capture)
            cameraProvider.unbind(boundPreview, boundAnalysis)
            listener.onRecordingFinished(outputFileResults, otp, type, false)
          }
        }

        // Shows a toast, forwards the message and prints the cause if there is one.
        override fun onError(i: Int, message: String, cause: Throwable?) {
          Toast.makeText(requireContext(), "Video capture failed: $message", Toast.LENGTH_SHORT).show()

          if (listener != null) {
            listener.onError2(message)
          }
          cause?.printStackTrace()
        }
      })
    } else {
      stopVideoCapture(capture)
    }

    recordingInProgress = !recordingInProgress
  }

  fun setListener(listener: Listener) {
    this.listener = listener
  }

  /**
   * Joins each entry as "* entry" plus a newline and drops the last newline, so ["Look up",
   * "Smile"] becomes "* Look up\n* Smile". The same text goes to both views.
   */
  fun showUserInstructions() {
    if (subType.isNotEmpty()) {
      if (USER_INSTRUCTION == subType) {
        userInstructionText.visibility = View.VISIBLE
        // checking instructions if not empty
        if (userInstructionList != null) {
          if (userInstructionList.size > 0) {
            val instructionString = StringBuilder()
            for (instruction in userInstructionList) {
              instructionString.append("* $instruction").append("\n")
            }
            // size > 0 guarantees at least one trailing newline to trim.
            instructionString.setLength(instructionString.length - 1)
            userInstructionMoreText.text = instructionString
            userInstructionText.text = instructionString
            // post waits for layout so lineCount is valid; more than 3 lines shows the expand
            // arrow.
            userInstructionText.post {
              if (userInstructionView.lineCount > 3) {
                getInstructionImg().visibility = View.VISIBLE
              }
            }
          }
        }
      }
    }
  }

  /**
   * Parentheses are regex metacharacters, so they are escaped; "(Hold still)" becomes "Hold
   * still".
   */
  fun setPreFaceDetectMessages() {
    // removes "(" and ")" from the second message
    preFaceDetectMessageTwo =
      preFaceDetectMessageTwo.replace("\\(".toRegex(), "")
    preFaceDetectMessageTwo =
      preFaceDetectMessageTwo.replace(("\\)").toRegex(), "")
    smallInstructionText.text = preFaceDetectMessageTwo
    buttonMsgText.text = preFaceDetectMessageOne
  }

  fun getInstructionImg() :  ImageView {
    return instructionImg
  }

  fun getInstructionImgUp() : ImageView {
    return instructionImgUp
  }

  fun getToastLayout() : RelativeLayout {
    return toastLayout
  }

  fun getToastText() : TextView {
    return toastText
  }

  val userInstructionView: TextView
    get() = userInstructionText

  val userInstructionMoreView: TextView
    get() =  userInstructionMoreText

  /**
   * Resets the chronometer base to now, so elapsed time counts from the start of this recording.
   */
  fun startTimer() {
    chronometer.visibility = View.VISIBLE
    chronometerTotalText.visibility = View.VISIBLE
    // The limit is printed as minutes and seconds. 10 shows "/00:10", and 5 shows "/00:05".
    chronometerTotalText.text = "/%02d:%02d".format(videoLength / 60, videoLength % 60)
    chronometer.base = SystemClock.elapsedRealtime()
    chronometer.start()

    chronometer.onChronometerTickListener =
     Chronometer.OnChronometerTickListener { chronometer ->
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
        val hours = (elapsedMillis / 3600000).toInt()
        val minutes = (elapsedMillis - hours * 3600000).toInt() / 60000

        // toSeconds truncates, so 9999 ms counts as 9 s; with videoLength 10 the stop fires on the
        // tick at or after 10000 ms. As a recording is in progress, the call below takes the stop
        // branch, which also stops the chronometer.
        var elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
        // stops the recording once the configured length is reached
        if (elapsedSeconds >= videoLength) {
          startVideoCapture(getVideoCapture()!!)
        }
      }
  }

  fun getOtpView(): TextView {
    return otpText
  }

  fun getVideoCapture() : VideoCapture? {
    return videoCapture
  }

  /**
   * Hides and stops the chronometer; its tick listener stays set but no longer fires.
   */
  fun stopTimer() {
    chronometer.visibility = View.GONE
    chronometerTotalText.visibility = View.GONE
    chronometer.stop()
  }

  @SuppressLint("RestrictedApi")
  fun stopVideoCapture(capture: VideoCapture) {
    capture.stopRecording()
    releaseUseCases()
    stopTimer()
    fabRecordVideo.isEnabled = true
    fabRecordVideo.alpha = 1.0f
  }

  /**
   * Only stops the processor and drops references; unbinding is left to the save callback and
   * onPause.
   */
  fun releaseUseCases() {
    imageProcessor?.stop()
    imageAnalysis = null
    preview = null
    videoCapture = null
  }

  /**
   * Posts to the UI thread so callers on any thread can update the text; the field also changes,
   * so later recording results carry the new value.
   */
  fun showOtp(otp: String) {
    mActivity.runOnUiThread {
      this.otp = otp
      getOtpView().text = otp
    }
  }

  /**
   * A null or empty list is ignored. The first non-empty list switches to the ready state, and
   * later ones are ignored until onPause resets otpShown.
   */
  override fun onDetectionResult(faceGraphics: List<Face>?) {
    if (faceGraphics != null) {
      if (faceGraphics.size > 0 && !otpShown) {
        otpShown = true

        buttonMsgText.visibility = View.GONE
        fabRecordVideo.visibility = View.VISIBLE
        otpLayout.visibility = View.VISIBLE
        poweredByText.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        fabStopVideo.visibility = View.GONE

        showUserInstructions()
      }
    }
  }

  /**
   * Stops and replaces the previous processor, then builds the analyzer. If the processor cannot
   * be created, it reports the error and returns before bindUseCases, so nothing from this pass is
   * bound.
   */
  fun bindImageAnalysis() {
    val cameraProvider = cameraProvider ?: return

    if (imageAnalysis != null) {
      cameraProvider.unbind(imageAnalysis)
    }


    imageProcessor?.stop()
    val processor: FrameProcessor
    try {
      when (detectionType) {
        "Face_Detection" -> {
          val options = DetectorSettings.getFaceDetectorOptions(mActivity, detectionModel)
          processor = FundTransferResponse(mActivity, options)
        }
        else -> throw IllegalStateException("Invalid model name")
      }
    } catch (e: Exception) {
      listener.onError2("Can not create image processor: $detectionType")
      return
    }
    imageProcessor = processor

    val builder = ImageAnalysis.Builder()

    val targetAnalysisSize = DetectorSettings.getTargetResolution(mActivity)
    // Without a target from DetectorSettings, the CameraX default resolution is kept.
    if (targetAnalysisSize != null) {
      builder.setTargetResolution(targetAnalysisSize)
    }

    imageAnalysis = builder.build()
    analyzing = true
    imageAnalysis?.setAnalyzer(ContextCompat.getMainExecutor(mActivity), object : ImageAnalysis.Analyzer {
      override fun analyze(imageProxy: ImageProxy) {
        if (analyzing) {
          val isReverseDraw = cameraId == CameraSelector.LENS_FACING_FRONT
          val rotationDegrees = imageProxy.imageInfo.rotationDegrees
          // For 90 or 270 degrees the width and height are swapped so the overlay matches the
          // upright image; a 640x480 frame at 90 degrees gives the overlay 480x640.
          if (rotationDegrees == 0 || rotationDegrees == 180) {
            graphicOverlay.setImageSourceInfo(
              imageProxy.width,
              imageProxy.height,
              isReverseDraw
            )
          } else {
            graphicOverlay.setImageSourceInfo(
              imageProxy.height,
              imageProxy.width,
              isReverseDraw
            )
          }
          analyzing = false
        }
        try {
          // Every frame goes to the processor, not just the first one; only the overlay sizing
          // above is one-shot.
          imageProcessor!!.processImageProxy(imageProxy, graphicOverlay)
        } catch (e: MlKitException) {
          listener.onError2("${e.message}")
        }
      }
    })

    bindUseCases()
  }

  /**
   * Needs cameraSelector from bindCamera; all three use cases are bound to the view lifecycle in a
   * single call.
   */
  fun bindUseCases() {
    cameraProvider.bindToLifecycle(
      viewLifecycleOwner,
      cameraSelector!!,
      preview,
      videoCapture,
      imageAnalysis
    )
  }

  /**
   * Acts only when a capture and preview exist. It restores the waiting UI and stops the
   * recording, whose release clears the use-case fields, and sets pendingRestart for onResume.
   */
  override fun onPause() {
    super.onPause()

    if (videoCapture != null && preview != null) {

      cameraProvider.unbind(preview, videoCapture)
      cameraProvider.unbind(preview, imageAnalysis)
      recordingInProgress = false
      pendingRestart = true
      otpShown = false

      buttonMsgText.visibility = View.VISIBLE
      errorLayout.visibility = View.VISIBLE
      fabRecordVideo.visibility = View.GONE
      otpLayout.visibility = View.GONE
      fabStopVideo.visibility = View.GONE
      poweredByText.visibility = View.GONE
      stopVideoCapture(videoCapture!!)
      stopTimer()
    }
  }

  /**
   * Rebuilds in the same order as the provider observer: bindCamera first, then bindImageAnalysis,
   * which binds everything.
   */
  override fun onResume() {
    super.onResume()
    if (pendingRestart) {
        pendingRestart = false
        bindCamera()
        bindImageAnalysis()
    }
  }


  override fun onStop() {
    super.onStop()
  }

  /**
   * A missing string key leaves its lateinit field unset, and a later read throws
   * UninitializedPropertyAccessException; missing int keys give 0 for cameraId and videoLength.
   */
  fun readArguments() {
    arguments?.let {
      cameraId = it.getInt(ARG_CAMERA_ID)
    }

    var arg = arguments?.getString(ARG_DETECTION_TYPE)
    if (arg != null) {
      detectionType = arg
    }

    arg = arguments?.getString(ARG_INSTRUCTION_MESSAGE)
    if (arg != null) {
      instructionMessage = arg
    }

    arg = arguments?.getString(ARG_OTP)
    if (arg != null) {
      otp = arg
    }

    arg = arguments?.getString(ARG_TYPE)
    if (arg != null) {
      type = arg
    }

    arg = arguments?.getString(ARG_SUB_INSTRUCTION)
    if (arg != null) {
      subInstruction = arg
    }

    arg = arguments?.getString(ARG_SUB_TYPE)
    if (arg != null) {
      subType = arg
    }

    arg = arguments?.getString(ARG_OTP_TEXT_MESSAGE)
    if (arg != null) {
      otpTextMessage = arg
    }

    arg = arguments?.getString(ARG_OTP_AUDIO_MESSAGE)
    if (arg != null) {
      otpAudioMessage = arg
    }

    arg = arguments?.getString(ARG_PRE_FACE_DETECT_MESSAGE_ONE)
    if (arg != null) {
      preFaceDetectMessageOne = arg
    }

    arg = arguments?.getString(ARG_PRE_FACE_DETECT_MESSAGE_TWO)
    if (arg != null) {
      preFaceDetectMessageTwo = arg
    }

    arguments?.let {
      videoLength = it.getInt(ARG_VIDEO_LENGTH)
    }

    val list = arguments?.getStringArrayList(ARG_USER_INSTRUCTION_LIST)
    if (list != null) {
      userInstructionList = list
    }
  }



  fun setClickListeners() {
    // The down arrow swaps the short instruction view for the full one and shows the up arrow; the
    // up arrow reverses this.
    instructionImg.setOnClickListener {
      getInstructionImg().visibility = View.GONE
      getInstructionImgUp().visibility = View.VISIBLE
      KycUtils.slideIn(getInstructionImgUp())
      userInstructionView.visibility = View.GONE
      userInstructionMoreView.visibility =View.VISIBLE
    }

    instructionImgUp.setOnClickListener {
      userInstructionMoreView.visibility = View.GONE
      getInstructionImgUp().visibility = View.GONE
      KycUtils.slideOut(getInstructionImgUp())
      userInstructionView.visibility = View.VISIBLE
      getInstructionImg().visibility = View.VISIBLE
    }

    fabRecordVideo.setOnClickListener {
      val capture = getVideoCapture()

      // The capture is null after a stop, so taps are ignored until the use cases are rebuilt.
      if (capture != null) {
        startVideoCapture(capture)
      }
    }

    fabStopVideo.setOnClickListener {
      // A second tap within 3000 ms of the first calls the toggle, so it stops a running
      // recording; otherwise the tap arms stopRequested and shows the toast.
      if (stopRequested) {
        startVideoCapture(getVideoCapture()!!)
      } else {
        getToastText().text = "Click again to restart recording"
        getToastLayout().visibility = View.VISIBLE
        stopRequested = true
        // Disarms after 3000 ms and hides the toast.
        Handler(Looper.getMainLooper()).postDelayed({
          stopRequested = false
          getToastLayout().visibility = View.GONE
        }, 3000)
      }
    }
  }

  /**
   * The prefix follows the yyyyMMdd_HHmmss pattern plus "_"; createTempFile adds random digits and
   * ".mp4" in the cache directory. It returns null on IOException.
   */
  fun createOutputFile(): File? {
    return try {
      val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
      val storageDir = mActivity.cacheDir
      File.createTempFile(timeStamp, ".mp4", storageDir)
    } catch (e: IOException) {
      null
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  companion object {
    private const val ARG_CAMERA_ID = "cameraId"
    private const val ARG_DETECTION_TYPE = "detection_type"
    private const val ARG_INSTRUCTION_MESSAGE = "instruction_message"
    private const val ARG_OTP = "otp"
    private const val ARG_VIDEO_LENGTH = "video_length"
    private const val ARG_TYPE = "type"
    private const val ARG_SUB_INSTRUCTION = "subInstruction"
    private const val ARG_SUB_TYPE = "subType"
    private const val ARG_OTP_TEXT_MESSAGE = "otpTextMessage"
    private const val ARG_OTP_AUDIO_MESSAGE = "otpAudioMessage"
    private const val ARG_PRE_FACE_DETECT_MESSAGE_ONE = "preFaceDetectMessageOne"
    private const val ARG_PRE_FACE_DETECT_MESSAGE_TWO = "preFaceDetectMessageTwo"
    private const val ARG_USER_INSTRUCTION_LIST = "user_instruction_list"


    /**
     * Creates a new instance of this fragment with the given recording parameters.
     *
     * @return A new instance of fragment TorvenorVideoFragment.
     */
    fun newInstance(
      cameraId: Int,
      detectionType: String,
      instruction: String,
      otp: String,
      videoLength : Int,
      type : String,
      subInstruction : String,
      subType : String,
      userInstructionList : ArrayList<String>,
      otpTextMessage : String,
      otpAudioMessage : String,
      preFaceDetectMessageOne : String,
      preFaceDetectMessageTwo : String): TorvenorVideoFragment {
        "videoLength $videoLength"

        val fragment = TorvenorVideoFragment()

        // Each key here must match the key readArguments uses to read the value back.
        val bundle = Bundle()
        bundle.putInt(ARG_CAMERA_ID, cameraId)
        bundle.putString(ARG_DETECTION_TYPE, detectionType)
        bundle.putString(ARG_INSTRUCTION_MESSAGE, instruction)
        bundle.putString(ARG_OTP, otp)
        bundle.putInt(ARG_VIDEO_LENGTH, videoLength)
        bundle.putString(ARG_TYPE, type)
        bundle.putString(ARG_SUB_INSTRUCTION, subInstruction)
        bundle.putString(ARG_SUB_TYPE, subType)
        bundle.putString(ARG_OTP_TEXT_MESSAGE, otpTextMessage)
        bundle.putString(ARG_OTP_AUDIO_MESSAGE, otpAudioMessage)
        bundle.putString(ARG_PRE_FACE_DETECT_MESSAGE_ONE, preFaceDetectMessageOne)
        bundle.putString(ARG_PRE_FACE_DETECT_MESSAGE_TWO, preFaceDetectMessageTwo)
        bundle.putStringArrayList(ARG_USER_INSTRUCTION_LIST, userInstructionList)
        fragment.arguments = bundle

        return fragment
      }

    /**
     * Checked in onCreateView; if any is missing, onPermissionResult(false) is called.
     */
    private val permissions = arrayOf(
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The subType value that enables the instruction list.
     */
    private const val USER_INSTRUCTION = "USER_INSTRUCTION"
  }
}
