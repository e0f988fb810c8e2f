package di

import com.calrirex.mobile.fundtransfer.transferstatus.TransferStatusFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.subjects.PublishSubject
import status.TransferStatusView
import transfer.ExchangeItem

/** The transfer status page as its presenter's view, and its own transfer changes until the pager gives it the shared ones. */
@Module
abstract class TransferStatusViewModule {

    @Binds
    abstract fun view(fragment: TransferStatusFragment): TransferStatusView

    companion object {
        @Provides
        fun transferChanges(): PublishSubject<ExchangeItem> = PublishSubject.create()
    }
}
