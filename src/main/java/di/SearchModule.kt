package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.search.SearchFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import searchcontract.SearchViewContract

/** What the scrip search page's presenter is given: the page as its view, and its activity for the navigator. */
@Module
abstract class SearchModule {

    @Binds
    abstract fun view(fragment: SearchFragment): SearchViewContract

    companion object {
        @Provides
        fun activity(fragment: SearchFragment): FragmentActivity = fragment.requireActivity()
    }
}
