package di

import com.calrirex.mobile.fundtransfer.withdrawfund.WithdrawFundFragment
import dagger.Binds
import dagger.Module
import withdraw.WithdrawFundView

/** The withdraw page as its presenter's view. */
@Module
abstract class WithdrawFundViewModule {

    @Binds
    abstract fun view(fragment: WithdrawFundFragment): WithdrawFundView
}
