package di

import com.calrirex.jetrevamp.personaldetails.EkycPersonalDetailsFragment
import dagger.Binds
import dagger.Module
import ft.PersonalDetailsView

/** The personal-details step is its presenter's view. */
@Module
abstract class EkycPersonalDetailsModule {

    @Binds
    abstract fun view(fragment: EkycPersonalDetailsFragment): PersonalDetailsView
}
