/*
 * Loads one blog post and passes the view every UI state the request goes through.
 */
package blogdetail

import android.os.Bundle
import bloglist.BlogApi
import bloglist.BlogPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import uistate.asUiStates

/** A blog post's page: loads the post its arguments name ("blogId"). */
class BlogDetailPresenter @Inject constructor(
    private val view: BlogDetailView,
    private val api: BlogApi,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()

    fun load() {
        // Clearing first disposes of an earlier load that is still running, so its late states
        // never reach the view after a reload.
        disposables.clear()
        // A missing blogId becomes an empty string, which is still sent as the path id.
        api.blog(args.getString(BlogPresenter.ARG_BLOG_ID).orEmpty())
            .toObservable().asUiStates()
            .subscribe { view.showBlogDetail(it) }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()
}
