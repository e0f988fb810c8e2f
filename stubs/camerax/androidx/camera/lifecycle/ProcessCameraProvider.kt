// Stands in for CameraX (androidx.camera, not served by Maven Central) and the device camera
// behind it: called members only. The camera films a plain grey scene with one face (a
// skin-coloured oval) in the middle, ten frames a second, while a bound owner is started.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {

    private class Binding(val owner: LifecycleOwner, val lensFacing: Int, val useCases: MutableList<UseCase>)

    private val bindings = mutableListOf<Binding>()
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val active = bindings.filter { it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            for (binding in active) {
                val frame = frame()
                binding.useCases.toList().forEach { it.onFrame(frame, binding.lensFacing) }
            }
            running = bindings.isNotEmpty()
            if (running) handler.postDelayed(this, FRAME_MILLIS)
        }
    }

    fun bindToLifecycle(owner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?) {
        val binding = bindings.firstOrNull { it.owner === owner }
            ?: Binding(owner, cameraSelector.lensFacing, mutableListOf()).also { bindings += it }
        binding.useCases += useCases.filterNotNull().filter { it !in binding.useCases }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) bindings.remove(binding)
        })
        if (!running) {
            running = true
            handler.postDelayed(tick, FRAME_MILLIS)
        }
    }

    fun unbind(vararg useCases: UseCase?) {
        for (useCase in useCases.filterNotNull()) {
            bindings.forEach { if (it.useCases.remove(useCase)) useCase.onUnbound() }
        }
        bindings.removeAll { it.useCases.isEmpty() }
    }

    fun unbindAll() {
        bindings.flatMap { it.useCases }.forEach { it.onUnbound() }
        bindings.clear()
    }

    companion object {
        const val WIDTH = 64
        const val HEIGHT = 48
        const val FRAME_MILLIS = 100L

        /** The colour of the face the stand-in camera films. */
        const val FACE_COLOR = 0xFFE0AC69.toInt()

        private val instance = ProcessCameraProvider()

        /** One frame of the scene the stand-in camera films. */
        @JvmStatic
        fun frame(): Bitmap {
            val frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
            frame.eraseColor(Color.GRAY)
            val cx = WIDTH / 2f
            val cy = HEIGHT / 2f
            for (y in 0 until HEIGHT) for (x in 0 until WIDTH) {
                val dx = (x - cx) / (WIDTH / 6f)
                val dy = (y - cy) / (HEIGHT / 3f)
                if (dx * dx + dy * dy <= 1f) frame.setPixel(x, y, FACE_COLOR)
            }
            return frame
        }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = object : ListenableFuture<ProcessCameraProvider> {
            override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = false
            override fun isDone() = true
            override fun get() = instance
            override fun get(timeout: Long, unit: TimeUnit) = instance
        }
    }
}
