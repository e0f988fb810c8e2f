package di

import com.calrirex.jetapp.finalPage.JetFinalScreenFragment
import dagger.Binds
import dagger.Module
import finalpage.FinalPageView

/** The older last step is the view its presenter drives. */
@Module
abstract class JetFinalScreenModule {

    @Binds
    abstract fun view(fragment: JetFinalScreenFragment): FinalPageView
}
