package di

import com.calrirex.jetapp.congratulations.JetCongratulationsFragment
import dagger.Binds
import dagger.Module
import hr.JetFundTransferView

/** The older congratulations step is the view its presenter drives. */
@Module
abstract class JetCongratulationsModule {

    @Binds
    abstract fun view(fragment: JetCongratulationsFragment): JetFundTransferView
}
