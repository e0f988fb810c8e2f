package di

import com.calrirex.jetrevamp.addfund.EkycAddFundDialog
import dagger.Binds
import dagger.Module
import js.AddFundView

/** The congratulations page's add-funds sheet is its presenter's view. */
@Module
abstract class EkycAddFundDialogModule {

    @Binds
    abstract fun view(dialog: EkycAddFundDialog): AddFundView
}
