package di

import android.app.Application
import com.calrirex.mobile.MOSLApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/** The app's object graph: one module a part of the app. */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        StartModule::class,
        EkycModule::class
    ]
)
interface AppComponent : AndroidInjector<MOSLApplication> {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
