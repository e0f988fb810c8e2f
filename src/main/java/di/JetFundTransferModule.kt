package di

import com.calrirex.jetapp.fundtransfer.JetFundTransferFragment
import dagger.Binds
import dagger.Module
import nr.JetFundTransferView

/** The older funding step is the view its presenter drives. */
@Module
abstract class JetFundTransferModule {

    @Binds
    abstract fun view(fragment: JetFundTransferFragment): JetFundTransferView
}
