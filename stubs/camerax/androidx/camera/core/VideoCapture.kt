// Stands in for CameraX (androidx.camera) and the device camera and microphone: called members
// only. A recording keeps the frames seen between start and stop and writes them to the output
// file when it stops.
package androidx.camera.core

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

class VideoCapture private constructor(private val frameRate: Int) : UseCase() {

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnVideoSavedCallback {
        fun onVideoSaved(outputFileResults: OutputFileResults)

        fun onError(videoCaptureError: Int, message: String, cause: Throwable?)
    }

    private class Recording(val options: OutputFileOptions, val executor: Executor, val callback: OnVideoSavedCallback) {
        val frames = mutableListOf<Bitmap>()
    }

    private var recording: Recording? = null

    fun startRecording(options: OutputFileOptions, executor: Executor, callback: OnVideoSavedCallback) {
        recording = Recording(options, executor, callback)
    }

    fun stopRecording() {
        val done = recording ?: return
        recording = null
        try {
            DataOutputStream(BufferedOutputStream(FileOutputStream(done.options.file))).use { out ->
                out.writeInt(frameRate)
                out.writeInt(done.frames.size)
                for (frame in done.frames) {
                    out.writeInt(frame.width)
                    out.writeInt(frame.height)
                    for (y in 0 until frame.height) for (x in 0 until frame.width) out.writeInt(frame.getPixel(x, y))
                }
            }
            done.executor.execute { done.callback.onVideoSaved(OutputFileResults(Uri.fromFile(done.options.file))) }
        } catch (e: IOException) {
            done.executor.execute { done.callback.onError(ERROR_FILE_IO, e.message ?: "Could not write the video", e) }
        }
    }

    override fun onFrame(frame: Bitmap, lensFacing: Int) {
        recording?.frames?.add(frame)
    }

    override fun onUnbound() {
        stopRecording()
    }

    class Builder {
        private var frameRate = 30

        fun setTargetRotation(rotation: Int): Builder = this

        fun setTargetResolution(resolution: Size): Builder = this

        fun setCameraSelector(cameraSelector: CameraSelector): Builder = this

        fun setVideoFrameRate(frameRate: Int): Builder = apply { this.frameRate = frameRate }

        fun build(): VideoCapture = VideoCapture(frameRate)
    }

    companion object {
        const val ERROR_FILE_IO = 1
    }
}
