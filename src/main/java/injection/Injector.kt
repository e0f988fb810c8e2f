package injection

import android.app.Service
import android.content.Context
import com.calrirex.mobile.MOSLApplication
import dagger.android.AndroidInjection

/** Injects the app's classes that the platform creates itself from the app's object graph. */
object Injector {

    fun inject(service: Service) = AndroidInjection.inject(service)

    /** The app's object graph as [type], for views built from XML that inject themselves. */
    fun <T> get(context: Context, type: Class<T>): T = type.cast((context as MOSLApplication).appComponent)
}
