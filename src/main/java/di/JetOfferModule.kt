package di

import com.calrirex.jetapp.offer.JetOfferFragment
import dagger.Binds
import dagger.Module
import jetoffer.JetOfferView

/** The older offer step is the view its presenter drives. */
@Module
abstract class JetOfferModule {

    @Binds
    abstract fun view(fragment: JetOfferFragment): JetOfferView
}
