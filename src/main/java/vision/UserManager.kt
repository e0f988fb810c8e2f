package vision

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Gives the camera screens the camera provider once it is ready (named UserManager by its caller; it is the camera's view model). */
class UserManager(application: Application) : AndroidViewModel(application) {

    private val provider = MutableLiveData<ProcessCameraProvider>()

    val processCameraProvider: LiveData<ProcessCameraProvider>
        get() = provider

    init {
        val future = ProcessCameraProvider.getInstance(application)
        future.addListener({ provider.value = future.get() }, ContextCompat.getMainExecutor(application))
    }
}
