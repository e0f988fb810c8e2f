package di

import com.calrirex.jetapp.bankdetails.BankFragment
import dagger.Binds
import dagger.Module
import dr.BankView

/** The older bank step is the view its presenter drives. */
@Module
abstract class JetBankModule {

    @Binds
    abstract fun view(fragment: BankFragment): BankView
}
