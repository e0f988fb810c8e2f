package di

import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import dagger.Binds
import dagger.Module
import registration.EkycRegistrationView

/** The lead form is its presenter's view. */
@Module
abstract class EkycRegistrationViewModule {

    @Binds
    abstract fun view(fragment: EkycRegistrationFragment): EkycRegistrationView
}
