package di

import com.calrirex.jetapp.verifypan.JetPanFragment
import dagger.Binds
import dagger.Module
import jetpan.JetPanView

/** The older PAN step is the view its presenter drives. */
@Module
abstract class JetPanModule {

    @Binds
    abstract fun view(fragment: JetPanFragment): JetPanView
}
