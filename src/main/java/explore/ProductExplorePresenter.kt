/*
 * The presenter subscribes to the view's clicks once. It then fetches the section's products on
 * the io scheduler and renders loading, success or error on the main thread. detach drops all
 * subscriptions.
 */
package explore

import android.os.Bundle
import com.calrirex.mobile.home_revamp_ui.productexplore.SectionNameData
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * Loads the products of the section named in the page's arguments ("section": a [SectionNameData]
 * or its key) and opens the page of a product the user taps.
 */
class ProductExplorePresenter @Inject constructor(
    private val view: ProductExploreView,
    private val arguments: Bundle,
    private val api: ProductExploreApi,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    /**
     * A parcelled SectionNameData wins. A plain string under the same key is wrapped. With
     * neither, the result is null.
     */
    fun getSectionName(): SectionNameData? =
        arguments.getParcelable(SECTION) as? SectionNameData
            ?: arguments.getString(SECTION)?.let { SectionNameData(it) }

    fun load() {
        // An empty composite means there is no click subscription yet, so repeated loads such as a
        // retry don't add a second one. After detach clears it, the next load subscribes again.
        if (disposables.size() == 0) {
            disposables.add(view.itemClicks().subscribe { navigator.openScreen(it.product.pageId) })
        }
        // A missing section is sent as an empty string.
        val section = getSectionName()?.section.orEmpty()
        view.render(UiState.LoadingState)
        disposables.add(
            api.products(section)
                .subscribeOn(RxSchedulers.DEFAULT.io)
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe({ view.render(UiState.SuccessState(it)) }, { view.render(UiState.ErrorState(it)) })
        )
    }

    fun detach() = disposables.clear()

    companion object {
        const val SECTION = "section"
    }
}
