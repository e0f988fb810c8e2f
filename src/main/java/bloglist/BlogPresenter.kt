package bloglist

import androidx.core.os.bundleOf
import com.calrirex.mobile.blog.detail.BlogDetailFragment
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import uistate.asUiStates

/**
 * The blog: the first page of posts (of the search typed, after a short pause), the next pages as
 * the list scrolls, and a post's page when one is tapped.
 */
class BlogPresenter @Inject constructor(
    private val view: BlogView,
    private val api: BlogApi,
    private val navigator: PageNavigator
) {
    private val disposables = CompositeDisposable()

    fun loadBlogs() {
        disposables.clear()
        view.searchQueries.skip(1)
            .debounce(QUERY_PAUSE_MILLIS, TimeUnit.MILLISECONDS)
            .map { it.toString().trim() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { states(1, it) }
            .subscribe { view.showBlogs(it) }
            .addTo(disposables)
        view.pageRequests.concatMap { states(it.page, view.searchText) }
            .subscribe { view.showLazyLoadState(it) }
            .addTo(disposables)
        view.itemClicks.subscribe {
            navigator.show(BlogDetailFragment().apply { arguments = bundleOf(ARG_BLOG_ID to it.id) }, "blog_${it.id}")
        }.addTo(disposables)
        // Back from a post, the list keeps the posts it had.
        if (view.isSectionEmpty()) states(1, view.searchText).subscribe { view.showBlogs(it) }.addTo(disposables)
    }

    private fun states(page: Int, query: String) = api.blogs(page, BlogLazyLoadHelper.PAGE_SIZE, query)
        .toObservable().asUiStates()

    fun detach() = disposables.clear()

    companion object {
        const val ARG_BLOG_ID = "blogId"
        private const val QUERY_PAUSE_MILLIS = 300L
    }
}
