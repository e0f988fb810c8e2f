package pagercontract

import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import newspagerdata.NewsPagerUiModel
import newstabs.NewsCategories
import uistate.UiState
import user.UserManager

/**
 * The news tabs for the user (a customer also gets the news on their own scrips), the tab the
 * page was opened with (argument "NewsType", else the first), and the search page on a tap on search.
 */
class NewsPagerPresenter @Inject constructor(
    private val view: NewsPagerView,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.clear()
        view.searchTextChanges().subscribe { navigator.open(SEARCH_PAGE, Bundle()) }.addTo(disposables)
        val categories = if (userManager.getUserType().isCustomer()) NewsCategories.customerList() else NewsCategories.otherList()
        val asked = args.getString(ARG_NEWS_TYPE)
        val selected = categories.firstOrNull { it.type.equals(asked, true) } ?: categories.first()
        view.render(UiState.SuccessState(NewsPagerUiModel(categories, NewsPagerUiModel.Selection(selected.type))))
    }

    fun detach() = disposables.clear()

    companion object {
        const val ARG_NEWS_TYPE = "NewsType"
        const val SEARCH_PAGE = "news_search"
    }
}
