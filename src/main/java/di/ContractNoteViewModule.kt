package di

import com.calrirex.mobile.tradingreportsui.contractnotes.ContractNoteFragment
import dagger.Binds
import dagger.Module
import dj0.ContractNoteView

/** The contract notes page as its presenter's view. */
@Module
abstract class ContractNoteViewModule {

    @Binds
    abstract fun view(fragment: ContractNoteFragment): ContractNoteView
}
