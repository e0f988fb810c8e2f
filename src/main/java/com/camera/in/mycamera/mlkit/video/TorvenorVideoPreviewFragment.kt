/*
 * Shows a recorded video for review before it is submitted, with play/pause, a seek bar with
 * elapsed and total time, and the OTP when one applies. newInstance stores the file path and OTP
 * in the arguments, and onCreateView reads them before binding views and loading the file. Once
 * the player is prepared, a main-thread Handler refreshes the bar and time every second, and
 * dragging the bar seeks the video. Retake and submit stop those updates, then call the
 * VideoPreviewListener, which must be set with setListener first.
 */
package com.camera.`in`.mycamera.mlkit.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import `in`.torvenor.sdk.kyc.R
import java.util.HashMap
import utils.TimeFormatUtils

class TorvenorVideoPreviewFragment : Fragment() {

    private lateinit var activity: AppCompatActivity
    private lateinit var filePath:String
    private lateinit var otp:String
    private lateinit var otpType:String
    private lateinit var listener: VideoPreviewListener
    private lateinit var imagePreview: ImageView
    private lateinit var imagePlay: ImageView
    private lateinit var retakeVideo: TextView
    private lateinit var submitVideo: TextView
    private lateinit var videoView:VideoView
    private lateinit var totalTimeText: TextView
    private lateinit var currentTimeText: TextView
    private lateinit var prevOtpText: TextView
    private lateinit var prevOtpLayout: LinearLayout
    private lateinit var playerSeekBar: SeekBar
    private lateinit var progressLayout: LinearLayout
    /**
     * Playback position in milliseconds. It is read from the VideoView on prepare and on each
     * progress tick, and set after a seek.
     */
    var currentPosition = 0.0
    private var duration = 0.0
    /**
     * Created only in onVideoPrepared, so stopProgressUpdates checks isInitialized: a button can
     * be tapped before preparation finishes.
     */
    lateinit var handler: Handler
    private lateinit var progressRunnable: Runnable
    private var viewCache: HashMap<*, *>? = null


    companion object Factory {
        /**
         * readArguments fills filePath, otp and otpType only from these keys, and bindViews reads
         * otp and otpType, so the fragment must be built here.
         */
        fun newInstance(filePath:String,otp:String,otpType:String): TorvenorVideoPreviewFragment {
            val fragment = TorvenorVideoPreviewFragment()
            val args = Bundle().apply {
                putString("filePath", filePath)
                putString("otp", otp)
                putString("otp_type", otpType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any host that is not an AppCompatActivity throws ClassCastException on this cast.
        activity = getActivity() as AppCompatActivity
        val view: View = inflater.inflate(R.layout.torvenor_preview_video, container, false)
        // Arguments must be read before bindViews, which uses otp, otpType and filePath.
        readArguments()
        bindViews(view)
        return view
    }

    fun setListener(listener: VideoPreviewListener) {
        this.listener = listener
    }

    fun readArguments() {
        arguments?.getString("filePath")?.let {
            filePath = it
        }
        arguments?.getString("otp")?.let {
            otp = it
        }
        arguments?.getString("otp_type")?.let {
            otpType = it
        }
    }

    fun bindViews(view: View) {
        imagePreview = view.findViewById(R.id.imagePreview)
        imagePlay = view.findViewById(R.id.imagePlay)
        retakeVideo = view.findViewById(R.id.retake_video)
        submitVideo = view.findViewById(R.id.submit_video)
        videoView = view.findViewById(R.id.video_view)
        playerSeekBar = view.findViewById(R.id.player_seekbar)
        currentTimeText = view.findViewById(R.id.txt_current_time)
        totalTimeText = view.findViewById(R.id.txt_total_time)
        progressLayout = view.findViewById(R.id.layout_progress)
        prevOtpText = view.findViewById(R.id.txt_prev_otp_torvenor)
        prevOtpLayout = view.findViewById(R.id.torvenor_lnr_prev_otp)
        prevOtpLayout.visibility = View.GONE
        imagePreview.visibility = View.VISIBLE
        // For example, otp "4821" with any type other than "otp_none" shows the row as "OTP 4821".
        // An empty OTP keeps it hidden.
        if (otp.isNotEmpty() && otpType != "otp_none") {
            prevOtpLayout.visibility = View.VISIBLE
            prevOtpText.text = "OTP $otp"
        }

        // Initialize VideoView and set the video file path
        initVideoPlayer()

        retakeVideo.setOnClickListener {
            // Stopping updates before the callback keeps the Handler from touching these views
            // after the listener acts.
            listener?.let {
                stopProgressUpdates()
                it.onRetakeClicked()
            }
        }

        imagePlay.setOnClickListener {
            togglePlayback()
        }

        submitVideo.setOnClickListener {
            listener?.let {
                stopProgressUpdates()
                it.onSubmitClicked()
            }
        }
    }


    fun initVideoPlayer() {
        videoView.setVideoPath(filePath)

        videoView.setOnCompletionListener {
            imagePlay.setImageResource(R.drawable.ic_play_arrow)
        }
        videoView.setOnPreparedListener { mediaPlayer ->
            onVideoPrepared()
        }
    }

    fun onVideoPrepared() {
        // VideoView reports milliseconds, so the seek bar counts in milliseconds too. A 65000 ms
        // clip gives max 65000, and releasing the thumb at 30000 seeks to 30 s.
        currentPosition = videoView.currentPosition.toDouble()
        duration = videoView.duration.toDouble()

        totalTimeText.text = TimeFormatUtils.formatTime(duration.toLong())
        currentTimeText.text = TimeFormatUtils.formatTime(currentPosition.toLong())
        playerSeekBar.max = duration.toInt()

        handler = Handler(Looper.getMainLooper())
        // Reposts itself every 1000 ms until stopProgressUpdates removes it. If reading the
        // position throws IllegalStateException, the repost is skipped and the loop ends.
        progressRunnable = object : Runnable {
            override fun run() {
                try {
                    currentPosition = videoView.currentPosition.toDouble()
                    playerSeekBar.progress = currentPosition.toInt()
                    currentTimeText.text = TimeFormatUtils.formatTime(currentPosition.toLong())

                    handler.postDelayed(this, 1000) // Update every second
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }

        }

        handler.postDelayed(progressRunnable, 1000)

        playerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Seeks only when the thumb is released, so the runnable's own progress updates never
            // trigger a seek.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                currentPosition = seekBar.progress.toDouble()
                videoView.seekTo(currentPosition.toInt())
            }
        })
    }

    fun togglePlayback() {
        if (videoView.isPlaying) {
            videoView.pause()
            imagePlay.setImageResource(R.drawable.ic_play_arrow)
        } else {
            videoView.start()
            imagePlay.setImageResource(R.drawable.ic_pause)
        }
    }

    fun stopProgressUpdates() {
        // The handler only exists once the video has been prepared
        if (::handler.isInitialized) {
            // A null token removes every pending callback and message on this Handler, which here
            // is the progress runnable.
            handler.removeCallbacksAndMessages(null)
        }
    }


    interface VideoPreviewListener {
        fun onSubmitClicked()
        fun onRetakeClicked()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // Runs before super so a pending tick cannot update a torn-down view hierarchy.
        stopProgressUpdates()
        super.onDestroyView()
        clearViewCache()
    }

}
