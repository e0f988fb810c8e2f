package com.calrirex.mobile

import androidx.lifecycle.ProcessLifecycleOwner
import com.calrirex.mobile.helper.ApplicationObserver
import connectivity.NetworkObserver
import dagger.android.DaggerApplication
import di.AppComponent
import javax.inject.Inject
import login.LoginRepository

/**
 * The app's Application: dagger.android injects it from the component that [setAppComponent] keeps,
 * then [initialize] sets up the app-wide libraries, the network state is followed from then on, and
 * the login session follows the app between foreground and background.
 */
abstract class MOSLApplication : DaggerApplication() {

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var networkObserver: NetworkObserver

    lateinit var appComponent: AppComponent
        private set

    fun setAppComponent(component: AppComponent) {
        appComponent = component
    }

    abstract fun initialize()

    override fun onCreate() {
        super.onCreate()
        initialize()
        networkObserver.register()
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver(loginRepository))
    }
}
