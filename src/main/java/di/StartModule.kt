package di

import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.splash.SplashActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens of the app's start: the splash, the intro and the page host. */
@Module
abstract class StartModule {

    @ContributesAndroidInjector
    abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector
    abstract fun appIntroActivity(): AppIntroActivity

    @ContributesAndroidInjector
    abstract fun moslCommonActivity(): MOSLCommonActivity
}
