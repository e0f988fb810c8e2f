package di

import com.calrirex.jetapp.nominee.JetNomineeFragment
import dagger.Binds
import dagger.Module
import nomineecore.NomineeView

/** The older nominee step is the view its presenter drives. */
@Module
abstract class JetNomineeModule {

    @Binds
    abstract fun view(fragment: JetNomineeFragment): NomineeView
}
