package injection

import android.app.Service
import dagger.android.AndroidInjection

/** Injects the app's classes that the platform creates itself from the app's object graph. */
object Injector {

    fun inject(service: Service) = AndroidInjection.inject(service)
}
