package di

import com.calrirex.mobile.tradingreportsui.contractnotes.ContractNoteFragment
import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import dj0.ContractNoteView

/** The contract notes page as its presenter's view, and its host for the pages it opens. */
@Module
abstract class ContractNoteViewModule {

    @Binds
    abstract fun view(fragment: ContractNoteFragment): ContractNoteView

    companion object {
        @Provides
        fun host(page: ContractNoteFragment): FragmentActivity = page.requireActivity()
    }
}
