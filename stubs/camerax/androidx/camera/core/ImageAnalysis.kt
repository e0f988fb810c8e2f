// Stands in for CameraX (androidx.camera) and the device camera: called members only.
package androidx.camera.core

import android.graphics.Bitmap
import android.util.Size
import java.util.concurrent.Executor

/** Hands the camera's frames to an analyzer, one at a time: a frame is skipped while the last one is open. */
class ImageAnalysis private constructor() : UseCase() {

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Analyzer? = null
    private var executor: Executor? = null
    private var open = false

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    override fun onFrame(frame: Bitmap, lensFacing: Int) {
        val analyzer = analyzer ?: return
        if (open) return
        open = true
        val proxy = object : ImageProxy {
            override val width = frame.width
            override val height = frame.height
            override val imageInfo = object : ImageInfo {
                override val rotationDegrees = 0
            }

            override fun toBitmap(): Bitmap = frame

            override fun close() {
                open = false
            }
        }
        executor!!.execute { analyzer.analyze(proxy) }
    }

    class Builder {
        private var resolution: Size? = null

        fun setTargetResolution(resolution: Size): Builder = apply { this.resolution = resolution }

        fun build(): ImageAnalysis = ImageAnalysis()
    }
}
