package di

import com.calrirex.jetrevamp.addscheme.EkycJetAddSchemeFragment
import dagger.Binds
import dagger.Module
import schemeui.JetAddSchemeView

/** The funding step with plans is its presenter's view. */
@Module
abstract class EkycJetAddSchemeModule {

    @Binds
    internal abstract fun view(fragment: EkycJetAddSchemeFragment): JetAddSchemeView
}
