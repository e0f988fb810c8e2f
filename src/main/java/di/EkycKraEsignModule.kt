package di

import com.calrirex.jetrevamp.kraesign.EkycKraEsignFragment
import dagger.Binds
import dagger.Module
import mvp.KraEsignView

/** The e-sign step is its presenter's view. */
@Module
abstract class EkycKraEsignModule {

    @Binds
    abstract fun view(fragment: EkycKraEsignFragment): KraEsignView
}
