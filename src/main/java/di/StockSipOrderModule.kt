package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.stocksip.orderresult.StockSipOrderResultDialog
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/** The stock SIP order screens. */
@Module
abstract class StockSipOrderModule {

    @ContributesAndroidInjector(modules = [StockSipOrderResultHostModule::class])
    abstract fun stockSipOrderResultDialog(): StockSipOrderResultDialog
}

/** The result dialog's host, from which its navigator opens pages. */
@Module
object StockSipOrderResultHostModule {
    @Provides
    fun activity(dialog: StockSipOrderResultDialog): FragmentActivity = dialog.requireActivity()
}
