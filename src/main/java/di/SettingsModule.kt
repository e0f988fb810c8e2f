package di

import com.calrirex.mobile.settings.aboutapp.AboutAppFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import schedulers.RxSchedulers

/** The settings and profile screens. */
@Module
abstract class SettingsModule {

    @ContributesAndroidInjector
    abstract fun aboutAppFragment(): AboutAppFragment

    companion object {
        @Provides
        fun schedulers(): RxSchedulers = RxSchedulers.DEFAULT
    }
}
