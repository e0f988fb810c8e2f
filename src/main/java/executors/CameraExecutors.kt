package executors

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** Executors the camera callbacks run on. */
object CameraExecutors {
    fun mainExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
