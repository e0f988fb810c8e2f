package di

import addfundbrokerage.HasLaunchableUiEvents
import addfundui.AddFundView
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.jetrevamp.addfund.brokeragesheet.EkycJetBrokerageSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The funding step is its presenter's view; its brokerage plans sheet is injected under it. */
@Module
abstract class EkycJetAddFundModule {

    @Binds
    abstract fun view(fragment: EkycJetAddFundFragment): AddFundView

    @ContributesAndroidInjector(modules = [BrokerageSheetModule::class])
    abstract fun brokerageSheet(): EkycJetBrokerageSheet

    @Module
    abstract class BrokerageSheetModule {
        @Binds
        abstract fun view(sheet: EkycJetBrokerageSheet): HasLaunchableUiEvents
    }
}
