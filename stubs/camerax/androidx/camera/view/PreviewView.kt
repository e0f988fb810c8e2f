// Stands in for CameraX's PreviewView (androidx.camera.view): called members only. It shows the
// latest frame of the stand-in camera.
package androidx.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { frame ->
        background = BitmapDrawable(resources, frame)
    }
}
